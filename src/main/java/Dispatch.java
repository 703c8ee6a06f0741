/*
 * Runs a nested screen inside a HyperView. begin() moves the view's titlebar, background, text
 * strings, gadgets, gobs, menus and get-strings into this object's fields, gives the view empty
 * replacements, calls run() and then puts them back. Each part except the titlebar stays in place
 * instead when its INHERIT_* bit is set in flags. Swaps happen with the mouse monitor held, then
 * the keyboard monitor, and the view's flags, flags2 and listFlags are rewritten for the run and
 * restored after. With DEBUG_ENA on the view, run() is called without any swap; subclasses
 * override run().
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.PrintStream;

public class Dispatch implements HyperConstants
{
	/**
	 * Keyboard focus saved by begin() and reassigned after run().
	 */
	Gadget	focus;

static final String noname = "@";
/**
 * flags holds the INHERIT_* and ABORT_ENA bits read by begin(); savedFlags and flags2 hold the
 * view's own values for restoring.
 */
int 	ID, flags, flags2, savedFlags, fGPen, bGPen;
byte tbyte;
volatile Gob[] gob;
GetString[] getStringList;
Gadget[] gads;
Gadget clickedGad, grabbedGad, tGad;
boolean retVal, GetStringFlag;
Object textOrigin[];
String textStr[], name, backImageName;
Titlebar	title;
HyperView curView;
HyperMenu menuBase;
Image	backImage,
		titleBltImage,
		titleImage;
Graphics titleBltGraphics,
		titleGraphics;
byte textFont[];
Color textFadedColor[][];
/**
 * Parallel per-string arrays taken from the view, where index i describes one string;
 * totalViewStrings keeps the view's string count.
 */
int textX[],
		textY[],
		textLinger[],
		textTimer[],
		textFGPen[],
		textBGPen[],
		textFadeFrame[],
		textFlag[],
		textRestart[],
		totalViewStrings,
		tz, sz, cz, num,
		totalGads,
		totalGobs,
		totalGetStrings;

/************************
*
*	 CONSTRUCTORS
*
*************************/

Dispatch()
{
	// Takes the current view from HyperView; the other constructors are given one.
	curView = HyperView.getCurView();
	name = noname;
}


Dispatch(HyperView tView)
{
	this(noname, tView);		curView = tView;
}


Dispatch(String tName, HyperView tView)
{
	curView = tView;
}


/**
 * Only the view and tFlags are passed on.
 */
Dispatch(String tName, HyperView tView, int tx, int ty, int tWidth, int tHeight, int tFlags)
{
	this(tView, tFlags);
}


Dispatch(HyperView tView, int tmpFlags)
{
	this(noname, tView, tmpFlags);
}


/**
 * flags starts at zero and takes tmpFlags, whose INHERIT_* bits choose what begin() leaves in
 * place.
 */
Dispatch(String tName, HyperView tView, int tmpFlags)
{
	curView = tView;

	flags = 0;

	flags |= tmpFlags;
}

