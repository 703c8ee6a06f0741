/*
 * Draws a pane that lists the defined ports as alternating 22-pixel bands, each with a state icon;
 * the selected row also gets a start/stop icon and the run-at-start and channel toggles. The port
 * list and each port's flags come from PortInfo, which update() reads on every repaint and the
 * inner dispatch classes change (add, delete, toggle flags). A click sets currentPort from its y
 * position, and onClick, the toggle dispatches and DeletePort all use that row index. Each action
 * ends with update(), so the drawing follows the list and flag state.
 */
import java.awt.Color;
import java.awt.Image;

public class PortControlPane extends BasicPane {

	/**
	 * Source rectangles (x1, y1, x2, y2) in the view's main component image, indexed by the port's
	 * runState(). The state icon takes the row for the port's current state, so runState() must
	 * return 0 to 2 or the lookup throws.
	 */
	static int connectionStateOffset[][] = { { 99, 19, 110, 30 }, { 121, 19, 131, 30 }, { 110, 19, 121, 30 } };
	/**
	 * Same layout for the start/stop icon on the selected row: states 0 and 1 share one rectangle
	 * and state 2 uses another.
	 */
	static int connectionCommandOffset[][] = new int[][]{ { 53, 43, 74, 64 }, { 53, 43, 74, 64 }, { 0, 43, 21, 64 } };
	
	static final String PORT_PREFIX = "port";
	/**
	 * Number of background bands painted, however many ports the list holds.
	 */
	static final int MAX_DISPLAY_PORTS = 16;
	HyperScrollbar scrollBar = null;
	Color portPaneColor0;
	Color portPaneColor1;
	RadioButton runServerAtStartRadioButton;
	RadioButton linkChannelRadioButton;
	Gadget addPortGadget, deletePortGadget, saveGadget, loadGadget, defaultGadget;
	Gadget startGadget, stopGadget;
	/** when non-null, we are getting a port. */
	volatile HyperNumberPop getPortNumberPop;
	String portString[];
	int totalPorts;
	/**
	 * Zero-based row in the port list, set by onClick from the click's y position. update() reads
	 * it to pick the highlighted row, and the dispatches read it to find the node they act on.
	 */
	volatile int currentPort;
	
	/** Flag requesting a display update. */
	static final int UPDATE_DISPLAY = 1;
	volatile int displayFlags;

	/**
	 * Builds the 522x432 pane with close, add, delete, save and load gadgets and the two radio
	 * buttons, then centers it and draws once. Only view number 1 calls PortInfo.open(tView),
	 * which starts the run-at-start handlers.
	 */
	PortControlPane(HyperView tView) {
		super(tView, 522, 432);
		if(tView.viewNumber == 1){
			PortInfo.open(tView);
		}
		textColor = Palette.color[Palette.WHITE];
		currentPort = 0;
		portPaneColor0 = new Color(127, 127, 255);
		portPaneColor1 = portPaneColor0.darker();
		gobFlags |= GOB_CLICK_METHOD;
		gadFlags |= 0x4100000;
		Gadget closeGadget = new Gadget(tView," X ", 10, 16);
		closeGadget.move(width - closeGadget.width - 2, 2);
		closeGadget.addDispatch(new PortControlPaneAbort(this));
		addGob(closeGadget);
		closeGadget.gobFlags |= 0x200;

		addPortGadget = new Gadget(tView," Add ", 451, 156, 62, 24);
		addPortGadget.addDispatch(new AddPort(tView));
		
		deletePortGadget = new Gadget(tView," Delete ", 451, 134, 62, 24);
		deletePortGadget.addDispatch(new DeletePort(tView));

		saveGadget = new Gadget(tView," Save ", 453, 44, 62, 24);
		loadGadget = new Gadget(tView," Load ", 453, 22, 62, 24);
		
		curView.curFont = 2;
		runServerAtStartRadioButton = new RadioButton(tView," run at start ");
		linkChannelRadioButton 		= new RadioButton(tView," Channel ");
		
		linkChannelRadioButton.move( 328, 17);
		
		runServerAtStartRadioButton.gobFlags &= ~GOB_CLICK_METHOD;
		runServerAtStartRadioButton.addDispatch(new DoServerRunAtStartToggle(tView));
		linkChannelRadioButton.gobFlags &= ~GOB_CLICK_METHOD;
		linkChannelRadioButton.addDispatch(new ChannelControlPop(tView));
		
		addGob(addPortGadget);
		addGob(deletePortGadget);
		addGob(saveGadget);
		addGob(loadGadget);
		
		addGob(runServerAtStartRadioButton);
		addGob(linkChannelRadioButton);
		
		addPortGadget.gobFlags |= 0x200;
		deletePortGadget.gobFlags |= 0x200;
		saveGadget.gobFlags |= 0x200; 
		loadGadget.gobFlags |= 0x200;
		center();
		update();
	}

