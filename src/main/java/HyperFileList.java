/*
 * Shows a scrollable list of one directory's entries, drawing a parent-directory bar, a
 * current-directory bar and one bevelled row per device, file or subdirectory into the gadget's
 * own image. The constructor builds the image, adds a close gadget, a scrollbar with three
 * inner-class callbacks and a load gadget, then opens a Directory and copies its names, flags and
 * count into fields before the first update(). Clicks on the parent bar or on a directory or
 * device row call directory.refresh and recopy those fields, while a click on a file only records
 * fileName. The scroll callbacks move listStart and redraw. Close and Load hand dirName and
 * fileName to each registered listener through processListenerList.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.PrintStream;

/**
 * HyperFileList - a Gadget that displays lists of directories
 * and files.
 *
 */
public class HyperFileList extends Gadget implements DirectoryConstants
{
    /**
     * Set to -1 at the start of every click, then to the clicked row's absolute entry index;
     * update highlights the file row whose index equals it.
     */
    int selectIndex = -1; // Highlight entry selected
    /**
     * Set only by a click on a file row; cleared when the directory changes and by Close, so
     * listeners may receive null.
     */
    String fileName; // File selected
    /**
     * Holds HyperFileRequestPopListenerLink nodes; processListenerList walks it and then drains it
     * after each Close or Load.
     */
    HyperLinkedList hyperFileRequestPopListenerList; // HyperFileRequestPopListenerLink
    Gadget closeGadget,loadGadget;
    /**
     * Static and set by every update() call, so getCurFileList returns whichever list redrew last.
     */
    static HyperFileList curFileList;
    int commandWidth=100; // Command string uses pixels in width attribute
    Directory directory; // Directory object handle
    int totalEntrys=0,maxEntrys=20; // Number of entries in dir selected
    /**
     * update uses tX2 as a row's right edge and tY2 as its bottom before drawing that row's bevel.
     */
    int tX,tY,tX2,tY2; // Temp coords
    /**
     * update declares locals with the same names as fileItemOffset and textYOffset and starts its
     * rows at 6, but onClick hit-tests rows against this field's value of 50.
     */
    int textXOffset=26,textYOffset=8,fileItemOffset=50; // Offsets
    int dirInfoHeight,dirInfoWidth; // Width of directory info ui display
    HyperScrollbar scrollbar; // Attached scroll
    String parentDirName,dirName,tmpString; // Directory info strings
    String fileStringList[]; // Array copies
    int entryFlags[]; // Array copies
    int filterFlags; // Type file/dir list filter
    /**
     * listEnd is exclusive and kept at min(listStart + displayedEntrys, totalEntrys), e.g.
     * listStart 0 with 10 entries gives 10.
     */
    int displayedEntrys=18,listStart,curEntry,listEnd; // Entrys displayed,start,current,end
    String titleString="HyperFileList";
    int viewPaneNumber = -1; // Pane UI is in
    /**
     * The menu pane is inset mpX and mpY pixels from the left and top; makeBitMap derives the far
     * corner and size from these.
     */
    int mpX=5,mpY=5,mpX2,mpY2,mpWidth,mpHeight; // Menu pane position/size
    // Colors for all sub UI display areas
    Color frameColor1,frameColor2,frameColor3,menuPaneColor;
    // Parent Directory info colors
    Color parentDirColor1 = new Color(150,55,100);
    /**
     * Each bar uses three shades: suffix 1 fills it, the brighter 0 draws the top and left edges
     * and the darker 2 the bottom and right, giving a raised bevel.
     */
    Color parentDirColor0 = parentDirColor1.brighter();
    Color parentDirColor2 = parentDirColor1.darker();
    // Current Directory Info
    Color currentDirColor1 = new Color(50,50,190);
    Color currentDirColor0 = currentDirColor1.brighter();
    Color currentDirColor2 = currentDirColor1.darker();
    // File/Dir info
    Color textColor = Color.white,fileTextColor = Color.blue;
    Color subDirColor1 = new Color(50,50,100);
    Color subDirColor0 = subDirColor1.brighter();
    Color subDirColor2 = subDirColor1.darker();
    Color fileColor1 = new Color(150,150,150);
    Color fileColor0 = fileColor1.brighter();
    Color fileColor2 = fileColor1.darker();
    /**
     * The selected file's shades start one step brighter than an ordinary file's, so the
     * highlighted row stands out.
     */
    Color fileSelectedColor1 = fileColor1.brighter();
    Color fileSelectedColor0 = fileSelectedColor1.brighter();
    Color fileSelectedColor2 = fileSelectedColor1.darker();
    Color deviceColor1 = new Color(195,195,110);
    Color deviceColor0 = deviceColor1.brighter();
    Color deviceColor2 = deviceColor1.darker();
    Font curFont;
    File rootDev[];

