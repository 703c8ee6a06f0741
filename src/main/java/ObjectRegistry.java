/*
 * Keeps a registry of class layouts: each entry holds a class name plus each field's name, type
 * byte and up to three array lengths. The registry is mirrored in ObjectRegistry.dat under the
 * user's home directory. getRegistry creates the single instance, whose constructor runs load to
 * fill the shared serializationList from the file. store, and remove when the name is found,
 * change that list and then call save, which rewrites the whole file from it. retrieve scans the
 * list by name and attaches an instance of the class named "Serialize" plus that name. save and
 * echo read serializationList directly, so getRegistry, load or store must have run first.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
*  Maintains a persistent registry of serializable classes.  Each entry holds a class name
*  and its field list (field name, type and array lengths) and the whole registry is kept in
*  <code>ObjectRegistry.dat</code> in the user's home directory.<br>
*   <b>Adding</b> is done through the static call <code>ObjectRegistry.store</code>.<br>
*   <b>Deleting</b> is done through the static call <code>ObjectRegistry.remove</code>.<br>
*   <b>Retrieval</b> is done through the static call <code>ObjectRegistry.retrieve</code>
* @see Serialization
*/
public class ObjectRegistry implements DataConstants {

   /**
    * Written as the first two bytes of the file. load accepts a file only when both bytes equal
    * these, so changing either makes every existing file load as an empty registry. The next save
    * then rewrites the file in the new format with only what the list holds at that time.
    */
   static final byte majorVersion =1 , minorVersion = 2;

   /**
    * Bound used by load. Object counts must be below it (0 to 254). Class and field name lengths
    * from 1 up to it are accepted without a message.
    */
   static final int MAX_OBJECTS = 255;

   /**
    * Shared by all callers. serializationList holds one SerializationLink per registered class,
    * and listenerList holds ObjectRegistryListenerNode entries. Both are created by the first
    * constructor run.
    */
   public static HyperLinkedList serializationList, listenerList;

   String sourceURL;

   /**
    * The single instance. The constructor sets it before calling load, and getRegistry and store
    * check it to decide whether one must be built.
    */
   public static ObjectRegistry registryBase;

   /**
    * Also zeroed by remove when the last entry goes. load never sets it, so it reads 0 after
    * startup until a save or remove runs.
    */
   public static int totalObjectEntries;//count written by the last save()

   // -------------------------------- INSTANCE METHODS ----------------------------
   ObjectRegistry(){
      // Only the first construction initialises anything; later ones leave the shared lists and
      // registryBase alone. registryBase is assigned before load runs, so load's call to
      // getRegistry finds this instance instead of constructing a second one.
      if(registryBase==null){
         registryBase = this;
         serializationList = new HyperLinkedList();
         listenerList = new HyperLinkedList();
         // Fills serializationList from the file. The list load drains here is the empty one just
         // created.
         load();
      }
   }
   /**
    * Builds the single registry on first use, which also reads the file. The constructor has
    * already stored itself in registryBase, so the assignment below sets the same object.
    */
   public static ObjectRegistry getRegistry(){
      if(registryBase ==  null){
         registryBase = new ObjectRegistry();
      }
      return registryBase;
   }

