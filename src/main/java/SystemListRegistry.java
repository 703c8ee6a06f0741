/* The SystemListRegistry keeps a SystemListNode for each
 * registered system HyperLinkedList.
 */
public class SystemListRegistry extends HyperLinkedList {
    static SystemListRegistry systemListRegistry;
    static HyperLinkedList systemList= null;
    
	/**
	 * Only the first instance becomes both systemList and systemListRegistry, so these name the
	 * same object.
	 */
	SystemListRegistry() {
		if(systemList == null) {
		    systemList = this;
		    systemListRegistry = this;
		}
		listName = "SystemListRegistry";
	}

	
	static HyperLinkedList getSystemList()  {
	    getRegistry();
	    return systemListRegistry.systemList;
	}
	
	public static synchronized SystemListRegistry getRegistry()  {
	    if(systemListRegistry == null) {
	        systemListRegistry = new SystemListRegistry();
	    }
	    return systemListRegistry;
	}
		
	/* add a node to the SystemListRegistry */
	void register (SystemListNode tListNode) {
		synchronized(this) {
		    dlStore(tListNode);
			// Bit 0x40 in listFlags marks a registered list; unregister clears the same bit.
			tListNode.parentList.listFlags |= 0x40; // mark the list as registered
			notifyAll();
		}
    }

	/* remove a HyperLinkedList from the systemListRegistry */
	public void unregister (SystemListNode tListNode) {
		synchronized(this) {
		    dlDelete(tListNode);
		    tListNode.parentList.listFlags &= ~0x40;
			notifyAll();
		}
	}
	
	/* if tName already exists in the registry return it, otherwise
	 *  create and return a new list
	 */
	static HyperLinkedList get(String tName)  {
	    boolean working = true;
	    HyperLinkedList tList = null;
	    SystemListNode tNode = null;
	    if(systemListRegistry == null ) {
	        systemListRegistry = new SystemListRegistry();
	    }

	    synchronized(systemListRegistry) {
	        tNode = (SystemListNode)systemList.listBase;
	        while( tNode != null && working) {
	            if( tNode.name.equals(tName)) {
	                tList = tNode.parentList;
	                working = false;
	            }
	            tNode = (SystemListNode)tNode.next;
	            if( tNode == systemList.listBase) {
	                tNode = null; // wrapped around the list
	            }
	        }

	        systemListRegistry.notifyAll();
	    }
	    if(tList == null) {
	        tList = new HyperLinkedList(tName);
	    }
	    return tList;
	 }

}
