/*
 * Runs one thread that moves read vectors through a set of linked lists around a single NIO
 * selector, registering each vector's socket for OP_READ and handling what comes back. Each pass
 * of run holds the readAddList monitor to retire failed vectors and gather new ones, then holds
 * masterSocketChannelLock to register readList with the selector. It then selects, and under
 * masterSocketChannelLock again sorts the ready keys, reads or hands off each vector, and lets
 * each queued channel process its input. A vector sits in one list at a time: readAddList,
 * readList, readReadyList, readRegistrationWaitList, readExceptionList or a per-channel input
 * list. start and stop control the thread through the readTask field.
 */
import java.io.IOException;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.Set;

/**
 * The HyperCluster version of a single thread
 * nonblocking IO based input handler.
 */

public class HyperNBInputHandler implements Runnable, HyperNodeConstants, ThreadReport {
    RunInfo            runInfo   = new RunInfo(this);
    /**
     * selectWait is the select timeout in milliseconds; waitTime is the pause in milliseconds at
     * the end of each pass, static and so shared by every instance.
     */
    static int         selectWait = 1000,waitTime = 20;
    /**
     * readFlags starts with no TRACE_READS bit, so all trace printing in run stays off unless that
     * bit is set.
     */
    int                readFlags = 0x000000000,accruedTimeoutSeconds = 0,timeoutCheckSeconds = 1
                        , totalKeys = 0,iteration = 0,processCount = 0;

    long               now = 0,startTime = 0,lastRun = 0,totalReadBytes = 0;

    Iterator           ioIterator;
    Set                ioReadyKeys;
    Selector           ioSelector;
    SelectionKey       ioSelectionKey;
    HyperConnectionHandler parentHandler;
    HyperDisconnectHandler disconnectHandler;
    int                totalInputs = 0;
    /**
     * Volatile so that the null written by stop is seen by the run loop, which exits when the
     * running thread no longer equals readTask.
     */
    volatile Thread    readTask;
    Object             masterSocketChannelLock;
    volatile
    HyperLinkedList    readList,readReadyList;
    static volatile
    HyperLinkedList    readAddList = new HyperLinkedList("HyperNBInputHandler.readAddList");
    volatile
    HyperLinkedList    readExceptionList,readRegistrationWaitList;

    HyperChannelRegistry hyperChannelRegistry;
    HyperChannel []channel;
    /**
     * impendingChannelIO is indexed by channel id and marks channels already queued on
     * channelIOList during the current pass.
     */
    boolean[]          impendingI0, impendingChannelIO;
    public int         totalChannels;
    ChannelTempLink [] channelTempLink;
    volatile
    HyperLinkedList    channelIOList, channelInputVectorList[];




    HyperNBInputHandler(HyperConnectionHandler tHandler) {
        int len = 100;
        parentHandler = tHandler;
        disconnectHandler = HyperConnectionHandler.disconnectHandler;
        masterSocketChannelLock = HyperConnectionHandler.masterSocketChannelLock;
        readList = new HyperLinkedList("HyperNBInputHandler.readList");
        readReadyList = new HyperLinkedList("HyperNBInputHandler.readReadyList");
        readExceptionList = new HyperLinkedList("HyperNBInputHandler.readExceptionList");
        readRegistrationWaitList = new HyperLinkedList("readRegistrationWaitList");
        runInfo = new RunInfo(this);
        // Resets the shared static waitTime to 0 for all instances, so the end-of-pass pause in
        // run is skipped unless the value is raised later.
        HyperNBInputHandler.waitTime = 0;
        readFlags = 0x00000000;
        accruedTimeoutSeconds = 0;
        // Overrides the field initializer of 1.
        timeoutCheckSeconds = 5;
        totalKeys = 0;
        iteration = 0;
        processCount = 0;
        now = 0;
        startTime = 0;
        lastRun = 0;
        totalReadBytes = 0;
        totalInputs = 0;
        try {
            // The channel arrays used by run are not allocated in this class; run indexes them by
            // channel id, so they must be in place before a vector with a channel reaches the
            // ready list. A failed synch is ignored and construction completes.
            HyperChannelRegistry.synch(this);
        } catch (IllegalChannelSynchException ice) {}
    }

