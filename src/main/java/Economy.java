// module to handle and display the Empires economy

public class Economy implements EconomyConstants, GovernmentConstants, HyperConstants{
	// money and buisness vars
	int iteration=0;
	int resources=0; // for Planetary Mining ship
	int resourcesFound=0;
	int revoltDuration=0; // in years, of course
	boolean echo=true; // echo output to the Economy display
	/**
	 * Index into the weatherBonus, weatherColor and weatherString tables. Each harvest rerolls it
	 * with rand(14); a roll of 0 or 13 is usually replaced by rand(8)+3.
	 */
	int weather=7;
	int year=1;
	int ecFlags=0;
	byte research=5;
	/**
	 * Percent of the workforce in mining and manufacturing. produce scales factory workers by
	 * manufacturing, and a value below 1 idles every factory.
	 */
	byte mining=20;
	byte manufacturing=20;
	byte entertainment=5;
	byte farmers=30; // percent of the population working the land
	byte medicine=5;
	byte infastructure=5;
	byte housing=5;
	byte consumerGoods=5;
	/**
	 * Percent of the budget collected as revenue each fiscal year.
	 */
	byte taxes=0;
	/**
	 * Index into growthBonus, economyBonus and cropBonus. While it equals ANARCHY, each fiscal
	 * year starts a revolt and may roll a new government.
	 */
	byte curGovernment=1;
	byte output=1; // GEP per person/education / technology
	byte morale = 0;
	double growth=1.0; //growth rate in percent
	/**
	 * Subtracted from the yearly inflation figure, so a higher rate lowers inflation point for
	 * point.
	 */
	int interest=2;
	int profitPercent=100; //negative expenses
	byte birthRate=1;
	byte deathRate=0;
	/**
	 * Housing percent, kept within 0 to 100: housing factories add one per finished cycle, while
	 * population growth and riots subtract from it.
	 */
	byte shelter=0; // pop/shelter.
	/**
	 * Unemployment percent, read from inflationEmployment or forced to 99. It removes its share of
	 * GEP and of the factory workforce, and it sets how many rioters a revolt has.
	 */
	byte unEmployed=0;

	/**
	 * Number of factory slots in use. produce appends new housing at this index and processes at
	 * least one and at most MAX_FACTORYS slots.
	 */
	byte  totalFactories=0;
	byte curMonth=0;

	/**
	 * Person-hours still needed before slot z finishes its current item. It is reset to Pr_Cost of
	 * the product when the item completes.
	 */
	int   produceTime[] = new int [MAX_FACTORYS]; // time remaining to produce single digit.
	byte  efficiency[] = new byte [MAX_FACTORYS]; // worker efficiency/training or size of ship 1-24
	/**
	 * Product code per slot. Riots set a slot to -1, and produce skips codes outside 0 to 72.
	 * Codes from PR_SHIP_SS1 upward are counted into shipParts.
	 */
	byte  factory[] = new byte [MAX_FACTORYS];    // what are we producing
	/**
	 * Stockpile counts, indexed by product code minus PR_SHIP_SS1.
	 */
	int   shipParts[] = new int[68];     // ship parts 100+
	double population = 100; //millions of inhabitants

	byte issue=0;
	int bonds[] = new int[5];
	int socialProgs[] = new int[4];
	int bondYield[] = new int[5];

	/**
	 * Treasury. Tax revenue adds to it, looting takes from it, and it is clamped at zero after
	 * each change.
	 */
	long coffers = 20;
	long expenses = 1;
	long revenue  = 1;
	double GEP = 1; // Gross Economic Products (trillions) G.d.P. considered bad, filthly.
	/**
	 * Carries the end-of-year budget into the next getFiscalYear call, which starts from it and
	 * subtracts the tax revenue.
	 */
	double initBudget = 300;
	double budget = 300;
	double totalMoney = 1;
	/**
	 * Currency value, rescaled each year from inflation. Once it drops below 1e-9 it is reset to
	 * 1e9, and money and coffers are wiped.
	 */
	double currencyRate = 1.0e9;
	int demand=1;
	int plagues=0; // 0 - 30...
	int medicines=0;
	int inflation = 0;
	int supplyPath = 0; // free flow best, 0-10 scale
	int cashStore = 0; // 1+ is good, 3+ excellent
	int stockMarket=0;

