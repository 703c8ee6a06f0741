import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * HyperView direct access "Window Manager".
 * 
 * User interactions are posted to the view as flags by the mouse and keyboard objects.
 * The run method processes the posted events and redraws the view in response to the flags
 * that indicate something has changed.
 */
public abstract class HyperView extends Applet // Main view windowing state machine.
		implements Runnable, HyperConstants, ConnectionConstants, GetStringConstants, MenuConstants,
		KeyboardConstants, AnimationConstants, TextConstants, SplineConstants, ThreadReport, Externalizable,
		MouseWheelListener, MessagePortConstants {
 
	/**
	 * Set by the first exception in any view so that only that one is written out.
	 */
	public static boolean exceptionStore = false;
	boolean serialEnabled;
	boolean serialDLLLoaded;
	boolean serialJarLoaded;
	boolean serialPropsLoaded;
	
	ControlCTrap cTrap;

	public static volatile HyperView currentView; // Pointer to the current view.

	public static volatile HyperMouse mouse; // ** Mouse **
	public static volatile HyperKeyboard keyboard; // ** Keyboard **

	volatile HyperViewLink viewLink; // Link of this view in the view list.

	volatile HyperLinkedList externalConnectionList;//The list of external connections of this instance.
	volatile String titleStr;//the string of data printed in the title: (view number; run stack; line text)
	volatile String messageString;//The string buffer for the current message
		Font messageFont; //font for the current message
			Color messageColor; //color for the current message
			int messageX,messageY;//x and y position for the current message
	/**
	 * Pattern "s" gives the seconds without a leading zero, so 5 seconds prints as "5".
	 */
	static SimpleDateFormat dateSyntax = new SimpleDateFormat("s", Locale.getDefault());
	Date curDate;
	RunInfo runInfo;
	Runtime curRun; //current Runtime used to register the shutdown hook


	volatile int totalGobs, // Gob variables.
			totalGads;
	int totalViewStrings, // Graphic Database variables.
			totalLines;

	volatile int iteration;//Current iteration of the run method.
	
	volatile boolean mainCalled;
	
	/**
	 * Shared by all views and refreshed by whichever run loop last updated it.
	 */
	static volatile long now;//The millisecond count used for timing intervals.

	int y,
	x, ty;

	volatile Gadget grabbedGad;
	volatile Gadget dispatchedGad;
	Gadget swapGad;

	Gob frontLockedGob;//Gob for locking a gadget to the front
	volatile AnimGob tmpAnimGob;//A temporary pointer to an animGob.
	SuperBitmapConsole tmpCon;
	Graphics tmpGraphics;
	Dispatch menuDispatch;
	
	volatile int flags,//meta data flags
		flags2,//Extended metadata flags
		ioFlags,//IO flags
		eventFlags,//Event flags
		listFlags,//List flags
		memoryFlags;//Memory flags
	
	String clock;//The seconds of the system clock
	
	String debugStr;
	
	Frame frame; //The main frame for the view
	Window window;
	
	Image mainComponentImage;
	
	volatile Titlebar title;//The database object for the titlebar. This contains the strings and data used to display
		//the title bar
	
	Graphics titleGraphics;//The graphics variable used to blit the title bar.

	Image titleBltImage;//The image used to contain all the parts of the title bar.

	volatile Gob[] gob;//Graphics object array;

	Gob[] GobSwapBuffer1;

	volatile Gadget[] gads;//The array of gadgets, subtype of Gobs.

	HyperMenu menuBase;//The base database object for the menu.

	volatile boolean initialized;//True once initialization has finished.
	Image[] connectGem;//Graphic for the connection gem in the upper left title bar.
	volatile int curGem;//The index to the above image.

	Image backImage,screenImage;//The background image and the off-screen image.
	Graphics screenGraphics;//The graphics object for the screen.

	Graphics g;//for double buffering

	int width, height,// actual pixel width,height of view area.
			dx1, dx2, dy1, dy2, sx1, sx2, sy1, sy2, sizeIndex, lastSize;

	volatile int runStack;//depth of the nested calls of the run method.
		// Time variables.
	volatile long waitTime;//the amount of time to pass to wait();
	long runStackStart,//Start of the time slice of a timed run
			runMillis,
			secondTimer,
			secondTimerMillis,
			lastRun;

	Color[] color;
	
	volatile int fGPen,//global foreground pen color.
	bGPen;//global background pen color.

	

	// Graphic data base
	volatile String[] textStr;// Database arrays for the view strings.
	volatile int[] textX, textY;// X and Y positions
	volatile byte[] textFont;// Font
	volatile int[] textLinger, textTimer, textFGPen;// Foreground colors
	volatile int[] textBGPen;// Background colors
	volatile Color[][] textFadedColor;// Color palette used for fades
	volatile int[] textFadeFrame;// Current fade frame
	volatile int[] textFlag;// Flags
	volatile int[] textRestart;// Count of restarts.
	volatile Object[] textOrigin;// Origin objects.
	int[] lineX, lineY, lineX2, lineY2;
	Color[] lineColor;
	int[] lineFlags;

	//This variable holds the number of the active external connection, shown in the title bar.
	volatile int currentExtConnectNumber;
	
	//This variable indicates the number of the internal connection, shown in the title bar.
	int currentInConnectNumber;

	int[] scaledX,
			scaledY;

	int viewXOffset, // Size offsets
			viewYOffset;
	volatile int viewNumber;

	/**
	 * Shared by all views and rebuilt each time a title bar is drawn.
	 */
	static String connectionString = "E0 : C0";//the connection string.
	
	Object blitterLock;

	static volatile HyperLinkedList viewList = new HyperLinkedList("ViewList");
	
	/**
	 * Main view loop: redraws the view and processes the events posted as flags until the view is terminated.
	 * @see Runnable#run()
	 */
	public void run() {

		Image tImage=null;
		int totalSwapped = 0, totalSwapped2 = 0;
		int attachedIndex = 0, attachedCount = 0, swapIndex = 0, initialGadNum = 0;
		int runReportWait = 0;
		Gob currentGob = null,otherGob=null;
		
		Spline tmpSpline = null;
		int moveIndex = 0;
		int spare1 = 0;
		int dX=0, dY=0, dZ=0, spare3 = 0;
		int currentSplineABSDelta = 0;
		int	currentSplineTargetX = 0, currentSplineTargetY = 0, currentSplineTargetZ = 0,
			currentSplineIndex = 0, currentSplineFlags = 0,currentGobFlags=0,currentAnimGobClip=0;
		int  currentGobWidth=0,currentGobHeight=0,currentGobX=0,currentGobY=0,currentGobZ=0,
			currentGobXPlusWidth=0,currentGobYPlusHeight=0,currentClipXOffset=0,currentClipXOffsetPlusWidth;
		int  currentAttachedGobTotal = 0,currentAttachedGobIndex = 0;
		int  currentGadWidth=0,currentGadHeight=0,currentGadX=0,currentGadY=0,currentGadZ=0,
			   clipWidth=0,currentGobX2=0,currentGobY2=0,clipXOffset=0,currentClipX2=0;
		
		int lastViewString = 0, index = 0;

		Thread viewControlThread = Thread.currentThread();
		Gob gobEntry = null;//current entry while rebuilding the gob list
		Gob unusedGobEntry = null;
		int hiWait = 0, lowWait = 0, equWait = 0;

		try {// Exception handler!
			dispatchedGad = null;// gadget that has a method request posted.
			// Sentinels for an empty dirty rectangle. They are reset after each partial blit.
			int smallestY = 9999999;
			int smallestX = 9999999;
			int largestY = 0;
			int largestX = 0;

			runInfo.runState = 9;
			// Only the outermost entry registers the shutdown hook, and only the first of those
			// calls main(), guarded by mainCalled.
			if (runStack == 0) {
				cTrap = new ControlCTrap(this);
				window.toFront();
				curRun.addShutdownHook(cTrap);
				
				try {
					flags = 8390049;
					if (!mainCalled) {
						mainCalled = true;
						serialEnabled =true;
						//Pop up a message for each serial component that is not loaded and disable the serial port.
						if (!(frame instanceof HyperFrame)) {//Only checked when the frame is not a HyperFrame.
							if (!serialDLLLoaded) {
								new HyperPop(" Serial dll not loaded ");
								serialEnabled =false;
							}
							if (!serialJarLoaded) {
								new HyperPop("Serial jar not loaded");
								serialEnabled =false;
							}
							if (!serialPropsLoaded) {
								new HyperPop("Serial properties not loaded");
								serialEnabled =false;
							}
						}
						
						// A failing main() is only reported, and the view still starts.
						if (!main()) System.out.println("Fatal error in ViewMain.main()");
						if (backImage == null) setBackImage((String) null);
					}
				} catch (Exception any) {
					any.printStackTrace();
				}
			}

			// run can be re-entered from a gadget method while an outer run is active. Every
			// return path below decrements runStack, and a nested call (runStack > 1) returns
			// control to the outer loop instead of ending the view.
			runStack++;

			// The whole loop holds blitterLock. wait(waitTime) at the end of each pass is the only
			// place other threads can take it.
			synchronized (blitterLock) {// Start of the thread sync block.

				// The loop runs only while flags bit 0x400 is set. Clearing it ends the outermost
				// run, or makes a nested run return at the check near the bottom.
				while ((flags & 0x400) != 0) {// Enter the control loop.

					// The PortInfo request bit is cleared before opening, so the port is opened
					// once per request and never while flags2 bit 8 is set.
					if ((memoryFlags & 2) != 0 
							&&
							(flags2 & 8) == 0 
							) {System.out.println("VIEW: *** opening PortInfo"); memoryFlags &= ~2; PortInfo.open(this); HyperExternalConnectionHandler.getExternalHandler();externalConnectionList = HyperExternalConnectionHandler.externalConnectionList;}
					
					try {
						
						runInfo.runState = 9;// mark the processor state as running
				
						// Bit 0x10000 is cleared each pass and set again by any drawImage that
						// reports an image not yet fully loaded.
						flags &= ~0x10000;

						// A size change forces the background to be redrawn on this pass.
						if (lastSize != sizeIndex && (flags & 0x800) != 0) {
							flags |= 0x18000;
						} // Set the refresh screen flag considering size change.

						if ((flags & 0x800) != 0) {

		
							if ((flags2 & 2) != 0) {
								
								// drawImage returns false while the image is still loading. The
								// view is then blacked out and bit 0x8000 stays set, so the draw
								// is retried next pass.
								if (!screenGraphics
										.drawImage(backImage, 0, 0,
												width, height,
												this)) {// Draw the back image.
									flags |= 0x18000;
									screenGraphics.setColor(Color.black);
									screenGraphics.fillRect(0, 0, width, height);
								} else flags &= ~0x8000;
							}
							
							else {
								
								if ((flags2 & 1) != 0) {//if the image does not cover the view
									screenGraphics.setColor(Color.black);
									screenGraphics.fillRect(0, 0, width, height);
									flags |= 0x8000;
								}
								
								if (  (flags & 0x8000) != 0) {

									if (!screenGraphics
											.drawImage(backImage, 0, 0,
													width, height,
													this)) {// Draw the back image.
										flags |= 0x18000;
										if ((flags2 & 1) != 0) {
											screenGraphics.setColor(Color.black);
											screenGraphics.fillRect(0, 0, width, height);
										}
	
									} else {
										flags2 &= ~1;
										// Remembers a back image smaller than the view, so later
										// passes black out the uncovered area first.
										if( backImage.getWidth(this)<width ||  backImage.getHeight(this)<height) flags2 |= 1;
										
										flags &= ~0x8000;
									}
								}
							}
						} else {
							// With no back image, the view is cleared with the background pen and
							// the foreground pen is left selected.
							screenGraphics.setColor(Palette.color[bGPen]);
							screenGraphics.fillRect(0, 0, width, height);
							screenGraphics.setColor(Palette.color[fGPen]);
							
						}

						if ((flags & 0x20) != 0) {
							
							if ((flags & 0x4000000) == 0) {
								
								// The erase pass walks the gobs back to front. It restores the
								// background under each gob's rectangle and under up to 25
								// recorded previous rectangles (indexes 0 to 24).
								for (index = totalGobs - 1; index > -1; index--) {
									currentGob = gob[index];
									currentGobFlags = currentGob.gobFlags;
									currentGobWidth = currentGob.width;
									currentGobHeight = currentGob.height;
									currentGobX = currentGob.x;
									currentGobY = currentGob.y;
									currentGobXPlusWidth = currentGobX + currentGobWidth;
									currentGobYPlusHeight = currentGobY + currentGobHeight;

									if ((currentGob.gobFlags & 8) == 0) {
		
										screenGraphics.drawImage(backImage,
											currentGobX,
											currentGobY,
											currentGobXPlusWidth,
											currentGobYPlusHeight,
											currentGobX,
											currentGobY,
											currentGobXPlusWidth,
											currentGobYPlusHeight, this);
	
										if (currentGob.moveNum > -1) {
											moveIndex = currentGob.moveNum;
	
											// A move count above 24 is logged and discarded, and
											// those old rectangles are not erased.
											if (moveIndex > 24) {
												hyperViewOut("Redraw buffer overflow tint >24 "
														+ moveIndex);
												currentGob.moveNum = -1;
											} else

												for (; moveIndex > -1; moveIndex--) {
	
													// These bounds build the dirty rectangle that the
													// partial blit at the end of the pass copies.
													if (smallestX > currentGob.mX[moveIndex]) smallestX = currentGob.mX[moveIndex];
													if (smallestY > currentGob.mY[moveIndex]) smallestY = currentGob.mY[moveIndex];
													if (largestX < currentGob.mX2[moveIndex]) largestX = currentGob.mX2[moveIndex];
													if (largestY < currentGob.mY2[moveIndex]) largestY = currentGob.mY2[moveIndex];
	
													screenGraphics.drawImage(backImage,
														currentGob.mX[moveIndex],
														currentGob.mY[moveIndex],
														currentGob.mX2[moveIndex],
														currentGob.mY2[moveIndex],
														currentGob.mX[moveIndex],
														currentGob.mY[moveIndex],
														currentGob.mX2[moveIndex],
														currentGob.mY2[moveIndex],this);												
												}												
											currentGob.moveNum = -1;
										}
									}
								}
							} else {
								// Bit 0x4000000 skips the erase for exactly one pass.
								flags &= ~0x4000000;
							}
						}

						// /////////////////////////////////////////////////////////////////////////////////////////
						////Text cursor blinker/////////////////////////////////////////////////////////////////////
						// ////////////////////////////////////////////////////////////////////////////////////////
						try {

							// focus is checked again inside the lock because another thread can
							// clear it. A clear between check and use ends in the silent
							// NullPointerException catch.
							if (keyboard.focus != null) synchronized (keyboard) {			
									if (keyboard.focus != null && (keyboard.focus.gadFlags & 0x80000) != 0) {
										keyboard.focus.drawCursor();
									}
									keyboard.notifyAll();
							}


						} catch (NullPointerException nullInTheGoodOl) {
						} catch (Exception screwup) {screwup.printStackTrace();ioFlags |= 0x80;}

						
						secondTimer = now - secondTimerMillis;

						// The title is refreshed about once a second, counting one wait early. For
						// example, with waitTime 50 it redraws once more than 949 ms have passed.
						// flags2 0x10 forces a redraw at once.
						if (secondTimer > 999 - waitTime || (flags2 & 0x10) != 0) {
							
							secondTimerMillis = now;
							if ((flags & 0x40000) != 0 || (flags2 & 0x10)!=0) {
								
								/////////////////
								// Title bar;
								flags2 &= ~0x10;
								if ((flags & 0x800000) != 0) {//redraw the connection gem
									titleGraphics.drawImage(
										titleBltImage, 0, 0, this);
									// Retries every 100 ms until the gem image is drawn, while
									// still holding blitterLock.
									while (!titleGraphics
											.drawImage(connectGem[curGem],
												42, 3, this))
										delay(100);
									flags &= ~0x800000;
								}

								curDate.setTime(now);
								clock = dateSyntax.format(curDate);

								try {// time is drawn here....
									// Restores the clock area of the title from the saved title
									// image before the new time is drawn.
									titleGraphics.drawImage(titleBltImage,
										470, 2, 611, 12, 470, 2, 611, 12,
										this);// blit original.
								} catch (Exception any) {
									any.printStackTrace();
									ioFlags |= 0x80;
									if (titleBltImage == null) System.out.println("titleBltImage = null");
									if (titleGraphics == null) System.out.println("titleGraphics = null");
									any.printStackTrace();

								}

								if ((title.titleFlags & 0x10) != 0) {
									//Title string starts at 99; clock at 457; connection string at 45
									
									titleGraphics.setFont(title.titleFont);
									
									// Title text format is title:viewNumber:runStack:line.
									titleStr = title.titleStr+":"+viewNumber+":"+runStack+":"+title.lineStr;
						
									titleGraphics.drawImage(titleBltImage,
											90, 0, 500, 15, 90, 0, 500, 15,
											this);
									
									// Each title string is drawn twice, one pixel apart in two
									// colors, to give a shadow.
									titleGraphics.setColor(color[0]);
									titleGraphics.setFont(title.clockFont);
									
									titleGraphics.drawString(clock, 458, 11);
									titleGraphics.setFont(title.titleFont);
									titleGraphics.drawString(titleStr, 99, 10);
									
									titleGraphics.setColor(color[1]);
									titleGraphics.setFont(title.clockFont);
									titleGraphics.drawString(clock, 457, 12);
									titleGraphics.setFont(title.titleFont);
									titleGraphics.drawString(titleStr, 100, 11);
				
									titleGraphics.setFont(FontBase.arial10);
									
									connectionString = ("E"
											+ currentExtConnectNumber + " : C" + currentInConnectNumber);//external : internal connection number
									//Use plus sign to mark the current view
									if (currentView == this) connectionString = connectionString + "+";
									
									titleGraphics.setColor(Palette.color[0]);
									titleGraphics.drawString(connectionString, 45,		11);
									titleGraphics.setColor(Palette.color[3]);
									titleGraphics.drawString(connectionString, 46,		12);


								} else {							
									titleGraphics.setColor(color[0]);
									titleGraphics.drawString(clock, 485, 12);
									titleGraphics.setColor(color[1]);
									titleGraphics.drawString(clock, 484, 11);					
								}


								// ///////////////////////////////
							}
						}//Handle timed outputs such as the title bar; (Current time (each second)

						if ((flags & 0x200) != 0) {
							// A pending bring-to-front is dropped, not deferred, while a gob is
							// locked to the front.
							if (frontLockedGob == null)	gadgetToFront(swapGad);
							flags &= ~0x200;
						} // Handle Lock.

 
						for (index = 0; index < totalGobs; index++) {// FOR EACH GOB by its placement in the database
							
							currentGob = gob[index];

							
							// A released gob requests the list rebuild at the end of this pass.
							if ((currentGob.gobFlags2 & 2) != 0) listFlags |= 1; 
						
						
							currentGobFlags = currentGob.gobFlags;//get current flags
								currentGobWidth = currentGob.width;
								currentGobHeight = currentGob.height;
								currentGobX = currentGob.x;
								currentGobY = currentGob.y;
								currentGobZ = currentGob.z;
		
							// The click bit is cleared before onClick, so a click posted during
							// the handler is seen on the next pass.
							if(	(currentGobFlags & 0x10000) != 0) {//If the gob fires an event when clicked, call onClick
								currentGobFlags &= ~0x10000;
								currentGob.gobFlags &= ~0x10000;
								currentGob.onClick();
							}
							
							if(	(currentGob.gobFlags2 & 0x80) != 0) {//If the gob fires an event when released, call onRelease
								System.out.println("VIEW: calling release");
								currentGob.gobFlags2 &= ~0x80;
								currentGob.onRelease();
							}
							
							if ((currentGobFlags & 0x8000000) != 0) {							
								
								tmpSpline = currentGob.spline;
								currentSplineIndex = tmpSpline.curPoint;
								
								if ((tmpSpline.flags & 8) != 0) {// Draw the spline path
									screenGraphics.setColor(tmpSpline.lineColor);
				
									if (currentSplineIndex < tmpSpline.totalPoints) screenGraphics.drawLine(tmpSpline.x[currentSplineIndex],
										tmpSpline.y[currentSplineIndex],
										tmpSpline.x[currentSplineIndex + 1],
										tmpSpline.y[currentSplineIndex + 1]);
								}


								if ((tmpSpline.flags & 0x40) != 0) {// Move the gob along the spline.

										if ((currentGobFlags & 0x100000) != 0) {//If z is to affect the size of the gob.
											if (currentGob.z < 0) {
												currentGob.z = 0;
												currentGob.height = currentGob.heightBase;
												currentGob.width = currentGob.widthBase;
											} else {
											// Size shrinks with depth. For example, widthBase 40,
											// wSin 2 and z 8 give 40*2/8 + 1 = 11 pixels.
											currentGob.width = (int) (currentGob.widthBase * currentGob.wSin	/ currentGob.z + 1.0);
											if (currentGob.width < 1) currentGob.width = 2;
											currentGob.height = (int) (currentGob.heightBase * currentGob.hSin	/ currentGob.z + 1.0);
											if (currentGob.height < 2) currentGob.height = 2;}

											currentGobWidth = currentGob.width;
											currentGobHeight = currentGob.height;
										}
										currentSplineFlags = tmpSpline.flags;

										if ((currentSplineFlags & 0x1000) == 0) {
											dX = tmpSpline.dX[currentSplineIndex];
											currentSplineABSDelta = Math.abs(dX);
											currentSplineTargetX = tmpSpline.targetX;
											
											// The gob steps by dX until it is within |dX| of the
											// target, then snaps to targetX and x2 follows the
											// width. A dX of 0 counts as arrived, so the axis
											// always finishes.
											if (Math.abs(currentGobX - currentSplineTargetX) > currentSplineABSDelta && dX != 0) {
												currentGob.x += dX;
												currentGob.x2 += dX;
												currentGobX += dX;
												
												if (currentGobX > width) {
													hyperViewOut(currentGob.toString());
													System.out.println("gob out of view");
												} else {
													if (currentGobX < 0) System.out.println("- out of view");
												}
												if (currentGobX > width) {System.out.println("X Over flow; see HyperView.dat");hyperViewOut(currentGob.toString());}
												
											} else {
												currentGob.x = currentGobX = tmpSpline.targetX;
												currentGob.x2 = currentGobX + currentGob.width;
												tmpSpline.flags |= 0x1000;

												currentSplineFlags |= 0x1000;

											}
										}
										if ((currentSplineFlags & 0x2000) == 0) {
											dY = tmpSpline.dY[currentSplineIndex];
											currentSplineABSDelta = Math.abs(dY);
											currentSplineTargetY = tmpSpline.targetY;

											if (Math.abs(currentGob.y - tmpSpline.targetY) > currentSplineABSDelta && dY != 0) {
												currentGob.y += dY;
												currentGob.y2 += dY;
												currentGobY = currentGob.y;
												
											} else {
												if (tmpSpline.targetY < 0) tmpSpline.targetY = 0; //Keep the y target from going below zero.
												tmpSpline.flags |= 0x2000;
												currentSplineFlags |= 0x2000;

											}
										}
										
										if ((tmpSpline.flags & 0x800) != 0) {
											if ((currentSplineFlags & 0x4000) == 0) {
	
												currentGobZ = currentGob.z;
												dZ = tmpSpline.dZ[currentSplineIndex];
												currentSplineABSDelta = Math.abs(dZ);
												// The z step is doubled above 20 and divided by 8
												// below 7, never reaching 0. For example, dZ 12
												// gives 1 at z 5 and 24 at z 25. The arrival test
												// still uses the unscaled |dZ|.
												if (currentGobZ > 20) dZ <<= 1;
												if (currentGobZ < 7) {
													if(dZ<0) {dZ>>=3;if(dZ==0) dZ=-1;} else {dZ>>=3;if(dZ==0) dZ=1;}
												}
	
												currentSplineTargetZ = tmpSpline.targetZ;
	
												if (Math.abs(currentGobZ - currentSplineTargetZ) <= currentSplineABSDelta) {//Z is done
	
													currentGob.z = currentGobZ = tmpSpline.targetZ;
													tmpSpline.flags |= 0x4000;
													currentSplineFlags |= 0x4000;
	
												} else {
													currentGob.z += dZ;
													// Keeps z at least 1 so the size calculation above
													// never divides by a zero or negative z.
													if (currentGob.z < 1) currentGob.z = 1;
												}
											}
										} else {
											// Without spline flag 0x800, z is marked done at once,
											// so only x and y decide when a point is finished.
											tmpSpline.flags |= 0x4000;
											currentSplineFlags |= 0x4000;

										}

										// A point is done only when the x (0x1000), y (0x2000) and
										// z (0x4000) done bits are all set. The next target is
										// always the point after curPoint, so advancing stops at
										// totalPoints - 2.
										if ((currentSplineFlags & 0x7000) == 0x7000) {// Point is done:
																						// assign next
																						// point.
	
											if (currentSplineIndex < tmpSpline.totalPoints - 2) {
												tmpSpline.curPoint++;
												currentSplineIndex++;
												tmpSpline.targetX = tmpSpline.x[currentSplineIndex + 1];
												tmpSpline.targetY = tmpSpline.y[currentSplineIndex + 1];
												tmpSpline.targetZ = tmpSpline.z[currentSplineIndex + 1];
												tmpSpline.flags &= ~0x7000;
											} else {
												tmpSpline.flags &= ~0x7000;
												
												// Bits 0x780 choose what happens at the end of the
												// path. 128 and any unlisted value drop the spline.
												// 256 swaps between the forward and reverse arrays,
												// with 0x8000 recording which set is active. 512
												// leaves the gob heading for its last target. 1024
												// restarts at point 0 with z already marked done.
												switch (tmpSpline.flags & 0x0780) {
												
													case 128:
														currentGob.gobFlags &= ~0x8000000;
														currentGob.spline = null; // throw it away, won't see
														// it again.
														break;
	
													case 256:
														// reload all points, switching the direction of the path.
														tmpSpline.curPoint = 0;																		
														tmpSpline.flags &= ~0x7000;
														currentSplineFlags = tmpSpline.flags;
														//Switch to the forward arrays.
														if ((tmpSpline.flags & 0x8000) == 0) {
															tmpSpline.flags |=  0x8000;
														tmpSpline.x = tmpSpline.fX;
														tmpSpline.y = tmpSpline.fY;
														tmpSpline.z = tmpSpline.fZ;
														tmpSpline.dX = tmpSpline.fDX;
														tmpSpline.dY = tmpSpline.fDY;
														tmpSpline.dZ = tmpSpline.fDZ;
														tmpSpline.targetX = tmpSpline.x[1];
														tmpSpline.targetY = tmpSpline.y[1];
														tmpSpline.targetZ = tmpSpline.z[1];}
														//Switch to the reverse arrays.
														else {
															tmpSpline.flags &= ~0x8000;
															tmpSpline.x = tmpSpline.rX;
															tmpSpline.y = tmpSpline.rY;
															tmpSpline.z = tmpSpline.rZ;															
															
															tmpSpline.dX = tmpSpline.rDX;
															tmpSpline.dY = tmpSpline.rDY;
															tmpSpline.dZ = tmpSpline.rDZ;
															tmpSpline.targetX = tmpSpline.x[1];
															tmpSpline.targetY = tmpSpline.y[1];
															tmpSpline.targetZ = tmpSpline.z[1];
														}
														tmpSpline.curPoint = 0;
														if ((currentGobFlags & 0x100000) != 0)
															tmpSpline.flags &= ~0x7000;
														else {
															tmpSpline.flags &= ~0x3000;
														}
														break;
	
													case 512:
														break;
	
													case 1024:
														tmpSpline.curPoint = 0;
														tmpSpline.targetX = tmpSpline.x[1];
														tmpSpline.targetY = tmpSpline.y[1];
														tmpSpline.targetZ = tmpSpline.z[1];
														tmpSpline.flags |= 0x8000;
														tmpSpline.flags |= 0x4000;
	
														break;
	
													default:
														currentGob.gobFlags &= ~0x8000000;
														currentGob.spline = null; // throw it away, won't see
														// it again.
													break;
												}											}
										}								
								}
																
								tmpSpline = null;
							}


							if ((currentGobFlags & 0x200) != 0) {// Draw all Gobs///////////////////////////////////////////////////////////////////////////
		
								// Both bits 0xc0000 mark an AnimGob filmstrip. The clip advances
								// every pass and wraps to 0, and the source x is clip*clipWidth.
								// For example, clip 3 with clipWidth 32 reads 96 to 128.
								if ((currentGobFlags & 0xc0000) == 0xc0000) {
								
									try {
										this.tmpAnimGob =(AnimGob) currentGob;
										
										clipWidth = this.tmpAnimGob.clipWidth;
										currentAnimGobClip = this.tmpAnimGob.curClip;
										
										currentAnimGobClip++;
	
										if (currentAnimGobClip >= this.tmpAnimGob.totalClips) {
											this.tmpAnimGob.curClip =(currentAnimGobClip = 0);
										} else this.tmpAnimGob.curClip = currentAnimGobClip;
	
										
										currentGobXPlusWidth = currentGobX + currentGobWidth;
										currentGobYPlusHeight = currentGobY + currentGobHeight;
										currentClipXOffset = currentAnimGobClip * clipWidth;
										currentClipXOffsetPlusWidth = currentClipXOffset + clipWidth;
										
										if ((currentGob.gobFlags & 8) == 0 && (currentGob.gobFlags2 & 2) == 0) {
											
											if (!screenGraphics.drawImage(this.tmpAnimGob.bltImage,
												currentGobX,
												currentGobY,
												currentGobXPlusWidth,
												currentGobYPlusHeight,
												currentClipXOffset,
												0, // clip left image line.
												currentClipXOffsetPlusWidth,// right image line
												this.tmpAnimGob.heightBase, this))
												
												 
												flags |= 0x10000; else if ((currentGob.gobFlags & 0x4000) != 0 && currentGob.scanLine == null) {// Handle Scan
											
												currentGob.initScanline(-1);
												
											}

											// An attached AnimGob advances its clip a second time
											// here, so it steps two clips per pass.
											if ((currentGob.gobFlags & 0x20000000) != 0) {
												
												currentAttachedGobTotal = currentGob.totalAttached;
	
												this.tmpAnimGob = (AnimGob) currentGob;
												
												this.tmpAnimGob.curClip++;												
												if (this.tmpAnimGob.curClip >= this.tmpAnimGob.totalClips)	this.tmpAnimGob.curClip = 0;
											}
										}
									}catch (Exception all2) {
										// exceptionStore is static, so only the first such
										// exception in any view is written with hyperViewOut.
										// Later ones are only printed.
										if(!exceptionStore) {exceptionStore=true;hyperViewOut("CopyBlit() exception in HyperView()"+currentGob.gobName);}
										all2.printStackTrace(); ioFlags |= 0x80;
									}
									
								} else {

									// Selection lasts 30 ms past selectTime unless the gob is the
									// grabbed gadget.
									if((currentGobFlags & 0x400000) != 0){//Draw the select image of the selected gob
										if ((currentGob.gobFlags & 8) == 0) {
											if (smallestX > currentGob.x) smallestX = currentGob.x;
											if (smallestY > currentGob.y) smallestY = currentGob.y;
											if (largestX < currentGob.x2)largestX = currentGob.x2;
											if (largestY < currentGob.y2) largestY = currentGob.y2;			
										if ((currentGob.gobFlags2 & 2) == 0) {					
			
											if ((currentGobFlags & 0x80000000) != 0) ((HyperComponent) currentGob).paintSelect(screenGraphics);
											else if (!screenGraphics
														.drawImage(currentGob.selectImage,
																	currentGobX, currentGobY,
																	currentGobWidth, currentGobHeight, this)) 
												flags |= 0x10000;//object redraw	
										} 																			

										if (currentGob != grabbedGad) {							
											if (now - currentGob.selectTime > 30) currentGob.gobFlags &= ~0x400000;
										}
									}} else {
										if ((currentGob.gobFlags & 8) == 0) {

											if (smallestX >= currentGob.x)smallestX = currentGob.x;
											if (smallestY >= currentGob.y)smallestY = currentGob.y;
											if (largestX <= currentGob.x2)largestX = currentGob.x2;
											if (largestY <= currentGob.y2)largestY = currentGob.y2;						
										if ((currentGob.gobFlags2 & 2) == 0) {
											
	
											if ((currentGobFlags & 0x80000000) != 0) {
												((HyperComponent) currentGob).paint(screenGraphics);
											} else {
												// Once drawImage reports the gadget's select image
												// as incomplete, gadFlags2 bit 1 stops further draws
												// of it under gobPic.
												if ((currentGob.gobFlags & 4) != 0) {
													Gadget tg = (Gadget) currentGob;
													if ((tg.gadFlags2 & 1) == 0) {
														if (!screenGraphics
															.drawImage(
																currentGob.selectImage,
																currentGobX, currentGobY,
																currentGobWidth,
																currentGobHeight, this))
													tg.gadFlags2 |= 1;
												}
												}
	
												if (!screenGraphics.drawImage(currentGob.gobPic, currentGobX, currentGobY, currentGobWidth, currentGobHeight,	this)) flags |= 0x10000;
												else if ((currentGob.gobFlags & 0x4000) != 0 && currentGob.scanLine == null) currentGob.initScanline(-1);// Handle Scan
	
											}
											}
											// Attached data

											if ((currentGob.gobFlags & 0x20000000) != 0) {
												if ((currentGob.gobFlags2 & 2) == 0) {
													currentAttachedGobTotal = currentGob.totalAttached;
													for (currentAttachedGobIndex = 0; currentAttachedGobIndex < currentAttachedGobTotal; currentAttachedGobIndex++) {
														otherGob = currentGob.attachedGob[currentAttachedGobIndex];
														if (otherGob != null) {
	
															if ((otherGob.gobFlags & 0x200) != 0) {

																currentGobWidth = otherGob.width;
																currentGobHeight = otherGob.height;
																// Attached gob positions are offsets from the parent
																// gob.
																currentGobX = otherGob.x + currentGob.x;
																currentGobY = otherGob.y + currentGob.y;
	
																currentGobX2 = currentGobX + currentGobWidth;
																currentGobY2 = currentGobY + currentGobHeight;
																if ((otherGob.gobFlags & 0x400000) != 0) {
																	if ((otherGob.gobFlags & 0x80000000) != 0)
																		((HyperComponent) otherGob).paintSelect(screenGraphics);
																	else {
																		if (!screenGraphics.drawImage(otherGob.selectImage,
																				currentGobX, currentGobY, currentGobX2, currentGobY2,
																				0,
																				0, // clip left image line
																				currentGobWidth,// right image line
																				currentGobHeight, this))
																			flags |= 0x10000;
																	}
																} else {
		
																	if ((otherGob.gobFlags & 0x80000000) != 0) ((HyperComponent) otherGob).paint(screenGraphics);
						
																	else if (!screenGraphics.drawImage(
																		otherGob.gobPic, currentGobX, currentGobY, currentGobX2, currentGobY2, 0,
																		0, // clip left image line
																		currentGobWidth,// right image line
																		currentGobHeight, this))
																		flags |= 0x10000;
																	else if ((currentGob.gobFlags & 0x4000) != 0 && otherGob.scanLine == null) otherGob.initScanline(-1);// Handle Scan
								
																}
															}
														}
													
	
														if (otherGob != grabbedGad) {
															if (now - otherGob.selectTime > 30) otherGob.gobFlags &= ~0x400000;
														}
	
													}
	
												}
											}
										}
	
										
									}
	
								}									
								
								// Only one dispatch request is kept per pass, so a later gob
								// setting event bit 1 overwrites an earlier one. Bit 8 delays the
								// call by one pass: the dispatch block below only clears bit 8 on
								// the first pass and calls the method on the next, after the gob
								// has been drawn.
								if ((currentGob.gobEventFlags & 1) != 0) {
								
									dispatchedGad = (Gadget) currentGob;
								
									eventFlags |= 9;
								
									currentGob.gobEventFlags &= ~1;
							
								}

								// Highlights the current menu row by copying that row from
								// selectImage. For example, menuPaneY 4, itemHeight 16 and curItem
								// 2 copy rows 36 to 52.
								if ((currentGob.gobFlags & 4) != 0 && currentGob == menuBase && menuBase.curItem != -1) {		

									sy1 = menuBase.menuPaneY + (menuBase.curItem) * menuBase.itemHeight;

									sx1 = menuBase.menuPaneX;
									sx2 = menuBase.menuPaneX2;
									sy2 = sy1 + menuBase.itemHeight;

									dx1 = ((HyperMenu) menuBase).x + sx1;
									dy1 = ((HyperMenu) menuBase).y + sy1;
									dx2 = dx1 + menuBase.menuPaneWidth;
									dy2 = dy1 + menuBase.itemHeight;
									screenGraphics.drawImage(menuBase.selectImage, dx1,	dy1, dx2, dy2, sx1, sy1, sx2, sy2, this);
								}
							}

						}

						now = System.currentTimeMillis();

						if ((flags & 0x10) != 0) {

							// Bit 0x80000000 with no strings left ends a nested or
							// pre-initialization run. The outermost run only clears the bit.
							if ((flags & 0x80000000) != 0 && totalViewStrings == 0) {
								if (runStack > 1 || !initialized) {
									runStack--;
									runInfo.runState = 7;

									return;
								} else	flags &= ~0x80000000;
							}

							for (index = 0; index < totalViewStrings; index++) {
								
			
								// Removal moves the last entry into this slot. Because index then
								// advances, the moved entry is not drawn until the next pass. A
								// list with one entry left is emptied outright.
								if ((textFlag[index] & 0x40) != 0) {// remove the string from the list
									lastViewString = totalViewStrings - 1;
									if (lastViewString < 1)	{
										System.out.println("tintes was < 1"+lastViewString);
										totalViewStrings = 0;
									}else {
									if (index < lastViewString) {
										textStr[index] = textStr[lastViewString];
										textX[index] = textX[lastViewString];
										textY[index] = textY[lastViewString];
										textFont[index] = textFont[lastViewString];
										textFGPen[index] = textFGPen[lastViewString];
										textBGPen[index] = textBGPen[lastViewString];
										textFlag[index] = textFlag[lastViewString];
										textFadeFrame[index] = textFadeFrame[lastViewString];
										// Each fade palette holds 12 colors, and fade frames run
										// from 0 to 10.
										for (ty = 0; ty < 12; ty++) textFadedColor[index][ty] = textFadedColor[lastViewString][ty];
										textRestart[index] = textRestart[lastViewString];
										textLinger[index] = textLinger[lastViewString];
										textTimer[index] = textTimer[lastViewString];
										textOrigin[index] = textOrigin[lastViewString];
										totalViewStrings--;
									} else {
										if (index == lastViewString) {	totalViewStrings--;
												if (totalViewStrings < 0 ) {   
													System.out.println("hv2 == tintes totalViewStrings was < 0"+totalViewStrings);
													totalViewStrings = 0;
												}							
										}
									
										} 
									}
								} else {																
									// Bit 0x8000 draws the string into the SuperBitmapConsole held
									// in textOrigin instead of into the view.
									if ((textFlag[index] & 0x8000) == 0) {// Not console messages

										if ((textFlag[index] & 0x100) == 0) {
											screenGraphics.setColor(Palette.color[textBGPen[index]]);
											screenGraphics.fillRect(
												textX[index],
												textY[index]
														+ FontBase.fontTop[textFont[index]],
												screenGraphics.getFontMetrics(FontBase.fonts[textFont[index]])
														.stringWidth(textStr[index]),
												FontBase.fontHeight[textFont[index]]);
										}

										if ((textFlag[index] & 1) != 0) {// shadow
											screenGraphics
													.setFont(FontBase.fonts[textFont[index]]);
											screenGraphics.setColor(Palette.color[0]);

											screenGraphics.drawString(
												textStr[index], textX[index] + 2,
												textY[index]);
											screenGraphics
													.setColor(Palette.color[textFGPen[index]]);
											screenGraphics.drawString(
												textStr[index], textX[index],
												textY[index]);

										}

										// Bit 0x20 draws at full color with no fade. Adding 0x4000
										// makes it one-shot, marking the string for removal after
										// one draw.
										if ((textFlag[index] & 0x20) != 0) {// instant fill
											screenGraphics
													.setFont(FontBase.fonts[textFont[index]]);
											screenGraphics.setColor(Palette.color[textFGPen[index]]);
											screenGraphics.drawString(
												textStr[index], textX[index],
												textY[index]);

											if ((textFlag[index] & 0x4000) != 0) {
												textFlag[index] &= ~0x20;
												textFlag[index] |= 0x40;
											}
										} else {// fades
	
											// Text states go: fade in (8) through frames up to 10,
											// hold (0x400) while textTimer counts down by
											// waitTime, then fade out (0x10) to frame 0. For
											// example, linger 2000 with waitTime 50 holds for 40
											// passes.
											if ((textFlag[index] & 0x400) != 0) {// hold until the timer runs out
												textTimer[index] -= waitTime;

												screenGraphics.setColor(Palette.color[textFGPen[index]]);											
												if (textTimer[index] < 1) {
													textFlag[index] &= ~0x408;
													textFlag[index] |= 0x10;
													textTimer[index] = textLinger[index];

												}
											} else if ((textFlag[index] & 8) != 0) {// fade in
												textFadeFrame[index]++;

												if (textFadeFrame[index] > 10) { textFadeFrame[index] = 10;

													textFlag[index] &= ~8;
													textFlag[index] |= 0x400;

												}

												screenGraphics
														.setColor(textFadedColor[index][textFadeFrame[index]]);

											} else if ((textFlag[index] & 0x10) != 0) {// fade out
												textFadeFrame[index]--;

												if (textFadeFrame[index] < 1) {
													textFadeFrame[index] = 0;

													// Bit 0x10000 skips the draw for the frame that
													// reached 0. It is cleared again below.
													textFlag[index] |= 0x10000;

													// The fade cycle repeats while restarts remain above
													// 1. After that textFlag becomes 64, which is the
													// remove bit 0x40.
													if (textRestart[index] > 1) {
														textRestart[index]--;
														textFlag[index] &= ~0x10;
														textFlag[index] |= 8;

													} else
														textFlag[index] = 64;
												}

												screenGraphics
														.setColor(textFadedColor[index][textFadeFrame[index]]);

											}

											if ((textFlag[index] & 0x10000) == 0) {
	
												screenGraphics.setFont(FontBase.fonts[textFont[index]]);
												
												try {
													screenGraphics.drawString(
														textStr[index], textX[index],
														textY[index]);
												} catch (Exception any) {
													any.printStackTrace();
													ioFlags |= 0x80;
												}

											} else {
												textFlag[index] &= ~0x10000;
											}
										
										}

									} else {// text drawn into a console
										tmpCon = (SuperBitmapConsole) textOrigin[index];
										tmpGraphics = tmpCon.graphics;

										if ((textFlag[index] & 0x100) == 0) {
											tmpGraphics.setColor(Palette.color[textBGPen[index]]);
											tmpGraphics.fillRect(
												textX[index],
												textY[index]
														+ FontBase.fontTop[textFont[index]],
												tmpGraphics.getFontMetrics(FontBase.fonts[textFont[index]])
														.stringWidth(textStr[index]),
												FontBase.fontHeight[textFont[index]]);
										}

										if ((textFlag[index] & 1) != 0) {
											tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
											tmpGraphics.setColor(Palette.color[0]);

											tmpGraphics.drawString(
												textStr[index], textX[index] + 2,
												textY[index]);
											tmpGraphics.setColor(Palette.color[textFGPen[index]]);
											tmpGraphics.drawString(
												textStr[index], textX[index],
												textY[index]);

										} else {
											if ((textFlag[index] & 1) != 0) {
												tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
												tmpGraphics.setColor(Palette.color[0]);

												tmpGraphics.drawString(
													textStr[index], textX[index] + 2,
													textY[index] + 2);
												tmpGraphics.setColor(Palette.color[textFGPen[index]]);
												tmpGraphics.drawString(
													textStr[index], textX[index],
													textY[index]);

											}
										}

										if ((textFlag[index] & 0x20) != 0) {
											tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
											tmpGraphics.setColor(Palette.color[textFGPen[index]]);
											tmpGraphics.drawString(
													textStr[index], textX[index],
													textY[index]);

											if ((textFlag[index] & 0x4000) != 0) {
												textFlag[index] &= ~0x20;
												textFlag[index] |= 0x40;
											}

										} else {
	
											if ((textFlag[index] & 0x400) != 0) {
												textTimer[index] -= waitTime;
												tmpGraphics.setColor(Palette.color[textFGPen[index]]);

												if (textTimer[index] < 1) {
													textFlag[index] &= ~0x408;
													textFlag[index] |= 0x10;
													textTimer[index] = textLinger[index];

												}
											} else {
												if ((textFlag[index] & 8) != 0) {
													textFadeFrame[index]++;

													if (textFadeFrame[index] > 10) {
														textFadeFrame[index] = 10;

														textFlag[index] &= ~8;
														textFlag[index] |= 0x400;

													}

													tmpGraphics.setColor(textFadedColor[index][textFadeFrame[index]]);

												} else {
													if ((textFlag[index] & 0x10) != 0) {
														textFadeFrame[index]--;

														if (textFadeFrame[index] < 1) {
															textFadeFrame[index] = 0;

															textFlag[index] |= 0x10000;

															if (textRestart[index] > 1) {
																textRestart[index]--;
																textFlag[index] &= ~0x10;
																textFlag[index] |= 8;

															} else textFlag[index] = 64;
														}
														tmpGraphics.setColor(textFadedColor[index][textFadeFrame[index]]);
													}
												}
											}
	
											if ((textFlag[index] & 0x10000) == 0) {			
												tmpGraphics.setFont(FontBase.fonts[textFont[index]]);
												tmpGraphics.drawString(
													textStr[index], textX[index],
													textY[index]);

											} else textFlag[index] &= ~0x10000;
										
										}

									}

								}

							}

							if ((flags & 0x1000) != 0) {
								screenGraphics.setFont(FontBase.f3);
								screenGraphics.setColor(color[1]);
								screenGraphics.drawString(debugStr, 10, 75);
							}

						}


						if ((flags & 0x40) != 0) {

							for (index = 0; index < totalLines; index++) {

								if ((lineFlags[index] & 8) != 0) {}
									screenGraphics.setColor(lineColor[index]);
									screenGraphics.drawLine(lineX[index],	lineY[index],	lineX2[index],	lineY2[index]);
								
							}

						}

						if ((eventFlags & 1) != 0) {
	
							// A menu dispatch (eventFlags 2) hides the menu and runs once, then is
							// dropped.
							if ((eventFlags & 2) != 0) {dispatchedGad = null;
								eventFlags &= ~3;
								menuBase.gobFlags &= ~0x200;
								menuDispatch.begin(this);
								menuDispatch = null;

							} // end of menu dispatch

							if (dispatchedGad != null) {

								if ((eventFlags & 8) == 0) {
		
									eventFlags &= ~1;// don't need to see this again!

									try {
										
										if (((Gadget)dispatchedGad).method != null) {
											// A method returning false ends a nested or
											// pre-initialization run with eventFlags bit 4. With
											// flags2 bit 8 it hides the frame, stops, and blocks
											// until runState bit 8 appears before returning.
											// Otherwise the loop keeps going.
											if (!((Gadget)dispatchedGad).method.begin(this)) {
												dispatchedGad = null;
												if (runStack > 1 || (!initialized && (listFlags & 2) == 0)) {
													eventFlags |= 4;
													runStack--;
													runInfo.runState = 7; // not running
													return;
												} else if ((flags2 & 8) != 0) {
													frame.setVisible(false);
													stop();
													
													while ((runInfo.runState & 8) == 0) delay(100);
													System.out.println("*** VIEW: destroy 1 ***");
	
													runStack--;
													eventFlags |= 4;
													return;
												}
												runInfo.runState = 9; //  running
												flags |= 0x400;
												
											} else {
												dispatchedGad = null;
												runInfo.runState = 9; //  running
												flags |= 0x400;
											}
										}

										dispatchedGad = null;
									}
									catch (Exception ex0) {
										ioFlags |= 0x80;
										ex0.printStackTrace();
	
										// A throwing gadget method ends only nested or
										// pre-initialization runs. The outermost run clears flags
										// bit 4 and carries on.
										if (runStack > 1 || !initialized) {
											runStack--;
											dispatchedGad = null;
											runInfo.runState = 7;
	
											return;
										}
											flags &= ~4;
											flags |= 0x400;
	
											runInfo.runState = 9; //  running
	
									} // End of catch (Exception ex0)
	
								}
									else 
										eventFlags &= ~8;
								
							}

						}
						
						if ((memoryFlags & 2) != 0) {System.out.println("VIEW: event Start Server."); memoryFlags &= ~2;}
						
						if (messageString != null){
							screenGraphics.setFont(messageFont);
							screenGraphics.setColor(messageColor);
							
							screenGraphics.drawString(messageString, messageX, messageY);
						}
						

						// After a size change the real graphics is cleared once, so the old scaled
						// image does not remain around the new one.
						if (lastSize != sizeIndex) {
							g.setColor(Color.black);
							g.fillRect(0, 0, width, height);
							lastSize = sizeIndex;
						}
						
						if (viewLink == (HyperViewLink) viewList.listBase) {
							viewYOffset = 0;
							viewXOffset = 0;
						}						

						// flags2 0x40 off copies the whole scaled screen every pass. When it is
						// on, only the dirty rectangle is copied, and flags2 0x20 forces one full
						// copy.
						if ((flags2 & 0x40) == 0) {
							g.drawImage(screenImage, x, y, scaledX[sizeIndex],	scaledY[sizeIndex], this);
						} else {
							
							if ((flags2 & 0x20) != 0) {// Reset image
								g.drawImage(screenImage, x, y, scaledX[sizeIndex],	scaledY[sizeIndex], this);
								flags2 &= ~0x20;
							} else {
								g.drawImage(screenImage, 
									smallestX>-1?smallestX:(smallestX=0),//x1
									smallestY>-1?smallestY:(smallestY=0),//y1
									largestX>width?largestX:(largestX= width-1),//x2
									largestY>height?largestY:(largestY= height-1),//y2
									
									smallestX,smallestY,largestX, largestY, this);
									smallestY = 9999999;
									smallestX = 9999999;
									largestY = 0;
									largestX = 0;
							}
						}

						if ((ioFlags & 0x80) != 0) {
							ioFlags &= ~0x80;

							System.out.println("VIEW: Exception");

							// Copies a small marker from mainComponentImage into the title bar,
							// retrying every 100 ms until it is drawn.
							while (!titleGraphics
									.drawImage(
										mainComponentImage,
										622,
										2,
										632,
										12,
										122,
										19,
										131,
										29, this))
								delay(100);
						}// Mark the exception in the title bar

						// The gob list is compacted under the mouse lock so mouse handling never
						// sees a half-rebuilt array. Order is kept, and gads is rebuilt from the
						// surviving gadgets with gadNumber set to their new position.
						if ((listFlags & 1) != 0) {

							totalSwapped = 0;
							totalSwapped2 = 0;
							attachedIndex = 0;
							attachedCount = 0;
							swapIndex = 0;
							initialGadNum = totalGads;

							synchronized (mouse) {

								for (swapIndex = 0; swapIndex < totalGobs; swapIndex++) {

									gobEntry = gob[swapIndex];

									if ((gobEntry.gobFlags2 & 2) == 0) {
										GobSwapBuffer1[totalSwapped] = null;
										GobSwapBuffer1[totalSwapped] = gobEntry;
										GobSwapBuffer1[totalSwapped].gobNumber = swapIndex;
										totalSwapped++;

										if ((gobEntry.gobFlags & 4) != 0) {
											gads[totalSwapped2] = null;
											gads[totalSwapped2] = (Gadget) gobEntry;
											gads[totalSwapped2].gadNumber = totalSwapped2;
											totalSwapped2++;

										}

									} else {

										/////////////////////
										//
										// Released gobs are cleaned up here
										// including all attachments to the gob.
										//////////////////////

										if ((gobEntry.gobFlags & 0x20000000) != 0) {
											// A released gob also releases and cleans up every
											// attached gob, and clears its attachment slots.
											attachedIndex = 0;
											attachedCount = gobEntry.totalAttached;
											for (; attachedIndex < attachedCount; attachedIndex++) {
												gobEntry.attachedGob[attachedIndex].gobFlags2 |= 2;

												gobEntry.attachedGob[attachedIndex].cleanUp();
												gobEntry.attachedGob[attachedIndex] = null;
											}

										}

										// A released gadget is cleaned up only when it is a
										// ViewPane (gadFlags 0x10000000). Other gadgets are
										// dropped without cleanUp.
										if ((gob[swapIndex].gobFlags & 4) != 0) {
											if ((((Gadget) gob[swapIndex]).gadFlags & 0x10000000) != 0)
												((ViewPane) gob[swapIndex]).cleanUp();

										} else
											gob[swapIndex].cleanUp();

										gob[swapIndex] = null;

									}

								} // For each gob (with index swapIndex) in gob array.

								
								// GobSwapBuffer1 must be at least as long as the gob count, since
								// it holds every kept gob before they are copied back.
								totalGobs = totalSwapped;
								totalGads = totalSwapped2;

								for (swapIndex = 0; swapIndex < totalGobs; swapIndex++) {
									gob[swapIndex] = GobSwapBuffer1[swapIndex];
									GobSwapBuffer1[swapIndex] = null;

								}
								mouse.notifyAll();

							} 
							listFlags &= ~1;															
							
						} // regeneration of the gob Database occurs here
						
					} catch (Exception allEm) {
						allEm.printStackTrace();
						ioFlags |= 0x80;
						if(!exceptionStore) {exceptionStore=true;hyperViewOut(allEm.toString());}
						// An exception in a nested or pre-initialization run leaves bit 0x400 set
						// and returns, so the outer loop keeps running. The outermost run logs it
						// and loops on.
						if (runStack > 1 || !initialized) {
							runStack--;
							flags |= 0x400;
							return;
						}
					}

					// A nested run returns when bit 0x400 is cleared. With timed mode 0x200000 it
					// also returns once runMillis have passed since runStackStart, and it returns
					// at once if the view is not yet initialized.
					if (runStack > 1 || !initialized) {
						if ((flags & 0x400) == 0) {
							runInfo.runState = 7; // stop run state
							runStack--;
							return;
						} else if ((flags & 0x200000) != 0) {
							if (!initialized
									|| now - runStackStart >= runMillis
									&& runStack > 1) {
								runMillis = 0;
								runInfo.runState = 7; // stop run state
								runStack--;
								return;
							}

							System.out.println("HV: running  ="
									+ viewControlThread + " runStack = "
									+ runStack);
						}

					}

					lastRun = now;
					now = System.currentTimeMillis();

					try {
						// runState is 2 while waiting, 9 while running, 7 when a nested run
						// returns and 8 when the loop ends. The destroy path above polls for 8.
						runInfo.runState = 2; // wait...
						// Wake any thread waiting for a finished frame before this thread releases
						// the lock in wait().
						blitterLock.notifyAll();
						blitterLock.wait(waitTime);
					} catch (InterruptedException lockTimedOut) {} catch (NullPointerException npex) {
						iteration++;
						return;
					}

					iteration++;

				} // Timing loop

				blitterLock.notifyAll();

			} // sync block for blitterLock

			if (runInfo != null) runInfo.runState = 8;
			runStack--;
 
		} catch (Exception any5) {
			any5.printStackTrace();
			return;
		}
	}// end of run() method

}
