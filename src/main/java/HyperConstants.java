/**
 * Shared constants that classes pick up by implementing this interface or by naming it, as
 * HyperDefs does for its video-program default. Most values are single-bit masks grouped under
 * headings for the view, gobs, gadgets, consoles, title bar and scrollbars; they are set with |
 * and tested with & against an int flag word. The rest are capacities, enumerated codes, default
 * names and small lookup tables of messages and offsets. Bit values repeat from group to group, so
 * a mask only means something against the flag word its own group is tested on, and putting two
 * groups in one int makes their bits collide.
 */
public interface HyperConstants {
  /**
   * BIT1 to BIT32 number the bits from one rather than zero: BITn equals 1 << (n - 1), so BIT1 is
   * 0x1 and BIT9 is 0x100.
   */
  public static final int BIT1  = 0x00000001;
  public static final int BIT2  = 0x00000002;
  public static final int BIT3  = 0x00000004;
  public static final int BIT4  = 0x00000008;
  public static final int BIT5  = 0x00000010;
  public static final int BIT6  = 0x00000020;
  public static final int BIT7  = 0x00000040;
  public static final int BIT8  = 0x00000080;
  public static final int BIT9  = 0x00000100;
  public static final int BIT10 = 0x00000200;
  public static final int BIT11 = 0x00000400;
  public static final int BIT12 = 0x00000800;
  public static final int BIT13 = 0x00001000;
  public static final int BIT14 = 0x00002000;
  public static final int BIT15 = 0x00004000;
  public static final int BIT16 = 0x00008000;
  public static final int BIT17 = 0x00010000;
  public static final int BIT18 = 0x00020000;
  public static final int BIT19 = 0x00040000;
  public static final int BIT20 = 0x00080000;
  public static final int BIT21 = 0x00100000;
  public static final int BIT22 = 0x00200000;
  public static final int BIT23 = 0x00400000;
  public static final int BIT24 = 0x00800000;
  public static final int BIT25 = 0x01000000;
  public static final int BIT26 = 0x02000000;
  public static final int BIT27 = 0x04000000;
  public static final int BIT28 = 0x08000000;
  public static final int BIT29 = 0x10000000;
  public static final int BIT30 = 0x20000000;
  public static final int BIT31 = 0x40000000;
  /**
   * 0x80000000 is the sign bit of a Java int, so BIT32 is negative (Integer.MIN_VALUE) and a test
   * such as (flags & BIT32) > 0 is false even when the bit is set; use != 0 instead. The same
   * holds for WAIT_TEXT and GOB_IS_HYPERCOMPONENT below.
   */
  public static final int BIT32 = 0x80000000;

// HyperView
  public static final String HYPERVIEWVERSION       = "V2.972";
  public static final int    UP                     = 1;
  public static final int    DOWN                   = 2;
  public static final long   SELECT_WAIT_MILLIS     = 30;
  public static final String DEFAULT_DATA_FILENAME  = "HyperView.dat";
  public static final String EMPTY_STRING           = "";
  public static final String BASE_STACKNAME         = "HyperView";

  /**
   * These masks start at 0x2, and 0x1 and 0x8 are unassigned here; ABORT_ENA sits at 0x800 between
   * them. INHERIT_ALL is its own bit, 0x1000, not the OR of the others, so a test for a single
   * INHERIT_ bit does not see it set when only INHERIT_ALL is.
   */
  public static final int INHERIT_GADGETS      = 0x00000002;
  public static final int INHERIT_GOBS         = 0x00000004;
  public static final int INHERIT_STRINGS      = 0x00000010;
  public static final int INHERIT_ANIMGOBS     = 0x00000020;
  public static final int INHERIT_CONBACKS     = 0x00000040;
  public static final int INHERIT_GETSTRINGS   = 0x00000080;
  public static final int INHERIT_TITLEBAR     = 0x00000100;
  public static final int INHERIT_MENUS        = 0x00000200;
  public static final int INHERIT_BACKGROUND   = 0x00000400;
  public static final int ABORT_ENA            = 0x00000800;
  public static final int INHERIT_ALL          = 0x00001000;

  public static final int MAX_HYPERCOMPONENTS  = 255;
  public static final int MAX_GOBS             = 255;
  public static final int MAX_GADGETS          = 255;
  public static final int MAX_GETSTRINGS       = 32;
  public static final int MAX_KEY_MESSAGES     = 255;
  public static final int MAX_STRINGS          = 255;
  public static final int MAX_BACKGROUNDS      = 255;

