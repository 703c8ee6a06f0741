public class ShowConnect extends CLICommand
{

    ShowConnect(HyperView tView)

    {
        super(tView, "showconnect");
    }


    /**
     * Shows whether the menu's Connect holds a connection, to which host:port, and the title's E
     * count.
     */
    public int function()
    {
        MakeConnection tConnect = curView.makeConnection;
        curView.statusText((tConnect.connected() ? "connected to " + tConnect.host + ":" + tConnect.port : "not connected")
            + " E" + curView.currentExtConnectNumber);
        return 0;
    }
}
