/*
 * Renders byte arrays as hex-dump text. Each row holds an 8-digit hex index, sixteen two-digit hex
 * bytes with an extra gap after the eighth, and a 16-character printable view between bars. The
 * three static formatByteArray overloads build rows the same way and differ only in output. The
 * first stores each row in a caller's String array. The other two return one string with optional
 * CRLF after each row, and one of those also stops at a maximum index. main runs the array form on
 * random data.
 */
import java.io.DataInputStream;

public class HexFormat  {
	HexFormat hexFormatBase;
	DataInputStream fp;
	String currentFile;
	/**
	 * Bytes per row. A full row is 76 characters: 9 for the index and its space, 48 for the byte
	 * pairs, 1 for the mid gap and 18 for the barred text column, so with CRLF it fits 80 columns.
	 */
	final static int BYTE_WIDTH = 16;
	final static int MAXIMUM_ROWS = 24;
	final static int MAXIMUM_COLUMNS = 80;
	/**
	 * Initial builder capacity of 24 × 80 = 1920 chars; the builders still grow past it if more
	 * rows are appended.
	 */
	final static int HEX_BUFFER_SIZE = MAXIMUM_ROWS * MAXIMUM_COLUMNS;
	int rightColumnOffset;
	static char spaceChar = ' ';
	static char zeroChar = ' ';
	/**
	 * Appended for each missing byte slot in a final partial row, so short rows keep the full
	 * byte-field width.
	 */
	static char[] blankByteChars =  { '0', '0', ' ' } ;

	//----------------------------------------------------------------------------
	HexFormat() {
		if(hexFormatBase == null) 
		{ 
			hexFormatBase = this;
		}
	}

	/**
	 * Fills tString with one row per element from index tOffset, stopping when the bytes or the
	 * array run out; rows carry no terminator and later elements are left untouched. Example: 40
	 * bytes from offset 0 into 6 slots fill three slots, with rows labelled 00000000, 00000010 and
	 * a padded 00000020.
	 */
	static void formatByteArray(String[] tString, int tOffset, byte[] tByte) 
	{
		char tSpaceChar = HexFormat.spaceChar;
		char tZeroChar = HexFormat.zeroChar;

		int tLen = 0;
		int tStringCount = 0;
		int tMaxStrings = tString.length;

		StringBuilder tStringBuilder = new StringBuilder(HexFormat.HEX_BUFFER_SIZE);


		/* 
		 * Construct the character output buffers
		 */

		char[] tCRLFChars = 
		{	'\r',  	// Carriage Return
				'\n'		// Line Feed
		};

		char[] tEndChars = new char[HexFormat.BYTE_WIDTH];
		char[] tAddress32Chars = new char[9];

		int tCurAddress = tOffset;
		int tLineCount = 0;   // forces the address display to occur

		tAddress32Chars[8] = ' ';
		try 
		{
			tLen = tByte.length;
			for(int tZ = tOffset; tZ < tLen && tStringCount < tMaxStrings; tZ++)
			{
				// A row's label is the array index tZ itself, right-aligned to eight digits with
				// '0's, so rows from offset 15 read 0000000f, 0000001f and so on rather than
				// multiples of 16.
				if((tLineCount % HexFormat.BYTE_WIDTH) == 0)
				{
					String tStr = Integer.toHexString(tZ); int tStrlen = tStr.length();
					int tY = tStrlen - 1, tZ2 = 7;
					while(tY > -1) 
					{
						tAddress32Chars[tZ2--] = tStr.charAt(tY--);    
					}
					while(tZ2 > -1) tAddress32Chars[tZ2--] = '0';
					tStringBuilder.append(tAddress32Chars);
				}

				// Masking with 0xff turns negative bytes into 0..255, so toHexString yields one or
				// two digits and single digits get a leading '0'.
				String tStr = Integer.toHexString(tByte[tZ] & 0x00ff); int tStrlen = tStr.length();
				if(tStrlen == 2)
				{
					tStringBuilder.append(tStr);
					tStringBuilder.append(' ');
				}
				else if(tStrlen == 1)
				{
					tStringBuilder.append('0');
					tStringBuilder.append(tStr);
					tStringBuilder.append(' ');
				}

				// A negative byte widened to char lands above 126 and so later shows as '.'.
				tEndChars[tLineCount] = (char) tByte[tZ];
				if(tLineCount == 7) tStringBuilder.append(HexFormat.spaceChar);
				else if(tLineCount == 15)
				{

					tStringBuilder.append('|');
					// Printable ASCII 32..126 stays as is; CR and LF become spaces and every other
					// value '.'.
					for(int tY = 0; tY < HexFormat.BYTE_WIDTH; tY++)
					{
						int tInt = tEndChars[tY];
						if(tInt < 32 || tInt > 126)
						{
							if(tInt == 10 || tInt == 13)
							{
								tEndChars[tY] = ' ';
							}
							else 
							{
								tEndChars[tY] = '.';
							}
						}
					}

					tStringBuilder.append(tEndChars);

					tStringBuilder.append('|');
					tStringBuilder.trimToSize();
					// Each finished row takes the next slot; the loop test then stops before a row
					// could begin past the array's end.
					tString[tStringCount++] = tStringBuilder.toString();	    
					tStringBuilder.setLength(0);
					// Set to -1 so the increment below yields 0, starting the next row with a
					// fresh index label.
					tLineCount = -1;
				}
				tLineCount++;
			} 
		} catch (Exception any) {any.printStackTrace(); }

		// A partial row only remains when the bytes ran out or an exception was caught, both while
		// slots were still free. A full array ends just after a row completes with tLineCount at
		// 0, so this store always has a slot.
		if(tLineCount != 0)
		{
			// Under eight bytes the mid gap was never written, so padding stops at slot 8 to
			// insert it; otherwise it was already added after slot 7. Example: 3 leftover bytes
			// get 5 fillers, the gap, then 8 more.
			if(tLineCount < 8)
			{
				while(tLineCount < 8)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
				tStringBuilder.append(HexFormat.spaceChar);
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			} else if(tLineCount > 8)
			{
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			} else {
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			}

			tStringBuilder.append('|');

			tStringBuilder.append(tEndChars);
			tStringBuilder.append('|');
			tString[tStringCount++] = tStringBuilder.toString();	    
		}
	}

