/**
 * Field type codes: 0 byte, 1 short, 2 char, 3 int, 4 long, 5 float, 6 double, 7 object; adding 8,
 * 16 or 24 makes a one-, two- or three-dimensional array of that type.
 */
public interface DataConstants {

	// Element type names, indexed by type code
	public static final String[] TYPE_STRING = {
		"byte", "short", "char", "int", "long", "float", "double", "Object",
		"byte", "short", "char", "int", "long", "float", "double", "Object",
		"byte", "short", "char", "int", "long", "float", "double", "Object",
		"byte", "short", "char", "int", "long", "float", "double", "Object" };

	// Type button labels, in type code order
	public static final String[] TYPE_STRING2 = {
		"byte", "short", "char", "int", "long", "float", "double", "Object",
		"byte[]", "short[]", "char[]", "int[]", "long[]", "float[]", "double[]", "Object[]",
		"byte[][]", "short[][]", "char[][]", "int[][]", "long[][]", "float[][]", "double[][]", "Object[][]",
		"byte[][][]", "short[][][]", "char[][][]", "int[][][]", "long[][][]", "float[][][]", "double[][][]",
		"Object[][][]" };
}
