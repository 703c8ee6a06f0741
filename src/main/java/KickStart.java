public class KickStart extends CLICommand {

    KickStart(HyperView tView) {
        super(tView, "kickstart");
    }

    /**
     * Stops the view, waits for runState to reach 8, then reinitialises and restarts it; always
     * returns 1.
     */
    public int function() {
        curView.statusText("attempting kickstart...");
        curView.stop();
        System.out.println("KickStart terminated HyperView.");
        synchronized (this) {
            int timeout = 0;
            // Wait up to about five seconds for the view thread to stop
            while (curView.runInfo.runState != 8) {
                try {
                    // wait() releases this command's monitor while sleeping; an interrupt is
                    // ignored and still counts as one step.
                    wait(100);
                } catch (InterruptedException e) {
                }
                timeout++;
                // Gives up after 51 waits of 100 ms, about 5.1 seconds.
                if (timeout > 50) {
                    System.out.println("KickStart() timeput HyperView " +
                            "thread failed to respond");
                    notifyAll();
                    // On timeout the view stays stopped; init() and start() are never called.
                    return 1;
                }
            }
            notifyAll();
        }
        curView.initialized = false;
        // init() empties the gadget and gob tables, so the screen image with the menu, the title
        // bar and the screen (main()) are built again.
        curView.mainCalled = false;
        curView.screenImage = null;
        curView.menuBase = null;
        curView.title = null;
        curView.statusText("KICK: initializing");
        curView.init();
        curView.statusText("KICK: starting");
        curView.start();
        curView.statusText("KICK: running.");
        return 1;
    }
}
