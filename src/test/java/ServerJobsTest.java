import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

/**
 * The server (B1-B6): HyperConnectionHandler, its console, STDInputHandler and ServerTest run as
 * child processes on a free port of this machine, as a user starts them.
 */
public class ServerJobsTest
	{
	static int freePort() throws Exception
		{
		try (ServerSocket tSocket = new ServerSocket(0)) { return tSocket.getLocalPort(); }
		}

	/** A console program in its own JVM, in the folder "server" under user.home. */
	static ProgramsTest.Child console(String... tArgs) throws Exception
		{
		File tDir = new File(System.getProperty("user.home"), "server");
		tDir.mkdirs();
		return new ProgramsTest.Child(Map.of(), tDir, tArgs);
		}

	/** Starts the server with its console on a free port and waits until it takes connections. */
	static ProgramsTest.Child server(int tPort) throws Exception
		{
		ProgramsTest.Child tServer = console("HyperConnectionHandler", "-port", "" + tPort);
		if (!Desk.until(() -> { try (Socket s = new Socket("127.0.0.1", tPort)) { return true; } catch (ConnectException e) { return false; } }, 20000))
			fail("server did not listen: " + tServer.printed());
		return tServer;
		}

	static BufferedReader client(Socket tSocket) throws Exception
		{
		tSocket.setSoTimeout(8000);
		return new BufferedReader(new InputStreamReader(tSocket.getInputStream()));
		}

	@Test
	public void clientsGetWelcomeAndPingsAndClosedNodesAreReused() throws Exception
		{
		int tPort = freePort();
		ProgramsTest.Child tServer = server(tPort);
		try
			{
			// The node of server()'s probe connection is back in the pool before the client comes.
			assertTrue(Desk.until(() -> { tServer.say("cpool"); return tServer.printed("connectionPool.items = 1", 600); }, 15000));
			// A burst: the client takes the pooled node, three more take new ones, and all close at once.
			Socket[] tBurst = { new Socket("127.0.0.1", tPort), new Socket("127.0.0.1", tPort), new Socket("127.0.0.1", tPort), new Socket("127.0.0.1", tPort) };
			for (int i = 1; i < 4; i++) assertTrue(client(tBurst[i]).readLine().contains("Welcome"));
			BufferedReader tIn = client(tBurst[0]);
			assertTrue(tIn.readLine().contains("Welcome to HyperNBIOServer on port " + tPort));
			String tLine;
			while ((tLine = tIn.readLine()).isEmpty()) { }
			assertEquals("ping 0", tLine);
			for (Socket tSocket : tBurst) tSocket.close();
			// Every closed client's node goes back to the pool, and the next client takes one.
			assertTrue(Desk.until(() -> { tServer.say("cpool"); return tServer.printed("connectionPool.items = 4", 600); }, 15000));
			try (Socket tSocket = new Socket("127.0.0.1", tPort))
				{
				assertTrue(client(tSocket).readLine().contains("Welcome"));
				tServer.say("cpool");
				assertTrue(tServer.printed("connectionPool.items = 3", 3000));
				}
			}
		finally { tServer.close(); }
		}

	@Test
	public void consoleWordsRun() throws Exception
		{
		int tPort = freePort(), tPort2 = freePort();
		ProgramsTest.Child tServer = server(tPort);
		try
			{
			// echo turns on the line the server prints every 100 passes (300 ms each) of its accept
			// loop; each "." names and repeats it, so it ends on.
			tServer.say("echo");
			tServer.say(".");
			tServer.say(".");
			assertTrue(tServer.printed(".echo", 3000));
			tServer.say("mem");
			assertTrue(tServer.printed("RAM: free = ", 3000));
			tServer.say("listen " + tPort2);
			tServer.say("listening");
			assertTrue(tServer.printed(") " + tPort2, 5000));
			try (Socket tSocket = new Socket("127.0.0.1", tPort2)) { assertTrue(client(tSocket).readLine().contains("port " + tPort2)); }
			// A stopped port no longer takes connections.
			tServer.say("stop " + tPort2);
			assertTrue(tServer.printed("ConnectionHandler.run() returning", 5000));
			try (Socket tSocket = new Socket("127.0.0.1", tPort2)) { fail("port still listening"); } catch (ConnectException e) { }
			tServer.say("newchannel news");
			tServer.say("channels");
			assertTrue(tServer.printed("news 1", 3000));
			// lists writes a line per registered list between its tags in the server's nio_server.txt.
			tServer.say("lists");
			assertTrue(tServer.printed("SYS: lists saved", 3000));
			String tSaved = new String(Files.readAllBytes(new File(tServer.out.getParentFile(), "nio_server.txt").toPath()));
			assertTrue(tSaved, tSaved.matches("(?s)<SYSTEM_LISTS>\r\n.*\r\nHyperLinkedList\\(writeExceptionList,0\\); links\r\n.*</SYSTEM_LISTS>\r\n"));
			// parselist pauses at the named list (not the first registered) until Enter; then the
			// console reads commands again. A name no list has gets no match.
			tServer.say("parselist nolist");
			assertTrue(tServer.printed("no match", 3000));
			tServer.say("parselist writeList");
			assertTrue(tServer.printed("<CR> to continue: ", 3000));
			tServer.say("");
			assertTrue(tServer.printed("-><-", 3000));
			tServer.say("bogus");
			assertTrue(tServer.printed("STDIN: unknown command bogus", 3000));
			assertTrue(Desk.until(() -> tServer.printed().contains("HyperConnectionHandler running on port " + tPort), 40000));
			}
		finally { tServer.close(); }
		}

	@Test
	public void consoleAloneReadsTheCommands() throws Exception
		{
		ProgramsTest.Child tConsole = console("STDInputHandler");
		try
			{
			// Both lines of one read run, and a trailing space still names the command.
			tConsole.say("help\nmem ");
			assertTrue(tConsole.printed("*** CLI Commands ***", 10000));
			assertTrue(tConsole.printed("RAM: free = ", 3000));
			tConsole.say("bogus");
			assertTrue(tConsole.printed("STDIN: unknown command bogus", 3000));
			// io needs the server's connection handler, which this console lacks, and says so.
			tConsole.say("io");
			assertTrue(tConsole.printed("STDIN: io failed", 3000));
			}
		finally { tConsole.close(); }
		}

	@Test
	public void serverViewButtonsOpenTheirPanes() throws Exception
		{
		Desk.start();
		int tPort = freePort();
		ProgramsTest.Child tServer = server(tPort);
		try
			{
			tServer.say("newview");
			assertTrue(tServer.printed("Done ServerViewMainInit()", 20000));
			assertTrue(tServer.printed("VMM: returning ViewMemory", 20000));
			tServer.say("about");
			assertFalse(tServer.printed("by Jon Doe", 2000));
			// The server's window lies at the origin over the desktop's. Each of Channel test, Channel
			// control, Preferences and Server control paints its pane over a probe point until its X.
			for (int[] p : new int[][] { { 350, 300, 200, 553, 34 }, { 466, 300, 200, 553, 34 }, { 172, 552, 415, 560, 28 }, { 62, 300, 200, 564, 35 } })
				{
				Desk.Check tBack = Desk.same(new Rectangle(p[1], p[2], 1, 1));
				Desk.click(p[0], 25);
				assertTrue("pane of " + p[0], Desk.until(() -> !tBack.ok(), 5000));
				if (p[0] == 350 || p[0] == 466)
					{
					// Channel test (chat) and Channel control (news, then sports) on this -port server:
					// New and Join give a star, Send brings the text back into the pane.
					String tName = p[0] == 350 ? "chat" : "news";
					Desk.Check tNoStar = Desk.same(new Rectangle(170, 40, 15, 50)), tNoText = Desk.same(new Rectangle(270, 304, 150, 12));
					ChannelsTest.ask(58, tName);
					Desk.click(320, 166);
					ChannelsTest.ask(80, tName);
					assertTrue("joined", Desk.until(() -> !tNoStar.ok() && !tBack.ok(), 5000));
					Desk.click(300, 35);
					Desk.type("hello");
					Desk.click(440, 34);
					assertTrue("sent", Desk.until(() -> !tNoText.ok(), 5000));
					if (p[0] == 466)
						{
						// Next steps from sports to news and back; Leave of sports leaves news current.
						Desk.Check tNews = Desk.same(new Rectangle(270, 304, 150, 12));
						ChannelsTest.ask(58, "sports");
						Desk.click(320, 166);
						ChannelsTest.ask(80, "sports");
						Desk.click(440, 34);
						assertTrue("sports", Desk.until(() -> !tNews.ok(), 5000));
						Desk.click(200, 347);
						Desk.click(440, 34);
						assertTrue("next news", Desk.until(tNews, 5000));
						Desk.click(200, 347);
						Desk.click(440, 34);
						assertTrue("next sports", Desk.until(() -> !tNews.ok(), 5000));
						Desk.click(540, 101);
						Desk.click(320, 166);
						Desk.click(440, 34);
						assertTrue("left sports", Desk.until(tNews, 5000));
						}
					Desk.click(540, 101);
					Desk.click(320, 166);
					assertTrue("left", Desk.until(tNoStar, 5000));
					}
				Desk.click(p[3], p[4]);
				assertTrue("X of " + p[0], Desk.until(tBack, 5000));
				}
			// Channel control opened with chat present, and Channel test's Join, ran with no trace.
			assertFalse(tServer.printed(), tServer.printed().contains("NullPointerException"));
			}
		finally { tServer.close(); }
		}

	@Test
	public void loadClientConnectsToTheListenHost() throws Exception
		{
		int tPort = freePort();
		ProgramsTest.Child tServer = server(tPort);
		ProgramsTest.Child tLoad = console("ServerTest", "2", "-p" + tPort);
		try
			{
			assertTrue(Desk.until(() -> tLoad.printed().indexOf("Closing sockets") > 0, 15000));
			assertTrue(tLoad.printed(), tLoad.printed().indexOf("Welcome to HyperNBIOServer on port " + tPort) > 0);
			}
		finally { tLoad.close(); tServer.close(); }
		}

	/** Channels relay to every joined member: two clients joined to one channel both get a send. */
	@Test
	public void channelRelaysToEveryMember() throws Exception
		{
		int tPort = freePort();
		HyperConnectionHandler tHandler = HyperConnectionHandler.getConnectionHandler(tPort, 0x20);
		assertTrue(Desk.until(() -> tHandler.acceptKey != null, 10000));
		try (Socket tA = new Socket("127.0.0.1", tPort); Socket tB = new Socket("127.0.0.1", tPort))
			{
			BufferedReader tInA = client(tA), tInB = client(tB);
			assertTrue(tInA.readLine().contains("Welcome") && tInB.readLine().contains("Welcome"));
			assertTrue(Desk.until(() -> tHandler.masterNodeList.items == 2, 5000));
			HyperChannel tChannel = HyperChannelRegistry.getChannel("relay" + tPort);
			for (Linkable tNode = tHandler.masterNodeList.listBase; tNode != null; tNode = tNode.next)
				tChannel.join((HyperConnectionNode) tNode);
			tChannel.sendIO("relayed\r\n".getBytes(), 9);
			for (BufferedReader tIn : new BufferedReader[] { tInA, tInB })
				{
				String tLine;
				while (!(tLine = tIn.readLine()).equals("relayed")) assertTrue(tLine, tLine.isEmpty() || tLine.startsWith("ping"));
				}
			}
		finally { tHandler.stop(); }
		}
	}
