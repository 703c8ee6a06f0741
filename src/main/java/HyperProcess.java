/*
 * Runs a command line as a child process and exposes its pipes through the Process interface. The
 * main constructor starts the child and registers a ProcessLink in the shared processList. It then
 * starts two reader threads that print each line of the child's output and error streams, plus an
 * exit thread that waits for the child and then calls destroy(). destroy() does its work once: it
 * stops the readers, unlinks the process and wakes waitFor(). ps() separately lists system
 * processes into a shared string array.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class HyperProcess extends Process implements ProcessListener {
	volatile HyperView      parentView;
	/**
	 * Named from this side: stdin holds the child's output stream, stdout the pipe to its input,
	 * and stderr its error stream.
	 */
	volatile InputStream    stdin;
	volatile OutputStream   stdout;
	volatile InputStream    stderr;
	/**
	 * Shared registry of live processes; changes are made while holding its lock and are followed
	 * by notifyAll.
	 */
	public volatile static HyperLinkedList processList = new HyperLinkedList( );
	volatile IOStreamHandler stderrHandler;
	volatile IOStreamHandler stdinHandler;
	volatile IOStreamExitHandler   exitHandler;
	volatile Process        parentProcess;
	volatile ProcessLink    link;
	volatile boolean        destroyed;

	int id;
	static volatile int	stringSpace = 80;
	static volatile int	totalProcesses = 0;
	/**
	 * One array shared by every ps() call and returned to callers, so each call overwrites the
	 * previous result; setStringSpace replaces it.
	 */
	static volatile String	processString[] = new String[stringSpace];
	static char fileSeparator = System.getProperty( "file.separator" ).charAt(0);

	HyperProcess( ) {
		stdin	= System.in;
		stdout	= System.out;
		stderr	= stdin;
		id = -1;
	}

	HyperProcess( String tExecString ) {
		this( null, tExecString );
	}

	HyperProcess( HyperView tView, String tExecString ) {
		Process tParentProcess = null;

		try {
			System.out.println( "EXEC: Runtime" );
			tParentProcess = Runtime.getRuntime( ).exec( tExecString );

			parentProcess = tParentProcess;
			System.out.println( "EXEC: /Runtime" );
		} catch( IOException ioex ) {
			System.out.println( " Can't exec " + tExecString );
			destroyed = true;

			return;
		}

		stdin	= tParentProcess.getInputStream( );
		stdout	= tParentProcess.getOutputStream( );
		stderr	= tParentProcess.getErrorStream( );
		System.out.println( "EXEC: Getting Link" );
		link = new ProcessLink( this );
		System.out.println( "EXEC: synch processList" );
		synchronized(processList) {
			processList.dlStore( link );
			processList.notifyAll( );
		}

		stderrHandler = new IOStreamHandler( stderr, stdout );
		stdinHandler  = new IOStreamHandler( stdin, stdout );
		exitHandler = new IOStreamExitHandler( );
		// Names are set after start because start() replaces the thread held in ioStreamTask.
		stdinHandler.start( );
		stderrHandler.start( );
		stdinHandler.ioStreamTask.setName( "HyperProcess.stdin" );
		stderrHandler.ioStreamTask.setName( "HyperProcess.stderr" );
		exitHandler.start( );
		System.out.println( "stdinHandler  " + stdinHandler.toString( ) );
		System.out.println( "stderrHandler " + stderrHandler.toString( ) );
	}

	public static HyperProcess exec( String tExecString ) {
		return( new HyperProcess(null, tExecString ) );
	}

	public void setStringSpace( int tInt ) {
		stringSpace		= tInt;
		processString	= new String[stringSpace];
	}

	public static String [] ps( ) {
		int z			= 0;
		String tString[]	= processString;

		try {
			Process p;

			// A '/' separator selects ps -e; anything else selects tasklist.exe under the windir
			// directory.
			if ( fileSeparator == '/' )
				p = Runtime.getRuntime( ).exec( "ps -e" );
			else
				p = Runtime.getRuntime( ).exec( System.getenv( "windir" ) + "\\system32\\tasklist.exe" );

			BufferedReader	input = new BufferedReader( new InputStreamReader( p.getInputStream( ) ) );

			if ( input == null ) {
				System.out.println( "PRC: ps() input null" );
				System.exit( 1 );
			}

			// keep the last slot free for the terminating null
			while( z < tString.length - 1 && ( tString[z++] = input.readLine( ) ) != null ) {
                        }

			input.close( );
		} catch( Exception err ) {
			err.printStackTrace( );
		}

		// Always terminates the list, even after an exception. With three output lines, slots 0 to
		// 2 hold them, the fourth read stores null at 3, and slot z = 4 is nulled too.
		tString[z] = null;

		return( tString );
	}

	class ProcessLink extends Linkable {
		HyperProcess parentProcess;

		ProcessLink( HyperProcess tProcess ) {
			this.parentProcess = tProcess;
		}
	}


	class IOStreamHandler implements Runnable {
		volatile Thread ioStreamTask;
		volatile InputStream  ios_stdin;
		volatile OutputStream  ios_stdout;

		IOStreamHandler( InputStream tIn, OutputStream tOut ) {
			ios_stdin = tIn;
			ios_stdout = tOut;
			// This thread is never started; start() interrupts it and runs a fresh one.
			ioStreamTask = new Thread( this );
		}

		public void start( ) {
			Thread tIOStreamTask = ioStreamTask;

			if ( tIOStreamTask != null ) {
				ioStreamTask = null;
				tIOStreamTask.interrupt( );
			}

			ioStreamTask = new Thread( this );
			ioStreamTask.start( );
		}

		public void stop( ) {
			Thread tIOStreamTask = ioStreamTask;

			ioStreamTask = null;

			if ( tIOStreamTask != null )
				tIOStreamTask.interrupt( );
		}

		public void run( ) {
			InputStreamReader   inputStreamReader = new InputStreamReader( ios_stdin );
			BufferedReader  bufferedReader   = new BufferedReader( inputStreamReader );
			Thread controlThread = Thread.currentThread( );
			String line = "";

			try {
				System.out.println( "EXEC: Running IOStreamHandler" );

				// The inner loop reads to end of stream. The outer loop goes on while this thread
				// is still ioStreamTask, so stop() or destroy() clearing the field ends it.
				do {
					while( ( line = bufferedReader.readLine( ) ) != null ) {
						System.out.println( "read >> " + line );
                                        }
                                } while( controlThread == ioStreamTask );
			} catch( IOException ioex ) {
				ioex.printStackTrace( );
			}

			System.out.println( "Process IO Stream handler exited " + this.toString( ) );
		}

		void destroy( ) {
			Thread tThread;

			tThread = ioStreamTask;
			ioStreamTask = null;
			tThread.interrupt( );
		}
	}

	class IOStreamExitHandler implements Runnable {
		Thread exitThread;

		public void start( ) {
			exitThread = new Thread( this );
			exitThread.start( );
		}

		public void stop( ) {
			Thread tThread = exitThread;

			exitThread = null;

			if ( tThread != null )
				tThread.interrupt( );
		}

		public void run( ) {
			// With no child the wait is skipped and destroy() runs at once; an interrupt also ends
			// the wait early.
			if ( parentProcess != null ) {
				try {
					System.out.println( "EXEC: parentProcess.waitFor()" );
					parentProcess.waitFor( );
				} catch( InterruptedException ex ) {}
			}

			System.out.println( "EXEC:destroy()" );
			destroy( );
		}
	}

	/**
	 * Ends a child that still runs, which closes its pipes, then stops both readers, unlinks from
	 * processList and wakes waitFor callers. A child that has ended keeps its pipes for the readers
	 * to drain.
	 */
	public void destroy( ) {
		// The check and set under the lock let only the first caller, whether the exit thread or
		// any other, go on.
		synchronized( this ) {
			if ( destroyed )
				return;
			destroyed = true;
		}
		System.out.println( "Process.destroy()" + this.toString( ) );

		if ( parentProcess.isAlive( ) )
			parentProcess.destroy( );
		stdinHandler.destroy( );
		stderrHandler.destroy( );
		synchronized(processList) {
			processList.dlDelete( link );
			processList.notifyAll( );
		}
		synchronized( this ) {
			notifyAll( );
		}
		System.out.println( "/Process.destroy()" + this.toString( ) );
	}

	public int exitValue( ) {
		// Returns 1 regardless of the child's real status.
		return( 1 );
	}

	public InputStream getErrorStream( ) {
		return( stderr );
	}

	public InputStream getInputStream( ) {
		return( stdin );
	}

	public OutputStream getOutputStream( ) {
		return( stdout );
	}

	/**
	 * Blocks until destroy() has run, then always returns 0.
	 */
	public int waitFor( ) {
		synchronized( this ) {
			try {
				// Rechecks destroyed after each wakeup; an interrupt ends the wait early, and 0 is
				// still returned.
				while ( !destroyed )
					wait( );
			} catch( InterruptedException ex ) {}

			notifyAll( );

			return( 0 );
		}
	}

	public void onStart( ) { }

	public void onStop( ) { }

	public static void main( String [] args ) {
		int			tZ		= 0;
		String  tStringRef	= null;
		String  tString[]	= ps( );
		int			tLen	= tString.length;

		if ( tLen > 0 ) {
			// Prints entries until the null that ps() places after the last line.
			while( ( tStringRef = tString[tZ] ) != null )
				System.out.println( tString[tZ++] );
		} else
			System.out.println( "no processes" );
	}
}
