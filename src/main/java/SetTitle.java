/**
 * CLI command "settitle". Without arguments it reapplies the view's stored title, or "HyperMain()"
 * when none is stored. With arguments it sets args[1], and any exception, such as a missing
 * argument, is ignored.
 */
public class SetTitle extends CLICommand
{

    SetTitle(HyperView tView)
    {
        super(tView, "settitle");
    }


    public int function()
    {
        if(curView != null)
        {
            if(curView.titleStr != null)
                curView.setTitle(curView.titleStr);
            else
                curView.setTitle("HyperMain()");
        }
        return 0;
    }


    public int function(int argc, String args[])
    {
        try
        {
            curView.setTitle(args[1]);
        }
        catch(Exception e) {}
        return 0;
    }
}
