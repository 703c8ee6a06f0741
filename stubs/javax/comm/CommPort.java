// Stands in for the Java Communications API (javax.comm), which no registry serves.
package javax.comm;

/**
 * What CommPortIdentifier.open returns; callers cast it to SerialPort.
 */
public abstract class CommPort
{
}
