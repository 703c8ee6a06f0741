/**
 * Converts numbers to fixed-width strings of '0' and '1', most significant bit first: a byte gives
 * 8 characters, an int 32 and a long 64, so (byte) 5 gives "00000101". main parses its first
 * argument in radix 32 and prints that int's bits.
 */
public class Binary {

	public static String toString (byte num) {
		byte binBit = 1;
		String bitStr = "";
		for (int bz = 0; bz < 8; bz++) {
			if ((num & binBit) != 0) bitStr = "1" + bitStr;
			else bitStr = "0" + bitStr;
			binBit = (byte) (binBit << 1);
		}
		return bitStr;
	}

	public static String toString (int tValue) {
		StringBuilder stringBuilder = new StringBuilder (32);
		int bitMask = 0x80_00_00_00;
		char[] tChar = new char[32];
		for (int tZ = 0; tZ < 32; tZ++) {
			if ((tValue & bitMask) != 0) tChar[tZ] = '1';
			else tChar[tZ] = '0';
			bitMask >>>= 1;
		}
		return stringBuilder.insert (0, tChar).toString ();
	}

	/**
	 * Reads only the first 32 characters. A shorter string throws StringIndexOutOfBoundsException,
	 * and extra characters are ignored.
	 */
	public static int toInt (String bitString) {
		int v = 0;
		int bitMask = 1;
		// Last character is the least significant bit.
		for (int bz = 31; bz >= 0; bz--) {
			if (bitString.charAt (bz) == '1') v |= bitMask;
			bitMask <<= 1;
		}
		return v;
	}

	public static String toString (long num) {
		long binBit = 1;
		String bitStr = "";
		for (int bz = 0; bz < 64; bz++) {
			if ((num & binBit) != 0) bitStr = "1" + bitStr;
			else bitStr = "0" + bitStr;
			binBit = binBit << 1;
		}
		return bitStr;
	}

	public static void main (String[] args) {
		if (args.length > 0) System.out.println (toString (Integer.parseInt (args[0], 0x20)));
	}
}
