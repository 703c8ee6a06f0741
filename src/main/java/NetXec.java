/*
 * Watches registered threads from a low-priority background loop and reports those whose iteration
 * count stops advancing. Each pass reads every record's RunInfo through getRunInfo, compares its
 * iteration with the value saved on the previous pass, and marks a stalled thread RT_ZOMBIE unless
 * zombieExcluded exempts its state. Reports go to stdout, or into the NetXecPane registered as
 * infoPane, which is then drawn under curView.blitterLock. addThread, remThread and
 * removeAllThreads keep a compact record array under this object's lock, start launches the loop,
 * stop ends it, and the last instance constructed is reachable through getNetXec.
 */
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.PrintStream;

//	Monitor the registered threads and report those whose iteration count stops advancing.

public class NetXec  implements Runnable, NetXecConstants, RunInfoConstants, ThreadReport{
	
	final String VERSIONSTRING = "NetXec() V1.24";

	/**
	 * Set by every constructor; a second instance replaces the first here after only a console
	 * warning.
	 */
	static NetXec netXecBase;
	
	Runtime		runTime = Runtime.getRuntime();
	RunInfo		runInfo;
	RunInfo		tmpRunInfo;
	int			nxFlags;

	FileInputStream stdin;
	BufferedInputStream bis;

	ThreadGroup monitorGroup;
	HyperView curView;
	Thread task;
	String intListString;

	/**
	 * Fixes the length of the record array, so at most 26 threads can be registered at once.
	 */
	int MAX_THREADS = 26;

	long		now;
	int			iteration;
	         
	/**
	 * Pause between monitor passes in milliseconds, passed to wait(); NetXecWaitStrGetS rewrites
	 * it at run time.
	 */
	int			waitTime;
	long		startTime;
	long		lastRun;
	long		runLag;

	Object		syncClient;
	/**
	 * Number of live records, held in thread[0] to thread[totalThreads - 1]; the loop reads it
	 * without taking the lock.
	 */
	volatile 	int		totalThreads;
	ThreadRec	thread[];

	ThreadRec	tmpThreadRec;
	Thread		Monitors;

	Graphics g;
	volatile NetXecPane	infoPane;
	

	NetXec(HyperView tView) {	

		runInfo = new RunInfo(this);		
		runTime = Runtime.getRuntime();
		nxFlags = 0;
		stdin = null;
		bis = null;
		tmpRunInfo = null;
		monitorGroup = null;
		curView = null;
		task = null;

		now = 0;
		iteration = 0;
		waitTime = 1 *1000;
		startTime = 0;
		lastRun = 0;
		runLag = 0;

		syncClient = this;
		intListString = "";
		thread = new ThreadRec[MAX_THREADS];

		// A second construction is only reported; it is not refused.
		if(netXecBase != null) {
			System.out.println("NetXec: illegal Concurrent instantiation.");
		}

		netXecBase = this;

		curView = tView;
		totalThreads = 0;
	}


	public synchronized void start(){
		runInfo.runState = RT_START;
		// The old monitor thread leaves its loop once task no longer refers to it; the interrupt
		// cuts its current wait short.
		if(task != null){
			try{
				task.interrupt();
			} catch(Exception all){
				System.out.println("XEC: dumpStack() exception" + task.toString());
			}
		}

		if(monitorGroup == null){ 
			monitorGroup = new ThreadGroup("NetXec Thread Monitor");
		}

		task = new Thread(monitorGroup, this);
		task.setPriority(Thread.MIN_PRIORITY);
		task.start();
		task.setName("NexXec() Monitor group (" + iteration + ")");

		// Reference point for the 5 second grace period before stalled threads are marked.
		startTime = System.currentTimeMillis();
		this.notifyAll();
	}


	public synchronized void stop(){	
		runInfo.runState = RT_STOPPING;
		// Clearing task makes the loop's identity test fail, and notifyAll wakes it from wait so
		// it exits promptly.
		task = null;
		this.notifyAll();
	}



