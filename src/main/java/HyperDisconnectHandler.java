/**
 * Runs a background thread that returns disconnected connection nodes to their handlers' pools.
 * Nodes arrive on disconnectAddList and are moved onto disconnectList under this object's monitor.
 * Each pass calls cleanUp() on every pending node. A node whose cleanUp() returns true loses its
 * remote address and goes through disconnectReturnList into its parent handler's connectionPool,
 * whose waiters are notified. The thread waits on this object when both input lists are empty, so
 * code that adds work has to notify it, and stop() clears task so the loop ends at its next test.
 */
public class HyperDisconnectHandler implements Runnable, HyperConnectionHandlerConstants {

  Thread task = null;
  int flags = 0;
  long now = System.currentTimeMillis();
  int iteration = 0;
  HyperLinkedList disconnectAddList = null;
  HyperLinkedList disconnectList = null;
  HyperLinkedList disconnectReturnList = null;

  void start() {
    task = new Thread( this);
    task.start();
    // This setName and the one in run() rename the same thread, so which name it ends with depends
    // on timing.
    task.setName("HyperDisconnectHandler()");
  }
  /**
   * The loop compares task with its own thread on each pass, so clearing it ends the thread after
   * the current pass. A thread parked in wait() sees this only once something notifies this
   * object.
   */
  void stop()  { task = null; }

  public HyperDisconnectHandler( HyperConnectionHandler tdhc) {
    disconnectAddList = new HyperLinkedList("disconnectAddList");
    disconnectList = new HyperLinkedList("disconnectList");
    disconnectReturnList = new HyperLinkedList("disconnectReturnList");
  }

  public void run() {
    HyperConnectionHandler parentHandler = null;
    boolean cleanUp = false;
    HyperConnectionNode tNode = null;
    HyperConnectionNode tNode2 = null;

    Thread controlThread = Thread.currentThread();
    Thread.currentThread().setName("HyperDisconnectHandler():23232");
    HyperNBOutputHandler outputHandler = HyperConnectionHandler.outputHandler;
    // ORs this handler's bit into the static runFlags shared through HyperConnectionHandler before
    // calling waitForRunMask().
    HyperConnectionHandler.runFlags |= DISCONNECT_HANDLER_RUNNING;
    HyperConnectionHandler.waitForRunMask();

    while( controlThread == task) {
      synchronized( this) {
        // Waits only when neither list has work; notifyAll() first wakes any thread waiting on
        // this object.
        if( disconnectAddList.listBase == null &&
            disconnectList.listBase == null) {
          try { notifyAll(); wait(); } catch( InterruptedException ie) {}
        } else {
          // A single queued node is moved on its own. Otherwise the whole add list is passed to
          // dlStore, even an empty one when only disconnectList had work.
          if( disconnectAddList.items == 1) {
            tNode2 = (HyperConnectionNode)disconnectAddList.listBase;
            disconnectAddList.dlDelete( tNode2);
            disconnectList.dlStore( tNode2);
          } else {
            disconnectList.dlStore( disconnectAddList);
          }
        }
        notifyAll();
      } // sync
      // Nodes whose cleanUp() returns false stay on disconnectList and are tried again on the next
      // pass. Because the thread does not wait while that list is non-empty, passes repeat back to
      // back.
      if( disconnectList.listBase != null) {
        tNode = (HyperConnectionNode)disconnectList.listBase;
        int iterationCount = 0;
        while( tNode != null) {
          parentHandler = tNode.parentConnectionHandler;
          // A node linked to itself would make this walk spin forever, so the process exits
          // instead.
          if( tNode.next == tNode) {
            System.out.println("DIS: looped list -> tNode.next == tNode :(");
            System.exit(1);
          }
          if( tNode.cleanUp()) {
            if( (parentHandler.conFlags & PRINT_CONNECTIONS) != 0 ) {
            }
            if((parentHandler.conFlags & SAVE_CONNECTIONS)!=0){
              HyperConnectionHandler.out("DIS: " + tNode.name + " " + tNode.remoteAddress.toString());
            }
            tNode.remoteAddress = null;
            // next is read before the node is unlinked and stored in the return list, whose links
            // replace it.
            tNode2 = (HyperConnectionNode)tNode.next;
            disconnectList.dlDelete( tNode);
            disconnectReturnList.dlStore( tNode);
            tNode = tNode2;
            tNode2 = null;
          } else {
            tNode = (HyperConnectionNode)tNode.next;
          }
        }
        // Each node goes back to its own parent's pool under that pool's monitor, and notifyAll()
        // wakes threads waiting there for a node.
        if( disconnectReturnList.items > 0) {
          int tPort = -1;
          tNode = (HyperConnectionNode)disconnectReturnList.listBase;
          while( tNode != null) {
            tNode2 = (HyperConnectionNode)tNode.next;
            disconnectReturnList.dlDelete( tNode);
            parentHandler = tNode.parentConnectionHandler;
            tPort = parentHandler.port;
            synchronized( parentHandler.connectionPool) {
              parentHandler.connectionPool.dlStore( tNode);
              parentHandler.connectionPool.notifyAll();
              tNode = tNode2;
            }
          }
        }
      }
      ++iteration;
    } // end -- while because control thread does not match
  }

  /**
   * Sleeps the calling thread; an interrupt ends the sleep early and is discarded.
   */
  public void pause(int tPauseTime) {
    try {Thread.sleep( tPauseTime);} catch (InterruptedException e){}
  }
}
