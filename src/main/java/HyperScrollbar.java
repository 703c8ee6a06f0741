/*
 * Builds and drives a scrollbar gadget inside a HyperView. makeBitMaps loads a strip image, cuts
 * it into arrow and thumb images, and lays out a horizontal or vertical bar in the gadget's
 * picture and in a second select picture with a darker bevel. Clicks and wheel turns are split by
 * position into arrow zones and the thumb pane. Arrow zones go to the four arrow dispatch objects
 * and thumb moves to the thumb-pane one, each called with this bar. A click in the pane sets a
 * grab bit in the shared HyperView mouse, and while that bit stays set onClick moves the thumb to
 * each click point; updateThumbPane places the thumb from an outside offset and range.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.ImageObserver;
import java.net.URL;

/**
The HyperScrollbar Class is an implementation of a scrollbar gadget. It can be laid out horizontally or vertically.
*/
public class HyperScrollbar extends Gadget implements HyperConstants
{
    /**
     * Strip image of cells arrowWidth pixels wide, read by makeBitMaps at cell indexes 0 to 4 as
     * left arrow, right arrow, up arrow, down arrow and thumb.
     */
    static final String imageName = "sbar.gif";
	/**
	 * The layout uses the maximum as the thumb's travel in pixels, so the thumb pane is that value
	 * plus one thumb long.
	 */
	int minVal, maxVal;
    /**
     * Orientation flags: onClick and updateThumbPane treat anything without the vertical bit as
     * horizontal, the wheel handler tests each bit on its own, and rethinkDimensions matches the
     * whole value.
     */
    int scrollFlags;

	/**
	 * Same object as the static HyperView.mouse; onClick reads and sets its mouseFlags and
	 * leftGrabGadget to run a thumb drag.
	 */
	volatile 	HyperMouse	mouse;
    Image arrowImage, arrowLeftImage, arrowRightImage, arrowUpImage, arrowDownImage, thumbImage;

    /**
     * Bit in mouse.mouseFlags that marks a thumb drag owned by a scrollbar.
     */
    int     grabMask;
    Graphics    arrowLeftGraphics, arrowRightGraphics, arrowUpGraphics, arrowDownGraphics, thumbGraphics;

	/**
	 * Corner pairs of each zone in the gadget picture's own coordinates; a bar fills only the
	 * arrow pair of its own orientation.
	 */
	int		upperArrowX, upperArrowY, upperArrowX2, upperArrowY2;
	int		lowerArrowX, lowerArrowY, lowerArrowX2, lowerArrowY2;
	int		rightArrowX, rightArrowY, rightArrowX2, rightArrowY2;
	int		leftArrowX, leftArrowY, leftArrowX2, leftArrowY2;
	/**
	 * Bounds the thumb's corner is clamped to after every move.
	 */
	int		thumbX, thumbY, thumbMinY, thumbMaxY, thumbMinX, thumbMaxX;
	int		thumbX2, thumbY2;
	/**
	 * Must match the strip's cell size, because makeBitMaps cuts every cell, the thumb included,
	 * with arrowWidth and arrowHeight.
	 */
	int		arrowWidth = 15, arrowHeight = 15;
	int		thumbWidth = 15, thumbHeight = 15;
	/**
	 * Field initializers run in order, so this is 15 + 4 = 19 at construction and does not follow
	 * later changes to arrowHeight.
	 */
	int		ThumbYOffset = arrowHeight + 4;
	int		thumbPaneWidth, thumbPaneHeight;
	int		thumbPaneX, thumbPaneY,thumbPaneX2, thumbPaneY2;

    LeftArrowMethod  		leftArrowMethod;
    UpperArrowMethod  		upperArrowMethod;
    RightArrowMethod  		rightArrowMethod;
    LowerArrowMethod  		lowerArrowMethod;
    ThumbPaneMethod  		thumbPaneMethod;

    Image           bltImage;
    Graphics        bltGraphics;

    /**
     * lineColorA comes from view colour 4, and lineColorB and lineColorC are each one step darker,
     * giving the light and dark bevel edges.
     */
    Color        fGColor, bGColor, lineColorA, lineColorB, lineColorC, backColor;

	Dispatch 	method;

