/**
 * Dispatch whose begin() makes a SuperBitmapConsole on tView, centers it and returns true, with no
 * save, run or restore.
 */
public class DispatchNewCLI extends Dispatch
{
	DispatchNewCLI(HyperView tView)
	{
		curView = tView;
	}
	@Override
	public boolean begin(HyperView tView)
	{
		SuperBitmapConsole sbmc = new SuperBitmapConsole(tView, 320, 200, 0, 280);
		sbmc.center();
		return true;
	}

};
