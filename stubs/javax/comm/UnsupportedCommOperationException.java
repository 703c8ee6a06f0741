// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

/**
 * Thrown when a port rejects a setting.
 */
public class UnsupportedCommOperationException extends Exception
{
	public UnsupportedCommOperationException(String message)
	{
		super(message);
	}
}
