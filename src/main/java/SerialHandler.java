/*
 * Drives one javax.comm port. The constructor loads the Win32 comm driver, finds the serial port
 * by name, opens it 8N1 at the requested rate (falling back to 19200), registers itself as event
 * listener and starts the reader thread last. serialEvent wakes run() through the handler's own
 * monitor. run() drains the waiting bytes into serial1Buffer and notifies the Gob or plain Object
 * notifier. getString() consumes that ring from ser1MainPtr, and showBuffer() paints it as a hex
 * and character dump.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommDriver;
import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Opens a serial port and runs a thread that copies incoming bytes
 * into a ring buffer, waking the notifier on received data.
 */
public class SerialHandler  implements Runnable,SerialPortEventListener,SerialHandlerConstants
{
	StringBuilder stringBuilder;
	/**
	 * Tried fastest first by getBPSRate1. SerialPane.bpsRate lists the same rates in the same
	 * order.
	 */
	static final int[] bpsRates =
	{
		115200,57600,38400,19200,14400,9600,4800,2400,1200,300
	};
	final int TOTAL_BPS_RATES = bpsRates.length;	
	
	
	int viewWidth,viewHeight;
	Color		textColor,faceColor,topColor,bottomColor;
	Font		titleFont,itemFont;
	public static int bufferSize = 1024;
	
	static final String version = "SerialHandler V1.1";
	int flags = 0;
	int tint = 0;
	String errorString = version + " - no errors";
	
	int BPSRate = 19200;
 
	/**
	 * These are static, so a second instance that opens a port replaces the port and stream that
	 * every instance's out() and ser1Out() use.
	 */
	static SerialPort serialPort1;
	static OutputStream outputStream1;
	static String ns;
	static CommPortIdentifier portID;
	static Enumeration					portList;

	/**
	 * The constructor fills only one of these two, depending on whether its argument is a Gob.
	 * run() notifies gobNotifier in preference whenever it is set.
	 */
	Gob							gobNotifier;
	Object						objectNotifier;
	int							recvCount = 0;	
	volatile byte	serial1Buffer[] = new byte[bufferSize];
	/**
	 * ser1IntPtr is the next slot run() writes and ser1MainPtr is the next slot getString() reads;
	 * equal values mean there are no unread bytes.
	 */
	volatile int	ser1IntPtr,ser1MainPtr;
	InputStream				inputStream1 = null;

	Thread task = null;
	int j;

    /**
     * Sends the string's bytes in the platform default charset; an IOException is printed and the
     * bytes are dropped. ser1Out does the same.
     */
    public void out(String message) 
    {
       try 
       {
            outputStream1.write(message.getBytes());
       } 
       catch ( IOException e ) 
       {
       	e.printStackTrace();
       }
    }
    
	SerialHandler()
	{
		this(null,"COM1",19200);
	}

