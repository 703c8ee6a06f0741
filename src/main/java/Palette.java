import java.awt.Color;

/**
 * The view's colours: sixteen base colours followed by their darker shades, sixteen to a row.
 * The constants are indexes into color.
 */
public class Palette {
	static final int BLACK = 0, WHITE = 1, RED = 2, LIGHT_BLUE = 4, GREEN = 5, ORANGE = 6, PURPLE = 7,
			DARK_RED = 16 + RED, DARK_GREEN = 16 + GREEN;

	static Color[] color;

	// Initialization of colors
	static Color[] getDefault() {
		Color[] base = { Color.black, Color.white, Color.red, Color.yellow, new Color(128, 160, 255),
				Color.green, Color.orange, new Color(160, 32, 240), Color.darkGray, Color.lightGray,
				Color.blue, Color.cyan, Color.magenta, Color.pink, Color.gray, new Color(128, 64, 0) };
		color = new Color[32];
		for (int i = 0; i < 16; i++) {
			color[i] = base[i];
			color[i + 16] = base[i].darker();
		}
		return color;
	}
}