    /**
     * HyperFileList - default HyperFileList constuctor using default attributes
     */
    HyperFileList()
	{
	    // No start path means the Directory opens the JVM working directory; filter flags are 0.
	    this(HyperView.getCurView(), null, 0);
	} /* HyperFileList() */

    /**
     * HyperFileList - new HyperFileList component with correct type filter flag
     */
    HyperFileList(HyperView tView,int tFilterFlags)
	{
	    this(tView, null, tFilterFlags);
	} /* HyperFileList(..) */

    /**
     * HyperFileList - new HyperFileList component with initial
     * path name and correct type filter flag
     */
    HyperFileList(HyperView tView,String tDir,int tFilterFlags)
	{
	    // Default geometry is 320x480 at (0,1); null frame colors take view palette entries, and
	    // the menu pane is black.
	    this(tView, tDir, 0, 1, 320, 480, null, null, null, Color.black, tFilterFlags);
	} /* HyperFileList(..) */

    /**
     * HyperFileList - new HyperFileList component with attributes
     */
    HyperFileList(HyperView tView,String tDir,int tx,int ty,int tWidth,int tHeight,
		    Color fc1,Color fc2,Color fc3,Color mpc,int tFilterFlags)
      {
	filterFlags = tFilterFlags;
	// Wheel events reaching this gadget are forwarded to the scrollbar by mouseWheelMoved.
	gadFlags2 |= GAD_MOUSE_WHEEL_ENA;
	curView = tView;
	keyboard = (curView != null) ? curView.keyboard : null;
	gobName = "HyperFileList"+gobNumber;
	hyperFileRequestPopListenerList = new HyperLinkedList();
	hyperFileRequestPopListenerList.setName(gobName+".hyperFileRequestPopListenerList");
	moveNum = -1;
	// The attachedGob array holds up to 64 children; the scrollbar and load gadget are added below
	// with addGob.
	mX = new int[32];
	mX2 = new int[32];
	mY = new int[32];
	mY2 = new int[32];
	totalAttached = 0;
	maxAttached = 64;
	attachedIndex = 0;
	curAttached = 0;
	attachedGob = new Gob[maxAttached];
	// Everything below reads curView, so a null view prints a message and ends the process with
	// status 1.
	if(curView == null)
	  {
	    System.out.println("HyperFileList curView == null");
	    System.exit(1);
	  }
	x = tx;
	y = ty;
	fGPen = curView.fGPen;
	bGPen = curView.bGPen;
	width = tWidth;
	height = tHeight;
	// Nothing is built when the view is already at MAX_GOBS; a Guru is raised instead and
	// scrollbar, directory and graphics stay unset.
	if(curView.totalGobs < MAX_GOBS)
	    {
		// A null frame or pane color falls back to view palette entries 1, 9, 8 and 1
		// respectively.
		if(fc1 == null)
		    frameColor1 = curView.color[1];
		else
		    frameColor1 = fc1;

		if(fc2 == null)
		    frameColor2 = curView.color[9];
		else
		    frameColor2 = fc2;

		if(fc3 == null)
		frameColor3 = curView.color[8];
		else
		    frameColor3 = fc3;

		if(mpc == null)
		    menuPaneColor = curView.color[1];
		else
		    menuPaneColor = mpc;

		curView.flags |= GOB_ENA;
		gobFlags |= 0x8004;
		gadFlags |= 1;
		curFont = FontBase.hyperConFont14;
		// Must run before any drawing, since it creates the image behind graphics and computes
		// mpWidth and mpHeight, which the load gadget placement uses.
		makeBitMap();
		curView.addGadget(this, 0);
		closeGadget = tView.addAbortRight(this);
		closeGadget.addDispatch(new CloseGadgetDispatch(curView));

		// Scrollbar
		scrollbar = new HyperScrollbar(curView,width-24,  25,1,313,64);
		// Each callback changes listStart in this list and calls update, so the scrollbar drives
		// the view without knowing about directories.
		scrollbar.upperArrowMethod = new hfUpperArrow();
		scrollbar.thumbPaneMethod = new hfThumbPane();
		scrollbar.lowerArrowMethod = new hfLowerArrow();
		addGob(scrollbar);

		graphics.setFont(FontBase.hyperConFont12);
		graphics.setColor(Color.white);
		graphics.drawString("New Directory:", 8, height-16);
		curView.curFont = 6;

		loadGadget = new Gadget(" Load ",2,100);
		// Centres the load button in the menu pane near its bottom: at the default 320x480,
		// mpWidth is 310, so x = (310 - button width) / 2 and y = 470 - button height - 1.
		loadGadget.move(((mpWidth-loadGadget.width)>>1),mpHeight-loadGadget.height-1);
		addGob(loadGadget);
		loadGadget.gobFlags |= 0x200;
		loadGadget.addDispatch(new LoadGadgetDispatch(curView));

		if(tDir != null)
		    {
			directory = new Directory(curView,tDir,tFilterFlags);
		    }
		else
		    {
			// With no start path the JVM's user.dir property, the working directory, is listed.
			directory = new Directory(curView,System.getProperty("user.dir"),tFilterFlags);
		    }
		curView.curFont = 1;
		// Local copies of Directory vars
		parentDirName = "P: "+directory.parentDirName;
		dirName = directory.dirName;
		// These are plain references to the Directory's arrays, not copies; update rereads
		// entryFlags and totalEntrys but fileStringList changes only here and in onClick.
		fileStringList = directory.fileStringList;
		entryFlags = directory.entryFlags;
		totalEntrys = directory.totalEntrys;
		// The ratio scales thumb movement into entry indices, e.g. 128 entries with maxVal 64
		// gives 2.0; an empty directory uses 1.0 rather than 0.
		if(totalEntrys != 0)
		    scrollbar.thumbRatio = (double)totalEntrys / (double)scrollbar.maxVal;
		else
		    scrollbar.thumbRatio = 1.0;
		gobFlags |= 0x280;
		// Keeps listEnd within the entry count, e.g. 10 entries and 18 rows gives listEnd 10.
		listEnd = listStart + displayedEntrys;
		if(listEnd > totalEntrys)
		    listEnd = totalEntrys;
		update();
	    }
	else
	    new Guru("HyperFileList() Goblist overflow");
      } /* HyperFileList() */

