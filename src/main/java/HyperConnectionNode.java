/*
 * Represents one network connection as a node that owns pools of reusable read and write vectors
 * and feeds them to its parent connection handler's input and output handlers. Constructors and
 * the initialize overloads bind the node to a handler directly, through a HyperChannel or through
 * a PortNode; the server forms also accept a socket, switch its channel to non-blocking mode and
 * set socket options. Sends take a write vector from getWriteVector, fill its ByteBuffer and store
 * it on the output handler's writeAddList under that list's lock, then notifyAll wakes any waiting
 * threads; reads queue read vectors on readAddList the same way. Finished vectors come back
 * through returnMsg and are reused before new ones are made, and cleanUp closes the socket and
 * drops the I/O references.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

public class HyperConnectionNode extends Linkable implements BufferConstants,HyperNodeConstants
{
    /**
     * Scratch array of BUFFER_SIZE bytes, created by the constructors and by the
     * ServerSocketChannel initialize; cleanUp sets it to null, which is why toString checks it
     * before dumping it.
     */
    byte[]                     buffer                           ;
    StateMachine               stateMachine                     ;
    /**
     * Bit set read by getExceptionBits and getNodeBits; bit n is labelled by nodeFlagString[n].
     * Volatile so that a change made on one handler thread is seen by the others.
     */
    volatile                   int nodeFlags                    = 0;
    /**
     * Also passed as the socket's send and receive buffer size hint, so the kernel buffers are
     * sized like the node's own scratch buffer.
     */
    static final               int BUFFER_SIZE                  = 512;
           int                 timeout                          = 60;
           int                 timeTillTimeout                  = 3;
           int                 inactivityTimer                  = 0;
           int                 number                           = -1;
           int                 readBytes                        = 0;
           int                 readBlockSize                    = 0;
           int                 securityLevel                    = 0;
           int                 pingNumber                       = 0;
    /**
     * Running byte counters; volatile because other threads update or read them, and they are
     * reported by saveNode.
     */
    volatile long              totalReadBytes                   = 0;
    volatile long              totalWrittenBytes                = 0;
                               Socket           socket          ;
                               SocketAddress    remoteAddress   ;
                               InetSocketAddress remoteInetAddress;
                               SocketChannel    socketChannel   ;
                               HyperChannel     channel    		;
                               HyperConnectionHandler parentConnectionHandler;
                               HyperNBOutputHandler   parentOutputHandler;
                               HyperNBInputHandler    parentInputHandler;
    						   ExternalConnectionNode externalConnectionNode;
    /**
     * Counts only the vectors newly allocated by getReadVector or getWriteVector; reused ones are
     * not counted and nothing in this class decrements them.
     */
    volatile                   int              totalReadVectors            = 0;
    volatile                   int              totalWriteVectors           = 0;
           int                 ioReturnVectorTimeout                    = 0;
    OutputStream               outputStream                     ;
    /**
     * Object returned by SocketChannel.blockingLock(), the monitor that configureBlocking and
     * selector registration synchronize on.
     */
    Object                     socketChannelLock                ;
    /**
     * Pool of read vectors handed back through returnMsg; every access in this class synchronizes
     * on the list object itself before touching it.
     */
    volatile                   HyperLinkedList  readVectorReturnList        ;
    /**
     * Pool of write vectors handed back through returnMsg, guarded the same way as
     * readVectorReturnList.
     */
    volatile                   HyperLinkedList  writeVectorReturnList       ;
    DisconnectVector           disconnectVector                 ;
    volatile Object            serverIOWriteChangeClass                   ;
    volatile Object            serverIOReadChangeClass                    ;
    volatile IOReply           serverIOWriteClass               ;
    volatile IOReply           serverIOReadClass                ;
    PortNode			       portNode;

    /**
     * Leaves the lists, buffer, state machine and handler references null, so the
     * ServerSocketChannel initialize, which creates whatever of these is missing, must run before
     * getReadVector or getWriteVector, whose synchronized blocks would throw NullPointerException
     * on a null list.
     */
    HyperConnectionNode()
	{
        totalReadVectors        = 0;
        totalWriteVectors       = 0;
        ioReturnVectorTimeout   = 0;
    	nodeFlags 				= 0;
        timeout                 = 60;
        timeTillTimeout         = 3;
        inactivityTimer         = 0;
        number                  = -1;
        readBytes               = 0;
        readBlockSize           = 0;
        securityLevel           = 0;
        pingNumber              = 0;
        totalReadBytes          = 0;
        totalWrittenBytes       = 0;
        totalReadVectors        = 0;
        totalWriteVectors       = 0;
        ioReturnVectorTimeout   = 0;
	}
	
    /**
     * Builds a node that works through a HyperChannel: handler references are taken from
     * tChannel.parentConnectionHandler, so both must be non-null. No socket is opened, so socket
     * and socketChannel stay null, and only getWriteVector(HyperChannel) and
     * getReadVector(HyperChannel, IOReply) bind vectors to a usable channel.
     */
    HyperConnectionNode(int tNodeNumber,HyperChannel tChannel)
	{
		channel                 = tChannel;
    	number                  = tNodeNumber;
        name					= "ChannelNode(" + number + ")";
        readVectorReturnList    = new HyperLinkedList(name + ".readVectorReturnList");
        writeVectorReturnList   = new HyperLinkedList(name + ".writeVectorReturnList");

        parentConnectionHandler = channel.parentConnectionHandler;
        parentOutputHandler     = parentConnectionHandler.outputHandler;
        parentInputHandler      = parentConnectionHandler.inputHandler;
        buffer                  = new byte[BUFFER_SIZE];
        stateMachine            = new ServerStateMachine(this,null);
    	nodeFlags 				= 0;
        timeout                 = 60;
        timeTillTimeout         = 3;
        inactivityTimer         = 0;
        readBytes               = 0;
        readBlockSize           = 0;
        securityLevel           = 0;
        pingNumber              = 0;
        totalReadBytes          = 0;
        totalWrittenBytes       = 0;
        totalReadVectors        = 0;
        totalWriteVectors       = 0;
        ioReturnVectorTimeout   = 0;
	}
	
	/**
	 * Accepts the next pending connection from tServerSocketChannel, so each construction consumes
	 * one connection, then prepares the accepted socket for non-blocking use and logs the connect
	 * according to the handler's conFlags.
	 */
	HyperConnectionNode(HyperConnectionHandler tHandler,int tNodeNumber,ServerSocketChannel tServerSocketChannel)
	{
        number                  = tNodeNumber;
        name                    = "Node(" + number + ")";
        readVectorReturnList    = new HyperLinkedList(name + ".readVectorReturnList");
        writeVectorReturnList   = new HyperLinkedList(name + ".writeVectorReturnList");

        parentConnectionHandler = tHandler;
        parentOutputHandler     = parentConnectionHandler.outputHandler;
        parentInputHandler      = parentConnectionHandler.inputHandler;
        buffer                  = new byte[BUFFER_SIZE];
        stateMachine            = new StateMachine(this,null);
    	nodeFlags 				= 0;
        timeout                 = 60;
        timeTillTimeout         = 3;
        inactivityTimer         = 0;
        readBytes               = 0;
        readBlockSize           = 0;
        securityLevel           = 0;
        pingNumber              = 0;
        totalReadBytes          = 0;
        totalWrittenBytes       = 0;
        totalReadVectors        = 0;
        totalWriteVectors       = 0;
        ioReturnVectorTimeout   = 0;
        
        try
        {
            socket          = tServerSocketChannel.accept().socket();
            try
            {
            	// Linger is first enabled with a zero timeout and later disabled by the option
            	// block below; the later call decides the final state, which is linger off.
            	socket.setSoLinger(true, 0);
        	}
        	catch (SocketException sex) {sex.printStackTrace();}
            outputStream    = socket.getOutputStream();
            socketChannel   = socket.getChannel();
            // Taken before configureBlocking so that other code can synchronize with mode changes
            // and registration on the same monitor the channel uses.
            socketChannelLock	= socketChannel.blockingLock();	// Keep the channel's blocking lock object
            // Non-blocking mode lets the handler threads call read and write on the channel
            // without waiting for data or buffer space.
            socketChannel.configureBlocking(false);
            // SO_TIMEOUT applies only to reads through the socket's input stream, not to the
            // non-blocking channel reads.
            socket.setSoTimeout(1000);
            socket.setTcpNoDelay(true);
            socket.setSoLinger(false,0);
            socket.setReuseAddress(false);
            socket.setKeepAlive(false);
            socket.setReceiveBufferSize(BUFFER_SIZE);
            socket.setSendBufferSize(BUFFER_SIZE);
            remoteAddress   = socket.getRemoteSocketAddress();

	        // Bit 0x80 of conFlags sends the connect line to HyperConnectionHandler.out and bit
	        // 0x40 sends it to standard output; with both set the line is written twice.
	        if((parentConnectionHandler.conFlags & 0x80) != 0)
	        {	
	        	HyperConnectionHandler.out("Connect: + " + parentConnectionHandler.port + " " + name + " from " + remoteAddress.toString() 
	        	+ " connected = " + parentConnectionHandler.masterNodeList.items + " total = " + HyperConnectionHandler.totalConnections);
	        }
	        if((parentConnectionHandler.conFlags & 0x40) != 0)
	        {		
	        	System.out.println("Connect: + " + parentConnectionHandler.port + " " + name + " from " + remoteAddress.toString() 
	        	+ " connected = " + parentConnectionHandler.masterNodeList.items + " total = " + HyperConnectionHandler.totalConnections);
				System.out.flush();
	        }
        }
        catch(IOException ioex)
        {
        	// On failure the accepted socket is closed; the fields set so far stay, and the rest remain null.
        	System.out.println("HyperConnectionNode.serverSocketChannel exception #1");
        	ioex.printStackTrace();
        	// Closing here releases the accepted connection when any option or stream call failed,
        	// so the peer is not left half-connected.
        	if (socket != null) try { socket.close(); } catch (IOException cex) { }
    	}
	}

    /**
     * Creates a socketless node for a PortNode: number stays -1, so the name becomes "Node(-1)"
     * and both list names are built from it, and the handler comes from
     * tPortNode.connectionHandler, which must be non-null.
     */
    HyperConnectionNode(PortNode tPortNode)
	{
    	nodeFlags 				= 0;
        timeout                 = 60;
        timeTillTimeout         = 3;
        inactivityTimer         = 0;
        number                  = -1;
        readBytes               = 0;
        readBlockSize           = 0;
        securityLevel           = 0;
        pingNumber              = 0;
        totalReadBytes          = 0;
        totalWrittenBytes       = 0;
        totalReadVectors        = 0;
        totalWriteVectors       = 0;
        ioReturnVectorTimeout   = 0;
        name                    = "Node(" + number + ")";
        readVectorReturnList    = new HyperLinkedList(name + ".readVectorReturnList");
        writeVectorReturnList   = new HyperLinkedList(name + ".writeVectorReturnList");
        parentConnectionHandler = tPortNode.connectionHandler;
        parentOutputHandler     = parentConnectionHandler.outputHandler;
        parentInputHandler      = parentConnectionHandler.inputHandler;
        buffer                  = new byte[BUFFER_SIZE];
        stateMachine            = new StateMachine(this,null);
	}
	
    /**
     * These accessors read nothing from the connection; getByte, getShort, getInt and getLong each
     * return 1.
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

    /**
     * Returns a new zero-filled array of tLength bytes; a negative tLength makes the allocation
     * throw NegativeArraySizeException.
     */
    public byte[] getData(int tLength)
	{
		return new byte[tLength];
	}

    public byte[] getData()
	{
		return new byte[1];
	}

    /**
     * Dumps the node's state under its own number.
     */
    public void saveNode()
    {
    	saveNode(this.number);
    }
    /**
     * Calls toString directly on socket, remoteAddress, socketChannel, the two handlers and
     * socketChannelLock, so all of them must be non-null; nodes built without a socket, or after
     * cleanUp, throw NullPointerException here. The disconnectVector line goes to standard output
     * rather than HyperConnectionHandler.out.
     */
    public void saveNode(int tInt)
    {
    	HyperConnectionHandler.out("--- Node L#" + tInt + " nodeFlags =" + this.nodeFlags + " timeout = " + this.timeout);
    	HyperConnectionHandler.out("timeTillTimeout = " + this.timeTillTimeout);
    	HyperConnectionHandler.out("inactivityTimer = " + this.inactivityTimer);
    	HyperConnectionHandler.out("number = " + this.number);
    	HyperConnectionHandler.out("readBytes = " + this.readBytes);
    	HyperConnectionHandler.out("readBlockSize = " + this.readBlockSize);
    	HyperConnectionHandler.out("securityLevel =" + this.securityLevel);
    	HyperConnectionHandler.out("pingNumber = " + this.pingNumber);
    	HyperConnectionHandler.out("totalReadBytes = " + this.totalReadBytes);
    	HyperConnectionHandler.out("totalWrittenBytes" + this.totalWrittenBytes);
    	HyperConnectionHandler.out("socket = " + this.socket.toString());
    	HyperConnectionHandler.out("remoteAddress = " + this.remoteAddress.toString());
    	HyperConnectionHandler.out("SocketChannel =" + this.socketChannel.toString());
    	HyperConnectionHandler.out("parentConnectionHandler = " + this.parentConnectionHandler.toString());
    	HyperConnectionHandler.out("parentOutputHandler =" + this.parentOutputHandler.toString());
    	HyperConnectionHandler.out("parentInputHandler = " + this.parentInputHandler);
    	HyperConnectionHandler.out("totalReadVectors = " + this.totalReadVectors);
    	HyperConnectionHandler.out("totalWriteVectors = " + this.totalWriteVectors);
    	HyperConnectionHandler.out("socketChannelLock = " + this.socketChannelLock.toString());
    	HyperConnectionHandler.out("socketChannelLock = " + this.socketChannelLock.toString());
    	HyperConnectionHandler.out("*** readVectorReturnList items = " + readVectorReturnList.items + " {");
    	HyperConnectionHandler.out("*** writeVectorReturnList items = " + writeVectorReturnList.items + " {");
    	if (this.disconnectVector != null)
    	{
    		System.out.println("disconnectVector = " + disconnectVector.toString() + "\r\n};");
    	}
    	else System.out.println("disconnectVector = null");
    }

    /**
     * Prepares a pooled or default-constructed node for a newly accepted server connection: the
     * name and buffer are always replaced, while existing vector lists and state machine are kept,
     * so vectors pooled by an earlier connection are reused. Socket options come from
     * setSocketDefaults instead of the inline block the accepting constructor uses.
     */
    public void initialize(HyperConnectionHandler tHandler,int tNodeNumber,ServerSocketChannel tServerSocketChannel)
    {
    	String str = "Welcome to the HyperView java.NIO server\r\n";
        number                  = tNodeNumber;
        name                    = "Node(" + number + ")";

        buffer                  = new byte[BUFFER_SIZE];
        if (readVectorReturnList == null) readVectorReturnList    = new HyperLinkedList(name + ".readVectorReturnList");
        if (writeVectorReturnList == null) writeVectorReturnList   = new HyperLinkedList(name + ".writeVectorReturnList");

        parentConnectionHandler = tHandler;
        parentOutputHandler     = parentConnectionHandler.outputHandler;
        parentInputHandler      = parentConnectionHandler.inputHandler;

        // An existing state machine survives re-initialization; a ServerStateMachine is created
        // only for a node that has none.
        if (stateMachine == null) stateMachine            = new ServerStateMachine(this,null);

        pingNumber              = 0;

        try
        {
            socket          = tServerSocketChannel.accept().socket();
            try
            {
            	socket.setSoLinger(true, 0);
        	}
        	catch (SocketException sex) { }

            outputStream    = socket.getOutputStream();
            socketChannel   = socket.getChannel();

            socketChannelLock	= socketChannel.blockingLock();	// Keep the channel's blocking lock object
            socketChannel.configureBlocking(false);
            setSocketDefaults();		// Set the default socket attributes
            remoteAddress   = socket.getRemoteSocketAddress();

	        if((parentConnectionHandler.conFlags & 0x80) != 0)
	        {	
	        	HyperConnectionHandler.out("Connect: - " + parentConnectionHandler.port + " " + name + " " + remoteAddress.toString() + " connected = " + parentConnectionHandler.masterNodeList.items + " total = " + HyperConnectionHandler.totalConnections);
	        }
	        if((parentConnectionHandler.conFlags & 0x40) != 0)
	        {		
	        	System.out.println("Connect: - " + parentConnectionHandler.port + " " + name + " " + remoteAddress.toString() + " connected = " + parentConnectionHandler.masterNodeList.items + " total = " + HyperConnectionHandler.totalConnections);
				System.out.flush();
	        }
        }
        catch(IOException ioex)
        {
        	System.out.println("HyperConnectionNode.socketChannel exception #1");
        	ioex.printStackTrace();
        	// The accepted socket is closed on failure; the fields already assigned keep their
        	// values.
        	if (socket != null) try { socket.close(); } catch (IOException cex) { }
        }
    }

    /*********************************************************************************************************************
     * Initialize for a client accept connection node
     * 
     * 
     */
    public void initialize(HyperConnectionHandler tHandler, int tNodeNumber,SocketChannel tSocketChannel)
    {
        parentConnectionHandler = tHandler;
        parentOutputHandler     = parentConnectionHandler.outputHandler;
        parentInputHandler      = parentConnectionHandler.inputHandler;
        socketChannel           = tSocketChannel;

        pingNumber              = 0;
        try
        {
            socket          = tSocketChannel.socket();
            try
            {
            	socket.setSoLinger(true, 0);
        	}
        	catch (SocketException sex) { }

            outputStream    = socket.getOutputStream();
            socketChannelLock	= socketChannel.blockingLock();	// Keep the channel's blocking lock object
            socketChannel.configureBlocking(false);

            setSocketDefaults();		// Set the default socket attributes
            // The cast holds for TCP sockets, whose remote address is an InetSocketAddress; this
            // path fills remoteInetAddress while the server paths fill remoteAddress.
            remoteInetAddress   = (InetSocketAddress)socket.getRemoteSocketAddress();

	        if((parentConnectionHandler.conFlags & 0x80) != 0)
	        {	
	        	HyperConnectionHandler.out("Connect: - " + name + " " + remoteInetAddress + " connected = " + parentConnectionHandler.masterNodeList.items + " total = " + HyperConnectionHandler.totalConnections);
	        }
	        if((parentConnectionHandler.conFlags & 0x40) != 0)
	        {		
	        	System.out.println("Connect: - " + name + " " + remoteInetAddress + " connected = " + parentConnectionHandler.masterNodeList.items + " total = " + HyperConnectionHandler.totalConnections);
				System.out.flush();
	        }
        }
        catch(IOException ioex)
        {
        	System.out.println("HyperConnectionNode.socketChannel exception #1");
        }
    }

    /*********************************************************************************************************************
     * Initialize for a client connection node.
     * Paralles "Initialize the channels" ServerSocketChannel

     */
    public void initialize(int tNodeNumber,HyperChannel tChannel)
    {
        parentConnectionHandler = tChannel.parentConnectionHandler;
        parentOutputHandler     = parentConnectionHandler.outputHandler;
        parentInputHandler      = parentConnectionHandler.inputHandler;

        channel				= tChannel;

        pingNumber              = 0;
    }
    
