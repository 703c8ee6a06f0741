/*
 * Builds a pop-up menu gadget for a view and pre-renders two off-screen images of the same size.
 * The normal image has a bevelled title bar and a pane of item text, and the select image repeats
 * the same layout in a blue scheme. The constructor measures the title and items with the view's
 * font metrics to size everything, registers itself as the view's menuBase, sets MENU_ENA and adds
 * itself to the view as a gadget. Later calls edit item text, per-item exclude bit masks and
 * dispatch targets, and ask the view to rebuild through setMenu when items are appended or
 * deleted.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class HyperMenu extends Gadget implements MenuConstants
{
    HyperView curView;
    Graphics screenGraphics;
    /**
     * Shared by all instances; the constructor increments it only as its last step, after
     * registering with the view.
     */
    static int totalMenus = 0;
    int totalItems = 0;
    /**
     * One dispatch target per item index; setDispatchBlock can replace this whole array.
     */
    Dispatch menuDispatch[] = new Dispatch[MAX_MENU_ITEMS];
    Gadget menuGads[] = new Gadget[255];
    int curItem = -1;
    /**
     * The length of this array caps how many strings the constructor copies from strList.
     */
    String itemText[] = new String[MAX_MENU_ITEMS];
    int ID = 0;
    int curFont = 2;
    int maxTextWidth = 0;
    int itemWidth = 0;
    int itemHeight = 12;
    int itemTextXOff = 3;
    int itemTextYOff = 18;
    int borderWidth = 4;
    int menuPaneX, menuPaneY, menuPaneX2, menuPaneY2;
    int menuPaneWidth, menuPaneHeight;
    Font titleFont, itemFont;
    int titleLength = 0, titleHeight = 0, titleWidth = 0;
    String selectText[];
    String excludeText[];
    String shortCutKey[];
    Color palette[];
    int subMenuFlag = 0;
    HyperMenu subMenu[];

    /**
     * Holds one exclude bit mask per item index, 32 entries; an index outside 0..31 throws, and
     * the exclude methods report it through errOut.
     */
    int exclude[]  = {
                         0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                         0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                     };

    int itemFlags[] = {
                          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
                      };

    int maxWidth = 0;
    int zoomDepth = 1;
    int zoomStep = 1;

    HyperMenu() {}

    HyperMenu(HyperView tView, String tName, String strList[], int flags) {
        gobNumber = -1;
        int z = 0;
        tName.length();
        char tmpchar;
        int tempInt = 0;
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

        curView = tView;
        gobName = tName;
        palette = curView.color;
        screenGraphics = curView.screenGraphics;
        fGPen = 1;
        bGPen = 9;

        titleFont = FontBase.fonts[4];
        itemFont = FontBase.fonts[3];
        titleLength = (screenGraphics.getFontMetrics(titleFont))
                      .stringWidth(tName);
        titleHeight = (screenGraphics.getFontMetrics(titleFont)).getHeight();
        titleWidth = titleLength + borderWidth;

        y = 0;
        x = 0;

        // copy item strings until the list runs out; z ends as the item count
        try {
            itemHeight =
                (screenGraphics.getFontMetrics(itemFont)).getHeight();
            // If strList is shorter than itemText, indexing past its end throws, and z stops at
            // strList.length, which becomes totalItems.
            for (z = 0; z < itemText.length; z++) {
                itemText[z] = strList[z];
                tempInt = (screenGraphics.getFontMetrics(itemFont)).stringWidth(
                              itemText[z]);
                if (tempInt > itemWidth) {
                    itemWidth = tempInt;
                }
            }
        } catch (Exception e) {}

        totalItems = z;

        // Baseline offset inside one row; for example, an itemHeight of 16 gives 16 - 2 - 2 = 12.
        itemTextYOff = itemHeight - (itemHeight >> 3) - 2;


        curView.menuBase = this;
        curView.flags = curView.flags | MENU_ENA;


        maxTextWidth = (screenGraphics.getFontMetrics(titleFont))
                       .stringWidth(tName);
        // Takes the larger of title plus border and widest item plus text offset plus two borders;
        // for example, a title of 50 gives 54, and an item of 60 gives 60 + 3 + 8 = 71, so width
        // is 71.
        width = Math.max(
            (screenGraphics.getFontMetrics(titleFont)).stringWidth(tName)
            + borderWidth, itemWidth + itemTextXOff + (borderWidth << 1));
        // Two title heights, one border and one row per item; for example, titleHeight 15 and 3
        // items of 12 give 30 + 4 + 36 = 70.
        height = (titleHeight << 1) + borderWidth + totalItems * itemHeight;
        x2 = width;
        y2 = height;

        // The item pane is inset by borderWidth on the left, right and bottom, and starts below
        // one titleHeight.
        menuPaneX = borderWidth;
        menuPaneX2 = width - borderWidth;
        menuPaneY = titleHeight;
        menuPaneY2 = height - borderWidth;
        menuPaneWidth = menuPaneX2 - menuPaneX;
        menuPaneHeight = menuPaneY2 - menuPaneY;

        // The process exits if either image or its graphics cannot be created, so later drawing
        // never sees null here.
        gobPic = curView.createImage(width, height);
        if (gobPic == null) {
            System.out.println("HyperMenu.gobPic == null.");
            System.exit(1);
        }
        graphics = gobPic.getGraphics();
        if (graphics == null) {
            System.out.println("HyperMenu.graphics == null.");
            System.exit(1);
        }

        selectImage = curView.createImage(width, height);
        selectGraphics = selectImage.getGraphics();

        graphics.setFont(titleFont);
        selectGraphics.setFont(titleFont);

//draw the background
//borders
        Color tc1 = palette[bGPen].darker();
        Color tc3 = palette[bGPen].brighter();
        Color tc2 = tc1.darker();
        Color tc4 = palette[fGPen].darker();

        graphics.setColor(palette[bGPen]);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(tc3);
        graphics.drawLine(0, 0, x2, 0);
        graphics.drawLine(0, 0, 0, y2 - 2);
        graphics.setColor(tc1);
        graphics.drawLine(menuPaneX, menuPaneY - 1, menuPaneX2 - 1,
                          menuPaneY - 1);
        graphics.drawLine(menuPaneX2, menuPaneY, menuPaneX2, menuPaneY2);

//name
        graphics.setColor(palette[0]);
        System.out.println("FontBase.fontHeight = " + FontBase.fontHeight);
        // The title is drawn twice, one pixel apart, with the palette[0] copy underneath as a
        // shadow. When width equals titleWidth, the x value is (0 + 2) >> 1 = 1 for the main
        // text and 2 for the shadow.
        graphics.drawString(gobName,
                            ((((width - titleWidth)
                               + (borderWidth >> 1)) >> 1) + 1),
                            FontBase.fontHeight[4] - 1);
        graphics.setColor(palette[fGPen]);
        graphics.drawString(gobName, ((width - titleWidth)
                                      + (borderWidth >> 1)) >> 1,
                            FontBase.fontHeight[4] - 1);

//fill
        graphics.setColor(palette[1]);
        graphics.fillRect(menuPaneX, menuPaneY, menuPaneWidth,
                          menuPaneHeight);

        graphics.setColor(palette[0]);
        graphics.drawLine(menuPaneX2, menuPaneY, menuPaneX2, menuPaneY2);
        graphics.drawLine(menuPaneX2 - 1, menuPaneY2, menuPaneX + 1,
                          menuPaneY2);


//draw the select background
//borders
        selectGraphics.setColor(new Color(20, 20, 175));
        // On the select image only the top-left block up to menuPaneX, menuPaneY and the item pane
        // are filled.
        selectGraphics.fillRect(0, 0, menuPaneX, menuPaneY);
        selectGraphics.setColor(tc2);
        selectGraphics.drawLine(0, 0, menuPaneX - 1, 0);
        selectGraphics.drawLine(0, 0, 0, menuPaneY - 2);
        selectGraphics.setColor(tc3);
        selectGraphics.drawLine(0, (menuPaneY - 1), menuPaneX - 1,
                                menuPaneY - 1);
        selectGraphics.drawLine(menuPaneX - 1, (menuPaneY - 1),
                                menuPaneX - 1, 0);

//name
        selectGraphics.setColor(palette[0]);
        // The select title uses the view's current font height, while the normal image uses font
        // index 4.
        selectGraphics.drawString(gobName, 4,
                                  FontBase.fontHeight[curView.curFont] - 2);
        selectGraphics.setColor(tc4);
        selectGraphics.drawString(gobName, 2,
                                  FontBase.fontHeight[curView.curFont] - 2);


        // Stores edge limits on the gadget from the view's size; rightMax is the view width less
        // menuPaneX - 1.
        bottomMax = curView.height + FontBase.fontTop[curView.curFont];
        topMin = 1;
        leftMin = 1;
        rightMax = (curView.width - (menuPaneX - 1));


//fill
        selectGraphics.setColor(new Color(20, 20, 175));
        selectGraphics.fillRect(menuPaneX, menuPaneY, menuPaneWidth,
                                menuPaneHeight);

//items - normal

        graphics.setColor(palette[0]);
        graphics.setFont(itemFont);
        selectGraphics.setColor(palette[1]);
        selectGraphics.setFont(itemFont);

        // Each item is drawn at the same spot on both images; for example, z = 1 with itemHeight
        // 16, itemTextYOff 12 and titleHeight 15 gives a baseline at y = 43.
        for (z = 0; z < totalItems; z++) {
            graphics.setColor(palette[0]);
            graphics.drawString(itemText[z],
                                (menuPaneX + itemTextXOff),
                                (itemHeight * z + itemTextYOff) + titleHeight);
            selectGraphics.drawString(itemText[z],
                                      (menuPaneX + itemTextXOff),
                                      ((itemHeight * z) + itemTextYOff) +
                                      titleHeight);
        }


        gobFlags = gobFlags | 0x4000004;
        curView.addGadget(this, 0x601000);
        totalMenus++;
    }

    /**
     * Sets bit BitNumber in item tNum's mask; Java keeps only the low five bits of the shift
     * count, so 33 sets bit 1.
     */
    public void setExcludeBit(int tNum, int BitNumber) {
        try {
            exclude[tNum] = exclude[tNum] | (1 << BitNumber);
        } catch (Exception e) {
            curView.errOut("SetExcludeBit");
        }
        return;
    }

    /**
     * Any index past the last item appends at totalItems whatever tNum was; for example, with 3
     * items, tNum 10 writes slot 3 and totalItems becomes 4. Smaller indexes only replace the text
     * and do not call setMenu.
     */
    public void addMenuItem(String tStr, int tNum) {
        try {
            if (tNum > totalItems - 1) {
                tNum = totalItems;
                itemText[(tNum)] = tStr;
                totalItems++;
                curView.setMenu(this);
            } else {
                itemText[(tNum)] = tStr;
            }

        } catch (Exception e) {
            curView.errOut("SetMenuItem()");
        }
    }

    /**
     * Fills the hole by moving the last item's text, dispatch, mask and any select or exclude text
     * into slot tNum, so order is not kept; for example, A,B,C,D with tNum 1 becomes A,D,C. When
     * no items remain, the view's menuBase is cleared instead of being rebuilt.
     */
    public void deleteMenuItem(int tNum) {
        try {
            if (tNum < totalItems) {
                itemText[tNum] = itemText[totalItems - 1];
                menuDispatch[tNum] = menuDispatch[totalItems - 1];
                exclude[tNum] = exclude[totalItems - 1];
                if (selectText != null) {
                    selectText[tNum] = selectText[totalItems - 1];
                }
                if (excludeText != null) {
                    excludeText[tNum] = excludeText[totalItems - 1];
                }
            }
            totalItems--;
            if (totalItems < 1) {
                totalItems = 0;
                curView.menuBase = null;
            } else {
                curView.setMenu(this);
            }
        }
        catch (Exception ex) {
            curView.errOut("DeleteMenuItem()");
        }
    }

    /**
     * ORs the whole mask into item tNum's exclude bits at once.
     */
    public void setExcludeMask(int tNum, int bitMask) {
        int bit = 1;
        int z = 0;
        try {
            exclude[tNum] = exclude[tNum] | bitMask;
        } catch (Exception ex) {
            curView.errOut("UnSetExcludeBit");
        }
        return;
    }

    /**
     * Clears every bit of bitMask from item tNum's mask and leaves the other bits as they are.
     */
    public void unSetExcludeMask(int tNum, int bitMask) {
        int z = 0;

        try {
            exclude[tNum] = exclude[tNum] & ~bitMask;
        } catch (Exception ex) {
            curView.errOut("UnSetExcludeBit");
        }
        return;
    }

    /**
     * Later setDispatch calls write into the array passed here, because only the reference is
     * stored.
     */
    public void setDispatchBlock(Dispatch D[]) {
        menuDispatch = D;
    }

    /**
     * Accepts 0 through totalItems inclusive, so the slot just past the last item can be filled
     * ahead of an append; it returns the index, or -1 after a status message.
     */
    public int setDispatch(Dispatch d, int tNum) {
        if (tNum <= totalItems && tNum >= 0) {
            menuDispatch[tNum] = d;
            return tNum;
        } else {
            curView.statusText("ERROR! HyperMenu() SetDispatch() Item #");
            return -1;
        }
    }

    /**
     * Drops the view and screen graphics references; the two images and their graphics are not
     * released here.
     */
    public void destroy() {
        curView = null;
        screenGraphics = null;
    }

}
