/*
 * Builds a centred confirmation pop-up on a HyperView: a bevelled box with a white pane holding a
 * message, an abort button at lower left and an OK button at lower right. The constructor sizes
 * the box from font metrics and draws the static parts into the pop's own image. It then registers
 * the pop and both buttons with the view and calls runView. Each button's dispatch records the
 * choice in doIt and clears the bits the constructor set.
 */
import java.awt.Color;

public class HyperBoolPop extends Gadget {
	//----------------------------------------------------------------------------
	// Pop up dialog with an OK and Abort button.
	//----------------------------------------------------------------------------
	int charWidth, charHeight;
	String popMesage;
	String okMessage;
	String abortMessage;
	int totalStrings;
	int okX, okY, okWidth, okHeight;
	int abortX=0, abortY=0, abortWidth=0, abortHeight=0;
	String popMessage;
	int popMessageX, popMessageY, popMessageWidth, popMessageHeight;
	int okMessageX=0, okMessageY=0, okMessageWidth, okMessageWidth2, okMessageHeight, okMessageHeight2;
	Color nameColor = new Color(25,25,150); //dark blue
	Gadget okGadget, abortGadget;  
	
	boolean doIt;
	int frameWidth;
	int frameHeight;
	Color frameColor;
	Color textPaneColor = Color.white;
	Color textColor = Color.black;
	int textPaneWidth, textPaneHeight;
	
	HyperBoolPop() {
		this(HyperView.getCurView(), " Abort ", " OK ", " OK to continue ");
	} 
	/**
	 * The string becomes the OK label and is embedded in the message; the abort label stays "
	 * Abort ".
	 */
	HyperBoolPop(String m1) {
		this(HyperView.getCurView(), " Abort ", m1, " "+m1+" to continue ");
	} 
	HyperBoolPop(HyperView tView) {
		this(tView, " Abort ", " OK ", " OK to Continue "); 
	} 
	/**
	 * m1 labels the abort button and m2 the OK button.
	 */
	HyperBoolPop(HyperView tView, String m1, String m2, String tMsg) {
		//ok button on right, abort on left
		try { 
			totalStrings = 0; okX=0; okY=0; okWidth=0; okHeight=0;
			abortX=0; abortY=0; abortWidth=0; abortHeight=0;
			nameColor = new Color(25,25,150); //dark blue
			doIt = true;
			frameWidth=10; frameHeight=10; 
			textPaneColor = Color.white; textColor = Color.black;
			curView = tView;
			frameColor = curView.color[16];
			okMessage = m2; conFont = FontBase.hyperConFont10; //start with default font
			charWidth=curView.screenGraphics.getFontMetrics(conFont).charWidth('M');
			charHeight=(curView.screenGraphics.getFontMetrics(conFont).getHeight());
			okMessageWidth = curView.screenGraphics.getFontMetrics(conFont).stringWidth(m1);
			okMessageWidth2 += curView.screenGraphics.getFontMetrics(conFont).stringWidth(m2);
			fGPen=1; bGPen=16;
			popMessage = tMsg;
			popMessageWidth=curView.screenGraphics.getFontMetrics(conFont).stringWidth(popMessage);
			popMessageHeight=curView.screenGraphics.getFontMetrics(conFont).getHeight();
		
			// The pane fits the message or both labels side by side, whichever is wider, plus 40.
			// Example: labels 42 and 30 wide give j = 92. A 120-wide message is wider, so the pane
			// is 160 and the box 180.
			int j=curView.screenGraphics.getFontMetrics(conFont).stringWidth(m1);
			j+= curView.screenGraphics.getFontMetrics(conFont).stringWidth(m2)+(frameWidth << 1);
			if(popMessageWidth <= j)  { 
				textPaneWidth =j +(frameWidth << 1)+20;
			} else { 
				textPaneWidth = popMessageWidth +(frameWidth << 1)+20;
			}//add room for OK and Abort
			// Two text lines plus 10 pixels above and below; the box adds 10 more on each side.
			textPaneHeight=(charHeight*2 + (frameHeight << 1));
			
			width = textPaneWidth +(frameWidth << 1);
			height = textPaneHeight +(frameWidth << 1);

			popMessageX=((width-popMessageWidth) >> 1);
			popMessageY=(popMessageHeight+frameHeight+1);

			x=((curView.width>>1)-(width>>1));
			y=((curView.height>>1)-(height>>1));
			x2=x+width; y2=y+height;
			
			gobPic = curView.createImage(width, height);
			graphics = gobPic.getGraphics();
			graphics.setFont(conFont); 

			tc1=curView.color[bGPen].darker(); tc2=tc1.darker(); 
			tc3=curView.color[bGPen].brighter(); tc4=curView.color[fGPen].darker();
			graphics.setColor(curView.color[bGPen]);
			graphics.fillRect(0, 0, width,height);
			// Light top and left edges over dark bottom and right edges give a raised rim; the
			// inner lines reverse this to sink the pane.
			graphics.setColor(tc3);
			graphics.drawLine(0, 0, width-1, 0);
			graphics.drawLine(0, 0, 0, height-2);
			graphics.setColor(tc1);
			graphics.drawLine(0, height-1, width-1, height-1);
			graphics.drawLine(width-1, height-1,width-1, 0);
			graphics.setColor(Color.black);
			gobName = "HyperBoolPop("+tMsg+")";

			// User text field
			graphics.setColor(tc1);
			graphics.drawLine(frameWidth-1, height-frameWidth, frameWidth-1, frameWidth-1);
			graphics.drawLine(frameWidth-1, frameWidth-1, width-frameWidth-1, frameWidth-1);
			graphics.setColor(tc1.darker());
			graphics.drawLine(width-frameWidth, frameWidth-1,width-frameWidth, height-frameWidth-1);
			graphics.drawLine(width-frameWidth, height-frameWidth, frameWidth-1, height-frameWidth);

			graphics.setColor(textPaneColor);
			graphics.fillRect(frameWidth,frameWidth,textPaneWidth,textPaneHeight);
			tc3 = null; tc2 = null; tc1 = null;

			if(m1 == null) { m1=" Abort "; }
			if(m2 == null) {  m2="  Yes  "; }
			
			curView.addGadget(this, 0);

			abortGadget = new Gadget(curView, m1, 90, 69);
			abortWidth = abortGadget.width;
			abortHeight =  abortGadget.height;
			abortX = (frameWidth+1);
			// Both buttons share one row, 11 pixels in from their side and 11 above the bottom
			// edge.
			abortY=((height - abortHeight)-frameHeight-1);
			abortGadget.move(abortX, abortY);

			okGadget = new Gadget(curView, m2, 90, 60);
			okWidth = okGadget.width;
			okHeight =  okGadget.height;
			okX=(width-(okWidth+frameWidth+1));
			okY=abortY;
			okGadget.move(okX, okY);

			okMessageX = (width-okMessageWidth)>>1;
			okMessageY=height-abortY-frameHeight-2;

			graphics.setColor(nameColor);
			graphics.drawString(popMessage, popMessageX, popMessageY);

			addGob(okGadget);
			addGob(abortGadget);

			// 0x200 is set on both buttons and, via 0x284, on the pop; the dispatches clear it on
			// the pop.
			okGadget.gobFlags |= 0x200;
			abortGadget.gobFlags |= 0x200;
		
			okGadget.addDispatch(new OKDispatch(this));
			abortGadget.addDispatch(new AbortDispatch(this));

			gobFlags |= 0x284;
			gadFlags |= 1;
			curView.listFlags |= 2;
			// If runView returns false, bit 0x800 is set on the view's flags.
			if(!curView.runView()) { 
				curView.flags |= 0x800; 
			} 
			System.out.println("Focus set null in boolpop");
			HyperView.keyboard.focus = null;
			
			curView.updateDisplay();
		} catch (Exception any) 
			{ any.printStackTrace(); System.exit(1); }
	}
	
