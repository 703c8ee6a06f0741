/*
* StateDispatch
*/
public class StateDispatch implements IOReply
{
    /**
     * The state machine parent that owns this state dispatch.
     */
    StateMachine parentStateMachine=null;
    /**
     * A reference value that is used to give a logical link between the states.
     */
    int id;		// link for state

    /**
     * Constructor
     */
    StateDispatch(){}

    /**
     * Constructor Sets the parent state machine.
     */
    StateDispatch(StateMachine tStateMachine)
    {
        // The no-argument constructor leaves the parent null, which toString prints as text.
        parentStateMachine=tStateMachine;
    }

    /**
     * Process any input here, requires you to override.
     * @param tReadVector tReadVector paragraph from .hyperapp..
     * @param tLength The length of the paragraph.
     * @return -1, though the forced division by zero throws before it is reached.
     */
    public int processInput(HyperNodeReadVector tReadVector,int tLength)
    {
        // Subclasses must override this; the default prints the class name and then throws
        // ArithmeticException from the division by zero.
        System.out.println("ERROR! Illegal StateDispatch. Forcing exception.");
        System.out.println("The class of "+this.toString()+" is "+this.getClass().getName());
        // Force an error.
        int x=0;  // To force exception
        x=1/x;
        return -1;
    }

    /**
     * Used for debugging.
     * @return The contents of this class stored in a string.
     */
    public String toString()
    {
        // 256 is only the starting capacity; the builder grows as needed.
        StringBuilder sb=new StringBuilder(256);
        sb.append("StateDispatch\r\n");
        if(parentStateMachine!=null)
            sb.append("parentStateMachine = "+parentStateMachine.toString());
        else
            sb.append("parentStateMachine = null\r\n");
        sb.append("\r\nid = "+id+"\r\n");
        return sb.toString();
    }
}
