import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;

public abstract class HyperView extends Applet implements Runnable, HyperConstants, ConnectionConstants, GetStringConstants, MenuConstants, KeyboardConstants, AnimationConstants, TextConstants, SplineConstants, ThreadReport, Externalizable, MouseWheelListener, MessagePortConstants {
	Object guruLock;
	volatile int totalGetStrings;
	volatile int totalConnections;
	volatile int totalGobs;
	volatile int totalGads;
	int totalConsoles;
	int totalViewStrings;
	int totalLines;
	volatile int iteration;
	volatile boolean visitingTheGuru;
	int ty;
	SuperBitmapConsole tmpCon;
	Graphics tmpGraphics;
	volatile int flags;
	String debugStr;
	volatile Gob gob[];
	volatile Gadget gads[];
	Image backImage;
	Image screenImage;
	Graphics screenGraphics;
	Graphics g;
	int width;
	int height;
	volatile long waitTime;
	Thread hvTask;
	Color color[];
	volatile int curFont;
	volatile int fGPen;
	volatile int bGPen;
	volatile String textStr[];
	volatile int textX[];
	volatile int textY[];
	volatile byte textFont[];
	volatile int textLinger[];
	volatile int textTimer[];
	volatile int textFGPen[];
	volatile int textBGPen[];
	volatile Color textFadedColor[][];
	volatile int textFadeFrame[];
	volatile int textFlag[];
	volatile int textRestart[];
	volatile Object textOrigin[];
	int lineX[];
	int lineY[];
	int lineX2[];
	int lineY2[];
	int lineFlags[];

	/**
	 * Gobs with 0x800000 are left alone by both viewGobsOn and viewGobsOff.
	 */
	public void viewGobsOn() {
		int HV_Z = 0;
		for (HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			if ((gob[HV_Z].gobFlags & 0x800000) == 0) {
				gob[HV_Z].gobFlags |= 0x200;
			}
		}
	}

	public void viewGobsOff() {
		for (int HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			// Only gobs with bit 1 of gobFlags2 are hidden here.
			if (((gob[HV_Z].gobFlags2 & 1) != 0) && ((gob[HV_Z].gobFlags & 0x800000) == 0)) {
				gob[HV_Z].gobFlags &= ~0x200;
			}
		}
	}

	public void gadsOff() {
		for (int HV_Z = 0; HV_Z < totalGads; HV_Z++) {
			// Gadgets with 0x1000, 0x800 or 0x4000 stay on.
			if ((((gads[HV_Z].gadFlags & 0x1000) == 0) && ((gads[HV_Z].gadFlags & 0x800) == 0) && ((gads[HV_Z].gadFlags & 0x4000) == 0))) {
				gads[HV_Z].gadFlags &= ~1;
			}
		}
	}

	public void allGadgetsOn() {
		for (int HV_Z = 0; HV_Z < totalGads; HV_Z++) {
			gads[HV_Z].gadFlags |= 1;
		}
		// This turns on every gob, including those carrying 0x800000.
		allGobsOn();
	}

	public void allGobsOff() {
		int HV_Z = 0;
		for (HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			gob[HV_Z].gobFlags &= ~0x200;
		}
	}

	public void allGobsOn() {
		int HV_Z = 0;
		for (HV_Z = 0; HV_Z < totalGobs; HV_Z++) {
			gob[HV_Z].gobFlags |= 0x200;
		}
	}

	/**
	 * allGadgetsOn ends by turning on every gob, so every gob has 0x200 afterward, whatever
	 * viewGobsOn skipped.
	 */
	public void gadsAndGobsOn() {
		viewGobsOn();
		allGadgetsOn();
	}

	public void gadsAndGobsOff() {
		gadsOff();
		viewGobsOff();
	}

	public void guru(Exception e, String s) {
		// Slot 23 of guruStr carries caller-supplied text; each call overwrites it.
		guruStr[23] = s;
		guru(e, 23);
	}

	public void guru(String s) {
		guruStr[23] = s;
		guru(null, 23);
	}

