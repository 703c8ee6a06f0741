/*
 * Runs a background thread that passes waiting key events to the focused Gadget and then to the
 * current HyperView, and sleeps on this object's monitor when no key is waiting. A key is waiting
 * whenever mainBufferIndex differs from intBufferIndex; flush() makes them equal, and anyKey()
 * polls the same test. start() makes a new thread, and stop() or destroy() clears task, which ends
 * the loop in run(). runInfo.runState reports each phase.
 */
import java.awt.Component;

public class HyperKeyboard extends Component
								implements
								Runnable,
								HyperConstants,
								GetStringConstants,
								KeyboardConstants,
								ThreadReport {
	
RunInfo runInfo;
HyperView curView;	// this is view associated with keyboard
volatile Gadget focus;
String tmpString;
Thread task;
int iteration;
/**
 * These two differ exactly when keys are waiting; they are volatile because run() and anyKey()
 * read them outside any lock.
 */
volatile int mainBufferIndex, intBufferIndex;
HyperKeyEvent [] keyMsg;	// HyperKeyEvent[]
int kz, y, x, flags;

int cnum;
int errorCount;
int tz=0;
long now, runLag, lastRun, startTime;
int waitTime;

HyperKeyboard(HyperView tcurView) {
	super();
	
	curView = tcurView;
	runInfo = new RunInfo(this);
	tmpString = "";
	focus = null;
	cnum = 0;
	tz = 0;
	errorCount = 0;
	flags = 0;
	x = 0;
	y = 0;
	kz = 0;
	mainBufferIndex = 0;
	intBufferIndex = 0;
	// Each of the MAX_KEYS slots gets its own event here, so no slot starts out null.
	keyMsg = new HyperKeyEvent [ MAX_KEYS ];
	now = runLag = lastRun = startTime = 0;
	waitTime = 101;
	iteration = 0;
	kz = 0;
	while(kz < MAX_KEYS) {
		keyMsg[ kz ] = new HyperKeyEvent();
		++kz;
		}
	}	// HyperKeyboard() constructor

public void setView(HyperView tView) {
	synchronized(this) {
		curView = tView;
		notifyAll();
		}
	}

public void start() {
	runInfo.runState = 5;	// starting
	task = new Thread(this);
	task.setName("HyperKeyboard("+iteration+")");
	task.start();
	}
	
public void stop() {
	runInfo.runState = 6;	// terminate
	task = null;
	}

public void run() {
	boolean working = true;
	Thread controlThread = Thread.currentThread();
	
	while(working == true) { 
		try {
			// Loops only while this thread is still task; stop() or a later start() changes task,
			// so this thread ends.
			while(controlThread == task) { 
				runInfo.runState = 9;	// running
				lastRun = HyperView.now;
				// The focused gadget gets first turn, and curView only receives keys the gadget
				// left waiting.
				if (focus != null) {
					if (mainBufferIndex != intBufferIndex) {
						focus.inKey();
						if (mainBufferIndex != intBufferIndex)
							curView.inKey();
						}
					} else {
					if (mainBufferIndex != intBufferIndex)
						curView.inKey();
					}
				synchronized(this) {
					try {
						runInfo.runState = 1;	// paused
						notifyAll();
						// Waits with no timeout, so after stop() the thread ends only once
						// notifyAll() from setView() or destroy() wakes it.
						if (mainBufferIndex == intBufferIndex)
							wait();
						runInfo.runState = 9;
						}catch( InterruptedException e ) {
						}
					}
				++iteration;
				}
			working = false;
			} catch(Exception any) {
			any.printStackTrace();
			// After an exception, waiting keys are dropped, the thread pauses 100 ms, and the
			// outer loop restarts the inner one.
			mainBufferIndex = intBufferIndex = 0;
			try {
				runInfo.runState = 1;
				synchronized(this) {
					notifyAll();
					this.wait(100);	
					}
				runInfo.runState = 9;
				} catch( InterruptedException e ) {
				}
			}
		}
	runInfo.runState = 8;	// stopped
	}	// run()

public void flush() {
	mainBufferIndex = intBufferIndex;
	}
	
public synchronized void destroy() {
	task = null;
	focus = null;
	curView = null;
	int n = 0;
	notifyAll();
	}

@Override
public RunInfo getRunInfo() {
	// Fills the same runInfo object on every call, so callers share one snapshot.
	runInfo.now = now;
	runInfo.runLag = runLag;
	runInfo.lastRun = lastRun;
	runInfo.startTime = startTime;
	runInfo.waitTime = waitTime;
	runInfo.iteration = iteration;
	return runInfo;
	}
	
static boolean isNumeric(int keyCode) {
	// True only for codes 48 to 57 inclusive.
	if (keyCode>47&&keyCode<58)
		return true;
	else
		return false;
	}
	
static boolean isPrintable(int keyCode) {
	// Accepts 32, 44 to 57, 59, 61, 65 to 93 and 96 to 111.
	if (keyCode == 32 || (keyCode > 43 && keyCode < 58) || keyCode == 59 || keyCode == 61 ||
		(keyCode > 64 && keyCode < 94) || (keyCode > 95 && keyCode < 112))
		return true;
	else
		return false;
	}
	
public void anyKey() {
	Object tWaitObject = new Object();
	int returnMask = 14;	// abort / restart flags
	if ((runInfo.runFlags & returnMask) != 0)
		return;
	if (curView != null)
		curView.statusText("Anykey to continue:");
	while(mainBufferIndex == intBufferIndex) {
		if ((runInfo.runFlags & returnMask) != 0)
			return;
		// Polls a private object every 200 ms, so this keyboard's monitor stays free for run();
		// the key is left in the buffer.
		synchronized(tWaitObject) {
			try {
			tWaitObject.wait(200);
				}catch( InterruptedException e ) {
				}
			}
	
		}
	if (curView != null)	
		curView.statusText("-><-");
	}
}	// HyperKeyboard
