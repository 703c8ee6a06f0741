/**
 * Keyboard constants. The status values 1 to 32 and the PRESSED, RELEASED and TYPED event kinds
 * are distinct single bits, so each group can be combined in one int. The VK_ codes equal the
 * matching java.awt.event.KeyEvent values.
 */
public interface KeyboardConstants {

    public static final int MAX_KEYS = 512;
    public static final int KEY_LISTENER_LOADED = 1;
    public static final int EXIT = 2;
    public static final int KB_ENA = 4;
    public static final int ECHO = 8;
    public static final int REMOTE_ECHO = 16;
    public static final int REMOTE_ENA = 32;
    public static final byte PRESSED = 1;
    public static final byte RELEASED = 2;
    public static final byte TYPED = 4;
    // -- Virtual Keys
    public static final int VK_SHIFT = 16;
    public static final int VK_CONTROL = 17;
    public static final int VK_ALT = 18;
    public static final int VK_PAUSE = 19;
    public static final int VK_CAPS_LOCK = 20;
    public static final int VK_ESCAPE = 27;
    public static final int VK_SPACE = 32;
    public static final int VK_PAGE_UP = 33;
    public static final int VK_PAGE_DOWN = 34;
    public static final int VK_END = 35;
    public static final int VK_HOME = 36;
    public static final int VK_PRINTSCREEN = 154;
    public static final int VK_INSERT = 155;
    public final static int KB_DISABLE = -61;
    public final static int KB_ENABLE = 60;
    /**
     * KB_DISABLE and KB_ENABLE come first, followed by four further mode values.
     */
    public final static int[] ECHO_MODES = {KB_DISABLE, KB_ENABLE, 48, 32,
        12, 4};
}
