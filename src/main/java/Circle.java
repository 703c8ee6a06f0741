/**
 * Circle class
 */
public class Circle {

	HyperView curView;

	int x[], y[];

	int totalPoints = 0;

	int totalLines = 0;

	HyperLine[] line;

	int fGPen = 0;

	/**
	 * Circle constructor sets up a circles geometric definition
	 * 
	 * @access default
	 * @param double
	 *            radius
	 * @param int
	 *            npoints
	 */
	Circle(double radius, int npoints) {
		double fullTurn = Math.toRadians(360.0);
		double add_angle = fullTurn / npoints;
		double angle = 0;
		// One extra slot repeats the first point so the outline closes; npoints 8 gives 9 points.
		// Points lie in the box 0..2*radius, and radius 10 puts angle 0 at (20, 10).
		x = new int[npoints + 1];
		y = new int[npoints + 1];
		totalPoints = npoints + 1;
		int i;
		for (i = 0; i < npoints; i++) {
			x[i] = (int) (radius + radius * Math.cos(angle));
			y[i] = (int) (radius + radius * Math.sin(angle));
			angle += add_angle;
		}
		x[i] = x[0]; // close the circle
		y[i] = y[0];
	}

	/**
	 * Circle constructor that also registers the circle with the view
	 * 
	 * @access default
	 * @param HyperView
	 *            tView
	 * @param double
	 *            radius
	 * @param int
	 *            npoints
	 */
	Circle(HyperView tView, double radius, int npoints) {
		this(radius, npoints);
		curView = tView;
		// Sized to match the point count and left empty here.
		line = new HyperLine[npoints + 1];
		curView.addCircle(this);
	}

	/**
	 * destroy does nothing
	 * 
	 * @access public
	 * @return void
	 */
	public void destroy() {

	}
}
