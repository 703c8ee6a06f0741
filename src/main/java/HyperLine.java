/**
 * Holds a HyperView line segment's endpoints, target endpoints, pens, pattern and timer fields,
 * chained through next.
 */
public class HyperLine implements LineConstants {
	
HyperView curView;
int lineFlags;
int x, y, x2, y2;
int targetX, targetY, targetX2, targetY2;
int fGPen, bGPen;
short linePattern = -1;
int timer, time;
HyperLine next = null;


HyperLine(HyperView tView, int tx, int ty, int tx2, int ty2) {
	curView = tView;
	fGPen = 1;
	bGPen = 0;
	// rect
	x = tx;
	y = ty;
	x2 = tx2;
	y2 = ty2;
	}

public synchronized void setLinePattern(short ts) {
	}
}
