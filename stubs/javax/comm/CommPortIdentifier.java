// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Names a serial port and opens it through jSerialComm.
 *
 * The ports listed are the machine's serial ports under their system names (COM1 on Windows,
 * ttyS0 on Linux). A system property comm.NAME names the device that answers to port NAME,
 * one property per port name, e.g.
 *
 *     java -Dcomm.COM1=/dev/pts/3 SerTest
 *
 * lets a pseudo-terminal stand as COM1; it replaces a listed port of the same name.
 */
public class CommPortIdentifier
{
	public static final int PORT_SERIAL = 1;

	String name;
	String device;

	CommPortIdentifier(String name, String device)
	{
		this.name = name;
		this.device = device;
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers()
	{
		Vector<CommPortIdentifier> ids = new Vector<CommPortIdentifier>();

		for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts())
		{
			if (System.getProperty("comm." + p.getSystemPortName()) == null)
			{
				ids.add(new CommPortIdentifier(p.getSystemPortName(), p.getSystemPortPath()));
			}
		}

		for (String key : System.getProperties().stringPropertyNames())
		{
			if (key.startsWith("comm."))
			{
				ids.add(new CommPortIdentifier(key.substring(5), System.getProperty(key)));
			}
		}

		return ids.elements();
	}

	public int getPortType()
	{
		return PORT_SERIAL;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The owner name and timeout are not used: jSerialComm opens the device or fails at once.
	 */
	public CommPort open(String owner, int timeout) throws PortInUseException
	{
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(device);

		if (!port.openPort())
		{
			throw new PortInUseException(name + " (" + device + ") cannot be opened");
		}

		return new SerialPort(port);
	}
}
