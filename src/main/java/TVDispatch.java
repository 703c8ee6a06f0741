/**
 * Dispatch whose begin launches the view's configured video program as a HyperProcess, and always
 * reports success.
 */
public class TVDispatch extends Dispatch {

	TVDispatch() {
	}

	TVDispatch( HyperView tView ) {
		this.curView = tView;
	}

	public boolean begin( HyperView tView ) {
		String tvString = "";
		try {

			// This reads curView from the constructor, not the tView argument; failures are
			// printed.
			tvString = curView.defaults.videoProgram.value;
			HyperProcess vid = new HyperProcess( curView, tvString ); 
		} catch ( Exception any ) {
			any.printStackTrace();
		}

		return true;
	}
}