	/**
	 * On OK, sets doIt true, sets gobFlags2 bit 2, clears the pop's 0x200, KEEP_RUNNING and
	 * listFlags bit 2, and sets eventFlags bit 4.
	 */
	class OKDispatch extends Dispatch {
		HyperBoolPop parentPop = null;
		OKDispatch() {}
		OKDispatch(HyperBoolPop tp) {
			parentPop = tp;
		}
		public boolean run() { return true; }
		public boolean begin(HyperView tView) { 
			HyperBoolPop.this.doIt = true;
			parentPop.gobFlags2 |= 2;
			parentPop.gobFlags &= ~0x200;
			curView.flags &= ~KEEP_RUNNING;
			curView.eventFlags |= 4;
			curView.listFlags &= ~2;
			return false;
		}
	}
	
	/**
	 * Same as OKDispatch except that doIt becomes false.
	 */
	class AbortDispatch extends Dispatch {
		HyperBoolPop parentPop = null;
		AbortDispatch() {}
		AbortDispatch(HyperBoolPop tp) {
			parentPop = tp;
		}
		public boolean run() { return true; }
		public boolean begin(HyperView tView) { 
			HyperBoolPop.this.doIt = false;
			
			parentPop.gobFlags2 |= 2;
			parentPop.gobFlags &= ~0x200;
			curView.flags &= ~KEEP_RUNNING;
			curView.eventFlags |= 4;
			curView.listFlags &= ~2;
			return false;
		}
	}
}
