/** Port and Port Flag functions
*/

public interface PortConstants { 
     
	String PORT_PREFIX = "port";     // port prefix
	/**
	 * PORTFLAG_PREFIX_END must stay equal to this string's length, 8.
	 */
	String PORTFLAG_PREFIX = "portflag";
	// Length of the PORTFLAG prefix string
	int PORTFLAG_PREFIX_END = 8; 

    int MAX_PORTS = 255;
    int PORT_BASE=5555;
    // initial state flags
    int PORT_RUN_AT_START = 1;
    /**
     * Each state flag is a separate bit, so flags can be ORed together.
     */
    int PORT_CLOCK_ENA    = 2;
    int PORT_START        = 4;    // Start the server
    int PORT_STOP         = 8;    // Cause server to stop
    int PORT_PROCESS_ENA  =16;    // process requests?
    int PORT_START_ON_CREAT =32; // Start if gob created at runtime
    int PORT_CHANNEL_ENA  =64;

    // These are the protocol emulation defines. They define only
    // the top 4 bits of a byte.  The low 4 bits are reserved for
    // additional information within the protocol.

    // No emulation.
    int EMULATE_TEXT = 0;
    // ansi vt100 emulator
    int EMULATE_ANSI_VT100 = 1;
    // BML5 format
    int EMULATE_BML5 = 2;
    int EMULATE_BT = 3;
    // FTP
    int EMULATE_FTP = 4;
    /**
     * Codes stay below 16 so each fits in four bits.
     */
    int EMULATE_VIEW = 5;
    int EMULATE_RS2 = 6;
    int EMULATE_RS3 = 7;

    // port options
    int INIT_FLAGS = 4; 
    /**
     * Must match INIT_FLAGS written as text.
     */
    String INIT_FLAGSTRING = "4";

    // masks
    byte EMULATION_MASK     = (byte)0xf0;
    /**
     * (byte)0xf0 is -16 and sign-extends when widened to int.
     */
    byte EMULATION_CLR_MASK = (byte)0x0f; // get low 4 bits 

}
