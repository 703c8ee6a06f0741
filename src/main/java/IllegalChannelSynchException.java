public class IllegalChannelSynchException extends Exception {
    /**
     * The message is always the class name, and no cause is kept.
     */
    IllegalChannelSynchException() {
        super("IllegalChannelSynchException");
    }
}
