/**
 * Each time begin is called, opens a ColorPop on the view it is given.
 */
public class GetColorPop extends Dispatch
{
 GetColorPop(HyperView tView){curView=tView;}
 public boolean begin(HyperView tView){
 new ColorPop(tView);return true;
 }
}
