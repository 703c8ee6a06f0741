/**
 * Keeps a thread with its index, name and optional RunInfo, for dumping its stack or checking its
 * interrupt state.
 */
public class ThreadRec {
	int num;
	Thread client;
	String name;
	RunInfo runInfo;
	RunInfo lRunInfo;

	ThreadRec(Thread tThread, int v ) {
		try {
			num = v;
			// The name is copied once, so renaming the thread later is not reflected.
			name = tThread.getName();
			client = tThread;
		} catch(Exception e) {
		}
	}

	ThreadRec(Thread tThread, RunInfo tRunInfo, int tIndex) {
		runInfo = tRunInfo;
		// A null RunInfo ends the process with status 1.
		if (runInfo == null) {
			System.out.println("null runInfo in ThreadRec. Aborting");
			System.exit(1);
		}
		
		// The RunInfo gets the same index as this record.
		runInfo.nx_index = tIndex;
		try {
			num = tIndex;
			name = tThread.getName();
			client = tThread;
		} catch(Exception any) {
			any.printStackTrace();
		}
	}

	public synchronized void dumpStack() {
		 // A local copy makes the null check and the stack read use one reference.
		 Thread client = this.client;
		 if (client == null) {
			 return;
		 }
		 Exception trace = new Exception("Stack trace of " + client.getName());
		 trace.setStackTrace(client.getStackTrace());
		 trace.printStackTrace();
	 }
	
	public boolean isInterrupted() {
        // A record with no thread counts as interrupted.
        if (client == null) {
                return true;
        }
        return client.isInterrupted();
	}

    public String getName() {
    	return name;
    }
}
