/*
 * Shows a framed, fixed-size text pane as a view gadget and types key input into it. The
 * five-argument constructor allocates one StringBuffer per row and a per-cell flag table, loads
 * the cursor image, and calls makeBitMap to size, centre and paint the framed pane. It then
 * registers with the view and takes keyboard focus. inKey drains queued key messages from the
 * keyboard's ring buffer, drawing each printable character and moving both the cursor and the text
 * origin one cell right.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintStream;
import java.net.URL;

/**
*  A multi - lined text buffer which supports editing/viewing. */

public class HyperEditBuffer extends Gadget implements Externalizable
{
	/**
	 * Bit tested in inKey; characters are stored and drawn only while this bit is set in
	 * editFlags.
	 */
	static final int 	APPEND_MODE	=1;
	static final int	ON_DISPLAY	=2;
	int editFlags		=APPEND_MODE;

	int maxRows			=50;
	int maxCols			=80;
	String[] screenText			=null;
	/**
	 * One row buffer per text row with capacity maxCols; only the five-argument constructor
	 * allocates these, so the other constructors leave them null.
	 */
	StringBuffer[] screenBuffer	=null;
	/**
	 * Per-cell flags indexed [row][col]; inKey reads the entry at the current cell before writing.
	 */
	short[][] emulationFlag		=null;

	String version="1.0";

	String fileName	="";

	HyperKeyboard keyboard	=null;
	
	char tmpChar	=0;
	KeyEvent tmpKey	=null;
	int keyCode		=0;

	int lineStart	=0;

	/**
	 * Pixel origin for the next character; textY is a baseline, the cursor's bottom edge minus the
	 * font descent.
	 */
	int textX		=0;
	int textY		=0;
	/**
	 * Logical cell of the cursor; inKey increments curCol once per stored character and stops
	 * accepting characters at maxCols.
	 */
	int curCol		=0;
	int curRow		=0;
	Color textPaneColor	=Color.black;
	Color textColor		=Color.white;
	int textPaneWidth	=0;
	int textPaneHeight	=0;
	
	/**
	 * Pixel sizes of the frame border and title bar; makeBitMap uses them for layout and the
	 * constructor uses them for the cursor origin.
	 */
	int frameWidth	=5;
	int topBarHeight=10;

	int charWidth	=0;
	int charHeight	=0;
	int fontHeight	=0;

	HyperEditBuffer next		=null;
	HyperEditBuffer previous	=null;

	int cursorX			=0;
	int cursorY			=0;

	/**
	 * Width of "M" in the pane font; inKey advances both cursorX and textX by this much per
	 * character.
	 */
	int cursorWidth		=0;
	int cursorHeight	=0;
	/**
	 * First a blank offscreen image used only to obtain cursorGraphics, then replaced by the
	 * loaded cursor picture.
	 */
	Image cursorImage	=null;
	
	String cursorName	="cursor.gif";

	HyperEditBuffer()
	{
		this(HyperView.getCurView());
	}
	
	/**
	 * These shorter constructors set only the view and file name, leaving the row buffers
	 * unallocated and the gadget unregistered.
	 */
	HyperEditBuffer(HyperView tView)
	{
		this(tView, "HyperEdit.obj");
	}

	HyperEditBuffer(	HyperView tView,		//	parent view of this gadget
											String tFileName)
	{
		curView			=tView;
		fileName		=tFileName;
	}
	
	/**
	 * tWidth becomes the column count and tHeight the row count; null font and file name select
	 * the defaults.
	 */
	HyperEditBuffer(HyperView tView, int tWidth, int tHeight)
	{
		this(tView, tWidth, tHeight, null, null);
	}

