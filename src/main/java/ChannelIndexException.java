/**
 * Checked exception whose message embeds the given index, for example ChannelIndexException[7].
 */
public class ChannelIndexException extends Exception
{
	/**
	 * ChannelIndexException
	 */
	ChannelIndexException(int tIndex) {
		super("ChannelIndexException[" + tIndex + "]");
	}
}