/*********************************************************************************************************************
 * Call sendIO() to record and have written the designated write ByteBuffer to the connection.
 * <ul>
 * 	<li>tLen is the number of bytes to send from data</li>
 * 	<li>get a write vector from the return list</li>
 * 	<li>load the write vector with the data</li>
 * 	<li>and add it to the output handler's writeAddList
 * </ul>
 * When the buffer is successfully written the write vector will be returned
 * to the parent node's write vector return list.
 * 
 *@param data the bytes to send on the channel
 *@param tLen the number of bytes in the buffer to write
 */

    public int sendIO(byte [] data,int tLen)
    {   
    	// tLen must fit in the vector's writeBuffer after clear; a larger tLen raises
    	// BufferOverflowException and the process exits, and a negative tLen is caught by the
    	// outer handler, which also exits.
    	HyperNodeWriteVector  tWriteVector   = null;
    	HyperNBOutputHandler outputHandler   = parentConnectionHandler.outputHandler;
    	HyperLinkedList      tWriteAddList   = outputHandler.writeAddList;

        tWriteVector = getWriteVector();

        if (tWriteVector == null)
        {
        	System.out.println("Node.sendIO() tWriteVector = null");
            return -1;
        }

        // Records the intended byte count on the vector for the code that performs the write.
        tWriteVector.writeSize  = tLen;

        try
        {
        	tWriteVector.writeBuffer.clear();
        	
        	try
        	{
        	    tWriteVector.writeBuffer.put(data,0,tLen);
        	}
        	catch  (BufferOverflowException bofe)
        	{
        		System.out.println("SendIO Buffer OverFlow exception exception");
            	System.out.println("write.limit(" + tWriteVector.writeBuffer.limit() + ");" );
            	System.out.println("writeBuffer.position(" + tWriteVector.writeBuffer.position() + ");");
               	System.exit(1);
        	}
        	
            // After flip the limit is the number of bytes put and position is 0; for tLen 5 the
            // buffer reads positions 0 to 4, so the writer sends exactly tLen bytes.
            tWriteVector.writeBuffer.flip();		// Get the data ready to read it
            // Bit 0x800 marks the vector as queued; returnMsg resets the flags to 0 when the
            // vector comes back.
            tWriteVector.writeVectorFlags |= 0x800;	// Mark it as being added to the list 
           // notifyAll requires holding the list's monitor, and doing store and notify in one
           // block means a thread woken on writeAddList always finds the new vector.
           synchronized (tWriteAddList)
            {
            	tWriteAddList.dlStore(tWriteVector);
            	tWriteVector = null;	// Remove local claim to it
            	tWriteAddList.notifyAll();
            }

        }
        catch(Exception any)
        {
        	any.printStackTrace();
        	System.exit(1);
        }
        // Returns 1 once the vector is queued; -1 only when no vector was obtained, and any other
        // failure ends the process.
        return 1;
    }
        
