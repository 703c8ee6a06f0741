import java.awt.Color;
import java.nio.ByteBuffer;

// Pane for editing the field list of a class and generating its externalizer source.
public class Externalizer extends BasicPane implements DataConstants
  { 

	///////////////////////////////////////////////////
	class ClickUp extends UpperArrowMethod
	{
	public void function(HyperScrollbar hsb)
		{
		// At the first link this does nothing. Each click moves the view by one field.
		if(startLink.prev != null)
			{
			startLink = (FieldLink)startLink.prev;
			updateClassFieldList();
			}
		}
	}
	///////////////////////////////////////////////////
	class ClickDown extends LowerArrowMethod
	{
	public void function(HyperScrollbar hsb)
		{
		// Stops at the last link, so the view can scroll until only the final field is shown.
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
	byte[]						outBuffer;
	ByteBuffer					outByteBuffer;
	final static String[] pointerGlobalStackString = { "Pointer","Global","Stack" };
	final static String[] externaliazableOptimumBinaryString = { " java.io.externaliazable "," Optimal Binary "};
	///////////////////////////////////////////////////
	Thread task = null;

	final static String asterixString = "*";
	final static int WIDTH              =461;
	/**
	 * 400 pixels.
	 */
	final static int HEIGHT             =434-34;
	final static String DEF_STRING="";
	final static int MAX_FIELDS=116;
	final static int TOTAL_COLUMNS=4;
	final static int STRING_WIDTH=90;
	final static int STRING_HEIGHT=14;
	final static int CLASSTRING_X=20;
	final static int CLASSTRING_Y=139;
	final static int FIELD_NUMBER_X=110;
	final static int FIELD_NUMBER_Y=20;
	final static int FIELD_NUMBER_RECT_X=108;
	final static int FIELD_NUMBER_RECT_Y=7;
	final static int FIELD_NUMBER_RECT_WIDTH=100;
	final static int FIELD_NUMBER_RECT_HEIGHT=14;
	final static int FIELD_VIEW_MAX=20;
	final static int FIELD_X=8;
	final static int FIELD_Y=160;
	final static int FIELD_PANE_WIDTH=446;
	final static int FIELD_PANE_HEIGHT=282;
	final static int FIELD_PANE_X=7;
	final static int FIELD_PANE_Y=146;
	//////////////////////////////////////////////////
	int totalColumns,currentColumn,currentType,currentField,currentFieldPane;
	int[] typeXLocs,typeX2Locs,typeYLocs,typeY2Locs;
	Color	asterixColor;
	Color[] buttonColor,buttonTopColor,buttonBottomColor;
	Color	buttonSelectedColor;
	HyperLinkedList fieldList;
	HyperScrollbar 	scrollBar;
	//////////////////////////////////////////////////
	final static String VERSION="EXT:V1.122";
	static final String typeString[]=DataConstants.TYPE_STRING2;
	static final int TOTAL_TYPES=typeString.length;

	/////////////////////////////////////////////////////////
	HyperBoolPop registrySavePop;
	Gadget loadGadget;
	Gadget saveGadget;
	Gadget generateGadget;
	Gadget addGadget,remGadget;
	GetString classNameString;
	Gadget   abortGadget;
	
	String[] fieldNameString;
	int fieldNumber;
	HyperStringPop stringPop;
	HyperNumberPop numberPop;
	StringBuilder stringBuilder;
	FieldLink startLink;
	GetString outFileGetString;
	BasicPane popPane;
	RadioButton cSource;
	RadioButton jSource;
	RadioButton pointerGlobalStackButton;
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
	 * After runView returns, the registry pane's 0x200 flag is cleared and bit 2 of gobFlags2 is
	 * set.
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

	/********************************************************
	* Byte size of the fields in a class field list.
	********************************************************/
	static public int classSize(HyperLinkedList classFieldList)
		{
		int returnSize=0;
		FieldLink tLink;
		byte tByte;

		// Walks the list from listBase along next. An empty list gives 0.
		tLink=(FieldLink)(classFieldList.listBase);		
		while(tLink!=null)
			{
			// low five bits: 0-7 scalars, 8-15 one-, 16-23 two-, 24-31 three-dimensional arrays
			tByte=(byte)(tLink.type&0x1f);
			// Codes 0-6 take 1, 2, 2, 4, 8, 4 and 8 bytes. Each array group (8-14, 16-22, 24-30)
			// multiplies the same element size by its lengths. Codes 7, 15, 23 and 31 reach the
			// default and add nothing.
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

				case 16	:	
					returnSize+=(tLink.arrayLength0*tLink.arrayLength1);
					break;
				case 17	:	
					// Multiplication binds tighter than the shift, so this adds
					// (arrayLength0*arrayLength1)*2. Lengths 3 and 4 add 24 bytes.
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
		super(tView,WIDTH,HEIGHT);

		// Centres the pane horizontally, 17 pixels from the top.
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
		// Integer division keeps every colour channel within Color's 0-255 range. The last button
		// gets at most 30+(TOTAL_TYPES-1)*cStep, which is no more than 255-cStep. A smaller
		// divisor or higher start values can make the Color constructor throw.
		int cStep=225/TOTAL_TYPES;
		int tX1,tX2,tY1,tY2;

		int stringWidth=STRING_WIDTH;
		int stringHeight=STRING_HEIGHT;
		int lastColumn=stringWidth*TOTAL_COLUMNS;

		String classEnterNameString=" Enter class name ";
		boolean waitingForClassName=true;


		gobName="ExternalizerPane";
		// bufferSize matches outBuffer's length, 524288 bytes (512 KiB).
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
		graphics.setColor(frameColor1);
		graphics.drawLine(0,height-1,0,0);
		graphics.drawLine(1,0,width-1,0);

		graphics.setColor(frameColor3);
		graphics.drawLine(width-1,1,width-1,height-1);
		graphics.drawLine(width-1,height-1,1,height-1);
		graphics.setColor(frameColor2);
		graphics.fillRect(1,1,width-2,height-2);

		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX,mpY,mpWidth,mpHeight);

		////////////////////////////////////////////////////////////////////////////
		fieldNameString=new String[fieldNumber];

///////////////////////////////////////////////////////////////
				loadGadget=new Gadget(tView,								" Load ",5,5);
				loadGadget.addDispatch(new GetObjectRegistryDispatch());

				saveGadget=new Gadget(tView,								" Save ",52,5);
				generateGadget=new Gadget(tView,						" Generate ",231,5);
				generateGadget.addDispatch(new GenerateExternalizerSourceCodeDispatch());
	
///////////////////////////////////////////////////////////////	
				addGadget=new Gadget(tView,									" Add ",338,5);
				addGadget.addDispatch(new ExternalizerAddGadgetDispatch());
				remGadget=new Gadget(tView,									" Del ",377,5);
///////////////////////////////////////////////////////////////		
				scrollBar=new HyperScrollbar(tView,435,	147,	1,	100,64);
				addGob(scrollBar);

				scrollBar.upperArrowMethod	= new ClickUp();
				scrollBar.lowerArrowMethod	= new ClickDown();
				scrollBar.thumbPaneMethod	= new ClickThumb();

				classNameString				=new GetString(tView,114,CLASSTRING_Y-15,32);
				addGob(classNameString);
////////////////////////////////////////////////////////////////			
		fGPen=1;
		currentType=0;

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

		sw=stringWidth-2;
		graphics.setColor(white);
		graphics.drawString("Class name:",CLASSTRING_X,CLASSTRING_Y);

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
			typeXLocs[count]=tX;
			typeX2Locs[count]=tX+stringWidth;
			// tY is the text baseline, so the hit box spans the stringHeight pixels above it.
			typeYLocs[count]=tY-stringHeight;
			typeY2Locs[count]=tY;
			graphics.fillRect(typeXLocs[count]+2,typeYLocs[count]+2,stringWidth-2,stringHeight);
						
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
				
			graphics.drawString(typeString[count],tX,tY);
			
			tX+=stringWidth;
			// Wrapping happens only once tX exceeds lastColumn (360), so buttons land at 0, 90,
			// 180, 270 and 360 before tX reaches 450. Each row therefore holds five buttons.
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
		
	((HyperStringPop)stringPop).menuPaneColor=Color.blue;
	stringPop.update();

	// ask again until a class name has been entered
	while(waitingForClassName)
		{					
		// Only a non-null, non-empty string ends the loop. Each empty answer opens a fresh pop, so
		// the constructor does not return until a class name has been entered.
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

	classNameString.setString(tString);
  
	///////////////////////////////////////////////////////////////////
	ObjectRegistry.load();
	///////////////////////////////////////////////////////////////////
	
	SerializationLink tSerializationLink=null;
	
	// The registry is loaded just before this lookup, so a class stored earlier gets its saved
	// field list. A lookup that throws is printed and handled like an unknown class, giving an
	// empty list.
	try { tSerializationLink=ObjectRegistry.retrieve(tString); } catch(Exception e) { e.printStackTrace(); }
                                                                                            
	if(tSerializationLink==null)
		{ fieldList=new HyperLinkedList(); }
	else
		{
		fieldList=tSerializationLink.fieldList;
		// The new list is attached to the registry link, so fields added here stay with that
		// class's entry.
		if(fieldList==null)
			{
			fieldList=new HyperLinkedList();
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
		int cx=clickX;
		int cy=clickY;
		int z=0;
		int len=TOTAL_TYPES;
	
		int lCurrentType=currentType;
		
		// Clicks above the class-name row pick a type button. Any lower click selects a field
		// column instead.
		if(clickY<CLASSTRING_Y-2)
			{
			while(z<len)
				{
				/////////////////////////////////////////////////////		
				if(cx>typeXLocs[z] && cx<typeX2Locs[z]
					&&	cy>typeYLocs[z] &&	cy<typeY2Locs[z])
					{
					// Comparisons are strict, so a click exactly on a box edge matches no button.
					// Pushing z past len stops the search at the first match.
					currentType=z;
					z=len+1;
					}
				/////////////////////////////////////////////////////		
				z++;
				}
			}
		else
			{
			// The column is the click x divided by the pane width (446), clamped to totalColumns.
			currentColumn=cx/FIELD_PANE_WIDTH;
			if(currentColumn>=totalColumns)currentColumn=totalColumns;
			}
		
		// Redraws only when the selected type actually changed.
		if(lCurrentType!=currentType)
			{
			update();
			}
		}
/********************************************************
*																												*
********************************************************/
	public void update()
		{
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
			// Reuses the button boxes laid out in the constructor, so this must not run before
			// those arrays are filled.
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
			
		updateClassFieldList();
		}
/********************************************************
*																												*
********************************************************/
public void updateClassFieldList()
	{	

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
	int num=fieldList.items;

	int stringWidth=STRING_WIDTH;
	int tStringHeight=STRING_HEIGHT;
	int count;
	count=0;

	int cFieldNum;

	// The scrollbar's 0x200 flag is set only when there are at least FIELD_VIEW_MAX (20) fields.
	// It is cleared otherwise, on every redraw.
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
		graphics.drawString("Field # "+num,FIELD_NUMBER_X,FIELD_NUMBER_Y);			
			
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
		count=0;
		int viewLinkNumber=0;

		if(stringBuilder==null)stringBuilder=new StringBuilder(512);
		// The first redraw with fields starts the view at the list head, and the scroll arrows
		// then move startLink one link at a time. At most 20 rows of 14 pixels are drawn from
		// baseline 160, so the last row sits at 426, just inside the pane bottom at 428 (146+282).
		while(tLink!=null && viewLinkNumber<maxViewLinks)
			{
			////////////////////////////////////////////////////////////
			graphics.setColor(colors[0]);			
			
			byte tByte=(byte)(tLink.type&0x1f);

			stringBuilder.delete(0,stringBuilder.length());
		
			// types above 7 are arrays; an unknown length (-1) shows as '*'
			if(tByte>7)
				{
				///////////////////////////////////////////////////////
				// SINGLE ARRAYS
				///////////////////////////////////////////////////////
				if(		tByte<16)
					{	
				
					// The first operand is a String, so the char brackets are appended as text.
					// Length 3 gives TYPE_STRING[code]+"[3]", and length -1 gives "[*]".
					stringBuilder.append(TYPE_STRING[tLink.type&0x1f]+'['+(tLink.arrayLength0==-1?"*":tLink.arrayLength0)+']');
					}
				else if(tByte<24)
					{										
					stringBuilder.append(
					TYPE_STRING[tLink.type&0x1f]+'['+(tLink.arrayLength0==-1?"*":tLink.arrayLength0)+']'+'['+(tLink.arrayLength1==-1?"*":tLink.arrayLength1)+']');
					}
				else
					{										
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
				offsetIndicatorStart=true;
				// Shifts this row's type text right by 20 pixels so it clears the marker.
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

			// Each string is drawn twice: first one pixel down and right in colour 0 as a shadow,
			// then in the main colour.
			graphics.drawString(tString,tx+1+xOffset+asterixOffset,ty+1);
			graphics.setColor(curView.color[5]);
			graphics.drawString(tString,tx+xOffset+asterixOffset,ty);

			//////////////////
			// Phase Name
			//////////////////
			
			if(tLink.name!=null)
				{
				graphics.setColor(colors[0]);				
				// Names start at x 153 (8+90+55), clear of the type column.
				graphics.drawString(tLink.name,tx+1+xOffset+(stringWidth+nameOffset),ty+1);
				graphics.setColor(colors[4]);
				graphics.drawString(tLink.name,tx+xOffset+(stringWidth+nameOffset),ty);
				}			

			ty+=tStringHeight;
			
			tLink=(FieldLink)tLink.next;			
			z++;
			cFieldNum++;
			viewLinkNumber++;
			////////////////////////////////////////
			}		
		}
	else
		{																		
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
