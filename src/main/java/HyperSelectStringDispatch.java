public class HyperSelectStringDispatch extends Dispatch
{
	static HyperSelectItem hsi = null;
	String [] list = {"blank1","blank2","blank3","blank4","blank5"};

	HyperSelectStringDispatch()
	{
		curView = HyperView.getCurView();
	}

	HyperSelectStringDispatch(String [] str)
	{
		curView = HyperView.getCurView();
		list = str;
	}

	public boolean begin(HyperView tView)
	{
		// hsi stays set while a picker's constructor runs its modal view, so a second begin()
		// opens no nested picker.
		if(hsi != null)
		{
			System.out.println("hsi != null returning true");
			return true;
		}
		hsi = new HyperSelectItem(tView,list);
		hsi.gobFlags |= 0x200;
		hsi.gobFlags &= ~0x200;
		hsi.gobFlags2 |= 2;
		hsi = null;
	return true;
	}
}
