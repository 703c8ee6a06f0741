import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*
 * SystemClock uses SystemTimers attached to its timerList to
 * perform timer control.  The SystemClock
 * is semi-autonomous in that a user can access the SystemClock interface
 * functions to get the time and add timers but cannot disable the SystemClock.
 */

public class SystemClock implements Runnable {

    /**
     * Bit in scFlags that run() sets on entry and clears on every exit; isRunning() reads it.
     */
    static final int SC_RUNNING = 1;
    static final String version = "1.3";
					
	/**
	 * These equal the java.util.Calendar field numbers, so calendar.get(HOUR) is the 12-hour field
	 * and hour runs 0 to 11.
	 */
	static final int YEAR = 1, MONTH = 2, MONTH_DAY = 5, HOUR = 10, MINUTE = 12, SECOND = 13;
		
	volatile Thread task = null;
	int scFlags = 0;
	int iteration = 0,
		timeout = 5;
	volatile int idleCount = 60;
	long startTime = System.currentTimeMillis();
	volatile long now;
	volatile int second = 0, minute = 0, hour = 0, day = 0, month = 0, year = 0;
	static volatile SystemClock clockBase = null;
	static String clock = "";
	static Date date = new Date( System.currentTimeMillis() );
	/**
	 * Length of one clock tick in milliseconds. Timer counts advance once per tick, so a timeout
	 * of 5 fires after about 5 seconds at this default.
	 */
	static int waitTime = 1000;
	static Calendar calendar = Calendar.getInstance();

	SimpleDateFormat dateFormat = new SimpleDateFormat( "s", Locale.getDefault() );

	volatile HyperLinkedList timerList;


	/**
	 * Only one SystemClock may exist; a second construction ends the whole process.
	 */
	SystemClock() {
		dateFormat.applyPattern( "EEE MMM dd HH:mm:ss yyyy" );
		timerList = new HyperLinkedList( "timerList" );
		if ( clockBase == null ) {
			clockBase = this;
		} else {
			System.out.println( "Illegal reedundant SystemClock() only 1 allowed; aborting" );
			System.exit( 0 );
		}
	}

	SystemClock( HyperConnectionHandler tHandler ) {
		dateFormat.applyPattern( "EEE MMM dd HH:mm:ss yyyy" );
		timerList = new HyperLinkedList( "timerList" );
		if ( clockBase == null ) {
			clockBase = this;
		} else {
			System.out.println( "Illegal reedundant SystemClock() only 1 allowed; aborting" );
			System.exit( 0 );
		}
	}

	/**
	 * The clock string is filled before the thread starts, so getClockString() has a value at
	 * once.
	 */
	public void start() {
		task = new Thread(this);
		clockBase = this;
		task.setName( "SystemClock " + version );
		now = System.currentTimeMillis();
		date.setTime( now );
		clock = dateFormat.format( date );
		task.start();
	}

	/**
	 * Clearing task first makes run() leave its loop; interrupt() cuts short the current wait.
	 */
	public void stop() {
		Thread tThread = task;
		if ( tThread != null ) {
			task = null;
			try {
				tThread.interrupt();
			} catch ( Exception e ) {
			}
		}
		clockBase = null;
	}

	/**
	 * Each pass waits one tick, refreshes the time fields and clock string, then walks timerList
	 * once, bumping every timer's count.
	 */
	public void run () {
		Thread controlThread = Thread.currentThread();
		SystemTimer tSystemTimer1 = null;
		SystemTimer tSystemTimer2 = null;
		scFlags |= SC_RUNNING;

		try {
			while ( controlThread == task ) {
				synchronized ( this ) {
					try {
						wait( waitTime );
					} catch ( InterruptedException e ) {
					}
					notifyAll();
				}

				// stop() may have run during the wait, so the loop condition is checked again
				// before any work.
				if ( task == null ) { // This can only be set from outside run()
					return;
				}
				now = System.currentTimeMillis();
				date.setTime( now );
				calendar.setTimeInMillis( now );
				clock = dateFormat.format( date );
				second = calendar.get( SECOND );
				minute = calendar.get( MINUTE );
				hour = calendar.get( HOUR );
				month = calendar.get( MONTH );
				day = calendar.get( MONTH_DAY );
				synchronized ( timerList ) {
					if ( timerList.listBase != null ) {
						tSystemTimer1 = (SystemTimer) timerList.listBase;
						while ( tSystemTimer1 != null ) {
							tSystemTimer1.count++;
							// Firing resets count to 0. A notifier gets notifyAll() in place of
							// function(), and an exception from function() is printed without
							// ending the clock.
							if ( tSystemTimer1.count >= tSystemTimer1.timeout ) {
								tSystemTimer1.count = 0; //reset the count for the next time out
								/* if notifier is non-null, notify rather than call function*/
								if ( tSystemTimer1.notifier != null ) {
									System.out.println( "SystemClock() synching " + tSystemTimer1.notifier );
									synchronized ( tSystemTimer1.notifier ) {
										tSystemTimer1.notifier.notifyAll();
									}
								} else {
									try {
										tSystemTimer1.function(); // This can be overridden in the subclass or instance to change timer function
									} catch ( Exception any ) {
										any.printStackTrace();
									}
								}
							}

							if ( ( tSystemTimer1.tmFlags & SystemTimer.ST_TIMER_REPEAT ) == 0 && tSystemTimer1.count == 0 ) { /* delete on timeout */
								// next is read before dlDelete so the walk can carry on from the
								// removed node's successor.
								tSystemTimer2 = (SystemTimer) tSystemTimer1.next;
								if ( tSystemTimer2 == timerList.listBase || tSystemTimer2 == tSystemTimer1 ) {
									tSystemTimer2 = null;
								}
								timerList.dlDelete( tSystemTimer1 ); /* ok to delete from timerList */
								tSystemTimer1 = tSystemTimer2; /* point to the next timer */
								tSystemTimer2 = null;
								continue; /* branches around tSystemTImer1=tSystemTImer2.next which is shown to be invalid after a delete */
							} else {
								// A node linked to itself or back to listBase is the last one of
								// the pass; stopping here keeps the walk from circling.
								if ( tSystemTimer1 == tSystemTimer1.next || tSystemTimer1.next == timerList.listBase ) {
									tSystemTimer1 = null;
									continue;
								} else {
									tSystemTimer1 = (SystemTimer) tSystemTimer1.next; /* point to the next timer */
								}
							}
						}
					}
					// Threads waiting on timerList are woken after every pass.
					timerList.notifyAll();
				}
			}

			scFlags &= ~SC_RUNNING;
			return;
		} catch ( Exception any ) {
			scFlags &= ~SC_RUNNING;
			any.printStackTrace();
			System.exit( 0 );
		}
	}