    /**
     * Passes wheel events to the scrollbar, whose callbacks then scroll this list.
     */
    public void mouseWheelMoved(MouseWheelEvent e)
    {
	scrollbar.mouseWheelMoved(e);
    }

    /**
     * makeBitMap - Build the bitmap initially.
     *
     */
    public synchronized void makeBitMap()
	{
	    x2 = width + x;
	    y2 = height + y;	
	    // At the default 320x480 with mpX and mpY of 5, this gives mpX2 315, mpY2 475, mpWidth 310
	    // and mpHeight 470.
	    mpX2 = width - mpX;
	    mpY2 = height - mpY;
	    mpWidth = mpX2 - mpX;
	    mpHeight = mpY2 - mpY;
	    font = curView.curFont; // Store font type
	    fGPen = fGPen; // Save specified color
	    bGPen = bGPen; // Save specified color
	    // stringHeight is the font's line height and becomes the row height that update draws and
	    // onClick divides by.
	    stringWidth = curView.screenGraphics.getFontMetrics(curFont).stringWidth(gobName);
	    stringHeight = curView.screenGraphics.getFontMetrics(curFont).getHeight();
	    // A zero width or height falls back to the measured title text plus a few pixels of
	    // padding.
	    if (width == 0) {
		width = stringWidth+5;
	    }
	    if (height == 0) {
		height = stringHeight+3;
	    }
	    stringX = (width>>1)-(stringWidth>>1);
	    stringY = height - (stringHeight>>1);
	    x2 = width + x;
	    y2 = height + y;
	    // A fresh image replaces any earlier one, so everything drawn before this call is lost and
	    // must be redrawn.
	    gobPic=curView.createImage(width,height);
	    graphics=gobPic.getGraphics();
	    graphics.setFont(conFont);
	    tc1=curView.color[bGPen].darker();
	    tc2=tc1.darker();
	    tc3=curView.color[bGPen].brighter();
	    tc4=curView.color[fGPen].darker();
	    graphics.setColor(curView.color[bGPen]);
	    graphics.fillRect(0,0,width,height);
	    graphics.setColor(tc3);
	    graphics.drawLine(0,0,width-1,0);
	    graphics.drawLine(0,0,0,height-2);
	    graphics.setColor(tc1);
	    graphics.drawLine(0,height-1,width-1,height-1);
	    graphics.drawLine(width-1,height-1,width-1,0);
	    // erase paints the frame and empty menu pane over the bevel just drawn.
	    erase();
	}// end makeBitMap()


