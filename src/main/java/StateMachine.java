/*
 * Buffers bytes from a network read vector into a circular byte array through a table of pluggable
 * state handlers. Each copying handler is an inner class whose processInput pulls tLength bytes
 * from tReadVector.readBuffer and writes them at systemBufferIndex. It wraps that index to zero at
 * bufferSize, then wakes threads waiting on the notifier object. The built-in handlers fill table
 * slots 0 to 6, and add appends custom ones up to MAX_STATES. The machine is itself a
 * StateMachineListener, so its flag word can be read and OR-ed like any listener's. The short,
 * char, int and long handlers read that word to decide whether to notify.
 */
import java.nio.ByteBuffer;
import java.util.Arrays;

public class StateMachine implements StateMachineConstants, StateMachineListener{
    	/**
    	 * Bit flags from StateMachineListener. It is volatile so a handler sees bits set from
    	 * another thread; the flag-checking handlers snapshot it once per processInput call.
    	 */
    	public volatile int stateFlags;
    	/**
    	 * Listener whose monitor the handlers lock and call notifyAll on; at most one is attached
    	 * at a time, see addNotifier.
    	 */
    	private StateMachineListener notifier;
	final public static int MAX_STATES = 8; // state functions allowed per channel
        /**
         * Handler table indexed by StateDispatch.id; makeStateObjects replaces it with a
         * seven-entry array, which add grows one slot at a time.
         */
        StateDispatch[] stateDispatch;
	/**
	 * Count of filled slots in stateDispatch, which is also the id the next added handler
	 * receives.
	 */
	private int allocatedStates;
	int currentState;
        volatile int userBufferIndex;
        /**
         * Write position in buffer; each copying handler stores a byte here, advances it and
         * resets it to 0 once it reaches bufferSize, so it stays in 0..bufferSize-1.
         */
        volatile int systemBufferIndex;
        byte[] buffer;
        /**
         * Wrap limit for systemBufferIndex; the other constructors set it to buffer.length, or to
         * 0 when the node's buffer is null.
         */
        int bufferSize;
	

	/**
	 * Creates neither the handler table nor the buffer; only stateFlags and bufferSize are set.
	 */
	StateMachine() {
		stateFlags = 0;
                bufferSize = 512;
	}
	
	/**
	 * Allocates its own 4096-byte ring buffer; the MAX_STATES-sized table is replaced at once by
	 * makeStateObjects' seven-entry table.
	 */
	StateMachine(StateMachineListener tNotifier) {
		stateDispatch = new StateDispatch[MAX_STATES];
                buffer = new byte[4096];
                bufferSize = buffer.length;

		notifier = tNotifier;
		stateFlags = 0;
		makeStateObjects();
	}

        /**
         * Shares the node's byte array by reference, so bytes the handlers write are visible
         * through tNode.buffer. A null buffer is only reported here; the handlers later end the
         * process on it.
         */
        StateMachine(HyperConnectionNode tNode,StateMachineListener tNotifier) {
                stateDispatch = new StateDispatch[MAX_STATES];
                buffer = tNode.buffer;
                if (buffer == null) {
                    System.out.println("ERROR! Null buffer in constructor");
                }
                bufferSize = (buffer == null) ? 0 : buffer.length;
                notifier = tNotifier;
                makeStateObjects();
        }

        public int getStateFlags() {
                return stateFlags;
        }

        /**
         * ORs bits in and returns the combined word, e.g. flags 0x1 with tInt 0x4 gives 0x5; this
         * method clears no bits.
         */
        public int orStateFlags(int  tInt) {
              stateFlags |= tInt;
              return stateFlags;
        }

       public void makeStateObjects() {  // built-in state handlers, one per data type
		// The order fixes the ids, GetByte at index 0 through GetData at 6. Calling this again
		// drops any handlers added since, because allocatedStates is reset to 7.
		StateDispatch[] tStateDispatch = {new GetByte(), new GetShort(), new GetChar(), new GetInt(), new GetLong(), new GetString(), new GetData()};
                stateDispatch = tStateDispatch;
                allocatedStates = tStateDispatch.length;
        }


	/**
	 * Gives the handler the next id after the handlers already in the table and returns the new
	 * count. For example, after the seven built-ins the first add sets id 7 and returns 8. Throws
	 * once MAX_STATES handlers have been counted.
	 */
	int add(StateDispatch tDispatch) throws OutOfChannelSpaceException {
		if (allocatedStates >= MAX_STATES) {
			throw new OutOfChannelSpaceException();
		}
		tDispatch.id = allocatedStates;
		// The table from makeStateObjects is exactly full, so the first add grows it from 7 to 8
		// slots; the MAX_STATES check above stops any further growth.
		if (allocatedStates >= stateDispatch.length) {
			stateDispatch = Arrays.copyOf(stateDispatch, allocatedStates + 1);
		}
		stateDispatch[allocatedStates++] = tDispatch;
		return allocatedStates;
	}

