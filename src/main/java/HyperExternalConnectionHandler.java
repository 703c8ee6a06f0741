/**
 * Runs one background worker that opens outbound socket channels for listeners. connect() queues a
 * node on impendingExternalConnectionAddList and wakes the worker. run() moves queued nodes to
 * externalFinishList and calls connect and finishConnect on each channel; on success it moves the
 * node to externalConnectionList and calls the listener's onConnect. The lists are static and
 * guarded by synchronizing on each list, and most critical sections end with notifyAll so that
 * waiters re-check. stop() clears externalConnectionTask so that run() exits, and Disconnect
 * removes a connected node, closes its channel and notifies its listener.
 */
public class HyperExternalConnectionHandler implements Runnable, ThreadReport
{
	public static final String version	="1.23";
	
	/**
	 * The single handler instance; both constructors end the process if one is already installed.
	 */
	public static HyperExternalConnectionHandler externalHandlerBase	=null;
	public static volatile HyperLinkedList externalConnectionList		=new HyperLinkedList();
	public static volatile HyperLinkedList impendingExternalConnectionAddList=new HyperLinkedList();

	/**
	 * Nodes taken from the queue whose channels are still connecting; run() removes each once
	 * finishConnect succeeds or throws.
	 */
	public static HyperLinkedList externalFinishList	=new HyperLinkedList();
	/**
	 * Optional; when null, start() and stop() skip thread registration and connection failures
	 * show no popup.
	 */
	public static HyperView parentView					=null;

	/**
	 * run() compares its own thread with this field, so clearing or replacing it ends the loop.
	 */
	Thread externalConnectionTask;

	//	runInfo / threadreport data
	
	RunInfo runInfo;
	int iteration;
	int[] listItems;
	
	/**
	 * Nodes that getExternalNode hands out again before it builds new ones.
	 */
	static HyperLinkedList externalConnectionPool		=new HyperLinkedList("ExternalConnectionHandler.connectionPoolList");
	HyperExternalConnectionHandler()
	{
		if(externalHandlerBase!=null)
		{
			StackTrace.show();
			System.out.println("illegal externalHandlerBase instantiation. Base already installed");
			System.exit(1);
		}

		iteration	=0;
		runInfo		=new RunInfo(this);
		listItems	=new int[5];

		externalHandlerBase	=this;
	}
	
	/**
	 * The handler argument is not stored; only the single-instance guard and run bookkeeping are
	 * set up.
	 */
	HyperExternalConnectionHandler(HyperConnectionHandler tHyperConnectionHandler)
	{
		if(externalHandlerBase!=null)
		{
			StackTrace.show();
			System.out.println("illegal externalHandlerBase instantiation");
			System.exit(1);
		}

		iteration	=0;
		runInfo		=new RunInfo(this);
		listItems	=new int[5];

		externalHandlerBase	=this;
	}
	
	/**
	 * Lazily creates and starts the handler; notifyAll on it wakes run() early from its 100 ms
	 * retry pause.
	 */
	public static synchronized HyperExternalConnectionHandler getExternalHandler()
	{
		HyperExternalConnectionHandler tExtHandler	=null;

		if(externalHandlerBase==null)
		{
			externalHandlerBase	=new HyperExternalConnectionHandler();

			externalHandlerBase.start();
		}

		try
		{
			synchronized(externalHandlerBase)
			{
				externalHandlerBase.notifyAll();
			}
		}
		catch(Exception any)
		{
			any.printStackTrace();
		}

		return externalHandlerBase;
	}

	public static HyperConnectionHandler getConnectionBase()
	{
		return (HyperConnectionHandler)HyperConnectionHandler.connectionHandlerList.listBase;
	}

	public static synchronized HyperExternalConnectionHandler getExternalHandler(HyperConnectionHandler tHyperConnectionHandler)
	{
		HyperExternalConnectionHandler tExtHandler	=null;

		try
		{
			// A null handler list only prints an error and goes on; a null argument while the list
			// exists ends the process.
			if(HyperConnectionHandler.connectionHandlerList!=null)
			{
					if(tHyperConnectionHandler==null)
					{
						System.out.println("EXT: error 0x0002 ");
						StackTrace.show();
						System.exit(0);
					}
			}
			else
			{
				System.out.println("EXT: error 0x0001 ");
			}

			if(externalHandlerBase==null)
			{
				externalHandlerBase	=new HyperExternalConnectionHandler(tHyperConnectionHandler);
				externalHandlerBase.start();
			}
		}
		catch(Exception any)
		{
			any.printStackTrace();
		}

		return externalHandlerBase;
	}

