/*
 * Runs each small command-line utility through its main and checks the text that Out.of returns,
 * either exactly or by regular expression. Each test builds its own inputs: FileTypes scans a
 * directory from ProgramsTest.folder, and the preferences factory test uses a fresh key.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** The small command-line utilities, each through its main. */
public class UtilityTest
	{
	@Test
	public void binaryPrintsTheBitsOfARadix32Number() throws Exception
		{
		// "v" is 31 in radix 32.
		assertEquals("00000000000000000000000000011111", Out.of(() -> Binary.main(new String[] { "v" })).trim());
		}

	@Test
	public void hexFormatPrintsSixRowsFromOffset15() throws Exception
		{
		// The split accepts either line ending. Rows start at offsets 0f, 1f and so on up to 5f in
		// tLines[6], so tLines[0] sits before the six rows.
		String[] tLines = Out.of(() -> HexFormat.main(new String[0])).split("\r?\n");
		assertEquals(7, tLines.length);
		// A row is eight bytes, an extra space, eight more bytes, then sixteen characters between
		// bars.
		assertTrue(tLines[1], tLines[1].matches("0000000f ([0-9a-f]{2} ){8} ([0-9a-f]{2} ){8}\\|.{16}\\|"));
		assertTrue(tLines[6], tLines[6].startsWith("0000005f "));
		}

	@Test
	public void stopWatchTimesItsOneSecondWait() throws Exception
		{
		String tPrinted = Out.of(() -> StopWatch.main(new String[0])).trim();
		// Allows 0.9… or 1.0… seconds, so a wait slightly short or long still passes.
		assertTrue(tPrinted, tPrinted.matches("Time = (0\\.9|1\\.0)\\d* seconds\\."));
		}

	@Test
	public void processIDPrintsTheRuntimeNameAndThePid() throws Exception
		{
		String[] tLines = Out.of(() -> ProcessID.main(new String[0])).split("\r?\n");
		assertEquals(String.valueOf(ProcessHandle.current().pid()), tLines[1]);
		// The first line must begin with the pid followed by "@".
		assertTrue(tLines[0].startsWith(tLines[1] + "@"));
		}

	@Test
	public void fileTypesListsTheSuffixesAndSaysWhenItsBufferIsTooSmall() throws Exception
		{
		File tDir = ProgramsTest.folder("types");
		for (String tName : new String[] { "a.txt", "b.gif", "c.txt" }) new File(tDir, tName).createNewFile();
		String tPrinted = Out.of(() -> FileTypes.main(new String[] { tDir.getPath() }));
		assertTrue(tPrinted, tPrinted.contains(".txt") && tPrinted.contains(".gif") && tPrinted.contains("2 file types in 1 directory."));
		// A second argument of "1", with two suffixes present, must make the output report a
		// buffer that is too small.
		tPrinted = Out.of(() -> FileTypes.main(new String[] { tDir.getPath(), "1" }));
		assertTrue(tPrinted, tPrinted.contains("buffer too small!"));
		}

	@Test
	public void hyperPreferencesEchoesItsKeyAndDefault() throws Exception
		{
		assertEquals("args[0 = utilitytest.key args[1]=fallback",
			Out.of(() -> HyperPreferences.main(new String[] { "utilitytest.key", "fallback" })).trim());
		}

	@Test
	public void hyperPreferencesFactoryStoresAValueAndReadsItBack() throws Exception
		{
		// The nanoTime suffix keeps values stored by earlier runs from matching, so the first read
		// gives the default.
		String tKey = "utilitytest.factory" + System.nanoTime();
		assertEquals(tKey + " =  default", Out.of(() -> HyperPreferencesFactory.main(new String[] { tKey })).trim());
		Out.of(() -> HyperPreferencesFactory.main(new String[] { tKey, "stored" }));
		assertEquals(tKey + " =  stored", Out.of(() -> HyperPreferencesFactory.main(new String[] { tKey })).trim());
		}

	@Test
	public void portInfoListsTheDefinedPorts() throws Exception
		{
		String tPrinted = Out.of(() -> PortInfo.main(new String[0]));
		assertTrue(tPrinted, tPrinted.contains("PortInfo total defined ports = ") && tPrinted.contains("Port 0) "));
		}
	}
