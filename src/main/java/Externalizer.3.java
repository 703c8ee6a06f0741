public class Externalizer extends BasicPane implements
		DataConstants
{
	HyperLinkedList  fieldList;
	
	HyperScrollbar  scrollBar;
	
	FieldLink  startLink;
	
	BasicPane  popPane;
	
	class ExternalizerRemGadgetDispatch
	{
		public boolean begin(HyperView tView)
		{
			return true;
		}
	}

	class ExternalizerNameStringDispatch
	{
		public boolean begin(HyperView tView)
		{
			return true;
		}
	}

	class FieldNumberDispatch extends Dispatch
	{
		public boolean begin(HyperView tView)
		{
			return true;
		}
	}

	class ClickUp extends UpperArrowMethod
	{
		public void function(HyperScrollbar hsb)
		{
			// At the first field nothing moves and the list is not redrawn.
			if(startLink.prev == null)
				return;
			else
				startLink = (FieldLink)startLink.prev;
			updateClassFieldList();
		}
	}

	class ClickDown extends LowerArrowMethod
	{
		public void function(HyperScrollbar hsb)
		{
			if(((FieldLink)startLink).next == null)
				return;
			else
				startLink = (FieldLink)((FieldLink)startLink).next;
			updateClassFieldList();
		}
	}

	class ClickThumb extends ThumbPaneMethod
	{
		public void function(HyperScrollbar hsb)
		{
			int  items;
			
			if((items = fieldList.items) < 1)
				return;
			int  count = 0;
			FieldLink  tLink = (FieldLink)fieldList.listBase;
			if (items == 0)
			{
				scrollBar.thumbRatio = 1;
			}
			else
			{
				scrollBar.thumbRatio = ((double)items / scrollBar.maxVal);
			}

			// thumb position relative to its top, scaled to a link index
			int cLink = (int)((hsb.thumbY - hsb.thumbMinY) *
				hsb.thumbRatio);

			// Walks at most cLink links and stops on the last one, so a thumb past the end shows
			// the tail.
			for(;count < cLink && tLink.next != null;count++,
				tLink = (FieldLink)tLink.next);

			if (tLink != null)
			{
				startLink = tLink;
				update();
			}
			else
			{
				new HyperPop(
					" EXT: ERROR! Link null Thumb -> "+
							hsb.thumbY+' ');
			}
		}
	}

	class SaveExternalizerSouceDispatch extends Dispatch
	{
		public boolean begin(HyperView tView)
		{
			long tLong = getObjectSize(fieldList);
			popPane.gobFlags &= (~0x200);
			popPane.gobFlags2 |= 2;
			curView.runView(1);
			generate(fieldList,tLong);
			return true;
		}

		/**
		 * Returns the byte total of all fields in list order; an empty list gives 0, and type
		 * codes without a case, such as 7, 15 or 23 and above, add nothing.
		 */
		public long getObjectSize(HyperLinkedList tList)
		{
			FieldLink  tFieldLink;
			long  currentOffset = 0;
			
			byte  tByte;
			int  tY;
			int  len1, len2;
			tFieldLink = (FieldLink)tList.listBase;

			for (;tFieldLink != null;tFieldLink = (FieldLink)tFieldLink.next)
			{
				// Only the low five bits pick the size: codes 0 to 6 are single values, 8 to 14
				// one-dimensional arrays and 16 to 22 two-dimensional arrays with the same element
				// sizes.
				tByte = (byte)(tFieldLink.type & 0x1F);

				switch (tByte)
				{
					case 0 :
						currentOffset += 1;
						break;

					case 1 :
					case 2 :
						currentOffset += 2;
						break;

					case 3 :
					case 5 :
						currentOffset += 4;
						break;

					case 4 :
					case 6 :
						currentOffset += 8;
						break;

					// arrays
					case 8 :
						// One byte per element, so a length of 10 adds 10.
						currentOffset += (long)tFieldLink.arrayLength0;
						break;

					case 9 :
					case 10 :
						tY = tFieldLink.arrayLength0;
						currentOffset += ((long)tY << 1);
						break;

					case 11 :
					case 13 :
						tY = tFieldLink.arrayLength0;
						currentOffset += ((long)tY << 2);
						break;

					case 12 :
					case 14 :
						tY = tFieldLink.arrayLength0;
						currentOffset += ((long)tY << 3);
						break;

					// arrays 2d
					case 16 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						currentOffset += ((long)len1 * len2);
						break;
					case 17 :
					case 18 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						currentOffset += ((long)(len1 * len2) << 1);
						break;
					case 19 :
					case 21 :
						// Element count is the product of both lengths; for code 19, 3 by 5
						// elements add 15 << 2 = 60 bytes.
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						currentOffset += ((long)(len1 * len2) << 2);
						break;
					case 20 :
					case 22 :
						len1 = tFieldLink.arrayLength0;
						len2 = tFieldLink.arrayLength1;
						currentOffset += ((long)(len1 * len2) << 3);
						break;

					default :
						break;
				}
			}
			return currentOffset;
		}
	}
}
