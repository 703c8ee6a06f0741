/**
 * Holds the shared constants for the economy code: single-bit masks, display labels, economy state
 * flags, work-area and food indices, a set of 32 one-bit resource masks, lookup tables for seasons
 * and weather, and product ids with a matching value table. Any class can reach them by
 * implementing the interface or by naming them as EconomyConstants.X. Bit constants are meant to
 * be combined with | and tested with &. The index constants select entries of the arrays. The
 * three weather arrays share one index, and Pr_Cost is indexed directly by the PR_ product ids.
 */
public interface EconomyConstants {
    // Single-bit flag values.

    public static final int BIT1     = 0x00000001;
    /**
     * Each BITn equals 1 shifted left by n-1, so BIT2 is 2 and BIT9 is 0x100, and together the
     * series covers all 32 bits of an int.
     */
    public static final int BIT2     = 0x00000002;
    public static final int BIT3     = 0x00000004;
    public static final int BIT4     = 0x00000008;
    public static final int BIT5     = 0x00000010;
    public static final int BIT6     = 0x00000020;
    public static final int BIT7     = 0x00000040;
    public static final int BIT8     = 0x00000080;
    public static final int BIT9     = 0x00000100;
    public static final int BIT10    = 0x00000200;
    public static final int BIT11    = 0x00000400;
    public static final int BIT12    = 0x00000800;
    public static final int BIT13    = 0x00001000;
    public static final int BIT14    = 0x00002000;
    public static final int BIT15    = 0x00004000;
    public static final int BIT16    = 0x00008000;
    public static final int BIT17    = 0x00010000;
    public static final int BIT18    = 0x00020000;
    public static final int BIT19    = 0x00040000;
    public static final int BIT20    = 0x00080000;
    public static final int BIT21    = 0x00100000;
    public static final int BIT22    = 0x00200000;
    public static final int BIT23    = 0x00400000;
    public static final int BIT24    = 0x00800000;
    public static final int BIT25    = 0x01000000;
    public static final int BIT26    = 0x02000000;
    public static final int BIT27    = 0x04000000;
    public static final int BIT28    = 0x08000000;
    public static final int BIT29    = 0x10000000;
    public static final int BIT30    = 0x20000000;
    public static final int BIT31    = 0x40000000;
    /**
     * BIT32 sets the sign bit, so as a Java int it is negative (Integer.MIN_VALUE); test a masked
     * result with != 0 rather than > 0.
     */
    public static final int BIT32    = 0x80000000;

    /**
     * These labels are compile-time String constants, so the compiler copies their values into any
     * class that uses them, and a changed label shows up there only after that class is
     * recompiled.
     */
    public final static String researchString       = "Research";
    public final static String miningString         = "Mining";
    public final static String manufacturingString  = "Manufacturing";
    public final static String farmingString        = "Farming";
    public final static String healthCareString     = "HealthCare";
    public final static String infastructureString  = "Infastructure";
    public final static String housingString        = "Housing";
    public final static String entertainmentString  = "Entertainment";
    public final static String interestRateString   = "Interest Rate";
    public final static String populationString     = "Population";
    public final static String governmentTypeString = "Government type";
    public final static String outputString         = "Output";
    public final static String inflationString      = "Inflation";
    public final static String unemployedString     = "Unemployed";
    public final static String revenueString        = "Revenue";
    public final static String profitString         = "Profit";
    public final static String exchangeString       = "Exchange";
    public final static String budgetString         = "Budget";
    public final static String gepString            = "GEP"; // gross empire product.
    public final static String governmentCashString = "Govt. cash";
           // Economy state flags.
    public final static int   ECONOMY_STARTED       = 0x00000001;
    /**
     * The four flags are distinct bits equal to BIT1 to BIT4, so several fit in one int:
     * ECONOMY_STARTED | FAMINE is 0x9, and (state & FAMINE) != 0 tests a single flag.
     */
    public final static int   POPULATED             = 0x00000002;
    public final static int   MONETARIST            = 0x00000004;
    public final static int   FAMINE                = 0x00000008;

    /**
     * Work-area indices run from 0 to 8 with no gaps, nine values, the same count as the entries
     * of workSplitStr.
     */
    public final static int PWA_RESEARCH            = 0;
    public final static int PWA_MINING              = 1;
    public final static int PWA_MANUFACTURING       = 2;
    public final static int PWA_ENTERTAINMENT       = 3;
    public final static int PWA_FOOD                = 4;
    public final static int PWA_MEDICAL_RESEARCH    = 5;
    public final static int PWA_INFRASTRUCTURE      = 6;
    public final static int PWA_HOUSEING            = 7;
    public final static int PWA_CONSUMER            = 8;
    
    public final static int MAX_FACTORYS            = 100;

