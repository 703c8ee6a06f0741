/*
 * Draws a framed rectangular panel with an inset content pane into the gadget's own off-screen
 * image and registers it with the view. The constructors set default palettes, geometry and a
 * 64-entry attach table, then call makeBitMap, which computes the pane rectangle from a 5-pixel
 * inset and paints background, frame and pane. update and erase later repaint the pane, or the
 * frame and pane, in the current colors. setPaneColor switches the pane color and repaints, and
 * drawString and drawStrings write text into the same image. makeBitMap must run before any
 * drawing, since it creates graphics.
 */
import java.awt.Color;
import java.awt.Font;

public class BasicPane extends Gadget
{
    int     frameWidth;
    Color   frameColor;
    Color   textPaneColor;
    Color   textColor;

    int fontHeight,
        charHeight,
        textPaneWidth,
        textPaneHeight;

    /**
     * Frame colors: 1 for the left and top edges, 3 for the right and bottom edges, 2 for the fill
     * just inside the one-pixel border.
     */
    Color   frameColor1,
            frameColor2,
            frameColor3;

    /**
     * Fill color of the inner pane; volatile, so a change made on one thread is seen by the next
     * repaint on another.
     */
    volatile Color menuPaneColor;

    /**
     * Each trio is a base color (1) with a brighter (0) and a darker (2) variant derived in the
     * constructors.
     */
    Color   itemColor1,
            itemColor0,
            itemColor2,
            deviceColor1,
            deviceColor0,
            deviceColor2,
            selectedColor1,
            selectedColor0,
            selectedColor2;

    /**
     * Pane rectangle in image coordinates: mpX and mpY are the inset, mpX2 and mpY2 the far
     * corner, mpWidth and mpHeight the size, all set by makeBitMap.
     */
    int     mpX, mpY, mpX2, mpY2, mpWidth, mpHeight;

    BasicPane()
    {
    }

    /**
     * Places the pane at 0,0 with default frame colors and a black pane.
     */
    BasicPane(HyperView tView, 
               int tWidth, int tHeight)
    {
        this(tView, 
              tWidth, tHeight,
              null, null, null, Color.black);
    }

    /**
     * Unlike the color-taking constructor, this one takes the font height from
     * FontBase.fontHeight[2] and uses view palette entries 1, 9, 8 and 1 for the frame and pane.
     */
    BasicPane(HyperView tView, 
               int tX, int tY,
               int tWidth, int tHeight)
    {
        moveNum = -1;
        mX = new int[32];
        mX2 = new int[32];
        mY = new int[32];
        mY2 = new int[32];

        totalAttached = 0;
        maxAttached = 64;
        attachedIndex = 0;
        curAttached = 0;
        attachedGob = new Gob[maxAttached];

        mpX = mpY = 5;
        frameWidth = 5;
        frameColor = null;
        textPaneColor = Color.white;
        textColor = Color.black;

        itemColor1 = new Color(150,150,190);
        itemColor0 = itemColor1.brighter();
        itemColor2 = itemColor1.darker();

        deviceColor1 = new Color(195,195,120);
        deviceColor0 = deviceColor1.brighter();
        deviceColor2 = deviceColor1.darker();

        selectedColor1 = new Color(225,145,245);
        selectedColor0 = selectedColor1.brighter();
        selectedColor2 = selectedColor1.darker();

        fontHeight     = 12;  // preset default
        curView = tView;
        fontHeight = FontBase.fontHeight[2];
        x = tX;
        y = tY;
        // x2 and y2 computed here from the earlier width and height are recomputed by makeBitMap
        // once width and height are assigned.
        x2 = x + width;
        y2 = y + height;
        width = tWidth;
        height = tHeight;
        gobName = "Gadget.BasicPane()";
        frameColor1 = curView.color[1];
        frameColor2 = curView.color[9];
        frameColor3 = curView.color[8];
        menuPaneColor = curView.color[1];
        // makeBitMap creates graphics, so it must precede the fill below.
        makeBitMap(FontBase.hyperConFont10);
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
        gobFlags |= 0x84;
        gadFlags |= 1;
        curView.addGadget(this, 0);
    }


    BasicPane(HyperView tView, 
               int tWidth, int tHeight,
               Color fc1, Color fc2, Color fc3, Color mpc)
    {
        this(tView, 0, 0, tWidth, tHeight, fc1, fc2, fc3, mpc);
    }

    /**
     * Null frame or pane colors fall back to view palette entries 1, 9, 8 and 1; the font height
     * stays at 12.
     */
    BasicPane(HyperView tView, 
               int tX, int tY,
               int tWidth, int tHeight,
               Color fc1, Color fc2, Color fc3, Color mpc)
    {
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

        mpX = mpY = 5;
        frameWidth = 5;
        frameColor = null;
        textPaneColor = Color.white;
        textColor = Color.black;

        itemColor1 = new Color(150,150,190);
        itemColor0 = itemColor1.brighter();
        itemColor2 = itemColor1.darker();
        deviceColor1 = new Color(195,195,120);
        deviceColor0 = deviceColor1.brighter();
        deviceColor2 = deviceColor1.darker();
        selectedColor1 = new Color(225,145,245);
        selectedColor0 = selectedColor1.brighter();
        selectedColor2 = selectedColor1.darker();
        fontHeight     = 12;  // preset default
        curView = tView;
        x = tX;
        y = tY;
        width = tWidth;
        height = tHeight;
        x2 = x + width;
        y2 = y + height;
        gobName = "BasicPane()";
        if (fc1 == null) frameColor1 = curView.color[1]; else frameColor1 = fc1;
        if (fc2 == null) frameColor2 = curView.color[9]; else frameColor2 = fc2;
        if (fc3 == null) frameColor3 = curView.color[8]; else frameColor3 = fc3;
        if (mpc == null) menuPaneColor = curView.color[1]; else menuPaneColor = mpc;
        makeBitMap(FontBase.hyperConFont10);
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
        curView.addGadget(this, 0);
        gobFlags |= 0x84;
        gadFlags |= 1;
    }

