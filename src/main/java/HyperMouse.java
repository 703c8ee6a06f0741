/*
 * Consumes queued AWT mouse events on a dedicated thread and turns them into gadget and menu
 * actions on the current HyperView. Events sit in the msg ring between mainBufferIndex and
 * intBufferIndex, and run() drains them in order. For each event it rescales the position and
 * hit-tests the view's gads array from the highest index down, covering right-button grabbing and
 * dragging, left-button clicks and keyboard focus, hover callbacks and the popup menu. run() holds
 * this object's monitor except while waiting, so the synchronized setView, forbid and permit only
 * take effect between batches, and wake() or setView() resumes the loop. start() or kickStart()
 * launches the thread; stop() or a replacement thread ends it once the old thread rechecks that it
 * is still the current task.
 */
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class HyperMouse extends Component implements Runnable, HyperConstants, MouseHandlerConstants, ThreadReport {
	/**
	 * Event position in view coordinates after any rescaling by sizeIndex; the raw position is
	 * written to curView.mouseX and mouseY.
	 */
	volatile int mouseX, mouseY;
	RunInfo runInfo;
	/**
	 * Gadget whose click offsets follow left-button drags while LEFTGRAB_ENA is set; every button
	 * release resets its offsets to -1 and clears that flag.
	 */
	volatile Gadget leftGrabGadget;
	HyperView curView;
	HyperView setView;
	/**
	 * Counts passes through the wait at the end of each batch; reported through getRunInfo.
	 */
	int iteration, lastIteration;
	long startTime;
	int waitTime;
	long now;
	/**
	 * lastRun holds the time of the previous button press and is what the double-click test
	 * measures against.
	 */
	long runLag, lastRun;
	/**
	 * Presses closer together than this, in curView.now units, increase clickCount; a gap exactly
	 * equal to it leaves clickCount unchanged.
	 */
	long doubleClickTime;
	int trace;
	/**
	 * Bit set of enable, button-down, HAVE_GADGET, GADGET_GRABBED, GET_COORDS and LEFTGRAB_ENA
	 * state; HAVE_GADGET also serves as the stop condition of every hit-test scan.
	 */
	volatile int mouseFlags;
	HyperMenu menuBase;
	HyperKeyboard keyboard;
	Thread task;
	/**
	 * mainBufferIndex is the next event to handle and is the only index advanced in this class;
	 * the ring is empty when the two are equal.
	 */
	volatile int mainBufferIndex, intBufferIndex;
	int clickCount;
	volatile MouseEvent msg[];
	/**
	 * Nonzero selects an entry of curView.scaledX and scaledY used to map a scaled display back to
	 * view size; right presses open the menu only when it is zero.
	 */
	int sizeIndex;
	/**
	 * Holds up to maxCoordinates click positions, one row of x and y per click, filled while
	 * GET_COORDS is set; the row count must stay at least maxCoordinates.
	 */
	int coordinates[][];
	int totalCoordinates, maxCoordinates;
	boolean working;
	FileOutputStream fp;
	
	HyperMouse(HyperView tView) {
		Dispatch tDispatch = null;
		curView = tView;
		startTime = now = curView.now;
		menuBase = curView.menuBase;
		keyboard = curView.keyboard;
		runInfo = new RunInfo(this);
		iteration = 0;
		lastIteration = -1;
		// startTime was just copied from the view and is reset to 0 here, so it only holds a real
		// time after setView.
		startTime = 0;
		waitTime = 90;
		now = curView.now;
		runLag = 0;
		lastRun = 0;
		doubleClickTime = 750;
		trace = -1;
		mouseFlags = 0;
		mainBufferIndex = 0;
		intBufferIndex = 0;
		clickCount = 0;
		// Ring storage for pending events; both indices wrap at MAX_MOUSE_MESSAGES.
		msg = new MouseEvent[MAX_MOUSE_MESSAGES];
		sizeIndex = 0;
		coordinates = new int[2][2];
		totalCoordinates = 0;
		maxCoordinates = 2;
		working = true;
	}
	
	public void setView(HyperView tView) {
		// Holding the monitor means the swap waits until run() is parked in wait(), so a batch
		// never mixes two views; notifyAll then wakes run() to continue with the new view.
		synchronized(this) {
			curView = tView;
			startTime = curView.now;
			menuBase = curView.menuBase;
			keyboard = curView.keyboard;
			this.notifyAll();
		}
		
	}
	
	public void start() {
		// runState tracks the thread's phase: 5 after start, 9 while handling events, 1 while
		// waiting, 12 in the error pause, 6 after stop and 8 once run() has returned.
		runInfo.runState = 5;
		mouseFlags |= MOUSE_ENA;
		// The loop in run() continues only while its thread is the one stored in task, so
		// replacing or clearing task is how a thread is retired.
		task = new Thread(this);
		task.setName("HyperMouse()");
		task.setPriority(Thread.MAX_PRIORITY);
		task.start();
	}
	
	public void stop() {
		runInfo.runState = 6;
		// No notify is sent, so the thread leaves only after something next wakes it and it sees
		// that task no longer matches.
		task = null;
	}
	
	public synchronized void run() {
		Thread controlThread;
		MouseEvent tMsg;
		int msgID = 0;
		int exceptionCount = 0;
		int maxNum = 0;
		int gx = 0, gy = 0, gx2 = 0, gy2 = 0;
		Gadget oldKeyboardFocus, tGad, tGad2;
		int gadXOff, gadYOff;
		int cnum, numAttached;
		long timeDiff;
		Gob tGob;
		int itemY, itemX;
		int itemX2, itemY2;
		int X, Y;
		int mX, mX2, mY, mY2;
		boolean itemSelected, overGadget, gadgetWasClicked;
		
		// Focus at thread start; it is kept across events to know which outline to redraw when
		// focus moves, and a thread started by kickStart begins again from the current focus.
		oldKeyboardFocus = keyboard.focus;
		controlThread = null;
		tGad = tGad2 = null;
		gadXOff = gadYOff = 0;
		timeDiff = 0;
		tGob = null;
		itemX = itemY = 0;
		itemX2 = itemY2 = 0;
		X = Y = 0;
		mX = mY = mX2 = mY2 = 0;
		itemSelected = false;
		overGadget = false;
		gadgetWasClicked = false;

		controlThread = Thread.currentThread();
		mouseFlags |= MOUSE_ENA;
		
		for(; controlThread == task;) {
			try {
				runInfo.runState = 9;
				now = curView.now;
				
				// While forbid() has cleared MOUSE_ENA, queued events are not discarded; they stay
				// in the ring until permit() and the next wake.
				if((mouseFlags & MOUSE_ENA) != 0) {
					//an event at a time...
					for(; mainBufferIndex != intBufferIndex;) {
						tMsg = msg[mainBufferIndex];
						
						mouseX = curView.mouseX = tMsg.getX();
						mouseY = curView.mouseY = tMsg.getY();
						
						// Rescaling applies only to points inside the scaled area: with width 640
						// and scaledX 1280, a raw x of 400 becomes 400 * 640 / 1280 = 200.
						if(sizeIndex != 0 && mouseX < curView.scaledX[sizeIndex] && mouseY < curView.scaledY[sizeIndex]) {
							mouseX = (int)(mouseX *((double)curView.width / (double)curView.scaledX[sizeIndex]));
							mouseY = (int)(mouseY * ((double)curView.height / (double)curView.scaledY[sizeIndex]));
						}
						
						if((mouseFlags & MOUSE_ECHO) != 0) {
							System.out.println("MOUSE: X = " + mouseX + " Y = " + mouseY);
						}
						
						if(tMsg != null) {
							msgID = tMsg.getID();
							
							switch(msgID) {
								case MouseEvent.MOUSE_PRESSED:
									// Presses at times 1000 and 1300 give a gap of 300, below 750,
									// so clickCount rises; a gap of 800 restarts it at 1.
									timeDiff = now - lastRun;
									lastRun = now;
									if(timeDiff < doubleClickTime) {
										clickCount++;
									}
									else if(timeDiff > doubleClickTime) {
										clickCount = 1;
									}
									
									// Runaway counts leave the switch without handling, though the
									// event is still consumed.
									if(clickCount > 1000000)
										break;
									//right mouse button, check for selectable gadget
									
									if((tMsg.getModifiers() & tMsg.BUTTON3_MASK) == tMsg.BUTTON3_MASK) {
										mouseFlags |= MOUSE_RMBD;
										mouseFlags &= ~HAVE_GADGET;
										
										// The highest index is scanned first so the topmost gadget
										// wins; the scan stops as soon as HAVE_GADGET is set.
										maxNum = curView.totalGads - 1;
										
										for(cnum = maxNum; cnum > -1 && (mouseFlags & HAVE_GADGET) == 0; cnum--) {
											
											tGad = curView.gads[cnum];
											
											if((tGad.gadFlags & 0x1000) != 0)
												continue;
											
											// With gobFlags bit 0x8 the gadget's rectangle is
											// relative to destGob, so destGob's position is added
											// to get view coordinates.
											if((tGad.gobFlags & 0x8) == 0) {
												gx = tGad.x;
												gy = tGad.y;
												gx2 = tGad.x2;
												gy2 = tGad.y2;
											}
											else {
												tGob = null;
												tGob = tGad.destGob;
												
												gx = tGad.x + tGob.x;
												gy = tGad.y + tGob.y;
												gx2 = tGad.x2 + tGob.x;
												gy2 = tGad.y2 + tGob.y;
												
											}
											
											// Strict comparisons mean a point on a gadget's edge
											// is not a hit.
											if(mouseX > gx && mouseX < gx2 && mouseY > gy && mouseY < gy2) {
												
												//no go on it?
												if((tGad.gadFlags & 0x1) == 0 || (tGad.gobFlags & 0x200) == 0)
													continue;
												
												//set selected gadget
												curView.grabbedGad = null;
												curView.grabbedGad = tGad;
												
												// The grabbed rectangle is remembered so the first
												// drag can log where the gadget was before moving.
												mX = gx;
												mX2 = gx2;
												mY = gy;
												mY2 = gy2;
												
												clickCount = 0;
												
												mouseFlags |= (HAVE_GADGET | GADGET_GRABBED);
												
												//this will make sure the internal gadget event posting knows we are
												//processing this gadgets input already
												if((tGad.gobFlags & 0x80) == 0) {
													tGad.selectTime = now;
													tGad.gobFlags |= 0x400000;
												}
												
												// The offset is taken from the gadget's own x and y
												// without the destGob offset; drag placement
												// subtracts it from the mouse position.
												gadXOff = mouseX - tGad.x;
												gadYOff = mouseY - tGad.y;
											}
										} //for
										
										// A right press on empty space opens the popup menu, but
										// not on a repeated press within the double-click window
										// or on a scaled display.
										if((mouseFlags & HAVE_GADGET) == 0 && (curView.flags & MENU_ENA) != 0 && (curView.flags & MENU_ACTIVE) == 0) {
											if(clickCount < 2 && sizeIndex == 0) {
												curView.flags |= MENU_ACTIVE;
												menuBase = curView.menuBase;
			
												if(menuBase != null) {
													curView.flags |= MENU_ACTIVE;
													menuBase.gobFlags |= 0x200;
													// The first item comes from the menu's previous y:
													// with mouseY 100, y 40 and itemHeight 20, (60 / 20)
													// - 1 = 2, then clamped to 0..totalItems-1.
													menuBase.curItem = ((mouseY - menuBase.y) / menuBase.itemHeight) - 1;
												
													if(menuBase.curItem < 0)
														menuBase.curItem = 0;
													else if(menuBase.curItem >= menuBase.totalItems)
														menuBase.curItem = menuBase.totalItems - 1;
													
													// Centres the menu on the pointer; x is clamped at 0
													// and pulled back when half the width past x runs
													// beyond the view width.
													gadXOff = mouseX - (menuBase.width >> 1);
													
													if(gadXOff < 0)
														gadXOff = 0;
													else if((gadXOff + (menuBase.width >> 1)) > curView.width)
														gadXOff = curView.width - (menuBase.width >> 1);
													
													// The whole menu is kept inside vertically: with
													// view height 600 and menu height 100, mouseY 590
													// gives 540, which is reduced to 500.
													gadYOff = mouseY - (menuBase.height >> 1);
													if(gadYOff < 0)
														gadYOff = 0;
													else if(gadYOff > curView.height - menuBase.height)
														gadYOff = curView.height - menuBase.height;
													
													menuBase.x = gadXOff;
													menuBase.y = gadYOff;
													
													// The menu is handed to the view as swapGad together
													// with view flag 0x200, the same way the swap-gadget
													// step below does for clicked gadgets.
													curView.swapGad = null;
													curView.swapGad = menuBase;
													curView.flags |= 0x200;
												}
											}
										}
									}
									else {
										mouseFlags |= MOUSE_LMBD;
										
										curView.flags &= ~0x400000;
										
										// While GET_COORDS is set, left presses only record
										// positions and skip gadget handling.
										if((mouseFlags & GET_COORDS) == 0) {
											//check for chosen menu or clicked gadget
											if((curView.flags & MENU_ACTIVE) == 0) {
												// Any earlier right-grab mark is dropped before
												// rescanning, so a left click never leaves a gadget
												// flagged as grabbed.
												if((curView.flags & 0x20) != 0) {
													mouseFlags &= ~(HAVE_GADGET);
													
													if((mouseFlags & GADGET_GRABBED) != 0) {
														if(curView.grabbedGad != null) {
															curView.grabbedGad.gobFlags &= ~0x400000;
															curView.grabbedGad = null;
														}
													}
													
													gadgetWasClicked = false;
													
													// Gadgets with gadFlags 0x200000 are skipped; a hit
													// that is not selectable leaves HAVE_GADGET clear,
													// so the scan goes on to gadgets underneath.
													for(cnum = curView.totalGads - 1; cnum > -1 && (mouseFlags & HAVE_GADGET) == 0; cnum--) {
														tGad = curView.gads[cnum];
														
														if((tGad.gadFlags & 0x200000) == 0) {
															if((tGad.gobFlags & 0x8) == 0) {
																gx = tGad.x;
																gy = tGad.y;
																gx2 = tGad.x2;
																gy2 = tGad.y2;
															}
															else {
																tGob = tGad.destGob;
															
																gx = tGad.x + tGob.x;
																gy = tGad.y + tGob.y;
																gx2 = tGad.x2 + tGob.x;
																gy2 = tGad.y2 + tGob.y;
															}
									
															if(mouseX > gx && mouseX < gx2 && mouseY > gy && mouseY < gy2) {
																gadgetWasClicked = true;
																
																// Only a gadget with gadFlags 0x1 and gobFlags 0x200
																// both set is recorded as clickedGad, with the
																// absolute click position.
																if((tGad.gadFlags & 0x1) != 0 && (tGad.gobFlags & 0x200) != 0) {
																	curView.clickedGad = tGad;
																	tGad.clickX = mouseX;
																	tGad.clickY = mouseY;
																
																	//move keyboard focus?
																	if((tGad.gadFlags & 0x8000) != 0) {
																		keyboard.focus = tGad;
																		
																		if(oldKeyboardFocus != null) {
																			if((oldKeyboardFocus.gadFlags & 0x1000000) != 0) {
																				oldKeyboardFocus.drawOutline2();
																			
																				if((oldKeyboardFocus.gadFlags & 0x1000000) != 0)
																					tGad.drawOutline2();
																			}
																		
																			oldKeyboardFocus = keyboard.focus;
																		}
																		else
																			oldKeyboardFocus = keyboard.focus;
																	}
																	else {
																		if(oldKeyboardFocus != null) {
																			if((oldKeyboardFocus.gadFlags & 0x100) != 0)
																				oldKeyboardFocus.drawOutline2();
																		
																			keyboard.focus = null;
																		}
																	}
													
																	//this will make sure the internal gadget
																	//event posting knows we are processing this
																	//gadgets input already
																	if((tGad.gobFlags & 0x80) == 0) {
																		tGad.gobFlags |= 0x400000;
																		tGad.selectTime = now;
																	}
																		
																	if((tGad.gobFlags & 0x8000) != 0) {
																		if((curView.eventFlags & 0x20) != 0) {
																		}
																		
																		// For gadgets with gobFlags 0x8000 the click
																		// position is rewritten relative to the gadget and
																		// 0x10000 is raised, replacing the absolute values
																		// set above.
																		tGad.clickX = mouseX - tGad.x;
																		tGad.clickY = mouseY - tGad.y;
																		tGad.gobFlags |= 0x10000;
																		mouseFlags |= HAVE_GADGET;
																	}
																	else {
																		//allow drag?
																		if((tGad.gadFlags & 0x800000) != 0)
																			tGad.gobEventFlags |= 0x1;
																		
																		mouseFlags |= HAVE_GADGET;
																		
																		if((curView.eventFlags & 0x20) != 0) {
																		}
																	}
												
																}
																
																//swap gadget?
																if((tGad.gadFlags & 0x4000000) != 0) {
																	// Swapping depends only on the hit, not on whether
																	// the gadget is selectable.
																	curView.swapGad = null;
																	curView.swapGad = tGad;
																	curView.flags |= 0x200;
																}
															}
														}
													
														// This block sits inside the scan, so once any hit
														// occurs it also runs on each later pass; it redraws
														// the previous focus and outlines the current one.
														if(gadgetWasClicked) {
															if(keyboard.focus != null) {
																if(oldKeyboardFocus != null) {
																	oldKeyboardFocus.drawOutline2();
																}
															
																// Bit 0x80000 is clear while drawOutline runs and is
																// set again right after.
																keyboard.focus.gadFlags &= ~0x80000;
																keyboard.focus.drawOutline();
																oldKeyboardFocus = keyboard.focus;
																keyboard.focus.gadFlags |= 0x80000;
															}
															else {
																if(oldKeyboardFocus != null) {
																	oldKeyboardFocus.drawOutline2();
																	oldKeyboardFocus = keyboard.focus;
																}
															}
														}
													}
												}
											}
										}
										else {
											//record the click position while coordinates are being collected
											if(totalCoordinates >= maxCoordinates)
												mouseFlags &= ~GET_COORDS;
											else {
												// With maxCoordinates 2, the first two presses fill
												// rows 0 and 1 and the third clears GET_COORDS
												// instead of recording; totalCoordinates is not
												// reset here.
												coordinates[totalCoordinates][0] = mouseX;
												coordinates[totalCoordinates++][1] = mouseY;
											}
										}
									}
									break;
								case MouseEvent.MOUSE_RELEASED:
									if((tMsg.getModifiers() & tMsg.BUTTON3_MASK) == tMsg.BUTTON3_MASK) {
										mouseFlags &= ~MOUSE_RMBD;
										
										//let go of a grabbed gadget?
										if((mouseFlags & HAVE_GADGET) != 0) {
											tGad = null;
											tGad = curView.grabbedGad;
											
											if(tGad != null) {
												// The same absolute rectangle as in the press scan;
												// the 0x400000 mark is cleared only if the button is
												// released over the gadget and gadFlags 0x10 is
												// clear.
												gx = tGad.x;
												gy = tGad.y;
												gx2 = tGad.x2;
												gy2 = tGad.y2;
												
												if((tGad.gobFlags & 0x8) != 0) {
													tGob = tGad.destGob;
													gx += tGob.x;
													gy += tGob.y;
													gx2 += tGob.x;
													gy2 += tGob.y;
												}
											
												if(mouseX > gx && mouseX < gx2 && mouseY > gy && mouseY < gy2 && (tGad.gadFlags & 0x1) != 0) {
													if((tGad.gadFlags & 0x10) == 0)
														tGad.gobFlags &= ~0x400000;
												
													gadYOff = 0;
													gadXOff = 0;
												}
											
												// Whether or not the release is over the gadget, the
												// grab always ends here.
												mouseFlags &= ~(HAVE_GADGET | GADGET_GRABBED);
												curView.grabbedGad = null;
											}
										}
										else {
											//release the menu?
											menuBase = curView.menuBase;
											
											if((curView.flags & MENU_ENA) != 0 && menuBase != null) {
												if(menuBase.curItem > -1) {
													// Any exception here, such as curItem beyond the
													// menuDispatch table, is swallowed so the menu still
													// closes.
													try {
														menuBase.gobFlags &= ~0x200;
														// The chosen dispatch goes to curView.menuDispatch
														// and eventFlags bits 0x3 are raised for the view to
														// act on.
														curView.menuDispatch = menuBase.menuDispatch[menuBase.curItem];
														curView.menuBase.gobFlags &= ~0x200;
														curView.eventFlags |= 0x3;
													}
													catch(Exception ecc) {
													}
												}
												
												// -1 marks no item, so a later release without hover
												// dispatches nothing.
												menuBase.curItem = -1;
											}
										}
									}
									else {
										mouseFlags &= ~MOUSE_LMBD;
										mouseFlags &= ~HAVE_GADGET;
										
										maxNum = curView.totalGads - 1;
										
										// The release point is replaced by the clicked gadget's
										// origin, and selectTime is stamped again.
										if(curView.clickedGad != null) {
											tGad = curView.clickedGad;
											tGad.selectTime = now;
											mouseX = tGad.x;
											mouseY = tGad.y;
											gx = tGad.x;
											gy = tGad.y;
											gx2 = tGad.x2;
											gy2 = tGad.y2;
										}
										
										// If clickedGad is null, tGad still holds whatever gadget
										// the previous event left, and the 0x40-to-0x80 step
										// applies to that one.
										if(tGad != null && (tGad.gobFlags2 & 0x40) != 0)
											tGad.gobFlags2 |= 0x80;
										
									}
									
									// Runs after either button, so every release hides the menu
									// and clears MENU_ACTIVE.
									menuBase = curView.menuBase;
									
									if(menuBase != null)
										curView.menuBase.gobFlags &= ~0x200;
									
									curView.flags &= ~MENU_ACTIVE;
									if(leftGrabGadget != null) {
										mouseFlags &= ~LEFTGRAB_ENA;
										leftGrabGadget.lClickY = leftGrabGadget.lClickX = -1;
										leftGrabGadget.gobFlags &= ~0x10000;
									}
									break;
								case MouseEvent.MOUSE_MOVED:
									// A move breaks a double click, so the next press counts from
									// 1.
									clickCount = 0;
									mouseFlags &= ~HAVE_GADGET;
									
									if((curView.flags & MENU_ACTIVE) == 0) {
										//check for gadgets
										overGadget = false;
										
										maxNum = curView.totalGads - 1;
										// Only the topmost hit gadget gets onMouseOver;
										// HAVE_GADGET only stops the scan and is cleared again
										// afterwards.
										for(cnum = maxNum; cnum > -1 && (mouseFlags & HAVE_GADGET) == 0; cnum--) {
											tGad = curView.gads[cnum];
											
											if((tGad.gadFlags & 0x1000) != 0)
												continue;
											
											if((tGad.gobFlags & 0x8) == 0) {
												
												if(mouseX > tGad.x && mouseX < tGad.x2 && mouseY > tGad.y && mouseY < tGad.y2) {
													mouseFlags |= HAVE_GADGET;
													
													if((tGad.gadFlags & GAD_MOUSEOVER_ENA) != 0) {
														tGad.onMouseOver();
														overGadget = true;
													}
												}
											}
											else {
												if(mouseX > tGad.x + tGad.destGob.x && mouseX < tGad.x2 + tGad.destGob.x && mouseY > tGad.y + tGad.destGob.y && mouseY < tGad.y2 + tGad.destGob.y) {
													mouseFlags |= HAVE_GADGET;
													
													if((tGad.gadFlags & GAD_MOUSEOVER_ENA) != 0) {
														tGad.onMouseOver();
														overGadget = true;
													}
												}
											}
										}
									}
									
									mouseFlags &= ~HAVE_GADGET;
									break;
									
								case MouseEvent.MOUSE_ENTERED:
								case MouseEvent.MOUSE_EXITED:
									break;
								case MouseEvent.MOUSE_DRAGGED:
									if((tMsg.getModifiers() & tMsg.BUTTON3_MASK) == tMsg.BUTTON3_MASK) {
										//selected gadget?
										if((mouseFlags & GADGET_GRABBED) != 0 && curView.grabbedGad != null) {
											clickCount = 0;
											tGad = curView.grabbedGad;
											//add this x and y to the moverange structure...
											
											if(tGad.moveNum < 25)
												tGad.moveNum++;
											
											tGad.mX[tGad.moveNum] = mX;
											tGad.mX2[tGad.moveNum] = mX2;
											tGad.mY[tGad.moveNum] = mY;
											tGad.mY2[tGad.moveNum] = mY2;
											
											//move the gadget
											tGad.x = mouseX - gadXOff;
											tGad.x2 = tGad.x + tGad.width;
											tGad.y = mouseY - gadYOff;
											tGad.y2 = tGad.y + tGad.height;
											
											// Clamping example: with width 50, view width 640,
											// mouseX 630 and gadXOff 10, x becomes 620 and x2 670,
											// which is pulled back to 640 with x 590.
											if(tGad.x < 0) {
												tGad.x = 0;
												tGad.x2 = tGad.width;
											}
											
											if(tGad.y < 0) {
												tGad.y = 0;
												tGad.y2 = tGad.height;
											}
											
											if((tGad.gobFlags & 0x8) == 0) {
												if(tGad.x2 > curView.width) {
													tGad.x2 = curView.width;
													tGad.x = tGad.x2 - tGad.width;
												}
												
												if(tGad.y2 > curView.height) {
													tGad.y2 = curView.height;
													tGad.y = tGad.y2 - tGad.height;
												}
											}
											else {
												// Nested gadgets are kept inside destGob's width and
												// height instead of the view's.
												tGob = tGad.destGob;
												
												if(tGad.x2 > tGob.width) {
													tGad.x2 = tGob.width;
													tGad.x = tGad.x2 - tGad.width;
												}
												
												if(tGad.y2 > tGob.height) {
													tGad.y2 = tGob.height;
													tGad.y = tGad.y2 - tGad.height;
												}
											
											}
											
											// The new rectangle is the one the next drag will log.
											mX = tGad.x;
											mX2 = tGad.x2;
											mY = tGad.y;
											mY2 = tGad.y2;
										}
										else {
											menuBase = curView.menuBase;
											
											if((curView.flags & MENU_ENA) != 0 && menuBase != null) {
												//update current Item
												itemY = itemY2 = itemX = itemX2 = 0;
												itemSelected = false;
												X = mouseX;
												Y = mouseY;
												// The item pane in view coordinates; outside it
												// curItem stays -1, so a release selects nothing.
												itemY = menuBase.menuPaneY + menuBase.y;
												itemX = menuBase.menuPaneX + menuBase.x;
												itemX2 = itemX + menuBase.menuPaneX2;
												itemY2 = itemY + (menuBase.itemHeight * menuBase.totalItems);
													
												menuBase.curItem = -1;
													
												if(X > itemX && X < itemX2 && Y > itemY && Y < itemY2) {
													// Same index formula as on press, using the menu's
													// current y.
													menuBase.curItem = ((mouseY - menuBase.y) / menuBase.itemHeight) - 1;
													
													if(menuBase.curItem < 0)
														menuBase.curItem = 0;
													else if(menuBase.curItem >= menuBase.totalItems)
														menuBase.curItem = menuBase.totalItems - 1;
												
													itemSelected = true;
												}
											}
										}
										
									}
									else {
										// Left drags only matter while a left-grab gadget is
										// active, updating its click offset relative to its
										// position.
										if((mouseFlags & LEFTGRAB_ENA) != 0) {
											leftGrabGadget.clickY = (mouseY - leftGrabGadget.y);
											leftGrabGadget.clickX = (mouseX - leftGrabGadget.x);
											leftGrabGadget.gobFlags |= 0x10000;
										}
									}
									break;
								default:
									// Event ids that are not handled are reported in the view's
									// status text.
									curView.statusText("Unknown msg: " + msgID);
									break;
							}
						
							// The event counts as consumed here; an event whose handling throws
							// is dropped by the outer catch before its 70 wait.
							mainBufferIndex++;
							
							// Wrapping makes msg a ring.
							if(mainBufferIndex >= MAX_MOUSE_MESSAGES)
								mainBufferIndex = 0;
						}
					} //while (mainBufferIndex != intBufferIndex)
				} //if((mouseFlags & 1) != 0)
			
				// With the batch done, notifyAll releases any thread waiting on this object, and
				// wait() gives up the monitor until wake(), setView() or another notifyAll.
				try {
					runInfo.runState = 1;
					iteration++;
					this.notifyAll();
					this.wait();
					runInfo.runState = 9;
					// menuBase is refreshed because the view may have changed its menu while this
					// thread waited.
					menuBase = curView.menuBase;
				}
				catch(InterruptedException ie){ //the wait was interrupted!
				}
				
			}
			catch(Exception allMouse) {
				allMouse.printStackTrace();
				
				// Advancing only when the ring is not empty keeps mainBufferIndex from passing
				// intBufferIndex.
				if(mainBufferIndex != intBufferIndex) {
					mainBufferIndex++;
					if(mainBufferIndex >= MAX_MOUSE_MESSAGES)
						mainBufferIndex = 0;
				}
				
				try {
					runInfo.runState = 12;
					// The timed wait releases the monitor for 70 before the loop retries.
					this.wait(70);
				}
				catch(InterruptedException eii) {
				}
			}
			
		}
			
		// Reached once this thread is no longer the current task.
		runInfo.runState = 8;		//die!
	}
	
	public synchronized void forbid() {
		// Events keep queuing while disabled, and any right-grab is dropped from the view.
		mouseFlags &= ~MOUSE_ENA;
		curView.grabbedGad = null;
	}
	
	public synchronized void permit() {
		// Does not wake the thread; queued events are handled at the next wake.
		mouseFlags |= MOUSE_ENA;
	}
		
	public synchronized void flush() {
		int n = 0;
	}
	
	public RunInfo getRunInfo() {
		// Copies live counters into the shared RunInfo and returns that same object on each call,
		// without synchronizing with run().
		runInfo.now = now;
		runInfo.runLag = runLag;
		runInfo.lastRun = lastRun;
		runInfo.startTime = startTime;
		runInfo.waitTime = waitTime;
		runInfo.iteration = iteration;
		return runInfo;
	}
	
	public synchronized void wake() {
		// notify wakes one waiting thread; the call needs the monitor, so the method is
		// synchronized.
		this.notify();
	}
	
	/**
	 * Returns a status string: "thread Task switch.", plus " [null]" when no thread existed.
	 */
	public String kickStart() {
		Thread tTask;
		String str = "";
		
		str += "thread Task switch.";
		
 		if(task == null) {
			str += " [null]";
 			// Unlike start(), this thread gets no name or raised priority, and runState is left
 			// unchanged.
 			task = new Thread(this);
 			task.start();
		}
		else {		
			try {
 				tTask = task;
 				// Interrupting breaks the old thread out of wait(); if task has been replaced by
 				// the time it rechecks, it exits, and the new thread blocks on the synchronized
 				// run() until the monitor is free.
 				task.interrupt();
 				tTask = null;
 			}
 			catch(Exception allMouse) {
 				System.out.println("Mouse dumpStack() exception" + task.toString());
 			}

 			try {
 				task = new Thread(this);
 				task.start();
 			}
 			catch(Exception rs) {
 				// Start failures are written to the view's fp stream.
 				rs.printStackTrace(new PrintStream(curView.fp));
 			}
 		}
 		
 		return str;
 	}
 	
}
