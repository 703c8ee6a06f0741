import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Graphic object: a picture at x, y in a HyperView, drawn by the view's run() loop. It can move
 * on a Spline, be scaled by z, and carry attached gobs whose x and y are offsets from it.
 */
public class Gob
{
	// V A R S /////////////////////////////////////////////////////////////////////////
	HyperView curView;
	Graphics graphics, selectGraphics, asynchGraphics1, asynchGraphics2;
	Image gobPic, selectImage, asynchImage1, asynchImage2;
	String gobName, name;
	int x, y, z, x2, y2, width, height, depth, widthBase, heightBase;
	/** Flag words; the bits are named in the HyperGob block of HyperConstants. */
	volatile int gobFlags, gobFlags2;
	int gobEventFlags;
	/** Index in the view's gob list; -1 while the gob is in no view. */
	int gobNumber;
	int fGPen, bGPen;
	int clickX, clickY, lClickX, lClickY;
	/** Last used slot of the move buffers; -1 means no old place to erase. */
	int moveNum;
	int tint;
	int bottomMax, topMin, leftMin, rightMax;
	int maxAttached, totalAttached, attachedIndex, curAttached;
	/** Scale factors: width = widthBase * wSin / z + 1, likewise height. */
	double wSin, hSin;
	long selectTime;
	/** Old places (x, y, x2, y2) that the view erases, slots 0 to moveNum. */
	int[] mX, mY, mX2, mY2;
	/** The parent, while this gob is attached (gobFlags bit 8). */
	Gob destGob;
	Gob[] attachedGob;
	Spline spline;
	/** One list of opaque runs per row of the picture, made by initScanline. */
	Scanline[] scanLine;

	// C O N S T R U C T O R S /////////////////////////////////////////////////////////
	public Gob()
	{
	}

	/**
	 * Loads tName (from the class path when ioFlags has 0x20, else from the code base) and adds
	 * the gob to the view. It is not on display until bit 0x200 is set.
	 */
	public Gob(HyperView tView, String tName, int tWidth, int tHeight, int pX, int pY)
	{
		curView = tView;
		gobNumber = -1;
		moveNum = -1;
		mX = new int[32];
		mX2 = new int[32];
		mY = new int[32];
		mY2 = new int[32];
		maxAttached = 64;
		attachedGob = new Gob[maxAttached];

		gobName = tName;
		z = 1;
		wSin = hSin = 1.0;
		width = widthBase = tWidth;
		height = heightBase = tHeight;
		move(pX, pY);

		gobPic = curView.createImage(width, height);
		graphics = getGraphics();
		try
		{
			if ((curView.ioFlags & 0x20) != 0)
				gobPic = getImageFromJar(tName);
			else
				gobPic = curView.getAppletContext().getImage(new URL(curView.getCodeBase(), tName));
		}
		catch (MalformedURLException m)
		{
			// gobPic stays the blank image created above.
			curView.errOut("Gob();" + curView.getCodeBase() + tName);
		}

		// Bit 1 lets viewGobsOff() hide this gob again.
		gobFlags2 |= 1;
		curView.addGob(this);
	}

	/**
	 * Starts at the spline's first point and moves along it once the gob is on display.
	 */
	public Gob(HyperView tView, String tName, int tWidth, int tHeight, Spline tSpline, int tFlags)
	{
		this(tView, tName, tWidth, tHeight, tSpline.x[0], tSpline.y[0]);
		z = tSpline.z[0];
		gobFlags |= tFlags;
		addSpline(tSpline);
	}

	// M E T H O D S ///////////////////////////////////////////////////////////////////
	/**
	 * Attaches tGob: its x and y become offsets from this gob, and it is drawn with it.
	 */
	public void addGob(Gob tGob)
	{
		if (attachedGob == null)
			attachedGob = new Gob[maxAttached = 64];
		attachedGob[totalAttached++] = tGob;
		tGob.destGob = this;
		tGob.gobFlags |= 8;
		gobFlags |= 0x20000000;
	}

	/**
	 * A gob drawn on its own keeps its old place in the move buffers for the view to erase.
	 * Attached gobs follow their parent, as their place is an offset from it.
	 */
	public void move(int pX, int pY)
	{
		if ((gobFlags & 0x208) == 0x200 && mX != null)
		{
			if (moveNum < 24)
				moveNum++;
			mX[moveNum] = x;
			mY[moveNum] = y;
			mX2[moveNum] = x2;
			mY2[moveNum] = y2;
		}
		x = pX;
		y = pY;
		x2 = x + width;
		y2 = y + height;
	}

	public void enable()
	{
		gobFlags |= 0x200;
	}

	public void center()
	{
		move((curView.width - width) >> 1, (curView.height - height) >> 1);
	}

	public void addSpline(Spline tSpline)
	{
		spline = tSpline;
		gobFlags |= 0x8000000;
	}

	public void zENA()
	{
		gobFlags |= 0x100000;
	}

	public boolean inView()
	{
		return x < curView.width && y < curView.height && x + width > 0 && y + height > 0;
	}

	public Graphics getGraphics()
	{
		return gobPic.getGraphics();
	}

	public Image getImageFromJar(String fileName)
	{
		return curView.getImageFromJar(fileName);
	}

	/**
	 * Builds scanLine from the picture: each row lists its runs of non-transparent pixels, x to
	 * x2 (exclusive), each with the collision class mask tMask (-1 = all classes).
	 */
	public void initScanline(int tMask)
	{
		int[] pixels = new int[width * height];
		try
		{
			new PixelGrabber(gobPic, 0, 0, width, height, pixels, 0, width).grabPixels();
		}
		catch (InterruptedException e)
		{
			return;
		}
		Scanline[] lines = new Scanline[height];
		for (int row = 0; row < height; row++)
		{
			Scanline last = null;
			for (int col = 0; col < width; col++)
			{
				if ((pixels[row * width + col] >>> 24) == 0)
					continue;
				int start = col;
				while (col < width && (pixels[row * width + col] >>> 24) != 0)
					col++;
				Scanline s = new Scanline(true, start, col);
				s.collisionClassMask = tMask;
				if (last == null)
					lines[row] = s;
				else
					last.next = s;
				last = s;
			}
		}
		scanLine = lines;
	}

	/** Called by the view when gobFlags bit 0x10000 is set. */
	public void onClick()
	{
	}

	/** Called by the view when gobFlags2 bit 0x80 is set. */
	public void onRelease()
	{
	}

	/**
	 * Disposes the graphics and drops the pictures; safe to call twice. The images are not
	 * flushed, as the toolkit shares a loaded file between gobs. The disposed graphics is kept:
	 * the mouse may still draw a freed field's outline, which then draws nothing.
	 */
	public void cleanUp()
	{
		if (graphics != null) graphics.dispose();
		if (selectGraphics != null) selectGraphics.dispose();
		if (asynchGraphics1 != null) asynchGraphics1.dispose();
		if (asynchGraphics2 != null) asynchGraphics2.dispose();
		selectGraphics = asynchGraphics1 = asynchGraphics2 = null;
		gobPic = selectImage = asynchImage1 = asynchImage2 = null;
		spline = null;
		scanLine = null;
	}
}
