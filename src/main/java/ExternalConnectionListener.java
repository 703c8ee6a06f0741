/**
 * Default connection callbacks: onConnect and onDisconnect do nothing and both return -1.
 */
public class ExternalConnectionListener extends Linkable {

	public int onConnect(ExternalConnectionNode tNode) {
		return -1;
	}
	
	public int onDisconnect(ExternalConnectionNode tNode) {
		return -1;
	}

}