  /**
   * DISPLAY_ENA through PARENT_IS_HYPERFRAME take bits 0 to 27 one after another, bits 28 to 30
   * are left free, and WAIT_TEXT takes the sign bit.
   */
  public static final int DISPLAY_ENA = 0x00000001;
  public static final int CONNECT_ENA = 0x00000002;
  public static final int KEYBOARD_ENA = 0x00000004;
  public static final int CONSOLE_ENA = 0x00000008;
  public static final int TEXT_ENA = 0x00000010;
  public static final int GOB_ENA = 0x00000020;
  public static final int LINE_ENA = 0x00000040;
  public static final int MENU_ENA = 0x00000080;
  public static final int OUTLINE_ENA = 0x00000100;
  public static final int LAYER_SWAP_ENA = 0x00000200;
  public static final int KEEP_RUNNING = 0x00000400;
  public static final int BACKGROUND_ENA = 0x00000800;
  public static final int DEBUG_ENA = 0x00001000;
  public static final int MENU_ACTIVE = 0x00002000;
  public static final int RUN_EXCEPTION = 0x00004000;
  public static final int BACKGROUND_LOADING = 0x00008000;
  public static final int IMAGE_LOADING = 0x00010000;
  public static final int GOB_BOUNCED = 0x00020000;
  public static final int TITLEBAR_ENA = 0x00040000;
  public static final int CONNECTED = 0x00080000;
  public static final int CONNECTING = 0x00100000;
  public static final int RUNSTACK_TIMER = 0x00200000;
  public static final int GURU_ENA = 0x00400000;
  public static final int GEM_REFRESH = 0x00800000;
  public static final int OBSERVER_ECHO = 0x01000000;
  public static final int INIT_OVERRIDE = 0x02000000;
  public static final int SKIP_RESTORE = 0x04000000;
  public static final int PARENT_IS_HYPERFRAME = 0x08000000;
  public static final int WAIT_TEXT = 0x80000000;

  /**
   * This group restarts at 0x1, so its values equal DISPLAY_ENA, CONNECT_ENA and the rest and need
   * a separate flag word. The capital 0X prefix below is the same literal form as 0x in Java.
   */
  public static final int BACKGROUND_UNDERLAP = 0x00000001;
  public static final int BACKGROUND_STRETCH = 0x00000002;
  public static final int EXTERNAL_SERVER_ENA = 0x00000004;
  public static final int SERVER_SPAWNED_VIEW = 0x00000008;
  public static final int GEM_UPDATE_OVERRIDE = 0X00000010;
  public static final int ERASE_VIEW = 0X00000020;
  public static final int USE_BLIT_OPTMIZE = 0X00000040;
  public static final int INITIALIZE_REFRESH = 0X00000080;

  public static final int DISPATCH_ENA = 0x00000001;
  public static final int DISPATCH_MENU = 0x00000002;
  public static final int RUN_ABORTED = 0x00000004;
  public static final int SELECT_SKIP = 0x00000008;
  public static final int REMOTE_DISPATCH = 0x00000010;
  public static final int SOUND_ENA = 0x00000020;

  public static final int SERVER_BASE = 0x00000001;
  public static final int START_SERVER_BASE = 0x00000002;
  public static final int START_P2P_SERVER = 0x00000004;
  public static final int P2P_BASE = 0x00000008;
  public static final int EXTERNAL_IO_ENABLE = 0x00000010;

  public static final int LIST_REFRESH = 0x00000001;
  public static final int POPUP_NOABORT = 0x00000002;
  public static final int MAX_CONSOLES = 25;

  public static final int MAX_REMOTE_DISPATCH=15;
  public static final int IO_DO			    =0x0001;

  public static final int IO_SEND		=0x0002;
  public static final int IO_WAIT		=0x0004;
  public static final int IO_QUICK		=0x0008;

  /**
   * These continue where IO_QUICK stops, so IO_DO through PORTINFO_ENA are nine distinct bits from
   * 0x0001 to 0x0100.
   */
  public static final int ASYNCH_KEY_ENA=0x0010;
  public static final int IMAGE_FROM_JAR_ENA = 0x0020;
  public static final int HYPEREDIT_ENA       = 0x0040;
  public static final int HYPERVIEW_EXCEPTION = 0x0080;
  public static final int PORTINFO_ENA        = 0x0100;

