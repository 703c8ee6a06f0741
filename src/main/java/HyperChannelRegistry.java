/*
 * Process-wide table of up to MAX_CHANNELS channels held in static arrays. makeChannels creates
 * the per-slot temp links, I/O flags and input and output vector lists lazily on first use.
 * getChannel by name returns an existing channel, marking it WAS_CREATED, or appends a new one at
 * slot totalChannels. synch copies references to these shared arrays into panes, handlers and
 * channels so they all work on the same objects. Lookup and creation are synchronized on the
 * class.
 */
import java.awt.Graphics;

public class HyperChannelRegistry implements HyperChannelConstants
{
	static int channelSpaceSize = MAX_CHANNELS;
	/**
	 * Created when the class loads, so the null checks below only build a registry if this has
	 * been cleared.
	 */
	static HyperChannelRegistry channelRegistry = new HyperChannelRegistry();
	public static HyperChannel [] channel = new HyperChannel[MAX_CHANNELS];
	public static boolean [] impendingChannelIO = new boolean[MAX_CHANNELS];
	public static int channelID = 0;
	public static int totalChannels = 0;
	public static HyperLinkedList [] channelInputVectorList
		= new HyperLinkedList[MAX_CHANNELS];
	public static HyperLinkedList [] channelOutputVectorList
		= new HyperLinkedList[MAX_CHANNELS];
	public static HyperLinkedList channelIOList
		= new HyperLinkedList("ChannelIOList");

	public static volatile boolean channelsCreated = false;

	static ChannelTempLink [] channelTempLink = new ChannelTempLink[MAX_CHANNELS];

	HyperChannelRegistry()
	{

	}

	static synchronized HyperChannel [] getChannelList()
	{
		// makeChannels fills only the per-slot lists; channel slots stay null until
		// getChannel(String) fills them.
		if (!channelsCreated)
		{
			makeChannels();
		}
		return channel;
	}

	static HyperChannelRegistry getRegistry()
	{
		if(channelRegistry == null)
		{
			channelRegistry = new HyperChannelRegistry();
		}
		return channelRegistry;
	}

	static synchronized HyperChannel getChannel(String tName)
	{
		int z=0;
		HyperChannel tChannel=null;
		if(channelRegistry == null)
		{
			channelRegistry = new HyperChannelRegistry();
		}
		int tLength = totalChannels;
		if (!channelsCreated)
		{
			makeChannels();
		}
		if(tName != null)
		{
			while(z<tLength)
			{
				// Null slots are skipped, and only the first totalChannels slots are searched.
				if((channel[z] != null) && (tName.equals(channel[z].name)))
				{
					channel[z].channelFlags |= WAS_CREATED;
					return channel[z];
				}
				z++;
			}
			// A new channel gets the first handler in the handler list. Its id is assigned only
			// after construction, so it is still -1 while the constructor runs synch. A 101st
			// creation overruns the MAX_CHANNELS array and throws ArrayIndexOutOfBoundsException.
			tChannel = new HyperChannel(tName,
				(HyperConnectionHandler) HyperConnectionHandler.connectionHandlerList.listBase);
			tChannel.id = totalChannels;
			channel[totalChannels] = tChannel;
			totalChannels++;
		}
		else
		{

			// A null name yields a generated name such as "Channel(3)", and no handler is passed.
			tChannel = new HyperChannel("Channel(" + totalChannels + ')', null);
			tChannel.id = totalChannels;
			channel[totalChannels] = tChannel;
			totalChannels++;
		}
		return tChannel;
	}

	static synchronized HyperChannel getChannel(int tIndex)
		throws ChannelIndexException
	{
		int z=0;
		// An in-range index returns that slot even when it is still null; with 3 channels, index 5
		// returns null and index 100 throws ChannelIndexException.
		if((tIndex >= 0) && (tIndex < MAX_CHANNELS))
		{
			if(channelRegistry == null)
			{
				channelRegistry = new HyperChannelRegistry();
			}
			int tLength = totalChannels;
			if (!channelsCreated)
			{
				makeChannels();
			}
			return channel[tIndex];
		}
		else
		{
			throw new ChannelIndexException(tIndex);
		}

	}

