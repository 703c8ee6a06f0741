/**
 * Button that opens a FontPane.
 * <p>
 * 
 * @see Gadget
 * @see Dispatch
 * @see HyperView
 * 
 */

public class FontBaseButton extends Gadget {
	FontBaseButton(HyperView v) {
		super(v, "A", 10, 10, 20, 20);
		addDispatch(new FontBaseDispatch());
	}

	/**
	 * Every press builds a fresh FontPane, which adds itself to the view in its constructor.
	 */
	class FontBaseDispatch extends Dispatch {
		@Override
		public boolean begin(HyperView v) {
			new FontPane(v);

			return true;
		}
	}
}
