/**
 * Flag bits for NetXec.nxFlags, distinct powers of two tested by masking.
 */
public interface NetXecConstants {
	static final int NX_ECHO		= 1;
	static final int NX_RESETVIEW	= 2;
	static final int NX_RESIDENT	= 4;
}
