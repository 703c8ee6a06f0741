/**
 * CLI command "runstack" that shows the view's current run stack as status text.
 */
public class RunStack extends CLICommand{

        RunStack(HyperView tView){
                super(tView, "runstack");
        }

        public int function(){
                curView.statusText("Current run stack = "+curView.runStack);
                return 1;
        }

}
