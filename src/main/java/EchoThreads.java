/**
 * CLI command "et" that calls echo on the shared NetXec instance and returns 0.
 */
public class EchoThreads extends CLICommand
{

	EchoThreads(HyperView tView) {
		super(tView, "et");
	}

	public int function() {
		NetXec.getNetXec().echo();
		return(0);
	}
}
