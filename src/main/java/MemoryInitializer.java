/**
 * Declares a single erase operation for clearing a type's memory.
 */
public interface MemoryInitializer {
	abstract void erase();
}