	// Main monitoring loop
	@Override
	public void run(){
		int i = 0;
		int j = 0;
		int len = 0;
		String threadNames ="";
		Thread controlThread;
		controlThread = Thread.currentThread();

		// Runs only while this thread is the one stored in task; start and kickStart replace it
		// and stop clears it.
		while(controlThread == task){
			runInfo.runState = RT_RUN;
			now = System.currentTimeMillis();
			threadNames ="";	

			try
			{

				if(totalThreads > 0){
					threadNames = "";

					// The pane's lines are rebuilt from slot 0 on every pass.
					if(infoPane != null) infoPane.totalStrings = 0;

					for(i = 0; i < totalThreads; i++) {

						//	Run thru all monitored threads, Reporting activity and debug statements
						//	if requested.

						try
						{
							if(infoPane == null){

								if(thread[i].client != null)
									threadNames += thread[i].client.getName();
								else
									threadNames = threadNames + "null thread";

								// A null runInfo is reported on the console and the pass continues
								// with the next record.
								try {tmpRunInfo = thread[i].runInfo.getRunInfo();} 
								catch (NullPointerException npex){ System.out.println("EXEC: " + threadNames + " >" + npex.toString()); npex.printStackTrace();}

								if(tmpRunInfo != null){

									// Stall test: the count equals the one saved last pass. A
									// count of 0 is not treated as stalled, so a thread that has
									// never advanced is not marked.
									if(tmpRunInfo.iteration ==  thread[i].lRunInfo.iteration && tmpRunInfo.iteration != 0){
										if (!zombieExcluded(tmpRunInfo.runState)){			// hack.  Don't test certain conditions (IO)
											// Grace period: with startTime at 0 ms and now at 3000
											// ms, a stalled thread is still not marked.
											if((now - startTime) >= (5 * 1000)){
												nxFlags |= NX_ECHO;
												tmpRunInfo.runState = RT_ZOMBIE;
											}
										}
									} else if(thread[i].runInfo.runState == RT_ZOMBIE) {
										threadNames += "(D):" + thread[i].runInfo.debugVal + "\r\n";
									}

									threadNames += " iteration: " + tmpRunInfo.iteration +" State:" + runStates[thread[i].runInfo.runState] ;
									if(thread[i].runInfo.runState == RT_TIMEDWAIT ){
										threadNames += " " + thread[i].runInfo.waitTime + " MS\r\n";	
									} else {
										threadNames += "\r\n";
									}

									// Saved for the next pass; addThread seeds it with -1, so a
									// new thread never matches on its first pass.
									thread[i].lRunInfo.iteration =  tmpRunInfo.iteration;
								} else {
									threadNames += " null RunInfo()";	
								}
							} else {

								j =  infoPane.totalStrings;

								if(thread[i].client != null)
									infoPane.tStr[j] =  thread[i].client.getName();
								else
									infoPane.tStr[j] = "null task";

								tmpRunInfo = thread[i].runInfo.getRunInfo();

								if(tmpRunInfo != null){
									// Unlike the console branch, this test has neither the
									// zero-iteration exemption nor the 5 second grace period.
									if(tmpRunInfo.iteration ==  thread[i].lRunInfo.iteration ){
										if (!zombieExcluded(tmpRunInfo.runState)){
											nxFlags |= NX_ECHO;							// Start echo
											tmpRunInfo.runState = RT_ZOMBIE;
										}
									}
									infoPane.tStr[j] +=  " iteration: " + tmpRunInfo.iteration +" State: " + runStates[thread[i].runInfo.runState] ;
									if(thread[i].runInfo.runState == RT_TIMEDWAIT ){
										infoPane.tStr[j] +=  " " + thread[i].runInfo.waitTime + " MS\r\n";										
									} else if(thread[i].runInfo.runState == RT_ZOMBIE) {
										infoPane.tStr[j] +=  "(D):" + thread[i].runInfo.debugVal ;
									}

									thread[i].lRunInfo.iteration =  tmpRunInfo.iteration;
									// The count only advances for a non-null RunInfo, so the next
									// thread overwrites a slot whose RunInfo was null.
									infoPane.totalStrings++;
								}
							}
						} catch(Exception ex) {
							threadNames += " NetXec.class Exception\r\n";
							ex.printStackTrace();
						}
					}
				} else {
					threadNames = "No Threads";
				}

				// Output happens only with NX_ECHO set, either by a toggle or automatically by any
				// stall detected above.
				if((nxFlags & NX_ECHO) != 0 ){
					if(infoPane == null) {
						System.out.println(threadNames);
					} else {
						// The pane is redrawn under the view's blitter lock, and waiters on that
						// lock are woken afterwards.
						synchronized(curView.blitterLock){
							infoPane.update();
							curView.blitterLock.notifyAll();
							threadNames = "";
						}
					}
				}

				// TODO: Might not work.  Unevolved Lazarus thread.
				if((nxFlags & NX_RESETVIEW) != 0){									// Lazarus Thread
					// Cleared first so a reset request is handled exactly once.
					nxFlags &= ~NX_RESETVIEW;
					System.out.println("*** NetXec().Lazarus v1.0 This may not work.");
					curView.resetTotals();
	
				}
			} catch (Exception e){
				e.printStackTrace();
			}

			// Pass counter reported through getRunInfo, so the monitor's own progress can be
			// checked the same way.
			iteration++;
			synchronized(this)
			{
				try
				{
					// wait releases this lock so addThread and remThread can run; stop, start and
					// NetXecWaitStrGetS end the wait early.
					runInfo.runState = RT_TIMEDWAIT;
					wait(waitTime);
				} catch (InterruptedException f) {
				}
				this.notifyAll();
			}
		}		
	}
	
