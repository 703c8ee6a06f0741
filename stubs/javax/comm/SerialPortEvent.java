// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

import java.util.EventObject;

/**
 * An event on a SerialPort. Only DATA_AVAILABLE is raised here; the other types exist so
 * listeners can name them.
 */
public class SerialPortEvent extends EventObject
{
	public static final int DATA_AVAILABLE		= 1;
	public static final int BI					= 2;	// break interrupt
	public static final int OUTPUT_BUFFER_EMPTY	= 3;
	public static final int CTS					= 4;	// clear to send
	public static final int DSR					= 5;	// data set ready
	public static final int RI					= 6;	// ring indicator
	public static final int CD					= 7;	// carrier detect
	public static final int OE					= 8;	// overrun error
	public static final int PE					= 9;	// parity error
	public static final int FE					= 10;	// framing error

	int eventType;

	public SerialPortEvent(SerialPort source, int eventType)
	{
		super(source);
		this.eventType = eventType;
	}

	public int getEventType()
	{
		return eventType;
	}
}
