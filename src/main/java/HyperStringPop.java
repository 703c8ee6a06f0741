/*
 * Shows a modal pane with a centred prompt, one or more text fields stacked down the middle, and
 * OK and abort gadgets along the bottom. The constructor builds and lays out these parts, wires
 * each gadget to a dispatch, locks the pane to the front of the view and then blocks in runView
 * until the pane is dismissed. Either dispatch tears the pane down the same way, and the abort
 * dispatch also sets POP_ABORTED in popFlags. After the constructor returns, the caller reads the
 * typed text from getString and can test popFlags to tell OK from abort.
 */
import java.awt.Color;

/**
    Usage new HyperStringPop(tView,tmsg,width) where tView is your origin frame
                                            width is in character units, multiplied by 'M' to
                                               return pixel equivelant.
                      access the strings using HyperStringPop().getString[0].textStr
                        Read only.
                    Note the instantiator still has local execution control and stack
                          and code after the creation of a HyperStringPop will execute
                          *after* the destruction of the pop which returns control to
                            the original view.
**/
public class HyperStringPop extends BasicPane {
    /**
     * Bit in popFlags that only AbortDispatch sets; test it once the constructor has returned.
     */
    static final int POP_ABORTED = 1;
    String message = "";
    int totalStrings = 0;
    int okX = 0, okY = 0;
    int okWidth = 0, okHeight = 0;
    int abortX = 0, abortY = 0;
    int abortWidth = 0, abortHeight = 0;
    int messageX = 0, messageY = 0, messageWidth = 0;
    Color nameColor = new Color(25, 25, 150);
    Gadget okGadget = null;
    Gadget abortGadget = null;
    /**
     * One GetString per requested input line, created in order so index 0 is the top field.
     */
    GetString getString[] = null;
    int getStringWidth = 0;
    int getStringX = 0;
    int getStringY = 0;
    int totalGetStrings = 1;
    int popFlags = 0;

    HyperStringPop() {
    }

    HyperStringPop(HyperView tView) {
        this(tView, " Enter Information ", 40);
    }

    HyperStringPop(HyperView tView, String tString) {
        this(tView, tString, 40);
    }

    HyperStringPop(HyperView tView, int maxChars) {
        this(tView, " Enter Information ", maxChars);
    }

    HyperStringPop(String tStr, HyperView tView, int maxChars) {
        this(tView, tStr, maxChars);
    }

    HyperStringPop(HyperView tView, String tmsg, int maxChars) {
        this(tView, tmsg, maxChars, 1);
    }

