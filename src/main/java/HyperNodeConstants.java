/**
 * Bit flags for a node's nodeFlags, each a distinct bit from 1 << 0 to 1 << 13, plus a default
 * timeout in seconds. NODE_EXCEPTION_MASK combines the input and output exception bits; the output
 * handler tests it to pull a failed node's vectors, and read and write vectors set the two bits on
 * I/O failure.
 */
public interface HyperNodeConstants {
				
	static final int	DEFAULT_TIMEOUT_SECONDS		= 60;
	static final int	NODE_INACTIVITY_TIMER_ENA	= 1 << 0;
	static final int	NODE_PAUSED					= 1 << 1;
	static final int	NODE_VIEW_ENA				= 1 << 2;
	static final int	NODE_INPUT_EXCEPTION		= 1 << 3;
	static final int	NODE_OUTPUT_EXCEPTION		= 1 << 4;
	static final int	NODE_EXCEPTION_MASK			= NODE_INPUT_EXCEPTION | NODE_OUTPUT_EXCEPTION;
	static final int	NODE_RECEIVED_IO			= 1 << 5;
	static final int	NODE_REPEAT_RECEIVE			= 1 << 6;
	static final int	NODE_REPEAT_SEND			= 1 << 7;
	static final int	NODE_IO_ACTIVE				= 1 << 8;
	static final int	TRACE_READS					= 1 << 9;
	static final int	TRACE_WRITES				= 1 << 10;
	static final int	NODE_CLEARED				= 1 << 11;
	static final int	NODE_EXTERNAL_FINISHED		= 1 << 12;
	static final int	NODE_STDIO					= 1 << 13;
	/**
	 * Every bit set except NODE_CLEARED, so ANDing nodeFlags with it clears just that bit.
	 */
	static final int	NODE_DIRTY_MASK				= ~NODE_CLEARED;

	/**
	 * Names listed in the order the constants are declared; NODE_DIRTY_MASK has no entry.
	 */
	final static String[]	nodeFlagString = { "DEFAULT_TIMEOUT_SECOND",
												"NODE_INACTIVITY_TIMER_ENA",
												"NODE_PAUSED",
												"NODE_VIEW_ENA",
												"NODE_INPUT_EXCEPTION",
												"NODE_OUTPUT_EXCEPTION",
												"NODE_EXCEPTION_MASK",
												"NODE_RECEIVED_IO",
												"NODE_REPEAT_RECEIVE",
												"NODE_REPEAT_SEND",
												"NODE_IO_ACTIVE",
												"TRACE_READS",
												"TRACE_WRITES",
												"NODE_CLEARED",
												"NODE_EXTERNAL_FINISHED",
												"NODE_STDIO"
											};
}
