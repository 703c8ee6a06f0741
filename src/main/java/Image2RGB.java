/*
 * Gives a tool screen with Load, Save, Convert, Stretch and Verbatim gadgets, an abort gadget and
 * a timeout field, then blocks in function until the screen is aborted. LoadImage fills
 * processedImage, tWidth and tHeight, ConvertImage turns that image into pixelData and blockSize,
 * and SaveImage writes pixelData out. These steps share the outer fields, so they must run in that
 * order. Save and Convert do nothing until a load has recorded a positive size. Once runView
 * returns, the view's earlier background image is put back.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
	Loads an image from a URL, grabs its pixels into an int array and saves
		them as a Java array initializer.
**/

public class Image2RGB extends Dispatch {
	int flags = 4096;
	HyperStringPop loadPop = null;
	HyperStringPop savePop = null;
	Image inImage = null;
	Image processedImage = null;
	Image oldBack = null;
	Graphics inGraphics = null;
	Graphics processedGraphics = null;
	int pixelData[] = null;
	int blockSize = 0;
	int tWidth = 0;
	int tHeight = 0;
	int count = 0;
	/**
	 * Load polls once per waitMillis; timeout counts polls, so 10 seconds at 21 ms gives 10000 /
	 * 21 = 476 polls.
	 */
	int waitMillis = 21;
	int maxWait = 10;
	int timeout = 0;
	

	Image2RGB(HyperView tView)
	{
		curView = tView;
	}

	public boolean run()
	{
		oldBack = curView.backImage;
		curView.setTitle(" Image2RGB() ");

		Gadget loadGad = new Gadget(this, " Load ", 1, 16);
		loadGad.addDispatch(new LoadImage());
		loadGad.gobFlags |= 0x200;

		Gadget convertGad = new Gadget(this, " Convert ", 97, 16);
		convertGad.addDispatch(new ConvertImage());
		convertGad.gobFlags |= 0x200;

		Gadget saveGad = new Gadget(this, " Save ", 49, 16);
		saveGad.addDispatch(new SaveImage());
		saveGad.gobFlags |= 0x200;

		Gadget stretchGad = new Gadget(this, " Stretch ", 166, 16);
		stretchGad.gobFlags |= 0x200;
		stretchGad.addDispatch(new Image2RGBSetStretch());

		Gadget verbatimGad = new Gadget(this, " Verbatim ", 235, 16);
		verbatimGad.gobFlags |= 0x200;
		verbatimGad.addDispatch(new Image2RGBSetVerbatim());

		curView.addAbort(586, 16);
		curView.curFont = 3;
		new DBText(curView, "URL: Timeout seconds", 350, 30);
		new	Image2RGBGetTimeout(curView, 489, 16);
		return function();
	}

	/**
	 * Runs the screen, then restores the background saved in run; the flags are only set when that
	 * background is not null.
	 */
	public boolean function()
	{
		curView.runView();
		curView.backImage = oldBack;
		if(curView.backImage != null)
		{
			curView.flags |= 0x8800;
		}
		return true;
	}

	class Image2RGBGetTimeout extends GetString
	{
		Image2RGBGetTimeout(){}
		Image2RGBGetTimeout(HyperView tView, int tX, int tY)
		{
			super(tView, tX, tY, 5, 64);
		}

		/**
		 * A typed 5 gives 5000 / 21 = 238 polls. The guard keeps the divisor at least 1. A
		 * non-numeric entry makes parseInt throw before anything changes.
		 */
		public void function()
		{
			maxWait = Integer.parseInt(textStr);
			if(waitMillis < 1)
				waitMillis = 1;
			timeout = (maxWait * 1000) / waitMillis;
		}
	}/// End Image2RGBGetTimeout

	class SaveImage extends Dispatch
	{
		/**
		 * Without a size from a successful load there is nothing to write. If Convert has not run
		 * yet, blockSize is still 0 and only the empty braces are written.
		 */
		public boolean begin(HyperView tView)
		{
			if((tWidth < 1)||(tHeight < 1))
				return true;
				
			// The pop blocks until dismissed, so the field already holds the typed name on the
			// next line.
			savePop = new HyperStringPop(tView, " Save As ", 40);
			String tmpStr = savePop.getString[0].textStr;
			if(tmpStr != null)
			{
				if(tmpStr.length() > 0)
				{
					try
					{
						FileOutputStream fos = new FileOutputStream(tmpStr);
						PrintStream ps = new PrintStream(fos);
						ps.println("int[] imageData = {");
						int i = 0;
						for(i = 0; i < blockSize; i++)
						{
							// Each value is followed by a comma. The first line ends after index
							// 6, so it holds seven values; every later line holds six (7 to 12, 13
							// to 18 and so on).
							if((i % 6 == 0)&(i != 0))
							{
								ps.println("0x"+Integer.toHexString(pixelData[i])+",");
							}else{
								ps.print("0x"+Integer.toHexString(pixelData[i])+",");
							}
						}
						ps.println("};");
						ps.close();
						fos.close();
					}catch(Exception e)
					{
						HyperPop hp = new HyperPop(" Unable to save "+tmpStr+" ");
						return true;
					}
					HyperPop hp = new HyperPop(" Saved ");
				}
			}else{
				HyperPop hp = new HyperPop(" Null filename abort. ");
			}
			return true;
		}
	}

