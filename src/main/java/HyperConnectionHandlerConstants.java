/**
 * Bit flags and defaults for a connection handler, apparently in separate groups, since values
 * repeat across them: HYPERVIEW_ENA and INPUT_HANDLER_RUNNING are both 0x0004, and
 * CONNECTION_HANDLER_RUNNING and START_ON_CREATE are both 0x0001. Each mask adds distinct bits, so
 * the sums equal ORs: DEFAULT_SERVER_MASK is 0x00E0 and RUN_ENABLE_MASK is 0x000E.
 */
public interface HyperConnectionHandlerConstants{

public final static int DEFAULT_PORT = 23232;
public final static int HYPERVIEW_ENA = 0x0004;
public final static int ANSIVT100_ENA = 0x0008;
public final static int USE_CH_NET_ADDRESS = 0x0020;
public final static int PRINT_CONNECTIONS = 0x0040;
public final static int SAVE_CONNECTIONS = 0x0080;
public final static int PAUSE_IO = 0x0100;
public final static int STOP_HANDLER = 0x0200;
public final static int SERVER_ECHO_ON = 0x0400;
public final static int DEFAULT_SERVER_MASK = (USE_CH_NET_ADDRESS+PRINT_CONNECTIONS+SAVE_CONNECTIONS);
public final static int CONNECTION_HANDLER_RUNNING = 0x0001;
public final static int OUTPUT_HANDLER_RUNNING = 0x0002;
public final static int INPUT_HANDLER_RUNNING = 0x0004;
public final static int DISCONNECT_HANDLER_RUNNING = 0x0008;
public final static int SYSTEM_CLOCK_RUNNING = 0x0010;
public final static int RUN_ENABLE_MASK = (OUTPUT_HANDLER_RUNNING+INPUT_HANDLER_RUNNING+DISCONNECT_HANDLER_RUNNING);
public final static int START_ON_CREATE = 0x0001;
public final static int DEFAULT_SERVER_ECHO_MILLIS = 100;




}
