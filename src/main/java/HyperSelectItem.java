/*
 * A modal list picker that measures its item strings with the view's font, sizes and places a box
 * (adding a scrollbar column when more than 28 entries exist), paints it into an offscreen image,
 * registers itself and a close gadget with the view, and then blocks in the view's run loop.
 * onClick turns clicks into per-entry selection bits in entryFlags, adding to the selection while
 * inKey has recorded Shift as held. The scrollbar callbacks move listStart and redraw through
 * update. listStart, listEnd and totalEntrys are shared by the scroll callbacks, update and
 * onClick. When the close gadget fires, HyperSelectItemAbort copies the selected strings, in list
 * order, into returnString.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

public class HyperSelectItem extends Gadget
{
	/**
	 * Bit flags: IS_SELECTED is kept per entry in entryFlags, and SHIFT_DOWN is kept in itemFlags.
	 */
	static final int IS_SELECTED = 1;
	static final int SHIFT_DOWN = 2;

	static HyperSelectItem curSelectItem;

	int itemFlags, tint, totalEntrys, totalSelected;
	int tint2, tint3, tint4, tint5, selectIndex, maxEntrys, textStartY, entryStartY;
	int tX, tY, tX2, tY2;
	HyperScrollbar scrollbar;

	String tmpString, titleString;
	/**
	 * itemList and entryFlags are parallel by index, and returnString is filled only when the
	 * picker closes with at least one selection.
	 */
	String[] itemList;
	int[] entryFlags;
	String[] returnString;

	/**
	 * listStart is the first visible entry, listEnd is the exclusive end clamped to totalEntrys,
	 * and displayedEntrys is the number of rows drawn at once.
	 */
	int displayedEntrys, listStart, curEntry, listEnd;
	int maxStringWidth, charWidth, titleX, titleY;
	int mpX, mpY, mpX2, mpY2;
	int mpWidth, mpHeight;
	Color frameColor1, frameColor2, frameColor3, menuPaneColor;
	Color itemColor1, itemColor0, itemColor2, deviceColor1, deviceColor0, deviceColor2;
	Color selectedColor1, selectedColor0, selectedColor2, textColor;

	HyperKeyboard keyboard;
	char tmpChar;
	KeyEvent tmpKey;
	int keyCode;

	HyperSelectItem()
	{}

	HyperSelectItem(HyperView tView, String[] tItems, int tWidth, int tHeight)
	{
		// Places the box at x 0, y 1, with the given size.
		this(tView, tItems, 0, 1, tWidth, tHeight, null, null, null, Color.black);
	}

	HyperSelectItem(HyperView tView, String [] tItems)
	{
		// Passing -1 for the position centers the box in the view, and passing 0 for the size lets
		// the constructor size it from the items.
		this(tView, tItems, -1, -1, 0, 0, null, null, null, Color.black);
	}

	HyperSelectItem(HyperView tView, String[] tItemList, int tx, int ty, int tWidth, int tHeight, Color fc1, Color fc2, Color fc3, Color mpc)
	{
		this(tView, null, tItemList, tx, ty, tWidth, tHeight, fc1, fc2, fc3, mpc);
	}

	HyperSelectItem(HyperView tView, String tTitleString, String[] tItemList)
	{
		this(tView, tTitleString, tItemList, -1, -1, 0, 0, null, null,
											null, Color.black);
	}

	HyperSelectItem(HyperView tView, String tTitleString, String[] tItemList, int tx, int ty, int tWidth, int tHeight, Color fc1, Color fc2, Color fc3, Color mpc)
	{
		curView = tView;

		/* --- Class Initialization ---- */

		titleX = 0;
		charWidth = 0;
		maxStringWidth = 0;

		listEnd = 0;
		curEntry = 0;
		listStart = 0;
		tY2 = 0;
		tX2 = 0;
		tY = 0;
		tX = 0;
		selectIndex = 0;

		tint5 = 0;
		tint4 = 0;
		tint3 = 0;
		tint2 = 0;
		totalSelected = 0;
		totalEntrys = 0;
		tint = 0;
		itemFlags = 0;

		/* --- Gob Initialization ---- */

		totalAttached = 0;
		maxAttached = 64;
		attachedIndex = 0;
		curAttached = 0;
		attachedGob = new Gob [maxAttached];
		moveNum  = -1;
		mX = new int [32];
		mX2 = new int [32];
		mY = new int [32];
		mY2 = new int [32];

// Layout constants: 28 displayed rows is the limit before a scrollbar is added, and textStartY is
// the baseline of the first row's text.
maxEntrys = 20;
textStartY = 32;entryStartY = 6;titleString = "  Select item  ";
displayedEntrys = 28;titleY = 14;mpX = 5;mpY = 5;
mpHeight = 0;mpWidth = 0;mpY2 = 0;mpX2 = 0;


		width = tWidth;
		height = tHeight;

		itemColor1 = new Color(150, 150, 190);
		itemColor0 = itemColor1.brighter();
		itemColor2 = itemColor1.darker();

		deviceColor1 = new Color(195, 195, 120);
		deviceColor0 = deviceColor1.brighter();
		deviceColor2 = deviceColor1.darker();
		selectedColor1 = new Color(225, 145, 245);
		selectedColor0 = selectedColor1.brighter();
		selectedColor2 = selectedColor1.darker();
		textColor = Color.white;

		tmpChar = 0;
		keyCode = 0;

		if(tTitleString != null)
		{
			titleString = tTitleString;
		}

		// Keyboard focus is held for the whole modal run and is released after runView returns and
		// in the abort.
		keyboard = HyperView.keyboard;
		keyboard.focus = this;

		itemList = tItemList;
		totalEntrys = itemList.length;
		// Sized from the full array length before totalEntrys is trimmed at the first null, so it
		// always covers every counted entry.
		entryFlags = new int [totalEntrys];

		fGPen = curView.fGPen;
		bGPen = curView.bGPen;
		conFont = FontBase.hyperConFont10;

		gobName = " HyperSelectItem() ";
		// charWidth is still 0 here, so stringWidth is just the title's pixel width.
		stringWidth = curView.screenGraphics.getFontMetrics(conFont).stringWidth(titleString)
			+ (charWidth << 1);
		stringHeight = curView.screenGraphics.getFontMetrics(conFont).getHeight();
		charWidth = curView.screenGraphics.getFontMetrics(conFont).charWidth('M');

		for(tint = 0; tint < totalEntrys && itemList[tint] != null; tint++)
		{
			tint2 = curView.screenGraphics.getFontMetrics(conFont).stringWidth(itemList[tint]);
			if(maxStringWidth < tint2)
			{
				maxStringWidth = tint2;
			}
		}
		/* there might be a gap in itemList so we
		   set totalEntrys to the entry of the gap
		   if theres no gap, tint winds up being
		   one higher than the last index, which is what we want */
		totalEntrys = tint;
		// The box is never narrower than the title.
		if(maxStringWidth < stringWidth)
		{
			maxStringWidth = stringWidth;
		}

		if(tWidth != 0 && tHeight != 0)
		{
			width = tWidth;
			height = tHeight;
			// Up to 28 entries fit without scrolling; for example, 10 entries at stringHeight 12
			// give a height of 20 + 120 = 140.
			if(totalEntrys < displayedEntrys + 1)
			{
				height = 20 + totalEntrys * stringHeight;
			}
			else
			{
				// Long lists ignore the requested size: 25 extra pixels make room for the
				// scrollbar placed at width - 24, and the box takes the full view height.
				width = maxStringWidth + 20 + 25;
				height = curView.height;
				scrollbar = new HyperScrollbar(curView,width - 24,25,1,313,64);
				scrollbar.upperArrowMethod = new hfUpperArrow();
				scrollbar.thumbPaneMethod = new hfThumbPane();
				scrollbar.lowerArrowMethod = new hfLowerArrow();
				addGob(scrollbar);
			}

		}
		else
		{
			if(totalEntrys < displayedEntrys + 1)
			{
				// Auto-size: the title row takes 13 + stringHeight, plus one row per entry, so 5
				// entries at height 12 give 13 + 12 + 60 = 85.
				width = maxStringWidth + 20;
				height = 13 + stringHeight + totalEntrys * stringHeight;
			}
			else
			{
				width = maxStringWidth + 20 + 25;
				height = curView.height;
				scrollbar = new HyperScrollbar(curView,width - 24,25,1,313,64);
				scrollbar.upperArrowMethod = new hfUpperArrow();
				scrollbar.thumbPaneMethod = new hfThumbPane();
				scrollbar.lowerArrowMethod = new hfLowerArrow();
				addGob(scrollbar);
			}
		}

		if(tx == -1 || ty == -1)
		{
			// Centering: with a view 640 wide and a box 200 wide, x = 320 - 100 = 220.
			x = (curView.width >> 1) - (width >> 1);
			y = (curView.height >> 1) - (height >> 1);
		}
		else
		{
			x = tx;
			y = ty;
		}

		x2 = x + width;
		y2 = y + height;
		// Centers the title in the width less 19 pixels; with width 200 and a title 60 wide,
		// titleX = 90 - 30 = 60.
		titleX = (((width - 13 - entryStartY) >> 1) - (stringWidth >> 1));

		// Each null color falls back to an entry of the view's palette.
		if(fc1 == null)
		{
			frameColor1 = curView.color[1];
		}
		else
		{
			frameColor1 = fc1;
		}
		if(fc2 == null)
		{
			frameColor2 = curView.color[9];
		}
		else
		{
			frameColor2 = fc2;
		}
		if(fc3 == null)
		{
			frameColor3 = curView.color[8];
		}
		else
		{
			frameColor3 = fc3;
		}
		if(mpc == null)
		{
			menuPaneColor = curView.color[1];
		}
		else
		{
			menuPaneColor = mpc;
		}

		/* --- Gadget Initialization ---- */

		curView.flags |= 0x20;
		gobFlags |= 0x8084;
		gadFlags |= 0x8001;

		// Must run before update, which draws into the graphics that makeBitMap creates.
		makeBitMap();

		if(scrollbar != null)
		{
			if(totalEntrys != 0)
			{
				// hfThumbPane multiplies the thumb's offset by this ratio to get the first visible
				// entry.
				scrollbar.thumbRatio = (double)totalEntrys / scrollbar.maxVal;
			}
			else
			{
				scrollbar.thumbRatio = 1;
				entryFlags = new int[1];
			}
		}

		listEnd = listStart + displayedEntrys;
		if(listEnd > totalEntrys)
		{
			listEnd = totalEntrys;
		}

		update();
		curView.flags |= 0x20;
		gobFlags |= 0x200;
		curView.addGadget(this,0);

		// Close button in the top-right corner; its dispatch ends the modal run and gathers the
		// selection.
		Gadget closeGadget = new Gadget(curView,"X",width - 24,6,18,18);
		closeGadget.gobFlags |= 0x200;
		curView.listFlags |= 2;
		closeGadget.addDispatch(new HyperSelectItemAbort());
		addGob(closeGadget);

		curView.curFont = 1;

		// runs the view modally until the close gadget ends it
		if(!curView.runView())
		{
			// Sets a view flag when runView returns false.
			curView.flags |= 0x800;
		}

		// Undoes the listFlags bit set before the run and releases keyboard focus.
		curView.listFlags &= ~2;
		HyperView.keyboard.focus = null;
	}

	/**
	 * Insets the menu pane by mpX and mpY from every edge; for example, width 200 gives mpX2 195
	 * and mpWidth 190. Then it creates the offscreen image, paints a bevel from the view's pen
	 * colors, and lets erase repaint the frame and pane.
	 */
	public synchronized void makeBitMap()
	{
		x2 = width + x;
		y2 = height + y;

		mpX2 = width - mpX;
		mpY2 = height - mpY;
		mpWidth = mpX2 - mpX;
		mpHeight = mpY2 - mpY;

		fGPen = fGPen;
		bGPen = bGPen;
		stringX = (width >> 1) - (stringWidth >> 1);
		stringY = (height) - (stringHeight >> 1);
		x2 = width + x;
		y2 = height + y;

		gobPic = curView.createImage(width,height);
		graphics = gobPic.getGraphics();
		graphics.setFont(conFont);
		graphics.setColor(Color.black);

		graphics.fillRect(0,0,width,height);

		tc1 = curView.color[bGPen].darker();
		tc2 = tc1.darker();
		tc3 = curView.color[bGPen].brighter();
		tc4 = curView.color[fGPen].darker();

		graphics.setColor(curView.color[bGPen]);
		graphics.fillRect(0,0, width, height);
		graphics.setColor(tc3);

		graphics.drawLine(0,0,width - 1,0);
		graphics.drawLine(0,0,0,height - 2);

		graphics.setColor(tc1);
		graphics.drawLine(0,height - 1, width - 1, height - 1);
		graphics.drawLine(width - 1, height - 1, width - 1, 0);

		erase();
		
	}

	static HyperSelectItem getCurSelectItem()
	{
		return curSelectItem;
	}

	/**
	 * Repaints the title bar and up to displayedEntrys rows starting at listStart. Row r's box
	 * starts at yOff = 8 + stringHeight * (r + 1), and its text baseline starts at textStartY and
	 * steps by stringHeight; with stringHeight 12, row 0 has its box at y 20 and its text at y 32.
	 */
	public synchronized void update()
	{
		int lastEntry = 0;
		int yOff = 0;
		int endX = width - 26;

		tint = textStartY;

		lastEntry = listStart + displayedEntrys;
		if(lastEntry > totalEntrys)
		{
			lastEntry = totalEntrys;
		}

		graphics.setColor(menuPaneColor);
		// All drawing here happens while holding the view's blitterLock.
		synchronized(curView.blitterLock)
		{
			graphics.fillRect(mpX,mpY,mpWidth,mpHeight);
			graphics.fillRect(mpX,mpY,mpWidth,mpHeight);

			graphics.setColor(itemColor1);
			graphics.fillRect(7,entryStartY,width-32,stringHeight);
			graphics.setColor(itemColor0);
			graphics.drawLine(6,entryStartY + stringHeight,6,entryStartY);
			graphics.drawLine(6,entryStartY,endX,entryStartY);
			graphics.setColor(itemColor2);
			graphics.drawLine(6,entryStartY + stringHeight, endX,entryStartY + stringHeight);
			graphics.drawLine(endX,entryStartY + stringHeight,endX,entryStartY);

			graphics.setColor(Color.black);
			graphics.drawString(titleString,titleX,stringHeight + 1);

			graphics.setColor(Color.white);
			graphics.drawString(titleString,titleX - 1,stringHeight);

			graphics.setColor(textColor);

			tint4 = 0;
			for(int i = listStart ; i < totalEntrys && tint4 < displayedEntrys; i++)
			{
				yOff = 8 + stringHeight + tint4*stringHeight;
				tmpString = itemList[i];
				tY2 = yOff + stringHeight;
				tX2 = 7 + width - 34;

				// Selected and unselected rows share the same bevel geometry and differ only in
				// their color set.
				if((entryFlags[i]&IS_SELECTED) == 0)
				{
					graphics.setColor(deviceColor1);
					graphics.fillRect(7, yOff, width - 32, stringHeight - 1);

					graphics.setColor(deviceColor0);
					graphics.drawLine(7,yOff,tX2,yOff);
					graphics.drawLine(7,tY2 - 3,7,yOff);

					graphics.setColor(deviceColor2);
					graphics.drawLine(7, tY2 - 2, tX2, tY2 - 2);
					graphics.drawLine(tX2 + 1, tY2 - 2, tX2 + 1, yOff);
				}
				else
				{
					graphics.setColor(selectedColor1);
					graphics.fillRect(7, yOff, width - 32, stringHeight - 1);

					graphics.setColor(selectedColor0);
					graphics.drawLine(7,yOff,tX2,yOff);
					graphics.drawLine(7,tY2 - 3,7,yOff);

					graphics.setColor(selectedColor2);
					graphics.drawLine(7, tY2 - 2, tX2, tY2 - 2);
					graphics.drawLine(tX2 + 1, tY2 - 2, tX2 + 1, yOff);
				}
				graphics.setColor(Color.black);
				// Black text drawn one pixel right and down, then white text on top, gives a drop
				// shadow.
				graphics.drawString(" " + tmpString,11,tint + 1);
				graphics.setColor(Color.white);
				graphics.drawString(" " + tmpString,10,tint);

				tint = tint + stringHeight;
				tint4++;
			}
		}
	}

	/**
	 * Draws the border in frameColor1 on the top and left and frameColor3 on the bottom and right,
	 * fills the interior, then the menu pane. The font metrics lookup only serves to log a failure
	 * to HyperView.fp.
	 */
	public synchronized void erase()
	{
		graphics.setColor(frameColor1);
		graphics.drawLine(0,height - 1,0,0);
		graphics.drawLine(1,0, width - 1, 0);

		graphics.setColor(frameColor3);
		graphics.drawLine(width - 1,1, width - 1, height - 1);
		graphics.drawLine(width - 1, height - 1, 1, height - 1);

		graphics.setColor(frameColor2);
		graphics.fillRect(1,1,width - 2, height - 2);

		graphics.setColor(menuPaneColor);
		graphics.fillRect(mpX,mpY,mpWidth,mpHeight);

		FontMetrics fm1 = null;

		try
		{
			fm1 = graphics.getFontMetrics(conFont);
		}
		catch(Exception zip)
		{
			if(graphics == null)
			{
				HyperView.hyperViewOut("viewPane null graphics!");
			}
			if(conFont == null)
			{
				HyperView.hyperViewOut("null font in ViewPane()");
			}
			zip.printStackTrace(new PrintStream(HyperView.fp));
		}
	}


	public void newDir(String tName)
	{
	}


	/**
	 * Scrolls up one entry, stops at 0, recomputes listEnd and redraws.
	 */
	class hfUpperArrow extends UpperArrowMethod
	{
      public void function(HyperScrollbar hsb)
      {
         listStart--;
         if(listStart < 0)
         {
            listStart = 0;
         }
         listEnd = listStart + displayedEntrys;
         if(listEnd > totalEntrys)
         {
            listEnd = totalEntrys;
         }
         update();
      }
   }


	/**
	 * Scrolls down one entry; listStart is capped at totalEntrys - 1, so the last entry can end up
	 * alone at the top.
	 */
	class hfLowerArrow extends LowerArrowMethod
	{
      public void function(HyperScrollbar hsb)
      {
         listStart++;
         if(listStart >= totalEntrys)
         {
            listStart = totalEntrys - 1;
            if(listStart < 0)
            {
               listStart = 0;
            }
         }
         listEnd = listStart + displayedEntrys;
         if(listEnd > totalEntrys)
         {
            listEnd = totalEntrys;
         }
         update();
      }
   }


	/**
	 * Maps the thumb's position to listStart by truncating; for example, an offset of 50 with a
	 * ratio of 0.5 gives 25, clamped to the range 0 to totalEntrys - 1.
	 */
	class hfThumbPane extends ThumbPaneMethod
	{
      public void function(HyperScrollbar hsb)
      {
         /* we may be upward of one entry behind the intended value
            because of "round-off" error when we touch onthumbpane */

         listStart = (int)((hsb.thumbY - hsb.thumbMinY) * hsb.thumbRatio);

         if(listStart >= totalEntrys)
         {
            listStart = totalEntrys - 1;
            if(listStart < 0)
            {
               listStart = 0;
            }
         }

         if(listStart < 0)
         {
            listStart = 0;
         }

         listEnd = listStart + displayedEntrys;
         if(listEnd > totalEntrys)
         {
            listEnd = totalEntrys;
         }
         update();
      }
   }


	/**
	 * itemList is the caller's own array, so the caller's elements are set to null here.
	 */
	public void cleanUp()
	{
		super.cleanUp();

		if(scrollbar != null)
		{
			scrollbar.cleanUp();
			scrollbar = null;
		}
		if(itemList != null)
		{
			int j = itemList.length;
			int i = 0;
			while(i < j)
			{
				itemList[i++] = null;
			}
		}

		String titleString = null;
		frameColor1 = null;
		frameColor2 = null;
		frameColor3 = null;
		menuPaneColor = null;
		textColor = null;
		conFont = null;
	}

	/**
	 * Drains the keyboard's 512-slot ring buffer from mainBufferIndex up to intBufferIndex. A
	 * Shift message with flag bit 1 sets SHIFT_DOWN, and one with flag bit 2 clears it.
	 */
	public void inKey()
	{
		int index = 0;
		while(keyboard.mainBufferIndex != keyboard.intBufferIndex)
		{
			index = keyboard.mainBufferIndex;
			if((keyboard.keyMsg[index].flags & 1) != 0)
			{
				keyCode = keyboard.keyMsg[index].keyEvent.getKeyCode();
				if(keyCode == KeyEvent.VK_SHIFT)
				{
					itemFlags |= SHIFT_DOWN;
				}
			}
			else if((keyboard.keyMsg[index].flags & 2) != 0)
			{
				keyCode = keyboard.keyMsg[index].keyEvent.getKeyCode();
				if(keyCode == KeyEvent.VK_SHIFT)
				{
					itemFlags &= ~SHIFT_DOWN;
				}
			}
			keyboard.mainBufferIndex++;
			// Wraps the read index at the end of the ring buffer.
			if(keyboard.mainBufferIndex >= 512)
			{
				keyboard.mainBufferIndex = 0;
			}
		}
	}


	/**
	 * Clicks between x 7 and 294 and below y 21 map to an entry index. For example, stringHeight
	 * 12, clickY 47 and listStart 10 give (47 - 22) / 12 + 10 = 12, which is accepted only if it
	 * is below listEnd. Clicks elsewhere clear the selection.
	 */
	public void onClick()
	{
		int selectIndex = 0;

		System.out.println(" cX " + clickX + " cY " + clickY);

		if(clickX > 6 && clickX < 295 && clickY > 21)
		{
			selectIndex = ((clickY - 22)/stringHeight) + listStart;
			if(selectIndex < listEnd && selectIndex > -1)
			{
				if((itemFlags&SHIFT_DOWN) != 0)
				{
					// Counts an entry only the first time it is selected, so totalSelected matches
					// the number of set IS_SELECTED bits.
					if((entryFlags[selectIndex] & IS_SELECTED) == 0)
					{
						totalSelected++;
					}
					entryFlags[selectIndex] |= IS_SELECTED;
				}
				else
				{
					// Without Shift, the click replaces the whole selection with this one entry.
					totalSelected = 1;
					for(tint5 = 0; tint5 < totalEntrys; tint5++)
					{
						entryFlags[tint5] &= ~IS_SELECTED;
					}
					entryFlags[selectIndex] |= IS_SELECTED;
				}
			}
		}
		else
		{
			totalSelected = 0;
			for(tint5 = 0; tint5 < totalEntrys; tint5++)
			{
				entryFlags[tint5] &= ~IS_SELECTED;
			}
		}

		update();

	}


    /**
     * Close-gadget dispatch: releases focus, adjusts the gob and view flags, and builds
     * returnString from the selected entries in list order.
     */
    class HyperSelectItemAbort extends Abort
    {
        HyperSelectItemAbort()
        {
            super(null);
        }

        public boolean begin(HyperView tView)
        {
		keyboard.focus = null;

		curView = tView;

		tint = 0;
		gobFlags &= ~0x200;
		gobFlags2 |= 2;
		curView.flags &= ~0x400;
		curView.eventFlags |= 4;

		curView.listFlags &= ~2;

		if(totalSelected > 0)
		{
			returnString = new String[totalSelected];
			for(tint5 = 0; tint5 < totalEntrys; tint5++)
			{
				if((entryFlags[tint5] & IS_SELECTED) != 0)
				{
					returnString[tint++] = itemList[tint5];
				}
			}
		}

              // Returns false in every case, after returnString has been filled.
              return false;
        }
    }
}
