/**
 * HyperView for a view spawned by the server. The constructor stops the given standard-input
 * handler, keeps it, and flags the view as server spawned. destroy restarts that same handler
 * after tearing the view down. main sets the title and background, then adds buttons for
 * preferences, channel test, channel control and port control.
 */
public
class ServerViewMain extends HyperView
    {
    PortNode tPortNode;
    STDInputHandler backupSTDIN;
    
    ServerViewMain(STDInputHandler tHandler)
        {
        System.out.println("ServerViewMain(STDInputHandler tHandler)");
        
        backupSTDIN = tHandler;
        System.out.println("stopping tHandler...");
        tHandler.stop();
        System.out.println("stopped tHandler...");

        flags2 |= SERVER_SPAWNED_VIEW;
        System.out.println("Done ServerViewMainInit()");
        }
    
    public void destroy()
        {
        super.destroy();
        externalConnectionList = null;
        masterNodeList = null;
	backupSTDIN.start();
        }
    
    public boolean main()
        {
        setTitle(" ServerViewMain V1.44");
        setBackImage("ngc2440.gif");
        fGPen = 1;
        curFont = 12;
        
	// Enabled, but no dispatch is attached to it here.
	Gadget tg1 = new Gadget(this, " ServerRun ", 221, 16);
	tg1.enable();
        Gadget prefsGad = new Gadget(this, " Preferences ", 124, 16);
        prefsGad.addDispatch(new GetPrefs(this));
        prefsGad.gobFlags |= 0x200;
        
        Gadget channelGad = new Gadget(this, " Channel test ", 304, 16);
        channelGad.addDispatch(new GetServerChannels(this));
        channelGad.gobFlags |= 0x200;

        Gadget channelControlGad = new Gadget(this, "Channel control ", 408, 16);
        channelControlGad.addDispatch(new GetChannelControl(this));
        channelControlGad.gobFlags |= 0x200;

        Gadget portControlGadget = new PortControlGadget(this, 3, 16);
        portControlGadget.gobFlags |= 0x200;

        return true;
        }
    }
