/**
 * Prints the view's recorded mouse points as a dump: two header lines, then one line for each pair
 * of consecutive points, giving start x,y, end x,y and the width and height between them. It
 * returns 1.
 */
public class SaveCoords extends CLICommand
{
	SaveCoords(HyperView tView)
	{
		super(tView,"savecoords");
	}
	
	public int function()
	{
		int tmpx = 0,tmpy = 0,tmpx2 = 0,tmpy2 = 0,tmpwidth = 0, tmpheight = 0;

		int num = curView.mouse.totalCoordinates;
		tmpx = curView.mouse.coordinates[0][0];
		tmpy = curView.mouse.coordinates[0][1];

		// Each line uses a point and the next one: points (10,20) and (50,80) give width 40, height 60, x2 50,
		// y2 80.
		tmpwidth = curView.mouse.coordinates[1][0] - tmpx;
		tmpheight = curView.mouse.coordinates[1][1] - tmpy;

		tmpx2 = tmpx + tmpwidth;
		tmpy2 = tmpy + tmpheight;
		
		curView.hyperViewOut(" -><- Mouse Coordinate dump -><-");
		curView.hyperViewOut(" x - y - x2  -  y2 - width / height");
		
		// Runs num-1 times, pairing point z with point z+1. With fewer than two recorded points,
		// only the header is printed.
		for ( int z=0;z+1<num;z++ ) 
		{
			tmpx = curView.mouse.coordinates[z][0];
			tmpy = curView.mouse.coordinates[z][1];
			tmpwidth = curView.mouse.coordinates[z+1][0] - tmpx;
			tmpheight = curView.mouse.coordinates[z+1][1] - tmpy;
			tmpx2 = tmpx + tmpwidth;
			tmpy2 = tmpy + tmpheight;
			curView.hyperViewOut("["+tmpx+"]["+tmpy+"]-["+tmpx2+"]["+tmpy2+"]-["+tmpwidth+"]["+tmpheight+"]"); 
		}
		
		return 1;
	}
}
