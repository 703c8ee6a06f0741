/**
 * Gadget to control the port server
 */
public class  PortControlGadget extends Gadget  {

	/**
	 * Marked volatile so a write made in begin is seen by other threads. It holds null while no
	 * control pane is open.
	 */
	volatile PortControlPane portPane;

    PortControlGadget(HyperView tView, int tX,int tY){
        super(tView," Server Control ",tX,tY);
	    addDispatch(new PortDispatch(tView));
	    gobFlags|=0x200;
	}
	class PortDispatch extends Dispatch {

	 PortDispatch(HyperView tView){ curView=tView; };

	 public boolean run() {
		 System.out.println("PortControl.run()");
         return true;
	 }

	 /**
	  * Reuses the open pane or makes one, then runs the view until it returns. It clears the
	  * reference afterwards so the next call builds a fresh pane.
	  */
	 public boolean begin(HyperView tView) {
		 if (portPane == null) portPane = new PortControlPane(tView);
		 portPane.gobFlags |= 0x200;
		 tView.runView(); portPane = null;
       return true;
    }
  }

}
