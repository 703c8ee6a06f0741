/**
 * Builds an information screen about NetXec threads and lets the user switch NetXec output on or
 * off. run creates the pane and a wait-string field, adds an abort gadget and twelve lines of
 * fixed text, then adds a toggle gadget whose label reflects the current state. It then blocks in
 * runView. If runView returns false, the executor's infoPane is cleared and run returns false;
 * otherwise run returns true, including after an exception, which is only reported through
 * hyperViewOut.
 */
public class HyperXec extends Dispatch {
    ViewPane vp1 = null;
    Gadget gd = null;
    GetString msGetS = null;

    HyperXec() {
    }

    HyperXec(HyperView tView) {
        super(tView);
    }

    HyperXec(HyperView tView, int tx, int ty, int tWidth, int tHeight, int tFlags) {
        // The position and size arguments are not passed on; the super call always gets 300, 100,
        // 320 and 200 with only tFlags taken from the caller.
        super("hv_exec", tView, 300, 100, 320, 200, tFlags);
    }

    public boolean run() {
        vp1 = new NetXecPane(curView);
        curView.fGPen = 1;
        curView.curFont = 2;
        msGetS = new NetXecWaitStrGetS(curView, 275, 5, 10);
        curView.addAbort(500, 1);
        curView.fGPen = 1;
        curView.curFont = 2;
        // The text starts at x 100, y 275 and each line moves 12 pixels down, so the twelfth line
        // sits at y 407.
        int tYOffSet = 275, tXOffSet = 100;
        new DBText(curView, "These are persistant Threads Monitered by the lightweight NetXec", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "interface There are many other threads which run only run at", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, " specific intervals such as an Image Observer Thread.", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "When enabled the NetXec output will either echo to this ViewPane()", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "Or to standard output if you Abort this stack frame.  In order", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "to see the output from standard output you MUST have enabled the", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "Java Console with your Plugin tool. This only comes with the JRE", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "and not with the user default Plugin.", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "Or you could run the HyperView as a Java(TM) application by unpacking", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "the HyperView jar and typeing \"java HyperFrame\" Note that this", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "assumes the directory you unpack it in is in your classpath.", tXOffSet, tYOffSet);
        tYOffSet += 12;
        new DBText(curView, "specificly for hardware integration. (Not X platform)", tXOffSet, tYOffSet);
        // Bit 1 of nxFlags decides the starting label; NetXecToggle receives the gadget itself.
        if ((curView.hyperExec.nxFlags & 1) != 0) {
            gd = new Gadget(curView, " NetXec On ", 1, 1);
        } else {
            gd = new Gadget(curView, " NetXec Off ", 1, 1);
        }
        gd.addDispatch(new NetXecToggle(gd));
        gd.gobFlags |= 0x200;
        try {
            // Only a false return from runView clears infoPane, so a normal exit leaves it as it
            // was.
            if (curView.runView() == false) {
                curView.hyperExec.infoPane = null;
                return false;
            }
        } catch (Exception any) {
            curView.hyperViewOut("HyperXec.inititalize " + any.toString());
        }
        return true;
    }
}
