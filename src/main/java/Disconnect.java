/**
 * A dispatch that ends a connection. begin calls disconnect on the MakeConnection given at
 * construction and returns true, while run only returns true. The one-argument constructor leaves
 * curView unset.
 */
public class Disconnect extends Dispatch {

  //======================================
  
  MakeConnection makeConnection = null;
  
  //======================================
  
  Disconnect( MakeConnection tMC ) {
    makeConnection = tMC;
  }
  
  //======================================
  
  Disconnect( HyperView tView,
              MakeConnection tMC ) {
    curView = tView;
    makeConnection = tMC;
  }
  
  //======================================
  
  public boolean run() {
  
    // Does nothing and always reports success.
    return(true);
  }
  
  //======================================
  
  public boolean begin(HyperView tView) {
    
    makeConnection.disconnect();
    return(true);
  }
  
  //======================================

}
