/*
 * Shows the registry's class names in a fixed-size pane placed in the view, with a " X " gadget in
 * the top-right corner that closes it through Abort. The constructor sizes, places and sets up the
 * pane, then calls update. update repaints the bevelled frame and menu area from scratch and
 * writes the names.
 */
import java.awt.Color;

/**
 * Pane to display the ObjectRegistry
 *
 */

public class ObjectRegistryPane extends BasicPane {


    ObjectRegistryPane(HyperView tView) {
        super(tView,500,350);
        gadFlags|=0x4100000;
        // The left offset splits the spare width evenly and the top offset uses a quarter of the
        // spare height: a 1000x800 view gives tx=250, ty=(800-350)>>2=112.
        int tx=(tView.width-width)>>1;
        int ty=(tView.height-height)>>2;
        move(tx,ty);
        curView.fGPen=1;
        graphics.setColor(Color.black);
		Gadget abortGad = new Gadget(curView," X ",10,16);
 		abortGad.move(width-abortGad.width-6,6);
	    abortGad.addDispatch(new Abort(curView));
	    abortGad.gobFlags2 &= ~1;
	    curView.curFont = 2;
	    addGob(abortGad);
        setPaneColor(1);
		abortGad.gobFlags|=0x200;
		update();
        gobFlags |= 0x8280;
    }

    public void update() {
        int cx=3,cy=15,maxObjects=15,startObject=0;
        String[] tString=ObjectRegistry.getClassList();
        int totalObjects=tString.length;
        graphics.setColor(frameColor1);
        graphics.drawLine(0,height-1,0,0);
        graphics.drawLine(1,0,width-1,0);
        graphics.setColor(frameColor3);
        graphics.drawLine(width-1,0,width-1,height-1);
        graphics.drawLine(width-1,height-1,0,height-1);
        graphics.setColor(frameColor2);
        graphics.fillRect(1,1,width-2,height-2);
        graphics.setColor(menuPaneColor);
        graphics.fillRect(mpX,mpY,mpWidth,mpHeight);
        // Names are written only when there are fewer than 15 of them, from y=15 down in 12-pixel
        // steps. With 15 or more, the pane shows the frame but no list.
        if (totalObjects < maxObjects) {
			for (int z=0;z < totalObjects; ++z) {
				graphics.setColor(Color.black);
                graphics.drawString(tString[z],cx,cy);
                cy+=12;
			}
        }


    }

    public void onClick(){};
    
}
