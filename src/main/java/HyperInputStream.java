import java.io.InputStream;

/**
 * Input stream tied to a HyperChannel that holds no data: every read reports the end of the stream.
 */
public class HyperInputStream extends InputStream {
  public HyperChannel parentChannel;

  public HyperInputStream( HyperChannel tChannel ) { parentChannel = tChannel; };

/**
 * Always the end of the stream.
 *
 * @return     -1.
 */
  public int read( ) { return -1; }
}
