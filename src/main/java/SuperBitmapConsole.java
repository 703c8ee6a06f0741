/*
 * Runs a scrolling text console on an off-screen bitmap that is larger than the visible box, and
 * pans that box across it. inKey drains keystrokes from the keyboard ring buffer into the
 * screenChar grid and draws them. When the cursor reaches a side of the box, viewColumnOver or
 * viewColumnUnder pans the view, and superColumnOver or superColumnUnder wrap to the next or
 * previous row. Each pan redraws the visible slice of superImage, then updateText re-renders the
 * grid and showPosition rewrites the status row. The source rectangle, cursor pixels, baseline and
 * row and column counters are shared state that every method updates together, and only the second
 * constructor allocates the grid that later calls read.
 */
import java.awt.event.KeyEvent;
import java.awt.image.MemoryImageSource;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.URL;

public class SuperBitmapConsole extends SuperBitmap
implements HyperConsoleConstants,
           HyperConstants,
           ConnectionConstants,
           SplineConstants,
           TextConstants{
	
	long      startTime = 0;
	InetAddress localHost = null;
	int consoleNumber = 0;
	int curString = 0;
	/**
	 * Holds one character per cell of the whole bitmap, sized superRowNumber by superColumnNumber
	 * in the second constructor; it stays null after the first constructor.
	 */
	char[][] screenChar = null;
	String[] viewString = null;	
    /**
     * Baseline y of the next row that updateText draws; it is recomputed at the start of each
     * updateText call.
     */
    int rowStride = 12;

	int curViewColumn  = 0;
	int curViewRow     = 0;
	int textOutputColumn = 0;
	int textOutputColumn2   = 0;
	int textOutputLastCol   = 0;
	int textOutputRow       = 0;
	int textOutputRow2      = 0; 
	int viewColumnNumber    = 10;
	int viewRowNumber       = 1;
	int maxStartColumn      = 10;
	int superColumnNumber   = 10;
	int superRowNumber      = 255;
	/**
	 * Sized once from the initial superRowNumber of 255; typing and backspacing move it, and
	 * superColumnUnder reads it to find where the previous row ends.
	 */
	int[] stringLength      = new int[superRowNumber];//length of non-blank characters in a row
	int curSuperColumn  = 0;
	int curSuperRow     = 0;
	int startCursor     = 12;  //height of first baseline
	int startChar       = 0;
	int startRow        = 0;
	int statusRow       = 0;
	int charX           = 0;
	int charY           = 12;
	/**
	 * Scratch values shared by several methods and reused as loop counters, so their contents last
	 * only until the next call.
	 */
	int tint            = 0;
	int tint2           = 0;
	/**
	 * Source offset at the last cursor placement; onClick subtracts the new offset from it to move
	 * the cursor with the dragged text.
	 */
	int lastSourceX     = 0;
	int lastSourceY     = 0;
	KeyEvent tmpKey     = null; 
	char     tmpChar    = 0;
	String   tmpString  = "";
	String   cursorName = "cursor.gif";
	
    
    /**
     * Builds a 320 by 240 console over a 640 by 240 bitmap, but computes no cursor size and
     * allocates no character grid.
     */
    SuperBitmapConsole(HyperView tView){
        super();
        
        mX  = new int[32];
        mX2 = new int[32];
        mY  = new int[32];
        mY2 = new int[32];
        
        curView = tView;
        
        x = 0;
        y = 0;
        width = 320;
        height = 240;
        superHeight = 240;
        superWidth = 640;
        
        fGColor   = curView.color[1];
        backColor = curView.color[0];
        
        conFont    = FontBase.hyperConFont12;
        gobName    = "Console("+(curView.totalGads-1)+")";
        gobFlags  |= 0x4008280;
        gadFlags  |= 0x4100005;
        gobFlags2 &= ~1;
    }

    SuperBitmapConsole(HyperView tView,
	                   int tWidth, 
	                   int tHeight,
	                   int pX,
	                   int pY){
        // The backing bitmap is twice the visible size in each direction, for example 640 by 480
        // behind a 320 by 240 box.
        super(tView,
                tWidth,
                tHeight,
                tWidth << 1,
                tHeight << 1,
                pX,
                pY);
        
        gobFlags2 &= ~1;
        curView = tView;
		fGColor   = curView.color[1];
		backColor = curView.color[0];
		x = pX;
		y = pY;
		width  = tWidth;
		height = tHeight;
		
		sourceX2 = sourceX+width;
		sourceY2 = sourceY+height;
        conFont = FontBase.hyperConFont12;
		
		// One cell is as wide as "M" and as tall as the font line height, so a fixed-width layout
		// is assumed.
		cursorWidth  = curView.screenGraphics.getFontMetrics(conFont).stringWidth("M");
		cursorHeight = curView.screenGraphics.getFontMetrics(conFont).getHeight(); 
	    cursorImage  = curView.createImage(cursorWidth,cursorHeight);
		cursorGraphics = cursorImage.getGraphics();

		lineColorA = curView.color[1];
		lineColorB = lineColorA.darker();
		lineColorC = lineColorB.darker();
	
		// Load the cursor image.
		try {
			// A failed load is caught, and its trace and a message are reported, so construction
			// continues with the blank image created just above.
			if ((curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0){
			    cursorImage = getImageFromJar(cursorName);
			} else {
			    cursorImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(),cursorName));
			}
		} catch (Exception e) {
			e.printStackTrace(new PrintStream(curView.fp));
			curView.guru("GetString() Image()");
		}

	

		graphics.setFont(FontBase.hyperConFont12);
		curView.addConsole(this);
        gobName    = "Console("+(curView.totalGads-1)+")";
        gobFlags  |= 0x4008284;
        gadFlags  |= 0x4100001;
		defaultMemoryImage();
        superGraphics.drawImage(memoryImage,
                0,
                0,
                curView);
//Screen dots and help line
        superGraphics.setColor(curView.color[9]);
        // Paints the 10-pixel header strip with a bevel; the text area starts below it at cursorY
        // 10.
        superGraphics.fillRect(0,0,superWidth,9);
        superGraphics.setColor(curView.color[1]);
        superGraphics.drawLine(0,7,0,0);
        superGraphics.drawLine(0,0,superWidth-1,0);
        superGraphics.drawLine(0,9,0,1);
        superGraphics.setColor(curView.color[8]); //hilite
        superGraphics.drawLine(superWidth-1,1,superWidth-1,9);
        superGraphics.drawLine(superWidth-1,9,1,9);

		superGraphics.setColor(curView.color[0]);
	    superGraphics.drawLine(0,9,superWidth,9);
	    // drawImage returns false until the source image is fully available, so this repeats every
	    // 300 before the header work continues.
	    while (!superGraphics.drawImage(curView.mainComponentImage,
                width-11,1,width-1,9,
	            74,0,84,8,
	            curView)){ 
	        curView.delay(300);
	    }

		superGraphics.setFont(FontBase.hyperConFont10);
	    superGraphics.setColor(curView.color[0]); 
	    // The header shows the console number and a fixed loopback address string.
	    superGraphics.drawString("Con :"
	            +consoleNumber+" "
	            +"127.0.0.1"
	            ,1,7);
		superGraphics.setFont(FontBase.hyperConFont12);
	    superGraphics.setColor(curView.color[1]);

	    
	    //console starts here

	    cursorX = 0;
		cursorY = 10;

		lastCursorX = width-cursorWidth;
		lastCursorY = height-cursorHeight;

		// One row is kept back for the status line: a height of 240 with 16-pixel cells gives 15 -
		// 1 = 14 text rows.
		viewRowNumber    = (height/cursorHeight)-1;
		viewString = new String[viewRowNumber];
		lastSuperTopRow  = superRowNumber-viewRowNumber;

		// Puts the baseline three quarters of a cell down: cursorY 10 with 16-pixel cells gives 10
		// + 16 - 4 = 22.
		charY = cursorY + cursorHeight - (cursorHeight>>2);
		startChar = charY;
		startCursor = cursorY;

		// With 8-pixel cells, a 640-wide bitmap holds 80 columns and a 320-wide box shows 320/8 -
		// 1 = 39.
		superColumnNumber = superWidth / cursorWidth;
		screenChar = new char[superRowNumber][superColumnNumber];
		viewColumnNumber = (width/cursorWidth)-1;
		textOutputColumn2 = textOutputColumn+viewColumnNumber-1;
		textOutputLastCol = superColumnNumber-viewColumnNumber;
		textOutputRow2 = textOutputRow + viewRowNumber-1;
		maxStartColumn = superColumnNumber - viewColumnNumber;

		// Each row gets a '~' marker in column 0 and spaces after it, with a recorded length of 1;
		// rows 0 to 3 then get text copied in from column 1, so each such string must be shorter
		// than superColumnNumber.
		for (tint = 0; tint < superRowNumber;tint++){
		    stringLength[tint] = 1;
			screenChar[tint][0] = '~';
			for (tint2 = 1; tint2 < superColumnNumber;tint2++){
			    screenChar[tint][tint2] = ' ';  
			}
			if (tint == 0){
			    String tmpString = "     Right mouse grabs the SuperBitmap.";
			    byte[] b = tmpString.getBytes();
			    int n = tmpString.length();
			    int count = 1;
			    for (int i = 0; i < n; i++) {
			        // b[count-1] is b[i]; the byte-to-char cast keeps one cell per character only
			        // while the string encodes to single bytes.
			        screenChar[tint][count] = (char) b[count-1];
			        count++;
			    }
			} else if (tint == 1){
			    String tmpString = "     Left mouse scrolls the SuperBitmap";
			    byte[] b = tmpString.getBytes();
			    int n = tmpString.length();
			    int count = 1;
			    for (int i = 0; i < n; i++) {
			        screenChar[tint][count] = (char) b[count-1];
			        count++;
			    }
			} 
			if (tint == 2){
			    String tmpString = " ";
			    byte[] b = tmpString.getBytes();
			    int n = tmpString.length();
			    int count = 1;
			    for (int i = 0; i < n; i++) {
			        screenChar[tint][count] = (char) b[count-1];
			        count++;
			    }
			} 
			if (tint == 3){
			    String tmpString = " This (needs work (100th down my todo list)";
			    byte[] b = tmpString.getBytes();
			    int n = tmpString.length();
			    int count = 1;
			    for (int i = 0; i < n; i++) {
			        screenChar[tint][count] = (char) b[count-1];
			        count++;
			    }
			} 
 			
			// Only the rows visible at start are cached as strings; updateText refills this array
			// on each redraw.
			if (tint < viewRowNumber){//prepare cursor strings
				viewString[tint] = new String(screenChar[tint]);
			}
		}
		
		graphics.drawImage(superImage,
		        sourceX,
		        sourceY,
		        sourceX+width,
		        sourceY+height,
		        0,
		        0,
		        width,
		        height,
		        curView);

		updateText();
		drawCursor();

		// The clip starts at y 10, so later drawing into graphics cannot cover the header strip.
		graphics.setClip(0,10,width,height);
    }
    
    /**
     * Puts the console in the middle of the view and refreshes x2 and y2, which hold the far
     * corner and would go stale if only x and y changed.
     */
    public void center(){
        int cw = curView.width;
        int ch = curView.height;
        // With a view width of 640 and a console width of 320, x = (640 - 320) / 2 = 160.
        int tx = (cw-width)>>1;
        int ty = (ch-height)>>1;
        x = tx;
        y = ty;
        x2 = x+width;
        y2 = y+height;
    }

	/**
	 * Takes entries from mainBufferIndex up to intBufferIndex, wrapping at 512, and acts only on
	 * entries whose flags have bit 1 set; the rest are still consumed.
	 */
	public void inKey(){
		int index = 0;

		while(this.keyboard.mainBufferIndex != this.keyboard.intBufferIndex){
	
		index = this.keyboard.mainBufferIndex;

		if ((keyboard.keyMsg[index].flags & 1) != 0) {

			
            tmpKey  = keyboard.keyMsg[index].keyEvent;

			tmpChar = tmpKey.getKeyChar();

			switch(tmpChar){

			// Escape moves the cursor and view back to the top-left cell.
			case '\u001b':

				home(); 

				break;

			case '\b':

				// Backspace inside the box blanks the previous cell and steps the cursor back; at
				// the box's left edge it pans or wraps instead.
				if (curViewColumn > 0){
				    // sourceX2 and sourceY2 are bitmap coordinates, so this test compares view
				    // pixels against the far edge of the source rectangle.
				    if (cursorX>=0&&cursorX<=sourceX2  //erase cursor
				    &&cursorY>=0&&cursorY<=sourceY2){
						// When a memory image is set, the cell under the cursor is restored from
						// that image; otherwise it is filled with the background color.
						if ((bitmapFlags&MEMORYIMAGE_ENA) != 0){
							graphics.drawImage(memoryImage,
								cursorX,
								cursorY,
								cursorX+cursorWidth,
								cursorY+cursorHeight,
								cursorX+sourceX,
								cursorY+sourceY,
								cursorX+cursorWidth+sourceX,
								cursorY+cursorHeight+sourceY,
								curView);
						} else {
							graphics.setColor(backColor);
							graphics.fillRect(cursorX,
			                                  cursorY,
			                                  cursorWidth,
			                                  cursorHeight);
						}
					}
					
				    lastSourceX = sourceX;
				    lastSourceY = sourceY;

					cursorX -= cursorWidth;
					curViewColumn--; //console column
					screenChar[curSuperRow][curSuperColumn-1] = ' ';// delete the character 
					charX -= cursorWidth;
					curSuperColumn--;
				    gadFlags |= GAD_DRAW_CURSOR;
 

				} else {
				    viewColumnUnder();
				}
				showPosition();
				break;
				
			case '\n':
			case '\r':

				if (cursorX>=0&&cursorX<=sourceX2  //erase cursor
				&&cursorY>=0&&cursorY<=sourceY2){
					if ((bitmapFlags&MEMORYIMAGE_ENA) != 0){
						graphics.drawImage(memoryImage,
							cursorX,
							cursorY,
							cursorX+cursorWidth,
							cursorY+cursorHeight,
							cursorX+sourceX,
							cursorY+sourceY,
							cursorX+cursorWidth+sourceX,
							cursorY+cursorHeight+sourceY,
							curView);
					} else {
						graphics.setColor(backColor);
						graphics.fillRect(cursorX,
		                                  cursorY,
		                                  cursorWidth,
		                                  cursorHeight);
					}
				} else {
					// If the cursor lies outside that rectangle, nothing is erased on screen, but
					// the current cell is blanked in the grid.
					screenChar[curSuperRow][curSuperColumn] = ' ';
				}


				carriageReturn(this); //reset X
				
			    lastSourceX = 0;
				// At the last visible row the view scrolls one line; above it only the cursor
				// moves down.
				if (curViewRow >= viewRowNumber-1){//bottom of the box view
					lineFeed(this);
					lastSourceY = sourceY;
				} else {
					curViewRow++;
					cursorY += cursorHeight;
					charY += cursorHeight;
				}
				// The row index stops at superRowNumber - 1, so Enter on the last row keeps
				// writing into that row.
				if (curSuperRow < superRowNumber-1) curSuperRow++;     //metabaseline row
				cursorX = 0;
				charX = 0;
				curViewColumn = 0;
				curSuperColumn = 0;
				tint2 = curSuperRow + viewRowNumber;
		
				textOutputColumn = 0;
				textOutputColumn2 = textOutputColumn + viewColumnNumber - 1;
				// A new line always starts at the left edge of the bitmap, so the horizontal pan
				// is reset before redrawing.
				sourceX = 0;  //reset the screen position
			    sourceX2 = sourceX+width; 

				graphics.drawImage(superImage,
		            0,
		            0,
		            width,
		            height,
		            sourceX,
		            sourceY,
		            sourceX2,
		            sourceY2,
		            curView);
	
	
			    updateText();
				showPosition();
			    gadFlags |= GAD_DRAW_CURSOR;
				
				break;

				default:
					//erase cursor
					if ((bitmapFlags&MEMORYIMAGE_ENA) != 0){
						graphics.drawImage(memoryImage,
							cursorX,
							cursorY,
							cursorX+cursorWidth,
							cursorY+cursorHeight,
							cursorX+sourceX,
							cursorY+sourceY,
							cursorX+cursorWidth+sourceX,
							cursorY+cursorHeight+sourceY,
							curView);
					} else {
						graphics.setColor(backColor);
						graphics.fillRect(cursorX,
		                                  cursorY,
		                                  cursorWidth,
		                                  cursorHeight);
					}

					// Accepts codes 32 to 125; other keys only erase the cursor.
					if (tmpChar > 31 && tmpChar < 126){//printable characters only
						// Typing mid-row first cuts the recorded length back to the cursor and
						// then extends it past the new character: length 10 with the cursor at
						// column 3 becomes 3 and then 4.
						if (stringLength[curSuperRow] > curSuperColumn){
							stringLength[curSuperRow] = curSuperColumn;
						}

						cursorX += cursorWidth;
												
						graphics.setColor(fGColor);
						// The glyph is drawn at charX before it moves, while cursorX has already
						// moved one cell.
						graphics.drawString(String.valueOf(tmpChar),charX,charY);
                                             
						screenChar[curSuperRow][curSuperColumn] = tmpChar;
						charX += cursorWidth;
						curViewColumn++;
						curSuperColumn++;
						
						if (stringLength[curSuperRow] < curSuperColumn){
							stringLength[curSuperRow] = curSuperColumn;
						}
						
						showPosition();

						// Once the cursor reaches the last visible column, the view pans right or
						// wraps.
						if (curViewColumn >= viewColumnNumber){
						    viewColumnOver();
						}
					    gadFlags |= GAD_DRAW_CURSOR;
					} //end test key
					break;

			} //end switch
 
		} //end had key

		// The index moves on for every entry, handled or not, and wraps at 512.
		keyboard.mainBufferIndex++;
		if (keyboard.mainBufferIndex >= 512){
			 keyboard.mainBufferIndex = 0;
		}

	
	} //end run thru input buffer

    } //end InKey


