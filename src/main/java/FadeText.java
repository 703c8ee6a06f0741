/*
 * Timed text item. Each constructor copies the view's current font, pens and draw mode, and
 * measures the string in that font. It then builds a twelve-step fade palette from the foreground
 * colour and registers itself with the view through addStr. The constructors differ in timer
 * length (100, 1000 or caller-given), whether caller flags are ORed in, and whether textRestart is
 * set.
 */
import java.awt.Color;

public class FadeText extends DBText {

	FadeText() {}

	/**
	 * Both textLinger and textTimer start at 100, and the caller's flags are ORed onto 0xe and the
	 * draw mode.
	 */
	FadeText(HyperView tView, String tstr, int tx, int ty, int tflags) {
		curView = tView;
		textStr = tstr;
		x = tx;
		y = ty;
		curFont = curView.curFont;
		textFGPen = curView.fGPen;
		textLinger = 100;
		textTimer = 100;
		textBGPen = curView.bGPen;
		textFlags = 0xe | curView.drawMode;
		width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(textStr);
		height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
		textFlags |= tflags;
		// fColor[11] is the pen colour and each lower slot is Color.darker of the one above,
		// scaling each channel by 0.7. A channel of 255 steps 178, 124, 86, 60, 42, 29, 20, 14, 9,
		// 6 and ends at 4 in fColor[0].
		fColor = new Color[12];		
		fColor[11] = curView.color[curView.fGPen];
		for(int n = 10; n > -1; n--) {
			fColor[n] = (fColor[n + 1]).darker();
		}
		curView.addStr(this);
	}


	FadeText(HyperView tView, String tstr, int tx, int ty, int onTimer, int tflags) {
		curView = tView;
		textStr = tstr;
		x = tx;
		y = ty;
		curFont = curView.curFont;
		textFGPen = curView.fGPen;
		textLinger = onTimer;
		textTimer = onTimer;
		textBGPen = curView.bGPen;
		textFlags = 0xe | curView.drawMode;
		width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(textStr);
		height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
		textFlags |= tflags;
		// paletteScale is 21.25. The loop prints tAlpha and then lowers it by (int)(21.25 * n), so
		// the first two passes print 255 and 43.
		int tAlpha = 255;
		final double paletteScale = 255.00 / 12.00;
		fColor = new Color[12];		
		fColor[11] = curView.color[curView.fGPen];
		int tRGB = fColor[11].getRGB();						
		for(int n = 10; n > -1; n--) {
		  fColor[n] = (fColor[n + 1]).darker();
		  System.out.println("ta:" + tAlpha);
		  tAlpha -= (int)(paletteScale * n);
	   }		
	   curView.addStr(this);
	}


	/**
	 * This four-argument form uses 1000 for both timers and adds no caller flags.
	 */
	FadeText(HyperView tView, String tstr, int tx, int ty) {
		curView = tView;
		textStr = tstr;
		x = tx;
		y = ty;
		curFont = curView.curFont;
		textFGPen = curView.fGPen;
		textLinger = 1000;
		textTimer = 1000;
		textBGPen = curView.bGPen;
		textFlags = 0xe | curView.drawMode;
		width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(textStr);
		height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
		fColor = new Color[12];		
		fColor[11] = curView.color[curView.fGPen];
		for(int n = 10; n > -1; n--) {
			fColor[n] = (fColor[n + 1]).darker();
		}
		curView.addStr(this);
	}

	FadeText(HyperView tView, String tstr, int tx, int ty, int onTimer, int tRepeat, int tflags) {
		curView = tView;
		textStr = tstr;
		x = tx;
		y = ty;
		curFont = curView.curFont;
		textFGPen = curView.fGPen;
		textLinger = onTimer;
		textTimer = onTimer;
		textBGPen = curView.bGPen;
		textFlags = 0xe | curView.drawMode;
		width = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(textStr);
		height = curView.screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight();
		textFlags |= tflags;
		fColor = new Color[12];		
		fColor[11] = curView.color[curView.fGPen];
		for(int n = 10; n > -1; n--) {
			fColor[n] = (fColor[n + 1]).darker();
		}
		// Only this form sets textRestart, taking it from tRepeat.
		textRestart = tRepeat;
		curView.addStr(this);
	}

}
