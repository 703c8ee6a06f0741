import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;

public abstract class HyperView extends Applet implements Runnable, HyperConstants, ConnectionConstants, GetStringConstants, MenuConstants, KeyboardConstants, AnimationConstants, TextConstants, SplineConstants, ThreadReport, Externalizable, MouseWheelListener, MessagePortConstants{

	// V A R S /////////////////////////////////////////////////////////////////////////
	GraphicsEnvironment graphicsEnvironment;
	GraphicsConfiguration[] graphicsConfiguration;
	GraphicsDevice[] graphicsDevice;
	ImageIO imageIO;
	// SERIAL
	boolean serialEnabled;
	boolean serialDLLLoaded;
	boolean serialJarLoaded;
	boolean serialPropsLoaded;
	HyperProcess process;
	public boolean inBrowser;
	// V A R S /////////////////////////////////////////////////////////////////////////
	ControlCTrap							cTrap;
	Object										guruLock;
	Disconnect								disconnect;
	String										nameString;
	volatile HyperViewLink									viewLink;
	volatile HyperLinkedList								externalConnectionList;
	volatile HyperLinkedList								masterNodeList;
	volatile HyperConnectionHandler	parentConnectionHandler;
	volatile HyperLinkedList								blitterList;
	int 													mainListenPort;
	String 												p5;
	String 												p6;
	String 												privateKey;
	String 												p7;
	String 												p8;
	String 												userName;
	String 												publicKey;
	InetAddress 										mainLocalServerAddress;
	char 														tmpChar;
	NetXec 												hyperExec;
	int 													token;
	volatile String 											titleStr;
	volatile String 											messageString;
	Font 													messageFont;
	Color 												messageColor;
	int 													messageX;
	int 													messageY;
	Date 			     								curDate;
	String 												menuOpts[];						// window title popup menu options
	RunInfo 											runInfo;
	Toolkit 											toolkit;
	Runtime 											curRun;
	volatile int 											totalGetStrings;
	volatile int 											totalConnections;
	volatile int 											totalGobs;					
	volatile int 											totalGads;					
	int 													totalConsoles;
	int 													totalViewStrings;
	int 													totalLines;
	volatile int 											iteration;
	int 													runLag;
	volatile boolean 									mainCalled;
	volatile boolean 									inViewList;
	volatile boolean 									visitingTheGuru;
	volatile boolean 									verticalScrollEnable;
	volatile boolean 									horizontalScrollEnable;
	volatile boolean 									destroyed;
	int y;
	int x;
	int ty;
	int cnum;
	CollisionManager CM=null;
	volatile Gadget 						clickedGad;
	volatile Gadget 						grabbedGad;
	volatile Gadget 						dispatchedGad;
	Gadget 									lastGetS;
	Gadget 									swapGad;
	Gob frontLockedGob;
	Gob tmpGob;
	Gob tmpGobA;
	volatile AnimGob tmpAnimGob;
	SuperBitmapConsole tmpCon;
	Graphics tmpGraphics;
	GetString[] getStringList;
	HyperFileDemon 						fileDemon;
	String 										hr;
	String 										min;
	String 										sec;
	String 										today;
	Dispatch 	menuDispatch;
	volatile int 								flags;
	volatile int 	flags2;
	volatile int 									ioFlags;
	volatile int eventFlags;
	volatile int 										listenerFlags;
	volatile int 												listFlags;
	volatile int 	errorFlags;
	volatile int 	memoryFlags;
	volatile int mouseX;
	volatile int mouseY;
	int 									whackOn;
	String 								whackStr;
	int 									timeOn;
	boolean 							connected;
	boolean 							initConnectServerPop;
	boolean 							initConnectServerPopped;
	boolean 							SOUND_ON;
	String 								clock;
	int 									second;
	int 									minute;
	int 									hour;
	String 								debugStr;
	String 								homeDir;
	String 								UserSubDir;
	String 								propValue;
	int 									xOffset;
	int 									yOffset;
	Frame 								frame;
	Window 								window;
	Gadget 								tmpGad;
	volatile Image 								cursorImage;
	volatile Graphics 							cursorGraphics;
	Image 								mainComponentImage;
	int 									viewSize;
	Graphics 							mainComponentGraphics;
	Image 								mainFileFolderImage;
	Graphics 							mainFileFolderGraphics;
	Image 								mainTextFileImage;
	Graphics 							mainTextFileFolderGraphics;
	volatile Titlebar 							title;
	Image 								titleImage;
	Image 								echoImage;
	Graphics 							titleGraphics;
	Image 								titleBltImage;
	Graphics 							titleBltGraphics;
	int 									titleHeight;
	int 									titleWidth;
	volatile Gob 								gob[];
	Gob 									GobSwapBuffer1[];
	Gob 									GobSwapBuffer2[];
	Gob 									GobSwapBuffer3[];
	volatile Gadget							 gads[];
	HyperMenu 						menuBase;
	HyperMenu 						curMenu;
	SuperBitmapConsole				curConsole;
	volatile boolean 							initialized;
	Image 								connectGem[];
	volatile int 							curGem;
	int 									lastGem;					 
	Image 								backImage;
	Graphics								backImageGraphics;
	String 							backImageName;
	Image 								iconImage;
	Image 								screenImage;
	Graphics								screenGraphics;
	Graphics 							g;
	int 									displayWidth;
	int 									displayHeight;
	int 									width;
	int 									height;
	int 									depth;
	int 									dx1;
	int 									dx2;
	int 									dy1;
	int 									dy2;
	int 									sx1;
	int 									sx2;
	int 									sy1;
	int 									sy2;
	int 									curWidth;
	int 									curHeight;
	int 									sizeIndex;
	int 									lastSize;
	volatile int 							runStack;
	String 								stackName[];
	volatile long 							waitTime;
	volatile long 							throttle;
	int 									videoSynch;
	long 									runStackStart;
	long 									runMillis;
	long 									sysInitMillis;
	long 									SystemLastMillis;
	long 									sysCurMillis;
	long 									secondTimer;
	long 									waitValue;
	long 									secondTimerMillis;
	long 									selectStart;
	long 									startTime;
	long 									lastRun;
	long 									timeTaken;
	long 									lastTimeTaken;
	AudioClip 							sound;
	String 								menuText[];
	Thread 								hvTask;
	ThreadGroup 						mainGroup;
	int 									netXecTaskNum;
	int 									hyperViewTaskNum;
	int							 keyBoardTaskNum;
	int 									mouseTaskNum;
	int 									collisionTaskNum;
	int 									randomSeed;
	long 									lHyperRandomSeed;
	int 									rgb[][];
	Color 								color[];
	int 									totalColors;
	// ***********************************
	volatile int 							fontSize;
	volatile int 							curFont;
	volatile int 							fGPen;
	volatile int 							bGPen;
	volatile int 							drawMode;
	volatile int 							cX;	
	volatile int 							cY; 
	volatile String  							commandString; 
	String								 lastCommand;
	volatile String 							textStr[];
	volatile int[] 						textX; 
	volatile int[] 						textY;
	volatile byte[] 						textFont;
	volatile int[] 						textLinger;
	volatile int[] 						textTimer;
	volatile int[] 						textFGPen;
	volatile int[] 						textBGPen;
	volatile Color[][] 						textFadedColor;
	volatile int[] 						textFadeFrame;
	volatile int[] 						textFlag;			
	volatile int 							tmpTextFlag;
	volatile int[] 						textRestart;
	volatile int[] 						textWidth;
	volatile int[] 						textHeight;
	volatile Object[] 					textOrigin;
	int LineNums;
	// lines
	int lineBlock;
	int lineX[];
	int lineY[];
	int lineX2[];
	int lineY2[];
	int lineTargetX[];
	int lineTargetY[];
	int lineTargetX2[];
	int lineTargetY2[];
	