    synchronized public void start() {
        // Marks the run state, then sets now, startTime and lastRun to one shared timestamp so
        // getRunInfo reports a consistent start.
        runInfo.runState = 5;
        now = System.currentTimeMillis();
        startTime = now;
        lastRun = now;
        readTask = new Thread(this);
        readTask.setName("HyperNBInputHandler()");
        readTask.start();

        // The thread is only reported to hyperExec when a parent view exists; otherwise it runs
        // unlisted.
        if (parentHandler.parentView != null) {
            parentHandler.parentView.hyperExec.addThread(readTask, runInfo);
        }

        // Wakes any thread waiting on this handler's monitor.
        notifyAll();
    }

    synchronized public void stop() {
        runInfo.runState = 6;
        // Clearing readTask is what ends run: the loop condition compares the running thread
        // against it at the top of each pass.
        readTask = null;

        if (parentHandler.parentView != null) {
            parentHandler.parentView.hyperExec.remThread(readTask, runInfo.nx_index);
        }

        // run may be blocked in readAddList.wait with no work queued; this notify wakes it so it
        // can see readTask is null.
        synchronized (readAddList) {
            readAddList.notifyAll();
        }
        // Also wakes the end-of-pass wait and any pause call waiting on this monitor.
        notifyAll();
    }

    /**
     * Takes a vector whose register or read failed off tList and flags its node. The vector waits
     * in readRegistrationWaitList while its channel is still registered, else it goes to
     * readExceptionList.
     */
    void dropFailedVector(HyperLinkedList tList, HyperNodeReadVector tVector) {
        // Callers save tVector.next before calling, so the list walk can go on after the vector is
        // unlinked here.
        tList.dlDelete(tVector);
        tVector.parentNode.nodeFlags |= NODE_INPUT_EXCEPTION;

        if (!tVector.socketChannel.isRegistered()) {
            readExceptionList.dlStore(tVector);
        } else {
            readRegistrationWaitList.dlStore(tVector);
        }
    }

