/*
 * Routes AWT input whose source is a HyperView through one global listener. activate and
 * deactivate maintain the shared viewList of AWTViewLink entries, installing awtBase with the
 * default Toolkit when the first view joins and removing it once the list is empty.
 * eventDispatched turns each qualifying event into work for other threads: key events go into the
 * keyboard's 512-slot keyMsg ring, mouse events into the mouse's msg ring, and threads waiting on
 * those objects are woken with notifyAll. Window closing and one specific action command shut down
 * or restart the view directly on the event thread.
 */
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;

public class AWTEventManager implements AWTEventListener
{
    /**
     * Single listener instance shared by all views; the same object is added to and removed from
     * the Toolkit, so removal matches the registration.
     */
    static AWTEventManager  awtBase = new AWTEventManager();
    /**
     * Registered views; its monitor guards changes and is notified after each add or remove so
     * threads waiting on it can re-check.
     */
    static HyperLinkedList  viewList = new HyperLinkedList();

    /**
     * Counts events that reached the dispatch switch, meaning they had a HyperView source while
     * both keyboard and mouse existed.
     */
    int                     eventCount;
    Dimension               appletSize;
    /**
     * Time of the last accepted mouse press, taken from HyperView.now; static, so the debounce
     * window is shared by all views.
     */
    static long             lastRun = 0;
    static long             now = 0;

    AWTEventManager()
    {
    }

