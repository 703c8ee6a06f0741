/* TextPaneConstants is an interface the defines the
 * flags used to store and access configuration information
 * for the VideoTextPane class.
 */
public interface TextPaneConstants {

	/**
	 * TP_HALF_DUPLEX is the complement of TP_FULL_DUPLEX, so AND-ing with it clears full duplex.
	 */
	static final int 
	    TP_FULL_DUPLEX  = 0x00000001,
		TP_HALF_DUPLEX  = 0xFFFFFFFE,
		TP_EMULATION_ON = 0x00000002,
		TP_GET_STRING   = 0x00000100,
		TP_AUTO_WRAP    = 0x00000200,
		TP_INSERT_ON    = 0x00000400,
		TP_BK_UPDATED   = 0x00000800,
		TP_USE_BACKGROUND=0x00001000, // when true use open BK ref to paint. when not paint  with flat color
		TP_UPDATE_ENA   = 0x00002000, // enable updates of the Bk image
		TP_IS_ACTIVE    = 0x00004000, // this screen. can only have 1. if activated all others deactive.
		TP_VERTICAL_SCROLL_ON   = 0x00008000, // media can scroll in the -y direction
		TP_HORIZONTAL_SCROLL_ON = 0x00010000, // media can scroll in the -x direction
		TP_COMMAND_ACTIVATE = 0x00020000,
        TP_ASCII_MODE   = 0x00040000,
        TP_ANSI_MODE    = 0x00080000,
        TP_AT100_MODE   = 0x00100000,
        TP_BINARY_MODE  = 0x00200000;


};
