public interface MessagePortConstants {
	/**
	 * Channels run 0 to 19 in blocks of five per source, with targets always ordered mouse,
	 * serial, socket, USB, view. IO_MultiPlexTypeString is indexed by these values, so both lists
	 * must change together.
	 */
	int 	MOUSE_TO_MOUSE_CHANNEL		= 0;		// Theses Channels are 0 based index
	int		MOUSE_TO_SERIAL_CHANNEL		= MOUSE_TO_MOUSE_CHANNEL	+ 1;
	int		MOUSE_TO_SOCKET_CHANNEL		= MOUSE_TO_SERIAL_CHANNEL	+ 1;
	int		MOUSE_TO_USB_CHANNEL		= MOUSE_TO_SOCKET_CHANNEL	+ 1;
	int 	MOUSE_TO_VIEW_CHANNEL		= MOUSE_TO_USB_CHANNEL		+ 1;
	
	int 	KEYBOARD_TO_MOUSE_CHANNEL	= MOUSE_TO_VIEW_CHANNEL		+ 1;			
	int		KEYBOARD_TO_SERIAL_CHANNEL	= KEYBOARD_TO_MOUSE_CHANNEL + 1;			
	int		KEYBOARD_TO_SOCKET_CHANNEL	= KEYBOARD_TO_SERIAL_CHANNEL + 1;	
	int		KEYBOARD_TO_USB_CHANNEL		= KEYBOARD_TO_SOCKET_CHANNEL + 1;	
	int 	KEYBOARD_TO_VIEW_CHANNEL	= KEYBOARD_TO_USB_CHANNEL	+ 1;	
	
	int 	USB_TO_MOUSE_CHANNEL		= KEYBOARD_TO_VIEW_CHANNEL	+ 1;			
	int		USB_TO_SERIAL_CHANNEL		= USB_TO_MOUSE_CHANNEL		+ 1;			
	int		USB_TO_SOCKET_CHANNEL		= USB_TO_SERIAL_CHANNEL		+ 1;		
	int		USB_TO_USB_CHANNEL			= USB_TO_SOCKET_CHANNEL		+ 1;			
	int 	USB_TO_VIEW_CHANNEL			= USB_TO_USB_CHANNEL		+ 1;			
	
	int 	VIEW_TO_MOUSE_CHANNEL		= USB_TO_VIEW_CHANNEL		+ 1;		
	int		VIEW_TO_SERIAL_CHANNEL		= VIEW_TO_MOUSE_CHANNEL		+ 1;		
	int		VIEW_TO_SOCKET_CHANNEL		= VIEW_TO_SERIAL_CHANNEL	+ 1;		
	int		VIEW_TO_USB_CHANNEL			= VIEW_TO_SOCKET_CHANNEL	+ 1;	
	int 	VIEW_TO_VIEW_CHANNEL		= VIEW_TO_USB_CHANNEL		+ 1;		
	
	/**
	 * I/O flags sit in bits 8 to 14, above the channel number, so one int can carry both.
	 */
	int IO_NOTIFY	=  1 << 8;	// Return I/O from a message to port
	int IO_ECHO		=  1 << 9;	// Return I/O from a message port on transmission
	int IO_STORE	=  1 << 10;	// Store I/O to a message port
	int IO_NEXT		=  1 << 11;	// Next I/O item in message port
	int IO_READ		=  1 << 12;	// Read and optionally erase an item in the message port
	int IO_WRITE	=  1 << 13;	// Write and optionally erase an item in the message port
	int IO_BLOCK	=  1 << 14;	// Read and optionally erase an item in the message port
	/**
	 * 65536 - 256 = 0xFF00, selecting bits 8 to 15.
	 */
	int IO_MASK		=  (1 << 16) - (1<<8);
	
	int IO_EXTENDED_ENA		= 1 <<5;	// I/O items for port types not yet defined
	/**
	 * Equals 20, the index of the "IO_EXTENDED" entry.
	 */
	int IO_MULTIPLEX_TYPES	= VIEW_TO_VIEW_CHANNEL + 1;
	
	/**
	 * 32 - 1 = 31, the low five bits; channels 0 to 19 fit in them.
	 */
	int MULTIPLEX_MASK = IO_EXTENDED_ENA -1;	


	
	byte MOUSE_LMBD	= 0;
	byte MOUSE_RMBD	= (byte) (MOUSE_LMBD + 1);
	byte MOUSE_LMBU	= (byte) (MOUSE_RMBD + 1);
	byte MOUSE_RMBU	= (byte) (MOUSE_LMBU + 1);
	byte MOUSE_MOVE	= (byte) (MOUSE_RMBU + 1);

	byte PRESSED    = 0x00;	
	byte RELEASED	= 0x01;			/*	bit 0 - boolean 0 = pressed, 1 = released	*/
	byte UNICODE_ENA = 0x2;
	/**
	 * Clears only the UNICODE_ENA bit.
	 */
	byte UNICODE_MASK = ~2;

	
	final String IO_MultiPlexTypeString[] = {
			"MOUSE_TO_MOUSE"	,	// 0
			"MOUSE_TO_SERIAL"	,	// 1
			"MOUSE_TO_SOCKET"	,	// 2
			"MOUSE_TO_USB",			// 3
			"MOUSE_TO_VIEW",		// 4
			
			"KEYBOARD_TO_MOUSE"		,	// 5 
			"KEYBOARD_TO_SERIAL",		// 6
			"KEYBOARD_TO_SOCKET",		// 7
			"KEYBOARD_TO_USB",			// 8
			"KEYBOARD_TO_VIEW"	,		// 9
			
			"USB_TO_MOUSE"		,	// 10
			"USB_TO_SERIAL"		,	// 11
			"USB_TO_SOCKET"		,	// 12
			"USB_TO_USB",			// 13
			"USB_TO_VIEW",			// 14
			
			"VIEW_TO_MOUSE"		,	// 15
			"VIEW_TO_SERIAL"		,	// 16
			"VIEW_TO_SOCKET"		,	// 17
			"VIEW_TO_USB",			// 18
			"VIEW_TO_VIEW",			// 19
			
			"IO_EXTENDED"				// Description of following block must pass IO_EXTENDED_ENA mask (>=32)
			
	};

	
	public 		 int writePort(int tData);
	public 		 int writePort(char tData);
	public 		 int writePort(byte tData);
	
	public 		 int writePort(int[] tData);
	public 		 int writePort(char[] tData);
	public 		 int writePort(byte[] tData);
}
