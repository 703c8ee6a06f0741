/**
 * Bit masks 1, 2, 4 and 8 for dtmFlags, plus CHECK_SECONDS of 1.
 */
interface DisconnectTimerConstants
{
static final int
		SHOW_TOTAL_TRANSEFERED_BYTES = 1,
		SHOW_NODE_TRANSEFERED_BYTES = 2,
		SERVER_IDLE = 4,
		DTM_ECHO = 8,
		CHECK_SECONDS = 1;

}
