/*
 * Runs an abstract applet view that builds each frame off-screen from a background image, a list
 * of graphic objects and gadgets, fading text strings and lines, then copies the frame to the
 * applet's Graphics. init() allocates the parallel arrays, loads icons, reads defaults and applet
 * parameters and builds the menu; start() launches the NetXec, keyboard, mouse, CM and view
 * threads; stop() and destroy() take them down again. Other threads request work by setting bits
 * in flags, flags2, eventFlags, listFlags, memoryFlags and per-gob flag words, and run() acts on
 * those bits once per frame while holding blitterLock, waiting up to waitTime milliseconds between
 * frames. A subclass supplies main(), which run() calls once; runView(), updateDisplay() and
 * waitForText() re-enter run() on the caller's thread, and runStack counts how deeply these calls
 * are nested. Keyboard, mouse, currentView, defaults, the log stream and the view list are static,
 * so every view in the process shares them.
 */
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
import java.awt.image.ImageObserver;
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
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.StringTokenizer;

/**
 * Abstract so that each concrete view supplies main(). The long list of constant interfaces lets
 * flag names such as KEEP_RUNNING or GOB_ENA be used unqualified; Runnable is served by run(),
 * MouseWheelListener by mouseWheelMoved(), and the two Externalizable methods only print a line.
 */
public abstract class HyperView extends Applet implements Runnable, HyperConstants, ConnectionConstants, GetStringConstants, MenuConstants, KeyboardConstants, AnimationConstants, TextConstants, SplineConstants, ThreadReport, Externalizable, MouseWheelListener, MessagePortConstants{

	// V A R S /////////////////////////////////////////////////////////////////////////
	GraphicsEnvironment graphicsEnvironment;
	/**
	 * Reassigned for every screen device inside init's bounds loop, so afterwards it holds only
	 * the configurations of the last device enumerated.
	 */
	GraphicsConfiguration[] graphicsConfiguration;
	GraphicsDevice[] graphicsDevice;
	ImageIO imageIO;
	// SERIAL
	boolean serialEnabled;
	/**
	 * Set to true by copyResourceFromJarToUserDir or copyResourceFromJarToBinDir when the copy
	 * finishes without an exception; for views whose frame is not a HyperFrame, run() pops a
	 * message and clears serialEnabled when it is still false.
	 */
	boolean serialDLLLoaded;
	/**
	 * Set to true only by a successful copyResourceFromJarToExtDir; run() checks it with the other
	 * two serial flags on its first entry.
	 */
	boolean serialJarLoaded;
	/**
	 * Set to true only by a successful copyResourceFromJarToLibDir, which init uses for
	 * javax.comm.properties.
	 */
	boolean serialPropsLoaded;
	HyperProcess process;
	/**
	 * True when init found a parent frame that is not a HyperFrame; it switches on jar image
	 * loading and the resource copies, and makes start() and stop() activate and deactivate
	 * AWTEventManager.
	 */
	public boolean inBrowser;
	// V A R S /////////////////////////////////////////////////////////////////////////
	ControlCTrap							cTrap;
	/**
	 * Monitor that guru() holds for its whole display loop; each init() creates a new one and
	 * destroy() clears it.
	 */
	Object										guruLock;
	Disconnect								disconnect;
	String										nameString;
	/**
	 * Created once per view by init(); run() compares it with the head of the static viewList each
	 * frame.
	 */
	volatile HyperViewLink									viewLink;
	/**
	 * Filled by run() right after PortInfo is opened, from the static list kept by
	 * HyperExternalConnectionHandler.
	 */
	volatile HyperLinkedList								externalConnectionList;
	volatile HyperLinkedList								masterNodeList;
	/**
	 * Read by stopServer(), which uses its task and runInfo; when it is null stopServer() only
	 * logs and returns.
	 */
	volatile HyperConnectionHandler	parentConnectionHandler;
	volatile HyperLinkedList								blitterList;
	int 													mainListenPort;
	String 												p5;
	String 												p6;
	/**
	 * Taken from an applet parameter in init(); when the parameter is missing the string "0" is
	 * stored.
	 */
	String 												privateKey;
	String 												p7;
	String 												p8;
	/**
	 * An applet parameter overrides the stored default and is written back into defaults.userName;
	 * without the parameter the default value is used.
	 */
	String 												userName;
	String 												publicKey;
	InetAddress 										mainLocalServerAddress;
	char 														tmpChar;
	NetXec 												hyperExec;
	int 													token;
	/**
	 * Rebuilt once per second in run() from the title bar text, the view number, runStack and the
	 * title bar's line string.
	 */
	volatile String 											titleStr;
	/**
	 * When non-null, drawn every frame at messageX, messageY with messageFont and messageColor;
	 * hyperStatus() sets it and destroy() clears it.
	 */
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
	/**
	 * Counts of occupied slots in the matching arrays; resetTotals() and guru() set them to zero,
	 * which empties the lists without clearing the slots.
	 */
	volatile int 											totalGetStrings;
	volatile int 											totalConnections;
	volatile int 											totalGobs;					
	volatile int 											totalGads;					
	int 													totalConsoles;
	int 													totalViewStrings;
	int 													totalLines;
	/**
	 * Incremented once per pass of the run() loop, and also for each 200 ms slice that anyKey()
	 * waits and each guru() frame; the instance log writers prefix their entries with it.
	 */
	volatile int 											iteration;
	int 													runLag;
	/**
	 * Guards the single call to main(): run() sets it before calling main(), and destroy() clears
	 * it so that a later init and start call main() again.
	 */
	volatile boolean 									mainCalled;
	volatile boolean 									inViewList;
	/**
	 * True while guru() runs its display loop; cleared when guru() finds GURU_ENA cleared.
	 */
	volatile boolean 									visitingTheGuru;
	volatile boolean 									verticalScrollEnable;
	volatile boolean 									horizontalScrollEnable;
	/**
	 * Makes destroy() tear down only once; init() sets it back to false.
	 */
	volatile boolean 									destroyed;
	int y;
	int x;
	int ty;
	int cnum;
	CollisionManager CM=null;
	volatile Gadget 						clickedGad;
	/**
	 * Gobs equal to this gadget keep their GOB_USE_SELECT bit in run(); all other gobs lose it 30
	 * ms after their selectTime.
	 */
	volatile Gadget 						grabbedGad;
	/**
	 * Gadget whose method run() calls next; set when a gob's gobEventFlags bit 1 is seen and
	 * cleared after the dispatch attempt.
	 */
	volatile Gadget 						dispatchedGad;
	Gadget 									lastGetS;
	/**
	 * Gadget that run() brings to the front when LAYER_SWAP_ENA is set.
	 */
	Gadget 									swapGad;
	/**
	 * While non-null, LAYER_SWAP_ENA requests are consumed without reordering the gob list.
	 */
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
	/**
	 * Main state bits of the view; run() loops while KEEP_RUNNING is set. init() sets it to
	 * INIT_FLAGS, and run() sets it to INIT_FLAGS again on its first entry.
	 */
	volatile int 								flags;
	/**
	 * Second set of state bits. Bit 8 survives init(); while it is set, startServer(),
	 * stopServer(), the PortInfo open in run() and the PortInfo close in destroy() do nothing, and
	 * a failed gadget dispatch hides the frame and stops the view.
	 */
	volatile int 	flags2;
	/**
	 * Input and output bits: IMAGE_FROM_JAR_ENA chooses jar resources over code-base URLs, and
	 * HYPERVIEW_EXCEPTION asks run() to stamp an exception mark on the title bar.
	 */
	volatile int 									ioFlags;
	/**
	 * Dispatch requests and results: posters set DISPATCH_ENA, DISPATCH_MENU and SELECT_SKIP and
	 * run() consumes them; run() sets RUN_ABORTED, and the runView() variants read and clear it.
	 */
	volatile int eventFlags;
	volatile int 										listenerFlags;
	/**
	 * LIST_REFRESH asks run() to compact the gob and gadget lists at the end of the frame.
	 */
	volatile int 												listFlags;
	volatile int 	errorFlags;
	/**
	 * Bit 2 asks run() to open PortInfo on its next pass; init() sets it when the serverEnable
	 * default is "true", and startServer() also sets it.
	 */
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
	/**
	 * Formatted current time drawn in the title bar; run() rebuilds it once per second, and
	 * curTime() also sets it.
	 */
	String 								clock;
	/**
	 * Set by curTime() from the current time; hour uses the 1 to 12 clock.
	 */
	int 									second;
	int 									minute;
	int 									hour;
	String 								debugStr;
	String 								homeDir;
	String 								UserSubDir;
	String 								propValue;
	int 									xOffset;
	int 									yOffset;
	/**
	 * Frame found by getParentFrame(); whether it is a HyperFrame decides browser mode in init(),
	 * the serial checks in run(), and console echo in inKey() and doCommand().
	 */
	Frame 								frame;
	Window 								window;
	Gadget 								tmpGad;
	/**
	 * Created by the first getCursor() call for this view as a blank 12 by 12 image, together with
	 * cursorGraphics.
	 */
	volatile Image 								cursorImage;
	volatile Graphics 							cursorGraphics;
	/**
	 * Loaded from sbar.gif in init(); run() copies a small region of it onto the title bar to mark
	 * an exception, and destroy() flushes it.
	 */
	Image 								mainComponentImage;
	/**
	 * 0 for widths under 800, 1 for widths under 1024, otherwise 2.
	 */
	int 									viewSize;
	Graphics 							mainComponentGraphics;
	Image 								mainFileFolderImage;
	Graphics 							mainFileFolderGraphics;
	Image 								mainTextFileImage;
	Graphics 							mainTextFileFolderGraphics;
	/**
	 * Title bar gadget; setTitle() and setTitlebar() copy its picture, graphics and blit images
	 * into the title fields that run() draws into.
	 */
	volatile Titlebar 							title;
	Image 								titleImage;
	Image 								echoImage;
	Graphics 							titleGraphics;
	/**
	 * Unmodified copy of the title bar; run() copies regions of it over the clock, title text and
	 * gem before redrawing them.
	 */
	Image 								titleBltImage;
	Graphics 							titleBltGraphics;
	int 									titleHeight;
	int 									titleWidth;
	/**
	 * Gobs in drawing order: index 0 is drawn first and the last index ends on top. Entries 0 to
	 * totalGobs-1 are in use, and removal waits for run()'s compaction so indices stay stable
	 * during a frame.
	 */
	volatile Gob 								gob[];
	/**
	 * Scratch arrays of MAX_GOBS entries: gadgetToFront() gathers its groups in them and run()'s
	 * compaction collects survivors in the first one.
	 */
	Gob 									GobSwapBuffer1[];
	Gob 									GobSwapBuffer2[];
	Gob 									GobSwapBuffer3[];
	/**
	 * Gadgets in the same relative order as in gob; after compaction, gadgetToFront() or
	 * refreshGadList(), the gadNumber of each entry equals its index.
	 */
	volatile Gadget							 gads[];
	/**
	 * Menu gadget; run() draws its highlighted item and hides it on a menu dispatch, and setMenu()
	 * shares it with the mouse handler.
	 */
	HyperMenu 						menuBase;
	HyperMenu 						curMenu;
	SuperBitmapConsole				curConsole;
	volatile boolean 							initialized;
	/**
	 * Gem images indexed by curGem, 0 to 2; run() draws the current one when GEM_REFRESH is set.
	 */
	Image 								connectGem[];
	volatile int 							curGem;
	int 									lastGem;					 
	/**
	 * Source for restoring the frame: run() copies it over each gob's rectangle before redrawing,
	 * and draws it whole while BACKGROUND_LOADING is set.
	 */
	Image 								backImage;
	Graphics								backImageGraphics;
	String 							backImageName;
	Image 								iconImage;
	/**
	 * Off-screen frame of width by height that run() builds each pass and then copies to the
	 * applet's Graphics.
	 */
	Image 								screenImage;
	Graphics								screenGraphics;
	Graphics 							g;
	/**
	 * Screen size recorded by getParentFrame() from the frame's graphics configuration.
	 */
	int 									displayWidth;
	int 									displayHeight;
	/**
	 * View size in pixels from the APPLET_WIDTH and APPLET_HEIGHT parameters; 640 by 480 when a
	 * parameter is missing, unparsable or out of range.
	 */
	int 									width;
	int 									height;
	/**
	 * Set to Integer.MAX_VALUE by init() whenever it is below 1.
	 */
	int 									depth;
	/**
	 * Destination and source rectangles for the menu highlight copy in run().
	 */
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
	/**
	 * Index into scaledX and scaledY; when it differs from lastSize, run() clears the display and
	 * forces a background reload, then copies it into lastSize.
	 */
	int 									sizeIndex;
	int 									lastSize;
	/**
	 * Nesting depth of run(): the outermost entry runs one-time setup at 0 and raises it to 1,
	 * re-entrant calls from runView() raise it further, and each return path lowers it again.
	 */
	volatile int 							runStack;
	String 								stackName[];
	/**
	 * Milliseconds that run() waits on blitterLock between frames, TICKS by default; text timers
	 * are reduced by this amount each frame, so it also serves as the frame time.
	 */
	volatile long 							waitTime;
	volatile long 							throttle;
	int 									videoSynch;
	/**
	 * Start time and length for RUNSTACK_TIMER: a nested run() returns once now minus
	 * runStackStart reaches runMillis.
	 */
	long 									runStackStart;
	long 									runMillis;
	long 									sysInitMillis;
	long 									SystemLastMillis;
	long 									sysCurMillis;
	/**
	 * Milliseconds since the last once-per-second title update, computed each frame.
	 */
	long 									secondTimer;
	long 									waitValue;
	/**
	 * Time of the last once-per-second title update.
	 */
	long 									secondTimerMillis;
	long 									selectStart;
	long 									startTime;
	long 									lastRun;
	long 									timeTaken;
	long 									lastTimeTaken;
	AudioClip 							sound;
	String 								menuText[];
	/**
	 * Thread executing run(); start() creates it when null, stop() clears it, and kickStart()
	 * replaces it.
	 */
	Thread 								hvTask;
	ThreadGroup 						mainGroup;
	/**
	 * Handles returned by NetXec.addThread when start() registers each thread.
	 */
	int 									netXecTaskNum;
	int 									hyperViewTaskNum;
	int							 keyBoardTaskNum;
	int 									mouseTaskNum;
	int 									collisionTaskNum;
	int 									randomSeed;
	/**
	 * State of the shift-and-mix generator used by lRand(); lSrand() sets it.
	 */
	long 									lHyperRandomSeed;
	int 									rgb[][];
	/**
	 * Alias of Palette.color taken in init().
	 */
	Color 								color[];
	/**
	 * Number of palette slots counted at init(); loadRGB() adds to it and checks it against 256.
	 */
	int 									totalColors;
	// ***********************************
	volatile int 							fontSize;
	/**
	 * Index into FontBase.fonts used for new strings and gadget bitmaps; fontSizeSet() accepts 0
	 * to 13.
	 */
	volatile int 							curFont;
	/**
	 * Palette indexes for the foreground and background; new strings, lines and gadget faces take
	 * their colors from them.
	 */
	volatile int 							fGPen;
	volatile int 							bGPen;
	/**
	 * Starts at 256; drawModeSet() toggles bit 0x100, and text() and text3D() OR the whole value
	 * into the new string's flags.
	 */
	volatile int 							drawMode;
	/**
	 * Pen position: setLocation() sets it, and draw() starts its line here and then moves it to
	 * the line's end.
	 */
	volatile int 							cX;	
	volatile int 							cY; 
	/**
	 * Characters typed so far; inKey() appends to it and runs it on Enter, and doCommand() reads
	 * it.
	 */
	volatile String  							commandString; 
	/**
	 * Previous command; inKey() reuses it when a command starts with a period.
	 */
	String								 lastCommand;
	/**
	 * Parallel text arrays: slot i of every array describes one string, slots 0 to
	 * totalViewStrings-1 are live, and an expired slot is refilled by copying the last live slot
	 * into it.
	 */
	volatile String 							textStr[];
	volatile int[] 						textX; 
	volatile int[] 						textY;
	volatile byte[] 						textFont;
	volatile int[] 						textLinger;
	volatile int[] 						textTimer;
	volatile int[] 						textFGPen;
	volatile int[] 						textBGPen;
	/**
	 * Twelve precomputed colors per string; the fade frame, 0 to 10, picks the color used while
	 * brightening in or darkening out.
	 */
	volatile Color[][] 						textFadedColor;
	volatile int[] 						textFadeFrame;
	/**
	 * Per-string state bits: LOCK_ENA strings draw steadily, the others cycle through BRIGHTEN_IN,
	 * TIMEOUT_WAIT and DARKEN_OUT and then EXPIRE; CONSOLE_STR sends the drawing to the console
	 * held in textOrigin.
	 */
	volatile int[] 						textFlag;			
	volatile int 							tmpTextFlag;
	volatile int[] 						textRestart;
	volatile int[] 						textWidth;
	volatile int[] 						textHeight;
	/**
	 * For CONSOLE_STR strings, the SuperBitmapConsole whose graphics the string is drawn into.
	 */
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
	/**
	 * Per-line speed stored by DBVectorDraw(), truncated to a byte.
	 */
	byte lineSpeed[];
	int lastExtConnectNumber;
	/**
	 * External connection count shown as the E number in the title bar.
	 */
	volatile int currentExtConnectNumber;
	int lastInConnectNumber;
	/**
	 * Connection count shown as the C number in the title bar.
	 */
	int currentInConnectNumber;
	/**
	 * Port node taken from the STDInputHandler constructor's handler when none is set.
	 */
	volatile PortNode currentPortNode;
	InetAddress externalHost;
	MakeConnection makeConnection;
	Connection connection;
	/**
	 * Target sizes for the full-view copy, indexed by sizeIndex: entry 0 is the view's own width
	 * and height, the other entries fixed smaller sizes.
	 */
	int[] scaledX;
	int[] scaledY;
	int viewXOffset;
	int viewYOffset;
	volatile int viewNumber;
	/**
	 * Counter handed out by getViewNumber(), which returns the old value and then increments it,
	 * so the first caller gets 0.
	 */
	static volatile int viewIndexBase=0;
	/**
	 * Set after the first exception is written to the log file, so later exceptions in the drawing
	 * code only print stack traces.
	 */
	public static boolean exceptionStore;
	/**
	 * Generator shared by all views and seeded from the clock; rand(seed, range) and sRand()
	 * reseed it for everyone.
	 */
	public static Random random = new Random((int)System.currentTimeMillis());
	/**
	 * Opened once per process by the first init() that finds it null.
	 */
	public static volatile ViewMemory viewMemory;
	/**
	 * Process id parsed by init() from ProcessID.getVM(); -1 until then.
	 */
	public static volatile int processID=-1;
	public static boolean serverNoRunEchoed=false;
	/**
	 * Log file name; init() or hyperViewOut() opens the file on first use, and destroy() clears
	 * the name.
	 */
	public static String hyperFileName = "HyperView.dat";
	public static String userHome;
	public static String userDir;
	public static String javaHome;
	public static char fileSeparator;
	public static String nullString;
	/**
	 * Shared log stream; every write goes through logLock.
	 */
	public static FileOutputStream fp;
	public static int screenResolution;
	/**
	 * Defaults of the current view; each init() replaces them, destroy() clears them, and
	 * getDefaultHost() copes with a null value.
	 */
	public static volatile HyperDefs defaults;
	/**
	 * Set by the first init() that finds it null and cleared by stop(); static helpers such as
	 * anyKey() use it.
	 */
	public static volatile HyperView currentView;
	/**
	 * Shared mouse and keyboard handlers; start() rebinds an existing instance to the starting
	 * view.
	 */
	public static volatile HyperMouse mouse;
	public static volatile HyperKeyboard keyboard;
	/**
	 * Set to the defaults of the latest init(); getDefaultPort() creates it when it is still null.
	 */
	public static HyperDefs defaultBase;
	// remaining "Private" statics
	static int MAX_STACKDEPTH=15;
	/**
	 * Connection text drawn in the title bar and rebuilt each second from the external and
	 * internal counts; being static, all views share the last value written.
	 */
	static String connectionString="E0 : C0";
	static SimpleDateFormat dateSyntax = new SimpleDateFormat("s",Locale.getDefault());
	static final int defaultResolution=96;
	static final int INIT_FLAGS= 8390049;
	/**
	 * Default frame wait in milliseconds.
	 */
	static final int TICKS = 20;
	/**
	 * Monitor guarding frame building; init() sets it to the view itself, so synchronized(this)
	 * and wait or notify on this use the same lock.
	 */
	Object blitterLock;
	/**
	 * Guards the shared log stream; the first init() creates it, so the static logger needs init()
	 * to have run.
	 */
	static Object logLock;
	static int sRandomSeed=(int)System.currentTimeMillis();
	/**
	 * Shared clock in milliseconds, updated by run() and guru(); text, select and run-time timers
	 * compare against it.
	 */
	static volatile long now;
	/**
	 * Static list of views; run() treats the view whose link heads the list specially.
	 */
	static volatile HyperLinkedList viewList = new HyperLinkedList("ViewList");
	/**
	 * Command objects searched by doCommand(); init() fills it once with the default set.
	 */
	CLICommand commandBase[];
	SerialHandler serialPortHandler;
	FilePermission filePermission;

	HyperView(){
	}

	HyperView(HyperView tView){
	}

	/**
	 * Uses the handler's port node only when this view has none yet.
	 */
	HyperView(STDInputHandler tSTDInputHandler){
		if(currentPortNode==null){
			currentPortNode=tSTDInputHandler.parentConnectionHandler.portNode;
		}
	}

