import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * Image2RGB, Preferences, the font pane, Economy, the serial pane, the NCLI pane's file loading,
 * ViewMemory and the Externalizer, each used from the desktop with real input and left by its X
 * or OK, back to the main screen.
 */
public class PanesTest
	{
	static final String HOME = System.getProperty("user.home");

	/** The first gadget shown on the current screen that passes tTest, or null. */
	static Gadget find(Predicate<Gadget> tTest)
		{
		for (int i = 0; i < Desk.view.totalGads; i++)
			{
			Gadget tGad = Desk.view.gads[i];
			if (tGad != null && (tGad.gobFlags2 & 2) == 0 && tTest.test(tGad)) return tGad;
			}
		return null;
		}

	@SuppressWarnings("unchecked")
	static <T> T find(Class<T> tClass) { return (T) find(tClass::isInstance); }

	/** Waits for a gadget of tClass that passes tTest. */
	@SuppressWarnings("unchecked")
	static <T extends Gadget> T await(Class<T> tClass, Predicate<T> tTest) throws Exception
		{
		assertTrue(tClass.getName(), Desk.until(() -> find(g -> tClass.isInstance(g) && (g.gobFlags & 0x200) != 0 && tTest.test((T) g)) != null, 8000));
		return (T) find(g -> tClass.isInstance(g) && (g.gobFlags & 0x200) != 0 && tTest.test((T) g));
		}

	/** Left-clicks the middle of a gadget; an attached one sits at an offset from its parent. */
	static void press(Gob tGad)
		{
		int tX = tGad.x + tGad.width / 2, tY = tGad.y + tGad.height / 2;
		if ((tGad.gobFlags & 8) != 0) { tX += tGad.destGob.x; tY += tGad.destGob.y; }
		Desk.click(tX, tY);
		}

	/** Presses OK on the message pop that says tText. */
	static void ok(String tText) throws Exception { press(await(HyperPop.class, p -> p.message.contains(tText)).okGadget); }

	/** Answers the open string pop that says tAsk with tText (typed after its old text) and OK. */
	static void answer(String tAsk, String tText) throws Exception
		{
		HyperStringPop tPop = await(HyperStringPop.class, p -> p.message.contains(tAsk));
		press(tPop.getString[0]);
		Desk.type(tText);
		press(tPop.okGadget);
		assertTrue(Desk.until(() -> (tPop.gobFlags & 0x200) == 0, 3000));
		}

	/** Answers the open number pop (an array length) with tText and OK. */
	static void number(String tText) throws Exception
		{
		HyperNumberPop tPop = await(HyperNumberPop.class, p -> true);
		press(tPop.getString[0]);
		Desk.type(tText);
		press(tPop.okGadget);
		assertTrue(Desk.until(() -> (tPop.gobFlags & 0x200) == 0, 3000));
		}

	static void open(int tX, int tY, String tTitle) throws Exception
		{
		Desk.start();
		Desk.click(tX, tY);
		assertTrue(tTitle, Desk.until(() -> Desk.view.runStack == 2 && Desk.view.title != null && Desk.view.title.titleStr.contains(tTitle), 8000));
		}

	/** Leaves the current screen by its X (typed abort if it has none) and waits for the main one. */
	static void back() throws Exception
		{
		for (int i = 0; i < 3 && Desk.view.runStack > 1; i++)
			{
			Gadget tX = find(g -> g.method instanceof Abort && (g.gobFlags & 0x200) != 0);
			if (tX != null) press(tX);
			else { Desk.click(320, 470); Desk.type("abort\n"); }
			Desk.until(() -> Desk.view.runStack == 1, 3000);
			}
		assertTrue("back on the main screen", Desk.until(() -> Desk.view.runStack == 1 && Desk.view.title != null
			&& " ViewMain ".equals(Desk.view.title.titleStr), 5000));
		}

	/** The RGB shown on the screen at a view point. */
	static int pixel(int tX, int tY) { Point tPoint = Desk.screen(tX, tY); return Desk.robot.getPixelColor(tPoint.x, tPoint.y).getRGB() & 0xffffff; }

	static void key(int tCode) { Desk.robot.keyPress(tCode); Desk.robot.keyRelease(tCode); Desk.robot.delay(200); }

	@Test
	public void image2RGBLoadsConvertsAndSavesAnImage() throws Exception
		{
		Desk.start();
		Image2RGB tI2R = (Image2RGB) find(g -> g.method instanceof Image2RGB).method;
		BufferedImage tRed = new BufferedImage(1, 48, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 48; i++) tRed.setRGB(0, i, 0xff0000);
		File tGif = new File(HOME, "red.gif"), tOut = new File(HOME, "red.java");
		ImageIO.write(tRed, "gif", tGif);
		tOut.delete();
		open(320, 46, " Image2RGB() ");
		try
			{
			// The timeout field: Enter on the empty field throws (it is no number) and keeps the old
			// timeout; 3 and Enter give 3 seconds.
			Desk.click(510, 25);
			key(KeyEvent.VK_ENTER);
			assertEquals(10, tI2R.maxWait);
			Desk.type("3\n");
			assertTrue(Desk.until(() -> tI2R.maxWait == 3, 3000));
			Desk.click(25, 25);
			answer("URL", Paths.get(Desk.view.getCodeBase().toURI()).relativize(tGif.getAbsoluteFile().toPath()).toString());
			assertTrue(Desk.until(() -> tI2R.tWidth == 1 && Desk.view.backImage == tI2R.processedImage, 5000));
			Desk.click(200, 25);
			assertTrue("Stretch", (Desk.view.flags2 & 2) != 0);
			assertTrue("stretched", Desk.until(() -> pixel(300, 300) == 0xff0000, 3000));
			// Verbatim: the 1x48 image at its own size at the top-left, black around it.
			Desk.click(270, 25);
			assertTrue("Verbatim", (Desk.view.flags2 & 2) == 0);
			assertTrue("verbatim", Desk.until(() -> pixel(300, 300) == 0 && pixel(0, 40) == 0xff0000 && pixel(1, 40) == 0, 3000));
			Desk.click(131, 25);
			ok("converted");
			assertEquals(48, tI2R.blockSize);
			assertEquals(0xffff0000, tI2R.pixelData[47]);
			Desk.click(72, 25);
			answer("Save As", tOut.getPath());
			ok("Saved");
			String tText = new String(Files.readAllBytes(tOut.toPath()));
			assertTrue(tText, tText.startsWith("int[] imageData = {") && tText.split("0xffff0000,").length == 49);
			}
		finally { tI2R.maxWait = 10; back(); }
		}

	@Test
	public void preferencesSaveRestoreAndLoad() throws Exception
		{
		String tOld = new HyperPreferences("user_name", "guest").value;
		File tFolder = Files.createTempDirectory(Paths.get("").toAbsolutePath(), "jhome").toFile();
		open(505, 46, "Preferences");
		try
			{
			PreferencesPane tPane = find(PreferencesPane.class);
			GetString[] tFields = { tPane.userNameGetS, tPane.defMenuGetS, tPane.defDirGetS, tPane.curDirGetS };
			String[] tTyped = new String[tFields.length];
			for (int i = 0; i < tFields.length; i++)
				{
				press(tFields[i]);
				Desk.type("x");
				tTyped[i] = tFields[i].textStr;
				}
			// The fields on the Server Read Class and View Read Class label rows (baselines 192 and 236).
			for (int tRow : new int[] { 192, 236 })
				{
				Desk.click(tPane.x + 200, tPane.y + tRow - 6);
				Desk.type("x");
				}
			press(find(g -> g.method instanceof PreferencesPane.SavePrefsDispatch));
			ok("Defaults updated");
			assertEquals(tOld + "x", new HyperPreferences("user_name", "guest").value);
			assertEquals("IOReplyx", HyperView.defaults.serverIOReadClass.value);
			assertEquals("HyperNodeWriteVectorx", HyperView.defaults.hyperViewIOReadClass.value);
			press(find(g -> g.method instanceof PreferencesPane.RestorePrefsDispatch));
			press(await(HyperBoolPop.class, p -> true).okGadget);
			assertTrue("restored", Desk.until(() -> "guest".equals(tPane.userNameGetS.textStr) && "23232".equals(tPane.portGetS.textStr), 3000));
			press(find(g -> g.method instanceof PreferencesPane.LoadPrefsDispatch));
			assertTrue("loaded", Desk.until(() -> Arrays.equals(tTyped, Arrays.stream(tFields).map(f -> f.textStr).toArray()), 3000));
			// Inside the text, Backspace after the first letter takes only that letter, and letters
			// typed there go in in order.
			press(tPane.userNameGetS);
			String tName = tPane.userNameGetS.textStr;
			for (int i = tPane.userNameGetS.curChar; i > 1; i--) key(KeyEvent.VK_LEFT);
			key(KeyEvent.VK_BACK_SPACE);
			Desk.type("ab");
			assertTrue(tPane.userNameGetS.textStr, Desk.until(() -> ("ab" + tName.substring(1)).equals(tPane.userNameGetS.textStr), 3000));
			// browse: the folder picked in the directory pop-up shows as java home and the next Save keeps it.
			press(find(g -> g.method instanceof PreferencesPane.BrowseDispatch));
			HyperDirectoryRequestPop tList = await(HyperDirectoryRequestPop.class, p -> true);
			ScreensTest.clickRow(tList, tFolder.getName());
			assertTrue(Desk.until(() -> new File(tList.dirName).equals(tFolder), 3000));
			press(tList.loadGadget);
			assertTrue(tPane.javaHomeGetS.textStr, Desk.until(() -> new File(tPane.javaHomeGetS.textStr).equals(tFolder), 3000));
			press(find(g -> g.method instanceof PreferencesPane.SavePrefsDispatch));
			ok("Defaults updated");
			assertEquals(tFolder, new File(new HyperPreferences("java_home", "").value));
			}
		finally
			{
			HyperPreferencesFactory.userPreferences.put("user_name", tOld);
			for (String tKey : new String[] { "default_menu", "default_directory", "current_directory", "java_home", "server_ior_class", "hv_iow_class" })
				HyperPreferencesFactory.userPreferences.remove(tKey);
			HyperView.defaults.load();
			tFolder.delete();
			back();
			}
		}

	@Test
	public void fontPaneButtonsChangeHowTheNamesAreDrawn() throws Exception
		{
		Desk.start();
		press(find(g -> g instanceof FontBaseButton));
		FontPane tPane = await(FontPane.class, p -> true);
		try
			{
			for (Gadget tButton : new Gadget[] { tPane.increaseGadget, tPane.decreaseGadget, tPane.italicGadget, tPane.boldGadget })
				{
				Desk.Check tList = Desk.same(new Rectangle(Desk.screen(tPane.x + 4, tPane.y + 30), new java.awt.Dimension(300, 200)));
				press(tButton);
				assertTrue(tButton.toString(), Desk.until(() -> !tList.ok(), 3000));
				}
			assertTrue(tPane.isBold && tPane.isItalic && tPane.fontIndex == 3);
			// At the largest size the names run past the pane; moving the thumb down brings later ones up.
			for (int i = 3; i < 13; i++) press(tPane.increaseGadget);
			assertTrue(Desk.until(() -> tPane.fontIndex == 13, 3000));
			Desk.robot.delay(1000);
			// Left of the fading banner.
			Desk.Check tTop = Desk.same(new Rectangle(Desk.screen(tPane.x + 4, tPane.y + 30), new java.awt.Dimension(160, 150)));
			press(tPane.scrollBar);
			assertTrue("scrolled", Desk.until(() -> !tTop.ok(), 3000));
			}
		finally
			{
			press(tPane.abortGadget);
			assertTrue(Desk.until(() -> find(FontPane.class) == null, 3000));
			}
		}

	@Test
	public void economyFieldsTakeNumbersAndYearAdvances() throws Exception
		{
		open(237, 86, " Economy ");
		try
			{
			EconomyPane tPane = find(EconomyPane.class);
			Economy tEc = tPane.economy;
			press(tPane.ecGetS[9]);
			Desk.type("7\n");
			assertTrue("taxes", Desk.until(() -> tEc.taxes == 7, 3000));
			// Research 5 becomes 55; the other sectors are spread so that all nine make 100.
			press(tPane.ecGetS[0]);
			Desk.type("5\n");
			assertTrue("workforce", Desk.until(() -> tEc.research == 55 && ("" + tEc.mining).equals(tPane.ecGetS[1].textStr), 3000));
			assertEquals(100, tEc.research + tEc.mining + tEc.manufacturing + tEc.farmers + tEc.medicine
				+ tEc.infastructure + tEc.housing + tEc.entertainment + tEc.consumerGoods);
			int tYear = tEc.year;
			press(find(g -> g.method instanceof EcYear));
			assertTrue("year", Desk.until(() -> tEc.year == tYear + 1, 3000));
			press(find(g -> g.method instanceof SaveGadXYs));
			assertTrue("positions", Desk.until(() -> new String(Files.readAllBytes(Paths.get(HyperView.hyperFileName))).contains("\n543,344\n"), 3000));
			}
		finally { back(); }
		}

	@Test
	public void serialPaneButtonsTalkToTheModem() throws Exception
		{
		Desk.start();
		Path tDir = Files.createTempDirectory(Paths.get(HOME), "pty");
		Process tSocat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tDir + "/ttyA", "pty,raw,echo=0,link=" + tDir + "/ttyB").start();
		StringBuffer tHeard = new StringBuffer();
		try
			{
			assertTrue("socat", Desk.until(() -> new File(tDir + "/ttyB").exists(), 5000));
			// The modem answers every line with OK.
			Thread tModem = new Thread(() ->
				{
				try (InputStream tIn = Files.newInputStream(Paths.get(tDir + "/ttyB")); OutputStream tOut = Files.newOutputStream(Paths.get(tDir + "/ttyB")))
					{
					for (int b; (b = tIn.read()) != -1; )
						{
						tHeard.append((char) b);
						if (b == '\n') { tOut.write("\r\nOK\r\n".getBytes()); tOut.flush(); }
						}
					}
				catch (Exception e) { }
				});
			tModem.setDaemon(true);
			tModem.start();
			System.setProperty("comm.COM1", tDir + "/ttyA");
			// The Enfora2218Whack button opens the serial pane on Windows only: the view is told it
			// runs there until the pane is up.
			HyperView.fileSeparator = '\\';
			try
				{
				Desk.click(530, 86);
				assertTrue("serial pane", Desk.until(() -> Desk.view.serialPortHandler != null && find(SerialPane.class) != null, 8000));
				}
			finally { HyperView.fileSeparator = File.separatorChar; }
			ok("Hook up");
			SerialPane tPane = find(SerialPane.class);
			press(tPane.atGad);
			press(tPane.echoGad);
			press(tPane.statusGad);
			assertTrue(tHeard.toString(), Desk.until(() -> tHeard.toString().equals("AT\r\nATE0\r\nAT+WIND?\r\n"), 3000));
			press(tPane.bpsGad);
			ok("BPS rate = 115200");
			// The middle of the 9600 row (the sixth) of the rate list, whose rows start titleY below its top.
			RadioGroup tRates = tPane.bpsGroup;
			Desk.click(628, tRates.destGob.y + tRates.y + tRates.titleY + tRates.stringHeight * 11 / 2);
			ok("BPS rate set to 9600");
			}
		finally
			{
			tSocat.destroy();
			tSocat.waitFor();
			tDir.toFile().delete();
			back();
			}
		}

	@Test
	public void ncliPaneLoadsAFileAsTextAndAsHex() throws Exception
		{
		Desk.start();
		File tFile = new File("PanesTest.txt");
		Files.write(tFile.toPath(), "hello panes".getBytes());
		TextPane tPane = (TextPane) find(g -> g.getClass() == TextPane.class && ((TextPane) g).titleString.contains("NCLI"));
		try
			{
			press(find(g -> g.method instanceof TextPane.GetFileDispatch && g.destGob == tPane));
			HyperFileRequestPop tPop = await(HyperFileRequestPop.class, p -> true);
			int tRow = Arrays.asList(tPop.fileStringList).indexOf(tFile.getName());
			ScreensTest.scrollTo(tPop, tRow);
			Desk.click(tPop.x + 100, tPop.y + tPop.fileItemOffset + (tRow - tPop.listStart) * tPop.stringHeight + tPop.stringHeight / 2);
			press(find(g -> g.method instanceof HyperFileList.LoadGadgetDispatch && g.destGob == tPop));
			assertTrue("text", Desk.until(() -> tFile.getName().equals(tPane.fileName) && !tPane.binaryOutput
				&& new String(tPane.sourceByte, 0, 11).equals("hello panes"), 3000));
			press(tPane.forceBinaryGadget);
			assertTrue("hex", Desk.until(() -> tPane.binaryOutput, 3000));
			press(tPane.forceBinaryGadget);
			assertTrue("text again", Desk.until(() -> !tPane.binaryOutput, 3000));
			}
		finally { tFile.delete(); }
		}

	@Test
	public void viewMemoryShowsTheFileInHex() throws Exception
		{
		open(424, 106, " View memory ");
		try
			{
			ViewMemoryPane tPane = find(ViewMemoryPane.class);
			assertTrue(tPane.binaryOutput && tPane.dataEnd == new File("ViewMemory.ipc").length());
			}
		finally { back(); }
		}

	@Test
	public void externalizerGeneratesSourceAndStoresTheLayout() throws Exception
		{
		Desk.start();
		ExternalizerButton tButton = find(ExternalizerButton.class);
		new File(HOME, "SerializePanes.java").delete();
		new File(HOME, "SerializePanes.c").delete();
		new File(HOME, "ObjectRegistry.dat").delete();
		Desk.click(410, 86);
		try
			{
			// An empty class name is asked for again.
			HyperStringPop tFirst = await(HyperStringPop.class, p -> p.message.contains("class name"));
			press(tFirst.okGadget);
			assertNotNull(await(HyperStringPop.class, p -> p != tFirst && p.message.contains("class name")));
			answer("class name", "Panes");
			assertTrue(Desk.until(() -> tButton.externalizer != null && tButton.externalizer.fieldList != null, 3000));
			Externalizer tExt = tButton.externalizer;
			int tFields = tExt.fieldList.items;
			press(tExt.addGadget);
			answer("field name", "a");
			// The int type in the type table.
			Desk.click(400, 47);
			press(tExt.addGadget);
			answer("field name", "b");
			// Then, as f<type code>, the other primitive types and, as arrays of 2 and of 2 by 3, as many
			// as the screen's 32 text fields allow (each pop takes one), picked in the type table (five
			// buttons of 90 by 14 a row). The class Panes gets the same fields and sets them to
			// negative values with 0x80-type bytes.
			String[] tCast = { "(byte)", "(short)", "(char)", "(int)", "", "Float.intBitsToFloat((int)", "Double.longBitsToDouble(" };
			String tClass = "public class Panes { public byte a; public int b;", tSet = " a = (byte)v; b = (int)v;";
			for (int t : new int[] { 1, 2, 4, 5, 6, 10, 12, 13, 14, 20, 21, 22 })
				{
				Desk.click(134 + t % 5 * 90, 47 + t / 5 * 14);
				press(tExt.addGadget);
				answer("field name", "f" + t);
				for (int d = 0; d < t / 8; d++) number(d == 0 ? "2" : "3");
				tClass += " public " + DataConstants.TYPE_STRING2[t] + " f" + t + (t < 8 ? "" : " = new " + DataConstants.TYPE_STRING[t] + (t < 16 ? "[2]" : "[2][3]")) + ";";
				tSet += " f" + t + (t < 8 ? "" : t < 16 ? "[i % 2]" : "[i / 3][i % 3]") + " = " + tCast[t % 8] + "v" + (t % 8 > 4 ? ")" : "") + ";";
				}
			assertEquals(tFields + 14, tExt.fieldList.items);
			press(tExt.generateGadget);
			assertTrue(Desk.until(() -> tExt.cSource != null && (tExt.popPane.gobFlags & 0x200) != 0, 3000));
			press(tExt.cSource);
			press(tExt.saveFileGadget);
			press(await(HyperBoolPop.class, p -> true).okGadget);
			ok("Java saved");
			String tJava = new String(Files.readAllBytes(Paths.get(HOME, "SerializePanes.java")));
			assertTrue(tJava, tJava.contains("tPanes.a = (byte)") && tJava.contains("tPanes.b |="));
			// The generated source compiles against Panes and Serialization, and unpack(pack(x))
			// gives back every field of x.
			Path tDir = Files.createDirectories(Paths.get(HOME, "panes"));
			Files.write(tDir.resolve("Panes.java"), (tClass + " public Panes(boolean tSet) { for (int i = 0; tSet && i < 6; i++) { long v = 0x817f01fe807f80ffL ^ i;" + tSet + " } } }").getBytes());
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", tDir.toString(),
				tDir.resolve("Panes.java").toString(), Paths.get(HOME, "SerializePanes.java").toString()));
			try (URLClassLoader tLoader = new URLClassLoader(new URL[] { tDir.toUri().toURL() }, Serialization.class.getClassLoader()))
				{
				Class<?> tPanes = tLoader.loadClass("Panes");
				Serialization tSerialize = (Serialization) tLoader.loadClass("SerializePanes").getConstructor().newInstance();
				Object tX = tPanes.getConstructor(boolean.class).newInstance(true), tY = tPanes.getConstructor(boolean.class).newInstance(false);
				assertEquals(0x817f01fe807f80faL, tPanes.getField("f4").get(tX));
				byte[] tBuffer = new byte[1000];
				assertEquals(tSerialize.pack(tBuffer, tX), tSerialize.unpack(tBuffer, tY));
				for (Field tField : tPanes.getFields())
					assertTrue(tField.getName(), Arrays.deepEquals(new Object[] { tField.get(tX) }, new Object[] { tField.get(tY) }));
				}
			assertTrue(new File(HOME, "SerializePanes.c").exists());
			assertTrue(Arrays.asList(ObjectRegistry.getClassList()).contains("Panes"));
			press(tExt.loadGadget);
			ObjectRegistryPane tList = await(ObjectRegistryPane.class, p -> true);
			press(find(g -> g.method instanceof Abort && g.destGob == tList));
			// A byte field: an empty name is asked for again, and abort on that pop ends the asking.
			Desk.click(134, 47);
			press(tExt.addGadget);
			HyperStringPop tEmpty = await(HyperStringPop.class, p -> p.message.contains("field name"));
			press(tEmpty.okGadget);
			press(await(HyperStringPop.class, p -> p != tEmpty && p.message.contains("field name")).abortGadget);
			assertTrue("abort ends the asking", Desk.until(() -> tExt.fieldList.items == tFields + 15, 3000));
			}
		finally { back(); }
		}
	}
