/*
 * Builds a centred input pop with a title line, one or more GetString text fields stacked 22
 * pixels apart, and OK and abort gadgets, then hands control to the view through runView. The
 * constructor sizes the pane from the font's 'M' width, lays out and registers the children with
 * addGob, draws the title through update() and attaches an OKDispatch and an AbortDispatch. Both
 * dispatch classes clear the 0x200 bit the constructor set on the pane and clear listFlags bit 2.
 * Only the abort path also sets POP_ABORTED, which the constructor clears before runView.
 */
import java.awt.Color;

public class HyperNumberPop extends BasicPane {
    String message = "";
    int totalStrings = 0;
    int okX = 0, okY = 0, okWidth = 0, okHeight = 0;
    int abortX = 0, abortY = 0, abortWidth = 0, abortHeight = 0;
    int messageX = 0, messageY, messageWidth;
    Color nameColor = new Color( 25, 25, 150 );

    /**
     * Added to maxChars times the 'M' width to give the pane's width argument.
     */
    static final int CHAR_PADDING = 120;
    /**
     * Bit in popFlags that the constructor clears before runView and the abort gadget's dispatch
     * sets.
     */
    static final int POP_ABORTED = 1;

    Gadget okGadget, abortGadget;
    GetString [ ] getString;
    int getStringWidth = 0, getStringX = 0, getStringY = 0;
    int totalGetStrings = 1;
    int popFlags = 0;

    HyperNumberPop( ) { };
    HyperNumberPop( HyperView tView ) {
        this( tView, " Enter Information ", 40 );
    }

    HyperNumberPop( HyperView tView, String tString ) {
        this( tView, tString, 40 );
    }

    HyperNumberPop( HyperView tView, int maxChars ) {
        this( tView, " Enter Information ", maxChars );
    }

    HyperNumberPop( String tStr, HyperView tView, int maxChars ) {
        this( tView, tStr, maxChars );
    }

    /**
     * Passing -1 for both coordinates makes the six-argument constructor centre the pane in the
     * view, with one input field.
     */
    HyperNumberPop( HyperView tView, String tmsg, int maxChars ) {
        this( tView, -1, -1, tmsg, maxChars, 1 );
    }

