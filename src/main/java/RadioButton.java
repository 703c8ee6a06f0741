/*
 * Draws a labelled toggle gadget into its own offscreen image: the constructor measures the label
 * in the view's current font, sizes the gadget, paints a bevelled background, positions the label
 * and button, and registers the gadget with the view. The RB_SELECTED bit of radioFlags holds the
 * toggle's state, and each change repaints the button by copying one of two 11x11 tiles from the
 * view's main image.
 */
import java.awt.Color;
import java.awt.Graphics;

public class RadioButton extends Gadget implements RadioButtonConstants {
 Color textColor = Color.white;
 int tint = 0;
 int num = 0;
 int totalButtons = 0;
 byte textPosition = STRING_LEFT;

 int radioFlags = 0;

 String name = null;

 int stringX = 0;
 int stringY = 0;

 int buttonX = 0;
 int buttonY = 0;

 int buttonX2 = 0;
 int buttonY2 = 0;

 int buttonWidth = 11;
 int buttonHeight = 11;

 /**
  * The selected tile occupies (76,8)-(87,19) of curView.mainComponentImage; paint takes the
  * unselected tile from directly below it, shifted down by buttonHeight.
  */
 int sourceX = 76;
 int sourceX2 = sourceX + buttonWidth;

 int sourceY = 8;
 int sourceY2 = sourceY + buttonHeight;

 RadioButton() {
  }

 RadioButton(String tName) {
  this(HyperView.getCurView(),tName,0);
  }

 RadioButton(HyperView tView, String tName) {
  this(tView,tName,0);
  }

 RadioButton(HyperView tView, String tName, int tFlags) {
  this(tView,tName,tFlags,STRING_LEFT);
  }
 
 RadioButton(HyperView tView, String tName, int tFlags, byte tTextPosition) {
 this(tView,1,16,tName,tFlags,tTextPosition);
  }

 RadioButton(HyperView tView, int tX, int tY, String tName) {
  this(tView,tX,tY,tName,0,STRING_LEFT);
  }

 RadioButton(HyperView tView, int tX, int tY, String tName, int tFlags, byte tTextPosition) {
  curView = tView;
  
  mX = new int[32];
  mX2 = new int[32];
  mY = new int[32];
  mY2 = new int[32];

  textPosition = tTextPosition;
  conFont = FontBase.fonts[curView.curFont];
  gobName = "RadioButton(" + tName + ")";
  name = tName;
  stringWidth = curView.screenGraphics.getFontMetrics(conFont).stringWidth(tName);
  stringHeight = curView.screenGraphics.getFontMetrics(conFont).getHeight();

  // The extra 20 pixels leave room for the button and margins: a 100-pixel label makes the gadget
  // 120 wide.
  width = 20 + stringWidth;

  height = 4 + stringHeight;
  x = tX;
  y = tY;

  x2 = x + width;
  y2 = y + height;

  radioFlags = tFlags;

  makeBitMap();

  if((radioFlags & RB_SELECTED) != 0) {
   setSelected();
   }

  // With STRING_LEFT the label starts at x=2 and the button 5 pixels past the label, centered
  // vertically; since - binds before >>, a height of 17 gives button y = (17-11)>>1 = 3.
  switch(textPosition) {
   
   case STRING_LEFT:
   stringX = 2;
   stringY = height - (stringHeight >> 1);
   buttonX = 5 + stringWidth;
   buttonY = height - buttonHeight >> 1;

   buttonX2 = buttonX + buttonWidth;
   buttonY2 = buttonY + buttonHeight;
   break;
   }

 // A black copy one pixel down and to the right, under the white text, forms a shadow.
 graphics.setColor(Color.black);
 graphics.drawString(name, stringX + 1, stringY + 1);
 graphics.setColor(Color.white);
 graphics.drawString(name, stringX, stringY);
 paint(graphics);
   
  // Reading totalGads and calling addGadget under one lock on curView keeps other code
  // synchronized on the view from adding a gadget in between.
  synchronized(curView) {
   gadNumber = curView.totalGads;
   curView.addGadget(this,0);
   }

  gobFlags = 33412;

  gadFlags |= 1;
  }

public void makeBitMap() {
  gobPic = curView.createImage(width,height);
  graphics = gobPic.getGraphics();
  graphics.setFont(conFont);

  Color tc1 = curView.color[9].darker();
  Color tc2 = tc1.darker();

  Color tc3 = curView.color[9].brighter();
  Color tc4 = curView.color[1].darker();

  graphics.setColor(curView.color[9]);
  graphics.fillRect(0,0,width,height);
        
  graphics.setColor(tc3);
  graphics.drawLine(0,0,width - 1,0);
  graphics.drawLine(0,0,0,height - 2);
  graphics.setColor(tc1);
  graphics.drawLine(0,height - 1,width - 1,height - 1);
  graphics.drawLine(width - 1,height - 1,width - 1,0);
 
  }

public void paint(Graphics g) {
 if((radioFlags & RB_SELECTED) != 0) {
  // drawImage returns false until the source image is fully loaded, so the loop keeps retrying,
  // calling curView.delay(300) between tries.
  while(!g.drawImage(curView.mainComponentImage,buttonX,buttonY,buttonX2,buttonY2,sourceX,sourceY,sourceX2,sourceY2,curView))
  curView.delay(300);
   }
 else {
   while(!g.drawImage(curView.mainComponentImage,buttonX,buttonY,buttonX2,buttonY2,sourceX,sourceY + buttonHeight,sourceX2,sourceY2 + buttonHeight,curView))
   curView.delay(300);
   }
 
 }
  
  public void setSelected() {
   radioFlags |= RB_SELECTED;
   paint(graphics);
   }

  public void deSelect() {
   radioFlags &= ~RB_SELECTED;
   paint(graphics);
   }

  public boolean isSelected() {
    return((radioFlags & RB_SELECTED) != 0);
    }
  
  public void onClick() {
   // XOR flips the bit, so each click toggles the state.
   radioFlags ^= RB_SELECTED;
   paint(graphics);
   }
  }
