// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.util.TooManyListenersException;

import com.fazecast.jSerialComm.SerialPortDataListener;

/**
 * An open serial port, handing the work to a jSerialComm port.
 */
public class SerialPort extends CommPort
{
	/**
	 * Parity, data bits and stop bits take jSerialComm's values (0 = no parity, 1 = one stop bit).
	 */
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;

	com.fazecast.jSerialComm.SerialPort port;
	SerialPortEventListener listener;

	SerialPort(com.fazecast.jSerialComm.SerialPort port)
	{
		this.port = port;
		// Reads block until a byte arrives, as a plain InputStream does.
		port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_BLOCKING, 0, 0);
	}

	public InputStream getInputStream() throws IOException
	{
		return port.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException
	{
		return port.getOutputStream();
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws UnsupportedCommOperationException
	{
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
		{
			throw new UnsupportedCommOperationException(port.getSystemPortPath() + " rejects " + baudRate + "," + dataBits + "," + stopBits + "," + parity);
		}
	}

	/**
	 * One listener per port; a second is refused.
	 */
	public void addEventListener(SerialPortEventListener l) throws TooManyListenersException
	{
		if (listener != null)
		{
			throw new TooManyListenersException();
		}
		listener = l;
	}

	/**
	 * When on, the listener gets DATA_AVAILABLE each time jSerialComm sees unread bytes.
	 */
	public void notifyOnDataAvailable(boolean enable)
	{
		if (!enable)
		{
			port.removeDataListener();
			return;
		}

		port.addDataListener(new SerialPortDataListener()
		{
			public int getListeningEvents()
			{
				return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
			}

			public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent e)
			{
				if (listener != null)
				{
					listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE));
				}
			}
		});
	}
}