  /**
   * Both tables are 3 by 4, with row index 0 to 2 and column index 0 to 3. Each yLoop entry is
   * larger than the xLoop entry at the same position; for example, row 0, column 3 is 10 in xLoop
   * and 15 in yLoop.
   */
  public static final int[][] xLoop={{1,2,   4,10},
                                     {1,2,   5,12},
                                     {2,3,   6,16}};

  public static final int[][] yLoop={{2,3,   6,15},
                                     {2,3,   7,18},
                                     {3,4,  9,24}};

// HyperGob
// Class Constants
  public static final int GOB_IS_TEXT = 0x00000001;
  /**
   * Together with GOB_IS_TEXT above, the gob masks use every bit of the int except 0x100.
   */
  public static final int GOB_IS_LINE = 0x00000002;
  public static final int GOB_IS_GADGET = 0x00000004;  // Should we move this to gob.flags ?
  public static final int GOB_ONGOB = 0x00000008;
  public static final int GOB_COLLISION_ON = 0x00000010;
  public static final int GOB_BOUNCE = 0x00000020;
  public static final int GOB_ORBIT = 0x00000040;
  public static final int GOB_NO_SELECT = 0x00000080;
  public static final int GOB_ON_DISPLAY = 0x00000200;
  public static final int GOB_LOADING = 0x00000400;
  public static final int GOB_HAS_ZBUFFER = 0x00000800;
  public static final int GOB_IS_ORBITING = 0x00001000;
  public static final int GOB_HAS_GRAVITY = 0x00002000;
  public static final int GOB_COLLISION_ENA = 0x00004000;
  public static final int GOB_CLICK_METHOD = 0x00008000;
  public static final int GOB_DO_ONCLICK = 0x00010000;
  public static final int GOB_MULTICON = 0x00020000;
  /**
   * GOB_ANIM_ENA (0x40000) and GOB_ANIMATED (0x80000) OR to 0xC0000, the value of ANIMATE_GOB. An
   * & with ANIMATE_GOB is therefore non-zero when either bit is set, and it equals ANIMATE_GOB
   * only when both are set.
   */
  public static final int GOB_ANIM_ENA = 0x00040000;
  public static final int GOB_ANIMATED = 0x00080000;
  public static final int ZBUFFER_ENA = 0x00100000;
  public static final int GOB_ISLOADED = 0x00200000;
  public static final int GOB_USE_SELECT = 0X00400000;
  public static final int GOB_ON_CONSOLE = 0x00800000;
  public static final int GOB_COLLIDED = 0x01000000;
  public static final int GOB_GRABBED = 0x02000000;
  public static final int GOB_NO_TIDY = 0x04000000;
  public static final int GOB_SPLINE_ENA = 0x08000000;
  public static final int GOB_INFO_ENA = 0x10000000;
  public static final int GOB_ATTACHED_ENA = 0x20000000;
  public static final int GOB_IN_SWAPBUFFER = 0x40000000;
  public static final int GOB_IS_HYPERCOMPONENT = 0x80000000;

  /**
   * This second gob group starts again at 0x1, so GOB_ACTIVATE_ENA equals GOB_IS_TEXT and these
   * eight masks cannot share an int with the group above.
   */
  public static final int GOB_ACTIVATE_ENA = 0x00000001;
  public static final int GOB_DESTROY = 0x00000002;
  public static final int GOB_REMOVED = 0x00000004;
  public static final int GOB_PURGE_ENA = 0x00000008;
  public static final int GOB_POPUP_ENA = 0x00000010;
  public static final int GOB_RESTORE_ENA = 0x00000020;
  public static final int GOB_RELEASE_METHOD = 0x00000040;
  public static final int GOB_DO_RELEASE = 0x00000080;

//GobOps
  public static final int ANIMATE_GOB = 0x000C0000;
  public static final int DEFAULT_MOVEBUFFER_SIZE = 32;
  public static final int GOB_DISPATCH_ENA = 0x00000001;

// Console
  public static final int CON_FLIPBACK = 0x00400000;     // flip scan duration of below flip values
  public static final int CON_RANDFLIP = 0x00800000;
  public static final int CON_FLIPLOOP = 0x01000000;
  public static final int CON_FLIP_XOR = 0x02000000;
  public static final int CON_FLIP_ASCEND = 0x04000000;

