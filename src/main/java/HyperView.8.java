import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseWheelListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.util.StringTokenizer;

/**
 * Abstract applet base for a view. It can run in a browser or stand alone through main, which
 * wraps a ViewMain in a HyperFrame.
 */
public	abstract	class		HyperView
extends		Applet
implements	Runnable,
		HyperConstants,
		ConnectionConstants,
		GetStringConstants,
		MenuConstants,
		KeyboardConstants,
		AnimationConstants,
		TextConstants,
		SplineConstants,
		ThreadReport,
		Externalizable,
		MouseWheelListener,
		MessagePortConstants
{
	boolean serialDLLLoaded		= false;
	boolean serialJarLoaded		= false;
	boolean serialPropsLoaded	= false;

	volatile	String		messageString	= null;
	RunInfo			runInfo;

	volatile	int		totalGobs	= 0;
	volatile	int		totalGads	= 0;
	volatile	int		iteration		= 0;
	int				runLag			= 0;
	volatile	int		flags			= 0;

	Frame				frame			= null;
	volatile	Gob[]		gob;
	volatile	Gadget[]	gads;

	volatile	int		curGem		= 0;

	Image				backImage		= null;
	Graphics			screenGraphics		= null;
	int				width			= 0;

	volatile	int		runStack		= 0;
	volatile	long		waitTime		= 0;

	long				startTime		= 0;
	long				lastRun		= 0;

	Thread	hvTask		= null;
	Color	color[]		= null;

	volatile	String	commandString;
	volatile static	int	viewIndexBase	= 0;

	public	static	String		userDir			= null;
	public	static	String		javaHome		= null;
	public	static	char		fileSeparator	= (char)0;
	public	static	FileOutputStream	fp			= null;
	public	static	volatile HyperDefs	defaults		= null;
	public	static volatile HyperView	currentView		= null;

	Object	blitterLock;

	static	volatile	long	now;

	CLICommand	commandBase[];



	/*************************************************************************
	*
	*/
	public	void	doCommand()
		{
		int	i		= 0;
		int	argc		= 0;
		String	args[]		= new String[15];
		StringTokenizer	st	= new StringTokenizer(commandString);

		while (st.hasMoreTokens())
			{
			// Keeps at most 15 tokens and ignores the rest. For "move 1 2", argc is 3 and args[0]
			// is "move".
			if (argc < 15)
				{
				args[argc] = st.nextToken();
				argc++;
				}
			else
				break;
			}
		// With two or more tokens only the first one names the command. With a single token the
		// string is matched as given, so any surrounding whitespace stays part of the name.
		if (argc > 1)
			commandString = args[0];
		// Only "help" is matched case-insensitively. Table entries are matched with exact,
		// case-sensitive compareTo.
		if (commandString.toLowerCase().compareTo("help") == 0)
			{
			System.out.println("\n-><- HyperView() CLI commands -><-");
			for (i = 0;  i < commandBase.length;  i++)
				System.out.println(commandBase[i].commandString);
			return;
			}
		for (i = 0;  i < commandBase.length;  i++)
			{
			if (commandBase[i].commandString.compareTo(commandString) == 0)
				{
				// A command given alone gets the no-argument call. Otherwise argc and args are
				// passed, with args[0] still holding the command name.
				if (argc < 2)
					commandBase[i].function();
				else
					commandBase[i].function(argc, args);
				// Returns on the first match, so the first table entry with a given name wins.
				i = commandBase.length;
				return;
				}
			}
		// Inside a HyperFrame the message stays up. Elsewhere it is shown for 666 ms on the
		// calling thread, then replaced by "-><-".
		if (frame instanceof HyperFrame)
			getAppletContext().showStatus("\n-><-unknown command -> " + commandString + "-><-\n");
		else
			{
			getAppletContext().showStatus("-><-unknown command -> " + commandString);
			delay(666);
			// Overwrites the stored command with the idle marker.
			commandString = "-><-";
			getAppletContext().showStatus(commandString);
			}
		}


	/*************************************************************************
	*
	*/
	public	void	doCommand(String tCommandString)
		{
		int	i		= 0;
		int	argc		= 0;
		String	args[]		= new String[15];
		StringTokenizer	st	= new StringTokenizer(tCommandString);
		// The scan uses this one array reference throughout, even if commandBase is reassigned
		// while the command runs.
		CLICommand	tCommandBase[]	= commandBase;

		while (st.hasMoreTokens())
			{
			if (argc < 15)
				{
				args[argc] = st.nextToken();
				argc++;
				}
			else
				break;
			}
		if (argc > 1)
			tCommandString = args[0];
		if (tCommandString.toLowerCase().compareTo("help") == 0)
			{
			System.out.println("\n-><- HyperView() CLI commands -><-");
			for (i = 0;  i < tCommandBase.length;  i++)
				System.out.println(tCommandBase[i].commandString);
			return;
			}
		for (i = 0;  i < tCommandBase.length;  i++)
			{
			if (tCommandBase[i].commandString.compareTo(tCommandString) == 0)
				{
				if (argc < 2)
					tCommandBase[i].function();
				else
					tCommandBase[i].function(argc, args);
				i = tCommandBase.length;
				return;
				}
			}
		if (frame instanceof HyperFrame)
			getAppletContext().showStatus("\n-><-unknown command -> " + tCommandString + "-><-\n");
		else
			{
			getAppletContext().showStatus("-><-unknown command -> " + tCommandString);
			delay(666);
			tCommandString = "-><-";
			getAppletContext().showStatus(tCommandString);
			}
		}


	/**************************************************************************
	*
	*	fills runInfo with the current timing state of the view
	*
	*/
	public	RunInfo	getRunInfo()
		{
		// Fills and returns the same RunInfo instance each call, so earlier results change when
		// this is called again.
		runInfo.now			= now;
		runInfo.runLag			= runLag;
		runInfo.lastRun			= lastRun;
		runInfo.startTime		= startTime;
		runInfo.waitTime		= waitTime;
		runInfo.iteration		= iteration;

		return runInfo;
		}



	/*************************************************************************
	*
	*/
	public	void	wake()
		{
		// The caller must hold this view's monitor, or notify throws IllegalMonitorStateException.
		notify();
		}


	/*************************************************************************
	*
	*/
	public void	dumpGobs()
		{
		hyperViewOut("*** graphics object dump");
		// Dumps only the first totalGobs entries of gob.
		for (int i = 0;  i < totalGobs;  i++)
			hyperViewOut("gob[" + i + "]" + gob[i].toString());
		}


	/*************************************************************************
	*
	*/
	public	void	showCommands()
		{
		}


	/*************************************************************************
	*
	*	starts a new view thread
	*
	*/
	public	String	kickStart()
		{
		String	str	= "";

		str += "thread Task switch.";
		// The returned text gets " [null]" only when no thread existed before.
		if (hvTask == null)
			{
			str += " [null]";
			hvTask = new Thread(this);
			hvTask.start();
			}
		else
			{
			// The old thread reference is dropped, not stopped, so a still-running earlier thread
			// keeps running alongside the new one.
			try {
			    hvTask	= null;
			    hvTask = new Thread(this);
			    hvTask.start();
			    }
			catch (Exception ex)
			    {
			    ex.printStackTrace(new PrintStream(fp));
			    }
			}
		return str;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbort(Gadget tGadget, int tx, int ty)
		{
		Gadget	gad	= null;

		gad = new Gadget(this, " X ", 10, 16);
		gad.move(tx, ty);
		gad.addDispatch(new Abort(this));

		// Every abort gadget here gets the same two flag changes, so keep them in step when adding
		// another variant.
		gad.gobFlags2	&= ~1;
		gad.gobFlags	|= 0x200;
		tGadget.addGob(gad);
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbort(Gadget tGadget, Abort tAbort)
		{
		Gadget	gad	= null;

		gad = new Gadget(this, " X ", 10, 16);
		// Right-aligns the gadget inside the parent with a 2 px margin. For a parent 200 wide and
		// a gadget 24 wide, x is 174.
		gad.move(tGadget.width - gad.width - 2, 1);
		gad.addDispatch(tAbort);

		gad.gobFlags2	&= ~1;
		gad.gobFlags	|= 0x200;
		tGadget.addGob(gad);
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbortRight()
		{
		Gadget	gad	= null;

		gad = new Gadget(this, " X ", 10, 16);
		// Right-aligned against the view's own width at y 16. It is not added to any parent, so
		// the caller must place it.
		gad.move(width - gad.width - 2, 16);
		gad.addDispatch(new Abort(this));

		gad.gobFlags2	&= ~1;
		gad.gobFlags	|= 0x200;
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbortRight(Gob tGob)
		{
		Gadget	gad	= null;

		// The gadget is created for tGob's view, which need not be this view.
		gad = new Gadget(tGob.curView, " x ", 10, 16);
		gad.move(tGob.width - gad.width - 2, 2);
		gad.addDispatch(new Abort(this, tGob));

		gad.gobFlags2	&= ~1;
		gad.gobFlags	|= 0x200;
		tGob.addGob(gad);
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbortRight(Gob tGob, Abort tAbort)
		{
		Gadget	gad	= null;

		gad = new Gadget(tGob.curView, " x ", 10, 16);
		gad.move(tGob.width - gad.width - 2, 2);
		gad.addDispatch(tAbort);

		gad.gobFlags2	&= ~1;
		gad.gobFlags	|= 0x200;
		tGob.addGob(gad);
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbort(HyperView tView)
		{
		Gadget	gad	= null;

		gad = new Gadget(tView, " X ", 280, 16);
		gad.addDispatch(new Abort(tView));

		gad.gobFlags2	&= ~1;
		gad.gobFlags	|= 0x200;
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	Gadget	addAbort(int pX, int pY)
		{
		Gadget	gad	= null;

		new Gadget(this, " X ", pX, pY);
		// Depends on the Gadget constructor having stored the new gadget as the last entry of
		// gads, so totalGads-1 addresses it.
		gads[totalGads-1].addDispatch(new Abort(this));
		gads[totalGads-1].gobFlags |= 0x200;
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	void	stackTimerOff()
		{
		flags &= ~0x200000;
		}


	/*************************************************************************
	*
	*/
	public	static HyperView	getCurView()
		{
		return currentView;
		}


	/*************************************************************************
	*
	*	loads an image resource through the applet context
	*/
	public	Image	getImageFromJar(String fileName)
		{
		int									length		= 0;

		// A null name returns null without a lookup. A lookup that throws is logged and also gives
		// null.
		if (fileName == null)
			return null;

		Image								tempImage	= null;

		try
			{
			tempImage = getAppletContext().getImage(getClass().getResource(fileName));
			}
		catch(Exception exc)
			{
			hyperViewOut(exc + " getting resource " + fileName);
			return (Image)null;
			}
		return tempImage;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectGem	(int tGemNumber)
		{
		// All gem setters set the same flag bits 0x840000 before choosing curGem.
		flags	|= 0x840000;
		curGem	= tGemNumber;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectRedGem()
		{
		flags	|= 0x840000;
		curGem	= 0;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectAmberGem	(int tGemNumber)
		{
		flags	|= 0x840000;
		curGem	= tGemNumber;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectGreenGem	(int tGemNumber)
		{
		flags	|= 0x840000;
		curGem	= 2;
		}


	/*************************************************************************
	*
	*   Method declared in interface java.io.Externalizable
	*/
	public	void	writeExternal	(ObjectOutput out)
		{
		try {
		    System.out.println("Coming to your java class soon");
		    }
		catch (Exception	    e)
		    {
		    }
		}


	/*************************************************************************
	*
	*/
	public	void	hyperStatus	(String tString)
		{
		messageString	= tString;
		}


	/*************************************************************************
	*
	*   Method defined in interface java.io.Externalizable
	*/
	public	void	readExternal	(ObjectInput in)
		{
		try {
		    System.out.println("Coming to your java class soon");
		    }
		catch (Exception	    e)
		    {
		    }
		}


	/*************************************************************************
	*
	*/
	public	void	loadStackFrame(int tNum)
		{
		String tName = "HyperView" + tNum;
		}


	/*************************************************************************
	*
	*/
	public	void	loadStackFrame()
		{
		String tName = "HyperView" + runStack;
		}


	/*************************************************************************
	*
	*/
	public	void	saveStackFrame()
		{
		String tName = "HyperView" + runStack;
		}


	/*************************************************************************
	*
	*/
	public	void	saveStackFrame(int tNum)
		{
		String tName = "HyperView" + tNum;
		}


	/*************************************************************************
	*
	*/
	public	void	restoreRectangle(int tmpX, int tmpY, int tWidth, int tHeight)
		{
		int tmpX2	= tmpX + tWidth;
		int tmpY2	= tmpY + tHeight;

		synchronized (blitterLock)
			{
			// Copies the same rectangle from backImage onto the screen. For x=10 and width 20 that
			// is source and destination columns 10 to 30.
			screenGraphics.drawImage(backImage, tmpX, tmpY, tmpX2, tmpY2, tmpX, tmpY, tmpX2, tmpY2, this);
			// Wakes every thread waiting on blitterLock once the blit is done.
			blitterLock.notifyAll();
			}
		}


	/*************************************************************************
	*
	*	get all the threads of the current thread group
	*/
	public	String[]	getThreads()
		{
		int	taskCount	= 0;
		int	cnt		= 0;
		int	index		= 0;
		int	msgCount	= 0;
		Color	tempColor = color[2].darker();
		String	tempString[]	= null;
		Thread		curThreads[];
		Thread		hvTask		= this.hvTask;

		// activeCount is only an estimate and enumerate may fill fewer slots. Unfilled entries
		// stay null in the returned array.
		taskCount = Thread.activeCount();
		curThreads = new Thread[taskCount];
		Thread	hvTask1	= this.hvTask;
		Thread.enumerate(curThreads);
		tempString = new String[taskCount];
		for (index = 0;  index < taskCount;  index++)
			{
			if (curThreads[index] != null)
				{
				tempString[index] = curThreads[index].toString();
				curThreads[index] = null;
				}
			}
		return tempString;
		}


	/*************************************************************************
	*
	*/
	public	void	waitTillViewRuns()
		{
		Object	tObject	= new Object();

		synchronized(tObject)
			{
			// Polls every 200 ms until flag 0x400 is set in flags. Nothing else can notify
			// tObject, so only the timeout wakes it. Interrupts are swallowed and the loop keeps
			// waiting. It never returns if the flag is never set.
			while ((flags & 0x400) == 0)
				{
				try	{
				    tObject.wait(200);
				    }
				catch(InterruptedException	tException)
				    {
				    }
				}
			}
		}


	/*************************************************************************
	*
	*/
	String	getMainServerAddress()
		{
		return defaults.listenHost.value;
		}


	/*************************************************************************
	* copies a resource out of the jar into the java ext directory
	*/
	void	copyResourceFromJarToExtDir(String tResource)
		{
		InputStream dllInputStream = getClass().getClassLoader().getResourceAsStream(tResource);

		// Builds javaHome/lib/ext using the stored separator, which must be set before this runs.
		String extDir = javaHome + fileSeparator + "lib" + fileSeparator + "ext";
		File outFile = null;
		try {
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    outFile = new File(extDir + fileSeparator + tResource);

		    BufferedOutputStream boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

		    int     byteRead = -1;
		    // Copies one byte at a time. The buffered streams keep this from becoming one system
		    // call per byte.
		    while((byteRead = binStream.read()) != -1)
			boutStream.write(byteRead);

		    binStream.close();
		    binStream.close();

		    boutStream.flush();
		    boutStream.close();
		    }
		catch (Exception	    e)
		    {
		    e.printStackTrace();
		    }
		serialJarLoaded		= true;
		}


	/*************************************************************************
	* copies a resource out of the jar into the user directory
	*/
	void	copyResourceFromJarToUserDir(String tDll)
		{
		InputStream dllInputStream = getClass().getClassLoader().getResourceAsStream(tDll);

		String tUserDir	= userDir;
		File outFile = null;
		try {
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    outFile = new File(tUserDir + fileSeparator + tDll);
		    System.out.println("copyResourceFromJarToUserDir(String tDll) " + tUserDir + fileSeparator + tDll);

		    BufferedOutputStream boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

		    int     byteRead = -1;
		    while((byteRead = binStream.read()) != -1)
			boutStream.write(byteRead);

		    binStream.close();
		    binStream.close();

		    boutStream.flush();
		    boutStream.close();
		    }
		catch (Exception	    e)
		    {
		    e.printStackTrace();
		    }
		serialDLLLoaded		= true;
		}


	/*************************************************************************
	* copies a resource out of the jar into the java lib directory
	*/
	void	copyResourceFromJarToLibDir(String tDll)
		{
		InputStream dllInputStream = getClass().getClassLoader().getResourceAsStream(tDll);

		String libHome = javaHome + fileSeparator + "lib";
		File outFile = null;
		try {
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    System.out.println("copyResourceFromJarToLibDir(String tDll) " + libHome + fileSeparator + tDll);
		    outFile = new File(libHome + fileSeparator + tDll);

		    BufferedOutputStream boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

		    int     byteRead = -1;
		    while((byteRead = binStream.read()) != -1)
			boutStream.write(byteRead);

		    binStream.close();
		    binStream.close();

		    boutStream.flush();
		    boutStream.close();
		    }
		catch (Exception	    e)
		    {
		    e.printStackTrace();
		    }
		serialPropsLoaded		= true;
		}


	/*************************************************************************
	* copies a resource out of the jar into the java bin directory
	*/
	void	copyResourceFromJarToBinDir(String tDll)
		{
		InputStream dllInputStream = getClass().getClassLoader().getResourceAsStream(tDll);

		String tJavaHome	= javaHome;
		File outFile = null;
		try {
		    System.out.println("dllInputstream");
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    System.out.println("new File");
		    outFile = new File(tJavaHome + fileSeparator + "bin" + fileSeparator + tDll);

		    System.out.println("output");
		    BufferedOutputStream boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

		    System.out.println("saveing to" + outFile.toString());
		    int     byteRead = -1;
		    while((byteRead = binStream.read()) != -1)
			boutStream.write(byteRead);

		    binStream.close();
		    binStream.close();

		    boutStream.flush();
		    boutStream.close();
		    }
		catch (Exception	    e)
		    {
		    e.printStackTrace();
		    return;
		    }
		// Reached only when the copy finished without an exception.
		serialDLLLoaded		= true;
		}


	/**************************************************************************
	*
	*/
	public	static	HyperView	getView()
		{
		// The cast keeps the low 8 bits as a signed byte, so values above 127 wrap negative. For
		// example, 200 becomes -56.
		int		tID	= (byte)IncrementalID.reset(0);
		ViewMain	viewMain = new ViewMain();
		// The frame is not kept here. Only the view is returned.
		HyperFrame	hframe	= new HyperFrame(viewMain, tID, (String[])null, 640, 480);

		return	viewMain;
		}


	/**************************************************************************
	*
	*/
	public	static	int		getViewNumber()
		{
		// Post-increment hands out the old value, so the first view gets 0.
		int	tViewNumber	= viewIndexBase++;

		return tViewNumber;
		}


	/**************************************************************************
	*
	*/
	public	int	writePort(byte tByte)
		{
		// Every writePort overload returns 1 without writing anything.
		return 1;
		}

	public	int	writePort(byte tByte[])
		{
		return 1;
		}

	public	int	writePort(char tChar)
		{
		return 1;
		}

	public	int	writePort(char tChar[])
		{
		return 1;
		}

	public	int	writePort(int tInt)
		{
		return 1;
		}

	public	int	writePort(int tInt[])
		{
		return 1;
		}

	public	void	alert(String tString)
		{
		HyperPop pop = new HyperPop (this, tString);
		}

	/**
	 * Standalone entry that opens a ViewMain in a 640x480 HyperFrame and passes the command-line
	 * arguments through.
	 */
	public	static	void	main(String args[])
		{
		int tID = (byte)IncrementalID.reset(0);

		HyperFrame hframe = new HyperFrame(new ViewMain(), tID, args, 640, 480);

		}

	}				// End	HyperView