	/**
	 * If the queue is empty, a new node is queued and the worker is woken. Otherwise a queued
	 * node with the same host and port is returned, and with no match a new node is queued and
	 * the worker is woken.
	 */
	public static ExternalConnectionNode connect(	ConnectionListener tListener,
													String tHost,
													int tPort)
	{
		int tTimeout	=0;
		
		// Makes sure the worker exists before anything is queued.
		HyperExternalConnectionHandler tHyperExternalConnectionHandler	=getExternalHandler();

		System.out.println("EX2 connect synching host "+tHost+" "+tPort);

		Thread task					=tHyperExternalConnectionHandler.externalConnectionTask;
		ExternalConnectionNode tNode=null;
		
		// Locks the same list that run() waits on, so notifyAll here wakes the worker.
		synchronized(impendingExternalConnectionAddList)
		{
			System.out.println("EX2 synch");

			if(impendingExternalConnectionAddList.listBase==null)
			{
				ExternalConnectionNode tNode1=new ExternalConnectionNode(	tListener,
																			tHost,
																			tPort);

				impendingExternalConnectionAddList.dlStore(tNode1);
				impendingExternalConnectionAddList.notifyAll();
				System.out.println("EX2 returning 1"+tNode1.toString());

				return tNode1;
			}

			System.out.println("EX2 synch 2");

			tNode	=(ExternalConnectionNode)impendingExternalConnectionAddList.listBase;

			for(; tNode!=null; tNode=(ExternalConnectionNode)tNode.next)
			{
				// Match is by host string equality and port; the matched node keeps its own
				// listener and tListener is not recorded.
				if(tNode.host.equals(tHost))
				{
					if(tNode.port==tPort)
					{
						System.out.println("EX2 match return");

						impendingExternalConnectionAddList.notifyAll();
						return tNode;
					}
				}
			}

			tNode=new ExternalConnectionNode(	tListener,
												tHost,
												tPort);

			impendingExternalConnectionAddList.dlStore(tNode);
			impendingExternalConnectionAddList.notifyAll();
		}

		System.out.println("EX2 default return");
		return tNode;
	}

	/**
	 * Takes the node off externalConnectionList, closes its channel and tells its listener.
	 */
	public static void Disconnect(ExternalConnectionNode tNode)
	{
		// Removal happens under the list lock; the channel is closed afterwards, then cleanUp runs
		// before onDisconnect.
		synchronized(externalConnectionList)
		{
			externalConnectionList.dlDelete(tNode);
			externalConnectionList.notifyAll();
		}

		try
		{
			tNode.socketChannel.close();
		}
		catch(Exception any)
		{
			any.printStackTrace();
		}

		tNode.cleanUp();

		if(tNode.listener!=null)
			tNode.listener.onDisconnect();
	}

	public void start()
	{
		externalConnectionTask	=new Thread(this);
		externalConnectionTask.setName("HyperExternalConnectionHandler");		
		externalConnectionTask.start();
		
		if(parentView!=null)
		{
			if(parentView.hyperExec!=null)
			{
				// Registers the worker with the view's executor when one exists, so stop() can
				// later deregister it.
				parentView.hyperExec.addThread(externalConnectionTask, runInfo);
			}
		}
	}

	/**
	 * Scans the connected list for an equal host and port; a node with a null host ends the
	 * process.
	 */
	public boolean isConnected(String tAddress, int tSourcePort)
	{
		String tServerAddress			=null;
		int tPort						=-1;

		try
		{
			synchronized(externalConnectionList)
			{
				for(ExternalConnectionNode tNode=(ExternalConnectionNode)externalConnectionList.listBase; tNode!=null; tNode=(ExternalConnectionNode)tNode.next)
				{
					// The host is compared as stored, as getConnectedNode does.
					tServerAddress	=tNode.host;

					if(tServerAddress==null)
					{
						System.out.println("EXT: tServerAddress == null");
						System.exit(1);
					}

					tPort	=tNode.port;

					if(tServerAddress.equals(tAddress))
					{
						if(tPort==tSourcePort)
						{
							externalConnectionList.notifyAll();
							return true;
						}
					}
				}

				externalConnectionList.notifyAll();
			}
		}
		catch(Exception any)
		{
			any.printStackTrace();
			System.exit(1);
		}

		System.out.println("EXT: isConnected() false");
		return false;
	}

