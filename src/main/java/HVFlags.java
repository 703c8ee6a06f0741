/**
 * Dumps the five flag words of the view in curView (flags, flags2, ioFlags, listenerFlags,
 * listFlags) as binary strings under the command word "hvflags". function() prints them to
 * standard output and returns 0. save() sends the same lines through HyperView.hyperViewOut, with
 * the caller's text appended to the heading.
 */
public class HVFlags extends CLICommand {
	int flags=0x1000;
	HVFlags() {
		super(HyperView.getCurView(), "hvflags");
	} 
	HVFlags(HyperView tView) {
		super(tView, "hvflags");
	}
	public int function() {
		System.out.println("*** HyperView() main flag bit dump");
		System.out.println("flags         "+Binary.toString(curView.flags));
		System.out.println("flags2        "+Binary.toString(curView.flags2));
		System.out.println("ioFlags       "+Binary.toString(curView.ioFlags));
		System.out.println("listenerFlags "+Binary.toString(curView.listenerFlags));
		System.out.println("listFlags     "+Binary.toString(curView.listFlags));
		return 0;
	}
	
	public void save(String tString) {
		HyperView.hyperViewOut("*** HyperView() main flag bit dump "+tString);
		HyperView.hyperViewOut("flags         "+Binary.toString(curView.flags));
		HyperView.hyperViewOut("flags2        "+Binary.toString(curView.flags2));
		HyperView.hyperViewOut("ioFlags       "+Binary.toString(curView.ioFlags));
		HyperView.hyperViewOut("listenerFlags "+Binary.toString(curView.listenerFlags));
		HyperView.hyperViewOut("listFlags     "+Binary.toString(curView.listFlags));
	}
}
