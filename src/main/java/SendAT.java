/**
 * Writes "AT\r\n" to the view's serial handler through out(). With no handler it shows a popup
 * instead, and both paths return true.
 */
public class SendAT extends Dispatch
{
	SendAT(HyperView tView)
	{
		curView = tView;
	}
	
	SendAT(ViewMain tView)
	{
		curView = tView;
	}
	
 	public boolean begin(HyperView tView)
  	{
  		if ( tView.serialPortHandler == null ) 
  		{
			new HyperPop(" HyperView.serialPortHandler == null ");
			return true;
  		}
  		
		tView.serialPortHandler.out("AT\r\n");
		return true;
  	}
}
