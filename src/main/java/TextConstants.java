/* TextConstants define flags contained in the flags of text models. The flags
 * control the style/lock/stayon status of the model.
 */

public interface TextConstants extends BitDefs{
	
	/**
	 * FADE_ENA is FADE_IN plus FADE_OUT. CJAM2 is the complement of INIT_TIMER, so AND-ing with it
	 * clears that bit.
	 */
	static final int
    	MAX_KEYMSG = 255,
		THREE_D_ENA = 0x000001,
		FADE_IN     = 0x000002,
		FADE_OUT    = 0x000004,
		FADE_ENA    = 0x000006,
		BRIGHTEN_IN = 0x000008,
		DARKEN_OUT  = 0x000010,
		LOCK_ENA    = 0x000020,
		EXPIRE      = 0x000040,
		INIT_TIMER  = 0x000080,
		CJAM1       = 0x000100,
		CJAM2       = 0xFFFFFF7F,
		RESET_STAYON= 0x000200,
		TIMEOUT_WAIT= 0x000400, // text has initiated a timer and is expecting a timeout
        STAYON_ENA  = 0x000800,
		TEXT_SCROLL_ENA = 0x001000,
		IS_GETSTRING = 0x002000,
		LOCK_OVERRIDE = 0x004000,
		CONSOLE_STR= 0x008000,
		FADE_SKIP  = 0x010000,
		AT_END     = 0x020000,
		UNICODE_ENA= 0x040000;

	
};
