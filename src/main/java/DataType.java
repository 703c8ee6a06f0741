/**
 * Describes one data element by a type byte and up to three length fields, each -1 when unused.
 * The one-length constructor clears bits 0x60 of the type and records there how wide the length
 * is: below 256 adds nothing, below 65536 adds 0x20, and anything larger adds 0x40. It then masks
 * the length to that width, so 300 gives 0x20 and keeps 300. The two- and three-length
 * constructors choose the width from the largest argument but OR the bits in without clearing
 * those already in tType. Masking keeps only low bits, so -1 becomes 255.
 */
public class DataType extends Linkable implements DataConstants {

  //=============================================================
  
  String name;			// Array string name
  byte type;			// variable types
  int arrayLength0,		// Size if bytes/longs
      arrayLength1,		// Size of array if array of bytes/longs
      arrayLength2;		// Number of elements in array
  
  //=============================================================
  
  DataType() {
	type = -1;
	arrayLength0 =
	arrayLength1 =
	arrayLength2  = -1;
  }
  
  //=============================================================
  
  DataType(byte tType) {
    type = tType;
    arrayLength0 =
	arrayLength1 =
	arrayLength2  = -1;
  }
  
  //=============================================================
  
  DataType(int tType) {
    type = (byte)tType;
    arrayLength0 =
	arrayLength1 =
	arrayLength2  = -1;
  }
  
  //=============================================================
  
  DataType(int tType, String tName) {
    type = (byte)tType;
	name = tName;
    arrayLength0 =
	arrayLength1 =
	arrayLength2  = -1;
  }
  
  //=============================================================
  
  DataType(int tType, int tLength) {
    type = (byte)tType;
	// Picks the smallest length size, marked in the size bits 0x60. Under 256 ORs in 0, under 65536
	// ORs in 0x20, and larger lengths OR in 0x40. A negative length falls into the first branch and
	// is masked: -1 becomes 255.
	if (tLength < 256) {
	  type &= ~0x60;
	  type |= 0;
	  arrayLength0 = tLength & 0x000000ff;
	} else if (tLength < 65536) {
	  type &= ~0x60;
	  type |= 0x20;
	  arrayLength0 = tLength & 0x0000ffff;
	} else {
	  type &= ~0x60;
	  type |= 0x40;
      arrayLength0 = tLength & 0xffffffff;
	}
    arrayLength1 =
	arrayLength2  = -1;
  }
  
  //=============================================================
  
  DataType(int tType, int tWidth, int tHeight) {
    type = (byte)tType;
	if (tWidth < 256 && tHeight < 256) {
	  type |= 0;
	  arrayLength0 = tWidth & 0x000000ff;
	  arrayLength1 = tHeight & 0x000000ff;
	} else if (tWidth < 65536 && tHeight < 65536) {
	  type |= 0x20;
      arrayLength0 = tWidth & 0x0000ffff;
	  arrayLength1 = tHeight & 0x0000ffff;
	} else {
	  type |= 0x40;
	  arrayLength0 = tWidth & 0xffffffff;
      arrayLength1 = tHeight & 0xffffffff;
	}
    arrayLength2  = -1;
  }
  
  //=============================================================
  
  DataType(int tType, int tWidth, int tHeight, int tDepth) {
    type = (byte)tType;
	if (tWidth < 256 && tHeight < 256 && tDepth < 256) {
	  type |= 0;
	  arrayLength0 = tWidth & 0x000000ff;
	  arrayLength1 = tHeight & 0x000000ff;
	  arrayLength2 = tDepth & 0x000000ff;
	} else if (tWidth < 65536 && tHeight < 65536 && tDepth < 65536) {
	  type |= 0x20;
      arrayLength0 = tWidth & 0x0000ffff;
	  arrayLength1 = tHeight & 0x0000ffff;
	  arrayLength2 = tDepth & 0x0000ffff;
	} else {
	  type |= 0x40;
	  arrayLength0 = tWidth & 0xffffffff;
      arrayLength1 = tHeight & 0xffffffff;
      arrayLength2 = tDepth & 0xffffffff;
	}
  }
  
  //=============================================================

}
