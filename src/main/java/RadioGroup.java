/*
 * Draws a titled column of radio buttons into an offscreen image and tracks which one is selected.
 * The constructor measures the title and the longest label with the console font, sizes the
 * gadget, lays down the bevelled background via makeBitMap, and draws the title and labels once;
 * paint then copies the on or off button picture from the view's shared component image beside
 * each label. onClick and setSelect both turn a row into the selected index, repaint, and call
 * onSelect while ON_SELECT_ENA is set; the base onSelect clears that flag.
 */
import java.awt.Color;
import java.awt.Graphics;

public class RadioGroup extends Gadget{
    static final int ON_SELECT_ENA = 1;
    int radioFlags = ON_SELECT_ENA;

    int totalButtons = 0;
    String groupTitle = "";
    String[] buttonName = null;
    int selected = 0;
    int stringX = 0, stringY = 0;
    int buttonX = 0, buttonY = 0, buttonX2 = 0, buttonY2 = 0, buttonBaseY = 0;
    int buttonWidth = 11, buttonHeight = 11;
    /**
     * Source rectangle of the selected button picture in curView.mainComponentImage; the
     * unselected picture sits buttonHeight pixels below it.
     */
    int sourceX = 76;
    int sourceX2 = sourceX + buttonWidth;
    int sourceY = 8;
    int sourceY2 = sourceY + buttonHeight;
    int titleX = 0, titleY = 0, titleWidth = 0;
    HyperScrollbar groupScrollbar;

    RadioGroup(){
        super();
    }

    RadioGroup(HyperView tView, String tName, int tX, int tY, String[] tButtonNames){
        this();
        int len = 0, lineY = 0, i = 0, maximumLength = 0;
        mX = new int[32];
        mX2 = new int[32];
        mY = new int[32];
        mY2 = new int[32];
        curView = tView;
        buttonName = tButtonNames;
        totalButtons = buttonName.length;
        conFont = FontBase.consoleFont;
        // Without the console font no text can be measured, so the program exits.
        if(conFont == null){
            System.out.println();
            System.exit(0);
        }
        gobName = "RadioGroup("+tName+")";
        groupTitle = tName;
        titleWidth = curView.screenGraphics.getFontMetrics(conFont).stringWidth(tName);
        int charWidth = curView.screenGraphics.getFontMetrics(conFont).charWidth('M') + 2;
        stringHeight = curView.screenGraphics.getFontMetrics(conFont).getHeight();
        // Label width is estimated as the longest label's character count times the width of 'M'
        // plus 2, e.g. 6 characters with an 8-pixel 'M' give stringWidth 60.
        for(; i < totalButtons; ++i){
            len = buttonName[i].length();
            if(len > maximumLength){
                lineY = i;
                maximumLength = len;
            }
        }
        stringWidth = maximumLength * charWidth;
        if(titleWidth < stringWidth){
            width = 20 + stringWidth;
            buttonX = 5 + stringWidth;
            buttonBaseY = buttonY = stringHeight;
        }else{
            width = 20 + titleWidth;
            // Shift binds looser than addition, so this is (10 + width - stringWidth) / 2; with
            // width 100 and stringWidth 60 the buttons start at 25.
            buttonX = 10 + width - stringWidth >> 1;
            buttonBaseY = buttonY = stringHeight;
        }
        titleX = width - titleWidth >> 1;
        titleY = 10;
        // One title row, one row per button, plus 4 pixels: 3 buttons at stringHeight 12 give 52.
        height = 4 + stringHeight * totalButtons + stringHeight;
        x = tX;
        y = tY;
        x2 = x + width;
        y2 = y + height;
        buttonX2 = buttonX + buttonWidth;
        buttonY2 = buttonY + buttonHeight;
        stringX = 2;
        // Puts the label baseline near the button's bottom: 11 - (11 >> 2) = 9 pixels below
        // buttonY.
        stringY = buttonY + (buttonHeight - (buttonHeight >> 2));
        makeBitMap();
        titleX = (width - titleWidth) >> 1;
        // Black text one pixel down and right, then white text over it, gives a drop shadow.
        graphics.setColor(Color.black);
        graphics.drawString(groupTitle, titleX + 1, titleY + 1);
        graphics.setColor(Color.white);
        graphics.drawString(groupTitle, titleX, titleY);

        lineY = stringY;
        for(len = 0; len < totalButtons; ++len) {
            graphics.setColor(Color.black);
            graphics.drawString(buttonName[len], stringX + 1, lineY + 1);
            graphics.setColor(Color.white);
            graphics.drawString(buttonName[len], stringX, lineY);
            lineY += stringHeight;
        }
        paint(graphics);
        // Reading totalGads and adding the gadget under the view's monitor keeps gadNumber matched
        // to the slot it is added at.
        synchronized(curView){
            gadNumber = curView.totalGads;
            curView.addGadget(this, 0);
        }
        gobFlags = 33412;
        gadFlags |= 1;
    }

