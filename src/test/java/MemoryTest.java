/*
 * Checks memory shared between processes by launching separate JVMs through ProgramsTest.Child and
 * reading what they print. Both children of a test run in one folder from ProgramsTest.folder, so
 * they open the same backing files. One test uses InterProcessMemory in this JVM, with Out
 * capturing its output.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Shared memory between processes: the InterProcessMemory counter and the ViewMemory table. */
public class MemoryTest
	{
	@Test
	public void twoInterProcessMemoriesShareOneCounter() throws Exception
		{
		File tDir = ProgramsTest.folder("ipc");
		try (ProgramsTest.Child tFirst = new ProgramsTest.Child(Map.of(), tDir, "InterProcessMemory"))
			{
			// The first child must have written before the second starts, so the second has a
			// nonzero count to read.
			assertTrue(tFirst.await("MEM:2 write(0) 2", 15000).contains("MEM:2 write(0) 2"));
			try (ProgramsTest.Child tSecond = new ProgramsTest.Child(Map.of(), tDir, "InterProcessMemory"))
				{
				// The second starts from the first one's count, and the first then reads the second one's steps.
				Matcher tInitial = Pattern.compile("Initial read .* = (\\d+)").matcher(tSecond.await("MEM:3", 15000));
				assertTrue(tInitial.find());
				assertTrue(Integer.parseInt(tInitial.group(1)) >= 2);
				Thread.sleep(2500);
				int tLast = -1, tJump = 0;
				// Successive read values are compared and the largest step kept; reads 5, 6, 8
				// give a jump of 2.
				Matcher tReads = Pattern.compile("MEM:1 read\\(0\\)  (\\d+)").matcher(tFirst.printed());
				while (tReads.find())
					{
					int tRead = Integer.parseInt(tReads.group(1));
					if (tLast >= 0) tJump = Math.max(tJump, tRead - tLast);
					tLast = tRead;
					}
				assertTrue(tFirst.printed(), tJump >= 2);
				}
			}
		}

	@Test(timeout = 20000)
	public void aListenerIsCalledWhenTheMemoryWakesIt() throws Exception
		{
		InterProcessMemory tMemory = InterProcessMemory.open(new File(ProgramsTest.folder("listener"), "Listened").getPath());
		tMemory.addListener(new MemoryFieldLink());
		// Out.of swaps System.out only while start and listenerWait run, so only their output is
		// searched.
		try { assertTrue(Out.of(() -> { tMemory.start(); tMemory.listenerWait(); }).contains("Memory Changed")); }
		finally { tMemory.close(); tMemory.stop(); }
		}

	@Test
	public void twoDesktopsGetDistinctViewNumbersAndTheFirstIsTheServer() throws Exception
		{
		File tDir = ProgramsTest.folder("views");
		// Pointing user.home at the shared folder gives both desktops the same preferences and
		// table.
		String tHome = "-Duser.home=" + tDir;
		try (ProgramsTest.Child tFirst = new ProgramsTest.Child(Map.of(), tDir, tHome, "HyperFrame"))
			{
			assertTrue(tFirst.await("VMM: returning", 30000).contains("VMM: returning"));
			try (ProgramsTest.Child tSecond = new ProgramsTest.Child(Map.of(), tDir, tHome, "HyperFrame"))
				{
				assertTrue(tSecond.await("VMM: returning", 30000).contains("VMM: returning"));
				// readInt is big-endian: the last view number is at offset 0 and the server view
				// at 8. Records are 4136 bytes each, with flags 12 bytes in, so view 1's flags are
				// at 4148 and view 2's at 8284.
				try (RandomAccessFile tTable = new RandomAccessFile(new File(tDir, "ViewMemory.ipc"), "r"))
					{
					assertEquals("last view number", 2, tTable.readInt());
					tTable.seek(8);
					assertEquals("server view", 1, tTable.readInt());
					// Each view's record starts with its flags; 2 marks the server.
					tTable.seek(1 * 4136 + 12);
					assertEquals(2, tTable.readInt() & 2);
					tTable.seek(2 * 4136 + 12);
					assertEquals(0, tTable.readInt() & 2);
					}
				}
			}
		}
	}
