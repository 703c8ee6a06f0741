/**
 * The "abort" command: when the view's run stack is above 1 and flag 0x400000 is clear, it clears
 * flag 0x400 and raises event bit 4.
 */
public class CLIAbort extends CLICommand {

	CLIAbort (HyperView tView) {
		super (tView, "abort");
	}

	public int function () {if (curView != null && curView.runStack > 1 && ((curView.flags & 0x400000) == 0)) {curView.flags &= ~0x400;
		curView.eventFlags |= 4;}
		return 0;
	}
}