	Color lineColor[];
	int lineFlags[];
	int lineTimer[];
	int lineTime[];
	byte lineSpeed[];
	int lastExtConnectNumber;
	volatile int currentExtConnectNumber;
	int lastInConnectNumber;
	int currentInConnectNumber;
	volatile PortNode currentPortNode;
	InetAddress externalHost;
	MakeConnection makeConnection;
	Connection connection;
	int[] scaledX;
	int[] scaledY;
	int viewXOffset;
	int viewYOffset;
	volatile int viewNumber;
	static volatile int viewIndexBase=0;
	public static boolean exceptionStore;
	/**
	 * Seeded from the millisecond clock cut to an int.
	 */
	public static Random random = new Random((int)System.currentTimeMillis());
	public static volatile ViewMemory viewMemory;
	public static volatile int processID=-1;
	public static boolean serverNoRunEchoed=false;
	public static String hyperFileName = "HyperView.dat";
	public static String userHome;
	public static String userDir;
	public static String javaHome;
	public static char fileSeparator;
	public static String nullString;
	public static FileOutputStream fp;
	public static int screenResolution;
	public static volatile HyperDefs defaults;
	public static volatile HyperView currentView;
	public static volatile HyperMouse mouse;
	public static volatile HyperKeyboard keyboard;
	public static HyperDefs defaultBase;
	// remaining "Private" statics
	static int MAX_STACKDEPTH=15;
	static String connectionString="E0 : C0";
	static SimpleDateFormat dateSyntax = new SimpleDateFormat("s",Locale.getDefault());
	static final int defaultResolution=96;
	static final int INIT_FLAGS= 8390049;
	static final int TICKS = 20;
	Object blitterLock;
	static Object logLock;
	static int sRandomSeed=(int)System.currentTimeMillis();
	static volatile long now;
	static volatile HyperLinkedList viewList = new HyperLinkedList("ViewList");
	CLICommand commandBase[];
	SerialHandler serialPortHandler;
	FilePermission filePermission;

