/**
 * ControlCTrap class. Control-C shutdown for convenience ControlCTrap method
 */
class ControlCTrap extends Thread {
	HyperView mainView;

	ControlCTrap(HyperView tView) {
		mainView = tView;
	}

	/**
	 * start method does nothing in this circumstance, calls run
	 * 
	 * @access public
	 * @return void
	 */
	public void start() {
		// Runs on the calling thread; Thread.start is never invoked.
		run();
	}

	/**
	 * run method stops the main view if a trap is set
	 * 
	 * @access public
	 * @return void
	 */
	public void run() {
		// Errors from stop are printed. "^C" is printed either way.
		if (mainView.cTrap != null) {
			try {
				mainView.stop();
			}
			catch (Exception any) {
				any.printStackTrace();
			}
		}
		System.out.println("^C");
	}
}
