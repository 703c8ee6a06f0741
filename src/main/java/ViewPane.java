/*
 * Builds a framed rectangular gadget with an inset menu area, backed by three off-screen images of
 * the same size. The first image is the drawing target (`gobPic` and `graphics`). The second holds
 * a plain copy of the frame. The third shows the frame with `selectString` centred in it. The
 * constructor fixes position, size and colours before calling `makeBitMap`, which lays out the
 * geometry, creates the images and calls `erase` to paint them; `reSize` repeats that work for a
 * new size.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.PrintStream;

public class ViewPane extends Gadget
{
	String titleString = "ViewPane #";
	String selectString = "Clicked";
	int viewPaneNumber = -1;
	int mpX = 5, mpY = 5, mpX2 = 0, mpY2 = 0,
		mpWidth = 0, mpHeight = 0;
	Color frameColor1 = null, frameColor2 = null,
		frameColor3 = null, menuPaneColor = null, textColor = null;
	int fontHeight = 12;
	Font f1 = null;
	HyperKeyboard keyboard = null;

	/**
	 * Sets up only the attachment and move arrays; no view, colours or images are assigned, so the
	 * drawing methods need a view and a `makeBitMap` call first.
	 */
	ViewPane()
	{
		super();
		totalAttached = 0;
		maxAttached = 64;
		attachedIndex = 0;
		curAttached = 0;
		attachedGob = new Gob[maxAttached];
		moveNum = -1;
		mX = new int[32];
		mX2 = new int[32];
		mY = new int[32];
		mY2 = new int[32];
	}

	ViewPane(HyperView tView, int tx, int ty, int tWidth, int tHeight)
	{
		// Passing nulls makes every frame and menu colour fall back to the view's palette entries.
		this(tView, tx, ty, tWidth, tHeight, null, null,
				 null, null);
	}

	ViewPane(HyperView tView, int tx, int ty, int tWidth, int tHeight,
					 	 Color fc1, Color fc2, Color fc3, Color mpc)
	{
		super();
		totalAttached = 0;
		maxAttached = 64;
		attachedIndex = 0;
		curAttached = 0;
		moveNum = -1;
		mX = new int[32];
		mX2 = new int[32];
		mY = new int[32];
		mY2 = new int[32];
		// Allocates the attachment table only if the superclass constructor did not already
		// provide one.
		if (attachedGob == null) attachedGob = new Gob[maxAttached];
		curView = tView;
		x = tx;
		y = ty;
		fGPen = curView.fGPen;
		bGPen = curView.bGPen;
		width = tWidth;
		height = tHeight;
		// On overflow the constructor stops here, so the pane gets no colours, no images and is
		// never added to the view.
		if (curView.totalGobs >= MAX_GOBS)
		{
			curView.guru("ViewPane() Goblist overflow");
			return;
		}

		if (fc1 == null)
			frameColor1 = curView.color[1];
		else
			frameColor1 = fc1;

		if (fc2 == null)
			frameColor2 = curView.color[9];
		else
			frameColor2 = fc2;

		if (fc3 == null)
			frameColor3 = curView.color[8];
		else
			frameColor3 = fc3;

		if (mpc == null)
			menuPaneColor = curView.color[1];
		else
			menuPaneColor = mpc;

		textColor = curView.color[0];
		addDispatch(new Dispatch(curView));
		// The dispatch object is attached but left disabled.
		gadFlags &= ~GAD_DISPATCH_ENA;
		gadNumber = curView.totalGads;
		method.setID(gadNumber);
		gobName = "ViewPane(" + curView.totalGobs + ")";
		curView.flags |= GOB_ENA;
		gobFlags |= GOB_IS_GADGET;
		gadFlags |= 0x10000001;
		f1 = FontBase.f2;
		fontHeight = FontBase.fontHeight[2];
		// Must run after the colours above are set, because the frame and menu fills read them.
		makeBitMap();
		curView.addGadget(this, 0);
	}

	public synchronized void makeBitMap()
	{
		// Image creation runs under the view's blitter lock, and waiting threads are woken when
		// the new images are ready.
		synchronized (curView.blitterLock) {
			x2 = width + x;
			y2 = height + y;
			// Insets the menu pane by `mpX`/`mpY` on every side: width 100 with `mpX` 5 gives
			// `mpX2` 95 and `mpWidth` 90.
			mpX2 = width - mpX;
			mpY2 = height - mpY;
			mpWidth = mpX2 - mpX;
			mpHeight = mpY2 - mpY;
			selectImage = curView.createImage(width, height);
			selectGraphics = selectImage.getGraphics();
			asynchImage1 = curView.createImage(width, height);
			asynchGraphics1 = asynchImage1.getGraphics();
			asynchGraphics1.setFont(FontBase.hyperConFont12);
			gobPic = asynchImage1;
			graphics = asynchGraphics1;
			asynchImage2 = curView.createImage(width, height);
			asynchGraphics2 = asynchImage2.getGraphics();
			selectGraphics.setFont(FontBase.hyperConFont12);
			// Runs only after `graphics` and `selectGraphics` are both assigned, since `erase`
			// paints through both.
			erase();
			asynchGraphics2.setFont(FontBase.hyperConFont12);
			asynchGraphics2.setColor(frameColor1);
			asynchGraphics2.drawLine(0,(height - 1),0,0);
			asynchGraphics2.drawLine(1,0,(width - 1),0);
			asynchGraphics2.setColor(frameColor3);
			asynchGraphics2.drawLine((width - 1),1,(width - 1),(height - 1));
			asynchGraphics2.drawLine((width - 1),(height - 1),1,(height - 1));
			asynchGraphics2.setColor(frameColor2);
			asynchGraphics2.fillRect(1, 1, width - 2, height - 2);
			asynchGraphics2.setColor(menuPaneColor);
			asynchGraphics2.fillRect(mpX, mpY, mpWidth, mpHeight);
			curView.blitterLock.notifyAll();
		}
	}

	/**
	 * Only the drawing image's font changes; the new `fontHeight` also alters row spacing in
	 * `drawStrings` and the vertical text position in `erase`.
	 */
	public synchronized void setFont(int n)
	{
		f1 = FontBase.fonts[n];
		fontHeight = FontBase.fontHeight[n];
		graphics.setFont(f1);
	}

	public void reSize(int tWidth, int tHeight)
	{
		width = tWidth;
		height = tHeight;
		makeBitMap();
	}

	public void drawString(String str, int tx, int ty)
	{
		graphics.drawString(str, tx, ty);
	}

	public void drawString(String str, int tPen, int tx, int ty)
	{
		graphics.setColor(curView.color[tPen]);
		graphics.drawString(str, tx, ty);
	}

	public void drawStrings(String[] str, int tX, int tY)
	{
		int i = 0,
				len = str.length;

		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
		graphics.setColor(textColor);

		for (; i < len; ++i)
		{
			graphics.drawString(str[i], mpX + 2, 20 + (i * fontHeight));
		}
	}

	public void eraseMenuPane()
	{
		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
	}

	public void erase()
	{
		// Vertically centres the label baseline: height 40 with `fontHeight` 12 gives y=26.
		int tx = 0, ty = (fontHeight + height) >> 1;

		graphics.setColor(frameColor1);
		graphics.drawLine(0,(height - 1),0,0);
		graphics.drawLine(1,0,(width - 1),0);
		graphics.setColor(frameColor3);
		graphics.drawLine((width - 1),1,(width - 1),(height - 1));
		graphics.drawLine((width - 1),(height - 1),1,(height - 1));
		graphics.setColor(frameColor2);
		graphics.fillRect(1, 1, width - 2, height - 2);
		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

		selectGraphics.setColor(frameColor1);
		selectGraphics.drawLine(0,(height - 1),0,0);
		selectGraphics.drawLine(1,0,(width - 1),0);
		selectGraphics.setColor(frameColor3);
		selectGraphics.drawLine((width - 1),1,(width - 1),(height - 1));
		selectGraphics.drawLine((width - 1),(height - 1),1,(height - 1));
		FontMetrics fm1 = null;
		try
		{
			fm1 = graphics.getFontMetrics(f1);
		}
		catch (Exception zip)
		{
			if (graphics == null)
				HyperView.hyperViewOut("viewPane null graphics!");

			if (f1 == null)
				HyperView.hyperViewOut("null font in ViewPane()");

			zip.printStackTrace(new PrintStream(HyperView.fp));
		}

		// Horizontally centres the label: width 100 and a string 40 pixels wide give tx=30.
		tx = (width >> 1) - (fm1.stringWidth(selectString) >> 1);
		selectGraphics.setColor(frameColor2);
		selectGraphics.fillRect(1, 1, width - 2, height - 2);
		selectGraphics.setColor(curView.color[1]);
		// Draws a shadow first, then the label again in pen 0, one pixel left and two pixels up.
		selectGraphics.drawString(selectString, tx, ty);
		selectGraphics.setColor(curView.color[0]);
		selectGraphics.drawString(selectString, tx - 1, ty - 2);
	}

	public void setTitle(String str)
	{
		titleString = str;
	}

	/**
	 * Reports the menu pane's size, not the whole gadget's.
	 */
	Dimension getSize()
	{
		return(new Dimension(mpWidth, mpHeight));
	}

	// releases the colors and font held by this pane
	@Override
	public void cleanUp()
	{
		super.cleanUp();
		frameColor1 = null;
		frameColor2 = null;
		frameColor3 = null;
		menuPaneColor = null;
		textColor = null;
		f1 = null;
	}
}
