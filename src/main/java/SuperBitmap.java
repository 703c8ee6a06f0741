/*
 * A scrollable viewport gadget that holds a large off-screen image, superImage, and copies a
 * width×height window of it into the gadget's own image gobPic. Constructors build the pixels
 * through MemoryImageSource, draw them into superImage, create gobPic and selectImage, and
 * register with the view. Scroll methods only move the window origin sourceX/sourceY and clamp it
 * inside the super image. The copy itself happens in onClick, upDateBitmap or copyHyperRaster, so
 * one of these must run before a scroll becomes visible. Variants that take a lock synchronize on
 * the caller's object, and some of them notify its waiters.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

public class SuperBitmap extends Gadget implements BitmapConstants {
    Color frameColorA;
    Color frameColorB;
    Color frameColorC;
	int frameWidth;
	int frameX;
	int frameY;
	int frameX2;
	int frameY2;
	/**
	 * Size of the whole off-screen picture; the width×height window must fit inside it for the
	 * scroll clamps to hold.
	 */
	int superWidth;
	int superHeight;
	/**
	 * Mouse movement since the previous onClick, applied inversely to the window origin.
	 */
	int deltaX;
	int deltaY;
	/**
	 * ARGB pixels, row-major with superWidth per row, feeding memoryImageSource.
	 */
	int [] rasterBits;

       Image superImage;
       Image memoryImage;
       Image ViewImage;
       MemoryImageSource memoryImageSource;

       int index;
       /**
        * Top-left of the visible window in super-image pixels; every method here keeps sourceX2
        * and sourceY2 at sourceX + width and sourceY + height.
        */
       int sourceX;
       int sourceY;
       int sourceX2;
       int sourceY2;
       /**
        * Largest allowed sourceY, superHeight - height; lineFeed clamps to it.
        */
       int lastSuperTopRow;

	int bitmapFlags;
	Graphics superGraphics;
        HyperScrollbar verticalScrollbar;
        HyperScrollbar horizontalScrollbar;
        volatile HyperMouse mouse;
        volatile HyperKeyboard keyboard;
        	
        SuperBitmap() {
        }

       
   	/**
   	 * Demo viewport: a 250×250 window at (100,100) over a 1000×1000 gradient with sample text.
   	 */
   	SuperBitmap(HyperView tView) {
       int red;
       int blue;
        int i = 0;
       this.superWidth = 1000;
       this.superHeight = 1000;
       this.mX = new int[32];
       this.mX2 = new int[32];
       this.mY = new int[32];
       this.mY2 = new int[32];
       this.rasterBits = new int[superWidth * superHeight];

       this.curView = tView;
       this.mouse = curView.mouse;
       this.keyboard = curView.keyboard;
       height = 250; width =  250; y =  100; x = 100;
       x2 = x + width; y2 = y + height;
           // red/blue gradient, filled through the index field
                   for (i = 0; i < superHeight; i++) {
                       // Red rises with the row (row 0 gives 0, row 999 gives 255), and blue rises
                       // with the column, e.g. column 500 gives 500*255/999 = 127. Alpha 0xff
                       // makes every pixel opaque, and green stays 0.
                       red = i * 255 / (superHeight -1);
                       for (int sx = 0; sx < superWidth; sx++) {
                             blue = sx * 255 / (superWidth - 1);
                             // index is a field, so after the loop it stays at 1,000,000.
                             rasterBits[index++] = 0xff000000 |
                                             (red << 16) |
                                             (blue);
                         }
                   }

       sourceX2 = sourceX + width; 
		sourceY2 = sourceY + height;
		lastSuperTopRow = superHeight - height;

		// Scan length superWidth with offset 0 means row r starts at rasterBits[r * superWidth].
		memoryImageSource = new MemoryImageSource(
                                       superWidth,
                                       superHeight,
                                       rasterBits,
                                       0,
                                       superWidth);
		memoryImage = curView.createImage(memoryImageSource);

		// The raster is drawn once into superImage, and later text lands on top of it; every
		// scrolling copy reads superImage, not rasterBits.
		superImage = curView.createImage(superWidth, superHeight);
		superGraphics = superImage.getGraphics();
		superGraphics.drawImage(memoryImage, 0, 0, curView);
		gobPic = curView.createImage(width, height);
		graphics = gobPic.getGraphics();
		selectImage = curView.createImage(width, height);
		selectGraphics = selectImage.getGraphics();

		curView.addGadget(this);
		gobFlags |= 0x4008280;
		gadFlags |= 1;

		// Here you want to start your SuperBitmap the way you want it.
		superGraphics.setFont(FontBase.f3);
		superGraphics.setColor(curView.color[1]);
		superGraphics.drawString("Examplesoft inc.", 10, 25);
		superGraphics.setColor(curView.color[2]); 
		superGraphics.drawString("SuperBitmap() Default", 10, 50);
		superGraphics.setColor(curView.color[3]); 
		superGraphics.drawString("Grab with left Mouse to scroll. as your scroll to the rigth you can see the bitmap is Super", 10, 75);
		superGraphics.setColor(curView.color[4]); 
		superGraphics.drawString("Right mouse moves bitmap. Like other HyperComponents() they go where you want.", 10, 100);
		superGraphics.setColor(curView.color[5]); 
		superGraphics.drawString("This mean you can have a very large bitmap and show only a potion of it in the display. Like this one which is a million Pixels!", 10, 125);
		superGraphics.setColor(curView.color[6]); 
		superGraphics.drawString("You can see the 24 bit red/blue gradient of this Examplesoft inc. Superbitmap. Unparallelled because", 10, 150);
		superGraphics.setColor(curView.color[7]);
		superGraphics.drawString("because at Examplesoft inc. we CARE about code QUALITY so there is NO wheel we will not recreate to bring you the finest APIs", 10, 175);
		superGraphics.setColor(curView.color[8]); 
		superGraphics.drawString("we refuse to compromise on quality!", 10, 200);
		superGraphics.setColor(curView.color[9]); 
		superGraphics.drawString("Examplesoft inc. where software Quality is #1", 10, 225);

   	// Source and destination rectangles are both width×height, so the window is copied 1:1 into
   	// gobPic without scaling.
   	graphics.drawImage(superImage, 0, 0, width, height, sourceX, sourceY, sourceX2, sourceY2, curView);
	 bitmapFlags |= MEMORYIMAGE_ENA; // but no other Flags yet..

   } // end of Constructor..

   /**
    * The caller sets window size, super size and position; the raster stays all zero, which the
    * default ARGB model shows as transparent. sWidth and sHeight must be at least tWidth and
    * tHeight for the clamps to give non-negative origins.
    */
   SuperBitmap(HyperView tView, int tWidth, int tHeight, int sWidth, int sHeight, int pX, int pY) {
   	this.mX = new int[32];
   	this.mX2 = new int[32];
   	this.mY = new int[32];
   	this.mY2 = new int[32];

	superWidth = sWidth; superHeight = sHeight;
	rasterBits = new int[sWidth * sHeight];
	this.curView = tView;
	this.mouse = curView.mouse;
	this.keyboard = curView.keyboard;
	width = tWidth;
        height = tHeight;
        x = pX;
        y = pY;
	x2 = x + width; y2 = y + height;

	sourceX2 = sourceX + width; 
	sourceY2 = sourceY + height;
	lastSuperTopRow = superHeight - height;

	memoryImageSource = new MemoryImageSource(
                                       superWidth,
                                       superHeight,
                                       rasterBits,
                                       0,
                                       superWidth);
	memoryImage = curView.createImage(memoryImageSource);

	superImage = curView.createImage(superWidth, superHeight);
	superGraphics = superImage.getGraphics();
	superGraphics.drawImage(memoryImage, 0, 0, curView);
	gobPic = curView.createImage(width, height);
	graphics = gobPic.getGraphics();
	selectImage = curView.createImage(width, height);
	selectGraphics = selectImage.getGraphics();

	curView.addGadget(this);
	gobFlags |= 0x4008280;
	gadFlags |= 1;

		// Here you want to start your SuperBitmap the way you want it.
	superGraphics.setFont(FontBase.f3);
	superGraphics.setColor(curView.color[1]);

   } // end of Constructor..

	// Rethink the object to handle a change in frame size

	public void rethinkDisplay(int width, int height) {
	}

	public void onClick() { // Gadget callback: drag the visible window over the superBitmap
		mouse.leftGrabGadget = this;
		mouse.mouseFlags |= 0x20;
		keyboard.focus = this;
		// A negative lClickX marks no previous point; the current click becomes the reference, so
		// the first event gives a zero delta and returns.
		if ((lClickX & 0x80000000) != 0) {lClickX = clickX;
			lClickY = clickY;
		}
		// Example: last point (100,100), now (110,95), gives delta (10,-5). sourceX drops by 10
		// and sourceY rises by 5, so the picture follows the pointer.
		deltaX = clickX - lClickX;
		deltaY = clickY - lClickY;
		if ((deltaX == 0)&&(deltaY == 0)) {
			return;
		}
		sourceX = sourceX - deltaX;
		sourceY = sourceY - deltaY;

		// Keeps the window inside the super image, with sourceX in 0..superWidth-width, e.g.
		// 0..750 in the demo.
		if (sourceX < 0) {
			sourceX = 0;
		} else if (sourceX > superWidth - width) {
			sourceX = superWidth - width;
		}
		if (sourceY < 0) {
			sourceY = 0;
		} else if (sourceY > superHeight - height) {
			sourceY = superHeight - height;
		}
		// Update sourceX, sourceX2, sourceY, sourceY2
		sourceX2 = sourceX + width; 
		sourceY2 = sourceY + height;
   	graphics.drawImage(superImage, 0, 0, width, height, sourceX, sourceY, sourceX2, sourceY2, curView);
		// Saved only after a real move, so the next delta is measured from here.
		lClickX = clickX;
		lClickY = clickY;

	}

   public void carrageReturn(Object lock) {
   }

   /**
    * Jumps to the left edge without redrawing; upDateBitmap shows the change.
    */
   public void scrollLeft() {
   	sourceX = 0;
   	sourceX2 = sourceX + width;
   }

   /**
    * Moves left by tNum pixels under the caller's lock, stopping at 0; unlike carriageReturn it
    * wakes no waiters.
    */
   public void scrollLeft(int tNum, Object lock) {
	   synchronized (lock) {
   			sourceX = sourceX - tNum;
   			if (sourceX < 0) {
   				sourceX = 0;
   			}

   			sourceX2 = sourceX + width;
	   }
   }

   /**
    * Moves right by tNum under the lock, stopping at superWidth - width.
    */
   public void scrollRight(int tNum, Object lock) {
	   synchronized (lock) {
   			sourceX = sourceX + tNum;
   			if (sourceX > superWidth -  width) {
   				sourceX = superWidth - width;
   			}

   			sourceX2 = sourceX + width;
	   }
   }

   public void scrollRight(int tNum) {
		sourceX = sourceX + tNum;
		if (sourceX > superWidth - width) {
			sourceX = superWidth - width;
		}
		sourceX2 = sourceX + width;
   }

	/**
	 * Returns to column 0 and wakes threads waiting on lock; notifyAll is legal here because the
	 * monitor is held.
	 */
	void carriageReturn(Object lock) {
		synchronized(lock) {
			sourceX = 0;
			sourceX2 = sourceX + width; 
			lock.notifyAll();
		}
	}

   /**
    * Moves down one cursorHeight, clamped: with superHeight 1000 and height 250, sourceY 740 plus
    * 16 gives 756, which is cut back to 750.
    */
   public void lineFeed(Object lock) {
	   synchronized (lock) {
			sourceY = sourceY + cursorHeight;
			if (sourceY > lastSuperTopRow) {
				sourceY = lastSuperTopRow;
			}
			sourceY2 = sourceY + height;
			lock.notifyAll();
	   }
   }

   /**
    * Moves up num pixels, stopping at the top row 0.
    */
   public void scrollUp(int num) {
		sourceY = sourceY - num;
		if (sourceY < 0) {
			sourceY = 0;
		}
		sourceY2 = sourceY + height;
   }
   public void scrollUp(Object lock) {
	   synchronized (lock){
			sourceY = sourceY - cursorHeight;
			if (sourceY < 0) {
				sourceY = 0;
			} 
			sourceY2 = sourceY + height;
			lock.notifyAll();
	   }
   }

	/**
	 * Moves down num pixels, stopping at superHeight - height.
	 */
	public void scrollDown(int num) { 
		sourceY = sourceY + num;
		if (sourceY > superHeight -  height) {
			sourceY =  superHeight - height;
		} 
		sourceY2 = sourceY + height;
   }

   /**
    * sourceX becomes superWidth - width, 750 in the demo.
    */
   public void scrollRight() { // jump to the right edge
   	sourceX = 0;
   	sourceX = superWidth - width; 
   	sourceX2 = sourceX + width;
   }

   public void scrollHome() {  // scroll to the very top left of the superBitmap
		sourceX = 0;
		sourceY = 0;
		sourceX2 = sourceX + width; 
		sourceY2 = sourceY + height;
   }

	/**
	 * Copies the current window into gobPic; scroll methods need this or copyHyperRaster
	 * afterwards to show their effect.
	 */
	public void upDateBitmap() {
		graphics.drawImage(superImage, 0, 0, width, height, sourceX, sourceY, sourceX2, sourceY2, curView);
	}

	/**
	 * Performs the same copy as upDateBitmap.
	 */
	public void  copyHyperRaster() {
		graphics.drawImage(superImage, 0, 0, width, height, sourceX, sourceY, sourceX2, sourceY2, curView);
	}
}
