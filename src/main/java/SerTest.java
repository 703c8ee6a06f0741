/**
 * Test driver: main builds a SerialHandler for COM1 at 115200 bps that shares a notifier object,
 * then starts a thread looping on that notifier. Each pass wakes other waiters and blocks until
 * the handler's reader thread notifies it after a read. stop() clears task, which ends the loop at
 * its next wake.
 */
public class SerTest implements Runnable
{
	Thread task = null;
	SerialHandler serialHandler1 = null;
	Object notifier = null;
	
	SerTest()
	{
		notifier = new Object();
		System.out.println("Getting serial handler");
		serialHandler1 = new SerialHandler(notifier,"COM1",115200);	// pass COM1 port string and BPS rate
		System.out.println("returned serial handler");
	}
	
	public synchronized void start() 
	{
		task = new Thread(this);
		task.start();
		System.out.println("SerialTest started");
	}
	
	public synchronized void stop() 
	{
		task = null;
		System.out.println("SerialTest stopped");
	}


 	public void run() 
 	{
		Thread thisThread = Thread.currentThread();

		System.out.println("SerialTest Running");
		
		while (thisThread == task) 
		{
			synchronized(notifier)
			{
				try 
				{ 
					notifier.notifyAll();
					notifier.wait(); 
				} 
				catch (InterruptedException e) { }
    		}
    	}

		System.out.println("SerialTest returned from running");
 	}

	public static void main(String args[])
	{
		new SerTest().start();
	}
}
