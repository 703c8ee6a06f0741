/**
 * Two-callback contract: onStart and onStop, each taking no arguments and returning nothing.
 */
public interface ProcessListener {
    void onStart();
    void onStop();      
    }
