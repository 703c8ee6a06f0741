/**
 * Scrollbar left-arrow action; function ignores its HyperScrollbar and prints a notice.
 */
public class LeftArrowMethod {

    LeftArrowMethod() {
    }

    public void function(HyperScrollbar hsb) {
        System.out.println("LeftArrow not implemented");
    }
}