	/**
	 * Same scan as isConnected but returns the node, or null when none matches.
	 */
	public ExternalConnectionNode getConnectedNode(String tAddress, int tSourcePort)
	{
		String 	tServerAddress	=null;
		int 	tPort			=-1;

		try
		{
			synchronized(externalConnectionList)
			{
				ExternalConnectionNode tNode=(ExternalConnectionNode)externalConnectionList.listBase;

				while(tNode!=null)
				{
					tServerAddress	=tNode.host;
					tPort			=tNode.port;

					if(tServerAddress.equals(tAddress))
					{
						if(tPort==tSourcePort)
						{
							externalConnectionList.notifyAll();
							return tNode;
						}
					}

					tNode=(ExternalConnectionNode)tNode.next;
				}

				externalConnectionList.notifyAll();
			}
		}
		catch(Exception any)
		{
			any.printStackTrace();
			System.exit(1);
		}

		System.out.println("EXT: isConnected() false");
		return null;
	}

	public void delay(int tWaitTime)
	{
		// No other code can reach this private object to notify it, so the call simply waits
		// tWaitTime ms; 0 means wait(0), which waits until notified. An interrupt is swallowed.
		Object tWaitObject	=new Object();

		synchronized(tWaitObject)
		{
			try
			{
				tWaitObject.wait(tWaitTime);
			}
			catch(InterruptedException e)
			{}
		}
	}
	
	/**
	 * The run loop exits at its next check once this field no longer refers to its thread. The
	 * base is cleared, so the next getExternalHandler() starts a new handler.
	 */
	public void stop()
  	{
		externalHandlerBase=null;

		if(parentView!=null)
		{
			if(parentView.hyperExec!=null)
			{
				// Deregisters with the executor using the slot index recorded in runInfo.
				parentView.hyperExec.remThread(externalConnectionTask, runInfo.nx_index);
			}
		}
	
	    	externalConnectionTask=null;
	    	
	    	synchronized(impendingExternalConnectionAddList)
	  		{
	      	externalConnectionTask=null;
	      	// Wakes run() from its wait on the queue so it sees the cleared field and exits.
	      	impendingExternalConnectionAddList.notifyAll();
	      }
	}

	public void run()
	{
		boolean finished		=false;
		Thread externalConnectionControlThread		=Thread.currentThread();
		ExternalConnectionNode tExternalNode		=null;
		ExternalConnectionNode tAddNode				=null;
		ExternalConnectionNode tNode0				=null;
		HyperConnectionNode connectionNode			=null;

		while(externalConnectionControlThread==externalConnectionTask)
		{
			// runState is 1 while blocked on the queue, 2 during the retry pause, 8 on exit and 9
			// otherwise.
			runInfo.runState=9;

			//	add to finish list
			
			synchronized(impendingExternalConnectionAddList)
			{
				// With nothing queued or pending, blocks until connect() queues a node and notifies.
				if(impendingExternalConnectionAddList.listBase==null&&externalFinishList.listBase==null&&externalConnectionControlThread==externalConnectionTask)
				{
					try
					{
						impendingExternalConnectionAddList.notifyAll();
		    	    		runInfo.runState=1; 
						impendingExternalConnectionAddList.wait();
						runInfo.runState=9;
					}
					catch(InterruptedException e)
					{

					}
				}

				if(impendingExternalConnectionAddList.items>0)
				{
					if(impendingExternalConnectionAddList.items>1)
					{
						externalFinishList.dlStore(impendingExternalConnectionAddList);
					}
					else
					{
						// A single queued node is unlinked from the queue and appended to the
						// finish list.
						tAddNode=(ExternalConnectionNode)impendingExternalConnectionAddList.listBase;
		
						impendingExternalConnectionAddList.dlDelete(tAddNode);
						externalFinishList.dlStore(tAddNode);
					}
				}

				impendingExternalConnectionAddList.notifyAll();
			}

			//	finishing new connections

			if(externalConnectionControlThread!=externalConnectionTask)
			{
				runInfo.runState=8; 
				return;
			}

	           tExternalNode	=(ExternalConnectionNode)externalFinishList.listBase;

			// Calls connect on every node on the finish list; an exception moves on to the next
			// node, so a node that is already connecting, which makes SocketChannel.connect throw,
			// is skipped.
			while(tExternalNode!=null)
			{
				try
				{
					while(tExternalNode!=null)
					{
						tExternalNode.socketChannel.connect(tExternalNode.inetSocketAddress);
						tExternalNode=(ExternalConnectionNode)tExternalNode.next;
					}
				}
				catch(Exception any)
				{
					tExternalNode=(ExternalConnectionNode)tExternalNode.next;
				}
			}
			
			tExternalNode=(ExternalConnectionNode)externalFinishList.listBase;

			int tv	=0;

			System.out.println("EXT: while(tExternalNode != null)");

			// Assumes every channel completes until one is found still pending.
			finished=true;

			while(tExternalNode!=null)
			{
				try
				{
					System.out.println("EXT: finish loop");
					
					if(tExternalNode.socketChannel.finishConnect())
					{
						System.out.println("EXT: Connected to "+tExternalNode.host+':'+tExternalNode.port);

						synchronized(externalConnectionList)
						{
							// The next node is saved first because the current one is unlinked
							// from this list and linked into another.
							tNode0=(ExternalConnectionNode)tExternalNode.next;

							externalFinishList.dlDelete(tExternalNode);

							externalConnectionList.dlStore(tExternalNode);
							if(tExternalNode.listener!=null)
								tExternalNode.listener.onConnect(tExternalNode);
							tExternalNode=tNode0;
							externalConnectionList.notifyAll();
						}
					}
					else
					{
	 					// A pending channel stays on the finish list and is retried on the next
	 					// pass.
	 					finished=false;

						System.out.println("EXT: !socketChannel.finishConnect()");

						tExternalNode=(ExternalConnectionNode)tExternalNode.next;
					}
				}
				catch(Exception any)
				{
					any.printStackTrace();

					// A failed node is reported and dropped from the finish list, and it is not
					// put on any other list; its channel is closed.
					if(parentView!=null)
					{
						parentView.curGem	=0;

						new HyperPop(parentView, " "+any.toString()+" ", parentView.color[2]);
					}

					tNode0=(ExternalConnectionNode)tExternalNode.next;

					externalFinishList.dlDelete(tExternalNode);

					try
					{
						tExternalNode.socketChannel.close();
					}
					catch(Exception closeFailure)
					{
						closeFailure.printStackTrace();
					}

					tExternalNode=tNode0;
				}
			}

			if(externalConnectionTask!=null)
			{
				// While any channel is pending, waits up to 100 ms before the next pass;
				// getExternalHandler's notifyAll can cut the wait short.
				if(!finished)
				{
					runInfo.runState=2;

					synchronized(this)
					{
						notifyAll();
	
						try
						{
							wait(100);
						}
						catch(InterruptedException e)
						{}

						notifyAll();
					}
					
					runInfo.runState=9; 
				}
			}
			
			iteration++;
		}

		runInfo.runState=8;
	}

