/**
 * Linkable entry holding a port number, flag bits and an optional connection handler: runState
 * forwards to the handler, or prints a message and returns 0 without one, and getStartBit tests
 * bit 0x20; constructors without explicit flags set them to 4.
 */
public class PortNode extends Linkable {
 
 volatile HyperConnectionHandler connectionHandler;
 volatile int portNumber;
 volatile int portFlags;          // 0x20: start bit

 PortNode(int tNumber, HyperConnectionHandler tHandler) {
  portNumber = tNumber;
  connectionHandler = tHandler;
  portFlags = 4;
  }

  PortNode(int tNumber, int tFlags) {
   portNumber = tNumber;
   portFlags = tFlags;
   }
 
   PortNode(int tNumber) {
    portNumber = tNumber;
    portFlags = 4;
    }
    

   int runState() {
    if(connectionHandler == null) {
     System.out.println("PTN: connectionHandler is null");
      return 0;
      }

     return connectionHandler.runState();
     }

   boolean getStartBit() {
     return((portFlags & 0x20) != 0);
     }

}
