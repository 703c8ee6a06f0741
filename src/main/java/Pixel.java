//class to implement a simple rectangular (1,1) dimension gadget

public class Pixel extends Gadget {

	 Pixel(){
		     
	 }

	 /**
	  * Makes a one-pixel gadget at (putX,putY) in the view's current pens. If the view already
	  * holds 255 gobs, guru reports it and the pixel is never added to the view.
	  */
	 Pixel(HyperView tView, int putX,int putY) {
			curView = tView;
			this.x = putX; this.y = putY;
			this.fGPen = curView.fGPen; this.bGPen = curView.bGPen;
	        this.width=1;
	        this.height=1;
			if (curView.totalGobs >=255) {
				curView.guru("ViewPane() Goblist overflow");
				return;
			}
			gobFlags|=0x204;
			gadFlags |=1; 
			addDispatch(new Dispatch(curView));
			gadNumber=curView.totalGads;
			method.setID(curView.totalGads);
			gobName="Pixel()"+curView.totalGobs;
			curView.flags|=GOB_ENA;	
			// This replaces every gob flag set so far with 516 (0x204), the same bits the earlier
			// OR added.
			gobFlags=516;
			makeBitMap();
			curView.addGadget(this,0);
  }
  
  /**
   * Sets the far corner from position plus size, then fills the normal image with the foreground
   * pen colour and the selected image with the background pen colour.
   */
  public synchronized void makeBitMap(){
        x2=width+x;
        y2=height+y;
		gobPic=curView.createImage(width,height);
		graphics=gobPic.getGraphics();
		selectImage=curView.createImage(width,height);
        selectGraphics=selectImage.getGraphics();
		graphics.setColor(curView.color[fGPen]);
		graphics.fillRect(0,0,width,height);
		selectGraphics.setColor(curView.color[bGPen]);
        selectGraphics.fillRect(0,0,width,height);
    }

    /**
     * Both images are made at the old size, so they must be rebuilt after resizing.
     */
    public synchronized void reSize(int tWidth, int tHeight){
        width=tWidth;
        height=tHeight;
        makeBitMap();
    }

}