	/**
	 * Repaints the pane from PortInfo's list: 16 bands, a header with the port count, then one row
	 * per node with its index, port number, state icon and a frame, green for currentPort and red
	 * otherwise. The 0x200 flag of both radio buttons is cleared first and set again only on the
	 * row that matches currentPort, after they are moved there.
	 */
	public void update () {
		int tConnectionState = 0;
		HyperLinkedList tPortList = PortInfo.portList;
		boolean tBool = false;
		Image tImage = curView.mainComponentImage;
		PortNode tPortNode = null;
		final int PRINT_WIDTH = 320;
		Color tColor0 = portPaneColor0;
		Color tColor1 = portPaneColor1;
		int cY = 16;
		int cX = 6;
		int tLen = 0;
		int tTimeout = 0;
		
		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
		graphics.setColor (textColor);
		int tX = mpX + 12, tY = mpY + 12;
		runServerAtStartRadioButton.gobFlags &= ~0x200;
		linkChannelRadioButton.gobFlags &= ~0x200;
		int tZ;
		// Bands start at y=16 and step by 22, so band n covers y 16+22n to 38+22n and the last of
		// the 16 ends at y=368.
		for (tZ = 0; tZ < MAX_DISPLAY_PORTS; tZ++) {
			if ((tZ & 1) == 0) {
				graphics.setColor(tColor0);
				graphics.fillRect(cX, cY, PRINT_WIDTH, 22);
			} else {
				graphics.setColor(tColor1);
				graphics.fillRect(cX, cY, PRINT_WIDTH, 22);
			}
			cY += 22;
		}
		
		curView.fGPen = 1;
		
		graphics.setColor(Color.white);
		// getPortList loads the list from preferences on first use.
		tPortList = PortInfo.getPortList();
		int tPortListLength = tPortList.items;
		graphics.drawString(" Defined Ports " + tPortListLength + " -><-", 8, 12);
		cY += 22;
		// Text baselines start at 30, inside the first band (16 to 38). Each row's frame top,
		// selectY, sits 14 above its baseline, which puts row 0's frame at 16, on the band edge.
		cY = 30; 
		tPortNode = (PortNode) tPortList.listBase;
		tZ = 0;
		
		while (tPortNode != null) { 
			if ((tZ & 1) == 0) graphics.setColor(Palette.color[Palette.WHITE]);
			else graphics.setColor(Palette.color[Palette.BLACK]);
			
			// Row label is the index, ')' and the port number; row 2 for port 8080 reads "2) 8080
			// ".
			graphics.drawString("" + tZ + ')' + ' ' + tPortNode.portNumber + " ", 9, cY);
			int selectY = cY - 14;
			
			tConnectionState = tPortNode.runState();

			// port state icon
			while (!graphics.drawImage(tImage, 66, cY-8, 77, cY+4,
					connectionStateOffset[tConnectionState][0],
					connectionStateOffset[tConnectionState][1],
					connectionStateOffset[tConnectionState][2],
					connectionStateOffset[tConnectionState][3], curView)) {
				// drawImage returns false while the image is not fully available, and the loop
				// retries every 100 ms. tTimeout is not reset per row, so once 11 attempts have
				// failed across the repaint, each later failed draw breaks after one try.
				if (++tTimeout > 10) {
					System.out.println("PCP: can't draw image");
					break;
				}
				HyperView.delay(100);
			}
			Color tColor2;
			Color tColor3;
			// On the selected row the toggles are set from flags read back from preferences
			// through getPortFlags, not from the node: bit 1 is run at start and bit 0x40 is
			// channel. The start/stop icon is drawn at x 120 to 142.
			if(tZ == currentPort && tPortList.items > 0){
				int tFlags = PortInfo.getPortFlags(currentPort);
				if((tFlags & 1) != 0){ // run at start
					runServerAtStartRadioButton.setSelected();
				}else{
					runServerAtStartRadioButton.deSelect();
				}
				runServerAtStartRadioButton.move(207, cY-13);
				runServerAtStartRadioButton.gobFlags |= 0x200;
				
				if((tFlags & 0x40) != 0){ // channel enabled
					linkChannelRadioButton.setSelected();
				}else{
					linkChannelRadioButton.deSelect();
				}
				linkChannelRadioButton.move(328, cY-13);
				linkChannelRadioButton.gobFlags |= 0x200;
				
				tColor2 = Palette.color[Palette.GREEN];
				tColor3 = Palette.color[Palette.DARK_GREEN];
				graphics.setColor(tColor2); 

				// start/stop button of the selected port
				while (!graphics.drawImage(tImage, 120, cY - 13, 142, cY + 8,
						connectionCommandOffset[tConnectionState][0],
						connectionCommandOffset[tConnectionState][1],
						connectionCommandOffset[tConnectionState][2],
						connectionCommandOffset[tConnectionState][3],
						curView)) {
					if (++tTimeout > 10) {
						System.out.println("PCP: can't draw");
						break;
					}
					HyperView.delay(100);
				}
			}else{
				tColor2 = Palette.color[Palette.RED];
				tColor3 = Palette.color[Palette.DARK_RED];
				graphics.setColor(tColor2);
			}

			// Frame around the row from x 6 to 325, 21 pixels tall: top and right edges in the
			// bright color, bottom and left in the dark one.
			graphics.drawLine(6, selectY, 325, selectY);
			graphics.drawLine(325, selectY, 325, selectY+21);
			graphics.setColor(tColor3); 
			graphics.drawLine(325, selectY+21, 6, selectY+21);
			graphics.drawLine(6, selectY+21, 6, selectY);
			cY += 22; 
			tPortNode = (PortNode) tPortNode.next;
			tZ++;
		}
	}

