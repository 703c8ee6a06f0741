/**
 * Button whose dispatch reuses an existing Externalizer or creates one, sets its 0x200 flag and
 * runs the view. It then clears the field, so the next press builds a new one.
 */
public class ExternalizerButton extends Gadget {

	Externalizer externalizer;

	ExternalizerButton(HyperView tView, int tX, int tY) {
		super(tView, " Externalizer ", tX, tY);
		addDispatch(new GetExternalizer(tView));
	}

	class GetExternalizer extends Dispatch {
		
		GetExternalizer(HyperView tView) {
			curView = tView;
		}
		
		public boolean run() {
			curView.setTitle(" Ext. Toolkit ");
			if(externalizer == null) {
				externalizer = new Externalizer(curView);
			}
			externalizer.gobFlags |= 0x200;
			curView.runView();
			externalizer = null;
			return true;
		}
	}
	
}