	/**
	 * Timing fields are reported as zero; only the pass count carries data.
	 */
	public RunInfo getRunInfo()
	{
		//	fill runInfo
				
		runInfo.now			=0;
		runInfo.runLag		=0;
		runInfo.lastRun		=0;
		runInfo.startTime	=0;
		runInfo.waitTime	=0;
		runInfo.iteration	=iteration;
		
		return runInfo;
	}
	
	public boolean active()
	{
		return false;
	}
	
	public static HyperLinkedList getExternalList()
	{
		// Starts the worker if needed before handing out the connected list.
		getExternalHandler();
		return externalConnectionList;
	}

	public void systemLink(Linkable tLnkable)
	{}
	
	ExternalConnectionNode getExternalNode(ConnectionListener tListener, String tHost, int tPort)
	{
		ExternalConnectionNode tNode2	=null;

		synchronized(externalConnectionPool)
		{
			// A new node gets a null listener; a pooled node is returned without applying
			// tListener, tHost or tPort.
			if(externalConnectionPool.listBase==null)
			{
				tNode2=new ExternalConnectionNode(	null,
															tHost,
															tPort);
			}

			else
			{
				tNode2=(ExternalConnectionNode)externalConnectionPool.listBase;

				externalConnectionPool.dlDelete(tNode2);
			}
			
			externalConnectionPool.notifyAll();
		}
		
		return tNode2;
	}

	public class ExternalConnectionIOHandler implements Runnable
	{
		volatile Thread externalIOTask;

		public void start()
		{
			externalIOTask	=new Thread(this);
			externalIOTask.start();
			// Priority is lowered only after the thread has started.
			externalIOTask.setPriority(Thread.MIN_PRIORITY);
		}

		public void stop()
  		{
	    	externalIOTask=null;
		}

		public void run()
		{
			Thread controlThread							=Thread.currentThread();

			// Each pass walks the connected list, setting curGem to 2 when there is a node and a
			// view, then waits on the list until some operation on it calls notifyAll.
			while(controlThread==externalIOTask)
			{
				synchronized(externalConnectionList)
				{
					for(ExternalConnectionNode externalConnectionNode=(ExternalConnectionNode)externalConnectionList.listBase; externalConnectionNode!=null; externalConnectionNode=(ExternalConnectionNode)externalConnectionNode.next)
					{
						if(parentView!=null)
						{
							parentView.curGem	=2;
						}
					}

					try
					{
						externalConnectionList.notifyAll();
						externalConnectionList.wait();
					}
					catch(InterruptedException e)
	  			    {}
				}
			}
		}
	}
}
