public interface HyperLinkedListConstants {
//flags
	String DEFAULT_LINK_NAME	= "unamed link";
	
	/**
	 * Each flag is a distinct bit, so flags can be ORed together in listFlags.
	 */
	int LIST_THREAD_ENA	= 1;
	int LIST_CALLBACK_ENA	= 2;
	int LIST_DEBUG_ENA	= 4;
	int SYNCHRONIZED	= 8;
	int LIST_CLEAR		= 16;
	int SYSTEM_INIT_SKIP	= 32;  // system skips system list register
	int SYSTEM_REGISTERED	= 64;  // is or is not registered
	
//
	int STORED		= 1;
//
// Defaults:
	String DEF_NAME	= "blank";
}