    // Resource types, one bit each.
    public static final int MAX_RESOURCES = 32;
    /**
     * The 32 resource constants each use a different bit of an int, from the sign bit at TRIBIDIUM
     * down to bit 0 at FARMING, which matches MAX_RESOURCES. A set of resources is therefore one
     * mask, for example IRON | GOLD = 0x00048000. Like BIT32, TRIBIDIUM is negative.
     */
    public static final int TRIBIDIUM = 0x80000000;
    public static final int COSMODITE = 0x40000000;
    public static final int NEURON_CRYSTALS = 0x20000000;
    public static final int NEUTRONIDITE = 0x10000000;
    public static final int CORDITE = 0x08000000;
    public static final int ADAMITE = 0x04000000;
    public static final int MITHRAL = 0x02000000;
    public static final int URANIUM = 0x01000000;
    public static final int EMERALDS = 0x00800000;
    public static final int DIAMONDS = 0x00400000;
    public static final int PLATINUM = 0x00200000;
    public static final int TITANIUM = 0x00100000;
    public static final int CHROMIUM = 0x00080000;
    public static final int GOLD = 0x00040000;
    public static final int RUBYS = 0x00020000;
    public static final int SILVER = 0x00010000;
    public static final int IRON = 0x00008000;
    public static final int BRASS = 0x00004000;
    public static final int ALUMINUM = 0x00002000;
    public static final int TIN = 0x00001000;
    public static final int COPPER = 0x00000800;
    public static final int LEAD = 0x00000400;
    public static final int SILICON = 0x00000200;
    public static final int PLASTIC = 0x00000100;
    public static final int GRANITE = 0x00000080;
    public static final int CONCRETE = 0x00000040;
    public static final int WOOD = 0x00000020;
    public static final int CARBON = 0x00000010;
    public static final int FERTILIZER = 0x00000008;

    /**
     * The lowest three bits hold LIVESTOCK, FISHING and FARMING, so masking with 0x7 isolates
     * exactly these three.
     */
    public static final int LIVESTOCK = 0x00000004;
    public static final int FISHING = 0x00000002;
    public static final int FARMING = 0x00000001;

   // Primary food resource types.

    public static final int RES_GRAIN = 0;
    /**
     * RES_ values are array indices from 0 to 2, not bit masks like FARMING or FISHING, so they
     * must not be combined with |.
     */
    public static final int RES_FISH = 1;
    public static final int RES_CATTLE = 2;
   
