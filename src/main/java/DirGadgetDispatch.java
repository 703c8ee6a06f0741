/**
 * Builds a screen of two file lists and a command pane. run creates the first list, calls
 * waitThenExit with 1000, creates the second list and moves it to 320,0. It then places a 400 by
 * 75 pane centred at the bottom (at 120,404 on a 640 by 480 view), adds an abort control at 575,1
 * and runs the view.
 */
public class DirGadgetDispatch extends Dispatch {

  //============================================================
  
  ViewPane vp1 = null;
  HyperFileList fileList1 = null, fileList2 = null;
  BasicPane commandPane = null;
  int commandWidth = 400, commandHeight = 75;
  
  //============================================================
  
  DirGadgetDispatch(DirGadget tParent) {
	curView = tParent.curView;
	
  }
  
  //============================================================
  
  public boolean run() {
  
	fileList1 = new HyperFileList(curView, 0);

	HyperView.waitThenExit(1000);
	fileList2 = new HyperFileList(curView, 0);
    int tX = (curView.width >> 1) - (commandWidth >> 1);
    int tY = curView.height - commandHeight - 1;
	commandPane = new BasicPane(curView, tX, tY, 
	  commandWidth, commandHeight);
	fileList2.move(320, 0);
	curView.addGadget(commandPane);
	commandPane.gobFlags |= 0x200;
	
	curView.addAbort(575, 1);
    curView.runView();

	return(true);
  }

  //============================================================
  
}