/**
 * Beeps, steps back one column, and, if still past column 0, pans left by up to five cells; at
 * column 0 it wraps to the end of the previous row.
 */
public synchronized void viewColumnUnder(){ //no more text to the left on the screen, scroll
    curView.toolkit.beep();
    curSuperColumn--;
    if (curSuperColumn > 0){
	    tint = sourceX;
	    tint2 = 5*cursorWidth;
	    scrollLeft(tint2,this);
	    // deltaX is how far the pan really moved and is negative when moving left: a pan from
	    // sourceX 80 to 40 gives -40, which pushes the cursor 40 pixels right on screen so it
	    // stays on the same cell.
	    deltaX = sourceX - tint;
		cursorX -= deltaX;
		lastSourceX += deltaX;
	    lClickX = clickX;
	    charX -= deltaX;
	    tint2 = deltaX / cursorWidth;
	    textOutputColumn -= tint2;
	    if (textOutputColumn < 0){
	        textOutputColumn = 0;
	    }
	    if (stringLength[curSuperRow] > curSuperColumn){//cutting in, shorten
	        stringLength[curSuperRow] = curSuperColumn;
	    }
	} else { //deep scroll left/up
	    superColumnUnder();
	} 	
    // updateText rederives textOutputColumn from the new sourceX during this redraw.
    graphics.drawImage(superImage,0,0,width,height,sourceX,sourceY,sourceX2,sourceY2,curView);
    updateText();
	showPosition();
}