	byte mineSplit[]   = new byte[32];
	int  mineTime[]    = new int[32];
	/**
	 * Indexed by the RES_ constants; reset seeds slot 0 with 100.
	 */
	double storedResources[] = new double[32]; // grain, fish, meat, uranium...
	long fuel = 1;
	/**
	 * Seed fed to curView.sRand at the start of each revolt and incremented, so successive revolts
	 * draw different events.
	 */
	int ecSeed=1;
	int  techLevel = 0;
	int  totalPutStrs = 0;
	int  strRow = 0;
	double births = 0.0;
	double deaths = 0.0;
	double tgrowth= 0.0;
	double ftmp=0.0;
	double outputGap = 0.0;
	int tint=0;
	boolean deflation=false;

	/**
	 * Source of rand, sRand and the message pen colour fGPen. The simulation methods use it
	 * without a null check, so it must be set first.
	 */
	HyperView curView = null;
	byte locType = 0;
	String name = "";
	String locName = "";

	EconomyPane economyPane=null;

	/**
	 * Leaves curView and economyPane null and skips reset, so storedResources[0] stays 0 rather
	 * than 100.
	 */
	Economy() { }

	/**
	 * Borrows the pane's view and keeps the pane for messages; a null pane leaves both unset.
	 */
	Economy(EconomyPane tPane) {
		if (tPane !=null) {
			curView = tPane.curView;
			economyPane  = tPane;
		}
		reset(); }

	/**
	 * Walks the factory slots once. The same loop clears the mining slots and ship-part counts for
	 * indices within their array sizes, and puts 100 into stored resource 0.
	 */
	public void reset()
	{
		int z;

		for (z=0;z<MAX_FACTORYS;z++) {
			produceTime[z]=0;
			efficiency[z]=0;
			factory[z]=0;
			if (z<32) {
				mineSplit[z]=0;
				mineTime[z]=0;
				if (z==0)
					storedResources[z]=100.0;
				else
					storedResources[z]=0.0;
			}
			if (z<68)
				shipParts[z]=0;
		}
	}

