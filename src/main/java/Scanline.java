/**
 * Holds a solid flag, an x to x2 range and a next link. The three-argument constructor sets every
 * collisionClassMask bit (-1).
 */
public class Scanline extends Linkable 
{
	Scanline next = null;
	boolean solid;
	int x = 0;
	int x2 = 0; 
	public int collisionClassMask;
	
	Scanline()
	{
	}
	
	Scanline(boolean tSolid,int tX,int tX2)
	{
		solid = tSolid;
		x     = tX;
		x2    = tX2; 
		collisionClassMask = -1;
	}
}
