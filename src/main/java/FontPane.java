/**
 * Shows a window listing every installed font family name, drawn in one courier size from
 * FontBase.fonts with optional bold and italic. Two gadgets step the size index and two toggle the
 * styles, while the scroll bar's thumb method redraws. Each of these ends in update(), which
 * clears the pane and redraws the whole list. FontBase.open() must have run first, because update
 * reads FontBase.fontList and FontBase.fonts.
 */
class FontPane extends BasicPane {
	HyperScrollbar scrollBar;

	Gadget abortGadget;
	Gadget increaseGadget;
	Gadget decreaseGadget;
	Gadget italicGadget;
	Gadget boldGadget;

	boolean isBold;
	boolean isItalic;
	// Index in FontBase.fonts of the courier size the names are drawn in: 3 is 14 points.
	int fontIndex = 3;

	FontPane(HyperView v) {
		super(v, 640, 400);
		move(0, 17);

		gobName = "FontPane";

		center();

		// Constructing the pane also changes the view's current font index to 2.
		v.curFont = 2;

		increaseGadget = new Gadget(v, " A+ ", 271, 5);
		decreaseGadget = new Gadget(v, " A- ", 305, 5);
		italicGadget = new Gadget(v, " I  ", 338, 5);
		boldGadget = new Gadget(v, " B  ", 372, 5);

		v.addGadget(this);

		addGob(increaseGadget);
		addGob(decreaseGadget);
		addGob(italicGadget);
		addGob(boldGadget);

		abortGadget = v.addAbortRight(this);
		abortGadget.move(607, 6);
		addGob(abortGadget);
		scrollBar = new HyperScrollbar(v, 615, 54, 1, 255, 64);
		scrollBar.thumbPaneMethod = new ScrollNames();
		addGob(scrollBar);

		scrollBar.gobFlags |= 0x200;
		abortGadget.gobFlags |= 0x200;
		increaseGadget.gobFlags |= 0x200;
		decreaseGadget.gobFlags |= 0x200;
		italicGadget.gobFlags |= 0x200;
		boldGadget.gobFlags |= 0x200;

		gobFlags |= 0x200;

		isBold = false;
		isItalic = false;

		increaseGadget.addDispatch(new IncreaseFontSize());
		decreaseGadget.addDispatch(new DecreaseFontSize());
		italicGadget.addDispatch(new setItalic());
		boldGadget.addDispatch(new setBold());
		// Draws the list once before any input; this has to come after the scroll bar is built,
		// because update reads its thumb fields.
		update();
	}

	@Override
	public void update() {
		int z, stringOffset, len;
		z = stringOffset = len = 0;
		String s[];

		s = FontBase.fontList;
		len = s.length;

		int maxHeight = (len * (width >>> 3));
		int offset = 0;

		stringOffset = 0;

		graphics.setColor(menuPaneColor);
		graphics.fillRect(this.mpX, this.mpY, this.mpWidth, this.mpHeight);

		len = s.length;
		// The style mask is 0 for plain, and BOLD or ITALIC alone or together.
		graphics.setFont(FontBase.fonts[fontIndex].deriveFont((isBold ? java.awt.Font.BOLD : 0) | (isItalic ? java.awt.Font.ITALIC : 0)));
		graphics.setColor(Palette.color[2]);
		java.awt.FontMetrics fm = graphics.getFontMetrics();
		// The thumb's place along its track sets how far down the list the pane starts.
		offset = Math.max(0, len * fm.getHeight() - height) * (scrollBar.thumbY - scrollBar.thumbMinY) / (scrollBar.thumbMaxY - scrollBar.thumbMinY);
		// For example, 100 names at line height 20 in a 400-pixel pane overflow by 1600 pixels;
		// with the thumb halfway along its track the offset is 800, so the first baseline sits at
		// the ascent minus 800.
		stringOffset = fm.getAscent() - offset;

		// Names start one font ascent below the scrolled-to top and step down by the font's line height.
		for (z = 0; z < len; z++) {
			graphics.drawString(s[z], 10, stringOffset);
			stringOffset += fm.getHeight();
		}
	}

	class ScrollNames extends ThumbPaneMethod {
		@Override
		public void function(HyperScrollbar hsb) {
			update();
		}
	}

	class IncreaseFontSize extends Dispatch {
		@Override
		public boolean begin(HyperView v) {
			// The index stops at 13, the 48-point courier entry, so the other fonts at indexes 14
			// to 16 are never reached.
			fontIndex = Math.min(fontIndex + 1, 13);
			update();
			return true;
		}
	}

	class DecreaseFontSize extends Dispatch {
		@Override
		public boolean begin(HyperView v) {
			// The index stops at 0, the 8-point courier entry.
			fontIndex = Math.max(fontIndex - 1, 0);
			update();
			return true;
		}
	}

	class setItalic extends Dispatch {
		@Override
		public boolean begin(HyperView v) {
			// Each press flips the style and redraws the list at once.
			isItalic = !isItalic;
			update();
			return true;
		}
	}

	class setBold extends Dispatch {
		@Override
		public boolean begin(HyperView v) {
			isBold = !isBold;
			update();
			return true;
		}
	}
}
