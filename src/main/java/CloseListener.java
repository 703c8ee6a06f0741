/**
 * Declares one no-argument callback, onClose, that implementers must supply.
 */
public interface CloseListener {
	public void onClose();
}
