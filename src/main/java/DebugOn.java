/**
 * The debugon command: it sets bit 0x1000 in its view's flags, prints a notice and returns 1;
 * DebugOff clears that bit.
 */
public class DebugOn extends CLICommand {

  //============================================================
  
  DebugOn(HyperView tView) {
	super(tView, "debugon");
	
  }
  
  //============================================================
  
  public int function() {
    curView.flags |= 0x1000;
	System.out.println("Debug enabled");
    return(1);
  }
  
  //============================================================
  
}
