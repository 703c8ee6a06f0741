/**
 * Scrollbar lower-arrow action; function ignores its HyperScrollbar and prints a notice.
 */
public class LowerArrowMethod {

    LowerArrowMethod() {
    }

    public void function(HyperScrollbar hsb) {
        System.out.println("LowerArrow not implemented");
    }
}
