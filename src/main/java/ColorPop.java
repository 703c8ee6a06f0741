/*
 * Builds a popup pane that paints the view's color table as a grid of 15-pixel swatches, with a
 * centered OK gadget. The constructor does all the work and then hands the gadget a
 * ColorPopDispatch.
 */
import java.awt.Color;

/**
 * ColorPop
 */

public class ColorPop extends ViewPane {
	int colorRows = 0;

	int colorCols = 16;

	int rgb[][] = null;

	Color palette[][] = null;

	Gadget okGadget = null;

	int gw = 0;

	int gh = 0;

	int tx = 0;

	int ty = 0;

	/**
	 * ColorPop
	 */
	ColorPop() {
	}

	/**
	 * ColorPop with default message
	 * 
	 * @param HyperView
	 *            tView
	 */
	ColorPop(HyperView tView) {
		this(tView, " ColorPop() ");
	}

	/**
	 * ColorPop
	 * 
	 * @access default
	 * @param HyperView
	 *            tView
	 * @param String
	 *            tmsg
	 */
	ColorPop(HyperView tView, String tmsg) {
		super(tView, 160, 100, 320, 320);

		colorCols = 16;
		// Shifting by 4 counts whole groups of 16 colors, so 64 colors give 4 groups and any
		// remainder under 16 is not drawn.
		colorRows = curView.totalColors >> 4;
		rgb = curView.rgb;

		graphics.setFont(FontBase.hyperConFont10);
		int i, j, curPalette = 0;
		graphics.drawString(tmsg, 10, 15);
		palette = new Color[colorRows][colorCols];

		for (i = 0; i < colorRows; i++)
			for (j = 0; j < colorCols; j++) {
				palette[i][j] = curView.color[curPalette++];
				graphics.setColor(palette[i][j]);
				// The group index i sets x and the index j within the group sets y, so i=1, j=2
				// lands at (32, 48).
				graphics.fillRect((16 * i) + 16, (j * 16) + 16, 15, 15);
			}

		okGadget = new Gadget(tView, " OK ", 90, 60);
		gw = okGadget.width;
		gh = okGadget.height;
		tx = (width >> 1) - (gw >> 1);
		ty = height - (gh + 10);
		graphics.setColor(Color.black);
		graphics.fillRect(tx - 1, ty - 1, gw + 2, gh + 2);
		okGadget.move(tx, ty);
		update();
		addGob(okGadget);
		okGadget.addDispatch(new ColorPopDispatch(this));
		gobFlags |= 0x200;
		okGadget.gobFlags |= 0x200;
	}

	/**
	 * update is update
	 * 
	 * @access public
	 * @return void
	 */
	public void update() {
	}
}