	SerialHandler(Object tobjectNotifier,String pnum, int BPSR)
	{
		flags = 0;
		j = 0;
		textColor 	= Color.white;
		faceColor	= Color.black;
		topColor	= faceColor.brighter();
		bottomColor = faceColor.darker();

		viewHeight	= -1;		// set font to default
		viewWidth	= -1;

		ser1MainPtr   = ser1IntPtr = 0;

		if(tobjectNotifier instanceof Gob)
		{
			gobNotifier   = (Gob) tobjectNotifier;
		}
		else
		{
			objectNotifier  = tobjectNotifier;
		}
		
		BPSRate = BPSR;
		ns = pnum;
		stringBuilder = new StringBuilder(bufferSize);

		//
		// setup the driver
		//
		
		final String driverName = "com.sun.comm.Win32Driver";

		try
		{
			 CommDriver com = (CommDriver) Class.forName(driverName).newInstance();
			 com.initialize();
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}

		//
		// start listing the port ids
		//
		
		try
		{
		  	portList = CommPortIdentifier.getPortIdentifiers();
		}
		catch(ExceptionInInitializerError e)
		{
			Throwable cause = e.getCause();
			Throwable exception = e.getException();
			System.out.println("Error: " + cause.toString() + " : " + exception.toString());
		}

		// Scans every identifier; when several serial ports match, the last one listed is the one
		// used.
		while (portList != null && portList.hasMoreElements())
		{
			CommPortIdentifier portID2 = (CommPortIdentifier) portList.nextElement();
			if (portID2.getPortType() == CommPortIdentifier.PORT_SERIAL)
			{
				if (portID2.getName().equals("/dev/term/a") || portID2.getName().equals(pnum))
				{
					portID = portID2;
				}
			}
		}

		//
		// check if port exists
		//
		
		if(portID == null)
		{
			// When no port is found the process stops with status 1. stop() only clears task,
			// which is still null at this point.
			System.out.println("Can't resolve port " + pnum);
			stop();
			System.exit(1);
			return;
		}

		//
		// open the port
		//
		
		try
		{
			// Uses owner name "Serial1" and waits up to 2000 ms. If the port is busy, the
			// constructor returns with no listener and no reader thread.
			serialPort1 = (SerialPort) portID.open("Serial1", 2000);
		}
		catch (PortInUseException e)
		{
			System.out.println("port " + portID + " already in use");
			stop();
			return;
		}

		//
		// open the input stream
		//
		
		try
		{
			inputStream1 = serialPort1.getInputStream();
		}
		catch (IOException e)
		{
			System.out.println(" " + e.toString());
			return;
		}

		//
		// open the output stream
		//
		
		try
		{
			 outputStream1 = serialPort1.getOutputStream();
		}
		catch(IOException e)
		{
			System.out.println(" " + e.toString());
			return;
		}

		//
		// open serial params
		//
		
		try
		{
			// Sets 8 data bits, 1 stop bit and no parity. If the rate is refused, 19200 is tried;
			// if that also fails, the constructor returns without a listener or thread while
			// BPSRate keeps the refused rate.
			serialPort1.setSerialPortParams(BPSRate, 8, 1, serialPort1.PARITY_NONE);
		}
		catch(UnsupportedCommOperationException e)
		{
			try
			{
				System.out.println("Unsupported Comm operation defaulting to 19200,8N1");
				serialPort1.setSerialPortParams(19200, 8, 1, serialPort1.PARITY_NONE);
			}
			catch(UnsupportedCommOperationException e2)
			{
				return;
			}
		}

		//
		// add serial port event listener
		//
		
		try
		{
			serialPort1.addEventListener(this);
		}
   	 	catch (TooManyListenersException e)
   	 	{
   	 		System.out.println("Listener overflow");
   	 	}
   	 	
		// DATA_AVAILABLE events arrive only once this is enabled. The thread is started only after
		// the port, both streams and the listener are in place.
		serialPort1.notifyOnDataAvailable(true);
		start();
	}

 	public synchronized void start() 
 	{
		task = new Thread(this);
		task.start();
 	}

 	public synchronized void stop() 
 	{
		task = null;
 	}
 

 	/**
 	 * Holds this handler's monitor for the whole loop; wait() releases it so serialEvent and
 	 * getString can enter. Each pass wakes any waiting getString(), sleeps until notified, then
 	 * stores the bytes that are waiting.
 	 */
 	public void run() 
 	{
		Thread thisThread = Thread.currentThread();
		int i = 0,b = 0,lim = 1000000;

		synchronized(this)
		{
			while (thisThread == task) 
			{
				try 
				{ 
					notifyAll();
					wait(); 
				} 
				catch (InterruptedException e) { }

				//
				//read the serial 1 port
				//
				
				try
				{	
					// available() is the count readable without blocking, so each of the i
					// single-byte reads returns at once.
					if ( (i = inputStream1.available()) > 0 )	// serial 1
					{
						for ( int x=0;x<i;x++ )
						{
							serial1Buffer[ser1IntPtr] = (byte) inputStream1.read();
				
							if ( ser1IntPtr < bufferSize - 1 )
							{
								ser1IntPtr++;
							}
							else
							{
								ser1IntPtr = 0;
							}
						
							recvCount++;
						}
					}
				}
				catch ( Exception e ) 
				{
					e.printStackTrace();
					System.exit(1);
				}

				// Wakes whoever waits on the notifier, such as SerialPane.run(), after every pass,
				// even one that read nothing.
				if ( gobNotifier != null )
				{
					synchronized(gobNotifier)
					{
						gobNotifier.notifyAll();
					}
				}
				else if ( objectNotifier != null )
				{
					synchronized(objectNotifier)
					{
						objectNotifier.notifyAll();
					}
				}
    		}
    	}
 	}
 