/*********************************************************************************************************************
 * Add the vector list to the write add list in the output handler to add them to the "pool" of messages to write on the channel.
 * 
 *@param tVectorList Vector list to add to the "pool" of messages to write on the channel
 */
    public int sendIO(HyperLinkedList tVectorList)
    {
        try
        {
            synchronized (parentOutputHandler.writeAddList)
            {
                if (tVectorList.items > 1)
                	parentOutputHandler.writeAddList.dlStore(tVectorList);
                else parentOutputHandler.writeAddList.dlStore(tVectorList.listBase);
                
                parentOutputHandler.writeAddList.notifyAll();
            }
        }
        catch(Exception any)
        {
        	any.printStackTrace();
        	System.exit(1);
        }
        return 1;
    }
    
/*********************************************************************************************************************
 * Add tList to the input handler's readAddList and clear tList.
 * @param tList List of read vectors to process.
 */
    public void getIO(HyperLinkedList tList)
    {
        synchronized (parentInputHandler.readAddList)
        {
            parentInputHandler.readAddList.dlStore(tList);
            tList.clear();		// All of its members are now in the reads list
            parentInputHandler.readAddList.notifyAll();
        }
    }
    
/*********************************************************************************************************************
 * Add the described read to the input handler's readAddList
 *@param tempReadVector Read vector to add.
 */
    public void getIO(HyperNodeReadVector tempReadVector)
    {
        synchronized (parentInputHandler.readAddList)
        {
            parentInputHandler.readAddList.dlStore(tempReadVector);
            parentInputHandler.readAddList.notifyAll();
        }
    }

