/*
 * A reusable writer bound to a parent node and either a SocketChannel or a HyperChannel, holding a
 * 512-byte direct ByteBuffer. For socket vectors the output handler calls function(), which writes
 * until the buffer is drained, waiting on a temporary selector when nothing gets through, and then
 * flips the buffer. An IOException closes the socket and sets NODE_OUTPUT_EXCEPTION, which makes
 * the output handler move the vector to its exception list. Channel-bound vectors are not written
 * here but are collected per channel by the output handler.
 */
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;

public class HyperNodeWriteVector extends Linkable implements HyperNodeVectorConstants {


	// writeVector values

	HyperChannel				channel;
	int							writeVectorFlags;
	int							writeBufferSize;
	byte[]						buffer;
	int							number;
	int							iteration;
	SocketChannel				socketChannel;
	FileChannel					fileChannel;
	HyperConnectionHandler		parentConnectionHandler;
	HyperConnectionNode			parentNode;
	ByteBuffer					writeBuffer;
	int							totalWrittenBytes;
	int							writeSize;

	/**
	 *	HyperNodeWriteVector constructor
	 */

	HyperNodeWriteVector(HyperChannel tChannel, HyperConnectionNode tNode) {

		channel = tChannel;
		parentNode = tNode;
		parentConnectionHandler = parentNode.parentConnectionHandler;
		number = parentNode.totalWriteVectors;
		name = "Node(" + parentNode.number + ").HyperNodeWriteVector(" + number + ") ";
		writeBufferSize = HyperNodeReadVector.VECTOR_DEFAULT_BUFFER_SIZE;
		// A direct buffer of VECTOR_DEFAULT_BUFFER_SIZE (512) bytes.
		writeBuffer = ByteBuffer.allocateDirect(writeBufferSize);
		writeVectorFlags = 0;
		buffer = new byte[writeBufferSize];
		number = -1;
		iteration = 0;
		totalWrittenBytes = 0;
		writeSize = 0;
	}

	/**
	 *	HyperNodeWriteVector constructor
	 */

	HyperNodeWriteVector(SocketChannel tChannel, HyperConnectionNode tNode) {

		socketChannel = tChannel;
		parentNode = tNode;
		parentConnectionHandler = parentNode.parentConnectionHandler;
		number = parentNode.totalWriteVectors;
		name = "Node(" + parentNode.number + ").HyperNodeWriteVector(" + number + ") ";
		writeBufferSize = HyperNodeReadVector.VECTOR_DEFAULT_BUFFER_SIZE;
		writeBuffer = ByteBuffer.allocateDirect(writeBufferSize);
		writeVectorFlags = 0;
		buffer = new byte[writeBufferSize];
		number = -1;
		iteration = 0;
		totalWrittenBytes = 0;
		writeSize = 0;
	}

	/**
	 *	HyperNodeWriteVector constructor
	 */

	HyperNodeWriteVector(SocketChannel tChannel, HyperConnectionNode tNode, ByteBuffer tBuffer) {

		socketChannel = tChannel;
		parentNode = tNode;
		parentConnectionHandler = parentNode.parentConnectionHandler;
		number = parentNode.totalWriteVectors;
		name = "Node(" + parentNode.number + ").HyperNodeWriteVector(" + number + ") ";
		writeBufferSize = HyperNodeReadVector.VECTOR_DEFAULT_BUFFER_SIZE;

		if (tBuffer != null) {

			writeBuffer = tBuffer;

		} else {

			writeBuffer = ByteBuffer.allocateDirect(writeBufferSize);
		}

		// Resets position to 0 and limit to capacity, whether or not the buffer was supplied.
		writeBuffer.clear();
		socketChannel = tChannel;
		writeVectorFlags = 0;
		buffer = new byte[writeBufferSize];
		number = -1;
		iteration = 0;
		totalWrittenBytes = 0;
		writeSize = 0;
	}

	/**
	 *	HyperNodeWriteVector constructor
	 */

