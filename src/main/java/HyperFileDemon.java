/**
 * Runs a thread that, until stop() clears task, waits on its own monitor in 333 ms steps and does
 * nothing else, logging a message if interrupted. init() only sets initialized on its first call.
 */
public class HyperFileDemon implements HyperConstants, Runnable
{
	HyperView curView		=null;
	boolean initialized		=false;
	Thread task				=null;

  	public HyperFileDemon(HyperView tView)
	{
		curView		=tView;
	}
	
	public synchronized void init()
	{
		if(initialized)
		{
			return;
		}
		
		initialized	=true;
	}

  	public synchronized void start()
	{
		task= new Thread(this);
		task.start();
	}
	
  	public synchronized void stop()
	{
		task= null;
	}

	public synchronized void run()
	{
		Thread controlThread	=Thread.currentThread();
		
		while ( controlThread == task )
		{ 
		   try {  wait  (333);  }
		   catch (InterruptedException ie) { HyperView.hyperViewOut("HyperFleDemon() roused."); }
		}
	}
}
