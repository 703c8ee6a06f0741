/*
 * Shows a one-line message in a pane centred horizontally in the view, with a single OK gadget in
 * its middle, then beeps and brings the pane to the front. update() draws the message in textColor
 * over a one-pixel black shadow, and update(String) swaps the text and re-centres it. PopDispatch,
 * attached to the OK gadget, clears the gadget's 0x200 bit and the listFlags bit 2 that the
 * constructor set.
 */
import java.awt.Color;
import java.awt.Font;

public class HyperPop extends BasicPane {
    String message = "";
    Font messageFont = null;
    int totalStrings = 0;
    int tx = 0, ty = 0, gw = 0, gh = 0;
    int messageX = 0, messageY = 0, messageWidth = 0;
    Gadget okGadget = null;

    HyperPop( ) { };

    HyperPop( HyperView tView ) {
        this( tView , " HyperPop() ");
    }

    HyperPop( String tmsg ) {
        this( HyperView.getCurView(), tmsg );
    }

    HyperPop( HyperView tView , String tmsg ) {
        this( tView, tmsg, null );
    }

    HyperPop( HyperView tView , String tmsg, Color tColor ) {
        // Pane width is the message width plus 20, and x centres that width in the view: a
        // 200-pixel message in an 800-wide view gives width 220 and x = 400 - 110 = 290.
        super( tView, (tView.width >> 1) - ((tView.screenGraphics.getFontMetrics( FontBase.hyperConFont10 ).stringWidth(tmsg) + 20) >> 1), 117, tView.screenGraphics.getFontMetrics( FontBase.hyperConFont10 ).stringWidth(tmsg) + 20, 100 );
        // A null colour falls back to a light green text colour.
        if (tColor == null) textColor = new Color( 100, 250, 100 );
        else textColor = tColor;
        message = tmsg;
        graphics.setFont( FontBase.hyperConFont10);
        messageWidth = graphics.getFontMetrics( FontBase.hyperConFont10 ).stringWidth( tmsg );
        okGadget = new Gadget( tView, " OK ", 90, 60 );
        gw = okGadget.width;
        gh = okGadget.height;
        // OK is centred in the pane on both axes, using the gadget's own size.
        tx = (width >> 1) - (gw >> 1);
        ty = (height >> 1) - ( gh >> 1);
        okGadget.move( tx, ty );
        update( );
        addGob( okGadget );
        okGadget.addDispatch( new HyperPop.PopDispatch( this ) );
        curView.listFlags = curView.listFlags | 2;
        gobFlags = gobFlags | 0x200;
        okGadget.gobFlags = okGadget.gobFlags | 0x200;
        curView.toolkit.beep( );
        gadFlags = gadFlags | 0x4100000;
        tView.gadgetToFront( this );
    }

    public void update( ) {
        messageX = ( width >> 1 ) - ( messageWidth >> 1 );
        messageY = 18;
        graphics.setColor( menuPaneColor );
        graphics.fillRect( mpX, mpY, mpWidth, mpHeight );
        graphics.setColor( Color.black );
        // Drawing in black one pixel down and right first, then in textColor on top, gives the
        // shadow.
        graphics.drawString( message, messageX + 1, messageY + 1 );
        graphics.setColor( textColor );
        graphics.drawString( message, messageX, messageY );
    }
    public void update( String tString ) {
        message = tString;
        // Measures the new string so it is centred by its own width.
        messageWidth = graphics.getFontMetrics( FontBase.hyperConFont10 ).stringWidth( tString );
        messageX = ( width >> 1 ) - ( messageWidth >> 1 );
        messageY = 18;
        graphics.setColor( menuPaneColor );
        graphics.fillRect( mpX, mpY, mpWidth, mpHeight );
        graphics.setColor( Color.black );
        graphics.drawString( message, messageX + 1, messageY + 1 );
        graphics.setColor( textColor );
        graphics.drawString( message, messageX, messageY );
    }
    class PopDispatch extends Dispatch {
        HyperPop parentPop = null;
        PopDispatch( ) { };
        PopDispatch( HyperPop tp ) {
            parentPop = tp;
        }
        public boolean run( ) { return( true ); }

        public boolean function( ) {
            return( true );
        }
        /**
         * Only the gadget's 0x200 bit is cleared here, not the pane's; returns true.
         */
        public boolean begin( HyperView tView ) {
            parentPop.okGadget.gobFlags = parentPop.okGadget.gobFlags & ~0x200;
            parentPop.gobFlags2 = parentPop.gobFlags2 | 2;
            curView.listFlags = curView.listFlags & ~2;

            return( true );
        }
    }
}
