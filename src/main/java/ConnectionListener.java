/**
 * Declares connect and disconnect callbacks, plus an interface constant queryLink that is always
 * null.
 */
public interface ConnectionListener {
	public QueryLink queryLink = null;

	public int onConnect(ExternalConnectionNode externalNode);

	public int onDisconnect();
}
