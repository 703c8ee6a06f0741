/**
 * Distinct power-of-two bit values, 1 to 128, that can be OR-ed into one int flag word.
 */
public interface SerialHandlerConstants 
{
	int SERIAL_READY 		= 1;
	int BUFFER_STATE 		= 2;
	int BUFFER_FULL			= 4;
	int PORT_INT			= 8;
	int DOUBLE_BUFFER 		= 16;
	int LENGTH_TERMINATED 	= 32;
	int CANONICAL			= 64;
	int LAST_CHAR_CR		= 128;
}