    public void run() {
        int len = 0;
        HyperChannel tChannel = null;
        int readBytes = 0, readKeySize = 0;
        HyperNodeReadVector tempReadVector = null,tempReadVector2 = null;
        final int R = SelectionKey.OP_READ, W = SelectionKey.OP_WRITE;
        // Captured once so the loop can tell when stop has replaced or cleared readTask.
        Thread controlThread = Thread.currentThread();
        HyperConnectionHandler.runFlags |= 4;
        // Sets bit 4 of runFlags and calls waitIOExec before the selector is opened.
        HyperConnectionHandler.waitIOExec();

        try {
            ioSelector = SelectorProvider.provider().openSelector();
        } catch (IOException ioex1) {
            ioex1.printStackTrace();
            // Without a selector the handler cannot work, so a failure to open one ends the
            // process with status 1.
            System.exit(1);
        }

        // debug is turned on here and cleared at the end of the first pass, so it covers only that
        // pass.
        HyperConnectionHandler.debug = true;

        while (controlThread == readTask) {
            runInfo.runState = 9;

            synchronized (readAddList) {
                // Vectors land here when their node is flagged but their socket is still
                // registered. Each pass closes the channel of those still registered and leaves
                // them in place; closing cancels the key, and the selector deregisters it during
                // its next select, so on a later pass isRegistered is false and the vector moves
                // on to readExceptionList.
                if (readRegistrationWaitList.items > 0) {
                    if ((readFlags & TRACE_READS) != 0) {
                        System.out.println("readRegistrationWaitList.items=" + readRegistrationWaitList.items);
                    }

                    tempReadVector = (HyperNodeReadVector) readRegistrationWaitList.listBase;

                    while (tempReadVector != null) {
                        if ((readFlags & TRACE_READS) != 0) {
                            System.out.println("processing " + tempReadVector.name);
                        }

                        if (!tempReadVector.socketChannel.isRegistered()) {
                            if ((readFlags & TRACE_READS) != 0) {
                                System.out.println("*** deleteing " + tempReadVector.name);
                            }

                            // next is read before the vector is unlinked, so the walk continues
                            // from the correct neighbour.
                            tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                            readRegistrationWaitList.dlDelete(tempReadVector);
                            readExceptionList.dlStore(tempReadVector);
                            tempReadVector = tempReadVector2;
                            tempReadVector2 = null;
                            continue;
                        }

                        if ((readFlags & TRACE_READS) != 0) {
                            System.out.println("still registered");
                        }

                        try {
                            tempReadVector.socketChannel.close();
                        } catch (Exception e) {}

                        tempReadVector = (HyperNodeReadVector) tempReadVector.next;
                    }
                }

                //
                // Do we have some exeptions to handle
                //
                if (readExceptionList.listBase != null) {
                    // Each exception vector has bit 0x10 cleared, its node flagged with
                    // NODE_INPUT_EXCEPTION and its channel link dropped before it goes back to its
                    // node through returnMsg, which empties readExceptionList.
                    tempReadVector = (HyperNodeReadVector) readExceptionList.listBase;

                    while (tempReadVector != null) {
                        tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                        tempReadVector.readVectorFlags &= ~0x10;
                        readExceptionList.dlDelete(tempReadVector);
                        tempReadVector.parentNode.nodeFlags |= NODE_INPUT_EXCEPTION;
                        tempReadVector.channel = null;
                        tempReadVector.parentNode.returnMsg(tempReadVector);
                        tempReadVector = tempReadVector2;
                        tempReadVector2 = null;
                    }
                }

                //
                // My have some vectors that have been sent ok
                //
                if (readReadyList.items > 0) {
                    if (readReadyList.items == 1) {
                        HyperNodeReadVector tReadVector0 = (HyperNodeReadVector) readReadyList.listBase;
                        readReadyList.dlDelete(tReadVector0);

                        if ((readFlags & TRACE_READS) != 0) {
                            System.out.println("readList.dlStore(tReadVector0) items " + readList.items);
                        }

                        readList.dlStore(tReadVector0);
                    } else if (readReadyList.items > 1) {
                        if ((readFlags & TRACE_READS) != 0) {
                            System.out.println("readList.dlStore(readReadyList.items =" + readReadyList.items + ") items = " + readList.items);
                        }

                        // With more than one item, readReadyList is passed to dlStore as a whole
                        // list in one call instead of vector by vector.
                        readList.dlStore(readReadyList);
                    }
                }

                if (readList.items > 0) {
                    HyperNodeReadVector tReadVector0 = (HyperNodeReadVector) readList.listBase;

                    if ((readFlags & TRACE_READS) != 0) {
                        for (; tReadVector0 != null; tReadVector0 = (HyperNodeReadVector) tReadVector0.next) {}
                    }
                }

                //
                // If there are no read vectors wait
                // for some to arrive on the readAddList
                //
                if ((readList.listBase == null) && (readAddList.listBase == null) && (readRegistrationWaitList.listBase == null)) {
                    // An empty list head with a nonzero count means the list links are corrupt, so
                    // the links are dumped and the process exits.
                    if (readList.items != 0) {
                        System.out.println("error readList.listBase null & items =" + readList.items);
                        readList.showLinks();
                        System.exit(1);
                    }

                    try {
                        if ((readFlags & TRACE_READS) != 0) {}

                        // Wakes threads blocked on readAddList before this thread releases the
                        // monitor by waiting; runState is 1 only while blocked here.
                        readAddList.notifyAll();
                        runInfo.runState = 1;
                        readAddList.wait();
                        runInfo.runState = 9;
                    } catch (InterruptedException e) {}
                }

                if ((readFlags & TRACE_READS) != 0) {
                    System.out.println("IN: 2 readReadyList.items" + readReadyList.items);
                    System.out.println("IN: 2 readList.items" + readList.items);
                }

                //
                // We need to assemble the read vectors and add them to the
                // read list that is going to be used for the register.
                //
                if (readAddList.listBase != null) {
                    // A single vector is moved on its own; more than one is moved as a whole list.
                    // The final else cannot be reached while listBase is not null and the count is
                    // right.
                    if (readAddList.items == 1) {
                        HyperNodeReadVector tVector0 = (HyperNodeReadVector) readAddList.listBase;
                        readAddList.dlDelete(tVector0);
                        readList.dlStore(tVector0);
                    } else
                        if (readAddList.items > 1) {
                            readList.dlStore(readAddList);
                        } else {
                            System.exit(1);
                        }
                }

                // Wakes producers waiting for readAddList to be drained.
                readAddList.notifyAll();
            }

            //
            // Register the VECTOR with the IO components
            //
            synchronized (masterSocketChannelLock) {
                if ((readFlags & TRACE_READS) != 0) {
                    System.out.println("IN: Processing readList.items" + readList.items);
                }

                // Walks readList and registers each healthy vector for OP_READ with the vector as
                // the key attachment, so the ready key leads straight back to it. Registering an
                // already registered channel again only updates its interest set and attachment.
                tempReadVector = (HyperNodeReadVector) readList.listBase;

                while (tempReadVector != null) {
                    if ((readFlags & TRACE_READS) != 0) {
                        System.out.println("IN: loop readList.items" + readList.items + " " + tempReadVector.name);
                    }

                    if (readList.items < 0) {
                        System.out.println("Corrupt readlist");
                        readList.showLinks();
                        System.exit(1);
                    }

                    try {
                        if ((tempReadVector.parentNode.nodeFlags & NODE_EXCEPTION_MASK) == 0) {
                            // Clears the buffer so the next read starts at position 0 with the
                            // full capacity available.
                            if (tempReadVector.readBuffer.position() != 0) {
                                tempReadVector.readBuffer.clear();
                            }

                            if ((readFlags & TRACE_READS) != 0) {
                                System.out.println("IN: Processing readList.items" + readList.items);
                                System.out.println("IN:(" + iteration + ") REGISTERING " + tempReadVector.name);
                            }

                            tempReadVector.parentNode.socketChannel.register(ioSelector, R, tempReadVector);
                        } else
                            if (!tempReadVector.socketChannel.isRegistered()) {
                                tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;

                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("!.isRegistered() readExceptionList.delete(tempReadVector)");
                                }

                                readList.dlDelete(tempReadVector);
                                readExceptionList.dlStore(tempReadVector);
                                tempReadVector = tempReadVector2;
                                tempReadVector2 = null;
                                continue;
                            } else {
                                tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;

                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("readRegistrationWaitList.dlStore(tempReadVector)");
                                }

                                readList.dlDelete(tempReadVector);
                                readRegistrationWaitList.dlStore(tempReadVector);
                                tempReadVector = tempReadVector2;
                                tempReadVector2 = null;
                                continue;
                            }
                    } catch (Exception any) {
                        if ((readFlags & TRACE_READS) != 0) {
                            any.printStackTrace();
                            System.out.println("IN: Exception Processing readList.items = " + readList.items);
                        }

                        tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                        dropFailedVector(readList, tempReadVector);
                        tempReadVector = tempReadVector2;
                        tempReadVector2 = null;
                        continue;
                    }

                    if (tempReadVector != null) {
                        tempReadVector = (HyperNodeReadVector) tempReadVector.next;
                    }
                }

                masterSocketChannelLock.notifyAll();
            }

