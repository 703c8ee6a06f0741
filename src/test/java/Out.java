import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures what a program prints on System.out while it runs. */
class Out
	{
	interface Job { void run() throws Exception; }

	static synchronized String of(Job tJob) throws Exception
		{
		PrintStream tOld = System.out;
		ByteArrayOutputStream tBytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(tBytes, true));
		try { tJob.run(); }
		finally { System.setOut(tOld); }
		return tBytes.toString();
		}
	}
