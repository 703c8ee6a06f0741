/*
 * Spline editing pane filling the view below a 16-pixel top strip. The constructor sizes and
 * places the pane, titles the view with the version, adds an abort gadget at the right edge, opens
 * a menu of five spline options and builds four labelled gadgets. onClick is empty.
 */
import java.awt.Color;

public class  SplineEditPane extends BasicPane
{
    String version = "V1.0"; // SplineEditPane version

    Gadget runGadget;
    Gadget lineToggleGadget; // toggle display lines
    Gadget backGroundGadget;
    Gadget gobGadget;
    String[] splineMenuOpts =
            {
                    " Load     ",
                    " Save     ",
                    " Add      ",
                    " Del      ",
                    " Generate ",
            };

    SplineEditPane(HyperView tView)
    {
        super(tView,tView.width,tView.height-16,Color.CYAN,Color.CYAN.darker(),Color.CYAN.darker().darker().darker(),Color.black);
        move(0,16);
        curView.setTitle("SplineEdit "+version);
        Gadget tGadget = curView.addAbortRight();
        addGob(tGadget);
        // Right-aligns the abort gadget with a 1-pixel margin: a 640-wide pane and 60-wide gadget
        // put it at x=579, y=6.
        tGadget.move(width-(tGadget.width+1),6);
        new HyperMenu(curView,
                " Spline Menu ",
                splineMenuOpts,
                0);
        runGadget =new Gadget(tView," Run ",10,10);
        lineToggleGadget = new Gadget(tView," Show lines ",10,10);
        backGroundGadget =new Gadget(tView," Background Image ",10,10);
        gobGadget =new Gadget(tView," Get Gob ",10,10);
        // All four gadgets get gob flag bit 0x200; the pane's own 0x8200 includes that bit too.
        runGadget.gobFlags|=0x200;
        lineToggleGadget.gobFlags|=0x200;
        backGroundGadget.gobFlags|=0x200;
        gobGadget.gobFlags|=0x200;
        gobFlags|=0x8200;
    }


    public void onClick()
    {
    }
}
