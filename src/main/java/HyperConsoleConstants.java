/**
 * Console settings, with single-bit flags from 0x0100 to 0x20000 that can be ORed together, plus
 * plain mode values. SLEEP_MODE and ASCII_MODE share the value 0, so modes must be compared rather
 * than combined. MAX_SUPERCOLUMNS is 255.
 */
public interface HyperConsoleConstants
{



public static final int FULL_DUPLEX = 1;
public static final int HALF_DUPLEX = -2;
public static final int EMULATION_ON = 2;//Ansi Emulator is on
public static final int GET_STRING = 0x0100;
public static final int AUTO_WRAP = 0x0200;
public static final int INSERT_ON = 0x0400;
public static final int BK_UPDATED = 0x0800;
public static final int USE_BACKGROUND = 0x1000;
public static final int UPDATE_ENA = 0x2000;
public static final int IS_ACTIVE = 0x4000;
public static final int VERTICLE_SCROLL_ON = 0x8000;
public static final int HORIZONTAL_SCROLL_ON = 0x10000;
public static final int SUPER_BITMAP_CONSOLE = 0x20000;





public final static int SLEEP_MODE = 0;
public final static int ASCII_MODE = 0;
public final static int ANSI_MODE = 1;
public final static int AT100_MODE = 2;
public static final int MAX_SUPERCOLUMNS = 0xFF;




}