	/**
	 * waitTime is static, so this changes the tick length for the shared clock.
	 */
	void setWaitTime( int tMillis ) {
		this.waitTime = tMillis;
	}

	/**
	 * Creates and starts the single clock on first use.
	 */
	static SystemClock getSystemClock() {
		if ( clockBase == null ) {
			clockBase = new SystemClock();
			clockBase.start();
		}
		return clockBase;
	}

	/**
	 * This creates and starts the clock on first use, so the string has a value at once.
	 */
	static String getClockString() {
		if ( clockBase == null ) {
			clockBase = new SystemClock();
			clockBase.start();
		}
		return clock;
	}

	/**
	 * The timer is stored without the repeat flag.
	 */
	SystemTimer getTimer(int tSeconds) {
		SystemTimer tSystemTimer = new SystemTimer( SystemTimer.DEFAULT_TIMEOUT ); //create a new timer with the default timeout
		tSystemTimer.timeout = tSeconds; //now set it to tSeconds
		synchronized ( this ) {
			timerList.dlStore( tSystemTimer );
			notifyAll();
		}
		return tSystemTimer;
	}

	SystemTimer getTimer(int tSeconds, boolean tRepeat ) {
		SystemTimer tSystemTimer = new SystemTimer( tSeconds );	//create a new timer with the given timeout
		if (tRepeat) {
			tSystemTimer.tmFlags |= SystemTimer.ST_TIMER_REPEAT;
		}
		synchronized ( this ) {
			timerList.dlStore( tSystemTimer );
			notifyAll();
		}
		return tSystemTimer;
	}

	SystemTimer getTimer() {
		SystemTimer tSystemTimer = new SystemTimer( SystemTimer.DEFAULT_TIMEOUT ); //create a new timer with the default timeout
		synchronized ( this ) {
			timerList.dlStore( tSystemTimer );
			notifyAll();
		}
		return tSystemTimer;
	}

	/* add a Gob SystemTimer to the SystemClock */
	public void addTimer( SystemTimer tTimer ) {
		synchronized ( this ) {
			timerList.dlStore( tTimer );
			notifyAll();
		}
	}

	/* add an array of SystemTimers to the timer list */
	public void addTimer( SystemTimer[] tTimer, boolean tRepeat ) {
		int tLength = tTimer.length;
		synchronized ( this ) {
			if ( tRepeat ) {
				for ( int tZ = 0;tZ < tLength;tZ++ ) {
					timerList.dlStore( tTimer[ tZ ] );
					tTimer[ tZ ].tmFlags |= SystemTimer.ST_TIMER_REPEAT;
				}
			} else {
				for ( int tZ = 0;tZ < tLength;tZ++ ) {
					timerList.dlStore( tTimer[ tZ ] );
				}
			}
			notifyAll();
		}
	}

	/* add a HyperLinkedList of timers to the timer list */
	public void addTimer( HyperLinkedList tList ) {
		synchronized ( this ) {
			timerList.dlStore( tList );
			notifyAll();
		}
	}

	/* remove a Linkable timer from the timer queue instantly; note this may cause critical errors/crashes
	 * if called when the timer is being processed by the SystemClock process!
	 */
	public synchronized void remove( Linkable tTimer ) {
		timerList.dlDelete( tTimer );
	}

	/* remove an array of SystemTimers from the timerList */
	public synchronized void remove( SystemTimer[] tTimer ) {
		int tLength = tTimer.length;
		for ( int tZ = 0;tZ < tLength;tZ++ ) {
			timerList.dlDelete( tTimer[ tZ ] );
		}
	}

	/* check if the SystemClock is still running */
	public boolean isRunning() {
		// True from the start of run() until it returns or fails.
		return ( scFlags & SC_RUNNING ) != 0;
	}

	/* puts the current thread in the wait state until the clock thread ends */
	public void join() throws InterruptedException {
		try {
			task.join();
		} catch ( InterruptedException ie ) {
			throw ie;
		}
	}
}
