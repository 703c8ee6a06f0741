public class DataBaseDispatch extends Dispatch {

  //============================================================
  
  DataBasePane dataBasePane = null;

  //============================================================
  
  DataBaseDispatch(HyperView tView) {
	curView = tView;
  }

  //============================================================
  
  public boolean run() {
    // View pens, font, title and background are reapplied on every run, and the pane is built
    // anew: each run is a fresh screen, so a pane kept from an earlier run would not be in it.
    curView.setTitle(" DataBase ");
    curView.setBackImage("wallback.gif");
	curView.fGPen = 1;
	curView.bGPen = 0;
    curView.curFont = 2;
    dataBasePane = new DataBasePane(curView, "account");
    dataBasePane.gobFlags |= 0x200;
    curView.addAbortRight();
    curView.runView();
    return(true);

  }
  
  //============================================================
  
}