	HyperEditBuffer(	HyperView tView,		//	parent view of this gadget
						int tMaxCols,			//	max columns in buffer
						int tMaxRows,			//	max rows in buffer
						Font tFont,				//	font of text
						String tFileName)
	{
		curView			=tView;
		fileName		=tFileName;
		gobName			="HyperEdit "+version;

		maxRows			=tMaxRows;
		maxCols			=tMaxCols;
		screenBuffer	=new StringBuffer[maxRows];
		emulationFlag	=new short[maxRows][maxCols];

		for( int i=0; i<maxRows; i++)
		{
			screenBuffer[i]	=new StringBuffer(maxCols);
		}

		gobFlags=644;

		gadFlags=1073774593;

		// A null font falls back to the shared 12-point console font.
		if(tFont==null)
		{
			conFont=FontBase.hyperConFont12;
		}
		else
		{
			conFont=tFont;
		}

		cursorWidth	=curView.screenGraphics.getFontMetrics(	conFont).stringWidth("M");
		cursorHeight=curView.screenGraphics.getFontMetrics(	conFont).getHeight();
		
		cursorImage	=curView.createImage(cursorWidth, cursorHeight);
		cursorGraphics=cursorImage.getGraphics();
	
		try
		{
		    //	0x20: running from a jar
		    if( (curView.ioFlags&IMAGE_FROM_JAR_ENA)!=0)
		    {
		    	cursorImage	=getImageFromJar(cursorName);
		    }
		    else
		    {
		    	// Outside a jar, the picture is fetched relative to the applet's code base.
		    	cursorImage	=curView.getAppletContext().getImage( new URL( curView.getCodeBase(), cursorName ) );
		    }
		}
		catch (Exception e)
		{
			// If loading throws, the assignment never happens, so cursorImage keeps the blank
			// offscreen image and construction goes on.
			e.printStackTrace(new PrintStream(HyperView.fp));
			curView.guru("GetString() Image()");
		}

		// Must run before the cursor is drawn below, since it creates gobPic and the graphics used
		// for drawing.
		makeBitMap(conFont);
		
		// Places the cursor one pixel inside the frame and below the title bar; with frameWidth 5
		// and topBarHeight 10 it starts at (6, 16).
		cursorX	=frameWidth+1;
		cursorY	=frameWidth+topBarHeight+1;
		
		textX	=cursorX;
		textY	=(cursorY+cursorHeight)-(curView.screenGraphics.getFontMetrics(conFont).getDescent());

		curView.addGadget(this, 0);
		
		//	attach this gadget to the keyboard manager
		
		keyboard	=HyperView.keyboard;
		
		keyboard.focus=this;
				
		// drawImage returns false until the image is fully loaded, so the display is updated
		// repeatedly until the cursor is drawn.
		while(graphics.drawImage(	cursorImage,
									cursorX,
									cursorY,
									cursorWidth,
									cursorHeight,
									curView)==false)
		{
			curView.updateDisplay();
		}
	}

