/*
 * Window pane for HyperChannels. It lists every channel in the HyperChannelRegistry, and its
 * gadget buttons create, join, leave, cycle through and send text to channels. Each button works
 * through an inner Dispatch that changes the pane's state and then repaints through
 * updateChannelView. The channel array and counters are static, so all panes share the registry's
 * list. The inChannel flags and currentChannel belong to one pane and are indexed by channel id,
 * limited to 100 slots. updateChannelView also takes a ByteBuffer and keeps its text as the last
 * I/O line, which later repaints draw again.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;

public
class ServerChannelPane extends BasicPane
    implements ChannelView
    {
    /**
     * Last received line, kept so repaints without a buffer still show it. It stays null until the
     * first buffer arrives.
     */
    String lastIOString = null;
    /**
     * Bevel colours for the I/O box. 1 is the face, 0 is a brighter highlight for the top and left
     * edges, and 2 is a twice-darkened shade for the bottom and right edges.
     */
    Color ioPaneColor0 = null;
    Color ioPaneColor1 = null;
    Color ioPaneColor2 = null;
    int ioPaneX = 6;
    int ioPaneY = 6;
    int ioPaneWidth = 150;
    /**
     * Set in the constructor to the pane height minus 14, after super has set height.
     */
    int ioPaneHeight = 0;

    PortNode portNode;
    HyperChannelRegistry channelRegistry = null;
    /**
     * Id of the channel that gets sends and the bright marker, or -1 when there is none.
     */
    volatile int currentChannel = -1;
    /**
     * This array is static, so each new pane's constructor replaces it with the registry's list
     * and all panes share it. A joined channel sits at the slot equal to its id.
     */
    static HyperChannel[] channel;
    static boolean[] impendingChannelIO;
    static int channelID = 0;
    static int totalChannels = 0;
    static HyperLinkedList[] channelInputVectorList;
    static HyperLinkedList[] channelOutputVectorList;
    static HyperLinkedList channelIOList;
    ChannelTempLink[] channelTempLink;
    /**
     * One flag per channel id, 0 to 99. This class reads entries and clears them on leave and
     * clean-up, but never sets one true itself.
     */
    volatile boolean[] inChannel;
    HyperChannelNodeLink[] serverChannelJoinedList;
    GetString dataGetString;

    Gadget newChannelGadget;
    Gadget joinChannelGadget;
    Gadget leaveChannelGadget;
    Gadget sendChannelGadget;
    Gadget nextChannelGadget;
    NewChannelDispatch newChannelDispatch;
    LeaveChannelDispatch leaveChannelDispatch;
    
    ServerChannelPane(HyperView tView)
        {
        super(tView, 500, 350);
        try
            {
            ioPaneHeight = height - 14;
            ioPaneColor1 = new Color(200, 200, 225);
            ioPaneColor0 = ioPaneColor1.brighter();
            ioPaneColor2 = ioPaneColor1.darker().darker();
            gadFlags |= 0x4100000;
            gobFlags |= 0x200;
            int cy = 16;
            move(75, 18);
            curView.fGPen = 1;
            menuPaneColor = new Color(200, 200, 205);
            curView.setTitle(" HyperChannel ");
            // The shared list is taken before synch(this). The repaint at the end of the
            // constructor needs both the list and inChannel in place.
            channelRegistry = HyperChannelRegistry.getChannelRegistry();
            channel = HyperChannelRegistry.getChannelList();
            // This 100 must match the fixed bounds used in cleanUp, LeaveChannelDispatch,
            // SetNextChannel and the range check in SendChannelDispatch.
            int len = 100;
            inChannel = new boolean[len];
            for (int i = 0; i < len; i++)
                {
                inChannel[i] = false;
                }
            HyperChannelRegistry.synch(this);
            serverChannelJoinedList = new HyperChannelNodeLink[100];
            dataGetString = new GetString("", curView,
                                            159,
                                            7,
                                            24, 0);
            newChannelGadget = new Gadget(" New   ",
                                    438, 29);
            newChannelDispatch = new NewChannelDispatch();
            newChannelGadget.addDispatch(newChannelDispatch);
            joinChannelGadget = new Gadget(" Join  ",
                                    438, 51);
            joinChannelGadget.addDispatch(new JoinChannelDispatch(this));
            leaveChannelGadget = new Gadget(" Leave ",
                                    438, 73);
            leaveChannelGadget.addDispatch(new LeaveChannelDispatch(this));

            sendChannelGadget = new Gadget(" Send  ",
                                    341, 7);
            sendChannelGadget.addDispatch(new SendChannelDispatch());
            nextChannelGadget = new Gadget("Next >>", 
                                    99, 320);
            nextChannelGadget.addDispatch(new SetNextChannel(this));

            addGob(newChannelGadget);
            addGob(joinChannelGadget);
            addGob(leaveChannelGadget);
            addGob(sendChannelGadget);
            addGob(dataGetString);
            addGob(nextChannelGadget);

            newChannelGadget.gobFlags |= 0x200;
            joinChannelGadget.gobFlags |= 0x200;
            leaveChannelGadget.gobFlags |= 0x200;
            sendChannelGadget.gobFlags |= 0x200;
            nextChannelGadget.gobFlags |= 0x200;
            ServerChannelPaneAbort tAbort =
                new ServerChannelPaneAbort(curView, this);
            // The view builds the abort gadget and returns it; it is then placed at the top right,
            // on the same row as Send.
            Gadget tGad = curView.addAbort(this, tAbort);
            tGad.move(465, 7);
            graphics.setFont(FontBase.hyperConFont12);
            // The first paint uses an empty name and no buffer, so only the frames and the channel
            // list are drawn.
            updateChannelView("", graphics, null);
            }
        catch (Exception any)
            {
            // Any failure is printed, and the pane stays as far as construction got.
            any.printStackTrace();
            }            
        }

    /**
     * The two int arguments are ignored.
     */
    ServerChannelPane(HyperView tView, int tValue1, int tValue2)
        {
        this(tView);
        }

    /**
     * Repaints the whole pane from current state. With a non-null buffer, it first turns the
     * buffer into the new last line. It always returns 1.
     */
    public int updateChannelView(String tChannelName, Graphics tGraphics, ByteBuffer tBuffer)
        {
	int i = 0;
        int yOff = 40;
        // Corner coordinates of the I/O box. The +1 and -1 variants place the black outer edge one
        // pixel outside the bevel.
        int iop1 = ioPaneY + ioPaneHeight;
        int iop2 = ioPaneX + ioPaneWidth;
        int iop2p1 = iop2 + 1;
        int iopym1 = ioPaneY - 1;
        int iopxm1 = ioPaneX - 1;
        int iop1p1 = iop1 + 1;
        int len;
        
        // clear menuPane
        tGraphics.setColor(menuPaneColor);
        tGraphics.fillRect(mpX, mpY, mpWidth, mpHeight);
        tGraphics.setColor(Color.black);
        tGraphics.drawLine(mpX, mpY, mpX2, mpY);
        tGraphics.drawLine(mpX2, mpY, mpX2, mpY2);
        tGraphics.drawLine(mpX2, mpY2, mpX, mpY2);
        tGraphics.drawLine(mpX, mpY2, mpX, mpY);
        // clear ioPane
        tGraphics.setColor(ioPaneColor1);
        tGraphics.fillRect(ioPaneX + 1, ioPaneY + 1, ioPaneWidth, ioPaneHeight);
        // draw ioPane frame
        tGraphics.setColor(ioPaneColor0);
        tGraphics.drawLine(ioPaneX, ioPaneY, ioPaneX, iop1);
        tGraphics.drawLine(ioPaneX, ioPaneY, iop2, ioPaneY);
        tGraphics.setColor(ioPaneColor2);
        tGraphics.drawLine(iop2, ioPaneY, iop2, iop1);
        tGraphics.drawLine(iop2, iop1, ioPaneX, iop1);
        tGraphics.setColor(Color.black);
        tGraphics.drawLine(iop2p1, iopym1, iop2p1, iop1p1);
        tGraphics.drawLine(iop2p1, iop1p1, iopxm1, iop1p1);

        // The title is drawn twice: black one pixel down and right, then in colour, giving a drop
        // shadow. The channel names below use the same two passes.
        tGraphics.drawString(" HyperChannels ", 11, 21);
        tGraphics.setColor(curView.color[5]);
        tGraphics.drawString(" HyperChannels ", 10, 20);
        // Refreshed from the registry on every repaint, so newly created channels appear without
        // any other update.
        totalChannels = HyperChannelRegistry.totalChannels;
        len = totalChannels;
        // draw channel name shadows
        tGraphics.setColor(curView.color[0]);
        for (i = 0; i < len; i++)
            {
            // Each row shows the channel name followed by the item count of that channel's joined
            // list.
            tGraphics.drawString(channel[i].name + " " + channel[i].serverChannelJoinedList.items,
                                            11,
                                            yOff + 1);
            if (inChannel[i])
                {
                tGraphics.drawString("*",
                                        100,
                                        yOff + 1);
                }
            // Rows start at y 40 and step by fontHeight. With a 14-pixel font, rows sit at 40, 54
            // and 68.
            yOff += fontHeight;
            }
        yOff = 40;
        // draw channel names
        tGraphics.setColor(curView.color[4]);
        for (i = 0; i < len; i++)
            {
            tGraphics.drawString(channel[i].name + " " + channel[i].serverChannelJoinedList.items,
                                            10,
                                            yOff);
            // This compares the id with currentChannel but indexes inChannel by row; the two agree
            // because a joined channel is stored at the slot equal to its id. The current
            // channel's marker uses colour 5, and other joined channels use colour 2.
            if (channel[i].id == currentChannel)
                {
                tGraphics.setColor(curView.color[5]);
                tGraphics.drawString("*",
                                        100,
                                        yOff);
                tGraphics.setColor(curView.color[4]);
                }
            else if (inChannel[i])
                {
                tGraphics.setColor(curView.color[2]);
                tGraphics.drawString("*",
                                        100,
                                        yOff);
                tGraphics.setColor(curView.color[4]);
                }
            yOff += fontHeight;
            }
        if (tBuffer != null)
            {
            i = 0;
            String tString = "CHANNEL " + tChannelName + ">:";
            // Consumes every remaining byte, leaving the buffer's position at its limit, and
            // widens each byte to one char. For example, bytes 104 and 105 on channel chat give
            // "CHANNEL chat>:hi".
            while (tBuffer.hasRemaining())
                {
                tString += (char) tBuffer.get();
                }
            tGraphics.setColor(curView.color[2]);
            lastIOString = tString;
            tGraphics.drawString(lastIOString, 200, 300);
            }
        else if (lastIOString != null)
            {
            tGraphics.setColor(curView.color[2]);
            tGraphics.drawString(lastIOString, 200, 300);
            }
        return 1;
        }

    /**
     * Synchronized read of the flag at the channel's id, so the id must be 0 to 99.
     */
    public synchronized boolean inChannel(HyperChannel tChannel)
        {
        return inChannel[tChannel.id];
        }
        
    public void cleanUp()
        {
	int z = 0;
        int len = 100;
        super.cleanUp();
        // Leaves every joined channel. The channel's view is removed only when it is this pane, so
        // a view set by another pane stays.
        for (z = 0; z < len; z++)
            {
            if (inChannel[z])
                {
                channel[z].leave(this);
                if (channel[z].channelView == this)
                    channel[z].removeChannelView();
                inChannel[z] = false;
                }
            }
        }

    public HyperConnectionNode getNode(HyperChannel tChannel)
        {
        // The channel's own server gives the node, so channels made before this pane opened can
        // be joined too.
        return tChannel.parentConnectionHandler.getNode(tChannel);
        }
        
    /**
     * Prompts for a name and takes the registry's channel of that name. Channel flag 4 means it
     * already exists. The channel stays on the server the registry gave it.
     */
    class NewChannelDispatch extends Dispatch
        {
        public boolean begin(HyperView tView)
            {
            HyperStringPop tPop = new HyperStringPop(curView, " Enter Channel name ");
            tPop.gobFlags |= 0x200;
            // A null text only shows a status message; an empty text does nothing.
            if (tPop.getString[0].textStr != null)
                {
                if (!tPop.getString[0].textStr.equals(""))
                    {
                    HyperChannel tChannel =
                        HyperChannelRegistry.getChannel(tPop.getString[0].textStr);
                    if (tChannel == null)
                        {
                        System.out.println("Channel null aborting");
                        return true;
                        }
                    if ((tChannel.channelFlags & 4) != 0)
                        {
                        new HyperPop(curView, " Channel " + tChannel.name + " already created.");
                        return true;
                        }
                        
                    // Repaints so the new channel appears in the list.
                    new HyperPop(curView, " Channel " + tChannel.name + " created.");
                    updateChannelView("", graphics, null);
                    }
                }
            else
                {
                curView.statusText("Channel create aborted B");
                }
            return true;
            }
        }
                    
    class JoinChannelDispatch extends Dispatch
        {
        ServerChannelPane parentPane = null;
        
        JoinChannelDispatch(ServerChannelPane tPane)
            {
            parentPane = tPane;
            }
            
        public boolean begin(HyperView tView)
            {
            int i;
            HyperStringPop tPop = new HyperStringPop(curView, " Join what Channel? ");
            tPop.gobFlags |= 0x200;
            if (tPop.getString[0].textStr != null)
                {
                if (!tPop.getString[0].textStr.equals(""))
                    {
                    HyperChannel tChannel =
                        HyperChannelRegistry.getChannel(tPop.getString[0].textStr);
                    // The chosen channel's id is its slot in both channel and inChannel.
                    i = tChannel.id;
                    if (i == -1)
                        {
                        System.exit(1);
                        }   
                    else
                        {
                        if (inChannel[i])
                            {
                            new HyperPop(curView, " Already joined "
                                             + channel[i].name + " channel.");
                            }
                        else
                            {
                            // Stores the channel in the shared array at its own id. It then
                            // attaches this pane as the channel's view before joining and makes
                            // the channel current.
                            channel[i] = tChannel;
                            if (channel[i].id == -1)
                                {
                                System.out.println("ServerChannelPane() Channel ID invalid");
                                System.exit(1);
                                }
                            tChannel.setChannelView(parentPane, graphics);
                            tChannel.join(parentPane);
                            currentChannel = i;
                            }
                        // Repaints in both the newly joined and the already-joined cases.
                        updateChannelView("", graphics, null);
                        }
                    }
                else
                    {
                    new HyperPop(curView, "Channel name empty.");
                    }                        
                }
            else
                {
                curView.statusText("Channel create aborted B");
                }
            return true;
            }
        }

    class LeaveChannelDispatch extends Dispatch
        {
        ServerChannelPane parentPane = null;
        
        LeaveChannelDispatch(ServerChannelPane tPane)
            {
            parentPane = tPane;
            }
            
        public boolean begin(HyperView tView)
            {
            int i;
            int len;
            int lastChannel;
            boolean working = true;
            if (currentChannel == -1)
                {
                new HyperPop(tView, " No channel to leave ");
                }
            else
                {
                // Remembers the channel being left, for the message below, because currentChannel
                // is reset.
                lastChannel = currentChannel;
                channel[currentChannel].leave(parentPane);
                channel[currentChannel].removeChannelView();
                inChannel[currentChannel] = false;
                working = true;
                len = 100;
                currentChannel = -1;
                // The new current channel is the highest index still flagged, since later hits
                // overwrite earlier ones. For example, with 2, 5 and 7 joined, leaving 7 makes 5
                // current. With none left, it stays -1.
                for (i = 0; i < len; i++)
                    {
                    if (inChannel[i])
                        {
                        currentChannel = i;
                        }
                    }
                new HyperPop(tView, " left " + channel[lastChannel].name);
                updateChannelView("", graphics, null);
                }
            return true;
            }
        }
        
    class SendChannelDispatch extends Dispatch
        {
        public boolean begin(HyperView tView)
            {
            HyperChannel tChannel;
            String tString;
            int len;
            
            // Sends only when the current channel id lies within the 100 slots.
            if ((currentChannel > -1) && (currentChannel < 100))
                {
                tChannel = channel[currentChannel];
                tString = dataGetString.textStr;
                len = tString.length();
                if (len < 1)
                    {
                    new HyperPop(" No data to send. ");
                    return true;
                    }
                // String.getBytes() uses the platform default charset, so the byte count can
                // differ from the character count.
                byte[] tBytes = tString.getBytes();
                try
                    {
                    // A closed channel only shows a popup. The text stays in the field in every
                    // path.
                    tChannel.sendIO(tBytes, tBytes.length);
                    }
                catch (ClosedChannelException ccex)
                    {
                    new HyperPop("Channel " + tChannel.name + " closed. ");
                    }
                }
            else
                {
                new HyperPop(" You haven't joined any channels ");
                }
            return true;
            }
        }
            
    class ServerChannelPaneAbort extends Abort
        {
        ServerChannelPane parentPane = null;
        
        ServerChannelPaneAbort(ServerChannelPane tPane)
            {
            parentPane = tPane;
            }
            
        ServerChannelPaneAbort(HyperView tView, ServerChannelPane tPane)
            {
            super(tView);
            parentPane = tPane;
            }
            
        public boolean begin(HyperView tView)
            {
            // Only when bit value 2 of the view's listFlags is clear does it clean up the pane,
            // drop its reference and return false. Otherwise it does nothing and returns true.
            if ((curView.listFlags & 2) == 0)
                {
                parentPane.cleanUp();
                parentPane = null;
                return false;
                }
            return true;
            }
        }

    class SetNextChannel extends Dispatch
        {
        ServerChannelPane parentPane = null;
        
        SetNextChannel(ServerChannelPane tPane)
            {
            parentPane = tPane;
            }
            
        public boolean begin(HyperView tView)
            {
            int len = 100;
            int z = 0;
            boolean working = true;
            
            // With no current channel there is nothing to step from.
            if (currentChannel == -1)
                {
                return true;
                }
            int lastChannel = currentChannel;
            
            // step through the channels until another joined one is found
            while (z < len)
                {
                if (inChannel[currentChannel] && (currentChannel != lastChannel))
                    {
                    updateChannelView("", graphics, null);
                    return true;
                    }
                currentChannel++;
                if (currentChannel >= len)
                    {
                    currentChannel = 0;
                    }
                z++;
                }
            // When no other joined channel is found, the old one is kept and no repaint is done.
            currentChannel = lastChannel;
            return true;
            }
        }
    }
