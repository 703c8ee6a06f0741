/**
* Update budget related to user request.
*/
public class DoBudget extends Dispatch implements EconomyConstants, GovernmentConstants
{
/**
 * Pane whose input fields supply the budget; its economy and view are copied out in the
 * constructor.
 */
EconomyPane economyPane = null;
Economy economy = null;

	DoBudget(EconomyPane tPane) {
		economyPane = tPane;
		economy = tPane.economy;
		curView = tPane.curView;
		flags |= 0x92;
	}

	public boolean run() {
		// Text of field 11 is parsed as a double, so non-numeric text throws
		// NumberFormatException.
		economy.initBudget = 
			Double.parseDouble(economyPane.ecGetS[11].textStr);
		// Returns keyboard focus to the pane's first field.
		curView.keyboard.focus = economyPane.ecGetS[0];
		return(true);
	}
}
