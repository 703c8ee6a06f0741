/**
 * Base class for named commands bound to a view, which defaults to the current view unless one is
 * passed in. The plain function does nothing and returns 0.
 */
public class CLICommand {

	HyperView curView;
	String commandString;
	String[] args = new String[3];
	int nargs = 0;
	int argc = 0;

	CLICommand () {}

	CLICommand (String tString) {
		curView = HyperView.getCurView ();
		commandString = tString;
	}

	CLICommand (HyperView tView, String tString) {
		this (tString);
		curView = tView;
	}

	public int function () {return 0;}

	/**
	 * Reports that the command takes no arguments, in a popup when a current view exists and on
	 * standard output otherwise.
	 */
	public int function (int argc, String[] argv) {
		HyperView tView = HyperView.getCurView ();
		if (tView != null) new HyperPop (" -><- Command doesn't take argument(s) -><- ");
		else System.out.println ("-><- Command doesn't take argument(s) -><- ");
		return 0;
	}

	public void usage () {}
}
