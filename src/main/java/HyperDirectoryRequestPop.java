/**
 * Places a HyperFileList, built with argument 1, at the top of the view and centred across it.
 */
public class HyperDirectoryRequestPop extends HyperFileList {

  HyperDirectoryRequestPop( HyperView tView){
    super(tView,1);

    move((curView.width-width) >>1,0);
  }

} // end -- class HyperDirectoryRequestPop
