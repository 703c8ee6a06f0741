/*
 * Builds a test scene: an image-backed gob, a background image, a right-side abort control and a
 * purple bevelled pane. It then builds the gob's scanline data and runs the view until it returns.
 * cleanUp releases the dispatch and then the pane that run created.
 */
import java.awt.Color;

/**
 * Testing dispatch for outlines
 */
public class OutlineTestDispatch extends Dispatch {

    BasicPane testPane=null;

    OutlineTestDispatch(HyperView tView){
        super("OutlineTest+",tView);
    }

    public boolean run(){
        curView.setTitle(" Gob Outline test ");
        Gob testGob = new Gob(curView,"ea2.gif",46,47,100,100);
        System.out.println("Getting Outline");
        System.out.println("Got Outline");
        testGob.gobFlags|= 0x200;
        curView.setBackImage("hdf.gif");
        curView.addAbortRight();
        // The bevel uses one purple base with a lighter and a darker shade of it.
        Color frameColor1 = new Color(127,25,127);
        Color frameColor2 = frameColor1.brighter();
        Color frameColor3 = frameColor1.darker();
        testPane = new BasicPane(curView, 
                                            168,
                                             81,
                                             100, 100,
                                            frameColor1,
                                            frameColor2,
                                            frameColor3,
                                            curView.color[0]);
        testPane.enable();
        // Any exception from initScanline is printed and dropped, so the view still runs.
        try { testGob.initScanline(-1); } catch (Exception any) { any.printStackTrace(); };
        curView.runView();
        return true;
    }

    public void cleanUp(){
        super.cleanUp();
        testPane.cleanUp();
    }
}
