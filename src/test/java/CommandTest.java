/*
 * Drives the running desktop with Desk's robot clicks and typing and checks each command by the
 * text it prints, by bits in the view's flags, or by what it writes to HyperView.dat. The command
 * helper clicks the background first so the keys reach the desktop, marks the output, then waits
 * up to five seconds for the expected text. Tests that change the title, focus, mouse trace or a
 * popup put them back in finally blocks. The last test starts a second desktop as a child process
 * and reads its console instead.
 */
import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;

/** A3: commands typed on the desktop (or in the NCLI pane) and run by Enter. */
public class CommandTest
	{
	/** Clicks the view's background, types the command and Enter, and waits for its output. */
	static void command(String tLine, String tExpected) throws Exception
		{
		Desk.click(550, 200);
		// The mark comes before typing, so the check looks for this command's own output.
		Desk.mark();
		Desk.type(tLine + "\n");
		assertTrue(tLine + " printed: " + Desk.printed(), Desk.printed(tExpected, 5000));
		// Many commands are checked only by the prompt "-><-", which appears anyway; this check is
		// what shows the word was recognised.
		assertFalse(tLine, Desk.printed().contains("unknown command"));
		}

	/**
	 * The whole file is read again on each call, so the polling loops see writes that land after
	 * the command returns.
	 */
	static String dat() throws Exception { return new String(Files.readAllBytes(new File("HyperView.dat").toPath())); }

	@Test
	public void infoCommandsPrint() throws Exception
		{
		Desk.start();
		command("about", "Sam Ortega");
		command("help", "kbfocus");
		command("hvflags", "listFlags");
		command("runstack", "Current run stack = 1");
		command("kbfocus", "No keyboard focus");
		command("et", "HyperKeyboard");
		command("showconnect", "not connected");
		command("showexternalnodes", "-><-");
		}

	@Test
	public void togglesSetAndClearTheirFlags() throws Exception
		{
		ViewMain tView = Desk.start();
		command("debugon", "Debug enabled");
		// A snapshot of the 640 by 480 view; it must differ within three seconds for drawing to
		// still be running with debug on.
		Desk.Check tSame = Desk.same(new Rectangle(Desk.screen(0, 0), new Dimension(640, 480)));
		assertTrue("the view still draws", Desk.until(() -> !tSame.ok(), 3000));
		// A menu item's dispatch run under debug hands the view back its flags, the debug bit with them.
		ScreensTest.menu(2);
		Desk.robot.delay(500);
		assertEquals(0x1000, tView.flags & 0x1000);
		command("debugoff", "Debug disabled");
		assertEquals(0, tView.flags & 0x1000);
		command("soundon", "Sound enabled");
		assertEquals(0x20, tView.eventFlags & 0x20);
		command("soundoff", "Sound off");
		assertEquals(0, tView.eventFlags & 0x20);
		command("netxecon", "NetXec echo enabled");
		command("netxecoff", "NetXec echo disabled");
		assertEquals(0, tView.hyperExec.nxFlags & NetXecConstants.NX_ECHO);
		// tm toggles mouse tracing, so the finally block types it again even if the assertion
		// fails.
		command("tm", "-><-");
		try
			{
			Desk.click(550, 200);
			assertTrue(Desk.printed("MOUSE: X = ", 3000));
			}
		finally { command("tm", "-><-"); }
		}

	@Test
	public void dumpsGoToHyperViewDat() throws Exception
		{
		Desk.start();
		try
			{
			command("dumpgobs", "-><-");
			assertTrue(Desk.until(() -> dat().contains("Gob.class dump"), 3000));
			}
		finally { ScreensTest.press(ScreensTest.find(HyperPop.class).okGadget); }
		// The dumpgobs popup was closed by its OK button first, so these commands reach the
		// desktop.
		command("dumpgobs -f", "-><-");
		assertTrue(Desk.until(() -> dat().contains("flags1 "), 3000));
		command("dumpgads", "-><-");
		assertTrue(Desk.until(() -> dat().contains("Gadget() dump"), 3000));
		}

	@Test
	public void setTitleAndRecordCoordinates() throws Exception
		{
		ViewMain tView = Desk.start();
		try
			{
			// Shift adds nothing of its own to the line.
			command("settitle Hello42", "-><-");
			assertTrue(tView.title.titleStr, Desk.until(() -> tView.title.titleStr.equals("Hello42"), 2000));
			}
		finally { tView.setTitle(" ViewMain "); }
		command("recordcoords 2", "Trapping 2 coordinates");
		Desk.click(500, 150);
		Desk.click(560, 210);
		Desk.click(500, 150);	// a press past the last point ends the recording
		command("savecoords", "-><-");
		// The two clicked points are followed by their difference: 560 - 500 = 60 and 210 - 150 =
		// 60.
		assertTrue(Desk.until(() -> dat().contains("[500][150]-[560][210]-[60][60]"), 3000));
		}

	@Test
	public void newCliAndAbort() throws Exception
		{
		ViewMain tView = Desk.start();
		command("newcli", "new console");
		Gadget tConsole = tView.gads[tView.totalGads - 1];
		// newcli adds its console as the last gadget; it is removed at once so the following steps
		// work on the plain desktop.
		tView.remGad(tConsole);
		assertTrue(tConsole instanceof SuperBitmapConsole);
		ScreensTest.press(ScreensTest.find(g -> " Main Menu ".equals(g.gobName)));
		// Opening the main menu raises runStack above 1, and abort must bring it back to 1.
		assertTrue(Desk.until(() -> tView.runStack > 1, 5000));
		command("abort", "-><-");
		assertTrue(Desk.until(() -> tView.runStack == 1, 5000));
		}

	@Test
	public void unknownWordSaysSo() throws Exception
		{
		Desk.start();
		Desk.click(550, 200);
		Desk.mark();
		Desk.type("zzzz\n");
		assertTrue(Desk.printed("unknown command -> zzzz", 3000));
		}

	@Test
	public void ncliPaneRunsCommands() throws Exception
		{
		ViewMain tView = Desk.start();
		try
			{
			ScreensTest.press(ScreensTest.find(TextPane.class));
			assertTrue(HyperView.keyboard.focus instanceof TextPane);
			Desk.mark();
			Desk.type("about\n");
			assertTrue(Desk.printed("Sam Ortega", 3000));
			Desk.type("settitle NcliPane\n");
			assertTrue(tView.title.titleStr, Desk.until(() -> tView.title.titleStr.equals("NcliPane"), 2000));
			}
		finally { tView.setTitle(" ViewMain "); ScreensTest.press(ScreensTest.find(ViewPane.class)); }	// takes the focus back
		assertNull(HyperView.keyboard.focus);
		}

	@Test
	public void kickstartAndExitInAChildDesktop() throws Exception
		{
		Desk.start();
		// The child's home and working directory is a separate "exit" folder, so its files are
		// kept apart from the parent desktop's.
		File tDir = new File(System.getProperty("user.home"), "exit");
		tDir.mkdirs();
		StringBuffer tOut = new StringBuffer();
		Process tChild = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + tDir, "-cp", System.getProperty("java.class.path"), "HyperFrame")
			.directory(tDir).redirectErrorStream(true).start();
		try
			{
			// The child's merged output is drained on its own thread, so the child never stalls on
			// a full pipe and tOut can be searched while it runs.
			Thread tReader = new Thread(() ->
				{
				try (InputStream tIn = tChild.getInputStream()) { for (int c; (c = tIn.read()) >= 0;) tOut.append((char) c); }
				catch (Exception e) { }
				});
			tReader.start();
			assertTrue(Desk.until(() -> tOut.indexOf("opening PortInfo") >= 0, 30000));
			Thread.sleep(1500);
			// The child's window lies over the desktop's; it must take the keys before exit is typed.
			Desk.click(550, 200);
			Desk.mark();
			Desk.type("kickstart\n");
			assertTrue(Desk.until(() -> tOut.indexOf("KICK: running.") >= 0, 10000));
			// ViewMain.main() (its banner prints "Here") builds the screen again.
			assertTrue(Desk.until(() -> tOut.indexOf("Here", tOut.indexOf("KICK: initializing")) >= 0, 5000));
			Desk.click(550, 200);
			Desk.type("about\n");
			assertTrue(Desk.until(() -> tOut.indexOf("Sam Ortega") >= 0, 5000));
			// The about text turns up only in the child's output, which shows the typed keys went
			// to the child's window.
			assertFalse(Desk.printed().contains("Sam Ortega"));
			Desk.type("exit\n");
			assertTrue(tChild.waitFor(10, java.util.concurrent.TimeUnit.SECONDS));
			// exit must end the child normally with status 0; the finally block kills it if it is
			// still running.
			assertEquals(0, tChild.exitValue());
			}
		finally { tChild.destroyForcibly(); }
		}
	}
