/*
 * Drives the one desktop that Desk starts per JVM and checks what it shows, both through the
 * view's gob and gadget arrays and through Robot screen captures. Tests that move a pane drag it
 * back in a finally block and then assert it returned, so later tests find the layout they expect.
 * Tests that open a screen through ScreensTest.open leave it through ScreensTest.back in finally,
 * even when an assertion fails.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * The desktop as HyperFrame starts it under Xvfb (A1), the window manager (A2), the Gob outline
 * test (A22) and gobs that carry attached gobs.
 */
public class DesktopTest
	{
	/**
	 * Walks gob slots 0 to totalGobs-1, skipping empty slots, and returns the first match or null;
	 * unlike the gadget finders it applies no flag filter.
	 */
	static Gob firstGob(Predicate<Gob> tTest)
		{
		for (int i = 0; i < Desk.view.totalGobs; i++)
			if (Desk.view.gob[i] != null && tTest.test(Desk.view.gob[i])) return Desk.view.gob[i];
		return null;
		}

	@Test
	public void viewMainBuiltItsScreenWithClockAndMovingSprites() throws Exception
		{
		ViewMain tView = Desk.start();
		assertEquals(" ViewMain ", tView.title.titleStr);
		assertEquals("ngc2440.gif", tView.backImageName);
		assertTrue((ScreensTest.find(ViewPane.class).gobFlags & 0x200) != 0);
		assertTrue((ScreensTest.find(TextPane.class).gobFlags & 0x200) != 0);
		assertNotNull(ScreensTest.find(g -> " Asteroids ".equals(g.gobName)));
		// The clock at the title bar's right end changes each second.
		Point tAt = Desk.screen(450, 0);
		// Desk.same captures the 190 by 15 strip now, so until(!ok) returns as soon as any pixel
		// in it repaints differently.
		Desk.Check tClock = Desk.same(new Rectangle(tAt.x, tAt.y, 190, 15));
		assertTrue("the clock ticks", Desk.until(() -> !tClock.ok(), 3000));
		Gob tSprite = firstGob(g -> g instanceof AnimGob);
		int tX = tSprite.x, tY = tSprite.y;
		// tX and tY are copied once, while the lambda rereads the sprite's live fields on each
		// poll.
		assertTrue("sprites move on their splines", Desk.until(() -> tSprite.x != tX || tSprite.y != tY, 3000));
		}

	@Test
	public void rightDragMovesAGadget() throws Exception
		{
		Desk.start();
		ViewPane tPane = ScreensTest.find(ViewPane.class);
		int tX = tPane.x, tY = tPane.y;
		// The drag starts 100,40 inside the pane and ends at 160,80, a move of 60 across and 40
		// down, which is what the next assertion expects.
		Desk.drag(tX + 100, tY + 40, tX + 160, tY + 80);
		try
			{
			assertTrue(Desk.until(() -> tPane.x == tX + 60 && tPane.y == tY + 40, 2000));
			}
		finally { Desk.drag(tPane.x + 100, tPane.y + 40, tX + 100, tY + 40); }
		// The finally drag runs even after a failed assertion; this check confirms it put the pane
		// back.
		assertTrue(Desk.until(() -> tPane.x == tX && tPane.y == tY, 2000));
		}

	@Test
	public void movingAPaneCarriesItsAttachedGadgets() throws Exception
		{
		Desk.start();
		TextPane tPane = ScreensTest.find(TextPane.class);
		Gadget tBinary = ScreensTest.find(g -> " Binary ".equals(g.gobName));
		assertSame(tPane, tBinary.destGob);
		assertTrue((tBinary.gobFlags & 8) != 0 && (tPane.gobFlags & 0x20000000) != 0);
		int tY = tPane.y;
		boolean tOutput = tPane.binaryOutput;
		// Dragging from 10 below the pane's top to 50 above it is a 60 pixel move, hence tY - 60.
		Desk.drag(300, tY + 10, 300, tY - 50);
		try
			{
			assertTrue(Desk.until(() -> tPane.y == tY - 60, 2000));
			// The child keeps its offset, so it is clicked where the moved pane put it.
			ScreensTest.press(tBinary);
			// Each press toggles binaryOutput, so the second press restores the starting value.
			assertTrue(Desk.until(() -> tPane.binaryOutput != tOutput, 2000));
			ScreensTest.press(tBinary);
			assertTrue(Desk.until(() -> tPane.binaryOutput == tOutput, 2000));
			}
		finally { Desk.drag(300, tPane.y + 10, 300, tY + 10); }
		assertTrue(Desk.until(() -> tPane.y == tY, 2000));
		}

	@Test
	public void rightPressOnTheBackgroundOpensTheHyperMenu() throws Exception
		{
		ViewMain tView = Desk.start();
		// Released on " Load ", a plain Dispatch: the menu closes.
		ScreensTest.menu(2);
		assertTrue(Desk.until(() -> (tView.menuBase.gobFlags & 0x200) == 0, 3000));
		}

	@Test
	public void typedAbortLeavesAScreen() throws Exception
		{
		try
			{
			ScreensTest.open(395 + 30, 16 + 10, "Main Menu");
			Desk.type("abort\n");
			// runStack falling back to 1 shows the abort left the screen.
			assertTrue(Desk.until(() -> Desk.view.runStack == 1, 3000));
			}
		finally { ScreensTest.back(); }
		}

	@Test
	public void outlineTestShowsAGobWithItsScanlines() throws Exception
		{
		try
			{
			ScreensTest.open(470 + 30, 56 + 10, " Gob Outline test ");
			// The gob appears asynchronously, so it is polled for before being fetched.
			assertTrue(Desk.until(() -> firstGob(g -> "ea2.gif".equals(g.gobName)) != null, 3000));
			Gob tGob = firstGob(g -> "ea2.gif".equals(g.gobName));
			assertTrue((tGob.gobFlags & 0x200) != 0);
			// scanLine is filled after the gob shows, so it is awaited before its length is
			// checked.
			assertTrue(Desk.until(() -> tGob.scanLine != null, 3000));
			assertEquals(47, tGob.scanLine.length);
			assertEquals(46, tGob.scanLine[0].x2 - tGob.scanLine[0].x);
			}
		finally { ScreensTest.back(); }
		}
	}
