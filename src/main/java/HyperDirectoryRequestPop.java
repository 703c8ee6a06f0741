public class HyperDirectoryRequestPop extends HyperFileList {

  HyperDirectoryRequestPop( HyperView tView){
    super(tView,1);

    // Centre horizontally: a view of 800 and a list of 300 gives (800-300)>>1 = 250.
    int tNX= (curView.width-width) >>1;
    move(tNX,0);
  }

} // end -- class HyperDirectoryRequestPop
