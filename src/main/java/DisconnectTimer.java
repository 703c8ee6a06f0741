/**
 * A repeating timer whose function() sweeps every node of every connection handler while holding
 * the connection-list and master-socket monitors. Nodes with bits 0x18 set are unlinked into
 * nodeExceptionList. Other nodes with bit 1 clear count ticks, and at timeTillTimeout they get a
 * numbered ping write vector queued on ioAddList. After the monitors are released, queued pings go
 * to the output handler's writeAddList. Exception nodes then wait in nodeExceptionProcessList
 * until all their read and write vectors are back, and pass through nodeExceptionReturnList to the
 * disconnect handler's disconnectAddList. Each hand-off takes the receiver's monitor and calls
 * notifyAll on it.
 */
public class DisconnectTimer extends SystemTimer
implements DisconnectTimerConstants
{
	/**
	 * Bit set tested against the DisconnectTimerConstants masks; volatile so a change made by
	 * another thread is seen on the next tick.
	 */
	volatile int	dtmFlags;
	HyperNBOutputHandler
			outputHandler;
	HyperNBInputHandler
			inputHandler;
	HyperDisconnectHandler
			disconnectHandler;
	/**
	 * Staging lists touched only by function(): pings wait in ioAddList, and exception nodes move
	 * from nodeExceptionList to the process list and then to the return list, in that order.
	 */
	HyperLinkedList ioAddList,
			nodeExceptionList,
			nodeExceptionProcessList,
			nodeExceptionReturnList;
	Object masterSocketChannelLock;
        Runtime runTime;
	int lastConnectionNumber = -1;
	byte started;
	/**
	 * Scratch buffer reused for every ping: "ping " takes 5 bytes, an int at most 11 characters
	 * and CR LF 2 more, so at most 18 of the 24 bytes are used.
	 */
	byte[] ping = new byte[24];
	static final byte[] crLF = { 13, 10 };

	/***********************
        -constructor
        ************************/
	DisconnectTimer(int tTimeoutSeconds, HyperConnectionHandler tParentHandler)
	{
		super("DisconnectTimer()", tTimeoutSeconds);
		// With repeat on, function() runs again on each expiry, which the per-node timeout
		// counting relies on.
		setTimerRepeat(true);
                runTime = Runtime.getRuntime();
		if (inputHandler == null)
			inputHandler = HyperConnectionHandler.inputHandler;
		ioAddList = new HyperLinkedList(
				"DisconnectTimer.ioAddList");
		nodeExceptionList = new HyperLinkedList(
				"DisconnectTimer.nodeExceptionList");
		nodeExceptionProcessList = new HyperLinkedList(
				"DisconnectTimer.NodeExceptionProcessList");
		nodeExceptionReturnList = new HyperLinkedList(
				"DisconnectTimer.NodeExceptionReturnList");
		outputHandler = HyperConnectionHandler.outputHandler;
		disconnectHandler = HyperConnectionHandler.disconnectHandler;
	}

	@Override
	public void function()
	{
		HyperConnectionHandler tHyperConnectionHandler;
		HyperConnectionNode	tHyperConnectionNode,
					tNode0;

		HyperNBOutputHandler tOutputHandler =
				HyperConnectionHandler.outputHandler;
		// Shared with the output handler, and only touched while synchronized on the list itself.
		HyperLinkedList tWriteAddList = HyperNBOutputHandler.writeAddList;
		HyperDisconnectHandler tDisconnectHandler =
				HyperConnectionHandler.disconnectHandler;
		// The disconnect handler object is the monitor used when its disconnectAddList is filled.
		Object externalDisconnectLock = tDisconnectHandler;
		int vlen, tNum;
		HyperNodeWriteVector tWriteVector;
		HyperConnectionHandler tHyperConnectionBase;
		byte[] b, tByte = {0, 0, 0, 0};
		int waitNum = 0;

		HyperLinkedList connectionList =
				HyperConnectionHandler.connectionHandlerList;

		tHyperConnectionNode = null;
		// With no connection list there is nothing to sweep, so it returns before any staging list
		// is touched.
		if (connectionList == null)
		{
			System.out.println("DTM: No running server");
			return;
		}
		if ((dtmFlags & DTM_ECHO) != 0)
			System.out.println("DTM: processing A");

		tNum = 0;

		/**********************
		* -For each connection -> for each node
		***********************/
		synchronized (connectionList)
		{
		if ((dtmFlags & DTM_ECHO) != 0)
			System.out.println("DTM: processing B");

		tHyperConnectionHandler = (HyperConnectionHandler)
				connectionList.listBase;
		masterSocketChannelLock = HyperConnectionHandler.masterSocketChannelLock;
		// Lock order is connectionList, then masterSocketChannelLock; both stay held through the
		// sweep and the nodeExceptionList hand-off.
		synchronized (masterSocketChannelLock)
		{
		if ((dtmFlags & DTM_ECHO) != 0)
			System.out.println("DTM: processing C");

		while (tHyperConnectionHandler != null)
		{
			try
			{
			tHyperConnectionNode = (HyperConnectionNode)
					tHyperConnectionHandler.masterNodeList
					.listBase;
			tHyperConnectionBase = tHyperConnectionHandler;
			masterSocketChannelLock = HyperConnectionHandler.masterSocketChannelLock;
			// Every visited handler clears SERVER_IDLE and marks the timer started.
			dtmFlags &= ~SERVER_IDLE;
			started = 1;

			// One-shot request: the flag is cleared as soon as the totals are printed.
			// SHOW_NODE_TRANSEFERED_BYTES is cleared only after all handlers, so every node is
			// printed once.
			if ((dtmFlags & SHOW_TOTAL_TRANSEFERED_BYTES) != 0)
			{
				dtmFlags &= ~SHOW_TOTAL_TRANSEFERED_BYTES;
				System.out.println("Total IO. Read bytes = "
					+ HyperConnectionHandler.totalReadBytes
					+ " written bytes = "
					+ HyperConnectionHandler.totalWrittenBytes);
			}

			/******************************
			* -if vectors are outstanding & vections not in list,
			* restart timeout on node
			* -if socket is alive and input/output vectors not in list
			* & disconnect packet not sent, then check time since
			* last IO
			* ******************************/
			for (; tHyperConnectionNode != null; )
			{
			if ((dtmFlags & SHOW_NODE_TRANSEFERED_BYTES) != 0)
			{
				System.out.println("Node " + tHyperConnectionNode.name
					+ " io totals read" + tHyperConnectionNode.totalReadBytes
					+ " write " + tHyperConnectionNode.totalWrittenBytes
					+ " bytes");
			}

			if ((dtmFlags & DTM_ECHO) != 0)
				System.out.println("DTM: processing "
					+ tHyperConnectionNode.name);
			/********************
			* -node finishing or asked to disconnect: move it to
			* the exception list.
			*********************/
			if ((tHyperConnectionNode.nodeFlags & 0x18) != 0)
			{
				if ((dtmFlags & DTM_ECHO) != 0)
				{
					System.out.println("DTM:             <*** "
						+ tHyperConnectionNode.name
						+ " ***> masterNodeList.dldelete()");
					System.out.println("    totalReadVectors  = "
						+ tHyperConnectionNode.totalReadVectors
						+ " stored = "
						+ tHyperConnectionNode.readVectorReturnList.items);
					System.out.println("    totalWriteVectors = "
						+ tHyperConnectionNode.totalWriteVectors
						+ " stored = "
						+ tHyperConnectionNode.writeVectorReturnList.items);
				}
				// The successor is read before the node is unlinked and stored in
				// nodeExceptionList, and continue skips the usual advance at the loop bottom.
				tNode0 = tHyperConnectionNode;
				tHyperConnectionNode =
						(HyperConnectionNode)
						tHyperConnectionNode.next;
				tHyperConnectionBase.masterNodeList.dlDelete(tNode0);
				nodeExceptionList.dlStore(tNode0);
				tNode0 = null;
				continue;
			}
			/**********************
			* -possible timeout netFlag stalls.
			***********************/
			else if ((tHyperConnectionNode.nodeFlags & 1) == 0)
			{
				// A set 0x100 bit clears itself and restarts the count at zero. Otherwise timeout
				// grows by one per tick; e.g. with timeTillTimeout 3, the third straight tick
				// without the bit queues a ping. timeout is not reset when a ping is queued, so
				// later ticks queue more until the bit is seen.
				if ((tHyperConnectionNode.nodeFlags & 0x100) != 0)
				{
					tHyperConnectionNode.nodeFlags &= ~0x100;
					tHyperConnectionNode.timeout = 0;
				}
				else if (++tHyperConnectionNode.timeout
				>= tHyperConnectionNode.timeTillTimeout)
				{
					// timed out: queue a "ping <n>\r\n" on the node
					tWriteVector = tHyperConnectionNode.getWriteVector();
					// With no write vector available no ping is sent, and the count stays at or
					// above its limit, so the next tick tries again.
					if (tWriteVector != null)
					{
						// Post-increment gives each ping the next number; with pingNumber 7 the
						// bytes are "ping 7" plus CR LF, and z ends at 8.
						b = Integer.toString(tHyperConnectionNode.pingNumber++).getBytes();
						vlen = b.length;
						tNum = 0;
						int z = 5;
						ping[0] = 'p';
						ping[1] = 'i';
						ping[2] = 'n';
						ping[3] = 'g';
						ping[4] = ' ';

						while (tNum < vlen)
							ping[z++] = b[tNum++];
						ping[z++] = 13;
						ping[z++] = 10;

						// The buffer is emptied, filled with the z ping bytes and flipped so those
						// bytes are what remains to write; writeSize and the written count are set
						// to match.
						tWriteVector.writeBuffer.clear();
						tWriteVector.writeBuffer.put(ping, 0, z);
						tWriteVector.writeSize = z;
						tWriteVector.totalWrittenBytes = 0;
						tWriteVector.writeBuffer.flip();
						tWriteVector.writeVectorFlags |= 0x800;
						// Queued locally; the vector reaches writeAddList only after both
						// connection monitors are released.
						ioAddList.dlStore(tWriteVector);
					}
				}
			}
			tHyperConnectionNode = (HyperConnectionNode)
					tHyperConnectionNode.next;
			}
			}
			catch (NullPointerException npex){}
			/*******************
			* -check next connection.
			********************/
			tHyperConnectionHandler = (HyperConnectionHandler) tHyperConnectionHandler.next;
		}
		dtmFlags &= ~SHOW_NODE_TRANSEFERED_BYTES;

		if ((dtmFlags & DTM_ECHO) != 0)
			System.out.println("DTM: nodeExceptionList check");
		if (nodeExceptionList.listBase != null)
		{
			if ((dtmFlags & DTM_ECHO) != 0)
				System.out.println("DTM: nodeExceptionList != null");
			// A single pending node is moved on its own. More than one move together: dlStore takes
			// every link of nodeExceptionList and leaves it empty.
			if (nodeExceptionList.items == 1)
			{
				tNode0 = (HyperConnectionNode)
						nodeExceptionList.listBase;
				nodeExceptionList.dlDelete(tNode0);
				nodeExceptionProcessList.dlStore(tNode0);
			}
			else
				nodeExceptionProcessList.dlStore(nodeExceptionList);
		}

		// Wakes threads waiting on either monitor just before each is released.
		masterSocketChannelLock.notifyAll();
		}		// masterSocketChannelLock
		connectionList.notifyAll();
		}		// connectionList;

		/*********************************
		* -attach any outstanding vectors to I.O. queue in NBIOHandler
		*******************/
		if ((dtmFlags & DTM_ECHO) != 0)
			System.out.println("processing ioAddList");
		if (ioAddList.listBase != null)
		{
			/****************
			* -There is a value in ioAddList, add to writeAddList.
			******************/
			if ((dtmFlags & DTM_ECHO) != 0)
			{
				System.out.println("DTM: ioAddList != null");
				System.out.println("ioAddList.listBase != null");
			}
			if (ioAddList.items == 1)
			{
				synchronized (tWriteAddList)
				{
					tWriteVector = (HyperNodeWriteVector)
							ioAddList.listBase;
					ioAddList.dlDelete(tWriteVector);
					tWriteAddList.dlStore(tWriteVector);
					// Wakes any thread waiting on writeAddList for new vectors.
					tWriteAddList.notifyAll();
				}
			}
			else
			{
				synchronized (tWriteAddList)
				{
					tWriteAddList.dlStore(ioAddList);
					tWriteAddList.notifyAll();
				}
			}
		}

		/***********************
		* -Process the array
		************************/
		if (nodeExceptionProcessList.listBase != null)
		{
			// Nodes stay in the process list across ticks until both return lists hold as many
			// vectors as the node has in total; e.g. totalWriteVectors 4 with 3 returned keeps the
			// node for a later tick.
			tHyperConnectionNode = (HyperConnectionNode)
					nodeExceptionProcessList.listBase;
			for (int n = 0; tHyperConnectionNode != null; n++)
			{
				// all vectors returned: hand the node on to the return list
				if ((tHyperConnectionNode.writeVectorReturnList.items
				== tHyperConnectionNode.totalWriteVectors)
				&& (tHyperConnectionNode.readVectorReturnList.items
				== tHyperConnectionNode.totalReadVectors))
				{
					tNode0 = tHyperConnectionNode;
					tHyperConnectionNode =
							(HyperConnectionNode)
							tHyperConnectionNode.next;
					// As in the sweep, the successor is saved before the node moves to the return
					// list.
					nodeExceptionProcessList.dlDelete(tNode0);
					nodeExceptionReturnList.dlStore(tNode0);
					tNode0 = null;
				}
				else
				{
					// **** test to see when this will happen.
					if ((dtmFlags & DTM_ECHO) != 0)
					{
						// ioReturnVectorTimeout is reset only when DTM_ECHO is on.
						tHyperConnectionNode.ioReturnVectorTimeout = 0;
						System.out.println("DTM: Lost Vectors "
							+ tHyperConnectionNode.name
							+ " wvRetList "
							+ tHyperConnectionNode.writeVectorReturnList
							.items
							+ " totalWV " + tHyperConnectionNode
							.totalWriteVectors + " rvRetList "
							+ tHyperConnectionNode.readVectorReturnList
							.items
							+ " totalRV " + tHyperConnectionNode
							.totalReadVectors);
					}
					tHyperConnectionNode =
							(HyperConnectionNode)
							tHyperConnectionNode.next;
				}
			}
		}

		/*******************
		* -Return to disconnector
		********************/
		if (nodeExceptionReturnList.listBase != null)
		{
			if ((dtmFlags & DTM_ECHO) != 0)
				System.out.println("DTM: processed nodeExceptionReturnList.");
			// Completed nodes are handed over under the disconnect handler's monitor, and
			// notifyAll wakes whatever waits on it.
			synchronized(externalDisconnectLock)
			{
				/**************
				** -return the complete Array
				*****************/
				if (nodeExceptionReturnList.items == 1)
				{
					tNode0 = (HyperConnectionNode)
							nodeExceptionReturnList.listBase;
					nodeExceptionReturnList.dlDelete(tNode0);
					disconnectHandler.disconnectAddList.dlStore(tNode0);
				}
				else
					disconnectHandler.disconnectAddList
							.dlStore(nodeExceptionReturnList);
				externalDisconnectLock.notifyAll();
			}
		}
		if ((dtmFlags & DTM_ECHO) != 0)
			System.out.println("DTM: Done processing exceptions.");

	}	// end function

	/**
	 * Used memory is total minus free, and the percentage is of totalMemory, not maxMemory; e.g.
	 * total 200 MB with 50 MB free prints 75% used.
	 */
	void showMemory()
	{
		long	freeMemory, 
			totalMemory, 
			maxMemory, 
			usedMemory;
		int percentUsed;
		
		freeMemory = runTime.freeMemory();
		maxMemory = runTime.maxMemory();
		totalMemory = runTime.totalMemory();
		usedMemory = totalMemory - freeMemory;

		percentUsed = (int) (usedMemory * 100.0 / totalMemory);
        	System.out.println("RAM: free = " + freeMemory + " total = " + totalMemory + " " + percentUsed + "% used.");
	}

	/**
	 * Sleeps up to millis. An interrupt ends the sleep early and is swallowed, and Thread.sleep
	 * has already cleared the thread's interrupt status by then.
	 */
	void pause(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException iEx) {}
	}
}
