/**
 * Command "netxecon" sets NX_ECHO on the view's monitor, starting its reports.
 */
public class NetXecOn extends CLICommand {
	NetXecOn(HyperView tView){
		super(tView, "netxecon");
	}
	
	@Override
	public int function(){
		curView.statusText("NetXec echo enabled");
		curView.hyperExec.nxFlags |= NetXecConstants.NX_ECHO;
		return 1;
	}

}
