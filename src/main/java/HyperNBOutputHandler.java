/*
 * A worker thread that drains queued write vectors. Producers append vectors to the static
 * writeAddList and notify on it. The run loop blocks on that monitor while there is no work, then
 * moves pending vectors into writeList. Under masterSocketChannelLock it either hands
 * channel-bound vectors to per-channel lists for processChannelOutput, or calls function() to
 * write to the socket and adds the bytes to the totals. Vectors of a node flagged with an
 * exception are parked on writeExceptionList and returned afterwards, non-repeating vectors go
 * back to their node through returnMsg, and repeating ones stay queued. start() launches the loop,
 * and stop() clears writeTask so the loop ends.
 */
import java.util.Iterator;
import java.util.Set;

/**
 *	HyperNBOutputHandler is a reusable thread class.<p>
 *
 *	HyperNBOutputHandler thread does the following
 *	run cycle:
 *	<ol>
 *		<li> Non Blocking write to any outgoing modified streams
 *		<li> Check for any socket exceptions
 *		<li> Sleeps for a period time
 *	</ol>
 *
 *  @see HyperConnectionHandler
 */

public class HyperNBOutputHandler implements Runnable, HyperNodeConstants, ThreadReport {


	// Member vars

	volatile RunInfo				runInfo;
	int								writeFlags;
	/**
	 * Milliseconds the run loop sleeps on this object after each pass; the constructor sets 0,
	 * which skips that sleep, so an idle loop only blocks on writeAddList.
	 */
	int								waitTime;
	HyperNBInputHandler				inputHandler;

	Iterator						ioIterator;
	Set								ioReadyKeys;

	long		now;
	long		startTime;
	long		lastRun;

	int			accruedTimeoutSeconds;
	int			timeoutCheckSeconds;

	int			totalKeys;
	int			totalOutputs;

	int			iteration;
	int			processIteration;
	
	long		totalWrittenBytes;
	long		totalReadBytes;
	
	HyperConnectionHandler			parentHandler;
	HyperDisconnectHandler			disconnectHandler;
	
	/**
	 * The run loop continues only while this equals the thread executing it, so stop() setting it
	 * to null ends the loop after the current pass.
	 */
	volatile Thread					writeTask;
	Object							masterSocketChannelLock;
	volatile HyperLinkedList		writeExceptionList;
	volatile HyperLinkedList		writeList;
	/**
	 * Static, so every handler instance shares it; its monitor guards the hand-off into writeList
	 * and is the one producers and the idle loop wait and notify on.
	 */
	static volatile 
			HyperLinkedList			writeAddList = new HyperLinkedList("writeAddList");
	volatile int					vectorsProcessed = 0;
	/**
	 * Static snapshot of writeList.items taken at the start of each locked pass.
	 */
	static int						vectorsToProcess = 0;
	HyperChannelRegistry			hyperChannelRegistry;
	HyperChannel[]					channel;
	boolean[]						impendingI0;
	/**
	 * Indexed by HyperChannel.id: true while that channel's ChannelTempLink sits on channelIOList,
	 * so a channel is queued at most once per flush.
	 */
	boolean[]						impendingChannelIO;
	public int						totalChannels;
	
	ChannelTempLink[]				channelTempLink;
	HyperLinkedList					channelIOList;
	/**
	 * One list per channel id, collecting that channel's write vectors until processChannelOutput
	 * consumes them.
	 */
	HyperLinkedList[]				channelOutputVectorList;


	/**
	 *	HyperNBOutputHandler constructor
	 */