/**
 * Moves to the end of the previous row, never above row 0, and pans so that end is visible.
 */
public synchronized void superColumnUnder(){//no lines above us
    curSuperRow--;
    if (curSuperRow < 0){
        curSuperRow = 0;
    }
    tint = cursorWidth * stringLength[curSuperRow];
    // The end of the text is placed one cell in from the right edge: 50 characters of 8 pixels
    // give tint 400 and sourceX 400 - 312 = 88, which is then clamped to 0 through superWidth -
    // width.
    sourceX = tint - (width-cursorWidth);
    if (sourceX < 0){
        sourceX = 0;
    }
    if (sourceX > (superWidth - width)){
        sourceX = superWidth - width;
    }
    sourceX2 = sourceX + width;
    cursorX = tint-sourceX;
    charX = cursorX;
    lastSourceX = sourceX;
	lastSourceY = sourceY;
	gadFlags |= GAD_DRAW_CURSOR;
	curSuperColumn = stringLength[curSuperRow];
    curViewColumn = cursorX/cursorWidth;
    textOutputColumn = curViewColumn - viewColumnNumber;
    textOutputColumn2 = textOutputColumn+viewColumnNumber-1;
    tint2 = curSuperRow+viewRowNumber;
	// From the top visible row the view pans up five rows, never past 0; from any other row only
	// the cursor moves up a line.
	if (curViewRow <= 0){
		tint = sourceY;
		lastSourceY = 0;
		sourceY -= 5*cursorHeight;
		if (sourceY < 0){
			sourceY = 0;
		}
		deltaY = Math.abs(tint - sourceY);
		sourceY2 = sourceY + height;
	} else {
		cursorY -= cursorHeight;
		charY -= cursorHeight;
	}
    scrollUp(this);
	lastSourceX = 0;
	if (curViewRow > 0){
		curViewRow--;
	}
}

