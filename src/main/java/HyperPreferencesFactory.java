/*
 * Supplies the standard system and user preference roots through the PreferencesFactory interface.
 * A single shared instance sits in factoryBase, and both roots are cached in statics. main reads
 * or writes user preference keys from the command line.
 */
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

public class HyperPreferencesFactory implements PreferencesFactory {
	static Object lock = new Object( );
	/**
	 * Must be initialised before the two roots below, which call through it. The constructor's
	 * getFactory() call runs while this is still null, and its result is ignored.
	 */
	static HyperPreferencesFactory factoryBase = new HyperPreferencesFactory( );
	static Preferences systemPreferences = factoryBase.systemRoot( );
	static Preferences userPreferences = factoryBase.userRoot( );

	HyperPreferencesFactory( ) { getFactory( ); }

	public Preferences systemRoot( ) {
		return( Preferences.systemRoot( ) );
	}
	public Preferences userRoot( ) {
		return( Preferences.userRoot( ) );
	}

	static HyperPreferencesFactory getFactory( ) {
		return( factoryBase );
	}

	void showPathBases( ) {
		System.out.println( "user.absolutePath   = " + userPreferences.absolutePath( ) );
		System.out.println( "system.absolutePath = " + systemPreferences.absolutePath( ) );
	}

	public static void main( String [] args ) {
		new HyperPreferences( );
		String  str;
		Preferences systemPreferences = factoryBase.systemRoot( );
		Preferences userPreferences = factoryBase.userRoot( );

		str = "";

		// With no args it prints both paths and hyperview.version (default "1."); one arg prints
		// that key; two store the key and then print it; more prints usage.
		switch( args.length ) {
			case 0:
				System.out.println( "system.absolutePath = " + systemPreferences.absolutePath( ) );
				System.out.println( "user.absolutePath = " + userPreferences.absolutePath( ) );
				str = userPreferences.get( "hyperview.version", "1." );
				System.out.println( "HyperView.class version = [" + str + "]" );

				break;
			case 1:
				str = userPreferences.get( args[0], "default" );
				System.out.println( args[0] + " =  " + str );

				break;
			case 2:
				userPreferences.put( args[0], args[1] );
				str = userPreferences.get( args[0], "default" );
				System.out.println( args[0] + " =  " + str );

				break;
			default:
				System.out.println( "Usage: HyperPreferences [KEY]" );
				System.out.println( "       HyperPreferences [KEY][VALUE]" );

				break;
		}
	}
}
