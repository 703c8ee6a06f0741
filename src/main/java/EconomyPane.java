/**
 * Shows an economy in a 600 by 400 pane and lets the user edit its figures. The constructor either
 * takes an Economy or creates one. It then draws labels and current figures directly onto the pane
 * graphics and builds thirteen numeric GetString fields, each with a dispatch: one shared
 * ChangeWorkForce for nine of them, plus SetTaxes, SetInterest, DoBudget and SetProfit. It adds
 * exit and Year gadgets and starts the EcYear dispatch last. update repaints everything from the
 * economy and resets the fields, while queString and flushQue share a small queue of coloured
 * message lines drawn in a seven-row band below the figures.
 */
public class EconomyPane 
     extends BasicPane 
  implements EconomyConstants, HyperConstants { 

   /**
    * Either supplied by the caller or created in the constructor with this pane as its argument;
    * every paint and every field value is read from it.
    */
   Economy economy = null;
   /**
    * Colour for each queued message, parallel to outString; each entry is an index into
    * curView.color, not a colour itself.
    */
   int [] cColor;
   /**
    * Queued message text; queString stops accepting at eleven entries, so only indices 0 to 10 are
    * ever written.
    */
   String [] outString;

	/**
	 * Running y offset inside the message band, added to 250. It steps by 18 and wraps to 0 once
	 * past 108, giving seven rows at y 250, 268 and so on up to 358.
	 */
	int strRow = 0;
	/**
	 * Offset where the last update finished drawing queued lines; flushQue starts from here so its
	 * output follows on from that.
	 */
	int lastRow = 0;

	/**
	 * Number of queued messages; both flushQue and update reset it to 0 after drawing them.
	 */
	int totalStrings = 0;
	/**
	 * Input fields by slot: 0 to 8 work-force figures, 9 taxes, 10 interest, 11 budget, 12 profit
	 * percent. Only these 13 of the 32 slots are filled, and update writes to exactly these.
	 */
	GetString [] ecGetS= new GetString[32];
	
	/**
	 * Dispatch of the Year gadget; it is created before being attached, and begin is called on it
	 * at the very end of the constructor.
	 */
	EcYear ecYear = null;

	/**
	 * Text forms of the economy's figures, rebuilt from the economy in the constructor and again
	 * on every update.
	 */
	String currentResearchString = "";
	String currentMiningString = "";
	String currentManufacturingString = "";
	String currentFarmersString = "";
	String currentMedicineString = "";
	String currentInfastructureString = "";
	String currentHousingString = "";
	String currentEntertainmentString = "";
	String currentConsumerGoodsString = "";
	String currentInterestString = "";
	String currentPopulationString = "";
	String currentTaxesString = "";
	String currentGovernmentString = "";
	String currentOutputString = "";
	String currentInflationString = "";
	String currentUnemployedString = "";
	String currentRevenueString = "";
	String currentExchangeString = "";
	String currentBudgetString = "";
	String currentGEPString = "";
	String currentCoffersString = "";

   /**
    * Leaves economy, the arrays and the fields unset, so queString, flushQue and update need one
    * of the other constructors.
    */
   EconomyPane() {}

   /**
    * Passes a null economy, so the main constructor creates a new Economy tied to this pane.
    */
   EconomyPane(EconomyDispatch tDispatch) {
      this(tDispatch.curView, null);
   }

   /**
    * Order matters here: the economy is settled before any string is built from it, all gadgets
    * exist before allGadgetsOn, and ecYear.begin runs only after the pane flags are set.
    */
   EconomyPane(HyperView tView, Economy tEconomy) {
      super(tView, 600, 400);
		outString = new String[20];
		cColor = new int[12];
   	move(17, 17);
		gadFlags |= 0x100000;
		
		curView = tView;
		if(tEconomy == null) {
  	   	economy = new Economy(this);
		} else {
			economy = tEconomy;
		}
		
		// These view settings are changed again further down (font 6, then 4), so the shared view
		// is left with font 4 after construction.
		curView.fGPen = 1;
		curView.bGPen = 0;
		curView.curFont = 2;
		
// Strings for display
		if(economy.currencyRate >= 1)
			currentExchangeString = "" + (long)economy.currencyRate;
		else 
			currentExchangeString = "0." + ("" + (1000000000L + (long)(economy.currencyRate * 1000000000))).substring(1);

		currentResearchString = "" + economy.research;
		currentMiningString = "" + economy.mining;
		currentManufacturingString = "" + economy.manufacturing;
		currentFarmersString = "" + economy.farmers;
		currentMedicineString = "" + economy.medicine;				
		currentInfastructureString = "" + economy.infastructure;
		currentHousingString = "" + economy.housing;		
		currentEntertainmentString = "" +  economy.entertainment;
		currentConsumerGoodsString = "" + economy.consumerGoods;
		currentTaxesString = "" + economy.taxes;		
		currentInterestString = "" + economy.interest;
		currentBudgetString =  "" + economy.budget;

		// Cast to long, so a fractional population such as 1234.9 prints as 1234; GEP is treated
		// the same way.
		currentPopulationString = "" + (long)economy.population;
		// curGovernment is used as an index into GovernmentConstants.govName, so it must be a
		// valid index for that array.
		currentGovernmentString =  "" + GovernmentConstants.govName[economy.curGovernment];		
		currentOutputString = "" + economy.output;		
		// Inflation and unemployment get a percent sign appended, e.g. 3 shows as "3%".
		currentInflationString = "" + economy.inflation + "%";		
		currentUnemployedString = "" + economy.unEmployed + "%";				
		currentRevenueString = "" + economy.revenue;
		currentGEPString = "" + (long)economy.GEP;
		currentCoffersString = "" + economy.coffers;
				
		curView.fGPen = 1;
		// Everything drawn here stays only until update fills the pane rectangle and redraws it
		// from fresh values.
		graphics.setFont(FontBase.f2);
		graphics.setColor(curView.color[1]);
		graphics.drawString("Research", 15, 55);
		graphics.drawString("Mining", 15, 75);		
		graphics.drawString("Manufacturing", 15, 95);
		graphics.drawString("Farming", 192, 55);
		graphics.drawString("HealthCare", 192, 76);		
		graphics.drawString("Infastructure", 192, 97);
		graphics.drawString("Housing", 357, 55);		
		graphics.drawString("Entertainment", 357, 76);
		graphics.drawString("Interest Rate", 170, 159);

		graphics.drawString("Population", 10, 119); 
		graphics.drawString(currentPopulationString, 10,  137); 
			
		graphics.drawString("Government type", 190, 119);
		graphics.drawString(currentGovernmentString, 220, 138);
		graphics.drawString("Output", 10, 159);
		graphics.drawString(currentOutputString, 20, 178);
		graphics.drawString("Inflation", 470, 119); 
		graphics.drawString(currentInflationString, 450, 138);
		graphics.drawString("Unemployed", 340, 119);
		graphics.drawString(currentUnemployedString, 340,  138);
		graphics.drawString("Revenue", 10, 199);
		graphics.drawString(currentRevenueString, 10, 218);
			
		// Colours are picked by index from curView.color: 1 for most labels, 7 for Profit, 4 for
		// exchange and budget, 6 for GEP, 5 for government cash.
		graphics.setColor(curView.color[7]);
		graphics.drawString("Profit", 90, 199);

		graphics.setColor(curView.color[4]); 
		graphics.drawString("Exchange", 140, 199); 
		graphics.drawString(currentExchangeString, 140, 218); 			

		graphics.setColor(curView.color[4]); 		
		graphics.drawString("Budget", 275, 159);

		graphics.setColor(curView.color[6]); 
		graphics.drawString("GEP", 230, 199); 
		graphics.drawString(currentGEPString, 250, 218); 					

		graphics.setColor(curView.color[5]); 				
		graphics.drawString("Govt. cash", 400, 199); 
		graphics.drawString(currentCoffersString, 400, 218); 
	
// Add gadgets
		Dispatch workForceDispatch = new ChangeWorkForce(this);
		
		// Each field is given its starting value, switched to numbers-only input and given a
		// dispatch, then added to the pane. The same workForceDispatch instance goes on all nine
		// work-force fields, slots 0 to 8.
		ecGetS[0] = new GetString(tView, 140, 45, 3);
		ecGetS[0].setString("" + economy.research);
		ecGetS[0].getNumbersOn();
		ecGetS[0].addDispatch(workForceDispatch);
		addGob(ecGetS[0]);

		ecGetS[1] = new GetString(tView, 140, 66, 3);
		ecGetS[1].setString("" + economy.mining);
		ecGetS[1].getNumbersOn();
		ecGetS[1].addDispatch(workForceDispatch);		
		addGob(ecGetS[1]);

		ecGetS[2] = new GetString(tView, 140, 87, 3);
		ecGetS[2].setString("" + economy.manufacturing);
		ecGetS[2].getNumbersOn();
		ecGetS[2].addDispatch(workForceDispatch);
		addGob(ecGetS[2]);
		
		ecGetS[3] = new GetString(tView, 300, 45, 3);
		ecGetS[3].setString("" + economy.farmers);
		ecGetS[3].getNumbersOn();
		ecGetS[3].addDispatch(workForceDispatch);		
		addGob(ecGetS[3]);

		ecGetS[4] = new GetString(tView, 300, 66, 3);
		ecGetS[4].setString("" + economy.medicine);
		ecGetS[4].getNumbersOn();
		ecGetS[4].addDispatch(workForceDispatch);
		addGob(ecGetS[4]);

		ecGetS[5] = new GetString(tView, 300, 87, 3);
		ecGetS[5].setString("" + economy.infastructure);
		ecGetS[5].getNumbersOn();
		ecGetS[5].addDispatch(workForceDispatch);
		addGob(ecGetS[5]);
		
		ecGetS[6] = new GetString(tView, 480, 45, 3);
		ecGetS[6].setString("" + economy.housing);
		ecGetS[6].getNumbersOn();
		ecGetS[6].addDispatch(workForceDispatch);
		addGob(ecGetS[6]);
		
		ecGetS[7] = new GetString(tView, 480, 66, 3);
		ecGetS[7].setString("" + economy.entertainment);
		ecGetS[7].getNumbersOn();
		ecGetS[7].addDispatch(workForceDispatch);		
		addGob(ecGetS[7]);		

		ecGetS[8] = new GetString(tView, 480, 87, 3);
		ecGetS[8].setString("" + economy.consumerGoods);
		ecGetS[8].getNumbersOn();
		ecGetS[8].addDispatch(workForceDispatch);
		addGob(ecGetS[8]);
		
		ecGetS[9] = new GetString(tView, 100, 165, 3);
		ecGetS[9].setString("" + economy.taxes);
		ecGetS[9].getNumbersOn();
		// Taxes, interest, budget and profit each get their own dispatch object instead of the
		// shared work-force one.
		ecGetS[9].addDispatch(new SetTaxes(this));

		addGob(ecGetS[9]);

		ecGetS[10] = new GetString(tView, 190, 165, 3);
		ecGetS[10].setString("" + economy.interest);
		ecGetS[10].getNumbersOn();
		ecGetS[10].addDispatch(new SetInterest(this));

		addGob(ecGetS[10]);
		
		tView.fGPen = 1;
		// The budget field is created with 30 as its last argument where the others use 3 or 4,
		// and its dispatch is added before its text is set.
		ecGetS[11] = new GetString(tView, 250, 165, 30);
		ecGetS[11].addDispatch(new DoBudget(this));
		ecGetS[11].setString("" + economy.budget);
		ecGetS[11].getNumbersOn();

		addGob(ecGetS[11]);

		ecGetS[12] = new GetString(tView, 100, 206, 4);
		ecGetS[12].addDispatch(new SetProfit(this));
		ecGetS[12].setString("" + economy.profitPercent);
		ecGetS[12].getNumbersOn();
		addGob(ecGetS[12]);
		
		// These six gadgets are built with the view and a label only; no dispatch or addGob call
		// is made for them here.
		new Gadget(tView, " Ship Parts ", 14, 418); 
		 
		// Exit gadget near the top right corner, with an Abort dispatch.
		Gadget exit = new Gadget(tView, " X ", 568, 6); 
		exit.addDispatch(new Abort());
		addGob(exit); 
		
		new Gadget(tView, " Supply ", 270, 418);
		new Gadget(tView, " Revolt ", 332, 418); 
		new Gadget(tView, " Resources ", 187, 418);
		new Gadget(tView, " Minerals  ", 104, 418);
		new Gadget(tView, " factorys  ", 477, 418); 
		new Gadget(tView, " Ship Yard ", 394, 418);
		
		tView.curFont = 6; 
		// The Year gadget is the only one given an explicit 50 by 50 size, and ecYear is its
		// dispatch.
		Gadget yp = new Gadget(tView, " Year ", 543, 344, 50, 50);
		addGob(yp);
		ecYear = new EcYear(this);
		yp.addDispatch(ecYear);
		tView.curFont = 4; 
		Gadget ss = new Gadget("  Save  ", 560, 418);
		ss.addDispatch(new SaveGadXYs(tView, 2));
		
		// Called only after every gadget has been created.
		tView.allGadgetsOn();
		
      gobFlags |= 0x200;         
 		ecYear.begin(curView);
   }


	/**
	 * Appends a line to the queue, silently dropping it once eleven are held. Nothing is drawn
	 * until flushQue or update runs.
	 */
	public void queString(String tString, int tColor) {
		if (totalStrings > 10) return;
		outString[totalStrings] = tString;
		cColor[totalStrings++] = tColor;
	}

	/**
	 * Draws tString first, then every queued line, each 18 pixels lower, starting at lastRow and
	 * wrapping to the top of the band after the seventh row. Example: with lastRow 90 and two
	 * queued lines, tString lands at y 340, then the queue at 358 and 250. The queue is emptied,
	 * but lastRow is not changed.
	 */
	public void flushQue(String tString, int tColor) {
		strRow = lastRow;
		graphics.setColor(curView.color[tColor]);
		graphics.drawString(tString, 5, 250 + strRow);
		strRow += 18;
		if (strRow > 108) strRow = 0;
		for(int x = 0; x < totalStrings; x++) {
			graphics.setColor(curView.color[cColor[x]]);
			graphics.drawString(outString[x], 5, 250 + strRow);			
			strRow += 18;
			if(strRow > 108) strRow  = 0;
		}
		totalStrings = 0;
	}


  /**
   * Full repaint. It fills the pane rectangle with menuPaneColor to erase old drawing, then
   * rebuilds and redraws every label and figure. Next it replays the queued lines from the top of
   * the band and writes current economy values back into all 13 fields.
   */
  public void update() {
		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX, mpY, mpWidth, mpHeight);

		// Rates of 1 or more are truncated to a whole number (2.7 shows as 2). Smaller rates are
		// scaled by 1e9 and added to 1e9, so dropping the leading 1 leaves exactly nine
		// zero-padded decimals: 0.0625 becomes 1062500000, then 062500000, shown as 0.062500000.
		if(economy.currencyRate >= 1)
			currentExchangeString = "" + (long)economy.currencyRate;
		else
			currentExchangeString = "0." + ("" + (1000000000L + (long)(economy.currencyRate * 1000000000))).substring(1);
		currentResearchString = "" + economy.research;
		currentMiningString = "" + economy.mining;
		currentManufacturingString = "" + economy.manufacturing;
		currentFarmersString = "" + economy.farmers;
		currentMedicineString = "" + economy.medicine;
		currentInfastructureString = "" + economy.infastructure;
		currentHousingString = "" + economy.housing;
		currentEntertainmentString = "" +  economy.entertainment;
		currentConsumerGoodsString = "" + economy.consumerGoods;
		currentTaxesString = "" + economy.taxes;
		currentInterestString = "" + economy.interest;
		currentBudgetString =  "" + economy.budget;
		currentPopulationString = "" + (long)economy.population;
		currentGovernmentString =  "" + GovernmentConstants.govName[economy.curGovernment];
		currentOutputString = "" + economy.output;
		currentInflationString = "" + economy.inflation + "%";
		currentUnemployedString = "" + economy.unEmployed + "%";
		currentRevenueString = "" + economy.revenue;
		currentGEPString = "" + (long)economy.GEP;
		currentCoffersString = "" + economy.coffers;

		curView.fGPen = 1;
		graphics.setFont(FontBase.f2);
		graphics.setColor(curView.color[1]);
		graphics.drawString("Research", 15, 55);
		graphics.drawString("Mining", 15, 75);		
		graphics.drawString("Manufacturing", 15, 95);
		graphics.drawString("Farming", 192, 55);
		graphics.drawString("HealthCare", 192, 76);		
		graphics.drawString("Infastructure", 192, 97);
		graphics.drawString("Housing", 357, 55);		
		graphics.drawString("Entertainment", 357, 76);
		graphics.drawString("Interest Rate", 170, 159);

		graphics.drawString("Population", 10, 119); 
		// The population figure is drawn in colour 3 here, whereas the constructor draws it in
		// colour 1.
		graphics.setColor(curView.color[3]);		
		graphics.drawString(currentPopulationString, 10,  137); 
		graphics.setColor(curView.color[1]);			
		graphics.drawString("Government type", 190, 119);
		graphics.drawString(currentGovernmentString, 220, 138);
		graphics.drawString("Output", 10, 159);
		graphics.drawString(currentOutputString, 20, 178);
		graphics.drawString("Inflation", 470, 119); 
		graphics.drawString(currentInflationString, 450, 138);
		graphics.drawString("Unemployed", 340, 119);
		graphics.drawString(currentUnemployedString, 340,  138);
		graphics.drawString("Revenue", 10, 199);
		graphics.drawString(currentRevenueString, 10, 218);
			
		graphics.setColor(curView.color[7]);
		graphics.drawString("Profit", 90, 199);

		graphics.setColor(curView.color[4]); 
		graphics.drawString("Exchange", 140, 199); 
		graphics.drawString(currentExchangeString, 140, 218); 			

		graphics.setColor(curView.color[4]); 		
		graphics.drawString("Budget", 275, 159);

		graphics.setColor(curView.color[6]); 
		graphics.drawString("GEP", 230, 199); 
		graphics.drawString(currentGEPString, 250, 218); 					

		graphics.setColor(curView.color[5]); 				
		graphics.drawString("Govt. cash", 400, 199); 
		graphics.drawString(currentCoffersString, 400, 218); 

		// On each update, queued lines restart at the top of the band rather than at lastRow.
		strRow = 0;
		for (int x = 0; x < totalStrings; x++) {
			graphics.setColor(curView.color[cColor[x]]);
			graphics.drawString(outString[x], 5, 250 + strRow);			
			strRow += 18;
			if (strRow > 108) strRow = 0;
		}

		// Field text is overwritten with the economy's current values, replacing whatever the
		// fields held before.
		ecGetS[0].setString("" + economy.research);
		ecGetS[1].setString("" + economy.mining);
		ecGetS[2].setString("" + economy.manufacturing);
		ecGetS[3].setString("" + economy.farmers);
		ecGetS[4].setString("" + economy.medicine);
		ecGetS[5].setString("" + economy.infastructure);
		ecGetS[6].setString("" + economy.housing);
		ecGetS[7].setString("" + economy.entertainment);
		ecGetS[8].setString("" + economy.consumerGoods);
		ecGetS[9].setString("" + economy.taxes);
		ecGetS[10].setString("" + economy.interest);		
		ecGetS[11].setString("" + economy.budget);
		ecGetS[12].setString("" + economy.profitPercent);				

		// Saved so the next flushQue continues below these lines; clearing totalStrings means a
		// queued line is drawn only once.
		lastRow = strRow;
		totalStrings = 0;
	}


}
