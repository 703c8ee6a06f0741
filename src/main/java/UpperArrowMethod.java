/**
 * Placeholder scrollbar action; function only prints that it is unimplemented.
 */
public class UpperArrowMethod {

	UpperArrowMethod() {
	}

	public void function( HyperScrollbar hsb ) {
			System.out.println("UpperArrow not implemented");
	}

}
