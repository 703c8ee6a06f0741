/**
 * StateMachine bound to a HyperConnectionNode; the one-argument form passes no listener.
 */
public class ServerStateMachine extends StateMachine
    {
    ServerStateMachine(HyperConnectionNode tNode, StateMachineListener tNotifier)
        {
        super(tNode, tNotifier);
        }
        
    ServerStateMachine(HyperConnectionNode tNode) {super(tNode, null); }
    }
