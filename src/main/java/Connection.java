/**
 * Base class whose methods do nothing. setTimer ignores both arguments and returns true.
 */
public class Connection implements ConnectionConstants {
	int connectionFlags = 0;

	HyperView curView = null;

	/**
	 * Connection constructor
	 * 
	 * @access default
	 */
	Connection() {
	}

	/**
	 * Connection constructor
	 * 
	 * @access default
	 * @param HyperView
	 *            tView
	 * @param int
	 *            tPort
	 */
	Connection(HyperView tView, int tPort) throws Exception {
		// tPort is accepted but not stored.
		curView = tView;
	}

	/**
	 * addConnection does nothing here and returns false; children may
	 * override it
	 * 
	 * @access public
	 * @return boolean
	 */
	public boolean addConnection() {
		return false;
	}

	/**
	 * setTimer
	 * 
	 * @access public
	 * @param int
	 *            num
	 * @param Dispatch
	 *            d
	 * @return boolean
	 */
	public boolean setTimer(int num, Dispatch d) {
		return true;
	}

	/**
	 * close is close
	 * 
	 * @access public
	 * @return void
	 */
	public void close() {
	}
} // end class Connection