	/**
	 * When the click falls between x 120 and 141, where the start/stop icon is drawn, it starts or
	 * stops the handler of the clicked row's port depending on runState(). The work is done while
	 * holding the port list's monitor, the same lock PortInfo uses, and the pane repaints after a
	 * 50 ms delay.
	 */
	public void onClick() {
		Image tImage = curView.mainComponentImage;
		PortNode tPortNode = null;
		int testX = 6, // left edge of the bands
			testY = 16;
		HyperLinkedList tPortList = PortInfo.portList;
		int tTimeout = 0;
		HyperConnectionHandler tHandler = null;
		// Integer division maps y to a row: clickY 60 gives (60-16)/22 = 2. A row past the last
		// node makes getPortNodeIndex return null, so nothing starts or stops.
		currentPort = (clickY - testY) / 22; // row height is 22
		runServerAtStartRadioButton.gobFlags |= 0x200;

		synchronized (tPortList) {
			if (clickX > 120 && clickX < 141) {
				tPortNode = PortInfo.getPortNodeIndex(currentPort);
				if (tPortNode != null) {
					int tConnectionState = tPortNode.runState();

					switch (tConnectionState) {
					case 0: // not running: start a handler
						try {
							System.out.println("*********  PCP: Starting Handler on Port  " + tPortNode.portNumber);
							// The handler and the node are linked both ways, so the node refers to
							// its handler and the handler to the node managing it.
							tHandler = HyperConnectionHandler.startConnectionHandler(tPortNode);
							tPortNode.connectionHandler = tHandler;
							tHandler.portNode = tPortNode; // the node is managing
															// the handler
						} catch (Exception any) {
							any.printStackTrace();
						}
						break;

					case 1:
						System.out.println("PCP: already starting Port  "+ tPortNode.portNumber);
						break;

					case 2: // running: stop the handler
						// The running handler is looked up by port number rather than through
						// tPortNode.connectionHandler, and its back-link to the node is cleared
						// after it stops.
						tHandler = HyperConnectionHandler.getConnectionHandler(tPortNode.portNumber);
						if (tHandler != null) {
							tHandler.stop();
							tHandler.portNode = null; // the node is not managing the handler
						}
						break;

					default:
						System.out.println("PCP: State default port " + tPortNode.portNumber);
						break;
					}
				}
			}

			// Wakes any thread waiting on the list's monitor.
			tPortList.notifyAll();
		}
		HyperView.delay(50);
		update();
	}
	
	/**
	 * Its onPortChange is empty, so port changes reported to it have no effect.
	 */
	class PortPaneListener extends PortListener {
		void onPortChange(int tPortNumber, int tValue) {
		}
	}

	class AddPort extends Dispatch {
		AddPort (HyperView tView) {
		}
	
