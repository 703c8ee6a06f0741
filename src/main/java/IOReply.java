public interface IOReply {
    /**
     * Implementers read nodeVector from offsetIndex on and return an int.
     */
    public int processInput(HyperNodeReadVector nodeVector, int offsetIndex);
}
