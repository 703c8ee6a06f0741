/**
 * Thread run states are codes held in the low five bits of a state word (RT_STATEMASK 0x1f), with
 * flag bits such as RT_EXEC 0x20 above them; RT_FLAGMASK keeps the flags and clears the state. For
 * example 0x29 & RT_STATEMASK is 9, RUN, with RT_EXEC set. ZOMBIE_EXCLUDE holds one entry per
 * state code 0 to 23, and runStates gives display names indexed by state code, with a 25th entry
 * after RESERVED.
 */
public interface RunInfoConstants{
    String Version = "V1.11";
    // Valid states for runstate
    int RT_NULL = 0;
    int RT_WAIT = 1;
    int RT_TIMEDWAIT = 2;
    int RT_DELAY = 3;
    int RT_SLEEP = 4;
    int RT_START = 5;
    int RT_STOPPING = 6;
    int RT_RETURNING = 7;
    int RT_STOPPED = 8;
    int RT_RUN = 9;
    int RT_ZOMBIE = 10;
    int RT_DISABLED = 11;
    int RT_EXCEPTION = 12;
    int RT_KEYWAIT = 13;
    int RT_IOBLOCK = 14;
    int RT_INIT = 15;
    int RT_ACCEPTBLOCK = 16;
    int RT_SYNCRONIZING = 17;
    int RT_SYNCHRONIZE_THIS = 18;
    int RT_HAVE_MONITOR1 = 19;
    int RT_HAVE_MONITOR_THIS = 20;
    int RT_SELECT = 21;
    int RT_SELECTING = 22;
    int RT_RESERVED = 23;
    int RT_RESERVED_END = 31;
    /**
     * Used as a mask to grab the state<p>
     */
    int RT_STATEMASK = 0x1f;
    /**
     * Flags for clearing the new separate field<p>
     */
    int RT_FLAGMASK = ~RT_STATEMASK;
    int RT_EXEC = 0x20;

    boolean[] ZOMBIE_EXCLUDE = {
        true, true, true, true, true, //0-4
        true, true, true, false, false, //5
        false, true, false, true, true, //10
        false, true, true, false, false, //15
        false, true, false, true //20
    };
    public String runStates[] = {
        "NULL",
        "WAIT",
        "TIMEWAIT",
        "DELAY",
        "SLEEP",
        "START",
        "STOPPING",
        "RETURNING",
        "STOPPED",
        "RUN",
        "ZOMBIE",
        "DISABLED",
        "EXCEPTION",
        "KEY_WAIT",
        "IO_BLOCK",
        "INITIALIZING",
        "ACCEPT_BLOCK",
        "SYNCHRONIZING",
        "SYNCHRONIZE_THIS",
        "HAVE_MONITOR1",
        "HAVE_MONITOR_THIS",
        "SELECT",
        "SELECTING",
        "RESERVED",
        "STUB1",
    };
}
