public class IllegalMemoryAccessException extends Exception {
    /**
     * The no-argument form carries no message; the other prefixes a fixed text.
     */
    IllegalMemoryAccessException() {
    }

    IllegalMemoryAccessException(String message) {
        super("Illegal Access Exception. " + message);
    }
}