/************************************
*
*	-SAVE VIEW STATE, RUN, RESTORE
*	
****************************************/
public boolean begin(HyperView tView)
{
	boolean returnBool = true; 

//    ==========
//    -SAVE VIEW MEMORY STATE
//    ===========
	int tListFlags;

	// A view set at construction wins over tView, which is used only when curView is null.
	if (curView != null)
		curView.dispatchedGad = null;
	else
		curView = tView;

	Color c0 = curView.color[0],
	      c1 = curView.color[1];

	if (HyperView.keyboard != null)
		HyperView.keyboard.flush();

//  **=========================
//  **-if just run in same process
//  **=========================
	if ((curView.flags & DEBUG_ENA) != 0)
	{
		// DEBUG_ENA path: run() is called with nothing stashed and its result is ignored, so
		// begin() returns true unless ABORT_ENA is set. Bits 0x18800 are then added to the view's
		// flags, which become savedFlags.
		try
		{
			run();
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}

		curView.flags |= 0x18800;
		savedFlags = curView.flags;
	}

//  ****************
//- -new process

	else
	{
	// The mouse monitor is taken before the keyboard monitor, here and in the restore block.
	synchronized (HyperView.mouse)
	{
		synchronized (HyperView.keyboard)
		{
			// listFlags is saved in a local and written back after run().
			tListFlags = curView.listFlags;

			try
			{

//	Push any titlebar
//	=================

			if (curView.title != null)
			{
				// The titlebar is detached whatever the flags: TITLEBAR_ENA is cleared and its
				// five fields move into this object, coming back after the run only if title is
				// non-null.
				curView.flags &= ~TITLEBAR_ENA;

				title = curView.title;
				curView.title = null;

				titleBltImage = curView.titleBltImage;
				curView.titleBltImage = null;

				titleImage = curView.titleImage;
				curView.titleImage = null;

				titleBltGraphics = curView.titleBltGraphics;
				curView.titleBltGraphics = null;

				titleGraphics = curView.titleGraphics;
				curView.titleGraphics = null;

			}

			// Taken after TITLEBAR_ENA is cleared, so the titlebar bit returns only through the
			// title restore.
			savedFlags = curView.flags;

		      //	-----------------------------
		      //	BACKGROUND PICTURE
		      //	------------------------------
			if ((flags & INHERIT_BACKGROUND) == 0)
			{
				// Background is saved and cleared; it is restored later with
				// setBackImage(backImageName) only when the saved name is non-null.
				backImageName = curView.backImageName;
				backImage = curView.backImage;

				curView.backImageName = "";
				curView.backImage = null;
				curView.setBackImage(null);
			}

//	++++++++++++++++++++++++++++++
//	T E X T S T R I N G S
//	++++++++++++++++++++++++++++++
			tz = 0;
			// The count is always saved, but zeroed only when strings are not inherited.
			sz = totalViewStrings = curView.totalViewStrings;
			if ((flags & INHERIT_STRINGS) == 0)
				curView.totalViewStrings = 0;
			cz = 0;

			if ((flags & INHERIT_STRINGS) == 0)
			{

				textOrigin = curView.textOrigin;
				// Each array is swapped for a fresh one of MAX_STRINGS entries, with 12 fade
				// colours per string in textFadedColor.
				curView.textOrigin = new Object[MAX_STRINGS];

				textStr = curView.textStr;
				curView.textStr = new String[MAX_STRINGS];

				textX = curView.textX;
				curView.textX = new int[MAX_STRINGS];

				textY = curView.textY;
				curView.textY = new int[MAX_STRINGS];

				textFont = curView.textFont;
				curView.textFont = new byte[MAX_STRINGS];

				textLinger = curView.textLinger;
				curView.textLinger = new int[MAX_STRINGS];

				textTimer = curView.textTimer;
				curView.textTimer = new int[MAX_STRINGS];

				textFGPen = curView.textFGPen;
				curView.textFGPen = new int[MAX_STRINGS];

				textBGPen = curView.textBGPen;
				curView.textBGPen = new int[MAX_STRINGS];

				textFadedColor = curView.textFadedColor;
				curView.textFadedColor = new Color[MAX_STRINGS][12];

				textFadeFrame = curView.textFadeFrame;
				curView.textFadeFrame = new int[MAX_STRINGS];

				textFlag = curView.textFlag;
				curView.textFlag = new int[MAX_STRINGS];

				textRestart = curView.textRestart;
				curView.textRestart = new int[MAX_STRINGS];
			}
//	++++++++++++++++++++++++

			if (	// 	+++++++++++++++++
				// 	G A D G E T S
				//  ||||||||||||||||
				(flags & INHERIT_GADGETS) == 0)
			{
				// clickedGad and grabbedGad are nulled on the view; the restore brings back only
				// the gadget array and count.
				clickedGad = curView.clickedGad;

				grabbedGad = curView.grabbedGad;

				curView.clickedGad = null;
				curView.grabbedGad = null;

				// ------------ STACK ----------------
				totalGads = curView.totalGads;
				gads = curView.gads;
				curView.gads = new Gadget[MAX_GADGETS];

				// ------------ NEW ------------------
				curView.totalGads = 0;
			}

			if ((flags & INHERIT_GOBS) == 0)
			{
				totalGobs = curView.totalGobs;
				gob = curView.gob;
				curView.gob = new Gob[MAX_GOBS];
				curView.totalGobs = 0;

				if ((gob == null) || (curView.gob == null))
					System.out.println("DISP: null gob block");
			}

			if ((flags & INHERIT_MENUS) == 0)
			{
				menuBase = curView.menuBase;
				curView.menuBase = null;
			}

			// =============
			// 	GET  T E X T
			// =============
			if ((flags & INHERIT_GETSTRINGS) == 0)
			{

				getStringList = curView.getStringList;
				curView.getStringList =
					new GetString[MAX_GETSTRINGS];

				totalGetStrings = curView.totalGetStrings;
				curView.totalGetStrings = 0;

				fGPen = curView.fGPen;
				bGPen = curView.bGPen;

				focus = HyperView.keyboard.focus;
			}
			} catch (Exception e1)
			{
            // An exception leaves the swap partly done; it is printed to HyperView.fp and the
            // restore below still runs.
            e1.printStackTrace(new PrintStream(HyperView.fp));
				}

			HyperView.keyboard.notifyAll();
		}
		HyperView.mouse.notifyAll();
	}

//- -call the new proc.
	try
	{
		synchronized (this)
		{
			try
			{
				// Waits up to 20 ms on this object's monitor after the input monitors are
				// released; a notify on this object ends it sooner.
				this.wait(20L);
			} catch (InterruptedException iEx)
			{
			}
		}
	} catch (NullPointerException npex)
	{
		npex.printStackTrace();
	}

	flags2 = curView.flags2;

	// For the run, flags becomes KEEP_RUNNING alone, and flags2 keeps only bits 0x48 plus 0x20;
	// e.g. flags2 0x4F gives 0x68.
	curView.flags = KEEP_RUNNING;

	curView.flags2 = (flags2 & 0x48) | 0x20;

	curView.listFlags = 0;
       	curView.secondTimer = 1000L;	// one-second timer

	try
	{
		// An exception from run() makes the result false and is printed to HyperView.fp.
		returnBool = run();
	}
	catch (Exception e2)
	{
		returnBool = false;
            e2.printStackTrace(new PrintStream(HyperView.fp));
	}


	// === synch on resources ===
	//
	synchronized (HyperView.mouse)
	{
		synchronized (HyperView.keyboard)
		{
			// Bits 0x18800 are set on the view before the restore, as in the DEBUG_ENA path.
			curView.flags |= 0x18800;
			
			tz = 0;
			cz = 0;

			// +++++++++++++++++++++++++++++++++
			// R E S T O R E     G E T S T R I N G S
			// +++++++++++++++++++++++++++++++++
			if ((flags & INHERIT_GETSTRINGS) == 0)
			{
				curView.getStringList = getStringList;

				// Java allows re-entering the keyboard monitor this thread already holds, so this
				// nested block does not wait.
				synchronized (HyperView.keyboard)
				{
					HyperView.keyboard.focus = focus;

					curView.totalGetStrings = totalGetStrings;

					HyperView.keyboard.notifyAll();
				}
			}

			// +++++++++++++++++++++++++++++++++
			// R E S T O R E     T E X T S T R I N G S
			// +++++++++++++++++++++++++++++++++
			if ((flags & INHERIT_STRINGS) == 0)
			{
				curView.textOrigin = textOrigin;
				curView.textStr = textStr;
				curView.textX = textX;
				curView.textY = textY;
				curView.textFont = textFont;
				curView.textLinger = textLinger;
				curView.textTimer = textTimer;
				curView.textFGPen = textFGPen;
				curView.textBGPen = textBGPen;
				curView.textFadedColor = textFadedColor;
				curView.textFadeFrame = textFadeFrame;
				curView.textFlag = textFlag;
				curView.textRestart = textRestart;
				curView.totalViewStrings = totalViewStrings;
			}
			// -- popback the old View
			if ((flags & INHERIT_GADGETS) == 0)
			{
				curView.gads = gads;
				curView.totalGads = totalGads;
			}

			if ((flags & INHERIT_GOBS) == 0)
			{
				curView.gob = gob;

				if (gob == null)
				{
		       	    	System.out.println("DISP: gob null on restore " + curView.runStack);
				}
				curView.totalGobs = totalGobs;
			}

			if ((flags & INHERIT_GETSTRINGS) == 0)
			{
				curView.fGPen = fGPen;
				curView.bGPen = bGPen;
			}

			if ((flags & INHERIT_MENUS) == 0)
			{
				curView.menuBase = menuBase;
			}

			// ----------------------------
			// 	C H A N G E    P I C T U R E
			// -----------------------------
			if (((flags & INHERIT_BACKGROUND) == 0) && (backImageName != null))
				curView.setBackImage(backImageName);

			if (HyperView.keyboard != null)
				HyperView.keyboard.flush();
			// listFlags and flags2 return to their values from before run().
			curView.listFlags = tListFlags;
			curView.flags2 = flags2;

			HyperView.keyboard.notifyAll();

		}

		HyperView.mouse.notifyAll();

	}
	}


//  *****
//  Memory clean up

	gads = null;
	grabbedGad = null;
	tGad = null;
	clickedGad = null;
	gob = null;
	menuBase = null;
	textOrigin = null;
	textStr = null;
	textX = null;
	textY = null;
	textFont = null;
	textLinger = null;
	textTimer = null;
	textFGPen = null;
	textBGPen = null;
	textFadedColor = null;
	textFadeFrame = null;
	textFlag = null;
	textRestart = null;
	backImageName = null;
	backImage = null;
	getStringList = null;

	// Final flags come from savedFlags, plus bits 0x8000, 0x10000 and 0x800000 when BACKGROUND_ENA
	// was set.
	if ((savedFlags & BACKGROUND_ENA) != 0)
		curView.flags = savedFlags
				| 0x8000
				| 0x10000
				| 0x800000;
	else
		curView.flags = savedFlags;

	if (title != null)
	{
		curView.flags |= TITLEBAR_ENA;
		curView.title = title;
		title = null;

		curView.titleBltImage = titleBltImage;
		titleBltImage = null;

		curView.titleImage = titleImage;
		titleImage = null;

		curView.titleBltGraphics = titleBltGraphics;
		titleBltGraphics = null;

		curView.titleGraphics = titleGraphics;
		titleGraphics = null;
	}

	// ABORT_ENA in flags forces false whatever run() returned.
	return ((flags & ABORT_ENA) != 0)?false:returnBool;
}


/**
 * Default body for subclasses to override; returning true lets begin() report success.
 */
public boolean run()
{
	return true;
}


public void setID(int tnum)
{
	ID = tnum;
}


public void setView(HyperView tView)
{
	curView = tView;
}

/**
 * Drops the same stashed references as the end of begin(), and keyboard focus too.
 */
public void cleanUp()
{

	gads = null;
	grabbedGad = null;
	tGad = null;
	clickedGad = null;			gob = null;
	menuBase = null;
	textOrigin = null;			textStr = null;
	textX = null;				textY = null;
	textFont = null;			textLinger = null;
	textTimer = null;			textFGPen = null;
	textBGPen = null;			textFadedColor = null;
	textFadeFrame = null;		textFlag = null;
	textRestart = null;

	focus = null;
	getStringList = null;		backImageName = null;
	backImage = null;
}
}