/**
 * Pans right by up to five cells while the row has columns left, and pulls curViewColumn back by
 * the cells actually scrolled; at the last column it wraps.
 */
public synchronized void viewColumnOver(){ //no more text on the right side, scroll
	if (curSuperColumn < superColumnNumber){
	    tint = sourceX;
	    tint2 = 5*cursorWidth;
	    scrollRight(tint2,this);
	    // A pan from sourceX 0 to 40 with 8-pixel cells gives deltaX 40, moves the cursor 40
	    // pixels left and reduces curViewColumn by 5. A pan that moves nothing leaves
	    // curViewColumn at the limit, so every later key calls here again.
	    deltaX = sourceX - tint;
		cursorX -= deltaX;
		lastSourceX += deltaX;
	    lClickX = clickX;
	    charX -= deltaX;
	    tint2 = deltaX / cursorWidth;
	    curViewColumn -= tint2;
	    textOutputColumn += tint2;
	    if (textOutputColumn > textOutputLastCol){
	        textOutputColumn = textOutputLastCol;
	    }
	} else { //deep scroll right/down
	    superColumnOver();
	} 
    graphics.drawImage(superImage,0,0,width,height,sourceX,sourceY,sourceX2,sourceY2,curView);
    updateText();
	showPosition();
}

/**
 * Wraps to column 0 of the next row, as Enter does, but without erasing the cursor first.
 */
