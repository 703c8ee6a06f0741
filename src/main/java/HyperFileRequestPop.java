/**
* 
* File select dialogue.
* 
*/

public class HyperFileRequestPop extends HyperFileList
{

	HyperFileRequestPop(HyperView tView)
	{
		super(tView, 0);

		//	center horizontally
			int tNX		=(curView.width-width)>>1;

		move(   tNX, 0);
	}
}