    /**
     * getCurFileList - Returns a handle to the current FileList in
     * operation.
     */
    static HyperFileList getCurFileList()
	{
	    return curFileList;
	} /* getCurFileList(..) */


    /**
     * Redraws the menu pane, the parent bar, the current-directory bar and up to displayedEntrys
     * rows from listStart, then moves the scrollbar thumb to match.
     */
    public void update()
      {
	  int fileItemOffset = 6,lastEntry=0,endX = width - 26,textYOffset = 0,i,j;
	  curFileList = this;
	  // Rereads the count and flags each time so scroll clamping and row colors follow the current
	  // Directory state.
	  totalEntrys = directory.totalEntrys;
	  lastEntry = listStart + displayedEntrys;
	  entryFlags = directory.entryFlags;
	  if(lastEntry > totalEntrys)
	      lastEntry = totalEntrys;
	  // Draw basic background menu pane
	  graphics.setColor(menuPaneColor);
	  graphics.fillRect(mpX,mpY,mpWidth,mpHeight);
	  // Draw parent dir info,bar,text.
	  graphics.setColor(parentDirColor1);
	  // At the default width of 320 the bar fills x 7 to 295, and its right edge line sits at endX
	  // 294.
	  graphics.fillRect(7,fileItemOffset,width-32,stringHeight);
	  graphics.setColor(parentDirColor0);
	  graphics.drawLine(6,(fileItemOffset+stringHeight),6,6);
	  graphics.drawLine(6,(fileItemOffset),endX,6);
	  graphics.setColor(parentDirColor2);
	  graphics.drawLine(6,(fileItemOffset+stringHeight),endX,(6+stringHeight));
	  graphics.drawLine(endX,(fileItemOffset+stringHeight),endX,6);
	  if(parentDirName == null) // Mark device info with NULL parentDirName
	      parentDirName = "DevInfo";
	   graphics.drawImage(curView.mainFileFolderImage,9,fileItemOffset+3,curView);
	  graphics.setColor(Color.black);
	  // Baseline sits a quarter of the line height above the bar's bottom, e.g. top 6 and height
	  // 16 gives 6 + 16 - 4 - 1 = 17.
	  textYOffset = fileItemOffset +stringHeight - (stringHeight>>2) - 1;
	  // Text is drawn in black one pixel down and right, then in white on top, producing a drop
	  // shadow.
	  graphics.drawString(parentDirName,textXOffset+1,textYOffset+1);
	  graphics.setColor(Color.white);
	  graphics.drawString(parentDirName,textXOffset,textYOffset);

	  // Draw current directory info,bar,text.
	  fileItemOffset += stringHeight + 2;
	  graphics.setColor(currentDirColor1);
	  graphics.fillRect(7,fileItemOffset,width-32,stringHeight);
	  graphics.setColor(currentDirColor0);
	  graphics.drawLine(6,(fileItemOffset+stringHeight),6,(fileItemOffset));
	  graphics.drawLine(6,(fileItemOffset),endX,(fileItemOffset));
	  graphics.setColor(currentDirColor2);
	  graphics.drawLine(6,(fileItemOffset+stringHeight),endX,(fileItemOffset+stringHeight));
	  graphics.drawLine(endX,(fileItemOffset+stringHeight),endX,(fileItemOffset));
	  textYOffset = fileItemOffset +stringHeight - (stringHeight>>2);
	  graphics.setColor(Color.black);
	  graphics.drawString(dirName,11,textYOffset-1);
	  graphics.setColor(Color.white);
	  graphics.drawString(dirName,10,textYOffset);
	  // Draw subdir entry,bar,text
	  fileItemOffset += stringHeight + 2;
	  graphics.setColor(textColor);
	  // Stops at whichever comes first: the last entry or displayedEntrys drawn rows.
	  for(i=listStart,j=0;i<totalEntrys && j<displayedEntrys;j++,i++)
	      {
		  textYOffset = fileItemOffset +stringHeight - (stringHeight>>3);
		  tmpString = fileStringList[i];
		  // The row's right edge is width - 27, e.g. 293 at the default width.
		  tX2 = 7+width-34;
		  tY2 = textYOffset = fileItemOffset +stringHeight;
		  // The device flag is tested first, so a device row is drawn as a device even if other
		  // flags are set.
		  if((entryFlags[i] & IS_DEVICE) != 0) // If the entry is a device
		      {
			  textYOffset = fileItemOffset +stringHeight - (stringHeight>>2) -2;
			  graphics.setColor(deviceColor1);
			  graphics.fillRect(7,fileItemOffset,width-32,stringHeight-1);
			  graphics.setColor(deviceColor0);
			  graphics.drawLine(7,fileItemOffset,tX2,fileItemOffset);
			  graphics.drawLine(7,tY2-3,7,fileItemOffset);
			  graphics.setColor(deviceColor2);
			  graphics.drawLine(7,tY2-2,tX2,tY2-2);
			  graphics.drawLine(tX2+1,tY2-2,tX2+1,fileItemOffset);
			  graphics.setColor(Color.black);
			  graphics.drawString(tmpString,textXOffset+1,textYOffset+1);
			  graphics.setColor(fileTextColor);
			  graphics.drawString(tmpString,textXOffset,textYOffset);
		      }
		  else
		      {
			  textYOffset = fileItemOffset +stringHeight - (stringHeight>>2) -1;
		      // If the entry is a file
		      if((entryFlags[i] & IS_DIRECTORY) == 0)
			  {
			      // Compared against the absolute entry index, so the highlight stays on the same
			      // file while the list scrolls.
			      if(selectIndex == i)
				  {
				      graphics.setColor(fileSelectedColor1);
				      graphics.fillRect(7,fileItemOffset,width-32,stringHeight-1);
				      graphics.drawImage(curView.mainTextFileImage,10,fileItemOffset+2,curView);
				      graphics.setColor(fileSelectedColor0);
				      graphics.drawLine(7,fileItemOffset,tX2,fileItemOffset);
				      graphics.drawLine(7,tY2-3,7,fileItemOffset);
				      graphics.setColor(fileSelectedColor2);
				      graphics.drawLine(7,tY2-2,tX2,tY2-2);
				      graphics.drawLine(tX2+1,tY2-2,tX2+1,fileItemOffset);
				  }
			      else
				  {
				      graphics.setColor(fileColor1);
				      graphics.fillRect(7,fileItemOffset,width-32,stringHeight-1);
				      graphics.drawImage(curView.mainTextFileImage,10,fileItemOffset+2,curView);
				      graphics.setColor(fileColor0);
				      graphics.drawLine(7,fileItemOffset,tX2,fileItemOffset);
				      graphics.drawLine(7,tY2-3,7,fileItemOffset);
				      graphics.setColor(fileColor2);
				      graphics.drawLine(7,tY2-2,tX2,tY2-2);
				      graphics.drawLine(tX2+1,tY2-2,tX2+1,fileItemOffset);
				  }
			      graphics.setColor(Color.black);
			      textYOffset = fileItemOffset + stringHeight - (stringHeight>>2);
			      graphics.drawString(tmpString,textXOffset+1,textYOffset+1);
			      graphics.setColor(Color.white);
			      graphics.drawString(tmpString,textXOffset,textYOffset);
			  }
		      else // If it's a sub dir
			  {
			      graphics.setColor(subDirColor1);
			      graphics.fillRect(7,fileItemOffset,width-32,stringHeight-1);
			      graphics.drawImage(curView.mainFileFolderImage,9,fileItemOffset+3,curView);
			      graphics.setColor(subDirColor0);
			      graphics.drawLine(7,fileItemOffset,tX2,fileItemOffset);
			      graphics.drawLine(7,tY2-3,7,fileItemOffset);
			      graphics.setColor(subDirColor2);
			      graphics.drawLine(7,tY2-2,tX2,tY2-2);
			      graphics.drawLine(tX2+1,tY2-2,tX2+1,fileItemOffset);
			      graphics.setColor(Color.black);
			      graphics.drawString(tmpString,textXOffset+2,textYOffset+1);
			      graphics.setColor(Color.white);
			      graphics.drawString(tmpString,textXOffset+1,textYOffset);
			  }
		      }
		  // Entry rows are packed one line height apart with no gap, unlike the two header bars.
		  fileItemOffset += stringHeight;
	      } // End for
	   // Tells the scrollbar the first visible index and the total so the thumb tracks listStart.
	   scrollbar.updateThumbPane(listStart, totalEntrys);
       /* update() */
      }

