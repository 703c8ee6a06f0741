/**
 * Single-method callback interface; implementers receive onMemoryChange with an int name.
 */
public interface SharedMemoryListener
{

    void onMemoryChange(int name);
}
