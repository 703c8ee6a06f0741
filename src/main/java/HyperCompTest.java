/*
 * Builds one test component on the view passed in, adds an abort control, aligns the view's
 * gadgets, then runs the view.
 */
import java.awt.Color;

public class HyperCompTest extends Dispatch
{

HyperCompTest()
{
}

HyperCompTest(HyperView tView)
{
curView = tView;
}

public boolean run()
{

HyperComponent hc = new HyperComponent(curView," Test ",10,10,100,50,Color.white,Color.blue);
hc.gobFlags |= 0x200;
curView.addAbort(curView);
curView.gadsAlignUpLeft(0);
curView.runView();
return true;
}


}
