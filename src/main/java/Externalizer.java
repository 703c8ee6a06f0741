/*
 * Builds a typed field list for a named class and writes pack and unpack source that copies each
 * field to or from a byte buffer. The constructor asks for a class name, loads any list
 * ObjectRegistry holds under it and draws type buttons above a twenty-row list view. A click picks
 * the type that the Add gadget gives each new FieldLink after prompting for its name and lengths.
 * Generate opens a pop whose Save writes Java and C source as selected into the home directory and
 * can store the list in ObjectRegistry. Scrollbar methods move startLink, where each redraw of the
 * list begins.
 */
import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

// Pane for editing the field list of a class and generating its externalizer source.
public class Externalizer extends BasicPane implements DataConstants
  { 

	///////////////////////////////////////////////////
	class ClickUp extends UpperArrowMethod
	{
	/**
	 * Steps the list view one link toward the head and redraws only the field list, not the type
	 * buttons. When startLink is already the head, nothing changes and nothing is redrawn. It
	 * reads startLink.prev, so it relies on startLink having been set, which updateClassFieldList
	 * does on its first pass over a list that has links.
	 */
	public void function(HyperScrollbar hsb)
		{
		if(startLink.prev != null)
			{
			startLink = (FieldLink)startLink.prev;
			// Only the list area is repainted, because moving the first visible row cannot change
			// the selected type button.
			updateClassFieldList();
			}
		}
	}
	///////////////////////////////////////////////////
	class ClickDown extends LowerArrowMethod
	{
	/**
	 * Steps the list view one link toward the tail and redraws only the field list. At the last
	 * link the view stays put, so the furthest it can scroll leaves the final field alone on the
	 * top row. Like ClickUp, it needs startLink to be set before the scrollbar is used.
	 */
	public void function(HyperScrollbar hsb)
		{
		if(startLink.next != null)
			{
			startLink = (FieldLink)startLink.next;
			updateClassFieldList();
			}
		}
	}
	///////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////
	// OUTPUT STREAM DATA AND ASSOCIATED METHODS
	////////////////////////////////////////////////////////////////////////
	int bufferSize,currentOffset;
	/**
	 * Byte buffer of 524288 entries, allocated by the constructor together with bufferSize, which
	 * records the same figure.
	 */
	byte[]						outBuffer;
	ByteBuffer					outByteBuffer;
	/**
	 * Labels of the reference model radio group in the generate pop. generate switches on the
	 * selected index: indices 0 and 2 both lead to the Java writer, while index 1 enters a switch
	 * whose only case is the default and writes no Java.
	 */
	final static String[] pointerGlobalStackString = { "Pointer","Global","Stack" };
	/**
	 * Labels of the external type radio group. In generate only index 1 leads to the Java writer;
	 * index 0 falls to the default branch. The generate pop selects index 1 when it opens.
	 */
	final static String[] externaliazableOptimumBinaryString = { " java.io.externaliazable "," Optimal Binary "};
	///////////////////////////////////////////////////
	Thread task = null;

	/**
	 * Drawn in front of the first visible row when links lie above it, and in front of the last of
	 * the twenty rows when links lie below it.
	 */
	final static String asterixString = "*";
	/**
	 * Width and height handed to the BasicPane constructor; HEIGHT works out to 400 pixels.
	 */
	final static int WIDTH              =461;
	final static int HEIGHT             =434-34;
	final static String DEF_STRING="";
	final static int MAX_FIELDS=116;
	/**
	 * Together with STRING_WIDTH this gives lastColumn = 360 in the constructor and update. A
	 * button row wraps only once tX is greater than 360, so each row holds five buttons, at x 0,
	 * 90, 180, 270 and 360.
	 */
	final static int TOTAL_COLUMNS=4;
	/**
	 * Width of each type button and of the type column in the list; field names are drawn 55
	 * pixels beyond this width.
	 */
	final static int STRING_WIDTH=90;
	/**
	 * Height of each row of type buttons and the spacing between rows of the field list.
	 */
	final static int STRING_HEIGHT=14;
	/**
	 * Position of the "Class name:" label. onClick treats any click above y 137, two pixels over
	 * this baseline, as a click on the type buttons.
	 */
	final static int CLASSTRING_X=20;
	final static int CLASSTRING_Y=139;
	/**
	 * Baseline of the "Field # n" count that updateClassFieldList writes on each redraw.
	 */
	final static int FIELD_NUMBER_X=110;
	final static int FIELD_NUMBER_Y=20;
	/**
	 * Box filled in blue behind the field count before it is written, so a shorter count does not
	 * leave old digits showing.
	 */
	final static int FIELD_NUMBER_RECT_X=108;
	final static int FIELD_NUMBER_RECT_Y=7;
	final static int FIELD_NUMBER_RECT_WIDTH=100;
	final static int FIELD_NUMBER_RECT_HEIGHT=14;
	/**
	 * Most rows the field list shows at once; at this many links or more updateClassFieldList sets
	 * flag 0x200 on the scrollbar, and below it clears the flag.
	 */
	final static int FIELD_VIEW_MAX=20;
	/**
	 * Start of the first list row. Rows go down by STRING_HEIGHT, so with twenty rows the last
	 * baseline is 160 + 19 * 14 = 426.
	 */
	final static int FIELD_X=8;
	final static int FIELD_Y=160;
	/**
	 * Rectangle filled behind the list before each redraw, so text from the rows of an earlier
	 * view is painted over.
	 */
	final static int FIELD_PANE_WIDTH=446;
	final static int FIELD_PANE_HEIGHT=282;
	final static int FIELD_PANE_X=7;
	final static int FIELD_PANE_Y=146;
	//////////////////////////////////////////////////
	int totalColumns,currentColumn,currentType,currentField,currentFieldPane;
	/**
	 * Hit boxes of the type buttons, indexed by type code. The constructor fills them, onClick
	 * tests clicks against them, and update repaints the buttons from them. Each box runs from tX
	 * to tX + 90 across and from tY - 14 to tY down.
	 */
	int[] typeXLocs,typeX2Locs,typeYLocs,typeY2Locs;
	Color	asterixColor;
	/**
	 * One base colour per type button, with brighter and darker shades used for the top-left and
	 * bottom-right bevel edges.
	 */
	Color[] buttonColor,buttonTopColor,buttonBottomColor;
	/**
	 * Fill colour of the button for currentType, used in place of its base colour.
	 */
	Color	buttonSelectedColor;
	/**
	 * The FieldLink list being edited. When ObjectRegistry holds an entry for the class, this is
	 * that entry's own list object, so edits made here change the entry in place.
	 */
	HyperLinkedList fieldList;
	/**
	 * Scrollbar to the right of the list; its arrow and thumb methods are the inner classes
	 * ClickUp, ClickDown and ClickThumb.
	 */
	HyperScrollbar 	scrollBar;
	//////////////////////////////////////////////////
	final static String VERSION="EXT:V1.122";
	/**
	 * Labels of the type buttons. Its length sets how many buttons, hit boxes and colour steps
	 * there are, and a button's index is the type code the Add gadget stores.
	 */
	static final String typeString[]=DataConstants.TYPE_STRING2;
	static final int TOTAL_TYPES=typeString.length;

	/////////////////////////////////////////////////////////
	HyperBoolPop registrySavePop;
	/**
	 * Opens an ObjectRegistryPane through GetObjectRegistryDispatch.
	 */
	Gadget loadGadget;
	Gadget saveGadget;
	/**
	 * Opens the source options pop through GenerateExternalizerSourceCodeDispatch.
	 */
	Gadget generateGadget;
	Gadget addGadget,remGadget;
	/**
	 * Holds the class name. generate reads it to name the output files and the generated class,
	 * and the registry store keys the list by it.
	 */
	GetString classNameString;
	Gadget   abortGadget;
	
	String[] fieldNameString;
	int fieldNumber;
	/**
	 * Reused for every name prompt, in the constructor and in the Add gadget; each prompt replaces
	 * the previous object.
	 */
	HyperStringPop stringPop;
	HyperNumberPop numberPop;
	/**
	 * Cleared and refilled with each row's type text while the list is drawn.
	 */
	StringBuilder stringBuilder;
	/**
	 * First link shown in the list view. It stays null until the first redraw of a list with
	 * links, which sets it to the list head; the arrow and thumb methods move it afterwards.
	 */
	FieldLink startLink;
	GetString outFileGetString;
	/**
	 * The generate pop. Both its Save and its Abort dispatch apply the same flag changes to it.
	 */
	BasicPane popPane;
	/**
	 * Source language buttons. generate tests the lowest bit of radioFlags on each separately, so
	 * it writes a file for every button whose bit is set.
	 */
	RadioButton cSource;
	RadioButton jSource;
	RadioButton pointerGlobalStackButton;
	/**
	 * Reference model and external type groups of the generate pop; generate reads their selected
	 * indices when Save is pressed.
	 */
	RadioGroup pgsGroup;
	RadioGroup jhExtern;
    Gadget saveFileGadget;
    Gadget abortSaveGadget;

///////////////////////////////////////////////////////////////////
	class ExternalizerLoadGadgetDispatch extends Dispatch
	{
	public boolean begin(HyperView tView)
		{

		return true;
		}
	}
///////////////////////////////////////////////////////////////////
	class ExternalizerSaveGadgetDispatch extends Dispatch
	{
	public boolean begin(HyperView tView)
		{
			return true;
		}
	}

///////////////////////////////////////////////////////////////////
	class GetObjectRegistryDispatch extends Dispatch
	{
	ObjectRegistryPane objectRegistryPane;

	/**
	 * Opens the registry pane: it creates the pane on tView with font 3, sets the pane's drawing
	 * colour, calls runView on the view, and applies the flag changes to the pane only once
	 * runView has returned.
	 */
	public boolean begin(HyperView tView)
		{

		tView.curFont=3;
		objectRegistryPane=new ObjectRegistryPane(tView);	
		objectRegistryPane.graphics.setColor(tView.color[1]);
		/////////////////////////////
		tView.runView();
		///////////////////////////////
		objectRegistryPane.gobFlags&=~0x200;
		// make pane a pop!
		objectRegistryPane.gobFlags2|=2;

		return true;
		}
	}

     /**
      * Adds one field of the selected type. The switch on currentType decides how many prompts
      * follow: a name alone for codes 0 to 7, one length for 8 to 15, two for 16 to 23 and three
      * for 24 to 31, where any length below 1 aborts. A currentType above 31 matches no case, so
      * nothing is added.
      */
     class ExternalizerAddGadgetDispatch extends Dispatch
       {
         /** The number entered in tPop, or 0, which aborts the entry, for text that is not a whole number. */
         int arrayLength(HyperNumberPop tPop)
           {
             try
               {
                 // Reads the text of the pop's first GetString. Integer.parseInt throws
                 // NumberFormatException for null text as well as for non-numeric text, so both
                 // return 0. A negative entry such as -5 comes back as -5, which every caller also
                 // rejects because it is below 1.
                 return Integer.parseInt(tPop.getString[0].textStr);
               }
             catch(NumberFormatException nfe)
               {
                 return 0;
               }
           }
         /**
          * Runs when the Add gadget is pressed and always returns true. Every path that passes the
          * item limit ends in a full update after the switch, so a stored link and the new count
          * appear at once.
          */
         @Override
         public boolean begin(HyperView tView)
           {
             boolean working = true;
             // Only a list with fewer than 115 items accepts a field, so Add can build at most 115
             // links. At the limit only the pop in the else branch appears and nothing is redrawn.
             if(fieldList.items < 115)
               {
                 // Each case replaces this with a new FieldLink constructed with the case's own
                 // code, so the stored type always equals currentType.
                 FieldLink tFieldLink = null;
                 switch(currentType)
                   {
                     // Code 0 is a single byte: the generated pack writes one byte for it and
                     // getObjectSize counts 1.
                     case 0:
                       // The first prompt is shown before the loop, so the loop body runs only
                       // when that answer is null or empty.
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink = new FieldLink(0);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       // Unlike every other case, this retry loop also ends when the pop's
                       // popFlags has its lowest bit set; the link is then stored with whatever
                       // name it holds, empty or null.
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                           if((stringPop.popFlags & 1) != 0)
                             break;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 1 is a short: packed as two bytes, high byte first, and counted as 2.
                     case 1:
                       tFieldLink  = new FieldLink(1);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       // This loop has no break, so it ends only when a name of at least one
                       // character comes back.
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 2 is a char: two bytes, high byte first, the same layout as a short.
                     case 2:
                       tFieldLink  = new FieldLink(2);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new  HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 3 is an int: four bytes from the most significant down, counted as 4.
                     case 3:
                       tFieldLink  = new FieldLink(3);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new  HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 4 is a long: eight bytes from bits 63..56 down to 7..0, counted as 8.
                     case 4:
                       tFieldLink  = new FieldLink(4);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 5 is a float: the generated code packs its Float.floatToIntBits value
                     // as four bytes and getObjectSize counts 4.
                     case 5:
                       tFieldLink  = new FieldLink(5);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 6 is a double: packed through Double.doubleToLongBits as eight bytes
                     // and counted as 8.
                     case 6:
                       tFieldLink  = new FieldLink(6);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 7 is a nested object. The generated Java marks it in a comment and
                     // packs none of its bytes, and both size counts give it 0.
                     case 7:
                       tFieldLink  = new FieldLink(7);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 8 is a byte array, counted as arrayLength0 bytes.
                     case 8:
                       tFieldLink = new FieldLink(8);
                       // This loop tests only for null, so an empty name is accepted, and the
                       // prompt appears only when the new link's name starts out null.
                       while(tFieldLink.name == null )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       numberPop = new HyperNumberPop(tView," Enter array length ", 25);
                       // Text that is not a whole number is taken as a length of 0, so the entry
                       // is aborted below.
                       tFieldLink.arrayLength0 = arrayLength(numberPop);
                       // A length below 1 shows the Aborted pop and the link is never stored, so
                       // the name just entered is dropped with it.
                       if(tFieldLink.arrayLength0 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                         }
                       else
                         fieldList.dlStore(tFieldLink);
                       break;
                     // Code 9 is a short array at 2 bytes per element: length 10 packs 20 bytes.
                     // Its name loop, like code 8's, tests only for null.
                     case 9:
                       tFieldLink = new FieldLink(9);
                       while(tFieldLink.name == null )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       numberPop = new HyperNumberPop(tView," Enter array length ", 25);
                       tFieldLink.arrayLength0 = arrayLength(numberPop);
                       if(tFieldLink.arrayLength0 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                         }
                       else
                         fieldList.dlStore(tFieldLink);
                       break;
                     // Code 10 is a char array at 2 bytes per element. From this code on, the name
                     // loop rejects empty names again, and the length passes through a local
                     // before reaching the link, so an aborted entry never writes arrayLength0.
                     case 10:
                       tFieldLink  = new FieldLink(10);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum0 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum0 = arrayLength(numberPop);
                       // The break inside this branch leaves the switch, not the method, so update
                       // still runs after an abort and repaints the unchanged list.
                       if(arrayNum0 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum0;
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 11 is an int array at 4 bytes per element: length 5 packs 20 bytes.
                     case 11:
                       tFieldLink  = new FieldLink(11);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum00 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum00 = arrayLength(numberPop);
                       if(arrayNum00 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum00;
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 12 is a long array at 8 bytes per element: length 3 packs 24 bytes.
                     case 12:
                       tFieldLink  = new FieldLink(12);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum1 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum1 = arrayLength(numberPop);
                       if(arrayNum1 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum1;
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 13 is a float array, 4 bytes per element taken from
                     // Float.floatToIntBits.
                     case 13:
                       tFieldLink  = new FieldLink(13);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum2 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum2 = arrayLength(numberPop);
                       if(arrayNum2 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum2;
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 14 is a double array, 8 bytes per element taken from
                     // Double.doubleToLongBits.
                     case 14:
                       tFieldLink  = new FieldLink(14);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum3 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum3 = arrayLength(numberPop);
                       if(arrayNum3 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum3;
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 15 asks for one length like the other one-length codes, but
                     // getObjectSize, classSize and the source writers have no case for it, so
                     // such a field adds no bytes and no source.
                     case 15:
                       tFieldLink  = new FieldLink(15);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum4 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum4 = arrayLength(numberPop);
                       if(arrayNum4 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         tFieldLink.arrayLength0 = arrayNum4;
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 16 is a two-dimensional byte array whose size is height times width
                     // bytes.
                     case 16:
                       tFieldLink  = new FieldLink(16);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum6 = 0;
                       // Height is asked for first and ends up in arrayLength0, which the
                       // generated loops use as the outer bound; width becomes arrayLength1, the
                       // inner bound.
                       numberPop = new HyperNumberPop(tView, " Enter array height ", 25);
                       arrayNum6 = arrayLength(numberPop);
                       int arrayNum7 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array width ", 25);
                       arrayNum7 = arrayLength(numberPop);
                       // Either entry below 1 aborts. Height 5 with width 8 stores
                       // arrayLength0 = 5 and arrayLength1 = 8, while width 0 stores nothing.
                       if(arrayNum6 < 1 || arrayNum7 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum6;
                           tFieldLink.arrayLength1 = arrayNum7;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 17 is a two-dimensional short array at 2 bytes per element, so 6 by 2
                     // packs 24 bytes.
                     case 17:
                       tFieldLink = new FieldLink(17);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum8 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum8 = arrayLength(numberPop);
                       int arrayNum9 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum9 = arrayLength(numberPop);
                       // Either length below 1 aborts. For example, 6 then 2 gives
                       // arrayLength0 = 6 and arrayLength1 = 2.
                       if(arrayNum8 < 1 || arrayNum9 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum8;
                           tFieldLink.arrayLength1 = arrayNum9;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 18 is a two-dimensional char array at 2 bytes per element.
                     case 18:
                       tFieldLink  = new FieldLink(18);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum10 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum10 = arrayLength(numberPop);
                       int arrayNum11 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum11 = arrayLength(numberPop);
                       if(arrayNum10 < 1 || arrayNum11 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum10;
                           tFieldLink.arrayLength1 = arrayNum11;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 19 is a two-dimensional int array at 4 bytes per element, so 3 by 4
                     // packs 48 bytes.
                     case 19:
                       tFieldLink  = new FieldLink(19);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum12 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum12 = arrayLength(numberPop);
                       int arrayNum13 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum13 = arrayLength(numberPop);
                       if(arrayNum12 < 1 || arrayNum13 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum12;
                           tFieldLink.arrayLength1 = arrayNum13;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 20 is a two-dimensional long array at 8 bytes per element.
                     case 20:
                       tFieldLink  = new FieldLink(20);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum14 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum14 = arrayLength(numberPop);
                       int arrayNum15 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum15 = arrayLength(numberPop);
                       if(arrayNum14 < 1 || arrayNum15 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum14;
                           tFieldLink.arrayLength1 = arrayNum15;
                         }

                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 21 is a two-dimensional float array at 4 bytes per element.
                     case 21:
                       tFieldLink  = new FieldLink(21);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum16 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum16 = arrayLength(numberPop);
                       int arrayNum17 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum17 = arrayLength(numberPop);
                       if(arrayNum16 < 1 || arrayNum17 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum16;
                           tFieldLink.arrayLength1 = arrayNum17;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 22 is a two-dimensional double array at 8 bytes per element, so 2 by 2
                     // packs 32 bytes.
                     case 22:
                       tFieldLink  = new FieldLink(22);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum18 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum18 = arrayLength(numberPop);
                       int arrayNum19 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum19 = arrayLength(numberPop);
                       if(arrayNum18 < 1 || arrayNum19 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum18;
                           tFieldLink.arrayLength1 = arrayNum19;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 23 takes two lengths like 16 to 22, but no size count or writer has a
                     // case for it, so it adds nothing to either.
                     case 23:
                       tFieldLink  = new FieldLink(23);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum20 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum20 = arrayLength(numberPop);
                       int arrayNum21 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum21 = arrayLength(numberPop);
                       if(arrayNum20 < 1 || arrayNum21 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           tFieldLink.arrayLength0 = arrayNum20;
                           tFieldLink.arrayLength1 = arrayNum21;
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 24 opens the three-length group. classSize counts these codes, while
                     // getObjectSize counts nothing for them and the Java writer reports each in a
                     // pop instead of writing source.
                     case 24:
                       tFieldLink  = new FieldLink(24);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum22 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum22 = arrayLength(numberPop);
                        int arrayNum23 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum23 = arrayLength(numberPop);
                       if(arrayNum22 < 1 || arrayNum23 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           // A first or second length below 1 leaves the switch before the third prompt is
                           // shown, so nothing is stored and no lengths are written into the link.
                           break;
                         }
                       else
                         {
                           // The third length is asked for only after the first two have passed.
                           int arrayNum24 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum24 = arrayLength(numberPop);
                           // Rejecting the third length drops the first two as well, because none
                           // of the three is written into the link until all are known.
                           if(arrayNum24 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum22;
                               tFieldLink.arrayLength1 = arrayNum23;
                               tFieldLink.arrayLength2 = arrayNum24;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 25 is a three-dimensional short array; classSize counts 2 bytes per
                     // element, so 2 by 3 by 4 gives 48.
                     case 25:
                       tFieldLink  = new FieldLink(25);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum25 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum25 = arrayLength(numberPop);
                       int arrayNum26 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum26 = arrayLength(numberPop);
                       if(arrayNum25 < 1 || arrayNum26 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum27 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum27 = arrayLength(numberPop);
                           if(arrayNum27 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum25;
                               tFieldLink.arrayLength1 = arrayNum26;
                               tFieldLink.arrayLength2 = arrayNum27;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 26 is a three-dimensional char array, counted by classSize at 2 bytes
                     // per element.
                     case 26:
                       tFieldLink  = new FieldLink(26);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum28 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum28 = arrayLength(numberPop);
                       int arrayNum29 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum29 = arrayLength(numberPop);
                       if(arrayNum28 < 1 || arrayNum29 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum30 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum30 = arrayLength(numberPop);
                           if(arrayNum30 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum28;
                               tFieldLink.arrayLength1 = arrayNum29;
                               tFieldLink.arrayLength2 = arrayNum30;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 27 is a three-dimensional int array, counted by classSize at 4 bytes
                     // per element.
                     case 27:
                       tFieldLink  = new FieldLink(27);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum31 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum31 = arrayLength(numberPop);
                       int arrayNum32 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum32 = arrayLength(numberPop);
                       if(arrayNum31 < 1 || arrayNum32 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum33 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum33 = arrayLength(numberPop);
                           if(arrayNum33 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum31;
                               tFieldLink.arrayLength1 = arrayNum32;
                               tFieldLink.arrayLength2 = arrayNum33;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 28 is a three-dimensional long array, counted by classSize at 8 bytes
                     // per element: 2 by 3 by 4 gives 192.
                     case 28:
                       tFieldLink  = new FieldLink(28);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum34 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum34 = arrayLength(numberPop);
                       int arrayNum35 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum35 = arrayLength(numberPop);
                       if(arrayNum34 < 1 || arrayNum35 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum36 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum36 = arrayLength(numberPop);
                           if(arrayNum36 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum34;
                               tFieldLink.arrayLength1 = arrayNum35;
                               tFieldLink.arrayLength2 = arrayNum36;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 29 is a three-dimensional float array, counted by classSize at 4 bytes
                     // per element.
                     case 29:
                       tFieldLink  = new FieldLink(29);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum37 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum37 = arrayLength(numberPop);
                       int arrayNum38 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum38 = arrayLength(numberPop);
                       if(arrayNum37 < 1 || arrayNum38 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum39 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum39 = arrayLength(numberPop);
                           if(arrayNum39 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum37;
                               tFieldLink.arrayLength1 = arrayNum38;
                               tFieldLink.arrayLength2 = arrayNum39;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 30 is a three-dimensional double array, counted by classSize at 8
                     // bytes per element.
                     case 30:
                       tFieldLink  = new FieldLink(30);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum40 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum40 = arrayLength(numberPop);
                       int arrayNum41 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum41 = arrayLength(numberPop);
                       if(arrayNum40 < 1 || arrayNum41 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum42 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum42 = arrayLength(numberPop);
                           if(arrayNum42 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum40;
                               tFieldLink.arrayLength1 = arrayNum41;
                               tFieldLink.arrayLength2 = arrayNum42;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                     // Code 31 takes three lengths, but classSize has no case for it either, so
                     // every count gives it 0 bytes.
                     case 31:
                       tFieldLink  = new FieldLink(31);
                       stringPop = new HyperStringPop(tView," Enter field name ", 25);
                       tFieldLink.name = stringPop.getString[0].textStr;
                       while(tFieldLink.name == null || tFieldLink.name.length() < 1 )
                         {
                           stringPop = new HyperStringPop(tView," Enter field name ", 25);
                           tFieldLink.name = stringPop.getString[0].textStr;
                         }
                       int arrayNum43 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum43 = arrayLength(numberPop);
                       int arrayNum44 = 0;
                       numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                       arrayNum44 = arrayLength(numberPop);
                       if(arrayNum43 < 1 || arrayNum44 < 1)
                         {
                           HyperPop hyperPop = new HyperPop(" Aborted ");
                           break;
                         }
                       else
                         {
                           int arrayNum45 = 0;
                           numberPop = new HyperNumberPop(tView, " Enter array length ", 25);
                           arrayNum45 = arrayLength(numberPop);
                           if(arrayNum45 < 1)
                             {
                               HyperPop hyperPop = new HyperPop(" Aborted ");
                               break;
                             }
                           else
                             {
                               tFieldLink.arrayLength0 = arrayNum43;
                               tFieldLink.arrayLength1 = arrayNum44;
                               tFieldLink.arrayLength2 = arrayNum45;
                             }
                         }
                       fieldList.dlStore(tFieldLink);
                       break;
                   }
                 // Reached after every case, stored or aborted, so the buttons and the list are
                 // repainted together with the new count.
                 Externalizer.this.update();
               }
             else
               new HyperPop(" Maximum fields is 116");
             return working;
           }
       }

	class ClickThumb extends ThumbPaneMethod
	{
		/**
		 * Maps the thumb position to a link, makes it the first visible row and repaints the whole
		 * pane. The ratio written to scrollBar is items divided by maxVal; the link index is the
		 * thumb's distance below thumbMinY times hsb.thumbRatio, truncated. If maxVal were 100
		 * with 40 items, the ratio is 0.4, and a thumb 50 pixels down gives index 20, the 21st
		 * field.
		 */
		public void function(HyperScrollbar hsb)
		{
			int  items;
			
			// An empty list has nothing to show, so the thumb does nothing.
			if((items = fieldList.items) < 1)
				return;
			int  count = 0;
			// The walk starts from the list head each time, not from the current startLink, so the
			// result depends only on the thumb position.
			FieldLink  tLink = (FieldLink)fieldList.listBase;
			if (items == 0)
			{
				scrollBar.thumbRatio = 1;
			}
			else
			{
				// The double cast keeps the fraction; in int arithmetic 40 / 100 would give 0.
				scrollBar.thumbRatio = ((double)items / scrollBar.maxVal);
			}

			// thumb position relative to its top, scaled to a link index
			int cLink = (int)((hsb.thumbY - hsb.thumbMinY) *
				hsb.thumbRatio);

			// The walk stops early at the last link, so a thumb pulled past the end shows the
			// final field on the top row.
			for(;count < cLink && tLink.next != null;count++,
				tLink = (FieldLink)tLink.next);

			if (tLink != null)
			{
				startLink = tLink;
				// A full update, unlike the arrow methods, which repaint only the list.
				update();
			}
			else
			{
				new HyperPop(
					" EXT: ERROR! Link null Thumb -> "+
							hsb.thumbY+' ');
			}
		}
	}

	class FieldNumberDispatch extends Dispatch
	{
		public boolean begin(HyperView tView)
		{
			return true;
		}
	}

	class ExternalizerRemGadgetDispatch
	{
		public boolean begin(HyperView tView)
		{
			return true;
		}
	}

	class ExternalizerNameStringDispatch
	{
		public boolean begin(HyperView tView)
		{
			return true;
		}
	}

// Writes Java and C source that packs and unpacks an object's fields to and from a byte buffer.
	class SaveExternalizerSouceDispatch extends Dispatch
	{
		/**
		 * Measures the list before anything else, so generate can compare the byte count it
		 * tallies while writing against this one. It then applies to popPane the same flag changes
		 * Abort applies, calls curView.runView(1), and generates with the measured size.
		 */
		public boolean begin(HyperView tView)
		{
			long tLong = getObjectSize(fieldList);
			popPane.gobFlags &= (~0x200);
			popPane.gobFlags2 |= 2;
			curView.runView(1);
			generate(fieldList,tLong);
			return true;
		}

		/**
		 * Sums the packed size of every field from the low five bits of its type: scalars by
		 * width, one-dimensional arrays by arrayLength0 times width, two-dimensional ones by
		 * arrayLength0 times arrayLength1 times width. Code 7, code 15, code 23 and all codes from
		 * 24 add nothing. An int, a short[10] and a 3 by 2 double array give 4 + 20 + 48 = 72; an
		 * empty list gives 0.
		 */
		public long getObjectSize(HyperLinkedList tList)
		{
			FieldLink  tFieldLink;
			// A long local, separate from the pane's currentOffset field, so large arrays can be
			// counted past the int range.
			long  currentOffset = 0;
			
			byte  tByte;
			int  tY;
			int  len1, len2;
			tFieldLink = (FieldLink)tList.listBase;

			for (;tFieldLink != null;tFieldLink = (FieldLink)tFieldLink.next)
			{
				tByte = (byte)(tFieldLink.type & 0x1F);

				switch (tByte)
				{
					case 0 :
						currentOffset += 1;
						break;

					case 1 :
					case 2 :
						currentOffset += 2;
						break;

					case 3 :
					case 5 :
						currentOffset += 4;
						break;

					case 4 :
					case 6 :
						currentOffset += 8;
						break;

					// arrays
					case 8 :
						// Casting to long before adding keeps the running sum in long.
						currentOffset += (long)tFieldLink.arrayLength0;
						break;

					case 9 :
					case 10 :
						tY = tFieldLink.arrayLength0;
						// The length is widened before the shift, so 1073741824 shorts count
						// 2147483648 bytes instead of wrapping.
						currentOffset += ((long)tY << 1);
						break;

					case 11 :
					case 13 :
						tY = tFieldLink.arrayLength0;
						currentOffset += ((long)tY << 2);
						break;

					case 12 :
					case 14 :
						tY = tFieldLink.arrayLength0;
						currentOffset += ((long)tY << 3);
						break;

					// arrays 2d
					case 16 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						// len1 is cast before the multiply, so the whole product is taken in long.
						currentOffset += ((long)len1 * len2);
						break;
					case 17 :
					case 18 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						// Here the product is taken in int and only the shift is done in long, so
						// 50000 by 50000 wraps before it is widened.
						currentOffset += ((long)(len1 * len2) << 1);
						break;
					case 19 :
					case 21 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						currentOffset += ((long)(len1 * len2) << 2);
						break;
					case 20 :
					case 22 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						currentOffset += ((long)(len1 * len2) << 3);
						break;

					default :
						break;
				}
			}
			return currentOffset;
		}

	/**
	 * Writes the files the pop's options select, asks whether to store the list in ObjectRegistry,
	 * then writes C if chosen. The Java pack method is written first while an int tally mirrors
	 * getObjectSize; that tally is checked against tSize before unpack, which reads the fields
	 * back in the same order. Each generated statement indexes outBuffer with a post-incremented
	 * currentOffset, so the layout follows only the list order and the type widths.
	 */
	public void generate(HyperLinkedList tFieldList, long tSize)
	{
		// Tally of bytes the generated pack writes; this local hides the pane's currentOffset
		// field.
		int 				currentOffset;
		String				lineString, tString;
		// Stays null unless a branch below builds a file name, and is set back to null when the
		// Java write fails. The registry prompt and the saved notice further down name it only
		// when it is set.
		String				saveName=null;

		// Java is written only when the lowest bit of jSource's radioFlags is set.
		if((jSource.radioFlags&1)!=0)
		{
			// Models 0 and 2 share the Java writer; model 1 enters a switch with only a default,
			// so it writes no Java.
			switch(pgsGroup.selected)
			{
			case 0:
			case 2:
				switch(jhExtern.selected)
				{
				// Only external type 1 reaches the writer below; type 0 falls to the default and
				// writes nothing.
				case 1:
					try
					{
						// A class named Point gives the file SerializePoint.java in the user's
						// home directory, a generated class SerializePoint, and a local tPoint
						// that every generated statement reads from or writes to.
						String className=classNameString.textStr;
						saveName="Serialize"+className+".java";
						String stackName = "t"+className;
						// FileOutputStream creates or overwrites this file; if it cannot be
						// opened, FileNotFoundException goes to the first catch, which clears
						// saveName.
						File outFile = new File(HyperView.userHome+HyperView.fileSeparator+saveName);
						// Generated lines end in \r\n, so the files get CRLF line endings on every
						// platform. The class declares that it implements Serialization.
						tString =  "public class Serialize"+className+" implements Serialization\r\n";
						tString += "{\r\n";
						// The size getObjectSize measured becomes the generated class's initial
						// byteSize value.
						tString += "int byteSize="+tSize+";\r\n";
						// The generated pack takes the buffer and the object, casts the object to
						// the named class and fills the buffer from offset 0.
						tString += "public int pack(byte[] outBuffer,Object tObject)\r\n{\r\n";
						tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
						// floatBits, doubleBits and the loop counters y and z are declared once per
						// generated method and reused by every field in it.
						tString += "int currentOffset = 0;\r\nint floatBits;\r\nlong doubleBits;\r\nint y,z;\r\n";

						FileOutputStream fos = new FileOutputStream(outFile);
						// getBytes encodes with the platform's default charset, so names outside
						// ASCII are written in that encoding.
						fos.write(tString.getBytes());

						// Starts at the list head, so the generated statements follow the list
						// order, and that order is the byte layout.
						FieldLink tFieldLink = (FieldLink)tFieldList.listBase;
						currentOffset = 0;
						lineString = "int floatBits;\r\nlong doubleBits\r\n";
						while(tFieldLink!=null)
						{
							// the low five bits of the field type select its data kind
							byte tByte = (byte)(tFieldLink.type&0x1f);
							switch(tByte)
							{
							// A byte field gives one statement and one byte. In each case below
							// the tally moves by the same width getObjectSize uses.
							case 0:
								++currentOffset;
								lineString =    "                  /* byte */\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
								fos.write(lineString.getBytes());								break;
							// A short of 0x1234 goes out as 0x12, then 0x34; the byte cast keeps
							// only the low eight bits of each shifted value.
							case 1:
								currentOffset+=2;
								lineString =    "                  /* short */\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >>> 8);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							// Same layout as a short: high byte first, then low byte, tally plus
							// 2.
							case 2:
								currentOffset+=2;
								lineString =    "                  /* char */\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >>> 8);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							// An int of 0x11223344 goes out as 0x11, 0x22, 0x33, 0x44; each mask
							// and shift leaves one byte in the low position for the cast.
							case 3:
								currentOffset+=4;
								lineString =    "                 /* int */\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff0000) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff00) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x000000ff);\r\n";
								fos.write(lineString.getBytes());								break;
							// Eight statements, one per byte, from bits 63..56 down to 7..0; the l
							// suffix makes each mask a long literal.
							case 4:
								currentOffset+=8;
								lineString =    "                  /* long */\r\n";
								// Eight bytes, written from the top byte down to the lowest.
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0xff00000000000000l) >>> 56);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff000000000000l) >>> 48);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff0000000000l) >>> 40);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x000000ff00000000l) >>> 32);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00000000ff000000l) >>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000000000ff0000l) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x000000000000ff00l) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x00000000000000ffl);\r\n";
								fos.write(lineString.getBytes());								break;
							// floatBits, declared once at the top of the generated method, carries
							// the float's raw bits, so the exact value goes out;
							// Float.floatToIntBits gives every NaN the same pattern.
							case 5:
								currentOffset+=4;
								lineString =    "             /* float */\r\n";
								lineString +=   "   floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+");\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits >>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x00ff0000) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x0000ff00) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits & 0x000000ff);\r\n";
								fos.write(lineString.getBytes());								break;
							// Double.doubleToLongBits supplies 64 bits, written high byte first in
							// the same order as a long.
							case 6:
								currentOffset+=8;
								lineString =    "                 /* double */\r\n";
								lineString +=   "   doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+");\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0xff00000000000000l) >>> 56);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x00ff000000000000l) >>> 48);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x0000ff0000000000l) >>> 40);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x000000ff00000000l)>>> 32);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x00000000ff000000l)>>> 24);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x0000000000ff0000l) >>> 16);\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte)((doubleBits & 0x000000000000ff00l) >>> 8 );\r\n";
								lineString += 	"   outBuffer[currentOffset++] = (byte) (doubleBits & 0x00000000000000ffl);\r\n";
								fos.write(lineString.getBytes());								break;
							// No bytes and no tally for a nested object. The unpack pass has no
							// case for code 7 either, so such a field keeps whatever value the
							// object already held.
							case 7:
								lineString =    "                  /* Nested Object  */\r\n";
								lineString += 	"   /* "+stackName+'.'+tFieldLink.name+" is not packed */\r\n";
								fos.write(lineString.getBytes());								break;
							// The length goes into the generated loop as a literal, so the
							// generated pack always copies arrayLength0 elements; a shorter array
							// at run time throws ArrayIndexOutOfBoundsException in that loop.
							case 8:
								{
									// Each array case is wrapped in braces so its own int y stays
									// local; without the blocks the several declarations would
									// share the switch's scope and clash.
									int y;
									lineString =    "                 /* byte array */\r\n";
									y = tFieldLink.arrayLength0;
									currentOffset+=y;
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[z];\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							// A short array of length 10 adds 20 to the tally, each element going
							// out high byte first.
							case 9:
								{
									int y;
									lineString =    "                 /* short array */\r\n";
									y = tFieldLink.arrayLength0;
									currentOffset+=(y<<1);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] >>> 8);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							// A char array is laid out exactly like a short array: two bytes per
							// element, high byte first.
							case 10:
								{
									int y;
									lineString =    "                 /* char array */\r\n";
									y = tFieldLink.arrayLength0;
									currentOffset+=(y<<1);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] >>> 8);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							// An int array of length 5 adds 20 to the tally; each element gives
							// four bytes, from the shift by 24 down.
							case 11:
								{
									int y;
									lineString =    "                 /* int array */\r\n";
									y = tFieldLink.arrayLength0;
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
							// A long array of length 3 adds 24 to the tally, each element in eight
							// bytes from the shift by 56 down.
							case 12:
								{
									int y;
									lineString =    "                 /* long array */\r\n";
									y = tFieldLink.arrayLength0;
									currentOffset+=(y<<3);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 56) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 48) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 40) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 32) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 24) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 16) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >>> 8)  & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[z] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							// floatBits is reassigned for every element, so one variable serves
							// the whole loop; length 4 adds 16 to the tally.
							case 13:
								{
									int y;
									lineString =    "                 /* float array */\r\n";
									y = tFieldLink.arrayLength0;
									currentOffset+=(y<<2);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString +=    "      floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+"[z]);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>> 24) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>> 16) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((floatBits >>>  8) & 0xff);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)(floatBits & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());								break;
								}
							// doubleBits is reassigned for every element; each adds 8 bytes to the
							// tally.
							case 14:
								{
									int y;
									lineString =    "                 /* double array */\r\n";
									y = tFieldLink.arrayLength0;
									currentOffset+=(y<<3);
									lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[z]);\r\n";
									lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >>> 56) & 0xff);\r\n";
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
							// Row-major order: the generated outer loop runs y to arrayLength0 and
							// the inner loop runs z to arrayLength1, so element [1][0] follows
							// [0][len2-1]. The generated loops use the y and z declared once per
							// method.
							case 16:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                 /* byte 2D array */\r\n";
									currentOffset+=(len1*len2);
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {\r\n";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[y][z];\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// A 3 by 4 short array adds (3*4)<<1 = 24 to the tally, each element
							// high byte first.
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
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Same layout as the two-dimensional short case, two bytes per
							// element.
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
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// A 3 by 4 int array adds (3*4)<<2 = 48 to the tally.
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
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8)  & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Eight bytes per element, from the shift by 56 down; a 2 by 2 array
							// adds 32.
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
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 56) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 48) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 40) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 32) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >>> 8)  & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// floatBits is refreshed for every element, then written as four
							// bytes.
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
									lineString +=    "         floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+"[y][z]);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>> 24) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>> 16) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((floatBits >>>  8) & 0xff);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)(floatBits & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// doubleBits is refreshed for every element, then written as eight
							// bytes; 2 by 3 adds 48.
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
									lineString += 	"         doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[y][z]);\r\n";
									lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >>> 56) & 0xff);\r\n";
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
							// unpack sides. A three-dimensional array field is reported in a popup.
							default:
								// Only codes from 24 up give this pop; codes 15 and 23 are passed
								// over without notice.
								if(tByte>=24)
									new HyperPop(curView," "+tFieldLink.name+": 3D arrays are not generated ");
								break;
							}
							// The link advances after the switch, so every case, the default
							// included, moves on to the next field.
							tFieldLink = (FieldLink)tFieldLink.next;
						}
						// The generated pack records the number of bytes written in byteSize and
						// returns it.
						fos.write("byteSize = currentOffset;".getBytes());
						fos.write("return currentOffset;".getBytes());
						fos.write("\r\n}\r\n" .getBytes());

						// unpack declares the same locals and cast as pack, in a different order.
						tString =  "public int unpack(byte[] outBuffer,Object tObject)\r\n{\r\n";
						tString += "int currentOffset = 0;\r\nint floatBits;\r\nlong doubleBits;\r\nint y,z;\r\n";
						tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
						fos.write(tString.getBytes());

						tFieldLink = (FieldLink)tFieldList.listBase;
						// Compares the pack pass's tally with getObjectSize's count. Both add the
						// same width per code, so they differ only when the int tally wraps: a
						// long[300000000] counts 2400000000 as a long but -1894967296 in the int
						// tally.
						if(tSize!=currentOffset)
						{
							new HyperPop("Externalizer.generated size mismatch. "+tSize+" "+currentOffset);
						}
						currentOffset = 0;
						lineString = "int floatBits;\r\nlong doubleBits\r\n";
						// A second pass over the same list that emits reads in the same order and
						// widths as the pack statements, so each field is read from the offset
						// where pack wrote it.
						while(tFieldLink!=null)
						{
							byte tByte = (byte)(tFieldLink.type&0x1f);
							switch(tByte)
							{
							// Reads one byte; the byte cast keeps the stored bit pattern.
							case 0:
								lineString =    "                  /* byte */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (byte)outBuffer[currentOffset++];\r\n";
								fos.write(lineString.getBytes());								
								break;
							// The first byte is shifted left by 8 unmasked; the bits its sign
							// extension sets above bit 15 are dropped by the short cast. The
							// second byte is masked with 0xff, so a value such as 0x80 cannot
							// sign-extend over the high byte.
							case 1:
								lineString =    "                  /* short */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (short)(outBuffer[currentOffset++] << 8);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							// The char cast drops the upper bits in the same way; bytes 0x12 and
							// 0x34 give 0x1234.
							case 2:
								lineString =    "                  /* char */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (char)(outBuffer[currentOffset++] << 8);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (char)(outBuffer[currentOffset++] & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							// Bytes 0xFF 0x00 0x00 0x01 give -16777215: the first byte supplies
							// the sign in the top eight bits, and the rest are masked and ORed in
							// below it.
							case 3:
								lineString =    "                 /* int */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((outBuffer[currentOffset++] & 0xff) << 8 );\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)(outBuffer[currentOffset++] & 0xff) ;\r\n";
								fos.write(lineString.getBytes());								break;
							// Only the first byte is left unmasked; the bits it sign-extends are
							// shifted out by the shift of 56.
							case 4:
								lineString =    "                  /* long */\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = ((long)outBuffer[currentOffset++]  << 56l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= ((long)(outBuffer[currentOffset++] & 0xff) << 48l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= ((long)(outBuffer[currentOffset++] & 0xff) << 40l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= ((long)(outBuffer[currentOffset++] & 0xff) << 32l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= ((long)(outBuffer[currentOffset++] & 0xff) << 24l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= ((long)(outBuffer[currentOffset++] & 0xff) << 16l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= ((long)(outBuffer[currentOffset++] & 0xff) << 8l);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
								fos.write(lineString.getBytes());								break;
							// Rebuilds floatBits from four bytes, then Float.intBitsToFloat turns
							// the bits back into the value.
							case 5:
								lineString =    "             /* float */\r\n";
								lineString += 	"   floatBits  = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
								lineString += 	"   floatBits |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
								lineString += 	"   floatBits |= (int)((outBuffer[currentOffset++] & 0xff) << 8);\r\n";
								lineString += 	"   floatBits |= (int)(outBuffer[currentOffset++] & 0xff);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (float)Float.intBitsToFloat(floatBits);\r\n";
								fos.write(lineString.getBytes());								break;
							// Rebuilds doubleBits from eight bytes, then Double.longBitsToDouble
							// turns them back into the value.
							case 6:
								lineString =    "                 /* double */\r\n";
								lineString += 	"   doubleBits  = ((long)outBuffer[currentOffset++] << 56);\r\n";
								lineString += 	"   doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 48);\r\n";
								lineString += 	"   doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 40);\r\n";
								lineString += 	"   doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 32);\r\n";
								lineString += 	"   doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 24);\r\n";
								lineString += 	"   doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 16);\r\n";
								lineString += 	"   doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 8);\r\n";
								lineString += 	"   doubleBits |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
								lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (double)Double.longBitsToDouble(doubleBits);\r\n";
								fos.write(lineString.getBytes());								break;
							// Array reads run to the same literal length pack used and store into
							// existing elements, so the target object must already hold arrays at
							// least that long.
							case 8:
								{
									lineString =    "                  /* byte array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = (byte)outBuffer[currentOffset++];\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Two reads per element, high byte first, the second masked with 0xff.
							case 9:
								{
									lineString =    "                  /* short array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = (short)((short)outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// The |= with a short operand on a char element is a compound
							// assignment, which casts the result back to char.
							case 10:
								{
									lineString =    "                  /* char array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = (char)(outBuffer[currentOffset++] << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Four reads per element; only the first is left unmasked, since its
							// sign bits are shifted out by the shift of 24.
							case 11:
								{
									lineString =    "                  /* int array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)((outBuffer[currentOffset++] & 0xff) << 8);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (int)(    outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Eight reads per element, each widened to long before its shift so no
							// byte is lost past bit 31.
							case 12:
								{
									lineString =    "                  /* long array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = (long)((long)outBuffer[currentOffset++] << 56l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 48l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 40l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 32l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 24l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 16l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 8l);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// floatBits is rebuilt for each element before conversion.
							case 13:
								{
									lineString =    "                  /* float array*/\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      floatBits =  (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
									lineString += 	"      floatBits |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
									lineString += 	"      floatBits |= (int)((outBuffer[currentOffset++] & 0xff) << 8);\r\n";
									lineString += 	"      floatBits |= (int)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] = Float.intBitsToFloat(floatBits);";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// doubleBits is rebuilt for each element before conversion.
							case 14:
								{
									lineString =    "                  /* double array */\r\n";
									int len1 = tFieldLink.arrayLength0;
									lineString += 	"   for(z=0;z<"+len1+";z++)\r\n";
									lineString += 	"   {";
									lineString += 	"      doubleBits =  (long)((long)outBuffer[currentOffset++]  << 56);\r\n";
									lineString += 	"      doubleBits |=  (long)((long)(outBuffer[currentOffset++] & 0xff)  << 48);\r\n";
									lineString += 	"      doubleBits |=  (long)((long)(outBuffer[currentOffset++] & 0xff)  << 40);\r\n";
									lineString += 	"      doubleBits |=  (long)((long)(outBuffer[currentOffset++] & 0xff)  << 32);\r\n";
									lineString += 	"      doubleBits |=  (long)((long)(outBuffer[currentOffset++] & 0xff)  << 24);\r\n";
									lineString += 	"      doubleBits |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 16);\r\n";
									lineString += 	"      doubleBits |= (long)((long)(outBuffer[currentOffset++] & 0xff) << 8);\r\n";
									lineString += 	"      doubleBits |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      "+stackName+'.'+tFieldLink.name+"[z] =  Double.longBitsToDouble(doubleBits);";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());															
								}
								break;
							// Same row-major order as the pack statements: y over arrayLength0
							// outside, z over arrayLength1 inside.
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
							// Two reads per element in row-major order.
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
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (short)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							// Same as the short case, with char casts.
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
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (char)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							// Four reads per element; the unmasked first byte is shifted left by
							// 24.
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
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)((outBuffer[currentOffset++] & 0xff) << 8);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (int)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							// Eight reads per element, each widened to long before its shift.
							case 20:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* long 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = ((long)outBuffer[currentOffset++] << 56l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= ((long)(outBuffer[currentOffset++] & 0xff) << 48l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= ((long)(outBuffer[currentOffset++] & 0xff) << 40l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= ((long)(outBuffer[currentOffset++] & 0xff) << 32l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= ((long)(outBuffer[currentOffset++] & 0xff) << 24l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= ((long)(outBuffer[currentOffset++] & 0xff) << 16l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= ((long)(outBuffer[currentOffset++] & 0xff) << 8l);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z] |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							// floatBits is rebuilt for each element, then converted with
							// Float.intBitsToFloat.
							case 21:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* char array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         floatBits  = (int)(outBuffer[currentOffset++] << 24);\r\n";
									lineString += 	"         floatBits |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
									lineString += 	"         floatBits |= (int)((outBuffer[currentOffset++] & 0xff) << 8);\r\n";
									lineString += 	"         floatBits |= (int)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (float)Float.intBitsToFloat(floatBits);";
									lineString += 	"      }\r\n";
									lineString += 	"   }\r\n";
									fos.write(lineString.getBytes());
								}
								break;
							// doubleBits is rebuilt for each element, then converted with
							// Double.longBitsToDouble.
							case 22:
								{
									int len1 = tFieldLink.arrayLength0;
									int len2 = tFieldLink.arrayLength1;
									lineString =    "                  /* double 2D array*/\r\n";
									lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
									lineString += 	"   {";
									lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
									lineString += 	"      {";
									lineString += 	"         doubleBits  = ((long)outBuffer[currentOffset++] << 56l);\r\n";
									lineString += 	"         doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 48l);\r\n";
									lineString += 	"         doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 40l);\r\n";
									lineString += 	"         doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 32l);\r\n";
									lineString += 	"         doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 24l);\r\n";
									lineString += 	"         doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 16l);\r\n";
									lineString += 	"         doubleBits |= ((long)(outBuffer[currentOffset++] & 0xff) << 8l);\r\n";
									lineString += 	"         doubleBits |= (long)(outBuffer[currentOffset++] & 0xff);\r\n";
									lineString += 	"         "+stackName+'.'+tFieldLink.name+"[y][z]  = (double)Double.longBitsToDouble(doubleBits);";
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
						// unpack also returns the number of bytes it read and stores it in
						// byteSize.
						fos.write("byteSize = currentOffset;".getBytes());
						fos.write("return currentOffset;".getBytes());
						fos.write("\r\n}\r\n}\r\n" .getBytes());                                                            

						// Reached only when every write succeeded; any exception goes straight to
						// a catch.
						fos.close();
						fos=null;
					} catch (FileNotFoundException fnfe)
					{
						// Shows the exception text in a pop.
						new HyperPop(curView," "+fnfe.toString()+" ");
						saveName=null;
					}
					catch (Exception any)
					{
						// Any other failure, such as an IOException from a write, is reported the
						// same way.
						new HyperPop(curView," "+any.toString()+" ");
						saveName=null;
					}
					break;
				default:
					break;
				}
				break;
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
		// Asked on every Save, before any C file is written, so the list can be stored in the
		// registry whichever languages were chosen.
		registrySavePop = new HyperBoolPop(curView," No! "," Yes ",(saveName!=null?saveName+" saved;":"")+" Save to ObjectRegistry? ");
		registrySavePop.gobFlags|=0x200;
		// doIt holds the answer. The store passes the size narrowed to int and keys the entry by
		// the class name as it is now.
		if(registrySavePop.doIt)
			ObjectRegistry.store(curView,tFieldList,(int)tSize,classNameString.textStr);
		// The notice is shown only when a Java file was written.
		if(saveName!=null)
			new HyperPop(curView," Java saved to ->> "+HyperView.userHome+HyperView.fileSeparator+saveName+" <<-");

		// C is written after the registry question and independently of the Java choice, so one
		// Save can produce both files.
		if((cSource.radioFlags&1)!=0)
		{
			try
			{
				String className=classNameString.textStr;
				// The C file goes next to the Java one, named Serialize followed by the class name
				// and .c.
				saveName="Serialize"+className+".c";
				String stackName = "t"+className;
				File outFile = new File(HyperView.userHome+HyperView.fileSeparator+saveName);
				tString  = "/* C language source generated by Externalizable.class */\r\n";
				tString  = "/* C language source generated by Externalizable.class       */\r\n";
				tString += "/* Type sizes are the same as java language so chec your types */\r\n";
				// The C text starts with the same size line and a pack header built like the Java
				// one.
				tString += "int byteSize="+tSize+";\r\n";
				tString += "public int pack(byte[] outBuffer,Object tObject)\r\n{\r\n";
				tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
				tString += "int currentOffset = 0;\r\n";

				FileOutputStream fos = new FileOutputStream(outFile);
				fos.write(tString.getBytes());

				FieldLink tFieldLink = (FieldLink)tFieldList.listBase;
				// The same tally as in the Java pass, checked against tSize before unpack is
				// written.
				currentOffset = 0;
				lineString = "int floatBits;\r\nlong doubleBits\r\n";
				while(tFieldLink!=null)
				{
					byte tByte = (byte)(tFieldLink.type&0x1f);
					switch(tByte)
					{
					// The C pass has cases for the same codes as the Java pass, with >> in place
					// of >>>; codes from 24 fall to the default without a pop.
					case 0:
						++currentOffset;
						lineString =    "                  /* byte */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
						fos.write(lineString.getBytes());								break;
					// Two byte statements, high byte first; the tally adds 2.
					case 1:
						currentOffset+=2;
						lineString =    "                  /* short */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >> 8);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
						fos.write(lineString.getBytes());								break;
					case 2:
						currentOffset+=2;
						lineString =    "                  /* char */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >> 8);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" & 0xff);\r\n";
						fos.write(lineString.getBytes());								break;
					// Four byte statements with shifts 24, 16, 8 and 0; the tally adds 4.
					case 3:
						currentOffset+=4;
						lineString =    "                 /* int */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)("+stackName+'.'+tFieldLink.name+" >> 24);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x00ff0000) >> 16);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+" & 0x0000ff00) >> 8 );\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+" & 0x000000ff);\r\n";
						fos.write(lineString.getBytes());								break;
					// Eight byte statements with shifts 56 down to 0; the tally adds 8.
					case 4:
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
					// Four byte statements built from floatBits; the tally adds 4.
					case 5:
						currentOffset+=4;
						lineString =    "             /* float */\r\n";
						lineString +=   "   floatBits = (int) Float.floatToIntBits("+stackName+'.'+tFieldLink.name+");\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits >> 24);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x00ff000000) >> 16);\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)((floatBits & 0x0000ff00) >> 8 );\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)( floatBits & 0x000000ff);\r\n";
						fos.write(lineString.getBytes());								break;
					// Eight byte statements built from doubleBits; the tally adds 8.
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
						lineString =    "                  /* Nested Object  */\r\n";
						lineString += 	"   outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+";\r\n";
						fos.write(lineString.getBytes());								break;
					// Array lengths are again literal loop bounds taken from the link; a byte
					// array adds its length to the tally.
					case 8:
						{
							int y;
							lineString =    "                 /* byte array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=y;
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[z];\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());								break;
						}
					// Two statements per element; the tally adds twice the length.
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
					// Four statements per element; the tally adds four times the length.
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
					// Eight statements per element; the tally adds eight times the length.
					case 12:
						{
							int y;
							lineString =    "                 /* long array */\r\n";
							y = tFieldLink.arrayLength0;
							currentOffset+=(y<<3);
							lineString += 	"   for(z=0;z<"+y+";z++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[z] >> 56) & 0xff);\r\n";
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
							lineString += 	"      outBuffer[currentOffset++] = (byte)((doubleBits >> 56) & 0xff);\r\n";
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
					// Row-major loops as in the Java pass; the tally adds the product of both
					// lengths times the width.
					case 16:
						{
							int len1 = tFieldLink.arrayLength0;
							int len2 = tFieldLink.arrayLength1;
							lineString =    "                 /* byte 2D array */\r\n";
							currentOffset+=(len1*len2);
							lineString += 	"   for(y=0;y<"+len1+";y++)\r\n";
							lineString += 	"   {\r\n";
							lineString += 	"      for(z=0;z<"+len2+";z++)\r\n";
							lineString += 	"      {\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)"+stackName+'.'+tFieldLink.name+"[y][z];\r\n";
							lineString += 	"      }\r\n";
							lineString += 	"   }\r\n";
							fos.write(lineString.getBytes());															
						}
						break;
					// A 3 by 4 short array adds 24 to the tally.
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
					// A 3 by 4 int array adds 48 to the tally.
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
					// A 2 by 2 long array adds 32 to the tally.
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
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 56) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 48) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 40) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[y][z] >> 32) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 24) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 16) & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)(("+stackName+'.'+tFieldLink.name+"[y][z] >> 8)  & 0xff);\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte) ("+stackName+'.'+tFieldLink.name+"[y][z] & 0xff);\r\n";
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
							lineString += 	"         doubleBits = (long) Double.doubleToLongBits("+stackName+'.'+tFieldLink.name+"[y][z])\r\n";
							lineString += 	"         outBuffer[currentOffset++] = (byte)((doubleBits >> 56) & 0xff);\r\n";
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
					default:
						break;
					}
					tFieldLink = (FieldLink)tFieldLink.next;
				}
				fos.write("byteSize = currentOffset;".getBytes());
				fos.write("return currentOffset;".getBytes());
				fos.write("\r\n}\r\n" .getBytes());

				// The C unpack header declares the same buffer and object parameters as pack.
				tString  = "int unpack(byte[] outBuffer,Object tObject)\r\n{\r\n";
				tString += "int currentOffset = 0;\r\nint floatBits;\r\nlong doubleBits;\r\n";
				tString += className+" "+stackName+" = ("+className+")tObject;\r\n";
				fos.write(tString.getBytes());

				tFieldLink = (FieldLink)tFieldList.listBase;
				// Same size check as in the Java pass; a mismatch pop appears before unpack is
				// written.
				if(tSize!=currentOffset)
				{
					new HyperPop("Externalizer.generated size mismatch. "+tSize+" "+currentOffset);
				}
				currentOffset = 0;
				// Reads the fields in list order, one case per code, as the Java unpack pass does.
				while(tFieldLink!=null)
				{
					byte tByte = (byte)(tFieldLink.type&0x1f);
					switch(tByte)
					{
					// One read for a byte.
					case 0:
						lineString =    "                  /* byte */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (byte)outBuffer[currentOffset++];\r\n";
						fos.write(lineString.getBytes());								
						break;
					// Two reads for a short, high byte first.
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
					// Four reads for an int, the first shifted by 24.
					case 3:
						lineString =    "                 /* int */\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+"  = (int)((int)outBuffer[currentOffset++]  << 24);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((outBuffer[currentOffset++] & 0xff) << 16);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)((outBuffer[currentOffset++] & 0xff) << 8 );\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" |= (int)(outBuffer[currentOffset++] & 0xff) ;\r\n";
						fos.write(lineString.getBytes());								break;
					// Eight reads for a long, shifts 56 down to 0.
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
					// Four reads build floatBits before conversion.
					case 5:
						lineString =    "             /* float */\r\n";
						lineString += 	"   floatBits  = (int)((int)outBuffer[currentOffset++] << 24);\r\n";
						lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++] << 16);\r\n";
						lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++] << 8);\r\n";
						lineString += 	"   floatBits |= (int)((int)outBuffer[currentOffset++]);\r\n";
						lineString += 	"   "+stackName+'.'+tFieldLink.name+" = (float)Float.intBitsToFloat(floatBits);\r\n";
						fos.write(lineString.getBytes());								break;
					// Eight reads build doubleBits before conversion.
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
					// Array reads loop to the literal length taken from arrayLength0.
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
					// Two-dimensional reads follow the same row-major loops as the pack
					// statements.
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
				fos.write("\r\n}\r\n" .getBytes());
				// Closed only when every write succeeded.
				fos.close();
			} catch (FileNotFoundException fnfe)
			{
				new HyperPop(curView," "+fnfe.toString()+" ");
			}
			catch (Exception any)
			{
				new HyperPop(curView," "+any.toString()+" ");
			}
		}
	}
	}

	/**
	 * Applies to popPane the same flag changes Save applies before generating, and writes nothing.
	 */
	class AbortExternalizerSouceDispatch extends Dispatch {
		@Override
		public boolean begin(HyperView tView) {
			popPane.gobFlags &= ~0x200;
			popPane.gobFlags2 |= 2;
			return true;
		}
	}

	/**
	 * Builds the 260 by 250 options pop at (197, 140) and wires its Save and Abort gadgets. Its
	 * defaults, Java selected, model 2 and external type 1, are settings under which generate
	 * writes a Java file. The pop's controls are stored in pane fields that generate reads when
	 * Save is pressed, so each press of Generate replaces them.
	 */
	class GenerateExternalizerSourceCodeDispatch extends Dispatch {
		@Override
		public boolean begin(HyperView tView) {
			tView.curFont = 3;
			popPane = new BasicPane(tView, 260, 250);
			popPane.move(197, 140);

			popPane.graphics.setColor(tView.color[1]);
			popPane.graphics.setFont(FontBase.hyperConFont12);
			popPane.graphics.drawString("Output file name", 20, 18);

			outFileGetString = new GetString(tView, 6, 25, 30);
			popPane.addGob(outFileGetString);
			jSource = new RadioButton(tView, 6, 48, " Java  source ");
			// Java is preselected; C stays off unless the user turns it on.
			jSource.setSelected();
			popPane.addGob(jSource);
			cSource = new RadioButton(tView, 138, 48, " 'C' source ");
			popPane.addGob(cSource);

			pgsGroup = new RadioGroup(tView, " Source Reference model ", 23, 73, pointerGlobalStackString);
			popPane.addGob(pgsGroup);
			// Model 2 is one of the two indices that reach the Java writer.
			pgsGroup.setSelect(2);

			jhExtern = new RadioGroup(tView, " External Type ", 19, 158, externaliazableOptimumBinaryString);
			popPane.addGob(jhExtern);
			// Type 1 is the only external type for which the Java writer runs.
			jhExtern.setSelect(1);

			curView.curFont = 2;
			saveFileGadget = new Gadget(tView, " Save ", 5, 222);
			popPane.addGob(saveFileGadget);
			// Save's dispatch reads jSource, cSource, pgsGroup and jhExtern as they stand when it
			// runs.
			saveFileGadget.addDispatch(new SaveExternalizerSouceDispatch());

			abortSaveGadget = new Gadget(tView, " Abort ", 195, 222);
			popPane.addGob(abortSaveGadget);
			abortSaveGadget.addDispatch(new AbortExternalizerSouceDispatch());

			saveFileGadget.gobFlags |= 0x200;
			abortSaveGadget.gobFlags |= 0x200;
			popPane.gobFlags |= 0x200;
			return true;
		}

	}

	/********************************************************
	* Byte size of the fields in a class field list.
	********************************************************/
	static public int classSize(HyperLinkedList classFieldList)
		{
		// Unlike getObjectSize, this counts the three-dimensional codes 24 to 30 and works
		// entirely in int; codes 7, 15, 23 and 31 still give no bytes. A 3 by 4 char array counts
		// (3*4)<<1 = 24, because * binds tighter than <<. Totals beyond Integer.MAX_VALUE wrap.
		int returnSize=0;
		FieldLink tLink;
		byte tByte;

		// An empty list leaves the loop at once and gives 0; the list object itself must not be
		// null.
		tLink=(FieldLink)(classFieldList.listBase);		
		while(tLink!=null)
			{
			// low five bits: 0-7 scalars, 8-15 one-, 16-23 two-, 24-31 three-dimensional arrays
			tByte=(byte)(tLink.type&0x1f);
			switch(tByte)
				{
				case 0	:
					returnSize++;
					break;
				case 1	:
					returnSize+=2;
					break;
				case 2	:
					returnSize+=2;
					break;
				case 3	:
					returnSize+=4;
					break;
				case 4	:
					returnSize+=8;
					break;
				case 5	:
					returnSize+=4;
					break;
				case 6	:
					returnSize+=8;
					break;

				// One-dimensional arrays: arrayLength0 shifted by log2 of the element width.
				case 8	:	
					returnSize+=(tLink.arrayLength0);
					break;
				case 9	:	
					returnSize+=(tLink.arrayLength0	<<1);
					break;
				case 10	:
					returnSize+=(tLink.arrayLength0	<<1);
					break;
				case 11	:
					returnSize+=(tLink.arrayLength0	<<2);
					break;
				case 12	:
					returnSize+=(tLink.arrayLength0	<<3);
					break;
				case 13	:
					returnSize+=(tLink.arrayLength0	<<2);
					break;
				case 14	:
					returnSize+=(tLink.arrayLength0	<<3);
					break;

				// Two-dimensional arrays: the product of both lengths, shifted by log2 of the
				// width.
				case 16	:	
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1);
					break;
				case 17	:	
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1	<<1);
					break;
				case 18	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1	<<1);
					break;
				case 19	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1	<<2);
					break;
				case 20	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1	<<3);
					break;
				case 21	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1	<<2);
					break;
				case 22	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1	<<3);
					break;

				// Three-dimensional arrays multiply all three lengths; a 2 by 3 by 4 byte array
				// counts 24.
				case 24	:	
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2);
					break;
				case 25	:	
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2	<<1);
					break;
				case 26	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2	<<1);
					break;
				case 27	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2	<<2);
					break;
				case 28	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2	<<3);
					break;
				case 29	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2	<<2);
					break;
				case 30	:
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1*tLink.arrayLength2	<<3);
					break;
				default:
					break;
				}
			tLink=(FieldLink)tLink.next;				
			}
		return(returnSize);
		}

	/********************************************************
	*																														*
	********************************************************/
	Externalizer(Externalizer parentExternalizer)
		{
		}
	/********************************************************
	*																												*
	********************************************************/
	Externalizer(HyperView tView)
		{
		// Order matters: the pane is built and painted, a class name is required, the field list
		// is loaded from ObjectRegistry, and only then is the list view drawn, because
		// updateClassFieldList reads fieldList.
		super(tView,WIDTH,HEIGHT);

		// Centres the pane horizontally at y 17; a view 1000 pixels wide and a pane 461 wide would
		// put it at x 269.
		move((curView.width-width)>>1,17);

		Color red=Color.red;
		Color black=Color.black;
		Color white=Color.white;

		int tX,tY;
		tX=0;
		tY=35;
		int count=0;
		int r=25;
		int g=25;
		int b=30;
		Color tColor;
		// Colour step per button. r and g start at 25 and b at 30, and N steps of 225/N add at
		// most 225, so b stays at most 255 and every part within Color's 0 to 255 range. With 30
		// types the step is 7 and the last button is (228, 228, 233).
		int cStep=225/TOTAL_TYPES;
		int tX1,tX2,tY1,tY2;

		int stringWidth=STRING_WIDTH;
		int stringHeight=STRING_HEIGHT;
		// 360: a row wraps once tX passes this, so each row holds five buttons.
		int lastColumn=stringWidth*TOTAL_COLUMNS;

		String classEnterNameString=" Enter class name ";
		boolean waitingForClassName=true;


		gobName="ExternalizerPane";
		// 524288 bytes, which is 512 KiB, for outBuffer.
		bufferSize=524288;
		outBuffer=new byte[524288];
		stringBuilder=new StringBuilder(80);
		currentColumn=0;
		totalColumns=0;
		asterixColor=new Color(200,100,200);
		curView.setTitle(VERSION);


		//////////////////////////
		gobName="(BasicPane)Externalizer";
		curView=tView;

		curView.curFont=3;
		curView.fGPen=1;
		curView.bGPen=0;

		//////////////////////////		
		currentField=0;
		currentFieldPane=0;
		currentType=0;
		
		int sw;

		fGPen=1;
		menuPaneColor=curView.color[0];
		///////////////////////////////////////////
		gobFlags|=0x8000;
		///////////////////////////////////////////
		////////////////////////////////////////////////////		
		graphics.setFont(FontBase.hyperConFont12);
		// Draws the bevel: frameColor1 on the left and top edges, frameColor3 on the right and
		// bottom, then fills the inside with frameColor2.
		graphics.setColor(frameColor1);
		graphics.drawLine(0,height-1,0,0);
		graphics.drawLine(1,0,width-1,0);

		graphics.setColor(frameColor3);
		graphics.drawLine(width-1,1,width-1,height-1);
		graphics.drawLine(width-1,height-1,1,height-1);
		graphics.setColor(frameColor2);
		graphics.fillRect(1,1,width-2,height-2);

		graphics.setColor(menuPaneColor);
		// The menu area is filled before any buttons are painted over it.
		graphics.fillRect(mpX,mpY,mpWidth,mpHeight);

		////////////////////////////////////////////////////////////////////////////
		fieldNameString=new String[fieldNumber];

///////////////////////////////////////////////////////////////
				loadGadget=new Gadget(tView,								" Load ",5,5);
				// Load opens the registry pane.
				loadGadget.addDispatch(new GetObjectRegistryDispatch());

				saveGadget=new Gadget(tView,								" Save ",52,5);
				generateGadget=new Gadget(tView,						" Generate ",231,5);
				// Generate opens the options pop.
				generateGadget.addDispatch(new GenerateExternalizerSourceCodeDispatch());
	
///////////////////////////////////////////////////////////////	
				addGadget=new Gadget(tView,									" Add ",338,5);
				// Add stores a field of the selected type.
				addGadget.addDispatch(new ExternalizerAddGadgetDispatch());
				remGadget=new Gadget(tView,									" Del ",377,5);
///////////////////////////////////////////////////////////////		
				scrollBar=new HyperScrollbar(tView,435,	147,	1,	100,64);
				// The scrollbar sits at x 435, against the right edge of the list pane.
				addGob(scrollBar);

				// The arrows step startLink by one link; the thumb jumps to a link worked out from
				// its position.
				scrollBar.upperArrowMethod	= new ClickUp();
				scrollBar.lowerArrowMethod	= new ClickDown();
				scrollBar.thumbPaneMethod	= new ClickThumb();

				// The class name box sits 15 pixels above the label's baseline, at y 124.
				classNameString				=new GetString(tView,114,CLASSTRING_Y-15,32);
				addGob(classNameString);
////////////////////////////////////////////////////////////////			
		fGPen=1;
		currentType=0;

		// Arrays sized to the type count, so a button's index is its type code.
		typeXLocs		=new int[TOTAL_TYPES];
		typeX2Locs	=new int[TOTAL_TYPES];
		typeYLocs		=new int[TOTAL_TYPES];
		typeY2Locs	=new int[TOTAL_TYPES];

		buttonColor=new Color[TOTAL_TYPES];
		buttonTopColor=new Color[TOTAL_TYPES];
		buttonBottomColor=new Color[TOTAL_TYPES];

		buttonSelectedColor=new Color(190,190,202);
			
		///////////////////////////////////////////
		graphics.setClip(mpX,mpY,mpWidth,mpHeight);

		// Fill width inside a button, two pixels less than its box.
		sw=stringWidth-2;
		graphics.setColor(white);
		graphics.drawString("Class name:",CLASSTRING_X,CLASSTRING_Y);

		// Lays out and paints each button and records its box. update later repaints from these
		// boxes while working out label positions with its own walk, so both walks must stay the
		// same.
		while(count<TOTAL_TYPES)
			{
			tColor=new Color(r,g,b);
			buttonColor[count]=tColor;
			buttonTopColor[count]=tColor.brighter().brighter();
			buttonBottomColor[count]=tColor.darker().darker();
			r+=cStep;
			g+=cStep;
			b+=cStep;
			graphics.setColor(buttonColor[count]);
			// The box runs from tX to tX + 90 across and from tY - 14 to tY down, so a label's
			// baseline is the bottom edge of its box.
			typeXLocs[count]=tX;
			typeX2Locs[count]=tX+stringWidth;
			typeYLocs[count]=tY-stringHeight;
			typeY2Locs[count]=tY;
			// Filled two pixels in from the box's top-left corner.
			graphics.fillRect(typeXLocs[count]+2,typeYLocs[count]+2,stringWidth-2,stringHeight);
						
			tX1=typeXLocs[count]+2;
			tX2=tX1+stringWidth-2;
			tY1=typeYLocs[count]+2;
			tY2=tY1+stringHeight;
			
			// Only currentType, 0 at this point, gets the selected colours.
			if(count==currentType)
				{
				graphics.setColor(buttonSelectedColor);
				graphics.fillRect(tX1,tY1,sw,stringHeight);
				graphics.setColor(buttonTopColor[count]);
				graphics.drawLine(tX1,tY1,tX2,tY1);
				graphics.drawLine(tX1,tY1,tX1,tY2);
				graphics.setColor(buttonBottomColor[count]);
				graphics.drawLine(tX1+1,tY2,tX2,tY2);
				graphics.drawLine(tX2,tY2,tX2,tY1);
				graphics.setColor(black);
				graphics.drawString(typeString[count],tX+1,tY+1);
				graphics.setColor(curView.color[5]);
				graphics.drawString(typeString[count],tX,tY);
				}
			else
				{
				graphics.setColor(buttonColor[count]);
				graphics.fillRect(tX1,tY1,sw,stringHeight);

				graphics.setColor(buttonTopColor[count]);
				graphics.drawLine(tX1,tY1,tX2,tY1);
				graphics.drawLine(tX1,tY1,tX1,tY2);
				graphics.setColor(buttonBottomColor[count]);
				graphics.drawLine(tX1+1,tY2,tX2,tY2);
				graphics.drawLine(tX2,tY2,tX2,tY1);
			
				graphics.setColor(black);
				graphics.drawString(typeString[count],tX+1,tY+1);
				graphics.setColor(red);
				graphics.drawString(typeString[count],tX,tY);			
				}
				
			graphics.drawString(typeString[count],tX,tY);
			
			tX+=stringWidth;
			// After the fifth button tX reaches 450, which passes 360, so the next button starts a
			// new row 14 pixels lower.
			if(tX>lastColumn)
				{
				tX=0;
				tY+=stringHeight;
				}
			count++;			
			}


////////////////////////////////////////////////////////////////
		loadGadget.gobFlags|=0x200;
		saveGadget.gobFlags|=0x200;
		generateGadget.gobFlags|=0x200;
		addGadget.gobFlags|=0x200;
		remGadget.gobFlags|=0x200;
////////////////////////////////////////////////////////////////
		addGob(loadGadget);
		addGob(saveGadget);
		addGob(addGadget);
		addGob(remGadget);
		addGob(generateGadget);
////////////////////////////////////////////////////////////////
		Gadget abortGadget=new Gadget(tView,					" X ",				10,	16);
		// This local gadget, not the abortGadget field, is moved to the top right and given an
		// Abort dispatch for the view.
		abortGadget.move(428,5);
		abortGadget.addDispatch(new Abort(tView));
		abortGadget.gobFlags|=	0x200;
		abortGadget.gobFlags2&=	~1;
		addGob(abortGadget);


////////////////////////////////////////////////////////////////
		gadFlags|=0x4100000;
		gobFlags|=0x200;
////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////
	stringPop=new HyperStringPop(tView,classEnterNameString);		
		
	stringPop.menuPaneColor=Color.blue;
	stringPop.update();

	// ask again until a class name has been entered
	while(waitingForClassName)
		{					
		// Null and empty text both count as no answer and bring up a fresh prompt.
		if(stringPop.getString[0].textStr==null || stringPop.getString[0].textStr.length()<=0)
			{
  		stringPop=new HyperStringPop(tView,classEnterNameString);		
			}
		else
			{
			waitingForClassName=false;
			}
		}

	String tString=stringPop.getString[0].textStr;

	// The entered name fills the class name box, which generate later reads for file and class
	// names.
	classNameString.setString(tString);
  
	///////////////////////////////////////////////////////////////////
	ObjectRegistry.load();
	///////////////////////////////////////////////////////////////////
	
	SerializationLink tSerializationLink=null;
	
	// A failed lookup prints its stack trace and is handled like a missing entry.
	try { tSerializationLink=ObjectRegistry.retrieve(tString); } catch(Exception e) { e.printStackTrace(); }
                                                                                            
	// No registry entry: a fresh list, which reaches the registry only if the user stores it after
	// generating.
	if(tSerializationLink==null)
		{ fieldList=new HyperLinkedList(); }
	else
		{
		// Sharing the entry's list means edits made in this pane change that entry's list object
		// directly.
		fieldList=tSerializationLink.fieldList;
		if(fieldList==null)
			{
			fieldList=new HyperLinkedList();
			// A fresh list is attached to the entry, so the entry and the pane keep sharing one
			// object.
			tSerializationLink.fieldList=fieldList;
			}
		}

	///////////////////////////////////////////////////////////////////////////
	updateClassFieldList();


	}

