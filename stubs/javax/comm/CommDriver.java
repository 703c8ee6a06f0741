// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

/**
 * A platform driver loaded by class name. This stand-in ships no driver: ports come from
 * jSerialComm without one, so a caller's failed load can be ignored.
 */
public interface CommDriver
{
	void initialize();
}
