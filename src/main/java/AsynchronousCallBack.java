/**
 * Generic callback; the meaning of command and arg is set by each implementer.
 */
public interface AsynchronousCallBack
{
    void asynchronousRun(int command, Object arg);
}
