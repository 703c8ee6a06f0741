//	GetString Callback to adjust NetXec Monitor echo interval.

public class NetXecWaitStrGetS extends GetString {

	NetXecWaitStrGetS(){
		super();
	}
	
	NetXecWaitStrGetS(HyperView tView, int tx, int ty, int tMaxChars){
		super(tView, tx, ty, tMaxChars);
    }

	public void function(){
		int tVal;
		tVal = curView.hyperExec.waitTime;
		int val =0;

		graphics.setColor(backColor);
		graphics.fillRect(cursorX, cursorY, cursorWidth, cursorHeight);
		textX = 2;
		cursorX = 2;
		
		try {
			// Integer.decode accepts decimal, 0x hexadecimal or leading-zero octal. Bad input
			// leaves val at 0, which the floor below raises to 50.
			val = Integer.decode(textStr);
		}
		catch(NumberFormatException nfe) {curView.statusText("Invalid number");}
		textStr = "";
		curChar = endChar = 0;

		// Lower bound on the interval; the value is used as milliseconds by the monitor's wait.
		if(val < 50) val = 50;

		System.out.println("setting NetXec frequency to" + val + " microseconds. Getting synch.");
		curView.hyperExec.waitTime = val;

		// Interrupts the monitor's current wait so the new interval takes effect at once.
		curView.hyperExec.task.interrupt();		
	}

}