public synchronized void superColumnOver(){/*console wrap condition*/
    carriageReturn(this);    //top of the text
	if (curViewRow >= viewRowNumber-1){//bottom of the box view
		lineFeed(this);
		lastSourceY = sourceY;
    } else {//instead of scrolling, we just lower the cursor in the viewport
		curViewRow++;
		cursorY += cursorHeight;                   
		charY += cursorHeight; 
	}
	carriageReturn(this); //left margin of the text
    lastSourceX = 0;
    if (curSuperRow < superRowNumber-1) curSuperRow++;
    cursorX = 0;
    charX = 0;
	gadFlags |= GAD_DRAW_CURSOR;

    curViewColumn = 0;
    curSuperColumn = 0;
    tint2 = curSuperRow+viewRowNumber;
    
    textOutputColumn = 0;
    textOutputColumn2 = textOutputColumn+viewColumnNumber-1;
    sourceX = 0;//reset the screen position
    sourceX2 = sourceX+width; 

    graphics.drawImage(superImage,
            0,
            0,
            width,
            height,
            sourceX,
            sourceY,
            sourceX2,
            sourceY2,
            curView);
    
    updateText();
	showPosition();
}


/**
 * Empty bodies, so calling either draws nothing.
 */
public synchronized void drawOutline(){
	}

