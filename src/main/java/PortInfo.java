/**
 * Keeps the server ports as a static linked list of PortNode objects, stored in preferences under
 * portnumber, port<i> and portflag<i>, with the flags in hex. getPortList loads the list once,
 * guarded by isLoaded, and the other static methods read or change it under its monitor and write
 * it back through savePortList. open and close start or stop the connection handlers of nodes
 * flagged PORT_RUN_AT_START, and close also clears isLoaded so the next getPortList reloads from
 * preferences. The indexes taken by getPortFlags, savePortFlags and getPortNodeIndex are list
 * positions, in the same order savePortList writes them.
 */
public class PortInfo  implements PortConstants {
	volatile HyperView currentView;
	/**
	 * Set after the first load completes; while it is false, getPortList rebuilds the list from
	 * preferences.
	 */
	static volatile boolean isLoaded = false;
	static volatile boolean isSaved = true;
	static volatile int maximumPorts = MAX_PORTS;
	static volatile HyperLinkedList portList = new HyperLinkedList("portNodeList");
	int cntlFlags;
	static volatile int totalPorts = 0;
	int x, y;

	PortInfo () {
	}
	
	/** Start handlers for all ports flagged run at start. 
	 * @see #close()
	 */
	@SuppressWarnings("unchecked")
	public static void open() {
		
		// Each node flagged PORT_RUN_AT_START gets a newly started handler stored in
		// connectionHandler; other nodes are left as they are.
		HyperLinkedList tPortList = PortInfo.getPortList();
		PortNode tPortNode = (PortNode) tPortList.listBase;
		
		synchronized(tPortList){
			while(tPortNode != null){
				if((tPortNode.portFlags & PORT_RUN_AT_START) != 0){ // run at start
					tPortNode.connectionHandler = HyperConnectionHandler.startConnectionHandler(tPortNode);
				}
				tPortNode = (PortNode)tPortNode.next;		
			}
			tPortList.notifyAll();
		}
	}
	
	/**
	 * Does nothing when the view already has a parent handler. Otherwise it starts the
	 * run-at-start handlers and records the last one started as the view's
	 * parentConnectionHandler; with run-at-start ports 80 then 8080, the view ends up holding
	 * 8080's handler.
	 */
	@SuppressWarnings("unchecked")
	public static void open(HyperView tView) {
		
		HyperLinkedList tPortList = PortInfo.getPortList();
		PortNode tPortNode = (PortNode) tPortList.listBase;
		
		if(tView.parentConnectionHandler == null){
			synchronized(tPortList){
				while(tPortNode != null){
					if((tPortNode.portFlags & PORT_RUN_AT_START) != 0){ // run at start
						tPortNode.connectionHandler = HyperConnectionHandler.startConnectionHandler(tPortNode);
						tView.parentConnectionHandler  = tPortNode.connectionHandler;
					}
					tPortNode = (PortNode)tPortNode.next;		
				}
				tPortList.notifyAll();
			}
		}
	}
	
	/** Stop the handlers of all ports flagged run at start.*/
	@SuppressWarnings("unchecked")
	public static void close() {
		
		// Stops only handlers of run-at-start nodes, so a handler started from the pane on an
		// unflagged node keeps running. isLoaded is cleared under the same lock.
		HyperLinkedList tPortList = PortInfo.getPortList();
		PortNode tPortNode = (PortNode) tPortList.listBase;
		Thread tThread = null;
		synchronized(tPortList){
			isLoaded = false;
			while(tPortNode != null){
				if((tPortNode.portFlags & PORT_RUN_AT_START) != 0){
					if(tPortNode.connectionHandler != null){
						tPortNode.connectionHandler.stop();
					}
				}
				tPortNode = (PortNode)tPortNode.next;		
			}
			tPortList.notifyAll();
		}
	}
	
	/**
	 * Same as close(), after first dropping the view's parent handler reference.
	 */
	@SuppressWarnings("unchecked")
	public static void close(HyperView tView) {
		HyperLinkedList tPortList = PortInfo.getPortList();
		PortNode tPortNode = (PortNode) tPortList.listBase;
		Thread tThread = null;
		tView.parentConnectionHandler = null;
		synchronized(tPortList){
			isLoaded = false;
			while(tPortNode != null){
				if((tPortNode.portFlags & PORT_RUN_AT_START) != 0){
					if(tPortNode.connectionHandler != null){
						tPortNode.connectionHandler.stop();
					}
				}
				tPortNode = (PortNode)tPortNode.next;		
			}
			tPortList.notifyAll();
		}
	}
	
