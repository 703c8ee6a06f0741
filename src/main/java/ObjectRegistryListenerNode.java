/** This is a node for the list of objects who want notice when
  * the ObjectRegistry changes.
  */
public class ObjectRegistryListenerNode extends Linkable {
    // points to something with a notify() method
    Object notifyer;

    /**
     * Any object is accepted; no check for a notify() method is made here.
     */
    ObjectRegistryListenerNode(Object tObject) {
        notifyer = tObject;
    }

}