	/**
	 * Advances one year in this order: population change, GEP, tax revenue, inflation, currency
	 * and unemployment, anarchy handling, then a status line. Returns the new year number, or 0
	 * when a negative budget meets a population below 1.
	 */
	public int getFiscalYear() {
		budget = 0;
		growth=0;
		deaths=0;
		births=0;
		tint=0;
		deflation=false;

		budget = initBudget;
		if (budget<0 && population < 1) {
			population=0;
			if (economyPane  != null)
				economyPane.queString(" An Economy Must have people in it!",1);
			return 0;
		}

		// growth keeps only the whole part of births minus deaths. Example: births 3, deaths 2
		// gives growth 1, so a population of 100 gains 1.0.
		births = curView.rand(2) + growthBonus[curGovernment];
		deaths = curView.rand(2) + 1;
		growth = (byte) (births-deaths);
		ftmp = population*(growth/100.0);
		// More people share the same housing, so shelter falls by the growth percent; negative
		// growth raises it instead.
		shelter -= (byte) growth;
		if (shelter < 0) shelter=0;
		population += ftmp;

		// Output rises by one per year until it reaches 3.
		if (output < 3) output++;
		if (population > 5.0e15) {
			population=5.0e15;
			if (echo==true && economyPane != null)
				economyPane.queString("Your Glorious Civilization has acheived Maximum population concentration!",1);
		}

		// Example: output 2, population 100 and economyBonus 1 give a GEP of 100; 10% unemployment
		// then removes 10.
		GEP   = (output*(population*economyBonus[curGovernment]))/2.0;

		outputGap = GEP*unEmployed/100.0;
		GEP -= outputGap;

		// tax revenue
		revenue    = (long) ((taxes*budget)/100.0);

		coffers   += revenue; // current treasury...
		if (coffers < 0) coffers=0;
		totalMoney+=GEP+revenue;
		// Revenue leaves the budget, so higher taxes lower the budget left over for the inflation
		// formula.
		budget -= (double) revenue;

		// Flooring GEP at 1 keeps the division on the next line finite.
		if (GEP < 1.0) GEP=1.0;
		// Inflation is the percent by which the remaining budget exceeds GEP, plus 2, minus
		// interest. Example: budget 300, no taxes, GEP 100 gives 200 + 2 - 2 = 200.
		inflation=(int)((budget-GEP)*100.0/GEP);
		inflation += 2;
		inflation -= interest;

		if (currencyRate < 1.0e-9) {
			curView.fGPen=1;
			if (economyPane != null)
				economyPane.queString("*** Pesoization EMERGENCY G.M.F. procedures enacted!!***",2);
			currencyRate=1.0e9;
			totalMoney=0.0;
			coffers=0;
		}

		// Negative inflation marks deflation and is flipped positive. A random roll below its size
		// starts a revolution, so deeper deflation makes one likelier. Otherwise the size picks a
		// recession message in bands below 5, 15, 30 and 45. This branch leaves currencyRate and
		// unEmployed unchanged.
		if (inflation < 0) {
			deflation=true;
			inflation *= -1;
			tint = curView.rand(99)+1;
			if (tint < inflation)
				revoltNow(); // some one damn the leader
			else
			if (inflation < 5) {
				curView.fGPen=3;
				if (economyPane != null)
					economyPane.queString("You have caused a Minor Recession!",3); }
			else
			if (inflation < 15) {
				curView.fGPen=2;
				economyPane.queString("You have Caused a Major Recession!!",4); }
			else
			if (inflation < 30) {
				curView.fGPen=1;
				economyPane.queString("You have caused a SEVERE Recession!!! People Howl for your dismissal!",2); }
			else
			if (inflation < 45) {
				curView.fGPen=1;
				economyPane.queString("A DEPRESSION!! Protesters clog the streets!",3); }
			else {
				curView.fGPen=1;
				economyPane.queString("A SEVERE DEPRESSION!!! People demand your Execution!!!",3); }
		}
		else
		if (inflation < 100) {
			if (deflation)
				currencyRate += currencyRate*(inflation/100.0);
			else
				currencyRate -= currencyRate*(inflation/100.0);
			unEmployed=(byte)Economy.inflationEmployment[inflation]; }
		else
		if(inflation > 100) {
			if (inflation < 1001) {
				if (deflation)
					currencyRate += currencyRate*(inflation/100.0);
				else
					currencyRate /= inflation/100.0;
				unEmployed=(byte)Economy.inflationEmployment[(inflation/100)]; }
			else
			if (inflation < 10000) {
				if (deflation)
					currencyRate += currencyRate*(inflation/100.0);
				else
					currencyRate /= inflation/100.0;
				unEmployed=(byte)Economy.inflationEmployment[(inflation/1000)]; }
			else
			{
				unEmployed=99;
				if (deflation)
					currencyRate += currencyRate*(inflation/100.0);
				else
					currencyRate /= inflation/100.0;

				economyPane.queString("StagFlation! reduce money supply",1);
			}
		} else
			currencyRate /= 2;

		if (currencyRate <= 0.0) currencyRate = 1e-12;
		// Under anarchy each year brings a revolt, and a roll above 40 swaps in a random
		// government.
		if (curGovernment == ANARCHY ) {
			revolt();
			int x = curView.rand(101);
			if (x > 40) {
				curGovernment = (byte) curView.rand(13);  // Becourse we are in Anarchy STILL!!!
				curView.fGPen=4; // color change only
			}
		}

		if (growth < 0)
			curView.fGPen=1;
		else if (growth == 0) curView.fGPen=3;
		else curView.fGPen=5;

		economyPane.queString(" year "+year+" growth "+growth+" outputGap "+(long)outputGap,curView.fGPen);

		// The budget left this year seeds the next one, and deflation is returned to a negative
		// inflation value for display.
		year++;
		initBudget = budget;
		if (deflation) inflation *= -1;
		return year;
	}

