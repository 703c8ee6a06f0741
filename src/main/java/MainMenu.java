/**
 * Main menu screen. run titles the view, creates six gadgets in a row, adds the abort and default
 * menus, and marks each gadget with flag 0x200. It then aligns the gadgets and hands control to
 * runView.
 */
public class MainMenu extends Dispatch {

    int flags;
    Gadget g1, g2, g3, g4, g5, g6;

    MainMenu() {
        flags = 0;
        g1 = g2 = g3 = g4 = g5 = g6 = null;
    }

    MainMenu(HyperView tView) {
        curView = tView;
        flags = 0;
        g1 = g2 = g3 = g4 = g5 = g6 = null;
    }

    public boolean run() {
        curView.setTitle("Main Menu");
        // These locals shadow the fields g1 to g6, so the fields stay null. The positions step by
        // 60, from 1 to 301, all at 16.
        Gadget g1 = new Gadget(this, "   Chat  ", 1, 16);
        g1.gobFlags |= 0x200;
        Gadget g2 = new Gadget(this, "   Mail  ", 61, 16);
        Gadget g3 = new Gadget(this, "   News  ", 121, 16);
        Gadget g4 = new Gadget(this, "  Online ", 181, 16);
        Gadget g5 = new Gadget(this, " Account ", 241, 16);
        Gadget g6 = new Gadget(this, "  Game   ", 301, 16);
        curView.addAbortRight();
        curView.defaultMenu();
        g2.gobFlags |= 0x200;
        g3.gobFlags |= 0x200;
        g4.gobFlags |= 0x200;
        g5.gobFlags |= 0x200;
        g6.gobFlags |= 0x200;
        curView.gadsAlignUpLeft(0);
        curView.runView();
        return true;
    }
}
