/**
 * The debugoff command: it clears bit 0x1000 in its view's flags, prints a notice and returns 1.
 */
public class DebugOff extends CLICommand {

  //============================================================
  
  DebugOff(HyperView tView) {
	super(tView, "debugoff");
	
  }
  
  //============================================================
  
  public int function() {
    curView.flags &= ~0x1000;
	System.out.println("Debug disabled");
    return(1);
  }
  
  //============================================================
  
}