            //
            //  Evoke the industry standard non-blocking IO techique
            //
            try {
                // Blocks up to selectWait milliseconds. A failed select is ignored and totalKeys
                // keeps its value from before.
                totalKeys = ioSelector.select(selectWait);
            } catch (Exception e) {}

            // The selected-key set is not cleared by the selector, so the loop below removes each
            // key it handles.
            ioReadyKeys = ioSelector.selectedKeys();

            //
            // Process those nodes that have received input from the ports
            //
            synchronized (masterSocketChannelLock) {
                tempReadVector = null;

                if (totalKeys > 0) {
                    ioIterator = ioReadyKeys.iterator();
                    readKeySize = ioReadyKeys.size();

                    int iterationCount = 0;

                    while (ioIterator.hasNext()) {
                        ioSelectionKey = (SelectionKey) ioIterator.next();

                        try {
                            // Setting interest to 0 stops the key firing again until the vector is
                            // re-registered in a later pass.
                            ioSelectionKey.interestOps(0);
                            ioIterator.remove();
                        } catch (CancelledKeyException ckex) {
                            ioIterator.remove();
                            // A cancelled key ends the whole process with status 0.
                            System.exit(0);
                        }

                        tempReadVector = (HyperNodeReadVector) ioSelectionKey.attachment();

                        if (ioSelectionKey != null) {
                            // Detaching drops the key's reference to the vector; the vector is
                            // then taken off readList, since every registered vector is kept
                            // there.
                            ioSelectionKey.attach(null);

                            if (readList.items > 0) {
                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("readList.dlDelete(tempReadVector) items" + readList.items);
                                }

                                readList.dlDelete(tempReadVector);
                            } else {
                                // A ready key while readList is empty means the lists and the
                                // selector disagree, so the links are dumped and the process
                                // exits.
                                readList.showLinks();
                                System.exit(1);
                            }

                            // Healthy nodes go to readReadyList to be read below; flagged nodes go
                            // to readExceptionList and are returned to their node at the top of
                            // the next pass.
                            if ((tempReadVector.parentNode.nodeFlags & NODE_EXCEPTION_MASK) == 0) {
                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("No exception - readReadyList.dlStore() " + tempReadVector.name);
                                }

                                readReadyList.dlStore(tempReadVector);
                            } else {
                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("exception    - readExceptionList.dlStore() " + tempReadVector.name);
                                }

                                readExceptionList.dlStore(tempReadVector);
                            }
                        }

