/**
 * Holds a single flag constant, MEMORYIMAGE_ENA, equal to 1.
 */
public interface BitmapConstants {

	int MEMORYIMAGE_ENA = 1;
}
