/**
 * CLI command "showexternalnodes" that prints each external connection node's host and port to
 * standard output. It walks the shared externalConnectionList from listBase through next while
 * holding the list's monitor, and calls notifyAll on the list before releasing it. A node with a
 * null host ends the whole process with status 1. A null static handler base only prints a
 * message, and the command returns 0 in both cases.
 */
public class ShowExternalNodes extends CLICommand
{

    ShowExternalNodes(HyperView tView)
    {
        super(tView, "showexternalnodes");
    }


    public int function()
    {
        String tServerAddress=null;
        HyperExternalConnectionHandler externalConnectionHandler =HyperExternalConnectionHandler.externalHandlerBase;
        int tPort= -1;
        if(externalConnectionHandler!=null)
        {
            synchronized(HyperExternalConnectionHandler.externalConnectionList)
            {
                ExternalConnectionNode tNode=(ExternalConnectionNode)HyperExternalConnectionHandler.externalConnectionList.listBase;
                while(tNode!=null)
                {
                    tServerAddress=tNode.host;
                    if(tServerAddress==null)
                    {
                        System.out.println("EXT: tServerAddress == null");
                        System.exit(1);
                    }
                    tPort=tNode.port;
                    System.out.println(tServerAddress+" port "+tPort);
                    tNode=(ExternalConnectionNode)tNode.next;
                }
                HyperExternalConnectionHandler.externalConnectionList.notifyAll();
            }
        }
        else
            System.out.println("EXT: handler null");
        return 0;
    }
}
