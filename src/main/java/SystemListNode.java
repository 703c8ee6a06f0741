/* SystemListNode holds the name of a particular
 * system HyperLinkedList and references that list.
 */
public class SystemListNode extends Linkable {
    /**
     * The node takes the list's name so get() can find the list by name.
     */
    SystemListNode( HyperLinkedList tList ) {
        parentList = tList;
        name = tList.listName;
    }

}
