import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/** The command-line programs: registry, database, processes, compiler, sound and the serial port. */
public class ProgramsTest
	{
	/** A fresh folder under user.home, removed with its contents when the tests end, so the desktop's file lists stay short. */
	static File folder(String tName)
		{
		File tDir = new File(System.getProperty("user.home"), tName + System.nanoTime());
		assertTrue(tDir.mkdirs());
		Runtime.getRuntime().addShutdownHook(new Thread(() -> { try { Files.walk(tDir.toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); } catch (Exception e) { } }));
		return tDir;
		}

	/** A program in a process of its own: java with the test's class path and user.home, in tDir. */
	static class Child implements AutoCloseable
		{
		final Process process;
		final File out;

		Child(Map<String, String> tEnv, File tDir, String... tArgs) throws Exception
			{
			List<String> tCommand = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home")));
			tCommand.addAll(Arrays.asList(tArgs));
			out = File.createTempFile("out", ".txt", tDir);
			ProcessBuilder tBuilder = new ProcessBuilder(tCommand).directory(tDir).redirectErrorStream(true).redirectOutput(out);
			tBuilder.environment().putAll(tEnv);
			process = tBuilder.start();
			}

		int mark;

		String printed() throws Exception { return new String(Files.readAllBytes(out.toPath())); }

		/** Whether it prints tText, after the last word said to it, within tMillis. */
		boolean printed(String tText, long tMillis) throws Exception
			{
			return Desk.until(() -> printed().indexOf(tText, mark) >= 0, tMillis);
			}

		/** What it printed, once that holds tText or tMillis have passed. */
		String await(String tText, long tMillis) throws Exception
			{
			printed(tText, tMillis);
			return printed();
			}

		/** Sends tWord as a line and gives it time to be read. */
		void say(String tWord) throws Exception
			{
			mark = printed().length();
			process.getOutputStream().write((tWord + "\n").getBytes());
			process.getOutputStream().flush();
			Thread.sleep(400);
			}

		/** What it printed, once it has ended by itself within tMillis. */
		String end(long tMillis) throws Exception
			{
			assertTrue("ended in time", process.waitFor(tMillis, TimeUnit.MILLISECONDS));
			return printed();
			}

		public void close() throws Exception { process.destroyForcibly().waitFor(); }
		}

	/** Runs a program to its end in tDir and returns what it printed. */
	static String run(File tDir, String... tArgs) throws Exception
		{
		try (Child tChild = new Child(Map.of(), tDir, tArgs)) { return tChild.end(20000); }
		}

	@Test
	public void objectRegistryPrintsAStoredLayoutFromItsFile() throws Exception
		{
		HyperLinkedList tFields = new HyperLinkedList();
		FieldLink tField = new FieldLink(11, "counts");	// int[]
		tField.arrayLength0 = 5;
		tFields.dlStore(tField);
		ObjectRegistry.store(null, tFields, 20, "ProgramsTestLayout");
		// The type name is TYPE_STRING's element name for code 11; the length says it is an array.
		String tPrinted = run(folder("registry"), "ObjectRegistry");
		assertTrue(tPrinted, tPrinted.contains("counts Type: int  Length0 =  5"));
		}

	@Test
	public void dataBasePrintsAStoredLayoutFromItsFileAndNothingWithoutOne() throws Exception
		{
		HyperLinkedList tFields = new HyperLinkedList();
		tFields.dlStore(new FieldLink(6, "price"));	// double
		DataBase.store(null, tFields, 8, "ProgramsTestRecord");
		String tPrinted = run(folder("database"), "DataBase");
		assertTrue(tPrinted, tPrinted.contains("price Type: double"));
		File tEmpty = folder("nodatabase");
		assertEquals("", run(tEmpty, "-Duser.home=" + tEmpty, "DataBase").trim());
		assertTrue(new File(tEmpty, "DataBase.dat").exists());
		}

	@Test
	public void hyperProcessListsTheRunningProcesses() throws Exception
		{
		String[] tLines = Out.of(() -> HyperProcess.main(new String[0])).split("\r?\n");
		assertTrue(tLines[0], tLines[0].matches(" *PID .*CMD"));
		assertTrue(tLines[1], tLines[1].matches(" *1 .*"));
		}

	@Test(timeout = 60000)
	public void hyperCompilerCompilesTheNamedSource() throws Exception
		{
		File tSource = new File(folder("compiler"), "Hello.java");
		Files.write(tSource.toPath(), "public class Hello { }\n".getBytes());
		Out.of(() -> HyperCompiler.main(new String[] { tSource.getPath() }));
		assertTrue(new File(tSource.getParentFile(), "Hello.class").exists());
		// The second argument is javac's class path: Uses, in another folder, compiles against Hello.
		File tUses = new File(folder("uses"), "Uses.java");
		Files.write(tUses.toPath(), "public class Uses { Hello hello; }\n".getBytes());
		Out.of(() -> HyperCompiler.main(new String[] { tUses.getPath(), tSource.getParent() }));
		assertTrue(new File(tUses.getParentFile(), "Uses.class").exists());
		}

	@Test
	public void hyperClipPlaysASoundCountTimesOnTheNullDevice() throws Exception
		{
		File tDir = folder("clip");
		byte[] tSilence = new byte[8000];
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tSilence), new AudioFormat(8000f, 8, 1, true, false),
			tSilence.length), AudioFileFormat.Type.WAVE, new File(tDir, "one.wav"));
		long tStart = System.currentTimeMillis();
		// The project folder holds target/test-classes.
		File tProject = new File(ProgramsTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getParentFile();
		try (Child tClip = new Child(Map.of("ALSA_CONFIG_PATH", new File(tProject, "stubs/asound.conf").getPath()), tDir,
			"HyperClip", "one.wav", "3"))
			{
			String tPrinted = tClip.end(30000);
			assertEquals(tPrinted, 0, tClip.process.exitValue());
			}
		// Each pass through the null device takes about half a second; main waits for every one.
		assertTrue(System.currentTimeMillis() - tStart > 1200);
		}

	@Test(timeout = 30000)
	public void serTestReadsWhatTheDeviceSendsAndSerialHandlerGetsTheModemsReply() throws Exception
		{
		File tDir = folder("serial");
		File tCom1 = new File(tDir, "com1"), tModem = new File(tDir, "modem");
		Process tSocat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tCom1, "pty,raw,echo=0,link=" + tModem).start();
		SerialHandler tHandler = null;
		String tOldCom1 = System.getProperty("comm.COM1");
		try
			{
			assertTrue("socat made the pseudo-terminals", Desk.until(() -> tCom1.exists() && tModem.exists(), 5000));
			// SerTest as a user runs it: its thread runs, waiting on the handler's notifier.
			try (Child tSerTest = new Child(Map.of(), tDir, "-Dcomm.COM1=" + tCom1, "SerTest"))
				{
				assertTrue(tSerTest.printed("SerialTest Running", 10000));
				}
			System.setProperty("comm.COM1", tCom1.getPath());
			RandomAccessFile tDevice = new RandomAccessFile(tModem, "rw");
			tDevice.write("READY\r\n".getBytes());
			SerialHandler tReader = tHandler = new SerTest().serialHandler1;
			Desk.until(() -> tReader.recvCount >= 7, 5000);
			assertEquals("READY\r\n", new String(tHandler.serial1Buffer, 0, tHandler.recvCount));
			tHandler.ser1Flush();
			// What the AT and BPSR buttons do: send AT, then read the reply line.
			tHandler.out("AT\r\n");
			byte[] tCommand = new byte[4];
			tDevice.readFully(tCommand);
			assertEquals("AT\r\n", new String(tCommand));
			tDevice.write("\r\nOK\r\n".getBytes());
			// getString counts wake-ups, not time, so the reply is let in first.
			Desk.until(() -> tReader.ser1IntPtr - tReader.ser1MainPtr >= 6, 5000);
			assertEquals("OK", tHandler.getString());
			}
		finally
			{
			// The reader thread ends before the device goes away (a read error would end the JVM).
			if (tHandler != null)
				{
				Thread tReader = tHandler.task;
				tHandler.stop();
				synchronized (tHandler) { tHandler.notifyAll(); }
				tReader.join(5000);
				}
			if (tOldCom1 == null) System.clearProperty("comm.COM1"); else System.setProperty("comm.COM1", tOldCom1);
			tSocat.destroyForcibly().waitFor();
			}
		}
	}