	// Single pass over the monitored threads, printing the report to stdout.
	public void echo() {
		// Same per-thread logic as the loop, but it prints regardless of NX_ECHO and does not
		// refresh now, so the grace test uses the time of the last loop pass.
		int i = 0;
		int j = 0;
		int len = 0;
		String threadNames ="";

		threadNames ="";	

		try
		{
			if(totalThreads > 0){
				threadNames = "";

				if(infoPane != null) infoPane.totalStrings = 0;

				for(i = 0; i < totalThreads; i++) {

					//	Run thru all monitored threads, Reporting activity and debug statements
					//	if requested.

					try
					{
						if(infoPane == null){

							if(thread[i].client != null)
								threadNames += thread[i].client.getName();
							else
								threadNames = threadNames + "null thread";

							tmpRunInfo = thread[i].runInfo.getRunInfo();

							if(tmpRunInfo != null){

								if(tmpRunInfo.iteration ==  thread[i].lRunInfo.iteration && tmpRunInfo.iteration != 0){
									if (!zombieExcluded(tmpRunInfo.runState)){
										if((now - startTime) >= (5 * 1000)){
											nxFlags |= NX_ECHO;
											tmpRunInfo.runState = RT_ZOMBIE;
										}
									}
								} else if(thread[i].runInfo.runState == RT_ZOMBIE) {
									threadNames += "(D):" + thread[i].runInfo.debugVal + "\r\n";
								}

								threadNames += " iteration: " + tmpRunInfo.iteration +" State:" + runStates[thread[i].runInfo.runState] ;
								if(thread[i].runInfo.runState == RT_TIMEDWAIT ){
									threadNames += " " + thread[i].runInfo.waitTime + " MS\r\n";	
								} else {
									threadNames += "\r\n";
								}

								thread[i].lRunInfo.iteration =  tmpRunInfo.iteration;
							} else {
								threadNames += " null RunInfo()";	
							}
						} else {

							j =  infoPane.totalStrings;

							if(thread[i].client != null)
								infoPane.tStr[j] =  thread[i].client.getName();
							else
								infoPane.tStr[j] = "null task";

							tmpRunInfo = thread[i].runInfo.getRunInfo();

							if(tmpRunInfo != null){
								if(tmpRunInfo.iteration ==  thread[i].lRunInfo.iteration ){
									if (!zombieExcluded(tmpRunInfo.runState)){
										nxFlags |= NX_ECHO;							// Start echo
										tmpRunInfo.runState = RT_ZOMBIE;
									}
								}
								infoPane.tStr[j] +=  " iteration: " + tmpRunInfo.iteration +" State: " + runStates[thread[i].runInfo.runState] ;
								if(thread[i].runInfo.runState == RT_TIMEDWAIT ){
									infoPane.tStr[j] +=  " " + thread[i].runInfo.waitTime + " MS\r\n";
								} else if(thread[i].runInfo.runState == RT_ZOMBIE) {
									infoPane.tStr[j] +=  "(D):" + thread[i].runInfo.debugVal ;
								}

								thread[i].lRunInfo.iteration =  tmpRunInfo.iteration;
								infoPane.totalStrings++;
							}
						}
					} catch(Exception ex) {
						threadNames += " NetXec.class Exception\r\n";
						ex.printStackTrace();
					}
				}
			} else {
				threadNames = "No Threads";
			}

			// With a pane registered, lines go to the pane and this prints only exception notes or
			// an empty line.
			System.out.println(threadNames);

			// TODO: Might not work.  Unevolved Lazarus thread.
			if((nxFlags & NX_RESETVIEW) != 0){									// Lazarus Thread
				nxFlags &= ~NX_RESETVIEW;
				System.out.println("*** NetXec().Lazarus v1.0 This may not work.");
				curView.resetTotals();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}	
		
	//	Add a thread to be monitored.  Currently, forces user to get it right, but could re re-initialize
	//	lRunInfo if the number is already present in threads list.

	public synchronized int addThread(Thread t, RunInfo rInfo){
		int i;
		i = 0;

		if(t == null){
			System.out.println("NETXEC: null thread");		//	debug
			return -1;
		}

		if(runInfo == null){
			System.out.println(	"NETXEC: runInfo");	//	debug
			return -1;
		}

		// Registering the same Thread twice terminates the process; the return after exit is not
		// reached.
		for( ; i < totalThreads; i++){
			if(t == thread[i].client){
				System.out.println("NetXec.addThread() duplicate " + t.toString());
				System.exit(1);
				return -1;															// Wow.  Serious error
			}
		}

		// New records are appended at the end; the returned index is the slot, which remThread
		// later takes as num.
		thread[totalThreads] = new ThreadRec(t, rInfo, totalThreads);
		thread[totalThreads].runInfo =  rInfo;
		thread[totalThreads].lRunInfo = new RunInfo();
		thread[totalThreads].lRunInfo.iteration = -1;			//	Force the first iteration to be new.

		totalThreads++;

		this.notifyAll();
		return (totalThreads - 1);
	}



	//			For now, we are just letting the destructors get garbage collected.

	public synchronized void remThread(Thread t, int num){	
		int tz;
		tz = 0;

		// Out-of-range indexes are ignored; only num selects the record, t is not consulted.
		if(num < 0 || num >= totalThreads) return;

		// Removing the last record just shrinks the count; otherwise the last record moves into
		// the freed slot. Example: with 4 records, removing index 1 moves record 3 into slot 1.
		if(num == (totalThreads - 1)){
			thread[num].runInfo = null;
			thread[num] = null;
			totalThreads--;
		} else {
			thread[num].runInfo = null;
			thread[num] = thread[totalThreads - 1];
			thread[totalThreads - 1] = null;
			totalThreads--;
		}

		// And renumber
		// Do we need to check the monitored thread _state() to make sure thread is stopped before
		// removing it from NetXec each? Oops.
		for(int z = 0; z< totalThreads; z++){
			thread[z].num = z;			
		}

		if(totalThreads < 1) totalThreads = 0;
		this.notifyAll();
	}

	public synchronized void removeAllThreads(){	
		int tz;
		tz = 0;
		String str;
		str ="";

		// Clear the thread vector from the start
		while(tz < totalThreads){
			thread[tz++] = null;
			str+="X,";
		}
		totalThreads = 0;
		this.notifyAll();
	}

	/**
	 * Flips the echo flag without locking; the loop reads it after its next report.
	 */
	public void echoToggle(){
		if((nxFlags & NX_ECHO) != 0 ){
			nxFlags &= ~NX_ECHO;
		} else {
			nxFlags |= NX_ECHO;
		}
	}
	
	// Return the current NetXec() RunInfo().  NetXec RunInfo does not have a MonitorInfo
	// reference, but a ThreadReport Reference.  
	@Override
	public RunInfo getRunInfo(){
			// Copies the loop's timing fields into its own RunInfo and returns that same object on
			// every call.
			runInfo.now = now;
			runInfo.runLag = runLag;
			runInfo.lastRun = lastRun;
			runInfo.startTime = startTime;
			runInfo.waitTime = waitTime;
			runInfo.iteration = iteration;

			return runInfo;
	}
	
	public String  kickStart(){
		String str ="";
		str += "thread Task switch.";

		// With no monitor running, a new one is started outside the monitor thread group and at
		// normal priority.
		if(task == null){
			str += " [null]";
			task = new Thread(this);
			task.start();
		} else {
			try{
				// Prints the calling thread's stack, then interrupts the old monitor, which exits
				// at its next identity check.
				Thread.dumpStack();

				task.interrupt();
			} catch(Exception all){
				System.out.println("Mouse dumpStack() exception" + task.toString());
			}			
			try {
				task = null;
				task = new Thread(this);
				task.start();}
			catch(Exception ex) { ex.printStackTrace(new PrintStream(HyperView.fp));}
		}
		return str;
	}

	/**
	 * Null until a NetXec has been constructed.
	 */
	static NetXec getNetXec(){
		return netXecBase;
	}
	
	// Definitive true/false table for thread states which do not require liveness testing.
	static boolean zombieExcluded(int tNum){
		switch(tNum){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 11:
			case 13:
			case 14:
			case 16:
			case 21:
			case 22:
			case 23:
				return true;
			case 7:
			case 9:
			case 10:
			case 12:
			case 15:
			default:
				return false;
		}
	}

}