/*********************************************************************************************************************
 * Call getIO() to get a read vector and add it to the input handler's readAddList.
 *@return the read vector that was added, or null if none was available
 */
    public HyperNodeReadVector getIO()
    {
        HyperNodeReadVector  tReadVector     = getReadVector();

        if (tReadVector == null)
        {
        	return null;
        }

        synchronized (parentInputHandler.readAddList)
        {
            parentInputHandler.readAddList.dlStore(tReadVector);
            parentInputHandler.readAddList.notifyAll();
        }
        return tReadVector;
    }

/*********************************************************************************************************************
 * Call sendIO() to record and have written the designated byte to the connection.
 *@param data The byte to write.
 */
    public int sendIO(byte data)
    {
        int returnVal = 0;
        ByteBuffer             tByteBuffer            = null;
        HyperNodeWriteVector   tWriteVector           = null;

        
        tWriteVector = getWriteVector();

        if (tWriteVector == null)
        {
        	return -1;
        }


        try
        {
            synchronized (parentOutputHandler.writeAddList)
            {
                tByteBuffer = tWriteVector.writeBuffer;
                tByteBuffer.clear();
                tByteBuffer.put(data);
                tByteBuffer.flip();
                parentOutputHandler.writeAddList.dlStore(tWriteVector);

                tWriteVector.writeVectorFlags |= 0x800;	// Mark it as being added to the list
                
                parentOutputHandler.writeAddList.notifyAll();
            }
            return 1;
        }
        catch(Exception any)
        {
        	any.printStackTrace();
        	return -1;
        }
    }
    
