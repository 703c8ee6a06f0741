/*
 * Builds a labelled on-screen control on top of Gob. Every constructor chain except the
 * no-argument one ends in the ten-argument constructor. That constructor resets the state, adds a
 * disabled default Dispatch and calls makeBitmap to draw or load the normal and selected images.
 * It then attaches the gadget either to its view or to a parent Titlebar. Bits in gobFlags and
 * gadFlags control visibility (0x200), enablement (1), key messages and layering. toFront reorders
 * the view while holding its blitterLock, and cleanUp releases the cursor image and its Graphics.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseWheelEvent;
import java.net.MalformedURLException;
import java.net.URL;

public class Gadget extends Gob
 implements HyperConstants
{

 /**
  * When this is non-null, the constructor hands the gadget to parentTitlebar.addGob and sets
  * visibility bit 0x200 instead of adding it to the view.
  */
 Titlebar parentTitlebar;  //Null value means top level gadget.

 int font;
 /**
  * Bit 1 is the enabled bit read by isEnabled. Bit 0x80 makes makeBitmap skip the 2-pixel padding
  * and load a "sel_" image. Bits 0x4100000 are toggled by layerENA and layerDisable.
  */
 volatile int gadFlags;
 volatile int gadFlags2;
 volatile int displayInfo;
 boolean locked;
 /**
  * Set only through addDispatch; its ID is set to the gadget's index in the view during
  * construction.
  */
 Dispatch method;
 byte flipCount;
 /**
  * Stays -1 until the full constructor copies curView.totalGads into it.
  */
 int gadNumber;
 String cursorName;
 int cursorWidth;
 int cursorHeight;
 /******* Stores the cursor img. */
 Image cursorImage;
 /******* Draws onto the cursor img. */
 Graphics cursorGraphics;
 int cursorX;
 int cursorY;
 int cursorScrollXOffset;
 int cursorScrollYOffset;
 int lastCursorX;
 int lastCursorY;
 Font conFont;
 Color fGColor;
 Color backColor;
 Color lineColorA;
 Color lineColorB;
 Color lineColorC;
 int stringX;
 int stringY;
 int stringWidth;
 int stringHeight;
 /**
  * tc1 to tc4 are shades that makeBitmap derives from the current pens; tc1 to tc3 are cleared
  * after painting, while tc4 is kept.
  */
 Color tc1;
 Color tc2;
 Color tc3;
 Color tc4;
 HyperKeyboard keyboard = null;

   /**
    * Sets the same defaults as the full constructor, but allocates no arrays, images or Dispatch
    * and registers with no view.
    */
   public Gadget()
   {
    moveNum = -1;
    gobNumber = -1;
    font = -1;
    gadFlags = 0;
    gadFlags2 = 0;
    displayInfo= 0;
    locked = false;
    flipCount = 0;
    gadNumber = -1;
    cursorName = "cursor.gif";
    cursorWidth = 12;
    cursorHeight = 12;
    cursorX = 1;
    cursorY = 12;
    cursorScrollXOffset = 0;
    cursorScrollYOffset = 0;
    lastCursorX = 12;
    lastCursorY = 12;
    conFont = null;
    fGColor = new Color( 255,255,255 );
    stringX = 0;
    stringY = 0;
    stringWidth = 0;
    stringHeight = 0;
   }

  /**
   * Resolves to the String, int, int, Font constructor, so it uses the current view at 0,0 with
   * zero size and the default font.
   */
  public Gadget(String tName)
  {
   this(tName, 0, 0, null);
  }

  public Gadget(HyperView tView, String tName)
  {
   this(tView,tName,0,0);
  }

   public Gadget( String tName, int pX, int pY)
   {
    this(HyperView.getCurView(),tName,pX,pY,0,0,null);
   }

   public Gadget( String tName, int pX, int pY, Font tmpFont )
   {
    this(HyperView.getCurView(),tName,pX,pY,0,0,tmpFont);
   }

   public Gadget( HyperView tView,String tString, int pX, int pY, int tWidth, int tHeight  )
   {
     this(tView,tString,pX,pY,tWidth,tHeight,null);

   }

   public Gadget(String tString, int pX, int pY, int tWidth, int tHeight)
   {
    this(HyperView.getCurView(),tString,pX,pY,tWidth,tHeight,null);
   }

   /**
    * Takes the view from the given Dispatch's curView; the Dispatch itself is not installed.
    */
   public Gadget( Dispatch tDispatch, String tName, int pX, int pY )
   {
    this(tDispatch.curView,tName,pX,pY,null);
   }

   public Gadget( HyperView tView,String tName, int pX, int pY )
   {
     this(tView,tName,pX,pY,null);

   }

   public Gadget( HyperView tView, String tName, int pX, int pY, Font tmpFont )
   {
    this(tView,tName,pX,pY,0,0,tmpFont);
   }

   public Gadget( HyperView tView,String tName, int pX, int pY, int tWidth, int tHeight, Font tmpFont )
   {
       this(tView,tName,pX,pY,tWidth,tHeight,0,0,tmpFont);
   }



   /**
    * Passes a null Titlebar, which makes the gadget top level.
    */
   public Gadget( HyperView tView,String tName, int pX, int pY, int tWidth, int tHeight, int tGobFlags, int tGadFlags, Font tmpFont )
   {
    this(tView,tName,null,pX,pY,tWidth,tHeight,tGobFlags,tGadFlags,tmpFont);
   }

   public Gadget( HyperView tView,String tName,Titlebar tTilebar, int pX, int pY, int tWidth, int tHeight, int tGobFlags, int tGadFlags, Font tmpFont )
   {
    moveNum = -1;
    gobNumber = -1;
    font = -1;
    gadFlags = 0;
    gadFlags2 = 0;
    displayInfo= 0;
    locked = false;
    flipCount = 0;
    gadNumber = -1;
    cursorName = "cursor.gif";
    cursorWidth = 12;
    cursorHeight = 12;
    cursorX = 1;
    cursorY = 12;
    cursorScrollXOffset = 0;
    cursorScrollYOffset = 0;
    lastCursorX = 12;
    lastCursorY = 12;
    conFont = null;
    fGColor = new Color( 255,255,255 );
    stringX = 0;
    stringY = 0;
    stringWidth = 0;
    stringHeight = 0;

    // Allocates the four 32-element int arrays that are inherited and not declared in this class.
    mX = new int[32];
    mX2= new int[32];
    mY = new int[32];
    mY2= new int[32];

    parentTitlebar = tTilebar;
    gadFlags2 = 0;
    curView = tView;
    // The lines below dereference curView, so after this fallback it must not be null.
    if(curView == null)  { curView = HyperView.getCurView() ; }
    keyboard = HyperView.keyboard;
    // Default pens are palette indices 1 and 9 into curView.color; makeBitmap paints with them.
    fGPen=1;
    bGPen=9;
    // A width or height of 0 tells makeBitmap to size that dimension from the rendered name.
    width = tWidth;
    height = tHeight;

    // Runs before any registration; reaching MAX_GOBS ends the whole JVM through System.exit
    // instead of throwing.
    if(curView.totalGobs >= MAX_GOBS)
     {
      System.out.println("Goblist overflow.");
      System.exit(0);
     }

    gobFlags |= GOB_IS_GADGET | tGobFlags;
    // OR-ing in 1 enables the gadget whatever the caller passed in tGadFlags.
    gadFlags |= 1   | tGadFlags ;

    // addDispatch sets GAD_DISPATCH_ENA, and the next line clears it again, so the default handler
    // is installed but dispatch stays off until a later addDispatch call.
    addDispatch( new Dispatch(curView) );
    gadFlags &= ~GAD_DISPATCH_ENA;
    gobName = tName;
    curView.flags |= GOB_ENA;

    // Must come before makeBitmap, which computes x2 and y2 from x and y.
    x=pX; y=pY;

    //We can specify a custom font or use the default.
    if(tmpFont != null)
    {
    conFont = tmpFont;
    }else{
    conFont = FontBase.hyperConFont12;
    }

    // The name, size, position and pens must all be set before this call, because makeBitmap reads
    // every one of them.
    makeBitmap(conFont);
    // Both the gadget number and the Dispatch ID are read from totalGads before the gadget is
    // added to the view below.
    gadNumber = curView.totalGads;
    method.setID(curView.totalGads);

    // Top-level gadgets go into the view without bit 0x200; Titlebar children get that bit set
    // here, so they report as showing.
    if(parentTitlebar == null)
    {
     curView.addGadget(this,0);
    }else{
     parentTitlebar.addGob(this);
     gobFlags |= 0x200;
    }

 }

   public boolean isShowing()
   {
    // Tests the same 0x200 bit that setVisible toggles.
    if( (gobFlags & 0x200) != 0 ) { return true; }
    return false;
   }

   public boolean isVisible() { return isShowing(); }

   public void setVisible(boolean b)
   {
    if(b){ gobFlags |= 0x200; }else{  gobFlags &= ~0x200; }
   }

   public boolean isEnabled()
   {
    // Reads bit 1, which the constructor always sets and setEnabled clears or sets.
    if( (gadFlags & 1) != 0 ){ return true; } else { return false; }
   }

   public void setEnabled(boolean b)
   {
    if(b){ gadFlags |= 1; }else{  gadFlags &= ~1; }
   }

   public Color getForeground()
   {
    // fGPen is a palette index, so setForeground takes an index into curView.color rather than a
    // Color.
    return curView.color[fGPen];
   }

   public void setForeground( int c )
   {
    fGPen = c;
   }

  public void addDispatch(Dispatch d)
  {
    // Replaces any earlier handler and turns dispatch on, undoing the clearing the constructor
    // does.
    gadFlags |= GAD_DISPATCH_ENA;
    method = d;
  }

  public void onMouseOver()
  {
    // The base behaviour only clears GAD_MOUSEOVER_ENA and does nothing else.
    gadFlags &= ~GAD_MOUSEOVER_ENA;
  }

  public void inKey()
  {
  }

  public void inString(String str){
 }


  public void keyReleaseENA()
  {
    gadFlags |= GAD_KEY_RELEASE_ENA;
 }

  public void keyTypedENA()
  {
    gadFlags |= GAD_KEY_TYPED_ENA;
  }

  public void allKeyMsgENA()
  {
    // Sets both bits that keyReleaseENA and keyTypedENA set one at a time.
    gadFlags |= GAD_KEY_RELEASE_ENA | GAD_KEY_TYPED_ENA;
  }

  public void drawOutline(){}

  public void drawOutline2(){}

  public void drawCursor(){}

  public void updateText(){}

  public void setName(String tStr) {
   // Repaints only the inside of the normal image: it fills from (1,1) over width-3 by height-3,
   // then draws a black shadow 1 pixel down and right under the foreground text. The old stringX
   // and stringY are reused, so the new name is neither re-centred nor resized, and selectImage is
   // left unchanged.
   gobName=tStr;
   graphics.setColor(curView.color[bGPen]);
   graphics.fillRect(1, 1, width - 3,height - 3);
   graphics.setColor(Color.black);
   graphics.drawString(gobName, stringX + 1, stringY + 1);
   graphics.setColor(curView.color[fGPen]);
   graphics.drawString(gobName, stringX, stringY);
  }

 public void makeBitmap(Font tmpFont)
 {
    // The pens are saved here and restored only at the end of the painted branch.
    int tFGPen                    = 0;
    int tBGPen                    = 0;
    int shadowOffset        = 1;

    tFGPen    = fGPen;
    tBGPen    = bGPen;
    // font records the view's font index, while the measuring below uses tmpFont.
    font      = curView.curFont;
    fGPen     = fGPen;
    bGPen     = bGPen;
    FontMetrics fm = curView.screenGraphics.getFontMetrics(tmpFont);

    // Example: a name 40 wide and 16 high with width and height of 0 gives a width of 45 and a
    // height of 18.
    stringWidth = fm.stringWidth(gobName);
    stringHeight  = fm.getHeight();
    if(width == 0) width = stringWidth + 5;
    if(height == 0)height = stringHeight + 2;

    // Continuing the example, stringX = 22-20 = 2 centres the text, and stringY = 4+9 = 13 puts
    // the baseline a quarter of the text height below the vertical centre.
    stringX = (width >> 1) - (stringWidth >> 1);
    stringY = (stringHeight >> 2) + (height >> 1);

         // Without bit 128, both dimensions grow by shadowOffset+1 = 2, so the example becomes 47
         // by 20 and x2 = x+47.
         if( (gadFlags & 128) == 0) {
    width += (shadowOffset + 1);
    height += (shadowOffset + 1);
    }
    x2=width + x;
    y2=height + y;

    //Base size of the gad is initialized and the x2 & y2 are found.  Now we can
    //allocate our images for the default and selected sprites.

    //We need this to draw our default gad onto or display the image that the
    //user gave us.
     gobPic = curView.createImage(width, height);
     // This Graphics comes from the blank image created just above, before any image file replaces
     // gobPic.
     graphics=gobPic.getGraphics();

     // Lower-casing makes the extension test case-insensitive, but the original-case name is used
     // for loading.
     String tStr = gobName.toLowerCase();

     if(tStr.endsWith(".gif") || tStr.endsWith(".jpg"))
     {
        //See if this is in a JAR(Yes) or if there's a directory(No)
        try{
            // IMAGE_FROM_JAR_ENA chooses between loading from the jar and loading a URL relative
            // to the code base; a MalformedURLException is only reported through errOut, which
            // leaves the blank image in place.
            if( (curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0){
            gobPic = curView.getImageFromJar(gobName);
            }else{
            gobPic = curView.getAppletContext().getImage(new URL(curView.getCodeBase(),gobName));
            }
        } catch(MalformedURLException m) {
            curView.errOut("addGob();"+curView.getCodeBase() + gobName);
        }
     }

     // Starts as a blank image of the same size; it is replaced only when bit 0x80 is set.
     selectImage = curView.createImage(width, height);
     selectGraphics = selectImage.getGraphics();

     graphics.setFont(conFont);
     selectGraphics.setFont(conFont);

     // This check does not depend on the extension test, so "sel_" plus the name is loaded
     // whenever bit 0x80 is set.
     if( (gadFlags & 0x80) != 0)
     {
     //We have an off and on image.
         try{
             //We also need a down gif, too
            if( (curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0){
            selectImage = curView.getImageFromJar("sel_" + gobName);
            }else{
            selectImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(),"sel_" + gobName));
            }
        } catch(MalformedURLException m) {
            curView.errOut("addGob();"+curView.getCodeBase()  + gobName);
        }

     }else{
     //We will fill and name this gad.
     //There's no down gif and our default gif was rendered from the name.

      //The shades depend upon what the colors were at the time the user called this
      //method.

      tc1 = curView.color[bGPen].darker();
      // tc1 is the background made darker, tc2 is darker still, tc3 is the background made
      // brighter, and tc4 is the foreground made darker.
      tc2 = tc1.darker();
      tc3 = curView.color[bGPen].brighter();
      tc4 = curView.color[fGPen].darker();

      // The normal image has a background fill inset by 1, bright top and left edges and dark
      // bottom and right edges, with the name in the foreground over a black shadow offset by one
      // pixel.
      graphics.setColor( curView.color[bGPen] );
      graphics.fillRect( 0 + shadowOffset, 0 + shadowOffset, width -  shadowOffset, height -  shadowOffset);
      graphics.setColor(tc3);
      graphics.drawLine( 0 + shadowOffset, 0 + shadowOffset, (width - 1) -  shadowOffset, 0 + shadowOffset);
      graphics.drawLine( 0 + shadowOffset, 0 + shadowOffset, 0 + shadowOffset,(height - 2) -  shadowOffset);
      graphics.setColor(tc1);

      graphics.drawLine( 0 + shadowOffset, (height - 1) -  shadowOffset, (width - 1) -  shadowOffset, (height - 1) -  shadowOffset );
      graphics.drawLine( (width - 1) -  shadowOffset, (height - 1) -  shadowOffset, (width - 1) -  shadowOffset, 0 +  shadowOffset);

      graphics.setColor(Color.black);
      graphics.drawString(gobName, stringX + 1, stringY + 1);

      graphics.setColor(curView.color[fGPen]);
      graphics.drawString(gobName, stringX, stringY);


      //Our select gif.
      selectGraphics.setColor(tc1);
      // The selected image reverses the bevel with a darker fill, the darkest top and left edges
      // and bright bottom and right edges. Its text is black at stringX with tc4 drawn 1 pixel
      // down and to the right.
      selectGraphics.fillRect( 0 + shadowOffset, 0 + shadowOffset, width -  shadowOffset, height -  shadowOffset);
      selectGraphics.setColor(tc2);
      selectGraphics.drawLine( 0 + shadowOffset, 0 + shadowOffset, (width - 1) -  shadowOffset, 0 + shadowOffset);
      selectGraphics.drawLine( 0 + shadowOffset, 0 + shadowOffset, 0 + shadowOffset,(height - 2) -  shadowOffset);
      selectGraphics.setColor(tc3);

      selectGraphics.drawLine( 0 + shadowOffset, (height - 1) -  shadowOffset, (width - 1) -  shadowOffset, (height - 1) -  shadowOffset );
      selectGraphics.drawLine( (width - 1) -  shadowOffset, (height - 1) -  shadowOffset, (width - 1) -  shadowOffset, 0);

      selectGraphics.setColor(Color.black);
      selectGraphics.drawString(gobName, stringX, stringY);

      selectGraphics.setColor(tc4);
      selectGraphics.drawString(gobName, stringX + 1, stringY + 1);

     //We need to set the bottom/top of this gadget.
     bottomMax = height + FontBase.fontTop[curView.curFont];
     // These bounds are set only when the image is painted; bottomMax is the height plus the top
     // offset of the view's current font.
     topMin=(1);
     leftMin=(1);
     rightMax = (width) - ((width) - 1);
      // Restores the pens saved at the start.
      fGPen = tFGPen;
      bGPen = tBGPen;
      // A 1-pixel black frame is drawn around the normal image last, on top of the bevel.
      graphics.setColor(Color.black);
      graphics.drawLine(0,0,width,0);
      graphics.drawLine(width-1,0,width-1,height-1);
      graphics.drawLine(width-1,height-1,0,height-1);
      graphics.drawLine(0,height-1,0,0);
     tc3=null;
     tc2=null;
     tc1=null;
     }



 }//End makeBitmap();



 /**
  * Sets bits 0x4000000 and 0x100000 together; layerDisable clears the same pair.
  */
 public void layerENA() { gadFlags |= 0x4100000; }

 public void layerDisable() {  gadFlags &= ~0x4100000; }

 public void mouseWheelMoved(MouseWheelEvent e){
   // The rotation is read and thrown away, so wheel events have no effect here.
   e.getWheelRotation();
  }


  public void toFront()
  {
   // Holding blitterLock stops drawing from running while the view reorders its gadgets, and
   // notifyAll wakes any threads waiting on that lock.
   synchronized(curView.blitterLock)
   {
   //We need to be synchronized so the user doesn't try to blit to the old.position
   //while be are about to change the position.

   curView.gadgetToFront(this);
   curView.blitterLock.notifyAll();
   }
  }

