/**
 * begin shows a popup with total and free memory from the view's curRun and marks it visible with
 * bit 0x200.
 */
public class GetMemPop extends Dispatch{

	GetMemPop(){};

	GetMemPop(HyperView tView){curView=tView;}

 	public boolean run(){
	return true;
 	}

 	public boolean begin(HyperView tView){
 	 HyperPop hp = new HyperPop(tView,"Memory Total:"+tView.curRun.totalMemory()+" Free:"+curView.curRun.freeMemory());
   	 hp.gobFlags |= 0x200;
    	return true;
  	}

}
