/*
 * Holds a host and port, and opens a non-blocking SocketChannel when constructed. It keeps a list
 * of ExternalConnectionListener objects that addListener fills and cleanUp drains. The valid flag
 * records whether setup finished, and asynchronousRun does nothing.
 */
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class ExternalConnectionNode extends Linkable 
	implements AsynchronousCallBack {

	volatile boolean connected = false;
	volatile boolean valid = false;
	volatile HyperLinkedList externalListenerList;
	ConnectionListener listener;
	SocketChannel socketChannel;
	InetSocketAddress inetSocketAddress;
	String host;
	int port;
	
	/**
	 * Takes host and port from the view defaults. A non-numeric port makes parseInt throw before
	 * the try block, so that exception leaves the constructor.
	 */
	ExternalConnectionNode() {
		this(null, 
			HyperView.defaults.listenHost.value,
			Integer.parseInt(
				HyperView.defaults.listenPort.value));
	}
	
	ExternalConnectionNode(ConnectionListener tListener,
		String tHost, int tPort) {
		externalListenerList = new HyperLinkedList(
			"ExternalListenerList(" + tHost + ":" + tPort + ')');
		listener = tListener;
		host = tHost;
		port = tPort;
		// Any failure here, such as InetSocketAddress rejecting a port outside 0 to 65535, is
		// printed and leaves valid false.
		try {
			inetSocketAddress = new InetSocketAddress(tHost, tPort);
			socketChannel = SocketChannel.open();
			socketChannel.configureBlocking(false);			
			valid = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addListener(ExternalConnectionListener 
			tExternalConnectionListener) {
		externalListenerList.dlStore(tExternalConnectionListener);
	}

	public void cleanUp() {
		externalListenerList.drain();
		System.out.println("ExternalConnectionNode.cleanUp()");
	}

	public void asynchronousRun(int tFlags, Object tObject) {}
}
