/**
 * Single-bit channelFlags values, plus MAX_CHANNELS, which sizes every registry array.
 */
interface HyperChannelConstants
{
	int IS_OPEN = 1;
	int ASYNCH_ENA = 2;
	int WAS_CREATED = 4;
	int STDOUT_ENA = 8;
	int PORT_ENA = 16;

	int MAX_CHANNELS = 100,
		CHANNEL_ROWS = 10;

}
