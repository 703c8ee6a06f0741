import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public abstract class HyperView
extends Applet
implements Runnable, HyperConstants, ConnectionConstants, 
GetStringConstants, MenuConstants, KeyboardConstants, AnimationConstants,
TextConstants, SplineConstants, ThreadReport, Externalizable, MouseWheelListener,
MessagePortConstants
{

   public boolean inBrowser;
   NetXec hyperExec;
   RunInfo runInfo;
   volatile int iteration;
   CollisionManager CM = null;
   volatile int flags;
   volatile int flags2;
   volatile int ioFlags;

   Frame frame;
   Image mainFileFolderImage;

   volatile boolean initialized;

   //Hyper Execution tasks
   Thread hvTask;
   int netXecTaskNum;
   int hyperViewTaskNum;
   int keyBoardTaskNum;
   int mouseTaskNum;
   int collisionTaskNum;

   //Misc Definitions of Views
   public static volatile ViewMemory viewMemory;
   public static volatile HyperDefs defaults;
   public static volatile HyperView currentView;
   public static volatile HyperMouse mouse;
   public static volatile HyperKeyboard keyboard;
   public static HyperDefs defaultBase;


   public Image getImage(String tImageName)
   {

      try
      {
         Image tImage;
         // 0x20: images are read from the jar
         if ((ioFlags & 0x20) != 0)
         {
            tImage = getImageFromJar(tImageName);
         } else
         {
            URL tURL = new URL(getCodeBase(), tImageName);
            tImage = getAppletContext().getImage(tURL);
            if (mainFileFolderImage == null)
            {
               System.out.println("mainFileFolderImage == null");
               System.exit(0);
            }
         }
         return tImage;
      } catch (Exception any)
      {
         any.printStackTrace();
         return (Image) null;
      }
   }
   

   public static int getDefaultPort()
   {
      // Built once from the current view on first use, then reused.
      if (defaultBase == null)
           defaultBase = new HyperDefs(getCurView());
      System.out.println("PCP: default string " + defaultBase.listenPort.value);
      return defaultBase.listenPort.value0;
   }

   
   public static String getDefaultHost()
   {
     String tString;
     // If the defaults or their listen host are not set yet, the preference "listen_host" is used,
     // defaulting to 127.0.0.1.
     try
     {
          tString = defaults.listenHost.value;
     } catch (NullPointerException npe)
     {
        HyperPreferences tPreferences = new HyperPreferences("listen_host", "127.0.0.1");
        tString = tPreferences.value;
     }
     return tString;
  }


   @Override
   public void mouseWheelMoved(MouseWheelEvent e)
     {
       // Keyboard must be set, normally by start. Threads waiting on its monitor are woken even
       // when no gadget takes the event.
       synchronized (keyboard)
       {
         Gadget gd = keyboard.focus;

         // only gadgets flagged for mouse wheel input get the event
         if (((gd != null) && ((gd.gadFlags2 & 2) != 0 ) ) )
            gd.mouseWheelMoved(e);

        keyboard.notifyAll();
      }
    }


    InetAddress resolveServerAddress()
    {
    		InetAddress inetAddress = null;
    		byte[] tByte = new byte[4];
    		// parse IP address string
    		int count,tInt;
    		String tString;
    		String listenHostString = HyperView.defaults.listenHost.value;
    		StringTokenizer st;
         st = new StringTokenizer(listenHostString,".");
         if (st.countTokens() ==4)
         {
          	count =0;
          	tInt = 0;
          	while (st.hasMoreTokens())
          	{
          		tString = st.nextToken();
          		tInt = Integer.parseInt(tString);
          		tByte[count] = (byte) (tInt & 0xff);
          		count++;
          	}
          	try
          	{
          		inetAddress = InetAddress.getByAddress(tByte);
          	} catch (UnknownHostException ie)
          	{
          		// If the byte form is rejected, the same string is looked up as a host name.
          		try
          		{
          			inetAddress = InetAddress.getByName(listenHostString);
           		} catch (Exception any)
          		{
                     any.printStackTrace();
          		}
          	}
       } else
       {
          try
       	  {
       			inetAddress = InetAddress.getByName(listenHostString);
       	  } catch (Exception any)
       	  {
                 any.printStackTrace();
          	  }
       }
    		// Null when the lookup failed; the exception is only printed.
    		return inetAddress;
    }


   /**
    * Polls every 100 ms until initialized is set. Stop clears it, so a restarted view waits for
    * initialization again.
    */
   @Override
   public void start()
   {
      int hvZ = 0;
      // wait until the view has been initialized
      while (!initialized)
         delay(100);
      runInfo.runState = 5;
      if (this.hyperExec == null)
         this.hyperExec = new NetXec(this);
      // NetXec is started first because every later task is registered with it through addThread.
      this.hyperExec.start();
      netXecTaskNum = this.hyperExec.addThread(this.hyperExec.task, this.hyperExec.runInfo);
      if ((flags & 0x40000) != 0)
         flags |= 0x800000;

      // Keyboard and mouse are static and shared by views. An existing instance is rebound to this
      // view rather than replaced.
      if (keyboard == null)
         keyboard = new HyperKeyboard(this);
      else
         keyboard.setView(this);
      keyboard.start();
      keyBoardTaskNum = this.hyperExec.addThread(keyboard.task, keyboard.runInfo);

      if (mouse == null)
         mouse = new HyperMouse(this);
      else
         mouse.setView(this);
      mouse.start();
      mouseTaskNum = this.hyperExec.addThread(mouse.task, mouse.runInfo);

      if (CM == null)
         CM = new CollisionManager(this);
      CM.initialize();
      // CollisionManager.task is static. Stop sets it to null and drops CM, so the next start
      // builds a new manager.
      collisionTaskNum = this.hyperExec.addThread(CollisionManager.task, CM.runInfo);

      // A Thread can be started only once. Stop clears hvTask so that a later start gets a fresh
      // thread instead of restarting a finished one.
      if (hvTask == null)
      {
         hvTask = new Thread(this);
         hvTask.setName("HyperView(V2.972." + iteration + ")");
      }
      hvTask.start();
      hyperViewTaskNum = this.hyperExec.addThread(hvTask, runInfo);
      frame.addMouseWheelListener(this);
      try
      {
         if (inBrowser)
            AWTEventManager.activate(this);
      } catch (Exception any)
      {
         any.printStackTrace();
      }
      ViewMemory.addLocalView(this);
   }


   @Override
   public void stop()
   {
      // Removal happens even when runInfo is null and the method returns early.
      ViewMemory.removeLocalView(this);
      int tState;
      try
      {
         tState = runInfo.runState;
      } catch (NullPointerException npex)
      {
         return;
      }
      // 6: stopping, 8: stopped
      if (tState != 6 && tState != 8)
      {
         runInfo.runState = 6;
         frame.removeMouseWheelListener(this);
         if (inBrowser)
         {
            System.out.println("DEACTIVATING");
            AWTEventManager.deactivate(this);
         }
         hvTask = null;
         flags &= ~0x400;
         currentView = null;
         if (this.hyperExec != null)
         {
            this.hyperExec.removeAllThreads();
            this.hyperExec.task = null;
            // Clearing the static base lets the next start create a fresh NetXec.
            NetXec.netXecBase = null;
         }
         this.hyperExec = null;
         flags &= ~0x400;
         if (CM != null)
         {
            CollisionManager.task = null;
            CM = null;
         }
         if (mouse != null)
         {
            synchronized (mouse)
            {
               mouse.stop();
               mouse.notifyAll();
            }
         }
         if ((flags2 & 8) == 0) {}
         viewMemory.close(this);
         ViewMemory.removeLocalView(this);
         // Setting initialized to false makes a later start block until the view is initialized
         // again.
         runInfo.runState = 8;
         initialized = false;
      }
   }


   public void addView(HyperView aView)
   {
   }


   /**
    * Valid only between start and stop, because stop sets hvTask to null.
    */
   public void join() throws InterruptedException
   {
        hvTask.join();
   }


   /**
    * Diagnostic only: prints which frame states the toolkit supports and changes nothing.
    */
   public void checkWM()
   {
        Toolkit toolkit = frame.getToolkit();
        if (!toolkit.isFrameStateSupported(java.awt.Frame.ICONIFIED))
        {
            System.out.println("Your window manager doesn't support ICONIFIED.");
        } else
        {
           System.out.println("Your window manager supports ICONIFIED.");
        }
        if (!toolkit.isFrameStateSupported(java.awt.Frame.MAXIMIZED_VERT))
        {
           System.out.println("Your window manager doesn't support MAXIMIZED_VERT.");
        } else
        {
           System.out.println("Your window manager supports MAXIMIZED_VERT.");
        }
        if (!toolkit.isFrameStateSupported(java.awt.Frame.MAXIMIZED_HORIZ))
        {
           System.out.println("Your window manager doesn't support MAXIMIZED_HORIZ.");
        } else
        {
           System.out.println("Your window manager supports MAXIMIZED_HORIZ.");
        }
        if (!toolkit.isFrameStateSupported(java.awt.Frame.MAXIMIZED_BOTH))
        {
           System.out.println("Your window manager doesn't support MAXIMIZED_BOTH.");
        } else
        {
           System.out.println("Your window manager supports MAXIMIZED_BOTH.");
        }

   }


}
