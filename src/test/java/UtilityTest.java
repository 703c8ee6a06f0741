import static org.junit.Assert.*;

import org.junit.Test;

/** The small command-line utilities, each through its main. */
public class UtilityTest
	{
	@Test
	public void binaryPrintsTheBitsOfARadix32Number() throws Exception
		{
		// "v" is 31 in radix 32.
		assertEquals("00000000000000000000000000011111", Out.of(() -> Binary.main(new String[] { "v" })).trim());
		}
	}
