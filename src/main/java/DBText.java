/*
 * Places a string of text at a point in a HyperView. Each full constructor copies the view's
 * current font and pens, measures the string's width and line height in that font, and then
 * registers itself with the view through addStr. The view's screenGraphics must be ready, and
 * curFont must index FontBase.fonts, before construction, since the sizes are measured at once.
 */
import java.awt.Color;

public class DBText extends Gob implements TextConstants {

  //=====================================================================
  
  HyperView curView = null;
  int viewIndex = -1;
  String textStr = "";
  int x = 0,y = 0, curFont = 3;
  int textLinger = 1000, textTimer = 0, textFGPen = 1, textBGPen = 0;
  Color fColor[] = new Color[12];
  int fadeFrame = 0, textFlags = 0, textRestart = 1;
  
  //=====================================================================
  
  public void delete() {
  
  }
  
  //=====================================================================
  
  DBText() {
  
  }

  //=====================================================================

  DBText(String tString, int tx, int ty) {
    // Uses the view returned by HyperView.getCurView and passes 0 extra flags, so the result
    // matches the four-argument constructor: textFlags 0x120 and timer 1000.
    this(HyperView.getCurView(), tString, tx, ty, 0);
  }

  //=====================================================================

  DBText( HyperView tView, String tstr, int tx, int ty,
  		  int tflags ) {
  
	curView = tView;
    textStr = tstr;
    // ORs bits into the view's own flags, so building a DBText changes the shared view state as
    // well as its own.
    curView.flags |= 0x01 | 0x10;
    x = tx;
    y = ty;
    curFont = curView.curFont;
    textFGPen = curView.fGPen;
    textTimer = 1000;
    textBGPen = curView.bGPen;
    textFlags = 0x120;
    // The width is the pixel width of the whole string in the view's current font; an empty string
    // gives 0, so x2 equals x.
    width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).
                     stringWidth(textStr);
    x2 = x + width;
    height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
    y2 = y + height;
	textFlags |= tflags;
    // Registration comes last, so the view receives the text only after its bounds are set.
    curView.addStr(this);

  }
  //=====================================================================

  DBText( HyperView tView, String tstr, int tx, int ty,
  		  int onTimer, int tflags ) {
  
	curView = tView;
    textStr = tstr;
    curView.flags |= 0x01 | 0x10;
    x = tx;
    y = ty;
    curFont = curView.curFont;
    textFGPen = curView.fGPen;
    // Unlike the other constructors, the timer comes from the caller and the base flags are 0x100,
    // so tflags is ORed onto 0x100 rather than 0x120.
    textTimer = onTimer;
    textBGPen = curView.bGPen;
    textFlags = 0x100;
    width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).
                     stringWidth(textStr);
    x2 = x + width;
    height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
    y2 = y + height;
	textFlags |= tflags;
    curView.addStr(this);

  }
  //=====================================================================

  DBText( HyperView tView, String tstr, int tx, int ty ) {
  
	curView = tView;
    textStr = tstr;
    curView.flags |= 0x01 | 0x10;
    x = tx;
    y = ty;
    curFont = curView.curFont;
    textFGPen = curView.fGPen;
    textTimer = 1000;
    textBGPen = curView.bGPen;
    textFlags = 0x120;
    width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).
                     stringWidth(textStr);
    x2 = x + width;
    height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
    y2 = y + height;
    // There is no tflags parameter, so textFlags stays 0x120.
    curView.addStr(this);

  }
  
  //=====================================================================

  
}
