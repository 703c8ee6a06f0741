/**
 * Writes "AT+WIND?\r\n" to the view's serial handler through ser1Out(). With no handler it shows a
 * popup instead, and both paths return true.
 */
public class SendConnectString extends Dispatch
{
	SendConnectString(HyperView tView)
	{
		curView = tView;
	}
	
	SendConnectString(ViewMain tView)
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
