/**
 * Command "netxecoff" clears NX_ECHO on the view's monitor, stopping its reports.
 */
public class NetXecOff extends CLICommand {
	NetXecOff(HyperView tView){
		super(tView, "netxecoff");
	}
	
	@Override
	public int function(){
		curView.statusText("NetXec echo disabled");
		curView.hyperExec.nxFlags &= ~NetXecConstants.NX_ECHO;
		return 1;
	}
}