	class Image2RGBSetStretch extends Dispatch
	{
		/**
		 * Stretch and Verbatim set and clear the same flags2 bit, so the last one pressed wins;
		 * both set view flag 0x8000.
		 */
		public boolean begin(HyperView tView)
		{
			tView.flags2 |= 2;
			tView.flags |= 0x8000;
			return true;
		}
	}

	class Image2RGBSetVerbatim extends Dispatch
	{
		public boolean begin(HyperView tView)
		{
			tView.flags2 &= ~2;
			tView.flags |= 0x8000;
			return true;
		}
	}

	class LoadImage extends Dispatch
	{
		public boolean begin(HyperView tView)
		{
			Image buffImage = null;
			int tX = 0, tY = 0;
			curView = tView;
			// Names are resolved against the code base, so a relative name loads beside the code
			// and a full URL such as a file: URL is used as it stands.
			loadPop = new HyperStringPop(tView, " Name in URL syntax ie - file:///C:/ ", 60);
			String tmpStr = loadPop.getString[0].textStr;
			if((tmpStr != null)&&(tmpStr.length() > 0))
			{
				try
				{
					// Images and graphics from an earlier load are released before the new image
					// replaces them.
					if(inImage != null)
					{
						inImage.flush();
						inImage = null;
						if(inGraphics != null)
						{
							inGraphics.dispose();
							inGraphics = null;
						}
						curView.curRun.gc();
					}
					if(processedImage != null)
					{
						processedImage.flush();
						processedImage = null;
						if(processedGraphics != null)
						{
							processedGraphics.dispose();
							processedGraphics = null;
						}
					}
					try
					{
						processedImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(), tmpStr));
					}catch(MalformedURLException muex)
					{
						HyperPop hp = new HyperPop(curView, " Malformed URL ");
						return true;
					}
					buffImage = curView.createImage(20, 20);
					Graphics tmpGraphics = buffImage.getGraphics();
					
					count = 0;
					
					timeout = (maxWait * 1000) / waitMillis; 
					// drawImage returns true only once the image is fully available. Each miss
					// waits waitMillis inside runView, and the loop stops after timeout misses.
					while(tmpGraphics.drawImage(processedImage, 0, 0, 10, 10, curView) != true)
					{
						curView.runView(waitMillis);
						count++;
						if(count > timeout)
							break;
					}
					// Dismisses the prompt pop the same way its own dispatches do.
					loadPop.gobFlags &= ~0x200;
					loadPop.gobFlags2 |= 2;
					tWidth = processedImage.getWidth(curView);
					tHeight = processedImage.getHeight(curView);
					// getWidth and getHeight return -1 while the size is unknown, so only a
					// positive pair counts as loaded, and only then does the image become the
					// background.
					if((tWidth > 0)&&(tHeight > 0))
					{
						if(processedImage != null)
							curView.backImage = processedImage;
						curView.flags |= 0x8800;	
						return true;
					}else{
						// count above timeout tells a timeout apart from a load that finished
						// without a usable size.
						if(count > timeout)
						{
							HyperPop hp = new HyperPop(curView, "Timeout loading "+tmpStr+" ");
							return true;
						}
						HyperPop hp = new HyperPop(curView, " Unable to load "+tmpStr+" ");
						return true;
					}
				}catch(Exception any)
				{
					curView.guru("Image2RGB() " + any.toString());
					any.printStackTrace(new PrintStream(curView.fp));
					return true;
				}
			}
		return true;
		}
	}/// End LoadImage

	class ConvertImage extends Dispatch
	{
		public boolean begin(HyperView tView)
		{
			if(curView == null)
				curView = HyperView.getCurView();
			if((tWidth < 1)||(tHeight < 1))
				return true;
				
			Image bltImage = curView.createImage(tWidth, tHeight);
			Graphics bltGraphics = bltImage.getGraphics();
			// Retries every second with no limit until the full-size copy has been drawn.
			while(bltGraphics.drawImage(processedImage, 0, 0, curView) != true)
			{
				try
				{
					Thread.sleep(1000);
				}catch(InterruptedException ie){}
			}
				if(pixelData != null)
					pixelData = null;
				pixelData = null;
			// One int per pixel, in rows of tWidth: 320 by 200 gives 64000 entries, and row r
			// starts at index r times 320.
			blockSize = tWidth * tHeight;
				pixelData = new int[blockSize];
			PixelGrabber pg = new PixelGrabber(bltImage, 0, 0, tWidth, tHeight, pixelData, 0, tWidth);
			pg.startGrabbing();
			boolean working = true;
			int status = 0;
			while(working)
			{
				status = pg.getStatus();
				// Keeps looping until the grabber status reports ALLBITS or FRAMEBITS.
				if((status & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) == 0)
				{
					try
					{
						Thread.sleep(200);
					}catch(InterruptedException ie){}
					continue;
				}
				working = false;
			}/// End while..... Pixel Grabber is finished.
			// The offscreen copy is only needed while grabbing, so it is released here.
			bltImage.flush();
			bltGraphics.dispose();
			HyperPop hp = new HyperPop(" Image converted ");
			return true;
		}
	}/// End ConvertImage
}
