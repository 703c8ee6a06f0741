/*
 * A one-line text entry field that paints into its own off-screen image and reads keystrokes from
 * the view's shared keyboard buffer. The constructor adds the field to curView.getStringList and
 * sizes it from the width of "M" times the character limit. It also takes keyboard focus if no
 * other field holds it. inKey drains queued key messages, edits textStr (and passStr in password
 * mode) at the cursor index, then repaints the text. Page Up, Page Down and Enter pass focus
 * between fields in the order they were registered, and Enter first runs function() and the added
 * Dispatch.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

public class GetString extends Gadget implements HyperConstants,GetStringConstants,TextConstants {

	volatile Linkable link;
	static volatile GetString currentGetString;
	static volatile GetString lastGetString;
	HyperView curView;
	int textFlags;
	/**
	 * Index of this field in curView.getStringList; focus cycling steps from it to the
	 * neighbouring slot, wrapping at either end.
	 */
	int getStringNumber;
	HyperKeyboard keyboard;
	/**
	 * Text as displayed; in password mode it holds one '*' for each character while passStr holds
	 * the typed characters, so both keep the same length.
	 */
	volatile String textStr;
	volatile String passStr;
	int textX;
	int textY;
	int getStringFlags;
	/**
	 * Scratch values for the key being handled in inKey; tmpInt is also reused there as the index
	 * of the field that receives focus.
	 */
	KeyEvent tmpKey;
	char tmpChar;
	int tmpInt;
	int z = 0;

	int insertMax;
	/**
	 * Limit on typed characters; the field is drawn one cell wider than this so the cursor can sit
	 * after the last character.
	 */
	int maxChars;
	/**
	 * Cursor position as a character index from 0 to endChar; cursorX follows it as 2 + curChar *
	 * cursorWidth.
	 */
	int curChar;
	/**
	 * Length of the text as tracked by the editing code; each edit in inKey keeps it equal to
	 * textStr's length.
	 */
	int endChar;
	Font font;
	/**
	 * Dispatch run on Enter, after function().
	 */
	Dispatch method;

	String caption;

	GetString() {}
	GetString(HyperView tView,int tx, int ty, int tMaxChars) { this(tView,tx,ty,tMaxChars,0); }

    GetString(HyperView tView, int tx, int ty, int tMaxChars, int tFlags) {
        this(null, tView, tx, ty, tMaxChars, tFlags);
    }

    GetString(String defaultText,HyperView tView, int tx, int ty, int tMaxChars, int tFlags) {
	int ns = 0,lc = 0;

	curView = tView;
	keyboard = curView.keyboard;
	moveNum = -1;

	mX = new int[32];
	mX2 = new int[32];
	mY = new int[32];
	mY2 = new int[32];

	textFlags = 0;
	textStr = "";
	passStr = "";
	textX = 2;
	textY = 12;
	getStringFlags = 0;
	tmpChar = 0;
	tmpInt = 0;

	z = 0; insertMax = 0; maxChars = 0; curChar = 0; endChar = 0;

	cursorImage = tView.getCursor(this);
	cursorGraphics = tView.cursorGraphics;

	// The count of fields already registered is checked before this field takes the next slot;
	// past 255 the view's guru is called with a request for more string space.
	ns = curView.totalGetStrings; maxChars = tMaxChars;
	if(ns > 255)
	   curView.guru("GetS() BufferOverFlow. Use SetStringSpace()");

	font = FontBase.hyperConFont12;
	// Every character cell is as wide as "M" in this font, so text and cursor positions are plain
	// multiples of one width.
	cursorWidth = cursorGraphics.getFontMetrics(font).stringWidth("M");
	cursorHeight = cursorGraphics.getFontMetrics(font).getHeight();
	backColor = new Color(0,0,0);

	// With no outline colour set beforehand, colour 4 of the view is used; either way B is two
	// darker steps below A and C two below B, and outlining is enabled.
	if(lineColorA == null) {
	   lineColorA = curView.color[4];
	lineColorB = lineColorA.darker();
	lineColorB = lineColorB.darker();
	lineColorC = lineColorB.darker();
	lineColorC = lineColorC.darker();
	getStringFlags |= GETSTRING_OUTLINE_ENA;
	}
	else {
	lineColorB = lineColorA.darker();
        lineColorB = lineColorB.darker();
        lineColorC = lineColorB.darker();
        lineColorC = lineColorC.darker();
	getStringFlags |= GETSTRING_OUTLINE_ENA;
	}


	// Two pixels of border on each side plus one extra cell for the cursor; with cursorWidth 8 and
	// 10 characters the field is 8 + 4 + 80 = 92 pixels wide.
	width = cursorWidth + 4 + (cursorWidth * tMaxChars);
	height = cursorHeight + 4;
	cursorX = 2; cursorY = 2;
	// Default text puts the cursor at its end: "abc" gives curChar = endChar = 3 and cursorX = 2 +
	// 3 * 8 = 26 for an 8-pixel cell. Without default text both counters stay 0.
	if(defaultText != null)
	   { textStr = defaultText; endChar = curChar = textStr.length(); cursorX = 2 + (curChar * cursorWidth); }
	else
	textStr = curView.nullString;

	textX = 2; fGPen = curView.fGPen; bGPen = curView.bGPen; textFlags = 0x2020;
	if(curView == null)
	{
	   System.out.println("GetString curView ==  null");
	   System.exit(1);
	}
	if(curView.getStringList == null)
	{
	   System.out.println("GetString curView.getStringList ==  null");
	   System.exit(1);
	}
	// The field takes the next free slot, so the order in which fields are constructed sets the
	// focus order used by Page Up, Page Down and Enter.
	curView.getStringList[curView.totalGetStrings] = this;
	getStringNumber = curView.totalGetStrings;
	curView.totalGetStrings++;

	// Caller flags are ORed in, so they can add to the defaults but cannot clear them.
	getStringFlags |= GETSTRING_ENA | GETSTRING_ACTIVATE | GETSTRING_JAM2 | tFlags;


	// The name ends in ")", so makeGob takes its off-screen branch and creates both graphics and
	// selectGraphics, which the painting below and drawBack need.
	makeGob("GetString(" + getStringNumber + ")",width,height);
	x = tx; y = ty; z = 1;
	x2 = x + width; y2 = y + height;
	loadCursor();
	gadFlags = 0x41008021;

	// A rejected gadget returns before any painting or focus handling, but the field stays in
	// getStringList.
	if(curView.addGadget(this,33) == -1)
	{
	   curView.hyperViewOut("ERROR -1 return GetString.addGadget");
	   return;
	}

	graphics.setFont(font);

	graphics.setColor(backColor); graphics.fillRect(0,0,width,height);

	// Focus is checked and claimed under the keyboard lock, so only the first field to find it
	// empty gets the bright outline and the cursor mark. Later fields get the dim outline, and
	// notifyAll wakes any thread waiting on the keyboard.
	synchronized(keyboard) {
	  if(keyboard.focus == null)
	     {keyboard.focus = this; drawOutline(); gadFlags |= GAD_DRAW_CURSOR; }
	   else
		drawOutline2();

	  drawBack();
	  keyboard.notifyAll();
	}
    }

	/**
	 * Images are sized from the width and height fields, not from sx and sy, so those fields must
	 * be set before this is called.
	 */
	public void makeGob(String tName, int sx, int sy) {
	   gobName = tName;
	   gobFlags = 0x204;

	   if(			(gobName.endsWith(".gif") == true) ||
				(gobName.endsWith(".jpg") == true) ||
				(gobName.endsWith(".GIF") == true) ||
				(gobName.endsWith(".JPG") == true) ||
				(gobName.endsWith(".PNG") == true) ||
				(gobName.endsWith(".png") == true)
		){
	   // For an image file name, the blank image is replaced by one loaded from the jar or from
	   // the code base; only a malformed URL is caught, and it is reported through errOut.
	   try {
		gobPic = curView.createImage(width, height);
		graphics = getGraphics();
		if( (curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
		    // Load image from .jar bundle
		    gobPic = getImageFromJar(gobName);
		else
		   gobPic = curView.getAppletContext().getImage(new URL(curView.getCodeBase(),gobName) );
	   }
	   catch(MalformedURLException m) { curView.errOut("addGob();" + curView.getCodeBase() + gobName);	}
	   }
	   else {
	   // Any other name gets a blank image for the field and a second one, selectImage, that
	   // drawBack paints into.
	   gobPic = curView.createImage(width,height);
	   graphics = gobPic.getGraphics();
           selectImage = curView.createImage(width,height);
	   selectGraphics = selectImage.getGraphics();
	   }
	   graphics.setFont(font);
           // The clip keeps all later drawing inside the field's own rectangle.
           graphics.setClip(0,0,width,height);
	   widthBase = width; heightBase = height;

    }




	public void loadCursor() {
	   try {
		// A 12 by 12 blank image is made first and then replaced by the file named in cursorName;
		// cursorGraphics stays bound to the blank image. Any failure goes to guru.
		cursorImage = curView.createImage(12, 12);
		cursorGraphics = cursorImage.getGraphics();
		if( (curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
    	    		// Load image from .jar bundle
              		cursorImage = getImageFromJar(cursorName);
	   	else
		cursorImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(),cursorName) );
	    }
	   catch(Exception m) { 		curView.guru(null,20); }
    }

	/**
	 * Same as loadCursor() but with the file name given.
	 */
	public void loadCursor(String Name) {
	   try {
		cursorImage = curView.createImage(12, 12);
		cursorGraphics = cursorImage.getGraphics();
                if( (curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
       		    // Load image from .jar bundle
 	    		cursorImage = getImageFromJar(Name);
		else
		cursorImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(),Name) );
	   }
	    catch(Exception m) { curView.guru("loadCursor() Exception" + m.toString()); }
	    notifyAll();

	}


	public void outlineOn() { getStringFlags |= GETSTRING_OUTLINE_ENA; }
	public void outlineOff() { getStringFlags &= ~GETSTRING_OUTLINE_ENA; }
	/**
	 * Bright bevel for the focused field: lineColorA on the left and top edges, lineColorB on the
	 * right and bottom.
	 */
	public void drawOutline() {
		graphics.setColor(lineColorA);
		graphics.drawLine(0,height-1,0,0);
		graphics.drawLine(1,0,width-1,0);
		graphics.setColor(lineColorB);
		graphics.drawLine(width-1,1,width-1,height-1);
		graphics.drawLine(width-1,height-1,0,height-1);
	}

        /**
         * Dim bevel for a field without focus, using B and C; when GAD_CURSOR_ENA is set, the
         * cursor cell is blacked out first so the cursor disappears.
         */
        public void drawOutline2() {
		
		if((gadFlags&GAD_CURSOR_ENA)!=0)
		{
			graphics.setColor(Color.black);
			graphics.fillRect(cursorX,cursorY,cursorWidth,cursorHeight);
		}
		graphics.setColor(lineColorB);
		graphics.drawLine(0,height-1,0,0);
                graphics.drawLine(1,0,width-1,0);
		graphics.setColor(lineColorC);
                graphics.drawLine(width-1,1,width-1,height-1);
                graphics.drawLine(width-1,height-1,0,height-1);
	}
	/**
	 * Unlike setOutlineColor this darkens only one step per colour, and it clears the whole image
	 * to backColor, which also erases the text.
	 */
	public void drawOutline(Color c) {
		lineColorA = c;
		lineColorB = lineColorA.darker();
		lineColorC = lineColorB.darker();
		graphics.setColor(backColor);
		graphics.fillRect(0,0,width,height);
		graphics.setColor(lineColorA);
		graphics.drawLine(0,height-1,0,0);
		graphics.drawLine(1,0,width-1,0);
		graphics.setColor(lineColorB);
		graphics.drawLine(width-1,1,width-1,height-1);
		graphics.drawLine(width-1,height-1,0,height-1);
	}



	 /**
	  * Paints the dim outline into selectImage and leaves its font and colour set for later
	  * drawing there.
	  */
	 public void drawBack() {

                selectGraphics.setColor(Color.black);
                selectGraphics.fillRect(0,0,width,height);
		selectGraphics.setColor(lineColorB);
                selectGraphics.drawLine(0,height-1,0,0);
                selectGraphics.drawLine(1,0,width-1,0);
                selectGraphics.setColor(lineColorC);
                selectGraphics.drawLine(width-1,1,width-1,height-1);
                selectGraphics.drawLine(width-1,height-1,0,height-1);
                selectGraphics.setFont(FontBase.f1);
                selectGraphics.setColor(curView.color[1]);
        }

	/**
	 * Only records the colours; nothing changes on screen until an outline is drawn again.
	 */
	public void setOutlineColor(Color c) {
		lineColorA = c;
		lineColorB = lineColorA.darker();
		lineColorB = lineColorB.darker();
		lineColorC = lineColorB.darker();
		lineColorC = lineColorC.darker();
	}

	public void getNumbersOn() {
		getStringFlags |= (GETSTRING_FILTER_ENA + GETSTRING_NUMERIC);
	}
	public void getNumbersOff() {
                getStringFlags &= ~(GETSTRING_FILTER_ENA + GETSTRING_NUMERIC);
        }

	/**
	 * The numeric bit is cleared because the password branch of inKey accepts any printable key
	 * without a numeric check.
	 */
	public void passwordEnable() {
		getStringFlags |= (GETSTRING_FILTER_ENA + GETSTRING_PASSWORD);
		getStringFlags &= ~GETSTRING_NUMERIC;
	}
	/**
	 * Only the password bit is cleared; the stars already in textStr and the characters in passStr
	 * stay.
	 */
	public void passwordDisable() {
		getStringFlags &= ~GETSTRING_PASSWORD;
	}

	public void addDispatch(Dispatch d) { method = d; }

	/** Runs on Enter, before the dispatch; fields that act on their text override it. */
	public void function() { }

	public void setDrawMode(boolean mode) {
		if(mode == true)
		   getStringFlags |= GETSTRING_JAM2;
		else
		   getStringFlags &= ~GETSTRING_JAM2;
	}
	/**
	 * Reports just the enable and outline bits, each name followed by "|" and appended straight
	 * after the prefix.
	 */
	public String getFlags() {
		String str = "GetS() Flags";
		if((getStringFlags & GETSTRING_ENA) != 0) str += "GETSTRING_ENA" + "|";
        	if((getStringFlags & GETSTRING_OUTLINE_ENA) != 0) str += "GETSTRING_OUTLINE_ENA" + "|";
        return str;
	}
	/**
	 * Handles every queued message from mainBufferIndex up to intBufferIndex in the keyboard's
	 * 512-entry ring, then repaints the text.
	 */
	public void inKey() {

	   int index;


	   try {
	   index = keyboard.mainBufferIndex;
	   while(keyboard.mainBufferIndex != keyboard.intBufferIndex)
		{
		   index = keyboard.mainBufferIndex;
		   // Only messages with the low flag bit set are acted on; the others are skipped but
		   // still consumed by the index step below.
		   if( (keyboard.keyMsg[index].flags & 1) != 0)
			{
				tmpKey = keyboard.keyMsg[index].keyEvent;
				tmpChar = tmpKey.getKeyChar();
				tmpInt = tmpKey.getKeyCode();

				// Key message Validaitons Start HERE

			if(keyboard.isPrintable(tmpInt) == true) 	{
					// cursorX moves ahead before the checks and is moved back on every path that
					// rejects the key.
					if ( (curChar < maxChars) == true) 	{
					   cursorX += cursorWidth;
					   if( curChar == endChar )		{
					    if((getStringFlags & GETSTRING_PASSWORD) == 0)  {
					     if((getStringFlags & GETSTRING_NUMERIC) == 0) {
					     	textStr += tmpChar;
					     }
					     	 else 	{       	 				// Get only numbers
					     	 	// A rejected digit-only key pre-decrements curChar and endChar so
					     	 	// that the shared increment below leaves them unchanged, for
					     	 	// example 3 to 2 and back to 3.
					     	 	if(keyboard.isNumeric(tmpInt) == true)
					     		     textStr += tmpChar;
					     	     else {
						     	 cursorX -= cursorWidth;
						     	 --curChar; --endChar; }
					     }

					   }
					    else 	{ 			  	// passWord
						// Password mode stores '*' for display and the real character in passStr,
						// keeping both strings endChar long.
						textStr += '*'; 		//passWord
						passStr += tmpChar;
					    }
					    ++curChar; ++endChar; 	// add to anyString
				    }					// (curchar == endchar
				    else
				    {  if( (endChar <maxChars) == true) 	{
						// Inserts at the cursor when it is not at the end.
						if((getStringFlags & GETSTRING_PASSWORD) != 0) {
						    // Insertion splices at the cursor: "ab|c" with 'x' typed becomes
						    // "abx|c", curChar going from 2 to 3 and endChar from 3 to 4; passStr
						    // is spliced at the same index.
						    textStr = textStr.substring(0,curChar) + '*' + textStr.substring(curChar,endChar);
						    passStr = passStr.substring(0,curChar) + tmpChar + passStr.substring(curChar);
						    ++curChar; ++endChar;
						}
						else if((getStringFlags & GETSTRING_NUMERIC) != 0 && keyboard.isNumeric(tmpInt) == false)
						    cursorX -= cursorWidth;
						else {
						textStr = textStr.substring(0,curChar)
							+ tmpChar + textStr.substring(curChar,endChar);
						++curChar; ++endChar; 		      	// allow insert
						}
					}				// `endchar < max
					else 	{ cursorX -= cursorWidth; curView.toolkit.beep(); }
					}
				   }					// curChar < maxchars
				   else  curView.toolkit.beep();
			   }						// isPrintable
			   else 							// NOT Printable key
			   switch(tmpInt) 	{
				case KeyEvent.VK_ESCAPE:
					curView.toolkit.beep();
				break;
				case KeyEvent.VK_PAGE_UP:
					// The field being left runs run() first, then focus goes to the previous slot,
					// wrapping from 0 to the last; with 3 fields, slot 0 passes to slot 2.
					if(curView.totalGetStrings > 1) {
					  run();
					  tmpInt = getStringNumber - 1;
					  if (tmpInt < 0) tmpInt = curView.totalGetStrings -1;
					  drawOutline2();
					  keyboard.focus = curView.getStringList[tmpInt];
					  keyboard.focus.drawOutline();
					}
					
				break;
                                case KeyEvent.VK_PAGE_DOWN:
                                     if(curView.totalGetStrings > 1) {
                                       run();
                                       tmpInt = (getStringNumber + 1);
                                       // Page Down wraps from the last slot back to 0.
                                       if(tmpInt >= curView.totalGetStrings) tmpInt = 0;
				        drawOutline2();
					keyboard.focus = curView.getStringList[tmpInt];
                                        keyboard.focus.drawOutline();
                                   }
                                break;




				case KeyEvent.VK_LEFT:
					if(curChar > 0) 	{
					    --curChar; cursorX -= cursorWidth; }
					else 	curView.toolkit.beep(); 				//no curChar
				    break;
				case KeyEvent.VK_RIGHT:
					if(curChar <endChar) 	{
					    ++curChar; cursorX += cursorWidth; }
					else 	curView.toolkit.beep(); 				//no cursor
				    break;
					// Deleting at the end truncates both strings. Inside the text the character
					// before the cursor is cut out, so "abcd" with curChar 2 becomes "acd" with
					// curChar 1 and endChar 3.
					case KeyEvent.VK_BACK_SPACE: 					// delete char before cursor
					if(curChar > 0) 	{				// send cursor back
					    if( (curChar == endChar) == true)  	{			// at end of string
					    	cursorX -= cursorWidth;
						textStr = textStr.substring(0,--curChar);	// delete last char
						if((getStringFlags & GETSTRING_PASSWORD) != 0) 	{
						    passStr = passStr.substring(0,curChar);
						}
						--endChar;
					}
					else {                                    		// not at end
					    cursorX -= cursorWidth;
					    // When curChar is 1 the first character goes and the cursor returns to the
					    // left margin at x 2.
					    if (curChar == 1) {				// Under cursor len = 1
					    cursorX = 2;					// cursor to pos 1
					    textStr = textStr.substring(1);
						if((getStringFlags & GETSTRING_PASSWORD) != 0) {
						    passStr = passStr.substring(1);
						}
						--endChar; curChar = 0;
						}
						else 	{				// Under cursor len > 1
						textStr = textStr.substring(0,curChar -1) + textStr.substring(curChar);
						if((getStringFlags & GETSTRING_PASSWORD) != 0) {
						    passStr = passStr.substring(0,curChar -1) + passStr.substring(curChar);
						}
						--curChar; --endChar;
					}
				}
			    }
				else 	curView.toolkit.beep();				// Can't get any more left

			break;
			// Removes the character under the cursor while the cursor stays put; at the end of the
			// text nothing happens and there is no beep.
			case KeyEvent.VK_DELETE:						// Kill key
			if(curChar < endChar) 	{					// Under cw
			    textStr = textStr.substring(0,curChar) +
				textStr.substring(curChar + 1,endChar);			// Remove char
			    if((getStringFlags & GETSTRING_PASSWORD) != 0)
				passStr = passStr.substring(0,curChar) + passStr.substring(curChar + 1);
			    --endChar;
			}
			break;
			case KeyEvent.VK_ENTER:
			// Key code 13 is handled the same way as VK_ENTER.
			case 13:
					gadFlags &=~GAD_DRAW_CURSOR;
					// With one field, Enter runs function() and the dispatch, then releases focus
					// under the keyboard lock and notifies waiters. With more fields it runs them
					// and then passes focus forward as Page Down does, marking the new field for a
					// cursor draw.
					if(curView.totalGetStrings <= 1)
					{
						function(); if(method != null) method.run();
						synchronized(keyboard)
                                                {
                                                System.out.println("Getstring inkey() foucs set null");
						keyboard.focus = null;
						keyboard.notifyAll();
						}
						drawOutline2();
					}
					else
                                        {
                                               function(); if(method != null) method.run();
                                               tmpInt = (getStringNumber + 1);
                                               if(tmpInt >= curView.totalGetStrings) tmpInt = 0;
					       drawOutline2();
					       keyboard.focus = curView.getStringList[tmpInt];
                                               keyboard.focus.drawOutline();
                                               keyboard.focus.gadFlags |= GAD_DRAW_CURSOR;
                                        }

			break;
			}
			// Key message has been handled
			// Update Display

				graphics.setColor(backColor);
				// Clears only the interior so the 1-pixel outline survives, then redraws the whole
				// text with its baseline at y 12.
				graphics.fillRect(1,1,width - 2, height - 2);
				graphics.setColor(fGColor);

				graphics.drawString(textStr,textX,12);
				// Focus may already be another field after PAGE_UP, PAGE_DOWN or ENTER, so the
				// mark goes to that field, if any.
				if (keyboard.focus != null) keyboard.focus.gadFlags |= GAD_DRAW_CURSOR;
			}
		// The ring holds 512 messages, so the index wraps to 0.
		keyboard.mainBufferIndex++;
		if( keyboard.mainBufferIndex >= 512) keyboard.mainBufferIndex = 0;
		}
	}
	catch(Exception all) {
	    // An exception ends the loop before the index advances, so the failing message is met
	    // again on the next call; the trace goes to curView.fp.
	    all.printStackTrace(new PrintStream(curView.fp)); }
	}
	public void inString(String str) 	{

	    curView.hyperViewOut("KB str " + str);
	}

	/**
	 * Redraws the focused field without its cursor and with the dim outline (when the tested
	 * gadFlags bit is set), then draws this field bright. keyboard.focus itself is not changed
	 * here. The focused gadget is cast to GetString, so focus must hold only GetString instances.
	 */
	public void onMouseOver() {

	   Gadget tGetS = null;

	   if(keyboard.focus == this) return;
	   if((tGetS = keyboard.focus) != null) {
		     keyboard.focus.gadFlags &= ~GAD_DRAW_CURSOR;

                     Graphics tGetsGraphics =tGetS.graphics;

		if(tGetS != this) {

		     tGetsGraphics.setColor(tGetS.backColor);
		     tGetsGraphics.fillRect(1,1,tGetS.width - 2,tGetS.height - 2);
		     tGetsGraphics.setColor(((GetString)tGetS).fGColor);
		     tGetsGraphics.drawString(((GetString)tGetS).textStr,((GetString)tGetS).textX,12);

		}
		if((tGetS.gadFlags & 0x1000000) != 0) {

                     tGetsGraphics.setColor(tGetS.lineColorB);
                     tGetsGraphics.drawLine(0,tGetS.height-1,0,0);
                     tGetsGraphics.drawLine(1,0,tGetS.width-1,0);
                     tGetsGraphics.setColor(tGetS.lineColorC);
                     tGetsGraphics.drawLine(tGetS.width-1,1,
				  tGetS.width-1,tGetS.height-1);
                     tGetsGraphics.drawLine(tGetS.width-1,tGetS.height-1,
				  0,tGetS.height-1);

                }


		   graphics.setColor(lineColorA);
                   graphics.drawLine(0,height-1,0,0);
                   graphics.drawLine(1,0,width-1,0);
                   graphics.setColor(lineColorB);
		   graphics.drawLine(width-1,1,width-1,height-1);
		   graphics.drawLine(width-1,height-1,0,height-1);
		   graphics.setColor(backColor);
                   graphics.fillRect(1,1,width - 2,height - 2);
                   graphics.setColor(fGColor);
		   graphics.drawString(textStr,textX,12);
	      
	 }		// focus not == null
      }

	public void destroy() { keyboard = null; }
	/**
	 * Draws the cursor image in the current cell and redraws any character under it in black on
	 * top; the draw flag is cleared whether or not drawImage finished.
	 */
	public void drawCursor() {
	    if((graphics.drawImage(cursorImage,cursorX,cursorY,cursorWidth,cursorHeight,curView)))
		gadFlags &= ~GAD_DRAW_CURSOR;
	    if(curChar < endChar) 	{
		graphics.setColor(Color.black);
		graphics.drawString("" + textStr.charAt(curChar),cursorX,12);

	    }
	    gadFlags &= ~GAD_DRAW_CURSOR;
	}

	// For key notification and update
	public void updateString(String tString) {
	    // Claims focus only when no field holds it, drawing the bright outline, then draws the
	    // cursor as drawCursor does.
	    if(keyboard.focus == null) 	{
		keyboard.focus = this;
		graphics.setColor(lineColorA);
                graphics.drawLine(0,height-1,0,0);
                graphics.drawLine(1,0,width-1,0);
                graphics.setColor(lineColorB);
                graphics.drawLine(width-1,1,width-1,height-1);
                graphics.drawLine(width-1,height-1,0,height-1);
	    }
	    if((graphics.drawImage(cursorImage,cursorX,cursorY,cursorWidth,cursorHeight,curView)))
		gadFlags &= ~GAD_DRAW_CURSOR;
	    if(curChar < endChar) 	{
		graphics.setColor(Color.black);
		graphics.drawString("" + textStr.charAt(curChar),cursorX,12);

	    }
	    gadFlags &= ~GAD_DRAW_CURSOR;
	}

	/**
	 * Called on the field being left when Page Up or Page Down moves focus.
	 */
	public void run() { System.out.println("GetString default run()"); }

                public Image getImageFromJar(String fileName)
                  {
                   int length = 0;
                   if(fileName == null) return null;
                   Image image = null;
                   try   {
                        // The name is resolved as a class resource, relative to this class's
                        // package; a null name or any exception gives null, and the exception is
                        // reported through hyperViewOut.
                        image = curView.getAppletContext().getImage(this.getClass().getResource(fileName));
                    }
                    catch(Exception exc) {
                            curView.hyperViewOut(exc + " getting resource " + fileName); return null; }
                    return image;
                  }

	/**
	 * Replaces the text and puts the cursor at its end, so "42" gives curChar = endChar = 2 and
	 * cursorX = 2 + 2 * cursorWidth; passStr is left unchanged.
	 */
	public void setString(String tString) {
	    int i = 0;
	    graphics.setColor(backColor);
	    graphics.fillRect(1,1,width - 2, height - 2);
	    graphics.setColor(fGColor);
	    textStr = tString;
	    graphics.drawString(textStr,textX,12);
	    i = textStr.length();
	    endChar = i;
	    curChar = i;
	    cursorX = 2 + (i * cursorWidth);
	    curView.blitterLock.notifyAll();
	}

	public void viewSafeSetString(String tString) {
	    int i = 0;
	    // Same as setString but done while holding curView.blitterLock, so the redraw does not
	    // interleave with other code holding that lock.
	    synchronized(curView.blitterLock) {
		graphics.setColor(backColor);
		graphics.fillRect(1,1,width - 2, height - 2);
		graphics.setColor(fGColor);
		textStr = tString;
		graphics.drawString(textStr,textX,12);
		i = textStr.length();
		endChar = i;
		curChar = i;
		cursorX = 2 + (i * cursorWidth);
		curView.blitterLock.notifyAll();
	    }
	}
}
