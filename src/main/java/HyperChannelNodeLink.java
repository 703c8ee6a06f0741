/**
 * Membership entry holding a node; the pane constructor resolves it through currentChannel, which
 * must already be set.
 */
public class HyperChannelNodeLink extends Linkable
{
	HyperConnectionNode parentNode = null;

	HyperChannelNodeLink(HyperConnectionNode tNode)
	{
		parentNode = tNode;
	}

	HyperChannelNodeLink(ServerChannelPane tPane)
	{
		parentNode = tPane.getNode(ServerChannelPane.channel[tPane.currentChannel]);
	}
}
