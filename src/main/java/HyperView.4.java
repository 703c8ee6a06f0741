import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

/**
 * Abstract applet base for a view whose subclasses supply main(). Text, lines and gobs are kept in
 * parallel arrays that are filled by the calls below and drawn from inside run().
 */
public abstract class HyperView extends Applet implements Runnable, HyperConstants, ConnectionConstants, GetStringConstants, MenuConstants, KeyboardConstants, AnimationConstants, TextConstants, SplineConstants, ThreadReport, Externalizable, MouseWheelListener, MessagePortConstants{
	//Fields for DataBurst HyperViews
	volatile HyperConnectionHandler parentConnectionHandler;
	volatile int totalGobs;
	int totalViewStrings;
	int totalLines;
	int y;
	int x;

	GetString[] getStringList;
	volatile int flags;
	volatile int flags2;
	volatile int ioFlags;
	volatile int eventFlags;
	volatile int memoryFlags;

	String debugStr;
	Gob tmpGob;

	volatile Image cursorImage;
	volatile Graphics cursorGraphics;

	Image echoImage;

	volatile Gob[] gob;
	Gob[] GobSwapBuffer1, GobSwapBuffer2, GobSwapBuffer3;
	volatile Gadget[] gads;
	Image backImage;
	Graphics backImageGraphics;
	String backImageName;
	Image screenImage;
	Graphics screenGraphics;
	Graphics g;
	int width, height, sizeIndex;
	volatile long waitTime;
	long runStackStart, runMillis;
	
	int randomSeed;
	long lHyperRandomSeed;
	int totalColors;

	//HyperType text graphics variables
	volatile int curFont, fGPen, bGPen, drawMode, cX, cY;
	volatile String[]textStr;
	/**
	 * Parallel per-string arrays, one slot per string. Only slots 0 to totalViewStrings-1 are
	 * live, and clearing only resets the count.
	 */
	volatile int[]textX, textY, textLinger, textTimer, textRestart, textFadeFrame, textFlag, textWidth, textHeight, textFGPen, textBGPen;
	volatile byte[] textFont;
	volatile Color[][] textFadedColor;

	//HyperType line graphics variables
	int []lineX, lineY, lineX2, lineY2, lineTargetX, lineTargetY, lineTargetX2, lineTargetY2;
	Color[]lineColor;
	int []lineFlags;
	byte[]lineSpeed;

	int []scaledX, scaledY;

	/**
	 * One generator is shared by every view, so reseeding it in one view changes the sequence in
	 * all of them.
	 */
	public static Random random = new Random((int) System.currentTimeMillis());
	public static volatile HyperMouse mouse;
	Object blitterLock;
	volatile static long now;
	static volatile HyperLinkedList viewList = new HyperLinkedList("ViewList");