    /**
     * The fourth and fifth super arguments grow with maxChars and numGetStrings: with an 'M' 10
     * pixels wide, 40 characters and one field, they are 480 and 110.
     */
    HyperStringPop(HyperView tView, String tmsg, int maxChars, int numGetStrings) {
        super(tView,
                maxChars * tView.screenGraphics.getFontMetrics(FontBase.hyperConFont10).charWidth('M'),
                117,
                (tView.screenGraphics.getFontMetrics(FontBase.hyperConFont10).charWidth('M') * maxChars) + 80,
                100 + numGetStrings * 10);
        int i = 0;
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
        totalGetStrings = numGetStrings;
        message = tmsg;
        getStringWidth = tView.screenGraphics.getFontMetrics(FontBase.hyperConFont10).charWidth('M') * maxChars;
        graphics.setFont(FontBase.hyperConFont10);
        messageWidth = graphics.getFontMetrics(FontBase.hyperConFont10).stringWidth(tmsg);
        okGadget = new Gadget(tView, "  OK   ", 90, 60);
        okWidth = okGadget.width;
        okHeight = okGadget.height;
        // OK sits 15 pixels in from the right and bottom edges, and abort reuses okY 15 pixels
        // from the left, so both share one row.
        okX = width - (okWidth + 15);
        okY = height - (okHeight + 15);
        okGadget.move(okX, okY);
        abortGadget = new Gadget(tView, " abort ", 90, 69);
        abortWidth = okGadget.width;
        abortHeight = okGadget.height;
        abortX = 15;
        abortY = okY;
        abortGadget.move(abortX, abortY);
        getString = new GetString[totalGetStrings];
        getStringY = 22;
        getStringWidth = 22;
        for (i = 0; i < totalGetStrings; i++) {
            getString[i] = new GetString(curView, getStringX, getStringY + (i * 22), maxChars);
            // Each field can only be centred once its width is known, so it is built at x 0 and
            // then moved: a 400 wide pane and a 300 wide field give x 50, with rows stepping down
            // 22 pixels from y 22.
            getStringX = (width >> 1) - (getString[i].width >> 1);
            getString[i].move(getStringX, getStringY + (i * 22));
            addGob(getString[i]);
        }
        update();
        addGob(okGadget);
        addGob(abortGadget);
        okGadget.addDispatch(new OKDispatch(this));
        abortGadget.addDispatch(new AbortDispatch(this));
        // Centres the pane horizontally in the view before it is shown.
        x = (curView.width >> 1) - (width >> 1);
        x2 = x + width;
        gobFlags |= 0x200;
        okGadget.gobFlags |= 0x200;
        abortGadget.gobFlags |= 0x200;
        // Both dispatches clear this listFlags bit again when OK or abort is pressed.
        curView.listFlags |= 2;
        curView.frontLockedGob = this;
        // A new pop reads as not aborted until the abort gadget runs.
        popFlags &= ~POP_ABORTED;
        // Blocks here until the pop is dismissed; only then do the lines below run and control
        // return to the caller.
        if (curView.runView() == false) {
            curView.flags |= 0x800;
        }
        // Releases the front lock and the keyboard focus so the origin view takes input again.
        curView.frontLockedGob = null;
        curView.keyboard.focus = null;

    }

    /**
     * Repaints the background with menuPaneColor, then centres the message: a 400 wide pane and a
     * 120 pixel message put it at x 140 on baseline 18.
     */
    public void update() {
        messageX = (width >> 1) - (messageWidth >> 1);
        messageY = 18;
        graphics.setColor(menuPaneColor);
        System.out.println(" Color = " + menuPaneColor.toString());
        graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
        System.out.println("Color set x=" + mpX + " y=" + mpY + " mpw=" + mpWidth + " mph=" + mpHeight);
        graphics.setColor(nameColor);
        graphics.drawString(message, messageX, messageY);
    }

    class OKDispatch extends Dispatch {
        HyperStringPop parentPop = null;

        OKDispatch() {
        }

        OKDispatch(HyperStringPop tp) {
            parentPop = tp;
        }

        public boolean run() {
            return true;
        }

        public boolean function() {
            return true;
        }

        /**
         * Tears down the pop: clears its 0x200 bit, sets gobFlags2 bit 2, clears view flag 0x400,
         * sets eventFlags bit 4 and clears the listFlags bit the constructor set.
         */
        public boolean begin(HyperView tView) {
            parentPop.gobFlags2 |= 2;
            parentPop.gobFlags &= ~0x200;
            curView.flags &= ~0x400;
            curView.eventFlags |= 4;
            curView.listFlags &= ~2;
            return false;
        }
    }

    class AbortDispatch extends Dispatch {
        HyperStringPop parentPop = null;

        AbortDispatch() {
        }

        AbortDispatch(HyperStringPop tp) {
            parentPop = tp;
        }

        public boolean run() {
            return true;
        }

        /**
         * Same teardown as OKDispatch, plus marking the enclosing pop as aborted so the caller can
         * tell the two exits apart.
         */
        public boolean begin(HyperView tView) {
            parentPop.gobFlags &= ~0x200;
            parentPop.gobFlags2 |= 2;
            curView.flags &= ~0x400;
            curView.eventFlags |= 4;
            curView.listFlags &= ~2;
            popFlags |= POP_ABORTED;
            return false;
        }
    }/// End AbortDispatch
}