/*********************************************************************************************************************
* Return the HyperNodeWriteVector tVector to the write vector return list for reuse.
*@param	tVector the write vector to recycle.
*/
    void returnMsg(HyperNodeWriteVector tVector)
	{
		
		synchronized(writeVectorReturnList)
		{
			tVector.writeVectorFlags = 0;
			writeVectorReturnList.dlStore(tVector);
			writeVectorReturnList.notifyAll();
		}
	}
	
/*********************************************************************************************************************
* Return the HyperReadVector tVector after the data has been read.
*@param	tVector the read vector recycled or allocated to use.
*/
    void returnMsg(HyperNodeReadVector tVector)
	{
		HyperNodeReadVector        tVector2      = null;
		HyperNodeReadVector        tVector3      = null;
		
		synchronized(readVectorReturnList)
		{
            tVector.lastIteration    = tVector.iteration;	// Record the iteration it was returned at
            readVectorReturnList.dlStore(tVector);
			readVectorReturnList.notifyAll();
		}
	}
	
    /**
     * Takes the head of the read pool when there is one, unlinks it and rebinds it to tChannel and
     * this node; otherwise allocates a new vector and counts it. When the last pooled item is
     * removed the list is cleared to reset it. In both cases the vector's ioReply is set to tReply
     * before it is returned.
     */
    HyperNodeReadVector getReadVector(HyperChannel tChannel,IOReply tReply)
	{
        HyperNodeReadVector        tHyperNodeReadVector = null;

		synchronized(readVectorReturnList)
		{
	   		if (readVectorReturnList.listBase == null)	// Create a new read vector
			{
	   			tHyperNodeReadVector = new HyperNodeReadVector(tChannel,this,null);
	   			totalReadVectors++;
			}
			else
			{
	   		    tHyperNodeReadVector = (HyperNodeReadVector)readVectorReturnList.listBase;
	   		    readVectorReturnList.dlDelete(tHyperNodeReadVector);
	   		    tHyperNodeReadVector.initialize(tChannel,this);
				if (readVectorReturnList.items == 0)
				{
					readVectorReturnList.clear();
				}
			}
	   		tHyperNodeReadVector.ioReply = tReply;
			readVectorReturnList.notifyAll();
		}
		return tHyperNodeReadVector;
	}