	/**
	 * Returns the whole dump as one string, reading from tOffset up to, but not including, the
	 * absolute index tMaxLen. Example: offset 16 with tMaxLen 48 gives two rows labelled 00000010
	 * and 00000020.
	 */
	static String formatByteArray(int tOffset, byte[] tByte, int tMaxLen, boolean tAddCRLF) 
	{
		char tSpaceChar = HexFormat.spaceChar;
		char tZeroChar = HexFormat.zeroChar;
		int tLen = 0;
		StringBuilder tStringBuilder = new StringBuilder(HexFormat.HEX_BUFFER_SIZE);

		char[] tCRLFChars = 
		{	'\r',  	// Carriage Return
				'\n'		// Line Feed
		};

		char[] tEndChars = new char[HexFormat.BYTE_WIDTH];
		char[] tAddress32Chars = new char[9];

		int tCurAddress = tOffset;
		int tLineCount = 0;   // forces the address display to occur

		tAddress32Chars[8] = ' ';
		try 
		{
			tLen = tByte.length;
			for(int tZ = tOffset; tZ < tLen && tZ < tMaxLen; tZ++)
			{
				if((tLineCount % HexFormat.BYTE_WIDTH) == 0)
				{
					String tStr = Integer.toHexString(tZ); int tStrlen = tStr.length();
					int tY = tStrlen - 1, tZ2 = 7;
					while(tY > -1) tAddress32Chars[tZ2--] = tStr.charAt(tY--);
					while(tZ2 > -1) tAddress32Chars[tZ2--] = '0';
					tStringBuilder.append(tAddress32Chars);
				}

				String tStr = Integer.toHexString(tByte[tZ] & 0x00ff); int tStrlen = tStr.length();
				if(tStrlen == 2)
				{
					tStringBuilder.append(tStr);
					tStringBuilder.append(' ');
				}
				else if(tStrlen == 1)
				{
					tStringBuilder.append('0');
					tStringBuilder.append(tStr);
					tStringBuilder.append(' ');
				}

				tEndChars[tLineCount] = (char) tByte[tZ];
				if(tLineCount == 7) tStringBuilder.append(HexFormat.spaceChar);
				else if(tLineCount == 15)
				{
					tStringBuilder.append('|');
					for(int tY = 0; tY < HexFormat.BYTE_WIDTH; tY++)
					{
						int tInt = tEndChars[tY];
						if(tInt < 32 || tInt > 126)
						{
							if(tInt == 10 || tInt == 13) 
							{
								tEndChars[tY] = ' ';
							}
							else {
								tEndChars[tY] = '.';
							}
						}
					}

					tStringBuilder.append(tEndChars);
					tStringBuilder.append('|');
					if(tAddCRLF) 
					{
						tStringBuilder.append(tCRLFChars);
					}
					tLineCount = -1;
				}
				tLineCount++;
			} 
		} catch (Exception any) {any.printStackTrace(); }

		if(tLineCount != 0)
		{
			if(tLineCount < 8)
			{
				while(tLineCount < 8)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
				tStringBuilder.append(HexFormat.spaceChar);
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			} else if(tLineCount > 8)
			{
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			} else {
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			}

			tStringBuilder.append('|');
			tStringBuilder.append(tEndChars);
			tStringBuilder.append('|');
		}
		// Appended even when no partial row exists. Input ending on a 16-byte boundary therefore
		// ends with two CRLF pairs, and an empty range returns just CR LF.
		if(tAddCRLF)
		{
			tStringBuilder.append(tCRLFChars);
		}

		return tStringBuilder.toString();
	}

