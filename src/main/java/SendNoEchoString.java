/**
 * Writes "ATE0\r\n" to the view's serial handler through ser1Out(). With no handler it shows a
 * popup instead, and both paths return true.
 */
public class SendNoEchoString extends Dispatch
{
	SendNoEchoString(HyperView tView)
	{
		curView = tView;
	}
	
	SendNoEchoString(ViewMain tView)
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
  		
		tView.serialPortHandler.ser1Out("ATE0\r\n");
		return true;
  	}
}
