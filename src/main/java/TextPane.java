/*
 * Shows a byte buffer in a framed pane, either as rows of text or as a hex dump, split into pages
 * of displayMaxColumns * displayMaxRows bytes. The constructor sets sizes and colors, then calls
 * makeBitMap, which measures the font, lays out the inner pane and allocates sourceByte; load and
 * print must come after that, because they depend on pageSize and graphics. The load variants
 * replace or rewrite the buffer, print appends at dataEnd and grows the buffer through
 * increaseBufferSize unless autowrap is set, and update redraws from currentPrintOffset. The
 * scrollbar's inner classes move currentPrintOffset and call update, and the disk and Binary
 * buttons open a file requester or flip hex mode.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Framed pane that shows a scrollable text buffer either as text or as a hex dump.
 **/
public class TextPane extends BasicPane implements TextPaneConstants,
		HyperFileRequestPopListener, BufferControl {
	CloseListener closeListener;
	FontBaseButton fontBaseButton;
	/**
	 * Set to true while a file requester is open so the disk button can't open a second one;
	 * onFileSelect sets it back to false.
	 */
	boolean gettingFile;
	/**
	 * Makes update draw a hex dump instead of text; the load methods set it, and SetBinaryToggle
	 * flips it.
	 */
	boolean binaryOutput;
	/**
	 * Set when loaded data holds high-bit bytes; while it is set, SetBinaryToggle keeps hex output
	 * on.
	 */
	boolean binarySource;

	/**
	 * Listener given to each file requester that GetFileDispatch opens, so the chosen file reaches
	 * onFileSelect.
	 */
	HyperFileRequestPopListener hyperFileRequestPopListener = this;

	TextPane childPane;
	int count;

	int textPaneFlags; // 0x200 selects autowrap instead of buffer growth

	Dispatch updateDispatch;

	// lengths and sizes
	int rows;
	int columns;

	int displayMaxRows; // mpHeight / font height
	int displayMaxColumns; // twice mpWidth / max font advance

	/**
	 * * offset just past the last data byte in sourceByte
	 **/
	volatile int dataEnd;

	/**
	 * Stored from the constructor and only reported by toString, as are maxColumns, rows and
	 * columns.
	 */
	int maxRows;

	int maxColumns;

	/**
	 * * number of pages the buffer holds
	 **/
	int maxPages;

	/**
	 * * bytes per page: displayMaxColumns * displayMaxRows
	 **/
	int pageSize;

	int inBytes;
	/**
	 * Counts how often writing ran past the last page and started again at the front of the
	 * buffer.
	 */
	int wraps;

	/**
	 * * This always must be the size in bytes of the block allocated to hold text
	 **/
	int bufferSize;

	/**
	 * Horizontal inset of the page label box from mpX.
	 */
	int pageXOffset;
	int pageYOffset;

	/**
	 * * text buffer shown in the pane
	 **/
	volatile byte[] sourceByte;
	volatile byte[] controlBuffer;

	volatile ByteBuffer byteBuffer;

	/**
	 * Name shown after "ASC:" or "BIN:" in the header; update writes " print() " into it when it
	 * is null.
	 */
	volatile String fileName;
	volatile FileChannel fileChannel;

	/**
	 * * strings drawn on the visible rows
	 **/
	String[] displayString;
	/**
	 * print(String) records here, for each row, how many input bytes came before a newline.
	 */
	int[] sourceStringLength;
	int[] displayStringStart;

	int printX;
	int printY;

	// current row
	int currentRow;

	// current column
	int currentColumn;

	/**
	 * Page index shown in the header; update recomputes it from currentPrintOffset, and
	 * load(String[]) uses it as the page of its write cursor.
	 */
	int currentPage;
	/**
	 * Font height, reserved as a title strip above the inner pane and also used as the row divisor
	 * in makeBitMap.
	 */
	int titleHeight;
	int mpTextHeight;

	int currentDataOffset;
	/**
	 * Byte offset in sourceByte of the first character drawn in the pane; the three scrollbar
	 * methods move it.
	 */
	int currentPrintOffset;

	/**
	 * Maximum advance of the font; update subtracts it twice from mpWidth to get the pixel width a
	 * text row is filled to.
	 */
	int mWidth;

	/**
	 * Pixel step between drawn rows and the base for the header label heights.
	 */
	int displayTextHeight;

	/**
	 * Border width in pixels around the inner pane; makeBitMap sets it to 20.
	 */
	int frameWidth;

	Color frameColor;
	Color textPaneColor;
	Color textColor;
	Font textFont;
	FontMetrics textFontMetrics;

	int fontHeight;

	int textPaneWidth;

	int textPaneHeight;

	// frames
	Color frameTopColor;
	Color frameFaceColor;
	Color frameBottomColor;
	Color menuPaneColor;
	Color pageRectangleColor;

	/**
	 * Typed characters gather here until Enter hands them to the view as a command.
	 */
	String commandString = "";
	String titleString;

	// components
	HyperScrollbar rowScrollbar;
	Gadget forceBinaryGadget;
	/**
	 * Directory that load(String) puts in front of the file name; onFileSelect sets it.
	 */
	String currentDirName;
	char fileSeparator;

	/**
	 * Leaves every field at its default and never runs makeBitMap, so no bitmap, buffer or
	 * graphics exist.
	 */
	TextPane() {
		;
	}

	/**
	 * Centers the pane in the view: subtraction binds tighter than the shift, so x = (view width -
	 * tWidth) >> 1; for example 800 and 640 give 80. Uses the view's frame colors, a black pane,
	 * 80 columns and 24 rows.
	 */
	TextPane(HyperView tView, int tWidth, int tHeight) {
		this(tView, null, tView.width - tWidth >> 1,
				tView.height - tHeight >> 1, tWidth, tHeight,
				null, null, null, Color.black, 80, 24);
	}

	/**
	 * Centers the pane in the view like the constructor above, but with caller-chosen frame and
	 * pane colors.
	 */
	TextPane(HyperView tView, int tWidth, int tHeight, Color tfc1, Color tfc2,
			Color tfc3, Color tmpc) {
		this(tView, null, tView.width - tWidth >> 1,
				tView.height - tHeight >> 1, tWidth, tHeight, tfc1,
				tfc2, tfc3, tmpc, 80, 24);
	}

	/**
	 * Fixes the buffer at one page and leaves the font to the default picked in the main
	 * constructor.
	 */
	TextPane(HyperView tView, String tTitle, int tX, int tY, int tWidth,
			int tHeight, Color fc1, Color fc2, Color fc3, Color mpc,
			int tMaxColumns, int tMaxRows) {
		this(tView, tTitle, tX, tY, tWidth, tHeight, null, fc1, fc2, fc3,
				mpc, 1, tMaxColumns, tMaxRows);
	}

	/**
	 * Width, height, colors and maxPages must all be set before makeBitMap, because it derives the
	 * pane area and buffer size from them and paints the frame with them; the child gadgets are
	 * added after that.
	 */
	TextPane(HyperView tView, String tTitle, int tX, int tY, int tWidth,
			int tHeight, Font tFont, Color fc1, Color fc2, Color fc3, Color mpc,
			int tMaxPages, int tMaxColumns, int tMaxRows) {

		int tZ = 0;

		// Because the default is filled in here, makeBitMap never takes its null-font branch when
		// called from this constructor.
		if (tFont == null) {
			tFont = FontBase.arial12;
		}

		moveNum = -1;

		mX = new int[32];
		mX2 = new int[32];
		mY = new int[32];
		mY2 = new int[32];

		hyperFileRequestPopListener = this;
		binarySource = false;
		binaryOutput = false;
		gettingFile = false;

		totalAttached = 0;
		maxAttached = 64;
		attachedIndex = 0;
		curAttached = 0;
		// Holds up to 64 attached gobs.
		attachedGob = new Gob[maxAttached];

		dataEnd = 0;

		wraps = 0;
		currentPage = 0;

		currentDataOffset = 0;

		currentPrintOffset = 0;

		count = 0;
		this.curView = tView;
		keyboard = HyperView.keyboard;

		this.fileSeparator = this.curView.fileSeparator;

		maxRows = tMaxRows;
		maxColumns = tMaxColumns;
		maxPages = tMaxPages;
		pageXOffset = 2;
		pageYOffset = 0;

		if (tTitle != null) {
			titleString = tTitle;
		}

		updateDispatch = new Dispatch(tView);

		width = tWidth;
		height = tHeight;

		gobName = "TextPane()";
		x = tX;
		y = tY;

		if (fc1 == null) {
			frameTopColor = this.curView.color[1];
		} else {
			frameTopColor = fc1;
		}
		if (fc2 == null) {
			frameFaceColor = this.curView.color[9];
		} else {
			frameFaceColor = fc2;
		}

		pageRectangleColor = frameFaceColor.darker().darker();
		if (fc3 == null) {
			frameBottomColor = this.curView.color[8];
		} else {
			frameBottomColor = fc3;
		}

		if (mpc == null) {
			menuPaneColor = this.curView.color[1];
		} else {
			menuPaneColor = mpc;
		}
		// Must come after the color and size fields above and before the scrollbar is built, since
		// the scrollbar's thumb ratio reads the bufferSize computed here.
		makeBitMap(tFont); // uses mpX, mpY parameters
		textColor = Color.black;

		this.curView.addGadget(this, 0);

		// Disk icon at a fixed position near the top right; clicking it runs GetFileDispatch,
		// which opens the file requester.
		ImageGadget fileGadget = new ImageGadget(this.curView, "disk.gif", 587,
				3, 35, 31, FontBase.hyperConFont10);

		fileGadget.gobFlags |= 0x200;
		this.addGob(fileGadget);
		fileGadget.addDispatch(new GetFileDispatch(this.curView));

		int tInt = (this.height >> 1) - 75;

		// Places the scrollbar 18 px in from the right edge, then moves it so it sits centered
		// vertically: y = (height - scrollbar height) >> 1.
		this.rowScrollbar = new HyperScrollbar(this.curView, this.width - 18,
				this.mpY, 1, 75, 64);
		rowScrollbar.move(this.width - 18, (this.height - rowScrollbar.height) >> 1);
		rowScrollbar.thumbPaneMethod = new TextPaneThumbMethod();
		rowScrollbar.upperArrowMethod = new TextPaneUpperArrowMethod();
		rowScrollbar.lowerArrowMethod = new TextPaneLowerArrowMethod();
		// Maps the thumb range onto the byte buffer; it uses the bufferSize from makeBitMap and is
		// not recomputed here when a load changes the size.
		rowScrollbar.thumbRatio = (double) rowScrollbar.maxVal / bufferSize;
		this.addGob(rowScrollbar);
		// The same bit is set or cleared by the load methods and set by increaseBufferSize, so it
		// tracks whether the buffer has more than one page.
		if (maxPages > 1) {
			rowScrollbar.gobFlags |= 0x200;
		} else {
			rowScrollbar.gobFlags &= ~0x200;
		}
		// Binary button at x 523, next to the font button at x 502.
		this.forceBinaryGadget = new Gadget(tView, " Binary ", 523, 4);
		forceBinaryGadget.addDispatch(new SetBinaryToggle());
		this.addGob(this.forceBinaryGadget);
		fontBaseButton = new FontBaseButton(this.curView);
		fontBaseButton.move(502, 4);
		this.addGob(fontBaseButton);
		fontBaseButton.gobFlags |= 0x200;
		this.forceBinaryGadget.gobFlags |= 0x200;
		this.gobFlags |= 0x8284;
		this.gadFlags |= 0x4008001;
	}

	@Override
	public void update() {
		boolean working = true;
		String tString = null;
		int tCharHeight = displayTextHeight;

		int maxAdvance = mpWidth - mWidth - mWidth;
		int tAdvance = 0;
		int addChar = 0;
		int binaryOffset = 0; // for xshift draw in binary output

		// Derives the page from the scroll offset; with pageSize 2800 and offset 4100 the result
		// is 1, shown as "Page:2".
		currentPage = (int) ((double) currentPrintOffset / pageSize);

		graphics.setFont(textFont);
		graphics.setColor(menuPaneColor);

		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

		// draw the page count
		graphics.setColor(pageRectangleColor);

		graphics.fillRect(mpX + pageXOffset, 2, 170, (tCharHeight + 1) << 1);
		graphics.setColor(Color.black);

		// Each label is drawn twice, first in black one pixel down and right, then in cyan, which
		// gives a drop shadow.
		graphics.drawString(
				"Page:" + (currentPage + 1),
				mpX + pageXOffset + 1, tCharHeight + 1);

		graphics.setColor(Color.cyan);
		graphics.drawString("Page:" + (currentPage + 1),
				mpX + pageXOffset, tCharHeight);

		// draw the file name
		if (this.fileName == null) {
			this.fileName = " print() ";
		}
		if (this.binaryOutput == false) {
			binaryOffset = 0; // no offset from left side
			graphics.setColor(Color.black);
			graphics.drawString("ASC:" + this.fileName, mpX + pageXOffset + 1,
					(tCharHeight + 1 << 1) - 2);
			graphics.setColor(Color.cyan);
			graphics.drawString("ASC:" + this.fileName, mpX + pageXOffset,
					(tCharHeight + 1 << 1) - 3);

		} else {
			binaryOffset = 100;
			graphics.setColor(Color.black);
			graphics.drawString("BIN:" + this.fileName, mpX + pageXOffset + 1,
					(tCharHeight + 1 << 1) - 2);
			graphics.setColor(Color.cyan);
			graphics.drawString("BIN:" + this.fileName, mpX + pageXOffset,
					(tCharHeight + 1 << 1) - 3);

		}

		graphics.setColor(Color.black);

		int tMaxDisplayRows = displayMaxRows;
		int lineStep = displayMaxRows;
		int tZ = 0;
		// Baseline of the first row, below the title strip and the border.
		int tRowDrawOffset = titleHeight + tCharHeight + frameWidth;
		int tOffSet = this.currentPrintOffset;

		// Clips drawing to the inner pane so rows widened past the pane can't paint over the
		// frame; the clip is reset after the try block.
		graphics.setClip(mpX, mpY, mpWidth, mpHeight);
		try {
			// Runs once: both branches end in break.
			while (true) {
				if (binaryOutput == false) {
					for (int tY = 0; tY < tMaxDisplayRows && working; tY++) {
						// A full slice is read only while displayMaxColumns bytes are left before
						// bufferSize; otherwise the remaining bytes form the last row, or an empty
						// string once past the end.
						if (tOffSet < bufferSize - displayMaxColumns) {
							tString = new String(sourceByte, tOffSet,
									displayMaxColumns);
							int stringWidth = textFontMetrics
									.stringWidth(tString);

							// widen the row until it fills the pane width
							addChar = 0;
							// check for control characters
							while (stringWidth + addChar < maxAdvance) {
								// Only the first byte of the row is checked; a CR or LF there is
								// overwritten with a space in sourceByte itself, so the buffer is
								// changed by drawing, and the next pass adds a character as usual.
								if (sourceByte[tOffSet] == '\r') {
									sourceByte[tOffSet] = ' ';
									tString = new String(sourceByte, tOffSet,
											displayMaxColumns + addChar);
									continue;
								} else if (sourceByte[tOffSet] == '\n') {
									sourceByte[tOffSet] = ' ';
									tString = new String(sourceByte, tOffSet,
											displayMaxColumns + addChar);
									stringWidth = textFontMetrics
											.stringWidth(tString);
									continue;
								}

								addChar++;
								tString = new String(sourceByte, tOffSet,
										displayMaxColumns + addChar);
								stringWidth = textFontMetrics
										.stringWidth(tString);
							}

						} else {
							int tMod = bufferSize - tOffSet;
							if (tMod > 0) {
								tString = new String(sourceByte, tOffSet, tMod);
							} else {
								tString = "";
							}
						}
						// Moves past every byte shown on this row, which is why drawn rows don't
						// line up with multiples of displayMaxColumns.
						tOffSet += displayMaxColumns + addChar;
						displayString[tZ] = tString;
						graphics.drawString(displayString[tZ], this.frameWidth
								+ 2 + binaryOffset, tRowDrawOffset);
						tZ++;
						tRowDrawOffset += tCharHeight;
					}
					break;
				} // end text output
				else {
					// Hex rows use a fixed font; HexFormat fills displayString starting at the
					// current offset, and tSize2 counts down so drawing stops after the last
					// formatted string.
					graphics.setFont(FontBase.hyperConFont12);
					HexFormat.formatByteArray(displayString, tOffSet,
							sourceByte);
					int tSize2 = displayString.length;
					for (int tY = 0; tY < tMaxDisplayRows && working; tY++) {
						graphics.drawString(displayString[tY], this.frameWidth
								+ 2, tRowDrawOffset);
						tSize2--;
						tRowDrawOffset += tCharHeight;
						if (tSize2 <= 0) {
							working = false;
						}
					}
					break;
				} // binary draw

			}

		}
		catch (Exception e) {

		}
		graphics.setClip(0, 0, this.width, this.height);
	}// end of update

	/**
	 * Measures the font and lays out the inner pane, sizes and allocates the buffers, then paints
	 * the frame, close box and page label into a new offscreen image.
	 */
	@Override
	public void makeBitMap(Font tFont) {
		int tTimeout2 = 50;

		int tZ = 0;
		int tY = 0;
		int widestFont = 0;

		this.currentDataOffset = 0;

		// When tFont is null, the current textFont is printed and replaced by the default, while
		// conFont still receives the null value.
		if (tFont == null) {
			System.out.println("TPN: Font default "
					+ textFont.toString());
			textFont = FontBase.hyperConFont12;
		} else {
			textFont = tFont;
		}

		this.textFontMetrics = this.curView.screenGraphics.getFontMetrics(textFont);
		titleHeight = displayTextHeight = this.textFontMetrics.getHeight();
		int tCharHeight = displayTextHeight;
		conFont = tFont;

		this.frameWidth = 20;
		this.inBytes = 0;
		// current row
		this.currentRow = 0;

		// current column
		this.currentColumn = 0;

		// With width 640, height 480 and a 15 px font: mpWidth = 640 - 40 = 600, mpHeight = 480 -
		// 40 - 15 = 425, and displayMaxRows = 425 / 15 = 28.
		mpWidth = width - (frameWidth << 1);
		mpHeight = height - (frameWidth << 1) - titleHeight;
		mpX = frameWidth;
		mpY = frameWidth + titleHeight;
		mpX2 = (frameWidth + mpWidth);
		mpY2 = (mpY + mpHeight);

		displayMaxRows = mpHeight / titleHeight;
		// If the pane is too short for one row, it returns before any buffer or image is made, and
		// the old ones stay in place.
		if (displayMaxRows < 1) {
			return;
		}

		fGPen = this.curView.fGPen;
		bGPen = this.curView.bGPen;

		int tCharWidth;
		mWidth = tCharWidth = textFontMetrics.getMaxAdvance();
		// Each call adds titleHeight to height after mpHeight has been taken from the old height,
		// so the image and y2 include the extra strip.
		height += titleHeight;
		// Twice the number of maximum-advance glyphs that fit: 600 / 12 = 50, doubled to 100
		// columns, giving pageSize 100 * 28 = 2800.
		displayMaxColumns = (int) ((double) mpWidth / tCharWidth) << 1;

		displayString = new String[displayMaxRows];
		displayStringStart = new int[displayMaxRows];
		sourceStringLength = new int[displayMaxRows];

		pageSize = displayMaxColumns * displayMaxRows;

		bufferSize = pageSize * maxPages;

		sourceByte = new byte[bufferSize];
		controlBuffer = new byte[bufferSize];

		x2 = width + x;
		y2 = height + y;

		tZ = bufferSize;

		// Fills the buffer with spaces so unused parts draw as blanks, not as zero bytes.
		while (tY < tZ) {
			sourceByte[tY++] = 32; // init
		}
		tZ = 0;
		tY = 0;

		gobPic = this.curView.createImage(width, height);

		graphics = gobPic.getGraphics();

		if (tFont == null) {
			System.out.println("TPN: tFont == null");
		} else {
			graphics.setFont(tFont);
		}

		graphics.setColor(frameTopColor);
		graphics.fillRect(0, 0, width - 1, height - 1);
		graphics.setColor(frameFaceColor);
		// top and left
		graphics.drawLine(0, 0, width - 1, 0);
		graphics.drawLine(0, 0, 0, height - 1);
		// bottom and right
		graphics.setColor(frameBottomColor);
		graphics.drawLine(0, height - 1, width - 1, height - 1);
		graphics.drawLine(width - 1, height - 1, width - 1, 1);

		// draw the menu pane border
		graphics.setColor(Color.black);
		graphics.drawLine(this.mpX - 1, this.mpY - 1, mpX2 + 1, mpY - 1); // top

		graphics.drawLine(this.mpX - 1, this.mpY2 + 1, this.mpX - 1,
				this.mpY - 1); // left

		graphics.drawLine(this.mpX2 + 1, this.mpY - 1, mpX2 + 1, mpY2 + 1); // right

		graphics.drawLine(this.mpX2 + 1, this.mpY2 + 1, this.mpX - 1,
				this.mpY2 + 1); // bottom

		// close box image, retried while it is still loading
		while (!graphics.drawImage(curView.mainComponentImage, width - 12, 1,
				width - 2, 9, 74, 0, 84, 8, this.curView)) {
			if (--tTimeout2 > 0) {
				HyperView.delay(200);
			} else {
				break;
			}
		}

		this.currentPage = 0; // pageCount begins at zero
		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
		graphics.setColor(Color.black);

		graphics.setColor(pageRectangleColor);

		graphics.fillRect(mpX + pageXOffset, 2, 170, (tCharHeight + 1) << 1);
		graphics.setColor(Color.black);
		graphics.drawString("Page:" + (this.currentPage + 1),
				mpX + pageXOffset + 1, tCharHeight + 1);
		graphics.setColor(Color.cyan);
		graphics.drawString("Page:" + (this.currentPage + 1), mpX + pageXOffset,
				tCharHeight);
		graphics.setColor(this.textColor);
	}

	/**
	 * Repaints the frame and an empty inner pane, with no header label and no text.
	 */
	@Override
	public void erase() {
		graphics.setColor(frameTopColor);
		graphics.drawLine(0, 0 + height - 1, 0, 0); // left
		graphics.drawLine(1, 0, 0 + width - 1, 0); // top
		graphics.setColor(frameBottomColor);
		graphics.drawLine(width - 1, 0, 0 + width - 1, 0 + height - 1); // right
		graphics.drawLine(width - 1, height - 1, 0, 0 + height - 1); // bot
		graphics.setColor(frameFaceColor);

		graphics.fillRect(1, 1, width - 2, height - 2);

		graphics.setColor(menuPaneColor);

		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
		graphics.setColor(this.textColor);

	}

	/**
	 * Replaces the whole buffer with a copy of the array; an empty array returns early and leaves
	 * the old content.
	 */
	public void load(byte[] tInByteArray) {

		FileInputStream fin = null;
		byte[] tOldSourceBytes = sourceByte;
		System.out.println("TPN: load(byte[" + tInByteArray.getClass().getName());

		binarySource = false;
		binaryOutput = false; // resets to override if binary

		int tInputBufferLength = tInByteArray.length;
		if (tInputBufferLength < 1) {
			return;
		}
		// Always leaves room for at least one extra page: 5000 bytes with pageSize 2800 give 2
		// pages (5600 bytes, the last 600 padded with spaces), and exactly 5600 bytes give 3.
		maxPages = (tInputBufferLength / (pageSize)) + 1;
		if (this.maxPages > 1) {
			rowScrollbar.gobFlags |= 0x200;
		} else {
			rowScrollbar.gobFlags &= ~0x200;
		}

		int tBufferLength = bufferSize = maxPages * pageSize;

		sourceByte = new byte[bufferSize];

		dataEnd = tInputBufferLength;
		binarySource = false;
		binaryOutput = false; // binary output = false show ascii

		int tZ;
		for (tZ = 0; tZ < tInputBufferLength; tZ++) {
			// accept all char data into display buffer. check for vals > 128
			byte tByte = (byte) (tInByteArray[tZ] & 0x00FF);

			if (tByte < 0 || tByte > 128) {
				// chars more than 128 make the display method launch binary
				// mode
				binarySource = true;
				binaryOutput = true;
			}

			sourceByte[tZ] = tByte;
		}

		System.out.println("Load() binarySource = " + binarySource
				+ " binaryOutput = " + binaryOutput);

		if (dataEnd < tBufferLength) {
			// fill the rest of the buffer with blanks
			while (tZ < tBufferLength) {
				sourceByte[tZ++] = 32;
			}
		}

		// Scrolls back to the top before redrawing.
		currentPage = 0;
		currentPrintOffset = 0;

		update();

	}

	/**
	 * Returns the file length on success, 0 if the file is missing or empty (the empty case shows
	 * a message through load(String[])), and -1 after a read error, when the old buffer, size,
	 * page count, dataEnd and name are restored.
	 */
	public int load(String tFileName) {

		boolean inCRLF = false;
		FileInputStream fin = null;
		int tLineLength = 0;
		int tLineStart = 0;
		byte[] tOldSourceBytes = sourceByte;
		int tOldBufferSize = this.bufferSize;
		int tOldMaxPages = this.maxPages;
		int tOldDataEnd = this.dataEnd;
		String tOldFileName = this.fileName;

		int tFileLength = 0;
		System.out.println("TPN: load(file: " + tFileName + ")");
		File tFile = new File(this.currentDirName + this.fileSeparator
				+ tFileName);

		if (!tFile.exists()) {
			return 0;
		}
		tFileLength = (int) tFile.length();
		if (tFileLength < 1) {
			this.load(new String[] { "File " + tFileName + " is empty. " });
			return 0;
		}

		this.fileName = tFileName;

		// Sizes the buffer as in load(byte[]): the length divided by pageSize, plus one page.
		this.maxPages = (tFileLength / (pageSize)) + 1;
		if (maxPages > 1) {
			rowScrollbar.gobFlags |= 0x200;
		} else {
			rowScrollbar.gobFlags &= ~0x200;
		}

		this.bufferSize = this.maxPages * pageSize;
		this.sourceByte = new byte[this.bufferSize];
		this.controlBuffer = new byte[displayMaxRows * displayMaxColumns];

		this.dataEnd = tFileLength;

		// Only the bytes past the file length are filled with spaces; the read below overwrites
		// the rest.
		if (this.dataEnd < this.bufferSize) {
			// fill the rest of the buffer with blanks
			int tZ = this.dataEnd;
			while (tZ < this.bufferSize) {
				this.sourceByte[tZ++] = 32;
			}
		}

		this.currentPage = 0;
		this.currentPrintOffset = 0;

		try {

			fin = new FileInputStream(tFile);

			fin.read(this.sourceByte);
			fin.close();

		} // try
		catch (IOException ioex) {

			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
				}

			}
			this.sourceByte = tOldSourceBytes;
			this.bufferSize = tOldBufferSize;
			this.maxPages = tOldMaxPages;
			this.dataEnd = tOldDataEnd;
			this.fileName = tOldFileName;

			return -1;
		}
		this.binarySource = false;
		this.binaryOutput = false; // binary output = false show ascii

		// Masking makes each value 0 to 255, so the scan stops at the first byte above 128 and
		// switches to hex; a byte of exactly 128 doesn't count.
		for (int tZ = 0; tZ < tFileLength; tZ++) {
			// accept all char data into display buffer. check for vals > 128
			short tWord = (short) (this.sourceByte[tZ] & 0x00FF);
			if (tWord < 0 || tWord > 128) {
				// chars more than 128 make the display method launch binary
				// mode
				this.binarySource = true;
				this.binaryOutput = true;
				break;
			}
		}

		update();

		return tFileLength;

	}

	/**
	 * Writes each string's UTF-8 bytes at the write cursor given by currentPage, currentRow and
	 * currentColumn, not at dataEnd, and moves the cursor with each byte.
	 */
	public void load(String[] tPrintStringArray) {
		boolean lastCharCR = false;
		int tLen = tPrintStringArray.length;
		int lineStep = 0;

		int tFrameWidth = this.frameWidth;
		int tCharHeight = this.displayTextHeight;
		int tBufferOffset = 0;
		byte[] inputStringBytes;

		try {

			for (int tY = 0; tY < tLen; tY++) {
				inputStringBytes = ((tPrintStringArray[tY]).getBytes("UTF-8"));
				int inputStringLength = inputStringBytes.length;
				// An empty string ends the whole call, skipping the update and the dataEnd change.
				if (inputStringLength < 1) {
					return;
				}
				// For example, with pageSize 2800, page 1, row 3, column 5 and 100 columns, the
				// offset is 2800 + 305 + 5 = 3105.
				tBufferOffset = (this.pageSize * this.currentPage)
						+ ((this.currentRow * this.displayMaxColumns) + this.currentColumn);

				// grow the buffer unless autowrap is set
				while ((tBufferOffset + inputStringLength) >= this.bufferSize
						&& (this.textPaneFlags & TP_AUTO_WRAP) == 0) {
					this.increaseBufferSize();
				}

				// Reset for each string, so only the last string's bytes decide hex mode.
				this.binaryOutput = false;
				for (int tZ = 0; tZ < inputStringLength; tZ++) {
					byte tByte = (byte) (inputStringBytes[tZ] & 0x00FF);
					if ((tZ % 80) == 0) {
					}

					if (tByte < 0 || tByte > 128) {
						this.binaryOutput = true;
					}

					this.sourceByte[tBufferOffset] = tByte;
					tBufferOffset++;
					this.currentColumn++;
					// Moves the cursor to the next row after displayMaxColumns bytes and to the
					// next page after displayMaxRows rows; past the last page, with autowrap
					// clear, the page returns to 0 and wraps is counted.
					if (this.currentColumn >= this.displayMaxColumns) {

						this.currentColumn = 0;
						this.currentRow++; // go to next row;

						if (this.currentRow >= this.displayMaxRows) {
							this.currentColumn = 0;
							this.currentRow = 0;

							if (this.currentPage < this.maxPages - 1) {
								this.currentPage++;
							} else if ((this.textPaneFlags & TP_AUTO_WRAP) == 0) {
								this.wraps++;
								this.currentPage = 0;
							}
						}
					}
				}
			}
		} catch (UnsupportedEncodingException usee1) {
			return;
		}

		this.dataEnd = tBufferOffset;
		update();

		// Reset only after update, so this redraw still uses the previous scroll offset.
		this.currentPrintOffset = 0;

	}

	/**
	 * Appends the string's UTF-8 bytes at dataEnd, tracks row, column and page as the bytes are
	 * copied, then moves dataEnd and redraws.
	 */
	public void print(String tPrintString) {
		int bufferEnd = this.sourceByte.length;
		int lineStep = 0;

		int tFrameWidth = this.frameWidth;
		int tCharHeight = this.displayTextHeight;
		int tStringStart = 0;
		byte[] inputStringBytes;

		try {
			inputStringBytes = tPrintString.getBytes("UTF-8");
		} catch (UnsupportedEncodingException usee2) {
			return;
		}

		int inputStringLength = inputStringBytes.length;

		if (inputStringLength < 1) {
			return;
		}

		// the first available location after the last text in the buffer
		int tBufferOffset = this.dataEnd;

		// grow the buffer unless autowrap is set
		while ((tBufferOffset + inputStringLength) >= this.bufferSize
				&& (this.textPaneFlags & TP_AUTO_WRAP) == 0) {
			this.increaseBufferSize();
		}

		for (int tZ = 0; tZ < inputStringLength; tZ++) {
			this.sourceByte[tBufferOffset++] = inputStringBytes[tZ];
			this.currentColumn++;
			// A CR restarts the column and puts a space in the following slot, which the next
			// input byte will overwrite if there is one.
			if (inputStringBytes[tZ] == '\r') {
				this.currentColumn = 0;
				this.sourceByte[tBufferOffset] = 32;
			} else if (inputStringBytes[tZ] == '\n') {
				this.sourceStringLength[this.currentRow] = tZ - tStringStart;
				this.currentRow++;
				if (this.currentRow >= this.displayMaxRows) {
					this.currentRow = 0;
					this.currentPage++;
				}
				tStringStart = tZ + 1;

			} else if (this.currentColumn >= this.displayMaxColumns) {
				this.currentColumn = 0;
				this.currentRow++; // go to next row;

				if (this.currentRow >= this.displayMaxRows) {
					this.currentRow = 0;
					this.currentPage++;
				}
			}

			// with autowrap, restart at zero when the buffer is full
			if ((this.textPaneFlags & TP_AUTO_WRAP) != 0
					&& tBufferOffset >= bufferEnd) {
				this.wraps++;
				tBufferOffset = 0;

				this.currentColumn = 0;
				this.currentRow = 0;
				this.currentPage = 0;

			}

		}

		graphics.setColor(pageRectangleColor);
		graphics.fillRect(mpX, 2, 170, (tCharHeight + 1) << 1);

		graphics.setColor(Color.black);
		graphics.drawString("Page:"
				+ (this.currentPage + 1),
				mpX + pageXOffset + 1, tCharHeight + 1);

		graphics.setColor(Color.cyan);
		graphics.drawString("Page:" + (this.currentPage + 1),
				mpX + pageXOffset, tCharHeight);

		graphics.setColor(this.menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

		graphics.setColor(this.textColor);
		int tSize = displayMaxRows;
		lineStep = displayMaxRows;
		int tRowDrawOffset = titleHeight + tCharHeight + this.frameWidth;
		int offSet = this.currentPrintOffset;

		// dataEnd must move before update so that the next append starts after this text.
		this.dataEnd = tBufferOffset;
		update();

	}

	/**
	 * Same append as print(String) but with raw bytes; it ends by clearing the inner pane without
	 * calling update, so the pane stays blank until something else redraws it.
	 */
	public void print(byte[] tInByte) {
		int bufferEnd = this.sourceByte.length;
		int lineStep = 0;

		int tFrameWidth = this.frameWidth;
		int tCharHeight = this.displayTextHeight;

		byte[] inputStringBytes = tInByte;
		int inputStringLength = inputStringBytes.length;

		if (inputStringLength < 1) {
			return;
		}

		// the first available location after the last text in the buffer
		int tBufferOffset = this.dataEnd;

		// grow the buffer unless autowrap is set
		while ((tBufferOffset + inputStringLength) >= this.bufferSize
				&& (this.textPaneFlags & TP_AUTO_WRAP) == 0) {
			this.increaseBufferSize();
		}

		for (int tZ = 0; tZ < inputStringLength; tZ++) {
			this.sourceByte[tBufferOffset++] = inputStringBytes[tZ];
			this.currentColumn++;

			if (inputStringBytes[tZ] == '\r') {
				this.currentColumn = 0;
			} else if (inputStringBytes[tZ] == '\n') {
				this.currentRow++;
			} else if (this.currentColumn >= this.displayMaxColumns) {
				this.currentColumn = 0;
				this.currentRow++; // go to next row;

				if (this.currentRow >= this.displayMaxRows) {
					this.currentRow = 0;
					this.currentPage++;
				}

			}

			// with autowrap, restart at zero when the buffer is full
			if ((this.textPaneFlags & TP_AUTO_WRAP) != 0
					&& tBufferOffset >= bufferEnd) {
				this.wraps++; // rollover counter
				tBufferOffset = 0;

				this.currentColumn = 0;
				this.currentRow = 0;
				this.currentPage = 0;

			}

		}

		graphics.setColor(pageRectangleColor);
		graphics.fillRect(mpX, 2, 170, (tCharHeight + 1) << 1);

		graphics.setColor(Color.black);
		graphics.drawString("Page:" + (this.currentPage + 1), mpX + pageXOffset
				+ 1, tCharHeight + 1);

		graphics.setColor(Color.cyan);
		graphics.drawString("Page:" + (this.currentPage + 1),
				mpX + pageXOffset, tCharHeight);

		graphics.setColor(this.menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

		graphics.setColor(this.textColor);
		int tSize = displayMaxRows;
		lineStep = displayMaxRows;
		int tRowDrawOffset = titleHeight + tCharHeight + this.frameWidth;
		int offSet = this.currentPrintOffset;

		this.dataEnd = tBufferOffset;

	} // end of byte[] print

	@Override
	public boolean inView() {
		// True when the scroll offset lies within the current page, end included: with pageSize
		// 2800 and page 1, offsets 2800 to 5600.
		int tPageStart = this.pageSize * this.currentPage;
		int tPrintOffset = this.currentPrintOffset;
		if (tPrintOffset >= tPageStart
				&& tPrintOffset <= tPageStart + this.pageSize) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The limit is half of what curRun.maxMemory() reports; past it, the pane shows a message and
	 * replaces all of textPaneFlags with TP_AUTO_WRAP, which ends the grow loops in the callers,
	 * but the buffer still grows on this call.
	 */
	public int increaseBufferSize() { // returns the new buffer length
		int tNewBufferSize = 0;

		long maxMem = this.curView.curRun.maxMemory();
		long maxMemAllowed = (long) (maxMem * .5);
		if (this.bufferSize >= maxMemAllowed) {
			new HyperPop("TEXTPANE: maximum " + maxMemAllowed
					+ " heap exceeded reverting to autowrap");

			this.textPaneFlags = TP_AUTO_WRAP;

		}

		// Pages grow by one below 2, then by half: 1→2→3→4→6→9.
		if (this.maxPages < 2) {
			this.maxPages++;
		} else {
			this.maxPages += (this.maxPages >> 1);
		}

		this.rowScrollbar.gobFlags |= 0x200;

		tNewBufferSize = maxPages * pageSize;

		int tOldBufferSize = this.bufferSize;
		byte[] tNewBuffer = new byte[tNewBufferSize];
		int tZ = 0;
		int tY = 0;

		// copy the old buffer to the new one
		while (tY < tOldBufferSize) {
			tNewBuffer[tY] = this.sourceByte[tY];
			tY++;
		}

		// pad the rest of the buffer with spaces
		while (tY < tNewBufferSize) {
			tNewBuffer[tY] = 32;
			tY++;
		}
		this.bufferSize = tNewBufferSize;
		sourceByte = null;
		sourceByte = tNewBuffer;

		return tNewBufferSize;
	}

	@Override
	public void inKey() {
		KeyEvent tmpKey = null;
		int index = 0;
		int inLength = commandString.length();
		HyperKeyEvent[] keyMsg = this.keyboard.keyMsg;

		// Drains the keyboard's ring buffer from mainBufferIndex up to intBufferIndex, wrapping at
		// 512, and handles only entries with flag bit 1 set.
		index = this.keyboard.mainBufferIndex;

		while (this.keyboard.mainBufferIndex != this.keyboard.intBufferIndex) {
			if ((keyMsg[index].flags & 1) != 0) {
				tmpKey = keyMsg[index].keyEvent;

				char tmpChar = tmpKey.getKeyChar();
				switch (tmpChar) {
				case '\r':
				case '\n':
					// A command of one character is dropped without running; either way the
					// command is cleared and a new prompt is printed into the buffer.
					if (inLength > 1) {
						this.curView.doCommand(commandString);
					}
					commandString = ""; // reset command string
					inLength = 0;
					print("\n-><-");
					break;

				// Backspace removes the last character; with nothing typed, the command just stays
				// empty.
				case '\b':
					if (inLength > 0) {
						commandString = commandString.substring(0, --inLength);
					} else {
						commandString = ""; // reset command string
						inLength = 0;
					}
					break;

				case KeyEvent.CHAR_UNDEFINED:
					break;

				default:
					commandString += tmpChar;
					inLength++;

					// In a HyperFrame the status shows only the key just typed; otherwise it shows
					// the prompt with the whole command.
					if (this.curView.frame instanceof HyperFrame) {
						this.curView.getAppletContext().showStatus(
								"" + tmpChar);
					} else {
						this.curView.getAppletContext().showStatus(
								"-><-" + commandString);
					}
				}
			}
			this.keyboard.mainBufferIndex++;
			if (this.keyboard.mainBufferIndex >= 512) { // key buffer size
				this.keyboard.mainBufferIndex = 0;
			}
			index = this.keyboard.mainBufferIndex;
		}
		tmpKey = null;
	}

	@Override
	public void onFileSelect(String tCurrentDirName, String tFileString) {
		// Clears the pending flag first so the disk button works again even when no file was
		// chosen (a null name); load reassigns fileName when it succeeds.
		this.gettingFile = false;
		fileName = tFileString;
		currentDirName = tCurrentDirName;
		if (tFileString != null) {
			this.load(tFileString);
		}
	}

	@Override
	public void drawString(String str, int tPen, int tx, int ty) {
		// tPen is an index into the view's color table.
		this.graphics.setColor(this.curView.color[tPen]);
		this.graphics.drawString(str, tx, ty);
	}

	/**
	 * Draws the strings straight onto the pane without storing them in the buffer, ignoring tX and
	 * tY; rows step by fontHeight from y 20, and the next update paints over them.
	 */
	public void print(String[] str, int tX, int tY) {
		int i = 0;
		int len = str.length;

		graphics.setColor(this.menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);
		graphics.setColor(this.textColor);

		while (i < len) {
			graphics.drawString(str[i], mpX + 2, 20 + (i * fontHeight));
			i++;
		}
	}

	/**
	 * Only stores conFont; the drawn text keeps textFont until makeBitMap runs with a new font.
	 */
	@Override
	public void setFont(Font tFont) {
		this.conFont = tFont;
	}

	/**
	 * Repaints the frame and fills the inner pane with the new color, leaving it empty until the
	 * next update.
	 */
	@Override
	public void setPaneColor(int tColorIndex) {
		menuPaneColor = this.curView.color[tColorIndex];

		// make basic frames
		graphics.setColor(frameTopColor);
		graphics.drawLine(0, height - 1, 0, 0); // left
		graphics.drawLine(1, 0, width - 1, 0); // top
		graphics.setColor(frameBottomColor);
		graphics.drawLine(width - 1, 0, width - 1, height - 1); // right
		graphics.drawLine(width - 1, height - 1, 0, height - 1); // bot

		graphics.setColor(frameFaceColor);

		graphics.fillRect(1, 1, width - 2, height - 2);

		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

	}

	@Override
	public void onClick() {
		int tCX = this.clickX;
		int tCY = this.clickY;
		int tBX = (this.width - 13);
		int tBY = this.width - 1;

		// close box in the top right corner
		if (tCX > tBX && tCX < tBY) {
			if (tCY > 2 && tCY < 8) {

				if (this.closeListener != null) {
					this.closeListener.onClose();
				}
				// Bit 2 of gobFlags2 is set after the listener is told, whether or not a listener
				// exists.
				this.gobFlags2 |= 2;

			}

		} else {
			this.update();
		}

	}

	public String callToString() {
		return toString();
	}

	/**
	 * Dumps the layout and cursor fields, then the whole buffer as characters; each byte is
	 * widened, so high-bit bytes become sign-extended chars, and the output grows with bufferSize.
	 */
	@Override
	public String toString() {
		char[] tC, crlfchars = "\r\n".toCharArray();
		StringBuilder tStringBuilder = new StringBuilder(1024);
		tStringBuilder.append("rows: ");
		tStringBuilder.append(this.rows);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("columns: ");
		tStringBuilder.append(this.columns);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("displayMaxRows: ");
		tStringBuilder.append(this.displayMaxRows);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("displayMaxColumns: ");
		tStringBuilder.append(this.displayMaxColumns);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("maxRows: ");
		tStringBuilder.append(this.maxRows);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("maxColumns: ");
		tStringBuilder.append(this.maxColumns);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("maxPages: ");
		tStringBuilder.append(this.maxPages);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("pageSize: ");
		tStringBuilder.append(this.pageSize);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("inBytes: ");
		tStringBuilder.append(this.inBytes);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("wraps: ");
		tStringBuilder.append(this.wraps);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("bufferSize: ");
		tStringBuilder.append(this.bufferSize);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("currentRow: ");
		tStringBuilder.append(this.currentRow);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("currentColumn: ");
		tStringBuilder.append(this.currentColumn);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("currentPage: ");
		tStringBuilder.append(this.currentPage);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("currentDataOffset ");
		tStringBuilder.append(this.currentDataOffset);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("currentPrintOffset ");
		tStringBuilder.append(this.currentPrintOffset);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("titleHeight: ");
		tStringBuilder.append(this.titleHeight);
		tStringBuilder.append(crlfchars);

		tStringBuilder.append("sourceByte: {\r\n");

		int tY = this.sourceByte.length;
		tC = new char[tY];
		for (int tZ = 0; tZ < tY; tZ++) {
			tC[tZ] = (char) (this.sourceByte[tZ]);
		}
		tStringBuilder.append(tC);
		tStringBuilder.append("\r\n};");
		tStringBuilder.append(crlfchars);

		return tStringBuilder.toString();

	}

	/**
	 * Scrolls up by displayMaxColumns bytes; once fewer than that remain above the offset, it
	 * steps back one byte at a time, for example 150 → 50 → 49.
	 */
	class TextPaneUpperArrowMethod extends UpperArrowMethod {
		@Override
		public void function(HyperScrollbar hsb) {
			if (currentPrintOffset >= displayMaxColumns) {
				currentPrintOffset -= displayMaxColumns;
			} else if (currentPrintOffset > 0) {
				currentPrintOffset--;

			}
			update();

			hsb.updateThumbPane(currentPrintOffset, bufferSize);

		}
	}

	/**
	 * Scrolls down by displayMaxColumns bytes, capped at bufferSize - pageSize so the view never
	 * starts inside the last page.
	 */
	class TextPaneLowerArrowMethod extends LowerArrowMethod {
		@Override
		public void function(HyperScrollbar hsb) {

			int tEnd = displayMaxColumns * displayMaxRows;
			int tInt = bufferSize - pageSize;

			currentPrintOffset += displayMaxColumns;

			if (currentPrintOffset > tInt) {
				currentPrintOffset = tInt;
			}
			update();

			hsb.updateThumbPane(currentPrintOffset, bufferSize);

		}
	}

	/**
	 * Turns the thumb position into an offset: multiplication binds first, so offset = (thumb
	 * distance * thumbRatio, truncated) * displayMaxColumns + thumbRatio, then truncated and
	 * clamped at 0.
	 */
	class TextPaneThumbMethod extends ThumbPaneMethod {
		@Override
		public void function(HyperScrollbar hsb) {
			int tY = y;
			int tInt = (int) ((hsb.thumbY - hsb.thumbMinY) * hsb.thumbRatio);
			currentPrintOffset = (int) (tInt
					* displayMaxColumns + 1.0 * hsb.thumbRatio);

			if (currentPrintOffset < 0) {
				currentPrintOffset = 0;
			}
			update();

		}
	}

	/**
	 * Opens one file requester, with this pane as its listener, only when none is pending; it
	 * returns true either way.
	 */
	class GetFileDispatch extends Dispatch {

		GetFileDispatch(HyperView ttView) {
			this.curView = ttView;
		}

		@Override
		public boolean begin(HyperView tView) {
			boolean returnValue = true;
			HyperFileRequestPop tHyperFileRequestPop;
			if (gettingFile == false) {
				gettingFile = true;
				tHyperFileRequestPop = new HyperFileRequestPop(tView);
				tHyperFileRequestPop
						.addHyperFileRequestPopListener(hyperFileRequestPopListener);

				tHyperFileRequestPop.gobFlags |= 0x200;
			}
			returnValue = true;
			return returnValue;
		}

	}

	/**
	 * With binary source data, hex output is forced on; otherwise each press switches between text
	 * and hex, and the pane is redrawn.
	 */
	class SetBinaryToggle extends Dispatch {
		@Override
		public boolean begin(HyperView tView) {

			if (binarySource) {
				binaryOutput = true;
			} else if (binaryOutput == false) {
				binaryOutput = true;
			} else {
				binaryOutput = false;
			}

			update();

			return true;
		}
	}
}
