/**
 * Government type ids 0 to 15 and parallel per-type tables: an id indexes govName, leaderName and
 * each of the seven bonus arrays, so its name, leader title and bonuses sit at the same position.
 * Every table has 16 entries, matching TOTAL_GOVERNMENT_TYPES, and the ids follow the order of
 * govName. A new type must be appended to every array together with the count, and inserting one
 * in the middle would shift every later id. For example REPUBLIC is 12, giving "Prime Minister",
 * crop bonus 4 and production bonus 8. ANARCHY has only a growth bonus of 5, while ROTOCRACY has
 * the largest military morale bonus, 100.
 */
interface GovernmentConstants {

   // GOVERNMENTS
   byte ANARCHY				=	0;
   byte TRIBAL				=	1;
   byte MONARCHY			=	2;
   byte AUTOCRACY			=	3;
   byte MILITOCRACY			=	4;

   byte DICTATORSHIP			=	5;
   byte PLUTOCRACY			=	6;
   byte CLERARCHY			=	7;
   byte BUREAUCRACY			=	8;
   byte MAGOCRACY			=	9;

   byte MONKARCHY			=	10;
   byte GLADIARCHY			=	11;
   byte REPUBLIC			=	12;
   byte DEMOCRACY			=	13;
   byte COMMUNIST			=	14;
   byte ROTOCRACY			=	15;

	String[]  govName = { "Anarchy", "Tribal", "Monarchy" , "Autocracy",
            "Militocracy" , "Dictatorship" ,"Plutocracy" , "Clerarchy" ,"Bureauocracy" , "Magocracy" , "Monkarchy",
            "Gladiarchy", "Republic", "Democracy" , "Communist" , "Rotocracy" };

   	/**
   	 * Matches the id list and each table, which run to 16 entries.
   	 */
   	byte TOTAL_GOVERNMENT_TYPES = 16;

   // GOVERNMENT BONUS's

   	String[]  leaderName =
	{ "Head Helian" ,"Chief", "King" , "Emperer" , "General" ,
	   "Supreme Leader" ,"Potentate" ,"High Priest" ,"Chief Executive Officer" ,"Arch Wizard" ,"Grand Master",
	   "Supreme Lord" , "Prime Minister" ,"President" ,"Chairman" , "Master Computer" };

			                       // 0   1   2   3   4   5      6      7  8   9
   	int 	cropBonus[] =		{0 , 3 , 5 , 2 , 2 , 2 , 3 , 3 , 3 , 5,
			// 10   11   12  13    14      15
			5 , 2 , 4  , 5 ,  4  , 0};		// Crop Bonus

   	int 	productionBonus[] =	{0 , 1 , 4 , 2 , 2 , 2 , 3 , 4 , 4 , 4,
			// 10   11   12  13    14      15
			10, 5,  8  , 10 , 3  , 20};		// Shield (Production) Bonus

   	int 	CivMoralBonus[] =
			{0,	5, 4, 1, 1, 1, 2, 5, 3, 4,
			// 10   11   12  13    14    15
			5, 3, 3, 4, 5, 0};			// Civilian  MORALE Bonus

   	int 	militaryMoraleBonus[] =
			{0,	30, 30, 50, 40, 40, 30, 50, 25, 50,   	// Military MORALE Bonus
			// 10   11   12  13    14      15
			80, 40, 30, 20, 30, 100};

   	int 	economyBonus[] =	{0 , 1 , 3 , 2 , 2 , 2 , 5 , 3 , 5 , 3,
			// 10   11   12  13    14      15
			3, 2, 4  ,  5 ,  2  , 0};		// Economy Bonus

   	int 	growthBonus[] = 	{5 , 6 , 5 , 2 , 2 , 2, 3 , 3 , 3 , 3,
			// 10   11   12  13    14      15
			3, 2,  4, 4, 4 , 0};			// Growth Bonus

   	int 	techBonus[] = {0 , 1 , 3 , 2 , 2 , 2 , 3 , 3 , 5 , 3, // Tech Bonus
			// 10   11   12  13    14      15
			2 , 2 , 4  , 8 , 4 , 0};
}
