/**
 * Defines the data for thread dispatcher<p>
 *
 */
public class RunInfo implements RunInfoConstants{
    Object infoObject;
    int nx_index;
    volatile long now;

    long runLag;
    volatile long lastRun;
    long startTime;
    volatile long waitTime;
    volatile int runFlags;

    int serverFlags;
    // WARNING: value of 0 is reserved for NULL
    volatile int runState;
    int iteration;
    int debugVal;

    /**
     * Starts with no index (-1), a 1000 wait time and state RT_INIT (15).
     */
    RunInfo(){
        nx_index = -1;
        now = 0;
        runLag = 0;
        lastRun = 0;
        startTime = 0;
        waitTime = 1000;
        runFlags = 0;
        runState = RT_INIT;
        iteration = 0;
        debugVal = 0;
    }

    /**
     * Does not call this(), so fields keep Java defaults: runState 0 (RT_NULL), waitTime 0,
     * nx_index 0.
     */
    RunInfo(Object tObject){
        infoObject = tObject;
    }

    /**
     * Delegates to the wrapped ThreadReport's RunInfo; for any other object, or if that call
     * throws, prints a message and returns this instance.
     */
    public RunInfo getRunInfo(){
        try{
            if(infoObject instanceof ThreadReport){
                return ((ThreadReport)(infoObject)).getRunInfo();
            }
        }catch(Exception all){
            System.out.println("ERROR! getRunInfo()");
        }
        System.out.println("uninstantiated RunInfo RunInfo.getRunInfo() ->" + String.valueOf(infoObject));
        return this;
    }
}
