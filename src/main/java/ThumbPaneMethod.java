/**
 * Scrollbar thumb helper: function is a stub, and getThumbYOffset scales thumb travel.
 */
public class ThumbPaneMethod {

	ThumbPaneMethod() {
	}

	public void function( HyperScrollbar hsb ) {
		System.out.println("ThumbPaneMethod not implemented");
	}

	/**
	 * Example: thumbY 40, thumbMinY 10 and ratio 2.5 give 30 × 2.5 = 75, truncated to int.
	 */
	static int getThumbYOffset( HyperScrollbar tHyperScrollBar ) {
		return (int) ( (double) ( tHyperScrollBar.thumbY - tHyperScrollBar.thumbMinY ) * tHyperScrollBar.thumbRatio );	
	}

}
