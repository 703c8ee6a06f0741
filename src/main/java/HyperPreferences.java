/*
 * Reads a single key from the standard user preferences root and keeps its value in a field that
 * get() returns; put writes keys back. Both loading constructors post-process the value on
 * platforms whose file separator is not '/'.
 */
import java.util.prefs.Preferences;

public class HyperPreferences {
	static HyperPreferencesFactory factoryBase = HyperPreferencesFactory.getFactory( );

	static final String NULL = "";
	Preferences userPreferences = HyperPreferencesFactory.factoryBase.userRoot();
	int				preferencesFlags;
	String		name;
	String		key;
	String		value;
	int value0;
	int value1;
	int value2;
	int   nargs;

	HyperPreferences( ) { };

	HyperPreferences( String tKey ) {
		preferencesFlags = 0;
		name	= "";
		nargs	= 1;
		key		= tKey;
		// A missing key yields "unset". On such platforms every separator character is then
		// removed, so "a\b" becomes "ab".
		value	= userPreferences.get( tKey, "unset" );
		char	separatorChar, tChar;
		int		n = value.length( );
		String	tStr = "";
		tChar	= ' ';

		if ( ( separatorChar = System.getProperty( "file.separator" ).charAt( 0 ) ) != '/' ) {
			for( int z = 0; z < n; z++ ) {
				if ( ( tChar = value.charAt( z ) ) != separatorChar ) {
					tStr = tStr + tChar;
				}
			}
			value = tStr;
		}
	}

	HyperPreferences( String tName, String defVal ) {
		nargs	= 1;
		key		= tName;
		value	= defVal;

		if ( factoryBase == null )
			factoryBase = HyperPreferencesFactory.getFactory();

		try {
			value = userPreferences.get( tName, defVal );

			// An empty stored value is replaced in the store by the default, though value itself
			// stays empty.
			if ( value.equals( "" ) ) {
				userPreferences.put( tName, defVal );
			}
		} catch( Exception any ) {
			any.printStackTrace( );
		}

		String  tStr	= "";
		int	n	= value.length( );

		// This path removes '/' characters rather than the platform separator.
		if ( System.getProperty( "file.separator" ).charAt( 0 ) != '/' ) {
			char	tChar = ' ';

			for( int z = 0; z < n; z++ ) {
				if ( ( tChar = value.charAt( z ) ) != '/' ) {
					tStr = tStr + tChar;
				}
			}
			value = tStr;
		}
	}

	public void put( String tKey, String tValue ) {
		userPreferences.put( tKey, tValue );
	}
	public void put( String tValue ) {
		userPreferences.put( key, tValue );
	}
	/**
	 * Returns the value read at construction; put does not change it.
	 */
	public String get( ) { return( value ); }

	public void delete( String tKey ) {
		HyperPreferences tPreferences = new HyperPreferences( tKey, "-2" );
		tPreferences.remove( );
	}

	public void remove( ) {
		System.out.println( "HyperPreferences.remove()" );
	}

	public static void main( String [] args ) {
		if ( args.length == 2 ) {
			new HyperPreferences( args[0], args[1] );
			System.out.println( "args[0 = " + args[0] + " args[1]=" + args[1] );
		}
	}
}
