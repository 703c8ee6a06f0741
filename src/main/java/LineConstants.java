public interface LineConstants {

    // -- Type Defs for Line Object

    public final static int LINE_ON = 1;

    public final static int PATTERN_ENA = 2;

    public final static int FLASH_ENA = 4;

    public static final int VECTOR_ENA = 8;
}
