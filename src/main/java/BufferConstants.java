/**
 * Buffer-size constants (512 and 4096) and byte codes 0 to 3 naming copy directions between
 * channels and byte buffers.
 */
public interface BufferConstants {


	int DEFAULT_BUFFER_SIZE = 512;
	int STATE_MACHINE_BUFFER_SIZE = 4096;

	int    READ   =1;
	byte CHANNEL_TO_BYTEBUFFER = 0;
	byte BYTEBUFFER_TO_CHANNEL = 1;
	byte BYTEBUFFER_TO_BYTEBUFFER = 2;
	byte CHANNEL_TO_CHANNEL = 3;


}