public synchronized void drawOutline2(){
	}


public void drawCursor(){
	// The redraw request is cleared only when the image is fully drawn, so an unfinished draw is
	// tried again while the flag stays set.
	if (graphics.drawImage(cursorImage,cursorX,cursorY,cursorWidth,cursorHeight,curView)){
    	gadFlags &= ~GAD_DRAW_CURSOR;
	}
} 


/**
 * Re-renders the visible part of the grid for the current source offset, then lets the status row
 * be drawn; any index error is caught and reported through dataOut.
 */
public synchronized void updateText(){
	try {
        // Shifts the first baseline up by the part of a row that is scrolled off: startChar 22,
        // 16-pixel cells and sourceY 40 give 22 - 8 = 14.
        rowStride   = startChar - sourceY % cursorHeight;
	    graphics.setColor(fGColor);
		gadFlags |= GAD_DRAW_CURSOR;
	    curString = 0;
        textOutputRow = sourceY / cursorHeight;
		textOutputRow2 = textOutputRow + viewRowNumber;
		textOutputColumn = sourceX / cursorWidth;
	    graphics.setColor(backColor);
	    graphics.fillRect(0,height-cursorHeight,width,height);
	    graphics.setColor(curView.color[1]);
	    graphics.drawString("Row "+textOutputRow
	            +" Col"+textOutputColumn,0,height-(cursorHeight>>2));
	    // Draws viewRowNumber rows of viewColumnNumber characters each; the x position is
	    // -(sourceX % cursorWidth), which lines partly scrolled cells up with the bitmap.
	    for (tint = textOutputRow; tint < textOutputRow2; tint++){//starting row
			viewString[curString] = new String(screenChar[tint],
			        textOutputColumn,
			        viewColumnNumber);
	        graphics.drawString(viewString[curString],
	                cursorWidth-(sourceX%cursorWidth)-cursorWidth,
	                rowStride);
	        curString++;
		    rowStride += cursorHeight;
		}
	} catch (Exception any){
	    dataOut("UpdateText() Exception");
	    any.printStackTrace();
	}
}