	/**
	 * Sets up the view. A call after initialized is already true only renews blitterLock and
	 * guruLock. Arrays and defaults come first, then images and the menu when there is no screen
	 * image yet, then viewMemory; initialized is set last so that start(), which waits on it,
	 * finds a complete view.
	 */
	@Override
	public void init(){
		System.out.println("INIT");
		// Set before the early return so that every call leaves the lock on this view.
		blitterLock = this;
		guruLock = new Object();
		if (initialized){
			return;
		}
		// Assigns the static process id; a non-numeric value makes parseInt throw
		// NumberFormatException out of init().
		this.processID=Integer.parseInt(ProcessID.getVM());
		System.out.println("VIEW: viewNumber = "+viewNumber+" process ID = "+processID);
		destroyed = false;
		getStringList = new GetString[MAX_GETSTRINGS];
		lastCommand="";
		nullString="";
		commandString="";
		debugStr="";
		// Union of the bounds of every configuration on every screen; for two 1920 by 1080 screens
		// side by side it becomes 0,0 with size 3840 by 1080.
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
				virtualBounds = virtualBounds.union(graphicsConfiguration[i].getBounds());
			}
		}
		// Fonts must be opened before messageFont is taken from FontBase.
		FontBase.open();
		fGPen=Palette.WHITE;
		bGPen=Palette.BLACK;
		messageFont=FontBase.f2;
		if(logLock==null){
			logLock = new Object();
		}
		drawMode=256;
		curGem=0;
		flags=INIT_FLAGS;
		// Keeps only bit 8 of the earlier flags2 value, then adds blit optimization.
		flags2&=8;
		flags2|=USE_BLIT_OPTMIZE;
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
		// Every text array gets MAX_STRINGS slots so that one index addresses a whole string.
		textStr=new String[MAX_STRINGS];
		textX=new int[MAX_STRINGS];
		textY=new int[MAX_STRINGS];
		textFont=new byte[MAX_STRINGS];
		textLinger=new int[MAX_STRINGS];
		textTimer=new int[MAX_STRINGS];
		textFGPen=new int[MAX_STRINGS];
		textBGPen=new int[MAX_STRINGS];
		textFadedColor=new Color[MAX_STRINGS][12];
		textFadeFrame=new int[MAX_STRINGS];
		textFlag = new int[MAX_STRINGS];
		tmpTextFlag = 0;
		textRestart = new int[MAX_STRINGS];
		textWidth=new int[MAX_STRINGS];
		textHeight=new int[MAX_STRINGS];
		textOrigin=new Object[MAX_STRINGS];
		LineNums=0;
		// Lines start with 512 slots; addLine() grows the arrays, while draw() and DBVectorDraw()
		// write at totalLines without growing them.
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
		if(currentView==null){
			currentView=this;
		}
		// Filled only once per view, so later init() calls keep the same 24 command objects.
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
		// Loads the default palette; color shares Palette.color, so changes from setRGB() and
		// loadRGB() show under both names.
		Palette.getDefault();		 // Initialization of colors
		color=Palette.color;
		totalColors=color.length;
		// New defaults on every init; a serverEnable value of "true" sets memoryFlags bit 2 so the
		// first run() pass opens PortInfo.
		defaults= new HyperDefs(this);
		defaultBase=defaults;
		if(defaults.serverEnable.value.equals("true")){
			memoryFlags|= 2;
		}
		// Counts failures of the width, height or depth parameters, then serves again as the menu
		// loop index.
		int hvZ=0;
		if(viewLink==null){
			viewLink = new HyperViewLink(this);
		}
		// Cached system properties; the jar-copy helpers build their paths under java.home and
		// user.dir from them.
		fileSeparator=System.getProperty("file.separator").charAt(0);
		javaHome=System.getProperty("java.home");
		userDir=System.getProperty("user.dir");
		System.out.println("USER DIR "+userDir);
		userHome=System.getProperty("user.home");
		// On failure the address stays null and init continues.
		try{
			mainLocalServerAddress=InetAddress.getLocalHost();
		}catch(UnknownHostException uk){
			uk.printStackTrace();
		}
		// getParameter can throw outside a browser context; any exception here only prints and
		// keeps the values set so far.
		try{
			privateKey=getParameter("@D98H8FG555");
			if(privateKey==null){privateKey="0";}
			userName=this.getParameter("@D98555H8FG");
			if(userName==null){userName=defaults.userName.value;
			}else{
				defaults.userName.value=userName;
			}
			publicKey=this.getParameter("@555D5558FG");
		}catch(Exception ex1){System.out.println("HV: Server init "+ex1.toString());}
		// A missing parameter makes Integer.valueOf(null) throw, and the catch uses 640; a value
		// such as 2000 falls outside 1 to 1024 and also becomes 640.
		try{
			width=Integer.valueOf(this.getParameter("APPLET_WIDTH")).intValue();
			System.out.println("try "+width);
			if(width<1 || width>1024){width=640;}
		}catch(Exception e1){hvZ++;width=640;}
		// Same rule for height, with the range 1 to 1500 and the fallback 480.
		try{
			height=Integer.valueOf(this.getParameter("APPLET_HEIGHT")).intValue();
			System.out.println("try "+height);
			if(height<1 || height>1500){height=480;}
		}catch(Exception e1){hvZ++;height=480;}
		// Slot 0 carries the real view size; for a 640 by 480 view the slots are 640x480, 465x240,
		// 320x160, 155x80 and 62x32.
		int[] xsx={width,465,320,155,62};
		int[] xsy={height,240,160,80,32};
		// A width of 640 gives 0, 900 gives 1 and 1024 gives 2.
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
			if(depth<1){this.depth=Integer.MAX_VALUE;}
		}catch(Exception e1){this.depth=20000;hvZ++;}
		totalConsoles=0;
		totalGads=0;
		totalGobs=0;
		// Taken before the view is shown, so it may be null until the component is displayable.
		g=getGraphics();
		if(this.verticalScrollEnable){
		}
		if(this.horizontalScrollEnable){
		}
		this.setVisible(true);
		curDate=new Date(System.currentTimeMillis());
		// Clock pattern; curTime() just below replaces the formatter and leaves it on a
		// two-digit-year pattern.
		dateSyntax.applyPattern("EEE MMM dd HH:mm:ss yyyy");
		setBackground(Color.black);
		try{
			// The log file is created in the working directory once per process.
			if (fp==null){
				fp = new FileOutputStream(HyperView.hyperFileName);
			}
		}catch(IOException i){
			i.printStackTrace();
		}
		curTime();
		gob=new Gob[MAX_GOBS];
		gads=new Gadget[MAX_GADGETS];
		menuOpts=DEFAULT_MENU_STRINGS;
		connectGem=new Image[3];	 // red, amber and green connection gems
		runInfo=new RunInfo(this);
		curRun= Runtime.getRuntime();
		GobSwapBuffer1=new Gob[MAX_GOBS];
		GobSwapBuffer2=new Gob[MAX_GOBS];
		GobSwapBuffer3=new Gob[MAX_GOBS];
		gob=new Gob[MAX_GOBS];
		gads=new Gadget[MAX_GADGETS];
		// All timers start from the same instant.
		long currentTimeMillis=System.currentTimeMillis();
		secondTimerMillis=currentTimeMillis;
		sysCurMillis=currentTimeMillis;
		sysInitMillis=currentTimeMillis;
		// Zeroes all counts, which empties the gob, gadget, text and line lists.
		resetTotals();
		fileDemon = new HyperFileDemon(this);
		// Runs only while there is no screen image. stop() clears initialized but not screenImage,
		// so a later init() skips image loading, menu creation and the browser resource copies.
		if(screenImage==null){
			if(defaults==null){defaults= new HyperDefs(this);}
			frame=getParentFrame();
			// The address is resolved only to report a bad listen host; a null result pops a
			// message.
			InetAddress a = resolveServerAddress();
			if(a==null){
				new HyperPop(this," Invalid external host "+a);
			}
			// A small blank image is created so its Graphics can serve as the drawImage target
			// while the real icon loads into the field.
			mainFileFolderImage=createImage(18,14);
			try{mainFileFolderGraphics=mainFileFolderImage.getGraphics();}catch(Exception e){}
			try{
				if ((ioFlags & IMAGE_FROM_JAR_ENA) != 0){
					mainFileFolderImage = getImageFromJar("folder_icon.gif");
				}else{
					URL tURL = new URL(getCodeBase(), "folder_icon.gif");
					mainFileFolderImage = getAppletContext().getImage(tURL);
					if(mainFileFolderImage==null){System.out.println("mainFileFolderImage == null");System.exit(0);}
				}
			}catch(Exception any){ any.printStackTrace();
			}  
			// wait until the image has been fully drawn
			while(!mainFileFolderGraphics.drawImage(mainFileFolderImage, 0, 0, this)
				&& (checkImage(mainFileFolderImage, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0){
				// The Graphics still belongs to the 18x14 buffer created above, while the field
				// now holds the loaded image. drawImage returns false until that image is fully
				// loaded, so this polls every 100 ms until the image loads or fails to load.
				// createImage returns null when the applet is not displayable; then the Graphics
				// stays null and this loop throws.
				delay(100);
			}  
			// Same load-and-wait pattern for the document icon, drawn into a 13 by 16 buffer.
			mainTextFileImage=createImage(13,16);
			try{mainTextFileFolderGraphics=mainTextFileImage.getGraphics();}catch(Exception e){}
			try{
				if ((ioFlags & IMAGE_FROM_JAR_ENA) != 0){
					mainTextFileImage = getImageFromJar("document_icon.gif");
				}else{
					mainTextFileImage = getAppletContext().getImage(new URL(getCodeBase(), "document_icon.gif"));
				} 
			}catch(Exception e){}
			while(!mainTextFileFolderGraphics.drawImage(mainTextFileImage, 0, 0, this)
				&& (checkImage(mainTextFileImage, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0){
				delay(100);
			}        
			toolkit=Toolkit.getDefaultToolkit();
			HyperView.screenResolution=toolkit.getScreenResolution();
			// Same pattern for sbar.gif, drawn into a 320 by 120 buffer.
			mainComponentImage=createImage(320,120);
			try{mainComponentGraphics=mainComponentImage.getGraphics();}catch(Exception e){}
			try{
				if ((ioFlags & IMAGE_FROM_JAR_ENA) != 0){
					mainComponentImage=getImageFromJar("sbar.gif");
				}else{
					mainComponentImage=getAppletContext().getImage(new URL(getCodeBase(), "sbar.gif"));
				}
			}catch(Exception e){}
			while(!mainComponentGraphics.drawImage(mainComponentImage, 0, 0, this)
				&& (checkImage(mainComponentImage, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0){
				delay(100);
			}
			// Frame buffer matching the view size; createImage returns null when the applet is not
			// displayable, and getGraphics then throws.
			screenImage=createImage(width,height);
			screenGraphics=screenImage.getGraphics();
			// Each gem first gets a blank 49 by 11 image, which the loaded image then replaces.
			try{
				if ((ioFlags & IMAGE_FROM_JAR_ENA) != 0){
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
			// Menu slot 0 connects, slot 3 opens a new CLI and slot 4 disconnects; the remaining
			// slots up to MAX_MENU_ITEMS-1 hold plain Dispatch objects numbered with setID.
			if(menuBase==null){
				menuOpts=DEFAULT_MENU_STRINGS;
				menuBase=new HyperMenu(this, " HyperMenu() ", menuOpts,0);
				flags|=MENU_ENA;
				if(makeConnection==null){
					// parseInt throws NumberFormatException for a non-numeric listenPort value,
					// and nothing in init() catches it.
					makeConnection =new MakeConnection(this, defaults.listenHost.value,Integer.parseInt(defaults.listenPort.value));}
				menuBase.menuDispatch[0]=makeConnection;
				for(hvZ=1;hvZ<MAX_MENU_ITEMS;hvZ++){
					if(hvZ==3){
						menuBase.menuDispatch[hvZ]=new DispatchNewCLI(this);
					}else{
						menuBase.menuDispatch[hvZ]=new Dispatch(this,4096);
					}
					menuBase.menuDispatch[hvZ].setID(hvZ);
				}
				if(disconnect==null){ disconnect=new Disconnect(this, makeConnection); }
				menuBase.menuDispatch[4]=disconnect;
			}
			// run() brings this window to the front on its first entry.
			window= new Window(frame);
			// SERIALPORT
			this.serialEnabled=true;
			this.serialPropsLoaded=false;
			this.serialJarLoaded=false;
			this.serialDLLLoaded=false;
			filePermission= new FilePermission("<<ALL FILES>>","read,write");
			System.out.println(">>"+filePermission.getActions());
			// Outside a HyperFrame, images come from the jar, and the serial properties, jar and
			// native library are copied into the Java installation; each copy sets its loaded flag
			// only when it succeeds.
			if(!(frame instanceof HyperFrame)){
				System.out.println("VIEW: inBrowser = true");
				this.inBrowser=true;
				this.ioFlags|=IMAGE_FROM_JAR_ENA;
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
		// viewMemory is static and opened once per process; a second open would end the process.
		if(viewMemory==null){viewMemory=ViewMemory.open(this);}
		// run() drives all rendering, so system repaint requests are ignored.
		setIgnoreRepaint(true);
		waitTime=TICKS;
		// Set last; start() polls this flag before it starts any thread.
		initialized=true;
	}



   /**
    * Loads a named image from the jar or from the code base, depending on IMAGE_FROM_JAR_ENA; any
    * exception prints and returns null.
    */
   public Image getImage(String tImageName)
   {

      try
      {
         Image tImage;
         // 0x20: images are read from the jar
         if ((ioFlags & IMAGE_FROM_JAR_ENA) != 0)
         {
            tImage = getImageFromJar(tImageName);
         } else
         {
            URL tURL = new URL(getCodeBase(), tImageName);
            tImage = getAppletContext().getImage(tURL);
            if (mainFileFolderImage == null)
            {
               System.out.println("mainFileFolderImage == null");
               System.exit(0);
            }
         }
         return tImage;
      } catch (Exception any)
      {
         any.printStackTrace();
         return null;
      }
   }
   

   /**
    * Creates defaultBase from the current view when needed, prints the port's string form and
    * returns the listenPort entry's value0.
    */
   public static int getDefaultPort()
   {
      if (defaultBase == null)
           defaultBase = new HyperDefs(getCurView());
      System.out.println("PCP: default string " + defaultBase.listenPort.value);
      return defaultBase.listenPort.value0;
   }

   
   /**
    * Reads the listen host from defaults; when defaults is null, as before init() or after
    * destroy(), the NullPointerException falls back to a HyperPreferences entry whose default is
    * 127.0.0.1.
    */
   public static String getDefaultHost()
   {
     String tString;
     try
     {
          tString = defaults.listenHost.value;
     } catch (NullPointerException npe)
     {
        HyperPreferences tPreferences = new HyperPreferences("listen_host", "127.0.0.1");
        tString = tPreferences.value;
     }
     return tString;
  }


   /**
    * Forwards wheel events to the keyboard focus only when it has GAD_MOUSE_WHEEL_ENA, holding the
    * keyboard lock; notifyAll wakes threads waiting on the keyboard, such as anyKey().
    */
   @Override
   public void mouseWheelMoved(MouseWheelEvent e)
     {
       synchronized (keyboard)
       {
         Gadget gd = keyboard.focus;

         // only gadgets flagged for mouse wheel input get the event
         if (((gd != null) && ((gd.gadFlags2 & GAD_MOUSE_WHEEL_ENA) != 0 ) ) )
            gd.mouseWheelMoved(e);

        keyboard.notifyAll();
      }
    }


    /**
     * Resolves defaults.listenHost: a dotted quad of four parts of 1 to 3 digits is turned into
     * bytes directly, with no name lookup, and anything else goes through InetAddress.getByName.
     * Returns null when the lookup fails.
     */
    InetAddress resolveServerAddress()
    {
    		InetAddress inetAddress = null;
    		byte[] tByte = new byte[4];
    		// parse IP address string
    		int count,tInt;
    		String tString;
    		String listenHostString = HyperView.defaults.listenHost.value;
    		StringTokenizer st;
         st = new StringTokenizer(listenHostString,".");
         if (st.countTokens() ==4 && listenHostString.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
         {
          	count =0;
          	tInt = 0;
          	while (st.hasMoreTokens())
          	{
          		tString = st.nextToken();
          		tInt = Integer.parseInt(tString);
          		tByte[count] = (byte) (tInt & 0xff);
          		count++;
          	}
          	try
          	{
          		inetAddress = InetAddress.getByAddress(tByte);
          	} catch (UnknownHostException ie)
          	{
          		try
          		{
          			inetAddress = InetAddress.getByName(listenHostString);
           		} catch (Exception any)
          		{
                     any.printStackTrace();
          		}
          	}
       } else
       {
          try
       	  {
       			inetAddress = InetAddress.getByName(listenHostString);
       	  } catch (Exception any)
       	  {
                 any.printStackTrace();
          	  }
       }
    		return inetAddress;
    }


   /**
    * Waits for init() to finish, then starts the workers and registers each with NetXec; NetXec
    * comes first because every later thread is added to it with addThread.
    */
   @Override
   public void start()
   {
      int hvZ = 0;
      // wait until the view has been initialized
      while (!initialized)
         delay(100);
      runInfo.runState = 5;
      if (this.hyperExec == null)
         this.hyperExec = new NetXec(this);
      this.hyperExec.start();
      netXecTaskNum = this.hyperExec.addThread(this.hyperExec.task, this.hyperExec.runInfo);
      // Forces the gem to be drawn on the first title update.
      if ((flags & TITLEBAR_ENA) != 0)
         flags |= GEM_REFRESH;

      // Keyboard and mouse are static and shared by views. An existing instance is rebound to this
      // view rather than replaced; stop() leaves the keyboard thread running, so it is started once.
      if (keyboard == null)
      {
         keyboard = new HyperKeyboard(this);
         keyboard.start();
      }
      else
         keyboard.setView(this);
      keyBoardTaskNum = this.hyperExec.addThread(keyboard.task, keyboard.runInfo);

      // The mouse handler is rebound and started on every start(), unlike the keyboard.
      if (mouse == null)
         mouse = new HyperMouse(this);
      else
         mouse.setView(this);
      mouse.start();
      mouseTaskNum = this.hyperExec.addThread(mouse.task, mouse.runInfo);

      // CM is created once per view and initialized again on each start.
      if (CM == null)
         CM = new CollisionManager(this);
      CM.initialize();
      collisionTaskNum = this.hyperExec.addThread(CollisionManager.task, CM.runInfo);

      // stop() clears hvTask, so each start after a stop makes a new thread; start() must not run
      // twice without a stop in between, because Thread.start() throws for a thread that was
      // already started.
      if (hvTask == null)
      {
         hvTask = new Thread(this);
         hvTask.setName("HyperView(V2.972." + iteration + ")");
      }
      hvTask.start();
      hyperViewTaskNum = this.hyperExec.addThread(hvTask, runInfo);
      // frame must be non-null here; getParentFrame() returns null when there is no Frame
      // ancestor.
      frame.addMouseWheelListener(this);
      try
      {
         if (inBrowser)
            AWTEventManager.activate(this);
      } catch (Exception any)
      {
         any.printStackTrace();
      }
      // Registered last, after all threads are running; stop() unregisters the view first.
      ViewMemory.addLocalView(this);
   }


   /**
    * Unregisters the view, then tears it down only when runInfo is not already in one of its two
    * stop states; a null runInfo, as after destroy(), ends the call right after unregistering.
    */
   @Override
   public void stop()
   {
      ViewMemory.removeLocalView(this);
      int tState;
      try
      {
         tState = runInfo.runState;
      } catch (NullPointerException npex)
      {
         return;
      }
      // 6: stopping, 8: stopped
      if (tState != 6 && tState != 8)
      {
         runInfo.runState = 6;
         // Undoes the wheel listener and, in a browser, the AWTEventManager activation made by
         // start().
         frame.removeMouseWheelListener(this);
         if (inBrowser)
         {
            System.out.println("DEACTIVATING");
            AWTEventManager.deactivate(this);
         }
         hvTask = null;
         // Clearing KEEP_RUNNING ends run()'s loop at its next check, which comes at the latest
         // one waitTime later.
         flags &= ~KEEP_RUNNING;
         // The static currentView is cleared even when another view had set it.
         currentView = null;
         // Removes all registered threads and clears the static NetXec base; hyperExec is dropped
         // too, so the next start() builds a new NetXec.
         if (this.hyperExec != null)
         {
            this.hyperExec.removeAllThreads();
            this.hyperExec.task = null;
            NetXec.netXecBase = null;
         }
         this.hyperExec = null;
         flags &= ~KEEP_RUNNING;
         // Clears the static CollisionManager.task and drops CM, so start() creates a new one.
         if (CM != null)
         {
            CollisionManager.task = null;
            CM = null;
         }
         // Stops the shared mouse handler under its lock and wakes its waiters; the next start()
         // starts it again.
         if (mouse != null)
         {
            synchronized (mouse)
            {
               mouse.stop();
               mouse.notifyAll();
            }
         }
         if ((flags2 & 8) == 0) {}
         // viewMemory stays open: it is one per process and init() does not open it again. The
         // view was removed from it at the top of stop().
         // Setting initialized to false makes a later start block until the view is initialized
         // again.
         runInfo.runState = 8;
         // runState 8 also releases the dispatch path in run() that polls for bit 8 after calling
         // stop().
         initialized = false;
      }
   }


   public void addView(HyperView aView)
   {
   }


   /**
    * Blocks until the view thread ends; hvTask is null after stop(), and then this throws
    * NullPointerException.
    */
   public void join() throws InterruptedException
   {
        hvTask.join();
   }


   /**
    * Prints, for four frame states, whether the frame's toolkit supports them.
    */
   public void checkWM()
   {
        Toolkit toolkit = frame.getToolkit();
        if (!toolkit.isFrameStateSupported(java.awt.Frame.ICONIFIED))
        {
            System.out.println("Your window manager doesn't support ICONIFIED.");
        } else
        {
           System.out.println("Your window manager supports ICONIFIED.");
        }
        if (!toolkit.isFrameStateSupported(java.awt.Frame.MAXIMIZED_VERT))
        {
           System.out.println("Your window manager doesn't support MAXIMIZED_VERT.");
        } else
        {
           System.out.println("Your window manager supports MAXIMIZED_VERT.");
        }
        if (!toolkit.isFrameStateSupported(java.awt.Frame.MAXIMIZED_HORIZ))
        {
           System.out.println("Your window manager doesn't support MAXIMIZED_HORIZ.");
        } else
        {
           System.out.println("Your window manager supports MAXIMIZED_HORIZ.");
        }
        if (!toolkit.isFrameStateSupported(java.awt.Frame.MAXIMIZED_BOTH))
        {
           System.out.println("Your window manager doesn't support MAXIMIZED_BOTH.");
        } else
        {
           System.out.println("Your window manager supports MAXIMIZED_BOTH.");
        }

   }
	
	/**
	 * Main view loop: redraws the view and processes the events posted as flags until the view is terminated.
	 * @see Runnable#run()
	 */
	public void run() {

		// Per-frame scratch values are locals, so a nested run() started from runView() leaves the
		// outer call's values alone, although both share the instance fields.
		Image tImage=null;
		int totalSwapped = 0, totalSwapped2 = 0;
		int attachedIndex = 0, attachedCount = 0, swapIndex = 0, initialGadNum = 0;
		int runReportWait = 0;
		Gob currentGob = null,otherGob=null;
		
		Spline tmpSpline = null;
		int moveIndex = 0;
		int spare1 = 0;
		int dX=0, dY=0, dZ=0, spare3 = 0;
		int currentSplineABSDelta = 0;
		int	currentSplineTargetX = 0, currentSplineTargetY = 0, currentSplineTargetZ = 0,
			currentSplineIndex = 0, currentSplineFlags = 0,currentGobFlags=0,currentAnimGobClip=0;
		int  currentGobWidth=0,currentGobHeight=0,currentGobX=0,currentGobY=0,currentGobZ=0,
			currentGobXPlusWidth=0,currentGobYPlusHeight=0,currentClipXOffset=0,currentClipXOffsetPlusWidth;
		int  currentAttachedGobTotal = 0,currentAttachedGobIndex = 0;
		int  currentGadWidth=0,currentGadHeight=0,currentGadX=0,currentGadY=0,currentGadZ=0,
			   clipWidth=0,currentGobX2=0,currentGobY2=0,clipXOffset=0,currentClipX2=0;
		
		int lastViewString = 0, index = 0;

		// Kept only for the RUNSTACK_TIMER log line.
		Thread viewControlThread = Thread.currentThread();
		Gob gobEntry = null;//current entry while rebuilding the gob list
		Gob unusedGobEntry = null;
		int hiWait = 0, lowWait = 0, equWait = 0;

		try {// Exception handler!
			dispatchedGad = null;// gadget that has a method request posted.
			// Dirty rectangle for the partial copy: the minimums start high and the maximums at 0
			// so the first gob sets them; they are reset after each partial copy.
			int smallestY = 9999999;
			int smallestX = 9999999;
			int largestY = 0;
			int largestX = 0;

			runInfo.runState = 9;
			// One-time setup for the outermost entry: a shutdown hook, bringing the window
			// forward, the serial checks and the single call to main().
			if (runStack == 0) {
				cTrap = new ControlCTrap(this);
				window.toFront();
				curRun.addShutdownHook(cTrap);
				
				try {
					// Bits set since init(), such as MENU_ENA from the menu setup, survive only if
					// INIT_FLAGS contains them.
					flags = INIT_FLAGS;
					if (!mainCalled) {
						mainCalled = true;
						serialEnabled =true;
						//Pop up a message for each serial component that is not loaded and disable the serial port.
						if (!(frame instanceof HyperFrame)) {//Only checked when the frame is not a HyperFrame.
							if (!serialDLLLoaded) {
								new HyperPop(" Serial dll not loaded ");
								serialEnabled =false;
							}
							if (!serialJarLoaded) {
								new HyperPop("Serial jar not loaded");
								serialEnabled =false;
							}
							if (!serialPropsLoaded) {
								new HyperPop("Serial properties not loaded");
								serialEnabled =false;
							}
						}
						
						// main() runs before runStack is raised, so a runView() call made inside
						// main() enters run() with runStack still 0, repeats the hook setup
						// (mainCalled skips main()) and then runs at depth 1, where the
						// nested-exit checks below do not apply.
						if (!main()) System.out.println("Fatal error in ViewMain.main()");
						// Falls back to a plain generated background when main() set none.
						if (backImage == null) setBackImage(null);
					}
				} catch (Exception any) {
					any.printStackTrace();
				}
			}

			// Raised after the setup so that nested entries see a depth of 2 or more.
			runStack++;

			// The whole frame loop holds blitterLock and releases it only inside wait(waitTime);
			// that is when text3D(), addStr(DBText[]), threadSafeAddGadget() and
			// restoreRectangle() get the lock.
			synchronized (blitterLock) {// Start of the thread sync block.

				while ((flags & KEEP_RUNNING) != 0) {// Enter the control loop.

					// Opens PortInfo once per request: bit 2 is cleared as soon as it is acted on,
					// and nothing happens while flags2 bit 8 is set.
					if ((memoryFlags & 2) != 0 
							&&
							(flags2 & 8) == 0 
							) {System.out.println("VIEW: *** opening PortInfo"); memoryFlags &= ~2; PortInfo.open(this); HyperExternalConnectionHandler.getExternalHandler();externalConnectionList = HyperExternalConnectionHandler.externalConnectionList;}
					
					try {
						
						runInfo.runState = 9;// mark the processor state as running
				
						// Cleared every frame and set again by any draw that reports an incomplete
						// image.
						flags &= ~IMAGE_LOADING;

						// A change of display size forces the background to be drawn again.
						if (lastSize != sizeIndex && (flags & BACKGROUND_ENA) != 0) {
							flags |= BACKGROUND_LOADING | IMAGE_LOADING;
						} // Set the refresh screen flag considering size change.

						if ((flags & BACKGROUND_ENA) != 0) {

		
							// Stretched backgrounds are scaled to the view on every frame; while
							// the image is still loading the frame is blacked out instead.
							if ((flags2 & BACKGROUND_STRETCH) != 0) {
								
								if (!screenGraphics
										.drawImage(backImage, 0, 0,
												width, height,
												this)) {// Draw the back image.
									flags |= BACKGROUND_LOADING | IMAGE_LOADING;
									screenGraphics.setColor(Color.black);
									screenGraphics.fillRect(0, 0, width, height);
								} else flags &= ~BACKGROUND_LOADING;
							}
							
							else {
								
								// When the image is smaller than the view, the frame is cleared to
								// black and the image redrawn every frame, so uncovered areas do
								// not keep old pixels.
								if ((flags2 & BACKGROUND_UNDERLAP) != 0) {//if the image does not cover the view
									screenGraphics.setColor(Color.black);
									screenGraphics.fillRect(0, 0, width, height);
									flags |= BACKGROUND_LOADING;
								}
								
								// An unstretched image is drawn whole only while
								// BACKGROUND_LOADING is set; on other frames only the gob
								// rectangles are restored below.
								if (  (flags & BACKGROUND_LOADING) != 0) {

									if (!screenGraphics
											.drawImage(backImage, 0, 0,
													this)) {// Draw the back image.
										flags |= BACKGROUND_LOADING | IMAGE_LOADING;
										if ((flags2 & BACKGROUND_UNDERLAP) != 0) {
											screenGraphics.setColor(Color.black);
											screenGraphics.fillRect(0, 0, width, height);
										}
	
									} else {
										// Underlap is decided from the loaded size: a 320 by 240
										// image in a 640 by 480 view sets it.
										flags2 &= ~BACKGROUND_UNDERLAP;
										if( backImage.getWidth(this)<width ||  backImage.getHeight(this)<height) flags2 |= BACKGROUND_UNDERLAP;
										
										flags &= ~BACKGROUND_LOADING;
									}
								}
							}
						} else {
							// Without a background image the frame is filled with the background
							// pen, and the foreground pen is left selected.
							screenGraphics.setColor(Palette.color[bGPen]);
							screenGraphics.fillRect(0, 0, width, height);
							screenGraphics.setColor(Palette.color[fGPen]);
							
						}

						if ((flags & GOB_ENA) != 0) {
							
							// Restore pass, from the top gob down: the background is copied over
							// each gob's current rectangle and over each recorded move rectangle,
							// growing the dirty rectangle, so moved gobs leave no trails.
							// SKIP_RESTORE skips exactly one frame of this.
							if ((flags & SKIP_RESTORE) == 0) {
								
								for (index = totalGobs - 1; index > -1; index--) {
									currentGob = gob[index];
									currentGobFlags = currentGob.gobFlags;
									currentGobWidth = currentGob.width;
									currentGobHeight = currentGob.height;
									currentGobX = currentGob.x;
									currentGobY = currentGob.y;
									currentGobXPlusWidth = currentGobX + currentGobWidth;
									currentGobYPlusHeight = currentGobY + currentGobHeight;

									if ((currentGob.gobFlags & GOB_ONGOB) == 0) {
		
										screenGraphics.drawImage(backImage,
											currentGobX,
											currentGobY,
											currentGobXPlusWidth,
											currentGobYPlusHeight,
											currentGobX,
											currentGobY,
											currentGobXPlusWidth,
											currentGobYPlusHeight, this);
	
										if (currentGob.moveNum > -1) {
											moveIndex = currentGob.moveNum;
	
											// At most 25 recorded rectangles, indices 0 to 24, are
											// restored; a larger count is logged and dropped
											// without restoring anything.
											if (moveIndex > 24) {
												hyperViewOut("Redraw buffer overflow tint >24 "
														+ moveIndex);
												currentGob.moveNum = -1;
											} else

												for (; moveIndex > -1; moveIndex--) {
	
													if (smallestX > currentGob.mX[moveIndex]) smallestX = currentGob.mX[moveIndex];
													if (smallestY > currentGob.mY[moveIndex]) smallestY = currentGob.mY[moveIndex];
													if (largestX < currentGob.mX2[moveIndex]) largestX = currentGob.mX2[moveIndex];
													if (largestY < currentGob.mY2[moveIndex]) largestY = currentGob.mY2[moveIndex];
	
													screenGraphics.drawImage(backImage,
														currentGob.mX[moveIndex],
														currentGob.mY[moveIndex],
														currentGob.mX2[moveIndex],
														currentGob.mY2[moveIndex],
														currentGob.mX[moveIndex],
														currentGob.mY[moveIndex],
														currentGob.mX2[moveIndex],
														currentGob.mY2[moveIndex],this);												
												}												
											// -1 marks the move record as consumed.
											currentGob.moveNum = -1;
										}
									}
								}
							} else {
								flags &= ~SKIP_RESTORE;
							}
						}

						// /////////////////////////////////////////////////////////////////////////////////////////
						////Text cursor blinker/////////////////////////////////////////////////////////////////////
						// ////////////////////////////////////////////////////////////////////////////////////////
						try {

							// The focus is tested outside the lock for speed and again inside it
							// because the keyboard thread may clear it in between; a
							// NullPointerException from a late change is ignored.
							if (keyboard.focus != null) synchronized (keyboard) {			
									if (keyboard.focus != null && (keyboard.focus.gadFlags & GAD_DRAW_CURSOR) != 0) {
										keyboard.focus.drawCursor();
									}
									keyboard.notifyAll();
							}


						} catch (NullPointerException nullInTheGoodOl) {
						} catch (Exception screwup) {screwup.printStackTrace();ioFlags |= HYPERVIEW_EXCEPTION;}

						
						// With waitTime 20 the title updates once more than 979 ms have passed, so
						// about once a second at frame granularity; GEM_UPDATE_OVERRIDE, set by
						// setTitle(), forces an update on the next frame.
						secondTimer = now - secondTimerMillis;

						if (secondTimer > 999 - waitTime || (flags2 & GEM_UPDATE_OVERRIDE) != 0) {
							
							secondTimerMillis = now;
							if ((flags & TITLEBAR_ENA) != 0 || (flags2 & GEM_UPDATE_OVERRIDE)!=0) {
								
								/////////////////
								// Title bar;
								flags2 &= ~GEM_UPDATE_OVERRIDE;
								// Redrawing the gem first restores the whole title bar from its
								// clean copy, then polls every 100 ms until the gem image has been
								// drawn completely.
								if ((flags & GEM_REFRESH) != 0) {//redraw the connection gem
									titleGraphics.drawImage(
										titleBltImage, 0, 0, this);
									while (!titleGraphics
											.drawImage(connectGem[curGem],
												42, 3, this))
										delay(100);
									flags &= ~GEM_REFRESH;
								}

								curDate.setTime(now);
								clock = dateSyntax.format(curDate);

								// Restores the clock area from the clean title copy before the new
								// time is drawn.
								try {// time is drawn here....
									titleGraphics.drawImage(titleBltImage,
										470, 2, 611, 12, 470, 2, 611, 12,
										this);// blit original.
								} catch (Exception any) {
									any.printStackTrace();
									ioFlags |= HYPERVIEW_EXCEPTION;
									if (titleBltImage == null) System.out.println("titleBltImage = null");
									if (titleGraphics == null) System.out.println("titleGraphics = null");
									any.printStackTrace();

								}

								if ((title.titleFlags & TITLEBAR_DRAWSTRING) != 0) {
									//Title string starts at 99; clock at 457; connection string at 45
									
									titleGraphics.setFont(title.titleFont);
									
									// For title "Main", view 1, runStack 1 and line string "L"
									// this gives "Main:1:1:L".
									titleStr = title.titleStr+":"+viewNumber+":"+runStack+":"+title.lineStr;
						
									titleGraphics.drawImage(titleBltImage,
											90, 0, 500, 15, 90, 0, 500, 15,
											this);
									
									// Each string is drawn twice, one pixel apart, first in color
									// 0 and then in color 1, giving a shadowed look.
									titleGraphics.setColor(color[0]);
									titleGraphics.setFont(title.clockFont);
									
									titleGraphics.drawString(clock, 458, 11);
									titleGraphics.setFont(title.titleFont);
									titleGraphics.drawString(titleStr, 99, 10);
									
									titleGraphics.setColor(color[1]);
									titleGraphics.setFont(title.clockFont);
									titleGraphics.drawString(clock, 457, 12);
									titleGraphics.setFont(title.titleFont);
									titleGraphics.drawString(titleStr, 100, 11);
				
									titleGraphics.setFont(FontBase.arial10);
									
									// For 2 external and 3 internal connections this reads "E2 :
									// C3", with "+" added when this is the current view.
									connectionString = ("E"
											+ currentExtConnectNumber + " : C" + currentInConnectNumber);//external : internal connection number
									//Use plus sign to mark the current view
									if (currentView == this) connectionString = connectionString + "+";
									
									titleGraphics.setColor(Palette.color[0]);
									titleGraphics.drawString(connectionString, 45,		11);
									titleGraphics.setColor(Palette.color[3]);
									titleGraphics.drawString(connectionString, 46,		12);


								} else {							
									// Without the title string flag only the clock is drawn,
									// further right, with the same one-pixel shadow.
									titleGraphics.setColor(color[0]);
									titleGraphics.drawString(clock, 485, 12);
									titleGraphics.setColor(color[1]);
									titleGraphics.drawString(clock, 484, 11);					
								}


								// ///////////////////////////////
							}
						}//Handle timed outputs such as the title bar; (Current time (each second)

						// A pending layer swap is consumed even when frontLockedGob blocks it.
						if ((flags & LAYER_SWAP_ENA) != 0) {
							if (frontLockedGob == null)	gadgetToFront(swapGad);
							flags &= ~LAYER_SWAP_ENA;
						} // Handle Lock.

 
						// Main pass in array order, so later gobs are drawn over earlier ones.
						for (index = 0; index < totalGobs; index++) {// FOR EACH GOB by its placement in the database
							
							currentGob = gob[index];

							
							// gobFlags2 bit 2 marks a gob for removal (remGob, remGad); seeing one
							// schedules compaction at the end of this frame.
							if ((currentGob.gobFlags2 & 2) != 0) listFlags |= LIST_REFRESH; 
						
						
							currentGobFlags = currentGob.gobFlags;//get current flags
								currentGobWidth = currentGob.width;
								currentGobHeight = currentGob.height;
								currentGobX = currentGob.x;
								currentGobY = currentGob.y;
								currentGobZ = currentGob.z;
		
							// Click and release events posted by other threads are delivered here,
							// on the view thread; their bits are cleared before the handler runs
							// so that it fires once.
							if(	(currentGobFlags & GOB_DO_ONCLICK) != 0) {//If the gob fires an event when clicked, call onClick
								currentGobFlags &= ~GOB_DO_ONCLICK;
								currentGob.gobFlags &= ~GOB_DO_ONCLICK;
								currentGob.onClick();
							}
							
							if(	(currentGob.gobFlags2 & GOB_DO_RELEASE) != 0) {//If the gob fires an event when released, call onRelease
								System.out.println("VIEW: calling release");
								currentGob.gobFlags2 &= ~GOB_DO_RELEASE;
								currentGob.onRelease();
							}
							
							// Spline motion: each frame moves the gob by the current segment's
							// step until it is within one step of the target on an axis, then
							// snaps and sets that axis bit; when the axis bits together make
							// ARRIVED, the next point becomes the target.
							if ((currentGobFlags & GOB_SPLINE_ENA) != 0) {							
								
								tmpSpline = currentGob.spline;
								currentSplineIndex = tmpSpline.curPoint;
								
								if ((tmpSpline.flags & PATH_LINE_ENA) != 0) {// Draw the spline path
									screenGraphics.setColor(tmpSpline.lineColor);
				
									// Only the segment from the current point to the next is drawn
									// each frame, and only while curPoint is below totalPoints.
									if (currentSplineIndex < tmpSpline.totalPoints) screenGraphics.drawLine(tmpSpline.x[currentSplineIndex],
										tmpSpline.y[currentSplineIndex],
										tmpSpline.x[currentSplineIndex + 1],
										tmpSpline.y[currentSplineIndex + 1]);
								}


								if ((tmpSpline.flags & SPLINE_ON) != 0) {// Move the gob along the spline.

										// With z-buffering the drawn size shrinks with depth:
										// width = widthBase * wSin / z + 1, so widthBase 64 with
										// wSin 1 gives 17 at z 4 and 9 at z 8. A negative z is
										// reset to 0 with the base size.
										if ((currentGobFlags & ZBUFFER_ENA) != 0) {//If z is to affect the size of the gob.
											if (currentGob.z < 0) {
												currentGob.z = 0;
												currentGob.height = currentGob.heightBase;
												currentGob.width = currentGob.widthBase;
											} else {
											currentGob.width = (int) (currentGob.widthBase * currentGob.wSin	/ currentGob.z + 1.0);
											if (currentGob.width < 1) currentGob.width = 2;
											currentGob.height = (int) (currentGob.heightBase * currentGob.hSin	/ currentGob.z + 1.0);
											if (currentGob.height < 2) currentGob.height = 2;}

											currentGobWidth = currentGob.width;
											currentGobHeight = currentGob.height;
										}
										currentSplineFlags = tmpSpline.flags;

										if ((currentSplineFlags & AT_TARGETX) == 0) {
											dX = tmpSpline.dX[currentSplineIndex];
											currentSplineABSDelta = Math.abs(dX);
											currentSplineTargetX = tmpSpline.targetX;
											
											// X step: at x 100 heading for 130 with dX 7, the gob
											// moves to 107, 114, 121 and 128; the remaining
											// distance 2 is within one step, so x snaps to 130 and
											// AT_TARGETX is set. A zero step snaps at once.
											if (Math.abs(currentGobX - currentSplineTargetX) > currentSplineABSDelta && dX != 0) {
												currentGob.x += dX;
												currentGob.x2 += dX;
												currentGobX += dX;
												
												// Positions outside the view are only logged.
												if (currentGobX > width) {
													hyperViewOut(currentGob.toString());
													System.out.println("gob out of view");
												} else {
													if (currentGobX < 0) System.out.println("- out of view");
												}
												if (currentGobX > width) {System.out.println("X Over flow; see HyperView.dat");hyperViewOut(currentGob.toString());}
												
											} else {
												currentGob.x = currentGobX = tmpSpline.targetX;
												currentGob.x2 = currentGobX + currentGob.width;
												tmpSpline.flags |= AT_TARGETX;

												currentSplineFlags |= AT_TARGETX;

											}
										}
										if ((currentSplineFlags & AT_TARGETY) == 0) {
											dY = tmpSpline.dY[currentSplineIndex];
											currentSplineABSDelta = Math.abs(dY);
											currentSplineTargetY = tmpSpline.targetY;

											// Y uses the same step test, but on arrival y is not
											// moved onto the target; a negative target is clamped
											// to 0 and AT_TARGETY is set.
											if (Math.abs(currentGob.y - tmpSpline.targetY) > currentSplineABSDelta && dY != 0) {
												currentGob.y += dY;
												currentGob.y2 += dY;
												currentGobY = currentGob.y;
												
											} else {
												if (tmpSpline.targetY < 0) tmpSpline.targetY = 0; //Keep the y target from going below zero.
												tmpSpline.flags |= AT_TARGETY;
												currentSplineFlags |= AT_TARGETY;

											}
										}
										
										// Z steps are doubled beyond depth 20 and divided by 8
										// below depth 7, keeping at least one unit: dZ 12 becomes
										// 24 at z 25 and 1 at z 5, and -4 becomes -1 at z 5.
										// Arrival is judged against the unscaled step, and z is
										// kept at 1 or more.
										if ((tmpSpline.flags & SP_ZBUFFER_ENA) != 0) {
											if ((currentSplineFlags & AT_TARGETZ) == 0) {
	
												currentGobZ = currentGob.z;
												dZ = tmpSpline.dZ[currentSplineIndex];
												currentSplineABSDelta = Math.abs(dZ);
												if (currentGobZ > 20) dZ <<= 1;
												if (currentGobZ < 7) {
													if(dZ<0) {dZ>>=3;if(dZ==0) dZ=-1;} else {dZ>>=3;if(dZ==0) dZ=1;}
												}
	
												currentSplineTargetZ = tmpSpline.targetZ;
	
												if (Math.abs(currentGobZ - currentSplineTargetZ) <= currentSplineABSDelta) {//Z is done
	
													currentGob.z = currentGobZ = tmpSpline.targetZ;
													tmpSpline.flags |= AT_TARGETZ;
													currentSplineFlags |= AT_TARGETZ;
	
												} else {
													currentGob.z += dZ;
													if (currentGob.z < 1) currentGob.z = 1;
												}
											}
										} else {
											// Without spline z-buffering, Z counts as reached so
											// that X and Y alone complete ARRIVED.
											tmpSpline.flags |= AT_TARGETZ;
											currentSplineFlags |= AT_TARGETZ;

										}

										// With 5 points the targets are points 1 to 4: the index
										// advances while it is below 3, and arriving at the end of
										// segment 3 runs the end logic.
										if ((currentSplineFlags & ARRIVED) == ARRIVED) {// Point is done:
																						// assign next
																						// point.
	
											if (currentSplineIndex < tmpSpline.totalPoints - 2) {
												tmpSpline.curPoint++;
												currentSplineIndex++;
												tmpSpline.targetX = tmpSpline.x[currentSplineIndex + 1];
												tmpSpline.targetY = tmpSpline.y[currentSplineIndex + 1];
												tmpSpline.targetZ = tmpSpline.z[currentSplineIndex + 1];
												tmpSpline.flags &= ~ARRIVED;
											} else {
												tmpSpline.flags &= ~ARRIVED;
												
												switch (tmpSpline.flags & END_LOGIC) {
												
													// The spline is dropped; the gob stays where it
													// stopped.
													case STOP_AT_END:
														currentGob.gobFlags &= ~GOB_SPLINE_ENA;
														currentGob.spline = null; // throw it away, won't see
														// it again.
														break;
	
													// Bounce switches between the forward (fX...) and
													// reverse (rX...) arrays according to SP_FORWARD,
													// and restarts at point 0 heading for point 1.
													case BOUNCE_AT_END:
														// reload all points, switching the direction of the path.
														tmpSpline.curPoint = 0;																		
														tmpSpline.flags &= ~ARRIVED;
														currentSplineFlags = tmpSpline.flags;
														//Switch to the forward arrays.
														if ((tmpSpline.flags & SP_FORWARD) == 0) {
															tmpSpline.flags |=  SP_FORWARD;
														tmpSpline.x = tmpSpline.fX;
														tmpSpline.y = tmpSpline.fY;
														tmpSpline.z = tmpSpline.fZ;
														tmpSpline.dX = tmpSpline.fDX;
														tmpSpline.dY = tmpSpline.fDY;
														tmpSpline.dZ = tmpSpline.fDZ;
														tmpSpline.targetX = tmpSpline.x[1];
														tmpSpline.targetY = tmpSpline.y[1];
														tmpSpline.targetZ = tmpSpline.z[1];}
														//Switch to the reverse arrays.
														else {
															tmpSpline.flags &= ~SP_FORWARD;
															tmpSpline.x = tmpSpline.rX;
															tmpSpline.y = tmpSpline.rY;
															tmpSpline.z = tmpSpline.rZ;															
															
															tmpSpline.dX = tmpSpline.rDX;
															tmpSpline.dY = tmpSpline.rDY;
															tmpSpline.dZ = tmpSpline.rDZ;
															tmpSpline.targetX = tmpSpline.x[1];
															tmpSpline.targetY = tmpSpline.y[1];
															tmpSpline.targetZ = tmpSpline.z[1];
														}
														tmpSpline.curPoint = 0;
														// For z-buffered gobs ARRIVED is cleared again;
														// otherwise only the X and Y bits are cleared,
														// leaving Z marked as reached.
														if ((currentGobFlags & ZBUFFER_ENA) != 0)
															tmpSpline.flags &= ~ARRIVED;
														else {
															tmpSpline.flags &= ~(AT_TARGETX | AT_TARGETY);
														}
														break;
	
													case COLLIDE_AT_END:
														break;
	
													// Wrap restarts on the current arrays at point 0
													// with AT_TARGETZ set.
													case WRAP_AT_END:
														tmpSpline.curPoint = 0;
														tmpSpline.targetX = tmpSpline.x[1];
														tmpSpline.targetY = tmpSpline.y[1];
														tmpSpline.targetZ = tmpSpline.z[1];
														tmpSpline.flags |= SP_FORWARD;
														tmpSpline.flags |= AT_TARGETZ;
	
														break;
	
													// Any other end mode drops the spline, as
													// STOP_AT_END does.
													default:
														currentGob.gobFlags &= ~GOB_SPLINE_ENA;
														currentGob.spline = null; // throw it away, won't see
														// it again.
													break;
												}											}
										}								
								}
																
								tmpSpline = null;
							}


							// Bit 0x200, which dumpGobFlags() names GOB_ON_DISPLAY, gates drawing,
							// the event check and the menu highlight for this gob.
							if ((currentGobFlags & 0x200) != 0) {// Draw all Gobs///////////////////////////////////////////////////////////////////////////
		
								// Animated gobs hold their frames side by side in one strip: frame
								// n is copied from x = n * clipWidth, so with clipWidth 32 frame 3
								// comes from x 96 to 128. The frame index advances once per frame
								// and wraps to 0 at totalClips.
								if ((currentGobFlags & ANIMATE_GOB) == ANIMATE_GOB) {
								
									try {
										this.tmpAnimGob =(AnimGob) currentGob;
										
										clipWidth = this.tmpAnimGob.clipWidth;
										currentAnimGobClip = this.tmpAnimGob.curClip;
										
										currentAnimGobClip++;
	
										if (currentAnimGobClip >= this.tmpAnimGob.totalClips) {
											this.tmpAnimGob.curClip =(currentAnimGobClip = 0);
										} else this.tmpAnimGob.curClip = currentAnimGobClip;
	
										
										currentGobXPlusWidth = currentGobX + currentGobWidth;
										currentGobYPlusHeight = currentGobY + currentGobHeight;
										currentClipXOffset = currentAnimGobClip * clipWidth;
										currentClipXOffsetPlusWidth = currentClipXOffset + clipWidth;
										
										// Gobs hosted on another gob and gobs marked for removal
										// are not drawn; a complete draw lets a collision gob
										// build its scan line once.
										if ((currentGob.gobFlags & GOB_ONGOB) == 0 && (currentGob.gobFlags2 & 2) == 0) {
											
											if (!screenGraphics.drawImage(this.tmpAnimGob.bltImage,
												currentGobX,
												currentGobY,
												currentGobXPlusWidth,
												currentGobYPlusHeight,
												currentClipXOffset,
												0, // clip left image line.
												currentClipXOffsetPlusWidth,// right image line
												this.tmpAnimGob.heightBase, this))
												
												 
												flags |= IMAGE_LOADING; else if ((currentGob.gobFlags & GOB_COLLISION_ENA) != 0 && currentGob.scanLine == null) {// Handle Scan
											
												currentGob.initScanline(-1);
												
											}

											// Attached animated gobs advance their frame a second
											// time within the same pass.
											if ((currentGob.gobFlags & GOB_ATTACHED_ENA) != 0) {
												
												currentAttachedGobTotal = currentGob.totalAttached;
	
												this.tmpAnimGob = (AnimGob) currentGob;
												
												this.tmpAnimGob.curClip++;												
												if (this.tmpAnimGob.curClip >= this.tmpAnimGob.totalClips)	this.tmpAnimGob.curClip = 0;
											}
										}
									}catch (Exception all2) {
										// Only the first such exception in the process goes to the
										// log file.
										if(!exceptionStore) {exceptionStore=true;hyperViewOut("CopyBlit() exception in HyperView()"+currentGob.gobName);}
										all2.printStackTrace(); ioFlags |= HYPERVIEW_EXCEPTION;
									}
									
								} else {

									// While GOB_USE_SELECT is set, the select image (or
									// paintSelect for components) replaces the normal picture; the
									// bit clears 30 ms after selectTime unless the gob is the
									// grabbed gadget.
									if((currentGobFlags & GOB_USE_SELECT) != 0){//Draw the select image of the selected gob
										if ((currentGob.gobFlags & GOB_ONGOB) == 0) {
											if (smallestX > currentGob.x) smallestX = currentGob.x;
											if (smallestY > currentGob.y) smallestY = currentGob.y;
											if (largestX < currentGob.x2)largestX = currentGob.x2;
											if (largestY < currentGob.y2) largestY = currentGob.y2;			
										if ((currentGob.gobFlags2 & 2) == 0) {					
			
											if ((currentGobFlags & GOB_IS_HYPERCOMPONENT) != 0) ((HyperComponent) currentGob).paintSelect(screenGraphics);
											else if (!screenGraphics
														.drawImage(currentGob.selectImage,
																	currentGobX, currentGobY,
																	currentGobWidth, currentGobHeight, this)) 
												flags |= IMAGE_LOADING;//object redraw	
										} 																			

										if (currentGob != grabbedGad) {							
											if (now - currentGob.selectTime > 30) currentGob.gobFlags &= ~GOB_USE_SELECT;
										}
									}} else {
										// Normal draw: components paint themselves, other gobs
										// draw gobPic scaled to their current width and height,
										// and each visible gob widens the dirty rectangle.
										if ((currentGob.gobFlags & GOB_ONGOB) == 0) {

											if (smallestX >= currentGob.x)smallestX = currentGob.x;
											if (smallestY >= currentGob.y)smallestY = currentGob.y;
											if (largestX <= currentGob.x2)largestX = currentGob.x2;
											if (largestY <= currentGob.y2)largestY = currentGob.y2;						
										if ((currentGob.gobFlags2 & 2) == 0) {
											
	
											if ((currentGobFlags & GOB_IS_HYPERCOMPONENT) != 0) {
												((HyperComponent) currentGob).paint(screenGraphics);
											} else {
												if ((currentGob.gobFlags & GOB_IS_GADGET) != 0) {
													Gadget tg = (Gadget) currentGob;
													if ((tg.gadFlags2 & GAD_SELECT_IMAGE_RENDERED) == 0) {
														if (!screenGraphics
															.drawImage(
																currentGob.selectImage,
																currentGobX, currentGobY,
																currentGobWidth,
																currentGobHeight, this))
													tg.gadFlags2 |= GAD_SELECT_IMAGE_RENDERED;
												}
												}
	
												if (!screenGraphics.drawImage(currentGob.gobPic, currentGobX, currentGobY, currentGobWidth, currentGobHeight,	this)) flags |= IMAGE_LOADING;
												else if ((currentGob.gobFlags & GOB_COLLISION_ENA) != 0 && currentGob.scanLine == null) currentGob.initScanline(-1);// Handle Scan
	
											}
											}
											// Attached data

											if ((currentGob.gobFlags & GOB_ATTACHED_ENA) != 0) {
												// Attached gobs are placed relative to their host: a
												// child at 5,2 on a host at 100,50 is drawn at
												// 105,52, with the child's whole picture as the
												// source.
												if ((currentGob.gobFlags2 & 2) == 0) {
													currentAttachedGobTotal = currentGob.totalAttached;
													for (currentAttachedGobIndex = 0; currentAttachedGobIndex < currentAttachedGobTotal; currentAttachedGobIndex++) {
														otherGob = currentGob.attachedGob[currentAttachedGobIndex];
														if (otherGob != null) {
	
															if ((otherGob.gobFlags & 0x200) != 0) {

																currentGobWidth = otherGob.width;
																currentGobHeight = otherGob.height;
																currentGobX = otherGob.x + currentGob.x;
																currentGobY = otherGob.y + currentGob.y;
	
																currentGobX2 = currentGobX + currentGobWidth;
																currentGobY2 = currentGobY + currentGobHeight;
																if ((otherGob.gobFlags & GOB_USE_SELECT) != 0) {
																	if ((otherGob.gobFlags & GOB_IS_HYPERCOMPONENT) != 0)
																		((HyperComponent) otherGob).paintSelect(screenGraphics);
																	else {
																		if (!screenGraphics.drawImage(otherGob.selectImage,
																				currentGobX, currentGobY, currentGobX2, currentGobY2,
																				0,
																				0, // clip left image line
																				currentGobWidth,// right image line
																				currentGobHeight, this))
																			flags |= IMAGE_LOADING;
																	}
																} else {
		
																	if ((otherGob.gobFlags & GOB_IS_HYPERCOMPONENT) != 0) ((HyperComponent) otherGob).paint(screenGraphics);
						
																	else if (!screenGraphics.drawImage(
																		otherGob.gobPic, currentGobX, currentGobY, currentGobX2, currentGobY2, 0,
																		0, // clip left image line
																		currentGobWidth,// right image line
																		currentGobHeight, this))
																		flags |= IMAGE_LOADING;
																	else if ((currentGob.gobFlags & GOB_COLLISION_ENA) != 0 && otherGob.scanLine == null) otherGob.initScanline(-1);// Handle Scan
								
																}
															}
														}
													
	
														// The 30 ms select timeout applies to every attached
														// child that is not grabbed, whether it is visible
														// or not.
														if (otherGob != null && otherGob != grabbedGad) {
															if (now - otherGob.selectTime > 30) otherGob.gobFlags &= ~GOB_USE_SELECT;
														}
	
													}
	
												}
											}
										}
	
										
									}
	
								}									
								
								// gobEventFlags bit 1 posts a dispatch: the gadget is remembered,
								// and SELECT_SKIP moves the call to a later frame.
								if ((currentGob.gobEventFlags & 1) != 0) {
								
									dispatchedGad = (Gadget) currentGob;
								
									eventFlags |= DISPATCH_ENA | SELECT_SKIP;
								
									currentGob.gobEventFlags &= ~1;
							
								}

								// Copies the highlighted menu row from the menu's select image:
								// with menuPaneY 20, itemHeight 14 and curItem 2 the row spans y
								// 48 to 62 in the menu and is drawn at the menu's position plus
								// that offset.
								if ((currentGob.gobFlags & GOB_IS_GADGET) != 0 && currentGob == menuBase && menuBase.curItem != -1) {		

									sy1 = menuBase.menuPaneY + (menuBase.curItem) * menuBase.itemHeight;

									sx1 = menuBase.menuPaneX;
									sx2 = menuBase.menuPaneX2;
									sy2 = sy1 + menuBase.itemHeight;

									dx1 = menuBase.x + sx1;
									dy1 = menuBase.y + sy1;
									dx2 = dx1 + menuBase.menuPaneWidth;
									dy2 = dy1 + menuBase.itemHeight;
									screenGraphics.drawImage(menuBase.selectImage, dx1,	dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
								}
							}

						}

						now = System.currentTimeMillis();

						if ((flags & TEXT_ENA) != 0) {

							// WAIT_TEXT makes a nested run() return once every string has expired;
							// at the outer level the flag is simply cleared.
							if ((flags & WAIT_TEXT) != 0 && totalViewStrings == 0) {
								if (runStack > 1 || !initialized) {
									runStack--;
									runInfo.runState = 7;

									return;
								} else	flags &= ~WAIT_TEXT;
							}

							for (index = 0; index < totalViewStrings; index++) {
								
			
								// An expired slot is refilled from the last live slot: with 5
								// strings and slot 1 expired, slot 4 moves to 1 and the count
								// drops to 4, and the moved string is drawn on a later frame. When
								// only one string remains, the list is emptied.
								if ((textFlag[index] & EXPIRE) != 0) {// remove the string from the list
									lastViewString = totalViewStrings - 1;
									if (lastViewString < 1)	{
										System.out.println("tintes was < 1"+lastViewString);
										totalViewStrings = 0;
									}else {
									if (index < lastViewString) {
										textStr[index] = textStr[lastViewString];
										textX[index] = textX[lastViewString];
										textY[index] = textY[lastViewString];
										textFont[index] = textFont[lastViewString];
										textFGPen[index] = textFGPen[lastViewString];
										textBGPen[index] = textBGPen[lastViewString];
										textFlag[index] = textFlag[lastViewString];
										textFadeFrame[index] = textFadeFrame[lastViewString];
										for (ty = 0; ty < 12; ty++) textFadedColor[index][ty] = textFadedColor[lastViewString][ty];
										textRestart[index] = textRestart[lastViewString];
										textLinger[index] = textLinger[lastViewString];
										textTimer[index] = textTimer[lastViewString];
										textOrigin[index] = textOrigin[lastViewString];
										totalViewStrings--;
									} else {
										if (index == lastViewString) {	totalViewStrings--;
												if (totalViewStrings < 0 ) {   
													System.out.println("hv2 == tintes totalViewStrings was < 0"+totalViewStrings);
													totalViewStrings = 0;
												}							
										}
									
										} 
									}
								} else {																
									// Screen strings: unless CJAM1 is set, a background box as
									// wide as the text in its font is filled first.
									if ((textFlag[index] & CONSOLE_STR) == 0) {// Not console messages

										if ((textFlag[index] & CJAM1) == 0) {
											screenGraphics.setColor(Palette.color[textBGPen[index]]);
											screenGraphics.fillRect(
												textX[index],
												textY[index]
														+ FontBase.fontTop[textFont[index]],
												screenGraphics.getFontMetrics(FontBase.fonts[textFont[index]])
														.stringWidth(textStr[index]),
												FontBase.fontHeight[textFont[index]]);
										}

										// 3D text draws a shadow two pixels to the right in color
										// 0 under the foreground text.
										if ((textFlag[index] & THREE_D_ENA) != 0) {// shadow
											screenGraphics
													.setFont(FontBase.fonts[textFont[index]]);
											screenGraphics.setColor(Palette.color[0]);

											screenGraphics.drawString(
												textStr[index], textX[index] + 2,
												textY[index]);
											screenGraphics
													.setColor(Palette.color[textFGPen[index]]);
											screenGraphics.drawString(
												textStr[index], textX[index],
												textY[index]);

										}

										// Locked strings draw in full color every frame until
										// LOCK_OVERRIDE is set, which makes them expire on the
										// next pass.
										if ((textFlag[index] & LOCK_ENA) != 0) {// instant fill
											screenGraphics
													.setFont(FontBase.fonts[textFont[index]]);
											screenGraphics.setColor(Palette.color[textFGPen[index]]);
											screenGraphics.drawString(
												textStr[index], textX[index],
												textY[index]);

											if ((textFlag[index] & LOCK_OVERRIDE) != 0) {
												textFlag[index] &= ~LOCK_ENA;
												textFlag[index] |= EXPIRE;
											}
										} else {// fades
	
											// Fade cycle: BRIGHTEN_IN steps the fade frame up to
											// 10; TIMEOUT_WAIT holds for textTimer milliseconds,
											// reduced by waitTime per frame, so 1000 ms at
											// waitTime 20 is 50 frames; DARKEN_OUT steps back to
											// 0; then textRestart decides between another cycle
											// and EXPIRE.
											if ((textFlag[index] & TIMEOUT_WAIT) != 0) {// hold until the timer runs out
												textTimer[index] -= waitTime;

												screenGraphics.setColor(Palette.color[textFGPen[index]]);											
												if (textTimer[index] < 1) {
													textFlag[index] &= ~(TIMEOUT_WAIT | BRIGHTEN_IN);
													textFlag[index] |= DARKEN_OUT;
													textTimer[index] = textLinger[index];

												}
											} else if ((textFlag[index] & BRIGHTEN_IN) != 0) {// fade in
												textFadeFrame[index]++;

												if (textFadeFrame[index] > 10) { textFadeFrame[index] = 10;

													textFlag[index] &= ~BRIGHTEN_IN;
													textFlag[index] |= TIMEOUT_WAIT;

												}

												screenGraphics
														.setColor(textFadedColor[index][textFadeFrame[index]]);

											} else if ((textFlag[index] & DARKEN_OUT) != 0) {// fade out
												textFadeFrame[index]--;

												if (textFadeFrame[index] < 1) {
													textFadeFrame[index] = 0;

													// At frame 0 the string is skipped for one frame; a
													// restart count above 1 starts another cycle, while
													// 1 or less replaces all flags with EXPIRE.
													textFlag[index] |= FADE_SKIP;

													if (textRestart[index] > 1) {
														textRestart[index]--;
														textFlag[index] &= ~DARKEN_OUT;
														textFlag[index] |= BRIGHTEN_IN;

													} else
														textFlag[index] = EXPIRE;
												}

												screenGraphics
														.setColor(textFadedColor[index][textFadeFrame[index]]);

											}

											if ((textFlag[index] & FADE_SKIP) == 0) {
	
												screenGraphics.setFont(FontBase.fonts[textFont[index]]);
												
												try {
													screenGraphics.drawString(
														textStr[index], textX[index],
														textY[index]);
												} catch (Exception any) {
													any.printStackTrace();
													ioFlags |= HYPERVIEW_EXCEPTION;
												}

											} else {
												textFlag[index] &= ~FADE_SKIP;
											}
										
										}

									} else {// text drawn into a console
										// Console strings follow the same rules but draw into the
										// console's own graphics, held in textOrigin.
										tmpCon = (SuperBitmapConsole) textOrigin[index];
										tmpGraphics = tmpCon.graphics;

										if ((textFlag[index] & CJAM1) == 0) {
											tmpGraphics.setColor(Palette.color[textBGPen[index]]);
											tmpGraphics.fillRect(
												textX[index],
												textY[index]
														+ FontBase.fontTop[textFont[index]],
												tmpGraphics.getFontMetrics(FontBase.fonts[textFont[index]])
														.stringWidth(textStr[index]),
												FontBase.fontHeight[textFont[index]]);
										}

										if ((textFlag[index] & THREE_D_ENA) != 0) {
											tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
											tmpGraphics.setColor(Palette.color[0]);

											tmpGraphics.drawString(
												textStr[index], textX[index] + 2,
												textY[index]);
											tmpGraphics.setColor(Palette.color[textFGPen[index]]);
											tmpGraphics.drawString(
												textStr[index], textX[index],
												textY[index]);

										} else {
											if ((textFlag[index] & THREE_D_ENA) != 0) {
												tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
												tmpGraphics.setColor(Palette.color[0]);

												tmpGraphics.drawString(
													textStr[index], textX[index] + 2,
													textY[index] + 2);
												tmpGraphics.setColor(Palette.color[textFGPen[index]]);
												tmpGraphics.drawString(
													textStr[index], textX[index],
													textY[index]);

											}
										}

										if ((textFlag[index] & LOCK_ENA) != 0) {
											tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
											tmpGraphics.setColor(Palette.color[textFGPen[index]]);
											tmpGraphics.drawString(
													textStr[index], textX[index],
													textY[index]);

											if ((textFlag[index] & LOCK_OVERRIDE) != 0) {
												textFlag[index] &= ~LOCK_ENA;
												textFlag[index] |= EXPIRE;
											}

										} else {
	
											if ((textFlag[index] & TIMEOUT_WAIT) != 0) {
												textTimer[index] -= waitTime;
												tmpGraphics.setColor(Palette.color[textFGPen[index]]);

												if (textTimer[index] < 1) {
													textFlag[index] &= ~(TIMEOUT_WAIT | BRIGHTEN_IN);
													textFlag[index] |= DARKEN_OUT;
													textTimer[index] = textLinger[index];

												}
											} else {
												if ((textFlag[index] & BRIGHTEN_IN) != 0) {
													textFadeFrame[index]++;

													if (textFadeFrame[index] > 10) {
														textFadeFrame[index] = 10;

														textFlag[index] &= ~BRIGHTEN_IN;
														textFlag[index] |= TIMEOUT_WAIT;

													}

													tmpGraphics.setColor(textFadedColor[index][textFadeFrame[index]]);

												} else {
													if ((textFlag[index] & DARKEN_OUT) != 0) {
														textFadeFrame[index]--;

														if (textFadeFrame[index] < 1) {
															textFadeFrame[index] = 0;

															textFlag[index] |= FADE_SKIP;

															if (textRestart[index] > 1) {
																textRestart[index]--;
																textFlag[index] &= ~DARKEN_OUT;
																textFlag[index] |= BRIGHTEN_IN;

															} else textFlag[index] = EXPIRE;
														}
														tmpGraphics.setColor(textFadedColor[index][textFadeFrame[index]]);
													}
												}
											}
	
											if ((textFlag[index] & FADE_SKIP) == 0) {			
												tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
												tmpGraphics.drawString(
													textStr[index], textX[index],
													textY[index]);

											} else textFlag[index] &= ~FADE_SKIP;
										
										}

									}

								}

							}

							// Debug text is drawn at a fixed position while DEBUG_ENA is set.
							if ((flags & DEBUG_ENA) != 0) {
								screenGraphics.setFont(FontBase.f3);
								screenGraphics.setColor(color[1]);
								screenGraphics.drawString(debugStr, 10, 75);
							}

						}


						// Lines are drawn in their stored colors every frame; target and speed
						// values are not applied here.
						if ((flags & LINE_ENA) != 0) {

							for (index = 0; index < totalLines; index++) {

								if ((lineFlags[index] & 8) != 0) {}
									screenGraphics.setColor(lineColor[index]);
									screenGraphics.drawLine(lineX[index],	lineY[index],	lineX2[index],	lineY2[index]);
								
							}

						}

						// The menu dispatch runs first and hides the menu by clearing its display
						// bit; the poster must have set menuDispatch.
						if ((eventFlags & DISPATCH_ENA) != 0) {
	
							if ((eventFlags & DISPATCH_MENU) != 0) {dispatchedGad = null;
								eventFlags &= ~(DISPATCH_ENA | DISPATCH_MENU);
								menuBase.gobFlags &= ~0x200;
								menuDispatch.begin(this);
								menuDispatch = null;

							} // end of menu dispatch

							if (dispatchedGad != null) {

								// A gadget posted this frame still carries SELECT_SKIP; the skip
								// is cleared now and the method runs on the next frame.
								if ((eventFlags & SELECT_SKIP) == 0) {
		
									eventFlags &= ~DISPATCH_ENA;// don't need to see this again!

									try {
										
										if (dispatchedGad.method != null) {
											// When begin returns false: a nested or uninitialized
											// run returns with RUN_ABORTED; with flags2 bit 8 set
											// the frame is hidden and the view stopped; otherwise
											// the view keeps running.
											if (!dispatchedGad.method.begin(this)) {
												dispatchedGad = null;
												if (runStack > 1 || (!initialized && (listFlags & 2) == 0)) {
													eventFlags |= RUN_ABORTED;
													runStack--;
													runInfo.runState = 7; // not running
													return;
												} else if ((flags2 & 8) != 0) {
													frame.setVisible(false);
													// stop() runs on this thread and sets runState 8
													// before it returns, so the poll that follows ends
													// on its first check.
													stop();
													
													while ((runInfo.runState & 8) == 0) delay(100);
													System.out.println("*** VIEW: destroy 1 ***");
	
													runStack--;
													eventFlags |= RUN_ABORTED;
													return;
												}
												runInfo.runState = 9; //  running
												flags |= KEEP_RUNNING;
												
											} else {
												dispatchedGad = null;
												runInfo.runState = 9; //  running
												flags |= KEEP_RUNNING;
											}
										}

										dispatchedGad = null;
									}
									catch (Exception ex0) {
										ioFlags |= HYPERVIEW_EXCEPTION;
										ex0.printStackTrace();
	
										// An exception from the method aborts a nested run; at the
										// outer level the loop continues.
										if (runStack > 1 || !initialized) {
											runStack--;
											dispatchedGad = null;
											runInfo.runState = 7;
	
											return;
										}
											flags &= ~4;
											flags |= KEEP_RUNNING;
	
											runInfo.runState = 9; //  running
	
									} // End of catch (Exception ex0)
	
								}
									else 
										eventFlags &= ~SELECT_SKIP;
								
							}

						}
						
						// A bit 2 set during the frame is logged and cleared here, so PortInfo is
						// opened only for requests already present at the top of the loop.
						if ((memoryFlags & 2) != 0) {System.out.println("VIEW: event Start Server."); memoryFlags &= ~2;}
						
						if (messageString != null){
							screenGraphics.setFont(messageFont);
							screenGraphics.setColor(messageColor);
							
							screenGraphics.drawString(messageString, messageX, messageY);
						}
						

						// After a size change the visible area is cleared before the frame at the
						// new size is drawn.
						if (lastSize != sizeIndex) {
							g.setColor(Color.black);
							g.fillRect(0, 0, width, height);
							lastSize = sizeIndex;
						}
						
						// Only the view whose link heads viewList has its offsets reset, on every
						// frame.
						if (viewLink == (HyperViewLink) viewList.listBase) {
							viewYOffset = 0;
							viewXOffset = 0;
						}						

						// Full copy, scaled to scaledX and scaledY, when blit optimization is off
						// or flags2 bit 0x20 asks for a reset; otherwise a partial copy of the
						// dirty rectangle.
						if ((flags2 & USE_BLIT_OPTMIZE) == 0) {
							g.drawImage(screenImage, x, y, scaledX[sizeIndex],	scaledY[sizeIndex], this);
						} else {
							
							if ((flags2 & 0x20) != 0) {// Reset image
								g.drawImage(screenImage, x, y, scaledX[sizeIndex],	scaledY[sizeIndex], this);
								flags2 &= ~0x20;
							} else {
								// The left and top edges come from the dirty minimums, clamped to
								// 0 when negative; the right and bottom edges are kept only when
								// past the view size and are otherwise set to width-1 and
								// height-1. Source and destination rectangles are equal, so
								// nothing is scaled.
								g.drawImage(screenImage, 
									smallestX>-1?smallestX:(smallestX=0),//x1
									smallestY>-1?smallestY:(smallestY=0),//y1
									largestX>width?largestX:(largestX= width-1),//x2
									largestY>height?largestY:(largestY= height-1),//y2
									
									smallestX,smallestY,largestX, largestY, this);
									// Reset so that the next frame collects its own dirty
									// rectangle.
									smallestY = 9999999;
									smallestX = 9999999;
									largestY = 0;
									largestX = 0;
							}
						}

						// Stamps a 10 by 10 mark from sbar.gif near the right end of the title
						// bar, polling until it is drawn.
						if ((ioFlags & HYPERVIEW_EXCEPTION) != 0) {
							ioFlags &= ~HYPERVIEW_EXCEPTION;

							System.out.println("VIEW: Exception");

							while (!titleGraphics
									.drawImage(
										mainComponentImage,
										622,
										2,
										632,
										12,
										122,
										19,
										131,
										29, this))
								delay(100);
						}// Mark the exception in the title bar

						// Compaction runs under the mouse lock so the mouse thread never sees a
						// half-built list. Unmarked gobs keep their order and gadgets are
						// renumbered by their new position; gobs A, B, C, D, E with B and D marked
						// become A, C, E. Marked gobs and their attachments are cleaned up and
						// dropped.
						if ((listFlags & LIST_REFRESH) != 0) {

							totalSwapped = 0;
							totalSwapped2 = 0;
							attachedIndex = 0;
							attachedCount = 0;
							swapIndex = 0;
							initialGadNum = totalGads;

							synchronized (mouse) {

								for (swapIndex = 0; swapIndex < totalGobs; swapIndex++) {

									gobEntry = gob[swapIndex];

									if ((gobEntry.gobFlags2 & 2) == 0) {
										GobSwapBuffer1[totalSwapped] = null;
										GobSwapBuffer1[totalSwapped] = gobEntry;
										GobSwapBuffer1[totalSwapped].gobNumber = swapIndex;
										totalSwapped++;

										if ((gobEntry.gobFlags & GOB_IS_GADGET) != 0) {
											gads[totalSwapped2] = null;
											gads[totalSwapped2] = (Gadget) gobEntry;
											gads[totalSwapped2].gadNumber = totalSwapped2;
											totalSwapped2++;

										}

									} else {

										/////////////////////
										//
										// Released gobs are cleaned up here
										// including all attachments to the gob.
										//////////////////////

										if ((gobEntry.gobFlags & GOB_ATTACHED_ENA) != 0) {
											attachedIndex = 0;
											attachedCount = gobEntry.totalAttached;
											for (; attachedIndex < attachedCount; attachedIndex++) {
												// Attachments are also marked and cleaned up, and
												// the host's attachment slots are cleared.
												gobEntry.attachedGob[attachedIndex].gobFlags2 |= 2;

												gobEntry.attachedGob[attachedIndex].cleanUp();
												gobEntry.attachedGob[attachedIndex] = null;
											}

										}

										// Gadgets are cleaned up only when they are view panes;
										// other gobs are always cleaned up.
										if ((gob[swapIndex].gobFlags & GOB_IS_GADGET) != 0) {
											if ((((Gadget) gob[swapIndex]).gadFlags & GAD_IS_VIEWPANE) != 0)
												((ViewPane) gob[swapIndex]).cleanUp();

										} else
											gob[swapIndex].cleanUp();

										gob[swapIndex] = null;

									}

								} // For each gob (with index swapIndex) in gob array.

								
								// The new counts take effect before the survivors are copied back.
								totalGobs = totalSwapped;
								totalGads = totalSwapped2;

								for (swapIndex = 0; swapIndex < totalGobs; swapIndex++) {
									gob[swapIndex] = GobSwapBuffer1[swapIndex];
									GobSwapBuffer1[swapIndex] = null;

								}
								mouse.notifyAll();

							} 
							listFlags &= ~LIST_REFRESH;															
							
						} // regeneration of the gob Database occurs here
						
					} catch (Exception allEm) {
						// A frame exception ends a nested run but leaves the outer loop running
						// with KEEP_RUNNING set.
						allEm.printStackTrace();
						ioFlags |= HYPERVIEW_EXCEPTION;
						if(!exceptionStore) {exceptionStore=true;hyperViewOut(allEm.toString());}
						if (runStack > 1 || !initialized) {
							runStack--;
							flags |= KEEP_RUNNING;
							return;
						}
					}

					// Exit for nested or uninitialized runs: KEEP_RUNNING is cleared, or under
					// RUNSTACK_TIMER the time is used up. runView(500) started at now 1000 returns
					// after the first frame that ends at or after 1500; updateDisplay(), with
					// runMillis 1, usually returns after its first frame.
					if (runStack > 1 || !initialized) {
						if ((flags & KEEP_RUNNING) == 0) {
							runInfo.runState = 7; // stop run state
							runStack--;
							return;
						} else if ((flags & RUNSTACK_TIMER) != 0) {
							if (!initialized
									|| now - runStackStart >= runMillis
									&& runStack > 1) {
								runMillis = 0;
								runInfo.runState = 7; // stop run state
								runStack--;
								return;
							}

							System.out.println("HV: running  ="
									+ viewControlThread + " runStack = "
									+ runStack);
						}

					}

					// lastRun keeps the previous frame's time stamp; getRunInfo() reports both
					// values.
					lastRun = now;
					now = System.currentTimeMillis();

					try {
						// wait releases blitterLock for up to waitTime ms so other threads can add
						// work; notifyAll first wakes threads already waiting on the lock.
						runInfo.runState = 2; // wait...
						blitterLock.notifyAll();
						blitterLock.wait(waitTime);
					} catch (InterruptedException lockTimedOut) {} catch (NullPointerException npex) {
						iteration++;
						return;
					}

					iteration++;

				} // Timing loop

				// Wakes the lock's waiters once more when the loop ends.
				blitterLock.notifyAll();

			} // sync block for blitterLock

			// runState 8 marks the view thread as finished; runInfo is null after destroy().
			if (runInfo != null) runInfo.runState = 8;
			runStack--;
 
		} catch (Exception any5) {
			any5.printStackTrace();
			return;
		}
	}// end of run() method



	/**
	This method flags the HyperView server to start, unless the server is marked dead.
	@see HyperView#stopServer()
*/
	public void startServer() {
		// Only sets the request bit; run() opens PortInfo at the top of its next frame.
		if ((flags2 & 8) == 0) {
			memoryFlags |= 2;
		}
	}

	/**
	This method stops the HyperView server and waits up to ten polls of 200 milliseconds for it to report that it stopped.
	@see HyperView#startServer()
*/
	public void stopServer() {
		if(parentConnectionHandler == null) {
			System.out.println("VIEW: parentConnectionHandler == null");
			return;
		}

		// The task and runInfo are captured before stop() so the wait below can still use them.
		Thread tTask = parentConnectionHandler.task;
		RunInfo tRunInfo = parentConnectionHandler.runInfo;

		if ((tTask != null) && ((flags2 & 8) == 0)) {
			parentConnectionHandler.stop();
			tTask.interrupt();
			int timeout = 10;

			// Polls at most ten times, so the call returns within about two seconds even when the
			// handler never reaches runState 8.
			while ((tRunInfo.runState != 8) && timeout > 0) {
				timeout--;
				HyperView.delay(200);
			}
			if (timeout < 1)
				System.out.println("stopHyperViewServer() timeout");
		}
		else {
			System.out.println("VIEW: stopServer() parentConnectionHandler null");
		}
	}

	/**
	This method returns the cursor image used to display incoming text.
	@param tString The current getString() object.
	@return A java awt.Image.
	@see java.awt.Image
*/
	public Image getCursor(GetString tString){
		// Works on the view that owns the GetString, which need not be this one.
		Image tCursorImage = null;

		HyperView tView = tString.curView;
		tCursorImage = tView.cursorImage;

		// The first call for a view stores a blank 12 by 12 image and its Graphics on that view,
		// then loads cursor.gif through the view's image path and returns it.
		if (tCursorImage == null) {
			tCursorImage = tView.createImage(12, 12);
			Graphics tCursorGraphics = tCursorImage.getGraphics();
			tView.cursorImage = tCursorImage;
			tView.cursorGraphics = tCursorGraphics;

			if ((tView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
				tCursorImage = tView.getImageFromJar("cursor.gif");
			else {
				try {	tCursorImage = tView.getAppletContext().getImage(new URL(tView.getCodeBase(), "cursor.gif"));   }
				catch (MalformedURLException mfuex) { mfuex.printStackTrace(); } 
			}
		}
		
		return tCursorImage;
	}

	public void drawScreen() {
		// Copies the whole frame to the applet's Graphics, scaled to the current size index.
		g.drawImage(screenImage, x, y, scaledX[sizeIndex], scaledY[sizeIndex], this);
	}

	public void debugText(String str) 
	{
		// run() draws the text each frame from now on, until a runView(int) call that is not
		// aborted clears DEBUG_ENA.
		flags |= DEBUG_ENA;
		debugStr = str;
	}

	/**
	 * run() does all drawing, so AWT paint requests draw nothing.
	 */
	public void paint(Graphics g) {}

	/**
	This method will delete all strings from the strings list;
	*/
	public void textFlush() {
		// Unlike textErase(), this leaves TEXT_ENA set.
		System.out.println("Text flush");
		totalViewStrings = 0;
	}

	/**
	 * Enters run() without a time limit and with WAIT_TEXT set; a nested run returns once all
	 * strings have expired.
	 */
	public boolean waitForText() {
		boolean retval = true;
		flags |= WAIT_TEXT;
		retval = runView();
		return retval;
	}

	/**
	This method is used to enter a view into its run loop to process text, animation and sound for a limited time.
	@param tMilliSecs The number of milliseconds to run.
	@return It will return true on success.  It will return false if the view was aborted.
*/
	public boolean runView(int tMilliSecs) {
		// Re-enters run() on the caller's thread under RUNSTACK_TIMER. Afterwards KEEP_RUNNING and
		// BACKGROUND_LOADING are set again so the outer loop continues and repaints the
		// background; debug text is turned off only after a run that was not aborted.
		try {
			flags |= RUNSTACK_TIMER;
			runStackStart = now;
			runMillis = tMilliSecs;
			run();
			flags &= ~RUNSTACK_TIMER;

			if((eventFlags & RUN_ABORTED) != 0) 
			{
				eventFlags &= ~RUN_ABORTED;
				return false;
			}
			flags &= ~DEBUG_ENA;
		}
		catch(Exception ex2) {ex2.printStackTrace();}
		flags |= KEEP_RUNNING | BACKGROUND_LOADING;

		if((eventFlags & RUN_ABORTED) != 0) 
		{
			eventFlags &= ~RUN_ABORTED;
			return false;
		}

		return true;
	}

	public void updateDisplay() {
		try {
			// Runs run() for a single frame: with runMillis 1 the timer of a nested call expires
			// after its first frame.
			flags |= RUNSTACK_TIMER;
			runStackStart = now;
			runMillis = 1;
			run();
			flags &= ~RUNSTACK_TIMER;
		}
		catch (Exception any){System.out.println("**********************");any.printStackTrace();System.out.println("**********************");
		}
	}

	/**
	 * Same single frame, then wakes every thread waiting on notifier; unlike updateDisplay(), an
	 * exception here propagates to the caller.
	 */
	public void updateDisplay(Object notifier) {
		flags |= RUNSTACK_TIMER;
		runStackStart = now;
		runMillis = 1;
		run();
		flags &= ~RUNSTACK_TIMER;
		synchronized(notifier) {
			notifier.notifyAll();
		}
	}

	/**
	This method adds a text object to the view's strings list and then runs the view like runView(int).
	@param dbt A single Databurst text object.
	@param tMilliSecs The number of milliseconds to run.
*/
	public boolean runView(DBText dbt, int tMilliSecs) {
		addStr(dbt);
		return runView(tMilliSecs);
	}

	/**
	This method adds text objects to the view's strings list and then runs the view like runView(int).
	@param dbt An array of databurst text strings to display. This will add text to the view's strings list, cls() flushes.
	@param tMilliSecs The number of milliseconds to run.
*/
	public boolean runView(DBText[] dbt, int tMilliSecs) {
		// Each slot is filled without taking blitterLock; addStr(DBText[]) is the form that holds
		// the lock.
		int len = dbt.length;

		for(int i = 0; i < len; i ++) {
			addStr(dbt[i]);
		}

		return runView(tMilliSecs);
	}
	/**
	This method is used to enter a view into its run loop without a time limit.
	It will return false if the view was aborted.
*/
	public boolean runView() {
		// KEEP_RUNNING is set before entering so the loop runs; exceptions from run() are
		// swallowed, and an abort clears KEEP_RUNNING again and reports false.
		try { 
			flags |= KEEP_RUNNING;
			flags &= ~RUNSTACK_TIMER;
			run();
			if (gob == null) {
			}
		}catch(Exception e){}
			
		if((eventFlags & RUN_ABORTED) != 0) 
		{
			flags &= ~KEEP_RUNNING;
			eventFlags &= ~RUN_ABORTED;
			return false;
		}
		return true;
	}
	/**
	Empty hook that subclasses may override.
*/
	public void lineWait() {
	}
	/**
	This method is the central entry point of a HyperView, implemented by subclasses.
*/
	public abstract boolean main();
	/**
	This method will enable background images/rendering again.
*/
	public void backGroundENA() {
		// Needs both an image and the frame buffer; otherwise it only reports on the status line.
		if ((backImage != null) && (screenGraphics != null))
			flags |= BACKGROUND_ENA;
		else
			statusText("backgroundENA() null backImage :/");
	}
	/**This method will disable background images/rendering.
*/
	public void disableBackground() {
		flags &= ~BACKGROUND_ENA;
	}

	/**This method will set a background image to the image you name.
	A null name creates a plain background image if none exists yet.
	@param tName the name of the image to be loaded as a background image.
	*/
	public int setBackImage(String tName) {
		// A name equal to the current one skips the load but still marks the background for a full
		// redraw; a malformed URL returns 0 and keeps the old name. Returns 1 whenever a named
		// image was requested.
		if (tName == null) {
			if (backImage == null) {
				backImage = createImage(width, height);
				backImageGraphics = backImage.getGraphics();
				backImageGraphics.setColor(Palette.color[bGPen]);
				backImageGraphics.fillRect(0, 0, width, height);
				backImageGraphics.setColor(Palette.color[fGPen]);
				backImageGraphics.drawString("(V2.972)", 25, 35);
			}
			return 0;
		}

		if (backImageName == null) backImageName = "";

		if (tName.compareTo(backImageName) != 0) {
			try {
				if ((ioFlags & IMAGE_FROM_JAR_ENA) != 0)
					backImage = getImageFromJar(tName);
				else
					backImage = getAppletContext().getImage(new URL(getCodeBase(), tName));
			}catch(MalformedURLException m){return 0;}
			backImageName = tName;
		}
		else {
			System.out.println("backImage name skip");
		}
		flags |= BACKGROUND_ENA | BACKGROUND_LOADING;
		return 1;
	}

	/**
	 * AWT update requests only set DISPLAY_ENA; drawing stays with run().
	 */
	public void update(Graphics g) {
		flags |= DISPLAY_ENA;
	}

	/**
	 * The switch matches infoFlags exactly, so a combined value such as SOMEBITS together with
	 * FRAMEBITS takes the default and returns true; returning false for ALLBITS alone tells AWT
	 * that no more updates are wanted for that image.
	 */
	public boolean imageUpdate(Image img, int infoFlags, int x, int y,
							   int width, int height) {
		int size = 0;

		switch (infoFlags) {
			case ImageObserver.SOMEBITS:
				size = width * height;

				// Echoes partial loads of echoImage to the status line when OBSERVER_ECHO is set.
				if ((flags & OBSERVER_ECHO) != 0 && img == echoImage) {
					statusText("Gulp! x" + x + " y" + y + " w" + width + " h" + height);
				}
				return(true);

			case ImageObserver.ALLBITS:
				return(false);

		}
		return(true);
	}

	/**
	This method will delete all strings from the strings list;
	*/
	public void textErase() {
		// Also clears TEXT_ENA, so run() skips its text pass until new text is added.
		totalViewStrings = 0;
		flags &= ~TEXT_ENA;
	}

	/**
	This method allows you to add text to the text list.  
	@param str The text to display.
	@param tx The text x absolute starting coordinate on the view.
	@param ty The text y absolute starting coordinate on the view.
	@see java.lang.String
	@see cls()
	@see setWaitTime()
*/
	public void text(String str, int tx, int ty) {
		// Adds a locked string (LOCK_ENA plus the draw mode) in the current font and pens,
		// measuring its width and height with screenGraphics; when MAX_STRINGS are in use it only
		// reports and returns.
		int tz = 0;
		if (totalViewStrings >= MAX_STRINGS) {
			statusText("Out of String Space");
			return;
		}
		flags |= DISPLAY_ENA | TEXT_ENA;
		textStr[totalViewStrings] = str;
		textX[totalViewStrings] = tx;
		textY[totalViewStrings] = ty;
		textFont[totalViewStrings] = (byte)curFont;

		textFGPen[totalViewStrings] = fGPen;
		textBGPen[totalViewStrings] = bGPen;

		textLinger[totalViewStrings] = 1000;
		textTimer[totalViewStrings] = 1000;
		textRestart[totalViewStrings] = 1000;

		textFadeFrame[totalViewStrings] = 0;
		textFlag[totalViewStrings] = LOCK_ENA | drawMode;

		textWidth[totalViewStrings] =
				screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(str);
		textHeight[totalViewStrings] =
				screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();

		totalViewStrings++;
	}

	public void addStr(DBText[] tStr) {
		int i = 0;
		int len = tStr.length;
		
		// Holds blitterLock across all adds so the run loop never draws a half-filled batch, then
		// wakes the loop.
		synchronized (blitterLock) {
			for (; i < len; i++) {
				addStr(tStr[i]);
			}

			blitterLock.notifyAll();
		}
	}
	
	/**
	 * Copies the DBText fields into the next text slot. The faded-color array is shared with the
	 * DBText, not copied, and only when FADE_ENA is set; otherwise the slot keeps its previous
	 * colors. notifyAll() on this needs the caller to hold this view's monitor, which is true from
	 * addStr(DBText[]) because blitterLock is this view.
	 */
	public void addStr(DBText tStr) {
		int hvZ = 0;
		if (totalViewStrings >= MAX_STRINGS) {
			statusText("Out of String Space");
			notifyAll();
			return;
		}

		flags |= DISPLAY_ENA | TEXT_ENA;

		textStr[totalViewStrings] = tStr.textStr;
		textX[totalViewStrings] = tStr.x;
		textY[totalViewStrings] = tStr.y;
		textFont[totalViewStrings] = (byte)tStr.curFont;
		textFGPen[totalViewStrings] = tStr.textFGPen;
		textBGPen[totalViewStrings] = tStr.textBGPen;
		textLinger[totalViewStrings] = tStr.textLinger;
		textTimer[totalViewStrings] = tStr.textTimer;
		textRestart[totalViewStrings] = tStr.textRestart;

		if ((tStr.textFlags & FADE_ENA) != 0) {
			textFadedColor[totalViewStrings] = tStr.fColor;
		}

		textFlag[totalViewStrings] = tStr.textFlags;

		textWidth[totalViewStrings] = tStr.width;
		textHeight[totalViewStrings] = tStr.height;
		totalViewStrings++;
	}

	/**
	 * Adds a locked 3D string under blitterLock; on overflow all strings are discarded and this
	 * string is not added.
	 */
	public void text3D(String str, int x, int y) {
		synchronized(blitterLock) {
			if (totalViewStrings >= MAX_STRINGS) {
				statusText("Recoverable String OverFlow");
				totalViewStrings = 0;
				return;
			}

			flags |= DISPLAY_ENA | TEXT_ENA;
			textStr[totalViewStrings] = str;
			textX[totalViewStrings] = x;
			textY[totalViewStrings] = y;
			textFont[totalViewStrings] = (byte)curFont;
			textFGPen[totalViewStrings] = fGPen;
			textBGPen[totalViewStrings] = bGPen;

			textLinger[totalViewStrings] = 1000;
			textFlag[totalViewStrings] = LOCK_ENA | THREE_D_ENA | drawMode;
			totalViewStrings++;

			blitterLock.notifyAll();
		}
	}

	public void fGPenSet(int num) { fGPen = num; }
	
	public void bGPenSet(int num) { bGPen = num; }

	/**
	 * Shows the error on the status line and pauses the caller for one second; failures are
	 * ignored.
	 */
	public void errOut(String str) {
		try {
			getAppletContext().showStatus("ERROR! " + str);
			delay(1000);
		}catch(Exception e){}
	}

	public void statusText(String str)
	{
		// This form lets any exception from the applet context through; the two-argument form
		// catches it and does not use its lock argument.
		getAppletContext().showStatus(str);
	}

	public void statusText(String str, Object lock)
	{
		try {
			getAppletContext().showStatus(str);
		}catch(Exception e){};
	}

	/**
	 * Sleeps by waiting on a private object that nothing else can notify; an interrupt ends the
	 * wait early and is swallowed. A count of 0 means wait(0), which has no time limit, and a
	 * negative count makes wait throw IllegalArgumentException.
	 */
	public static void delay(int count) {
		Object tWaitObject = new Object();

		synchronized(tWaitObject) {
			try {
				tWaitObject.wait(count);
			} catch (InterruptedException e) {}
            tWaitObject.notify();
		}
	}

	public void addGetString(GetString tGetString) {
		if (getStringList == null) {
		}
	}

	public static HyperLinkedList getViewList() {
		return viewList;
	}

	/**
	 * Reseeds the shared generator on every call, so the same seed and range always give the same
	 * number, and other callers' sequences restart as well.
	 */
	public static int rand(int tSeed, int tRange) {
		random.setSeed(tSeed);
		return random.nextInt(tRange);
	}

	public static int rand() {
		return random.nextInt();
	}

	/**
	 * tRange must be positive, as Random.nextInt requires.
	 */
	public int rand(int tRange) {
		return random.nextInt(tRange);
	}

	/**
	 * Reseeds the generator shared by all views.
	 */
	public void sRand(int tSeed) {
		randomSeed = tSeed;
		random.setSeed(tSeed);
	}

	/**
	 * Each call shifts the seed left one bit and mixes in a fixed constant when the result is
	 * below -1, then returns the seed modulo Range; Java's % keeps the seed's sign, so results can
	 * be negative, and a Range of 0 throws ArithmeticException.
	 */
	public long lRand(long Range) {
		lHyperRandomSeed <<= 1;
		if (lHyperRandomSeed < -1)
			lHyperRandomSeed ^= (long) (0x9d872b41);

		lHyperRandomSeed &= ~0L;

		return lHyperRandomSeed % Range;
	}

	public void lSrand(long tSeed) {
		lHyperRandomSeed = tSeed;
	}

	public void pixelWrite(int x, int y) {

		// Fills one pixel of the frame buffer in whatever color screenGraphics last had.
		screenGraphics.fillRect(x, y, 1, 1);
		flags |= DISPLAY_ENA;
	}

	public void drawModeSet(int flag) {
		// Only the exact value 0x100 sets the bit; any other argument clears it.
		if(flag == 0x100)
			drawMode |= 0x100;
		else
			drawMode &= ~0x100;
	}

	/**
	This method allows you to set the position for a following draw() operation.
	@param tX The absolute x start coordinate on the view.
	@param tY The absolute y start coordinate on the view.
	@see draw()
*/
	public void setLocation(int tX, int tY) {
		// This overrides Component.setLocation(int, int), so it moves the pen instead of the
		// component; getParentFrame() calls it with the centered position, which therefore ends up
		// in cX and cY.
		cX = tX;
		cY = tY;
	}

	/**
	This method allows you to draw a line on the view from any preceeding draw, setlocation to this x and y.
	@param tX The x destination coordinate on the view.
	@param tY The y destination coordinate on the view.
	@see setLocation()
*/
	public void draw(int tX, int tY) {
		// Adds a line from the pen to tX, tY and moves the pen there. The start y and both end
		// coordinates are masked to 16 bits, so -1 is stored as 65535, while the start x is not.
		// totalLines must stay below lineBlock, because only addLine() grows the arrays.
		lineColor[totalLines] = Palette.color[fGPen];
		lineX[totalLines] = cX;
		lineY[totalLines] = ((cY) & 0xFFFF);
		lineX2[totalLines] = ((tX) & 0xFFFF);
		lineY2[totalLines] = ((tY) & 0xFFFF);
		lineFlags[totalLines] = 0;

		cX = tX;
		cY = tY;
		flags |= DISPLAY_ENA | LINE_ENA;

		totalLines++;
	}

	/**
	 * Adds a line with a destination rectangle and a speed, and moves the pen to the line's start.
	 * The speed keeps its low eight bits as a signed byte, so 200 is stored as -56; lineFlags bit
	 * 1 is ORed into whatever the slot already held.
	 */
	public void DBVectorDraw(int x, int y, int x2, int y2, int destx, int desty,
							 int destx2, int desty2, int tLineSpeed) {
		lineColor[totalLines] = Palette.color[fGPen];
		lineX[totalLines] = x;
		lineY[totalLines] = y;
		lineX2[totalLines] = x2;
		lineY2[totalLines] = y2;
		lineTargetX[totalLines] = destx;
		lineTargetY[totalLines] = desty;
		lineTargetX2[totalLines] = destx2;
		lineTargetY2[totalLines] = desty2;
		lineSpeed[totalLines] = (byte) (tLineSpeed & 0xff);

		cX = x;
		cY = y;
		lineFlags[totalLines] |= 1;
		flags |= DISPLAY_ENA | LINE_ENA;

		totalLines++;
	}

	// Sets palette entry num to the color given by vals[0..2] (red, green, blue).
	public void setRGB(int[] vals, int num) {

		// A free slot is filled only while totalColors is at most 255; an occupied slot is always
		// replaced. totalColors is not changed here.
		if (Palette.color[num] == null) {
			if (totalColors > 0xFF) {
				errOut("Color Overflow Out of palette Space.");
				return;
			}

			Palette.color[num] = new Color(vals[0], vals[1], vals[2]);
		}
		else {
			Palette.color[num] = null;
			Palette.color[num] = new Color(vals[0], vals[1], vals[2]);
		}
	}

	/**
	 * Writes palette slots 0 to num-1 from vals, but the limit check adds num to totalColors: with
	 * 200 colors counted, loading 60 is refused because 260 exceeds 256.
	 */
	public void loadRGB(int[][] vals, int num) {
		int rz = 0;

		int tTotalColors = num + totalColors;

		if (tTotalColors > 256) {
			errOut("Too many Colors! 256 max");
			return;
		}

		for (; rz < num; rz ++) {
			if (Palette.color[rz] == null) {
				Palette.color[rz] = new Color(vals[rz][0], vals[rz][1], vals[rz][2]);
			}
			else {
				Palette.color[rz] = null;
				Palette.color[rz] = new Color(vals[rz][0], vals[rz][1], vals[rz][2]);
			}
		}

		totalColors += num;
	}

	public void setWaitTime(int num) {
		// Negative waits become 0; wait(0) on blitterLock then has no time limit, so frames
		// advance only when the lock is notified.
		if (num < 0)
			num = 0;

		waitTime = (long) num;
	}

	public void cls() {
		// Drops all strings and, when a background is enabled, forces it to be drawn whole on the
		// next frame; gobs and lines stay.
		if ((flags & BACKGROUND_ENA) != 0) {
			flags |= BACKGROUND_LOADING | IMAGE_LOADING;
		}

		totalViewStrings = 0;
	}

	public static void cls(HyperView tView) {
		// Static form of cls() for the given view.
		if ((tView.flags & BACKGROUND_ENA) != 0) {
			tView.flags |= BACKGROUND_LOADING | IMAGE_LOADING;
		}

		tView.totalViewStrings = 0;
	}

	public void remGad(Gadget rGadget) {
		// Only marks the gadget; run() removes it and cleans it up when it compacts the list at
		// the end of the next frame.
		rGadget.gobFlags2 |= 2;
	}

	/**
	 * Swaps rGob with the last gob and fixes both gobNumbers: with four gobs and rGob at 1, the
	 * old top moves to 1 and rGob to 3. rGob's gobNumber must be its current index, and gads is
	 * not touched.
	 */
	public void gobToFront(Gob rGob) {

		if (totalGobs > 0) {
			tmpGob = gob[totalGobs - 1] ;

			tmpGob.gobNumber = rGob.gobNumber;
			gob[totalGobs - 1] = rGob;
			rGob.gobNumber = totalGobs - 1;

			gob[tmpGob.gobNumber] = tmpGob;
		}
	}

	/**
	 * Rebuilds the draw order as three groups: all other gobs in their old order, then the current
	 * top gob (or, when it sits on another gob, that host and its attachments), then rGad with its
	 * attachments; gob and gads are renumbered along the way. With A, B, C, D and rGad B the
	 * result is A, C, D, B. Returns early when rGad and its attachments already end the list.
	 */
	public void gadgetToFront(Gadget rGad) {
		if (totalGobs < 2) return;
		int endGob = totalGobs - 1;
		int startGob = rGad.gobNumber;

		int swapOneStart = 0;
		int i = 0, j = 0, k = 0; int GadgetIndex = 0, GobIndex = 0;
		int swapBuffer1Size = 0, swapBuffer2Size = 0, swapBuffer3Size = 0;
		Gob tmpGob = null;

		try {
			synchronized (mouse) {

				if ((rGad.gobFlags & GOB_ATTACHED_ENA) != 0) {
					if (rGad.gobNumber == endGob - rGad.totalAttached) return;
					// GOB_IN_SWAPBUFFER marks the members of the first two groups so the scan
					// below leaves them out of the third.
					rGad.gobFlags |= GOB_IN_SWAPBUFFER;

					k = rGad.totalAttached;

					GobSwapBuffer1[0] = null;
					GobSwapBuffer1[0] = rGad;
					swapBuffer1Size++;

					for (; i < k; i++) {
						tmpGob = rGad.attachedGob[i];
						tmpGob.gobFlags |= GOB_IN_SWAPBUFFER;
						GobSwapBuffer1[swapBuffer1Size++] = tmpGob;
					}

				}
				else {
					if (rGad.gobNumber == endGob) return;
					rGad.gobFlags |= GOB_IN_SWAPBUFFER;
					GobSwapBuffer1[0] = rGad;
					swapBuffer1Size = 1;
				}

				if ((gob[endGob].gobFlags & GOB_ONGOB) != 0) {
					k = gob[endGob].destGob.gobNumber;
					j = gob[k].totalAttached;
					GobSwapBuffer2[0] = gob[k];
					GobSwapBuffer2[0].gobFlags |= GOB_IN_SWAPBUFFER;
					swapBuffer2Size++;
					tmpGob = null;
					tmpGob = gob[k];

					for (i = 0; i < j; i++) {
						GobSwapBuffer2[swapBuffer2Size] = tmpGob.attachedGob[i];
						GobSwapBuffer2[swapBuffer2Size].gobFlags |= GOB_IN_SWAPBUFFER;
						swapBuffer2Size++;
					}
				}
				else {
					gob[endGob].gobFlags |= GOB_IN_SWAPBUFFER;
					GobSwapBuffer2[0] = gob[endGob];
					swapBuffer2Size = 1;
				}

				mouse.notifyAll();

				// The grouping runs under the mouse lock; the array rewrite below runs outside it.
				i = 0;
			}

			for (; i < totalGobs; i++) {
				if ((gob[i].gobFlags & GOB_IN_SWAPBUFFER) == 0) {
					GobSwapBuffer3[swapBuffer3Size++] = gob[i];
				}
			}

			for (i = 0; i < swapBuffer3Size; i++) {
				gob[i] = GobSwapBuffer3[i];
				gob[i].gobNumber = i;

				if ((gob[GobIndex].gobFlags & GOB_IS_GADGET) != 0) {
					gads[GadgetIndex] = (Gadget) gob[i];
					gads[GadgetIndex].gadNumber = GadgetIndex;
					GadgetIndex++;
				}
				gob[i].gobFlags &= ~GOB_IN_SWAPBUFFER;
				GobIndex++;
			}

			for (i = 0; i < swapBuffer2Size; i++) {
				gob[GobIndex] = GobSwapBuffer2[i];
				gob[GobIndex].gobNumber = GobIndex;

				if ((gob[GobIndex].gobFlags & GOB_IS_GADGET) != 0) {
					gads[GadgetIndex] = (Gadget) gob[GobIndex];
					gads[GadgetIndex].gadNumber = GadgetIndex;
					GadgetIndex++;
				}
				gob[GobIndex].gobFlags &= ~GOB_IN_SWAPBUFFER;
				GobIndex++;
			}

			for (i = 0; i < swapBuffer1Size; i++) {
				gob[GobIndex] = GobSwapBuffer1[i];
				gob[GobIndex].gobNumber = GobIndex;

				if ((gob[GobIndex].gobFlags & GOB_IS_GADGET) != 0) {
					gads[GadgetIndex] = (Gadget) gob[GobIndex];
					gads[GadgetIndex].gadNumber = GadgetIndex;
					GadgetIndex++;
				}
				gob[GobIndex].gobFlags &= ~GOB_IN_SWAPBUFFER;
				GobIndex++;
			}

		} catch(Exception e) {
			// On failure the marks are cleared so later calls start clean; the array may be left
			// partly rewritten.
			e.printStackTrace();
			for (i = 0; i < totalGobs; i++)
				if (gob[i] != null) gob[i].gobFlags &= ~GOB_IN_SWAPBUFFER;
		}
	}

	/**
	 * Appends the gob, then swaps it with slot 0 and renumbers: adding D to A, B, C gives D, B, C,
	 * A.
	 */
	public void addGobHead(Gob tmpGob) {
			Gob gobPtr = null;

			addGob(tmpGob);
			if (totalGobs < 1)
				errOut("addGobHead() index underflow :/");
			else {
				gobPtr = gob[0];
				gob[0] = gob[totalGobs - 1];
				gob[totalGobs - 1] = gobPtr;

				refreshGobList();
			}

	}


	public void addGobTail() {}

	public void addGadHead() { }

	public void addGadTail() { }

	public void consoleGobsOn(){
		// Sets the display bit on every console gob.
		for(int cz = 0; cz < totalGobs; cz++){
			if((gob[cz].gobFlags & GOB_ON_CONSOLE) != 0){
				gob[cz].gobFlags |= 0x200;
			}
		}
	}

	public void consoleGobsOff() {
		// Hides console gobs, but only those whose gobFlags2 bit 1 is set.
		for (int cz = 0; cz < totalGobs; cz++){

			if((gob[cz].gobFlags & GOB_ON_CONSOLE) != 0){
				if((gob[cz].gobFlags2 & 1) != 0){
					gob[cz].gobFlags &= ~0x200;
				}
			}
		}
	}

	public void viewGobsOn() {
		// Shows every gob that is not on a console.
		int HV_Z = 0;
		for (HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			if ((gob[HV_Z].gobFlags & GOB_ON_CONSOLE) == 0) {
				gob[HV_Z].gobFlags |= 0x200;
			}
		}
	}

	public void viewGobsOff() {
		// Hides gobs not on a console whose gobFlags2 bit 1 is set.
		for (int HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			if (((gob[HV_Z].gobFlags2 & 1) != 0) && ((gob[HV_Z].gobFlags & GOB_ON_CONSOLE) == 0)) {
				gob[HV_Z].gobFlags &= ~0x200;
			}
		}
	}

	public void gadsOff() {
		// Clears gadFlags bit 1, which dumpGadgetFlags() names GADGETON, except on menus, locked
		// gadgets and consoles; gob display bits are not touched.
		for (int HV_Z = 0; HV_Z < totalGads; HV_Z++) {
			if ((((gads[HV_Z].gadFlags & GAD_IS_MENU) == 0) && ((gads[HV_Z].gadFlags & GAD_LOCK_ON) == 0) && ((gads[HV_Z].gadFlags & GAD_IS_CONSOLE) == 0))) {
				gads[HV_Z].gadFlags &= ~1;
			}
		}
	}

	public void allGadgetsOn() {
		// Turns every gadget on, then makes every gob visible, console or not.
		for (int HV_Z = 0; HV_Z < totalGads; HV_Z++) {
			gads[HV_Z].gadFlags |= 1;
		}
		allGobsOn();
	}

	public void allGobsOff() {
		// Hides every gob, gadgets included, since gadgets are also entries of gob.
		int HV_Z = 0;
		for (HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			gob[HV_Z].gobFlags &= ~0x200;
		}
	}

	public void allGobsOn() {
		int HV_Z = 0;
		for (HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			gob[HV_Z].gobFlags |= 0x200;
		}
	}

	public void gadsAndGobsOn() {
		// View gobs first, then gadgets, and finally all gobs, so console gobs end up visible too.
		viewGobsOn();
		allGadgetsOn();
	}

	public void gadsAndGobsOff() {
		gadsOff();
		viewGobsOff();
	}

	public void guru(Exception e, String s) {
		// Stores the message in slot guruEnd of guruStr and shows the handler page for it.
		guruStr[guruEnd] = s;
		guru(e, guruEnd);
	}

	public void guru(String s) {
		guruStr[guruEnd] = s;
		guru(null, guruEnd);
	}

	public void guru(Exception e, int in) {
		// Shows a full-screen exception page: all lists are emptied, the running threads are
		// listed as text, a 3D heading and the message are framed by lines, and the page is
		// redrawn every 500 ms while guruLock is held. It returns when another thread clears
		// GURU_ENA, or by itself after 20 redraws, about ten seconds.
		int hvZ = 0;
		int retry = 0;
		int taskCount = 0;
		int cnt = 0;
		int v = 0;
		int msgCount = 0;
		Color tPalette = color[2].darker();
		// guruLock must be non-null, so this works only between init() and destroy().
		synchronized (guruLock) {
			// Zeroing the counts removes earlier gobs, gadgets, strings and lines from this page
			// and from later frames alike.
			totalConsoles = 0;
			totalConnections = 0;
			totalGetStrings = 0;
			totalConsoles = 0;
			totalConnections = 0;
			totalGetStrings = 0;
			totalGads = 0;
			totalGobs = 0;
			totalViewStrings = 0;
			totalLines = 0;
			flags |= GURU_ENA | BACKGROUND_LOADING;
			visitingTheGuru = true;
			totalGetStrings = 0;
			totalGads = 0;
			totalGobs = 0;
			totalViewStrings = 0;
			totalLines = 0;
			curFont = 2;
			screenGraphics.setColor(Color.black);
			screenGraphics.fillRect(0, 0, width, height);
			totalLines = 0;
			totalViewStrings = 0;

			waitTime = 20;
			int Cnt = 0;
			drawModeSet(256);
			//We're letting loose a whole lot of debug strings in here...
			Thread hvTask = this.hvTask;
			// The array has one spare slot; Thread.enumerate fills at most its length and leaves
			// the rest null.
			taskCount = Thread.activeCount();
			Thread curThreads[] = new Thread[taskCount + 1];
			Thread hvTask1 = this.hvTask;
			Thread.enumerate(curThreads);
			curFont = 4;
			fGPen = 1;
			for (v = 0; v < taskCount; v++) {
				if (curThreads[v] == null) {
					continue;
				}
				// One line per thread, 14 pixels apart, starting at y 65.
				text(curThreads[v].toString(), 10, 65 + v * 14);
				curThreads[v] = null;
			}
			if (msgCount < 3000) {
				fGPen = 2;
			} else {
				fGPen = 10;
				if (msgCount > 6000) {
					msgCount = 0;
				}
			}
			curFont = 3;
			text3D("Webguru v1.31 Exception Handler. Left click to \"attempt\" restart " + hvTask.getName(), 15, 33);
			// A frame from y 19 down by 16 pixels per string added so far, drawn as four lines
			// with the pen; with 6 strings it reaches y 115.
			setLocation(5, 19);
			draw(width - 5, 19);
			draw(width - 5, 19 + (totalViewStrings * 16));
			draw(5, 19 + (totalViewStrings * 16));
			draw(5, 20);
			if (e != null) {
				text3D(guruStr[in] + ". " + e.toString(), 15, 48);
			} else {
				text3D(guruStr[in], 15, 48);
			}
			// The frame buffer is cleared once before the redraw loop.
			screenGraphics.setColor(Color.black);
			screenGraphics.fillRect(0, 0, width, height);
			while (true) {
				// The 21st pass writes a restart notice and returns.
				if (++retry > 20) {
					fGPen = 2;
					screenGraphics.setColor(Color.black.brighter());
					screenGraphics.fillRect(0, 0, width, height);
					screenGraphics.setColor(Color.black);
					screenGraphics.drawString(" \"Attemping\" Auto restart...", 199, 199);
					screenGraphics.setColor(Color.white);
					screenGraphics.drawString(" \"Attemping\" Auto restart...", 200, 200);
					guruLock.notifyAll();
					totalLines = 0;
					return;
				}
				// msgCount cycles the foreground pen: 2 for three passes (150, 300, 450), then 10
				// for four passes, the last of which resets the count to 0.
				msgCount += 150;
				if (msgCount < 500) {
					fGPen = 2;
				} else {
					fGPen = 10;
					if (msgCount > 999) {
						msgCount = 0;
					}
				}
				if (backImage != null) {
					try {
						screenGraphics.drawImage(backImage, 0, 0, width, height, this);
					} catch (Exception any) {
						screenGraphics.setColor(Color.black);
						screenGraphics.fillRect(0, 0, width, height);
					}
				} else {
					screenGraphics.setColor(Color.black);
					screenGraphics.fillRect(0, 0, width, height);
				}

				if ((flags & LINE_ENA) != 0) {
					for (hvZ = 0; hvZ < totalLines; hvZ++) {
						if ((lineFlags[hvZ] & 8) != 0) {
						}
						// Lines alternate between color 2 and a darker shade on even and odd
						// iterations, which makes them blink.
						if ((iteration & 1) == 0) {
							screenGraphics.setColor(color[2]);
						} else {
							screenGraphics.setColor(tPalette);
						}
						screenGraphics.drawLine(lineX[hvZ], lineY[hvZ], lineX2[hvZ], lineY2[hvZ]);
					}
					// Strings are drawn by outputStrings(), then the page is copied to the screen
					// unscaled.
					outputStrings();
					iteration++;
					g.drawImage(screenImage, 0, 0, width, height, this);
					// The mouse filter times clicks by now, which the run loop no longer updates.
					now = System.currentTimeMillis();
					try {
						// Waiting on guruLock releases it for up to 500 ms, so another thread can
						// take the lock and notify.
						guruLock.wait(500);
					} catch (InterruptedException Iex) {
					}
					// Leave the guru once the flag has been cleared
					if ((flags & GURU_ENA) == 0) {
						visitingTheGuru = false;
						bGPen = 0;
						fGPen = 1;
						guruLock.notifyAll();
						return;
					}
				}
			}
		}
	}

	/**
	 * Same expiry and fade handling as the text pass in run(), used by guru(); every string is
	 * drawn in hyperConFont10 whatever its own font, while background boxes are still sized with
	 * each string's own font.
	 */
	public void outputStrings() {
		Font tFont = FontBase.hyperConFont10;
		int tintes = 0, hvZ = 0;
		for (hvZ = 0; hvZ < totalViewStrings; hvZ++) {
			if ((textFlag[hvZ] & EXPIRE) != 0) {
				// A dead string is replaced by the last one in the list
				tintes = totalViewStrings - 1;
				if (tintes < 1) {
					System.out.println("outputStr tintes = " + tintes);
					totalViewStrings = 0;
				} else if (hvZ < tintes) {
					textStr[hvZ] = textStr[tintes];
					textX[hvZ] = textX[tintes];
					textY[hvZ] = textY[tintes];
					textFont[hvZ] = textFont[tintes];
					textFGPen[hvZ] = textFGPen[tintes];
					textBGPen[hvZ] = textBGPen[tintes];
					textFlag[hvZ] = textFlag[tintes];
					textFadeFrame[hvZ] = textFadeFrame[tintes];
					ty = 0;
					while (ty < 12) {
						textFadedColor[hvZ][ty] = textFadedColor[tintes][ty];
						ty++;
					}
					textRestart[hvZ] = textRestart[tintes];
					textLinger[hvZ] = textLinger[tintes];
					textTimer[hvZ] = textTimer[tintes];
					textOrigin[hvZ] = textOrigin[tintes];
					totalViewStrings--;
				} else if (hvZ == tintes) {
					totalViewStrings--;
					if (totalViewStrings < 0) {
						System.out.println("totalViewStrings < 0 #2");
						totalViewStrings = 0;
					}
				}
				/* End if dead, if last, less then */
			} else if ((textFlag[hvZ] & CONSOLE_STR) == 0) {
				/* Not part of a console */
				if ((textFlag[hvZ] & CJAM1) == 0) {
					screenGraphics.setColor(Palette.color[textBGPen[hvZ]]);
					screenGraphics.fillRect(textX[hvZ], textY[hvZ] + FontBase.fontTop[textFont[hvZ]],
						screenGraphics.getFontMetrics(FontBase.fonts[textFont[hvZ]]).stringWidth(textStr[hvZ]),
					 	FontBase.fontHeight[textFont[hvZ]]);
				}
				if ((textFlag[hvZ] & THREE_D_ENA) != 0) {
					screenGraphics.setFont(tFont);
					screenGraphics.setColor(Palette.color[0]);
					screenGraphics.drawString(textStr[hvZ], textX[hvZ] + 2, textY[hvZ]);
					screenGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					screenGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
				}
				if ((textFlag[hvZ] & LOCK_ENA) != 0) {
					screenGraphics.setFont(tFont);
					screenGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					screenGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					if ((textFlag[hvZ] & LOCK_OVERRIDE) != 0) {
						textFlag[hvZ] &= ~LOCK_ENA;
						textFlag[hvZ] |= EXPIRE;
					}
				} else {
					if ((textFlag[hvZ] & TIMEOUT_WAIT) != 0) {
						textTimer[hvZ] -= waitTime;
						screenGraphics.setColor(Palette.color[textFGPen[hvZ]]);
						if (textTimer[hvZ] < 1) {
							textFlag[hvZ] &= ~(TIMEOUT_WAIT | BRIGHTEN_IN);
							textFlag[hvZ] |= DARKEN_OUT;
							textTimer[hvZ] = textLinger[hvZ];
						}
					} else if ((textFlag[hvZ] & BRIGHTEN_IN) != 0) {
						textFadeFrame[hvZ]++;
						if (textFadeFrame[hvZ] > 10) {
							textFadeFrame[hvZ] = 10;
							textFlag[hvZ] &= ~BRIGHTEN_IN;
							textFlag[hvZ] |= TIMEOUT_WAIT;
						}
						screenGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} else if ((textFlag[hvZ] & DARKEN_OUT) != 0) {
						textFadeFrame[hvZ]--;
						if (textFadeFrame[hvZ] < 1) {
							textFadeFrame[hvZ] = 0;
							textFlag[hvZ] |= FADE_SKIP;
							if (textRestart[hvZ] > 1) {
								textRestart[hvZ]--;
								textFlag[hvZ] &= ~DARKEN_OUT;
								textFlag[hvZ] |= BRIGHTEN_IN;
							} else {
								textFlag[hvZ] = EXPIRE;
							}
						}
						screenGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} /* End if one of three states, LINGERING FADE_IN FADE_OUT... */
					if ((textFlag[hvZ] & FADE_SKIP) == 0) {
						screenGraphics.setFont(tFont);
						screenGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					} else {
						textFlag[hvZ] &= ~FADE_SKIP;
					}
				} /* cond end, not persisting longer, go on to time or fade out */
			} else {
				/* part of a console */
				tmpCon = (SuperBitmapConsole)(textOrigin[hvZ]);
				tmpGraphics = tmpCon.graphics;
				if ((textFlag[hvZ] & CJAM1) == 0) {
					tmpGraphics.setColor(Palette.color[textBGPen[hvZ]]);
					tmpGraphics.fillRect(textX[hvZ], textY[hvZ] + FontBase.fontTop[textFont[hvZ]],
						tmpGraphics.getFontMetrics(FontBase.fonts[textFont[hvZ]]).stringWidth(textStr[hvZ]),
						FontBase.fontHeight[textFont[hvZ]]);
				}
				if ((textFlag[hvZ] & THREE_D_ENA) != 0) {
					tmpGraphics.setFont(tFont);
					tmpGraphics.setColor(Palette.color[0]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ] + 2, textY[hvZ]);
					tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
				} else if ((textFlag[hvZ] & THREE_D_ENA) != 0) {
					tmpGraphics.setFont(tFont);
					tmpGraphics.setColor(Palette.color[0]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ] + 2, textY[hvZ] + 2);
					tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
				}
				if ((textFlag[hvZ] & LOCK_ENA) != 0) {
					tmpGraphics.setFont(tFont);
					tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					if ((textFlag[hvZ] & LOCK_OVERRIDE) != 0) {
						textFlag[hvZ] &= ~LOCK_ENA;
						textFlag[hvZ] |= EXPIRE;
					}
				} else {
					if ((textFlag[hvZ] & TIMEOUT_WAIT) != 0) {
						textTimer[hvZ] -= waitTime;
						tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
						if (textTimer[hvZ] < 1) {
							textFlag[hvZ] &= ~(TIMEOUT_WAIT | BRIGHTEN_IN);
							textFlag[hvZ] |= DARKEN_OUT;
							textTimer[hvZ] = textLinger[hvZ];
						}
					} else if ((textFlag[hvZ] & BRIGHTEN_IN) != 0) {
						textFadeFrame[hvZ]++;
						if (textFadeFrame[hvZ] > 10) {
							textFadeFrame[hvZ] = 10;
							textFlag[hvZ] &= ~BRIGHTEN_IN;
							textFlag[hvZ] |= TIMEOUT_WAIT;
						}
						tmpGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} else if ((textFlag[hvZ] & DARKEN_OUT) != 0) {
						textFadeFrame[hvZ]--;
						if (textFadeFrame[hvZ] < 1) {
							textFadeFrame[hvZ] = 0;
							textFlag[hvZ] |= FADE_SKIP;
							if (textRestart[hvZ] > 1) {
								textRestart[hvZ]--;
								textFlag[hvZ] &= ~DARKEN_OUT;
								textFlag[hvZ] |= BRIGHTEN_IN;
							} else {
								textFlag[hvZ] = EXPIRE;
							}
						}
						tmpGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} /* end if one of three states, LINGERING FADE_IN FADE_OUT... */
					if ((textFlag[hvZ] & FADE_SKIP) == 0) {
						tmpGraphics.setFont(tFont);
						tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					} else {
						textFlag[hvZ] &= ~FADE_SKIP;
					}
				} /* cond end, not persisting longer, go on to time or fade out */
			} /* end else part of console. */
			if ((flags & DEBUG_ENA) != 0) {
				screenGraphics.setFont(FontBase.f3);
				screenGraphics.setColor(color[1]);
				screenGraphics.drawString(debugStr, 10, 75);
			}
		}
	}

	public void fontSizeSet(int size) {
		// Accepts 0 to 13; any other size is only reported and the current font is kept.
		if ((size >= 0) && (size <= 13)) {
			curFont = size;
		} else{
			statusText("Exception setting Font Size");
		}
	}



    /**
     * Tears the view down once: the first call releases images, graphics and arrays, later calls
     * only print. The shared mouse and keyboard are cleared, so the next start() in this process
     * creates new ones; viewMemory and the log stream stay open.
     */
    @Override
    public void destroy() {

        System.out.println("VIEW: destroy "+viewNumber+" process "+processID);

        if(destroyed) {
            System.out.println("VIEW: redundant destroy()");
            return;
        }
        destroyed=true;
        // PortInfo is closed only by view number 1 and only while flags2 bit 8 is clear.
        if((flags2&8)==0) {
            if(viewNumber==1) {
                System.out.println("VIEW: closing PortInfo");
                PortInfo.close();
            }
        }

        guruLock=null;
        disconnect=null;
        nameString=null;
        if(mouse!=null) {
            synchronized(mouse) {
                mouse.stop();
                mouse.notifyAll();
            }
            mouse=null;
        }
        // javaHome and defaults are static, so clearing them affects every view in the process;
        // getDefaultHost() falls back when defaults is null.
        javaHome=null;
        defaults=null;
        p6=null;
        p5=null;
        privateKey=null;
        p7=null;
        p8=null;
        userName=null;
        publicKey=null;
        mainLocalServerAddress=null;
        hyperExec=null;
        titleStr=null;
        messageString=null;
        messageFont=null;
        messageColor=null;
        curDate=null;
        menuOpts=null;
        runInfo=null;
        toolkit=null;
        curRun=null;
        CM=null;
        lastGetS=null;
        swapGad=null;
        tmpAnimGob=null;
        tmpCon=null;
        tmpGraphics=null;
        getStringList=null;
        fileDemon=null;
        mouse=null;
        keyboard=null;
        today=null;
        sec=null;
        min=null;
        hr=null;
        menuDispatch=null;
        whackStr=null;
        clock=null;
        debugStr=null;
        homeDir=null;
        UserSubDir=null;
        propValue=null;
        frame=null;
        window=null;
        clickedGad=null;
        Gadget grabbedGad=null;
        dispatchedGad=null;
        tmpGad=null;
        tmpGob=tmpGobA=null;
        mainCalled=false;

        // Images are flushed and Graphics objects disposed before the references are dropped.
        if(mainComponentImage!=null) {
            mainComponentImage.flush();
            mainComponentImage=null;
        }
        if(mainComponentGraphics!=null) {
            mainComponentGraphics.dispose();
            mainComponentGraphics=null;
        }
        title=null;
        if(titleImage!=null) {
            titleImage.flush();
            titleImage=null;
        }
        if(echoImage!=null) {
            echoImage.flush();
            echoImage=null;
        }
        if(titleGraphics!=null) {
            titleGraphics.dispose();
            titleGraphics=null;
        }
        if(titleBltImage!=null) {
            titleBltImage.flush();
            titleBltImage=null;
        }
        if(titleBltGraphics!=null) {
            titleBltGraphics.dispose();
            titleBltGraphics=null;
        }

        gob=null;
        GobSwapBuffer1=GobSwapBuffer2=GobSwapBuffer3=null;
        gads=null;
        menuBase=null;
        curMenu=null;
        curConsole=null;

        if(connectGem!=null) {
            connectGem[0].flush(); connectGem[1].flush(); connectGem[2].flush();
            connectGem=null;
        }

        if(backImage!=null) {
            backImage.flush();
            backImage=null;
        }
        if(backImageGraphics!=null) {
            backImageGraphics.dispose();
            backImageGraphics=null;
        }
        // An empty name makes a later setBackImage() with any name load again.
        backImageName="";

        iconImage=null;
        screenImage=null;
        if(screenGraphics!=null) {
            screenGraphics.dispose();
            screenGraphics=null;
        }
        if(g!=null) {
            g.dispose();
            g=null;
        }
        stackName=null;
        sound=null;
        menuText=null;
        hvTask=null;
        mainGroup=null;
        commandString=null;
        textStr=null;
        textX=null;
        textY=null;
        textFont=null;
        textLinger=null;
        textTimer=null;
        textFGPen=null;
        textBGPen=null;
        textFadedColor=null;
        textWidth=null;
        textHeight=null;
        textOrigin=null;
        lineX=null;
        lineY=null;
        lineX2=null;
        lineY2=null;
        lineTargetX=null;
        lineTargetY=null;
        lineTargetX2=null;
        lineTargetY2=null;
        lineColor=null;
        lineFlags=null;
        lineTimer=lineTime=null;
        hyperFileName=null;
        makeConnection=null;
        connection=null;
    }


    //--------------------------------------------------------------------
    // conZENA()
    //--------------------------------------------------------------------

    public void conZENA() {

        // Calls zENA() on each console gob that has a z-buffer.
        int v;
        for(v=0;v<totalGobs;v++) {
            if(((gob[v].gobFlags&GOB_ON_CONSOLE)!=0)&&((gob[v].gobFlags&GOB_HAS_ZBUFFER)!=0)) {

                gob[v].zENA();
            }
        }
    }

    public void zENA() {
        // Turns on depth scaling for every gob that has a z-buffer; run() then sizes those gobs by
        // z while their splines run.
        for(int v=0;v<totalGobs;v++) {
            if((gob[v].gobFlags&GOB_HAS_ZBUFFER)!=0) {
                gob[v].gobFlags|=ZBUFFER_ENA;
            }
        }
    }

    public void zOff() {
        // Turns depth scaling off again, so spline moves keep the gobs' current sizes.
        for(int v=0;v<totalGobs;v++) {
            if((gob[v].gobFlags&GOB_HAS_ZBUFFER)!=0) {
                gob[v].gobFlags&=~ZBUFFER_ENA;
            }
        }
    }

    public void refreshGobList() {
        // Restores the rule that gobNumber equals the index after gob has been rearranged
        // directly.
        for(int tint=0;tint<totalGobs;tint++) {
            gob[tint].gobNumber=tint;
        }
    }

    public void refreshGadList() {
        // Same rule for gads and gadNumber.
        for(int tint=0;tint<totalGads;tint++)
            gads[tint].gadNumber=tint;
    }

    //--------------------------------------------------------------------
    // defaultMenu()
    //--------------------------------------------------------------------

    public void defaultMenu() {

        // Slot 0 holds the connection dispatcher and slots 1 to 31 are filled with plain Dispatch
        // objects. Slots 3 and 4 are replaced after the loop, so those assignments must stay after it.
        int hvZ=0;

        // init() builds the same menu while it loads images, so this only acts when that branch
        // was skipped or menuBase was cleared.
        if(menuBase!=null)
            return;// won't get inserted twice...
        menuBase=new HyperMenu(this," HyperMenu() ",menuOpts,0);
        flags|=MENU_ENA;
        // listenPort must parse as an int here as well.
        if(makeConnection==null)
            makeConnection=new MakeConnection(this,defaults.listenHost.value,Integer.parseInt(defaults.listenPort.value));
        menuBase.menuDispatch[0]=makeConnection;
        for(hvZ=1;hvZ<MAX_MENU_ITEMS;hvZ++) {
            menuBase.menuDispatch[hvZ]=new Dispatch(this, 4096);
            menuBase.menuDispatch[hvZ].setID(hvZ);
        }
        menuBase.menuDispatch[3]=new DispatchNewCLI(this);
        if(disconnect==null) {
            disconnect=new Disconnect(this,makeConnection);
        }
        menuBase.menuDispatch[4]=disconnect;
    } // defaultMenu()


    //--------------------------------------------------------------------
    // setTitle()
    //--------------------------------------------------------------------

    public void setTitle(String tMsg) {

        // Creates the title bar on first use and copies its images into the title fields;
        // GEM_UPDATE_OVERRIDE makes the next frame redraw it without waiting a second. The
        // bltImage check only prints a trace and the method continues.
        if(title==null)
            title = new Titlebar(this, tMsg);
        title.titleStr=tMsg;

        if(title.bltGraphics==null) {
            System.out.println("VIEW: setTile null bltGraphics");
        }

        titleImage=title.gobPic;
        titleGraphics=title.graphics;

        titleBltImage=title.bltImage;
        titleBltGraphics=title.bltGraphics;

        if(title.bltImage==null) {
            System.out.println("VIEW: setTile null bltImage");
            StackTrace.show();

        }

        flags|=TITLEBAR_ENA | GEM_REFRESH;
        flags2|=GEM_UPDATE_OVERRIDE;
        secondTimer=1000L;

        title.gobFlags|=0x200;
    } // setTitle()


    //--------------------------------------------------------------------
    // setTitlebar(Titlebar tTitle)
    //--------------------------------------------------------------------

    public void setTitlebar(Titlebar tTitle) {
        // Marks the old title bar for removal and adopts tTitle's images; unlike setTitle(), it
        // does not set TITLEBAR_ENA or schedule a redraw.
        if(title!=null) {
            remGad(title);
        }
        title=null;
        titleImage=null;
        titleGraphics=null;
        titleBltImage=null;
        titleBltGraphics=null;

        title=tTitle;
        titleImage=tTitle.gobPic;
        titleGraphics=tTitle.graphics;
        titleBltImage=tTitle.bltImage;
        titleBltGraphics=tTitle.bltGraphics;

    }

    //--------------------------------------------------------------------
    // addTitlebarGadget(Gadget tGadget)
    //--------------------------------------------------------------------

    public void addTitlebarGadget(Gadget tGadget) {
        // Adds the gadget to the title bar gob rather than to the view; without a title bar it
        // only pops a message.
        if(title==null) {
            new HyperPop(" VIEW: addTitlebarGadget("+tGadget.gobName+"); HyperView.title is null :( ");
            return;
        }
        title.addGob(tGadget);
    }

    //--------------------------------------------------------------------
    // disableTitlebar()
    //--------------------------------------------------------------------

    public void disableTitlebar() {
        // Stops the per-second title drawing and hides the title bar gob when there is one.
        flags&=~TITLEBAR_ENA;
        if(title==null)
            return;
        title.gobFlags&=~0x200;
    } // disableTitlebar()


    //--------------------------------------------------------------------
    // curTime()
    //--------------------------------------------------------------------

    public void curTime() {

        // Formats the current time with single-letter patterns and parses the numbers: at 14:05:09
        // second is 9, minute 5 and hour 2, since "h" is the 1 to 12 hour. A parse failure uses 0
        // for seconds and 10 for minutes and hours.
        curDate=new Date();
        // Replaces the shared static formatter, so the pattern left here stays in force for all
        // views.
        dateSyntax=new SimpleDateFormat("s",Locale.getDefault());
        try {
            second=Integer.parseInt(dateSyntax.format(curDate));
        }
        catch (NumberFormatException n) {
            second=0;
        }
        dateSyntax.applyPattern("m");
        try {
            minute=Integer.parseInt(dateSyntax.format(curDate));
        }
        catch (NumberFormatException n) {
            minute=10;
        }
        dateSyntax.applyPattern("h");
        try {
            hour=Integer.parseInt(dateSyntax.format(curDate));
        }
        catch (NumberFormatException n) {
            hour=10;
        }
        dateSyntax.applyPattern("EEE MMM dd HH:mm:ss yy");
        clock=dateSyntax.format(curDate);

    } // curTime()

    //--------------------------------------------------------------------
    // getHome()
    //--------------------------------------------------------------------

    public String getHome() {

        // Goes through sysProperty(), so the status line reports the lookup.
        return sysProperty("user.home");
    } // getHome()

    //--------------------------------------------------------------------
    // sysProperty()
    //--------------------------------------------------------------------

    public String sysProperty(String property) {

        // A SecurityException or any other failure is reported, and an empty string is returned
        // instead of a value.
        statusText("Trying to get system property ("+property+")...");
        try {
            String propertyValue=System.getProperty(property);
            statusText("Success! "+property+" = "+propertyValue);
            return propertyValue;
        }
        catch(Exception e1) {
            errOut("Failed! Security Violation.");
            return "";
        }
    } // sysProperty()


//--------------------------------------------------------------------
// Static Accessor Methods
//--------------------------------------------------------------------

    public static void hyperViewOut(String tData) {

        // Writes the text as is, with no line break, under logLock; logLock is created by init(),
        // so this needs an init() first.
        synchronized(logLock) {
            if (fp==null) {
                try {
                    fp = new FileOutputStream(hyperFileName);
                }
                catch (FileNotFoundException fnfe) {
                    fnfe.printStackTrace();
                }
            }
            try {
                fp.write(tData.getBytes());
                fp.flush();
            }
            catch (IOException i) {
                System.out.println(i.toString()+"HyperViewOut() Yipe Yipe Yipe Yipe!");
            }
            logLock.notifyAll();
        }
    } // hyperViewOut(TData)

    public void hyperViewOut(String Data,Object lock) {

        int len=0;

        synchronized(logLock) {
            if (fp==null) {
                try {
                    fp = new FileOutputStream(hyperFileName);
                }
                catch (FileNotFoundException e) {
                }
            }
            // Prefixes the iteration count and ends the line, so "text" at iteration 42 becomes
            // "<42> text" plus a newline.
            String prefix="<"+iteration+"> ";
            prefix+=Data+"\n";
            len=prefix.length();
            try {
                fp.write(prefix.getBytes());
                fp.flush();
            }
            catch (IOException i) {
                statusText("Yipe Yipe Yipe Yipe!");
            }
            logLock.notifyAll();
        }
    }


//--------------------------------------------------------------------
// addConsole()
//--------------------------------------------------------------------

    public int addConsole(SuperBitmapConsole hc) {
        // Always returns 0.
        return 0;
    }

    //--------------------------------------------------------------------
    // addGob()
    // remGob()
    //--------------------------------------------------------------------

    public int addGob(Gob tGob) {

        // A gob must arrive with gobNumber -1; a gob already in a view ends the process. An empty
        // name becomes "Gob.(n)" with n the current count. When the list is full the gob is not
        // stored, and the return value is the index of the last stored gob.
        if(tGob.gobNumber!=-1) {
            System.out.println("VIEW: redundant addGob() Cullabunga! "+tGob.name+" already in view!");
            StackTrace.show();
            System.exit(0);
        }

        if((tGob.gobName==null)||(tGob.gobName.length()<1)) {
            tGob.gobName="Gob.("+totalGobs+")";
        }

        if(totalGobs<MAX_GOBS) {
            tGob.gobNumber=totalGobs;
            gob[totalGobs]=tGob; totalGobs++;
        }
        else {
            System.out.println("VIEW: Gob overflow. Set MAX_GOBS in HyperConstants.java");
        }
        flags|=GOB_ENA;
        return totalGobs-1;
    } // addGob(Gob tGob)

    public void remGob(Gob rGob) {
        // Only marks the gob; run() compacts it away at the end of the next frame.
        rGob.gobFlags2|=2;
    }

    //--------------------------------------------------------------------
    // addGadget(Gadget tGad)
    // addGadget(Gadget tGad,int tFlags)
    //--------------------------------------------------------------------

    public int addGadget(Gadget tGad) {
        // Adds with no extra gadget flags.
        return addGadget(tGad,0);
    } // addGadget(Gadget tGad)

    public int addGadget(Gadget tGad,int tFlags) {

        // Adds the gadget to both lists once: GAD_IN_LIST makes a repeat call return the existing
        // gadget index. Returns -1 when the gob list is full.
        if(totalGobs>=MAX_GOBS) {
            hyperViewOut("AddGadget() Goblist overflow");
            return -1;
        }

        // 0x8000000 marks a gadget that is already in the view
        if((tGad.gadFlags&GAD_IN_LIST)==0) {
            if((tGad.gobNumber=addGob(tGad))==-1) {
                hyperViewOut("*** Exception adding Gob()");
                System.exit(0);
                return -1;
            }
            gads[totalGads]=tGad;tGad.gadNumber=totalGads;
            tGad.gadFlags|=GAD_IN_LIST;
            tGad.gadFlags|=tFlags;
            totalGads++;
            return totalGads-1;
        }
        else
            return tGad.gadNumber;
    } // addGadget()

    //--------------------------------------------------------------------
    // threadSafeAddGadget()
    //--------------------------------------------------------------------

    public int threadSafeAddGadget(Gadget tGad,int tFlags) {

        // Same as addGadget() but holding blitterLock, so it cannot interleave with a frame, and
        // it wraps the name as "Gadget(name)". There is no GAD_IN_LIST check, so the gadget must
        // not already be in a view, or addGob() ends the process.
        synchronized(blitterLock) {
            if(totalGobs>=MAX_GOBS) {
                hyperViewOut("AddGadget() Goblist overflow");
                return -1;
            }
            if((tGad.gobNumber=addGob(tGad))==-1) {
                hyperViewOut("*** Exception adding Gob()");
                return -1;
            }
            tGad.gobName="Gadget("+tGad.gobName+")";
            gads[totalGads]=tGad;tGad.gadNumber=totalGads;
            tGad.gadFlags|=GAD_IN_LIST;
            tGad.gadFlags|=tFlags;
            totalGads++;
            blitterLock.notifyAll();
        }
        return totalGads-1;
    }

    public void makeBitMap(Gadget tGad) {
        // Sizes the gadget from its name in the current font plus 5 pixels each way, so a 40 pixel
        // name in a font 12 pixels high gives 45 by 17, and draws a raised face in gobPic and a
        // sunken one in selectImage. The view's pens and font are switched to the gadget's for the
        // drawing and restored at the end.
        int tint=0,tx=0,ty=0,txty=33,len=0,tFGPen,tBGPen,tFont;

        tFGPen=fGPen;tBGPen=bGPen;tFont=curFont;
        tGad.font=curFont;
        fGPen=tGad.fGPen;
        bGPen=tGad.bGPen;
        tx=screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(tGad.gobName)+5;
        ty=screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight()+5;
        tint=tGad.gobName.length();
        tGad.height=ty;
        tGad.width=tx;
        tGad.x2=tGad.width+tGad.x;
        tGad.y2=tGad.height+tGad.y;
        tGad.gobPic=createImage(tGad.width,ty);
        tGad.graphics=tGad.gobPic.getGraphics();
        tGad.selectImage=createImage(tGad.width,ty);
        tGad.selectGraphics=tGad.selectImage.getGraphics();
        tGad.graphics.setFont(FontBase.fonts[curFont]);
        tGad.selectGraphics.setFont(FontBase.fonts[curFont]);

        Color  tc1=Palette.color[tGad.bGPen].darker();
        Color  tc2=tc1.darker();
        Color  tc3=Palette.color[tGad.bGPen].brighter();
        Color  tc4=Palette.color[tGad.fGPen].darker();

        tGad.graphics.setColor(Palette.color[tGad.bGPen]);
        tGad.graphics.fillRect(0,0,tGad.width,ty);

        tGad.graphics.setColor(tc3);
        tGad.graphics.drawLine(0,0,tGad.width-1,0);
        tGad.graphics.drawLine(0,0,0,ty-2);
        tGad.graphics.setColor(tc1);
        tGad.graphics.drawLine(0,ty-1,tGad.width-1,ty-1);
        tGad.graphics.drawLine(tGad.width-1,ty-1,tGad.width-1,0);
        tGad.graphics.setColor(Palette.color[0]);
        tGad.graphics.drawString(tGad.gobName,4,FontBase.fontHeight[curFont]-2);
        tGad.graphics.setColor(Palette.color[fGPen]);
        tGad.graphics.drawString(tGad.gobName,2,FontBase.fontHeight[curFont]-2);

        tGad.selectGraphics.setColor(tc1);
        tGad.selectGraphics.fillRect(0,0,tGad.width,ty);
        tGad.selectGraphics.setColor(tc2);
        tGad.selectGraphics.drawLine(0,0,tGad.width-1,0);
        tGad.selectGraphics.drawLine(0,0,0,ty-2);
        tGad.selectGraphics.setColor(tc3);
        tGad.selectGraphics.drawLine(0,ty-1,tGad.width-1,ty-1);
        tGad.selectGraphics.drawLine(tGad.width-1,ty-1,tGad.width-1,0);
        tGad.selectGraphics.setColor(Palette.color[0]);
        tGad.selectGraphics.drawString(tGad.gobName,4,FontBase.fontHeight[curFont]-2);
        tGad.selectGraphics.setColor(tc4);
        tGad.selectGraphics.drawString(tGad.gobName,2,FontBase.fontHeight[curFont]-2);
        // Drag bounds: rightMax keeps the whole gadget inside the view, e.g. 640 - 44 = 596 for a
        // 45 pixel gadget.
        tGad.bottomMax=height+FontBase.fontTop[curFont];tGad.topMin=1;tGad.leftMin=1;
        tGad.rightMax=width-(tGad.width-1);
        fGPen=tFGPen;bGPen=tBGPen;curFont=tFont;
        tc3=null;tc2=null;tc1=null;
    } // makeBitMap(Gadget tGad)

    public void hyperViewOut(String Data,OutputStream tStream) {
        // Writes a prefixed line to the given stream only while DEBUG_ENA is set; write errors are
        // ignored.
        int len=0,LockTimer=0;
        if((flags&DEBUG_ENA)==0)
            return;

        String prefix="<"+iteration+"> ";
        prefix+=Data+"\n";
        len=prefix.length();
        try {
            tStream.write(prefix.getBytes());
            tStream.flush();
        }
        catch (IOException e) {}
    }



    public void setMenu(HyperMenu tMenu) {
        // The mouse handler keeps its own menuBase, so both references are updated under the mouse
        // lock.
        synchronized(HyperView.mouse) {
            menuBase=tMenu;
            HyperView.mouse.menuBase=tMenu;
            flags|=MENU_ENA;
            HyperView.mouse.notifyAll();
        }
    }

    public void playSound(String Name) {}

	public void waitForImageBlt(
		Graphics destGraphics,
		Image sourceImage,
		int sourceX,
		int sourceY,
		int sourceX2,
		int sourceY2,
		int destX,
		int destY,
		int destX2,
		int destY2) {
		// Arguments come source first, unlike drawImage; the call repeats every 333 ms until
		// drawImage reports the image complete.
		int n = 0;
		while (!destGraphics.drawImage(
			sourceImage,
			destX,
			destY,
			destX2,
			destY2,
			sourceX,
			sourceY,
			sourceX2,
			sourceY2,
			this))
			delay(333);
	}

	public void gadsAlignUpLeft(int yOff) {
		// Lays out tidy gadgets in rows from x 1, y 16 plus yOff, one pixel apart, wrapping when a
		// gadget's right edge passes the view width; rows are spaced by the tallest gadget plus 1.
		// With width 100 and 40 pixel gadgets they land at x 1 and 42, and the third wraps to x 1
		// on the next row.
		int fx = 1;
		int fy = 16 + yOff;
		int lx = 0;
		int ly = 0;

		Gadget tg;

		int maxH = 0;
		int maxW = 0;

		for (int tint = 0; tint < totalGads; tint++) {
			tg = gads[tint];
			if ((tg.gobFlags & GOB_NO_TIDY) == 0) {
				if (tg.width > maxW)
					maxW = tg.width;
				if (tg.height > maxH)
					maxH = tg.height;
			}
		}

		for (int tint = 0; tint < totalGads; tint++) {
			tg = gads[tint];
			if ((tg.gobFlags & GOB_NO_TIDY) == 0) {
				tg.x = fx;
				tg.y = fy;
				tg.x2 = tg.x + tg.width;
				if (tg.x2 > width) {
					fx = 1;
					tg.x = 1;
					tg.x2 = tg.x + tg.width;
					fy += maxH + 1;
					tg.y = fy;
					tg.y2 = tg.y + tg.height;
				}
				tg.y2 = tg.y + tg.height;
				fx = tg.x2 + 1;
			}
		}
	}

	public void dumpFlags(String tString) {
		// Writes a name for each set bit in two groups; the static writer adds no line breaks, so
		// only the \r\n after the first group separates entries in the file.
		int x = 0;
		String str = "";

		hyperViewOut("VIEW: flag bits " + tString);

		if ((flags & DISPLAY_ENA) != 0)
			str += " DISPLAY_ENA|";
		if ((flags & CONNECT_ENA) != 0)
			str += "CONNECT_ENA|";
		if ((flags & KEYBOARD_ENA) != 0)
			str += "KEYBOARD_ENA|";
		if ((flags & CONSOLE_ENA) != 0)
			str += "CONSOLE_ENA|";
		if ((flags & TEXT_ENA) != 0)
			str += "TEXT_ENA|";
		if ((flags & GOB_ENA) != 0)
			str += "GOB_ENA|";
		if ((flags & 2) != 0)
			str += "COLLISION_ENA|";
		if ((flags & LINE_ENA) != 0)
			str += " LINE_ENA|";
		if ((flags & MENU_ENA) != 0)
			str += "MENU_ENA|";
		if ((flags & MENU_ACTIVE) != 0)
			str += "MENU_ACTIVE|";
		if ((flags & OUTLINE_ENA) != 0)
			str += "OUTLINE_ENA|";
		if ((flags & 1) != 0)
			str += "DISPATCH_ENA|";
		str += "\r\n";

		if ((flags & DEBUG_ENA) != 0)
			str += "DEBUG_ENA|";
		if ((flags & KEEP_RUNNING) != 0)
			str += "KEEP_RUNNING|";
		if ((flags & RUN_EXCEPTION) != 0)
			str += "RUN_EXCEPTION|";
		if ((flags & BACKGROUND_ENA) != 0)
			str += "BACKGROUND_ENA|";
		if ((flags & BACKGROUND_LOADING) != 0)
			str += "BACKGROUND_LOADING|";
		if ((flags & IMAGE_LOADING) != 0)
			str += "IMAGE_LOADING|";
		if ((flags & TITLEBAR_ENA) != 0)
			str += "TITLEBAR_ENA|";

		if ((flags & CONNECTED) != 0)
			str += "CONNECTED|";
		if ((flags & CONNECTING) != 0)
			str += "CONNECTING|";
		if ((flags & RUNSTACK_TIMER) != 0)
			str += "RUNSTACK_TIMER|";
		if ((flags & GURU_ENA) != 0)
			str += "GURU_ENA|";

		hyperViewOut(str);
	}

	public void dumpGobFlags() {
		// Writes one log entry per gob listing the names of its set bits.
		int x = 0;
		String str = "";

		hyperViewOut("totalGobs = " + totalGobs);

		for (x = 0; x < totalGobs; x++) {
			str = "";
			if ((gob[x].gobFlags & 0x4000) != 0)
				str += "GOB_COLLISION_ON|";
			if ((gob[x].gobFlags & GOB_BOUNCE) != 0)
				str += "GOB_BOUNCE|";
			if ((gob[x].gobFlags & GOB_ORBIT) != 0)
				str += "GOB_ORBIT|";
			if ((gob[x].gobFlags & 0x200) != 0)
				str += "GOB_ON_DISPLAY|";
			if ((gob[x].gobFlags & GOB_IS_GADGET) != 0)
				str += "GOB_IS_GADGET|";
			if ((gob[x].gobFlags & GOB_HAS_ZBUFFER) != 0)
				str += "GOB_HAS_ZBUFFER|";
			if ((gob[x].gobFlags & GOB_IS_ORBITING) != 0)
				str += "GOB_IS_ORBITING|";
			if ((gob[x].gobFlags & GOB_HAS_GRAVITY) != 0)
				str += "GOB_HAS_GRAVITY|";
			if ((gob[x].gobFlags & 0x4000) != 0)
				str += "GOB_COLLISION_MASK_ON|";
			if ((gob[x].gobFlags & GOB_MULTICON) != 0)
				str += "GOB_MULTICON|";
			if ((gob[x].gobFlags & GOB_ANIM_ENA) == GOB_ANIM_ENA)
				str += "GOB_ANIM_ENA|";
			if ((gob[x].gobFlags & GOB_ANIMATED) != 0)
				str += "GOB_ANIMATED|";
			if ((gob[x].gobFlags & ZBUFFER_ENA) != 0)
				str += "GOB_ZBUFFER_ENA|";
			if ((gob[x].gobFlags & GOB_ISLOADED) != 0)
				str += "GOB_ISLOADED|";
			if ((gob[x].gobFlags & GOB_USE_SELECT) != 0)
				str += "GOB_USE_SELECT|";
			if ((gob[x].gobFlags & GOB_ON_CONSOLE) != 0)
				str += "GOB_ON_CONSOLE|";
			if ((gob[x].gobFlags & GOB_COLLIDED) != 0)
				str += "GOB_COLLIDED|";
			if ((gob[x].gobFlags & GOB_GRABBED) != 0)
				str += "GOB_GRABBED|";
			if ((gob[x].gobFlags & GOB_NO_TIDY) != 0)
				str += "GOB_NO_TIDY";

			hyperViewOut("Gob " + x + " " + str);
		}

	}

	public void dumpGadgetFlags() {
		// Writes one log entry per gadget listing the names of its set gadFlags bits.
		int x = 0;
		String str = "";

		hyperViewOut("totalGads = " + totalGads);

		for (x = 0; x < totalGads; x++) {
			str = " ";
			if ((gads[x].gadFlags & 1) != 0)
				str += "GADGETON|";
			if ((gads[x].gadFlags & GADGETFLASH) != 0)
				str += "GADGETFLASH|";
			if ((gads[x].gadFlags & GADGETCOMP) != 0)
				str += "GADGETCOMP|";
			if ((gads[x].gadFlags & GADGETSELECT) != 0)
				str += "GADGETSELECT|";
			if ((gads[x].gadFlags & GADGET_TOGGLE) != 0)
				str += "GADGET_TOGGLE|";
			if ((gads[x].gadFlags & GADGET_STRING) != 0)
				str += "GADGET_STRING|";
			if ((gads[x].gadFlags & GADGET_BITMAPPED) != 0)
				str += "GADGET_BITMAPPED|";
			if ((gads[x].gadFlags & GAD_USE_SELECT) != 0)
				str += "GAD_USE_SELECT|";
			if ((gads[x].gadFlags & GAD_ITEM_SELECTED) != 0)
				str += "GAD_ITEM_SELECTED|";
			if ((gads[x].gadFlags & DISPATCH_GADGET) != 0)
				str += "DISPATCH_GADGET|";
			if ((gads[x].gadFlags & GAD_LOCK_ON) != 0)
				str += "GAD_LOCK_ON|";
			if ((gads[x].gadFlags & GAD_IS_MENU) != 0)
				str += "GAD_IS_MENU|";
			if ((gads[x].gadFlags & GAD_IS_TITLEBAR) != 0)
				str += "GAD_IS_TITLEBAR|";
			if ((gads[x].gadFlags & GAD_IS_CONSOLE) != 0)
				str += "GAD_IS_CONSOLE|";
			if ((gads[x].gadFlags & GAD_KEYBOARD_ENA) != 0)
				str += "GAD_KEYBOARD_ENA|";
			if ((gads[x].gadFlags & GAD_KEY_RELEASE_ENA) != 0)
				str += "GAD_KEY_RELEASE_ENA|";
			if ((gads[x].gadFlags & GAD_KEY_TYPED_ENA) != 0)
				str += "GAD_KEY_TYPED_ENA|";
			if ((gads[x].gadFlags & GAD_DRAW_CURSOR) != 0)
				str += "GAD_DRAW_CURSOR|";
			if ((gads[x].gadFlags & GAD_MOUSEOVER_ENA) != 0)
				str += "GAD_MOUSEOVER_ENA|";

			if ((gads[x].gadFlags & GAD_NOCLICK) != 0)
				str += "GAD_NOCLICK|";
			if ((gads[x].gadFlags & GAD_NOGRAB) != 0)
				str += "GAD_NOGRAB|";

			hyperViewOut("Gadget " + x + " " + str);
		}

	}

	public void textFade(String tString, int tX, int tY, int tOnTimer, int tRepeat) {
		System.out.println("Here");
		FadeText fadeText = new FadeText(this, tString, tX, tY, tOnTimer, tRepeat, 0);
	}

	public String getTextFlags(int fl) {
		// Builds a list of text flag names, prefixed "SF:", for logging.
		String str = "SF:";
		if ((fl & THREE_D_ENA) != 0)
			str += "THREE_D_ENA|";
		if ((fl & TEXT_SCROLL_ENA) != 0)
			str += "TEXT_SCROLL_ENA|";
		if ((fl & BRIGHTEN_IN) != 0)
			str += "BRIGHTEN_IN|";
		if ((fl & FADE_OUT) != 0)
			str += "FADE_OUT|";
		if ((fl & LOCK_ENA) != 0)
			str += "LOCK_ENA|";
		if ((fl & EXPIRE) != 0)
			str += "EXPIRE|";
		if ((fl & INIT_TIMER) != 0)
			str += "INIT_TIMER|";
		if ((fl & CJAM1) != 0)
			str += "CJAM1|";
		if ((fl & STAYON_ENA) != 0)
			str += "STAYON_ENA|";
		if ((fl & TIMEOUT_WAIT) != 0)
			str += "TIMEOUT_WAIT|";
		if ((fl & BRIGHTEN_IN) != 0)
			str += "BRIGHTEN_IN|";
		if ((fl & FADE_OUT) != 0)
			str += "FADE_OUT|";
		if ((fl & STAYON_ENA) != 0)
			str += "STAYON_ENA|";
		if ((fl & 1) != 0)
			str += "SCROLL_ENA|";
		if ((fl & 1) != 0)
			str += "SCROLL_UP|";
		if ((fl & 7) != 0)
			str += "SCROLL_LEFT|";
		if ((fl & IS_GETSTRING) != 0)
			str += "IS_GETSTRING|";
		if ((fl & LOCK_OVERRIDE) != 0)
			str += "LOCK_OVERRIDE|";
		if ((fl & THREE_D_ENA) != 0)
			str += "THREE_D_ENA|";
		if ((fl & CONSOLE_STR) != 0)
			str += "CONSOLE_STR";
		return str;
	}

	public Frame getParentFrame() {
		// Walks up the component parents to the first Frame. When the frame has a graphics
		// configuration, the screen size is recorded and the centered position computed: a 1920 by
		// 1080 screen and a 640 by 480 view give 640, 300, passed to this class's setLocation(),
		// which stores it as the pen position. Returns null when there is no Frame ancestor.
		Object parent = getParent();

		while (parent != null && !(parent instanceof Frame)) {
			parent = ((Component) parent).getParent();
			if (parent != null)
				hyperViewOut("FP2" + parent.getClass().getName());
		}

		if (parent != null) {
			GraphicsConfiguration tGraphicsConfiguration = ((Frame) parent).getGraphicsConfiguration();
			if (tGraphicsConfiguration != null) {
				Rectangle rect = tGraphicsConfiguration.getBounds();
				int tx1 = (rect.width - this.width) >> 1;
				int ty1 = (rect.height - this.height) >> 1;
				displayWidth = rect.width;
				displayHeight = rect.height;
				setLocation(tx1, ty1);
			}
			return (Frame) parent;
		} else {
			System.out.println("Frame Returning parent null");
			return null;
		}
	}

	public void dumpObjectTree(Object obj) {
		// Logs the class names of the component's ancestors, or the root's own class when it has
		// no parent; obj must be a Component.
		Object parent = ((Component) obj).getParent();
		if (parent == null) {
			hyperViewOut("*** Object Dump");
			hyperViewOut("null parent");
			try {
				hyperViewOut("** Root Object - " + obj.getClass().getName());
			} catch (Exception ex1) {
				hyperViewOut("FT Exception");
			}
		} else {
			while (parent != null) {
				parent = ((Component) parent).getParent();
				if (parent == null)
					continue;
				if (parent instanceof Component)
					hyperViewOut("Parent: " + parent.getClass().getName());
			}
		}
	}

	public void resetTotals() {
		// Empties every list by count only; slot contents remain until they are overwritten.
		totalConsoles = 0;
		totalConnections = 0;
		totalGetStrings = 0;
		totalGads = 0;
		totalGobs = 0;
		totalViewStrings = 0;
		totalLines = 0;
	}

	public void killGetS() {
		// Drops the GetString references and empties the list.
		for (int hvZ = 0; hvZ < totalGetStrings; hvZ++) {
			getStringList[hvZ] = null;
		}
		totalGetStrings = 0;
	}

	public void killGads() {
		// Empties gads only; the gadgets stay in gob and are still drawn.
		for (int hvZ = 0; hvZ < totalGads; hvZ++) {
			gads[hvZ] = null;
		}
		totalGads = 0;
	}

	public void addLine(HyperLine tmpLine) {
		// When the arrays are full, the twelve line arrays are grown by 255 slots and the used
		// part copied, e.g. from 512 to 767; then the HyperLine's values fill the next slot.
		int i = 0;
		if (totalLines >= lineBlock) {
			lineBlock += 255;
			int tLineX[] = new int[lineBlock];
			int tLineY[] = new int[lineBlock];
			int tLineX2[] = new int[lineBlock];
			int tLineY2[] = new int[lineBlock];
			int tLineTargetX[] = new int[lineBlock];
			int tLineTargetY[] = new int[lineBlock];
			int tLineTargetX2[] = new int[lineBlock];
			int tLineTargetY2[] = new int[lineBlock];
			Color tLineColor[] = new Color[lineBlock];
			int tLineFlags[] = new int[lineBlock];
			int tLineTimer[] = new int[lineBlock];
			int tLineTime[] = new int[lineBlock];
			for (i = 0; i < totalLines; i++) {
				tLineX[i] = lineX[i];
				tLineY[i] = lineY[i];
				tLineX2[i] = lineX2[i];
				tLineY2[i] = lineY2[i];
				tLineTargetX[i] = lineTargetX[i];
				tLineTargetY[i] = lineTargetY[i];
				tLineTargetX2[i] = lineTargetX2[i];
				tLineTargetY2[i] = lineTargetY2[i];
				tLineColor[i] = lineColor[i];
				tLineFlags[i] = lineFlags[i];
				tLineTimer[i] = lineTimer[i];
				tLineTime[i] = lineTime[i];
			}
			lineX = tLineX;
			lineY = tLineY;
			lineX2 = tLineX2;
			lineY2 = tLineY2;
			lineTargetX = tLineTargetX;
			lineTargetY = tLineTargetY;
			lineTargetX2 = tLineTargetX2;
			lineTargetY2 = tLineTargetY2;
			lineColor = tLineColor;
			lineFlags = tLineFlags;
			lineTimer = tLineTimer;
			lineTime = tLineTime;
		}
		lineX[totalLines] = tmpLine.x;
		lineY[totalLines] = tmpLine.y;
		lineX2[totalLines] = tmpLine.x2;
		lineY2[totalLines] = tmpLine.y2;
		lineTargetX[totalLines] = tmpLine.targetX;
		lineTargetY[totalLines] = tmpLine.targetY;
		lineTargetX2[totalLines] = tmpLine.targetX2;
		lineTargetY2[totalLines] = tmpLine.targetY2;
		lineColor[totalLines] = Palette.color[tmpLine.fGPen];
		lineFlags[totalLines] = tmpLine.lineFlags;
		lineTimer[totalLines] = tmpLine.timer;
		lineTime[totalLines] = tmpLine.time;
		flags |= LINE_ENA;
		totalLines++;
	}

	public void addCircle(Circle c) {
		// Fills c.line with HyperLine objects for consecutive pairs of the circle's points,
		// starting with points 0 and 1.
		int i = 1;
		int tp = c.totalPoints;
		int lineCount = 1;
		c.line[0] = new HyperLine(this, c.x[0], c.y[0], c.x[1], c.y[1]);
		for (; i < tp;) {
			c.line[lineCount++] =
				new HyperLine(this, c.x[i - 1], c.y[i - 1], c.x[i], c.y[i]);
			i++;
		}
	}

	public static void anyKey() {
		// Waits with the default prompt.
		anyKey("AnyKey to continue");
	}

	public static void stepDisplay(HyperView tView) {
		// Runs the view for 21 ms, then waits for a key.
		tView.runView(21);
		anyKey();
	}

	/**
	 * Clears keyboard focus, then waits in 200 ms slices, holding the keyboard lock, until a
	 * new key comes into the ring (the keyboard thread hands it on to inKey). Interrupts are
	 * ignored, and iteration counts the slices spent waiting.
	 */
	public static void anyKey(String msg) {
		// The ring write index is read before the lock is taken, so a key arriving in between also
		// ends the wait at once.
		currentView.getAppletContext().showStatus(msg);
		System.out.println("anyKey focus nulled");
		HyperView.keyboard.focus = null;
		int tIndex = keyboard.intBufferIndex;
		synchronized (keyboard) {
			while (keyboard.intBufferIndex == tIndex) {
				keyboard.notifyAll();
				try {
					keyboard.wait(200);
				} catch (InterruptedException e) {
				}
				currentView.iteration++;
			}
		} // synchronized
		// In jar-image mode the status line is cleared afterwards; otherwise a marker is printed
		// to the console.
		if ((currentView.ioFlags & 0x20) != 0)
			currentView.getAppletContext().showStatus("");
		else
			System.out.println(" -><- AHA!!!");
	}

	public void singleStep(String v) {
		// Copies the whole frame to the screen unscaled, then waits for a key with the iteration
		// count in the prompt.
		g.drawImage(screenImage, 0, 0, width, height, this);
		anyKey("SingleStep " + v + " :" + iteration);
	}

	public void writePixel(int putX, int putY) {
		Pixel pixie = new Pixel(this, putX, putY);
	}

	public void inKey() {
		// Drains the key ring from mainBufferIndex up to the keyboard's intBufferIndex, using only
		// entries whose flags bit 1 is set. Enter runs the command when it has at least two
		// characters, backspace removes one character, and other characters are appended and
		// echoed.
		KeyEvent tmpKey = null;
		int index = 0;

		while (keyboard.mainBufferIndex != keyboard.intBufferIndex) {
			index = keyboard.mainBufferIndex;
			if ((keyboard.keyMsg[index].flags & 1) != 0) {
				tmpKey = keyboard.keyMsg[index].keyEvent;
				tmpChar = tmpKey.getKeyChar();

				switch (tmpChar) {
					case '\n' :
					case '\r' :
						// Typing "." and Enter reruns the previous command; a one-character
						// command such as "x" is stored as lastCommand but not run.
						if (commandString.length() > 0)
							if (commandString.charAt(0) == '.' && lastCommand != null)
								commandString = lastCommand;
						if (commandString.length() > 1)
							doCommand();
						lastCommand = commandString;
						commandString = "";
						if (!(frame instanceof HyperFrame))
							getAppletContext().showStatus("-><-");
						else
							System.out.print("\n-><-");
						break;
					case '\b' :
						if (commandString.length() > 0) {
							if (frame instanceof HyperFrame)
								System.out.print("\b \b");
							commandString = commandString.substring(0, commandString.length() - 1);
						} else
							commandString = "";
						break;
					case KeyEvent.CHAR_UNDEFINED :
						break;
					default :
						commandString += tmpChar;
						if (frame instanceof HyperFrame)
							getAppletContext().showStatus("" + tmpChar);
						else
							getAppletContext().showStatus("-><-" + commandString);
						break;
				}
			}
			keyboard.mainBufferIndex++;
			// the key buffer is a ring of 512 entries
			if (keyboard.mainBufferIndex >= MAX_KEYS)
				keyboard.mainBufferIndex = 0;
		}
		tmpKey = null;
	}

	public static void waitThenExit(int tMillis) {
		// Only delays the caller for the given time.
		delay(tMillis);
	}



	/*************************************************************************
	*
	*/
	public	void	doCommand()
		{
		// Splits commandString into at most 15 tokens; with two or more, the first becomes the
		// command name and all tokens, name included, go to function(argc, args). "help" in any
		// case lists the command names; other names must match a command's commandString exactly,
		// case included. An unknown name is shown on the status line, and in a browser the line is
		// reset to "-><-" after 666 ms.
		int	i		= 0;
		int	argc		= 0;
		String	args[]		= new String[15];
		StringTokenizer	st	= new StringTokenizer(commandString);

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
			commandString = args[0];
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
				if (argc < 2)
					commandBase[i].function();
				else
					commandBase[i].function(argc, args);
				i = commandBase.length;
				return;
				}
			}
		if (frame instanceof HyperFrame)
			getAppletContext().showStatus("\n-><-unknown command -> " + commandString + "-><-\n");
		else
			{
			getAppletContext().showStatus("-><-unknown command -> " + commandString);
			delay(666);
			commandString = "-><-";
			getAppletContext().showStatus(commandString);
			}
		}


	/*************************************************************************
	*
	*/
	public	void	doCommand(String tCommandString)
		{
		// Same as doCommand() but for the given string, which is not stored in commandString.
		int	i		= 0;
		int	argc		= 0;
		String	args[]		= new String[15];
		StringTokenizer	st	= new StringTokenizer(tCommandString);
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
		// Copies the current timing values into runInfo and returns the view's own runInfo object
		// rather than a snapshot.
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
		// notify() on this view needs the caller to hold its monitor, which is blitterLock; it
		// wakes at most one waiter, such as run() in its frame wait.
		notify();
		}


	/*************************************************************************
	*
	*/
	public void	dumpGobs()
		{
		// Writes one log entry per gob with its toString().
		hyperViewOut("*** graphics object dump");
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
		// Always starts a new thread running run() and stores it in hvTask, even when the old
		// thread is still alive; two loops would then share blitterLock and runStack. Returns a
		// short description.
		String	str	= "";

		str += "thread Task switch.";
		if (hvTask == null)
			{
			str += " [null]";
			hvTask = new Thread(this);
			hvTask.start();
			}
		else
			{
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
		// Builds a close gadget with an Abort dispatch, moves it to tx, ty and adds it to tGadget;
		// gobFlags2 bit 1 is cleared and the display bit set so it shows.
		Gadget	gad	= null;

		gad = new Gadget(this, " X ", 10, 16);
		gad.move(tx, ty);
		gad.addDispatch(new Abort(this));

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
		// Places the close gadget 2 pixels from the host's right edge at y 1, so a 200 pixel host
		// and a 20 pixel gadget give x 178.
		Gadget	gad	= null;

		gad = new Gadget(this, " X ", 10, 16);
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
		// Places the gadget at the view's right edge at y 16 but does not add it anywhere; the
		// caller must add it.
		Gadget	gad	= null;

		gad = new Gadget(this, " X ", 10, 16);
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
		// Builds the gadget on the gob's own view; the Abort is given both this view and tGob.
		Gadget	gad	= null;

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
		// Same placement with an Abort supplied by the caller.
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
		// Built on tView but not added anywhere.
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
		// Returns null; the gadget that is configured is the last entry of gads.
		Gadget	gad	= null;

		new Gadget(this, " X ", pX, pY);
		gads[totalGads-1].addDispatch(new Abort(this));
		gads[totalGads-1].gobFlags |= 0x200;
		return gad;
		}


	/*************************************************************************
	*
	*/
	public	void	stackTimerOff()
		{
		// Removes the time limit, so a nested run() leaves only when KEEP_RUNNING is cleared.
		flags &= ~RUNSTACK_TIMER;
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
			return null;
			}
		return tempImage;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectGem	(int tGemNumber)
		{
		flags	|= TITLEBAR_ENA | GEM_REFRESH;
		curGem	= tGemNumber;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectRedGem()
		{
		flags	|= TITLEBAR_ENA | GEM_REFRESH;
		curGem	= 0;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectAmberGem	(int tGemNumber)
		{
		flags	|= TITLEBAR_ENA | GEM_REFRESH;
		curGem	= tGemNumber;
		}


	/*************************************************************************
	*
	*/
	public	void	setConnectGreenGem	(int tGemNumber)
		{
		flags	|= TITLEBAR_ENA | GEM_REFRESH;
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
			screenGraphics.drawImage(backImage, tmpX, tmpY, tmpX2, tmpY2, tmpX, tmpY, tmpX2, tmpY2, this);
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
			while ((flags & KEEP_RUNNING) == 0)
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

		String extDir = javaHome + fileSeparator + "lib" + fileSeparator + "ext";
		File outFile = null;
		BufferedOutputStream boutStream = null;
		try {
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    outFile = new File(extDir + fileSeparator + tResource);

		    boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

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
		    if (boutStream != null)
			try { boutStream.close(); } catch (IOException ce) {}
		    return;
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
		BufferedOutputStream boutStream = null;
		try {
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    outFile = new File(tUserDir + fileSeparator + tDll);
		    System.out.println("copyResourceFromJarToUserDir(String tDll) " + tUserDir + fileSeparator + tDll);

		    boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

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
		    if (boutStream != null)
			try { boutStream.close(); } catch (IOException ce) {}
		    return;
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
		BufferedOutputStream boutStream = null;
		try {
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    System.out.println("copyResourceFromJarToLibDir(String tDll) " + libHome + fileSeparator + tDll);
		    outFile = new File(libHome + fileSeparator + tDll);

		    boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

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
		    if (boutStream != null)
			try { boutStream.close(); } catch (IOException ce) {}
		    return;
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
		BufferedOutputStream boutStream = null;
		try {
		    System.out.println("dllInputstream");
		    BufferedInputStream binStream = new BufferedInputStream(dllInputStream);
		    System.out.println("new File");
		    outFile = new File(tJavaHome + fileSeparator + "bin" + fileSeparator + tDll);

		    System.out.println("output");
		    boutStream = new BufferedOutputStream(new FileOutputStream(outFile));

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
		    if (boutStream != null)
			try { boutStream.close(); } catch (IOException ce) {}
		    return;
		    }
		serialDLLLoaded		= true;
		}


	/**************************************************************************
	*
	*/
	public	static	HyperView	getView()
		{
		int		tID	= (byte)IncrementalID.reset(0);
		ViewMain	viewMain = new ViewMain();
		HyperFrame	hframe	= new HyperFrame(viewMain, tID, null, 640, 480);

		return	viewMain;
		}


	/**************************************************************************
	*
	*/
	public	static	int		getViewNumber()
		{
		return viewIndexBase++;
		}


	/**************************************************************************
	*
	*/
	public	int	writePort(byte tByte)
		{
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

	public	static	void	main(String args[])
		{
		int tID = (byte)IncrementalID.reset(0);

		HyperFrame hframe = new HyperFrame(new ViewMain(), tID, args, 640, 480);

		}
}