/********************************************************
*																												*
********************************************************/
	public void onClick()
		{
		// Picks a type button from a click. Clicks above y 137 are tested against the button boxes
		// with strict bounds, so a click exactly on an edge hits nothing; clicks lower down set
		// currentColumn from x. Only a type change leads to a repaint. A click at (100, 30) lies
		// in button 1's box, x 90 to 180 and y 21 to 35, so type 1 is chosen.
		int cx=clickX;
		int cy=clickY;
		int z=0;
		int len=TOTAL_TYPES;
	
		int lCurrentType=currentType;
		
		if(clickY<CLASSTRING_Y-2)
			{
			while(z<len)
				{
				/////////////////////////////////////////////////////		
				if(cx>typeXLocs[z] && cx<typeX2Locs[z]
					&&	cy>typeYLocs[z] &&	cy<typeY2Locs[z])
					{
					currentType=z;
					// Setting z past len ends the loop after the next z++, so the first box that
					// matches wins.
					z=len+1;
					}
				/////////////////////////////////////////////////////		
				z++;
				}
			}
		else
			{
			// x divided by 446, so any x below 446 gives column 0; the result is capped at
			// totalColumns, which the constructor sets to 0.
			currentColumn=cx/FIELD_PANE_WIDTH;
			if(currentColumn>=totalColumns)currentColumn=totalColumns;
			}
		
		if(lCurrentType!=currentType)
			{
			// Repainting the buttons also redraws the list.
			update();
			}
		}
