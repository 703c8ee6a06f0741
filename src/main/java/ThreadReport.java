/**
 * Interface fields are implicitly static final, so these are fixed constants; implementers only
 * supply getRunInfo.
 */
public interface ThreadReport {

	static RunInfo runInfo = null;
	static long
		now = 0L,
		runLag = 0,
		lastRun = 0,
		startTime = 0;
	static int
		waitTime = 0,
		runFlags = 0,
		runState = 15,
		iteration = 0;
	
	static Thread task = null;

	public RunInfo getRunInfo();
	
	
}