	/**
	 * Multi-line dump of flags, listener, each handler's toString and the buffer indexes.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(4096);
		sb.append("StateMachine{");
		sb.append("stateFlags" + stateFlags);
		if (notifier != null) {
    			sb.append("(StateMachineListener)notifier = " + notifier.toString() + "\r\n");
		} else {
			sb.append("notifier = null\r\n");
		}
                if (stateDispatch != null) {
                        int ty = stateDispatch.length;
                        for (int tz = 0; tz < ty; tz++) {
				sb.append(stateDispatch[tz].toString());
			}
		} else {
			sb.append("stateDispatch Table null\r\n");
		}
		sb.append("allocatedStates = " + allocatedStates);
                sb.append("\r\ncurrentState  = " + currentState);
                sb.append("\r\nuserBufferIndex = " + userBufferIndex);
                sb.append("\r\nsystemBufferIndex = " + systemBufferIndex);
                sb.append("\r\nbufferSize = " + bufferSize + " };\r\n");
   		return sb.toString();
    	}

	/**
	 * Only one listener can be attached; removeNotifier must run before a different one is added,
	 * and null is rejected.
	 */
	public void addNotifier(StateMachineListener tObject) throws IllegalStateMachineAddObjectNotifierException {
		if (tObject == null || notifier != null) {
			throw new IllegalStateMachineAddObjectNotifierException();
		}
		notifier = tObject;
	}

	public void removeNotifier() {
		notifier = null;
	}

	/**
	 * Drops the listener, table and buffer; a copying handler invoked afterwards finds buffer null
	 * and calls System.exit(1).
	 */
	public void cleanUp() {
		notifier = null;
		stateDispatch = null;
                buffer = null;
	}

        /**
         * Copies raw bytes into the ring and notifies after every byte whenever a listener is set,
         * with no flag check.
         */
        class GetByte extends StateDispatch {

        	public int processInput(HyperNodeReadVector tReadVector,int tLength) {
                    int inPos = 0;
                    ByteBuffer readBuffer = tReadVector.readBuffer; // save deref 1 step..
                    // A missing buffer ends the whole process through System.exit(1) rather than
                    // throwing.
                    if (buffer == null) {
                         System.out.println("OOps null buffer in StateMachine");
                         System.exit(1);
                    }
                    while (inPos < tLength) {
                         // ByteBuffer.get() advances readBuffer's position, so tLength must not
                         // exceed its remaining bytes or get() throws BufferUnderflowException.
                         buffer[systemBufferIndex] = readBuffer.get();
                         systemBufferIndex++;
                         // Wrap example with the 4096-byte buffer: a byte written at 4095 moves
                         // the index to 4096, which resets it to 0, and the next byte overwrites
                         // the oldest slot.
                         if (systemBufferIndex >= bufferSize) {
                             systemBufferIndex = 0;
                         }
                         if (notifier != null) {
                            // notifyAll needs the notifier's monitor, hence the synchronized
                            // block; it wakes threads blocked in notifier.wait().
                            synchronized(notifier) {
                                 notifier.notifyAll();
                            }
                         }
                         inPos++;

                   }
                   // All seven built-in handlers return -1, whether or not they consumed input.
                   return -1;
	       }
        } // end of class

        /**
         * Same copy as GetByte, but it notifies only when the machine's stateFlags carry
         * STATE_NOTIFY_LISTENERS.
         */
        class GetShort extends StateDispatch {
                int count = 0;
                short inVal = 0;
                int currentByte = 0;

                public int processInput(HyperNodeReadVector tReadVector,int tLength) {
                    int inPos = 0;
                    // Flags are read once, so bits set while this call runs take effect only on
                    // the next call.
                    int tFlags = stateFlags;
                    System.out.println("getByte() " + tLength);
                    ByteBuffer readBuffer = tReadVector.readBuffer; // save deref 1 step..
                    if (buffer == null) {
                         System.out.println("OOps null buffer in StateMachine");
                         System.exit(1);
                    }

                    while (inPos < tLength) {
                         buffer[systemBufferIndex] = readBuffer.get();
                         System.out.println("[" + buffer[systemBufferIndex] + "]"); // debugging!
                         systemBufferIndex++;
                         if (systemBufferIndex >= bufferSize) {
                             systemBufferIndex = 0;
                         }
                         if ((tFlags & STATE_NOTIFY_LISTENERS) != 0) {
                             if (notifier != null) {
                                 synchronized(notifier) {
                                    // Copies this machine's flags, STATE_NOTIFY_LISTENERS
                                    // included, into the listener's own word before waking its
                                    // waiters.
                                    notifier.orStateFlags(tFlags);
                                    notifier.notifyAll();
                                 }
                             }
                         }
                         inPos++;

                    }
                    return -1;
               }
        }

        /**
         * Copies bytes like GetByte but wakes listeners once, after the whole run, and only when
         * STATE_NOTIFY_LISTENERS is set in stateFlags.
         */
        class GetChar extends StateDispatch {
                public volatile int inLength = 0;
                private int currentByte = 0;
                private int retVal = 0;