	HyperNodeWriteVector(HyperChannel tChannel, HyperConnectionNode tNode, ByteBuffer tBuffer) {

		channel = tChannel;
		parentNode = tNode;
		parentConnectionHandler = parentNode.parentConnectionHandler;
		number = parentNode.totalWriteVectors;
		name = "Node(" + parentNode.number + ").HyperNodeWriteVector(" + number + ") ";
		writeBufferSize = HyperNodeReadVector.VECTOR_DEFAULT_BUFFER_SIZE;

		if (tBuffer != null) {

			writeBuffer = tBuffer;

		} else {

			writeBuffer = ByteBuffer.allocateDirect(writeBufferSize);
		}

		writeBuffer.clear();
		writeVectorFlags = 0;
		buffer = new byte[writeBufferSize];
		number = -1;
		iteration = 0;
		totalWrittenBytes = 0;
		writeSize = 0;
	}

	/**
	 *	Do a vectored write
	 */
	
	public int function() {
		
		Selector		tWriteSelector = null;
		SelectionKey	tKey = null;
		int				nBytes = 0;
		int				rVal = 0;
		int				wVal = 0;

		try {

			// Loops until position reaches limit; for example, with limit 100, writes of 60 then
			// 40 return 100.
			while (writeBuffer.hasRemaining()) {

				if (socketChannel != null) {

					// nBytes is cumulative, so the zero test below is true only while no byte at
					// all has been written in this call.
					nBytes += socketChannel.write(writeBuffer);

					if (nBytes == 0) {

						// Wait until the channel is writable
						if (tWriteSelector == null) {

							// One selector is opened lazily per call and closed in the finally
							// block.
							tWriteSelector = SelectorProvider.provider().openSelector();
						}

						// SelectableChannel.register requires the channel to be in non-blocking
						// mode; select() then blocks until the socket is writable.
						tKey = socketChannel.register(tWriteSelector, SelectionKey.OP_WRITE);
						wVal = tWriteSelector.select();
					}

				} else {

					// A write vector with no socket ends the whole process.
					System.out.println("HyperNodeWriteVector.function() SocketChannel = null");
					StackTrace.show();
					System.exit(1);
				}

				if (fileChannel != null) {

					writeBuffer.flip();
					nBytes += socketChannel.write(writeBuffer);

					if (nBytes == 0) {

						// Use the select
						rVal = tWriteSelector.select(10);

						if (rVal == 0) {

							System.out.println("User disconnected");
						}
					}

				}
			}

			// After a full write the position equals the old limit, so flip restores limit to it
			// and position to 0, leaving the same bytes ready for a repeat send.
			writeBuffer.flip();
			iteration++;

		} catch (IOException ioex) {

			try {

				// Both the channel and its socket are closed; a failure while closing is only
				// printed.
				socketChannel.close();
				socketChannel.socket().close();

			} catch (Exception any) {
			
				System.out.println("    WVEC: function close error catch 2");
			}

			parentNode.nodeFlags |= HyperNodeConstants.NODE_OUTPUT_EXCEPTION;

		} finally {

			// Closing the selector also deregisters the channel from it.
			if (tWriteSelector != null) {

				try {

					tWriteSelector.close();

				} catch (IOException any) {
				}
			}
		}

		// Returns the bytes written so far, including on failure after a partial write.
		return nBytes;

	}



	/**
	 *	Maintains idle list integrity, releases resources
	 */

	public void cleanUp() {

		// Detach parent node
		iteration = 0;
		// writeBuffer and channel are kept, so initialize() can reuse the buffer.
		socketChannel = null;
		parentNode = null;
		parentConnectionHandler = null;
		number = -1;
	}


	/**
	 *	Initializes vector for re-use
	 */

	public void initialize(HyperChannel tChannel, HyperConnectionNode tNode) {

		channel = tChannel;
		parentNode = tNode;
		parentConnectionHandler = parentNode.parentConnectionHandler;
		// clear() makes the full capacity available for the next message.
		writeBuffer.clear();
	}

	/**
	 *	Initializes vector for re-use
	 */

	public void initialize(SocketChannel tChannel, HyperConnectionNode tNode) {

		socketChannel = tChannel;
		parentNode = tNode;
		parentConnectionHandler = parentNode.parentConnectionHandler;
		writeBuffer.clear();

		// A null socket here ends the process after printing a stack trace.
		if (socketChannel == null) {

			System.out.println("HyperNodeWriteVector.initialize() NULL socket channel :(");
			Throwable	t = new Throwable();
			t.printStackTrace();
			System.exit(1);
		}
	}

} // End of Class
