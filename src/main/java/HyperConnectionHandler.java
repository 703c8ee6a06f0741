/*
 * Runs a non-blocking TCP listener per port and ties it to I/O handler threads that all instances
 * share. Each instance gets its own thread once start() links it into the static
 * connectionHandlerList. That thread's run() binds a ServerSocketChannel and selects for
 * OP_ACCEPT. For each accepted connection it takes a HyperConnectionNode from the pool or creates
 * one, greets it, calls getIO on it, and moves it from masterNodeAddList into masterNodeList. The
 * first constructor call that finds no disconnect handler creates the shared input, output and
 * disconnect handlers and the clock. When stop() removes the last listed instance, it stops them
 * and nulls the static references so a later constructor builds fresh ones. Static lookups find or
 * create handlers by port under the connectionHandlerList lock, and broadcast() and closeMessage()
 * write one buffer to listed connections.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnsupportedAddressTypeException;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.Set;

/**
 * Non blocking java (non blocking) Multiplexed I/O TCP/IP server 
 *
 */
public class HyperConnectionHandler extends Linkable
implements HyperConnectionHandlerConstants,Runnable,ThreadReport
{
	/**
	 * Printed in the console banner and by toString().
	 */
	static final String                VERSION_STRING = "1.45";
	
	static final String 			   noConnectionsString = "No connections";
	/**
	 * The startup flags for the class indicating the state of the IO Handlers
	 * SocketController Read Write Dispatch ConnectionHandler
	 */	
	static final String                runString = "0x0000";
	/**
	 * Shared monitor for delay(); the notifyAll at the end of each delay wakes any other thread
	 * waiting in delay() before its time runs out.
	 */
	static Object                      delayWaitObject = new Object();
	/**
	 * Milliseconds per delay() step during startup; the int constructor multiplies it by 100 to
	 * get its retry budget for the output handler (100 × 100 = 10000 steps).
	 */
	static int                         startupDelay = 100;
	static boolean                     debug = false;
	/**
	 * Taken once when the class loads and never updated in this class, so getRunInfo() always
	 * reports the load time.
	 */
	static long              now = System.currentTimeMillis();
	/**
	 * This list will be used as the locking object to manage several other lists *
	 */
	static volatile       HyperLinkedList  connectionHandlerList = new HyperLinkedList();
	/**
	 * This is the controller for the assignment of numbers to individual connections *
	 * on this machine
	 */	
	static volatile int                atomicNumber = 0;
	/**
	 * The number of bytes written by broadcast() and closeMessage()
	 */
	static volatile long               broadcastBytes = 0;
	/**
	 * Fetched once, by the first HyperView constructor call that finds it null.
	 */
	static HyperChannelRegistry hyperChannelRegistry;
	/**
	 * The timer from which all other system clocks are derived
	 */
	static SystemClock                 clock;
	static SystemListRegistry          systemListRegistry = new SystemListRegistry();
	/**
	 * Created on the first start() and set back to null when stop() removes the last handler.
	 */
	static volatile HyperExternalConnectionHandler     externalConnectionHandler = null;
	/**
	 * The shared non blocking input handler
	 */
	static volatile  HyperNBInputHandler           inputHandler;
	/**
	 * The shared non blocking output handler
	 */
	static volatile  HyperNBOutputHandler         outputHandler;
	/**
	 * The handler that disconnects idle connections
	 */
	static volatile HyperDisconnectHandler     disconnectHandler;
	/**
	 * Only created by the constructor that takes command-line arguments, which main() uses unless
	 * -stdin is given.
	 */
	static volatile STDInputHandler      stdInputHandler;
	/**
	 * Rebuilt and added to the clock by the HyperView constructor and by start() when the first
	 * handler is listed.
	 */
	static volatile DisconnectTimer disconnectTimer;

	/**
	 * The runtime closest to the system. Used for memory / file system/ etc...
	 */  
	static volatile	Runtime   runTime = Runtime.getRuntime();
	/**
	 * The number of run loop iterations between run messages
	 */
	public static volatile int serverEchoMillis = DEFAULT_SERVER_ECHO_MILLIS;
	/**
	 * Bit flags of the running I/O handlers
	 */
	static volatile int runFlags = 0;
	/**
	 * Built lazily by closeMessage() from disconnectMessage and shared by all instances.
	 */
	static ByteBuffer                 closeMessageByteBuffer;
     final static byte[]              disconnectMessage = "Connection closed\r\n".getBytes();
	/**
	 * The file that out() writes to
	 */
	static final String               serverOutName = "nio_server.txt";
	/**
	 * Held together with masterNodeList while broadcast() and closeMessage() write to sockets,
	 * always taken after masterNodeList.
	 */
	public static Object              masterSocketChannelLock = new Object();
	/**
	 * Null when run from main(); then run() does not register its thread with the view's executor
	 * and the listening banner may be printed.
	 */
	volatile HyperView parentView;
	/**
	 * Option flags of this connection handler
	 */
	volatile int        conFlags;
	/**
	 * runState records progress: 5 in start(), 6 in stop(), 21 while selecting, 9 while handling
	 * keys and 8 once run() has ended; runState() and the IOException path in run() read it back.
	 */
	volatile RunInfo runInfo;
	/**
	 * Iteration state of the current select pass; both are cleared after each batch of keys.
	 */
	Iterator       iterator;
	Set            readyKeys;
	/**
	 * iteration counts both handled keys and passes of the outer loop and drives the periodic
	 * running message; totalIncomingNodes counts nodes set up in the current batch.
	 */
	int iteration,
	totalIncomingNodes,
	maximumNodes,
	keysAdded,
	totalConnectionPoolNodes;
    /**
     * Grows by each batch's totalIncomingNodes when the batch is moved into masterNodeList.
     */
    transient volatile int         totalNodes;
	/**
	 * Shared across instances and incremented under the class lock by getNode(ServerSocketChannel)
	 * and getBlankNode(); a pooled node takes the new value as its number.
	 */
	static volatile int            totalConnections;
	/**
	 * The total number of bytes read from all connections
	 */
	static    volatile long           totalReadBytes=0L, 
			totalWrittenBytes=0L;
	volatile long totalPortReadBytes, totalPortWrittenBytes;;
	
	/**
	 * name the instance */
	String name;
	/**
	 * Identifies this  connection handler in the connectionHandlerList
	 */
	int connectionHandlerNumber;
	/*
	 * The list of nodes that have just connected.
	 */
	volatile HyperLinkedList      impendingConnectionInputList;
	/**
	 * The pool of reusable connectionNodes
	 */
	volatile HyperLinkedList      connectionPool,
							/**
							 * The list of all connectionNodes (e/ connected clients) on this Connection Handler *
							 */
							          masterNodeList,
							          masterNodeAddList;
	/**
	 * The thread that packages new connections and adds them to the main Node list
	 */
	volatile    Thread                 task;
	static volatile    Object		  outLock = new Object();
	/**
	 * The port number that this connectionHandler is running on
	 */
	int                            port;
	/**
	 * Created in run(); its only registration is serverSocketChannel for OP_ACCEPT, so every
	 * selected key belongs to that channel.
	 */
	Selector                       acceptSelector;
	ServerSocketChannel            serverSocketChannel;
	/**
	 * From HyperView.getDefaultHost() when that returns a name, otherwise the local host; shown in
	 * the banner and the host list.
	 */
	InetAddress                    mainLocalServerAddress;
	InetSocketAddress              inetSocketAddress;
	SelectionKey                   acceptKey;
	/**
	 * When set, greets each new connection in place of the default welcome line; its bytes are
	 * cached on first use, with a size of 0 meaning not yet cached.
	 */
	String                         initialConnectionMessage;
	int                            initialConnectionMessageByteSize = 0;
	byte[]                         initialConnectionMessageData;
	/**
	 * Opened lazily by out() and out_cr() under outLock and kept open for later writes.
	 */
	static volatile FileOutputStream             fp;
	public IOReply  serverIOReadClass;
	/**
	 * Set by runAtStart() through PortInfo, or by the PortNode lookups that start this handler.
	 */
	volatile PortNode                  portNode;
	/**
	 * Set when bind() throws an IOException; run() still registers the channel afterwards.
	 */
	volatile boolean                   bindError = false;
	
	
	
	
	
	/**
	 * Leaves the node lists, runInfo and shared handlers unset; port is still 0 here, so the name
	 * reads Default server 0.
	 */
	public HyperConnectionHandler(){
		name = "Default server "+port;
		totalPortWrittenBytes=0L;
		totalPortReadBytes=0L;
		connectionHandlerList.name = "ConnectionHandler.port("+port+")";
	}
	/**
	 * Unlike the int constructor, this one starts the shared handlers and the clock on every call,
	 * not only on the call that creates them, and does not wait for them to report running.
	 */
	public HyperConnectionHandler(HyperView tView, int tPort){
		conFlags = DEFAULT_SERVER_MASK; 
		parentView = tView;
		runInfo = new RunInfo();
		totalPortWrittenBytes=0L;
		totalPortReadBytes=0L;
		connectionHandlerList.name = "ConnectionHandler.port("+port+")";
		// Only the first construction fetches the shared channel registry.
		if(hyperChannelRegistry==null)
		{
			hyperChannelRegistry = HyperChannelRegistry.getChannelRegistry();
		}
		port = tPort;
		connectionPool =         new HyperLinkedList();
		connectionPool.listName  = "Con("+port+").connectionPool";
		masterNodeList =             new HyperLinkedList();
		masterNodeList.listName  = "Con("+tPort+").masterNodeList";
		masterNodeAddList =          new HyperLinkedList();
		masterNodeAddList.listName  = "Con("+port+").masterNodeAddList";
		// The number comes from the shared counter under the list lock, so two handlers built at
		// once never get the same number.
		synchronized(connectionHandlerList)
		{
			connectionHandlerNumber = atomicNumber++;
			connectionHandlerList.notifyAll();
		}
		if(disconnectHandler==null)
		{
			disconnectHandler = new HyperDisconnectHandler(this);
			outputHandler  = new HyperNBOutputHandler(this);
			inputHandler = new HyperNBInputHandler(this);
			clock = new SystemClock(this);

			outputHandler.inputHandler = inputHandler;
		}
		disconnectHandler.start();
		System.out.println("HCN: HyperConnectionHandler(HyperView tView,int tPort) OUT start");
		outputHandler.start();
		inputHandler.start();
		clock.start();

		disconnectTimer  =  new DisconnectTimer(1,this);
		clock.addTimer(disconnectTimer);
	}//ctor(tView,tPort)
	/**
	 * Builds the handler as the int constructor does, then starts a thread reading standard input
	 * for it.
	 */
	public HyperConnectionHandler(String[] tArgs,int tPort)
	{
		this(tPort);
		stdInputHandler = new STDInputHandler(this);
		stdInputHandler.start();
	}
	/**
	 * Creates the shared handlers only when none exist and starts them in order, waiting for each
	 * to come up: output, then the input handler's read task, then disconnect and the clock.
	 */
	public HyperConnectionHandler(int tPort)
	{
		runInfo = new RunInfo();
		port = tPort;
		connectionPool =          new HyperLinkedList();
		connectionPool.listName   = "Con("+port+").connectionPool";
		masterNodeList =             new HyperLinkedList();
		masterNodeList.listName  = "Con("+tPort+").masterNodeList";
		masterNodeAddList =          new HyperLinkedList();
		masterNodeAddList.listName  = "Con("+port+").masterNodeAddList";
		synchronized(connectionHandlerList)//::CON:LOCK connectionHandlerList
		{
			connectionHandlerNumber = atomicNumber++;
			connectionHandlerList.notifyAll();
		}//::CON:UNLOCK connectionHandlerList
		// Retry budget for the output handler: 100 × 100 = 10000 delay steps of 100 ms each before
		// giving up with a message.
		int tTimeout = startupDelay*100;

		if(disconnectHandler==null)
		{
			disconnectHandler = new HyperDisconnectHandler(this);
			outputHandler  = new HyperNBOutputHandler(this);
			inputHandler = new HyperNBInputHandler(this);
			outputHandler.inputHandler = inputHandler;
			outputHandler.start();
			
			while(outputHandler.isAlive()==false)
				if(--tTimeout<1)
				{
					System.out.println("CON: can't start output handler");
					break;
				}
				else
					delay(startupDelay);

			inputHandler.start();
			// There is no limit here: construction blocks until the input handler's read task is
			// alive.
			while(inputHandler.readTask.isAlive()==false)
			{
				delay(startupDelay);
			}
			disconnectHandler.start();

			  // Reuses an existing clock and only creates one when none is set.
			  if(clock==null)
			  {
			     clock = new SystemClock(this);
			  }
			  clock.start();
			  // wait until the clock reports that it is running
			  while((clock.scFlags&1)==0)
			     delay(startupDelay);
		}
	}
	/**
	 * Waits up to tMillis on the shared monitor; an interrupt ends the wait early and is
	 * swallowed.
	 */
	public void delay(int tMillis){
		synchronized (delayWaitObject) {
			try {
				delayWaitObject.wait(tMillis);
			} catch (InterruptedException e) {
			}
			delayWaitObject.notifyAll();
		}
	}
	/**
	 * Links this handler into connectionHandlerList and starts its run() thread; call it at most
	 * once per instance, since a second call finds task set and ends the process.
	 */
	public void start()
	{
		runInfo.runState = 5;
		if(externalConnectionHandler==null)
		{
			externalConnectionHandler = HyperExternalConnectionHandler.getExternalHandler(this);//::CON:LOCK externalConnectionHandler
		}//::CON:UNLOCK externalConnectionHandler
		try//::CON:LOCK connectionHandlerList
		{
			synchronized(connectionHandlerList)
			{
				// A non-null task means start() already ran for this instance.
				if(task!=null)
				{
					System.out.println("CON: Thread.start() race");
					System.exit(0);
				}
				// prev and next link this handler into a list; if either is set it is already
				// linked, so it is not stored a second time.
				if(prev==null&&next==null)
				{
					connectionHandlerList.dlStore(this);
				}
				else
				{
					System.out.println("CON: illegal HyperConnectionList store race");
					System.exit(0);
				}
				// The handler just stored is the only one listed, so this is the first start: the
				// shared handlers and clock are started here, waiting for the clock to set its
				// running bit.
				if(connectionHandlerList.items==1)
				{
					disconnectHandler.start();
					outputHandler.start();
					inputHandler.start();
					clock.start();
					while((clock.scFlags&1)==0)
						delay(startupDelay);
					disconnectTimer = new DisconnectTimer(1, this);
					clock.addTimer(disconnectTimer);
				}
				task = new Thread(this);
				connectionHandlerList.notifyAll();
			}//::CON:UNLOCK connectionHandlerList
		} catch (Exception any) {any.printStackTrace();}
		// Started outside the list lock; run() first waits in waitIOExec until the shared handlers
		// have set every RUN_ENABLE_MASK bit.
		task.start();
	}//start()
	/**
	 * HyperConnectionHandler.stop()
	 * Stops the shared I/O handlers when the last connection handler is removed
	 */
	public void stop()
	{
		// Clearing task first makes run()'s loop condition fail at its next check, and the
		// interrupt still reaches the old thread through the saved reference.
		Thread tTask = task;
		task=null;
		try{tTask.interrupt();} catch (Exception e)	{ }
		// runState 6 tells run() to close its channels and return if its select throws an
		// IOException.
		runInfo.runState = 6;
		synchronized(connectionHandlerList)
		{
			connectionHandlerList.dlDelete(this);
			// When the last handler is removed, each shared handler is stopped in its own try so
			// one failure does not skip the rest, and the static references are then cleared so
			// the next constructor creates new ones.
			if(connectionHandlerList.items<1)
			{
                try{
                	tTask = clock.task;
                	clock.stop();
                	tTask.interrupt();
                } catch (Exception e)	{ }
				
                try{
                	tTask = disconnectHandler.task;
                	disconnectHandler.stop();
					tTask.interrupt();
                } catch (Exception e)	{ }
				
                try{
                	tTask = inputHandler.task;
                	inputHandler.stop();
                	tTask.interrupt();
                } catch (Exception e)	{ }
				
                try{
                	tTask = externalConnectionHandler.externalConnectionTask;
                	externalConnectionHandler.stop();
                	tTask.interrupt();
                } catch (Exception e)	{ }
				
                try{
                	tTask = outputHandler.task;
                	outputHandler.stop();
                	tTask.interrupt();
                } catch (Exception e)	{ }

                 disconnectHandler =  null;
                 outputHandler     =  null;
                 inputHandler      =  null;
                 externalConnectionHandler = null;
                 clock    =  null;
			}
			connectionHandlerList.notifyAll();
		}
		try
		{
			// The listening socket is closed after the list update; run() closes it again along
			// with the selector on its way out.
			System.out.println("CON: f closing socket port "+port+" -> SPort = "+serverSocketChannel.socket().getLocalPort());
			serverSocketChannel.socket().setSoTimeout(100);
			serverSocketChannel.close();
		} catch (IOException ioEx) {System.out.println(ioEx.toString());}
	}//stop()
    /**
     * Writes disconnectMessage to every connection in masterNodeList whose owning handler listens
     * on this port, holding masterNodeList and then masterSocketChannelLock in the same order as
     * broadcast().
     */
    public void closeMessage() {
		if(closeMessageByteBuffer==null)
		{
	    	closeMessageByteBuffer = ByteBuffer.allocate(80);
	    	closeMessageByteBuffer.put(disconnectMessage);
	    	closeMessageByteBuffer.flip();
		}
		// rewind keeps limit 19 and sets position 0, so all 19 bytes are readable on every call.
		closeMessageByteBuffer.rewind();
        synchronized(masterNodeList)//::CON:LOCK masterNodeList
		{
            synchronized(masterSocketChannelLock)//::CON:LOCK masterSocketChannelLock
            {
                HyperConnectionNode tNode = (HyperConnectionNode) masterNodeList.listBase;
                SocketChannel tSocketChannel = null;
                boolean working = true;
                int nBytes = 0;
                while (working) {
                    try {
                        while (tNode != null) {
                        	if(tNode.parentConnectionHandler.port==this.port)
                        	{
	                            nBytes = 0;
	                            tSocketChannel = tNode.socketChannel;
	                            // write() may take fewer bytes than remain, so it repeats until
	                            // the buffer is drained.
	                            while (closeMessageByteBuffer.hasRemaining())
                                {
	                                if (tSocketChannel != null)
                                    {
	                                    nBytes = tSocketChannel.write(closeMessageByteBuffer);
	                                    if (nBytes > 0)
	                                    	broadcastBytes += nBytes;
	                                    if (broadcastBytes == 0)
	                                    System.out.println("socketChannel 0 write ");
                                    }
                                }
	                            // After a full write, position equals limit, so flip() sets
	                            // position back to 0 with the limit still 19, ready for the next
	                            // node.
	                            closeMessageByteBuffer.flip();
                        	}
                                tNode = (HyperConnectionNode) tNode.next;
                        }
                        working = false;
                    }
                    catch (IOException ioex) 
                    {
                        // A failed write leaves the buffer partly written; rewind() resets it, and
                        // the outer loop resumes with the following node, so the failing
                        // connection gets no retry.
                        closeMessageByteBuffer.rewind();
                        tNode = (HyperConnectionNode) tNode.next;
                    }
                    
                }
                // Wakes other waiters, then waits on the lock with no timeout; wait() releases
                // masterSocketChannelLock but keeps masterNodeList held until a notify or
                // interrupt arrives.
                masterSocketChannelLock.notifyAll();
                try {
                	masterSocketChannelLock.wait();
                } catch (InterruptedException e) { }
                masterSocketChannelLock.notifyAll();
            }//::CON:UNLOCK masterSocketChannelLock
	    	masterNodeList.notifyAll();
		}//::CON:UNLOCK masterNodeList
    }
	public void showListLinks()
	{
		System.out.println("prev = "+prev+" next ="+next);
	}
	/**
	 * The main loop of the connectionHandler
	 */
	public void run()
	{
		ServerSocketChannel nextReady = null;
		Object                   selectLock = new Object();
		SelectionKey             selectionKey = null;
		HyperConnectionNode      tempConNode = null;
		Thread                   currentThread = Thread.currentThread();
		// Waits until the shared handlers have set every RUN_ENABLE_MASK bit in runFlags, so the
		// selector is not opened before the input and output sides run.
		waitIOExec(this);
		currentThread.setName("HyperCo nnectionHandler("+port+")");
		if(parentView!=null)
            parentView.hyperExec.addThread(task, runInfo);
		try
		{
			acceptSelector = SelectorProvider.provider().openSelector();
            serverSocketChannel = ServerSocketChannel.open();

            // Non-blocking mode is required before the channel can be registered with a selector.
            serverSocketChannel.configureBlocking(false);
            String tString = HyperView.getDefaultHost();
            if (tString != null)
                mainLocalServerAddress = InetAddress.getByName(tString);
            else 
                mainLocalServerAddress = InetAddress.getLocalHost();
            inetSocketAddress      = new InetSocketAddress(mainLocalServerAddress,port);
            ServerSocket tServerSocket = serverSocketChannel.socket();
            // Address reuse lets the port be bound again right after a previous listener on it
            // closed.
            tServerSocket.setReuseAddress(true);
            tServerSocket.setSoTimeout(1);
            // Bind failures are caught here so run() goes on to register the channel; only an
            // IOException marks bindError and asks the user to set a listen host.
            try {
                serverSocketChannel.socket().bind(inetSocketAddress);
            } 
            catch (UnsupportedAddressTypeException uaex) { 
                System.out.println("CON: uaex"); 
            }
            catch (ClosedChannelException ccex) { 
                System.out.println("CON: ccex"); 
            }
            catch (IOException ioex) { 
                ioex.printStackTrace(); 
                bindError = true;
                new HyperPop(" Can't bind to "+inetSocketAddress.toString()+" Set Listenhost in preferences and restart ");
            }
            catch (SecurityException seex) { 
                System.out.println("CON: seex"); 
            }
            catch (Exception any) {
                any.printStackTrace();
            }
            // Registration happens even after a failed bind; any exception escaping this block
            // ends the process with status 1.
            acceptKey = serverSocketChannel.register(acceptSelector, SelectionKey.OP_ACCEPT);
		} 
		catch (Exception any) 
		{
			any.printStackTrace();
			System.out.println(mainLocalServerAddress+" "+port);
			System.exit(1);	
			runInfo.runState = 8;
			return;
		}
	    // The banner appears only in console mode with SERVER_ECHO_ON set in conFlags; the int
	    // constructor leaves conFlags at 0, so main() prints none.
	    if(parentView==null&&(0!=(conFlags&SERVER_ECHO_ON)))
	    {
	        System.out.println(
	                           "\r\n*** HyperConnectionHandler "+VERSION_STRING+" ***\r\n"
	                           +"  listening   "
	                           +mainLocalServerAddress.toString()+":"+port+" '?' for menu "
	                           +"\r\n*************************\r\n\r\n"
	        );
	    }
	    StopWatch tStopWatch = new StopWatch();
	    tStopWatch.start();
	    // task is checked each time select(300) comes back with no ready keys and the inner loop
	    // ends.
	    while(currentThread==task) 
	    {
	        try
	        {
	        	runInfo.runState = 21;
				// select(300) returns the number of ready keys, or 0 after 300 ms with none, which
				// ends the inner loop.
				while((keysAdded = acceptSelector.select(300))>0)
				{
		            runInfo.runState = 9;
					readyKeys = acceptSelector.selectedKeys();
					iterator  = readyKeys.iterator();
					if(iterator.hasNext())
					{
						totalIncomingNodes=0;
						while (iterator.hasNext())
						{
							selectionKey = (SelectionKey) iterator.next();
							// Removing the key from the selected set keeps a later select from
							// returning it again for a connection already handled.
							iterator.remove();
							nextReady=(ServerSocketChannel)selectionKey.channel();
							// nextReady is always serverSocketChannel, the only channel on
							// acceptSelector.
							tempConNode = getNode(nextReady);
							if(tempConNode!=null)
							{
								// New nodes wait in masterNodeAddList until the batch ends, then
								// move to masterNodeList in one step.
								masterNodeAddList.dlStore(tempConNode);
								if(initialConnectionMessage!=null)
								{
									if(initialConnectionMessageByteSize==0)
									{
										initialConnectionMessageData = initialConnectionMessage.getBytes();
										initialConnectionMessageByteSize = initialConnectionMessageData.length;
									}
									tempConNode.sendIO(initialConnectionMessageData,initialConnectionMessageByteSize);
								}
								else
								{
								// Default greeting; its characters are all ASCII, so with an
								// ASCII-compatible default charset tString.length() equals the
								// byte count sent.
								String tString = ("-><- Connect Node #"+(tempConNode.number)
								                 +" Welcome to HyperNBIOServer on port "+port+' '+'\r'+'\n'
															 +'\r'+'\n');
								tempConNode.sendIO(tString.getBytes(),tString.length());
								}
								nextReady = null;
								try
								{
								// Sets flag 0x200 on the node's read vector before passing it to
								// getIO; a NullPointerException here is logged, and the batch
								// continues without counting the node.
								HyperNodeReadVector tReadVector = tempConNode.getReadVector();
								tReadVector.readVectorFlags|=0x200;
								tempConNode.getIO(tReadVector);
								totalIncomingNodes++;
								tempConNode=null;
								}catch(NullPointerException npe){System.out.println("CON: npe #1");}
	
							}
							else
								System.out.println("HyerConnectionHandler.getNode() -> tempConNode == null");
							iteration++;
						}
	                    readyKeys = null;
	                    iterator  = null;
					}
					// The check is repeated after taking the lock, since this first one runs
					// without it.
					if(masterNodeAddList.listBase!=null)
					{
						synchronized(masterNodeAddList)
						{
							totalNodes+=totalIncomingNodes;
							if(masterNodeAddList.listBase!=null)
							{
								HyperConnectionNode tNode0 = (HyperConnectionNode)masterNodeAddList.listBase;
								// A single node is unlinked and stored alone; with two or more,
								// the whole add list is passed to masterNodeList.dlStore.
								if(masterNodeAddList.items==1)
								{
									masterNodeAddList.dlDelete(masterNodeAddList.listBase);
									masterNodeList.dlStore(tNode0);
								}
								else
								{
									masterNodeList.dlStore(masterNodeAddList);
								}
							}
							masterNodeAddList.notifyAll();
						}//::CON:UNLOCK masterNodeAddList
					}
					runInfo.runState = 21;
				}
			}
			catch (IOException ioException)
			{
			    // An IOException during shutdown (runState 6 from stop()) closes the channel and
			    // selector and ends run(); otherwise the error is ignored and the loop selects
			    // again.
			    if(runInfo.runState==6)
			    {
			        try {
			           serverSocketChannel.close();
			           acceptSelector.close();
			        } catch (Exception any) {any.printStackTrace();}
			        runFlags&=~CONNECTION_HANDLER_RUNNING;
			    	runInfo.runState = 8;
			        return;
			    }
			} 
			catch (Exception any) 
			{
				if(any instanceof InterruptedException)
				{
					System.out.println("CON:"+"("+port+")"+" interrupt");
					break;
				}
			}
		    runInfo.runState = 9;
			// Prints a running message every serverEchoMillis counts of iteration when
			// SERVER_ECHO_ON is set; with 100, for example, it prints as iteration reaches 100,
			// 200 and so on, counting handled keys as well as loop passes.
			if(++iteration%serverEchoMillis==0&&iteration>0&&task != null)
				if((conFlags&SERVER_ECHO_ON)!=0)
					System.out.println("HyperConnectionHandler running on port "+port+" ");
		}
		tStopWatch.stop();
		System.out.println(tStopWatch.toString());
		// A channel still registered with the selector keeps listening until the selector lets it
		// go, so the selector is closed too.
		try {
		    serverSocketChannel.close();
		    acceptSelector.close();
		} 
		catch (Exception any) {any.printStackTrace();}
		// Clears this handler's bit in the shared runFlags, which echoRunState() reports in its
		// last column.
		runFlags&=~CONNECTION_HANDLER_RUNNING;
		runInfo.runState = 8;
		System.out.println("ConnectionHandler.run() returning");
	}
	/**
	 * Waits in 20 s steps until standard input has bytes; the monitor on this is held only so that
	 * wait() may be called.
	 */
	void anyKey()
	{
		try {
	             while (System.in.available() <= 0)
	             {
	                synchronized(this)
	                {
	                   try {wait(20000);} catch (InterruptedException ie) { } 
	                }
	             }
		} 
		catch (IOException ioex) { }
	}
	void showServerInfo()
	{
		System.out.println(" totalNodes "+totalNodes);
	}
	/**
	 * Takes a node from the connection pool, or creates one, for an accepted connection
	 * @return HyperConnectionNode
	 */
	public HyperConnectionNode getNode(ServerSocketChannel tNextReady)
	{
		OutputStream   os = null;
		HyperConnectionNode tempNode = null;
		int tNumber;
		// Counts the connection under the class lock, then takes the pool head or makes a new node
		// under the pool lock.
		synchronized(HyperConnectionHandler.class)
		{
			tNumber = ++totalConnections;
		}
		synchronized(connectionPool)
		{
			if(connectionPool.listBase==null)
			{
				// A fresh node is numbered from the current size of masterNodeList, a pooled one
				// from the running totalConnections count.
				tempNode = new HyperConnectionNode(this,masterNodeList.items, tNextReady);
			}
			else
			{
				tempNode = (HyperConnectionNode)connectionPool.listBase;
				connectionPool.dlDelete(connectionPool.listBase);
				// Passes this handler's serverSocketChannel rather than tNextReady; in run() both
				// are the same channel.
				tempNode.initialize(this,tNumber,serverSocketChannel);
			}
			connectionPool.notifyAll();
		}
		return tempNode;
	}
	public HyperConnectionNode getBlankNode()
	{
		OutputStream   os = null;
		HyperConnectionNode tempNode = null;
        // Without a pool, returns a new node without counting it in totalConnections.
        if(connectionPool==null)
        {
            return new HyperConnectionNode();
        }
		synchronized(HyperConnectionHandler.class)
		{
			totalConnections++;
		}
		synchronized(connectionPool)
		{
			if(connectionPool.listBase==null)
			{
				connectionPool.notifyAll();
				return(new HyperConnectionNode());
			}
			else
			{
				connectionPool.notifyAll();
				// A pooled node is returned as it is, without initialize(), so the caller must set
				// it up.
				tempNode = (HyperConnectionNode)connectionPool.listBase;
				connectionPool.dlDelete(tempNode);
				connectionPool.notifyAll();
				return(tempNode);
			}
		}
	}
	public HyperConnectionNode getNode(HyperChannel tChannel)
	{
		OutputStream   os = null;
		HyperConnectionNode tempNode = null;
		// Unlike getNode(ServerSocketChannel), this does not count the connection in
		// totalConnections; both fresh and pooled nodes are numbered from masterNodeList's size.
		synchronized(connectionPool)
		{
			if(connectionPool.listBase==null)
			{
				tempNode = new HyperConnectionNode(masterNodeList.items,tChannel);
			}
			else
			{
				tempNode = (HyperConnectionNode)connectionPool.listBase;
				connectionPool.dlDelete(connectionPool.listBase);
				tempNode.initialize(masterNodeList.items,tChannel);
			}
			connectionPool.notifyAll();
		}
		return tempNode;
	}
	public void showAllPorts()
	{
		HyperLinkedList tPortList;
		// Returns with a message when PortInfo has no port list; otherwise it walks the list under
		// that list's lock.
		if((tPortList = PortInfo.getPortList())==null)
		{
			System.out.println("CON: startAll() No active ports");
			return;
		}
		synchronized(tPortList)
		{
		    PortNode tPortNode = (PortNode)tPortList.listBase;
			while(tPortNode!=null)
			{
				tPortNode = (PortNode)tPortNode.next;
			}
	    	tPortList.notifyAll();
		}//::CON:UNLOCK tPortList
	}
	/**
	* Get the node list head from at least one entry point
	*
	* @return a HyperConnectionHandler
	 */
	public HyperConnectionHandler getConnectionBase()
	{
	    // A missing PortInfo.portList yields null through the caught NullPointerException.
	    try
	    {
	        return (HyperConnectionHandler)(PortInfo.portList.listBase);
	    }
	    catch(NullPointerException npe)
	    {
	        return null;
	    }
	}
    public boolean isRunning()
    {
        // 9 | 0x15 is 0b01001 | 0b10101 = 0b11101 (29), so any of runInfo.runFlags bits 0, 2, 3 or
        // 4 counts as running.
        return (runInfo.runFlags & (9 | 0x15)) != 0;
    }
    public boolean runAtStart()
    {
        // Only the first call looks up the port node and returns true when portFlags bit 0 is set;
        // every later call finds portNode set and returns false.
        if(this.portNode==null)
        {
            this.portNode = PortInfo.getPortNode(this.port);
        	if((portNode.portFlags&1)!=0)
        		return true;
        }
        return false;
    }
    public void startIO()
    {
        // Needs all four shared handlers non-null, which no longer holds after stop() removes the
        // last handler.
        disconnectHandler.start()  ;
        outputHandler.start()     ;
        inputHandler.start()      ;
        clock.start() ;
    }
	public String echoRunState()
	{
	    char s0 = '0';
	    char s1 = '1';
		StringBuilder tStringBuilder =  new StringBuilder(127);
		// Five digits follow the SDIOC header, 1 for a set bit: the first from bits 1 or 2 of this
		// handler's runInfo.runFlags, then the disconnect, input, output and connection-handler
		// bits of the shared runFlags, e.g. 01111 when only runInfo lacks those bits.
		tStringBuilder.append(""+'\r'+'\n'+"SDIOC"+'\r'+'\n');
		if((runInfo.runFlags&6)==0)
		    tStringBuilder.append(s0);                             
		else                                                       
		    tStringBuilder.append(s1);                             
	    if((runFlags&DISCONNECT_HANDLER_RUNNING)==0)
	        tStringBuilder.append(s0);                             
	    else                                                       
	    	tStringBuilder.append(s1);                             
	    if((runFlags&INPUT_HANDLER_RUNNING)==0)
	        tStringBuilder.append(s0);                             
	    else                                                       
	        tStringBuilder.append(s1);                             
	    if((runFlags&OUTPUT_HANDLER_RUNNING)==0)
	        tStringBuilder.append(s0);                             
	    else                                                       
	        tStringBuilder.append(s1);                             
	    if((runFlags&CONNECTION_HANDLER_RUNNING)==0)
		    tStringBuilder.append(s0);
		else                                                     
		    tStringBuilder.append(s1);                           
		return tStringBuilder.toString();
	}
	public int runState()
	{
	    // Returns 2 while run() is in its select loop (runState 21 or 9), 1 when runInfo.runFlags
	    // is exactly 5, otherwise 0.
	    if(runInfo.runState==21||runInfo.runState==9)
	        return 2;
	    if(runInfo.runFlags==5)
	        return 1;
	    return 0;
	}
	public static boolean isRunning(HyperConnectionHandler tHandler)
	{
		// 0xe is 14 (bits 1, 2 and 3), and all three must be set: runFlags 15 gives true, 6 gives
		// false.
		if((tHandler.runInfo.runFlags&0xe)==14)
			return true;
		return false;
	}
	/**
	 * Writes the connection pool, the input handler's read list and
	 * the output handler's write list to the server output file
	 *
	 */
	public void saveListState()
	{
	    // Needs the shared input and output handlers to be set; the pool, readList and writeList
	    // are dumped in that order between the LISTS_STATE markers.
	    out("<LISTS_STATE>");
	    if(connectionPool.listBase==null)
	        out("<CON: Connection pool empty>");
	    else
	    {
	        out("<CON: Connection pool>");
	        HyperLinkedList.showLinks(connectionPool.listBase);
	    }
	    
	    out("<CON: ConnectionPool>");
	    if(inputHandler.readList.listBase==null)
	        out("  <CON: readList empty>");
	    else
	    {
	        out("  <CON: readList>");
	        HyperLinkedList.showLinks(inputHandler.readList.listBase);
	    }
	    out("  <CON: </readList>");
	    
	    if(outputHandler.writeList.listBase==null)
	        out("  <CON: writeList empty>");
	    else
	    {
	        out("  <CON: writeList>");
	        HyperLinkedList.showLinks(outputHandler.writeList.listBase);
	    }
	    out("  <CON: </writeList>");
	    
	    out("</LISTS_STATE>");
	}

    
    
    void pause(int pauseTime)//pause
    {
        try	{
            // An interrupt ends the sleep early and is swallowed.
            Thread.sleep(pauseTime);
        }
        catch	(InterruptedException e){ }
    }

	/**
	 * Appends a line to the server output file, for debugging
	 * @param Data The String to print
	 */
	public static void out(String Data)
	{
	    int len = 0;
	    // All file output goes through outLock, so lines from different threads never interleave;
	    // the first open truncates any earlier file, and a failed open is retried on the next
	    // call.
	    synchronized(outLock)
	    {
	        if(fp==null) {try{fp = new FileOutputStream(serverOutName);} catch(FileNotFoundException fnfe){System.out.println(fnfe.toString());}}
	        if(fp==null) {outLock.notifyAll(); return;}
	        len = Data.length();
	        // Each line ends with CRLF and is flushed at once, so the file stays current if the
	        // process exits.
	        try{Data+="\r\n";fp.write(Data.getBytes());fp.flush();}catch(IOException ioex) { }
	        outLock.notifyAll();
	    }
	}
	public static void out_cr(String Data,int tCRToggle)
	{
	    int len = 0;
	    synchronized(outLock)
	    {
	        if(fp==null) {try{fp = new FileOutputStream(serverOutName);} catch(FileNotFoundException fnfe){System.out.println(fnfe.toString());}}
	        if(fp==null) {outLock.notifyAll(); return;}
	        len = Data.length();
	        try{
	            // Same as out(), but the CRLF is added only for a nonzero tCRToggle, letting a
	            // caller build one line from several calls.
	            if(0!=tCRToggle)
	                Data+="\r\n";
	            fp.write(Data.getBytes());
	            fp.flush();
	        }catch(IOException ioex) { }
	        outLock.notifyAll();
	    }
	}
	/**
	 * @return The list locking object for the list 
	 */
	static HyperLinkedList getHandlerList(){return connectionHandlerList;}
	
	static boolean isListening(int tPort)
	{
		// A handler that has been built but not yet started is not listed, so this scan does not
		// find it.
		synchronized(connectionHandlerList)
		{
		    HyperConnectionHandler tNode = (HyperConnectionHandler)connectionHandlerList.listBase; 
			while(tNode!=null)
			{
				if(tNode.port==tPort)
				{
		    		connectionHandlerList.notifyAll();
		    		return true;
				}
				tNode = (HyperConnectionHandler)tNode.next;
			}
	    	connectionHandlerList.notifyAll();
	    	return false;
		}
	}
	public static String getConnected()
	{
		String tString = "";
		if(connectionHandlerList==null)
			return "CON: No active connections; connectionHandlerList == null.";
		synchronized(connectionHandlerList)
		{
			if(connectionHandlerList.items<1)
			{
	    		connectionHandlerList.notifyAll();
				return  "No HyperConnectionHandler running";
			}
			// Lists each handler's port with its masterNodeList size and ends with the sum over
			// all ports.
			tString += "Total active server ports = "+connectionHandlerList.items+"\r\n";
			HyperConnectionHandler tNode = (HyperConnectionHandler)connectionHandlerList.listBase;
			int tCons = 0;
			while(tNode!=null)
			{
				tCons+=tNode.masterNodeList.items;
				tString += "    port = ("+tNode.port+") connected = ("+tNode.masterNodeList.items+")\r\n";
				tNode = (HyperConnectionHandler)tNode.next;
			}
			tString += "\r\nTotal port connections on all ports = "+tCons;
    		connectionHandlerList.notifyAll();
			return tString;
		}
	}
    /**
     * @param args
     */
    public static void main(String[] args) {
        String str = null;         
        int tmPort = DEFAULT_PORT;
        boolean stdinENA = true;
        if(args != null)
        {
            int len = args.length;
            for(int z = 0;z<len; z++)
            {
                // -stdin turns off the standard-input reader and the parse error message; -port
                // takes the next argument and falls back to DEFAULT_PORT when that argument is
                // missing or not a number.
                str = args[z];
                if(str.equals("-stdin"))
                    stdinENA = false;
                else 
                if(str.equals("-port"))
                {
                    try {
                        tmPort = Integer.parseInt(args[z+1]);
                    } catch (Exception any) {
                        tmPort = DEFAULT_PORT;
                        if(stdinENA)
                            System.out.println(""+any.toString()+" default port: "+23232);
                    }	 
                }
            }
        }
        try {
            HyperConnectionHandler hnbs = null;
            if(stdinENA)
                hnbs = new HyperConnectionHandler(args, tmPort);
            else 
                hnbs = new HyperConnectionHandler(tmPort);
            hnbs.start();
            // join() keeps main() alive until run() returns.
            hnbs.task.join();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
	public RunInfo getRunInfo(){ 
		// Refreshes the shared RunInfo with the load-time timestamp and the current iteration
		// count; the lag and timing fields are always reported as 0.
		runInfo.now       = now;
	    runInfo.runLag    = 0;
	    runInfo.lastRun   = 0;
	    runInfo.startTime = 0;
	    runInfo.waitTime  = 0;
	    runInfo.iteration = iteration;
	    return runInfo;
	}
	/**
	 * Delegates to the HyperView variant with null, which ends the process if the run mask is
	 * still incomplete after about 10 s.
	 */
	static void waitIOExec(){waitForRunMask(null);}
	static void waitIOExec(HyperConnectionHandler tHandler){
		int timer = 0;
		Object tempLock = new Object();
		// Returns at once when every RUN_ENABLE_MASK bit is set; otherwise polls every 300 ms and,
		// every 51 polls (about 15 s), prints the mask and a failure line, waiting with no end
		// until the mask completes.
		if((runFlags&RUN_ENABLE_MASK)==RUN_ENABLE_MASK)
			return;
		// tempLock is local, so nothing else notifies it; wait() serves only as a timed sleep.
		synchronized(tempLock){
			while((runFlags&RUN_ENABLE_MASK)!=RUN_ENABLE_MASK){
	            try{tempLock.wait(300);} catch (InterruptedException e){ }
				if(++timer>50){
					timer = 0;
					echoIOExecMask();
	                System.out.println("CON: Server failed to start");                
				}
			}
			tempLock.notifyAll();
		}
		echoIOExecMask();
	}
    static void waitForRunMask(){waitForRunMask(null);}
	static void waitForRunMask(HyperView tView)
	{
		int timer = 0;
		Object tempLock = new Object();
		if((runFlags&RUN_ENABLE_MASK)==RUN_ENABLE_MASK)
			return;
		synchronized(tempLock)
		{
			while((runFlags&RUN_ENABLE_MASK)!=RUN_ENABLE_MASK) {
                try{tempLock.wait(200);} catch (InterruptedException e){ }
				if(++timer>50){
					timer = 0;
					echoIOExecMask();
	                System.out.println("CON: Server failed to start");
	                // With a view, the wait goes on; without one, the process exits after the
	                // first 51 polls of 200 ms (about 10 s).
	                if(tView==null)
	                    System.exit(1);
				}
			}
			tempLock.notifyAll();
		}
	}//END waitForRunMask
	public static void echoIOExecMask()
	{
		// runFlags is read once so the three handler columns come from one snapshot; the clock
		// state is asked of the clock itself, which must be non-null.
		int tMask = runFlags;
		StringBuffer s = new StringBuffer(120);
		if((tMask&OUTPUT_HANDLER_RUNNING)!=0)
			s.append("OUTPUT_HANDLER_RUNNING|");
		else s.append("OUTPUT_HANDLER_NOT_RUNNING|");
		if((tMask&INPUT_HANDLER_RUNNING)!=0)
			s.append("INPUT_HANDLER_RUNNING|");
		else s.append("INPUT_HANDLER_NOT_RUNNING|");
		if((tMask&DISCONNECT_HANDLER_RUNNING)!=0)
			s.append("DISCONNECT_HANDLER_RUNNING|");
		else s.append("DISCONNECT_HANDLER_NOT_RUNNING|");
		if(clock.isRunning())
			s.append("SYSTEM_CLOCK_RUNNING");
		else s.append("SYSTEM_CLOCK_NOT_RUNNING");
		System.out.println(s.toString());
		System.out.flush();
	}
	static boolean Debug()
	  {
	    return debug;
	  }	
	public String toString()
	{
		return "HyperConnectionHandler "+VERSION_STRING+" port ("+port+");";
	}
	static boolean  shutDown(int tPort)                        
	{                   
	    // Returns false when no listed handler uses tPort; otherwise it stops that handler and
	    // returns true.
	    HyperConnectionHandler tHandler = getExistingConnectionHandler(tPort); 
	    if(tHandler==null)
	    {
	        System.out.println("no handler on port "+tPort);
	        return false;
	    }
	    System.out.println("shutdown getExistingConnectionHandler returned "+tHandler.port);
        System.out.println("CHyerConnectionHandler.stop() port "+tPort);
        if(tHandler.port==tPort) 
            tHandler.stop();	                      
	    else 
	        System.out.println("CON: shutdown() Port mismatch overrride");
	    return true;
	}                   
	  static HyperConnectionHandler  getConnectionHandler(HyperView tView,int tPort)
	  {
		  // Finds or creates the handler for tPort without starting it and attaches tView as its
		  // parent.
		  HyperConnectionHandler tHandler = getConnectionHandler(tPort);
		  tHandler.parentView = tView;
		  return tHandler;
	  }

	static HyperConnectionHandler  getConnectionHandler(int tPort)
	  {
	    return getConnectionHandler(tPort,0);
	  }
	static HyperConnectionHandler  getConnectionHandler(PortNode tPortNode)
	{
	    // Starts the handler only when the port node's 0x20 flag is set and the handler has no
	    // thread yet, and records the port node on it only in that case.
	    tPortNode.connectionHandler = getConnectionHandler(tPortNode.portNumber,0);
	    if((tPortNode.portFlags&0x20)!=0)
	        if(tPortNode.connectionHandler.task==null)
	        {
	            tPortNode.connectionHandler.start();
	            tPortNode.connectionHandler.portNode = tPortNode;
	        }
	    return tPortNode.connectionHandler;
	}
	static HyperConnectionHandler  startConnectionHandler(PortNode tPortNode)
	{
		// Setting 0x20 on the port node and in the start flags makes getConnectionHandler start
		// the handler if it has no thread.
		tPortNode.portFlags|=0x20;
		tPortNode.connectionHandler =  getConnectionHandler(tPortNode.portNumber,0x20);
		tPortNode.connectionHandler.portNode = tPortNode;
		return tPortNode.connectionHandler;
	}
	static HyperConnectionHandler  getConnectionHandler(int tPort,int tStartFlags)
	{
		HyperConnectionHandler tNode = null;
		HyperConnectionHandler tMatchedHandler = null;
		if(connectionHandlerList==null)
			return null;
		synchronized(connectionHandlerList)
		{
			int tItems = connectionHandlerList.items;
			if(tItems>0)
			{
				tNode = (HyperConnectionHandler)connectionHandlerList.listBase;
				while(tNode!=null)
				{
					// Handlers on other ports are skipped; on a match, tNode is set to null to end
					// the scan, so the first handler with the port wins.
					if(tNode.port!=tPort)
					{
						tNode = (HyperConnectionHandler)tNode.next;
						continue;
					}
		    		connectionHandlerList.notifyAll();
	        		tMatchedHandler = tNode;
	        		tNode = null;
				}
			}
			// A new handler is built with the int constructor and joins connectionHandlerList only
			// when start() runs.
			if(tMatchedHandler==null)
				tNode = new HyperConnectionHandler(tPort);
			else 
				tNode = tMatchedHandler;
			if((tStartFlags&0x20)!=0)
				if(tNode.task==null)
				{
					// start() and waitIOExec run while this thread holds the list lock; start()
					// takes the same lock again, which Java monitors allow for the holding thread.
					tNode.start();
					waitIOExec(tNode);
				}
			connectionHandlerList.notifyAll();
		}
		return tNode;
	}
	/**
	 * getExistingConnectionHandler() returns null if no existing handler is found
	 * @param tPort
	 * @return
	 */
    static HyperConnectionHandler getExistingConnectionHandler(int tPort)                        
    {          
        HyperConnectionHandler tNode = null;  
        // items is read without the lock as a quick empty check before the scan under it.
        if(connectionHandlerList.items>0)
        {
	        synchronized(connectionHandlerList)
	        {
	            tNode = (HyperConnectionHandler)connectionHandlerList.listBase;
	            while(tNode!=null)
	            {
	                if(tNode.port==tPort)
	                {
	                    connectionHandlerList.notifyAll();
	                    return tNode;
	                }
	                tNode =(HyperConnectionHandler) tNode.next;
	            }
	            connectionHandlerList.notifyAll();
	        }
        }
        return null;
    }          
    String ioString()
    {
    	return ("Total system read bytes  = "+totalReadBytes+".\r\nWrite bytes = "+totalWrittenBytes+'.'+'\r'+'\n');
    }                            
	static String[]  getConnectionHandlerListStringArray()
	{
		HyperConnectionHandler tNode;
		String[] tString;
		int tItems,tZ=0;
		try{
			synchronized(connectionHandlerList)
			{
				tNode = (HyperConnectionHandler)connectionHandlerList.listBase;
				tItems = connectionHandlerList.items;
				if(tItems>0)
				{
					// Slot 0 holds the header, and one slot follows per handler; tItems is
					// incremented next, so 2 means a single handler. For two handlers on ports 80
					// and 81 the result is Hosts , 1) 80, 2) 81.
					tString = new String[tItems+1];
					if(++tItems>2)
						tString[0] = "Hosts ";
					else 
						tString[0] = "Host  ";
					while(tNode!=null)
					{
						tZ++;
						// tItems was incremented above; 2 means a single handler
						if(tItems==2)
							tString[0]+=tNode.mainLocalServerAddress.toString();
						tString[tZ] = tZ+") "+tNode.port;
						tNode = (HyperConnectionHandler)tNode.next;
					}
		    		connectionHandlerList.notifyAll();
					return(tString);
				}
				else 
					System.out.println("connectionHandlerList.items "+tItems);
	    		connectionHandlerList.notifyAll();
			}
		}
		catch(Exception any){any.printStackTrace();if(connectionHandlerList!=null)synchronized(connectionHandlerList){connectionHandlerList.notifyAll();}return new String[]{"Exception getting connectionHandlers",any.toString()};}
		return(new String[]{"----------------------------------","No HyperConnectionHandlers active "});
	}
	/**
	 * broadcast() receives a CRLF terminated ByteBuffer.flipped to be written to all connections
	 * @param tempBuffer
	 */
	public void broadcast(ByteBuffer tempBuffer){
		// flip() makes the bytes from 0 up to the caller's fill position readable; a 10-byte line
		// filled to position 10 becomes position 0, limit 10.
		tempBuffer.flip();
        // Unlike closeMessage(), this sends to every node in masterNodeList, whatever port its
        // handler listens on.
        synchronized(masterNodeList){
            synchronized(masterSocketChannelLock){
                HyperConnectionNode tNode = (HyperConnectionNode) masterNodeList.listBase;
                SocketChannel tSocketChannel = null;
                boolean   working = true;
                int nBytes=0;
                while (working) {
                    try {
                        while (tNode != null) {
                            nBytes = 0;
                            tSocketChannel = tNode.socketChannel;
                            while (tempBuffer.hasRemaining())
                            {
                                if (tSocketChannel != null)
                                {
                                    nBytes = tSocketChannel.write(tempBuffer);
                                    if (nBytes > 0)
                                        broadcastBytes += nBytes;
                                    if (broadcastBytes == 0) 
                                        System.out.println("socketChannel 0 write ");
                                }
                            }
                            // A complete write leaves position at limit, so flip() resets position
                            // to 0 with the same limit for the next node.
                            tempBuffer.flip();
                            tNode = (HyperConnectionNode) tNode.next;
                        }
                        working = false;
                    }
                    catch (IOException ioex) 
                    {
                        // After a failed write, the buffer is rewound and the next node is tried;
                        // the failing node is not retried.
                        tempBuffer.rewind();
                        tNode = (HyperConnectionNode) tNode.next;
                    }
                    
                }
                // As in closeMessage(), the thread then waits on masterSocketChannelLock with no
                // timeout while still holding masterNodeList.
                masterSocketChannelLock.notifyAll();
                try {
                    masterSocketChannelLock.wait();
                } catch (InterruptedException e) { }
                masterSocketChannelLock.notifyAll();
            }        
            masterNodeList.notifyAll();//::CON:UNLOCK masterNodeList
        }        
	}       
}
