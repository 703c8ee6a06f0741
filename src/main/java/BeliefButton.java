/*
 * Button gadget whose dispatch opens one shared text pane on first press and reloads it with
 * freshly generated text on every press. The pane's close callback clears the reference, so the
 * next press builds a new pane.
 */
import java.awt.Color;
import java.io.UnsupportedEncodingException;

public class BeliefButton extends Gadget implements CloseListener {

	TextPane textPane;

	BeliefButton (HyperView tView) {
		super (tView, " Belief ", 319, 96);
		gobFlags |= BIT10;
		addDispatch (new BeliefDispatch ());
	}

	public Object outerReference () {return this;}

	public void onClose () {
		textPane.closeListener = null;
		textPane = null;
	}

	class BeliefDispatch extends Dispatch {

		public boolean begin (HyperView tView) {
			if (textPane == null) {
				textPane = new TextPane (
					tView, " NCLI ", 201, 118, 320, 200, null,
					new Color (150, 150, 200), new Color (100, 100, 255), new Color (50, 50, 127),
					Color.white, 3, 80, 24);
				textPane.closeListener = (CloseListener) outerReference ();
			}
			byte[] tBytes;
			try {
				tBytes = Belief.generate ().getBytes ("ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				// If the encoding is missing, the pane keeps its old text and the press still
				// counts as handled.
				return true;
			}
			textPane.load (tBytes);
			return true;
		}
	}
}