/**
 * Hovering takes keyboard focus, so later keys go to this console.
 */
public synchronized void onMouseOver(){
    keyboard.focus = this;
    gadFlags |= GAD_DRAW_CURSOR;
}

public synchronized void onClick(){
    // Clicks inside x width-10..width-2, y 1..8 only set gobFlags2 bit 2 and clear gobFlags bit 0x200. They
    // start no drag and give up the keyboard focus that onMouseOver took.
    if (clickX > width-11 && clickX < width-1
	&& clickY > 0 && clickY < 9){
	    gobFlags2 |= 2;
		gobFlags  &=  ~0x200; 
	    keyboard.focus = null;
	    return;
	}
	// Any other click grabs the console for the left mouse button and pans the bitmap by the
	// distance dragged.
	mouse.mouseFlags |= 0x20;
    mouse.leftGrabGadget = this;
    keyboard.focus = this;
	
	// A set sign bit in lClickX marks that no click has been recorded, so the first call records
	// this one and sees a delta of 0.
	if ((lClickX & 0x80000000) != 0){
		lClickX = clickX;
		lClickY = clickY;
	}
	deltaX = clickX - lClickX;
	deltaY = clickY - lClickY;
	
	if (deltaX != 0 || deltaY != 0){
	
		// Dragging right by 10 moves sourceX 10 left; both axes are clamped so the view stays
		// inside the bitmap.
		sourceX -= deltaX;
		sourceY -= deltaY;

		if (sourceX < 0){
			sourceX = 0;
		} else if (sourceX > (superWidth - width)){
			sourceX = superWidth - width;
		}
		if (sourceY < 0){
			sourceY = 0;
		} else if (sourceY > (superHeight - height)){
			sourceY = superHeight - height;
		}
		sourceX2 = sourceX + width;
		sourceY2 = sourceY + height;


		graphics.drawImage(superImage,
			0,
			0,
			width,
			height,
			sourceX,
			sourceY,
			sourceX2,
			sourceY2,
			curView);

		rowStride = startCursor;
	 	
		graphics.setColor(fGColor);

		gadFlags |= GAD_DRAW_CURSOR;
		// Moves the cursor by the change in offset so it stays on its cell: sourceX going from 50
		// to 40 shifts cursorX 10 to the right.
		deltaX = lastSourceX - sourceX; //where the cursor should be
		deltaY = lastSourceY - sourceY;
		if (deltaX != 0){
			cursorX += deltaX;
		}
		if (deltaY != 0){
			cursorY += deltaY;
		}

		
		charX = cursorX;
		charY = cursorY + cursorHeight - (cursorHeight>>2);
		updateText();
		
		showPosition();
		
		lastSourceY = sourceY;
		lastSourceX = sourceX;

		
		lClickX = clickX;
		lClickY = clickY;
	}
}

/**
 * Writes all superRowNumber rows to the view output as "row:" followed by the first
 * viewColumnNumber cells; a failing row is reported and the loop moves on.
 */
public synchronized void saveText(){
	for (tint = 0; tint < superRowNumber; tint++){
		try {
		    curView.hyperViewOut("" +tint
						  + ":" + new String(screenChar[tint],0,viewColumnNumber));
 		} catch	(Exception ex) { 
			ex.printStackTrace();
		}
	}
}

/**
 * Resets the cursor and view to the top-left cell, just below the 10-pixel header, without
 * clearing the grid.
 */
public void home(){

	charX = 0;
	cursorX = 0;
	cursorY = 10;
	charY = cursorY + cursorHeight - (cursorHeight>>2);

	curSuperColumn = 0;
    curSuperRow = 0;
	curViewRow = 0;
    curViewColumn = 0;
	lastSourceX = 0;
	lastSourceY = 0;
	sourceY = 0;
	sourceX = 0;
	sourceX2 = sourceX+width; 
	sourceY2 = sourceY+height;
	gadFlags |= GAD_DRAW_CURSOR;

	carriageReturn(this);	


	graphics.drawImage(superImage,
		            0,
		            0,
		            width,
		            height,
		            sourceX,
		            sourceY,
		            sourceX2,
		            sourceY2,
		            curView);


    updateText();
	showPosition();

}

