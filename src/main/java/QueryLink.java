/**
 * Linkable entry carrying a single ConnectionListener given at construction.
 */
public class QueryLink extends Linkable {
 ConnectionListener connectionListener;

 QueryLink(ConnectionListener tListener) {
  connectionListener = tListener;
  }

 }