                        iterationCount++;
                    }
                }

                //
                // Process all IO vectors either locally or handed over
                // to a channel for processing.
                //
                ioSelectionKey = null;
                // Each ready vector is handled in one of three ways: handed to its channel's input
                // list, read here through function, or retired after a failure.
                tempReadVector = (HyperNodeReadVector) readReadyList.listBase;

                while (tempReadVector != null) {
                    try {
                        // Vectors bound to a channel are queued by channel id. impendingChannelIO
                        // makes sure each channel's ChannelTempLink enters channelIOList once per
                        // pass: three vectors for channel 2 all go into channelInputVectorList[2],
                        // while link 2 is queued only on the first.
                        if (tempReadVector.channel != null) {
                            tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                            readReadyList.dlDelete(tempReadVector);

                            int tID = tempReadVector.channel.id;

                            channelInputVectorList[tID].dlStore(tempReadVector);
                            tempReadVector = tempReadVector2;

                            if (!impendingChannelIO[tID]) {
                                impendingChannelIO[tID] = true;
                                channelTempLink[tID].parentChannel = tID;
                                channelIOList.dlStore(channelTempLink[tID]);
                            }
                        } else {
                            // function does the read; -1 (end of stream) or any exception flag on
                            // the node ends this vector's reads.
                            if (((readBytes = tempReadVector.function()) == -1) || ((tempReadVector.parentNode.nodeFlags & NODE_EXCEPTION_MASK) != 0)) {
                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("NODE_EXCEPTION_MASK != 0");
                                }

                                if (!tempReadVector.socketChannel.isRegistered()) {
                                    tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;

                                    if ((readFlags & TRACE_READS) != 0) {
                                        System.out.println("!.isRegistered() readExceptionList.delete(tempReadVector)");
                                    }

                                    readReadyList.dlDelete(tempReadVector);
                                    readExceptionList.dlStore(tempReadVector);
                                    tempReadVector = tempReadVector2;
                                    tempReadVector2 = null;
                                } else {
                                    tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;

                                    if ((readFlags & TRACE_READS) != 0) {
                                        System.out.println("readRegistrationWaitList.dlStore(tempReadVector)");
                                    }

                                    readReadyList.dlDelete(tempReadVector);
                                    readRegistrationWaitList.dlStore(tempReadVector);
                                    tempReadVector = tempReadVector2;
                                    tempReadVector2 = null;
                                }
                            } else {
                                //
                                // We have data here.
                                //
                                if ((readFlags & TRACE_READS) != 0) {
                                    System.out.println("NODE_EXCEPTION_MASK == 0");
                                }

                                // Adds the byte count to four totals: the handler-wide static, the
                                // connection handler's port total, the node's total and this
                                // handler's own.
                                HyperConnectionHandler.totalReadBytes += readBytes;
                                tempReadVector.parentNode.parentConnectionHandler.totalPortWrittenBytes += readBytes;
                                tempReadVector.parentNode.totalReadBytes += readBytes;
                                totalReadBytes += readBytes;

                                // Without flag 0x200 the vector is done after one read. It leaves
                                // readReadyList and goes to readExceptionList if its socket is
                                // deregistered, or else to readRegistrationWaitList, where the
                                // next pass closes its channel.
                                if ((tempReadVector.readVectorFlags & 0x200) == 0) {
                                    if (!tempReadVector.socketChannel.isRegistered()) {
                                        if ((readFlags & TRACE_READS) != 0) {
                                            System.out.println("2 !isRegistered()");
                                        }

                                        tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                                        readReadyList.dlDelete(tempReadVector);
                                        readExceptionList.dlStore(tempReadVector);
                                        tempReadVector = tempReadVector2;
                                        tempReadVector2 = null;
                                    } else {
                                        if ((readFlags & TRACE_READS) != 0) {
                                            System.out.println("Still registered. readRegistrationWaitList.dlstore");
                                        }

                                        tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                                        readReadyList.dlDelete(tempReadVector);
                                        readRegistrationWaitList.dlStore(tempReadVector);
                                        tempReadVector = tempReadVector2;
                                        tempReadVector2 = null;
                                    }
                                } else {
                                    //
                                    // Repeat send
                                    //
                                    if ((readFlags & TRACE_READS) != 0) {
                                        System.out.println("Repeat Send " + tempReadVector.name);
                                    }

                                    // With 0x200 set, the vector stays in readReadyList and is
                                    // moved back to readList at the top of the next pass for
                                    // another read.
                                    tempReadVector = (HyperNodeReadVector) tempReadVector.next;
                                }
                            }
                        }
                    } catch (Exception anyRead) {
                        // A failure during read or hand-off is printed and the vector is pulled
                        // from readReadyList through dropFailedVector.
                        anyRead.printStackTrace();
                        tempReadVector2 = (HyperNodeReadVector) tempReadVector.next;
                        dropFailedVector(readReadyList, tempReadVector);
                        tempReadVector = tempReadVector2;
                        tempReadVector2 = null;
                    }

                    ioIterator = null;
                }

                //
                // Process local channelIO
                //
                if (channelIOList.items > 0) {
                    len = channelIOList.items;

                    ChannelTempLink tLink = (ChannelTempLink) channelIOList.listBase;
                    ChannelTempLink tLink2 = null;

                    HyperLinkedList tList = null;
                    HyperNodeReadVector tv2, tv = null;
                    HyperConnectionNode tNode = null;

                    while (tLink != null) {
                        int tID = tLink.parentChannel;
                        tChannel = channel[tID];
                        tList = channelInputVectorList[tID];

                        tChannel.channelIOReply.processChannelInput(tList);
                        tv = (HyperNodeReadVector) tList.listBase;
                        tv2 = null;
                        tNode = null;

                        while (tv != null) {
                            tNode = tv.parentNode;
                            tv2 = (HyperNodeReadVector) tv.next;
                            tList.dlDelete(tv);
                            tNode.returnMsg(tv);
                            tv = tv2;
                            tv2 = null;
                        }

                        tLink2 = (ChannelTempLink) tLink.next;
                        channelIOList.dlDelete(tLink);
                        impendingChannelIO[tID] = false;
                        tLink = tLink2;
                        tLink2 = null;
                    }
                }

                // Wakes threads waiting on the shared socket-channel lock now that this pass's
                // selector work is finished.
                masterSocketChannelLock.notifyAll();
            }

            //
            // Just give the control threads a chance to process the nodes
            // before we start again
            //
            if (waitTime > 0) {
                synchronized (this) {
                    try {
                        wait(waitTime);
                    } catch (InterruptedException e) {}
                }
            }

            HyperConnectionHandler.debug = false;
            iteration++;
            // now and lastRun share one timestamp taken at the end of each pass, which getRunInfo
            // reports.
            now = System.currentTimeMillis();
            lastRun = now;
        }

        runInfo.runState = 8;
    }

    /**
     * Prints a prompt and waits for one byte on standard input, retrying once a second while the
     * stream reports end of input; only the first byte is consumed.
     */
    void anyKey() {
        System.out.println("<CR> to continue: ");

        try {
            while (System.in.read() == -1) {
                synchronized (this) {
                    try {
                        wait(1000);
                    } catch (InterruptedException ie) {}
                }
            }
        } catch (IOException ie) {}
    }

    public String toString() {
        // Wraps the default Object representation in the class name.
        StringBuffer inputHandlerRep = new StringBuffer().append("HyperNBInputHandler(").append(super.toString()).append(')');
        return inputHandlerRep.toString();
    }

    /**
     * Waits up to pauseTime milliseconds on this monitor, or less if notified, then wakes any
     * other waiters on it.
     */
    void pause(int pauseTime) {
        synchronized (this) {
            try {
                wait(pauseTime);
            } catch (InterruptedException ie) {}

            notifyAll();
        }
    }

    /**
     * Copies the timing fields into the shared RunInfo and returns that same object rather than a
     * copy; runLag is always reported as 0.
     */
    public RunInfo getRunInfo() {
        runInfo.now = now;
        runInfo.runLag = 0;
        runInfo.lastRun = lastRun;
        runInfo.startTime = startTime;
        runInfo.waitTime = waitTime;
        runInfo.iteration = iteration;
        return runInfo;
    }

    public void channelCleanUp() {}
}
