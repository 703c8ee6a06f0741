/*
 * Builds one set of shared static fonts and the list of installed font family names, all filled on
 * the first call to open(). fonts has seventeen entries: courier from 8 to 48 points at indexes 0
 * to 13, then courier 12, arial 10 and arial 12 at 14 to 16. fontHeight and fontTop also have
 * seventeen entries each. getFontPane creates the pane that lists the family names.
 */
import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * Holds the shared set of fonts and the list of available font family names.
 * <br>
 * 
 * @see Font
 */

public class FontBase {
	static FontBase fontBase;
	static final int FONTBLOCK_SIZE = 17;
	static final int MAX_FONT_SIZE = 13;

	static int fontSize = 8;
	static Font[] fonts;

	static Font arial8;
	static Font arial10;
	static Font arial12;

	static Font hyperConFont8;
	static Font hyperConFont10;
	static Font hyperConFont12;
	static Font hyperConFont14;
	static Font hyperConFont16;
	static Font hyperConFont20;
	static Font hyperConFont24;
	static Font consoleFont;
	static Font f0, f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13; 
	static String[] fontList;

	static int[] fontHeight = { 8, 10, 13, 15, 17, 19, 21, 23, 25, 27, 32, 35,
			39, 45, 12, 10, 12 };

	static int[] fontTop = { -6, -8, -10, -12, -13, -14, -16, -17, -18, -20,
			-23, -26, -29, -33, -3, -4, -6 };

	FontBase() {
	}

	static FontBase open() {
		// Only the first call builds anything; later calls return the same instance and leave the
		// static fonts as they are.
		if (fontBase == null) {
			fontBase = new FontBase();
			fonts = new Font[FONTBLOCK_SIZE];

			arial8 = new Font("arial", 0, 8);
			arial10 = new Font("arial", 0, 10);
			arial12 = new Font("arial", 0, 12);			

			f0 = new Font ("courier", Font.PLAIN, 8);
			f1 = new Font ("courier", Font.PLAIN, 10);
			f2 = new Font ("courier", Font.PLAIN, 12);
			f3 = new Font ("courier", Font.PLAIN, 14);
			f4 = new Font ("courier", Font.PLAIN, 16);
			f5 = new Font ("courier", Font.PLAIN, 18);
			f6 = new Font ("courier", Font.PLAIN, 20);
			f7 = new Font ("courier", Font.PLAIN, 22);
			f8 = new Font ("courier", Font.PLAIN, 24);
			f9 = new Font ("courier", Font.PLAIN, 28);
			f10 = new Font ("courier", Font.PLAIN, 32);
			f11 = new Font ("courier", Font.PLAIN, 36);
			f12 = new Font ("courier", Font.PLAIN, 42);
			f13 = new Font ("courier", Font.PLAIN, 48);

			hyperConFont8 = f0;
			hyperConFont10 = f1;
			hyperConFont12 = f2;
			hyperConFont14 = f3;
			hyperConFont16 = f4;		
            hyperConFont20 = f6;
            hyperConFont24 = f8;
            
			if (fonts == null)
				fonts = new Font[MAX_FONT_SIZE];

			fonts[0] = f0;
			fonts[1] = f1;
			fonts[2] = f2;
			fonts[3] = f3;
			fonts[4] = f4;
			fonts[5] = f5;
			fonts[6] = f6;
			fonts[7] = f7;
			fonts[8] = f8;
			fonts[9] = f9;
			fonts[10] = f10;
			fonts[11] = f11;
			fonts[12] = f12;
			fonts[13] = f13;
			fonts[14] = hyperConFont12;
			fonts[15] = arial10;
			fonts[16] = arial12;

			consoleFont = hyperConFont10;

			// Queries the local graphics environment for every installed family name; FontPane
			// draws this list.
			fontList = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getAvailableFontFamilyNames();
		}

		return fontBase;
	}

	/**
	 * FontPane's constructor already centers the pane and sets bit 0x200; this centers it again
	 * and sets the bit again.
	 */
	static FontPane getFontPane(HyperView v) {
		FontPane fp;

		fp = new FontPane(v);
		fp.center();
		fp.gobFlags |= 0x200;
		return fp;
	}
}
