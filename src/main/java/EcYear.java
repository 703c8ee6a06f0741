/**
* Dispatch() to advance Economy() to the next year.
* Update the economy pane.
*/
public class EcYear extends Dispatch implements EconomyConstants, GovernmentConstants
{
EconomyPane economyPane = null;
Economy economy = null;

	EcYear(EconomyPane tPane) {
		economyPane = tPane;
		economy = economyPane.economy;
		flags |= 0x96;
	}

	public boolean begin(HyperView tView) {
		// Any failure while advancing the year prints the trace and ends the whole process.
		try{
			economy.harvestCrops();
			economy.getFiscalYear();
			economyPane.update();
		}
		catch(Exception any) {
			any.printStackTrace();
			System.exit(1);
		}
		return(true);
	}
}
