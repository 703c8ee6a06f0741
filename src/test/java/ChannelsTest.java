import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A21: the " Channels " pane on the desktop's own server. Its channels live in this process: New
 * creates one on the default port's server, Join adds the pane to it, Send goes out through the
 * server's output handler and comes back to every member, the pane included, Next steps to the
 * next joined channel and Leave drops the current one.
 */
public class ChannelsTest
	{
	static ServerChannelPane pane()
		{
		for (int i = 0; i < Desk.view.totalGads; i++)
			if (Desk.view.gads[i] instanceof ServerChannelPane && (Desk.view.gads[i].gobFlags & 0x200) != 0) return (ServerChannelPane) Desk.view.gads[i];
		return null;
		}

	/** Clicks New (525,58) or Join (525,80), which ask for a channel name, and answers it. */
	static void ask(int tY, String tName)
		{
		Desk.click(525, tY);
		Desk.click(300, 149);
		Desk.type(tName);
		Desk.click(435, 200);
		}

	static ServerChannelPane open() throws Exception
		{
		Desk.click(230, 65);
		assertTrue(Desk.until(() -> pane() != null, 8000));
		return pane();
		}

	/** Leaves the pane, if open, by its X, and tells whether the main screen is back. */
	static boolean close() throws Exception
		{
		if (pane() != null) Desk.click(553, 34);
		return Desk.until(() -> Desk.view.runStack == 1 && pane() == null, 5000);
		}

	@Test
	public void newJoinSendNextLeave() throws Exception
		{
		Desk.start();
		// The server runs on the default port, listed and started as Server Control does: the
		// stored port list may hold only an earlier run's port.
		HyperConnectionHandler tServer = HyperConnectionHandler.startConnectionHandler(PortInfo.updatePort(new PortNode(HyperView.getDefaultPort(), 4)));
		try
			{
			open();
			ask(58, "news");
			assertTrue(Desk.until(() -> HyperChannelRegistry.find("news") != null, 5000));
			Desk.click(320, 166);
			ask(58, "sports");
			Desk.click(320, 166);
			HyperChannel tNews = HyperChannelRegistry.find("news"), tSports = HyperChannelRegistry.find("sports");
			assertEquals(tServer, tSports.parentConnectionHandler);
			// The channels stay on the server when the pane is closed, and a new pane joins them.
			assertTrue(close());
			ServerChannelPane tPane = open();
			ask(80, "news");
			ask(80, "sports");
			assertTrue(Desk.until(() -> tPane.currentChannel == tSports.id && tNews.serverChannelJoinedList.items == 1, 5000));
			Desk.click(200, 347);
			assertEquals(tNews.id, tPane.currentChannel);
			Desk.click(300, 35);
			Desk.type("hello");
			Desk.click(440, 34);
			assertTrue(Desk.until(() -> "CHANNEL news>:hello".equals(tPane.lastIOString), 5000));
			// After an aborted prompt the next button still runs once: Leave drops news only.
			Desk.click(525, 58);
			Desk.click(203, 200);
			Desk.click(540, 101);
			assertTrue(Desk.until(() -> tPane.currentChannel == tSports.id && tNews.serverChannelJoinedList.items == 0, 5000));
			Desk.click(320, 166);
			assertTrue(close());
			}
		finally
			{
			close();
			tServer.stop();
			}
		}
	}
