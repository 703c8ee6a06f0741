/**
 * Writes "AT+WIND?\r\n" to the view's serial handler through ser1Out(). With no handler it shows a
 * popup instead, and both paths return true.
 */
public class SendStatusString extends Dispatch
{
	SendStatusString(HyperView tView)
	{
		curView = tView;
	}
	
	SendStatusString(ViewMain tView)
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
  		
		tView.serialPortHandler.ser1Out("AT+WIND?\r\n");
		return true;
  	}
}
