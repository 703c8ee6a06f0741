/*
 * Display pane for the thread monitor. The view constructor registers itself as the monitor's
 * infoPane, the monitor writes one line per thread into tStr and counts them, and update draws
 * them.
 */
import java.awt.Color;

public class NetXecPane extends ViewPane {

	String tStr[];			// 255 maximum threads
	int totalStrings;
	Color nameColor;

	NetXecPane(){
		super();
		tStr = new String[255];
		nameColor = new Color(25, 	25, 	150);
		totalStrings = 0;
	}

	NetXecPane(HyperView tView){
		super(tView,  0, 31, 640, 200);

		tStr = new String[255];
		graphics.setFont(FontBase.hyperConFont14);
		nameColor = new Color(25, 	25, 	150);

		totalStrings = 0;
		// A NetXec must already be constructed, since its static instance is dereferenced here.
		NetXec ne = NetXec.getNetXec();
		this.gobFlags |= 0x200;
		ne.infoPane = this;
	}




public synchronized void update(){
	int yv;
	int xv;
	int i;

	// Baselines start 15 pixels below the top and step 14; the third line lands at mpY + 43.
	yv = mpY + 15;
	xv = mpX + 1;
	i = 0;

	graphics.setColor(menuPaneColor);				// Stock object color
	graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

	for(; i < totalStrings; i++){
		graphics.setColor(nameColor);
		graphics.drawString(tStr[i], xv - 1, yv - 1);
		yv += 14;
	}

	// Reset so the next pass refills from slot 0.
	totalStrings = 0;
	}
}