	/**
	 * Only HyperView components are registered; anything else is ignored. The listener is
	 * installed when the count becomes exactly 1, so later activations do not add it a second
	 * time.
	 */
	public static void activate(Component tComponent)
    {
        HyperLinkedList tViewList = viewList;

        if (tComponent instanceof HyperView)
        {
            HyperView tView = (HyperView) tComponent;

            synchronized(tViewList)
            {
                viewList.dlStore(new AWTViewLink((HyperView) tComponent));
                tViewList.notifyAll();
            }

            // Checked after leaving the lock; the first successful store is what enables global
            // dispatch.
            if (tViewList.items == 1)
                Toolkit.getDefaultToolkit().addAWTEventListener(awtBase, 
                         AWTEvent.KEY_EVENT_MASK |
                         AWTEvent.MOUSE_EVENT_MASK |
                         AWTEvent.MOUSE_MOTION_EVENT_MASK |
                         AWTEvent.WINDOW_EVENT_MASK |
                         AWTEvent.ACTION_EVENT_MASK |
                         AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        }
    }

    /**
     * Removes the first link whose view is the same object as tComponent, then uninstalls the
     * listener if no views remain. If no link matches, the list is unchanged but the empty check
     * and the notify still run.
     */
    public static void deactivate(Component tComponent)
    {
        HyperLinkedList tViewList;
        synchronized(tViewList = viewList)
        {
            for (AWTViewLink tLink = (AWTViewLink) viewList.listBase; tLink != null; tLink = (AWTViewLink) tLink.next)
                if (tLink.hyperView == (HyperView) tComponent)
                {
                    viewList.dlDelete(tLink);
                    tLink = null;
                    break;
                }

            if (tViewList.items < 1)
                Toolkit.getDefaultToolkit().removeAWTEventListener(awtBase);

            viewList.notifyAll();
        }
    }


    /**
     * Runs on the AWT event thread for every event matching the installed masks. Apart from window
     * close and restart, it does no processing itself; it copies events into ring buffers and
     * wakes the keyboard or mouse threads.
     */
    public void eventDispatched(AWTEvent tAWTEvent)
	{
        int             tTimeout = 20;
        Thread          controlThread;
        Object          tEventSource = tAWTEvent.getSource();
 
        // Events from components other than a HyperView are logged and dropped.
        if (!(tEventSource instanceof HyperView))
        {
            HyperView.hyperViewOut("AWT: illegal event source");
            HyperView.hyperViewOut("source = " + tEventSource.toString());
            return;
        }

        HyperView       tView = (HyperView) tEventSource;
        HyperView       view = tView;
        HyperKeyboard   keyboard = HyperView.keyboard;
        HyperView       view1 = tView;
        HyperMouse      mouse = HyperView.mouse;

        // Nothing is queued until both the shared keyboard and mouse objects exist; until then
        // every event is ignored without a message.
        if (keyboard != null)
        {
            HyperKeyEvent[] keyMsg = keyboard.keyMsg;

            if (mouse != null)
            {
                MouseEvent[] mouseMsg = mouse.msg;

                eventCount++;

                // ^^^^^^  check thread priority to insure proper thread priority ^^^^^^

                controlThread = Thread.currentThread();
                // Diagnostic only: prints when the dispatching thread runs at exactly one of the
                // three standard priorities, and changes nothing.
                int tPriority = controlThread.getPriority();

                switch(tPriority)
                {
                    //  Thread.MAX_PRIORITY
                    case Thread.MAX_PRIORITY:
                        System.out.println("1 MAX_PRIORITY");
                        break;

                    //  Thread.NORM_PRIORITY
                    case Thread.NORM_PRIORITY:
                        System.out.println("1 NORM_PRIORITY");
                        break;

                    //  Thread.MIN_PRIORITY
                    case Thread.MIN_PRIORITY:
                        System.out.println("1 MIN_PRIORITY");
                        break;

                    default:
                        break;

                }

                // vvvvvv  check thread priority to insure proper thread priority vvvvvv
                
                switch(tAWTEvent.getID())
                {
                    // Closing hides and shuts down the view; unless flags2 has the 8 bit set, the
                    // whole JVM exits here.
                    case WindowEvent.WINDOW_CLOSING:
                        tView.setVisible(false);

                        tView.cTrap = null;
                        tView.stop();
                        tView.destroy();

                        if ((tView.flags2 & 8) == 0)
                            System.exit(0);

                        tView = null;
                        break;

                    //  KEY_PRESSED
                    case KeyEvent.KEY_PRESSED:
                        // Each slot gets flags 1 for a press (2 for a release) plus the event,
                        // then the index advances and wraps at 512, so slots 0 to 511 are reused
                        // and an entry is overwritten after 512 further key events. Presses are
                        // consumed; releases are not.
                        keyMsg[keyboard.intBufferIndex].flags = 1;
                        keyMsg[keyboard.intBufferIndex++].keyEvent = (KeyEvent) tAWTEvent;

                        if (keyboard.intBufferIndex >= 512)
                            keyboard.intBufferIndex = 0;

                        // notifyAll requires holding the keyboard's monitor, hence the
                        // synchronized block; the buffer write happens before the lock is taken.
                        synchronized(keyboard)
                        {
                            keyboard.notifyAll();
                        }
                        ((KeyEvent) tAWTEvent).consume();
                        break;

                    //  KEY_RELEASED
                    case KeyEvent.KEY_RELEASED:
                        keyMsg[keyboard.intBufferIndex].flags = 2;
                        keyMsg[keyboard.intBufferIndex++].keyEvent = (KeyEvent) tAWTEvent;

                        if (keyboard.intBufferIndex >= 512)
                            keyboard.intBufferIndex = 0;

                        synchronized(keyboard)
                        {
                            keyboard.notifyAll();
                        }
                        break;

                    case MouseEvent.MOUSE_PRESSED:
                        now = HyperView.now;
                        // Debounce: a press less than 300 after the last accepted one, in
                        // HyperView.now units, is dropped. Example: lastRun 1000 and now 1250 give
                        // 250, dropped; now 1300 gives 300, accepted, and lastRun becomes 1300.
                        // Dropped presses do not move lastRun.
                        if ((now - lastRun) < 300L)
                        {
                            System.out.println("Bounce");
                            break;
                        }

                        lastRun = now;
                        mouse.msg[mouse.intBufferIndex++] = (MouseEvent) tAWTEvent;
                        // The mouse ring wraps at 255, so only slots 0 to 254 are used: index 254
                        // stores, becomes 255 and resets to 0.
                        if (mouse.intBufferIndex >= 255)
                            mouse.intBufferIndex = 0;

                        synchronized(mouse)
                        {
                            mouse.notifyAll();
                        }
                        break;

                    case MouseEvent.MOUSE_RELEASED:
                        // Releases, moves, enters, exits and drags go through the same store, wrap
                        // and notify steps without debouncing.
                        mouse.msg[mouse.intBufferIndex++] = (MouseEvent) tAWTEvent;
                        if (mouse.intBufferIndex >= 255)
                            mouse.intBufferIndex = 0;

                        synchronized(mouse)
                        {
                            mouse.notifyAll();
                        }
                        break;

                    case MouseEvent.MOUSE_MOVED:
                        mouse.msg[mouse.intBufferIndex++] = (MouseEvent) tAWTEvent;
                        if (mouse.intBufferIndex >= 255)
                            mouse.intBufferIndex = 0;

                        synchronized(mouse)
                        {
                            mouse.notifyAll();
                        }
                        break;

                    case MouseEvent.MOUSE_ENTERED:
                        mouse.msg[mouse.intBufferIndex++] = (MouseEvent) tAWTEvent;
                        if (mouse.intBufferIndex >= 255)
                            mouse.intBufferIndex = 0;

                        synchronized(mouse)
                        {
                            mouse.notifyAll();
                        }
                        break;

                    case MouseEvent.MOUSE_EXITED:
                        mouse.msg[mouse.intBufferIndex++] = (MouseEvent) tAWTEvent;
                        if (mouse.intBufferIndex >= 255)
                            mouse.intBufferIndex = 0;

                        synchronized(mouse)
                        {
                            mouse.notifyAll();
                        }
                        break;
                       
                    case MouseEvent.MOUSE_DRAGGED:
                        mouse.msg[mouse.intBufferIndex++] = (MouseEvent) tAWTEvent;
                        if (mouse.intBufferIndex >= 255)
                            mouse.intBufferIndex = 0;

                        synchronized(mouse)
                        {
                            mouse.notifyAll();
                        }
                        break;

                    // Wheel events are consumed and never queued.
                    case MouseEvent.MOUSE_WHEEL:
                    {
                        ((MouseWheelEvent) tAWTEvent).consume();
                        break;
                    }

                    case ActionEvent.ACTION_PERFORMED:
                        String tString = ((ActionEvent) tAWTEvent).getActionCommand();
                        // Only this exact action command triggers a restart; every other action is
                        // ignored.
                        if (tString.equals("Restart (Reentrant crash bug!)"))
                        {
                            tView.cTrap = null;
                            Thread hvTask = tView.hvTask;
                            tView.stop();

                            // Polls every 100 until the view's task thread has ended after stop,
                            // so destroy and init never overlap it; the event thread is blocked
                            // meanwhile.
                            while (hvTask.isAlive())
                                HyperView.delay(100);

                            hvTask = null;
                            tView.destroy();
                            tView.initialized = false;
                            tView.init();
                            tView.start();
                        }
                        break;
                }
            }
        }
	}

    /**
     * Does nothing; events reach this class only through eventDispatched.
     */
    protected void processEvent(AWTEvent evt) {}
}