	/**
	 * Only DATA_AVAILABLE does anything: it wakes run() and any getString() waiting on this
	 * monitor. Every other event type falls through to a bare break.
	 */
	public void serialEvent(SerialPortEvent e)
	{
		switch (e.getEventType())
		{
		
		// Serial Data
		
		case SerialPortEvent.DATA_AVAILABLE:
		
			synchronized(this)
			{
				notifyAll();
			}
				
			break;

		// BREAK interrupt

		case SerialPortEvent.BI:

			break;

			// Output buffer is empty

		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:

			break;

			// Clear To Send

		case SerialPortEvent.CTS:

			break;

			// Data Set Ready

		case SerialPortEvent.DSR:

			break;

			// Ring Indicator

		case SerialPortEvent.RI:

			break;

			// Carrier Detect

		case SerialPortEvent.CD:

			break;

			// Overrun error

		case SerialPortEvent.OE:

			break;

			// Parity error

		case SerialPortEvent.PE:

			break;

			// Framing error

		case SerialPortEvent.FE:

			break;
		}
	}

   	char getChar(Object tObject)
    {  
    	int j,lim = 1000000;
    	errorString = flush(); 
    	
		return (char) 0;
	}

	char getC()
	{
		return (char) 0;
	}

	String flush()
	{
    	int j,lim = 1000000;

	
    	return null;
	}


	/**
	 * Goes through bpsRates in order and skips any rate the port refuses; at the first accepted
	 * rate it sends AT and reads one response with getString(). A reply of "OK" returns that rate,
	 * and any other reply, a TIMEOUT string included, ends the process. -1 is returned only when
	 * every rate is refused; for example, if 115200 throws, 57600 is tried next.
	 */
	int getBPSRate1()	
	{	
		for ( int z=0; z<TOTAL_BPS_RATES; z++)
		{
			try
			{
				System.out.println("Setting " + bpsRates[z]);
				serialPort1.setSerialPortParams(bpsRates[z], 8, 1, 0);

				if ( gobNotifier != null )
				{
					showBuffer();
				}
				
				ser1Out("AT\r\n");
				String ok = getString();
				System.out.println("Got -> " + ok);

				if ( gobNotifier != null )
				{
				}
				
				if (ok.equals("OK"))
				{
					return(bpsRates[z]);
				}
				else
				{
					System.out.println("Not OK Got -> " + ok);
					System.exit(1);
				}
			}
			catch(UnsupportedCommOperationException e)
			{
			}
		}

		return -1;
	}

	/**
	 * Returns tBps when the port accepts it, or -1 after printing the refusal. SerialPane's
	 * BPSGroup uses the -1 to restore the old rate.
	 */
	int setBPSRate1(int tBps)	
	{	
		try
		{
			serialPort1.setSerialPortParams(tBps, 8, 1, 0);
		}
		catch(UnsupportedCommOperationException e)
		{
			e.printStackTrace();
			return(-1);
		}
		
		return tBps;
	}

	public void ser1Out(String message) 
    {
       try 
       {
            outputStream1.write(message.getBytes());
       } 
       catch ( IOException e ) 
       {
       	e.printStackTrace();
       }
    }

	/**
	 * Counted in empty-buffer checks, not milliseconds: each check waits at most 200 ms, so 50
	 * allows about 10 s without data.
	 */
	volatile long timeout = 50;

	public void setTimeout(int tTimeout)
	{
		this.timeout = tTimeout;
 	}

	/**
	 * Builds one response from unread bytes while holding this monitor, leaving CR and LF out of
	 * the text and counting them in cr_lf. With nothing unread, it wakes the reader thread and
	 * waits; when tout runs out, it returns a TIMEOUT message carrying both indices instead of
	 * data.
	 */
	public String getString()
	{
		int i = 0;
		
		long tout = this.timeout;
		int  tb   = 0,
			tb1   = 0,
			flag  = 0,
			cr_lf = 0;

		stringBuilder.setLength(0);

		synchronized(this)
		{
			while ( true )
			{
				if ( ser1MainPtr == ser1IntPtr )
				{
					notifyAll();

					try { wait((long) 200); } catch (Exception e) { }

					if ( (tout -= 1) < 0 )
					{
						return("TIMEOUT main = " + ser1MainPtr + " int = " + ser1IntPtr + " cr_lf = " + cr_lf);
					}
				}
				else
				{
					tb = serial1Buffer[ser1MainPtr];
					i++;

					if ( tb == '\n' )
					{
						flag = 1;
						cr_lf++;

						// Returns only on a '\n' whose previously examined byte was '\r', when it
						// is the third CR or LF counted or a later one ("\r\nOK\r\n" ends at the fourth).
						if ( tb1 == '\r' && cr_lf >= 3 )
						{
							// Consumes the LF before returning, so the next call starts after it.
							ser1MainPtr = ( ser1MainPtr < bufferSize - 1 ) ? ser1MainPtr + 1 : 0;
							System.out.println("int = " + ser1IntPtr + " main = " + ser1MainPtr);
							notifyAll();
							return stringBuilder.toString();
						}
					}

					if ( tb == '\r' )
					{
						flag = 1;
						cr_lf++;
						tb1 = tb;
						ser1MainPtr = ( ser1MainPtr < bufferSize - 1 ) ? ser1MainPtr + 1 : 0;
					}
					else
					{
						tb1 = tb;
						ser1MainPtr = ( ser1MainPtr < bufferSize - 1 ) ? ser1MainPtr + 1 : 0;
					}

					// flag marks the current byte as CR or LF, keeping it out of the text; it is
					// reset before the next byte.
					if ( flag == 1  )
					{
					 	flag = 0;
					}
					else
					{
					 	System.out.println("append " + (char) tb);
						stringBuilder.append((char) tb);
					}
				}
			}
		}
	}

