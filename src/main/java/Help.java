/**
 * Prints a heading, then each commandBase entry's command string; the first entry shares the
 * heading's line.
 */
public class Help extends CLICommand {
	Help(HyperView tView) {
		super(tView, "help");
	}
	public int function() {
		int l=curView.commandBase.length; int i=0;
		System.out.print("*** Hyper CLI Commands ***");
		for(;i<l;i++) {
			System.out.println(" "+curView.commandBase[i].commandString);
		}
		return 0;
	}
}