	HyperNBOutputHandler(HyperConnectionHandler tHandler){

		parentHandler = tHandler;
		masterSocketChannelLock = HyperConnectionHandler.masterSocketChannelLock;
		disconnectHandler = HyperConnectionHandler.disconnectHandler;
		writeExceptionList = new HyperLinkedList("writeExceptionList");
		writeList = new HyperLinkedList("writeList");
		vectorsProcessed = 0;
		hyperChannelRegistry = HyperChannelRegistry.getRegistry();
		
		try {

			// Registers this handler with the channel registry; an IllegalChannelSynchException is
			// ignored and construction carries on.
			HyperChannelRegistry.synch(this);

		} catch (IllegalChannelSynchException icsex) {

			// Do nothing
		}
		
		runInfo					= new RunInfo(this);
		writeFlags				= 0;
		waitTime				= 0;
		now						= 0;
		startTime				= 0;
		lastRun					= 0;
		accruedTimeoutSeconds	= 0;
		timeoutCheckSeconds		= 5;
		totalKeys				= 0;
		totalOutputs			= 0;
		iteration				= 0;
		processIteration		= 0;
		totalWrittenBytes		= 0;
		totalReadBytes			= 0;
		totalChannels			= 0;
	}


	/**
	 *	Turn on the output handler
	 */


	public void start () {

		now			= System.currentTimeMillis();
		startTime	= now;
		lastRun		= now;
		// The thread is started before it is registered with hyperExec, so it may already be
		// running when runState is set to 5.
		writeTask	= new Thread(this);
		writeTask.setName("HyperNBOutputHandler()");
		writeTask.start();

		if(!(parentHandler.parentView == null)) {

			runInfo.runState = 5;
			parentHandler.parentView.hyperExec.addThread(writeTask, runInfo);
			iteration++;
		}
	}

	/**
	 *	Turn off the output handler
	 */

	public void stop () {

		// Clearing writeTask first means the loop, once woken by the notifyAll below, sees it no
		// longer matches and exits; runState 6 marks the stop request.
		writeTask = null;
		runInfo.runState = 6;

		synchronized (writeAddList) {

			writeAddList.notifyAll();
		}

		if(!(parentHandler.parentView == null)) {

			parentHandler.parentView.hyperExec.remThread(writeTask, runInfo.nx_index);
		}
	}


	/**
	 *	Thread run code
	 */

