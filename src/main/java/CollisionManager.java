/**
 * CollisionManager
 */
public class CollisionManager implements Runnable, HyperConstants,
		ThreadReport {
	RunInfo runInfo = new RunInfo(this);

	/**
	 * Static, so all instances share one handle. stop() nulls it, and run exits once its own
	 * thread no longer matches.
	 */
	static Thread task = null;

	HyperView curView = null;

	int z = 0;

	int y = 0;

	int totalGobs;

	int collisionNum = 0;

	long now = 0;

	long lastRun = 0;

	int runLag = 0;

	long startTime = 0;

	int iteration = 0;

	int waitTime = 200;

	Gob[] gobList = null;

	/**
	 * start starts the CollisionManager thread
	 *
	 * @access public
	 * @return void
	 */
	public void start() {
		runInfo.runState = 5;
		task = new Thread(this);
		task.start();
	}

	/**
	 * initializes the CollisionManager
	 *
	 * @access public
	 * @return void
	 */
	public void initialize() {
		// Creates and names the thread but does not start it. start() builds a fresh, unnamed
		// thread instead.
		runInfo.runState = 23;
		task = new Thread(this);
		task.setName("CollisionManager");
	}

	/**
	 * CollisionManager Constructor
	 *
	 * @access default
	 */
	CollisionManager() {
	}

	CollisionManager(HyperView tView) {
		curView = tView;
	}

	/**
	 * stop the CollisionManager
	 *
	 * @access public
	 * @return void
	 */
	public void stop() {
		runInfo.runState = 6;
		task = null;
	}

	/**
	 * run
	 *
	 * @access public synchronized
	 * @return void
	 */
	public synchronized void run() {
		boolean running = true;
		Gob mainGob = null;
		Gob testGob = null;
		int xw = 0; // temp tests to see if main gob in x direction of tested
					// gob
		int yh = 0; // temp tests to see if main gob in y direction of tested
					// gob
		int oxw = 0; // temp tests to see if main gob in x direction of tested
						// gob
		int oyh = 0; // temp tests to see if main gob in y direction of tested
						// gob
		int octant = 0; // octant main gob hit tested gob in
		Thread controlThread = Thread.currentThread();

		while (running) {

			try {
				// Loops only while this thread is the current task. stop(), or a later start()
				// that replaces task, ends it.
				while (controlThread == task) {
					runInfo.runState = 9;
					totalGobs = curView.totalGobs;
					if (totalGobs > 1) {
						gobList = curView.gob;
						for (z = 0; z < totalGobs; z++) {
							// run through rest of gobs; no collision response
							// is performed
							totalGobs = curView.totalGobs;
							mainGob = gobList[z];

							for (y = 0; y < totalGobs; y++) {
								testGob = gobList[y];
								if (((testGob.gobFlags & GOB_COLLISION_ENA) != 0)
										&& (testGob != mainGob)
										&& ((mainGob.gobFlags & GOB_COLLIDED) == 0)) {
								}
							}

						}
						iteration++;
						try {
							runInfo.runState = 2;
							// run is synchronized, so wait releases this monitor. Each pass waits
							// 200 ms here and then 100 ms below, about 300 ms in all.
							wait(waitTime);
						} catch (InterruptedException intex) {
						}
					} else {
						// With fewer than two gobs the manager stops itself.
						running = false;
						this.stop();
					}
					try {
						wait(100);
					} catch (InterruptedException intex) {
					}
				}
				running = false;
			} catch (Exception any) {
				try {
					wait(200);
				} catch (InterruptedException intex) {
				}
			}
		}
		// Bit 8 records that run has returned.
		runInfo.runFlags |= 8;
	}

	/**
	 * isAlive method returns true if the CollisionManager is active
	 *
	 * @access default
	 * @return boolean
	 */
	static boolean isAlive() {
		return task != null;
	}

	/**
	 * Return the threads runInfo
	 * 
	 * @access public
	 * @return RunInfo
	 */
	public RunInfo getRunInfo() {
		// Copies the counters into the same runInfo object, which is returned on every call.
		runInfo.now = now;
		runInfo.runLag = runLag;
		runInfo.lastRun = lastRun;
		runInfo.startTime = startTime;
		runInfo.waitTime = waitTime;
		runInfo.iteration = iteration;
		return runInfo;
	}
}
