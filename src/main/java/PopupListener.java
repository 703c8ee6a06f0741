/**
 * Runs a popup view on the caller's thread and returns once
 * that view has finished running.
 * @see HyperView
 */
public class PopupListener {
    /**
     * 
     * @param  tView the HyperView to run.
     * 
     * @see HyperView
     * @return a integer return code.
     */
    public static int waitForPopClose( HyperView tView){
        // Returns only after tView.run() returns; the result is always 1.
        tView.run(); 
        return 1; 
    }
}
