public class SaveGadXYs extends Dispatch
{
	SaveGadXYs(HyperView tView)
	{
		curView = tView;	
	}
	
	SaveGadXYs(HyperView tView,int tflags)
	{
		flags |= tflags;
		curView = tView;	
	}
	
  	public boolean run()
   	{
		int z = 0;

		// Writes each gadget's x,y on a line of its own under blitterLock, then wakes all threads
		// waiting on that lock.
		synchronized(curView.blitterLock) 
		{
			while ( z < curView.totalGads ) 
			{
				curView.hyperViewOut(( curView.gads[z].x + ","+ curView.gads[z].y + "\n"));
				z++;
			}				
			curView.blitterLock.notifyAll();
		}
		
		return true;
	}
}
