/**
 * Keeps the name, byte size, byte offset, index and field list of one serialization entry, plus
 * the Serialization object to use. When no Serialization is passed in, the full constructor loads
 * the class named by the name and instantiates it.
 */
public
class SerializationLink extends Linkable
    {
    int index;
    int byteSize;
    int byteOffset;
    String name;
    Serialization serialization;
    HyperLinkedList fieldList;

    SerializationLink()
        {
        super();
        index = -1;
        byteSize = -1;
	byteOffset = 0;
	name = "";
	fieldList = new HyperLinkedList();
        }
        
    SerializationLink(String tName, int tByteSize)
        {
        // Passes no field list, so fieldList stays null here. The no-argument form makes an empty
        // list instead.
        this(null, tName, null, tByteSize, null);
        }

    SerializationLink(HyperLinkedList tFieldList, String tName, HyperView tView, int tByteSize,
                            Serialization tSerialization)
        {
        super();
        Class serializationClass;
        serialization = tSerialization;
        byteSize = tByteSize;
	byteOffset = 0;
	
	if (tFieldList != null)
	    {
	    fieldList = tFieldList;
	    }
        
        // no serialization given: instantiate the class named tName
        if (serialization == null)
            {
            try
                {
                serializationClass = Class.forName(tName);
                serialization = (Serialization) serializationClass.newInstance();
                }
            catch (Exception any)
                {
                // A missing class, a class without an accessible no-argument constructor, or one
                // that is not a Serialization leaves serialization null. The trace is printed only
                // when no view was passed.
                if (tView == null)
                    {
                    any.printStackTrace();
                    }
                }
            }
        name = tName;
        index = -1;
        }
    }
