/**
 * CLI command named exit; its function ends the process with status 0, so its return is never
 * reached.
 */
public class Exit extends CLICommand {

   Exit(HyperView tView) {
      super(tView, "exit");
   }

   public int function() {
      System.exit(0);
      return 0;
   }
}
