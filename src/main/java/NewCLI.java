/**
 * A command line module to open a new command line console window
 *  
 * @see CLICommand
 */
public class NewCLI extends CLICommand {

    NewCLI(HyperView tView){
        super(tView,"newcli");
    }

    public int function() {
        System.out.println("new console");
        // Opens a 320x200 console; the new object is not kept here.
        new SuperBitmapConsole(curView,320,200,0,280);
        // Always returns 1 once the console has been built.
        return 1;
    }
}