	/**
	 * With 80 columns of 8-pixel characters and 24 rows of 15 pixels, the pane is 640 by 360 and
	 * the gadget 650 by 380, centred in the view.
	 */
	public void makeBitMap(Font tmpFont)
	{
		fGPen	=1;
		bGPen	=16;

		charWidth	=curView.screenGraphics.getFontMetrics(	conFont).charWidth('M');
		charHeight	=curView.screenGraphics.getFontMetrics(	conFont).getHeight();
		
		textPaneWidth	=charWidth*maxCols;
		textPaneHeight	=charHeight*maxRows;
		
		width	=textPaneWidth+(frameWidth<<1);
		height	=textPaneHeight+(frameWidth<<1)+topBarHeight;
		
		x	=(curView.width>>1)-(width>>1);
		y	=(curView.height>>1)-(height>>1);
		x2	=x+width;
		y2	=y+height;
		
		// Each call makes a new gobPic and rebinds graphics, discarding anything drawn before.
		gobPic		=curView.createImage(width, height);
		graphics	=gobPic.getGraphics();
		graphics.setFont(conFont);

		tc1			=curView.color[bGPen].darker();
		tc2			=tc1.darker();
		tc3			=curView.color[bGPen].brighter();
		tc4			=curView.color[fGPen].darker();

		graphics.setColor(curView.color[bGPen]);
		graphics.fillRect(0, 0, width, height);
		
		// Light top and left edges with dark bottom and right edges give a raised frame; the inner
		// lines below reverse this for a sunken pane.
		graphics.setColor(tc3);
		graphics.drawLine(0, 0, width-1, 0);
		graphics.drawLine(0, 0, 0, height-2);

		graphics.setColor(tc1);
		graphics.drawLine(0, height-1, width-1, height-1);
		graphics.drawLine(width-1, height-1, width-1, 0);
		
		// The title is drawn in black one pixel down and right, then in the pen colour, giving a
		// drop shadow.
		graphics.setColor(Color.black);
		graphics.drawString(gobName, stringX+1, stringY+1);
		
		graphics.setColor(curView.color[fGPen]);
		graphics.drawString(gobName, stringX, stringY);

		graphics.setColor(tc1);
		graphics.drawLine(frameWidth-1, height-frameWidth, frameWidth-1, (frameWidth-1)+topBarHeight);
		graphics.drawLine(frameWidth-1, (frameWidth-1)+topBarHeight, width-frameWidth-1, (frameWidth-1)+topBarHeight);

		graphics.setColor(tc1.darker());
		graphics.drawLine(width-frameWidth, (frameWidth-1)+topBarHeight, width-frameWidth, height-frameWidth-1);
		graphics.drawLine(width-frameWidth, height-frameWidth, frameWidth-1, height-frameWidth);

		graphics.setColor(textPaneColor);
		graphics.fillRect(frameWidth, frameWidth+topBarHeight, textPaneWidth, textPaneHeight);

		tc1=tc2=tc3=null;
		
	}
	
	public void inKey()
	{
		int index	=0;

		// Consumes messages until the read index reaches the keyboard's write index.
		while(keyboard.mainBufferIndex!=keyboard.intBufferIndex)
		{
			index	=keyboard.mainBufferIndex;

			// Only messages with the low flag bit set are handled; the others are still consumed
			// below.
			if( (keyboard.keyMsg[index].flags&1)!=0)
			{
				tmpKey	=keyboard.keyMsg[index].keyEvent;
				tmpChar	=tmpKey.getKeyChar();
				keyCode	=tmpKey.getKeyCode();

				switch(tmpChar)
				{
					// Backspace, newline and carriage return are consumed without changing the
					// text.
					case 0x0008:
						//backspace
						break;

					case '\n':
					case '\r':
						break;

					default:

						if(HyperKeyboard.isPrintable(keyCode) && curCol<maxCols)
						{
							//	erase cursor
							
							graphics.setColor(textPaneColor);
							// Paints the pane colour over the old cursor cell before the cursor is
							// redrawn one cell right.
							graphics.fillRect(	cursorX,
												cursorY,
												cursorWidth,
												cursorHeight);
							
							//	move cursor
							
							cursorX	+=cursorWidth;
							
							graphics.drawImage(	cursorImage,
												cursorX,
												cursorY,
												cursorWidth,
												cursorHeight,
												curView);
							
							//	check emulation flag
							
							if(emulationFlag[curRow][curCol]!=0)
							{

							}

							//	write new text
				
				if(	((editFlags&APPEND_MODE)!=0) )
				{
					screenBuffer[curRow].append(tmpChar);

					graphics.setColor(textColor);
					// substring(curCol) draws from the new character onward; with row "ab" and
					// curCol 2, appending 'c' draws just "c" at textX.
					graphics.drawString(screenBuffer[curRow].substring(curCol), textX, textY);
					curCol++;
					textX	+=cursorWidth;
				}
						}
					break;
				}
			}
			
			keyboard.mainBufferIndex++;
			
			//	wrap the ring buffer index
			if(	keyboard.mainBufferIndex	>=	512)
			{
				keyboard.mainBufferIndex	=0;
			}
		}
	}
	
	public void readExternal(ObjectInput in)
	{
	}
	
	public void writeExternal(ObjectOutput out)
	{
	}
	
    public void paint(Graphics g)
    {
    }

}
