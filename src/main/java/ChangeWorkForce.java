/**
 * Dispatch that applies the workforce percentages typed into an economy pane's nine fields. Under
 * the keyboard lock it parses each field into the economy. If the fields do not total 100, it
 * charges output for retraining and randomly rebalances the other sectors to reach 100, keeping
 * the edited field fixed. It then moves focus to the next field and refreshes the pane under the
 * blitter lock.
 */
public class ChangeWorkForce extends Dispatch implements EconomyConstants {

	HyperView curView = null;
	EconomyPane economyPane = null;
	Economy economy = null;
	byte[] percentByte = new byte[9];
	int totalPercent = 0;
	int tint = 0;
	int change = 0;

	ChangeWorkForce (EconomyPane tPane) {
		super ();
		curView = tPane.curView;
		economyPane = tPane;
		economy = economyPane.economy;
		flags = 146;
	}

	public boolean run () {
		int stringNumber = 0, i = 0;
		synchronized (curView.keyboard) {
			// The focused GetString's number is the sector kept fixed during rebalancing, and it
			// indexes the nine-entry array, so it must be 0 to 8.
			stringNumber = ((GetString)curView.keyboard.focus).getStringNumber;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i++] = 0;
			percentByte[i] = 0;
			curView.rand (economy.ecSeed++);
			// Empty or non-numeric text counts as 0. The byte cast wraps: 200 becomes -56,
			// then 0; 300 becomes 44.
			economy.research = (byte) parsePercent (economyPane.ecGetS[0].textStr);
			if (economy.research < 0) economy.research = 0;
			economy.mining = (byte) parsePercent (economyPane.ecGetS[1].textStr);
			if (economy.mining < 0) economy.mining = 0;
			economy.manufacturing = (byte) parsePercent (economyPane.ecGetS[2].textStr);
			if (economy.manufacturing < 0) economy.manufacturing = 0;
			economy.farmers = (byte) parsePercent (economyPane.ecGetS[3].textStr);
			if (economy.farmers < 0) economy.farmers = 0;
			economy.medicine = (byte) parsePercent (economyPane.ecGetS[4].textStr);
			if (economy.medicine < 0) economy.medicine = 0;
			economy.infastructure = (byte) parsePercent (economyPane.ecGetS[5].textStr);
			if (economy.infastructure < 0) economy.infastructure = 0;
			economy.housing = (byte) parsePercent (economyPane.ecGetS[6].textStr);
			if (economy.housing < 0) economy.housing = 0;
			economy.entertainment = (byte) parsePercent (economyPane.ecGetS[7].textStr);
			if (economy.entertainment < 0) economy.entertainment = 0;
			economy.consumerGoods = (byte) parsePercent (economyPane.ecGetS[8].textStr);
			if (economy.consumerGoods < 0) economy.consumerGoods = 0;
			totalPercent = 0;
			totalPercent = (
				economy.research + economy.mining + economy.entertainment + economy.manufacturing +
				economy.farmers + economy.medicine + economy.infastructure + economy.housing +
				economy.consumerGoods
			);
			// An exact total of 100 returns early, so focus stays on this field and the pane is
			// not refreshed.
			if (totalPercent == 100) {
				if (economy.echo) economyPane.flushQue (" WorkForce Unchanged " + totalPercent, 1);

				return true;
			}
			change  = Math.abs (100 - totalPercent);
			// A quarter of the imbalance is the efficiency cost. A total of 120 gives change 20
			// and tint 5, which is subtracted from output, or output drops to 1 when it is below
			// 5.
			tint = change >> 2;
			if (tint > 0) {
				if (tint > economy.output) economy.output = 1;
				else {
					economyPane.queString ("Retraining impedes efficiency.", 1);
					economy.output -= tint;
				}
			}

			percentByte[0] = economy.research;
			percentByte[1] = economy.mining;
			percentByte[2] = economy.manufacturing;
			percentByte[3] = economy.farmers;
			percentByte[4] = economy.medicine;
			percentByte[5] = economy.infastructure;
			percentByte[6] = economy.housing;
			percentByte[7] = economy.entertainment;
			percentByte[8] = economy.consumerGoods;

			// The byte cast and the clamp keep entries between 0 and 127, so only 101 to 127 lands
			// here, and the edited sector then takes the whole 100.
			if (percentByte[stringNumber] > 100) {
				System.out.println ("A");
				percentByte[stringNumber] = 100;
				for (int ty = 0; ty < 9; ty++) {
					if (ty != stringNumber) percentByte[ty] = 0;
				}
			} else {
				// Spread the difference randomly over the other sectors.
				System.out.println ("B");
				if (totalPercent > 100) {
					System.out.println ("C");
					// The loop always ends, because the edited entry is at most 100, so the other
					// sectors hold at least the excess. A total of 110 needs ten successful
					// decrements.
					while (totalPercent > 100) {
						tint = curView.rand (9);
						if ((percentByte[tint] > 0) && (tint != stringNumber)) {
							percentByte[tint]--;
							totalPercent--;
						}
					}
				 } else if (totalPercent < 100) {
					 // Each successful pass adds 1 to a random other sector, so a total of 90
					 // takes ten steps.
					 while (totalPercent < 100) {
						tint = curView.rand (9);
						if ((percentByte[tint] < 101) && (tint != stringNumber)) {
							percentByte[tint]++;
							totalPercent++;
						}
					}
				}
			}
			// Focus moves to the next field, wrapping from 8 back to 0, through the view's string
			// list rather than the pane's array.
			stringNumber++;
			if (stringNumber > 8) stringNumber = 0;
			curView.keyboard.focus = curView.getStringList[stringNumber];
			economy.research = percentByte[0];
			economy.mining = percentByte[1];
			economy.manufacturing = percentByte[2];
			economy.farmers = percentByte[3];
			economy.medicine = percentByte[4];
			economy.infastructure = percentByte[5];
			economy.housing = percentByte[6];
			economy.entertainment = percentByte[7];
			economy.consumerGoods = percentByte[8];
			// Wakes any threads waiting on the keyboard monitor, so they see the new focus and
			// values.
			curView.keyboard.notifyAll ();
		}
		// update() sets the fields, whose setString needs the blitter lock held.
		synchronized (curView.blitterLock) { economyPane.update (); }
		return true;
	}

	private static int parsePercent (String s) {
		try {
			return Integer.parseInt (s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
