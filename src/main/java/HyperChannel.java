/*
 * A named broadcast channel. Members join its serverChannelJoinedList, and processChannelOutput
 * and processChannelInput copy each queued write or read vector's bytes to every joined node's
 * socket, or to an attached ChannelView. sendIO fills a write vector taken from the static
 * channelNode and queues it on HyperNBOutputHandler.writeAddList. getIO queues a read vector on
 * HyperNBInputHandler.readAddList and then blocks on the reply object. While ASYNCH_ENA is set,
 * join and leave lock the channel and notify waiters; otherwise they change the list without
 * locking. The naming constructors call HyperChannelRegistry.synch, which copies the registry's
 * channel count and temp links into the channel.
 */
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ClosedChannelException;

public class HyperChannel extends Linkable implements Channel, BufferConstants
	, HyperChannelConstants, ChannelIOReply
{
	/**
	 * Static, so one lock is shared by every channel: setChannelView and setGraphics serialize
	 * across all channels, and a waiter on it wakes for any channel's change.
	 */
	static Object graphicsLock = new Object();
	volatile Graphics graphics;

	/**
	 * Shared by all channels; sendIO and getIO take their write and read vectors from it.
	 */
	static HyperConnectionNode channelNode;
	volatile ChannelView channelView;
	ChannelIOReply channelIOReply;

	/**
	 * Stays -1 until HyperChannelRegistry.getChannel stores the channel's slot index here; the
	 * pane-based join and leave use it to index the pane's per-channel arrays.
	 */
	int id = -1;

	int waitTime = 20;
	long now = 0;
	long startTime = System.currentTimeMillis();
	long totalOutBytes = 0;
	long totalInBytes = 0;
	int iteration = 0;

	Thread task;

	HyperView parentView;
	String name;
	/**
	 * Starts with only ASYNCH_ENA set, so IS_OPEN is clear: isOpen returns false and close throws
	 * until something sets that bit.
	 */
	int channelFlags = ASYNCH_ENA;
	int securityLevel = 0;
	static HyperChannelRegistry hyperChannelRegistry;

	public HyperOutputStream hyperOutputStream;
	public HyperInputStream hyperInputStream;

	HyperChannel [] channel;

	boolean [] impendingI0;
	static boolean serverRunning = false;
	public int totalChannels = 0;

	ChannelTempLink [] channelTempLink;
	HyperLinkedList [] channelIOList;

	HyperConnectionHandler parentConnectionHandler;
	HyperNBOutputHandler parentOutputHandler;
	HyperNBInputHandler parentInputHandler;
	
	/**
	 * One HyperChannelNodeLink per join; both process methods walk this list to fan bytes out, so
	 * a node joined twice receives each vector twice.
	 */
	volatile HyperLinkedList serverChannelJoinedList;

	HyperChannel()
	{
		name = "";
	}

	HyperChannel(String tName, HyperConnectionHandler tHandler)
	{
		// Passes the handler's parentView, or null when there is no handler.
		this(tName, tHandler, tHandler == null ? null
			: tHandler.parentView);
	}

	HyperChannel(String tName, HyperConnectionHandler tHandler,
		HyperConnectionNode tNode)
	{
		name = tName;
		parentConnectionHandler = tHandler;
		serverChannelJoinedList =
			new HyperLinkedList(tName + ".serverChannelJoinedList");
		channelIOReply = this;

		hyperChannelRegistry = HyperChannelRegistry.getRegistry();

		parentOutputHandler = HyperConnectionHandler.outputHandler;
		parentInputHandler = HyperConnectionHandler.inputHandler;
		// The shared node is fetched only when no channel has set it yet; a failure here ends the
		// process, while a failed synch below is only printed.
		if(channelNode == null)
		{
			try
			{
				channelNode = parentConnectionHandler.getNode(this);
			}
			catch(Exception any)
			{
				any.printStackTrace();
				System.exit(1);
			}
		}

		try
		{
			HyperChannelRegistry.synch(this);
		}
		catch(Exception any)
		{
			any.printStackTrace();
		}
	}

	HyperChannel(String tName, HyperConnectionHandler tHandler,
		HyperView tView)
	{
		name = tName;
		parentView = tView;
		channelIOReply = this;
		parentConnectionHandler = tHandler;
		serverChannelJoinedList =
			new HyperLinkedList(tName + ".serverChannelJoinedList");

		hyperChannelRegistry = HyperChannelRegistry.getRegistry();

		// With no handler, the input and output handlers come from HyperConnectionHandler's
		// statics; the null check below then makes the process exit with status 1.
		if((channelNode == null) && (parentConnectionHandler == null))
		{
			HyperConnectionHandler.getHandlerList();
			parentInputHandler = HyperConnectionHandler.inputHandler;
			parentOutputHandler = HyperConnectionHandler.outputHandler;
		}
		try
		{
			if(parentConnectionHandler == null)
			{
				System.out.println(" -><- -><- No server!");
				System.exit(1);
			}
			// Unlike the node constructor, this one always refetches channelNode, replacing the
			// node seen by every channel.
			channelNode = parentConnectionHandler.getNode(this);
			HyperChannelRegistry.synch(this);
		}
		catch(Exception any)
		{
			any.printStackTrace();
			System.exit(1);
		}
		System.out.println("=========  /HyperChannel Constructor At synch "
			+ tHandler.toString());

	}

	/**
	 * Returns the registry's channel with this name, creating and registering one if none matches.
	 */
	public static HyperChannel open(String tName) throws Exception
	{
		if(hyperChannelRegistry == null)
		{
			hyperChannelRegistry = HyperChannelRegistry.getRegistry();
		}
		return HyperChannelRegistry.getChannel(tName);
	}

	/**
	 * Only checks IS_OPEN and throws when it is clear; when it is set, the flags are left
	 * unchanged.
	 */
	public void close() throws ClosedChannelException
	{
		if((channelFlags & IS_OPEN) == 0)
		{
			throw new ClosedChannelException();
		}
	}

	public boolean isOpen()
	{
		return((channelFlags & IS_OPEN) != 0);
	}
	public int sendIO(byte [] byteReference, int tLength) throws
		ClosedChannelException
	{
		return sendIO(byteReference, 0, tLength);
	}

	/**
	 * Copies bytes tStart..tStart+tLength-1 into the vector's buffer from position 0. With tStart
	 * 4 and tLength 10, source bytes 4..13 land at 0..9 and the flip sets the limit to 10. The
	 * result is always 1, not a byte count.
	 */
	public int sendIO(byte [] byteReference, int tStart, int tLength) throws
		ClosedChannelException
	{
		HyperNodeWriteVector tWriteVector = null;

		tWriteVector = channelNode.getWriteVector(this);
		System.out.println("HyperChannel.sendIO() Got WriteVector");
		tWriteVector.writeSize = tLength;



		try
		{
			// The vector is filled and queued under the write list's lock, so the output handler
			// never sees a half-copied buffer.
			synchronized(HyperNBOutputHandler.writeAddList)
			{
				// Clearing resets the position to 0 and the limit to capacity, so bytes from a
				// previous send on the same vector do not shift where this copy starts.
				tWriteVector.writeBuffer.clear();
				try
				{
					tWriteVector.writeBuffer.put(byteReference, tStart, tLength);

				}
				catch(BufferOverflowException bofe)
				{
					System.out.println("HyperChannel.SendIO Buffer OverFlow exception exception");
					System.out.println ("write.limit(" + tWriteVector.writeBuffer.limit() + ");");
					System.out.println ("writeBuffer.position(" + tWriteVector.writeBuffer.position() + ");");
					// Data larger than the write buffer's remaining space ends the process.
					System.exit(1);
				}

				// The flip sets the limit to the bytes just written, and processChannelOutput
				// relies on that limit when it rewinds for each member.
				tWriteVector.writeBuffer.flip();
				tWriteVector.writeVectorFlags |= 0x800;


					HyperNBOutputHandler.writeAddList.dlStore(tWriteVector);
					// Once stored, the vector belongs to the write list, and notifyAll wakes the
					// output handler waiting on it.
					tWriteVector = null;
					HyperNBOutputHandler.
						writeAddList.notifyAll();
			}
		}
		catch(Exception any)
		{
			any.printStackTrace();
			// Any other failure while queueing also ends the process, with status 0.
			System.exit(0);
		}
		return 1;
	}

	/**
	 * These accessors return fixed values without reading channel data; getData only allocates a
	 * zeroed array of the requested length.
	 */
	public byte getByte()
	{
		return 1;
	}

	public short getShort()
	{
		return 1;
	}

	public int getInt()
	{
		return 1;
	}

	public long getLong()
	{
		return 1;
	}

	public byte [] getData(int tLength)
	{
		return new byte[tLength];
	}

	public byte [] getData()
	{
		return new byte[1];
	}

	public int sendIO(byte byteReference)
	{
		return 1;
	}

	/**
	 * Wraps the stdin handler's connection in a blank node flagged with 0x2000, then joins it like
	 * any other node.
	 */
	public void join(STDInputHandler tSTDIN)
	{
		HyperConnectionNode tNode = tSTDIN.parentConnectionHandler.getBlankNode();
		tNode.parentConnectionHandler = tSTDIN.parentConnectionHandler;
		tNode.nodeFlags |= 0x2000;
		join(tNode);
	}

	public void join(HyperConnectionNode tNode)
	{
		// In asynchronous mode the list is changed under the channel's monitor and waiters are
		// notified; in synchronous mode it is stored without locking.
		if((channelFlags & ASYNCH_ENA) != 0)
		{
			synchronized(this)
			{
				HyperChannelNodeLink tLink = new HyperChannelNodeLink(tNode);
				serverChannelJoinedList.dlStore(tLink);
				notifyAll();
			}
		}
		else
		{
			HyperChannelNodeLink tLink = new HyperChannelNodeLink(tNode);
			serverChannelJoinedList.dlStore(tLink);
		}


	}

	public void join(ServerChannelPane tPane)
	{
		// A pane may hold only one membership per channel; a repeat join shows a popup and changes
		// nothing.
		if(tPane.inChannel[id] == true)
		{
			new HyperPop(tPane.curView
				, " You already joined " + name + " channel");
		}
		else
		{
			if((channelFlags & ASYNCH_ENA) != 0)
			{
				synchronized(this)
				{
					// currentChannel must be set before the link is built, because the
					// HyperChannelNodeLink pane constructor resolves its node through it.
					tPane.currentChannel = id;
					HyperChannelNodeLink tLink = new HyperChannelNodeLink(tPane);
					serverChannelJoinedList.dlStore(tLink);
					tPane.inChannel[id] = true;
					tPane.serverChannelJoinedList[id] = tLink;
					notifyAll();
				}
			}
			else
			{
				// The same order is needed here, for the same reason as above.
				tPane.currentChannel = id;
				HyperChannelNodeLink tLink = new HyperChannelNodeLink(tPane);
				serverChannelJoinedList.dlStore(tLink);
				tPane.inChannel[id] = true;
				tPane.serverChannelJoinedList[id] = tLink;
			}
		}

	}

	public void leave(ServerChannelPane tPane)
	{
		if((channelFlags & ASYNCH_ENA) != 0)
		{
			synchronized(this)
			{
				// The pane's recorded link for this channel is removed and both per-channel slots
				// are cleared; leaving without having joined only shows a popup.
				if(tPane.inChannel[id] == true)
				{
					serverChannelJoinedList.dlDelete(tPane.serverChannelJoinedList[id]);
					tPane.serverChannelJoinedList[id] = null;
					tPane.inChannel[id] = false;
				}
				else
				{
					new HyperPop(tPane.curView
						, " You didn't join that channel. ");
				}
			}
		}
		else
		{
			if(tPane.inChannel[id] == true)
			{
				serverChannelJoinedList.dlDelete(tPane.serverChannelJoinedList[id]);
				tPane.serverChannelJoinedList[id] = null;
				tPane.inChannel[id] = false;
			}
			else
			{
				new HyperPop(tPane.curView
					, " You didn't join that channel. ");
			}
		}

	}

	/**
	 * Removes every link whose node matches, so a node joined several times leaves completely.
	 */
	public void leave(HyperConnectionNode tNode)
	{
		if((channelFlags & ASYNCH_ENA) != 0)
		{
			synchronized(this)
			{
				removeNodeLinks(tNode);
				notifyAll();
			}
		}
		else
		{
			removeNodeLinks(tNode);
		}
	}

	private void removeNodeLinks(HyperConnectionNode tNode)
	{
		// Each entry's next link is saved before dlDelete, so removing the current entry does not
		// cut the walk short.
		HyperChannelNodeLink tLink = (HyperChannelNodeLink) (serverChannelJoinedList.listBase);
		while(tLink != null)
		{
			HyperChannelNodeLink tNext = (HyperChannelNodeLink) tLink.next;
			if(tLink.parentNode == tNode)
			{
				serverChannelJoinedList.dlDelete(tLink);
			}
			tLink = tNext;
		}
	}

	/**
	 * Compares link identity, not the node, so a separate link for the same node is not found.
	 */
	public boolean isJoined(HyperChannelNodeLink tNode)
	{
		HyperChannelNodeLink tLink;
		if((channelFlags & ASYNCH_ENA) != 0)
		{
			synchronized(this)
			{
				tLink = (HyperChannelNodeLink) (serverChannelJoinedList.listBase);
				while(tLink != null)
				{
					if(tLink == tNode)
					{
						return true;
					}
					tLink = (HyperChannelNodeLink) tLink.next;
				}
				// Reached only when no match was found.
				notifyAll();
			}
		}
		else
		{
			tLink = (HyperChannelNodeLink) (serverChannelJoinedList.listBase);
			while(tLink != null)
			{
				if(tLink == tNode)
				{
					return true;
				}
				tLink = (HyperChannelNodeLink) tLink.next;
			}
		}
		return false;
	}

	public void runSynchronous()
	{
		// Clearing ASYNCH_ENA makes later join and leave calls skip the channel lock; notifyAll
		// wakes threads waiting on the channel so they see the change.
		synchronized(this)
		{
			channelFlags &= ~ASYNCH_ENA;
			notifyAll();
		}
	}

	public void runAsynchronous()
	{
		synchronized(this)
		{
			channelFlags |= ASYNCH_ENA;
			notifyAll();
		}

	}



	//queues a read vector for the input handler and waits on the reply
	//until the read completes
	int getIO(IOReply tReply)
	{
		HyperNodeReadVector tReadVector
			= channelNode.getReadVector(this, tReply);
		// Returns -1 without queueing when either the vector or the reply is missing.
		if((tReadVector != null) && (tReply != null))
		{
			// The reply's monitor is held while the vector is queued, so a thread that must lock
			// the reply to notify it cannot do so until wait releases the monitor.
			synchronized(tReply)
			{
				synchronized(HyperNBInputHandler.readAddList)
				{
					HyperNBInputHandler.
						readAddList.dlStore(tReadVector);
					HyperNBInputHandler.
						readAddList.notifyAll();
				}

				// notify wakes one thread already waiting on the reply; an interrupt ends the wait
				// early, and readBytes is still returned.
				tReply.notify();
				try
				{
					tReply.wait();
				}
				catch(InterruptedException e)
				{

				}
			}
			return tReadVector.readBytes;
		}
		return -1;
	}

	public OutputStream getOutputStream()
	{
	    return hyperOutputStream;
	}

    public InputStream getInputStream()
    {
        return hyperInputStream;
    }

    public void channelCleanup()
	{

	}

	public long processChannelOutput(HyperLinkedList tWriteList)
	{
		HyperConnectionNode tNode = null;
		int z=0;
		int writeVectorListLength = 0;
		ByteBuffer writeBuffer = null;
		int y=0;
		byte [] buffer = null;
		int inPos = 0;
		int nBytes = 0;
		int tBytes = 0;
		byte inByte = 0;

		HyperChannelNodeLink ncLink = (HyperChannelNodeLink)
			serverChannelJoinedList.listBase;
		HyperChannelNodeLink ncLink2 = null;
		HyperNodeWriteVector tWriteVector
			= (HyperNodeWriteVector) (tWriteList.listBase);

		// Returns 0 when nobody has joined or no vectors are queued; otherwise returns 1 after
		// every vector has been sent to every member.
		if ((ncLink != null) && (tWriteVector != null))
		{
			while(tWriteVector != null)//loop through write vector list
			{
				writeVectorListLength = tWriteList.items;
				try
				{
					writeBuffer = tWriteVector.writeBuffer;
					buffer = tWriteVector.buffer;
					ncLink = (HyperChannelNodeLink)
						serverChannelJoinedList.listBase;
					while(ncLink != null)//output to each node on channel
					{
						try
						{
							int bLen = tWriteVector.writeBufferSize;
							int tLen = tWriteVector.writeSize;

							tNode = ncLink.parentNode;
							// Every member gets the vector's bytes from the start.
							writeBuffer.rewind();
							// Members without a socket keep nBytes at writeSize, so a 10-byte
							// vector adds 10 to totalOutBytes for each such member.
							nBytes = tLen;
							if(tNode.socketChannel != null)
							{
								nBytes = tNode.socketChannel.write(writeBuffer);
							}
							else if(graphics == null)
							{
								try
								{
									byte a [] = writeBuffer.array();
									int i = 0;
									String tString = "";
									for (i = 0; i < tLen; i++)
									{
										tString = tString + (char) a[i];
									}
								}
								catch (Exception any)
								{
									any.printStackTrace();
								}
							}
							else if(channelView != null)
							{

								try
								{
									channelView.updateChannelView(name,
										graphics, writeBuffer);
								}
								catch(Exception any)
								{
									// A failing view is detached, so later vectors go to the
									// non-view branch.
									removeChannelView();
								}
							}
							if(nBytes > 0)
							{
								totalOutBytes += nBytes;
							}
							else
							{
								// A socket write of 0 bytes, or an IOException, sets bits 0x18 on
								// that member's flags.
								tNode.nodeFlags |= 0x18;
							}
						}
						catch(IOException ioex)
						{
							tNode.nodeFlags |= 0x18;
						}
						ncLink = (HyperChannelNodeLink) ncLink.next;
					}//end of scan through channel nodes

				}
				catch(Exception ioex)
				{
					// Other failures set the flag on the vector's own source node rather than on a
					// member.
					tWriteVector.parentNode.nodeFlags |= 0x18;
				}
				tWriteVector = (HyperNodeWriteVector) tWriteVector.next;
			}//end of write list loop
			return 1;
		}
		return 0;
	}

	public long processChannelInput(HyperLinkedList tReadList)
	{
		HyperConnectionNode tNode = null;
		int z=0;
		int readVectorListLength = 0;
		ByteBuffer readBuffer = null;
		int y=0;
		byte [] buffer = null;
		int inPos = 0;
		int nBytes = 0;
		int tBytes = 0;
		byte inByte = 0;

		HyperChannelNodeLink ncLink = (HyperChannelNodeLink)
			serverChannelJoinedList.listBase;
		HyperChannelNodeLink ncLink2 = null;
		HyperNodeReadVector readVector
			= (HyperNodeReadVector) (tReadList.listBase);

		if ((ncLink != null) && (readVector != null))
		{
			while(readVector != null)//loop through input vector list
			{
				readVectorListLength = tReadList.items;
				try
				{
					readBuffer = readVector.readBuffer;
					buffer = readVector.buffer;
					// Each read starts at position 0 with the full capacity; vectors without a
					// socket are skipped.
					readBuffer.clear();
					if(readVector.socketChannel != null)
					{
						nBytes = readVector.socketChannel.read(readBuffer);
						// Both 0 bytes and -1 at end of stream set bits 0x18 on the source node.
						if(nBytes < 1)
						{
							readVector.parentNode.nodeFlags |= 0x18;
						}
						else
						{
							if(readVector.ioReply != null)
							{
								readBuffer.flip();
								readVector.ioReply.processInput(readVector, nBytes);
							}
							totalInBytes += nBytes;

							ncLink = (HyperChannelNodeLink)
								serverChannelJoinedList.listBase;
							// The flip sends whatever ioReply advanced over, or all that was read
							// when there is none. If 10 bytes are read and ioReply consumes all
							// 10, every node gets 0..10; had it stopped at 4, the nodes would get
							// 4 bytes.
							readBuffer.flip();
							while(ncLink != null)//output to each node on channel
							{
								try
								{
									// Every node gets the same bytes from the start, however much
									// the node before took.
									readBuffer.rewind();
									tNode = ncLink.parentNode;
									totalOutBytes += tNode.socketChannel.write(readBuffer);
								}
								catch(Exception ioex)
								{
									// A member with no socket throws here and is flagged like one
									// whose write failed.
									tNode.nodeFlags |= 0x18;
								}
								ncLink = (HyperChannelNodeLink) ncLink.next;
							}//end of scan through channel nodes
						}//node is readable
					}//node has socketChannel
				}
				catch(IOException ioex)
				{
					readVector.parentNode.nodeFlags |= 0x18;
				}
				readVector = (HyperNodeReadVector) readVector.next;
			}//end of read list loop
			// Returns the channel's running input total, not the bytes read in this call.
			return totalInBytes;
		}
		return 0;
	}

	public void setChannelView(ChannelView tChannelView, Graphics tGraphics)
	{
		// The view and graphics are set together under the shared lock, and waiters on it are
		// notified.
		synchronized(graphicsLock)
		{
			this.channelView = tChannelView;
			this.graphics = tGraphics;
			graphicsLock.notifyAll();
		}
	}

	public void removeChannelView()
	{
		// Graphics is cleared first, so a concurrent processChannelOutput that sees graphics as
		// null leaves the view branch before channelView is cleared.
		this.graphics = null;
		this.channelView = null;
	}

	public void setGraphics(Graphics tGraphics)
	{
		synchronized(graphicsLock)
		{
			this.graphics = tGraphics;
			graphicsLock.notifyAll();
		}
	}


	public void print()
	{
		System.out.println("HyperChannel [" + name + ']');
		System.out.println("id          = " + id);
		System.out.println("preempt     = " + waitTime);
		System.out.println("now         = " + now);
		System.out.println("startTime   = " + startTime);
		System.out.println("output      = " + totalOutBytes);
		System.out.println("input       = " + totalInBytes);
		System.out.println("iterations  = " + iteration);
		if(hyperChannelRegistry == null)
		{
			System.out.println("Registry    = inactive");
		}
		else
		{
			System.out.println("Registry    = active");
		}
		if(task == null)
		{
			System.out.println("IO          = inline");
		}
		else
		{
			// Reflects whether task is set, not the ASYNCH_ENA bit.
			System.out.println("IO          = asynchronous");
		}
		if(parentView != null)
		{
			System.out.println("view        = active");
		}
		else
		{
			System.out.println("view        = inactive");
		}
		System.out.println("Channel bits =" + Integer.toHexString(channelFlags));
		System.out.println("security     = " + securityLevel);
	}
}