    volatile	int 		lattags;
    int     	Step;
    int     	font;
    GetString 	stringBox;
    volatile double 		thumbRatio;

/**
Constructor for the HyperScrollbar that has two different types of scrollbars.

@param tView - This is the view on which the scrollbar is to be placed.
@param destX - is the x position for the upper left corner of the scrollbar.
@param destY - is the y position for the upper left corner of the scrollbar.
@param tMinVal - is the minimum value of the scrollbar values.
@param tMaxVal - is the maximum scrollbar value; it sets the length of the thumb pane.
@param tFlags - Possible values are:
<DL>
	<DT>32<DD>This is for a horizontal scroller (with left and right arrows).
    <DT>64<DD>This is for a vertical scroller (with up and down arrows).
</DL>
*/
	HyperScrollbar(HyperView tView, int destX, int destY, int tMinVal, int tMaxVal, int tFlags)
	{
		super();
        moveNum = -1;
        mX = new int[32];
        mX2 = new int[32];
        mY = new int[32];
        mY2 = new int[32];
        fGColor = new Color(255, 255, 255);
        // bGColor is what the thumb's old spot is filled with before the thumb is redrawn
        // elsewhere.
        bGColor = Color.black;
		maxVal = tMaxVal;
		minVal = tMinVal;
		this.curView = tView;
		mouse = HyperView.mouse;
		// With no shared mouse the failure is shown on the status line and the integer division by
		// zero then throws ArithmeticException, so construction stops there.
		if (mouse == null)
		{
			curView.statusText("hyperScrollbar() null mouse reference");
			int die = 0;
			die = 1/die;
		}
        scrollFlags = tFlags;
        Step = 1;
        font = 3;
        thumbRatio = 0.0;
        // 32 is the same bit the horizontal click path sets with the literal 0x20, so the grab
        // test matches in both orientations.
        grabMask = 32;
		leftArrowMethod = new LeftArrowMethod();
        upperArrowMethod = new UpperArrowMethod();
        rightArrowMethod = new RightArrowMethod();
        lowerArrowMethod = new LowerArrowMethod();
        thumbPaneMethod = new ThumbPaneMethod();
        // makeBitMaps sets width and height, so it has to run before x2 and y2 are derived from
        // them below.
        makeBitMaps(tMinVal, tMaxVal, tFlags);
		x = destX;
		y = destY;
		x2 = x + width;
		y2 = y + height;
		gobName = "Scrollbar("+gobNumber+")";

		// The bar joins the view only once its size and position are final.
		curView.addGadget(this);

		gobFlags 	|= 0x4008284;
		gadFlags 	|= 0x4008001;
		gadFlags2   |= GAD_MOUSE_WHEEL_ENA;
	}


    public void fontSet(int val)
    {
        font = val;
    }


    public void fGPenSet(int val)
    {
        fGPen=val;
    }


    public void bGPenSet(int val)
    {
        bGPen=val;
    }