/*********************************************************************************************************************
* Call getWriteVector to allocate or recycle a HyperNodeWriteVector to return to the current ChannelNode
*@param                 HyperChannel tChannel - The channel used for write requests.
*@return                tHyperNodeWriteVector - The available write vector
*/	
    HyperNodeWriteVector getWriteVector(HyperChannel tChannel)
	{
		// A node without a write pool cannot hand out vectors, so the process exits here instead
		// of failing on the synchronized block below.
		if (this.writeVectorReturnList == null) 
		{
			System.out.println("null writeVectorReturnList");
			System.exit(1);
		}

		HyperNodeWriteVector tHyperNodeWriteVector;
		// Same pooling as getWriteVector(), except the vector is bound to tChannel rather than to
		// the node's socketChannel.
		synchronized(writeVectorReturnList)
		{
	   		if (writeVectorReturnList.listBase == null)	// Create a new write vector
			{
	   			tHyperNodeWriteVector =	new HyperNodeWriteVector(tChannel,this,null);
	   			totalWriteVectors++;
			}
			else	// Reuse one from the return list
			{
	   			tHyperNodeWriteVector = (HyperNodeWriteVector)writeVectorReturnList.listBase;
	   		    writeVectorReturnList.dlDelete(tHyperNodeWriteVector);
	   		    tHyperNodeWriteVector.initialize(tChannel,this);
			}
			writeVectorReturnList.notifyAll();
		}
		return tHyperNodeWriteVector;
	}