    /**
     * Repaints only the inner pane, erasing text drawn there without touching the frame.
     */
    public void update()
    {
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
    }

    /**
     * Needs width, height, mpX and mpY set. Pane size is width minus twice the inset: width 200
     * with mpX 5 gives mpX2 195 and mpWidth 190. Each call replaces gobPic and graphics with a new
     * image.
     */
    public void makeBitMap(Font tFont)
    {
        conFont = tFont;
        x2 = width + x;
        y2 = height + y;

        mpX2 = width - mpX;
        mpY2 = height - mpY;
        mpWidth = mpX2 - mpX;
        mpHeight = mpY2 - mpY;

        fGPen = fGPen;
        bGPen = bGPen;
        x2 = width + x;
        y2 = height + y;
        gobPic = curView.createImage(width, height);
        graphics = gobPic.getGraphics();
        graphics.setFont(conFont);
        graphics.setColor(Color.black);
        graphics.fillRect(0, 0, width, height);
        // Edge shades are derived from the view's palette entries bGPen and fGPen, which must be
        // valid indices.
        tc1 = curView.color[bGPen].darker();
        tc2 = tc1.darker();
        tc3 = curView.color[bGPen].brighter();
        tc4 = curView.color[fGPen].darker();
        graphics.setColor(curView.color[bGPen]);
        graphics.fillRect(0, 0, width, height);
        // A bevel is drawn first, then the frame lines are drawn over the same edge pixels, so the
        // final edges show frameColor1 and frameColor3.
        graphics.setColor(tc3);
        graphics.drawLine(0, 0, width - 1, 0);
        graphics.drawLine(0, 0, 0, height - 1);
        graphics.setColor(tc1);
        graphics.drawLine(0, height - 1, width - 1, height - 1);
        graphics.drawLine(width - 1, height - 1, width - 1, 0);
        graphics.setColor(frameColor1);
        graphics.drawLine(0, height - 1, 0, 0);
        graphics.drawLine(1, 0, width - 1, 0);
        graphics.setColor(frameColor3);
        graphics.drawLine(width - 1, 0, width - 1, height - 1);
        graphics.drawLine(width - 1, height - 1, 0, height - 1);
        // Frame fill inside the one-pixel border, then the pane on top; these are the same steps
        // erase uses.
        graphics.setColor(frameColor2);
        graphics.fillRect(1, 1, width - 2, height - 2);
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
    }

    /**
     * Redraws the frame and pane in the current colors, clearing everything drawn inside the
     * border.
     */
    public void erase()
    {
        graphics.setColor(frameColor1);
        graphics.drawLine(0, height - 1, 0, 0);
        graphics.drawLine(1, 0, width - 1, 0);
        graphics.setColor(frameColor3);
        graphics.drawLine(width - 1, 0, width - 1, height - 1);
        graphics.drawLine(width - 1, height - 1, 0, height - 1);
        graphics.setColor(frameColor2);
        graphics.fillRect(1, 1, width - 2, height - 2);
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
    }

    /**
     * Uses whatever color graphics currently holds, for example the pane color right after update
     * or erase.
     */
    public void drawString(String str, int tx, int ty)
    {
        graphics.drawString(str, tx, ty);
    }

    /**
     * tPen indexes the view's color palette, and that color stays set for later plain drawString
     * calls.
     */
    public void drawString(String tString, int tPen, int tx, int ty)
    {
        graphics.setColor(curView.color[tPen]);
        graphics.drawString(tString, tx, ty);
    }

    /**
     * Clears the pane, then draws each string at x mpX + 2 with baselines at 20 + i * fontHeight;
     * with fontHeight 12, three lines land at 20, 32 and 44. Lines are not clipped to the pane,
     * and an empty array just clears it.
     */
    public void drawStrings(String[] tStr, int tX, int tY)
    {
        int i = 0, len = tStr.length;

        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
        graphics.setColor(textColor);
        for( ; i < len; i++) graphics.drawString(tStr[i], mpX + 2, 20 + i * fontHeight);
    }

    /**
     * Only records the font in conFont; graphics keeps its current font until makeBitMap sets one.
     */
    public void setFont(Font tFont)
    {
        conFont = tFont;
    }

    /**
     * Switches the pane to palette entry tColorIndex, then repaints the frame and pane exactly as
     * erase does.
     */
    public void setPaneColor(int tColorIndex)
    {
        menuPaneColor = curView.color[tColorIndex];
        graphics.setColor(frameColor1);
        graphics.drawLine(0, height - 1, 0, 0);
        graphics.drawLine(1, 0, width - 1, 0);
        graphics.setColor(frameColor3);
        graphics.drawLine(width - 1, 0, width - 1, height - 1);
        graphics.drawLine(width - 1, height - 1, 0, height - 1);
        graphics.setColor(frameColor2);
        graphics.fillRect(1, 1, width - 2, height - 2);
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
    }
}
