/**
 * Bit flags for state reporting, plus a getter and an OR-setter for an implementer's flag word.
 */
public interface StateMachineListener {
	public static final int STATE_UNDERFLOW = 0x1;
	public static final int STATE_COMPLETE = 0x2;
	public static final int STATE_NOTIFY_LISTENERS = 0x4;
	public int getStateFlags();
	public int orStateFlags(int tInt);
}
