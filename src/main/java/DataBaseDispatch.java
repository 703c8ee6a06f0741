public class DataBaseDispatch extends Dispatch {

  //============================================================
  
  DataBasePane dataBasePane = null;

  //============================================================
  
  DataBaseDispatch(HyperView tView) {
	curView = tView;
  }

  //============================================================
  
  public boolean run() {
    // View pens, font, title and background are reapplied on every run. The pane is built only on
    // the first run and reused afterwards.
    curView.setTitle(" DataBase ");
    curView.setBackImage("wallback.gif");
	curView.fGPen = 1;
	curView.bGPen = 0;
    curView.curFont = 2;
    if (dataBasePane == null)
      dataBasePane = new DataBasePane(curView, "account");
    curView.runView();
    return(true);

  }
  
  //============================================================
  
}
