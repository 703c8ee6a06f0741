/*
 * Builds a 640 by 456 pane of gadgets that write AT command strings through the view's shared
 * SerialHandler, plus a BPS radio group, a GetString widget, a south message pane, a scrollbar and
 * a drawn title. The handler is created on COM1 at 115200 only if the view has none, and this pane
 * is registered as its Gob notifier. The pane's own thread repaints the serial buffer dump each
 * time the handler wakes it. A radio click changes the port rate and tries to restore the previous
 * rate when the new one is refused.
 */
import java.awt.Color;

/**
 * SerialPane has some available buttons on it,use those and make ones of your
 * own too..
 */

public class SerialPane extends BasicPane implements Runnable
{
	SerialHandler serialPortHandler;
	public static final String VERSION = " V1.1";
	BasicPane messagePane; 
	BPSGroup bpsGroup;
	Gadget statusGad,echoGad,bpsGad,connectGad,atGad,closeGad;
	int bpsRate1,bpsRate2;
	HyperScrollbar scrollBar;
	
	static String portString = "COM1";
	/**
	 * Indexed by the BPSGroup selection, so bpsRate[i] is the rate for label bpsRateString[i]; the
	 * order matches SerialHandler.bpsRates.
	 */
	static final int bpsRate[] = {115200,57600,38400,19200,14400,9600,4800,2400,1200,300};
	static final String bpsRateString[]= {" 115200 "," 57600  "," 38400  "," 19200  "," 14400  "," 9600   "," 4800   "," 2400   "," 1200   "," 300    "};
	
   	Thread task;
	
   	SerialPane(HyperView tView)
   	{
   		this(tView,1,16);
   	}
   	
	SerialPane(HyperView tView,int tSX,int tSY)
	{
		super(tView,tSX,tSY,640,456,new Color(127,127,255),new Color(100,100,200),new Color(65,65,150),Color.black);

		bpsGroup = new BPSGroup(tView," BPS Rate ",553,292,bpsRateString);
		addGob(bpsGroup);
		
		GetString getString = new GetString (tView,105,6,36);
		addGob(getString);
			
    	// The view's font index is switched for the widgets built below and restored from tFont
    	// near the end.
    	int tFont = curView.curFont;
    	curView.curFont = 5;
    	
    	Color eyeGrey = new Color(200,200,235);
    	Color brighterGrey = eyeGrey.brighter();
    	Color darkerGrey   = eyeGrey.darker();
    			
		messagePane = new BasicPane(curView,5,387,548,63,brighterGrey,eyeGrey,darkerGrey,Color.white);	// makes south pane
		// The same 0x200 bit is set on the message pane, the gadgets, the scrollbar and the pane
		// itself; CloseSerialPane clears it from the pane.
		messagePane.gobFlags |= 0x200;
		addGob(messagePane);
		messagePane.move(5,374);
    	
    	curView.curFont = 1;

		Gadget gad = atGad = new Gadget(curView," AT ",6,27,50,20);
		gad.addDispatch(new SendAT(curView));
		gad.gobFlags |= 0x200;
		addGob(gad);

		int tX = width - 25,tY = 1,tMax = 100;
		scrollBar = new HyperScrollbar(curView,tX,tY,0,tMax,0);
		scrollBar.gobFlags |= 0x200;
		addGob(scrollBar);
		
		gad = statusGad = new Gadget(curView," WIND ",479,5,50,20);
		gad.addDispatch(new SendStatusString(curView));
		gad.gobFlags |= 0x200;
		addGob(gad);

		gad = echoGad = new Gadget(curView," ATE0 ",428,5,50,20);
		gad.addDispatch(new SendNoEchoString(curView));
		gad.gobFlags |= 0x200;
		addGob(gad);

		gad = bpsGad = new Gadget(curView," BPSR ",530,5,50,20);
		gad.addDispatch(new GetBPSRate(curView));
		gad.gobFlags |= 0x200;
		addGob(gad);

		// Beside the AT button.
		gad = connectGad = new Gadget(curView," ATDT ",57,27,50,20);
		gad.addDispatch(new SendConnectString(curView));
		gad.gobFlags |= 0x200;
		addGob(gad);

		gobFlags |= 0x200;
		
		int tBPSRate = 115200;
		bpsRate1 = tBPSRate;
   		
		// The handler is created once per view: later panes reuse it, and the port string and rate
		// here apply only to the first. Its constructor ends the process when COM1 cannot be
		// found.
		if ( curView.serialPortHandler == null )
		{
			curView.serialPortHandler = new SerialHandler (this,portString,tBPSRate);
		}
		
    	serialPortHandler = curView.serialPortHandler;
    	// Needed when the handler already existed, so that its reader thread now notifies this
    	// pane.
    	serialPortHandler.setGobNotifier(this);
    	
		closeGad = gad = new Gadget(curView,"X",613,5,20,20);
		gad.addDispatch(new Abort());
		addGob(gad);
		gad.gobFlags |= 0x200;
		
    	curView.curFont = 2;
    	
    	int tX2 = 4,stringVal = 1,y = 16,rightSpace = 18;

		graphics.setFont(FontBase.hyperConFont14);
      	drawString ( "GPRS",1,tX2,y  );				// Title
      	
      	graphics.setFont(FontBase.hyperConFont12);
      	// rightSpace << 2 is 72, so the first letter sits at x 76 and each later one 18 pixels
      	// further right.
      	tX2 += rightSpace << 2;
      	drawString ("W" , 2,tX2,y);			
      	drawString ("h" , 3,tX2 += rightSpace,y);
      	drawString ("a" , 4,tX2 += rightSpace,y);
      	drawString ("c" , 5,tX2 += rightSpace,y);
      	drawString ("k" , 6,tX2 += rightSpace,y);
      	drawString ("V" , 7,tX2 += rightSpace,y);
      	drawString ("1" , 8,tX2 += rightSpace,y);
      	drawString ("." , 9,tX2 += rightSpace,y);
      	drawString ("0" , 10,tX2 += rightSpace,y);
      	drawString ("2" , 11,tX2 += rightSpace,y);

    	curView.curFont = tFont;
    	// The thread is started here. Calling start() afterwards replaces task, and the older
    	// thread exits once it next wakes.
    	task = new Thread(this);
		task.start();
	}

