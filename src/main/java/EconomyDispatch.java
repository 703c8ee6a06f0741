/**
 * Each run sets the view's title, background image, pens and font, then builds a fresh EconomyPane
 * tied to this dispatch on either branch, calls runView and returns true.
 */
public class EconomyDispatch extends Dispatch {

    EconomyPane economyPane = null;

    EconomyDispatch(HyperView tView) {
        curView = tView;
    }

    @Override
    public boolean run() {
        curView.setTitle(" Economy " );
        curView.setBackImage("wallback.gif");
        curView.fGPen = 1;
        curView.bGPen = 0;
        curView.curFont = 2;
        if (economyPane == null) {
            economyPane = new EconomyPane(this);
        } else {
            economyPane = new EconomyPane(this);
        }
        curView.runView();
        return true;
    }

}