    /**
     * Fills with view color 9, then draws a brighter top and left edge and a darker bottom and
     * right edge for a raised look.
     */
    public void makeBitMap(){
        gobPic = curView.createImage(width, height);
        graphics = gobPic.getGraphics();
        graphics.setFont(conFont);

        Color tc1 = curView.color[9].darker();
        Color tc2 = tc1.darker();
        Color tc3 = curView.color[9].brighter();
        Color tc4 = curView.color[1].darker();

        graphics.setColor(curView.color[9]);
        graphics.fillRect(0,0,width,height);
        graphics.setColor(tc3);
        graphics.drawLine(0, 0, width - 1, 0);
        graphics.drawLine(0, 0, 0, height - 2);

        graphics.setColor(tc1);
        graphics.drawLine(0,height - 1,width - 1, height - 1);
        graphics.drawLine(width - 1,height - 1, width - 1, 0);
    }

    public void paint(Graphics g){
        // buttonY advances one row per button inside the loop, so it is reset to the first row on
        // every paint.
        buttonY = buttonBaseY;
        buttonY2 = buttonY + buttonHeight;

        for(tint = 0; tint < totalButtons; ++tint){
            if(tint == selected){
                // drawImage returns false until the source image is fully available, so each
                // button is retried every 300 ms until it draws.
                for(; !g.drawImage(curView.mainComponentImage, buttonX, buttonY, buttonX2, buttonY2, sourceX, sourceY, sourceX2, sourceY2, curView); HyperView.delay(300));
            }else{
                for(; !g.drawImage(curView.mainComponentImage, buttonX, buttonY, buttonX2, buttonY2, sourceX, sourceY + buttonHeight, sourceX2, sourceY2 + buttonHeight, curView); HyperView.delay(300));
            }
            buttonY += stringHeight;
            buttonY2 += stringHeight;
        }
    }

    public void onClick(){
        int cy;
        // When the gadget sits on another gob, the click is made relative to that gob's top.
        if((gobFlags & GOB_ONGOB) != 0){
            cy = clickY - destGob.y;
        }else{
            cy = clickY;
        }
        // Row index from the offset below the title: with titleY 10, stringHeight 12 and cy 35,
        // (35 - 10) / 12 = 2; results past the last button are clamped to it.
        selected = (cy - titleY) / stringHeight;
        if(selected >= buttonName.length){
            selected = buttonName.length - 1;
        }
        paint(graphics);
        if((radioFlags & ON_SELECT_ENA)!=0){
            onSelect(selected);
        }
    }

    public void setSelect(int tVal){
        if((gobFlags & GOB_ONGOB) != 0){
            clickY -= destGob.y;
        }
        // Same clamping, repaint and notification as a click, but with the index given directly.
        selected = tVal;
        if(selected >= buttonName.length){
            selected = buttonName.length - 1;
        }
        paint(graphics);
        if((radioFlags & ON_SELECT_ENA)!=0){
            onSelect(selected);
        }

    }
    
    /**
     * Clears ON_SELECT_ENA, so with this version only the first selection reaches onSelect.
     */
    public void onSelect(int selectedOpt){
        radioFlags &= ~ON_SELECT_ENA;
    }
}
