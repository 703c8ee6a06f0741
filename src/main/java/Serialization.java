/**
 * used for packing and unpacking data to and from a byte array
 */
public interface Serialization
{
	/**
	 * Interface fields are implicitly static and final, so this stays 0.
	 */
	public int byteSize = 0;

	public int pack(byte [] pack,Object o);
	public int unpack(byte [] unpack,Object o);
}
