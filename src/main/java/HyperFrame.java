import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.applet.Applet;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Standalone window that hosts a view outside a browser. It is the view's applet stub and
 * context: parameters give the size, the code base is where the classes and images are, and
 * status text goes to the console.
 */
public class HyperFrame extends Frame implements AppletStub, AppletContext
	{
	// V A R S /////////////////////////////////////////////////////////////////////////
	HyperView	view;
	int		viewWidth;
	int		viewHeight;
	boolean		exitOnClose = true;

	HyperFrame(HyperView tView, int tID, String args[], int tWidth, int tHeight)
		{
		super("HyperView " + tID);
		view = tView;
		viewWidth = tWidth;
		viewHeight = tHeight;
		tView.setStub(this);
		add(tView);
		// The view must be displayable before init(), or its createImage calls return null.
		addNotify();
		Insets tInsets = getInsets();
		setSize(tWidth + tInsets.left + tInsets.right, tHeight + tInsets.top + tInsets.bottom);
		setResizable(false);
		addWindowListener(new WindowAdapter()
			{
			public void windowClosing(WindowEvent e) { close(); }
			});
		setVisible(true);
		tView.init();
		tView.start();
		// start() switches the event manager on only in a browser.
		AWTEventManager.activate(tView);
		}

	/**
	 * The server console's view: closing it hands the console back instead of ending the program.
	 */
	HyperFrame(STDInputHandler tHandler, int tID, String args[], int tWidth, int tHeight)
		{
		this(new ServerViewMain(tHandler), tID, args, tWidth, tHeight);
		exitOnClose = false;
		}

	void close()
		{
		AWTEventManager.deactivate(view);
		view.stop();
		view.destroy();
		dispose();
		if (exitOnClose) System.exit(0);
		}

	public static void main(String args[])
		{
		HyperView.main(args);
		}

	// A P P L E T S T U B ///////////////////////////////////////////////////////////
	public boolean isActive() { return isDisplayable(); }

	public URL getDocumentBase() { return getCodeBase(); }

	public URL getCodeBase()
		{
		try { return new URL(HyperFrame.class.getResource("HyperFrame.class"), "."); }
		catch (java.net.MalformedURLException e) { return null; }
		}

	public String getParameter(String tName)
		{
		if ("APPLET_WIDTH".equals(tName)) return "" + viewWidth;
		if ("APPLET_HEIGHT".equals(tName)) return "" + viewHeight;
		return null;
		}

	public AppletContext getAppletContext() { return this; }

	public void appletResize(int tWidth, int tHeight) { }

	// A P P L E T C O N T E X T ///////////////////////////////////////////////////////
	public AudioClip getAudioClip(URL tURL) { return Applet.newAudioClip(tURL); }

	public Image getImage(URL tURL) { return Toolkit.getDefaultToolkit().getImage(tURL); }

	public Applet getApplet(String tName) { return null; }

	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton((Applet)view)); }

	public void showDocument(URL tURL) { }

	public void showDocument(URL tURL, String tTarget) { }

	/** Callers write status lines with their own line ends, as to a console. */
	public void showStatus(String tStatus) { System.out.print(tStatus); }

	public void setStream(String tKey, InputStream tStream) { }

	public InputStream getStream(String tKey) { return null; }

	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
	}