                public int processInput(HyperNodeReadVector tReadVector,int tLength) {
                    int retVal = 0;
                    int tFlags = stateFlags;
		    int inPos = 0;
                    int mask = 0;

                    System.out.println("getInt() " + tLength);
                    ByteBuffer readBuffer = tReadVector.readBuffer; // save deref 1 step..
                    if (buffer == null) {
                         System.out.println("OOps null buffer in StateMachine");
                         System.exit(1);
                    }
                    while (inPos < tLength) {
                         buffer[systemBufferIndex] = readBuffer.get();
                         System.out.println("[" + buffer[systemBufferIndex] + "]"); // debugging!
                         retVal |= (buffer[systemBufferIndex] & 0xFF) << (currentByte << 2);
                         systemBufferIndex++;
                         if (systemBufferIndex >= bufferSize) {
                             systemBufferIndex = 0;
                         }
                         inPos++;

                    }
                    // Checked after the loop, so a single notify covers all tLength bytes; with
                    // tLength 0 it still fires if the flag is set.
                    if ((tFlags & STATE_NOTIFY_LISTENERS) != 0) {
                             if (notifier != null) {
                                 synchronized(notifier) {
                                     notifier.notifyAll();
                                 }
                             }
                    }
                    return -1;
               }
        } // end of char class

        /**
         * Same copy and single post-loop notify as GetChar.
         */
        class GetInt extends StateDispatch {
                public volatile int inLength = 0;
                private int currentByte = 0;
                private int retVal = 0;

                public int processInput(HyperNodeReadVector tReadVector,int tLength) {
                    int retVal = 0;
                    int tFlags = stateFlags;
		    int inPos = 0;
                    int mask = 0;

                    System.out.println("getInt() " + tLength);
                    ByteBuffer readBuffer = tReadVector.readBuffer; // save deref 1 step..
                    if (buffer == null) {
                         System.out.println("OOps null buffer in StateMachine");
                         System.exit(1);
                    }
                    while (inPos < tLength) {
                         buffer[systemBufferIndex] = readBuffer.get();
                         System.out.println("[" + buffer[systemBufferIndex] + "]"); // debugging!
                         retVal |= (buffer[systemBufferIndex] & 0xFF) << (currentByte << 2);
                         systemBufferIndex++;
			 if (systemBufferIndex >= bufferSize) {
                             systemBufferIndex = 0;
                         }
                         inPos++;

                    }
                    if ((tFlags & STATE_NOTIFY_LISTENERS) != 0) {
                             if (notifier != null) {
                                 synchronized(notifier) {
                                     notifier.notifyAll();
                                 }
                             }
                    }
                    return -1;
               }
        } // end of int class

        /**
         * Same copy and single post-loop notify as GetChar; its counters are locals, so nothing
         * carries over between calls.
         */
        class GetLong extends StateDispatch {

                public int processInput(HyperNodeReadVector tReadVector,int tLength) {
        		int retVal = 0;
                    	int tFlags = stateFlags;
		    	int inPos = 0;
                    	int mask = 0;
                    	int currentByte = 0;
                    	byte[] tByte = new byte[8];

		    	System.out.println("getLong() " + tLength);

		    	ByteBuffer readBuffer = tReadVector.readBuffer; // save deref 1 step..
                    	if (buffer == null) {
                    		System.out.println("STATE: null buffer error");
                    		System.exit(1);
                    	}
		    	while (inPos < tLength) {
				buffer[systemBufferIndex] = readBuffer.get();
				System.out.println("[" + buffer[systemBufferIndex] + "]"); // debugging!
				retVal |= (buffer[systemBufferIndex] & 0xFF) << (currentByte << 2);
				systemBufferIndex++;
				if (systemBufferIndex >= bufferSize) {
				    systemBufferIndex = 0;
				}
				inPos++;
	
		    	}
                    	if ((tFlags & STATE_NOTIFY_LISTENERS) != 0) {
                             if (notifier != null) {
                                 synchronized(notifier) {
                                     notifier.notifyAll();
                                 }
                             }
                    	}
                    	return -1;
               }
        }

   	/**
   	 * Consumes nothing from the read vector and returns -1 at once.
   	 */
   	class GetString extends StateDispatch {
       		public int processInput(HyperNodeReadVector tReadVector, int tLength) {
           		return -1;
       		}
   	}

   	/**
   	 * Like GetString, reads no bytes and returns -1.
   	 */
   	class GetData extends StateDispatch {
       		public int processInput(HyperNodeReadVector tReadVector, int tLength) {
       			return -1;
       		}
   	}

	 /**
	  * Thrown by add once MAX_STATES handlers are counted.
	  */
	 class OutOfChannelSpaceException extends Exception { 
            OutOfChannelSpaceException() {
                    super("OutOfChannelSpaceException");
            }
        }

	 /**
	  * Thrown by addNotifier for a null listener or when one is already attached.
	  */
	 class IllegalStateMachineAddObjectNotifierException extends Exception {
            IllegalStateMachineAddObjectNotifierException() {
                    super("IllegalStateMachineAddObjectNotifierException");
	    }
	}
}
