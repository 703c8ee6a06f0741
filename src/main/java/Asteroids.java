import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Random;

/**
 * A game of rocks and a ship drawn in the gadget's own picture by its own thread. With the
 * keyboard focus, inKey reads the ring: left and right turn, up thrusts, space fires.
 */
public class Asteroids extends Gadget implements Runnable {

	// C O N S T A N T S ///////////////////////////////////////////////////////////////
	static final int MAX_ROCKS = 64;
	static final int MAX_SHOTS = 8;
	/** Radius of a rock by size; a hit rock splits into two of the next size down. */
	static final int[] RADIUS = {0, 10, 20, 40};
	/** Radius factors for the eight corners of a rock outline. */
	static final double[] OUTLINE = {1.0, 0.8, 1.0, 0.9, 0.75, 1.0, 0.85, 0.95};

	// V A R S /////////////////////////////////////////////////////////////////////////
	/** Set once the first frame is drawn; AsteroidsDispatch polls it. */
	volatile boolean updated = false;
	volatile Thread task;
	/** Held keys: 1 left, 2 right, 4 thrust. */
	volatile int keys = 0;
	volatile boolean fire = false;
	Random random = new Random();
	double shipX, shipY, shipDX, shipDY, shipAngle;
	int safeTime, lives, score, wave;
	double[] rockX = new double[MAX_ROCKS], rockY = new double[MAX_ROCKS];
	double[] rockDX = new double[MAX_ROCKS], rockDY = new double[MAX_ROCKS];
	int[] rockSize = new int[MAX_ROCKS];
	int totalRocks;
	double[] shotX = new double[MAX_SHOTS], shotY = new double[MAX_SHOTS];
	double[] shotDX = new double[MAX_SHOTS], shotDY = new double[MAX_SHOTS];
	int[] shotLife = new int[MAX_SHOTS];
	int[] polyX = new int[8], polyY = new int[8];

	/**
	 * The Gadget adds two pixels of shadow margin, so it is asked for two less to end up
	 * tWidth by tHeight.
	 */
	Asteroids(HyperView tView, int pX, int pY, int tWidth, int tHeight) {
		super(tView, " Asteroids ", pX, pY, tWidth - 2, tHeight - 2, null);
		keyReleaseENA();
	}

	public void start() {
		task = new Thread(this);
		task.setName("Asteroids");
		task.start();
	}

	/**
	 * The thread sees this at its next frame and ends.
	 */
	public void stop() {
		task = null;
	}

