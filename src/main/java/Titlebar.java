/*
 * Builds the title bar gadget across the top of a HyperView. The main constructor sizes it to the
 * view's width and 16 pixels high, creates offscreen images, and loads background and status
 * pictures either from the jar or from the applet code base. It then writes its images, graphics
 * and size back into the view's title fields and adds itself to the view as a gadget. The inner
 * handler records the mouse position as the bar's click point when dispatched.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/* Titlebar is the title bar gadget drawn across the top of a HyperView.
 */
 public class Titlebar extends Gadget {
 	HyperView curView;
 	Image bltImage;
 	Graphics bltGraphics;
 	Image dl_OK;
 	Image dl_Lag;
 	Image greenGem;
 	Image redGem;
 	Image yellowGem;
 	
 	String titleStr;
 	String lineStr;
 	
 	int titleFlags;
 	Font titleFont;
 	Font clockFont;

 	boolean
 		doEmbedded,
 		embeddedRenedered;

 	Titlebar() {}

	Titlebar( HyperView tView ) {
		this( tView, "viewMain()", 1 );
	}

	Titlebar( Dispatch tDispatch, String tStr ) {
		this( tDispatch.curView, tStr, 0 );
	}

	/**
	 * The other constructors delegate here.
	 */
	Titlebar( HyperView tView, String tStr, int tFlags ) {
		gobNumber = -1;
		titleFlags = TITLEBAR_DRAWSTRING;
		titleStr = "HyperMain()";
		lineStr = "";
		this.curView = tView;
		gobName = "Titlebar: " + tStr;

		totalAttached   = 0;
		maxAttached     = 64;
		attachedIndex   = 0;
		curAttached     = 0;
		// The attached-gob array gets one slot per maxAttached, so 64 slots.
		attachedGob     = new Gob[ maxAttached ];
		moveNum         = -1;

		mX        = new int[ 32 ];
		mX2       = new int[ 32 ];
		mY        = new int[ 32 ];
		mY2       = new int[ 32 ];

		/* dimensions and depth of Titlebar */
		this.curView.titleWidth = width = this.curView.width;
		this.curView.titleHeight = height = 16;
		gobName = "Titlebar: " + tStr;
		this.curView.titleImage = gobPic = this.curView.createImage( width, height );
		this.curView.titleGraphics = graphics = gobPic.getGraphics();
		this.curView.title = this;
		
		// Depth is the mean of view height and width: 600 and 800 give 700.
		depth = ( this.curView.height + this.curView.width ) >> 1;
		x = 0;
		y = 0;
		x2 = x + width;
		y2 = y + height;
		// These blank 55×16 images are placeholders, kept only if the load below fails.
		dl_OK =  this.curView.createImage( 55, 16 );
		dl_Lag =  this.curView.createImage( 55, 16 );
		if ( ( this.curView.ioFlags & IMAGE_FROM_JAR_ENA ) != 0 ) { // images are loaded from the jar
			dl_OK = this.curView.getImageFromJar( "dl_ok.jpg" );
			dl_Lag = this.curView.getImageFromJar( "dl_lag.jpg" );
		} else {
			try {
				// URLs are resolved against the code base; a malformed URL leaves any image not
				// yet replaced as its placeholder and reports the error through the view.
				dl_OK = this.curView.getAppletContext().getImage( new URL( this.curView.getCodeBase(), "dl_ok.jpg" ) );
				dl_Lag = this.curView.getAppletContext().getImage( new URL( this.curView.getCodeBase(), "dl_lag.jpg" ) );
			} catch ( MalformedURLException uue ) {
				this.curView.hyperViewOut( "ERROR! can't load title images :/" );
			}
		}

		// This buffer is replaced by the loaded titlebar.gif below, unless building that URL
		// fails.
		this.curView.titleBltImage = bltImage = this.curView.createImage( width, height );
		this.curView.titleBltGraphics = bltGraphics = bltImage.getGraphics();
		titleFont = FontBase.f3;
		clockFont = FontBase.f2;
		bltGraphics.setFont( titleFont );
		selectImage = this.curView.createImage( width, height ); // non-base img
		selectGraphics = selectImage.getGraphics();

		// load the background
		graphics.setFont( titleFont );
		graphics.setColor( this.curView.color[ 0 ] ); // constructor so color may not yet be loaded
		int n = 0, max = 50;
		if ( ( this.curView.ioFlags & IMAGE_FROM_JAR_ENA ) != 0 ) {
			this.curView.titleBltImage = bltImage = this.curView.getImageFromJar( "titlebar.gif" );
			selectImage = this.curView.getImageFromJar( "titlebars.gif" );
		} else {
			try {
				this.curView.titleBltImage = bltImage = this.curView.getAppletContext().getImage( new URL( this.curView.getCodeBase(), "titlebar.gif" ) );
			} catch ( MalformedURLException uue ) {
			}
			try {
				selectImage = this.curView.getAppletContext().getImage( new URL( this.curView.getCodeBase(), "titlebars.gif" ) );
			} catch ( MalformedURLException uue ) {
				// The flat fill goes into the buffer made above, since selectImage was not
				// reassigned.
				selectGraphics.setColor( this.curView.color[ 3 ] );
				selectGraphics.fillRect( 0, 0, this.curView.width, 16 ); // fall back to a flat fill
			}
		}
		gobFlags = 67109380;
		gadFlags |= 0x2001;
		this.curView.title = this;
		this.curView.flags |= 0x840000;
		this.curView.flags |= GOB_ENA;
		// drawImage returns false while the image is still loading, so this retries up to 50 times
		// at 21 ms, about 1050 ms, then goes on even if drawing never finished.
		while ( ! graphics.drawImage( bltImage, 0, 0, width, height, 0, 0, width, height, this.curView ) && n < max ) {
			n++;
			this.curView.delay( 21 );
		}
		this.curView.addGadget( this, 0 );
		this.curView.secondTimer = 1000;
		// The handler records clicks on the bar.
		addDispatch( new TitlebarEventHandler() );
	}

	Titlebar( HyperView tView, String tStr ) {
		this( tView, tStr, 0 );
	}
	
	class TitlebarEventHandler extends Dispatch {
		public boolean begin(HyperView tView) {
            HyperMouse hm = tView.mouse;
            // The click point is the view's mouse position at dispatch time.
            Titlebar.this.clickX = hm.mouseX;
            Titlebar.this.clickY = hm.mouseY;
            System.out.println("TTL: clicked cx=" + Titlebar.this.clickX + " cy=" + Titlebar.this.clickY);

            return true;
		}
	}
}
