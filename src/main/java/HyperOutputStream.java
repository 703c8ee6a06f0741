import java.io.OutputStream;

/**
 * Output stream tied to a HyperChannel that discards every byte. Since close and flush do nothing,
 * writes after close are still accepted.
 */
public class HyperOutputStream extends OutputStream {
  public HyperChannel parentChannel;
  /**
   * Constructs a new HyperOutputStream with <code>HyperChannel</code> parent.
   *
   * @param      tChannel   the parent channel.
   */
  public HyperOutputStream( HyperChannel tChannel ) { parentChannel = tChannel; };

  public void close( ) { };

  public void flush( ) { };

/**
 * Does nothing; the data is discarded.
 *
 * @param     tByte   the data.
 */
  public void write( byte [] tByte ) { }

/**
 * Does nothing; the data is discarded.
 *
 * @param     b         the data.
 * @param     tOffset   the start offset in the data.
 * @param     tLength   the number of bytes.
 */
  public void write( byte b[], int tOffset, int tLength ) { }

/**
 * Does nothing; the byte is discarded.
 *
 * @param     tByte   the byte.
 */
  public void write( int tByte ) { }
}