    /**
     * erase - Redraw the frame and the empty menu pane.
     *
     */
    public synchronized void erase()
      {
	// frameColor1 draws the top and left edges, frameColor3 the bottom and right, and frameColor2
	// fills the inside.
	graphics.setColor(frameColor1);
	graphics.drawLine(0,height-1,0,0);
	graphics.drawLine(1,0,width-1,0);
	graphics.setColor(frameColor3);
	graphics.drawLine(width-1,1,width-1,height-1);
	graphics.drawLine(width-1,height-1,1,height-1);
	graphics.setColor(frameColor2);
	graphics.fillRect(1,1,width-2,height-2);
	graphics.setColor(menuPaneColor);
	graphics.fillRect(mpX,mpY,mpWidth,mpHeight);
	FontMetrics fm1 = null; // Font metrics
	// If fetching metrics throws, the catch reports whether graphics or curFont was null and
	// prints the stack trace to the view's output stream.
	try
	    {
		fm1 = graphics.getFontMetrics(curFont);
	    }
	catch(Exception zip)
	    {
		if(graphics == null)
		    curView.hyperViewOut("viewPane null graphics!");
		if(curFont == null)
		    curView.hyperViewOut("null font in ViewPane()");
		zip.printStackTrace(new PrintStream(curView.fp));
	    }
      } /* erase() */

