/**
 * Serial pane that shows a hookup notice in font 3 when created, then restores the view's previous
 * font.
 */
public class Enfora2218WhackPane extends SerialPane {

	Enfora2218WhackPane(HyperView tView,
	int tSX, int tSY) {
		super(tView, tSX, tSY);
		int tFont = tView.curFont;
		tView.curFont = 3;
		new HyperPop(tView, " Hook up an rs232 deice to your serial Port ");
		tView.curFont = tFont;
	}

}
