/**
 * CLI command "dumpgobs" that lists curView's gobs from index 0 to totalGobs and returns
 * totalGobs. Each gob shows its index and name, plus its parent's gobNumber when flag bit 8 is
 * set, or its totalAttached count when bit 0x20000000 is set. Position, size and, if a spline
 * exists, its binary flags and curPoint follow. The no-argument form separates entries with rule
 * lines, adds the spline's text and ends with a popup naming HyperView.dat. The argument form
 * prints more compactly, and "-f" anywhere in argv adds both flag words in binary; exceptions from
 * scanning argv are ignored.
 */
public class DumpGobs extends CLICommand
{
	DumpGobs(HyperView tView) {
		super(tView, "dumpgobs");
	}

	public int function() {
		String crLF = "\r\n";
		int i = 0;
		String attachedString= "(A)", locs = "";


		curView.hyperViewOut("*** Gob.class dump, ");
		curView.hyperViewOut("Total Gobs = " + curView.totalGobs + " ***" + crLF);
		curView.hyperViewOut("------------------------------------------------------------------------" + crLF);
		for (; i < curView.totalGobs;i++)
		{
			// 0x8: is attached to a parent, 0x20000000: has attached gobs
			if ((curView.gob[i].gobFlags & 8) !=0)
				curView.hyperViewOut(i + ")" + curView.gob[i].gobName + " parent = " + curView.gob[i].destGob.gobNumber + crLF);
			else if((curView.gob[i].gobFlags & 0x20000000) !=0)
				curView.hyperViewOut(i + ")" + curView.gob[i].gobName + " Attached = " + curView.gob[i].totalAttached+' ');
			else
				curView.hyperViewOut(i + ")" + curView.gob[i].gobName+' ');
			locs = "   x="+curView.gob[i].x+" y="+curView.gob[i].y+" width "+curView.gob[i].width+" height "+curView.gob[i].height + crLF;
			if (curView.gob[i].spline != null)
				locs += "splineFlags"+ Binary.toString(curView.gob[i].spline.flags) + " curPoint " + curView.gob[i].spline.curPoint + " \r\n" + curView.gob[i].spline.toString()+crLF;
			curView.hyperViewOut(locs);
			curView.hyperViewOut("------------------------------------------------------------------------" + crLF);
		}
		new HyperPop(" gobList saved to " + "HyperView.dat"+' ');

		return curView.totalGobs;
	}

	public int function(int argc, String[] argv) {
		int i = 0, j=0;
		String attachedString= "(A)", locs = "";
		int outFlags=0;
		final int FLAGS_OUT=(1<<0);
		try{
			for(; j < argc; j++) {
				if( argv[j].equals("-f") ) {
					outFlags|=FLAGS_OUT;
				}
			}
		} catch(Exception any) {}
		curView.hyperViewOut("Gob() dump " + attachedString + " = Has attached. " + "(a) = is attached");
		curView.hyperViewOut("Total Gobs = " + curView.totalGobs);
		for (; i < curView.totalGobs;i++)
		{
			locs = "   X="+curView.gob[i].x+" Y="+curView.gob[i].y+" width "+curView.gob[i].width+" height "+curView.gob[i].height;
			if ((curView.gob[i].gobFlags & 8) !=0)
				curView.hyperViewOut(i + ")" + curView.gob[i].gobName +" (a)->"+ curView.gob[i].destGob.gobNumber);
			else if((curView.gob[i].gobFlags & 0x20000000) !=0)
				curView.hyperViewOut(i + ")" + curView.gob[i].gobName +" (A)->"+ curView.gob[i].totalAttached);
			else
				curView.hyperViewOut(i + ")" + curView.gob[i].gobName);
			if (curView.gob[i].spline != null)
				locs += "\nsplineFlags"+ Binary.toString(curView.gob[i].spline.flags) + " curPoint " + curView.gob[i].spline.curPoint;
			curView.hyperViewOut(locs);
			if( (outFlags&FLAGS_OUT)!=0 ) {
				curView.hyperViewOut("flags1 "+ Binary.toString(curView.gob[i].gobFlags) );
				curView.hyperViewOut("flags2 "+ Binary.toString(curView.gob[i].gobFlags2) );
			}
		}
		return curView.totalGobs;
	}
}
