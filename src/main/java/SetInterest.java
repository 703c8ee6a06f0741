/**
 * Reads field 10 of the economy pane, clamps it to 0..999 and stores it as the economy's interest.
 * It then moves keyboard focus to field 11 and wakes threads waiting on the keyboard.
 */
public
class SetInterest extends Dispatch
        implements EconomyConstants, GovernmentConstants
    {
    EconomyPane economyPane = null;
    Economy economy = null;
    
    SetInterest(EconomyPane tPane)
        {
        economyPane = tPane;
	economy = tPane.economy;
	curView = tPane.curView;
        flags |= 0x12;
        }
        
    public boolean run()
        {
        // Non-numeric text makes parseInt throw before anything is stored; 1500 is stored as 999.
        int val = Integer.parseInt(economyPane.ecGetS[10].textStr);
	if (val < 0)
	    {
	    val = 0;
	    }
	if (val > 999)
	    {
	    val = 999;
	    }
	economy.interest = val;
        
	synchronized (HyperView.keyboard)
	    {
	    HyperView.keyboard.focus = economyPane.ecGetS[11];
	    HyperView.keyboard.notifyAll();
	    }
	return true;
        }
    }