    /**
     * Wraps one listener so it can be stored in the HyperLinkedList.
     */
    class HyperFileRequestPopListenerLink extends Linkable
      {
	  HyperFileRequestPopListener hyperFileRequestPopListener;
	  HyperFileRequestPopListenerLink(HyperFileRequestPopListener tHyperFileRequestPopListener){
	      hyperFileRequestPopListener = tHyperFileRequestPopListener;
	  }
      }
    /**
     * addHyperFileRequestPopListener - listener interface method
     */
    public void addHyperFileRequestPopListener(HyperFileRequestPopListener tHyperFileRequestPopListener)
      {
	  synchronized(this){
	      // notifyAll wakes any thread waiting on this object's monitor after the list changes.
	      hyperFileRequestPopListenerList.dlStore(new HyperFileRequestPopListenerLink(tHyperFileRequestPopListener));
	      notifyAll();
	  }
      }

    /**
     * removeHyperFileRequestPopListener - listener interface method
     */
    public void removeHyperFileRequestPopListener(HyperFileRequestPopListener tHyperFileRequestPopListener)
      {
	  synchronized(this){
	      // Searches by reference identity from listBase; only the first matching node is removed,
	      // and an unregistered listener changes nothing.
	      HyperFileRequestPopListenerLink tLink = (HyperFileRequestPopListenerLink)hyperFileRequestPopListenerList.listBase;
	      while(tLink != null && tLink.hyperFileRequestPopListener != tHyperFileRequestPopListener)
		  tLink = (HyperFileRequestPopListenerLink)tLink.next;
	      if(tLink != null)
		  hyperFileRequestPopListenerList.dlDelete(tLink);
	      notifyAll();
	  }
      }

    /**
     * Calls onFileSelect(dirName, fileName) on each link in list order, then drains the list.
     */
    public void processListenerList()
      {
	  HyperFileRequestPopListenerLink tLink = (HyperFileRequestPopListenerLink)hyperFileRequestPopListenerList.listBase;
	  while(tLink != null){
	      tLink.hyperFileRequestPopListener.onFileSelect(dirName, fileName);
	      tLink = (HyperFileRequestPopListenerLink)tLink.next;
	  }
	  hyperFileRequestPopListenerList.drain();
      }