  /**
   * COLLISION_START takes bit 27, just above the CON_ flip masks at bits 22 to 26.
   */
  public static final int COLLISION_START = 0x08000000;

// HyperTitleBar
  public static final int TITLEBAR_CLOCK = 0x00000002;
  public static final int TITLEBAR_CLOSE = 0x00000004;
  public static final int TITLEBAR_MEMON = 0x00000008;
  public static final int TITLEBAR_DRAWSTRING = 0x00000010;

// HyperGadget
  public static final int GADGETON = 0x00000001;
  /**
   * GADGETON (0x1) through GAD_CURSOR_ENA (0x40000000) run bit by bit with no gaps, and the
   * GADGET_ class types fill 0x10 to 0x80 in the middle, so no two of these masks overlap.
   */
  public static final int GADGETFLASH = 0x00000002;
  public static final int GADGETCOMP  = 0x00000004;
  public static final int GADGETSELECT = 0x00000008;

// HyperGadget Class Types
  public static final int GADGET_TOGGLE = 0x00000010;
  public static final int GADGET_STRING = 0x00000020;
  public static final int GADGET_BITMAPPED = 0x00000040;
  public static final int GADGET_SBITMAPPED = 0x00000080;

  public static final int GAD_USE_SELECT = 0x00000100;
  public static final int GAD_ITEM_SELECTED = 0x00000200;
  public static final int DISPATCH_GADGET = 0x00000400;
  public static final int GAD_LOCK_ON = 0x00000800;
  public static final int GAD_IS_MENU = 0x00001000;
  public static final int GAD_IS_TITLEBAR = 0x00002000;
  public static final int GAD_IS_CONSOLE = 0x00004000;
  public static final int GAD_KEYBOARD_ENA = 0x00008000;
  public static final int GAD_KEY_PRESSED_ENA = 0x00010000;
  public static final int GAD_KEY_RELEASE_ENA = 0x00020000;
  public static final int GAD_KEY_TYPED_ENA = 0x00040000;
  public static final int GAD_DRAW_CURSOR = 0x00080000;
  public static final int GAD_MOUSEOVER_ENA = 0x00100000;
  public static final int GAD_NOCLICK = 0x00200000;
  public static final int GAD_NOGRAB = 0x00400000;
  public static final int GAD_DISPATCH_ENA = 0x00800000;
  public static final int GAD_OUTLINE_ENA = 0x01000000;
  public static final int GAD_TEXT_ENA = 0x02000000;
  public static final int GAD_LAYER_ENA = 0x04000000;
  public static final int GAD_IN_LIST = 0x08000000;
  public static final int GAD_IS_VIEWPANE = 0x10000000;
  public static final int GAD_WAITFOR_IMAGE = 0x20000000;
  public static final int GAD_CURSOR_ENA = 0x40000000;
  /**
   * These two restart at 0x1 after GAD_CURSOR_ENA, so they equal GADGETON and GADGETFLASH and need
   * a second gadget word.
   */
  public static final int GAD_SELECT_IMAGE_RENDERED = 0x00000001;
  public static final int GAD_MOUSE_WHEEL_ENA = 0x00000002;

  public static final int MAX_MOUSE_MESSAGES = 255;
  public static final int BACKGROUND_USED = 0x00000001;

  public static final int VECTOR_LINE = 1;

  public static final int MOUSE_EXCEPTION = 0x00000001;
  public static final int KEYBOARD_EXCEPTION = 0x00000002;

  public static final int ENABLE = 0x00000001;
  public static final int COMPLETED = 0x00000002;
  public static final int BEGUN = 0x00000004;
  public static final int RECORD = 0x00000008;
  public static final int CONFIRMED = 0x00000010;
  public static final int DENIED = 0x00000020;

  public static final int SCROLLBAR_ENA =               0x00000001;
  public static final int SCROLLBAR_LEFT =              0x00000002;
  public static final int SCROLLBAR_TOP =               0x00000004;
  public static final int SCROLLBAR_RIGHT =             0x00000008;
  public static final int SCROLLBAR_BOTTOM =            0x00000010;
  public static final int SCROLLBAR_HORIZONTAL =        0x00000020;
  public static final int SCROLLBAR_VERTICAL =          0x00000040;
  public static final int SCROLLBAR_MONO_CNTL =         0x00000080;
  /**
   * 0xE1 keeps SCROLLBAR_ENA and the three kind bits (0x20, 0x40, 0x80) and drops the four side
   * bits 0x02 to 0x10.
   */
  public static final int SCROLLBAR_PLACEMASK =         0x000000E1;
  /**
   * ANDing with 0xFFFFFFE1 clears only the four side bits and keeps the rest. For example,
   * ENA|LEFT|RIGHT|HORIZONTAL is 0x2B, and 0x2B & 0xFFFFFFE1 is 0x21, which leaves ENA|HORIZONTAL.
   */
  public static final int SCROLLBAR_PCLEARMASK =        0xFFFFFFE1;
  /**
   * 0xE0 is HORIZONTAL|VERTICAL|MONO_CNTL, which is SCROLLBAR_PLACEMASK without SCROLLBAR_ENA.
   */
  public static final int SCROLLBAR_TYPE_MASK  =        0x000000E0;

