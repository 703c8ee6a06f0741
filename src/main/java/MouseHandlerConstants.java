/**
 * Holds mouse handler state flags and Java mouse event identifiers. Each flag is a distinct power
 * of two, so flags combine in one int and are tested with masks.
 */
public interface MouseHandlerConstants {

	static final int MOUSE_ENA					= 1;
	static final int EXIT						= 1 << 1;
	static final int REMOTE_MOUSE_ENA 			= 1 << 2;
	static final int HAVE_GADGET 				= 1 << 3;
	static final int GADGET_GRABBED				= 1 << 4;
	static final int LEFTGRAB_ENA				= 1 << 5;
	static final int MOUSE_LMBD					= 1 << 6;
	static final int MOUSE_RMBD					= 1 << 7;
	static final int GET_COORDS					= 1 << 8;
	final static int MOUSE_ECHO					= 1 << 9;

	
	/**
	 * Equals MOUSE_CLICKED, so subtracting it maps clicked through dragged, 500 to 506, onto 0 to
	 * 6.
	 */
	final static int MOUSE_FIRST				= 500;		// offset into Java Mouse Events
	final static int MOUSE_CLICKED				= 500;		// mouseClicked
	final static int MOUSE_PRESSED				= 501;		// mousePressed
	final static int MOUSE_RELEASED				= 502;		// mouseReleased
	final static int MOUSE_MOVED				= 503;		// mouseMoved
	final static int MOUSE_ENTERED				= 504;		// mouseEntered
	final static int MOUSE_EXITED				= 505;		// mouseExited
	final static int MOUSE_DRAGGED				= 506;		// mouseDragged


}