  /* -//-//-//-//-//-//- Builds the hyperlinked list using file data
   * Reads the registry data file for some metadata descriptive of classes and stores 
   * copies of the data into the system that indicates what the format is for file to/from heap
   * data transfers<br>
   * 
   * @return <code>serializationList</code>
   */
  public static HyperLinkedList load() {
   int temp0;
   int tTotalObjects = 0, tTotalFields;
   int tStringSize;
   int tFieldSize;
   int objectSize;
   int tFieldArraySize;
   int i;
   SerializationLink tSerializationLink;
   FieldLink tFieldLink;
   byte[] classNameBytes = new byte[4], fieldLengthBytes = new byte[4], fieldNameBytes=new byte[4], totalFieldBytes= new byte[4], scratchBytes = new byte[4];

   int byte0, byte1, byte2, byte3;
   FileInputStream registryInputStream =null;
   File registryFile;
   String tTempString, tClassNameString,tFieldNameString;
   char tFileSeparator;        
   byte tMajorVersion,tMinorVersion, tFieldType, addressBits;
   int len1,len2,len3;
           
   //create Hyperlinked List that will be persistant
   getRegistry();

   // When no registry existed yet, the getRegistry call above has already built one whose
   // constructor ran load once; this outer call then drains that result and reads the file a
   // second time. The null branch is taken only if the shared list was never created, and it is
   // the only place the list gets its name.
   HyperLinkedList tSerializationList =serializationList;
   if(tSerializationList==null){
      tSerializationList = serializationList=new HyperLinkedList();
      tSerializationList.name="ObjectRegistry.SerializationList";
   }else{
      // The list is drained before reading, so the entries read below make up the registry's
      // contents rather than adding to the ones already held.
      tSerializationList.drain();
   }
           
   // get file tFileSeparator based on operating system
   tTempString = System.getProperty("user.home");
   // Only the first character of the separator property is used when building the path.
   tFileSeparator=System.getProperty("file.separator").charAt(0);

   //check for the file and create it if it is missing
   try {
      // The path is the home directory, the separator, then the fixed file name. save and remove
      // build the same path, so all three must change together.
      registryFile=new File(tTempString +tFileSeparator +"ObjectRegistry.dat");
      // A missing file is created empty and an empty list is returned. createNewFile returning
      // false only raises a popup, and an exception from it goes to the catch below.
      if(!registryFile.exists()){
         if(!registryFile.createNewFile()){
            new HyperPop(" Cannot create Object Registry :( ");
         }
         return tSerializationList;
      }
      registryInputStream = new FileInputStream(registryFile);
      //header check - if it will read at all!
      tMajorVersion = (byte)registryInputStream.read();
      tMinorVersion = (byte)registryInputStream.read();
      // read() returns -1 at end of stream, and the byte cast keeps it -1. So an empty file, as
      // left by the creation above or by remove, ends the load here with an empty list. A stored
      // 0xFF byte also casts to -1 and is treated the same way.
      if(tMajorVersion ==-1 || tMinorVersion==-1){
         return tSerializationList;
      }
      // Any version other than the current one is reported and yields an empty list. The file is
      // not touched here, and the next save overwrites it in the current format with only what the
      // list then holds.
      if(tMajorVersion !=majorVersion || tMinorVersion!= minorVersion){//verify against currents
         System.out.println(" ObjectRegistry is version"+ tMajorVersion + '.' + tMinorVersion + " but current version is " + majorVersion + '.'+ minorVersion);
         return tSerializationList;
      }          
      //registry file is current version
      //get number of objects
      byte0 = registryInputStream.read();
      byte1 = registryInputStream.read();
      byte2 = registryInputStream.read();
      byte3 = registryInputStream.read();
      // Four bytes combine big-endian into the count, the same order save writes them. For
      // example, bytes 0, 0, 1, 2 give (1<<8)+2 = 258.
      tTotalObjects = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);
      // Only counts from 0 to 254 are loaded. Anything else leaves the list empty.
      if(tTotalObjects < MAX_OBJECTS && tTotalObjects > -1){               
              
         // Each class record is a 4-byte name length, the UTF-8 name, a 4-byte field count, then
         // that many field records.
         for(i=0; i< tTotalObjects; i++){
            // objectSize restarts at zero for each class and grows per field in the switch below.
            objectSize=0;
            tSerializationLink = new SerializationLink();
            // The link goes into the list before its contents are read. An exception partway
            // through a record therefore leaves that entry in the returned list holding only what
            // was read so far.
            tSerializationList.dlStore(tSerializationLink);
            //get class name
            byte0 = registryInputStream.read();
            byte1 = registryInputStream.read();
            byte2 = registryInputStream.read();
            byte3 = registryInputStream.read();
            // Same big-endian layout as the object count.
            tStringSize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);
            // Lengths outside 1 to 255 print a message, but reading continues and the array below
            // is sized from the value as read.
            if(tStringSize>MAX_OBJECTS || tStringSize<1){
               System.out.println("ObjectRegistry class name length error " + tStringSize);
            }
            classNameBytes =null;
            // A fresh array per name, so each read is sized to that name alone.
            classNameBytes = new byte[tStringSize];
            registryInputStream.read(classNameBytes);//read exactly the saved size
            // Decoded as UTF-8 to match save, which writes the name's UTF-8 bytes and their byte
            // count, not the character count. For example, a two-character name with one two-byte
            // character stores a length of 3.
            tClassNameString = new String(classNameBytes, "UTF-8");
            tSerializationLink.name = tClassNameString;
                 
            //get the number of fields it has
            byte0 = registryInputStream.read();
            byte1 = registryInputStream.read();
            byte2 = registryInputStream.read();
            byte3 = registryInputStream.read();
            // No range check is made on the field count; zero gives a class with an empty field
            // list.
            tTotalFields = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);
                 
            //put remaining data into the fieldlist
            for(temp0=0;temp0< tTotalFields; temp0++){
               //get the length of the field name
               byte0 = registryInputStream.read();
               byte1 = registryInputStream.read();
               byte2 = registryInputStream.read();
               byte3 = registryInputStream.read();
               // Each field record is a 4-byte name length, the UTF-8 name, one type byte, then
               // zero to three 4-byte array lengths chosen by the type code. This order must stay
               // identical to the writes in save.
               tFieldSize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);
               // Reported like class names; reading continues with the value as read.
               if(tFieldSize>MAX_OBJECTS || tFieldSize<1){
                  System.out.println("ObjectRegistry class name length error " + tFieldSize);
               }
               fieldNameBytes =null;
               fieldNameBytes = new byte[tFieldSize];
               registryInputStream.read(fieldNameBytes);
               tFieldNameString = new String(fieldNameBytes, "UTF-8");;

               //get the type; the field keeps the addressing bits
               tFieldType=(byte) registryInputStream.read();
               addressBits=(byte)(tFieldType&(byte)0xE0);
            
               tFieldLink  = new FieldLink();
                                   
               // The stored type keeps the whole byte, top three bits included, so save writes
               // back exactly what was read.
               tFieldLink.type = tFieldType;
               // Masking with 0x1F leaves a type code from 0 to 31 for the switch; for example, a
               // byte 0xA9 gives 9.
               tFieldType=(byte)(tFieldType&(byte)0x1F);
               tFieldLink.name=tFieldNameString;
               // Codes 0 to 6 are single values and add a fixed width: 1, 2, 2, 4, 8, 4, 8 in code
               // order. Codes 8 to 15 read one length, 16 to 23 two and 24 to 31 three. Each
               // multiplies the product of its lengths by the width of the code less 8, 16 or 24.
               // Codes 7, 15, 23 and 31 add nothing.
               switch(tFieldType){
                  case 0:
                     objectSize+=1;
                     break;
                  case 1:                        
                     objectSize+=2;
                     break;
                  case 2:
                     objectSize+=2;
                     break;
                  case 3:
                     objectSize+=4;
                     break;
                  case 4:
                     objectSize+=8;
                     break;
                  case 5:
                     objectSize+=4;
                     break;
                  case 6:
                     objectSize+=8;
                     break;

                  //one dimensional arrays: one length
                  case 8:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     // Width 1 per element, so a length of 10 adds 10.
                     objectSize+=tFieldArraySize;
                     break;
                  case 9:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     // Width 2 per element: a length of 10 shifted left once adds 20.
                     objectSize+=(tFieldArraySize<<1);
                     break;
                  case 10:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     objectSize+=(tFieldArraySize<<1);
                     break;
                  case 11:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     // Width 4 per element: a length of 10 shifted left twice adds 40.
                     objectSize+=(tFieldArraySize<<2);
                     break;
                  case 12:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     // Width 8 per element: a length of 10 shifted left three times adds 80.
                     objectSize+=(tFieldArraySize<<3);
                     break;
                  case 13:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     objectSize+=(tFieldArraySize<<2);
                     break;
                  case 14:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     objectSize+=(tFieldArraySize<<3);
                     break;
                  case 15://one length
                     // The four bytes are consumed so that the next field starts at its
                     // name length.
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     tFieldArraySize = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=tFieldArraySize;
                     // No width is added for this code, just as code 7 adds none.
                     break;

                  //two dimensional arrays: two lengths
                  case 16:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     // Two lengths follow, arrayLength0 then arrayLength1, in the order save
                     // writes them.
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     // The element count is the product of both lengths: 3 by 4 adds 12 here.
                     objectSize+=len1*len2;
                     break;
                  case 17:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     // Same product, doubled: 3 by 4 adds 24.
                     objectSize+=(len1*len2)<<1;
                     break;
                  case 18:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     objectSize+=(len1*len2)<<1;
                     break;
                  case 19:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     // Product times 4: 3 by 4 adds 48.
                     objectSize+=(len1*len2)<<2;
                     break;
                  case 20:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     // Product times 8: 3 by 4 adds 96.
                     objectSize+=(len1*len2)<<3;
                     break;
                  case 21:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;  
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     objectSize+=(len1*len2)<<2;
                     break;
                  case 22:  
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;  
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;
                     objectSize+=(len1*len2)<<3;
                     break;
                  case 23:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 1 Dimension
                     tFieldLink.arrayLength0=len1;                      
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 2 Dimensions
                     tFieldLink.arrayLength1=len2;                        
                     // Both lengths are read so the next field starts at its name length; no width
                     // is added for this code.
                     break;

                  //three dimensional arrays: three lengths
                  case 24:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     // Three lengths follow in the order arrayLength0, arrayLength1, arrayLength2.
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     // The element count is the product of all three lengths: 2, 3 and 4 add 24.
                     objectSize+=len1*len2*len3;
                     break;
                  case 25:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     // Product doubled: 2, 3 and 4 add 48.
                     objectSize+=(len1*len2*len3)<<1;
                     break;
                  case 26:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     objectSize+=(len1*len2*len3)<<1;
                     break;
                  case 27:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     // Product times 4: 2, 3 and 4 add 96.
                     objectSize+=(len1*len2*len3)<<2;
                     break;                    
                  case 28:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     // Product times 8: 2, 3 and 4 add 192.
                     objectSize+=(len1*len2*len3)<<3;
                     break;
                  case 29:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     objectSize+=(len1*len2*len3)<<2;
                     break;
                  case 30:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1=len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2=len3;
                     objectSize+=(len1*len2*len3)<<3;
                     break;  
                  case 31:
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len1 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength0=len1;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len2 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength1 = len2;
                     byte0 = registryInputStream.read();
                     byte1 = registryInputStream.read();
                     byte2 = registryInputStream.read();
                     byte3 = registryInputStream.read();
                     len3 = (byte0<<24) + (byte1<<16) + (byte2<<8) + (byte3<<0);//length of 3 Dimensions
                     tFieldLink.arrayLength2 = len3;
                     // All three lengths are consumed to keep the stream aligned; no width is
                     // added.
                     break;
                  // After the mask only code 7 can land here. It reads no length bytes, matching
                  // save, whose default writes none for codes 0 to 7.
                  default:
                  break;
               }
           
               tSerializationLink.name = tClassNameString;
               // Each field link goes on its class's fieldList, the list save walks to write the
               // fields back.
               tSerializationLink.fieldList.dlStore(tFieldLink);
            }
         }
      }   else  if(tTotalObjects != -1){
         // Reached for counts of 255 or more and for negatives other than -1; the list stays
         // empty.
         System.out.println("ObjectRegistry Object totalObjects error. totalObject = " + tTotalObjects);
      }
      // Closed on the normal path; the catch below closes it when an exception cuts the read
      // short.
      registryInputStream.close();
   }catch(Exception e){
      // Any exception is caught here, including an IOException or a NegativeArraySizeException
      // from a negative length. The stream is closed if it was opened and the exception is
      // printed; the entries read so far stay in the returned list.
      try{
         if(registryInputStream!=null){
            registryInputStream.close();
         }            
      }catch(Exception f){
         f.printStackTrace();
      }
      e.printStackTrace();
   }
   //the retrieve() method adds the index field to the SerializationLink
   return  serializationList;
   }
     
   /**
   * Adds a listener node for the given object to the listener list.
   * @param tObject
   */
   public static void addListener(Object tObject) {
      // A new node is stored on every call. Adding the same object twice makes two nodes, and
      // remListener must then run twice to clear both.
      ObjectRegistryListenerNode tObjectRegistryListenerNode = new ObjectRegistryListenerNode(tObject);
      // listenerList is normally made by the constructor; this covers calls made before any
      // registry exists.
      if (listenerList==null) {
         listenerList = new HyperLinkedList();
         listenerList.name="ObjectRegistryListenerList";
      }
      listenerList.dlStore(tObjectRegistryListenerNode);
   }

   /**
    * Removes the first node whose notifyer is the same object, compared with == and not equals;
    * further nodes for that object stay. Nothing happens when the list is null or holds no match.
    */
   public static void remListener(Object tObject) {
      HyperLinkedList tListenerList = listenerList;
      boolean foundObject = false;
      ObjectRegistryListenerNode tObjectRegistryListenerNode;
      //iterate forwards until the object is found.
      if (tListenerList != null) {
         tObjectRegistryListenerNode = (ObjectRegistryListenerNode) tListenerList.listBase;
         while (tObjectRegistryListenerNode != null && !foundObject) {
            if (tObjectRegistryListenerNode.notifyer == tObject) {
               foundObject = true;
               // The reference is cleared before dlDelete, so the node no longer refers to the
               // object once it is out of the list.
               tObjectRegistryListenerNode.notifyer = null;
               tListenerList.dlDelete(tObjectRegistryListenerNode);
            } else {
               tObjectRegistryListenerNode = (ObjectRegistryListenerNode) tObjectRegistryListenerNode.next;
            }
         }
      }
   }

  /**
  * Looks up the registry entry for a class name without a view for messages.
  * @param tClassName
  * @return the matching <code>SerializationLink</code> or null
  */
   public static SerializationLink retrieve(String tClassName){
      // Passes a null view, so a class that cannot be loaded gives no popup.
      return retrieve(null, tClassName);
   }
  /**
  * Looks up the registry entry for a class name.  When found, its index
  * within the list is set and, if the class and its <code>Serialize</code>
  * class can be loaded, a new <code>Serialization</code> is attached.
  * If the class can't be found and a view is given, the user is told to compile it.
  * @param tView view for messages, may be null
  * @param tClassName
  * @return the matching <code>SerializationLink</code> or null
  */
   public static SerializationLink retrieve(HyperView tView, String tClassName){
      // index counts links from 0 at listBase, so the first link gets 0 and the third gets 2.
      int index = 0;
      // Ensures the registry exists and the file has been read before the shared list is used.
      getRegistry();
      HyperLinkedList tSerializationList =serializationList;

      // An empty registry returns null before any name comparison.
      if(serializationList.items<1){
         return null;
      }
      //not null list - iterate till name is found
      SerializationLink tSerializationLink=(SerializationLink)tSerializationList.listBase;
      boolean compileSource=true;
      while(tSerializationLink!=null){ 
         String tSerializationClassNameString = tSerializationLink.name;
         // Names compare with equals and case matters. The first matching link wins, so a
         // duplicate name later in the list is never returned.
         if(tSerializationClassNameString.equals(tClassName)){
            // The index is written on every match before class loading is tried, so it is set even
            // when loading fails.
            tSerializationLink.index = index;
            try{
               // The class itself must be loadable by this name; if it is not, the Serialize class
               // is never tried.
               Class.forName(tClassName);
               // The helper class name is the prefix plus the registered name: for a class named
               // Point this looks up SerializePoint.
               String serializeName = "Serialize" + tClassName;
               Class serializeClass = Class.forName(serializeName);
               // newInstance needs a no-argument constructor it can call. A failure there, or a
               // class that is not a Serialization, goes to the generic catch and is only printed,
               // leaving the link's serialization as it was.
               tSerializationLink.serialization = (Serialization)serializeClass.newInstance();
               return tSerializationLink;
            }catch(ClassNotFoundException cnfe){
               // The message names the registered class's source file even when only the Serialize
               // class was missing.
               String fileToCompileName = tSerializationClassNameString + ".java";
               if(tView !=null){
                  new HyperPop(tView, " You need to compile " + fileToCompileName);
               }
            }catch(Exception e){
               e.printStackTrace();
            }
            return tSerializationLink;// returned even when no serialization could be attached
         }
         tSerializationLink = (SerializationLink)tSerializationLink.next;
         index++;
      }
      return null;
   }
   /**
    * Shortcut with no view and no field list; it forwards the size and name in the argument order
    * the four-argument form expects.
    */
   public static int store(String tName, int tByteSize){
      return store(null, null, tByteSize, tName);
   }
   /**
   * Registers a class with its field list, replacing any existing entry
   * of the same name, and saves the registry.
   * @param tName
   * @param tByteSize
   * @return always -1
   */
  public static int store(HyperView tView, HyperLinkedList tFieldList, int tByteSize, String tName){
      // getRegistry below would also build the instance; after either call, registryBase and the
      // shared list are set.
      if(registryBase == null){
         registryBase = new ObjectRegistry();
      }
      ObjectRegistry tObjectRegistry = getRegistry();
      SerializationLink tSerializationLink;
      // The lookup goes through retrieve, so besides finding an existing entry it also tries to
      // load the class and its Serialize class, and may print errors or show nothing.
      tSerializationLink = retrieve(tName);
      if(tSerializationLink==null){
         // A new name gets a fresh link built from the arguments, and the file is rewritten at
         // once.
         tSerializationLink = new SerializationLink(tFieldList, tName, tView, tByteSize, null);
         tObjectRegistry.serializationList.dlStore(tSerializationLink);
         tObjectRegistry.save();
      }else{
         //it already exists - replace the entry with the new one and save
         SerializationLink tSerializationLink2 = new SerializationLink(tFieldList, tName, tView, tByteSize, null); 
         // An existing name is not stored twice: the found link and its replacement are passed to
         // swap, then the whole file is rewritten.
         tObjectRegistry.serializationList.swap(tSerializationLink, tSerializationLink2);
         tSerializationLink = null; //gc pick up
         tObjectRegistry.save();
      }
      return -1;
   }

  /**
  * Writes the registry to <code>ObjectRegistry.dat</code> in the user's home directory.
  * @return the number of entries written, or 0 when the registry is empty
  */
  public static int save(){
      int i=0;
      byte[] temp4Bytes= new byte[4];
      byte[] sByte=new byte[2];
      byte[] iByte=new byte[4];
      byte[] lByte=new byte[8];
      int tStringLength, tTotalFields;
      FileOutputStream outStream=null;
      File registryFile=null;
      String tTempString;
      char tFileSeparator;        
           
      // save reads the shared list without calling getRegistry, so the registry must have been
      // loaded or stored into before this is called.
      int tTotalObjectEntries = serializationList.items;
      // An empty list returns 0 without opening the file, leaving whatever it held; remove
      // truncates the file itself for this case.
      if(tTotalObjectEntries<1){
         return 0;
      }           
      //file name
      tTempString = System.getProperty("user.home");
      tFileSeparator=System.getProperty("file.separator").charAt(0);
           
      // Same path as load and remove.
      registryFile=new File(tTempString + tFileSeparator + "ObjectRegistry.dat");
      try{
         // Opening the stream truncates the existing file, so an exception after this point leaves
         // only the part written so far.
         outStream=new FileOutputStream(registryFile);
         // Each byte constant widens to int and write keeps its low 8 bits. The two version bytes
         // come first, where load checks them.
         outStream.write(majorVersion);
         outStream.write(minorVersion);

         SerializationLink tSerializationLink= (SerializationLink)serializationList.listBase;
         // The count goes out big-endian, high byte first, using >>> and a mask; 258 is written as
         // 0, 0, 1, 2. It is taken from items before the walk, so it must match the number of
         // links reached from listBase, or load will misread what follows.
         outStream.write(tTotalObjectEntries>>>24&0xff);
         outStream.write(tTotalObjectEntries>>>16&0xff);
         outStream.write(tTotalObjectEntries>>>8&0xff);
         outStream.write(tTotalObjectEntries>>>0&0xff);
         while(tSerializationLink!=null){
            // Names are written as UTF-8, prefixed by their byte length, which is what load reads
            // back.
            byte[] tStringBytes = tSerializationLink.name.getBytes("UTF-8");
            tStringLength = tStringBytes.length;
            outStream.write((tStringLength>>>24)&0xff);
            outStream.write((tStringLength>>>16)&0xff);
            outStream.write((tStringLength>>>8)&0xff);
            outStream.write((tStringLength>>>0)&0xff);
            //length of the string //4 bytes
            outStream.write(tStringBytes);

            //get the number of fields it has
            tTotalFields=tSerializationLink.fieldList.items;
            // The field count comes from the class's fieldList items and is written before the
            // field records.
            outStream.write(tTotalFields>>>24&0xff);
            outStream.write(tTotalFields>>>16&0xff);
            outStream.write(tTotalFields>>>8&0xff);
            outStream.write(tTotalFields>>>0&0xff);

            FieldLink tFieldLink =(FieldLink)tSerializationLink.fieldList.listBase;
            int len1,len2,len3;
            byte addressingBits;
            byte byteType;
            try{
               while(tFieldLink!=null){
                  //get the length of the field name
                  tStringBytes = tFieldLink.name.getBytes("UTF-8");
                  // The field name goes out as UTF-8 with its byte length, exactly as load
                  // expects.
                  tStringLength = tStringBytes.length;
                  outStream.write((tStringLength>>>24)&0xff);
                  outStream.write((tStringLength>>>16)&0xff);
                  outStream.write((tStringLength>>>8)&0xff);
                  outStream.write((tStringLength>>>0)&0xff);
                  outStream.write(tStringBytes);
                  //get the type;
                  byteType=tFieldLink.type;
                  // The whole type byte is written, addressing bits included, and load stores it
                  // back unchanged into FieldLink.type.
                  outStream.write(byteType);
                  addressingBits = (byte)(byteType&(byte)0xE0);
                  // Only the low five bits choose how many lengths follow; for example, 0xA9
                  // becomes 9 and writes one length.
                  byteType &=(byte)0x1F;//disregard addressing
                        
                  // Codes 8 to 15 write arrayLength0, 16 to 23 add arrayLength1, and 24 to 31 add
                  // arrayLength2, each big-endian; codes 0 to 7 write nothing more. These groups
                  // must stay the same as the reads in load.
                  switch(byteType){
                     //one dimensional arrays: one length
                     case 8:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        // A length of 300 goes out as 0, 0, 1, 44.
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 9:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 10:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 11:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 12:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 13:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 14:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;
                     case 15:
                        //get the array length of the field // 4 bytes
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1 >>>24 & 0xff);
                        outStream.write(len1 >>>16 & 0xff);
                        outStream.write(len1 >>>8 & 0xff);
                        outStream.write(len1 >>>0 & 0xff);
                        break;

                     //two dimensional arrays: two lengths
                     case 16:
                        // Two lengths, in the order load reads them: arrayLength0 then
                        // arrayLength1.
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 17:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 18:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 19:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 20:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 21:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 22:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;
                     case 23:
                        len1 = tFieldLink.arrayLength0;
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        break;

                     //three dimensional arrays: three lengths
                     case 24:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        // arrayLength2 is written last, after the two written above, matching
                        // load's third read.
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     case 25:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     case 26:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     case 27:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     case 28:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     case 29:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     case 30:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;  
                     case 31:
                        len1 = tFieldLink.arrayLength0;//3 dimensions
                        outStream.write(len1>>>24&0xff);
                        outStream.write(len1>>>16&0xff);
                        outStream.write(len1>>>8&0xff);
                        outStream.write(len1>>>0&0xff);
                        len2 = tFieldLink.arrayLength1;
                        outStream.write(len2>>>24&0xff);
                        outStream.write(len2>>>16&0xff);
                        outStream.write(len2>>>8&0xff);
                        outStream.write(len2>>>0&0xff);
                        len3 = tFieldLink.arrayLength2;
                        outStream.write(len3>>>24&0xff);
                        outStream.write(len3>>>16&0xff);
                        outStream.write(len3>>>8&0xff);
                        outStream.write(len3>>>0&0xff);
                        break;
                     // Codes 0 to 7 carry no array lengths, so nothing more is written for them.
                     default:
                        break;
                     }
                  tFieldLink=(FieldLink)tFieldLink.next;
               }
            }catch(IOException ioe){
               // A failure while writing one class's fields is printed and passed on, which ends
               // the save.
               ioe.printStackTrace();
               throw ioe;
            }
            tSerializationLink=(SerializationLink)tSerializationLink.next;
         }
         outStream.close();
      }catch(IOException e){
         // The failure is shown in a popup and printed. The stream is closed here and again in
         // finally, and any exception from a repeated close is ignored.
         new HyperPop(' ' +e.toString() + ' ');
         try{
            outStream.close();
         }catch(Exception f){
            //stream may not be open
         }
         e.printStackTrace();
      }finally{
         try{
            // outStream is null only when opening the file failed.
            if(outStream!=null){
               outStream.close();
            }
         }catch(IOException f){
            //already closed
         }
      }
      // Set whenever the list was non-empty, whether or not the write completed, and returned as
      // the number of entries.
      ObjectRegistry.totalObjectEntries=tTotalObjectEntries;
      return tTotalObjectEntries;
   }
   /**
    * Returns the number of entries left after a removal, or the negated count when the name is not
    * found. With 3 entries, removing a known name gives 2 and an unknown name gives -3; an empty
    * registry gives 0 either way.
    */
   public static int remove(String tClassName){
      ObjectRegistry tObjectRegistry=getRegistry();
      // retrieve is static and is called through the instance. It also tries to load the class and
      // its Serialize class before the link is deleted.
      SerializationLink tSerializationLink=tObjectRegistry.retrieve(tClassName);
      if(tSerializationLink!=null){
         serializationList.dlDelete(tSerializationLink);
         if(serializationList.items<1){
            // save() writes nothing for an empty registry, so the file is emptied here; an empty
            // file loads as an empty registry.
            try{
               new FileOutputStream(new File(System.getProperty("user.home") + System.getProperty("file.separator").charAt(0) + "ObjectRegistry.dat")).close();
               // The stored count is reset here because save returns before setting it when the
               // list is empty.
               ObjectRegistry.totalObjectEntries=0;
            }catch(IOException e){
               e.printStackTrace();
            }
         }
         // save still runs; for an empty list it returns 0 at once, and the truncated file stays
         // empty.
         tObjectRegistry.save();
      }else{
         return -serializationList.items;
      }
      return serializationList.items;
   }
     
   /**
    * Prints every field of every class, giving its name and type text and each array length that
    * is not -1; class names themselves are not printed. TYPE_STRING is indexed by the masked code
    * 0 to 31.
    */
   public void echo(){
      ObjectRegistry tObjectRegistry = getRegistry();
      HyperLinkedList tSerializationList =serializationList;
      FieldLink tFieldLink;
      SerializationLink tSerializationLink=(SerializationLink)serializationList.listBase;
      while(tSerializationLink!=null){
         tFieldLink=(FieldLink)tSerializationLink.fieldList.listBase;
         while(tFieldLink!=null){
            System.out.print("   " + tFieldLink.name + " Type: " + TYPE_STRING[tFieldLink.type & 0x1F]);
            // A length of -1 is skipped, so only lengths that were set appear, each on its own
            // line. The "\r\n" below adds a break after each field.
            if(tFieldLink.arrayLength0 != -1 ){System.out.println("  Length0 =  " + tFieldLink.arrayLength0);}   
            if(tFieldLink.arrayLength1 != -1 ){System.out.println("  Length1 =  " + tFieldLink.arrayLength1);} 
            if(tFieldLink.arrayLength2 != -1 ){System.out.println("  Length2 =  " + tFieldLink.arrayLength2);}
            System.out.print("\r\n");
            tFieldLink=(FieldLink)tFieldLink.next;
         }
         tSerializationLink=(SerializationLink)tSerializationLink.next;               
      }
      
   }
      
  /**
  * Returns the registered class names, or <code>{"ObjectRegistry","Empty"}</code>
  * when the registry is empty.
  * @return String[]
  */     
   public static String[] getClassList(){
      // The fallback array, not null, is returned when nothing is registered.
      String[] registryEmptyString={"ObjectRegistry","Empty"};
      ObjectRegistry tObjectRegistry =getRegistry();
      HyperLinkedList tSerializationList =serializationList;
      SerializationLink tSerializationLink=(SerializationLink)serializationList.listBase;
      // The array is sized from items and filled by walking from listBase. items must therefore
      // equal the number of links, or the walk overruns the array or leaves nulls.
      int totalClasses = tSerializationList.items;
      if(totalClasses < 1){
         return registryEmptyString;
      }else{
         String[] tClassString = new String[totalClasses];
         int classIndex=0;
        while(tSerializationLink!=null){
             tClassString[classIndex]=tSerializationLink.name;
             classIndex++;
             tSerializationLink=(SerializationLink)tSerializationLink.next;
         }
         return tClassString;    
      }
   }
   /**
    * Returns the count kept by save and remove, not the list size. After a fresh start it is 0
    * until one of them runs, even when the file held entries.
    */
   public static int getTotalObjects() {
      ObjectRegistry tObjectRegistry=getRegistry();
      return totalObjectEntries;
   }
/**
* Prints the field lists of all registered classes.
* @param args command-line arguments (unused)
*/
   public static void main(String[] args){
      // Building the registry reads the file, so this prints whatever ObjectRegistry.dat currently
      // holds.
      getRegistry().echo();
   }
}
