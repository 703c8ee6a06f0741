/**
 * CLI command "kbfocus" that prints the gobName of the shared keyboard focus, or a notice when
 * there is none, and returns 1.
 */
public class KBFocus extends CLICommand {

    KBFocus(HyperView tView) {
        super(tView, "kbfocus");
    }

    public int function() {
        if (HyperView.keyboard.focus == null) {
            System.out.println("\r\nNo keyboard focus");
        } else {
            System.out.println("\r\nKeyboard.focus = " +
                    HyperView.keyboard.focus.gobName);
        }
        return 1;
    }
}
