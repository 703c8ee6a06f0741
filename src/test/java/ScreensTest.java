import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * The desktop's launchers, each pressed at its place on the 640x480 view (ViewMain.main), used
 * as a user would and left by its X or OK, back to the main screen.
 */
public class ScreensTest
	{
	/** The first gadget of the current screen that passes tTest, or null. */
	static Gadget find(Predicate<Gadget> tTest)
		{
		for (int i = 0; i < Desk.view.totalGads; i++)
			if (Desk.view.gads[i] != null && tTest.test(Desk.view.gads[i])) return Desk.view.gads[i];
		return null;
		}

	@SuppressWarnings("unchecked")
	static <T> T find(Class<T> tClass) { return (T) find(tClass::isInstance); }

	/** Left-clicks the middle of a gadget; an attached one sits at an offset from its parent. */
	static void press(Gob tGad)
		{
		int tX = tGad.x + tGad.width / 2, tY = tGad.y + tGad.height / 2;
		if ((tGad.gobFlags & 8) != 0) { tX += tGad.destGob.x; tY += tGad.destGob.y; }
		Desk.click(tX, tY);
		}

	static boolean onMain()
		{
		return Desk.view.runStack == 1 && Desk.view.title != null && " ViewMain ".equals(Desk.view.title.titleStr);
		}

	/** Leaves the current screen by its X (typed abort if it has none) and waits for the main one. */
	static void back() throws Exception
		{
		for (int i = 0; i < 3 && !Desk.until(ScreensTest::onMain, 1000); i++)
			{
			// A screen on its way out is left alone: a click on its X would land on the main one.
			if (Desk.view.runStack < 2) continue;
			Gadget tX = find(g -> g.method instanceof Abort);
			if (tX != null) press(tX);
			else Desk.type("abort\n");
			}
		assertTrue("back on the main screen", Desk.until(ScreensTest::onMain, 5000));
		}

	/** Presses a launcher and waits until the screen titled tTitle runs. */
	static void open(int tX, int tY, String tTitle) throws Exception
		{
		Desk.start();
		Desk.click(tX, tY);
		assertTrue(tTitle, Desk.until(() -> Desk.view.runStack == 2 && Desk.view.title != null && tTitle.equals(Desk.view.title.titleStr), 8000));
		}

	/** A right press on the background opens the HyperMenu; the release picks item tItem (0 first). */
	static void menu(int tItem) throws Exception
		{
		HyperView tView = Desk.view;
		Point tAt = Desk.screen(100, 190);
		Desk.robot.mouseMove(tAt.x, tAt.y);
		Desk.robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		try
			{
			assertTrue("the menu opens", Desk.until(() -> (tView.menuBase.gobFlags & 0x200) != 0, 3000));
			tAt = Desk.screen(tView.menuBase.x + 30, tView.menuBase.y + tView.menuBase.itemHeight * (2 * tItem + 1) / 2);
			Desk.robot.mouseMove(tAt.x, tAt.y);
			Desk.robot.delay(300);
			}
		finally { Desk.robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK); }
		}

	@Test
	public void newCLIFromTheMenuTakesTypedText() throws Exception
		{
		HyperView tView = Desk.start();
		SuperBitmapConsole tCon = null;
		try
			{
			// A click that leaves no keyboard focus, then releasing the menu on NewCLI opens a console.
			press(find(ViewPane.class));
			menu(4);
			// It opens at 0,280 and is then centred.
			assertTrue(Desk.until(() -> find(SuperBitmapConsole.class) != null && find(SuperBitmapConsole.class).x > 0, 3000));
			tCon = find(SuperBitmapConsole.class);
			SuperBitmapConsole tTyped = tCon;
			// The pointer over it, without a click, gives it the keys.
			Point tOver = Desk.screen(tCon.x + tCon.width / 2, tCon.y + tCon.height / 2);
			Desk.robot.mouseMove(tOver.x, tOver.y);
			assertTrue(Desk.until(() -> HyperView.keyboard.focus == tTyped, 2000));
			Desk.type("hello");
			assertTrue(Desk.until(() -> Arrays.stream(tTyped.screenChar).anyMatch(r -> new String(r).contains("hello")), 3000));
			// Enter on the last row scrolls the text, so the cursor stays in the console.
			Desk.type("\n".repeat(20) + "end");
			assertTrue(Desk.until(() -> new String(tTyped.screenChar[20]).contains("end"), 3000));
			assertTrue("cursor y " + tTyped.cursorY, tTyped.cursorY + tTyped.cursorHeight <= tTyped.height);
			}
		finally
			{
			// The close box is in the console's top right corner.
			if (tCon != null) Desk.click(tCon.x + 314, tCon.y + 4);
			}
		assertTrue(Desk.until(() -> find(SuperBitmapConsole.class) == null, 3000));
		// The closed console keeps no keys: the next line typed runs on the view.
		Desk.mark();
		Desk.type("runstack\n");
		assertTrue(Desk.printed("Current run stack", 3000));
		}

	@Test
	public void tvIconRunsTheVideoProgram() throws Exception
		{
		HyperView tView = Desk.start();
		String tOld = tView.defaults.videoProgram.value;
		tView.defaults.videoProgram.value = "echo tv-program-ran";
		try
			{
			Desk.mark();
			Desk.click(12 + 6, 3 + 6);
			assertTrue(Desk.printed("tv-program-ran", 5000));
			}
		finally { tView.defaults.videoProgram.value = tOld; }
		}

	@Test
	public void asteroidsSteersShootsAndStopsOnX() throws Exception
		{
		Desk.start();
		Thread tTask = null;
		try
			{
			Desk.click(387 + 40, 56 + 10);
			assertTrue(Desk.until(() -> HyperView.keyboard.focus instanceof Asteroids && Desk.view.runStack == 2, 8000));
			Asteroids tGame = (Asteroids) HyperView.keyboard.focus;
			tTask = tGame.task;
			// A still rock straight above the ship: one shot breaks it.
			synchronized (Desk.view.blitterLock)
				{
				tGame.rockX[0] = tGame.shipX;
				tGame.rockY[0] = tGame.shipY - 70;
				tGame.rockDX[0] = tGame.rockDY[0] = 0;
				}
			Desk.type(" ");
			assertTrue("a shot breaks a rock", Desk.until(() -> tGame.score > 0, 3000));
			double tAngle = tGame.shipAngle;
			Desk.robot.keyPress(KeyEvent.VK_LEFT);
			Desk.robot.delay(300);
			Desk.robot.keyRelease(KeyEvent.VK_LEFT);
			assertTrue("left turns the ship", Desk.until(() -> tGame.shipAngle < tAngle, 2000));
			}
		finally { back(); }
		Thread tDone = tTask;
		assertTrue("the game's thread ends", Desk.until(() -> !tDone.isAlive(), 3000));
		}

	@Test
	public void megaMooVRunsAndItsXLeaves() throws Exception
		{
		Desk.start();
		try
			{
			Desk.click(478 + 40, 16 + 10);
			assertTrue(Desk.until(() -> find(g -> "OK".equals(("" + g.gobName).trim())) != null, 8000));
			Desk.mark();
			press(find(g -> "OK".equals(("" + g.gobName).trim())));
			// The demo draws its text frames, then stops for any key.
			assertTrue(Desk.until(() -> Desk.view.totalViewStrings > 0, 5000));
			// Five times it stops until a key is pressed (Enter leaves the command line empty);
			// then its X leaves it.
			for (int i = 1; i <= 5; i++)
				{
				int tStops = i;
				assertTrue(Desk.until(() -> Desk.printed().split("stopped\\.\\.\\.", -1).length > tStops, 5000));
				Desk.type("\n");
				}
			Thread.sleep(500);
			press(find(g -> g.method instanceof Abort));
			assertTrue(Desk.until(ScreensTest::onMain, 5000));
			}
		finally { back(); }
		}

	@Test
	public void threadsListsTheThreadsWithToggleAndInterval() throws Exception
		{
		HyperView tView = Desk.start();
		try
			{
			Desk.click(568 + 30, 16 + 10);
			assertTrue(Desk.until(() -> tView.hyperExec.infoPane != null && tView.runStack == 2, 8000));
			NetXecPane tPane = tView.hyperExec.infoPane;
			press(find(g -> ("" + g.gobName).startsWith(" NetXec")));
			assertTrue("On lists the threads", Desk.until(() -> (tView.hyperExec.nxFlags & 1) != 0
				&& Arrays.toString(tPane.tStr).contains("HyperKeyboard"), 5000));
			Desk.click(275 + 20, 5 + 8);
			Desk.type("200\n");
			assertTrue(Desk.until(() -> tView.hyperExec.waitTime == 200, 3000));
			Desk.mark();
			Desk.click(275 + 20, 5 + 8);
			Desk.type("x\n");
			assertTrue(Desk.printed("Invalid number", 3000));
			Desk.click(275 + 20, 5 + 8);
			Desk.type("1000\n");
			press(find(g -> ("" + g.gobName).startsWith(" NetXec")));
			assertTrue("Off stops it", Desk.until(() -> (tView.hyperExec.nxFlags & 1) == 0 && tView.hyperExec.waitTime == 1000, 3000));
			}
		finally { back(); }
		}

	@Test
	public void mainMenuOpensAndItsXLeaves() throws Exception
		{
		try
			{
			open(395 + 30, 16 + 10, "Main Menu");
			assertNotNull(find(g -> "Account".equals(("" + g.gobName).trim())));
			}
		finally { back(); }
		}

	/** Scrolls a file list by its scrollbar's down arrow until row tRow is shown. */
	static void scrollTo(HyperFileList tList, int tRow) throws Exception
		{
		while (tRow >= tList.listStart + tList.displayedEntrys)
			{
			int tStart = tList.listStart;
			Desk.click(tList.x + tList.scrollbar.x + tList.scrollbar.width / 2, tList.y + tList.scrollbar.y + tList.scrollbar.height - 4);
			assertTrue(Desk.until(() -> tList.listStart > tStart, 2000));
			}
		}

	/** Clicks the row of a file list that names tName, scrolled into view first. */
	static void clickRow(HyperFileList tList, String tName) throws Exception
		{
		int tRow = Arrays.asList(tList.fileStringList).indexOf(tName);
		assertTrue((tList.entryFlags[tRow] & 2) != 0);
		scrollTo(tList, tRow);
		Desk.click(tList.x + 100, tList.y + tList.fileItemOffset + (tRow - tList.listStart) * tList.stringHeight + tList.stringHeight / 2);
		}

	@Test
	public void directoryListsGoIntoFoldersAndUp() throws Exception
		{
		Desk.start();
		File tFolder = Files.createTempDirectory(Paths.get("").toAbsolutePath(), "duvi").toFile();
		try
			{
			Desk.click(201 + 30, 16 + 10);
			assertTrue(Desk.until(() -> Desk.view.runStack == 2 && find(g -> g instanceof HyperFileList && g.x >= 320) != null, 8000));
			HyperFileList tList = (HyperFileList) find(g -> g instanceof HyperFileList && g.x < 320);
			// A folder's row goes into it; the parent bar goes back up.
			clickRow(tList, tFolder.getName());
			assertTrue(Desk.until(() -> new File(tList.dirName).equals(tFolder), 3000));
			Desk.click(tList.x + 100, tList.y + 14);
			assertTrue(Desk.until(() -> new File(tList.dirName).equals(tFolder.getParentFile()), 3000));
			}
		finally
			{
			back();
			tFolder.delete();
			}
		}

	@Test
	public void memAndColorPopUpsLeaveByOK() throws Exception
		{
		HyperView tView = Desk.start();
		int tGads = tView.totalGads;
		Desk.click(561 + 20, 36 + 10);
		assertTrue(Desk.until(() -> find(HyperPop.class) != null, 3000));
		HyperPop tPop = find(HyperPop.class);
		assertTrue(tPop.message.startsWith("Memory Total:"));
		assertTrue("the message fits its pop-up", tPop.messageWidth < tPop.width);
		press(tPop.okGadget);
		assertTrue(Desk.until(() -> find(HyperPop.class) == null && tView.totalGads == tGads, 3000));
		Desk.click(277 + 30, 56 + 10);
		assertTrue(Desk.until(() -> find(ColorPop.class) != null, 3000));
		assertEquals(tView.color[5], find(ColorPop.class).palette[0][5]);
		press(find(ColorPop.class).okGadget);
		assertTrue(Desk.until(() -> find(ColorPop.class) == null && tView.totalGads == tGads, 3000));
		}

	@Test
	public void guruListsTheThreadsAndALeftClickGoesBack() throws Exception
		{
		HyperView tView = Desk.start();
		try
			{
			Desk.click(339 + 20, 56 + 10);
			assertTrue(Desk.until(() -> tView.visitingTheGuru, 5000));
			assertTrue(Arrays.toString(tView.textStr).contains("HyperKeyboard"));
			// A press within 300 ms of the last one, by the view's clock (which the guru moves
			// each 500 ms), is dropped as a bounce: the user clicks a moment later.
			Thread.sleep(1000);
			Desk.click(320, 300);
			// The guru gives up by itself after ten seconds; the click must be much sooner.
			assertTrue(Desk.until(() -> !tView.visitingTheGuru, 3000));
			}
		finally { Desk.until(() -> !tView.visitingTheGuru, 12000); }
		assertTrue(Desk.until(() -> " ViewMain ".equals(tView.title.titleStr), 5000));
		}

	@Test
	public void hCompTestShowsItsComponentUntilX() throws Exception
		{
		Desk.start();
		try
			{
			Desk.click(201 + 30, 36 + 10);
			assertTrue(Desk.until(() -> Desk.view.runStack == 2 && find(HyperComponent.class) != null, 8000));
			Thread.sleep(500);
			assertEquals("the screen stays until X", 2, Desk.view.runStack);
			}
		finally { back(); }
		}

	@Test
	public void hyperEditTakesTyping() throws Exception
		{
		try
			{
			open(367 + 30, 36 + 10, "HyperEdit:");
			assertTrue(Desk.until(() -> HyperView.keyboard.focus instanceof HyperEditBuffer, 3000));
			HyperEditBuffer tEdit = (HyperEditBuffer) HyperView.keyboard.focus;
			Desk.type("hello 42");
			assertTrue(Desk.until(() -> tEdit.screenBuffer[0].toString().equals("hello 42"), 3000));
			// A full row of 80 takes no more keys, and its cursor stays at the row's end.
			Desk.type("x".repeat(72));
			assertTrue(Desk.until(() -> tEdit.screenBuffer[0].length() == 80, 5000));
			int tEnd = tEdit.cursorX;
			Desk.type("yz");
			assertEquals(tEnd, tEdit.cursorX);
			}
		finally { back(); }
		}

	@Test
	public void hyperSelectPicksAnItem() throws Exception
		{
		Desk.start();
		HyperSelectItem tPick = null;
		try
			{
			Desk.click(284 + 40, 16 + 10);
			assertTrue(Desk.until(() -> find(HyperSelectItem.class) != null, 5000));
			tPick = find(HyperSelectItem.class);
			Desk.click(tPick.x + 40, tPick.y + 22 + tPick.stringHeight * 3 / 2);
			HyperSelectItem tPicked = tPick;
			assertTrue(Desk.until(() -> (tPicked.entryFlags[1] & 1) != 0, 3000));
			press(find(g -> g.method instanceof Abort));
			assertTrue(Desk.until(() -> tPicked.returnString != null, 3000));
			assertEquals("[blank2]", Arrays.toString(tPick.returnString));
			}
		finally { back(); }
		assertNull(find(HyperSelectItem.class));
		}

	@Test
	public void splineEditOpensAndItsXLeaves() throws Exception
		{
		try { open(270 + 30, 76 + 10, "SplineEdit V1.0"); }
		finally { back(); }
		}

	@Test
	public void dataBasePaneOpensEachTimeAndItsXLeaves() throws Exception
		{
		for (int i = 0; i < 2; i++)
			try
				{
				open(470 + 15, 96 + 10, " DataBase ");
				assertTrue(Desk.until(() -> find(g -> g instanceof DataBasePane && (g.gobFlags & 0x200) != 0) != null, 3000));
				}
			finally { back(); }
		}

	@Test
	public void beliefFillsThePaneAnewEachPress() throws Exception
		{
		HyperView tView = Desk.start();
		BeliefButton tButton = find(BeliefButton.class);
		try
			{
			Desk.click(319 + 30, 96 + 10);
			assertTrue(Desk.until(() -> tButton.textPane != null && tButton.textPane.sourceByte[0] != 0, 5000));
			String tFirst = new String(tButton.textPane.sourceByte, 0, 800, "ISO-8859-1");
			assertTrue(tFirst.contains(" that "));
			Desk.click(319 + 30, 96 + 10);
			assertTrue(Desk.until(() -> !tFirst.equals(new String(tButton.textPane.sourceByte, 0, 800, "ISO-8859-1")), 3000));
			}
		finally
			{
			// The close box is in the pane's top right corner.
			if (tButton.textPane != null) Desk.click(201 + 320 - 7, 118 + 5);
			}
		assertTrue(Desk.until(() -> tButton.textPane == null, 3000));
		}
	}