	/**
	 * Same as the bounded form but reads to the end of tByte; a tOffset at or past the end yields
	 * no rows.
	 */
	static String formatByteArray(int tOffset, byte[] tByte, boolean tAddCRLF) 
	{
		char tSpaceChar = HexFormat.spaceChar;
		char tZeroChar = HexFormat.zeroChar;
		int tLen = 0;
		StringBuilder tStringBuilder = new StringBuilder(HexFormat.HEX_BUFFER_SIZE);

		char[] tCRLFChars = 
		{	'\r',  	// Carriage Return
				'\n'		// Line Feed
		};

		char[] tEndChars = new char[HexFormat.BYTE_WIDTH];
		char[] tAddress32Chars = new char[9];

		int tCurAddress = tOffset;
		int tLineCount = 0;   // forces the address display to occur

		tAddress32Chars[8] = ' ';
		try 
		{
			tLen = tByte.length;
			for(int tZ = tOffset; tZ < tLen; tZ++)
			{
				if((tLineCount % HexFormat.BYTE_WIDTH) == 0)
				{
					String tStr = Integer.toHexString(tZ); int tStrlen = tStr.length();
					int tY = tStrlen - 1, tZ2 = 7;
					while(tY > -1) tAddress32Chars[tZ2--] = tStr.charAt(tY--);
					while(tZ2 > -1) tAddress32Chars[tZ2--] = '0';
					tStringBuilder.append(tAddress32Chars);
				}

				String tStr = Integer.toHexString(tByte[tZ] & 0x00ff); int tStrlen = tStr.length();
				if(tStrlen == 2)
				{
					tStringBuilder.append(tStr);
					tStringBuilder.append(' ');
				}
				else if(tStrlen == 1)
				{
					tStringBuilder.append('0');
					tStringBuilder.append(tStr);
					tStringBuilder.append(' ');
				}

				tEndChars[tLineCount] = (char) tByte[tZ];
				if(tLineCount == 7) tStringBuilder.append(HexFormat.spaceChar);
				else if(tLineCount == 15)
				{
					tStringBuilder.append('|');
					for(int tY = 0; tY < HexFormat.BYTE_WIDTH; tY++)
					{
						int tInt = tEndChars[tY];
						if(tInt < 32 || tInt > 126)
						{
							if(tInt == 10 || tInt == 13) 
							{
								tEndChars[tY] = ' ';
							}
							else {
								tEndChars[tY] = '.';
							}
						}
					}

					tStringBuilder.append(tEndChars);
					tStringBuilder.append('|');
					if(tAddCRLF) 
					{
						tStringBuilder.append(tCRLFChars);
					}
					tLineCount = -1;
				}
				tLineCount++;
			} 
		} catch (Exception any) {any.printStackTrace(); }

		if(tLineCount != 0)
		{
			if(tLineCount < 8)
			{
				while(tLineCount < 8)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
				tStringBuilder.append(HexFormat.spaceChar);
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			} else if(tLineCount > 8)
			{
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			} else {
				while(tLineCount < HexFormat.BYTE_WIDTH)
				{
					tEndChars[tLineCount] = tSpaceChar;
					tStringBuilder.append(blankByteChars);
					tLineCount++;
				}
			}

			tStringBuilder.append('|');
			tStringBuilder.append(tEndChars);
			tStringBuilder.append('|');
		}
		if(tAddCRLF)
		{
			tStringBuilder.append(tCRLFChars);
		}

		return tStringBuilder.toString();
	}

	/**
	 * 497 bytes from offset 15 would need 32 rows, so the six slots hold full rows labelled
	 * 0000000f through 0000005f.
	 */
	public static void main(String[] args) {
		new HexFormat();

		byte[] testData = null; int dataLen = 1;

		byte[] tByteRef = null;
		dataLen = 512; testData = new byte[dataLen];

		int tLen = testData.length;
		for(int tZ=0; tZ<tLen; tZ++)
		{
			// Gives 32..254 before the cast; values above 127 wrap to negative bytes, exercising
			// the masking and the '.' substitution.
			testData[tZ] = (byte) (32 + Math.random()*223);
		}
		String[] tTempString = new String[6];

		System.out.println("----------------------------------");
		formatByteArray( tTempString, 15, testData);

		for(int tW = 0; tW < tTempString.length; tW++)
		{
			if(tTempString[tW] != null) System.out.println(tTempString[tW]);
		}

	}
}
