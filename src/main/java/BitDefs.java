/**
 * Names single-bit masks from BIT1 = 1 to BIT32, each double the one before, so BIT10 is 512.
 * BIT32 is the int sign bit 0x80000000 and reads as negative.
 */
public interface BitDefs {
	int BIT1 = 1;
	int BIT2 = BIT1 << 1;
	int BIT3 = BIT2 << 1;
	int BIT4 = BIT3 << 1;
	int BIT5 = BIT4 << 1;
	int BIT6 = BIT5 << 1;
	int BIT7 = BIT6 << 1;
	int BIT8 = BIT7 << 1;
	int BIT9 = BIT8 << 1;
	int BIT10 = BIT9 << 1;
	int BIT11 = BIT10 << 1;
	int BIT12 = BIT11 << 1;
	int BIT13 = BIT12 << 1;
	int BIT14 = BIT13 << 1;
	int BIT15 = BIT14 << 1;
	int BIT16 = BIT15 << 1;
	int BIT17 = BIT16 << 1;
	int BIT18 = BIT17 << 1;
	int BIT19 = BIT18 << 1;
	int BIT20 = BIT19 << 1;
	int BIT21 = BIT20 << 1;
	int BIT22 = BIT21 << 1;
	int BIT23 = BIT22 << 1;
	int BIT24 = BIT23 << 1;
	int BIT25 = BIT24 << 1;
	int BIT26 = BIT25 << 1;
	int BIT27 = BIT26 << 1;
	int BIT28 = BIT27 << 1;
	int BIT29 = BIT28 << 1;
	int BIT30 = BIT29 << 1;
	int BIT31 = BIT30 << 1;
	int BIT32 = BIT31 << 1;
}
