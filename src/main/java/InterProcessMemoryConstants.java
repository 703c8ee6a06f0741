/**
 * Shared flag and size constants for inter-process memory. BIT1 through BIT32 each set exactly one
 * bit, from 0x1 up to 0x80000000. Every named flag below is built from them, so flags can be OR'd
 * into one int and tested with &. Bits 11 to 13 form a bit-width field, bits 6 and 7 an open-mode
 * field, and the top three bits are used by the MEMORY_ flags.
 */
public interface InterProcessMemoryConstants {

    public static final int BIT1 = 0x00000001;
    public static final int BIT2 = 0x00000002;
    public static final int BIT3 = 0x00000004;
    public static final int BIT4 = 0x00000008;
    public static final int BIT5 = 0x00000010;
    public static final int BIT6 = 0x00000020;
    public static final int BIT7 = 0x00000040;
    public static final int BIT8 = 0x00000080;
    public static final int BIT9 = 0x00000100;
    public static final int BIT10 = 0x00000200;
    public static final int BIT11 = 0x00000400;
    public static final int BIT12 = 0x00000800;
    public static final int BIT13 = 0x00001000;
    public static final int BIT14 = 0x00002000;
    public static final int BIT15 = 0x00004000;
    public static final int BIT16 = 0x00008000;
    public static final int BIT17 = 0x00010000;
    public static final int BIT18 = 0x00020000;
    public static final int BIT19 = 0x00040000;
    public static final int BIT20 = 0x00080000;
    public static final int BIT21 = 0x00100000;
    public static final int BIT22 = 0x00200000;
    public static final int BIT23 = 0x00400000;
    public static final int BIT24 = 0x00800000;
    public static final int BIT25 = 0x01000000;
    public static final int BIT26 = 0x02000000;
    public static final int BIT27 = 0x04000000;
    public static final int BIT28 = 0x08000000;
    public static final int BIT29 = 0x10000000;
    public static final int BIT30 = 0x20000000;
    public static final int BIT31 = 0x40000000;
    /**
     * As a Java int this value is negative (Integer.MIN_VALUE), so a flags word holding
     * MEMORY_SHUTDOWN compares below zero.
     */
    public static final int BIT32 = 0x80000000;
    public static final int MEM_DEFAULT_BUFFER_SIZE = 512;
    public static final int MEM_UPDATE_ENA = BIT1;
    public static final int MEM_RESIDENT = BIT2;
    public static final int MEM_UNICODE_ENA = BIT3;
    public static final int DEV_SYNCH_MEM = BIT4;
    public static final int MEM_SYNCH_DEV = BIT5;
    public static final int MEM_DELETE_WAITMS = 200;
    public static final int MEM_DELETE_TIMEOUT = 150;
    public static final int O_RDONLY = BIT6;
    public static final int O_WRONLY = BIT7;
    /**
     * O_RDWR is both the read and the write bit (0xC0), so flags & O_RDONLY is nonzero for
     * read-write too. To tell the three modes apart, compare flags & O_RDWR against each value.
     */
    public static final int O_RDWR = BIT6 | BIT7;
    public static final int MEM_EXITED = BIT8;
    public static final int MODE_PUBLIC = BIT9;    // Open to the public
    public static final int MODE_GROUP = BIT10;     // Open to group only
    public static final int BITWIDTH_BYTE_MASK = (BIT11 | BIT12) |
            (BIT13);
    /**
     * This equals 0xFFFFE3FF. ANDing a flags word with it clears the width field, for example
     * before OR-ing in a new BITWIDTH_ value.
     */
    public static final int BITWIDTH_XOR_MASK = 0xFFFFFFFF ^
            BITWIDTH_BYTE_MASK;
    public static final int BITWIDTH_SHORT = BIT11;
    public static final int BITWIDTH_INT = BIT12;
    public static final int BITWIDTH_LONG = BIT13;
    public static final int MEM_BINARY = BIT14;
    public static final int MEM_FORCE_ALIGMMENT = BIT15;
    public static final int MEM_USER_BIT = BIT16;
    public static final int MEMORY_INITIALIZE = BIT30;
    public static final int MEMORY_BLOCK = BIT31;
    public static final int MEMORY_SHUTDOWN = BIT32;
    public static final String MEM_SUFFIX = ".ipc";
}
