/**
 * Applies the tax rate typed into the economy pane's text field 9. run parses the text, clamps it
 * to 0..100 (150 becomes 100, -5 becomes 0) and stores it in the economy as a byte. Under the
 * keyboard lock it then moves focus to field 10 and wakes waiting threads. A non-numeric entry
 * makes parseInt throw NumberFormatException, which run does not catch.
 */
public class SetTaxes extends Dispatch implements EconomyConstants, GovernmentConstants{

EconomyPane economyPane=null;
Economy economy=null;


    SetTaxes(EconomyPane tPane){
        economyPane=tPane;
        economy=economyPane.economy;
        curView=tPane.curView;
        flags|=0x12;
    }


    public boolean run()
    { 
        int val;
        val=Integer.parseInt(economyPane.ecGetS[9].textStr);
        if(val<0)
            val=0;
        else if(val>100)
                val=100;
        economy.taxes=(byte)val;
        synchronized(HyperView.keyboard){      // move keyboard focus to the next gadget
            curView.keyboard.focus=economyPane.ecGetS[10];
            curView.keyboard.notifyAll();
        }
        return true;
    }

}
