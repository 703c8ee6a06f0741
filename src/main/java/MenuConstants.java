/**
 * Holds default menu labels padded to equal width, plus menu count limits.
 */
public interface MenuConstants {
	
	final String DEFAULT_MENU_STRINGS[] = {
			" Connect    ", " Load       ", " Save       ", " NewCLI     ", " Disconnect " 	
	};
	
	static final int MAX_MENUS 	= 64;	
	static final int MAX_MENU_ITEMS	= 32;
	
}
