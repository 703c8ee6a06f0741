public class HyperSelectStringDispatch extends Dispatch
{
	static HyperSelectItem hsi = null;
	private static boolean opening = false;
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
		// opening stays set while a picker's constructor runs its modal view, so a second begin()
		// opens no nested picker.
		if(hsi != null || opening)
		{
			System.out.println("hsi != null returning true");
			return true;
		}
		opening = true;
		try
		{
			hsi = new HyperSelectItem(tView,list);
		}
		finally
		{
			opening = false;
		}
		hsi.gobFlags |= 0x200;
		hsi.gobFlags &= ~0x200;
		hsi.gobFlags2 |= 2;
		hsi = null;
	return true;
	}
}
