/**
 * Dispatch that opens one outbound connection to host and port through
 * HyperExternalConnectionHandler and tracks it through its callbacks. begin starts the connect and
 * sets the view's curGem to 1. onConnect keeps the node, marks the connection open, counts it on
 * the view and sets curGem to 2; onDisconnect undoes that. Each curGem change also sets
 * GEM_REFRESH.
 */
public class MakeConnection extends Dispatch implements ConnectionConstants,
        ConnectionListener {

    ExternalConnectionNode externalConnectionNode;

    boolean connected = false;

    String host;

    int port;

    MakeConnection(HyperView tView, String tHost, int tPort) {
        curView = tView;
        host = tHost;
        port = tPort;
    }

    public boolean begin(HyperView tView) {
        curView.curGem = 1;
        curView.flags |= GEM_REFRESH;
        // parentView is static and shared, so it is set before connecting; the tView argument is
        // not used.
        HyperExternalConnectionHandler.parentView = curView;
        HyperExternalConnectionHandler.connect(this, host, port);
        return true;
    }

    public boolean connected() {
        return connected;
    }

    /**
     * Closes the last connection made; false when none is open.
     */
    public boolean disconnect() {
        if (externalConnectionNode == null)
            return false;
        HyperExternalConnectionHandler.Disconnect(externalConnectionNode);
        return true;
    }

    public int onConnect(ExternalConnectionNode tNode) {
        System.out.println("onConnect(ExternalConnectionNode " +
                "tNode");
        externalConnectionNode = tNode;
        connected = true;
        curView.currentExtConnectNumber++;
        curView.curGem = 2;
        curView.flags |= GEM_REFRESH;
        return 1;
    }

    public int onDisconnect() {
        externalConnectionNode = null;
        connected = false;
        curView.currentExtConnectNumber--;
        System.out.println("onDisconnect()");
        // For example, with two connections open the count goes from 2 to 1 and curGem stays. The
        // next disconnect brings the count to 0, and curGem returns to 0.
        if (curView.currentExtConnectNumber < 1) {
            curView.curGem = 0;
            curView.flags |= GEM_REFRESH;
        }
        return 1;
    }
}
