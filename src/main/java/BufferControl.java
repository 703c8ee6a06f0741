/**
 * Numbered control codes for font size (1 to 5) and font style (6 to 13). Because they are
 * interface fields, the flags and buffer are implicitly static final and stay 0 and null.
 */
public interface BufferControl {
	//bufferControl constants
	int SET_FONTSIZE_TINY  =1;
	int SET_FONTSIZE_SMALL  =2;
	int SET_FONTSIZE_MEDIUM  =3;
	int SET_FONTSIZE_LARGE  =4;
	int SET_FONTSIZE_EXTRA_LARGE  =5;
	int SET_FONTSTYLE_NORMAL  =6;
	int SET_FONTSTYLE_BOLD  =7;
	int SET_FONTSTYLE_ITALIXC =8;
	int SET_FONTSTYLE_UNDERLINED  =9;
	int SET_FONTSTYLE_SUPERSCRIPT  =10;
	int SET_FONTSTYLE_SUBSCRIPT  =11;
	int SET_FONTSTYLE_INVERSE  =12;
	int SET_FONTSTYLE_FLASH  =13;
	//  Control Buffer.
	int controlBufferFlags = 0;
	byte[] controlBuffer = null;
}
