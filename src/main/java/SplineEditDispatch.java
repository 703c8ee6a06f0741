/**
 * run creates a SplineEditPane on curView, runs the view via runView, then cleans the pane up and
 * returns true.
 */
public class  SplineEditDispatch extends Dispatch
{
    SplineEditPane splineEditPane=null;


    SplineEditDispatch(HyperView tView)
    {

    }


    public boolean run()
    {
        splineEditPane =new SplineEditPane(curView);
        curView.runView();
        splineEditPane.cleanUp();
        splineEditPane=null;
        return(true);
    }
}
