/**
 * Bit flags kept in GetString.getStringFlags; each is a distinct power of two, so they combine
 * with OR.
 */
public interface GetStringConstants {

   int GETSTRING_ENA = 0x01;
   int GETSTRING_OUTLINE_ENA = 0x02;
   int GETSTRING_ACTIVATE = 0x04;
   int GETSTRING_JAM2 = 0x08;
   int GETSTRING_FILTER_ENA = 0x10;
   int GETSTRING_PASSWORD = 0x20;
   int GETSTRING_NUMERIC = 0x40;
}