/*********************************************************************************************************************
* Call getWriteVector to allocate or recycle a HyperNodeWriteVector for the node's socket channel
*@return                tHyperNodeWriteVector - The available write vector
*/	
    HyperNodeWriteVector getWriteVector()
	{
		HyperNodeWriteVector tHyperNodeWriteVector;
		synchronized(writeVectorReturnList)
		{
	   		if (writeVectorReturnList.listBase == null)	// Create a new write vector
			{
	   			tHyperNodeWriteVector =	new HyperNodeWriteVector(socketChannel,this,null);
	   			totalWriteVectors++;
			}
			else	// Reuse one from the return list
			{
	   			tHyperNodeWriteVector = (HyperNodeWriteVector)writeVectorReturnList.listBase;
	   		    writeVectorReturnList.dlDelete(tHyperNodeWriteVector);
	   		    tHyperNodeWriteVector.initialize(this.socketChannel,this);
			}
			writeVectorReturnList.notifyAll();
		}
		return tHyperNodeWriteVector;
	}
	
/*********************************************************************************************************************
* Call getReadVector to allocate or recycle a HyperNodeReadVector for the data to be read.
*@return - HyperNodeReadVector the recycled or new allocated HyperNodeReadVector
*/	
    HyperNodeReadVector getReadVector()
	{
		HyperNodeReadVector        tHyperNodeReadVector = null;

		synchronized(readVectorReturnList)
		{
	   		if (readVectorReturnList.listBase == null)	// Create a new read vector
			{
	   			tHyperNodeReadVector = new HyperNodeReadVector(socketChannel,this,null);
	   			totalReadVectors++;
			}
			else
			{
	   		    tHyperNodeReadVector = (HyperNodeReadVector)readVectorReturnList.listBase;
	   		    readVectorReturnList.dlDelete(tHyperNodeReadVector);
	   		    tHyperNodeReadVector.initialize(socketChannel,this);
				if (readVectorReturnList.items == 0)
				{
					readVectorReturnList.clear();
				}
			}
			readVectorReturnList.notifyAll();
		}
		return tHyperNodeReadVector;
	}
    
