/**
 * A 640 by 200 pane on a HyperView, with a worker thread controlled by start and stop. start
 * interrupts any earlier thread and launches a new one; stop clears the thread field and
 * interrupts the old thread. run waits 200 ms at a time on the pane's monitor until the thread
 * field no longer names the running thread, so clearing the field ends the loop.
 */
public class DataBasePane extends BasicPane
                          implements DataBaseConstants, Runnable {

  //============================================================
  
  Thread thread;
  ObjectRegistry objectRegistry;

  //============================================================
  
  DataBasePane(HyperView view, String recordType) {
	super(view, 640, 200);
	
  }
  
  //============================================================
  
  public void start() {
    Thread tThread = thread;
    thread = null;
	if (tThread != null)
	  tThread.interrupt();
    thread = new Thread(this);
    thread.start();
  }

  //============================================================
  
  public void stop() {
    Thread tThread = thread;
    thread = null;
	if (tThread != null)
      tThread.interrupt();
  }

  //============================================================
  
  public synchronized void run() {

    Thread thisThread = Thread.currentThread();
	
    while (thisThread == thread) {
	  try {
        wait(200);
      } catch(InterruptedException ie) { }
	} // End While
	
  }
  
  //============================================================
  
}
