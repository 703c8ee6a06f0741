/*
 * A reusable reader bound to a parent node and either a SocketChannel or a HyperChannel.
 * function() clears readBuffer, does one socket read, flips it, and then either copies the bytes
 * into buffer or passes the count to the current state handler of the node's state machine. On
 * IOException it sets NODE_INPUT_EXCEPTION on the node and returns -1. cleanUp() drops all
 * references, and initialize() rebinds the vector for reuse, reallocating readBuffer if cleanUp()
 * nulled it.
 */
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class HyperNodeReadVector extends Linkable implements HyperNodeVectorConstants {

	HyperChannel					channel = null;
	IOReply							ioReply = null;
	StateMachine					stateMachine = null;
	int								readVectorFlags = 0;
	int								type = 0;
	int								readBufferSize = VECTOR_DEFAULT_BUFFER_SIZE;
	int								number = -1;
	int								iteration = 0;
	int								lastIteration = -1;
	SocketChannel					socketChannel = null;
	HyperConnectionNode				parentNode = null;
	ByteBuffer						readBuffer = null;
	/**
	 * Field initializers run in order, so readBufferSize is already 512 and the array has 512
	 * bytes.
	 */
	byte[]							buffer = new byte[readBufferSize];
	int								readBytes = 0;


	/**
	 *	HyperNodeReadVector constructor
	 */

	HyperNodeReadVector(SocketChannel tChannel, HyperConnectionNode tNode) {

		this(tChannel, tNode, null);
	}

	/**
	 *	HyperNodeReadVector constructor
	 */

	HyperNodeReadVector(SocketChannel tChannel, HyperConnectionNode tNode, ByteBuffer tByteBuffer) {

		socketChannel = tChannel;
		parentNode = tNode;
		stateMachine = tNode.stateMachine;
		// Copies the node's current read-vector count as this vector's number.
		number = parentNode.totalReadVectors;

		if (tByteBuffer == null) {

			// With no buffer supplied, a 512-byte heap buffer is allocated.
			readBuffer = ByteBuffer.allocate(readBufferSize);

		} else {

			readBuffer = tByteBuffer;
		}

		name = "Node(" + parentNode.number + ").HyperNodeReadVector(" + number + ") ";

		if (socketChannel == null) {

			System.out.println("ReadVector NULL socket channel :(");
		}
	}

	/**
	 *	HyperNodeReadVector constructor
	 */

	HyperNodeReadVector(HyperChannel tChannel, HyperConnectionNode tNode, ByteBuffer tByteBuffer) {

		channel = tChannel;
		parentNode = tNode;
		stateMachine = tNode.stateMachine;
		number = parentNode.totalReadVectors;

		if (tByteBuffer == null) {

			readBuffer = ByteBuffer.allocate(readBufferSize);

		} else {

			readBuffer = tByteBuffer;
		}

		name = "Node(" + parentNode.number + ").HyperNodeReadVector(" + number + ") ";
	}


	/**
	 *	Do a vectored read
	 */
	
	public int function() {

		int		inPos = 0;
		int		nBytes = 0;
		byte	inByte = 0;

		try {

			readBuffer.clear();

			// DEBUG
			System.out.println("HyperNodeReadVector.port " + socketChannel.socket().getLocalPort());
			// DEBUG

			if ((nBytes = socketChannel.read(readBuffer)) < 1) {

				return nBytes;
			}
			
			// Flipping sets the limit to nBytes and the position to 0, so get() yields exactly the
			// bytes just read.
			readBuffer.flip();

			if (nBytes > 1) {

				try {
					
					if (stateMachine == null) {

						inPos = 0;

						// With the default 512-byte readBuffer, nBytes is at most 512 and fits the
						// array.
						while (inPos < nBytes) {
						
							buffer[inPos++] = readBuffer.get();
						}

					} else {
					
						System.out.println("NODE_RV: 2");

						// The state handler receives this vector and the count, and reads
						// readBuffer itself.
						stateMachine.stateDispatch[stateMachine.currentState].processInput(this, nBytes);
					}
				} catch (BufferUnderflowException buex) {
				
					// A buffer underflow is swallowed after a 20 ms pause, and nBytes is still
					// returned.
					synchronized (this) {

						try {
							
							wait(20);

						} catch (InterruptedException iex) {

							// Do nothing
						}
					}
				}

			} else if (nBytes == 1) {


				if (stateMachine == null) {

					System.out.println("0 state readBuffer.get()");
					buffer[inPos++] = readBuffer.get();

				} else {
					
					stateMachine.stateDispatch[stateMachine.currentState].processInput(this, 1);
				}
			}

			// Counts only reads that delivered at least one byte.
			iteration++;

			return nBytes;
		
		} catch (IOException ioex) {

			(parentNode).nodeFlags |= HyperNodeConstants.NODE_INPUT_EXCEPTION;

			return -1;
		}
	}

	/**
	 *	Maintains idle list integrity, releases resources
	 */

	public void cleanUp() {

		// Detach parent node
		iteration = 0;
		socketChannel = null;
		channel = null;
		ioReply = null;
		// initialize() reallocates readBuffer when it finds it null here.
		readBuffer = null;
		parentNode = null;
		number = -1;
		stateMachine = null;
	}

	/**
	 *	Initializes vector for re-use
	 */

	public void initialize(SocketChannel tChannel, HyperConnectionNode tNode) {

		// Reset vector parameters
		readVectorFlags = VECTOR_REPEAT_READ;
		// Each initialize() sets the flags to VECTOR_REPEAT_READ alone, dropping any other bits.
		socketChannel = tChannel;
		parentNode = tNode;
		lastIteration = -1;
		iteration = 0;
		number = parentNode.totalReadVectors;
		stateMachine = tNode.stateMachine;
		if (readBuffer == null) readBuffer = ByteBuffer.allocate(readBufferSize);
		readBuffer.clear();

		if (socketChannel == null) {

			System.out.println("HyperNodeReadVector NULL socket channel :(");
		}
	}

	/**
	 *	Initializes vector for re-use
	 */

	public void initialize(HyperChannel tChannel, HyperConnectionNode tNode) {

		// Reset vector parameters
		readVectorFlags = VECTOR_REPEAT_READ;
		channel = tChannel;
		parentNode = tNode;
		stateMachine = tNode.stateMachine;
		lastIteration = -1;
		iteration = 0;
		number = parentNode.totalReadVectors;
		if (readBuffer == null) readBuffer = ByteBuffer.allocate(readBufferSize);
		readBuffer.clear();
	}


} // End of class
