import java.awt.event.KeyEvent;

/**
 * One entry of the keyboard ring: flags 1 for a key pressed, 2 for a key released.
 */
public class HyperKeyEvent {
	int flags;
	KeyEvent keyEvent;
}