    HyperNumberPop( HyperView tView, int tX, int tY, String tmsg, int maxChars, int numGetStrings ) {
        // The width argument is maxChars 'M' widths plus CHAR_PADDING, and the height is 100 plus
        // 10 per field; with a 10-pixel 'M', 40 chars and one field that is 400 + 120 = 520 by
        // 110.
        super( tView, maxChars * tView.screenGraphics.getFontMetrics( FontBase.hyperConFont10).charWidth('M'), 117, (tView.screenGraphics.getFontMetrics( FontBase.hyperConFont10).charWidth('M') * maxChars) + CHAR_PADDING, 100 + (10 * numGetStrings) );
        totalGetStrings = numGetStrings;
        message = tmsg;
        getStringWidth = tView.screenGraphics.getFontMetrics( FontBase.hyperConFont10).charWidth('M') * maxChars;
        graphics.setFont( FontBase.hyperConFont10 );
        messageWidth = graphics.getFontMetrics( FontBase.hyperConFont10 ).stringWidth( tmsg );
        okGadget = new Gadget( tView, "  OK   ", 90, 60 );
        okWidth = okGadget.width;
        okHeight = okGadget.height;
        // OK sits 15 pixels in from the pane's right and bottom edges; abort shares its row at x =
        // 15.
        okX = width - ( okWidth + 15 );
        okY = height - ( okHeight + 15 );
        okGadget.move( okX, okY );
        abortGadget = new Gadget( tView, " abort ", 90, 69 );
        abortWidth = okGadget.width;
        abortHeight = okGadget.height;
        abortX = 15;
        abortY = okY;
        abortGadget.move( abortX, abortY );
        getString = new GetString [totalGetStrings];
        getStringY = 22;
        getStringWidth = 22;
        // Each field is built at row 22 + i * 22, then moved so it is centred by its own width:
        // (width >> 1) - (field width >> 1).
        for (int i = 0; i < totalGetStrings; i++) {
            getString[i] = new GetString( curView, getStringX, getStringY + i * 22, maxChars );
            getString[i].textStr = "";
            getString[i].getStringFlags = getString[i].getStringFlags | 0x50;
            getStringX = ( width >> 1 ) - ( getString[i].width >> 1 );
            getString[i].move( getStringX, getStringY + i * 22 );
            addGob( getString[i] );
        }
        // update() reads messageWidth, so it must follow the measuring above.
        update();
        addGob( okGadget );
        addGob( abortGadget );
        okGadget.addDispatch( new OKDispatch( this ) );
        abortGadget.addDispatch( new AbortDispatch( this ) );
        // A value of -1 centres the pane on that axis: with a view 800 wide and a pane 520 wide, x
        // = 400 - 260 = 140. Any other value is used as given.
        if ( tX == -1 )
            x = ( curView.width >> 1 ) - (width >> 1);
        else
            x = tX;
        x2 = x + width;
        if ( tY == -1 )
            y = ( curView.height >> 1 ) - ( height >> 1 );
        else
            y = tY;
        y2 = y + height;
        gobFlags = gobFlags | 0x200;
        okGadget.gobFlags = okGadget.gobFlags | 0x200;
        abortGadget.gobFlags = abortGadget.gobFlags | 0x200;
        curView.listFlags = curView.listFlags | 2;
        // The bit starts clear for this pop.
        popFlags = popFlags & ~ POP_ABORTED;
        // If runView returns false, the view's flags get bit 0x800; afterwards keyboard focus is
        // dropped and the display refreshed.
        if (curView.runView() == false) curView.flags = curView.flags | 0x800;
        curView.keyboard.focus = null;
        curView.updateDisplay( );
    }
    public synchronized void update( ) {
        messageX = ( width >> 1 ) - ( messageWidth >> 1 );
        messageY = 18;
        graphics.setColor( menuPaneColor );
        graphics.fillRect( mpX, mpY, mpWidth, mpHeight );
        graphics.setColor( nameColor );
        graphics.drawString( message, messageX, messageY );
    }
    class OKDispatch extends Dispatch {
        HyperNumberPop parentPop = null;
        OKDispatch( ) { };
        OKDispatch( HyperNumberPop tp ) {
            parentPop = tp;
        }
        public boolean run( ) { return( true ); }

        /**
         * Marks the pane with gobFlags2 bit 2 and undoes the pane's 0x200 and the listFlags bit 2
         * set by the constructor. It also clears view flag 0x400 and sets event flag 4, then
         * returns false.
         */
        public boolean begin( HyperView tView ) {
                parentPop.gobFlags2 = parentPop.gobFlags2 | 2;
                parentPop.gobFlags = parentPop.gobFlags & ~0x200;
                curView.flags &= ~0x400;
                curView.eventFlags = curView.eventFlags | 4;
                curView.listFlags = curView.listFlags & ~2;
                return( false );
        }
    }
    class AbortDispatch extends Dispatch {
        HyperNumberPop parentPop = null;
        AbortDispatch( ) { };
        AbortDispatch( HyperNumberPop tp ) {
            parentPop = tp;
        }
        public boolean run( ) { return( true ); }

        public boolean function( ) {
            return( true );
        }
        /**
         * Makes the same flag changes as OKDispatch.begin, then sets POP_ABORTED.
         */
        public boolean begin( HyperView tView ) {
            parentPop.gobFlags = parentPop.gobFlags & ~0x200;
            parentPop.gobFlags2 = parentPop.gobFlags2 | 2;
            curView.flags &= ~0x400;
            curView.eventFlags |= 4;
            curView.listFlags &= ~2;
            popFlags |= POP_ABORTED;

            return( false );
        }
    }
}
