/**
 * Node of a doubly linked list that carries a name, an attached object, its owning
 * HyperLinkedList, flags and an index. Only prev and next decide whether it counts as listed.
 */
public class Linkable implements HyperLinkedListConstants {

    // -- name
    String name;

    // -- Container/Window object
    volatile Object attachment;

    // -- parent list 
    HyperLinkedList parentList;

    // -- Flags
    volatile int linkFlags;

    // -- Previous Linkable
    volatile Linkable prev;

    // -- Next Linkable
    volatile Linkable next;

    // -- Index
    volatile long index;

    Linkable() {
        name = "unamed link";
        // Only this constructor sets index to -1; the others leave it at 0.
        index = -1L;
        linkFlags = 0;
    }

    Linkable(Object tObject) {
        name = "unamed link";
        linkFlags = 0;
        attachment = tObject;
    }

    Linkable(String tName, Object tObject) {
        name = tName;
        linkFlags = 0;
        attachment = tObject;
    }

    Linkable(String tName) {
        name = tName;
        linkFlags = 0;
    }

    void setName(String tString) {
        name = tString;
    }

    boolean inList() {
        // A node with both links null reports false even when parentList is set.
        if (prev == null && next == null) {
            return false;
        } else {
            return true;
        }
    }
}
