/*
 * Keeps a registry of record-type layouts in a binary file, DataBase.dat in the user's home
 * directory, and keeps a separate list of listener objects. When the class loads, loadRecordToRAM
 * parses that file into the shared recordList, with one SerializationLink per type and one
 * FieldLink per field. retrieve finds a type by name and attaches a Serialization object created
 * by reflection; store adds or replaces a type and then calls save, which writes the whole list
 * back in the layout the loader reads. That layout is two version bytes and a four-byte big-endian
 * type count. Each type follows as a length-prefixed UTF-8 name and a field count, and each field
 * as a length-prefixed name, a type byte and zero to three four-byte dimension lengths chosen by
 * the type byte's low five bits. All of this state is static, so every instance shares it.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataBase extends Linkable implements ExternalizerConstants,DataBaseConstants{

/**
 * Set by setView; volatile, so a view assigned on one thread is visible to readers on another.
 */
volatile HyperView parentView;
public volatile boolean inRAM = false;

/**
 * save writes these as the first two bytes and loadRecordToRAM compares them exactly. Changing
 * either makes any existing file load as an empty list, and the next save then overwrites that
 * file with only the types stored since.
 */
static final byte majorVersion = 1;
static final byte minorVersion = 3;
/**
 * loadRecordToRAM parses only header counts strictly below this value, 0 to 254. A file whose
 * count is 255 or more loads as an empty list even though save will write such a count.
 */
static final int MAX_RECORD_TYPES = 255;

/**
 * Shared by retrieve, store, save and echo; read from DataBase.dat when the class is loaded.
 */
public static volatile HyperLinkedList recordList = loadRecordToRAM("DataBase", 0);
/**
 * Every constructor call replaces this with a fresh empty list, and addListener creates it when
 * still null. Listeners added before an instance is constructed are therefore dropped.
 */
public static volatile HyperLinkedList listenerList;
/**
 * Holds the first instance constructed; later constructions leave it unchanged.
 */
public static DataBase dataBase;
/**
 * save sets this to the list size it tried to write. It starts at 0, so it reads 0 after a load
 * until save runs with a non-empty list.
 */
public static int totalRecordEntries;
public DataBase recordBase;
static int totalRecordTypes;

/**
 * Delegates to DataBase(String), so the same singleton and listener-list steps run.
 */
DataBase(){
  this("default.rec");
}

/**
 * Registers this object as the shared dataBase only when none is set yet.
 */
DataBase(String fileName){
  if( dataBase == null)
      dataBase = this;

  // Runs on every construction and discards listeners registered earlier through addListener.
  listenerList = new HyperLinkedList();
}

public void setView(HyperView parentView){
  this.parentView = parentView;
}

public static HyperLinkedList getData(String name){
  return null;
}

public static int getOffset(String name){
  return 0;
}

public static HyperLinkedList load(String name){
  return null;
}

/**
 * Reads the stored layout of every record type into a new list, with one SerializationLink per
 * type holding one FieldLink per instance variable. The file is always DataBase.dat in the
 * user's home directory, whatever name is passed. name only labels the returned list and the popup
 * text. The list is never null. It is returned empty when the file is absent (and then created),
 * has no version bytes, or has another version. On any exception it holds whatever was parsed
 * before the failure.
 */