	/**
	 * The first frame is drawn without blitterLock: the view thread holds it while the
	 * dispatch waits for updated. Later frames take it so the view never copies half a frame.
	 */
	public void run() {
		Thread controlThread = Thread.currentThread();
		newGame();
		drawFrame();
		updated = true;
		while (controlThread == task) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
			synchronized (curView.blitterLock) {
				if (controlThread != task)
					break;
				step();
				drawFrame();
				curView.blitterLock.notifyAll();
			}
		}
	}

	/**
	 * Drains the ring like the other focused gadgets. A press (flag 1) sets a held bit and a
	 * release (flag 2) clears it; a space press asks for one shot.
	 */
	public void inKey() {
		int index, bit;
		while (keyboard.mainBufferIndex != keyboard.intBufferIndex) {
			index = keyboard.mainBufferIndex;
			bit = 0;
			switch (keyboard.keyMsg[index].keyEvent.getKeyCode()) {
				case KeyEvent.VK_LEFT:  bit = 1; break;
				case KeyEvent.VK_RIGHT: bit = 2; break;
				case KeyEvent.VK_UP:    bit = 4; break;
				case KeyEvent.VK_SPACE:
					if ((keyboard.keyMsg[index].flags & 1) != 0)
						fire = true;
					break;
			}
			if ((keyboard.keyMsg[index].flags & 1) != 0)
				keys |= bit;
			else if ((keyboard.keyMsg[index].flags & 2) != 0)
				keys &= ~bit;
			keyboard.mainBufferIndex++;
			if (keyboard.mainBufferIndex >= 512)
				keyboard.mainBufferIndex = 0;
		}
	}

	// G A M E /////////////////////////////////////////////////////////////////////////
	void newGame() {
		lives = 3;
		score = 0;
		wave = 0;
		newShip();
		newWave();
	}

	void newShip() {
		shipX = width / 2;
		shipY = height / 2;
		shipDX = shipDY = 0;
		shipAngle = -Math.PI / 2;
		safeTime = 90;
	}

	/**
	 * Each wave has one more big rock, placed along the edges away from the ship.
	 */
	void newWave() {
		wave++;
		totalRocks = 0;
		for (int i = 0; i < wave + 3; i++) {
			if (random.nextBoolean())
				addRock(random.nextInt(width), 0, 3);
			else
				addRock(0, random.nextInt(height), 3);
		}
	}

	void addRock(double tX, double tY, int tSize) {
		if (totalRocks >= MAX_ROCKS)
			return;
		double a = random.nextDouble() * Math.PI * 2;
		double v = 0.5 + random.nextDouble() * (4 - tSize);
		rockX[totalRocks] = tX;
		rockY[totalRocks] = tY;
		rockDX[totalRocks] = Math.cos(a) * v;
		rockDY[totalRocks] = Math.sin(a) * v;
		rockSize[totalRocks++] = tSize;
	}

	/**
	 * Splits or removes rock i; the last rock takes its slot.
	 */
	void hitRock(int i) {
		int tSize = rockSize[i];
		double tX = rockX[i], tY = rockY[i];
		score += 20 << (3 - tSize);
		rockX[i] = rockX[--totalRocks];
		rockY[i] = rockY[totalRocks];
		rockDX[i] = rockDX[totalRocks];
		rockDY[i] = rockDY[totalRocks];
		rockSize[i] = rockSize[totalRocks];
		if (tSize > 1) {
			addRock(tX, tY, tSize - 1);
			addRock(tX, tY, tSize - 1);
		}
	}

	double wrap(double v, int max) {
		if (v < 0) return v + max;
		if (v >= max) return v - max;
		return v;
	}

	void step() {
		int i, j;
		double r;
		if (lives <= 0) {
			if (fire) {
				fire = false;
				newGame();
			}
			return;
		}
		if ((keys & 1) != 0) shipAngle -= 0.1;
		if ((keys & 2) != 0) shipAngle += 0.1;
		if ((keys & 4) != 0) {
			shipDX += Math.cos(shipAngle) * 0.2;
			shipDY += Math.sin(shipAngle) * 0.2;
		}
		shipDX *= 0.99;
		shipDY *= 0.99;
		shipX = wrap(shipX + shipDX, width);
		shipY = wrap(shipY + shipDY, height);
		if (safeTime > 0) safeTime--;

		if (fire) {
			fire = false;
			for (i = 0; i < MAX_SHOTS; i++) {
				if (shotLife[i] <= 0) {
					shotX[i] = shipX + Math.cos(shipAngle) * 12;
					shotY[i] = shipY + Math.sin(shipAngle) * 12;
					shotDX[i] = shipDX + Math.cos(shipAngle) * 7;
					shotDY[i] = shipDY + Math.sin(shipAngle) * 7;
					shotLife[i] = 50;
					break;
				}
			}
		}

		for (i = 0; i < totalRocks; i++) {
			rockX[i] = wrap(rockX[i] + rockDX[i], width);
			rockY[i] = wrap(rockY[i] + rockDY[i], height);
		}

		for (i = 0; i < MAX_SHOTS; i++) {
			if (shotLife[i] <= 0) continue;
			shotLife[i]--;
			shotX[i] = wrap(shotX[i] + shotDX[i], width);
			shotY[i] = wrap(shotY[i] + shotDY[i], height);
			for (j = 0; j < totalRocks; j++) {
				r = RADIUS[rockSize[j]];
				if (sq(shotX[i] - rockX[j]) + sq(shotY[i] - rockY[j]) < r * r) {
					shotLife[i] = 0;
					hitRock(j);
					break;
				}
			}
		}

		if (safeTime == 0) {
			for (j = 0; j < totalRocks; j++) {
				r = RADIUS[rockSize[j]] + 6;
				if (sq(shipX - rockX[j]) + sq(shipY - rockY[j]) < r * r) {
					lives--;
					newShip();
					break;
				}
			}
		}
		if (totalRocks == 0)
			newWave();
	}

	static double sq(double v) { return v * v; }

	// D R A W /////////////////////////////////////////////////////////////////////////
	void drawFrame() {
		int i, k;
		double r, a;
		graphics.setColor(Color.black);
		graphics.fillRect(0, 0, width, height);

		graphics.setColor(Color.lightGray);
		for (i = 0; i < totalRocks; i++) {
			r = RADIUS[rockSize[i]];
			for (k = 0; k < 8; k++) {
				a = k * Math.PI / 4 + i;
				polyX[k] = (int) (rockX[i] + Math.cos(a) * r * OUTLINE[k]);
				polyY[k] = (int) (rockY[i] + Math.sin(a) * r * OUTLINE[k]);
			}
			graphics.drawPolygon(polyX, polyY, 8);
		}

		graphics.setColor(Color.yellow);
		for (i = 0; i < MAX_SHOTS; i++) {
			if (shotLife[i] > 0)
				graphics.fillRect((int) shotX[i] - 1, (int) shotY[i] - 1, 3, 3);
		}

		// The ship blinks while it cannot be hit.
		if (lives > 0 && (safeTime & 4) == 0) {
			shipPoint(0, 0, 12);
			shipPoint(1, 2.5, 9);
			shipPoint(2, -2.5, 9);
			graphics.setColor(Color.white);
			graphics.drawPolygon(polyX, polyY, 3);
			if ((keys & 4) != 0) {
				shipPoint(0, Math.PI, 12);
				graphics.setColor(Color.orange);
				graphics.drawLine(polyX[0], polyY[0], (polyX[1] + polyX[2]) / 2, (polyY[1] + polyY[2]) / 2);
			}
		}

		graphics.setColor(Color.white);
		graphics.drawString("SCORE " + score + "   SHIPS " + lives + "   WAVE " + wave, 8, 14);
		if (lives <= 0)
			graphics.drawString("GAME OVER - SPACE TO PLAY AGAIN", width / 2 - 100, height / 2);
		graphics.setColor(Color.gray);
		graphics.drawRect(0, 0, width - 1, height - 1);
	}

	void shipPoint(int n, double tAngle, double r) {
		polyX[n] = (int) (shipX + Math.cos(shipAngle + tAngle) * r);
		polyY[n] = (int) (shipY + Math.sin(shipAngle + tAngle) * r);
	}
}