    /**
     * There are nine labels, indexed 0 to 8, and any index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static String workSplitStr[] = {
        /*0*/"Research",
        /*1*/"Mining",
        /*2*/"Manufacturing",
        /*3*/"Farming",
        /*4*/"Medicine",
        /*5*/"Infastructure",
        /*6*/"Housing",
        /*7*/"Entertainment",
        /*8*/ "Consumer Goods" };

    /**
     * The four seasons are indexed 0 to 3; wrapping a running counter with % 4 keeps it in range,
     * for example 5 % 4 gives 1, Spring.
     */
    public final static String seasons[] = {
        /*0*/"Winter",
        /*1*/"Spring",
        /*2*/"Summer",
        /*3*/"Fall" };

    // Weather descriptions; weatherColor and weatherBonus share the same index.
    public final static String weatherString[] = {
        /*0*/"Major Drough! Crop Disaster",
        /*1*/"Massive Storms, Flooding, and Crop failures!",
        /*2*/"Severe dry spell. poor harvests",
        /*3*/"Below average rainfall poor Harvests",
        /*4*/"Torrential rain. regional flooding. bad harvest",
        /*5*/"Average rain and good harvest.",
        /*6*/"Above average rain and good harvest",
        /*7*/"Average rain and humid summer",
        /*8*/"Above Average rain and rainy spring.",
        /*9*/"Beautiful Spring fine harvest.",
        /*10*/"Near ideal conditions great harvest",
        /*11*/"Dry Fall and Bumper crops!",
        /*12*/"Almost perfect weather! Massive bumper crops!",
        /*13*/"Perfect weather! silos Overflowing!"};
    /**
     * Colour values form three bands over the 14 weather entries: 2 for indices 0 to 4, 3 for 5 to
     * 8 and 4 for 9 to 13, so index 9 yields 4.
     */
    public final static int weatherColor[] = {2, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 4};
    /**
     * The bonus never decreases as the index rises. It goes from 0 at index 0 to 5 at indices 11
     * and 12, then jumps to 10 at index 13. An index of 14 or more is out of range for all three
     * weather arrays.
     */
    public final static int weatherBonus[] = {0, 1, 1, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 10};
    // index is unemployment+1, result is inflation rate+1//.
    public final static int inflationEmployment [] = { 7, 6, 6, 5, 5, 4, 4, 3, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                              1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                              4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                              5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
                              7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9
                             };

    // anything produced and consumed by economy.
    public final static int PR_FACTORY       = 1;
    public final static int PR_HOUSEING      = 2;
    public final static int PR_ARMY          = 3;
    public final static int PR_FUEL          = 4;
    public final static int PR_GR_CANNON     = 5;
    public final static int PR_APC           = 6;
    public final static int PR_AIRTANK       = 7;
    public final static int PR_AA_GUN        = 8;
    public final static int PR_TAC_MISS      = 9;
    public final static int PR_ICBM_MISSLE   = 10;
    public final static int PR_ANTISHIP_CANNON       = 11;
    public final static int PR_STRATO_CANNON = 12;
    public final static int PR_ROBOTS        = 13;
    public final static int PR_IPBM_MISSLE = 14;
    public final static int PR_INTERCEPTORS = 15;
    /**
     * PR_SHIP_ ids occupy 16 to 70. In Pr_Cost, ids 16 to 18 hold 12000000 and the rest of the
     * block holds 5000000.
     */
    public final static int PR_SHIP_SS1 = 16;
    public final static int PR_SHIP_SS2 = 17;
    public final static int PR_SHIP_SS3 = 18;
    public final static int PR_SHIP_SS4 = 19;
    public final static int PR_SHIP_SS5 = 20;
    public final static int PR_SHIP_SS6 = 21;
    public final static int PR_SHIP_SS7 = 22;
    public final static int PR_SHIP_SS8 = 23;
    public final static int PR_SHIP_SS9 = 24;
    public final static int PR_SHIP_SS10 = 25;
    public final static int PR_SHIP_SS11 = 26;
    public final static int PR_SHIP_SS12 = 27;
    public final static int PR_SHIP_SS13 = 28;
    public final static int PR_SHIP_TELE = 29;
    public final static int PR_SHIP_ELEV = 30;
    public final static int PR_SHIP_PRIS = 31;
    public final static int PR_SHIP_MESS = 32;
    public final static int PR_SHIP_BRID = 33;
    public final static int PR_SHIP_CARG = 34;
    public final static int PR_SHIP_ESCP = 35;
    public final static int PR_SHIP_CRYO = 36;
    public final static int PR_SHIP_WEP1 = 37;
    public final static int PR_SHIP_WEP2 = 38;
    public final static int PR_SHIP_WEP3 = 39;
    public final static int PR_SHIP_WEP4 = 40;
    public final static int PR_SHIP_WEP5 = 41;
    public final static int PR_SHIP_WEP6 = 42;
    public final static int PR_SHIP_WEP7 = 43;
    public final static int PR_SHIP_TNK1 = 44;
    public final static int PR_SHIP_TNK2 = 45;
    public final static int PR_SHIP_TNK3 = 46;
    public final static int PR_SHIP_TNK4 = 47;
    public final static int PR_SHIP_TNK5 = 48;
    public final static int PR_SHIP_TNK6 = 49;
    public final static int PR_SHIP_TNK7 = 50;
    public final static int PR_SHIP_GEN1 = 51;
    public final static int PR_SHIP_GEN2 = 52;
    public final static int PR_SHIP_GEN3 = 53;
    public final static int PR_SHIP_GEN4 = 54;
    public final static int PR_SHIP_GEN5 = 55;
    public final static int PR_SHIP_GEN6 = 56;
    public final static int PR_SHIP_GEN7 = 57;
    public final static int PR_SHIP_ENG1 = 58;
    public final static int PR_SHIP_ENG2 = 59;
    public final static int PR_SHIP_ENG3 = 60;
    public final static int PR_SHIP_ENG4 = 61;
    public final static int PR_SHIP_ENG5 = 62;
    public final static int PR_SHIP_ENG6 = 63;
    public final static int PR_SHIP_LNDB = 64;
    public final static int PR_SHIP_SENS = 65;
    public final static int PR_SHIP_WRKS = 66;
    public final static int PR_SHIP_QURT = 67;
    public final static int PR_SHIP_SECR = 68;
    public final static int PR_SHIP_CLOK = 69;
    public final static int PR_SHIP_SKBY = 70;
    public final static int PR_SH_BATTLES = 71;
    public final static int PR_SH_CRUISER  =  72;
    public final static int PR_SH_DESTROY  =  73;
    /**
     * PR_MAX_PRODUCTS equals the last id, PR_SH_DESTROY, not one past it. Because ids run from 1
     * with none at 0, a loop over every product goes from 1 to PR_MAX_PRODUCTS inclusive.
     */
    public final static int PR_MAX_PRODUCTS = 73;

    /**
     * The table has 74 entries, indices 0 to 73, so Pr_Cost[id] works for every PR_ id, and entry
     * 0 is an unused 0. For example, Pr_Cost[PR_FACTORY] is 100000 and Pr_Cost[PR_FUEL] is 1000.
     * The largest entry is 50000000, at PR_IPBM_MISSLE. Multiplying that by 43 in int arithmetic
     * passes 2147483647 and wraps negative, so large totals need long.
     */
    public final static int Pr_Cost[]  = {    0,   100000,        2000,      5000000,      1000,      5000000, 
    5000000,  5000000,    5000000,    2000000,    20000000,    10000000,    20000000,    40000000,  50000000,
    12000000,12000000,        12000000,    12000000,      5000000,     5000000,      5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000, 
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000,       5000000,     5000000,
    5000000,    5000000,         5000000,    5000000   };

}