/*********************************************************************************************************************
 * Reset the node's state, close its socket and drop its socket and handler references.
 *@return true
*/ 
    public boolean cleanUp()
    {
        
        this.buffer                  = null;
        
        boolean tBool                = true;
        
        this.nodeFlags 			     = 0;
        this.timeout                 = 60;
        this.securityLevel           = 0;
        this.inactivityTimer         = 0;
        this.readBytes               = 0;
        this.readBlockSize           = 0;
        try
        {
        	socket.close();
    	}
    	catch (Exception ioj) {}
        this.socket                  =  null;
        this.socketChannel           =  null;
        this.socketChannelLock       =  null;
        this.parentOutputHandler     =  null;
        this.parentInputHandler      =  null;
        
        return tBool;
    }
    
/*********************************************************************************************************************
* Print the capacity, limit, position and remaining of a ByteBuffer.
*@param tBuffer the buffer to describe
*/
    public void showBufferInfo(ByteBuffer tBuffer)
    {
        System.out.println("<ByteBuffer()>");
        System.out.println("capacity  = " + tBuffer.capacity());
        System.out.println("limit     = " + tBuffer.limit());
        System.out.println("position  = " + tBuffer.position());
        System.out.println("remaining = " + tBuffer.remaining());
        System.out.println("</ByteBuffer>");
    }
    
    /**
     * All options share one try block, so if one setter throws, the ones after it are skipped and
     * only the stack trace is printed. TCP_NODELAY disables Nagle batching so small sends, such as
     * the single-byte sendIO, go out without delay.
     */
    void setSocketDefaults()
    {
        try 
    	{
		socket.setSoTimeout( 1000);
        socket.setTcpNoDelay(true);
        socket.setSoLinger(false,0);
        socket.setReuseAddress(false);
        socket.setKeepAlive(false);
        socket.setReceiveBufferSize(BUFFER_SIZE);
        socket.setSendBufferSize(BUFFER_SIZE);
    	}
    	catch (Exception any) {
		any.printStackTrace();
	}
    }
    
    /**
     * Returns "Node RW" when every bit of NODE_EXCEPTION_MASK is set; otherwise the output bit is
     * checked first ("Node _W"), then the input bit ("Node R_"), and "Node XX" when neither is
     * set.
     */
    String getExceptionBits()
    {
        return "Node " + ((nodeFlags & NODE_EXCEPTION_MASK) == NODE_EXCEPTION_MASK ? "RW" : ((nodeFlags&NODE_OUTPUT_EXCEPTION) != 0) ? "_W" : ((nodeFlags&NODE_INPUT_EXCEPTION) != 0) ? "R_" : "XX");
    }
/*********************************************************************************************************************
* getNodeBits() returns a string describing the node flag bits of the connectionNode.
*/    
    public String getNodeBits()
    {
    	StringBuilder sb = new StringBuilder(4096);
    	int tNodeMask 		= 0x01;
    	int tNodeFlags      = this.nodeFlags;
    	int tLength 		= nodeFlagString.length;
    	int tZ;

    	sb.append(856);
    	
    	for(tZ = 0;tZ < tLength;tZ++,tNodeMask <<= 1)
    	{
    		sb.append(nodeFlagString[tZ] + '=' + (((tNodeFlags&tNodeMask) != 0) ? '1' : '0'));
    		sb.append("\r\n");
    	}
    	sb.append("]\r\n");
        return sb.toString();
    }
/*********************************************************************************************************************
* toString info describing the connectionNode for analytical and debug purposes.
*/
    @Override
	public String toString()
    {
    	StringBuilder sb = new StringBuilder(4096);
    	int tZ;
    	int tY;
    	
    	if (buffer != null)
    	{
        	sb.append("buffer[" + buffer.length + ']' + '{' + '\r' + '\n');
            tY = buffer.length;
            for(tZ = 0;tZ < tY;tZ++)
            {
            	sb.append(buffer[tZ]);
            }
            sb.append(171);
    	}
    	
        if (stateMachine != null)
        {
        	sb.append(stateMachine.toString());
        }
        sb.append(getNodeBits());

    	if(remoteAddress != null)	sb.append("\r\nremoteAddress = " + remoteAddress.toString());
    	else						sb.append("\r\nremoteAddress null\r\n");

    	if(remoteInetAddress != null)	sb.append("\r\nremoteInetAddress = " + remoteInetAddress.toString() + "\r\n");
    	else							sb.append("\r\nremoteInetAddress null\r\n");
    	
        return sb.toString();
     }
}
