/**
 * CLI command "tm" that flips one bit of the shared mouse handler's flags, so each run toggles
 * echo.
 */
public class ToggleMouseEcho extends CLICommand {


    ToggleMouseEcho(HyperView tView) {
       super (tView, "tm");
     }

     /* toggles the CLI mouse echo flag */
     public int function() {
    	HyperView curView = this.curView;
		// With no mouse handler this only prints a message; it returns 0 either way.
		if ( HyperView.mouse != null ) {
			HyperView.mouse.mouseFlags ^= 0x200;
		} else {
			System.out.println( "CLI MouseHandler null" );
		}
		return 0;
	}
}