    public synchronized void newDir(String tName)
      {
      } /* newDir(..) */

    class hfUpperArrow extends UpperArrowMethod
      {
	  public void function(HyperScrollbar hsb)
	  {
	      // Scrolls up one row and never goes above the first entry.
	      listStart--;
	      if(listStart < 0)
		  listStart = 0;
	      listEnd = listStart + displayedEntrys;
	      if(listEnd > totalEntrys)
		  listEnd = totalEntrys;
	      update();
	  }
      }

    class hfLowerArrow extends LowerArrowMethod
      {
	  public void function(HyperScrollbar hsb)
	  {
	      // Scrolls down one row but stops with the last entry at the top; an empty list stays at
	      // 0.
	      listStart++;
	      if(listStart >= totalEntrys)
		  {
		      listStart = totalEntrys - 1;
		      if(listStart < 0)
			  listStart = 0;
		  }
	      listEnd = listStart + displayedEntrys;
	      if(listEnd > totalEntrys)
		  listEnd = totalEntrys;
	      update();
	  }
      }

    class hfThumbPane extends ThumbPaneMethod
      {
	  public void function(HyperScrollbar hsb)
	  {
	      // Maps thumb offset to an index, e.g. a thumb 10 pixels below thumbMinY with ratio 2.0
	      // gives listStart 20, then clamps to 0..totalEntrys-1.
	      listStart = (int)((hsb.thumbY - hsb.thumbMinY)*hsb.thumbRatio);
	  	if(listStart >= totalEntrys)
		  {
		      listStart = totalEntrys - 1;
		      if(listStart < 0)
			  listStart = 0;
		  }
	      // A thumb above thumbMinY yields a negative start, clamped to 0 here.
	      if(listStart < 0)
		  listStart = 0;
	      listEnd = listStart + displayedEntrys;
	      if(listEnd > totalEntrys)
		  listEnd = totalEntrys;
	      update();
	  }
      }

    /**
     * cleanUp - clean-up all the items attached to this HyperFileList
     */
    public void cleanUp()
      {
	// Because fileStringList references the Directory's array, nulling its elements also empties
	// that array.
	super.cleanUp();
	int j,i;
	if(directory != null)
	    {
		directory.cleanUp();
	    }
	directory = null;
	if(scrollbar != null)
	    {
		scrollbar.cleanUp();
		scrollbar = null;
	    }
	dirName = null;
	if(fileStringList != null)
	    for(i=0,j = fileStringList.length;i<j;i++)
		fileStringList[i] = null;
	String titleString = null;
	frameColor1 = null;
	frameColor2 = null;
	frameColor3 = null;
	deviceColor1 = null;
	deviceColor0 = null;
	deviceColor2 = null;
	menuPaneColor = null;
	textColor = null;
	curFont = null;
      } /* cleanUp() */

