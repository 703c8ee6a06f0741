/**
 * Keeps a doubly linked chain of Linkable nodes between listBase and listTail, with a running
 * items count, and prints its structure for debugging. dlStore() appends a node or a whole list;
 * dlDelete(), detach() and swap() relink nodes; and drain(), removeAll() and clear() empty the
 * list. They keep one shape rule: a single item lives in listBase with listTail null. Lists built
 * with a name or with a registry add a SystemListNode to SystemListRegistry, and the static
 * showLists() and saveLists() walk that registry to print every list. dlStore, dlDelete, detach
 * and swap take no lock, while the dump methods are synchronized.
 */
public class HyperLinkedList
			extends
			Linkable {
			
Object lock = this;
int items;
int listFlags;
int listNumber;
static int totalLists;
/**
 * With one item only listBase is set; listTail is set once there are two or more items.
 */
volatile Linkable listBase;
volatile Linkable listTail;
volatile String listName;
SystemListNode systemListNode;
static int seed = 0;

/**
 * Unlike the other constructors, this one registers nothing and leaves listNumber and totalLists
 * untouched.
 */
HyperLinkedList() {
	super();
	listName = HyperLinkedListConstants.DEF_NAME;
	listFlags = HyperLinkedListConstants.LIST_CLEAR;

	}

HyperLinkedList(String tString) {
	listFlags = HyperLinkedListConstants.LIST_CLEAR;
	listName = tString;
	// A null name is replaced by one built from listNumber; for example, seed 3 gives
	// "HyperLinkedList(3)". The list is then registered and counted in totalLists.
	listNumber = seed++;
	if (listName == null) {
		listName = "HyperLinkedList("+listNumber+')';
		name = listName;
		}
	SystemListRegistry tRegistry = SystemListRegistry.getRegistry();
	systemListNode = new SystemListNode(this);
	tRegistry.register(systemListNode);
	++totalLists;
	}

HyperLinkedList(SystemListRegistry tRegistry) {
	// Takes the registry as a parameter instead of calling getRegistry(), and registers itself in
	// it under the name "SystemLists".
	listName = "SystemLists";
	name = listName; 
	listNumber = seed++;
	systemListNode = new SystemListNode(this);
	tRegistry.register(systemListNode);
	++totalLists;
	}

static synchronized
long getNumber() {
	return (seed++);
	}

synchronized void showLinks() {
	int count = 0, tNumber = 0;
	// Walks at most items nodes from listBase, so a chain that loops back still ends.
	Linkable tLinkable1 = listBase;
	Linkable tLinkable2 = null;
	System.out.println("List \"" + listName + (char)32 + '"' + " items = " + items + '"');
	if (listBase == null) {
		return;
		}
	
	if (listBase != null)
		System.out.println(" listBase = " + listBase.name);
	else
		System.out.println(" Tail = null");
	if (listTail != null) 
		System.out.println(" Tail = " + listTail.name);
	else
		System.out.println(" Tail = null");
	
	// A lone node, or a node linked to itself, is printed once as both base and tail.
	if (listBase == listTail || listBase.next == listBase) {
		++tNumber;
		System.out.println(" " + tLinkable1.name + " L# " + tNumber +
		" N# " + tLinkable1.index + " " + tNumber +
		" = Base" + " * Tail " + listBase.name);
		if (tLinkable1.prev != null)
			System.out.println(" " + tLinkable1.name + ".prev = " +
							tLinkable1.prev.name + " ");
		else
			System.out.println(" " + tLinkable1.name + ".prev = NULL ");
		if (tLinkable1.next != null)
			System.out.println(" " + tLinkable1.name + ".next = " + tLinkable1.next.name);
		else
			System.out.println(" " + tLinkable1.name + ".next = NULL");
		} else {
		while (tLinkable1 != null && count < items) {
			++count;	++tNumber;
			System.out.println("  <LINK " + tNumber + ">");
				System.out.println(" Node " + 
				tLinkable1.name + "  # " + tNumber );
			if (tLinkable1.prev != null)
				System.out.println(" " + tLinkable1.name + ".prev = " +  tLinkable1.prev.name + " ");
			else
				System.out.println(" " + tLinkable1.name + ".prev = NULL ");
			if (tLinkable1.next != null)
				System.out.println(" " + tLinkable1.name + ".next = " + tLinkable1.next.name);
			else
				System.out.println(" " + tLinkable1.name + ".next = NULL");
			tLinkable2 = tLinkable1;
			tLinkable1 = null;
			tLinkable1 = tLinkable2.next;
			tLinkable2 = null;
			System.out.println("  </LINK " + tNumber + ">");
			} // while
		}
	System.out.println("\r\n");
	notifyAll();
	return;
	}

synchronized void stdShowLinks() {
	// Follows the same walk as showLinks(), but writes tag-style lines inside a HYPER_LINKED_LIST
	// element.
	int count = 0, tNumber = 0;
	Linkable tLinkable1 = listBase;
	Linkable tLinkable2 = null;
	System.out.println("<HYPER_LINKED_LIST \"" + listName + '"' + '>');
	if (listBase == null) {
		System.out.println("<NAME> " + listName + " empty</NAME>");
		return;
		}
	
	System.out.println(" <BASE>"+listBase.name+" </BASE>");
	if (listTail != null)
		System.out.println(" <TAIL> " + listTail.name + " </TAIL>");
	else
		System.out.println(" <TAIL> NULL </TAIL>");
	
	if (listBase == listTail || listBase.next == listBase) {
		++tNumber;
		System.out.println("   <LINK #" + tNumber + " == BASE & TAIL>");
		System.out.println("  -><- Node " + listBase.name + " -><-");
		if (tLinkable1.prev != null)
			System.out.println("      " + tLinkable1.name + ".prev = " +
							tLinkable1.prev.name + " ");
		else
			System.out.println("      " + tLinkable1.name + ".prev = NULL ");
		if (tLinkable1.next != null)
			System.out.println("      " + tLinkable1.name + ".next = " + tLinkable1.next.name);
		else
			System.out.println("      " + tLinkable1.name + ".next = NULL");
		System.out.println("   </LINK " + tNumber + ">");
		} else {
		while (tLinkable1 != null && count < items) {
			++count;	++tNumber;
			System.out.println("   <LINK " + tNumber + ">");
				System.out.println("  Node -><- " + tLinkable1.name + " -><-" );
			if (tLinkable1.prev != null)
				System.out.println("      " + tLinkable1.name + ".prev = " +  tLinkable1.prev.name + " ");
			else
				System.out.println("      " + tLinkable1.name + ".prev = NULL ");
			if (tLinkable1.next != null)
				System.out.println("      " + tLinkable1.name + ".next = " + tLinkable1.next.name);
			else
				System.out.println("      " + tLinkable1.name + ".next = NULL");
			tLinkable2 = tLinkable1;
			tLinkable1 = null;
			tLinkable1 = tLinkable2.next;
			tLinkable2 = null;
			System.out.println("   </LINK " + tNumber + ">");
			} // while
		}
	System.out.println("</HYPER_LINKED_LIST \"" + listName + '"' + '>');
	notifyAll();
	return;
	}
	
/*
Swap out removeLink for replaceLink
*/	
public 
void swap(Linkable removeLink, Linkable replaceLink) {
// The neighbours are read before removeLink's pointers are cleared. replaceLink takes both
// neighbours, and items stays unchanged because one node replaces another.
Linkable prevLink = removeLink.prev;
Linkable nextLink = removeLink.next;
	//remove link from target
	removeLink.next = removeLink.prev = null;
	//replace new link with removed target link(pivot)
	if (prevLink != null) {
		//set prev.next -> new
		prevLink.next = replaceLink;
		replaceLink.prev = prevLink;
		}
	//.next
	if (nextLink != null)
		nextLink.prev = replaceLink;
	replaceLink.next = nextLink;	
	
	// The ends must follow the swap, or the base or tail would still point at the removed node.
	if (listBase == removeLink)
		listBase = replaceLink;
	if (listTail == removeLink)
		listTail = replaceLink;
	
	}	// swap()
	
static 
void showLinks(Linkable tLinkable) {
	// Follows next from tLinkable until a null next, stopping after the first node if that node
	// links to itself. A null start ends the process through System.exit.
	int tNumber = 0;
	Linkable tLinkable1 = tLinkable;
	Linkable tLinkable2 = null;
	boolean working = true;
	if (tLinkable1 == null) {
		System.out.println("ERROR null Linkable()");
		System.exit(0);
		}
		
	while(working != false) {
		++tNumber;
		if (tLinkable.next == tLinkable)	// loop found
			working = false;
		System.out.println(" " + tLinkable1.name + " L# " + tNumber + " N# " + tLinkable1.index);
		if (tLinkable1.prev != null)
			System.out.println(" " + tLinkable1.name + ".prev = " +
							tLinkable1.prev.name + " ");
		else
			System.out.println(" " + tLinkable1.name + ".prev = NULL ");
		if (tLinkable1.next != null)
			System.out.println(" " + tLinkable1.name + ".next = " + tLinkable1.next.name);
		else
			System.out.println(" " + tLinkable1.name + ".next = NULL");
		tLinkable2 = tLinkable1;
		tLinkable1 = null;
		tLinkable1 = tLinkable2.next;
		tLinkable2 = null;
		if (tLinkable1 == null)
			working = false;
		} // while
	return;
	}

/**
 * Writes one line per registered list, as saveLists() prints it, to the server output file.
 */
public static 
void showLists() {
	// Walks the registry's own chain, whose nodes are SystemListNode entries, each pointing back
	// at its list through parentList.
	SystemListNode tNode = (SystemListNode)(SystemListRegistry.getRegistry().listBase);
	while(tNode!=null) {
		HyperConnectionHandler.out(listLine(tNode.parentList));
		tNode = (SystemListNode)tNode.next;
		}
	}

/**
 * A registered list's line: its name and item count.
 */
static
String listLine(HyperLinkedList tList) {
	// For example, a list "keys" with 1 item gives "List -> keys  1 link", and with 3 items gives
	// "HyperLinkedList(keys,3); links".
	if (tList.items == 1)
		return "List -> " + tList.listName + "  " + tList.items + " link";
	return "HyperLinkedList(" + tList.listName + "," + tList.items + ");" + " links";
	}
	
static public
HyperLinkedList getList(String tName) {
	return ( SystemListRegistry.getRegistry().getList( tName ) );
	}

static public 
void saveLists() {
	HyperLinkedList tList = null;
	SystemListNode tNode = null;
	SystemListRegistry tRegistry = SystemListRegistry.getRegistry();
	
	// Nothing is printed until a registering constructor has run. Each registered list then prints
	// its summary line and full link dump.
	if (totalLists > 0) {
		if ( tRegistry == null ) {
			System.out.println("saveLists() SystemListRegistry() null system registry");
			return;
			}
		System.out.println("List Name: " +
			tRegistry.listName + " items " + tRegistry.items);
		if (tRegistry.listBase == null) {
			System.out.println("null tempnode in LinkedList`");
			return;
			}
		tNode = (SystemListNode)(tRegistry.listBase);
		while(tNode!=null) {
			System.out.println(listLine(tNode.parentList));
    			tNode.parentList.showLinks();
    			tNode = (SystemListNode)tNode.next;
			}	// while
		}	// if
	
	} 	// saveLists()

void clear() {
	// Drops only the end references; the nodes keep their prev and next pointers, unlike with
	// drain() and removeAll().
	listFlags = HyperLinkedListConstants.LIST_CLEAR;
	listBase = listTail = null;
	items = 0;
	}

int rand(int maxVal) {
	int val = 0;
	// Math.random() is below 1, so for maxVal 10 this yields 0 to 9.
	val = (int) (Math.random() * maxVal);
	if (val < 0)
		val = 0;
	else
		if (val >= maxVal)
			val = maxVal;
	return val;
	}

//Store tList at end of this list.  tList is left empty.
int dlStore(HyperLinkedList tList) {
	// Joins tList's chain to this one according to the shape of both lists, then adds its count.
	// For example, with this list holding A and tList holding B and C, A.next becomes B, B.prev
	// becomes A, listTail becomes C and items becomes 1+2=3.
	int tItems = tList.items;
	
		if (listBase == null) {
			listBase = tList.listBase;
			listTail = tList.listTail;
			} else {	// listBase != null
			if (listTail == null) {
				if (tList.listTail == null) {
					listTail = tList.listBase;
					listTail.prev = listBase;
					listBase.next = listTail;
					} else {
					listTail = tList.listTail; 
					tList.listBase.prev = listBase;
					listBase.next = tList.listBase;
					}
				} else {	// listTail != null;
				if (tList.listTail != null) {
					listTail.next = tList.listBase;
					tList.listBase.prev = listTail;
					listTail = tList.listTail;
					} else {	//tList.listTail == null
					listTail.next = tList.listBase;
					tList.listBase.prev = listTail;
					listTail = tList.listBase;
					}
				}
			}	// else
	
	// Resetting tList keeps the moved nodes from belonging to two lists at once.
	tList.listFlags = HyperLinkedListConstants.LIST_CLEAR;
	tList.listBase = tList.listTail = null;
	tList.items = 0;
	return (items += tItems);
	}

int dlStore(Linkable tLinkable) {
	// The first item becomes listBase alone, the second becomes listTail, and later items go after
	// the tail. The new node's own pointers are not cleared beforehand.
	if (listBase == null) {
		listBase =  tLinkable;
	} else {
		if (listTail == null) {
			listTail = tLinkable;
			listTail.prev = listBase;
			listBase.next = listTail;
		} else {
			listTail.next = tLinkable;
			tLinkable.prev = listTail;
			listTail = tLinkable;
		}	// else
	}	// else
	return (++items);
	}

int dlDelete(Linkable tLinkable) {
	if (tLinkable == listBase) {
		if (listBase.next != null) {
			// Removing the base of a two-item list promotes the tail to base and nulls listTail,
			// which restores the one-item shape.
			if (listBase.next == listTail) {
				listBase = listTail;
				listTail.prev = null;
				listTail = null;
			} else {
				listBase = listBase.next;
				listBase.prev = null;
			}
		} else {	// only element in linkedlist
			tLinkable.next = null;
			tLinkable.prev = null;
			}
	} else {					// is not at head
		if (tLinkable == listTail) {
			// Removing the tail when only the base is left leaves the base alone with a null next.
			if (listTail.prev == listBase) {
				listTail.prev = null;
				listTail = null;
				listBase.next = null;
			} else {	
			listTail = listTail.prev;	//work on prev side 
			listTail.next = null;
			}
		} else { 
			// mid-linked list
			if (tLinkable.prev != null)
				tLinkable.prev.next = tLinkable.next;
			if (tLinkable.next != null)
				tLinkable.next.prev = tLinkable.prev;
			}	// else
		}	// else

	--items;
	// Both ends are cleared when the count reaches zero, and the removed node always leaves with
	// null prev and next.
	if (items == 0)
		listTail = listBase = null;
	tLinkable.prev = null;
	tLinkable.next = null;
	
	return items;
	}	// dlDelete()

/**
 * Unlinks every node and zeroes items, as drain() does.
 */
synchronized void removeAll() {
Linkable tLinkable1 = listBase;
Linkable tLinkable2 = null;

	while (tLinkable1 != null) {
		tLinkable1.prev = null;
		// next is saved before it is cleared, or the rest of the chain would be lost.
		tLinkable2 = tLinkable1.next;
		tLinkable1.next = null;
		tLinkable1 = null;
		tLinkable1 = tLinkable2;
		tLinkable2 = null;
		}
	items = 0;
	listTail = listBase = null;
	return;
	}
	
public void synchEnable() {
	listFlags |= HyperLinkedListConstants.SYNCHRONIZED;
	}

void echoLinks(int x) {
	Linkable tLink = listBase;
	int iterCount = 0;
	// Prints only when x is at least 100, and stops after 26 nodes.
	if (x < 100)
		return;
	System.out.println("\r\n---------LIST_ECHO: ("+x+")" +
					listName +" items="+items);
	if ( listBase != null ) {
		System.out.println( " B=" + listBase.name );
		// With one item the tail is null, so a base equal to the tail breaks the shape rule and
		// halts the dump.
		if ( listBase == listTail ) {
			System.out.println("ERROR listBase == listTail");
			x = 1/0;
			}
	} else	
		System.out.println( " B=" + null );
	if ( listTail != null ) 
		System.out.println( " T=" + listTail.name );
	else
		System.out.println( " T=" + null );
	while( tLink != null) {
		System.out.println("LINK = " + tLink.name);
		if ( tLink.prev != null ) 
			System.out.print(iterCount+"<- p=" +tLink.prev.name);
		else
			System.out.print(" p=" + tLink.prev+ ',');
		if ( tLink.next != null ) 
			System.out.println(" n=" +tLink.next.name);
		else
			System.out.println(" n=" + tLink.next+ ',');
		tLink = tLink.next;
		if (++iterCount > 25) {
			System.out.println("iteration overload");
			System.exit(1);
			}
		}	// while
	System.out.println("\r\n---------");
	}

public int detach(Linkable tLink) {
Linkable sLink;
int tNum = 0;
	//cut first > nth (null)
	if (tLink.prev != null) {
		// Cuts the chain just before tLink and keeps the earlier nodes. If only the base remains,
		// listTail is nulled to keep the one-item shape. For example, detaching C from A B C D
		// leaves A B with tail B and returns 2.
		listTail = (tLink.prev == listBase) ? null : tLink.prev;
		tLink.prev.next = null;
		tLink.prev = null;
		// count detached links
		sLink = tLink;
		while(sLink != null) {
			++tNum;
			sLink = sLink.next;
			}
		items -= tNum;
	} else {	// first == listBase
		// With no predecessor, tLink is taken as the base, so the whole list is dropped and 0 is
		// returned.
		listTail = null;
		listBase = null;
		items = 0;
		tNum = 0;
		}
	return tNum;
	}

public void drain() {
Linkable tLinkable = listBase;
Linkable tLinkable2 = null;
	while(tLinkable != null) {
		// Reads next before clearing both pointers, so the walk can go on after the node is
		// unlinked.
		tLinkable2 = tLinkable.next;
		tLinkable.next = tLinkable.prev = null;
		tLinkable = tLinkable2;
		tLinkable2 = null;
		}
	items = 0;
	listTail = listBase = null;
	}
	
public void destroy() {
	}

@Override
protected void finalize() throws Throwable {
	// Unregisters only when SYSTEM_REGISTERED is set in listFlags.
	if ( (listFlags&HyperLinkedListConstants.SYSTEM_REGISTERED) != 0 ) {
		SystemListRegistry tRegistry = SystemListRegistry.getRegistry();
		tRegistry.unregister( systemListNode );
		}
	throw new Throwable();
	}
} //class
