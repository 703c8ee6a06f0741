/**
 * Launches the editor: it titles the view, builds an 80-column, 24-row buffer with the default
 * font, adds an abort control and runs the view.
 */
public class HyperEditDispatch extends Dispatch
{
	int maxRows		=50;
	int maxCols		=80;
	
	String version	="1.0";
	
	HyperEditBuffer heb=null;
	
	HyperEditDispatch()
	{
		curView	=HyperView.getCurView();
	}

	public boolean run()
	{
		curView.setTitle("HyperEdit:");
		heb	=new HyperEditBuffer(curView, 80, 24, null, null);
		curView.addAbortRight();

		return function();
	}
	
	public boolean function()
	{
		curView.runView();
		return true;
	}
}
