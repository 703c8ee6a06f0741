/*
 * Draws a named rectangular gadget as a filled box with a bevelled edge and its name centred
 * inside it. The full constructor sets the bounds and measures the label with the view's screen
 * font metrics. It derives the bevel and text shades from the two colours and registers the gadget
 * with the view. The other constructors fill in a default size, label or grey-on-white colours.
 * paint draws the normal state, while paintSelect draws a darker, one-pixel-inset version for the
 * selected state.
 */
import java.awt.Color;
import java.awt.Graphics;

/**

Description:

<p>A labelled gadget drawn as a filled, bevelled box with its name
centred in it.

@see Gadget
*/


public class HyperComponent extends Gadget


{

java.awt.Color stringColor = null;
int stringXOffSet = 0;
int stringYOffset = 0;

HyperComponent()
{
}

HyperComponent(HyperView tView)
{
this(tView,100,50);
gobFlags |= GOB_IS_HYPERCOMPONENT;
}

HyperComponent(HyperView tView, int tX, int tY)
{
this(tView, " HyperComponent ",tX , tY, 80, 40, new java.awt.Color(255, 255, 255), new java.awt.Color(170, 170, 170));
}

HyperComponent(HyperView tView, String tString,int tX,int tY,int tWidth,int tHeight)
{
this(tView,tString,tX,tY,tWidth,tHeight,new java.awt.Color(255, 255, 255), new java.awt.Color(170, 170, 170));
}

HyperComponent(HyperView tView, String tString, int tX, int tY, int tWidth, int tHeight, java.awt.Color tFGColor, java.awt.Color tBGColor)
{
super();

curView = tView;

gobName = tString;
x = tX; y = tY;
x2 = x + tWidth;
y2 = y + tHeight;
width = tWidth;
height = tHeight;

conFont = FontBase.hyperConFont10;
// Measuring needs the view's screenGraphics, so the view must be able to paint before a component
// is built.
stringWidth = curView.screenGraphics.getFontMetrics(conFont).stringWidth(gobName);
stringHeight = curView.screenGraphics.getFontMetrics(conFont).getHeight();
// Horizontal centring relative to x: width 100 and a label 40 pixels wide give stringX = 50 - 20 =
// 30.
stringX = (width >> 1) - (stringWidth >> 1);
stringY = height - (stringHeight >> 1);
fGColor = tFGColor;
backColor = tBGColor;


// tc1 is the dark bevel edge, tc2 an even darker shade, tc3 the light edge and tc4 the selected
// text colour used when stringColor is null.
tc1 = backColor.darker();
tc2 = tc1.darker();
tc3 = backColor.brighter();
tc4 = fGColor.darker();
gobFlags |= GOB_IS_HYPERCOMPONENT;

curView.addGadget(this,0);



}



public synchronized void paint(Graphics tg)
{

// Recomputed on every paint, replacing the constructor's value, so the label follows the box when
// y or height change.
stringY =  y + (height >> 1);

tg.setFont(FontBase.hyperConFont10);
tg.setColor(backColor);
tg.fillRect(x,y,width,height);
tg.setColor(tc3);
// Light lines on the top and left edges and dark ones on the bottom and right make the box look
// raised.
tg.drawLine(x,y,x+width,y);
tg.drawLine(x,y+height,x,y);
tg.setColor(tc1);
tg.drawLine(x,y+height,x+width,y+height);
tg.drawLine(x+width,y+height,x+width,y);

tg.setColor(java.awt.Color.black);
// The label is drawn first in black, one pixel down and to the right, as a drop shadow under the
// coloured text.
tg.drawString(gobName,stringX+x+1,stringY+1);
tg.setColor(stringColor);
tg.drawString(gobName,stringX+x,stringY);

}

public synchronized void paintSelect(Graphics tg)
{

stringY =  y + (height >> 1);
tg.setFont(FontBase.hyperConFont10);
tg.setColor(backColor.darker());
tg.fillRect(x,y,width,height);
tg.setColor(tc3.darker());
// Edges stop one pixel short of the far side, so the selected box looks pressed in.
tg.drawLine(x,y,x+width-1,y);
tg.drawLine(x,y,x,y+height-2);
tg.setColor(tc1.darker());
tg.drawLine(x,y+height-1,x+width-1,y+height-1);
tg.drawLine(x+width-1,y+height-1,x+width-1,y);

tg.setColor(java.awt.Color.black);
tg.drawString(gobName,stringX+x+1,stringY+1);
tg.setColor(stringColor != null ? stringColor.darker() : tc4);
tg.drawString(gobName,stringX+x,stringY);

}




public void cleanUp()
{
super.cleanUp();
}


}
