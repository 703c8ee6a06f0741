public class HexByte {

	/**
	 * Always two lowercase hex digits; -1 gives "ff".
	 */
	public static String toString (byte num) {
		return Integer.toHexString ((num & 0xff) | 0x100).substring (1);
	}
}