	/**
	 * Reseeds the generator, then carries out one riot event chosen by rand(5)+1. Rioters are the
	 * unemployed share of the population.
	 */
	public void revolt()
	{
		//people revolt result from anarchy, assassination, and high unEmployed, poor economy.
		int z=0, y=0, tint=0;
		int t2=0;
		int fnum=0;
		int retry=20;
		curView.rand(4);
		double rioters=0.0;
		double tdb=0;

		curView.sRand(ecSeed++);
		fnum = totalFactories;
		rioters = (population*unEmployed/100.0);

		tint = curView.rand(5)+1;
		switch(tint)
		{
		// Makes up to tz random picks among slots below totalFactories-1. Only slots with a
		// positive code are burned, so a slot hit twice is counted once. The early break keeps the
		// rand argument at least 1.
		case 1:
			if (totalFactories < 2) break; // there is not much to do, no revolt. ( but there was a shady deal...)
			int tz=0, tz2=0;
			tz = curView.rand(5)+1;
			tz2 = 0;
			for (z=0;z<tz;z++) {
				t2=curView.rand(totalFactories-1);
				if (factory[t2]>0) {
					factory[t2]=-1;
					tz2++;
				}
			}
			curView.fGPen=1;

			economyPane.queString("rioters Burn "+tz2+" factory!",1);
			break;

		// Burns between 1 and 10 points of shelter, clamped at zero.
		case 2:
			t2=curView.rand(10)+1;
			shelter -= t2;
			if (shelter < 0) shelter = 0;
			economyPane.queString("rioters Attack in more affluent neighborhoods!"+t2+"% of houses burned!",1);
			break;
		case 3:
			tint = curView.rand((int)(rioters+1));
			tdb = storedResources[RES_GRAIN] - tint;
			if (tdb < 0) tdb=0.0;
			storedResources[RES_GRAIN] = tdb;
			economyPane.queString("rioters pillage "+tint+" grain!",1);
			break;

		// The take is a random amount up to the rioter count, doubled a random number of times by
		// the shift. It comes out of coffers and into budget, which raises next year's inflation.
		case 4:
			tint = curView.rand((int)(rioters+1));
			tint = tint << curView.rand(11);
			economyPane.queString("rioters loot Government Offices "+tint+" credits stolen!",1);
			coffers -= tint;
			if (coffers < 0) coffers=0;
			budget += tint;
			break;

		case 5:
			tint = curView.rand(50)+1;
			economyPane.queString("Money Markets go wild in major sell off! Currency looses "+tint+"% of value!",1);
			// Example: tint 20 multiplies the rate by 0.8.
			currencyRate *= (100.0-tint)/100.0;
			break;
		}
	}