	HyperView(){
	}

	/**
	 * The given view is not used.
	 */
	HyperView(HyperView tView){
	}

	HyperView(STDInputHandler tSTDInputHandler){
		// Fields are still null in a new object, so this branch is always taken. The handler's
		// parentConnectionHandler must not be null.
		if(currentPortNode==null){
			currentPortNode=tSTDInputHandler.parentConnectionHandler.portNode;
		}
	}

	@Override
	public void init(){
		System.out.println("INIT");
		blitterLock = this;
		// The lock is assigned before the early return, so a repeated init() still leaves
		// blitterLock pointing at this view; everything below runs only once per view.
		if (initialized){
			return;
		}
		// ProcessID.getVM() must return a decimal integer, or NumberFormatException aborts init().
		// processID is static, so the last view to init sets it for all.
		this.processID=Integer.parseInt(ProcessID.getVM());
		System.out.println("VIEW: viewNumber = "+viewNumber+" process ID = "+processID);
		destroyed = false;
		getStringList = new GetString[32];
		lastCommand="";
		nullString="";
		commandString="";
		Rectangle virtualBounds = new Rectangle();
		graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		graphicsDevice = graphicsEnvironment.getScreenDevices();
		int tLen=graphicsDevice.length;
		// Get total computer graphics bounds
		for (int j = 0; j < tLen; j++) {
			GraphicsDevice gd = graphicsDevice[j];
			graphicsConfiguration = gd.getConfigurations();
			int tLen2=graphicsConfiguration.length;
			for (int i = 0; i < tLen2; i++) {
				// After the loops, graphicsConfiguration holds only the last device's
				// configurations.
				virtualBounds = virtualBounds.union(graphicsConfiguration[i].getBounds());
			}
		}
		FontBase.open();
		fGPen=Palette.WHITE;
		bGPen=Palette.BLACK;
		messageFont=FontBase.f2;
		if(logLock==null){
			logLock = new Object();
		}
		drawMode=256;
		// Index 0 of connectGem is the red gem, so a new view starts with a red connection gem.
		curGem=0;
		flags=INIT_FLAGS;
		// Keeps only bit 0x8 of any earlier value, then sets 0x40. A fresh view ends with 0x40.
		flags2&=8;
		flags2|=0x40;
		ioFlags=16;
		eventFlags=0;
		listenerFlags=0;
		listFlags=0;
		errorFlags=0;
		mouseX=0;
		mouseY=0;
		whackOn=0; 
		whackStr="";
		runStack=0;
		// The text arrays are parallel and indexed by the same slot, 255 slots each, with 12 faded
		// colours per slot.
		textStr=new String[255];
		textX=new int[255];
		textY=new int[255];
		textFont=new byte[255];
		textLinger=new int[255];
		textTimer=new int[255];
		textFGPen=new int[255];
		textBGPen=new int[255];
		textFadedColor=new Color[255][12];
		textFadeFrame=new int[255];
		textFlag = new int[255];
		tmpTextFlag = 0;
		textRestart = new int[255];
		textWidth=new int[255];
		textHeight=new int[255];
		textOrigin=new Object[255];
		LineNums=0;
		// The line arrays are parallel, all sized by lineBlock; LineNums starts at zero.
		lineBlock=512;
		lineX=new int[lineBlock];
		lineY=new int[lineBlock];
		lineX2=new int[lineBlock];
		lineY2=new int[lineBlock];
		lineTargetX=new int[lineBlock];
		lineTargetY=new int[lineBlock];
		lineTargetX2=new int[lineBlock];
		lineTargetY2=new int[lineBlock];
		lineColor=new Color[lineBlock];
		lineFlags=new int[lineBlock];
		lineTimer=new int[lineBlock];
		lineTime=new int[lineBlock];
		lineSpeed=new byte[lineBlock];
		// Only the first view to initialize becomes the shared currentView; later views leave it
		// alone.
		if(currentView==null){
			currentView=this;
		}
		// A command table set before init() is kept; otherwise these defaults are used.
		if(commandBase==null){
			CLICommand[] defaultCommands= { 
					new Help(this),new About(this),new DumpGobs(this),
					new DumpGads(this),new NetXecOn(this),new NetXecOff(this),
					new CLIAbort(this),new RunStack(this),new Exit(this),
					new NewCLI(this),new KickStart(this),new DebugOn(this),
					new DebugOff(this),new SoundOff(this),new SoundOn(this),
					new ShowConnect(this),new ShowExternalNodes(this),new HVFlags(this),
					new SetTitle(this),new RecordCoords(this),new SaveCoords(this),
					new ToggleMouseEcho(this),new EchoThreads(this),new KBFocus(this)};
			commandBase= defaultCommands;
		}
		Palette.getDefault();		 // Initialization of colors
		color=Palette.color;
		totalColors=color.length;
		defaults= new HyperDefs(this);
		defaultBase=defaults;
		if(defaults.serverEnable.value.equals("true")){
			memoryFlags|= 2;
		}
		int hvZ=0;
		if(viewLink==null){
			viewLink = new HyperViewLink(this);
		}
		fileSeparator=System.getProperty("file.separator").charAt(0);
		javaHome=System.getProperty("java.home");
		userDir=System.getProperty("user.dir");
		System.out.println("USER DIR "+userDir);
		userHome=System.getProperty("user.home");
		try{
			mainLocalServerAddress=InetAddress.getLocalHost();
		}catch(UnknownHostException uk){
			uk.printStackTrace();
		}
		try{
			privateKey=getParameter("@D98H8FG555");
			// An absent parameter leaves privateKey as "0".
			if(privateKey==null){privateKey="0";}
			userName=this.getParameter("@D98555H8FG");
			// If the parameter is given it overwrites the default user name, so other readers of
			// defaults see it too.
			if(userName==null){userName=defaults.userName.value;
			}else{
				defaults.userName.value=userName;
			}
			publicKey=this.getParameter("@555D5558FG");
		}catch(Exception ex1){System.out.println("HV: Server init "+ex1.toString());}
		try{
			// A missing parameter makes valueOf throw, which counts in hvZ and gives 640. An
			// out-of-range value also gives 640 but is not counted.
			width=Integer.valueOf(this.getParameter("APPLET_WIDTH")).intValue();
			System.out.println("try "+width);
			if(width<1 || width>1024){width=640;}
		}catch(Exception e1){hvZ++;width=640;}
		try{
			height=Integer.valueOf(this.getParameter("APPLET_HEIGHT")).intValue();
			System.out.println("try "+height);
			// Height accepts 1 to 1500, otherwise falls back to 480.
			if(height<1 || height>1500){height=480;}
		}catch(Exception e1){hvZ++;height=480;}
		// The first scaled size is the real applet size, the rest fixed. Example: for a 640x480
		// applet, scaledX is {640,465,320,155,62} and scaledY is {480,240,160,80,32}.
		int[] xsx={width,465,320,155,62};
		int[] xsy={height,240,160,80,32};
		// width is capped at 1024 above, so viewSize is 2 only for exactly 1024. Example: 640
		// gives 0, 900 gives 1.
		if(width<800){
			this.viewSize=0;
		}else if(width<1024){
			this.viewSize=1;
		}else{
			viewSize=2;
		}
		scaledX=xsx;
		scaledY=xsy;
		viewXOffset=0;
		viewYOffset=0;
		try{
			// A depth that is not positive means no limit.
			if(depth<1){this.depth=Integer.MAX_VALUE;}
		}catch(Exception e1){this.depth=20000;hvZ++;}
		totalConsoles=0;
		totalGads=0;
		totalGobs=0;
		g=getGraphics();
		if(this.verticalScrollEnable){
		}
		if(this.horizontalScrollEnable){
		}
		this.setVisible(true);
		curDate=new Date(System.currentTimeMillis());
		// dateSyntax is static, so this pattern applies to every view.
		dateSyntax.applyPattern("EEE MMM dd HH:mm:ss yyyy");
		setBackground(Color.black);
		try{
			if (fp==null){
				// The log stream is static and opened once per VM; FileOutputStream truncates an
				// existing file in the working directory.
				fp = new FileOutputStream(HyperView.hyperFileName);
			}
		}catch(IOException i){
			i.printStackTrace();
		}
		curTime();
		gob=new Gob[255];
		gads=new Gadget[255];
		menuOpts=DEFAULT_MENU_STRINGS;
		connectGem=new Image[3];	 // red, amber and green connection gems
		runInfo=new RunInfo(this);
		curRun= Runtime.getRuntime();
		GobSwapBuffer1=new Gob[255];
		GobSwapBuffer2=new Gob[255];
		GobSwapBuffer3=new Gob[255];
		gob=new Gob[255];
		gads=new Gadget[255];
		long currentTimeMillis=System.currentTimeMillis();
		secondTimerMillis=currentTimeMillis;
		sysCurMillis=currentTimeMillis;
		sysInitMillis=currentTimeMillis;
		resetTotals();
		fileDemon = new HyperFileDemon(this);
		// Images, menu, window and serial setup run only while no screen buffer exists.
		if(screenImage==null){
			if(defaults==null){defaults= new HyperDefs(this);}
			frame=getParentFrame();
			InetAddress a = resolveServerAddress();
			if(a==null){
				new HyperPop(this," Invalid external host "+a);
			}
			mainFileFolderImage=createImage(18,14);
			try{mainFileFolderGraphics=mainFileFolderImage.getGraphics();}catch(Exception e){}
			try{
				// Bit 0x20 chooses loading from the jar over the code base URL. init() resets
				// ioFlags to 16, so on this pass it is clear unless set elsewhere; it is only
				// raised below, once the view is found to be outside a HyperFrame.
				if ((ioFlags & 0x20) != 0){
					mainFileFolderImage = getImageFromJar("folder_icon.gif");
				}else{
					URL tURL = new URL(getCodeBase(), "folder_icon.gif");
					mainFileFolderImage = getAppletContext().getImage(tURL);
					// Exits the whole VM, not just this view.
					if(mainFileFolderImage==null){System.out.println("mainFileFolderImage == null");System.exit(0);}
				}
			}catch(Exception any){ any.printStackTrace();
			}  
			// wait until the image has been fully drawn
			while(!mainFileFolderGraphics.drawImage(mainFileFolderImage, 0, 0, this)){
				// The Graphics still belongs to the 18x14 buffer created above, while the field
				// now holds the loaded image. drawImage returns false until that image is fully
				// loaded, so this polls every 100 ms and never ends if the image never loads.
				// createImage returns null when the applet is not displayable; then the Graphics
				// stays null and this loop throws.
				delay(100);
			}  
			mainTextFileImage=createImage(13,16);
			try{mainTextFileFolderGraphics=mainTextFileImage.getGraphics();}catch(Exception e){}
			try{
				if ((ioFlags & 0x20) != 0){
					mainTextFileImage = getImageFromJar("document_icon.gif");
				}else{
					mainTextFileImage = getAppletContext().getImage(new URL(getCodeBase(), "document_icon.gif"));
				} 
			}catch(Exception e){}
			while(!mainTextFileFolderGraphics.drawImage(mainTextFileImage, 0, 0, this)){
				delay(100);
			}        
			toolkit=Toolkit.getDefaultToolkit();
			HyperView.screenResolution=toolkit.getScreenResolution();
			mainComponentImage=createImage(320,120);
			try{mainComponentGraphics=mainComponentImage.getGraphics();}catch(Exception e){}
			try{
				if ((ioFlags & 0x20) != 0){
					mainComponentImage=getImageFromJar("sbar.gif");
				}else{
					mainComponentImage=getAppletContext().getImage(new URL(getCodeBase(), "sbar.gif"));
				}
			}catch(Exception e){}
			while(!mainComponentGraphics.drawImage(mainComponentImage, 0, 0, this)){
				delay(100);
			}
			screenImage=createImage(width,height);
			screenGraphics=screenImage.getGraphics();
			try{
				if ((ioFlags & 0x20) != 0){
					connectGem[0]=createImage(49,11);  
					connectGem[0]= getImageFromJar("redgem.gif");
					connectGem[1]=createImage(49,11);
					connectGem[1]=getImageFromJar("ambergem.gif");
					connectGem[2]=createImage(49,11); 
					connectGem[2]=getImageFromJar("greengem.gif");
				}else{		  
					connectGem[0]=createImage(49,11);
					connectGem[0]=getAppletContext().getImage(new URL(getCodeBase(), "redgem.gif"));
					connectGem[1] =createImage(49,11);
					connectGem[1]=getAppletContext().getImage(new URL(getCodeBase(), "ambergem.gif"));
					connectGem[2]=createImage(49,11); 
					connectGem[2]=getAppletContext().getImage(new URL(getCodeBase(), "greengem.gif"));
				}
			} 
			catch(MalformedURLException mue1){hyperViewOut("MalformedURLException on gem Load :/");}
			if(menuBase==null){
				menuOpts=DEFAULT_MENU_STRINGS;
				menuBase=new HyperMenu(this, " HyperMenu() ", menuOpts,0);
				flags|=0x80;
				if(makeConnection==null){
					// parseInt throws NumberFormatException on a non-numeric listen port, and
					// nothing in init() catches it.
					makeConnection =new MakeConnection(this, defaults.listenHost.value,Integer.parseInt(defaults.listenPort.value));}
				menuBase.menuDispatch[0]=makeConnection;
				// hvZ is reused as the loop counter, so the count of failed size parameters is
				// lost. Slots 1 to 31 get a fresh Dispatch with its own ID, slot 3 gets a CLI
				// dispatcher, and slot 0 was set just above. menuDispatch needs at least 32
				// entries.
				for(hvZ=1;hvZ<32;hvZ++){
					if(hvZ==3){
						menuBase.menuDispatch[hvZ]=new DispatchNewCLI(this);
					}else{
						menuBase.menuDispatch[hvZ]=new Dispatch(this,4096);
					}
					menuBase.menuDispatch[hvZ].setID(hvZ);
				}
				if(disconnect==null){ disconnect=new Disconnect(this, makeConnection); }
				// Must come after the loop, which has already placed a plain Dispatch in slot 4;
				// the Dispatch's ID was set, not the disconnect's.
				menuBase.menuDispatch[4]=disconnect;
			}
			window= new Window(frame);
			// SERIALPORT
			this.serialEnabled=true;
			this.serialPropsLoaded=false;
			this.serialJarLoaded=false;
			this.serialDLLLoaded=false;
			filePermission= new FilePermission("<<ALL FILES>>","read,write");
			System.out.println(">>"+filePermission.getActions());
			// Any parent frame other than a HyperFrame counts as a browser; this sets bit 0x20, so
			// later image loads come from the jar.
			if(!(frame instanceof HyperFrame)){
				System.out.println("VIEW: inBrowser = true");
				this.inBrowser=true;
				this.ioFlags|=0x20;
				try{
					hyperViewOut("javax.comm.properties");
					copyResourceFromJarToLibDir("javax.comm.properties");
					hyperViewOut("comm.jar");
					copyResourceFromJarToExtDir("comm.jar");
					hyperViewOut("dll");
					copyResourceFromJarToBinDir("win32com.dll");
				}catch(Exception any5){
					hyperViewOut("Exception in init resource copy "+any5.toString());
				}
			}else{
				System.out.println("VIEW: inBrowser = false");
				inBrowser=false;
			}
		}
		// viewMemory is static and is reopened by each view's init().
		viewMemory=ViewMemory.open(this);
		setIgnoreRepaint(true);
		// TICKS is 20.
		waitTime=TICKS;
		// Set last, so if any step above throws, initialized stays false and the next init() call
		// runs the whole setup again.
		initialized=true;
	}
}