/**
 * Fills the bitmap with an opaque gradient, red growing down the rows and blue across the columns,
 * from the current index onward; each dimension must be at least 2 to avoid dividing by zero.
 */
public void defaultMemoryImage(){
    for (int i = 0 ; i < superHeight; i++){
		// Red runs from 0 on the top row to 255 on row superHeight - 1.
		int red = i*255/(superHeight-1);
		for (int sx = 0; sx < superWidth; sx++){
			int blue = sx * 255/(superWidth-1);
			rasterBits[index++] = (255 << 24)|(red << 16)|blue;//opaque
		}
	}
	memoryImageSource = 
	    new MemoryImageSource(superWidth,superHeight,rasterBits,0,superWidth);
	memoryImage = curView.createImage(memoryImageSource);
	setMemoryImage(memoryImageSource);
}

/**
 * Overwrites the status row with the source offset, cursor and glyph positions, and column
 * counters.
 */
public synchronized void showPosition(){
	graphics.setColor(backColor);
	graphics.fillRect(0,height-cursorHeight,width,height);
	graphics.setColor(curView.color[1]);
	graphics.drawString("sx"+sourceX
		+"sy"+sourceY
		+"cr"+cursorX
		+" cry"+cursorY
		+" chx"+charX
		+"chy"+charY
		+"vc"+curViewColumn
		+"csc"+curSuperColumn
		,0,height-(cursorHeight>>2));
}


public void setMemoryImage(MemoryImageSource source){
	memoryImageSource = source;
	// Setting this flag makes the erase paths in inKey copy cells back from memoryImage instead of
	// filling them with the background color.
	bitmapFlags |= MEMORYIMAGE_ENA;
	}
	
/**
 * Dumps the console's layout and cursor state between tag lines; updateText calls it when drawing
 * fails.
 */
public void dataOut(String message){
    curView.hyperViewOut("<CONDATA>"+message);
    curView.hyperViewOut("curSuperColumn    "+curSuperColumn);
    curView.hyperViewOut("curSuperRow       "+curSuperRow);
    curView.hyperViewOut("rowStride         "+rowStride);

    curView.hyperViewOut("curViewColumn     "+curViewColumn);
    curView.hyperViewOut("curViewRow        "+curViewRow);
    curView.hyperViewOut("textOutputColumn  "+textOutputColumn);
    curView.hyperViewOut("textOutputColumn2 "+textOutputColumn2);
    curView.hyperViewOut("textOutputLastCol "+textOutputLastCol);
    curView.hyperViewOut("OutputColumnDiff"+(textOutputColumn2 - textOutputColumn));
    curView.hyperViewOut("textOutputRow     "+textOutputRow);
    curView.hyperViewOut("textOutputRow2    "+textOutputRow2);
	curView.hyperViewOut("viewColumnNumber  "+viewColumnNumber);
	curView.hyperViewOut("viewRowNumber     "+viewRowNumber);
	curView.hyperViewOut("maxStartColumn    "+maxStartColumn);
	curView.hyperViewOut("superColumnNumber "+superColumnNumber);
	curView.hyperViewOut("superRowNumber    "+superRowNumber);
    curView.hyperViewOut("lastSuperTopRow   "+lastSuperTopRow);
	curView.hyperViewOut("startCursor       "+startCursor);
	curView.hyperViewOut("startChar         "+startChar);
	curView.hyperViewOut("startRow          "+startRow);
	curView.hyperViewOut("statusRow         "+statusRow);
	curView.hyperViewOut("charX             "+charX);
	curView.hyperViewOut("charY             "+charY);
	curView.hyperViewOut("tint              "+tint);
	curView.hyperViewOut("tint2             "+tint2);
	curView.hyperViewOut("lastSourceX       "+lastSourceX);
	curView.hyperViewOut("lastSourceY       "+lastSourceY);
	curView.hyperViewOut("tmpKey            "+tmpKey);
	curView.hyperViewOut("tmpChar           "+tmpChar);
	curView.hyperViewOut("</CONDATA>");
	
}
} //end class SuperBitmapConsole