public String toString(){
 

 // Builds a CRLF-separated dump in which null references print " -> null". For the four colour
 // fields the null text adds an extra CRLF, and displayInfo is printed twice.
 StringBuilder sb = new StringBuilder(4096);
 String tCRLFString = "\r\n";
 
 sb.append("----------- Gadget ----------" + super.gobName);
 
 sb.append("font = ");
 sb.append(font);
 sb.append(tCRLFString);
 
 sb.append("gadFlags = ");
 sb.append(gadFlags);
 sb.append(tCRLFString);
 
 sb.append("gadFlags2 = ");
 sb.append(gadFlags2);
 sb.append(tCRLFString);
 
 sb.append("displayInfo  = ");
 sb.append(displayInfo);
 sb.append(tCRLFString);
 
 sb.append("method   = ");
 if(method != null){
    sb.append(method.toString());
 }else{
    sb.append(" -> null");
 }
 sb.append(tCRLFString);
  
 sb.append("flipCount = ");
 sb.append(flipCount);
 sb.append(tCRLFString);
 
 sb.append("gadNumber  = ");
 sb.append(gadNumber);
 sb.append(tCRLFString);
 
 sb.append("cursorName  = ");
 sb.append(cursorName);
 sb.append(tCRLFString);
 
 sb.append("cursorWidth  = ");
 sb.append(cursorWidth);
 sb.append(tCRLFString);
 
 sb.append("cursorImage  = ");
 if(cursorImage != null){
    sb.append(cursorImage.toString());
 }else{
   sb.append(" -> null");
 }
 sb.append(tCRLFString);
 
 sb.append("cursorGraphics  = ");
 if(cursorGraphics != null){
    sb.append(cursorGraphics.toString());
 }else{
    sb.append(" -> null");
 }
 sb.append(tCRLFString);
 
 sb.append("cursorX  = ");
 sb.append(cursorX);
 sb.append(tCRLFString);
 
 sb.append("cursorY  = ");
 sb.append(cursorY);
 sb.append(tCRLFString);
 
 sb.append("cursorScrollXOffset  = ");
 sb.append(cursorScrollXOffset);
 sb.append(tCRLFString);
 
 sb.append("lastCursorX  = ");
 sb.append(lastCursorX);
 sb.append(tCRLFString);
 
 sb.append("lastCursorY   = ");
 sb.append(lastCursorY);
 sb.append(tCRLFString);
 
 sb.append("conFont  = ");
 if(conFont!=null){
   sb.append(conFont.toString());
 }else{
    sb.append(" -> null");
 }
 sb.append(tCRLFString);
 
 sb.append("fGColor  = "); 
 if(fGColor!=null){
   sb.append(fGColor.toString());
 }else{
    sb.append(" -> null"); 
 }  
 sb.append(tCRLFString);
 
 sb.append("backColor  = ");
 if(backColor!=null){
   sb.append(backColor.toString());
 }else{
    sb.append(" -> null\r\n");
 }
 sb.append(tCRLFString);
 
 sb.append("lineColorA  = ");
 if(lineColorA!=null){
   sb.append(lineColorA.toString());
 }else{
  sb.append(" -> null\r\n");
 }
 sb.append(tCRLFString);
 
 sb.append("lineColorB  = ");
 if(lineColorB!=null){
   sb.append(lineColorB.toString());
 }else{
  sb.append(" -> null\r\n");
 }
 sb.append(tCRLFString);
 
 sb.append("lineColorC   = ");
 if(lineColorC != null){
   sb.append(lineColorC.toString());
 }else{
    sb.append(" -> null\r\n");
 }
 sb.append(tCRLFString);
 
 sb.append("stringX  = ");
 sb.append(stringX);
 sb.append(tCRLFString);
 
 sb.append("stringY  = ");
 sb.append(stringY);
 sb.append(tCRLFString);
 
 sb.append("stringWidth  = ");
 sb.append(stringWidth);
 sb.append(tCRLFString);
 
 sb.append("stringHeight  = ");
 sb.append(stringHeight);
 sb.append(tCRLFString);

 sb.append("displayInfo  = ");
 sb.append(displayInfo);
 sb.append(tCRLFString);

 sb.append("-----------------------------\r\n");
 
 return(sb.toString());
 }
      //Clean this stuff up.
     public void cleanUp()
     {           
     // The superclass cleanup runs first; then the cursor image is flushed and its Graphics
     // disposed before the references are dropped.
     super.cleanUp();      
     keyboard = null;
     cursorName = null;
     
     if(cursorImage != null)
     {
     cursorImage.flush();
     cursorImage = null;
     }     
     if(cursorGraphics != null)
     {
     cursorGraphics.dispose();
     cursorGraphics = null; 
     }     
     parentTitlebar = null;
     conFont = null;     
     fGColor = null;      
     backColor = null;      
     lineColorA = null;     
     lineColorB = null;          
     lineColorC = null;          
     tc1 = null;     
     tc2 = null;          
     tc3 = null;          
     tc4 = null;     
     }

}//End Gadget();