	@Override
	public void run() {
		
		int					iterationCount = 0;
		int					n = 0;
		HyperLinkedList		tList = null;
		HyperConnectionHandler	tConnectionHandler = null;

		HyperNodeWriteVector	tempWriteVector = null;
		HyperNodeWriteVector	tempWriteVector2 = null;
		
		Thread		 			controlThread = Thread.currentThread();

		int						tempFlags = 0;

		// The handler list is required, and the process exits when it is absent.
		tList = HyperConnectionHandler.getHandlerList();

		if (tList == null) {

			System.out.println("OUT: Can't get ConnectionHandler list");
			System.exit(1);
		}

		tConnectionHandler = (HyperConnectionHandler) HyperConnectionHandler.connectionHandlerList.listBase;
		// Sets bit 2 of the shared runFlags before calling waitIOExec, ahead of the first pass.
		HyperConnectionHandler.runFlags |= 2;
		HyperConnectionHandler.waitIOExec();
		
		/**
		 *	Main processing loop
		 */

		while (controlThread == writeTask) {				


			/**
			 *	Do Write ()
			 */

			synchronized (writeAddList) {
			
				// Waits only when both lists are empty. The notifyAll just before wait() wakes
				// producers blocked on the same monitor; an interrupt is ignored, and the steps
				// below re-check the lists.
				if ((writeList.listBase == null) && (writeAddList.listBase == null)) {

					try {
						
						// runState records the phase: 1 while idle on writeAddList, 9 once woken,
						// 2 during the timed sleep, 8 after the loop has ended.
						runInfo.runState = 1;
						writeAddList.notifyAll();
						writeAddList.wait();
						runInfo.runState = 9;
					
					} catch(InterruptedException iex) {
				
						// Do nothing
					}
				}

				if (writeAddList.listBase != null) {

					// With exactly one vector already in writeList, each vector of writeAddList
					// is moved in turn and the list is cleared. Otherwise writeAddList itself is handed to
					// dlStore.
					if (writeList.items == 1) {

						HyperNodeWriteVector	tWriteVector0 = null;
						tWriteVector0 = (HyperNodeWriteVector) writeAddList.listBase;
						while (tWriteVector0 != null) {

							// next is captured before dlDelete and dlStore, because those rewrite
							// the vector's links.
							HyperNodeWriteVector	tWriteVector1 = (HyperNodeWriteVector) tWriteVector0.next;
							writeAddList.dlDelete(tWriteVector0);
							writeList.dlStore(tWriteVector0);
							tWriteVector0 = tWriteVector1;
						}
						// Empties writeAddList after its vectors have been moved.
						writeAddList.clear();

					} else {

						writeList.dlStore(writeAddList);
					}
				}

				// Wakes producers waiting for the hand-off to finish before they add more.
				writeAddList.notifyAll();		
			}


			// Socket writes and channel dispatch for the whole pass run with the master lock held;
			// waiters on it are released by the notifyAll at the end of the pass.
			synchronized (masterSocketChannelLock) {
				
				tempWriteVector = (HyperNodeWriteVector) writeList.listBase;
				vectorsToProcess = writeList.items;
				iterationCount = 0;
				n = 0;

				while (tempWriteVector != null) {

					tConnectionHandler = tempWriteVector.parentConnectionHandler;

					if (tempWriteVector.channel != null) {

						// The successor is read before the vector is unlinked from writeList.
						tempWriteVector2 = (HyperNodeWriteVector) tempWriteVector.next;

						// Node output is a channel
						writeList.dlDelete(tempWriteVector);

						int	tID = tempWriteVector.channel.id;
						channelOutputVectorList[tID].dlStore(tempWriteVector);
						tempWriteVector = tempWriteVector2;

						// For example, three vectors for channel 4 all land in
						// channelOutputVectorList[4], but channelTempLink[4] is stored on
						// channelIOList only once.
						if (!impendingChannelIO[tID]) {

							impendingChannelIO[tID] = true;
							channelTempLink[tID].parentChannel = tID;
							channelIOList.dlStore(channelTempLink[tID]);
						}
					} else {

						// Any exception from a socket write ends the whole process after printing
						// its stack trace.
						try {

							// Do the function
							n = tempWriteVector.function();

						} catch (Exception any) {

							any.printStackTrace();
							System.exit(1);
						}

						// Post processing
						if (n > 0) {

							// Update totals

							HyperConnectionHandler.totalWrittenBytes += n;
							tConnectionHandler.totalPortWrittenBytes += n;
							totalWrittenBytes += n;
							tempWriteVector.parentNode.totalWrittenBytes += n;
							tempWriteVector.parentNode.parentConnectionHandler.totalPortReadBytes += n;
						}


						// The exception test comes before the repeat test, so a vector of a failed
						// node is removed even if VECTOR_REPEAT_SEND is set.
						if ((tempWriteVector.parentNode.nodeFlags & NODE_EXCEPTION_MASK) != 0) {
						
							// Cleaning up

							tempWriteVector2 = (HyperNodeWriteVector) tempWriteVector.next;

							// Move it to the exception list
							writeList.dlDelete(tempWriteVector);
							writeExceptionList.dlStore(tempWriteVector);
							tempWriteVector.parentNode.nodeFlags |= NODE_OUTPUT_EXCEPTION;
							tempWriteVector = null;
							tempWriteVector = tempWriteVector2;
							tempWriteVector2 = null;

						} else if ((tempWriteVector.writeVectorFlags & HyperNodeVectorConstants.VECTOR_REPEAT_SEND) == 0) {
						
							// Removing

							tempWriteVector2 = (HyperNodeWriteVector) tempWriteVector.next;

							// Put it back in the pile!
							writeList.dlDelete(tempWriteVector);
							// Clears the NODE_CLEARED bit and drops the channel before returnMsg
							// hands the vector back to its node.
							tempWriteVector.writeVectorFlags &= ~NODE_CLEARED;
							tempWriteVector.channel = null;
							(tempWriteVector.parentNode).returnMsg(tempWriteVector);
							tempWriteVector = null;
							tempWriteVector = tempWriteVector2;
							tempWriteVector2 = null;

						} else {

							// Repeating vector stays in the write list
							tempWriteVector = (HyperNodeWriteVector) tempWriteVector.next;
						}
					}

					// This flush runs inside the vector loop, after every vector, so channel
					// output queued on this pass is delivered on the same pass.
					if (channelIOList.items > 0) {
					
						ChannelTempLink		tCTLink = (ChannelTempLink) channelIOList.listBase;
						ChannelTempLink		tCTLink2 = null;
						int					tID = -1;
						HyperChannel		tChannel = null;

						while (tCTLink != null) {
						
							tID = tCTLink.parentChannel;
							tChannel = channel[tID];
							tList = channelOutputVectorList[tID];
							// Reset before dispatch so later vectors for this channel queue it
							// again.
							impendingChannelIO[tID] = false;
							tCTLink2 = (ChannelTempLink) tCTLink.next;
							channelIOList.dlDelete(tCTLink);
							// The channel gets its whole vector list; afterwards every vector in
							// it is returned to its node, whatever its repeat flag.
							tChannel.channelIOReply.processChannelOutput(tList);

							// Clean up the output list

							HyperNodeWriteVector	tv = (HyperNodeWriteVector) tList.listBase;
							HyperNodeWriteVector	tv2 = null;

							while (tv != null) {
							
								tv2 = (HyperNodeWriteVector) tv.next;
								tList.dlDelete(tv);
								(tv.parentNode).returnMsg(tv);
								tv = tv2;
								tv2 = null;
							}

							tCTLink = tCTLink2;
							tCTLink2 = null;
							tChannel = null;
							tList = null;
						}
					}
				}

				// Wakes threads waiting on the master lock once this pass is done.
				masterSocketChannelLock.notifyAll();
			}
			
			// Vectors are returned to their nodes outside the master lock, one returnMsg each.
			if (writeExceptionList.listBase != null) {

				tempWriteVector = (HyperNodeWriteVector) writeExceptionList.listBase;

				while (tempWriteVector != null) {

					tempWriteVector2 = (HyperNodeWriteVector) tempWriteVector.next;
					writeExceptionList.dlDelete(tempWriteVector);
					(tempWriteVector.parentNode).returnMsg(tempWriteVector);
					tempWriteVector = tempWriteVector2;
					tempWriteVector2 = null;

				}
			}

			// Sleeps on this object's monitor, the same one delay() uses, so a notify on this
			// handler cuts either wait short.
			if((waitTime)>0) {

				// Wait loop
				synchronized(this) {

					runInfo.runState = 2;
					notifyAll();

					try {

						wait(waitTime);

					} catch(InterruptedException iex) {

						// Do nothing
					}
				}
			}

			// Update timing info
			iteration++;
			// These timings are what getRunInfo() reports.
			now = System.currentTimeMillis();
			lastRun = now;

		} // End loop

		// Reached only after stop() has cleared writeTask.
		runInfo.runState = 8;
	}


	/**
	 *	Simple delay method:
	 *	Will wait for a specified time (without busy looping)
	 */

	void delay(int pauseTime) {

		// Waits on this object's monitor for up to pauseTime ms; an interrupt or notify returns
		// early, silently.
		synchronized(this) {

			try {

				wait(pauseTime);

			} catch(InterruptedException ie) {

				// Do nothing
			}
		}
	}

	/**
	 *	toString() method for debugging
	 */

	@Override
	public String toString () {

		return ("HyperNBInputHandler(" + super.toString() + ')');
	}


	/**
	 *	isAlive() method
	 */

	public boolean isAlive () {

		// False before start() and after stop(), since both leave writeTask null.
		if (writeTask == null) {

			return false;

		} else {

			return writeTask.isAlive();
		}
	}


	/**
	 *	getRunInfo() method
	 */

	@Override
	public RunInfo getRunInfo() {

		// Refreshes the shared RunInfo from the loop's fields; runLag is always reported as 0.
		runInfo.now					= now;
		runInfo.runLag				= 0;
		runInfo.lastRun				= lastRun;
		runInfo.startTime			= startTime;
		runInfo.waitTime			= waitTime;
		runInfo.iteration			= iteration;

		return runInfo;
	}

} // End of Class.
