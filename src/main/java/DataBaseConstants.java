public interface DataBaseConstants {
 
  // Default record type and max records of that type per DataBase
  public static final String DEFAULT_RECORD = "default.rec";
  /**
   * These are the default record type and the limits on record types and on records per database.
   */
  public static final String DEFAULT_RECORD_TYPE = "account";
  public static final int MAX_RECORD_TYPES = 255;
  public static final int MAX_RECORDS = 1024;

  // Flags for DataBase creation
  public static final int DB_MONOLITHIC = 1;
  /**
   * Creation flags are distinct bits, so several can be ORed into one value.
   */
  public static final int DB_RAM_RECORD = 2;
  public static final int DB_FILE_JOURNAL = 4;
  public static final int DB_TIMESTAMP = 8;

  // Flags for records
  public static final int RECORD_JOINED = 16;
  public static final int RECORD_BACKUP = 32;
  public static final int RECORD_TIMEOUT = 64;
  /**
   * PUT is -2, which in two's complement sets every bit except bit 0. ORing it with any other
   * operation bit therefore covers that bit too.
   */
  public static final int GET = 1;
  public static final int PUT = -2;
  public static final int ALL = 2;
  public static final int GT = 4;
  public static final int LT = 8;
  /**
   * EQU, ORDER_BY1 and ORDER_BY2 reuse the values 16, 32 and 64 of the record flags, so a value
   * alone does not show which set it belongs to.
   */
  public static final int EQU = 16;
  public static final int ORDER_BY1 = 32;
  public static final int ORDER_BY2 = 64;
  public static final int EXTENDED_ENABLE = 128;

  // Flags Record Type
  public static final int JOIN = 1;
  public static final int SPLIT = 2;

  // Misc defines
  public static final String DATA_SUFFIX = ".dat";

  // Branch size defines
  public static final int BRANCH_8   = 1;
  /**
   * The value is the size in bytes: BRANCH_24 is 3, which is 24 bits.
   */
  public static final int BRANCH_16  = 2;
  public static final int BRANCH_24  = 3;
  public static final int BRANCH_32  = 4;

}
