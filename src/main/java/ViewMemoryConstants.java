public interface ViewMemoryConstants {
	public static final int
	VIEW_MAX = 255,
	VIEW_PORT = 0,
	VIEW_ROM_TAG = (('V' << 24) | ('I' << 16) | ('E' << 8) | ('W')),
	DATA_BUFFER_SIZE = 4096,	// externalViewData (stream) size
	SERVER_BASE_RUNNING = 0x00000001,// C to java, server bround call
	SERVER_BASE_SIGNALED = 0x00000002,// C to java, server mutex state
	SHUTDOWN_ALL = 0x00000004;// C to java, shutdown all mode
	
	/**
	 * Each slot is one 4-byte int, so the offsets run 0, 4, 8 … 36 and view data starts at byte
	 * 40.
	 */
	public static final int
	OFFSET_LOCAL_VIEWS = 0,
	OFFSET_EXTERNAL_VIEWS=OFFSET_LOCAL_VIEWS+4,
	OFFSET_SERVER_ID = OFFSET_EXTERNAL_VIEWS+4,
	OFFSET_IO_BLOCK_START = OFFSET_SERVER_ID+4,
	OFFSET_LISTEN_HOST = OFFSET_IO_BLOCK_START+4,
	OFFSET_IP_PORT = OFFSET_LISTEN_HOST+4,
	OFFSET_PROCESS = OFFSET_IP_PORT+4,
	OFFSET_FLAGS = OFFSET_PROCESS+4,
	OFFSET_IOEND = OFFSET_FLAGS+4,
	OFFSET_VIEW_END = OFFSET_IOEND+4,
	VIEW_DATA_START = OFFSET_VIEW_END+4;
	
	/**
	 * Info size is 24 bytes (6 ints); the memory holds 1054692 bytes, so 263673 ints.
	 */
	public static final int
	VIEW_INFO_SIZE = (4*(1+1+1+3)),
	VIEW_INFO_INT_SIZE = (VIEW_INFO_SIZE>>2),
	VIEW_RECORD_SIZE = 4136,
	VIEW_MEMORY_SIZE = 1054692,
	VIEW_INT_SIZE = (VIEW_MEMORY_SIZE>>2);
	
	/**
	 * These bits go from Java to C and are separate from the C-to-Java bits above; SERVER_MASK is
	 * 0x3.
	 */
	public static final int
	SERVER_BASE = (1<<0),	// java to C,:: server base running
	P2P_BASE = (1<<3),		// java to C, base running, is peer
	START_SERVER_BASE = (1<<1),// java to C, try server base start
	START_P2P_SERVER = (1<<2),// java to C, start server in peer mode
	EXTERNAL_IO_ENABLE = (1<<4),// java to C io enable
	SERVER_MASK	= (SERVER_BASE|START_SERVER_BASE);
}
