public class ShowConnect extends CLICommand
{

    ShowConnect(HyperView tView)

    {
        super(tView, "showconnect");
    }


    /**
     * Has no effect and always returns 0.
     */
    public int function()
    {
        return 0;
    }
}
