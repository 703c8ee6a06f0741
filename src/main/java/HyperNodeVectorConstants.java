/**
 * Bit flags for a vector's readVectorFlags and writeVectorFlags, plus the 512-byte default size
 * both vector classes use for their buffers. The output handler keeps a write vector queued across
 * passes while VECTOR_REPEAT_SEND is set.
 */
public interface HyperNodeVectorConstants {

	// Vector flags
	static final int VECTOR_PAUSED							= 1 << 0;
	static final int VECTOR_VIEW_ENA						= 1 << 1; // 0x02;
	static final int VECTOR_CLEANUP							= 1 << 2; // 0x04;
	static final int VECTOR_OUTPUT_CLEARED					= 1 << 3; //0x08;
	static final int VECTOR_INPUT_CLEARED					= 1 << 4; //0x10;
	/**
	 * Both cleared bits together: 0x08 | 0x10 = 0x18.
	 */
	static final int VECTOR_EXCEPTION_CLEAR					= VECTOR_INPUT_CLEARED
																	| VECTOR_OUTPUT_CLEARED;
	static final int VECTOR_CLEANED							= 1 << 5; // 0x20;
	static final int VECTOR_RECEIVED_IO						= 1 << 6; // 0x40;
	static final int VECTOR_REPEAT_RECEIVE					= 1 << 7; // 0x80;
	static final int VECTOR_REPEAT_SEND						= 1 << 8; // 0x100;
	static final int VECTOR_REPEAT_READ						= 1 << 9; // 0x200;
	static final int VECTOR_INPUT_ACTIVE					= 1 << 10; // 0x400;
	static final int VECTOR_OUTPUT_ACTIVE					= 1 << 11; // 0x800;
	public final static int VECTOR_DEFAULT_BUFFER_SIZE		= 512;

} // End of Interface
