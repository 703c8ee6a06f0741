import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * The desktop as a user starts it (HyperView.main opens a ViewMain in a HyperFrame), once per test
 * JVM, driven by real AWT input through java.awt.Robot. Everything printed is kept for the tests.
 */
class Desk
	{
	static ViewMain view;
	static Robot robot;
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	static int mark;

	static synchronized ViewMain start() throws Exception
		{
		// Each test starts on the main screen: one that an earlier test left is given time to go,
		// then left by a typed abort.
		if (view != null)
			{
			for (int i = 0; i < 3 && !until(() -> view.runStack == 1 && view.title != null, 3000); i++) type("abort\n");
			return view;
			}
		PrintStream tOld = System.out;
		System.setOut(new PrintStream(new OutputStream()
			{
			public void write(int b) { tOld.write(b); synchronized (out) { out.write(b); } }
			public void write(byte[] b, int o, int n) { tOld.write(b, o, n); synchronized (out) { out.write(b, o, n); } }
			}, true));
		// The desktop's own server (and menu Connect) use a free port of this machine.
		java.util.prefs.Preferences.userRoot().put("listen_host", "127.0.0.1");
		java.util.prefs.Preferences.userRoot().put("listen_port", "" + ServerJobsTest.freePort());
		HyperView.main(new String[0]);
		for (Frame tFrame : Frame.getFrames())
			if (tFrame instanceof HyperFrame) view = (ViewMain) ((HyperFrame) tFrame).view;
		robot = new Robot();
		robot.setAutoDelay(20);
		// ViewMain.main has built its screen once the NCLI pane is up.
		until(() -> view.totalGads > 20 && view.runStack > 0, 30000);
		Thread.sleep(1000);
		return view;
		}

	interface Check { boolean ok() throws Exception; }

	static boolean until(Check tCheck, long tMillis) throws Exception
		{
		long tEnd = System.currentTimeMillis() + tMillis;
		while (System.currentTimeMillis() < tEnd)
			{
			try { if (tCheck.ok()) return true; } catch (RuntimeException e) { }
			Thread.sleep(50);
			}
		return false;
		}

	/** Whether the screen in tRect (screen coordinates) still shows what it showed when this was called. */
	static Check same(Rectangle tRect)
		{
		int[] tOld = robot.createScreenCapture(tRect).getRGB(0, 0, tRect.width, tRect.height, null, 0, tRect.width);
		return () -> Arrays.equals(tOld, robot.createScreenCapture(tRect).getRGB(0, 0, tRect.width, tRect.height, null, 0, tRect.width));
		}

	/** Starts a new stretch of output to look in. */
	static void mark() { synchronized (out) { mark = out.size(); } }

	static String printed() { synchronized (out) { return new String(out.toByteArray(), mark, out.size() - mark); } }

	static boolean printed(String tText, long tMillis) throws Exception
		{
		return until(() -> printed().contains(tText), tMillis);
		}

	static Point screen(int tX, int tY)
		{
		Point tPoint = view.getLocationOnScreen();
		return new Point(tPoint.x + tX, tPoint.y + tY);
		}

	static void click(int tX, int tY) { press(tX, tY, InputEvent.BUTTON1_DOWN_MASK); }

	static void rightClick(int tX, int tY) { press(tX, tY, InputEvent.BUTTON3_DOWN_MASK); }

	static void press(int tX, int tY, int tButton)
		{
		Point tPoint = screen(tX, tY);
		robot.mouseMove(tPoint.x, tPoint.y);
		robot.delay(100);
		robot.mousePress(tButton);
		robot.delay(150);
		robot.mouseRelease(tButton);
		robot.delay(300);
		}

	/** Right-drags from one view point to another, as the window manager moves things. */
	static void drag(int tX, int tY, int tX2, int tY2)
		{
		Point tPoint = screen(tX, tY);
		robot.mouseMove(tPoint.x, tPoint.y);
		robot.delay(100);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		for (int i = 1; i <= 10; i++)
			{
			Point tStep = screen(tX + (tX2 - tX) * i / 10, tY + (tY2 - tY) * i / 10);
			robot.mouseMove(tStep.x, tStep.y);
			robot.delay(50);
			}
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		robot.delay(300);
		}

	/** Types letters, digits, spaces, '.', '-', '/' and '\n' (Enter). */
	static void type(String tText)
		{
		for (char c : tText.toCharArray())
			{
			boolean tShift = Character.isUpperCase(c);
			int tCode = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(Character.toLowerCase(c));
			if (tShift) robot.keyPress(KeyEvent.VK_SHIFT);
			robot.keyPress(tCode);
			robot.keyRelease(tCode);
			if (tShift) robot.keyRelease(KeyEvent.VK_SHIFT);
			}
		robot.delay(300);
		}
	}
