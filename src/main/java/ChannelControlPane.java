import java.awt.Color;
import java.awt.Graphics;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;

/**
 * Pane that lists the registry's channels, marks the ones this pane has joined, and sends typed
 * text to the current one. channel, totalChannels and the IO lists are static, so all panes share
 * them.
 */
public class ChannelControlPane extends ServerChannelPane implements
		ChannelView {
	String lastIOString = null;
	Color ioPaneColor0 = null;
	Color ioPaneColor1 = null;
	Color ioPaneColor2 = null;
	int ioPaneX = 6;
	int ioPaneY = 6;
	int ioPaneWidth = 150;
	int ioPaneHeight = 0;

	HyperConnectionHandler connectionHandler;

	/**
	 * Set when the field initializes, before the constructor body runs. A non-numeric listenPort
	 * value throws NumberFormatException here.
	 */
	PortNode currentPortNode = PortInfo.getPortNode(Integer
			.parseInt(HyperView.defaults.listenPort.value));

	HyperChannelRegistry channelRegistry;

	static boolean impendingChannelIO[] = null;

	static int channelID = 0;

	static int totalChannels = 0;

	static HyperLinkedList[] channelInputVectorList = null;

	static HyperLinkedList[] channelOutputVectorList = null;

	static HyperLinkedList channelIOList = null;

	ChannelTempLink[] channelTempLink;

	GetString dataGetString;

	Gadget newChannelGadget;

	Gadget joinChannelGadget;

	Gadget leaveChannelGadget;

	Gadget sendChannelGadget;

	Gadget nextChannelGadget;

	NewChannelDispatch newChannelDispatch;

	LeaveChannelDispatch leaveChannelDispatch;

	/**
	 * ChannelControlPane Constructor.
	 * 
	 * @access default
	 * @param HyperView
	 *            tView
	 */
	ChannelControlPane(HyperView tView) {
		super(tView, 500, 350);

		connectionHandler = currentPortNode.connectionHandler;

		// -1 means no channel is current. Leave, Send and Next all test for it before indexing.
		currentChannel = -1; // no current channel set

		try {
			// The IO frame is 14 pixels shorter than the pane; a height of 350 gives 336.
			ioPaneHeight = height - 14;
			ioPaneColor1 = new Color(200, 200, 225);
			// Brighter and darker shades of one fill give a raised edge: the top and left lines
			// use the brighter shade, the bottom and right the darker.
			ioPaneColor0 = ioPaneColor1.brighter();
			ioPaneColor2 = ioPaneColor1.darker().darker();
			gadFlags |= 0x4100000;
			gobFlags |= 0x200;
			int cy = 16;
			this.move(75, 18);
			curView.fGPen = 1;
			menuPaneColor = new Color(200, 200, 205);
			curView.setTitle(" HyperChannel ");
			channelRegistry = HyperChannelRegistry.getChannelRegistry();
			channel = channelRegistry.getChannelList();

			// setup inChannel flags

			int len = 100;
			// Fixed 100 slots indexed by channel id. cleanUp, Leave, Send and Next all assume this
			// same bound, so ids must stay in 0..99.
			this.inChannel = new boolean[len];
			for (int i = 0; i < len; i++) {
				this.inChannel[i] = false;
			}
			channelRegistry.synch(this);

			serverChannelJoinedList = new HyperChannelNodeLink[100];

			// gadget for channel IO - where stuff is typed
			dataGetString = new GetString("", curView, 159, 7, 24, 0);

			newChannelGadget = new Gadget(" New   ", 438, 29);
			newChannelDispatch = new NewChannelDispatch();
			newChannelGadget.addDispatch(newChannelDispatch);

			joinChannelGadget = new Gadget(" Join  ", 438, 51);
			joinChannelGadget.addDispatch(new JoinChannelDispatch(this));

			leaveChannelGadget = new Gadget(" Leave ", 438, 73);
			leaveChannelGadget.addDispatch(new LeaveChannelDispatch(this));

			sendChannelGadget = new Gadget(" Send  ", 341, 7);
			sendChannelGadget.addDispatch(new SendChannelDispatch());

			nextChannelGadget = new Gadget("Next >>", 99, 320);
			nextChannelGadget.addDispatch(new SetNextChannel(this));

			this.addGob(newChannelGadget);
			this.addGob(joinChannelGadget);
			this.addGob(leaveChannelGadget);
			this.addGob(sendChannelGadget);
			this.addGob(dataGetString);
			this.addGob(nextChannelGadget);
			newChannelGadget.gobFlags |= 0x200;
			joinChannelGadget.gobFlags |= 0x200;
			leaveChannelGadget.gobFlags |= 0x200;
			sendChannelGadget.gobFlags |= 0x200;
			nextChannelGadget.gobFlags |= 0x200;

			ChannelControlPaneAbort tAbort = new ChannelControlPaneAbort(
					curView, this);
			Gadget tGad = curView.addAbort(this, tAbort);
			tGad.move(465, 7);
			graphics.setFont(FontBase.hyperConFont12);
			// An initial draw with no buffer shows the frame and channel list before any IO
			// arrives.
			this.updateChannelView("", graphics, null);
		} catch (Exception any) {
			// Setup failures are only printed, so the pane may be left partly built.
			any.printStackTrace();
		}
	}

	/**
	 * update Hyper updateChannelView
	 * 
	 * @access public
	 * @return int status
	 */
	public int updateChannelView(String tChannelName, Graphics tGraphics,
			ByteBuffer tBuffer) {
		// Redraws the whole pane on each call. A non-null tBuffer has its remaining bytes consumed
		// and kept in lastIOString, so later redraws with a null buffer show that text again.
		// Always returns 1.
		int yOff = 40;
		int i;
		// With ioPaneX 6, ioPaneY 6, width 150 and height 336, the frame spans x 6..156 and y
		// 6..342. The black halo lies one pixel outside it, at x 157 and y 343, starting from 5.
		int iop1 = this.ioPaneY + this.ioPaneHeight;
		int iop2 = this.ioPaneX + this.ioPaneWidth;
		int iop2p1 = iop2 + 1;
		int iopym1 = this.ioPaneY - 1;
		int iopxm1 = this.ioPaneX - 1;
		int iop1p1 = iop1 + 1;

		tGraphics.setColor(this.menuPaneColor);
		tGraphics.fillRect(mpX, mpY, mpWidth, mpHeight);

		tGraphics.setColor(Color.black);
		tGraphics.drawLine(mpX, mpY, mpX2, mpY);
		tGraphics.drawLine(mpX2, mpY, mpX2, mpY2);
		tGraphics.drawLine(mpX2, mpY2, mpX, mpY2);
		tGraphics.drawLine(mpX, mpY2, mpX, mpY);

		// draw frame for IO area
		tGraphics.setColor(this.ioPaneColor1);
		tGraphics
				.fillRect(ioPaneX + 1, ioPaneY + 1, ioPaneWidth, ioPaneHeight);

		tGraphics.setColor(this.ioPaneColor0);
		tGraphics.drawLine(ioPaneX, ioPaneY, ioPaneX, iop1);
		tGraphics.drawLine(ioPaneX, ioPaneY, iop2, ioPaneY);

		// draw shadow under pane for depth
		tGraphics.setColor(this.ioPaneColor2);
		tGraphics.drawLine(iop2, ioPaneY, iop2, iop1);
		tGraphics.drawLine(iop2, iop1, ioPaneX, iop1);

		// draw black control halo
		tGraphics.setColor(Color.black);
		tGraphics.drawLine(iop2p1, iopym1, iop2p1, iop1p1);
		tGraphics.drawLine(iop2p1, iop1p1, iopxm1, iop1p1);

		// draw IO label
		tGraphics.drawString(" HyperChannels ", 11, 21);

		// draw our name over the label shadow
		tGraphics.setColor(curView.color[5]);
		tGraphics.drawString(" HyperChannels ", 10, 20);

		// draw list of existing channels
		totalChannels = HyperChannelRegistry.totalChannels;
		// The count comes from the registry's static total. The loops assume channel[0..len-1] are
		// non-null and len is at most 100.
		int len = totalChannels;
		tGraphics.setColor(curView.color[0]);

		// draw offset shadow for channel letters
		for (i = 0; i < len; i++) {
			tGraphics.drawString(channel[i].name + " "
					+ channel[i].serverChannelJoinedList.items, 11, yOff + 1);
			if (inChannel[i]) {
				tGraphics.drawString("*", 100, yOff + 1);
			}
			yOff += fontHeight;
		}

		// draw the channel names over the shadow
		yOff = 40;
		tGraphics.setColor(curView.color[4]);
		for (i = 0; i < len; i++) {
			tGraphics.drawString(channel[i].name + " "
					+ channel[i].serverChannelJoinedList.items, 10, yOff);

			// The current channel gets a color 5 star, other joined channels a color 2 star. Color
			// 4 is restored afterwards so the next name draws in it.
			if (channel[i].id == currentChannel) {
				tGraphics.setColor(curView.color[5]);
				tGraphics.drawString("*", 100, yOff);
				tGraphics.setColor(curView.color[4]);
			} else if (inChannel[i]) {
				tGraphics.setColor(curView.color[2]);
				tGraphics.drawString("*", 100, yOff);
				tGraphics.setColor(curView.color[4]);
			}
			yOff += fontHeight;
		}

		if (tBuffer != null) {
			String tString = "CHANNEL " + tChannelName + ">:";
			while (tBuffer.hasRemaining()) {
				// Each byte becomes one char, so a multi-byte character shows as several chars.
				// The buffer's position ends at its limit.
				tString += (char) tBuffer.get();
			}
			tGraphics.setColor(curView.color[2]);
			lastIOString = tString;
			tGraphics.drawString(lastIOString, 200, 300);
		} else {
			if (lastIOString != null) {
				tGraphics.setColor(curView.color[2]);
				tGraphics.drawString(lastIOString, 200, 300);
			}
		}

		return 1;

	}

	/**
	 * isInChannel is inChannel
	 * 
	 * @access public synchronized
	 * @param HyperChannel
	 *            tChannel
	 * @return boolean
	 */
	public synchronized boolean inChannel(HyperChannel tChannel) {
		// Wakes any thread waiting on this pane before answering. tChannel.id must be a valid
		// index below 100.
		this.notifyAll();
		return inChannel[tChannel.id];
	}

	/**
	 * cleanUp channels
	 * 
	 * @access public
	 * @return void
	 */
	public void cleanUp() {
		// After the base cleanup, leaves every joined channel and clears its flag. Assumes
		// channel[z] is set wherever inChannel[z] is true.
		int z = 0;
		int len = 100;
		super.cleanUp();

		// remove ourself from all HyperChannels we're joined
		for (z = 0; z < len; z++) {
			if (inChannel[z]) {
				channel[z].leave(this);
				inChannel[z] = false;
			}
		}
	}

	/**
	 * getNode of the ChannelNode hosted by this application.
	 * 
	 * @access public
	 * @param HyperChannel
	 *            tChannel
	 * @return HyperConnectionNode
	 */
	public HyperConnectionNode getNode(HyperChannel tChannel) {
		// The channel's own server gives the node, as the listen port's node may have no handler
		// (a server started with -port).
		return tChannel.parentConnectionHandler.getNode(tChannel);
	}

	/**
	 * NewChannelDispatch
	 */
	class NewChannelDispatch extends Dispatch {

		/**
		 * begin is begin
		 * 
		 * @access public
		 * @param HyperView
		 *            tView
		 * @return boolean
		 */
		public boolean begin(HyperView tView) {
			// Empty input does nothing; a null string reports an aborted create. Flag bit 4 on the
			// fetched channel means it already exists. Every path returns true.
			HyperChannel tChannel;

			HyperStringPop tPop = new HyperStringPop(curView,
					" Enter Channel name ");
			tPop.gobFlags |= 0x200;

			if (tPop.getString[0].textStr != null) {
				if (!tPop.getString[0].textStr.equals("")) {
					System.out.println("Creating new channel -> "
							+ tPop.getString[0].textStr);
					tChannel = HyperChannelRegistry
							.getChannel(tPop.getString[0].textStr);
					if (tChannel == null) {
						System.out.println("Channel null aborting");
						return true;
					}

					if ((tChannel.channelFlags & 4) != 0) {
						new HyperPop(curView, " Channel " + tChannel.name
								+ " already created.");
						return true;
					}
					System.out.println("Channel " + tChannel.name + " created");
					new HyperPop(curView, " Channel " + tChannel.name
							+ " created.");

					updateChannelView("", graphics, null);

				}
			} else
				curView.statusText("Channel create aborted B");

			return true;
		}
	} // end class NewChannelDispatch

	/**
	 * JoinChannelDispatch
	 */
	class JoinChannelDispatch extends Dispatch {
		ChannelControlPane parentPane = null;

		JoinChannelDispatch(ChannelControlPane tPane) {
			parentPane = tPane;
		}

		/**
		 * begin is begin - user sets about joining a channel.
		 * 
		 * @access public
		 * @param HyperView
		 *            tView
		 * @return boolean
		 */
		public boolean begin(HyperView tView) {
			int i = 0;
			HyperChannel tChannel;

			HyperStringPop tPop = new HyperStringPop(curView,
					" Join what Channel? ");
			tPop.gobFlags |= 0x200;
			if (tPop.getString[0].textStr != null) {
				if (!tPop.getString[0].textStr.equals("")) {

					tChannel = HyperChannelRegistry
							.getChannel(tPop.getString[0].textStr);

					// An id of -1 ends the join with false. Any other id indexes the 100-slot
					// arrays directly.
					i = tChannel.id;

					if (i == -1) {
						return false;
					}
					if (inChannel[i]) {
						new HyperPop(curView, " Already joined "
								+ ChannelControlPane.channel[i].name
								+ " channel.");
					} else {

						// Stores the registry's object in the shared static slot matching its id.
						ChannelControlPane.channel[i] = tChannel;

						if (ChannelControlPane.channel[i].id == -1) {
							System.out
									.println("ChannelControlPane() Channel ID invalid");
							return false;
						}
						// a view must be set prior to joining so IO can be
						// displayed properly
						tChannel.setChannelView(parentPane, graphics);
						tChannel.join(parentPane);
						// The joined channel becomes the current one.
						currentChannel = i;
					}

					updateChannelView("", graphics, null);
				} else
					new HyperPop(curView, "Channel name empty.");
			} else
				curView.statusText("Channel create aborted B");

			return true;
		}
	} // end class joinChannelDispatch

	/**
	 * LeaveChannelDispatch
	 */
	class LeaveChannelDispatch extends Dispatch {
		ChannelControlPane parentPane = null;

		LeaveChannelDispatch(ChannelControlPane tPane) {
			parentPane = tPane;
		}

		/**
		 * begin is begin
		 * 
		 * @access public
		 * @param HyperView
		 *            tView
		 * @return boolean True if success
		 */
		public boolean begin(HyperView tView) {
			int lastChannel;

			if (currentChannel == -1) {
				new HyperPop(tView, " No channel to leave ");
			} else {

				// Kept for the popup, since currentChannel moves before it is shown.
				lastChannel = currentChannel;
				// send leave message to channel
				channel[currentChannel].leave(parentPane);

				// send removeChanelView message
				channel[currentChannel].removeChannelView();

				inChannel[currentChannel] = false;

				boolean working = true;

				// run through all channels looking for the next one joined
				int len = 100;
				// Scans all 100 slots. The last joined index found wins, so the highest joined
				// channel becomes current, or -1 if none remain.
				currentChannel = -1;
				for (int z = 0; z < len; z++) {
					if (inChannel[z]) {
						currentChannel = z;
					}
				}

				new HyperPop(tView, " left " + channel[lastChannel].name);
				updateChannelView("", graphics, null);
			}
			return true;
		}
	} // end class leaveChannelDispatch

	/**
	 * SendChannelDispatch
	 */
	class SendChannelDispatch extends Dispatch {
		/**
		 * begin is begin. Send some data from our GetString to the current
		 * channel.
		 * 
		 * @access public
		 * @param HyperView
		 *            tView
		 * @return boolean True if success
		 */
		public boolean begin(HyperView tView) {
			// Keeps currentChannel within the 100-slot arrays. len is the byte count of the
			// encoded text sent alongside it.
			if (currentChannel > -1 && currentChannel < 100) {
				HyperChannel tChannel = channel[currentChannel];
				String tString = dataGetString.textStr;
				byte[] tBytes = tString.getBytes();
				int len = tBytes.length;
				System.out.println("SCP: data len = " + len);
				if (len < 1) {
					new HyperPop(" No data to send. ");
					return true;
				}
				try {
					System.out.println("Channel.sendIO()");
					tChannel.sendIO(tBytes, len);
				} catch (ClosedChannelException ccex) {
					// A closed channel only raises a popup.
					new HyperPop("Channel " + tChannel.name + " closed. ");
				}

			} else
				new HyperPop(" You haven't joined any channels ");
			return true;
		}
	} // end class SendChannelDispatch

	/**
	 * ChannelControlPaneAbort
	 */
	class ChannelControlPaneAbort extends Abort {
		ChannelControlPane parentPane = null;

		ChannelControlPaneAbort(ChannelControlPane tPane) {
			super();
			parentPane = tPane;
		}

		ChannelControlPaneAbort(HyperView tView, ChannelControlPane tPane) {
			super(tView);
			parentPane = tPane;
		}

		public boolean begin(HyperView tView) {
			// Cleans up and returns false only when listFlags bit 2 is clear. Otherwise the pane
			// is left as is and true is returned.
			if ((curView.listFlags & 2) == 0) {
				parentPane.cleanUp();
				parentPane = null;
				return false;
			}
			return true;
		}
	}

	/**
	 * SetNextChannel
	 */
	class SetNextChannel extends Dispatch {
		ChannelControlPane parentPane = null;

		SetNextChannel(ChannelControlPane tPane) {
			parentPane = tPane;
		}

		/**
		 * begin is begin. Search for next channel joined. If nothing changes -
		 * exit.
		 * 
		 * @access public
		 * @param HyperView
		 *            tView
		 * @return boolean True if success
		 */
		public boolean begin(HyperView tView) {
			// Steps forward through at most 100 slots, wrapping from 99 to 0, and stops at the
			// first joined slot other than the start, then redraws. Example: with 3 and 7 joined
			// and 7 current, it steps 8..99, then 0..3, and stops at 3.
			int len = 100;
			int z = 0;
			boolean working = true;
			if (currentChannel == -1) {
				return true;
			}

			int lastChannel = currentChannel;
			while (z < len) {
				if (inChannel[currentChannel])
					if (currentChannel != lastChannel) {
						updateChannelView("", graphics, null);
						return true;
					}

				currentChannel++;
				if (currentChannel >= len)
					currentChannel = 0;

				z++;
			}
			// No other joined channel was found, so the start is restored without a redraw.
			currentChannel = lastChannel;

			return true;
		}
	} // end class SetNextChannel
} // end class ChannelControlPane
