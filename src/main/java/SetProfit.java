/**
 * Reads field 12 of the economy pane, clamps it to 0..9999 and stores it as the profit percent. It
 * then returns keyboard focus to field 10 and wakes threads waiting on the keyboard.
 */
public
class SetProfit extends Dispatch
        implements EconomyConstants, GovernmentConstants
    {
    EconomyPane economyPane = null;
    Economy economy = null;
    
    SetProfit(EconomyPane tPane)
        {
        curView = tPane.curView;
        economyPane = tPane;
	economy = tPane.economy;
        flags |= 0x12;
        }
        
    public boolean run()
        {
        // Non-numeric text makes parseInt throw before anything is stored; -5 is stored as 0.
        int val = Integer.parseInt(economyPane.ecGetS[12].textStr);
	if (val < 0)
	    {
	    val = 0;
	    }
	if (val > 9999)
	    {
	    val = 9999;
	    }
	economy.profitPercent = val;
        
	synchronized (HyperView.keyboard)
	    {
	    HyperView.keyboard.focus = economyPane.ecGetS[10];
	    HyperView.keyboard.notifyAll();
	    }
	return true;
        }
    }