	/**
	 * The local farmers variable holds a head count and hides the percentage field, which is
	 * reached as this.farmers. Returns 0 when the food need is zero or famine ends the population,
	 * otherwise 1.
	 */
	public int harvestCrops() {
		int tint=0,foodResNum=0;
		double neededFood = 0.0;
		double availFood = 0.0;
		double starvationPercent = 0.0;
		double starvationNumber = 0.0;
		double tdub=0.0;
		double farmers = 0.0;
		double grainBase = 0.0;
		double grainTotal = 0.0;
		double fishTotal = 0.0;
		double cattleTotal = 0.0;
		double allFood = 0.0;
		double foodStore = 0.0;
		double GrSplit = 0.0;
		double FiSplit = 0.0;
		double CatSplit = 0.0;
		double LeftOver = 0.0;
		double leftOver2 = 0.0;

		int tpen = curView.fGPen;

		// With no farming share nothing grows and foodStore stays 0, so the code below takes the
		// shortage path.
		if (this.farmers > 0) {
			farmers   = population*(this.farmers/100.0);
			if (echo) {
				economyPane.queString("You Have "+(long)farmers+" farmers.",1);
			}

			if (farmers < 1) {
				if (echo) {
					curView.fGPen=2;
					economyPane.queString("Your Agricultural Sector has ceased to exist!",3);
				}
			} else {
				weather = curView.rand(14);
				if (weather == 0 || weather == 13) {
					tint = curView.rand(100);
					if (tint !=0)
						weather = curView.rand(8)+3;
				}

				// cropBonus is added once to the whole harvest, not per farmer. Example: 30% of
				// 100 people gives 30 farmers times weatherBonus.
				grainBase = farmers*weatherBonus[weather]+cropBonus[curGovernment]; // 45 bushels per farmer...
				// When stored slot 3 holds at least as much as grain, the harvest is multiplied by
				// 1.75 and slot 3 is reduced by the current fish stock.
				if (storedResources[3] >= storedResources[RES_GRAIN]) { //uranium dissolved grain production to phenominal rate.
					grainTotal=grainBase*1.75;
					storedResources[3]-=storedResources[RES_FISH]; //consume uranium by grain production powder
					curView.fGPen=weatherColor[weather];
					economyPane.queString(weatherString[weather]+" "+(long)grainTotal+" Bushels of grain produced",1);
				} else {
					grainTotal=grainBase; // 45 bushels per farmer...
					curView.fGPen=weatherColor[weather];
					economyPane.queString(weatherString[weather]+" "+(long)grainTotal+" bushels",weatherColor[weather]);
				}

				storedResources[RES_GRAIN]+=grainTotal; // as grain

				// Example: 30 farmers add about 9.0 fish and, below, about 3.1 meat.
				fishTotal=(farmers)/3.33;  // simulates overfishing, ocean pollution
				storedResources[RES_FISH] += fishTotal; // As fish!

				cattleTotal = (farmers)/9.66; // one rancher supports 10 farmers in meat
				storedResources[RES_CATTLE] += cattleTotal; //As meat

				allFood     = grainTotal+fishTotal+cattleTotal; //Income : add in wildlands grain...
				// Stock on hand after this harvest; availability is tested against this total, not
				// against this year's yield.
				foodStore   = storedResources[RES_GRAIN]+storedResources[RES_FISH]+storedResources[RES_CATTLE];
			}
		}

		// Each person needs one unit of food.
		neededFood   =  population; //people eat 1 bushel , 10 lbs of fish or meat
		availFood    =  foodStore; //Income : add in wildlands grain...

		if (availFood < 0.0) availFood=0.0;
		if (availFood < neededFood) {
			// A famine is declared only when the farming share is at least 38 minus cropBonus.
			// Below that threshold the stores are drawn down in thirds instead.
			tint=38-cropBonus[curGovernment];
			if (this.farmers >= tint) {
				curView.fGPen=1;
				economyPane.queString(" FOOD SHORTAGE!!!",1);
				storedResources[RES_GRAIN]=0; // eat all grain
				storedResources[RES_FISH]=0; // eat all fish
				storedResources[RES_CATTLE]=0; // eat all meat

				// With almost nothing left, 71 to 80 percent starve. Otherwise the shortfall sets
				// the share: need 100 and 80 available gives 20. The result is then clamped to
				// between 1 and 99.9.
				if (availFood <= 1.0) {
					economyPane.queString("An Unparalleled FAMINE!!",2);
					starvationPercent=curView.rand(10)+71;
				} else
					starvationPercent = ((neededFood-availFood)*100.0)/population;
				if (starvationPercent <  1) starvationPercent = 1;
				if (starvationPercent > 99) starvationPercent = 99.9;

				starvationNumber= (population*starvationPercent)/100;
				if (starvationNumber > population) {
					economyPane.queString("FAMINE has DESTROYED Your Civillization!!!",tint%3);
					population = 0;
					return 0;
				}
				// Deaths are subtracted, with the population floored at 1.
				population -= starvationNumber;

				if (population < 1)
					population=1;

				curView.fGPen=1;
				String TmpStr = "*** FAMINE!!!***";
				economyPane.queString(TmpStr,2);
				economyPane.queString(starvationPercent+" people STARVED!!! "+starvationNumber+"population decline!",2);

				// Above 20% starvation, a zero from rand(3) starts a revolution.
				if (starvationPercent > 20) {
					tint = curView.rand(3);
					if (tint==0)
						revoltNow(); } }
			else {
				LeftOver=0;
				// Need is split in thirds: grain loses a full third, fish a third divided by 5 and
				// 3.33, meat a third divided by 10 and 9.66. Example: need 90 takes 30 grain,
				// about 1.8 fish and about 0.31 meat.
				GrSplit = neededFood/3.0;
				if (GrSplit <= 0)
					return 0;

				FiSplit = GrSplit;
				CatSplit = GrSplit;
				storedResources[RES_GRAIN]-=GrSplit;
				FiSplit/=5.0;
				storedResources[RES_FISH]-=FiSplit/3.33;
				CatSplit/=10;
				storedResources[RES_CATTLE]-=CatSplit/9.66;

				// carry any shortfall over to the second pass
				if (storedResources[RES_GRAIN] < 0.0) {
					LeftOver = storedResources[RES_GRAIN] * -1.0;
					storedResources[RES_GRAIN] = 0.0; }

				if (storedResources[RES_FISH] < 0.0) {
					LeftOver += storedResources[RES_FISH] * -1.0;
					storedResources[RES_FISH] = 0.0; }
				if (storedResources[RES_CATTLE] < 0.0) {
					LeftOver += storedResources[RES_CATTLE] * -1.0;
					storedResources[RES_CATTLE] = 0.0; }

				// The combined shortfall is drawn again in thirds, with fish divided by 5 and meat
				// by 10, and each store is clamped at zero.
				if (LeftOver > 0) {
					leftOver2 = LeftOver;
					GrSplit = LeftOver/3.0;
					FiSplit = GrSplit;
					CatSplit = GrSplit;

					storedResources[RES_GRAIN] -= GrSplit;
					FiSplit/=5.0;
					storedResources[RES_FISH] -= FiSplit;
					CatSplit/=10.0;
					storedResources[RES_CATTLE] -= CatSplit;

					if (storedResources[RES_GRAIN] < 0.0) {
						storedResources[RES_GRAIN] = 0;
						leftOver2 = storedResources[RES_GRAIN]*-1.0; }

					if (storedResources[RES_FISH] < 0.0) {
						storedResources[RES_FISH] = 0.0;
						leftOver2 += storedResources[RES_FISH]*(-1.0); }

					if (storedResources[RES_CATTLE] < 0.0) {
						storedResources[RES_CATTLE] = 0.0;
						leftOver2 += storedResources[RES_CATTLE]*(-1.0); } }
			} }
		else if (availFood > 0.0) {
			// Food on hand covers the need, so each store gives up the same share of its stock.
			tdub = neededFood/availFood;
			// Example: need 100 against 400 on hand takes 25% of each store. Since need is at most
			// the total on hand, no store goes negative.
			storedResources[RES_GRAIN] -= storedResources[RES_GRAIN]*tdub;
			storedResources[RES_FISH] -= storedResources[RES_FISH]*tdub;
			storedResources[RES_CATTLE] -= storedResources[RES_CATTLE]*tdub;
		}

		return 1; }