	/**
	 * Scans the filled prefix 0..totalChannels-1 and returns null on a miss; unlike getChannel it
	 * never creates a channel.
	 */
	static synchronized HyperChannel find(String tName)
	{
		int tLength = totalChannels;
		int z = 0;
		while(z < tLength)
		{
			if(tName.equals(channel[z].name))
			{
				return channel[z];
			}
			z++;
		}
		return null;
	}

	static synchronized HyperChannelRegistry getChannelRegistry()
	{
		if(channelRegistry == null)
		{
			channelRegistry = new HyperChannelRegistry();
		}
		return channelRegistry;
	}

	public static void synch(Object tInfo)
		throws IllegalChannelSynchException
	{
		// The unlocked first check relies on channelsCreated being volatile and written last, so a
		// thread that reads true sees fully built arrays.
		if (!channelsCreated)
		{
			synchronized (HyperChannelRegistry.class)
			{
				if (!channelsCreated)
				{
					makeChannels();
				}
			}
		}
		// Each receiver gets references to the shared arrays; any other type throws
		// IllegalChannelSynchException.
		if(tInfo instanceof ServerChannelPane)
		{
			ServerChannelPane tPane = (ServerChannelPane)tInfo;

			ServerChannelPane.channel = channel;
			ServerChannelPane.channelIOList = channelIOList;
			ServerChannelPane.impendingChannelIO = impendingChannelIO;
			// totalChannels is copied by value, so the receiver's count does not follow later
			// creations.
			ServerChannelPane.totalChannels = totalChannels;
			tPane.channelTempLink = channelTempLink;
			ServerChannelPane.channelIOList = channelIOList;
			//channels to input and output contexts
			ServerChannelPane.channelInputVectorList = channelInputVectorList;

		}
		else if(tInfo instanceof HyperNBInputHandler)
		{
			HyperNBInputHandler tInHandler = (HyperNBInputHandler)tInfo;
			tInHandler.channel = channel;
			tInHandler.channelIOList = channelIOList;

			tInHandler.impendingChannelIO = impendingChannelIO;
			tInHandler.totalChannels = totalChannels;

			tInHandler.channelTempLink = channelTempLink;
			tInHandler.channelIOList = channelIOList;
			//channels to input and output contexts
			tInHandler.channelInputVectorList = channelInputVectorList;
		}
		else if(tInfo instanceof HyperNBOutputHandler)
		{
			HyperNBOutputHandler tOutHandler = (HyperNBOutputHandler)tInfo;
			tOutHandler.channel = channel;
			tOutHandler.impendingChannelIO = impendingChannelIO;
			tOutHandler.totalChannels = totalChannels;
			tOutHandler.channelTempLink = channelTempLink;
			tOutHandler.channelIOList = channelIOList;
			//channels to input and output contexts
			tOutHandler.channelOutputVectorList = channelOutputVectorList;

		}
		else if(tInfo instanceof HyperChannel)
		{
			HyperChannel tChannel = (HyperChannel)tInfo;
			// A channel built by getChannel is synched before totalChannels is incremented; the
			// first channel therefore records 0.
			tChannel.totalChannels = totalChannels;
			tChannel.channelTempLink = channelTempLink;
		}
		else
		{
			throw new IllegalChannelSynchException();
		}

	}

	private static void makeChannels()
	{
		// Every caller holds the class lock, so the arrays are filled only once; setting the flag
		// last publishes them only after they are complete.
		for (int i=0;i < MAX_CHANNELS; i++)
		{
			channelTempLink[i] = new ChannelTempLink();
			impendingChannelIO[i] = false;
			channelInputVectorList[i] =
				new HyperLinkedList("channelInputVectorList[" + i + "]");
			channelOutputVectorList[i] =
				new HyperLinkedList("channellOutputVectorList[" + i + "]");

		}
		channelsCreated = true;
	}

	/**
	 * load returns a new empty list, save returns 0, and paint draws nothing.
	 */
	public HyperLinkedList load()
	{
		return new HyperLinkedList();
	}

	public int save()
	{
		return 0;
	}

	public void paint(Graphics g)
	{

	}
}
