/**
 * Shows a popup with the BPS rate read from the view's serial port handler, or a message when
 * there is no handler or the modem returns -1.
 */
public class GetBPSRate extends Dispatch
{

  GetBPSRate(HyperView tView)
  {
    curView = tView;
  }
  GetBPSRate(ViewMain tView)
  {
    curView = tView;
  }
 public boolean begin(HyperView tView)
 {

  if(tView.serialPortHandler == null)
  {
 	new HyperPop(" HyperView.serialPortHandler == null ");
   return true;
  }

 int tBPSRate = tView.serialPortHandler.getBPSRate1();

 if(tBPSRate == -1)
 {
  new HyperPop(" Modem didn't respond. ");

  }else{
  new HyperPop(" BPS rate = " + tBPSRate);
  }

  return true;
 }

}