    /**
     * Recomputes the layout and redraws both pictures for a new travel length, reusing the arrow,
     * thumb and colour objects that makeBitMaps made, so makeBitMaps must have run first.
     */
    public void rethinkDimensions(int tMinVal, int tMaxVal)
    {
        // A switch matches only an exact constant, so any extra bits in scrollFlags fall to
        // default and leave the old layout in place.
        switch (scrollFlags)
		{
			// horizontal
			case SCROLLBAR_HORIZONTAL:
				// Example with tMaxVal 100: width 100 + 30 + 15 + 6 = 151, pane from x 19 to 134,
				// thumb travel 19 to 119, right arrow at x 136.
				width = tMaxVal + (arrowWidth << 1) + thumbWidth + 6;
				height = thumbWidth + 3;
				thumbPaneWidth = tMaxVal + thumbWidth;
				thumbPaneHeight = thumbHeight + 2;
				thumbPaneX = thumbX = 4 + arrowWidth;
				thumbY = 2;
				thumbPaneY = 2;
				thumbMinX = thumbX;
				thumbPaneX2 = thumbPaneX + tMaxVal + thumbWidth;
				thumbPaneY2 = thumbPaneY + thumbHeight;
				thumbMaxX = thumbPaneX2 - thumbWidth;
				leftArrowX = 2;
				leftArrowY = 2;
				leftArrowX2 = leftArrowX + arrowWidth;
				leftArrowY2 = leftArrowY + arrowHeight;
				rightArrowX = thumbPaneX2 + 2;
				rightArrowY = 2;
				rightArrowX2 = rightArrowX + arrowWidth;
				rightArrowY2 = rightArrowY + arrowHeight;
				// Fresh pictures replace the old ones, so anything drawn into the previous picture
				// is lost.
				gobPic = curView.createImage(width, height);
				graphics = gobPic.getGraphics();
				selectImage = curView.createImage(width, height);
				selectGraphics = selectImage.getGraphics();
				graphics.setColor(lineColorA);
				graphics.drawLine(leftArrowX2, 1, leftArrowX2, leftArrowY2 - 1);
				graphics.drawLine(thumbPaneX2, 1, thumbPaneX2, rightArrowX2 - 1);
				graphics.drawImage(arrowLeftImage, leftArrowX, leftArrowY, curView);
				graphics.drawImage(arrowRightImage, rightArrowX, rightArrowY, curView);
				graphics.drawImage(thumbImage, thumbX, thumbY, curView);
				graphics.setColor(lineColorA);
				graphics.drawLine(0, height-1, 0, 0);
				graphics.drawLine(1, 0, width-1, 0);
				graphics.setColor(lineColorB);
				graphics.drawLine(width-1, 1, width-1, height - 1);
				graphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setColor(lineColorB);
				selectGraphics.drawLine(0, height-1, 0, 0);
				selectGraphics.drawLine(1, 0, width-1, 0);
				selectGraphics.setColor(lineColorC);
				selectGraphics.drawLine(width-1, 1, width-1, height - 1);
				selectGraphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setFont(FontBase.f1);
				selectGraphics.setColor(curView.color[1]);
			break;

			// vertical
			case SCROLLBAR_VERTICAL:
				width = thumbWidth + 3;
				height = tMaxVal + (arrowHeight << 1) + thumbHeight + 8;
				thumbPaneWidth = arrowWidth + 2;
				thumbPaneHeight = tMaxVal + thumbHeight;
				upperArrowX = 2;
				upperArrowY = 2;
				upperArrowX2 = upperArrowX + arrowWidth;
				upperArrowY2 = upperArrowY + arrowHeight;
				thumbPaneY = thumbY = ThumbYOffset;
				thumbMinY = thumbY;
				thumbPaneX2 = thumbPaneX + thumbWidth + 1;
				thumbPaneY2 = thumbPaneY + tMaxVal + thumbHeight;
				thumbMaxY = thumbPaneY2 - thumbHeight + 1;
				thumbX = 2;
				thumbPaneX = 2;
				gobPic = curView.createImage(width, height);
				graphics = gobPic.getGraphics();
				selectImage = curView.createImage(width, height);
				selectGraphics = selectImage.getGraphics();
				graphics.setColor(lineColorA);
				graphics.drawLine(upperArrowX - 1, 
					upperArrowY + arrowHeight, 
						upperArrowX2 + 1, 
						upperArrowY + arrowHeight);
				graphics.setColor(lineColorA);
				graphics.drawLine(1, 
					thumbPaneY2+1, 
					1 + thumbWidth + 1,
					thumbPaneY2+1);
				lowerArrowX = 2;
				lowerArrowY = thumbPaneY2 + 3;
				lowerArrowX2 = upperArrowX + arrowWidth;
				lowerArrowY2 = upperArrowY2 + arrowHeight;
				graphics.drawImage(arrowUpImage, upperArrowX, upperArrowY, curView);
				graphics.drawImage(arrowDownImage, lowerArrowX, lowerArrowY, curView);
				graphics.drawImage(thumbImage, thumbX, thumbY, curView);
				graphics.setColor(lineColorA);
				graphics.drawLine(0, height-1, 0, 0);
				graphics.drawLine(1, 0, width-1, 0);
				graphics.setColor(lineColorB);
				graphics.drawLine(width-1, 1, width-1, height - 1);
				graphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setColor(lineColorB);
				selectGraphics.drawLine(0, height-1, 0, 0);
				selectGraphics.drawLine(1, 0, width-1, 0);
				selectGraphics.setColor(lineColorC);
				selectGraphics.drawLine(width-1, 1, width-1, height - 1);
				selectGraphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setFont(FontBase.f1);
				selectGraphics.setColor(curView.color[1]);
			break;


			default:
				System.out.println("DBScrollBar Flags Syntax ERROR! " + (scrollFlags & SCROLLBAR_PLACEMASK));
			break;
        }
    }