/********************************************************
*																												*
********************************************************/
	public void update()
		{
		// Repaints every type button with currentType highlighted, then the list. Box positions
		// come from the stored arrays while label positions are worked out again from tX and tY,
		// so the two stay matched only while this walk copies the constructor's.
		HyperNumberPop numberPop;
		numberPop=null;
		Color red=Color.red;
		Color black=Color.black;
		int tX,tY;
		tX=0;
		tY=35;
		int count=0;
		int tX1,tX2,tY1,tY2;
	
		int stringWidth=STRING_WIDTH;
		int stringHeight=STRING_HEIGHT;
		int lastColumn=stringWidth*TOTAL_COLUMNS;
		int sw=stringWidth-2;

		graphics.setColor(Color.white);
		graphics.drawString("Class name:",CLASSTRING_X,CLASSTRING_Y);

		while(count<TOTAL_TYPES)
			{
			tX1=typeXLocs[count]+2;
			tX2=tX1+stringWidth-2;
			tY1=typeYLocs[count]+2;
			tY2=tY1+stringHeight;
			
			if(count==currentType)
				{
				graphics.setColor(buttonSelectedColor);
				graphics.fillRect(tX1,tY1,sw,stringHeight);
				graphics.setColor(buttonTopColor[count]);
				graphics.drawLine(tX1,tY1,tX2,tY1);
				graphics.drawLine(tX1,tY1,tX1,tY2);
				graphics.setColor(buttonBottomColor[count]);
				graphics.drawLine(tX1+1,tY2,tX2,tY2);
				graphics.drawLine(tX2,tY2,tX2,tY1);
			
				graphics.setColor(black);
				graphics.drawString(typeString[count],tX+1,tY+1);
				graphics.setColor(curView.color[5]);
				graphics.drawString(typeString[count],tX,tY);
				}
			else
				{
				graphics.setColor(buttonColor[count]);
				graphics.fillRect(tX1,tY1,sw,stringHeight);

				graphics.setColor(buttonTopColor[count]);
				graphics.drawLine(tX1,tY1,tX2,tY1);
				graphics.drawLine(tX1,tY1,tX1,tY2);
				graphics.setColor(buttonBottomColor[count]);
				graphics.drawLine(tX1+1,tY2,tX2,tY2);
				graphics.drawLine(tX2,tY2,tX2,tY1);
			
				graphics.setColor(black);
				graphics.drawString(typeString[count],tX+1,tY+1);
				graphics.setColor(red);
				graphics.drawString(typeString[count],tX,tY);
				}
			tX+=stringWidth;
			if(tX>lastColumn)
				{
				tX=0;
				tY+=stringHeight;
				}
			count++;			
			}
			
		// The list is redrawn last, so changes from Add and from the thumb show up along with the
		// buttons.
		updateClassFieldList();
		}