public static HyperLinkedList loadRecordToRAM(String name, int saveBack){
  int totalObjects = 0;
  DataBase db = null;
  FileInputStream fis = null;

  byte[] totalRecordsBuffer = new byte[4];
  byte[] classNameLengthBuffer = new byte[4];
  byte[] instanceVariableNameLengthBuffer = new byte[4];
  byte[] instanceVariableCountBuffer = new byte[4];
  byte[] longBuffer = new byte[8];
  byte[] intBuffer = new byte[4];

  String currentClass = null;
  int classTypeID = 0;
  int arrayLength0 = 0;
  int arrayLength1 = 0;
  int arrayLength2 = 0;
  int i = 0;

  HyperLinkedList returnValue = new HyperLinkedList();
  returnValue.name = name;

  String userHome = System.getProperty("user.home");
  // The first character of the platform's separator joins the home directory and the file name,
  // giving a path of the form home, separator, DataBase.dat.
  char fileSeparator = System.getProperty("file.separator").charAt(0);

  byte[] bytes = null;

  try{
    // save builds the same path, and the two must stay paired: changing one without the other
    // splits reading from writing.
    File f = new File(userHome+fileSeparator+"DataBase."+"dat");
    // When the file is missing it is created empty. The next load then reaches the end-of-file
    // check below and again yields an empty list.
    if(!f.exists()){
       if(!f.createNewFile()){
         new HyperPop(" Cannot create "+name+" file ");
       }
       return returnValue;
    }
//--------------------------------------------------------------
    fis = new FileInputStream(f);
    // FileInputStream.read returns -1 at end of file, and the byte cast keeps it as -1. These
    // locals shadow the static version constants.
    byte majorVersion = (byte)fis.read();
    byte minorVersion = (byte)fis.read();


    // A file of fewer than two bytes ends here: with one byte, minorVersion is -1 and the empty
    // list is returned.
    if(majorVersion == -1 || minorVersion == -1)
      return returnValue;

    // The static constants must be qualified with DataBase here because the locals read above hide
    // them.
    if((majorVersion != DataBase.majorVersion) || (minorVersion != DataBase.minorVersion)){
      System.out.println(" DataBase is version"+majorVersion+'.'+minorVersion+" but current version is "+DataBase.majorVersion+'.'+DataBase.minorVersion);
      return returnValue;
    }

    int totalObject = 0;

    // Four reads assemble a big-endian int, most significant byte first: bytes 0, 0, 1, 2 give
    // (1<<8)+2 = 258. save writes the count in the same order using unsigned shifts.
    totalObject = fis.read()<<24;
    totalObject+= fis.read()<<16;
    totalObject+= fis.read()<<8;
    totalObject+= fis.read()<<0;
    totalObject&= 0xffffffff;
//Read in each object
    if((totalObject < MAX_RECORD_TYPES)&&(totalObject > -1)){
      // Only counts 0 to 254 reach this loop, and a count of 0 leaves the list empty.
      for(int n = 0; n < totalObject;n++){
        int classNameLength = 0;
        // Each type's link is appended before its name and fields are read. A failure partway
        // through therefore leaves a partly filled link at the end of the list.
        SerializationLink objLink = new SerializationLink();
        returnValue.dlStore(objLink);
        classNameLength = fis.read()<<24;
        classNameLength+= fis.read()<<16;
        classNameLength+= fis.read()<<8;
        classNameLength+= fis.read()<<0;
        classNameLength&= 0xffffffff;

        // An out-of-range name length is only reported, and parsing continues. A length above 255
        // is read as given. At end of data every read gives -1, so the sum is
        // -16777216-65536-256-1 = -16843009; that negative size makes the array allocation below
        // throw into the outer catch.
        if((classNameLength > 255) || (classNameLength < 1)){
          System.out.println("DataBase class name length error "+classNameLength);
        }
        String className = null;
        // The name is decoded as UTF-8, as save encodes it.
        bytes = new byte[classNameLength];
        fis.read(bytes);
        className = new String(bytes,"UTF-8");
        objLink.name = className;
        int totalInstanceVariables = 0;

//get the name of each instance variable
      totalInstanceVariables = fis.read()<<24;
      totalInstanceVariables+= fis.read()<<16;
      totalInstanceVariables+= fis.read()<<8;
      totalInstanceVariables+= fis.read()<<0;
      totalInstanceVariables&= 0xffffffff;

        // The field count uses the same four-byte form, and a negative count skips the loop,
        // leaving the type with no fields. Each field carries its name length, its name, a type
        // byte and any dimension lengths.
        for(int x = 0;x<totalInstanceVariables;x++){
          int instanceVariableLength = 0;
          String instanceVariableName = null;

          instanceVariableLength = fis.read()<<24;
          instanceVariableLength+= fis.read()<<16;
          instanceVariableLength+= fis.read()<<8;
          instanceVariableLength+= fis.read()<<0;
          instanceVariableLength&= 0xffffffff;

          int bytesToBeRead = instanceVariableLength;

          // Unlike the class-name check above, a bad field-name length stops parsing at once. It
          // returns what is built so far, including this type's link with the fields read before
          // it.
          if((instanceVariableLength > 255) || (instanceVariableLength < 1)){
            System.out.println("DataBase class name length error "+classNameLength);
            return returnValue;
          }
          bytes = new byte[instanceVariableLength];
          fis.read(bytes);
          instanceVariableName = new String(bytes,"UTF-8");

          // read yields 0 to 255 here, and the cast turns values above 127 negative: 0xB1 becomes
          // -79. The full signed byte, including its upper three bits, is stored in type.
          byte instanceVariableTypeID = (byte)fis.read();
          byte strippedType = (byte)(instanceVariableTypeID&~0x1f);

          FieldLink classFieldLink = new FieldLink();
          classFieldLink.type = instanceVariableTypeID;
          // Masking keeps only the low five bits, so the kind is always 0 to 31 even for a
          // negative byte: -79 has low byte 0xB1, and 0xB1 & 0x1F = 0x11 = 17, a two-dimension
          // kind.
          byte type = (byte)(instanceVariableTypeID&0x1f);

          classFieldLink.name = instanceVariableName;

          // The kind decides how many four-byte dimension lengths follow the type byte: none for 0
          // to 7, one for 8 to 15, two for 16 to 23, three for 24 to 31. save writes the same
          // number in the same order, so both switches must change together or every later byte is
          // misread.
          switch(type){
            case(0): bytesToBeRead++; break;
            case(1): bytesToBeRead+=2; break;
            case(2): bytesToBeRead+=2; break;
            case(3): bytesToBeRead+=4; break;
            case(4): bytesToBeRead+=8; break;
            case(5): bytesToBeRead+=4; break;
            case(6): bytesToBeRead+=8; break;
            // One-dimension kinds set only arrayLength0. arrayLength1 and arrayLength2 keep
            // whatever a new FieldLink starts with.
            case(8):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0;
              break;
            case(9):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0<<1;
              break;
            case(10):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0<<1;
              break;
            case(11):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0<<2;
              break;
            case(12):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0<<3;
              break;
            case(13):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0<<2;
              break;
            case(14):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              bytesToBeRead+=arrayLength0<<3;
              break;
            case(15):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              break;
            // Two-dimension kinds read arrayLength0 and then arrayLength1, the order save writes
            // them.
            case(16):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1;
              break;
            case(17):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1<<1;
              break;
            case(18):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1<<1;
              break;
            case(19):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1<<2;
              break;
            case(20):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1<<3;
              break;
            case(21):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1<<2;
              break;
            case(22):
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              bytesToBeRead+=arrayLength0*arrayLength1<<3;
              break;
            case(23):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
              break;
            // Three-dimension kinds read all three lengths in order: a stored 2, 3, 4 sets
            // arrayLength0=2, arrayLength1=3 and arrayLength2=4.
            case(24):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;
  
              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;
  
              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2;
              break;
            case(25):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2<<1;
              break;
            case(26):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2<<1;
              break;
            case(27):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2<<2;
              break;
            case(28):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2<<3;
              break;
            case(29):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2<<2;
              break;

            case(30):
              arrayLength2 = 0;
              arrayLength1 = 0;
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              bytesToBeRead+=arrayLength0*arrayLength1*arrayLength2<<3;

              break;
            case(31):
              arrayLength0 = fis.read()<<24;
              arrayLength0+= fis.read()<<16;
              arrayLength0+= fis.read()<<8;
              arrayLength0+= fis.read()<<0;
              arrayLength0&= 0xffffffff;
              classFieldLink.arrayLength0 = arrayLength0;

              arrayLength1 = fis.read()<<24;
              arrayLength1+= fis.read()<<16;
              arrayLength1+= fis.read()<<8;
              arrayLength1+= fis.read()<<0;
              arrayLength1&= 0xffffffff;
              classFieldLink.arrayLength1 = arrayLength1;

              arrayLength2 = fis.read()<<24;
              arrayLength2+= fis.read()<<16;
              arrayLength2+= fis.read()<<8;
              arrayLength2+= fis.read()<<0;
              arrayLength2&= 0xffffffff;
              classFieldLink.arrayLength2 = arrayLength2;
              break;
            // Because the kind is masked to 0 to 31 and every other value has a case, only 7 lands
            // here. It reads nothing further, like the scalar kinds.
            default: break;
          }
          // Fields are appended in file order, which is the order save walks fieldList when
          // writing them back.
          objLink.fieldList.dlStore(classFieldLink);
          classFieldLink = (FieldLink)classFieldLink.next;
        }
      }
    }
    else{
      // A count outside 0 to 254 skips parsing and leaves the list empty. The message prints for
      // every such count except exactly -1.
      if(totalObject != -1)
        System.out.println("DataBase Object totalRecords error. totalObject = "+totalObject);
    }
      fis.close();
    }//try
    catch(Exception e){
      // Any exception lands here, including a negative array size from truncated data. The stream
      // is closed if it was opened, and the partly filled list is still returned below.
      try{
        if(fis != null)
          fis.close();
        }
        catch(Exception e2){ e2.printStackTrace();}
        e.printStackTrace();
    }//catch
    return returnValue;
}//loadRecordToRAM

  /**
   * Wraps notifyer in a new ObjectRegistryListenerNode and appends it. The same notifyer can be
   * added more than once, and db only names a list created here.
   */
  public static void addListener(DataBase db,Object notifyer){
    ObjectRegistryListenerNode dataLink = new ObjectRegistryListenerNode(notifyer);
    if(listenerList == null){
        listenerList = new HyperLinkedList();
        // Concatenation calls db's toString, so a DataBase gives HDB1.3.DataBaseListenerList and a
        // null db gives null.DataBaseListenerList.
        listenerList.name = db+".DataBaseListenerList";
    }
    listenerList.dlStore(dataLink);
  }

  /**
   * Finds the first node whose notifyer is the same object, compared with == rather than equals,
   * then clears its reference and unlinks it. Later duplicates stay registered, and a notifyer not
   * present, or a null list, changes nothing.
   */
  public static void remListener(DataBase db,Object notifyer){
    HyperLinkedList list = listenerList;
    boolean found = false;
    ObjectRegistryListenerNode link = null;
    if(list != null){
      link = (ObjectRegistryListenerNode)list.listBase;
      while((link!=null)&&!found){
        if(link.notifyer == notifyer){
          found = true;
          link.notifyer = null;
          list.dlDelete(link);
        }
        else
          link =(ObjectRegistryListenerNode)link.next;
      }
    }
  }

  /**
   * Calls the two-argument form with no view, so a missing class produces no popup.
   */
  public static SerializationLink retrieve(String name){
    return retrieve(null,name);
  }

  /**
   * Walks recordList from its head for the first type whose name equals the argument. On a match
   * it records the zero-based position in index, loads the named class, and loads the class named
   * Serialize plus that name. It creates the latter with its no-argument constructor and attaches
   * it as serialization. Returns null only when the list is empty or no name matches; a matching
   * link is returned even when loading fails.
   */
  public static SerializationLink retrieve(HyperView view, String name){
    HyperLinkedList list = recordList;
    if(list.items < 1){
      return null;
    }
    SerializationLink objLink = (SerializationLink)list.listBase;
    boolean found = false;
    int index = 0;
    while((objLink != null)&&(found == false)){
      String objLinkName = objLink.name;
      // equals is called on the stored name, so a null argument matches nothing.
      if(objLinkName.equals(name)){	
        // For a list A, B, C, retrieving C sets index to 2.
        objLink.index = index;
      	try{
	        // The Class object is not kept; this call makes a missing record class throw
	        // ClassNotFoundException before the serializer is looked up.
	        Class c = Class.forName(name);
          // The serializer is found by prefixing the stored name: a type named Point needs a class
          // SerializePoint with an accessible no-argument constructor.
          String serializationClass = ("Serialize"+name);
	        Class d = Class.forName(serializationClass);
	        // A class that does not implement Serialization fails this cast. That failure, like
	        // any instantiation error, goes to the general catch below.
	        Serialization s =(Serialization)d.newInstance();
          objLink.serialization = s;
	        return objLink;
        }
        catch(ClassNotFoundException e){
          // Either missing class ends here. The popup appears only when a view was given, and
          // serialization keeps whatever it held before.
          String file = objLinkName+".java";
          if(view!=null)
              new HyperPop(view," You need to compile "+file);
        }
        catch(Exception e){
          // Failures other than a missing class, such as a failed cast or constructor, are
          // printed, and the link is still returned.
          e.printStackTrace();
        }
        return objLink;
      }
      index++;
      objLink = (SerializationLink)objLink.next;
    }
    return null;
  }

  /**
   * The argument order differs from the four-argument form, where the class name comes last. This
   * form passes no view and no list.
   */
  public static int store(String className, int totalObjects){
      return store(null,null,totalObjects,className);
  }

  /**
   * Looks the name up, then either appends a new SerializationLink or swaps one in for the
   * existing link, and saves the whole list either way. Both branches return -1, so the result of
   * save is not passed on.
   */
  public static int store(HyperView view, HyperLinkedList list, int totalObjects, String className){
    HyperLinkedList objectList = recordList;
    // On a match this lookup also creates and attaches a serializer to the old link, which the
    // swap below then replaces.
    SerializationLink sl = retrieve(className);
    if(sl == null){
        SerializationLink obl = new SerializationLink(list,className,view,totalObjects,null);
        DataBase.recordList.dlStore(obl);
        // Each store rewrites the entire file from recordList.
        DataBase.save();
        return -1;
    }
    else if(sl!= null){
      // replace the existing record type with the new one
      SerializationLink obl = new SerializationLink(list,className,view,totalObjects,null);
      // objectList is the same list object as recordList, so the swap changes the shared list that
      // save then writes.
      objectList.swap(sl,obl);
      sl = null;
      DataBase.save();
      return -1;
    }
    return -1;
  }

  /**
   * Writes recordList to DataBase.dat in the layout loadRecordToRAM reads, and returns the type
   * count put in the header. With an empty list it returns 0 without opening the file, so an
   * existing file keeps its old contents.
   */
  public static int save(){
    FileOutputStream fos = null;
    int keepCount = 0;
    // The loader reads exactly as many entries as the header count says.
    int totalObjects = recordList.items;
    byte[] intBuffer = new byte[4];
    byte[] shortBuffer = new byte[2];
    byte[] totalRecordBuffer = new byte[4];
    byte[] longBuffer = new byte[8];

    DataBase db = null;

    if(totalObjects < 1)
      return 0;
    String userHome = System.getProperty("user.home");
    char fileSeparator = System.getProperty("file.separator").charAt(0);
    // Same path as the loader builds; the two must change together.
    File f = new File(userHome+fileSeparator+"DataBase."+"dat");

    try{
      // Opening the stream truncates any existing file. A failure after this point can leave a
      // shorter file than before.
      fos = new FileOutputStream(f);
    //Write file stamp
      fos.write((int)majorVersion);
      fos.write((int)minorVersion);
      SerializationLink objLink =(SerializationLink)recordList.listBase;
      // The count is written big-endian with unsigned shifts: 258 becomes 0, 0, 1, 2. The loader
      // accepts only 0 to 254 here, so a list of MAX_RECORD_TYPES or more types is written but
      // reads back empty.
      fos.write((totalObjects>>>24)&0xff);
      fos.write((totalObjects>>>16)&0xff);
      fos.write((totalObjects>>>8)&0xff);
      fos.write((totalObjects>>>0)&0xff);

      while(objLink != null){
        // Lengths count bytes of the UTF-8 encoding, not characters: a name of four ASCII letters
        // plus one two-byte character has length 6. The loader reports any class-name length
        // outside 1 to 255.
        byte[] classNameBuffer = objLink.name.getBytes("UTF-8");
        int classNameLength = classNameBuffer.length;
        fos.write((classNameLength >>> 24) & 0xFF);
        fos.write((classNameLength >>> 16) & 0xFF);
        fos.write((classNameLength >>> 8) & 0xFF);
        fos.write((classNameLength >>> 0) & 0xFF);
        fos.write(classNameBuffer);
//write each class field
        int totalInstanceVariables = objLink.fieldList.items;
      // This count must equal the number of FieldLinks walked below, since the loader reads
      // exactly that many fields per type.
      fos.write((totalInstanceVariables >>> 24) & 0xFF);
        fos.write((totalInstanceVariables >>> 16) & 0xFF);
        fos.write((totalInstanceVariables >>> 8) & 0xFF);
        fos.write((totalInstanceVariables >>> 0) & 0xFF);
        FieldLink classFieldLink =(FieldLink)objLink.fieldList.listBase;
        // Only IOException is caught here. It abandons the remaining fields of this type and
        // continues with the next type.
        try{
          while(classFieldLink != null){
            // Field names use the same length-prefixed UTF-8 form. The loader stops at any field
            // whose name length is outside 1 to 255.
            byte[] classFieldNameBuffer = classFieldLink.name.getBytes("UTF-8");
            int classFieldNameLength = classFieldNameBuffer.length;
            fos.write((classFieldNameLength >>> 24) & 0xFF);
            fos.write((classFieldNameLength >>> 16) & 0xFF);
            fos.write((classFieldNameLength >>> 8) & 0xFF);
            fos.write((classFieldNameLength >>> 0) & 0xFF);
            fos.write(classFieldNameBuffer);
            byte instanceVariableTypeID = classFieldLink.type;
            // write(int) keeps the low eight bits, so a type byte of -79 goes out as 0xB1 and
            // casts back to -79 on load, upper flag bits included.
            fos.write(instanceVariableTypeID);
            byte strippedType = (byte)(instanceVariableTypeID&~0x1f);

            byte type = (byte)(instanceVariableTypeID&0x1f);
            // Writes exactly the dimension lengths the loader reads for each kind: none for 0 to
            // 7, arrayLength0 for 8 to 15, arrayLength0 and arrayLength1 for 16 to 23, and all
            // three for 24 to 31.
            switch(type){
              // Scalar kinds have nothing after the type byte.
              case(0):
                break;
              case(1):
                break;
              case(2):
                break;
              case(3):
                break;
              case(4):
                break;
              case(5):
                break;
              case(6):
                break;
              // Each length goes out big-endian: an arrayLength0 of 10 is written as 0, 0, 0, 10.
              case(8):
                int arrayLength1 = classFieldLink.arrayLength0;
                fos.write((arrayLength1 >>> 24) & 0xFF);
                fos.write((arrayLength1 >>> 16) & 0xFF);
                fos.write((arrayLength1 >>> 8) & 0xFF);
                fos.write((arrayLength1 >>> 0) & 0xFF);
                break;
              case(9):
                int arrayLength2 = classFieldLink.arrayLength0;
                fos.write((arrayLength2 >>> 24) & 0xFF);
                fos.write((arrayLength2 >>> 16) & 0xFF);
                fos.write((arrayLength2 >>> 8) & 0xFF);
                fos.write((arrayLength2 >>> 0) & 0xFF);
                break;
              case(10):
                int arrayLength3 = classFieldLink.arrayLength0;
                fos.write((arrayLength3 >>> 24) & 0xFF);
                fos.write((arrayLength3 >>> 16) & 0xFF);
                fos.write((arrayLength3 >>> 8) & 0xFF);
                fos.write((arrayLength3 >>> 0) & 0xFF);
                break;
              case(11):
                int arrayLength4 = classFieldLink.arrayLength0;
                fos.write((arrayLength4 >>> 24) & 0xFF);
                fos.write((arrayLength4 >>> 16) & 0xFF);
                fos.write((arrayLength4 >>> 8) & 0xFF);
                fos.write((arrayLength4 >>> 0) & 0xFF);
                break;
              case(12):
                int arrayLength5 = classFieldLink.arrayLength0;
                fos.write((arrayLength5 >>> 24) & 0xFF);
                fos.write((arrayLength5 >>> 16) & 0xFF);
                fos.write((arrayLength5 >>> 8) & 0xFF);
                fos.write((arrayLength5 >>> 0) & 0xFF);
                break;
              case(13):
                int arrayLength6 = classFieldLink.arrayLength0;
                fos.write((arrayLength6 >>> 24) & 0xFF);
                fos.write((arrayLength6 >>> 16) & 0xFF);
                fos.write((arrayLength6 >>> 8) & 0xFF);
                fos.write((arrayLength6 >>> 0) & 0xFF);
                break;
              case(14):
                  int arrayLength7 = classFieldLink.arrayLength0;
                  fos.write((arrayLength7 >>> 24) & 0xFF);
                  fos.write((arrayLength7 >>> 16) & 0xFF);
                  fos.write((arrayLength7 >>> 8) & 0xFF);
                  fos.write((arrayLength7 >>> 0) & 0xFF);
                  break;
              case(15):
                  int arrayLength43 = classFieldLink.arrayLength0;
                  fos.write((arrayLength43 >>> 24) & 0xFF);
                  fos.write((arrayLength43 >>> 16) & 0xFF);
                  fos.write((arrayLength43 >>> 8) & 0xFF);
                  fos.write((arrayLength43 >>> 0) & 0xFF);
                  break;
              // The order must be arrayLength0 then arrayLength1, as the loader assigns them in
              // that order.
              case(16):
                  int arrayLength8 = classFieldLink.arrayLength0;
                  fos.write((arrayLength8 >>> 24) & 0xFF);
                  fos.write((arrayLength8 >>> 16) & 0xFF);
                  fos.write((arrayLength8 >>> 8) & 0xFF);
                  fos.write((arrayLength8 >>> 0) & 0xFF);
                  int arrayLength9 = classFieldLink.arrayLength1;
                  fos.write((arrayLength9 >>> 24) & 0xFF);
                  fos.write((arrayLength9 >>> 16) & 0xFF);
                  fos.write((arrayLength9 >>> 8) & 0xFF);
                  fos.write((arrayLength9 >>> 0) & 0xFF);
                break;
              case(17):
                  int arrayLength10 = classFieldLink.arrayLength0;
                  fos.write((arrayLength10 >>> 24) & 0xFF);
                  fos.write((arrayLength10 >>> 16) & 0xFF);
                  fos.write((arrayLength10 >>> 8) & 0xFF);
                  fos.write((arrayLength10 >>> 0) & 0xFF);
                  int arrayLength11 = classFieldLink.arrayLength1;
                  fos.write((arrayLength11 >>> 24) & 0xFF);
                  fos.write((arrayLength11 >>> 16) & 0xFF);
                  fos.write((arrayLength11 >>> 8) & 0xFF);
                  fos.write((arrayLength11 >>> 0) & 0xFF);
                break;
              case(18):
                  int arrayLength12 = classFieldLink.arrayLength0;
                  fos.write((arrayLength12 >>> 24) & 0xFF);
                  fos.write((arrayLength12 >>> 16) & 0xFF);
                  fos.write((arrayLength12 >>> 8) & 0xFF);
                  fos.write((arrayLength12 >>> 0) & 0xFF);
                  int arrayLength13 = classFieldLink.arrayLength1;
                  fos.write((arrayLength13 >>> 24) & 0xFF);
                  fos.write((arrayLength13 >>> 16) & 0xFF);
                  fos.write((arrayLength13 >>> 8) & 0xFF);
                  fos.write((arrayLength13 >>> 0) & 0xFF);
                break;
              case(19):
                  int arrayLength14 = classFieldLink.arrayLength0;
                  fos.write((arrayLength14 >>> 24) & 0xFF);
                  fos.write((arrayLength14 >>> 16) & 0xFF);
                  fos.write((arrayLength14 >>> 8) & 0xFF);
                  fos.write((arrayLength14 >>> 0) & 0xFF);
                  int arrayLength15 = classFieldLink.arrayLength1;
                  fos.write((arrayLength15 >>> 24) & 0xFF);
                  fos.write((arrayLength15 >>> 16) & 0xFF);
                  fos.write((arrayLength15 >>> 8) & 0xFF);
                  fos.write((arrayLength15 >>> 0) & 0xFF);
                break;
              case(20):
                  int arrayLength16 = classFieldLink.arrayLength0;
                  fos.write((arrayLength16 >>> 24) & 0xFF);
                  fos.write((arrayLength16 >>> 16) & 0xFF);
                  fos.write((arrayLength16 >>> 8) & 0xFF);
                  fos.write((arrayLength16 >>> 0) & 0xFF);
                  int arrayLength17 = classFieldLink.arrayLength1;
                  fos.write((arrayLength17 >>> 24) & 0xFF);
                  fos.write((arrayLength17 >>> 16) & 0xFF);
                  fos.write((arrayLength17 >>> 8) & 0xFF);
                  fos.write((arrayLength17 >>> 0) & 0xFF);
                break;
              case(21):
                  int arrayLength18 = classFieldLink.arrayLength0;
                  fos.write((arrayLength18 >>> 24) & 0xFF);
                  fos.write((arrayLength18 >>> 16) & 0xFF);
                  fos.write((arrayLength18 >>> 8) & 0xFF);
                  fos.write((arrayLength18 >>> 0) & 0xFF);
                  int arrayLength19 = classFieldLink.arrayLength1;
                  fos.write((arrayLength19 >>> 24) & 0xFF);
                  fos.write((arrayLength19 >>> 16) & 0xFF);
                  fos.write((arrayLength19 >>> 8) & 0xFF);
                  fos.write((arrayLength19 >>> 0) & 0xFF);
                break;
              case(22):
                  int arrayLength20 = classFieldLink.arrayLength0;
                  fos.write((arrayLength20 >>> 24) & 0xFF);
                  fos.write((arrayLength20 >>> 16) & 0xFF);
                  fos.write((arrayLength20 >>> 8) & 0xFF);
                  fos.write((arrayLength20 >>> 0) & 0xFF);
                  int arrayLength21 = classFieldLink.arrayLength1;
                  fos.write((arrayLength21 >>> 24) & 0xFF);
                  fos.write((arrayLength21 >>> 16) & 0xFF);
                  fos.write((arrayLength21 >>> 8) & 0xFF);
                  fos.write((arrayLength21 >>> 0) & 0xFF);
                break;
              case(23):
                  int arrayLength44 = classFieldLink.arrayLength0;
                  fos.write((arrayLength44 >>> 24) & 0xFF);
                  fos.write((arrayLength44 >>> 16) & 0xFF);
                  fos.write((arrayLength44 >>> 8) & 0xFF);
                  fos.write((arrayLength44 >>> 0) & 0xFF);
                  int arrayLength45 = classFieldLink.arrayLength1;
                  fos.write((arrayLength45 >>> 24) & 0xFF);
                  fos.write((arrayLength45 >>> 16) & 0xFF);
                  fos.write((arrayLength45 >>> 8) & 0xFF);
                  fos.write((arrayLength45 >>> 0) & 0xFF);
                break;
              // Three lengths, written in the order arrayLength0, arrayLength1, arrayLength2.
              case(24):
                  int arrayLength22 = classFieldLink.arrayLength0;
                  fos.write((arrayLength22 >>> 24) & 0xFF);
                  fos.write((arrayLength22 >>> 16) & 0xFF);
                  fos.write((arrayLength22 >>> 8) & 0xFF);
                  fos.write((arrayLength22 >>> 0) & 0xFF);
                  int arrayLength23 = classFieldLink.arrayLength1;
                  fos.write((arrayLength23 >>> 24) & 0xFF);
                  fos.write((arrayLength23 >>> 16) & 0xFF);
                  fos.write((arrayLength23 >>> 8) & 0xFF);
                  fos.write((arrayLength23 >>> 0) & 0xFF);
                  int arrayLength24 = classFieldLink.arrayLength2;
                  fos.write((arrayLength24 >>> 24) & 0xFF);
                  fos.write((arrayLength24 >>> 16) & 0xFF);
                  fos.write((arrayLength24 >>> 8) & 0xFF);
                  fos.write((arrayLength24 >>> 0) & 0xFF);
                break;
              case(25):
                  int arrayLength25 = classFieldLink.arrayLength0;
                  fos.write((arrayLength25 >>> 24) & 0xFF);
                  fos.write((arrayLength25 >>> 16) & 0xFF);
                  fos.write((arrayLength25 >>> 8) & 0xFF);
                  fos.write((arrayLength25 >>> 0) & 0xFF);
                  int arrayLength26 = classFieldLink.arrayLength1;
                  fos.write((arrayLength26 >>> 24) & 0xFF);
                  fos.write((arrayLength26 >>> 16) & 0xFF);
                  fos.write((arrayLength26 >>> 8) & 0xFF);
                  fos.write((arrayLength26 >>> 0) & 0xFF);
                  int arrayLength27 = classFieldLink.arrayLength2;
                  fos.write((arrayLength27 >>> 24) & 0xFF);
                  fos.write((arrayLength27 >>> 16) & 0xFF);
                  fos.write((arrayLength27 >>> 8) & 0xFF);
                  fos.write((arrayLength27 >>> 0) & 0xFF);
                break;
              case(26):
                  int arrayLength28 = classFieldLink.arrayLength0;
                  fos.write((arrayLength28 >>> 24) & 0xFF);
                  fos.write((arrayLength28 >>> 16) & 0xFF);
                  fos.write((arrayLength28 >>> 8) & 0xFF);
                  fos.write((arrayLength28 >>> 0) & 0xFF);
                  int arrayLength29 = classFieldLink.arrayLength1;
                  fos.write((arrayLength29 >>> 24) & 0xFF);
                  fos.write((arrayLength29 >>> 16) & 0xFF);
                  fos.write((arrayLength29 >>> 8) & 0xFF);
                  fos.write((arrayLength29 >>> 0) & 0xFF);
                  int arrayLength30 = classFieldLink.arrayLength2;
                  fos.write((arrayLength30 >>> 24) & 0xFF);
                  fos.write((arrayLength30 >>> 16) & 0xFF);
                  fos.write((arrayLength30 >>> 8) & 0xFF);
                  fos.write((arrayLength30 >>> 0) & 0xFF);
                break;
              case(27):
                  int arrayLength31 = classFieldLink.arrayLength0;
                  fos.write((arrayLength31 >>> 24) & 0xFF);
                  fos.write((arrayLength31 >>> 16) & 0xFF);
                  fos.write((arrayLength31 >>> 8) & 0xFF);
                  fos.write((arrayLength31 >>> 0) & 0xFF);
                  int arrayLength32 = classFieldLink.arrayLength1;
                  fos.write((arrayLength32 >>> 24) & 0xFF);
                  fos.write((arrayLength32 >>> 16) & 0xFF);
                  fos.write((arrayLength32 >>> 8) & 0xFF);
                  fos.write((arrayLength32 >>> 0) & 0xFF);
                  int arrayLength33 = classFieldLink.arrayLength2;
                  fos.write((arrayLength33 >>> 24) & 0xFF);
                  fos.write((arrayLength33 >>> 16) & 0xFF);
                  fos.write((arrayLength33 >>> 8) & 0xFF);
                  fos.write((arrayLength33 >>> 0) & 0xFF);
                break;
              case(28):
                  int arrayLength34 = classFieldLink.arrayLength0;
                  fos.write((arrayLength34 >>> 24) & 0xFF);
                  fos.write((arrayLength34 >>> 16) & 0xFF);
                  fos.write((arrayLength34 >>> 8) & 0xFF);
                  fos.write((arrayLength34 >>> 0) & 0xFF);
                  int arrayLength35 = classFieldLink.arrayLength1;
                  fos.write((arrayLength35 >>> 24) & 0xFF);
                  fos.write((arrayLength35 >>> 16) & 0xFF);
                  fos.write((arrayLength35 >>> 8) & 0xFF);
                  fos.write((arrayLength35 >>> 0) & 0xFF);
                  int arrayLength36 = classFieldLink.arrayLength2;
                  fos.write((arrayLength36 >>> 24) & 0xFF);
                  fos.write((arrayLength36 >>> 16) & 0xFF);
                  fos.write((arrayLength36 >>> 8) & 0xFF);
                  fos.write((arrayLength36 >>> 0) & 0xFF);
                break;
              case(29):
                  int arrayLength37 = classFieldLink.arrayLength0;
                  fos.write((arrayLength37 >>> 24) & 0xFF);
                  fos.write((arrayLength37 >>> 16) & 0xFF);
                  fos.write((arrayLength37 >>> 8) & 0xFF);
                  fos.write((arrayLength37 >>> 0) & 0xFF);
                  int arrayLength38 = classFieldLink.arrayLength1;
                  fos.write((arrayLength38 >>> 24) & 0xFF);
                  fos.write((arrayLength38 >>> 16) & 0xFF);
                  fos.write((arrayLength38 >>> 8) & 0xFF);
                  fos.write((arrayLength38 >>> 0) & 0xFF);
                  int arrayLength39 = classFieldLink.arrayLength2;
                  fos.write((arrayLength39 >>> 24) & 0xFF);
                  fos.write((arrayLength39 >>> 16) & 0xFF);
                  fos.write((arrayLength39 >>> 8) & 0xFF);
                  fos.write((arrayLength39 >>> 0) & 0xFF);
                break;
              case(30):
                  int arrayLength40 = classFieldLink.arrayLength0;
                  fos.write((arrayLength40 >>> 24) & 0xFF);
                  fos.write((arrayLength40 >>> 16) & 0xFF);
                  fos.write((arrayLength40 >>> 8) & 0xFF);
                  fos.write((arrayLength40 >>> 0) & 0xFF);
                  int arrayLength41 = classFieldLink.arrayLength1;
                  fos.write((arrayLength41 >>> 24) & 0xFF);
                  fos.write((arrayLength41 >>> 16) & 0xFF);
                  fos.write((arrayLength41 >>> 8) & 0xFF);
                  fos.write((arrayLength41 >>> 0) & 0xFF);
                  int arrayLength42 = classFieldLink.arrayLength2;
                  fos.write((arrayLength42 >>> 24) & 0xFF);
                  fos.write((arrayLength42 >>> 16) & 0xFF);
                  fos.write((arrayLength42 >>> 8) & 0xFF);
                  fos.write((arrayLength42 >>> 0) & 0xFF);
                break;
              case(31):
                  int arrayLength46 = classFieldLink.arrayLength0;
                  fos.write((arrayLength46 >>> 24) & 0xFF);
                  fos.write((arrayLength46 >>> 16) & 0xFF);
                  fos.write((arrayLength46 >>> 8) & 0xFF);
                  fos.write((arrayLength46 >>> 0) & 0xFF);
                  int arrayLength47 = classFieldLink.arrayLength1;
                  fos.write((arrayLength47 >>> 24) & 0xFF);
                  fos.write((arrayLength47 >>> 16) & 0xFF);
                  fos.write((arrayLength47 >>> 8) & 0xFF);
                  fos.write((arrayLength47 >>> 0) & 0xFF);
                  int arrayLength48 = classFieldLink.arrayLength2;
                  fos.write((arrayLength48 >>> 24) & 0xFF);
                  fos.write((arrayLength48 >>> 16) & 0xFF);
                  fos.write((arrayLength48 >>> 8) & 0xFF);
                  fos.write((arrayLength48 >>> 0) & 0xFF);
                break;
              // Kind 7 writes nothing, matching the loader, which reads nothing more for it.
              default:break;
            }
            classFieldLink =(FieldLink)classFieldLink.next;
          }
        }
        catch(IOException e){
          e.printStackTrace();
        }
        objLink = (SerializationLink)objLink.next;
      }
      fos.close();
    }
    catch(IOException e){
        // A failure while opening or writing shows the exception text in a popup.
        new HyperPop(' '+e.toString()+' ');
        try{
          // If opening failed, fos is still null. The exception from this call is swallowed by the
          // catch just below.
          fos.close();
        }
        catch(Exception e2){
        }
        e.printStackTrace();
    }
    // Runs after success and after a caught IOException alike, so totalRecordEntries reflects the
    // list size rather than what reached disk.
    totalRecordEntries = totalObjects;

    return totalObjects;
  }

  /**
   * Prints every field of every type in recordList: one name and type label per field, plus a line
   * for each dimension length not equal to -1. Type names themselves are not printed.
   */
  public static void echo(String fileName){
    DataBase db = null;
    HyperLinkedList objLists = new HyperLinkedList();

    SerializationLink objLink = (SerializationLink)recordList.listBase;

    while(objLink != null){
      // Fields print in fieldList order, which is file order after a load.
      FieldLink tmpLink = (FieldLink)objLink.fieldList.listBase;
        while(tmpLink != null){
          // TYPE_STRING is indexed by the low five bits of the type byte.
          System.out.print("   "+tmpLink.name+" Type: "+TYPE_STRING[tmpLink.type & 0x1F]);
          // Any value other than -1 is printed, including 0.
          if(tmpLink.arrayLength0 != -1){
            System.out.println("  Length0 =  "+tmpLink.arrayLength0);
          }
          if(tmpLink.arrayLength1 != -1){
            System.out.println("  Length1 =  "+tmpLink.arrayLength1);
          }
          if(tmpLink.arrayLength2 != -1){
            System.out.println("  Length2 =  "+tmpLink.arrayLength2);
          }
          // Ends each field's block with CR LF, after any length lines.
          System.out.print("\r\n");
          tmpLink = (FieldLink)tmpLink.next;
        }
        objLink = (SerializationLink)objLink.next;
    }
  }

  /**
   * Builds a new two-element array on every call, so a caller may change it without affecting
   * later calls.
   */
  public static String[] getClassList(){
    String[] classList = new String[2];
    classList[0] = new String("DataBase");
    classList[1] = new String("Empty");
    return classList;
  }

/**
 * Reports the count set by the last save, not recordList's current size. After loading alone it is
 * still 0.
 */
public static int getTotalRecords(){
    return totalRecordEntries;
}

@Override
public String toString(){
    // Yields HDB1.3. After the first + the expression is a String, so the char '.' is appended as
    // text rather than added as a number.
    return "HDB"+majorVersion+'.'+minorVersion;
}

/**
 * Running this with no DataBase.dat present creates an empty one in the home directory during
 * class loading and prints nothing.
 */
public static void main(String[] args){
  // Prints the record types read from DataBase.dat when the class was loaded.
  DataBase.echo("DB");
}

}
