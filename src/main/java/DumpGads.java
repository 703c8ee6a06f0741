/**
 * CLI command "dumpgads" that writes a header with curView's gadget count, then one line per
 * gadget with its index, gobName and gadNumber, and returns totalGads.
 */
public class DumpGads extends CLICommand
{
	DumpGads(HyperView tView) {
		super(tView, "dumpgads");
	}
	public int function() {
		int i=0;
		curView.hyperViewOut("*** Gadget() dump " + curView.totalGads);
		for (; i < curView.totalGads;i++)
		{
			curView.hyperViewOut("Gadget->"+ i + ")" + curView.gads[i].gobName + " gadNumber" + curView.gads[i].gadNumber + "\r\n");
		}
		return curView.totalGads;
	}
}
