/**
 * A gadget titled HyperDUVI, placed at 0,0 on a view, which adds a DirGadgetDispatch built from
 * itself.
 */
public class DirGadget extends Gadget {

  //============================================================
  
  DirGadget() {
  
  }
  
  //============================================================
  
  DirGadget(HyperView tView) {
	super(tView, " HyperDUVI ", 0, 0);
	addDispatch(new DirGadgetDispatch(this));
	
  }
  
  //============================================================
  
}
