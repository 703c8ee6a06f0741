import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;

public abstract class HyperView extends Applet
		implements Runnable, HyperConstants, ConnectionConstants, GetStringConstants, MenuConstants,
		KeyboardConstants, AnimationConstants, TextConstants, SplineConstants, ThreadReport, Externalizable,
		MouseWheelListener, MessagePortConstants {

	GraphicsConfiguration[] graphicsConfiguration;

	char tmpChar;

	volatile int totalGetStrings;
	volatile int totalConnections;
	volatile int totalGobs;
	volatile int totalGads;
	int totalConsoles;
	int totalViewStrings;
	int totalLines;

	volatile int iteration;

	GetString[] getStringList;

	volatile int flags;

	Frame frame;

	volatile Gob[] gob;
	volatile Gadget[] gads;
	Image screenImage;
	Graphics g;
	int displayWidth;
	int displayHeight;
	int width;
	int height;
	volatile String commandString;
	String lastCommand;

	/**
	 * Current length of every line array below; totalLines never exceeds it.
	 */
	int lineBlock;
	int[] lineX;
	int[] lineY;
	int[] lineX2;
	int[] lineY2;
	int[] lineTargetX;
	int[] lineTargetY;
	int[] lineTargetX2;
	int[] lineTargetY2;
	Color[] lineColor;
	int[] lineFlags;
	int[] lineTimer;
	int[] lineTime;

	public static volatile HyperView currentView;
	public static volatile HyperKeyboard keyboard;

	/**
	 * Repeats drawImage every 333 ms until it reports the image fully drawn, so the call can block
	 * for as long as the image takes to load. drawImage takes destination corners before source
	 * corners, the reverse of this method's parameter order.
	 */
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

	/**
	 * Flows gadgets left to right from x 1, y 16 + yOff, leaving a 1-pixel gap. When a gadget's
	 * right edge would pass width, it wraps to a new row, which moves down by the tallest gadget's
	 * height plus 1. With width 100 and gadgets 40 wide, the first two sit at 1..41 and 42..82,
	 * and the third wraps to x 1. Gadgets with bit 0x4000000 set are neither measured nor moved. A
	 * gadget wider than width still goes at x 1 and overhangs.
	 */
	public void gadsAlignUpLeft(int yOff) {
		int fx = 1;
		int fy = 16 + yOff;
		int lx = 0;
		int ly = 0;

		Gadget tg;

		int maxH = 0;
		int maxW = 0;

		// Uses the largest height across all placed gadgets, so every row has the same height.
		for (int tint = 0; tint < totalGads; tint++) {
			tg = gads[tint];
			if ((tg.gobFlags & 0x4000000) == 0) {
				if (tg.width > maxW)
					maxW = tg.width;
				if (tg.height > maxH)
					maxH = tg.height;
			}
		}

		for (int tint = 0; tint < totalGads; tint++) {
			tg = gads[tint];
			if ((tg.gobFlags & 0x4000000) == 0) {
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

	/**
	 * Logs the name of each set view flag bit, split over two lines.
	 */
	public void dumpFlags(String tString) {
		int x = 0;
		String str = "";

		hyperViewOut("VIEW: flag bits " + tString);

		if ((flags & 1) != 0)
			str += " DISPLAY_ENA|";
		if ((flags & 2) != 0)
			str += "CONNECT_ENA|";
		if ((flags & 4) != 0)
			str += "KEYBOARD_ENA|";
		if ((flags & 8) != 0)
			str += "CONSOLE_ENA|";
		if ((flags & 0x10) != 0)
			str += "TEXT_ENA|";
		if ((flags & 0x20) != 0)
			str += "GOB_ENA|";
		if ((flags & 2) != 0)
			str += "COLLISION_ENA|";
		if ((flags & 0x40) != 0)
			str += " LINE_ENA|";
		if ((flags & 0x80) != 0)
			str += "MENU_ENA|";
		if ((flags & 0x2000) != 0)
			str += "MENU_ACTIVE|";
		if ((flags & 0x100) != 0)
			str += "OUTLINE_ENA|";
		if ((flags & 1) != 0)
			str += "DISPATCH_ENA|";
		str += "\r\n";

		if ((flags & 0x1000) != 0)
			str += "DEBUG_ENA|";
		if ((flags & 0x400) != 0)
			str += "KEEP_RUNNING|";
		if ((flags & 0x4000) != 0)
			str += "RUN_EXCEPTION|";
		if ((flags & 0x800) != 0)
			str += "BACKGROUND_ENA|";
		if ((flags & 0x8000) != 0)
			str += "BACKGROUND_LOADING|";
		if ((flags & 0x10000) != 0)
			str += "IMAGE_LOADING|";
		if ((flags & 0x40000) != 0)
			str += "TITLEBAR_ENA|";

		if ((flags & 0x80000) != 0)
			str += "CONNECTED|";
		if ((flags & 0x100000) != 0)
			str += "CONNECTING|";
		if ((flags & 0x200000) != 0)
			str += "RUNSTACK_TIMER|";
		if ((flags & 0x400000) != 0)
			str += "GURU_ENA|";

		hyperViewOut(str);
	}

	/**
	 * Logs the set flag bits of every gob, one line per gob.
	 */
	public void dumpGobFlags() {
		int x = 0;
		String str = "";

		hyperViewOut("totalGobs = " + totalGobs);

		for (x = 0; x < totalGobs; x++) {
			str = "";
			if ((gob[x].gobFlags & 0x4000) != 0)
				str += "GOB_COLLISION_ON|";
			if ((gob[x].gobFlags & 0x20) != 0)
				str += "GOB_BOUNCE|";
			if ((gob[x].gobFlags & 0x40) != 0)
				str += "GOB_ORBIT|";
			if ((gob[x].gobFlags & 0x200) != 0)
				str += "GOB_ON_DISPLAY|";
			if ((gob[x].gobFlags & 4) != 0)
				str += "GOB_IS_GADGET|";
			if ((gob[x].gobFlags & 0x800) != 0)
				str += "GOB_HAS_ZBUFFER|";
			if ((gob[x].gobFlags & 0x1000) != 0)
				str += "GOB_IS_ORBITING|";
			if ((gob[x].gobFlags & 0x2000) != 0)
				str += "GOB_HAS_GRAVITY|";
			if ((gob[x].gobFlags & 0x4000) != 0)
				str += "GOB_COLLISION_MASK_ON|";
			if ((gob[x].gobFlags & 0x20000) != 0)
				str += "GOB_MULTICON|";
			if ((gob[x].gobFlags & 0x40000) == 0x40000)
				str += "GOB_ANIM_ENA|";
			if ((gob[x].gobFlags & 0x80000) != 0)
				str += "GOB_ANIMATED|";
			if ((gob[x].gobFlags & 0x100000) != 0)
				str += "GOB_ZBUFFER_ENA|";
			if ((gob[x].gobFlags & 0x200000) != 0)
				str += "GOB_ISLOADED|";
			if ((gob[x].gobFlags & 0x400000) != 0)
				str += "GOB_USE_SELECT|";
			if ((gob[x].gobFlags & 0x800000) != 0)
				str += "GOB_ON_CONSOLE|";
			if ((gob[x].gobFlags & 0x1000000) != 0)
				str += "GOB_COLLIDED|";
			if ((gob[x].gobFlags & 0x2000000) != 0)
				str += "GOB_GRABBED|";
			if ((gob[x].gobFlags & 0x4000000) != 0)
				str += "GOB_NO_TIDY";

			hyperViewOut("Gob " + x + " " + str);
		}

	}

	/**
	 * Logs the set flag bits of every gadget, one line per gadget.
	 */
	public void dumpGadgetFlags() {
		int x = 0;
		String str = "";

		hyperViewOut("totalGads = " + totalGads);

		for (x = 0; x < totalGads; x++) {
			str = " ";
			if ((gads[x].gadFlags & 1) != 0)
				str += "GADGETON|";
			if ((gads[x].gadFlags & 2) != 0)
				str += "GADGETFLASH|";
			if ((gads[x].gadFlags & 4) != 0)
				str += "GADGETCOMP|";
			if ((gads[x].gadFlags & 8) != 0)
				str += "GADGETSELECT|";
			if ((gads[x].gadFlags & 0x10) != 0)
				str += "GADGET_TOGGLE|";
			if ((gads[x].gadFlags & 0x20) != 0)
				str += "GADGET_STRING|";
			if ((gads[x].gadFlags & 0x40) != 0)
				str += "GADGET_BITMAPPED|";
			if ((gads[x].gadFlags & 0x100) != 0)
				str += "GAD_USE_SELECT|";
			if ((gads[x].gadFlags & 0x200) != 0)
				str += "GAD_ITEM_SELECTED|";
			if ((gads[x].gadFlags & 0x400) != 0)
				str += "DISPATCH_GADGET|";
			if ((gads[x].gadFlags & 0x800) != 0)
				str += "GAD_LOCK_ON|";
			if ((gads[x].gadFlags & 0x1000) != 0)
				str += "GAD_IS_MENU|";
			if ((gads[x].gadFlags & 0x2000) != 0)
				str += "GAD_IS_TITLEBAR|";
			if ((gads[x].gadFlags & 0x4000) != 0)
				str += "GAD_IS_CONSOLE|";
			if ((gads[x].gadFlags & 0x8000) != 0)
				str += "GAD_KEYBOARD_ENA|";
			if ((gads[x].gadFlags & 0x20000) != 0)
				str += "GAD_KEY_RELEASE_ENA|";
			if ((gads[x].gadFlags & 0x40000) != 0)
				str += "GAD_KEY_TYPED_ENA|";
			if ((gads[x].gadFlags & 0x80000) != 0)
				str += "GAD_DRAW_CURSOR|";
			if ((gads[x].gadFlags & 0x100000) != 0)
				str += "GAD_MOUSEOVER_ENA|";

			if ((gads[x].gadFlags & 0x200000) != 0)
				str += "GAD_NOCLICK|";
			if ((gads[x].gadFlags & 0x400000) != 0)
				str += "GAD_NOGRAB|";

			hyperViewOut("Gadget " + x + " " + str);
		}

	}

	public void textFade(String tString, int tX, int tY, int tOnTimer, int tRepeat) {
		System.out.println("Here");
		FadeText fadeText = new FadeText(this, tString, tX, tY, tOnTimer, tRepeat, 0);
	}

	/**
	 * Builds a readable list of set text flag bits, prefixed with "SF:".
	 */
	public String getTextFlags(int fl) {
		String str = "SF:";
		if ((fl & 1) != 0)
			str += "THREE_D_ENA|";
		if ((fl & 0x1000) != 0)
			str += "TEXT_SCROLL_ENA|";
		if ((fl & 8) != 0)
			str += "BRIGHTEN_IN|";
		if ((fl & 4) != 0)
			str += "FADE_OUT|";
		if ((fl & 0x20) != 0)
			str += "LOCK_ENA|";
		if ((fl & 0x40) != 0)
			str += "EXPIRE|";
		if ((fl & 0x80) != 0)
			str += "INIT_TIMER|";
		if ((fl & 0x100) != 0)
			str += "CJAM1|";
		if ((fl & 0x800) != 0)
			str += "STAYON_ENA|";
		if ((fl & 0x400) != 0)
			str += "TIMEOUT_WAIT|";
		if ((fl & 8) != 0)
			str += "BRIGHTEN_IN|";
		if ((fl & 4) != 0)
			str += "FADE_OUT|";
		if ((fl & 0x800) != 0)
			str += "STAYON_ENA|";
		if ((fl & 1) != 0)
			str += "SCROLL_ENA|";
		if ((fl & 1) != 0)
			str += "SCROLL_UP|";
		if ((fl & 7) != 0)
			str += "SCROLL_LEFT|";
		if ((fl & 0x2000) != 0)
			str += "IS_GETSTRING|";
		if ((fl & 0x4000) != 0)
			str += "LOCK_OVERRIDE|";
		if ((fl & 1) != 0)
			str += "THREE_D_ENA|";
		if ((fl & 0x8000) != 0)
			str += "CONSOLE_STR";
		return str;
	}

	/**
	 * Walks up the container chain to the first Frame and returns null if there is none. When the
	 * frame has a graphics configuration, its screen size is recorded and this component is
	 * centred. A 1024x768 screen and a 640x480 view give (192, 144). The offset goes negative when
	 * the view is larger than the screen.
	 */
	public Frame getParentFrame() {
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
			return (Frame) null;
		}
	}

	/**
	 * obj must be a Component. When it has a parent, only its ancestors are logged, not obj
	 * itself.
	 */
	public void dumpObjectTree(Object obj) {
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

	/**
	 * Only the counts are zeroed. Array slots keep their references until overwritten or killed.
	 */
	public void resetTotals() {
		totalConsoles = 0;
		totalConnections = 0;
		totalGetStrings = 0;
		totalGads = 0;
		totalGobs = 0;
		totalViewStrings = 0;
		totalLines = 0;
	}

	/**
	 * Nulls the used slots so the strings can be collected, keeping the array for reuse.
	 */
	public void killGetS() {
		for (int hvZ = 0; hvZ < totalGetStrings; hvZ++) {
			getStringList[hvZ] = null;
		}
		totalGetStrings = 0;
	}

	/**
	 * Nulls the used slots so the gadgets can be collected, keeping the array for reuse.
	 */
	public void killGads() {
		for (int hvZ = 0; hvZ < totalGads; hvZ++) {
			gads[hvZ] = null;
		}
		totalGads = 0;
	}

	/**
	 * Appends a line to twelve parallel arrays that share one index per line. When they are full,
	 * all twelve grow together by 255 slots and only the first totalLines entries are copied.
	 * Starting from lineBlock 255 with 255 lines, the next call grows them to 510 and writes index
	 * 255.
	 */
	public void addLine(HyperLine tmpLine) {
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
		// The pen number indexes Palette.color directly, so it must lie within that array.
		lineColor[totalLines] = Palette.color[tmpLine.fGPen];
		lineFlags[totalLines] = tmpLine.lineFlags;
		lineTimer[totalLines] = tmpLine.timer;
		lineTime[totalLines] = tmpLine.time;
		flags |= 0x40;
		totalLines++;
	}

	/**
	 * Needs at least two points, and c.line must hold totalPoints entries.
	 */
	public void addCircle(Circle c) {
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
		anyKey("AnyKey to continue");
	}

	public static void stepDisplay(HyperView tView) {
		tView.runView(21);
		anyKey();
	}

	/**
	 * Clears keyboard focus, then waits in 200 ms slices, holding the keyboard lock, until an
	 * unread key is in the ring. The key is left in place for inKey to read. Interrupts are
	 * ignored, and iteration counts the slices spent waiting.
	 */
	public static void anyKey(String msg) {
		currentView.getAppletContext().showStatus(msg);
		System.out.println("anyKey focus nulled");
		HyperView.keyboard.focus = null;
		synchronized (keyboard) {
			while (keyboard.mainBufferIndex == keyboard.intBufferIndex) {
				// Wakes any other threads waiting on the keyboard before this thread waits again.
				keyboard.notifyAll();
				try {
					keyboard.wait(200);
				} catch (InterruptedException e) {
				}
				currentView.iteration++;
			}
		} // synchronized
		if ((currentView.ioFlags |= 0x20) != 0)
			currentView.getAppletContext().showStatus("");
		else
			System.out.println(" -><- AHA!!!");
	}

	/**
	 * Copies the off-screen image to the screen first, so the current frame stays visible while
	 * waiting for a key.
	 */
	public void singleStep(String v) {
		g.drawImage(screenImage, 0, 0, width, height, this);
		anyKey("SingleStep " + v + " :" + iteration);
	}

	public void writePixel(int putX, int putY) {
		Pixel pixie = new Pixel(this, putX, putY);
	}

	/**
	 * Drains the 512-entry key ring from mainBufferIndex up to intBufferIndex. Only entries with
	 * flag bit 1 are acted on, but every entry is consumed.
	 */
	public void inKey() {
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
						// A command beginning with '.' replays the previous command. Only commands
						// longer than one character are run, yet even a single character becomes
						// lastCommand and the buffer is cleared.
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
						// Backspace on an empty buffer leaves it empty instead of throwing from
						// substring.
						if (commandString.length() > 0) {
							if (frame instanceof HyperFrame)
								System.out.print("\b \b");
							commandString = commandString.substring(0, commandString.length() - 1);
						} else
							commandString = "";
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
			// Advances even past skipped entries so the read index always catches up with the
			// write index.
			keyboard.mainBufferIndex++;
			// the key buffer is a ring of 512 entries
			if (keyboard.mainBufferIndex >= 512)
				keyboard.mainBufferIndex = 0;
		}
		tmpKey = null;
	}

	public static void waitThenExit(int tMillis) {
		delay(tMillis);
	}

}
