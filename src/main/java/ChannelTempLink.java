/**
 * ChannelTempLink
 */
public class ChannelTempLink extends Linkable {
	/**
	 * Stays -1 when built with the no-argument constructor; otherwise it holds the channel number
	 * passed in.
	 */
	int parentChannel = -1;

	/**
	 * ChannelTempLink
	 */
	ChannelTempLink() {
		super();
	}

	/**
	 * ChannelTempLink
	 */
	ChannelTempLink(int tChannelNumber) {
		super();
		parentChannel = tChannelNumber;
	}
}
