import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A5: the HyperMenu's Connect and Disconnect against the real server on this machine. The menu
 * opens on a right press over the background and runs the item under the pointer on release.
 */
public class ConnectTest
	{
	static final int X = 300, Y = 200;

	@Test
	public void menuConnectAndDisconnect() throws Exception
		{
		ViewMain tView = Desk.start();
		int tPort = tView.makeConnection.port;
		int tCount = tView.currentExtConnectNumber;
		ProgramsTest.Child tServer = ServerJobsTest.server(tPort);
		try
			{
			Desk.drag(X, Y, X, Y - 42);
			assertTrue(Desk.until(() -> tView.curGem == 2 && tView.currentExtConnectNumber == tCount + 1, 10000));
			Desk.mark();
			Desk.click(X, Y);
			Desk.type("showexternalnodes\n");
			assertTrue(Desk.printed("127.0.0.1 port " + tPort, 5000));
			Desk.type("showconnect\n");
			assertTrue(Desk.printed("connected to 127.0.0.1:" + tPort, 5000));
			tServer.say("totalnodes");
			assertTrue(tServer.printed("connected = (1)", 3000));

			Desk.drag(X, Y, X, Y + 38);
			assertTrue(Desk.until(() -> tView.curGem == 0 && tView.currentExtConnectNumber == tCount, 10000));
			assertTrue(Desk.until(() -> { tServer.say("totalnodes"); return tServer.printed("connected = (0)", 600); }, 15000));
			}
		finally { tServer.close(); }

		// With nothing listening the connect fails, is reported, and leaves no connection.
		Desk.mark();
		Desk.drag(X, Y, X, Y - 42);
		try
			{
			assertTrue(Desk.printed("EX2 returning", 5000));
			assertTrue(Desk.until(() -> HyperExternalConnectionHandler.impendingExternalConnectionAddList.items == 0
				&& HyperExternalConnectionHandler.externalFinishList.items == 0 && tView.curGem == 0, 10000));
			assertEquals(0, HyperExternalConnectionHandler.externalConnectionList.items);
			}
		finally
			{
			// The pop-up that reports the refused connect leaves by its OK.
			Desk.until(() -> ScreensTest.find(HyperPop.class) != null, 5000);
			Desk.click(320, 167);
			assertTrue(Desk.until(() -> ScreensTest.find(HyperPop.class) == null && tView.runStack == 1, 5000));
			}
		}
	}
