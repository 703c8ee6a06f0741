/**
 * Describes one field by a type byte and up to three array lengths; a length of -1 marks an unused
 * dimension.
 */
public class MemoryFieldLink extends DataType  implements ExternalizerConstants, SharedMemoryListener {

	String	name;			// Field Name, Not used in CLI memory
	byte	type;			// Data Type, endian
	int		arrayLength0;	// for arrays, will not be used for unlimited number of elements array	
	int		arrayLength1;	// for arrays
	int		arrayLength2;	// for arrays 
	
	MemoryFieldLink(){
		type =(byte) -1;
		arrayLength0 = -1;
		arrayLength1 = -1;
		arrayLength2 = -1;
	}
	
	MemoryFieldLink(byte tType){
		type = tType;
		arrayLength0 = -1;
		arrayLength1 = -1;
		arrayLength2 = -1;	
	}
	
	MemoryFieldLink(int tType){
		type = (byte)tType;
		arrayLength0 = -1;
		arrayLength1 = -1;
		arrayLength2 = -1;		
	}
	
	MemoryFieldLink(int tType, String tName){
		type = (byte)tType;
		name = tName;
		arrayLength0 = -1;
		arrayLength1 = -1;
		arrayLength2 = -1;
	}
	
	/**
	 * A length below 256 leaves the size bits 0x60 of type clear, 256 to 65535 sets 0x20 and larger
	 * lengths set 0x40. Example: length 300 gives arrayLength0 = 300 with 0x20 set.
	 */
	MemoryFieldLink(int tType, int length){
		type = (byte) tType;

		// Set the array type and element size
		if(length < 256) {
			type &= ~ 0x60;
			type |= 0;
			arrayLength0 = (length & 0xff) ;
			
		} else if(length < (256 * 256) ) {	
			type &= ~ 0x60;
			type  |= 0x20;
			arrayLength0 = ( length & 0xffff);
		} else {
			type  &= ~ 0x60;
			type  |= 0x40;
			arrayLength0 = (length & 0xffffffff);
		}
		arrayLength1 = -1;
		arrayLength2 = -1;
	}
	
	/**
	 * 0x20 is set when every length is below 65536 and at least one is 256 or more, and 0x40 when
	 * one is 65536 or more.
	 */
	MemoryFieldLink(int tType, int length0, int length1){
		type = (byte) tType;

		// Set the array type and element size
		if((length0 < 256) &&  (length1 < 256 )) {
			type	|=  0;		
			arrayLength0 = (length0 & 0xff);
			arrayLength1 = (length1 & 0xff);
		} else if( (length0 < (256 * 256) ) && (length1 < (256 * 256) )) {
			type	|=  0x20;	
			arrayLength0 = (length0 & 0xffff);
			arrayLength1 = (length1 & 0xffff);
		}
		 else {
			type	|=  0x40;
			arrayLength0 = (length0 & 0xffffffff);
			arrayLength1 = (length1 & 0xffffffff);
		}
		arrayLength2 = -1;
	}
	
	MemoryFieldLink(int tType, int length0, int length1, int length2){
		type = (byte) tType;

		// Set the array type and element size
		if( (length0 < 256) &&  (length1 < 256 ) &&  (length2 < 256 )) {
			type	|=  0;		
			arrayLength0 = (length0 & 0xff);
			arrayLength1 = (length1 & 0xff);
			arrayLength2 = (length2 & 0xff);
		} else if( (length0 < (256 * 256) ) && (length1 < (256 * 256) ) && (length2 < (256 * 256) ) ) {
			type	|=  0x20;
			arrayLength0 = (length0 & 0xffff);
			arrayLength1 = (length1 & 0xffff);
			arrayLength2 = (length2 & 0xffff);
		}
		 else {
			type	|=  0x40;
			arrayLength0 = (length0 & 0xffffffff);
			arrayLength1 = (length1 & 0xffffffff);
			arrayLength2 = (length2 & 0xffffffff);
		}
	}

	/**
	 * Only logs the change; no state is updated.
	 */
	public void onMemoryChange(int name) {
		System.out.println("Memory Changed ");
	}
}
