import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

// Writes Java and C source that packs and unpacks an object's fields to and from a byte buffer.

public class Externalizer extends BasicPane implements DataConstants
{
GetString classNameString;
RadioGroup pgsGroup;
RadioButton jSource, cSource;
RadioGroup jhExtern;
HyperBoolPop registrySavePop;
	
/**
 * Dispatch that turns a field list into generated pack and unpack source, as a Java class file and
 * as a C file. Each output has its own radio button, and both can be written in one call.
 */
class SaveExternalizerSouceDispatch extends Dispatch
{

	/**
	 * Writes the Java file, offers to store the layout in ObjectRegistry, then writes the C file.
	 * tFieldList is walked from listBase through next, and its order is the byte order of every
	 * generated buffer. tSize is the byte count the caller expects. It is compared with the tally
	 * built while generating, and it becomes the initial byteSize in the output.
	 */
	public void generate(HyperLinkedList tFieldList, long tSize)
	{
		// A generator-side tally of the bytes one pack call will write. It is not the
		// currentOffset variable inside the generated text. It is advanced by each field's byte
		// size before that field's text is written.
		int 				currentOffset;
		String				lineString, tString;
		// Stays null unless a branch below builds a file name. The registry prompt and the saved
		// notice further down concatenate it either way, and Java string concatenation renders
		// null as the text null.
		String				saveName=null;

		// Bit 0 of radioFlags gates the Java output. With the bit clear, the whole Java section is
		// skipped and nothing is written for it.
		if((jSource.radioFlags&1)!=0)
		{
			// Modes 0 and 2 share the same Java generator. Mode 1 and any other value write no
			// Java file.
			switch(pgsGroup.selected)
			{
			case 0:
			case 2:
				// Only choice 1 produces a file. Every other choice falls to the default and
				// leaves saveName null.
				switch(jhExtern.selected)
				{
				case 1:
					try
					{
						// The class name is used verbatim in the file name, the class name and the
						// local variable. For example, "Point" gives SerializePoint.java, class
						// SerializePoint and the local tPoint.
						String className=classNameString.textStr;
						saveName="Serialize"+className+".java";
						String stackName = "t"+className;
						// The file lands directly in the user's home directory, joined with the
						// platform separator. The file is overwritten on every run.
						File outFile = new File(HyperView.userHome+HyperView.fileSeparator+saveName);
						tString =  "public class Serialize"+className+" implements Serialization\r\n";
						tString += "{\r\n";
						// byteSize starts at the caller's tSize. The generated pack and unpack
						// bodies reassign it to the count they actually moved.
						tString += "int byteSize="+tSize+";\r\n";
						tString += "public int pack(byte[] outBuffer,Object tObject)\r\n{\r\n";
						// The generated cast throws ClassCastException at run time if pack
						// receives an object of another class.
						tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
						// floatBits and doubleBits are declared once per generated method and
						// reused by every float and double field in it.
						tString += "int currentOffset = 0;\r\nint floatBits;\r\nlong doubleBits;\r\n";

						// FileOutputStream truncates an existing file of the same name. It throws
						// FileNotFoundException when the path is a directory or cannot be created
						// or opened, which the first catch below reports.
						FileOutputStream fos = new FileOutputStream(outFile);
						// getBytes() encodes with the platform default charset. Every line written
						// ends in CRLF.
						fos.write(tString.getBytes());

						// Each link is cast to FieldLink. A link of another type throws
						// ClassCastException, which the general catch below reports after part of
						// the file has already been written.
						FieldLink tFieldLink = (FieldLink)tFieldList.listBase;
						// The tally starts at zero because pack writes from outBuffer[0].
						currentOffset = 0;
						lineString = "int floatBits;\r\nlong doubleBits\r\n";
						// With an empty list the loop is skipped. The generated pack then holds
						// only its header and trailer, and the tally stays 0.
						while(tFieldLink!=null)
						{
							// the low five bits of the field type select its data kind
							byte tByte = (byte)(tFieldLink.type&0x1f);
							switch(tByte)
							{
							// Scalars: the tally grows by the Java size of the type (byte 1, short
							// 2, char 2, int 4, long 8, float 4, double 8). For example, a byte,
							// an int and a double add 1 + 4 + 8 = 13.
							case 0:
								++currentOffset;
								lineString =    "                  /* byte */\r\n";
								// The generated statement both stores the byte and post-increments
								// the generated offset. Each write therefore lands directly after
								// the previous field's last byte.
								lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
								fos.write(lineString.getBytes());								break;
							case 1:
								currentOffset+=2;
								lineString =    "                  /* short */\r\n";
								// Two bytes, high byte first. A value of 0x1234 is written as 0x12
								// then 0x34, and -2 (0xFFFE) as 0xFF then 0xFE.
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >>> 8);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							case 2:
								currentOffset+=2;
								lineString =    "                  /* char */\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >>> 8);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							case 3:
								currentOffset+=4;
								lineString =    "                 /* int */\r\n";
								// Four bytes, most significant first. An int of 0x0A0B0C0D is
								// written as 0x0A, 0x0B, 0x0C, 0x0D. The byte cast keeps only the
								// low eight bits of each shifted value.
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff000000) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff00) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x000000ff);\r\n";
								fos.write(lineString.getBytes());								break;
							case 4:
								currentOffset+=8;
								lineString =    "                  /* long */\r\n";
								// Eight bytes, written from the top byte down to the lowest. The
								// tally added 8 above regardless of the text emitted here.
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"  & 0xff0000000000000l   >>> 56);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff00000000000l)  >>> 48);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff0000000000l) >>> 40);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x000000ff00000000l) >>> 32);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00000000ff000000l) >>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000000000ff0000l) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x000000000000ff00l) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x00000000000000ffl);\r\n";
								fos.write(lineString.getBytes());								break;
							case 5:
								currentOffset+=4;
								lineString =    "             /* float */\r\n";
								// The float is packed through its IEEE 754 bit pattern. For
								// example, 1.0f becomes 0x3F800000 and is written as 3F 80 00 00.
								lineString +=   "   floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+");\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits >>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x00ff000000) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x0000ff00) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits & 0x000000ff);\r\n";
								fos.write(lineString.getBytes());								break;
							case 6:
								currentOffset+=8;
								lineString =    "                 /* double */\r\n";
								// The double is packed through its IEEE 754 bit pattern. For
								// example, 1.0 becomes 0x3FF0000000000000, and eight bytes are
								// written for it.
								lineString +=   "   doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+");\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0xff0000000000000l) >>> 56);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x00ff00000000000l) >>> 48);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x0000ff0000000000l) >>> 40);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x000000ff00000000l)>>> 32);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x00000000ff000000l)>>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x0000000000ff0000l) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x000000000000ff00l) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte) (doubleBits & 0x00000000000000ffl);\r\n";
								fos.write(lineString.getBytes());								break;
							case 7:
								// A nested object leaves the tally unchanged, so it contributes 0
								// bytes to the size compared with tSize below.
								lineString =    "                  /* Nested Object  */\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
								fos.write(lineString.getBytes());								break;
							case 8:
								{
									int y;
									lineString =    "                 /* byte array */\r\n";
									// arrayLength0 is baked into the generated loop as a literal.
									// The generated code never reads the array's own length. A
									// shorter array throws ArrayIndexOutOfBoundsException in the
									// generated pack, and elements past arrayLength0 are not
									// written.
									y = tFieldLink.arrayLength0;
									// A byte array adds one byte per element. For example, 16
									// elements add 16.
									currentOffset+=y;
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[z];\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 9:
								{
									int y;
									lineString =    "                 /* short array */\r\n";
									y = tFieldLink.arrayLength0;
									// A short array adds two bytes per element (shift by 1). For
									// example, 10 elements add 20.
									currentOffset+=(y<<1);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] >>> 8);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 10:
								{
									int y;
									lineString =    "                 /* char array */\r\n";
									y = tFieldLink.arrayLength0;
									// A char array uses the same two-byte, high-byte-first layout
									// as a short array. For example, 10 elements add 20.
									currentOffset+=(y<<1);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] >>> 8);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 11:
								{
									int y;
									lineString =    "                 /* int array */\r\n";
									y = tFieldLink.arrayLength0;
									// An int array adds four bytes per element (shift by 2). For
									// example, 5 elements add 20.
									currentOffset+=(y<<2);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 24) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 16) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 8)  & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 12:
								{
									int y;
									lineString =    "                 /* long array */\r\n";
									y = tFieldLink.arrayLength0;
									// A long array adds eight bytes per element (shift by 3). For
									// example, 3 elements add 24.
									currentOffset+=(y<<3);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 52) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 48) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 40) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] >>> 32) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 24) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 16) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 8)  & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 13:
								{
									int y;
									lineString =    "                 /* float array */\r\n";
									y = tFieldLink.arrayLength0;
									// A float array adds four bytes per element, the same as an
									// int array. For example, 6 elements add 24.
									currentOffset+=(y<<2);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString +=    "      floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+"[z])\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>> 24) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>> 16) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>>  8) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(floatBits & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 14:
								{
									int y;
									lineString =    "                 /* double array */\r\n";
									y = tFieldLink.arrayLength0;
									// A double array adds eight bytes per element. For example, 4
									// elements add 32.
									currentOffset+=(y<<3);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[z])\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 52) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 48) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 40) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 32) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 24) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 16) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>>  8) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(doubleBits & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							case 16:
								{
									// 2D arrays take both lengths from the link and are walked row
									// by row: y over arrayLength0 on the outside, z over
									// arrayLength1 on the inside.
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* byte 2D array */\r\n";
									// A byte 2D array adds len1*len2 bytes. For example, 4 by 8
									// adds 32. The product is int arithmetic and wraps if it
									// passes Integer.MAX_VALUE.
									currentOffset+=(len1*len2);
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									// Row-major order puts element [y][z] at y*len2+z within this
									// field's block. For example, [1][2] with len2 = 4 is the
									// field's byte 6.
									lineString += 	"         outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[y][z];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 17:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* short 2D array */\r\n";
									// A short 2D array adds (len1*len2)<<1. For example, 3 by 5
									// adds 30.
									currentOffset+=(len1*len2)<<1;
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 18:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* char 2D array */\r\n";
									// A char 2D array adds (len1*len2)<<1, the same as a short 2D
									// array. For example, 3 by 5 adds 30.
									currentOffset+=(len1*len2)<<1;
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 19:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* int 2D array */\r\n";
									// An int 2D array adds (len1*len2)<<2. For example, 2 by 3
									// adds 24.
									currentOffset+=(len1*len2)<<2;
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8)  & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 20:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* long 2D array */\r\n";
									// A long 2D array adds (len1*len2)<<3. For example, 2 by 2
									// adds 32.
									currentOffset+=(len1*len2)<<3;
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 52) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 48) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 40) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] >>> 32) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 8)  & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 21:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* float 2D array */\r\n";
									// A float 2D array adds four bytes per element. For example, 2
									// by 3 adds 24.
									currentOffset+=(len1*len2)<<2;
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString +=    "         floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+"[y][z])\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>>  8) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(floatBits & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 22:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* double 2D array */\r\n";
									// A double 2D array adds eight bytes per element. For example,
									// 2 by 2 adds 32.
									currentOffset+=(len1*len2)<<3;
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString += 	"         doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[z])\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 52) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 48) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 40) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 32) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>>  8) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(doubleBits & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Kind 15 and kinds from 23 up write no text and add nothing to the
							// tally. Such a field is absent from the buffer on both the pack and
							// unpack sides.
							default:
								break;
							}
							// Moving to next after the switch keeps the generated statements in
							// list order, which is the byte order inside the buffer.
							tFieldLink = (FieldLink)tFieldLink.next;
						}
						// These two statements are written without line breaks between them, so
						// they share one line of the output. This closes pack with a return value
						// equal to the bytes it advanced over.
						fos.write("byteSize = currentOffset;".getBytes());
						fos.write("return currentOffset;".getBytes());
						fos.write("\r\n}\r\n" .getBytes());

						// The generated unpack restarts its own offset at 0. A buffer filled by
						// pack is read from the same first byte.
						tString =  "public int unpack(byte[] outBuffer,Object tObject)\r\n{\r\n";
						tString += "int currentOffset = 0;\r\nint floatBits;\r\nlong doubleBits;\r\n";
						// The order matches pack: the cast sits after the local declarations here
						// but before them in pack. Either order compiles, because the declarations
						// carry no dependencies.
						tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
						fos.write(tString.getBytes());

						// The list is rewound to its head so that unpack visits the same fields in
						// the same order pack wrote them. Reordering the list changes the layout
						// of every buffer already packed.
						tFieldLink = (FieldLink)tFieldList.listBase;
						// The tally compared here comes from the pack pass alone, because the
						// unpack pass below never advances it. A mismatch only shows a message,
						// and generation continues. tSize is a long, so currentOffset is widened
						// before the compare.
						if(tSize!=currentOffset)
						{
							String errMess="Externalizer.generated size mismatch. "+tSize+" "+currentOffset;
							new HyperPop(errMess);
						}
						// The unpack pass below reads the tally nowhere, so it stays at zero from
						// here to the end of this branch.
						currentOffset = 0;
						lineString = "int floatBits;\r\nlong doubleBits\r\n";
						while(tFieldLink!=null)
						{
							// Bits above the low five are ignored here as well. For example, a
							// type of 41 (0x29) is handled the same as 9.
							byte tByte = (byte)(tFieldLink.type&0x1f);
							switch(tByte)
							{
							// The unpack cases advance no tally. Only the generated text moves its
							// own offset, one statement per byte, in the same count and order as
							// the matching pack case.
							case 0:
								lineString =    "                  /* byte */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (byte)outBuffer[currentOffset++];\r\n";
								fos.write(lineString.getBytes());								
								break;
							case 1:
								lineString =    "                  /* short */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (short)(outBuffer[currentOffset++] << 8);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++]);\r\n";
								fos.write(lineString.getBytes());								break;
							case 2:
								lineString =    "                  /* char */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (char)(outBuffer[currentOffset++] << 8);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (char)(outBuffer[currentOffset++]);\r\n";
								fos.write(lineString.getBytes());								break;
							case 3:
								lineString =    "                 /* int */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 8 );\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++]) ;\r\n";
								fos.write(lineString.getBytes());								break;
							case 4:
								lineString =    "                  /* long */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (long)(outBuffer[currentOffset++]  << 56l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 48l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 40l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 32l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 24l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 16l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 8l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++]);\r\n";
								fos.write(lineString.getBytes());								break;
							case 5:
								lineString =    "             /* float */\r\n";
								lineString += 	"   floatBits  = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
								lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
								lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
								lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++]);\r\n";
								// intBitsToFloat reverses floatToIntBits. For example, 0x3F800000
								// gives back 1.0f.
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (float)Float.intBitsToFloat(floatBits);\r\n";
								fos.write(lineString.getBytes());								break;
							case 6:
								lineString =    "                 /* double */\r\n";
								lineString += 	"   doubleBits  = (int)((int)outBuffer[currentOffset++] << 56);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 48);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 40);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 32);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 24);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
								lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++]);\r\n";
								// longBitsToDouble reverses doubleToLongBits. For example,
								// 0x3FF0000000000000 gives back 1.0.
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (double)Double.longBitsToDouble(doubleBits);\r\n";
								fos.write(lineString.getBytes());								break;
							case 8:
								{
									lineString =    "                  /* byte array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									// Loop bounds are again literals from arrayLength0. They must
									// equal the bound used in pack, or the reader drifts off the
									// writer's byte positions for every later field.
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (byte)outBuffer[currentOffset++];\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 9:
								{
									lineString =    "                  /* short array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 10:
								{
									lineString =    "                  /* char array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 11:
								{
									lineString =    "                  /* int array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (int)(    outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 12:
								{
									lineString =    "                  /* long array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (long)((long)outBuffer[currentOffset++] << 56l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 48l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 40l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 32l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 24l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 16l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 8l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 13:
								{
									lineString =    "                  /* float array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = Float.intBitsToFloat("+stackName+'.'+tFieldLink.name+");";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 14:
								{
									lineString =    "                  /* double array */\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  (long)((long)outBuffer[currentOffset++]  << 56);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 48);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 40);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 32);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 24);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)outBuffer[currentOffset++] << 16);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  (long)Double.longBitsToDouble((long)"+stackName+'.'+tFieldLink.name+");";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 16:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* byte 2D array*/\r\n";
									// The 2D reader repeats pack's row-major walk, y outside and z
									// inside, so each [y][z] reads from the same position it was
									// written to.
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] = (byte)outBuffer[currentOffset++];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							case 17:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* short 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (short)outBuffer[currentOffset++];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							case 18:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* char 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (char)(outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (char)outBuffer[currentOffset++];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							case 19:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* int 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (int)(outBuffer[currentOffset++] << 24);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 16);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)outBuffer[currentOffset++];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							case 20:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* long 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (long)(outBuffer[currentOffset++] << 56l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 48l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 40l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 32l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 24l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 16l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 8l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)outBuffer[currentOffset++];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							case 21:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* char array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (int)(outBuffer[currentOffset++] << 24);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 16);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)outBuffer[currentOffset++];\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (float)Float.intBitsToFloat("+stackName+'.'+tFieldLink.name+"[y][z]);";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							case 22:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* double 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (long)(outBuffer[currentOffset++] << 56l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 48l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 40l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 32l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 24l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 16l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 8l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)outBuffer[currentOffset++];\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (double)Double.longBitsToDouble("+stackName+'.'+tFieldLink.name+"[y][z]);";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							default:
								break;
							}
							tFieldLink = (FieldLink)tFieldLink.next;
						}
						// byteSize is reassigned after unpack as well, so after a pack or an
						// unpack it holds the count that call moved.
						fos.write("byteSize = currentOffset;".getBytes());
						fos.write("return currentOffset;".getBytes());
						// The extra brace closes the generated class opened in the header. It is
						// written only once, after the unpack method's own closing brace.
						fos.write("\r\n}\r\n}\r\n" .getBytes());                                                            

						// The explicit close flushes and releases the file before the registry
						// prompt below can act on the same layout.
						fos.close();
						fos=null;
					} catch (FileNotFoundException fnfe)
					{
						// The exception text is shown in a popup, and the method goes on to the
						// registry prompt and the C branch.
						new HyperPop(curView," "+fnfe.toString()+" ");
					}
					catch (Exception any)
					{
						// Any other failure, such as an IOException from a write or a
						// ClassCastException from the list, is shown the same way. The file may
						// hold only the text written before the failure.
						new HyperPop(curView," "+any.toString()+" ");
					}
					break;
				default:
					break;
				}
				break;
			// Mode 1 has only a default, so it writes no Java file and saveName stays null.
			case 1:
				switch(jhExtern.selected)
				{
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		// The prompt is built on every call, whether or not a Java file was written.
		registrySavePop = new HyperBoolPop(curView," No! "," Yes ",saveName+" saved; Save to ObjectRegistry? ");
		registrySavePop.gobFlags|=0x200;
		// The tSize cast to int drops the high 32 bits, so sizes above Integer.MAX_VALUE reach the
		// registry wrapped. The stored list is the same one used to generate the file, in the same
		// order.
		if(registrySavePop.doIt)
			ObjectRegistry.store(curView,tFieldList,(int)tSize,classNameString.textStr);
		// The notice always names the Java path, even when only the C file is selected.
		new HyperPop(curView," Java saved to ->> "+HyperView.userHome+HyperView.fileSeparator+saveName+" <<-");

		// The C output depends only on its own radio bit. It ignores the mode and choice groups
		// that gate the Java output.
		if((cSource.radioFlags&1)!=0)
		{
			try
			{
				String className=classNameString.textStr;
				// The C file goes to the same directory and uses the same Serialize prefix with a
				// .c suffix. An earlier file of that name is overwritten.
				saveName="Serialize"+className+".c";
				String stackName = "t"+className;
				File outFile = new File(HyperView.userHome+HyperView.fileSeparator+saveName);
				tString  = "/* C language source generated by Externalizable.class */\r\n";
				tString  = "/* C language source generated by Externalizable.class       */\r\n";
				tString += "/* Type sizes are the same as java language so chec your types */\r\n";
				tString += "int byteSize="+tSize+";\r\n";
				tString += "public int pack(byte[] outBuffer,Object tObject)\r\n{\r\n";
				tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
				tString += "int currentOffset = 0;\r\n";

				FileOutputStream fos = new FileOutputStream(outFile);
				fos.write(tString.getBytes());

				// The C pack walks the same list from its head. Its field order, and so its byte
				// order, matches the Java output.
				FieldLink tFieldLink = (FieldLink)tFieldList.listBase;
				// The tally restarts at zero because it still holds the Java branch's count, or
				// its initial value when that branch did not run.
				currentOffset = 0;
				lineString = "int floatBits;\r\nlong doubleBits\r\n";
				while(tFieldLink!=null)
				{
					byte tByte = (byte)(tFieldLink.type&0x1f);
					switch(tByte)
					{
					case 0:
						++currentOffset;
						lineString =    "                  /* byte */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
						fos.write(lineString.getBytes());								break;
					case 1:
						currentOffset+=2;
						lineString =    "                  /* short */\r\n";
						// This branch emits >> where the Java branch emits >>>. After shifting by
						// a whole number of bytes, the eight bits kept by the byte cast do not
						// depend on how the vacated high bits are filled.
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >> 8);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
						fos.write(lineString.getBytes());								break;
					case 2:
						currentOffset+=2;
						lineString =    "                  /* char */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >> 8);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
						fos.write(lineString.getBytes());								break;
					case 3:
						currentOffset+=4;
						lineString =    "                 /* int */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >> 24);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff000000) >> 16);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff00) >> 8 );\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x000000ff);\r\n";
						fos.write(lineString.getBytes());								break;
					case 4:
						// Byte counts per kind in the C branch match the Java branch: long 8,
						// float 4, double 8. The two size checks therefore agree for the same
						// list.
						currentOffset+=8;
						lineString =    "                  /* long */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"  & 0xff0000000000000l   >> 56);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff00000000000l)  >> 48);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff0000000000l) >> 40);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x000000ff00000000l) >> 32);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00000000ff000000l) >> 24);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000000000ff0000l) >> 16);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x000000000000ff00l) >> 8 );\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x00000000000000ffl);\r\n";
						fos.write(lineString.getBytes());								break;
					case 5:
						currentOffset+=4;
						lineString =    "             /* float */\r\n";
						lineString +=   "   floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+");\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits >> 24);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x00ff000000) >> 16);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x0000ff00) >> 8 );\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits & 0x000000ff);\r\n";
						fos.write(lineString.getBytes());								break;
					case 6:
						currentOffset+=8;
						lineString =    "                 /* double */\r\n";
						lineString +=   "   doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+");\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0xff0000000000000l) >> 56);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x00ff00000000000l) >> 48);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x0000ff0000000000l) >> 40);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x000000ff00000000l)>> 32);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x00000000ff000000l)>> 24);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x0000000000ff0000l) >> 16);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x000000000000ff00l) >> 8 );\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte) (doubleBits & 0x00000000000000ffl);\r\n";
						fos.write(lineString.getBytes());								break;
					case 7:
						// As in the Java branch, a nested object adds nothing to the tally here.
						lineString =    "                  /* Nested Object  */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
						fos.write(lineString.getBytes());								break;
					case 8:
						{
							int y;
							lineString =    "                 /* byte array */\r\n";
							y = tFieldLink.arrayLength0;
							// Array tallies follow the Java branch. For example, a 16-element byte
							// array adds 16 and a 10-element short array adds 20.
							currentOffset+=y;
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[z];\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 9:
						{
							int y;
							lineString =    "                 /* short array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<1);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] >> 8);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 10:
						{
							int y;
							lineString =    "                 /* char array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<1);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] >> 8);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 11:
						{
							int y;
							lineString =    "                 /* int array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<2);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 24) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 16) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 8)  & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 12:
						{
							int y;
							lineString =    "                 /* long array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<3);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 52) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 48) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 40) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] >> 32) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 24) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 16) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 8)  & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 13:
						{
							int y;
							lineString =    "                 /* float array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<2);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString +=    "      floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+"[z])\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >> 24) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >> 16) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>  8) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(floatBits & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 14:
						{
							int y;
							lineString =    "                 /* double array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<3);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[z])\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 52) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 48) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 40) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 32) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 24) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 16) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>  8) & 0xff);\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(doubleBits & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					case 16:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* byte 2D array */\r\n";
							// A 3 by 4 byte 2D array adds 12. The product wraps in int arithmetic
							// past Integer.MAX_VALUE.
							currentOffset+=(len1*len2);
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[y][z];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 17:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* short 2D array */\r\n";
							currentOffset+=(len1*len2)<<1;
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] >> 8);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 18:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* char 2D array */\r\n";
							currentOffset+=(len1*len2)<<1;
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] >> 8);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 19:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* int 2D array */\r\n";
							currentOffset+=(len1*len2)<<2;
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 24) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 16) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 8)  & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 20:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* long 2D array */\r\n";
							currentOffset+=(len1*len2)<<3;
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 52) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 48) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 40) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] >> 32) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 24) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 16) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 8)  & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 21:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* float 2D array */\r\n";
							currentOffset+=(len1*len2)<<2;
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString +=    "         floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+"[y][z])\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >> 24) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >> 16) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>  8) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(floatBits & 0xff);\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 22:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* double 2D array */\r\n";
							currentOffset+=(len1*len2)<<3;
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[z])\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 52) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 48) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 40) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 32) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 24) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 16) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>  8) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(doubleBits & 0xff);\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					// Unlisted kinds emit nothing and add nothing, the same as in the Java branch.
					default:
						break;
					}
					tFieldLink = (FieldLink)tFieldLink.next;
				}
				fos.write("byteSize = currentOffset;".getBytes());
				fos.write("return currentOffset;".getBytes());
				fos.write("\r\n}\r\n" .getBytes());

				// The C unpack header carries no public modifier and no class wrapper. The C file
				// therefore ends with a single closing brace.
				tString  = "int unpack(byte[] outBuffer,Object tObject)\r\n{\r\n";
				tString += "int currentOffset = 0;\r\nint floatBits;\r\nlong doubleBits;\r\n";
				tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
				fos.write(tString.getBytes());

				// The list is rewound so the C unpack reads fields in the same order the C pack
				// wrote them.
				tFieldLink = (FieldLink)tFieldList.listBase;
				// The same size check as the Java branch, repeated against this branch's own
				// tally. A mismatch shows a message but does not stop generation.
				if(tSize!=currentOffset)
				{
					String errMess="Externalizer.generated size mismatch. "+tSize+" "+currentOffset;
					new HyperPop(errMess);
				}
				// The unpack pass below reads the tally nowhere.
				currentOffset = 0;
				while(tFieldLink!=null)
				{
					byte tByte = (byte)(tFieldLink.type&0x1f);
					switch(tByte)
					{
					case 0:
						lineString =    "                  /* byte */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (byte)outBuffer[currentOffset++];\r\n";
						fos.write(lineString.getBytes());								
						break;
					case 1:
						lineString =    "                  /* short */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (short)(outBuffer[currentOffset++] << 8);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++]);\r\n";
						fos.write(lineString.getBytes());								break;
					case 2:
						lineString =    "                  /* char */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (char)(outBuffer[currentOffset++] << 8);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (char)(outBuffer[currentOffset++]);\r\n";
						fos.write(lineString.getBytes());								break;
					case 3:
						lineString =    "                 /* int */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 8 );\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++]) ;\r\n";
						fos.write(lineString.getBytes());								break;
					case 4:
						lineString =    "                  /* long */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (long)(outBuffer[currentOffset++]  << 56l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 48l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 40l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 32l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 24l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 16l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] << 8l);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++]);\r\n";
						fos.write(lineString.getBytes());								break;
					case 5:
						lineString =    "             /* float */\r\n";
						lineString += 	"   floatBits  = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
						lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
						lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
						lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++]);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (float)Float.intBitsToFloat(floatBits);\r\n";
						fos.write(lineString.getBytes());								break;
					case 6:
						lineString =    "                 /* double */\r\n";
						lineString += 	"   doubleBits  = (int)((int)outBuffer[currentOffset++] << 56);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 48);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 40);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 32);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 24);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
						lineString += 	"   doubleBits |= (int)((int)outBuffer[currentOffset++]);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (double)Double.longBitsToDouble(doubleBits);\r\n";
						fos.write(lineString.getBytes());								break;
					case 8:
						{
							lineString =    "                  /* byte array*/\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (byte)outBuffer[currentOffset++];\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 9:
						{
							lineString =    "                  /* short array*/\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 10:
						{
							lineString =    "                  /* char array*/\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 11:
						{
							lineString =    "                  /* int array*/\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (int)(    outBuffer[currentOffset++] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 12:
						{
							lineString =    "                  /* long array*/\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" = (long)((long)outBuffer[currentOffset++] << 56l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 48l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 40l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 32l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 24l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 16l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)((long)outBuffer[currentOffset++] << 8l);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 13:
						{
							lineString =    "                  /* float array*/\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)(outBuffer[currentOffset++] & 0xff);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = Float.intBitsToFloat("+stackName+'.'+tFieldLink.name+");";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 14:
						{
							lineString =    "                  /* double array */\r\n";
							int len1 = tFieldLink.arrayLength0;
							lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
							lineString += 	"   {";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  (long)((long)outBuffer[currentOffset++]  << 56);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 48);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 40);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 32);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |=  (long)((long)outBuffer[currentOffset++]  << 24);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)outBuffer[currentOffset++] << 16);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
							lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  (long)Double.longBitsToDouble((long)"+stackName+'.'+tFieldLink.name+");";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 16:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* byte 2D array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] = (byte)outBuffer[currentOffset++];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					case 17:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* short 2D array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (short)outBuffer[currentOffset++];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());
						}
						break;
					case 18:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* char 2D array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (char)(outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (char)outBuffer[currentOffset++];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());
						}
						break;
					case 19:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* int 2D array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (int)(outBuffer[currentOffset++] << 24);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 16);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)outBuffer[currentOffset++];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());
						}
						break;
					case 20:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* long 2D array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (long)(outBuffer[currentOffset++] << 56l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 48l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 40l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 32l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 24l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 16l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 8l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)outBuffer[currentOffset++];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());
						}
						break;
					case 21:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* char array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (int)(outBuffer[currentOffset++] << 24);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 16);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] << 8);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)outBuffer[currentOffset++];\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (float)Float.intBitsToFloat("+stackName+'.'+tFieldLink.name+"[y][z]);";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());
						}
						break;
					case 22:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                  /* double 2D array*/\r\n";
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (long)(outBuffer[currentOffset++] << 56l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 48l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 40l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 32l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 24l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 16l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] << 8l);\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)outBuffer[currentOffset++];\r\n";
							lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (double)Double.longBitsToDouble("+stackName+'.'+tFieldLink.name+"[y][z]);";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());
						}
						break;
					default:
						break;
					}
					tFieldLink = (FieldLink)tFieldLink.next;
				}
				fos.write("byteSize = currentOffset;".getBytes());
				fos.write("return currentOffset;".getBytes());
				// Only the method brace is closed here, because no class was opened at the top of
				// the C file.
				fos.write("\r\n}\r\n" .getBytes());
				// The close flushes the C file. On an exception the catches below report the
				// error, and the file keeps whatever was written before the failure.
				fos.close();
			} catch (FileNotFoundException fnfe)
			{
				// A FileNotFoundException here means the C path could not be created or opened.
				// The Java file, if written, is unaffected.
				new HyperPop(curView," "+fnfe.toString()+" ");
			}
			catch (Exception any)
			{
				new HyperPop(curView," "+any.toString()+" ");
			}
		}
	}
}

}
