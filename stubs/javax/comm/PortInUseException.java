// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

/**
 * Thrown when a port cannot be opened.
 */
public class PortInUseException extends Exception
{
	public PortInUseException(String message)
	{
		super(message);
	}
}
