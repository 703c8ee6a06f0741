/**
 * ColorPopDispatch
 */

class ColorPopDispatch extends Dispatch {
	ColorPop parentPop = null;

	/**
	 * ColorPopDispatch - dispatch constructor for dispatch that handles color
	 * selection from `pallette'
	 * 
	 * @access default
	 * @return void
	 */
	ColorPopDispatch() {
	}

	/**
	 * ColorPopDispatch linked to its parent pop
	 * 
	 * @access default
	 * @return void
	 */
	ColorPopDispatch(ColorPop tp) {
		parentPop = tp;
	}

	/**
	 * run is run a method that will return a boolean value in derived classes
	 * 
	 * @access public
	 * @return boolean
	 */
	public boolean run() {
		// Both are fixed to return true here.
		return true;
	}

	/**
	 * function is function a child-overriden dispatch function
	 * 
	 * @access public
	 * @return boolean
	 */
	public boolean function() {
		return true;
	}

	/**
	 * begin sets the lock flag and clears the done flag on both the ok
	 * gadget and the pop, then returns true
	 * 
	 * @param HyperView
	 *            tView
	 */
	public boolean begin(HyperView tView) {
		// The same steps run on the gadget and then the pop. Clearing 0x200 undoes the bit
		// ColorPop set on both at construction.
		parentPop.okGadget.gobFlags2 |= 2;
		parentPop.okGadget.gobFlags &= ~0x200;
		parentPop.gobFlags2 |= 2;
		parentPop.gobFlags &= ~0x200;
		return true;
	}
}