	/**
	This method flags the HyperView server to start, unless the server is marked dead.
	@see HyperView#stopServer()
*/
	public void startServer() {
		// Bit 8 of flags2 marks the server dead. This only records the request in memoryFlags.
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

		Thread tTask = parentConnectionHandler.task;
		RunInfo tRunInfo = parentConnectionHandler.runInfo;

		if ((tTask != null) && ((flags2 & 8) == 0)) {
			// The interrupt breaks the task out of blocking waits. The poll gives up after 10 x
			// 200 ms = 2 s and returns either way.
			parentConnectionHandler.stop();
			tTask.interrupt();
			int timeout = 10;

			while ((tRunInfo.runState != 8) && timeout > 0) {
				timeout--;
				HyperView.delay(200);
			}
			if (timeout < 1)
				System.out.println("stopHyperViewServer() timeout");
		}
		else {
			// Also reached when the handler exists but has no task, or the server is marked dead.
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
		Image tCursorImage = null;

		HyperView tView = tString.curView;
		tCursorImage = tView.cursorImage;

		// The 12x12 image and its Graphics are stored in the view, so creation happens once per
		// view. ioFlags bit 0x20 selects loading from the jar over the code base.
		if (tCursorImage == null) {
			tCursorImage = tView.createImage(12, 12);
			Graphics tCursorGraphics = tCursorImage.getGraphics();
			tView.cursorImage = tCursorImage;
			tView.cursorGraphics = tCursorGraphics;

			if ((tView.ioFlags & 0x20) != 0)
				tCursorImage = tView.getImageFromJar("cursor.gif");
			else {
				try {	tCursorImage = tView.getAppletContext().getImage(new URL(tView.getCodeBase(), "cursor.gif"));   }
				catch (MalformedURLException mfuex) { mfuex.printStackTrace(); } 
			}
		}
		
		return tCursorImage;
	}

	public void drawScreen() {
		// Scales the off-screen frame to the size chosen by sizeIndex.
		g.drawImage(screenImage, x, y, scaledX[sizeIndex], scaledY[sizeIndex], this);
	}

	public void debugText(String str) 
	{
		flags |= 0x1000;
		debugStr = str;
	}

	/**
	 * Nothing is drawn through AWT paint; update() only sets redraw bit 1 for the run loop.
	 */
	public void paint(Graphics g) {}

	/**
	This method will delete all strings from the strings list;
	*/
	public void textFlush() {
		System.out.println("Text flush");
		totalViewStrings = 0;
	}

	public boolean waitForText() {
		boolean retval = true;
		// Bit 0x80000000 is set before an untimed run.
		flags |= 0x80000000;
		retval = runView();
		return retval;
	}

	/**
	This method is used to enter a view into its run loop to process text, animation and sound for a limited time.
	@param tMilliSecs The number of milliseconds to run.
	@return It will return true on success.  It will return false if the view was aborted.
*/
	public boolean runView(int tMilliSecs) {
		try {
			// Bit 0x200000 with runStackStart and runMillis makes run() return after tMilliSecs.
			flags |= 0x200000;
			runStackStart = now;
			runMillis = tMilliSecs;
			run();
			flags &= ~0x200000;

			if((eventFlags & 4) != 0) 
			{
				// The abort bit is consumed so the next run is not cut short. This early return
				// skips the 0x8400 flags.
				eventFlags &= ~4;
				return false;
			}
			flags &= ~0x1000;
		}
		catch(Exception ex2) {ex2.printStackTrace();}
		// Reached after a normal run and after an exception.
		flags |= 0x8400;

		if((eventFlags & 4) != 0) 
		{
			eventFlags &= ~4;
			return false;
		}

		return true;
	}

	public void updateDisplay() {
		try {
			flags |= 0x200000;
			runStackStart = now;
			// One millisecond lets run() make roughly a single pass.
			runMillis = 1;
			run();
			flags &= ~0x200000;
		}
		catch (Exception any){System.out.println("**********************");any.printStackTrace();System.out.println("**********************");
		}
	}

	public void updateDisplay(Object notifier) {
		flags |= 0x200000;
		runStackStart = now;
		runMillis = 1;
		// If run() throws, notifier is never notified.
		run();
		flags &= ~0x200000;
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
		// An empty array just runs the view.
		int len = dbt.length;

		for(int i = 0; i < len; i ++) {
			addStr(dbt[i]);
		}

		boolean returnBool = runView(tMilliSecs);

		return returnBool;
	}
	/**
	This method is used to enter a view into its run loop without a time limit.
	It will return false if the view was aborted.
*/
	public boolean runView() {
		try { 
			flags |= 0x400;
			// The timed bit is cleared so a stale limit does not end this untimed run. Exceptions
			// are swallowed, and 0x400 is cleared only on abort.
			flags &= ~0x200000;
			run();
			if (gob == null) {
			}
		}catch(Exception e){}
			
		if((eventFlags & 4) != 0) 
		{
			flags &= ~0x400;
			eventFlags &= ~4;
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
		if ((backImage != null) && (screenGraphics != null))
			flags |= 0x800;
		else
			statusText("backgroundENA() null backImage :/");
	}
	/**This method will disable background images/rendering.
*/
	public void disableBackground() {
		flags &= ~0x800;
	}

	/**This method will set a background image to the image you name.
	A null name creates a plain background image if none exists yet.
	@param tName the name of the image to be loaded as a background image.
	*/
	public int setBackImage(String tName) {
		// A null name creates the plain image only once, and it does not set the redraw flags.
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

		// Replaced with "" because compareTo throws on null. The same name skips reloading but
		// still flags a redraw.
		if (backImageName == null) backImageName = "";

		if (tName.compareTo(backImageName) != 0) {
			try {
				if ((ioFlags & 0x20) != 0)
					backImage = getImageFromJar(tName);
				else
					backImage = getAppletContext().getImage(new URL(getCodeBase(), tName));
			}catch(MalformedURLException m){return 0;}
			backImageName = tName;
		}
		else {
			System.out.println("backImage name skip");
		}
		flags |= 0x8800;
		return 1;
	}

	public void update(Graphics g) {
		flags |= 1;
	}

	public boolean imageUpdate(Image img, int infoFlags, int x, int y,
							   int width, int height) {
		int size = 0;

		// Compared with ==, so only exactly SOMEBITS (8) or ALLBITS (32) match. Returning false on
		// ALLBITS stops further updates.
		switch (infoFlags) {
			case 8:
				size = width * height;

				if ((flags & 0x1000000) != 0 && img == echoImage) {
					statusText("Gulp! x" + x + " y" + y + " w" + width + " h" + height);
				}
				return(true);

			case 32:
				return(false);

		}
		return(true);
	}

	/**
	This method will delete all strings from the strings list;
	*/
	public void textErase() {
		totalViewStrings = 0;
		flags &= ~0x10;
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
		int tz = 0;
		// Holds at most 255 strings (slots 0 to 254). Further strings are dropped with a status
		// message.
		if (totalViewStrings >= 255) {
			statusText("Out of String Space");
			return;
		}
		// Bit 1 requests a redraw; bit 0x10 marks text present and is cleared by textErase().
		flags |= 0x11;
		textStr[totalViewStrings] = str;
		textX[totalViewStrings] = tx;
		textY[totalViewStrings] = ty;
		textFont[totalViewStrings] = (byte)curFont;

		textFGPen[totalViewStrings] = fGPen;
		textBGPen[totalViewStrings] = bGPen;

		textLinger[totalViewStrings] = (int)1000;
		textTimer[totalViewStrings] = (int)1000;
		textRestart[totalViewStrings] = 1000;

		textFadeFrame[tz] = 0;
		textFlag[totalViewStrings] = 0x20 | drawMode;

		// Measured once with the current font, so screenGraphics must already exist.
		textWidth[totalViewStrings] =
				screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(str);
		textHeight[totalViewStrings] =
				screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();

		totalViewStrings++;
	}

	public void addStr(DBText[] tStr) {
		int i = 0;
		int len = tStr.length;
		
		// The whole batch is added under blitterLock, and waiters are woken once at the end.
		synchronized (blitterLock) {
			for (; i < len; i++) {
				addStr(tStr[i]);
			}

			blitterLock.notifyAll();
		}
	}
	
	public void addStr(DBText tStr) {
		int hvZ = 0;
		if (totalViewStrings > 255) {
			statusText("Out of String Space");
			notifyAll();
			return;
		}

		flags |= 0x11;

		textStr[totalViewStrings] = tStr.textStr;
		textX[totalViewStrings] = tStr.x;
		textY[totalViewStrings] = tStr.y;
		textFont[totalViewStrings] = (byte)tStr.curFont;
		textFGPen[totalViewStrings] = tStr.textFGPen;
		textBGPen[totalViewStrings] = tStr.textBGPen;
		textLinger[totalViewStrings] = tStr.textLinger;
		textTimer[totalViewStrings] = tStr.textTimer;
		textRestart[totalViewStrings] = tStr.textRestart;

		// Fade colors are copied only for fading flags. Otherwise the slot keeps whatever colors
		// it held before.
		if ((tStr.textFlags & 6) != 0) {
			textFadedColor[totalViewStrings] = tStr.fColor;
		}

		textFlag[totalViewStrings] = tStr.textFlags;

		textWidth[totalViewStrings] = tStr.width;
		textHeight[totalViewStrings] = tStr.height;
		totalViewStrings++;
	}

	public void text3D(String str, int x, int y) {
		synchronized(blitterLock) {
			// Unlike text(), a full list here is emptied rather than only refused.
			if (totalViewStrings >= 255) {
				statusText("Recoverable String OverFlow");
				totalViewStrings = 0;
				return;
			}

			flags |= 0x11;
			textStr[totalViewStrings] = str;
			textX[totalViewStrings] = x;
			textY[totalViewStrings] = y;
			textFont[totalViewStrings] = (byte)curFont;
			textFGPen[totalViewStrings] = fGPen;
			textBGPen[totalViewStrings] = bGPen;

			textLinger[totalViewStrings] = (int)1000;
			textFlag[totalViewStrings] = 0x21 | drawMode;
			totalViewStrings++;

			blitterLock.notifyAll();
		}
	}

	public void fGPenSet(int num) { fGPen = num; }
	
	public void bGPenSet(int num) { bGPen = num; }

	public void errOut(String str) {
		try {
			getAppletContext().showStatus("ERROR! " + str);
			delay(1000);
		}catch(Exception e){}
	}

	public void statusText(String str)
	{
		getAppletContext().showStatus(str);
	}

	public void statusText(String str, Object lock)
	{
		try {
			getAppletContext().showStatus(str);
		}catch(Exception e){};
	}

	/**
	 * The wait object is private to this call, so nothing can notify it. The call sleeps for count
	 * milliseconds, and an interrupt ends it early and is swallowed. A count of 0 waits until
	 * interrupted, and a negative count throws IllegalArgumentException.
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

	public static int rand(int tSeed, int tRange) {
		// Reseeds the shared generator, so the same seed and range always give the same value.
		// tRange must be positive.
		random.setSeed((int) tSeed);
		return random.nextInt(tRange);
	}

	public static int rand() {
		return random.nextInt();
	}

	public int rand(int tRange) {
		return random.nextInt(tRange);
	}

	public void sRand(int tSeed) {
		randomSeed = tSeed;
		random.setSeed(tSeed);
	}

	/**
	 * Shift-and-xor generator. A seed of 0 stays 0 forever, so it always returns 0. Seed 3 with
	 * Range 10 gives 6 and then 2. A zero Range throws ArithmeticException, and a negative state
	 * gives a negative result.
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

		screenGraphics.fillRect(x, y, 1, 1);
		flags |= 1;
	}

	public void drawModeSet(int flag) {
		// Any value other than 0x100 clears the bit; other drawMode bits are kept.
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
		// Starts from the point left by setLocation() or the previous draw(). The y and end values
		// are masked to 16 bits, so -1 is stored as 65535; cX is not masked.
		lineColor[totalLines] = Palette.color[fGPen];
		lineX[totalLines] = cX;
		lineY[totalLines] = ((cY) & 0xFFFF);
		lineX2[totalLines] = ((tX) & 0xFFFF);
		lineY2[totalLines] = ((tY) & 0xFFFF);
		lineFlags[totalLines] = 0;

		cX = tX;
		cY = tY;
		flags |= 0x41;

		totalLines++;
	}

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
		// Speed is kept as a byte, so 200 reads back as -56.
		lineSpeed[totalLines] = (byte) (tLineSpeed & 0xff);

		cX = x;
		cY = y;
		// ORs into the slot's existing flags, whereas draw() assigns 0.
		lineFlags[totalLines] |= 1;
		flags |= 0x41;

		totalLines++;
	}

	// Sets palette entry num to the color given by vals[0..2] (red, green, blue).
	public void setRGB(int[] vals, int num) {

		// Does not change totalColors. The overflow check applies only when the slot is empty.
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

	public void loadRGB(int[][] vals, int num) {
		int rz = 0;

		// num plus totalColors must not exceed 256; for example, 200 existing plus 60 is rejected.
		// Entries are still written from index 0.
		int currentGobFlags = (int) num + (int) totalColors;

		if (currentGobFlags > 256) {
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
		if (num < 0)
			num = 0;

		waitTime = (long) num;
	}

	public void cls() {
		// With a background enabled, this also requests a background redraw. Lines are not
		// cleared.
		if ((flags & 0x800) != 0) {
			flags |= 0x18000;
		}

		totalViewStrings = 0;
	}

	public static void cls(HyperView tView) {
		if ((tView.flags & 0x800) != 0) {
			tView.flags |= 0x18000;
		}

		tView.totalViewStrings = 0;
	}

	public void remGad(Gadget rGadget) {
		rGadget.gobFlags2 |= 2;
	}

	public void gobToFront(Gob rGob) {

		// Swaps rGob with the last gob, which assumes rGob.gobNumber is its current index. The
		// gobNumber of tmpGob must be set before the final store, because that store uses it as
		// the index. The gads array is not touched.
		if (totalGobs > 0) {
			tmpGob = gob[totalGobs - 1] ;

			tmpGob.gobNumber = rGob.gobNumber;
			gob[totalGobs - 1] = rGob;
			rGob.gobNumber = totalGobs - 1;

			gob[tmpGob.gobNumber] = tmpGob;
		}
	}

	/**
	 * Rebuilds gob order as: all unmarked gobs, then the group now on top, then rGad with its
	 * attached gobs. Bit 0x40000000 marks moved gobs so the first pass skips them, and it is
	 * cleared as each gob is placed. Gadgets (bit 4) are renumbered in the new order.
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

				if ((rGad.gobFlags & 0x20000000) != 0) {
					// A grouped gadget is already in front when its attached gobs fill the slots
					// above it.
					if (rGad.gobNumber == endGob - rGad.totalAttached) return;
					rGad.gobFlags |= 0x40000000;

					k = rGad.totalAttached;

					GobSwapBuffer1[0] = null;
					GobSwapBuffer1[0] = rGad;
					swapBuffer1Size++;

					for (; i < k; i++) {
						tmpGob = rGad.attachedGob[i];
						tmpGob.gobFlags |= 0x40000000;
						GobSwapBuffer1[swapBuffer1Size++] = tmpGob;
					}

				}
				else {
					if (rGad.gobNumber == endGob) return;
					rGad.gobFlags |= 0x40000000;
					GobSwapBuffer1[0] = rGad;
					swapBuffer1Size = 1;
				}

				// If the top gob has bit 8, its whole destGob group moves down as a unit instead
				// of that single gob.
				if ((gob[endGob].gobFlags & 8) != 0) {
					k = gob[endGob].destGob.gobNumber;
					j = gob[k].totalAttached;
					GobSwapBuffer2[0] = gob[k];
					GobSwapBuffer2[0].gobFlags |= 0x40000000;
					swapBuffer2Size++;
					tmpGob = null;
					tmpGob = gob[k];

					for (i = 0; i < j; i++) {
						GobSwapBuffer2[swapBuffer2Size] = tmpGob.attachedGob[i];
						GobSwapBuffer2[swapBuffer2Size].gobFlags |= 0x40000000;
						swapBuffer2Size++;
					}
				}
				else {
					gob[endGob].gobFlags |= 0x40000000;
					GobSwapBuffer2[0] = gob[endGob];
					swapBuffer2Size = 1;
				}

				mouse.notifyAll();

				i = 0;
			}

			// Runs outside the mouse lock; only the marking happens under it.
			for (; i < totalGobs; i++) {
				if ((gob[i].gobFlags & 0x40000000) == 0) {
					GobSwapBuffer3[swapBuffer3Size++] = gob[i];
				}
			}

			for (i = 0; i < swapBuffer3Size; i++) {
				gob[i] = GobSwapBuffer3[i];
				gob[i].gobNumber = i;

				if ((gob[GobIndex].gobFlags & 4) != 0) {
					gads[GadgetIndex] = (Gadget) gob[i];
					gads[GadgetIndex].gadNumber = GadgetIndex;
					GadgetIndex++;
				}
				gob[i].gobFlags &= ~0x40000000;
				GobIndex++;
			}

			for (i = 0; i < swapBuffer2Size; i++) {
				gob[GobIndex] = GobSwapBuffer2[i];
				gob[GobIndex].gobNumber = GobIndex;

				if ((gob[GobIndex].gobFlags & 4) != 0) {
					gads[GadgetIndex] = (Gadget) gob[GobIndex];
					gads[GadgetIndex].gadNumber = GadgetIndex;
					GadgetIndex++;
				}
				gob[GobIndex].gobFlags &= ~0x40000000;
				GobIndex++;
			}

			for (i = 0; i < swapBuffer1Size; i++) {
				gob[GobIndex] = GobSwapBuffer1[i];
				gob[GobIndex].gobNumber = GobIndex;

				if ((gob[GobIndex].gobFlags & 4) != 0) {
					gads[GadgetIndex] = (Gadget) gob[GobIndex];
					gads[GadgetIndex].gadNumber = GadgetIndex;
					GadgetIndex++;
				}
				gob[GobIndex].gobFlags &= ~0x40000000;
				GobIndex++;
			}

		} catch(Exception e) {
		}
	}

	public void addGobHead(Gob tmpGob) {
			Gob gobPtr = null;

			// The new gob is appended, then swapped to slot 0. The old head moves to the end.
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
		for(int cz = 0; cz < totalGobs; cz++){
			if((gob[cz].gobFlags & 0x800000) != 0){
				gob[cz].gobFlags |= 0x200;
			}
		}
	}

	public void consoleGobsOff() {
		for (int cz = 0; cz < totalGobs; cz++){

			if((gob[cz].gobFlags & 0x800000) != 0){
				// Bit 0x200 is cleared only for console gobs that also have gobFlags2 bit 1.
				if((gob[cz].gobFlags2 & 1) != 0){
					gob[cz].gobFlags &= ~0x200;
				}
			}
		}
	}
}