	public void revoltNow() { //government revolution
		curView.fGPen=1;
		economyPane.queString("You were too stingy! Your Citizens REVOLT!!! ANARCHY Prevails!",1);
		curGovernment = ANARCHY;
		revoltDuration = curView.rand(2)+1;	//one to 2 years
	}

	/**
	 * Runs one month of industry. Returns 0 when there are no people or manufacturing is below 1,
	 * otherwise 1.
	 */
	public int produce() {   //does all industrial computation for the month
		int z=0, fnum=0, ty=0, y=0, tint=0;
		double totalWorkers=0.0, workersPerFactory=0.0, tf=0.0;
		double personHours = 0.0;
		double dint=0.0;

		if (population < 1.0) 			// pop == 0, no prroduction... nor revolt
			return 0; // no need to do nuthin.

		if (manufacturing < 1) {
			curView.fGPen=3;
			economyPane.queString("Your factories are sitting Idle",1);
			return 0; // no need 2 do nuthin.
		}

		// each factory has a finite number of workers, (output)
		if (unEmployed == 0)
			totalWorkers=population;
		else
			totalWorkers=population * ((100-unEmployed)/100.0);

		// Example: population 100, 10% unemployed and 20% manufacturing give 90 times 0.2, which
		// is 18 workers.
		totalWorkers *= manufacturing/100.0;

		// With no factories this floating division gives Infinity instead of throwing.
		workersPerFactory = (float)(totalWorkers/(float)totalFactories);

		// Clamping to at least one means slot 0 is processed even with no factories.
		fnum=totalFactories;
		if (fnum>MAX_FACTORYS) fnum=MAX_FACTORYS;
		if (fnum<1)fnum=1;

		// produce addons, factories and ships, as well as resource grids

		for (z=0;z<fnum;z++) {
			// burned factories (negative) produce nothing
			if (factory[z] >= 0 && factory[z] <73 ) {
				// Efficiency rises by one per month up to 10, and tech level adds a flat bonus to
				// each slot's hours.
				efficiency[z]++;
				if (efficiency[z] >10) efficiency[z]=10;
				personHours = (workersPerFactory*efficiency[z]);
				personHours += techLevel;

				// An item finishes once this month's hours cover the time left. Otherwise the time
				// left shrinks: 50 left with 18 hours leaves 32.
				if (personHours >= produceTime[z]) {
					// tal additional resources and mission items
					tint = eatResources(z);
					// A failed resource check only posts a message; the product still completes.
					if (tint < 1) {
						curView.fGPen=3;
						economyPane.queString("Factory "+z+" Out Of resources!",z);
					}

					tint=factory[z];
					switch(tint)
					{
					// A finished factory adds a housing slot at the end while there is room. At
					// the slot limit, every PR_FACTORY slot switches to housing.
					case PR_FACTORY:
						for (y=0;y<fnum;y++) { // turn system control from earlier system
							if (factory[y] > 199)
								factory[y]=PR_HOUSEING; } // Hab
						if (totalFactories<MAX_FACTORYS) {
							factory[totalFactories]=PR_HOUSEING; // put hab in 1st open factory
							totalFactories++; }
						else {
							for (y=0;y<MAX_FACTORYS;y++) {
								if (factory[y] == PR_FACTORY)
									factory[y] = PR_HOUSEING; }    // no more factories, build houses forever.
							economyPane.queString("Maximum factory Acheived.  Disgruntled workers get into real estate.",1); }
						break;

					// Each finished housing cycle adds one shelter point, capped at 100.
					case PR_HOUSEING:
						if (shelter < 100) {
							shelter++;
							if (shelter >= 100) {
								shelter = 100;
								economyPane.queString("100% Houseing acheived.",5); }
						}
						break;
					// Fuel gains each slot's workers times output, plus tech level.
					case PR_FUEL: // fuel facility, generate fuel by manufacturing
						tf = workersPerFactory*output + techLevel;
						fuel = (long)(fuel+ tf);
						break;
					case PR_SHIP_SS1:
					case PR_SHIP_SS2:
					case PR_SHIP_SS3:
					case PR_SHIP_SS4:
					case PR_SHIP_SS5:
					case PR_SHIP_SS6:
					case PR_SHIP_SS7:
					case PR_SHIP_SS8:
					case PR_SHIP_SS9:
					case PR_SHIP_SS10:
					case PR_SHIP_SS11:
					case PR_SHIP_SS12:
					case PR_SHIP_SS13:
					case PR_SHIP_TELE:
					case PR_SHIP_ELEV:
					case PR_SHIP_PRIS:
					case PR_SHIP_MESS:
					case PR_SHIP_BRID:
					case PR_SHIP_CARG:
					case PR_SHIP_ESCP:
					case PR_SHIP_CRYO:
					case PR_SHIP_WEP1:
					case PR_SHIP_WEP2:
					case PR_SHIP_WEP3:
					case PR_SHIP_WEP4:
					case PR_SHIP_WEP5:
					case PR_SHIP_WEP6:
					case PR_SHIP_WEP7:
					case PR_SHIP_TNK1:
					case PR_SHIP_TNK2:
					case PR_SHIP_TNK3:
					case PR_SHIP_TNK4:
					case PR_SHIP_TNK5:
					case PR_SHIP_TNK6:
					case PR_SHIP_TNK7:
					case PR_SHIP_GEN1:
					case PR_SHIP_GEN2:
					case PR_SHIP_GEN3:
					case PR_SHIP_GEN4:
					case PR_SHIP_GEN5:
					case PR_SHIP_GEN6:
					case PR_SHIP_GEN7:
					case PR_SHIP_ENG1:
					case PR_SHIP_ENG2:
					case PR_SHIP_ENG3:
					case PR_SHIP_ENG4:
					case PR_SHIP_ENG5:
					case PR_SHIP_ENG6:
					case PR_SHIP_LNDB:
					case PR_SHIP_SENS:
					case PR_SHIP_WRKS:
					case PR_SHIP_QURT:
					case PR_SHIP_SECR:
					case PR_SHIP_CLOK:
					case PR_SHIP_SKBY: shipParts[ factory[z] - PR_SHIP_SS1 ]++; // build component Stockpile
					break;
					}
					// Restarts the countdown from the cost of the slot's product code.
					produceTime[z] = Pr_Cost[factory[z]];

				} else
					produceTime[z] -= (int) Math.abs(personHours); // a man hour for each munution maker
			}
		}
		return 1;
	}

	/**
	 * Returns 1 for any index; produce treats a result below 1 as that slot being out of
	 * resources.
	 */
	int eatResources(int factoryIndex) { // main routine: to load items that jump time or cost 2 manufacture...
		int rn=0;
		int z=0;

		double ra=0.0;
		return 1;
	}

}