/********************************************************
*																												*
********************************************************/
public void updateClassFieldList()
	{	

	// Draws the count and up to FIELD_VIEW_MAX rows from startLink: type text, any array lengths,
	// and the name. An asterisk marks the first row when links lie above it and the twentieth when
	// links lie below, shifting that row's text 20 pixels right. An empty list gets the text "No
	// Fields" instead.
	int xOffset,z;

	xOffset=0;
	final Color tAsterixColor=asterixColor;

	boolean offsetIndicatorStart=false;
	boolean offsetIndicatorEnd=false;
	
	int maxViewLinks		=FIELD_VIEW_MAX;
	int asterixOffset		=0;
	int viewLinkEnd			=maxViewLinks-1;
	
	final Color[] colors=curView.color;
	FieldLink tLink;
	tLink=null;
	// Read before anything is drawn; decides between the list and the "No Fields" message.
	int num=fieldList.items;

	int stringWidth=STRING_WIDTH;
	int tStringHeight=STRING_HEIGHT;
	int count;
	count=0;

	int cFieldNum;

	// Twenty links or more set flag 0x200 on the scrollbar; fewer clear it.
	if(num>=FIELD_VIEW_MAX)	scrollBar.gobFlags|=0x200;	
	else	scrollBar.gobFlags&=~0x200;	
	
	
	if(num>0)
		{
		xOffset=0;
		num=0;
		z=0;
		cFieldNum=0;
		int ty=FIELD_Y;		     			
		int tx=FIELD_X;						
		int nameOffset=55;
		graphics.setColor(Color.blue);
		graphics.fillRect(FIELD_NUMBER_RECT_X,FIELD_NUMBER_RECT_Y,FIELD_NUMBER_RECT_WIDTH,FIELD_NUMBER_RECT_HEIGHT);		
		graphics.setColor(colors[1]);
		// The count is the whole list's item total, not the number of visible rows.
		graphics.drawString("Field # "+fieldList.items,FIELD_NUMBER_X,FIELD_NUMBER_Y);			
			
		////////////////////////////////////////////////////////	
		graphics.setColor(colors[9]);										
		graphics.fillRect(FIELD_PANE_X,FIELD_PANE_Y,FIELD_PANE_WIDTH,FIELD_PANE_HEIGHT);
			
		graphics.setColor(colors[1]);	
		graphics.drawLine(FIELD_PANE_X,FIELD_PANE_Y,FIELD_PANE_X,FIELD_PANE_Y+FIELD_PANE_HEIGHT);
		graphics.drawLine(FIELD_PANE_X,FIELD_PANE_Y,FIELD_PANE_X+FIELD_PANE_WIDTH,FIELD_PANE_Y);
		graphics.setColor(colors[8]);	
		graphics.drawLine(FIELD_PANE_X+FIELD_PANE_WIDTH,FIELD_PANE_Y,FIELD_PANE_X+FIELD_PANE_WIDTH,FIELD_PANE_Y+FIELD_PANE_HEIGHT);
		graphics.drawLine(FIELD_PANE_X,FIELD_PANE_Y+FIELD_PANE_HEIGHT,FIELD_PANE_X+FIELD_PANE_WIDTH,FIELD_PANE_Y+FIELD_PANE_HEIGHT);				

		////////////////////////////////////
		if(startLink==null)startLink=(FieldLink)fieldList.listBase;
		////////////////////////////////////
		
		tLink=startLink;
		// tLink starts at startLink, which the line above sets to the list head the first time the
		// list has links.
		count=0;
		int viewLinkNumber=0;

		// Created only if missing; the constructor has already made one with capacity 80.
		if(stringBuilder==null)stringBuilder=new StringBuilder(512);
		// Stops after twenty rows or at the tail, whichever comes first; rows are drawn 14 pixels
		// apart from y 160.
		while(tLink!=null && viewLinkNumber<maxViewLinks)
			{
			////////////////////////////////////////////////////////////
			graphics.setColor(colors[0]);			
			
			byte tByte=(byte)(tLink.type&0x1f);

			// Emptied for every row, so each row's text starts fresh.
			stringBuilder.delete(0,stringBuilder.length());
		
			// types above 7 are arrays; an unknown length (-1) shows as '*'
			if(tByte>7)
				{
				///////////////////////////////////////////////////////
				// SINGLE ARRAYS
				///////////////////////////////////////////////////////
				if(		tByte<16)
					{	
				
					// A one-length code shows its type label followed by the length in brackets,
					// such as [10]; a length of -1 shows as [*].
					stringBuilder.append(TYPE_STRING[tLink.type&0x1f]+'['+(tLink.arrayLength0==-1?"*":tLink.arrayLength0)+']');
					}
				else if(tByte<24)
					{										
					// Codes 16 to 23 show two bracketed lengths, such as [3][4].
					stringBuilder.append(
					TYPE_STRING[tLink.type&0x1f]+'['+(tLink.arrayLength0==-1?"*":tLink.arrayLength0)+']'+'['+(tLink.arrayLength1==-1?"*":tLink.arrayLength1)+']');
					}
				else
					{										
					// Codes 24 and above show three bracketed lengths.
					stringBuilder.append(
					TYPE_STRING[tLink.type&0x1f]+'['+(tLink.arrayLength0==-1?"*":tLink.arrayLength0)+']'+'['+(tLink.arrayLength1==-1?"*":tLink.arrayLength1)+']'+'['+(tLink.arrayLength2==-1?"*":tLink.arrayLength2)+']');
					}
				}		
			else
					{
					stringBuilder.append(TYPE_STRING[tLink.type&0x1f]);
					}

			//////////////////////////////////////////////		

			
			asterixOffset=0;
			
			////////////////////////////////////////////////////////////////////
			// mark that more fields lie above the visible ones
			if(	!offsetIndicatorStart
					&&	tLink.prev!=null
					&&	viewLinkNumber==0)
				{
				// This is the first visible row and links lie above it. The flag makes sure only
				// one row per redraw gets this marker.
				offsetIndicatorStart=true;
				asterixOffset=20;
				
				graphics.setColor(curView.color[0]);
				graphics.drawString(asterixString,tx+1+xOffset,ty+1);
				graphics.setColor(tAsterixColor);				
				graphics.drawString(asterixString,tx+xOffset,ty);
				}
			////////////////////////////////////////////////////////////////////
			// mark that more fields lie below the visible ones
			if(		!offsetIndicatorEnd
					&&	viewLinkNumber==viewLinkEnd
					&&	tLink.next!=null)
				{
				// This is the twentieth row and links lie below it; its text is shifted past the
				// asterisk as well.
				offsetIndicatorEnd=true;
				asterixOffset=20;
				
				
				graphics.setColor(curView.color[0]);
				graphics.drawString(asterixString,tx+1+xOffset,ty+1);
				graphics.setColor(tAsterixColor);				
				graphics.drawString(asterixString,tx+xOffset,ty);
				}
			////////////////////////////////////////////////////////////////////
			/////////////////
			// Phase type
			////////////////


			if(cFieldNum==currentField)graphics.setColor(curView.color[5]);
			
			else graphics.setColor(curView.color[2]);

			graphics.setColor(curView.color[0]);
			
			String tString=stringBuilder.toString();

			// Each string is drawn twice: a shadow in color[0] one pixel down and right, then the
			// text on top.
			graphics.drawString(tString,tx+1+xOffset+asterixOffset,ty+1);
			graphics.setColor(curView.color[5]);
			graphics.drawString(tString,tx+xOffset+asterixOffset,ty);

			//////////////////
			// Phase Name
			//////////////////
			
			if(tLink.name!=null)
				{
				// Names start 145 pixels right of the row start (STRING_WIDTH plus 55), which puts
				// the first column's names at x 153.
				graphics.setColor(colors[0]);				
				graphics.drawString(tLink.name,tx+1+xOffset+(stringWidth+nameOffset),ty+1);
				graphics.setColor(colors[4]);
				graphics.drawString(tLink.name,tx+xOffset+(stringWidth+nameOffset),ty);
				}			

			ty+=tStringHeight;
			
			// Moves on to the next link; the loop ends at the tail or after the twentieth row.
			tLink=(FieldLink)tLink.next;			
			z++;
			cFieldNum++;
			viewLinkNumber++;
			////////////////////////////////////////
			}		
		}
	else
		{																		
		// Only the message is drawn on this path.
		graphics.setColor(curView.color[6]);
		graphics.drawString("No Fields",FIELD_X,FIELD_Y);
		}	

	}

/********************************************************
*																												*
********************************************************/
	public void cleanUp()
		{
		//////////////////////////////////////////////////////////////////////////////
		super.cleanUp();
		/////////////////////////////////////////////////////////////////
		gobFlags&=~0x200;			
		}

	}