    /**
     * Loads the strip, cuts it into the five 15-pixel images, then lays out and draws the bar for
     * the masked orientation.
     */
    public void makeBitMaps(int tMinVal, int tMaxVal, int tFlags)
    {
		int j = 0, i = 0,c = 0;
        // A type field of 0 becomes vertical below, so a bar built with no orientation bits is
        // vertical.
        int tResult = tFlags & SCROLLBAR_TYPE_MASK;

        scrollFlags = tFlags;
        if (tResult == 0)
            scrollFlags = tFlags = tResult = SCROLLBAR_VERTICAL;

        // On the first call only, the bevel colours are picked and a 90 by 30 blank image stands
        // in until the strip loads.
        if (bltImage == null)
        {
            lineColorA = curView.color[4];
            lineColorB = lineColorA.darker();
            lineColorC = lineColorB.darker();
            bltImage = curView.createImage(90, 30);
            bltGraphics = bltImage.getGraphics();
		}

		// The strip comes from the jar when the view's flag says so, otherwise from the code base
		// URL; on an exception the trace is printed and bltImage keeps its earlier value.
		try
		{
			if ((curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
			{
				bltImage = curView.getImageFromJar(imageName);
			} else {
				URL newURL;
	
				newURL = new URL(curView.getCodeBase(), imageName);
				bltImage = curView.getAppletContext().getImage(newURL);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

        arrowLeftImage = curView.createImage(arrowWidth, arrowHeight);
        arrowRightImage = curView.createImage(arrowWidth, arrowHeight);
        arrowUpImage = curView.createImage(arrowWidth, arrowHeight);
        arrowDownImage = curView.createImage(arrowWidth, arrowHeight);
        thumbImage = curView.createImage(thumbWidth, thumbHeight);

        arrowLeftGraphics = arrowLeftImage.getGraphics();
        arrowRightGraphics = arrowRightImage.getGraphics();
        arrowUpGraphics = arrowUpImage.getGraphics();
        arrowDownGraphics = arrowDownImage.getGraphics();
        thumbGraphics = thumbImage.getGraphics();

		i = 0;
		curView.echoImage = bltImage;
		// wait until the strip image has loaded or failed to load
		while (!arrowLeftGraphics.drawImage(bltImage,
/* dx1,dy1,dx2,dy2 */			0,0,arrowWidth, arrowHeight,
/* sx1,sy1,sx2,sy2 */			i*arrowWidth,0,i*arrowWidth+arrowWidth, arrowHeight,curView)
				&& (curView.checkImage(bltImage, curView) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
				curView.delay(1000);
		if(curView.frame instanceof HyperFrame) curView.statusText("\n-><-");
		else curView.statusText("-><-");
		// Clears bit 0x01000000 of the view flags once loading of the strip has ended.
		curView.flags &= ~OBSERVER_ECHO;
		// Only the left-arrow copy waited for loading; cells 1 to 4 are copied without a check,
		// relying on the strip having finished above.
		i++;
		arrowRightGraphics.drawImage(bltImage,
/* dx1,dy1,dx2,dy2 */			0,0,arrowWidth, arrowHeight,
/* sx1,sy1,sx2,sy2 */			i*arrowWidth,0,i*arrowWidth+arrowWidth, arrowHeight,curView);
		i++;
		arrowUpGraphics.drawImage(bltImage,
/* dx1,dy1,dx2,dy2 */			0,0,arrowWidth, arrowHeight,
/* sx1,sy1,sx2,sy2 */			i*arrowWidth,0,i*arrowWidth+arrowWidth, arrowHeight,curView);
		i++;
		arrowDownGraphics.drawImage(bltImage,
/* dx1,dy1,dx2,dy2 */			0,0,arrowWidth, arrowHeight,
/* sx1,sy1,sx2,sy2 */			i*arrowWidth,0,i*arrowWidth+arrowWidth, arrowHeight,curView);
		i++;
		// The thumb is cut with the arrow size, which matches thumbWidth and thumbHeight while
		// both stay 15.
		thumbGraphics.drawImage(bltImage,
/* dx1,dy1,dx2,dy2 */			0,0,arrowWidth, arrowHeight,
/* sx1,sy1,sx2,sy2 */			i*arrowWidth,0,i*arrowWidth+arrowWidth, arrowHeight,curView);
        // The layout is chosen from tResult, the masked flags, with 0 made 64 (vertical) above. Only 32 or 64 in
        // bits 0xe0 lays out the bar; any other value reaches default and leaves width and height
        // unchanged.
        switch (tResult)
		{
			// horizontal
			case SCROLLBAR_HORIZONTAL:
				width = tMaxVal + (arrowWidth << 1) + thumbWidth + 6;
				height = thumbWidth + 3;
				thumbPaneWidth = tMaxVal + thumbWidth;
				thumbPaneHeight = thumbHeight + 2;
				thumbPaneX = thumbX = 4 + arrowWidth;
				thumbY = 2;
				thumbPaneY = 2;
				thumbMinX = thumbX;
				thumbPaneX2 = thumbPaneX + tMaxVal + thumbWidth;
				thumbPaneY2 = thumbPaneY + thumbHeight;
				thumbMaxX = thumbPaneX2 - thumbWidth;
				leftArrowX = 2;
				leftArrowY = 2;
				leftArrowX2 = leftArrowX + arrowWidth;
				leftArrowY2 = leftArrowY + arrowHeight;
				rightArrowX = thumbPaneX2 + 2;
				rightArrowY = 2;
				rightArrowX2 = rightArrowX + arrowWidth;
				rightArrowY2 = rightArrowY + arrowHeight;
				gobPic = curView.createImage(width, height);
				graphics = gobPic.getGraphics();
				selectImage = curView.createImage(width, height);
				selectGraphics = selectImage.getGraphics();
				graphics.setColor(lineColorA);
				graphics.drawLine(leftArrowX2, 1, leftArrowX2, leftArrowY2 - 1);
				graphics.drawLine(thumbPaneX2, 1, thumbPaneX2, rightArrowX2 - 1);
				graphics.drawImage(arrowLeftImage, leftArrowX, leftArrowY, curView);
				graphics.drawImage(arrowRightImage, rightArrowX, rightArrowY, curView);
				graphics.drawImage(thumbImage, thumbX, thumbY, curView);
				graphics.setColor(lineColorA);
				graphics.drawLine(0, height-1, 0, 0);
				graphics.drawLine(1, 0, width-1, 0);
				graphics.setColor(lineColorB);
				graphics.drawLine(width-1, 1, width-1, height - 1);
				graphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setColor(lineColorB);
				selectGraphics.drawLine(0, height-1, 0, 0);
				selectGraphics.drawLine(1, 0, width-1, 0);
				selectGraphics.setColor(lineColorC);
				selectGraphics.drawLine(width-1, 1, width-1, height - 1);
				selectGraphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setFont(FontBase.f1);
				selectGraphics.setColor(curView.color[1]);
			break;

			// vertical
			case SCROLLBAR_VERTICAL:
				// Example with tMaxVal 100: width 18, height 100 + 30 + 15 + 8 = 153, pane from y
				// 19 to 134, thumb travel 19 to 120, down arrow from y 137 to 151.
				width = thumbWidth + 3;
				height = tMaxVal + (arrowHeight << 1) + thumbHeight + 8;
				thumbPaneWidth = arrowWidth + 2;
				thumbPaneHeight = tMaxVal + thumbHeight;
				upperArrowX = 2;
				upperArrowY = 2;
				upperArrowX2 = upperArrowX + arrowWidth;
				upperArrowY2 = upperArrowY + arrowHeight;
				thumbPaneY = thumbY = ThumbYOffset;
				thumbMinY = thumbY;
				thumbPaneX2 = thumbPaneX + thumbWidth + 1;
				thumbPaneY2 = thumbPaneY + tMaxVal + thumbHeight;
				thumbMaxY = thumbPaneY2 - thumbHeight + 1;
				thumbX = 2;
				thumbPaneX = 2;
				gobPic = curView.createImage(width, height);
				graphics = gobPic.getGraphics();
				selectImage = curView.createImage(width, height);
				selectGraphics = selectImage.getGraphics();
				graphics.setColor(lineColorA);
				graphics.drawLine(upperArrowX - 1, 
					upperArrowY + arrowHeight, 
						upperArrowX2 + 1, 
						upperArrowY + arrowHeight);
				graphics.setColor(lineColorA);
				graphics.drawLine(1, 
					thumbPaneY2+1, 
					1 + thumbWidth + 1,
					thumbPaneY2+1);
				lowerArrowX = 2;
				lowerArrowY = thumbPaneY2 + 3;
				lowerArrowX2 = upperArrowX + arrowWidth;
				lowerArrowY2 = upperArrowY2 + arrowHeight;
				graphics.drawImage(arrowUpImage, upperArrowX, upperArrowY, curView);
				graphics.drawImage(arrowDownImage, lowerArrowX, lowerArrowY, curView);
				graphics.drawImage(thumbImage, thumbX, thumbY, curView);
				graphics.setColor(lineColorA);
				graphics.drawLine(0, height-1, 0, 0);
				graphics.drawLine(1, 0, width-1, 0);
				graphics.setColor(lineColorB);
				graphics.drawLine(width-1, 1, width-1, height - 1);
				graphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setColor(lineColorB);
				selectGraphics.drawLine(0, height-1, 0, 0);
				selectGraphics.drawLine(1, 0, width-1, 0);
				selectGraphics.setColor(lineColorC);
				selectGraphics.drawLine(width-1, 1, width-1, height - 1);
				selectGraphics.drawLine(width-1, height-1, 0, height - 1);
				selectGraphics.setFont(FontBase.f1);
				selectGraphics.setColor(curView.color[1]);
			break;


			default:
				System.out.println("DBScrollBar Flags Syntax ERROR! " + (tFlags & SCROLLBAR_PLACEMASK));
			break;
        }
    }


	/**
	 * Raised bevel: light on the left and top edges, darker on the right and bottom.
	 */
	@Override
	public void drawOutline()
	{
        graphics.setColor(lineColorA);
        graphics.drawLine(0, height-1, 0, 0);
        graphics.drawLine(1, 0, width-1, 0);
        graphics.setColor(lineColorB);
        graphics.drawLine(width-1, 1, width-1, height - 1);
        graphics.drawLine(width-1, height-1, 0, height - 1);
    }


	/**
	 * Redraws the main picture's border with the darker pair, the same bevel the select picture
	 * carries.
	 */
	@Override
	public void drawOutline2()
	{
        graphics.setColor(lineColorB);
        graphics.drawLine(0, height-1, 0, 0);
        graphics.drawLine(1, 0, width-1, 0);
        graphics.setColor(lineColorC);
        graphics.drawLine(width-1, 1, width-1, height - 1);
        graphics.drawLine(width-1, height-1, 0, height - 1);
    }



	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
    {
        int count = e.getWheelRotation();
        
        // A negative rotation steps up or left; zero or positive steps down or right. Both tests
        // can fire when both bits are set.
        if ((scrollFlags & SCROLLBAR_VERTICAL) != 0)
        	if (count < 0) 
        		upperArrowMethod.function(this);
        	else 
        		lowerArrowMethod.function(this);
        if ((scrollFlags & SCROLLBAR_HORIZONTAL) != 0)
        	if (count < 0) 
        		leftArrowMethod.function(this);
        	else 
        		rightArrowMethod.function(this);
   }


    /**
     * Returns -1 whatever bar is passed.
     */
    public static int translate(HyperScrollbar tScrollbar)
    {
        return -1;
    }


	/**
	 * Vertical bars use clickY and horizontal bars clickX; with GOB_ONGOB set the click is first
	 * made relative to destGob by subtracting its position.
	 */
	@Override
	public void onClick()
    {
		if ((scrollFlags & SCROLLBAR_VERTICAL) == SCROLLBAR_VERTICAL)
		{
            // A drag is in progress: the thumb is centred on the click and clamped, and the owner
            // is told through thumbPaneMethod.
            if ((mouse.mouseFlags & grabMask) != 0)
			{
                graphics.setColor(bGColor);
                graphics.fillRect(thumbX, thumbY, thumbWidth, thumbHeight);
                if ((gobFlags&GOB_ONGOB) == 0)
                  	thumbY = clickY - (thumbHeight >> 1);
                else thumbY = clickY - destGob.y - (thumbHeight >> 1);
				// Example with a 100-pixel vertical bar: clickY 60 gives thumbY 60 - 7 = 53, kept;
				// clickY 130 gives 123, clamped to 120.
				if (thumbY < thumbMinY)
					thumbY = thumbMinY;
                else if (thumbY > thumbMaxY)
					thumbY = thumbMaxY;
                graphics.drawImage(thumbImage, thumbX, thumbY, curView);
                if (thumbPaneMethod != null) thumbPaneMethod.function(this);
            }
			else
			{
                // A click above the pane's top steps up one arrow.
                if ((((gobFlags&GOB_ONGOB) == 0) ? clickY : (clickY - destGob.y)) < thumbPaneY)
				{
                     if (upperArrowMethod != null) upperArrowMethod.function(this);
                }
				else
				{
					if (((gobFlags&GOB_ONGOB) == 0) ? 
						clickY < thumbPaneY2 : clickY - destGob.y < thumbPaneY2)
					{
						// A click inside the pane starts a drag by marking the mouse grab and
						// naming this bar as the grabbing gadget, then jumps the thumb to the
						// click.
						mouse.mouseFlags |= grabMask;
						mouse.leftGrabGadget	= this;

						graphics.setColor(bGColor);
						graphics.fillRect(thumbX, thumbY, thumbWidth, thumbHeight);
						thumbY = ((gobFlags&GOB_ONGOB) == 0) ? clickY - (thumbHeight >> 1) : 
							clickY - destGob.y - (thumbHeight >> 1);
						if (thumbY < thumbMinY)
							thumbY = thumbMinY;
						else if (thumbY > thumbMaxY)
							thumbY = thumbMaxY;
						graphics.drawImage(thumbImage, thumbX, thumbY, curView);
						if (thumbPaneMethod != null) thumbPaneMethod.function(this);
					}
					else
					{
						// Past the pane's end the click falls in the lower arrow zone.
						curView.statusText("cc clickY-y" + (clickY - y) + " thumY" + thumbPaneY); 
						if (lowerArrowMethod != null) 
							lowerArrowMethod.function(this);
					}
				}
			}
		}
		else
		{
            // Horizontal mirror of the vertical path, using x coordinates and the left and right
            // arrow methods.
            if ((mouse.mouseFlags & grabMask) != 0)
			{
                graphics.setColor(bGColor);
                graphics.fillRect(thumbX, thumbY, thumbWidth, thumbHeight);
                if ((gobFlags&GOB_ONGOB) == 0)
                  	thumbX = clickX - (thumbWidth >> 1);
                else thumbX = clickX - destGob.x - (thumbWidth >> 1);
				if (thumbX < thumbMinX)
					thumbX = thumbMinX;
                else if (thumbX > thumbMaxX)
					thumbX = thumbMaxX;
                graphics.drawImage(thumbImage, thumbX, thumbY, curView);
                if (thumbPaneMethod != null) thumbPaneMethod.function(this);
            }
			else
			{
                if ((((gobFlags&GOB_ONGOB) == 0) ? clickX : (clickX - destGob.x)) < thumbPaneX)
				{
                     if (leftArrowMethod != null) leftArrowMethod.function(this);
                }
				else
				{
					if ((((gobFlags&GOB_ONGOB) == 0) ? 
						clickX : clickX - destGob.x) < thumbPaneX2)
					{
						mouse.leftGrabGadget	= this;
	                	mouse.mouseFlags |= 0x20;
						graphics.setColor(bGColor);
						graphics.fillRect(thumbX, thumbY, thumbWidth, thumbHeight);
						if ((gobFlags&GOB_ONGOB) == 0)
							thumbX 	= clickX	   - (thumbWidth >> 1);
						else thumbX = clickX - (thumbWidth >> 1) - destGob.x;
						if (thumbX < thumbMinX)
							thumbX = thumbMinX;
						else if (thumbX > thumbMaxX)
							thumbX = thumbMaxX;
						// Here thumbPaneMethod runs before the thumb is drawn at its new place by
						// the drawImage after this if.
						if (thumbPaneMethod != null) thumbPaneMethod.function(this);
					}
					else
					{
						if (rightArrowMethod != null) rightArrowMethod.function(this);
					}
				}
				// Runs after every non-drag horizontal click, so the thumb is redrawn even after
				// an arrow method.
				graphics.drawImage(thumbImage, thumbX, thumbY, curView);
			}
		}
    }


/**
Update the position of the scroll bar's thumb pane using tOffset and tMaxSize.

<P><BLOCKQUOTE><pre>
<code>
	newScrollBar.updateThumbPane(2, maxSize + 512);
</code>
</pre></BLOCKQUOTE>

@param tOffset - specifies where, on the scale of 0 to tMaxSize, we want to position the thumb pane.
@param tMaxSize - specifies the maximum value for the valid range of offsets.
*/
    public void updateThumbPane(int tOffset, int tMaxSize)
    {

        // The old thumb spot is filled with bGColor first, so the area under the thumb takes that
        // colour after a move.
        graphics.setColor(bGColor);
        graphics.fillRect(thumbX, thumbY, thumbWidth, thumbHeight);
        // The offset is scaled onto thumbMinY..thumbMaxY (or thumbMinX..thumbMaxX for a
        // horizontal bar). With tMaxSize 0 the double division gives Infinity, which casts to
        // Integer.MAX_VALUE and is clamped to the maximum. For 0/0 it gives NaN, which casts to 0
        // and is clamped to the minimum.
        if ((scrollFlags & SCROLLBAR_VERTICAL) == SCROLLBAR_VERTICAL)
        {
        // Example: thumbMinY 19, thumbMaxY 120, offset 50 of 100 gives 19 + 50.5, cast to 69;
        // horizontally with 19 to 119, offset 50 of 200 gives 44.
        thumbY = (int) (thumbMinY + (double) tOffset * (thumbMaxY - thumbMinY) / (double) tMaxSize);
        if (thumbY < thumbMinY)
            thumbY = thumbMinY;
        else if (thumbY > thumbMaxY)
			thumbY = thumbMaxY;
        }
        else
        {
        thumbX = (int) (thumbMinX + (double) tOffset * (thumbMaxX - thumbMinX) / (double) tMaxSize);
        if (thumbX < thumbMinX)
            thumbX = thumbMinX;
        else if (thumbX > thumbMaxX)
			thumbX = thumbMaxX;
        }
        graphics.drawImage(thumbImage, thumbX, thumbY, curView);
    }



	// Drains the keyboard buffer; stops early on Enter or Return.
	@Override
	public void inKey()
	{
		KeyEvent tmpKey = null;
		HyperKeyboard keyboard = HyperView.keyboard;
        
        int index = 0;
        char tmpChar = '\0'; 

		// keyMsg is a 512-slot ring: mainBufferIndex is the read position and chases
		// intBufferIndex, wrapping to 0.
		while (keyboard.mainBufferIndex != keyboard.intBufferIndex)
		{
			index = keyboard.mainBufferIndex;
			// Entries without flag bit 1 are passed over without reading their event.
			if ((keyboard.keyMsg[index].flags & 1) != 0)
			{
				tmpKey = keyboard.keyMsg[index].keyEvent;

				switch (tmpChar = tmpKey.getKeyChar())	
				{
					
					// The key char is matched against VK codes, so backspace, delete and escape
					// characters are dropped without output.
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_DELETE:
					case KeyEvent.VK_ESCAPE:
					break;
					

					// Returning here leaves mainBufferIndex on the Enter entry, so the next call
					// meets the same entry first.
					case KeyEvent.VK_ENTER:
					case '\r':
						return;
					
					default:
						System.out.println("Val " + tmpKey.getKeyCode() + " mainIndex " + keyboard.mainBufferIndex);
					break;
				}
			}

			keyboard.mainBufferIndex++;
			if (keyboard.mainBufferIndex >= 512)
				keyboard.mainBufferIndex = 0;
		}
	}



	@Override
	public void onRelease()
    {
		// Only prints a trace line.
		System.out.println("SBAR: doRelease()");
    }

}
