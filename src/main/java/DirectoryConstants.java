/**
 * Bit flags for directory entries and file options. The entry and option values are distinct
 * powers of two, so they combine with OR and are tested with AND. DIRECTORY_FILTER shares the
 * value 0x0001 with IS_DEVICE but is tested against the separate filterFlags, so the two never
 * meet.
 */
public interface DirectoryConstants {
 
  //=================================================================
  
  public static final int IS_DEVICE = 0x01;
  public static final int IS_DIRECTORY = 0x02;
  public static final int IS_SELECTED = 0x04;

  // File option flags
  public static final int GROUP_READ_ENA = 0x0008;
  public static final int GROUP_WRITE_ENA = 0x0010;
  public static final int GROUP_EXECUTE_ENA = 0x0020;
  public static final int GROUP_DELETE_ENA = 0x0040;
  
  public static final int PUBLIC_READ_ENA = 0x0080;
  public static final int PUBLIC_WRITE_ENA = 0x0100;
  public static final int PUBLIC_EXECUTE_ENA = 0x0200;
  public static final int PUBLIC_DELETE_ENA = 0x0400;
  
  public static final int PASSWORD_PROTECTED = 0x0800;
  public static final int NET_TRANSFER_ENA = 0x1000;
  public static final int FILE_DOESNT_EXIST = 0x2000;
  
  public static final int DIRECTORY_FILTER = 0x0001;
  
}