	/**
	 * Holds guruLock for the whole screen; wait(500) releases it so another thread can clear
	 * 0x400000 in flags and notify. Each pass waits up to 500 ms, so after 21 passes (about 10
	 * seconds) it gives up and returns on its own.
	 */
	public void guru(Exception e, int in) {
		int hvZ = 0;
		int retry = 0;
		int taskCount = 0;
		int cnt = 0;
		int v = 0;
		int msgCount = 0;
		Color tPalette = color[2].darker();
		synchronized (guruLock) {
			// All counts drop to zero so no previously registered gob, gadget, string or line is
			// drawn while the guru screen is up.
			totalConsoles = 0;
			totalConnections = 0;
			totalGetStrings = 0;
			totalConsoles = 0;
			totalConnections = 0;
			totalGetStrings = 0;
			totalGads = 0;
			totalGobs = 0;
			totalViewStrings = 0;
			totalLines = 0;
			// This sets 0x400000, the bit the loop below watches; clearing it from elsewhere is
			// the only way out except the retry limit.
			flags |= 0x408000;
			visitingTheGuru = true;
			totalGetStrings = 0;
			totalGads = 0;
			totalGobs = 0;
			totalViewStrings = 0;
			totalLines = 0;
			curFont = 2;
			screenGraphics.setColor(Color.black);
			screenGraphics.fillRect(0, 0, width, height);
			totalLines = 0;
			totalViewStrings = 0;

			waitTime = 20;
			int Cnt = 0;
			drawModeSet(256);
			//We're letting loose a whole lot of debug strings in here...
			Thread hvTask = this.hvTask;
			taskCount = Thread.activeCount();
			// activeCount() is only an estimate, so one spare slot is allocated; enumerate() drops
			// threads beyond the array and unused slots stay null.
			Thread curThreads[] = new Thread[taskCount + 1];
			Thread hvTask1 = this.hvTask;
			Thread.enumerate(curThreads);
			curFont = 4;
			fGPen = 1;
			for (v = 0; v < taskCount; v++) {
				if (curThreads[v] == null) {
					continue;
				}
				text(curThreads[v].toString(), 10, 65 + v * 14);
				curThreads[v] = null;
			}
			if (msgCount < 3000) {
				fGPen = 2;
			} else {
				fGPen = 10;
				if (msgCount > 6000) {
					msgCount = 0;
				}
			}
			curFont = 3;
			text3D("Webguru v1.31 Exception Handler. Left click to \"attempt\" restart " + hvTask.getName(), 15, 33);
			setLocation(5, 19);
			draw(width - 5, 19);
			draw(width - 5, 19 + (totalViewStrings * 16));
			draw(5, 19 + (totalViewStrings * 16));
			draw(5, 20);
			if (e != null) {
				text3D(guruStr[in] + ". " + e.toString(), 15, 48);
			} else {
				text3D(guruStr[in], 15, 48);
			}
			screenGraphics.setColor(Color.black);
			screenGraphics.fillRect(0, 0, width, height);
			while (true) {
				if (++retry > 20) {
					fGPen = 2;
					screenGraphics.setColor(Color.black.brighter());
					screenGraphics.fillRect(0, 0, width, height);
					screenGraphics.setColor(Color.black);
					screenGraphics.drawString(" \"Attemping\" Auto restart...", 199, 199);
					screenGraphics.setColor(Color.white);
					screenGraphics.drawString(" \"Attemping\" Auto restart...", 200, 200);
					guruLock.notifyAll();
					totalLines = 0;
					return;
				}
				// msgCount goes 150, 300, 450 (pen 2), then 600, 750, 900, 1050 (pen 10), then
				// wraps to 0, so pen 2 holds for three passes and pen 10 for four.
				msgCount += 150;
				if (msgCount < 500) {
					fGPen = 2;
				} else {
					fGPen = 10;
					if (msgCount > 999) {
						msgCount = 0;
					}
				}
				if (backImage != null) {
					try {
						screenGraphics.drawImage(backImage, 0, 0, width, height, this);
					} catch (Exception any) {
						screenGraphics.setColor(Color.black);
						screenGraphics.fillRect(0, 0, width, height);
					}
				} else {
					screenGraphics.setColor(Color.black);
					screenGraphics.fillRect(0, 0, width, height);
				}

				if ((flags & 0x40) != 0) {
					for (hvZ = 0; hvZ < totalLines; hvZ++) {
						if ((lineFlags[hvZ] & 8) != 0) {
						}
						// Lines alternate between color[2] and its darker shade on even and odd
						// iterations, so they flicker once per pass.
						if ((iteration & 1) == 0) {
							screenGraphics.setColor(color[2]);
						} else {
							screenGraphics.setColor(tPalette);
						}
						screenGraphics.drawLine(lineX[hvZ], lineY[hvZ], lineX2[hvZ], lineY2[hvZ]);
					}
					outputStrings();
					iteration++;
					g.drawImage(screenImage, 0, 0, width, height, this);
					try {
						guruLock.wait(500);
					} catch (InterruptedException Iex) {
					}
					// Leave the guru once the flag has been cleared
					if ((flags & 0x400000) == 0) {
						visitingTheGuru = false;
						bGPen = 0;
						fGPen = 1;
						guruLock.notifyAll();
						return;
					}
				}
			}
		}
	}