	public static HyperLinkedList getPortList(){
		HyperLinkedList tPortList = portList;
		PortNode tPortNode = null;
		int tZ;
		String tPortString = "";
		String tPortFlagString = "";
		
		if(tPortList != null){
			try{
				synchronized(tPortList){
					if(!isLoaded){ 
						// A stored count above 512 or below 0 returns null before isLoaded is set,
						// so the next call tries the load again.
						HyperPreferences tPortNumberPreference = new HyperPreferences("portnumber", "0");
						int tTotalPorts = Integer.valueOf(tPortNumberPreference.value).intValue();
						
						if(tTotalPorts > 512 || tTotalPorts < 0){
							System.out.println("PortControl port number error " + tTotalPorts);
							return null;
						}else if(tTotalPorts == 0){
							System.out.println("PCP: 0 ports initializing");
							tPortNode = new PortNode(HyperView.getDefaultPort(), INIT_FLAGS);
							tPortNumberPreference = new HyperPreferences("port0", "1");
							tPortNumberPreference = new HyperPreferences("portflag0", "4");
							addPort(tPortNode);
						}else{  
							// Nodes already present are removed, so the rebuilt list holds exactly
							// the stored entries in stored order.
							while(tPortList.listBase != null){
								tPortList.dlDelete((PortNode) tPortList.listBase);
							}
							tPortNode = (PortNode) tPortList.listBase;
							for(tZ=0;tZ<tTotalPorts;tZ++){
								tPortString = "port" + tZ;
								tPortFlagString = "portflag" + tZ;
								
								HyperPreferences tPortPreferences = new HyperPreferences(tPortString, "-1");
								HyperPreferences tPortFlagPreferences = new HyperPreferences(tPortFlagString, "-1");
								tPortNode = null;
								// Flags are parsed as hex, so a stored "41" sets bits 0x40 and
								// 0x01.
								tPortNode = new PortNode(
									Integer.parseInt(tPortPreferences.value),
									Integer.parseInt(tPortFlagPreferences.value, 16)
								);
								tPortList.dlStore(tPortNode);
							}
						}
						isLoaded = true;
					}
					tPortList.notifyAll();
				}
			}catch(Exception any){
				any.printStackTrace();
			}
		}
		return portList;
	}
	
	/**
	 * Reads the flags from preferences rather than from a node, passing INIT_FLAGS in hex as the
	 * default.
	 */
	public static int getPortFlags(int tIndex){
		HyperLinkedList tPortList = portList;
		HyperPreferences tPortPreferences = new HyperPreferences("portflag" + tIndex, Integer.toHexString(INIT_FLAGS));
		return Integer.parseInt(tPortPreferences.value, 16);
	}
	
	/**
	 * Writes the node's flags in hex under portflag followed by tIndex, and returns 1 in every
	 * case.
	 */
	public static int savePortFlags(int tIndex, PortNode tPortNodeReference){
		HyperLinkedList tPortList = portList;
		HyperPreferences tPortPreferences = null;
		tPortPreferences = new HyperPreferences("portflag" + tIndex, Integer.toHexString(INIT_FLAGS));
		tPortPreferences.put("portflag" + tIndex, Integer.toHexString(tPortNodeReference.portFlags));
		return 1;
	}
	
	/**
	 * Writes the count, then port<i> and portflag<i> for each node in list order. Keys past the
	 * new count stay in preferences but are not read, because loading stops at portnumber.
	 */
	public static void savePortList(){
		HyperLinkedList tPortList = portList;
		PortNode tPortNode = null;
		int tZ;
		HyperPreferences tPortNumberPreference = new HyperPreferences("portnumber", "0");
		tPortNumberPreference.put("portnumber", Integer.toString(tPortList.items));
		tPortNode = (PortNode) tPortList.listBase;
		if(tPortNode != null){
			synchronized(tPortList){
				tZ = 0;
				while(tPortNode != null){
					HyperPreferences tPortPreferences = new HyperPreferences("port" + tZ, Integer.toString(tPortNode.portNumber));
					tPortPreferences.put("port" + tZ, Integer.toString(tPortNode.portNumber));
					tPortPreferences = new HyperPreferences("portflag" + tZ, Integer.toHexString(INIT_FLAGS));
					tPortPreferences.put("portflag" + tZ, Integer.toHexString(tPortNode.portFlags));
					tPortNode = (PortNode) tPortNode.next;
					tZ++;
				}
				tPortList.notifyAll();
			}
		}
	}

	/**
	 * If a node with the same port number exists, only its flags are overwritten; otherwise the
	 * new node is appended. The list is saved either way and 1 is returned.
	 */
	public static int addPort(PortNode tPortNode){
		HyperLinkedList tPortList = portList;
		
		synchronized(tPortList){
			PortNode tPortNodeIndex = (PortNode) tPortList.listBase;
			while(tPortNodeIndex != null){
				if(tPortNode.portNumber == tPortNodeIndex.portNumber){
					tPortNodeIndex.portFlags = tPortNode.portFlags;
					break;
				}
				tPortNodeIndex = (PortNode) tPortNodeIndex.next;
			}
			if(tPortNodeIndex == null){
				tPortList.dlStore(tPortNode);
			}
			savePortList();
			tPortList.notifyAll();
		}
		return 1;
	}

