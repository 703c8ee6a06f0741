/**
 * Dispatch action that flips NX_ECHO on the view's monitor and relabels its gadget with the
 * resulting echo state.
 */
class NetXecToggle extends Dispatch{
	
	Gadget parentGadget;
	NetXec pExec;

	NetXecToggle(Gadget gd){
		super();
		parentGadget = null;
		pExec = null;

		curView = gd.curView;
		pExec = gd.curView.hyperExec;
		parentGadget = gd;
	}
	
	@Override
	public boolean begin(HyperView tView) {
		if((pExec.nxFlags & NetXecConstants.NX_ECHO) != 0 ){
			parentGadget.setName(" NetXec Off  ");
		} else {
			parentGadget.setName(" NetXec On  ");
		}		
		pExec.nxFlags ^= NetXecConstants.NX_ECHO;
		return true;
	}
}