	public void start() 
 	 {
 	  	task = new Thread(this);
 	  	task.start();
 	  }

 	  public void stop() 
 	  {
 	  	task = null;
 	  }

 	  /**
 	   * Holds the pane's monitor; wait() releases it until the handler's notifyAll arrives after a
 	   * read, and then the buffer is repainted. A null handler only skips the repaint.
 	   */
 	  public void run() 
	  {
      	Thread thisThread = Thread.currentThread();

		int i = 0;

		synchronized(this) 
      	{
    		while (thisThread == task) 
      		{
         		try 
         		{
            		notifyAll();
            		wait();
    		    }
    		    catch ( InterruptedException e )
    		    { }
    		    
    		    if ( curView.serialPortHandler != null )
    		    {
					curView.serialPortHandler.showBuffer(this);
				}
			}
		}
      }
     
  	class CloseSerialPane extends Dispatch
  	{
  		public boolean run() 
   		{
   			SerialPane.this.gobFlags &= ~0x200;
   			SerialPane.this.gobFlags2 |=  2;
   			System.out.println("run");
   			
      		return true;
   		}
	}

  	class BPSGroup extends RadioGroup
  	{
  		BPSGroup(HyperView tView,String tString,int tX,int tY,String[] tString2) 
  		{
  		 	super(tView,tString,tX,tY,tString2);	
  	  	}
  	  	
     	public 
      		void onClick()
      	{
       		SerialHandler tSerialHandler = curView.serialPortHandler;
       		
       		super.onClick();
       		int tint = bpsRate1;
       		int tint2;
       		bpsRate1 = bpsRate[selected];
       		
       		// Clicking the current rate does nothing. For example, moving from 115200 to 57600: if
       		// the port refuses 57600, 115200 is set again and a failure popup shows; if that also
       		// fails, the process exits.
       		if ( bpsRate1 != tint )
       		{
				if ( (tint2 = tSerialHandler.setBPSRate1(bpsRate1)) == -1 )	
       			{
       				if ( (tint2 = tSerialHandler.setBPSRate1(tint)) == -1 )
       				{
       					System.out.println("COM1 BPS default set error");
       					System.exit(1);
       				}
       				else
					{
       					new HyperPop(" BPS rate set failed ");
					}
       			}
    			else
				{
       				new HyperPop(" BPS rate set to " + tint2 + " ");
				}
			}
		}
	}
}