	/**
	 * Removes the node only if that exact object is in the list, matched by identity rather than
	 * port number. Returns 1 on removal and 0 otherwise, and does not save preferences.
	 */
	@SuppressWarnings("unchecked")
	public int removePort(PortNode tPortNode){
		HyperLinkedList tPortList = portList;
		PortNode tMatchedNode = null;
		
		PortNode tPortNodeIndex = null;
		synchronized(tPortList){
			System.out.println("PortInfo.removePort()");
			tPortNodeIndex = (PortNode) tPortList.listBase;
			while(tPortNodeIndex != null){
				if(tPortNode ==  tPortNodeIndex){ //Found match
					System.out.println("PortInfo.removePort() match");
					break;
				}
				tPortNodeIndex = (PortNode) tPortNodeIndex.next;
			}
			if(tPortNodeIndex != null){
				System.out.println("PortInfo.removePort.delete()");
				tPortList.dlDelete(tPortNode);
				return 1;
			}
			tPortList.notifyAll();
		}
		System.out.println("PortInfo.removePort.delete(null) :/");
		return 0;
	}

	/**
	 * Accepts 0 to 65535; other values are printed and ignored.
	 */
	public void setMaximumPorts(int tPortNumber){
		if(tPortNumber < 0 || tPortNumber > 65535){
			System.out.println("PortInfo.setMaximumPorts(int tPortNumber) range error " + tPortNumber);
			return;
		}
		maximumPorts = tPortNumber; 
	}

	/**
	 * Returns the node at zero-based position tIndex, or null for a negative index, an index past
	 * the end, or a list that failed to load.
	 */
	public static PortNode getPortNodeIndex(int tIndex){
		int tZ = 0;
		HyperLinkedList tPortList = getPortList();
		PortNode tPortNode = null;
		
		if(tPortList == null) return null;
		tPortNode = (PortNode) tPortList.listBase;
		while(tPortNode != null){
			if(tZ == tIndex) return tPortNode;
			tZ++;
			tPortNode = (PortNode) tPortNode.next;
		}
		return null;
	}

	/**
	 * Finds the node for the default listen port; tView is not used.
	 */
	static PortNode getViewDefaultPort(HyperView tView){
		return getPortNode(Integer.parseInt(HyperView.defaults.listenPort.value));
	}
	
	/**
	 * Finds a node by port number; when none matches, it returns a new PortNode that is not added
	 * to the list.
	 */
	public static PortNode getPortNode(int tPortNumber){
		HyperLinkedList tPortList = portList;
		PortNode tPortNode = null;
		if(tPortList == null) return null;
		synchronized(tPortList){
			tPortNode = (PortNode) tPortList.listBase;
			while(tPortNode != null){
				if(tPortNumber == tPortNode.portNumber){
					tPortList.notifyAll();
					return tPortNode;
				}
				tPortNode = (PortNode) tPortNode.next;
			}
			tPortList.notifyAll();
		}
		return new PortNode(tPortNumber);
	}

	public void addPortListener(PortListener tPortListener){
	}
	
	public void remPortListener(PortListener tPortListener){
	}

	/**
	 * Matches by port number: a new number is appended, and an existing node takes the update's
	 * flags but keeps its own handler. Both paths save the whole list and return the node that is
	 * now in it.
	 */
	public static PortNode updatePort(PortNode tPortUpdateNode){
		HyperLinkedList tPortList = getPortList();
		PortNode tMatchedPort = null;
		
		synchronized(tPortList){
			PortNode tPortNode = (PortNode)tPortList.listBase;
			while(tPortNode != null){
				if(tPortNode.portNumber == tPortUpdateNode.portNumber){
					tMatchedPort = tPortNode;
					break;
				}
				tPortNode = (PortNode)tPortNode.next;
			}
			if(tMatchedPort == null){
				tPortList.dlStore(tPortUpdateNode);
				savePortList();
				return tPortUpdateNode;
			}
			tMatchedPort.portFlags = tPortUpdateNode.portFlags;
			savePortList();
			return tMatchedPort;
		}
	}

	/**
	 * Builds a text listing with a total line, one line per node giving index, port number and
	 * flags in decimal, and a closing blank line; flags 0x41 print as "Port 0) 8080 flags:65".
	 */
	public static String getPortString(){
		String flagPrefix = " flags:";
		String crlf = "\r\n";
		PortNode tPortNode = null;
		String tString;
		int tLen = 0;
		
		HyperLinkedList tPortList = getPortList();
		// The initial capacity allows about 100 characters per port.
		tLen = (tPortList != null) ? tPortList.items : 0;
		StringBuilder stringBuilder = new StringBuilder(100*tLen);
		stringBuilder.append("PortInfo total defined ports = " + tLen + " \r\n");

		if(tPortList != null){
			int tZ = 0;
			tPortNode = (PortNode) tPortList.listBase;
			while(tPortNode != null){
				stringBuilder.append("Port " + tZ + ") " + tPortNode.portNumber);
				stringBuilder.append(flagPrefix + tPortNode.portFlags + crlf);
				tPortNode = (PortNode) tPortNode.next;
				tZ++;
			}
			stringBuilder.append("\r\n");
			tString = stringBuilder.toString();
		}else{
			tString = "PNF: No ports defined.";
		}
		return tString;
	}

	/**
	 * Prints the port listing, loading the list from preferences first if needed.
	 */
	public static void main(String[] args) {
		System.out.println(getPortString());
	}
}
