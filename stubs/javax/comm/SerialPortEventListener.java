// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

import java.util.EventListener;

/**
 * Receives the events of the SerialPort it is added to.
 */
public interface SerialPortEventListener extends EventListener
{
	void serialEvent(SerialPortEvent e);
}