    /**
     * Clears selection, then handles a click in the header strip (clickY below 22) or in the row
     * area (clickY above 37); it always ends with a redraw.
     */
    public void onClick()
      {
	keyboard.focus = this;
	selectIndex = -1;
	// Check for a click on the menu pane
	if(clickY < 22)
	    {
		// Check for Parent Button
		if(clickX > 6 && clickX < 295 && clickY > 7 && clickY < 20 && (directory.flags&IS_DEVICE) == 0)
		    {
			// CHANGE TO PARENT DIR
			if(directory.refresh(directory.parentDirName,filterFlags) != -1)
			    {
				fileName = null;
				listStart = 0;
				listEnd = listStart + displayedEntrys;
				parentDirName = "P: "+directory.parentDirName;
				dirName = directory.dirName;
				fileStringList = null;
				fileStringList = directory.fileStringList;
				entryFlags = null;
				entryFlags = directory.entryFlags;
				totalEntrys = directory.totalEntrys;
				if(totalEntrys != 0)
				    scrollbar.thumbRatio = (double)totalEntrys / (double)scrollbar.maxVal;
				else
				    scrollbar.thumbRatio = 1.0;
				update();
			    }
		    }
	    }
	else if(clickY > 37 && clickX > 6 && clickX < 295) // In the dir display area
	    {
		// Row index is (clickY - 50) / stringHeight + listStart, e.g. clickY 90, stringHeight 16
		// and listStart 4 give 2 + 4 = 6.
		selectIndex = (int)(((double)clickY - fileItemOffset)/(double)stringHeight) + listStart;
		// A click below the last entry selects the final entry instead of indexing past the array.
		if(selectIndex >= entryFlags.length)
		    {
			selectIndex = entryFlags.length-1;
			if(selectIndex < 0)
			    selectIndex = 0;
		    }
		// Here the directory flag is tested before the device flag, the reverse of update's order.
		if((entryFlags[selectIndex] & IS_DIRECTORY) != 0) // Click index to sub dir
		    {
			// Only rows currently drawn, indices below listEnd, can open a subdirectory.
			if(selectIndex < listEnd) // In dir display area and not an empty dir
			    {
				// If it's not a DEVICE then it'll be a good string
				// Go to the selected directory
				System.out.println("Empty dir Refresh");
				// The new path is the current directory name, the view's separator and the entry
				// name joined together.
				if(directory.refresh(dirName+curView.fileSeparator+fileStringList[selectIndex],filterFlags) != -1)
				    {
					fileName = null;
					listStart = 0;
					listEnd = listStart + displayedEntrys;
					parentDirName = "P: "+directory.parentDirName;
					dirName = directory.dirName;
					fileStringList = null;
					fileStringList = directory.fileStringList;
					entryFlags = null;
					entryFlags = directory.entryFlags;
					totalEntrys = directory.totalEntrys;
					if(totalEntrys != 0)
					    scrollbar.thumbRatio = (double)totalEntrys / (double)scrollbar.maxVal;
					else
					    scrollbar.thumbRatio = 1.0;
					update();
					// Asks the runtime to collect garbage once the previous listing's arrays are
					// no longer referenced here.
					curView.curRun.gc();
				    }
			    }
		    }
		else if((entryFlags[selectIndex] & IS_DEVICE) != 0) // Click index to DEVICE
		    {
			// A device entry's name is passed to refresh as a complete path.
			if(directory.refresh(fileStringList[selectIndex],filterFlags) != -1)
			    {
				fileName = null;
				listStart = 0;
				listEnd = listStart + displayedEntrys;
				parentDirName = "P: "+directory.parentDirName;
				dirName = directory.dirName;
				fileStringList = null;
				fileStringList = directory.fileStringList;
				entryFlags = null;
				entryFlags = directory.entryFlags;
				totalEntrys = directory.totalEntrys;
				if(totalEntrys != 0)
				    scrollbar.thumbRatio = (double)totalEntrys / (double)scrollbar.maxVal;
				else
				    scrollbar.thumbRatio = 1.0;
				update();
				curView.curRun.gc();
			    }
		    }
		else // Click on FILE
		    {
			// A file click only records the name; listeners receive it when Load is pressed.
			fileName = fileStringList[selectIndex];
		    }
	    }
	// Redraws so the new highlight, or its removal after selectIndex was reset, is shown.
	update();
      } /* onClick() */

    /**
     * Close clears fileName first so listeners receive a null file, then notifies them, drops the
     * keyboard reference and sets bit 2 in gobFlags2.
     */
    class CloseGadgetDispatch extends Dispatch
      {
	  CloseGadgetDispatch(HyperView tView)
	      {
		  super();
	      }
	  public boolean begin(HyperView tView)
	      {
		  fileName = null;
		  processListenerList();
		  keyboard = null;
		  gobFlags2 |= 2;
		  return true;
	      }
      } /* CloseGadgetDispatch */


   /**
    * Load behaves like Close but keeps fileName, so listeners receive the last clicked file.
    */
   class LoadGadgetDispatch extends Dispatch
      {
	  LoadGadgetDispatch(HyperView tView)
	      {
		  super();
	      }
	  public boolean begin(HyperView tView)
	      {
		  // Load passes the last clicked file, which is null if no file was chosen since the list
		  // opened, since the directory changed or since the last Close.
		  processListenerList();
		  keyboard = null;
		  gobFlags2 |= 2;
		  return true;
	      }
      } /* LoadGadgetDispatch */

} /* HyperFileList */
