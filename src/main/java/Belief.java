import java.util.Random;

/**
 * Statements of belief put together at random from small word lists, for the Belief pane.
 */
public class Belief {

	// V A R S /////////////////////////////////////////////////////////////////////////
	static final String[] OPENER = {"I believe", "We hold", "I trust", "I am certain",
		"It is written", "I confess", "We know", "I have faith"};
	static final String[] SUBJECT = {"every machine", "the network", "a small program",
		"the old code", "each thread", "the morning", "the keyboard", "every honest byte",
		"the river", "my neighbour", "the last user", "a quiet mind"};
	static final String[] VERB = {"remembers", "deserves", "will outlast", "dreams of",
		"forgives", "carries", "waits for", "knows", "returns to", "is made of"};
	static final String[] OBJECT = {"the quiet hour", "its own name", "a second chance",
		"the last packet", "kindness", "the open port", "a clean build", "the truth",
		"the light", "every lost bit"};
	static final String[] ENDING = {".", " in the end.", " after all.", " more than we think.",
		"!", ", always."};

	/** The pane holds three pages of 24 rows, 80 columns wide. */
	static final int ROWS = 3 * 24;
	static final int COLUMNS = 80;

	static Random random = new Random();

	/**
	 * Each row is a statement padded with spaces and ended by CR LF to exactly 80 bytes, so the
	 * text fills three 80 by 24 pages.
	 */
	static String generate() {
		StringBuilder sb = new StringBuilder(ROWS * COLUMNS);
		String line;
		for (int i = 0; i < ROWS; i++) {
			do {
				line = pick(OPENER) + " that " + pick(SUBJECT) + " " + pick(VERB) + " "
					+ pick(OBJECT) + pick(ENDING);
			} while (line.length() > COLUMNS - 2);
			sb.append(line);
			for (int n = line.length(); n < COLUMNS - 2; n++)
				sb.append(' ');
			sb.append("\r\n");
		}
		return sb.toString();
	}

	static String pick(String[] words) {
		return words[random.nextInt(words.length)];
	}
}