		/**
		 * Opens a number popup, blocks until it closes, adds the entered port through
		 * PortInfo.updatePort and repaints. getPortNumberPop works as a busy mark: while it is
		 * non-null, another begin returns at once. Only 0 to 65534 is accepted; 65535 shows an
		 * out-of-range popup.
		 */
		public boolean begin (HyperView tView) {
			synchronized(this){
				if(getPortNumberPop != null){
					notifyAll();
					return true;
				}
				PortNode tPortNode = null;
				HyperConnectionHandler tHyperConnectionHandler = null;
				int tPort = 0;
				getPortNumberPop = new HyperNumberPop(tView, -1, -1, "Enter port #", 5, 1);
				PopupListener.waitForPopClose(tView);
				if(getPortNumberPop.getString[0].textStr != null){
					tPort = Integer.parseInt(getPortNumberPop.getString[0].textStr);
					if(tPort <= -1 || tPort >= 65535){
						new HyperPop(tView, " Port #" + tPort + " out of range ");
						getPortNumberPop = null;
						return true;
					}
					tHyperConnectionHandler = HyperConnectionHandler.getConnectionHandler(tPort);
					// The node gets whatever handler already serves that port number. updatePort
					// stores it if the number is new, or else copies its flags onto the existing
					// node, and saves the list either way.
					tPortNode = new PortNode(tPort, tHyperConnectionHandler);
					PortInfo.updatePort(tPortNode);
				}
				PortControlPane.this.update();
				getPortNumberPop = null;
				notifyAll();
				return true;
			}
		}
	}
	
	class DoServerRunAtStartToggle extends Dispatch {
		DoServerRunAtStartToggle (HyperView tView) {
		}
		
		/**
		 * Flips bit 1 (run at start) on the current node, shows the result on the radio button and
		 * writes the flags to preferences under portflag followed by currentPort.
		 */
		public boolean begin (HyperView tView) {
			PortNode tPortNode = PortInfo.getPortNodeIndex(currentPort);
			if(tPortNode != null){
				// toggle the run at start flag
				if(((tPortNode.portFlags ^= 1) & 1) != 0){
					runServerAtStartRadioButton.setSelected();
				}else{
					runServerAtStartRadioButton.deSelect();
				}
				PortInfo.savePortFlags(currentPort, tPortNode);
			}else{
				System.out.println(" PortInfo.getPortNodeIndex() = null");
			}
			
			return true;
		}
	}
	
	class ChannelControlPop extends Dispatch {
		ChannelControlPop (HyperView tView) {
		}

		/**
		 * Same toggle for bit 0x40, the channel enable flag.
		 */
		public boolean begin (HyperView tView) {
			PortNode tPortNode = PortInfo.getPortNodeIndex(currentPort);
			if(tPortNode != null){
				// toggle the channel enable flag
				if(((tPortNode.portFlags ^= 0x40) & 0x40) != 0){
					System.out.println(" PORT_CHANNEL_ENA");
					linkChannelRadioButton.setSelected();
				}else{
					System.out.println("!PORT_CHANNEL_ENA");
					linkChannelRadioButton.deSelect();
				}
				PortInfo.savePortFlags(currentPort, tPortNode);
			}else{
				System.out.println(" PortInfo.getPortNodeIndex() = null");
			}
			PortInfo.savePortFlags(currentPort, tPortNode);
			return true;
		}
	}
		
	class DeletePort extends Dispatch {
		DeletePort (HyperView tView) {
		}

		/**
		 * Walks the list to the node at currentPort, deletes it, rewrites all port preferences and
		 * repaints. Rows after the deleted one move up one index, and an index past the end leaves
		 * tNode null so nothing changes.
		 */
		public boolean begin (HyperView tView) {
			PortNode tNode = null;
			int tZ = 0;
			HyperLinkedList tPortList = PortInfo.getPortList();
			if(currentPort > -1){
				tZ = 0;
				tNode = (PortNode) tPortList.listBase;
				while(tNode != null){
					if(currentPort == tZ){
						break;
					}
					tNode = (PortNode) tNode.next;
					tZ++;
				}
			}
			if(tNode != null){
				tPortList.dlDelete(tNode);
				PortInfo.savePortList();
				PortControlPane.this.update();
			}
			return true;
		}
	}

	
	class PortControlPaneAbort extends Abort {
		PortControlPane parentPane;
		
		PortControlPaneAbort (PortControlPane tPane) {
			parentPane = tPane;
		}
		
		PortControlPaneAbort (HyperView tView, PortControlPane tPane) {
			super(tView);
			parentPane = tPane;
		}
		
		/**
		 * If bit 2 of the view's listFlags is clear, it clears the pane's 0x200 flag, sets bit 2
		 * in gobFlags2, drops the pane reference and returns false. Otherwise it returns true and
		 * leaves the pane alone.
		 */
		public boolean begin (HyperView tView) {
			if ((curView.listFlags & 2) == 0) {
				parentPane.gobFlags &= ~0x200;
				parentPane.gobFlags2 |= 2;
				parentPane = null; // drop the pane reference
				return false;
			}
			return true;
		}
	}
}