	/**
	 * Drops unread bytes by moving the read index onto the write index, repeating if run()
	 * advanced it in between.
	 */
	public void ser1Flush()
	{
		while ( ser1MainPtr != ser1IntPtr )
		{
			 ser1MainPtr = ser1IntPtr;
		}
	}

	public void showBuffer()
	{
		if ( gobNotifier != null )
		{
			 showBuffer((BasicPane) gobNotifier);
		}
	}

	/**
	 * Paints onto parent.graphics: background, bevel lines and title, then 1024 / 29 = 35 rows.
	 * Each row shows 29 bytes as HexByte text, then the same bytes as characters with '.' for
	 * anything that is not a letter or digit. Since 35 × 29 = 1015, the last 9 bytes are not
	 * drawn; rows start at y 34 and step 10 pixels.
	 */
	public void showBuffer(BasicPane parent)
	{
		Graphics g = parent.graphics;

		int	x=0,y=0,yadd = 10,switcher = 0,max = 0,b = 0,
		bytesPerLine = 29,lines = bufferSize / bytesPerLine,linesLeft = lines,
		startY = 34,linesDone = 0;

		int iL;
		viewWidth   = parent.width;
		viewHeight  = parent.height;

		if ( (viewWidth & 0x80000000) != 0 )	// less than zero (high and always negative)
		{
			titleFont   = new Font("courier", 0, 14);
			itemFont	= new Font("courier", 0, 11);
		}

		int yFont = startY,xPlus = 6,yPlus = 15,right = viewWidth  - 1,bottom = viewHeight - 1;
		g.setColor(faceColor);
		g.fillRect(parent.mpX,parent.mpY,parent.mpWidth,parent.mpHeight);

		g.setColor(topColor);
		g.drawLine(parent.mpX,parent.mpY,0,0);
		g.drawLine(0,0,parent.mpWidth,0);

		g.setColor(bottomColor);

		g.drawLine(parent.mpWidth - 1,0,parent.mpWidth - 1,parent.mpHeight - 1);
		g.drawLine(parent.mpWidth - 1,parent.mpHeight - 1,0,parent.mpHeight - 1);

		//
		// header
		//
		
		g.setFont(titleFont);
		g.setColor(Color.yellow);
		g.drawString("Serial Buffer" , 10 , 20);

		//
		// Serial Buffer
		//
		
		StringBuilder bF  = new StringBuilder();

		g.setColor ( Color.white );
		g.setFont(itemFont);

		for ( int n = 0,z = 0 ;n < lines; n++,z=0 )
		{
			bF.setLength(0);
			x = y;

			for ( int s = 0;s < bytesPerLine; s++,z++ )
			{
				bF.append(HexByte.toString ( serial1Buffer[y++] ));
			}

			bF.append(' ');
			y = x;

			for ( int s = 0;s < bytesPerLine; s++,z++)
			{
				char i = (char) serial1Buffer[y++];

				if ( Character.isLetterOrDigit(i) )
				{
				 	bF.append ( i );
				}
				else
				{
				 	bF.append (".");
				}
			}

			g.drawString(bF.toString(),xPlus,yFont);
			yFont += 10;
		}
    }
	/**
	 * 
	 * @param tParent
	 * 
	 * use Gob.notifyAll and Gob.wait to wake on recvd serial data
	 */
	public void setGobNotifier(Gob tParent)
	{
		// Takes priority over objectNotifier in run().
		gobNotifier = tParent;
	}

	public void setObjectNotifier(Object tObjectNotifier)
	{
		objectNotifier = tObjectNotifier;
	}
}
