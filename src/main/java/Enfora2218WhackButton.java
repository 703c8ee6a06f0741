/**
 * Button that opens an Enfora2218WhackPane after checking the platform and serial settings. The
 * inner dispatch holds the pane in the button's field only from its creation until runView
 * returns.
 */
public class Enfora2218WhackButton extends Gadget {

	Enfora2218WhackPane enfora2218WhackPane;

	Enfora2218WhackButton(HyperView tView, 
		int tX, int tY) {
		super(tView, " Enfora2218Whack ", tX, tY);
		addDispatch(new GetEnfora2218WhackPane(tView));
	}

	class GetEnfora2218WhackPane extends Dispatch {
		
		GetEnfora2218WhackPane(HyperView tView) {
			curView = tView;
		}
		
		/**
		 * Returns false with a notice when the file separator is '/', true with a notice when
		 * serial is disabled, and false if a pane is already held. Otherwise it builds the pane,
		 * runs the view, then changes the pane's flags and drops the reference.
		 */
		public boolean run() {
			System.out.println("Whackpane Running");
			if(HyperView.fileSeparator == '/') {
				new HyperPop(" Sorry only available for windows ATM. ");
				curView.runView();
				return false;
			}

			if(! curView.serialEnabled) {
				new HyperPop(" The serial port is disabled ");
				curView.runView();
				return true;
			} 
			if(enfora2218WhackPane != null) return false;
			curView.setTitle(" " + Enfora2218WhackPane.portString);
			enfora2218WhackPane = new Enfora2218WhackPane(curView, 1, 17);
			curView.runView();
			enfora2218WhackPane.gobFlags &= ~0x200;
			enfora2218WhackPane.gobFlags2 |= 2;
			enfora2218WhackPane = null;
			return true;
		}
			
		/**
		 * Also drops the pane reference, so a later run is not stopped by the already-open check.
		 */
		public void cleanUp() {
			super.cleanUp();
			enfora2218WhackPane = null;
		}
		
	}

}
