/**
 * A timer entry that can be linked into the shared SystemClock list or run on its own thread. In
 * the clock list, the clock thread raises count once per tick and, when count reaches timeout,
 * notifies notifier if one is set or else calls function(); timers without the repeat flag are
 * then unlinked. Started with start(), run() instead waits timeout seconds per cycle and notifies
 * notifier, ending after one cycle unless the repeat flag is set. stop() ends that loop by
 * clearing task.
 */
public class SystemTimer extends Linkable implements Runnable {
	static final int ST_TIMER_REPEAT = 0x1; /* autorepeat flag in tmFlags */
	static final int ST_TIMED_OUT = 0x2;
	static final int ST_THREAD_ENA = 0x4;
	static final int DEFAULT_TIMEOUT = 1;
	static int uniqueID = 0;
	static int checkTime = 5;

	volatile Object notifier;
	/**
	 * Loading this class calls getSystemClock, which creates and starts the clock if none is
	 * registered, so list processing is running before any timer exists.
	 */
	static SystemClock systemClock = SystemClock.getSystemClock();
	int number = -1;
	int tmFlags = 0;
	volatile Thread task;
	/**
	 * In the clock list this counts ticks, not seconds: with timeout 3, function() runs on the
	 * third tick and count goes back to 0.
	 */
	int timeout;
	volatile int count = 0;
	long iteration = 0; // number of completed repeat cycles

	/**
	 * This constructor leaves number at -1 and sets no name.
	 */
	SystemTimer() {
		timeout = DEFAULT_TIMEOUT;
	}
	
	SystemTimer( int tTimeoutSeconds ) {
		timeout = tTimeoutSeconds;
		// Numbers come from a shared counter, so the first numbered timer is "SystemTimer(0)" and
		// the next "SystemTimer(1)".
		number = uniqueID++;
		name = "SystemTimer(" + number + ")"; 
	}

	SystemTimer( Thread tThread, int tTimeoutSeconds ) {
		task = null;
		task = tThread;
		timeout = tTimeoutSeconds;
		number = uniqueID++;
		name = "SystemTimer(" + number + ")"; 
	}


	SystemTimer( String tName, int tTimeoutSeconds ) {
		timeout = tTimeoutSeconds;
		number = uniqueID++;
		setName( "SystemTimer." + tName );
	}

	SystemTimer( Thread tThread, String tName, int tTimeoutSeconds ) {
		task = tThread;
		timeout = tTimeoutSeconds;
		number = uniqueID++;
		name = "SystemTimer." + tName;
	}

	SystemTimer( int tTimeoutSeconds, boolean tRepeat ) {
		timeout = tTimeoutSeconds;
		if ( tRepeat ) {
			tmFlags |= SystemTimer.ST_TIMER_REPEAT;
		}
		number = uniqueID++;
		name = "SystemTimer(" + number + ")"; 
	}

	SystemTimer( Thread tThread, int tTimeoutSeconds, Object tNotifier ) {
		task = tThread;
		timeout = tTimeoutSeconds;
		notifier = tNotifier;
		number = uniqueID++;
		name = "SystemTimer(" + number + ")"; 
	}

	/**
	 * A thread given to a constructor is used as is and renamed; starting the same thread twice
	 * makes Thread.start throw.
	 */
	public void start() {
		if ( task == null ) {
			task = new Thread( this );
		}
		task.setName( name );
		task.start();
	}

	/**
	 * The thread is not interrupted, so it exits only after its current wait, when the loop test
	 * fails.
	 */
	public void stop() {
		task = null;
	}

	void setTimerRepeat( boolean tBoolean ) {
		if (tBoolean) {
			tmFlags |= SystemTimer.ST_TIMER_REPEAT;
		} else {
			tmFlags &= ~SystemTimer.ST_TIMER_REPEAT;
		}
	}

	/**
	 * Here timeout is waited in seconds, as the constructors take it. With timeout 0 or below no
	 * wait happens, and a repeating timer loops without pausing.
	 */
	public void run () {
		double lagpercent = 0.0f;
		Thread controlThread = Thread.currentThread();
		try {
			while ( controlThread == task ) {
				if ( timeout > 0 ) {
					synchronized ( this ) {
						try {
							wait( timeout * 1000L );
							// notifyAll needs the notifier's monitor; an interrupted wait skips
							// this notify.
							if ( notifier != null ) {
								synchronized ( notifier ) {
									notifier.notifyAll();
								}
							}
						} catch ( InterruptedException e ) {
						}
						notifyAll();
					}
				}
				if ( ( tmFlags & ST_TIMER_REPEAT ) == 0 ) { // non-repeating timer ends after one wait
					// With notifier cleared, a clock pass that later fires this timer calls
					// function() instead of notifying.
					notifier = null;
					task = null;
					return;
				}
				iteration += 1;
			}
		} catch ( Exception any ) {
			System.out.println( "SYS: aborting" );
			any.printStackTrace();
		}
	}

	/**
	 * Once set, a clock firing notifies this object rather than calling function().
	 */
	public void setNotify( Object tObject ) {
		notifier = tObject;
	}

	/**
	 * This is the clock's default firing action; subclasses override it, and the clock catches and
	 * prints what it throws.
	 */
	public void function() {
		System.out.println( "SYS: default:SystemTimer( " + name + " ).function()" );
	}
}