  /**
   * SCROLL_ENA is a mask, but SCROLL_NONE to SCROLL_UPLEFT are consecutive codes 0 to 8, not bits.
   * SCROLL_RIGHT is 3, the same as SCROLL_UP | SCROLL_URIGHT, so a direction must be compared with
   * == rather than masked.
   */
  public static final int SCROLL_ENA =                  0x00000001;
  public static final int SCROLL_NONE =                 0x00000000;
  public static final int SCROLL_UP =                   0x00000001;
  public static final int SCROLL_URIGHT =               0x00000002;
  public static final int SCROLL_RIGHT =                0x00000003;
  public static final int SCROLL_RIGHTDOWN =            0x00000004;
  public static final int SCROLL_DOWN =                 0x00000005;
  public static final int SCROLL_DOWNLEFT =             0x00000006;
  public static final int SCROLL_LEFT =                 0x00000007;
  public static final int SCROLL_UPLEFT =               0x00000008;

  public static final int HORIZONTAL_ENA =              0x00000001;
  public static final int VERTICAL_ENA =                0x00000002;

  public static final String CURSOR_NAME =              "cursor.gif";
  /**
   * HyperDefs uses this as the default for the video_program preference. The doubled backslashes
   * are Java escapes, each standing for one path separator.
   */
  public static final String DEFAULT_VIDEO_PROGRAM =    "I:\\dev\\vlc9\\vlc-0.9.0-svn-20070915-0000\\vlc.exe";

  public static final int MAINFILE_FOLDER_IMAGE_WIDTH  = 18;
  public static final int MAINFILE_FOLDER_IMAGE_HEIGHT = 14;

  /**
   * The trailing comma after the last element is legal in a Java array initializer and adds no
   * element, so the array holds two strings.
   */
  public static final String[] SecurityWarningString = {
    "You shall be severely & repeatedly punished!",
    "ALL Connections are logged",
  };

  /**
   * There are four rows of four ints, one row per label in the row comments: index 0 for default
   * through 3 for red.
   */
  public static final int[][]   trafficLightOffsets = {
    { 0,42,21,63},      // default
    {23,43,31,63},      // green
    {34,43,42,63},      // yellow
    {44,43,52,63},      // red
  };

  /**
   * The array is indexed by message number, and entry 0 and the last entry are empty, so indices 1
   * to 22 carry text. The hex code inside each string is only text, not the index; for example,
   * guruStr[10] is the Out of Gob() entry.
   */
  public static final String guruStr[]={ "",
                       "0x1001 Run Dispatch         ",
                       "0x2001 Sound NULL Ptr       ",
                       "0x3001 BackGround URL       ",
                       "0x3002 BackGround OverFlow  ",
                       "0x3003 SetBackGround() Index",
                       "0x3004 DrawBackGround()     ",
                       "0x2006 PlaySound()          ",
                       "0x4001 Exec Stream Overflow.",
                       "0x4002 Exec Unknown StreamID",
                       "0x3005 Out of Gob(); Memory ",
                       "0x4001 Illegal AddGadget()  ",
                       "0x4002 AddGadget() OverFlow.",
                       "0x4003 AddGadget() Run Error",
                       "0x3006 SetFontSize() Error  ",
                       "0x4004 GadgetDisplay() Error",
                       "0xffff V1.0 Fatal UnRecoverable Error.",
                       "0x3007 SetBackGround() Index",
                       "0x4005 String Stream Overflow",
                       "0x4006 HYPERInit()=false;",
                       "0x6001 LoadCursor() Exception",
                       "0x6002 LoadCursor() Image Null",
                       "0x7001 ConsoleAddGob() Runtime",
                       "",
                 };
  /**
   * 23 is the index of the final empty entry, one less than the array's length of 24, so any index
   * from 0 to guruEnd stays inside guruStr.
   */
  public static final int guruEnd = 23;
}