	public void outputStrings() {
		Font tFont = FontBase.hyperConFont10;
		int tintes = 0, hvZ = 0;
		for (hvZ = 0; hvZ < totalViewStrings; hvZ++) {
			// A dead entry is overwritten by the last entry and the count shrinks, so order is not
			// kept. The moved entry lands at hvZ, which the loop has already passed, so it is
			// handled on the next call.
			if ((textFlag[hvZ] & 0x40) != 0) {
				// A dead string is replaced by the last one in the list
				tintes = totalViewStrings - 1;
				// With one string or none left, the whole list is emptied.
				if (tintes < 1) {
					System.out.println("outputStr tintes = " + tintes);
					totalViewStrings = 0;
				} else if (hvZ < tintes) {
					textStr[hvZ] = textStr[tintes];
					textX[hvZ] = textX[tintes];
					textY[hvZ] = textY[tintes];
					textFont[hvZ] = textFont[tintes];
					textFGPen[hvZ] = textFGPen[tintes];
					textBGPen[hvZ] = textBGPen[tintes];
					textFlag[hvZ] = textFlag[tintes];
					textFadeFrame[hvZ] = textFadeFrame[tintes];
					ty = 0;
					while (ty < 12) {
						textFadedColor[hvZ][ty] = textFadedColor[tintes][ty];
						ty++;
					}
					textRestart[hvZ] = textRestart[tintes];
					textLinger[hvZ] = textLinger[tintes];
					textTimer[hvZ] = textTimer[tintes];
					textOrigin[hvZ] = textOrigin[tintes];
					totalViewStrings--;
				} else if (hvZ == tintes) {
					totalViewStrings--;
					if (totalViewStrings < 0) {
						System.out.println("totalViewStrings < 0 #2");
						totalViewStrings = 0;
					}
				}
				/* End if dead, if last, less then */
			} else if ((textFlag[hvZ] & 0x8000) == 0) {
				/* Not part of a console */
				if ((textFlag[hvZ] & 0x100) == 0) {
					screenGraphics.setColor(Palette.color[textBGPen[hvZ]]);
					screenGraphics.fillRect(textX[hvZ], textY[hvZ] + FontBase.fontTop[textFont[hvZ]],
						screenGraphics.getFontMetrics(FontBase.fonts[textFont[hvZ]]).stringWidth(textStr[hvZ]),
					 	FontBase.fontHeight[textFont[hvZ]]);
				}
				// Bit 1 draws a pen-0 copy 2 pixels to the right before the foreground text.
				if ((textFlag[hvZ] & 1) != 0) {
					screenGraphics.setFont(tFont);
					screenGraphics.setColor(Palette.color[0]);
					screenGraphics.drawString(textStr[hvZ], textX[hvZ] + 2, textY[hvZ]);
					screenGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					screenGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
				}
				// A persisting string is redrawn every call; with 0x4000 also set it is drawn once
				// more and then marked dead.
				if ((textFlag[hvZ] & 0x20) != 0) {
					screenGraphics.setFont(tFont);
					screenGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					screenGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					if ((textFlag[hvZ] & 0x4000) != 0) {
						textFlag[hvZ] &= ~0x20;
						textFlag[hvZ] |= 0x40;
					}
				} else {
					// Lingering: the timer drops by waitTime per call. With waitTime 20 and a
					// timer of 1000, it reaches 0 after 50 calls, then fade-out starts and the
					// timer is reloaded from textLinger.
					if ((textFlag[hvZ] & 0x400) != 0) {
						textTimer[hvZ] -= waitTime;
						screenGraphics.setColor(Palette.color[textFGPen[hvZ]]);
						if (textTimer[hvZ] < 1) {
							textFlag[hvZ] &= ~0x408;
							textFlag[hvZ] |= 0x10;
							textTimer[hvZ] = textLinger[hvZ];
						}
					} else if ((textFlag[hvZ] & 8) != 0) {
						textFadeFrame[hvZ]++;
						if (textFadeFrame[hvZ] > 10) {
							textFadeFrame[hvZ] = 10;
							textFlag[hvZ] &= ~8;
							textFlag[hvZ] |= 0x400;
						}
						screenGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} else if ((textFlag[hvZ] & 0x10) != 0) {
						textFadeFrame[hvZ]--;
						if (textFadeFrame[hvZ] < 1) {
							textFadeFrame[hvZ] = 0;
							textFlag[hvZ] |= 0x10000;
							if (textRestart[hvZ] > 1) {
								textRestart[hvZ]--;
								textFlag[hvZ] &= ~0x10;
								textFlag[hvZ] |= 8;
							} else {
								textFlag[hvZ] = 0x40;
							}
						}
						screenGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} /* End if one of three states, LINGERING FADE_IN FADE_OUT... */
					if ((textFlag[hvZ] & 0x10000) == 0) {
						screenGraphics.setFont(tFont);
						screenGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					} else {
						textFlag[hvZ] &= ~0x10000;
					}
				} /* cond end, not persisting longer, go on to time or fade out */
			} else {
				/* part of a console */
				tmpCon = (SuperBitmapConsole)(textOrigin[hvZ]);
				tmpGraphics = tmpCon.graphics;
				if ((textFlag[hvZ] & 0x100) == 0) {
					tmpGraphics.setColor(Palette.color[textBGPen[hvZ]]);
					tmpGraphics.fillRect(textX[hvZ], textY[hvZ] + FontBase.fontTop[textFont[hvZ]],
						tmpGraphics.getFontMetrics(FontBase.fonts[textFont[hvZ]]).stringWidth(textStr[hvZ]),
						FontBase.fontHeight[textFont[hvZ]]);
				}
				if ((textFlag[hvZ] & 1) != 0) {
					tmpGraphics.setFont(tFont);
					tmpGraphics.setColor(Palette.color[0]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ] + 2, textY[hvZ]);
					tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
				} else if ((textFlag[hvZ] & 1) != 0) {
					tmpGraphics.setFont(tFont);
					tmpGraphics.setColor(Palette.color[0]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ] + 2, textY[hvZ] + 2);
					tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
				}
				if ((textFlag[hvZ] & 0x20) != 0) {
					tmpGraphics.setFont(tFont);
					tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
					tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					if ((textFlag[hvZ] & 0x4000) != 0) {
						textFlag[hvZ] &= ~0x20;
						textFlag[hvZ] |= 0x40;
					}
				} else {
					if ((textFlag[hvZ] & 0x400) != 0) {
						textTimer[hvZ] -= waitTime;
						tmpGraphics.setColor(Palette.color[textFGPen[hvZ]]);
						if (textTimer[hvZ] < 1) {
							textFlag[hvZ] &= ~0x408;
							textFlag[hvZ] |= 0x10;
							textTimer[hvZ] = textLinger[hvZ];
						}
					} else if ((textFlag[hvZ] & 8) != 0) {
						textFadeFrame[hvZ]++;
						if (textFadeFrame[hvZ] > 10) {
							textFadeFrame[hvZ] = 10;
							textFlag[hvZ] &= ~8;
							textFlag[hvZ] |= 0x400;
						}
						tmpGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} else if ((textFlag[hvZ] & 0x10) != 0) {
						textFadeFrame[hvZ]--;
						if (textFadeFrame[hvZ] < 1) {
							textFadeFrame[hvZ] = 0;
							textFlag[hvZ] |= 0x10000;
							if (textRestart[hvZ] > 1) {
								textRestart[hvZ]--;
								textFlag[hvZ] &= ~0x10;
								textFlag[hvZ] |= 8;
							} else {
								textFlag[hvZ] = 0x40;
							}
						}
						tmpGraphics.setColor(textFadedColor[hvZ][textFadeFrame[hvZ]]);
					} /* end if one of three states, LINGERING FADE_IN FADE_OUT... */
					if ((textFlag[hvZ] & 0x10000) == 0) {
						tmpGraphics.setFont(tFont);
						tmpGraphics.drawString(textStr[hvZ], textX[hvZ], textY[hvZ]);
					} else {
						textFlag[hvZ] &= ~0x10000;
					}
				} /* cond end, not persisting longer, go on to time or fade out */
			} /* end else part of console. */
			if ((flags & 0x1000) != 0) {
				screenGraphics.setFont(FontBase.f3);
				screenGraphics.setColor(color[1]);
				screenGraphics.drawString(debugStr, 10, 75);
			}
		}
	}

	public void fontSizeSet(int size) {
		// Valid font indices are 0 through 13 inclusive; anything else leaves curFont unchanged.
		if ((size >= 0) && (size <= 13)) {
			curFont = size;
		} else{
			statusText("Exception setting Font Size");
		}
	}

}
