import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseWheelListener;
import java.io.Externalizable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class HyperView extends Applet implements Runnable,HyperConstants,ConnectionConstants,GetStringConstants,MenuConstants,KeyboardConstants,AnimationConstants,TextConstants,SplineConstants,ThreadReport,Externalizable,MouseWheelListener,MessagePortConstants {

    Object  guruLock;
    Disconnect disconnect;
    String  nameString;
    String  p5;
    String  p6;
    String  privateKey;
    String  p7;
    String  p8;
    String  userName,publicKey;
    InetAddress mainLocalServerAddress;
    NetXec  hyperExec;
    volatile String titleStr,messageString;
    Font    messageFont;
    Color   messageColor;
    Date    curDate;
    String []menuOpts;
    RunInfo runInfo;
    Toolkit toolkit;
    Runtime curRun;
    volatile int totalGobs,totalGads,iteration;
    volatile boolean mainCalled,destroyed;
    CollisionManager CM=null;
    volatile Gadget clickedGad,dispatchedGad;
    Gadget  lastGetS,swapGad;
    volatile AnimGob tmpAnimGob;
    SuperBitmapConsole tmpCon;
    Graphics tmpGraphics;
    GetString getStringList[];
    HyperFileDemon fileDemon;
    String  hr,min,sec,today;
    Dispatch menuDispatch;
    volatile int flags,flags2;
    String  whackStr,clock;
    int     second,minute,hour;
    String  debugStr,homeDir,UserSubDir,propValue;
    Frame   frame;
    Window  window;
    Gadget  tmpGad;
    Gob     tmpGob,tmpGobA;
    Image   mainComponentImage;
    Graphics mainComponentGraphics;
    volatile Titlebar title;
    Image   titleImage,echoImage;
    Graphics titleGraphics;
    Image   titleBltImage;
    Graphics titleBltGraphics;
    volatile Gob gob[];
    Gob     GobSwapBuffer1[],GobSwapBuffer2[],GobSwapBuffer3[];
    volatile Gadget gads[];
    HyperMenu menuBase,curMenu;
    SuperBitmapConsole curConsole;
    Image   connectGem[],backImage;
    Graphics backImageGraphics;
    String  backImageName;
    Image   iconImage,screenImage;
    Graphics screenGraphics;
    Graphics g;
    int     width,height;
    String  stackName[];
    long    secondTimer;
    AudioClip sound;
    String  menuText[];


    Thread  hvTask;
    ThreadGroup mainGroup;
    volatile int curFont,fGPen,bGPen;
    volatile String commandString,textStr[];
    volatile int textX[],textY[];
    volatile byte textFont[];
    volatile int textLinger[],textTimer[],textFGPen[],textBGPen[];
    volatile Color textFadedColor[][];
    volatile int textWidth[],textHeight[];
    volatile Object textOrigin[];
    int lineX[],lineY[],lineX2[],lineY2[];
    int lineTargetX[],lineTargetY[],lineTargetX2[],lineTargetY2[];
    Color lineColor[];
    int lineFlags[],lineTimer[],lineTime[];
    volatile int viewNumber;
    public static volatile int processID=-1;
    public static String hyperFileName="HyperView.dat";
    public static String  javaHome;
    public static FileOutputStream fp;
    public volatile static HyperDefs defaults;
    public static volatile HyperMouse mouse;
    public static volatile HyperKeyboard keyboard;
    static SimpleDateFormat dateSyntax=new SimpleDateFormat("s",Locale.getDefault());
    Object blitterLock;
    static Object logLock;
    MakeConnection makeConnection;
    Connection connection;



    @Override
    public void destroy() {

        System.out.println("VIEW: destroy "+viewNumber+" process "+processID);

        // The destroyed flag makes a second destroy() a logged no-op, so the nulling and image
        // flushing below run at most once per view.
        if(destroyed) {
            System.out.println("VIEW: redundant destroy()");
            return;
        }
        destroyed=true;
        // Port teardown runs only while bit 0x8 of flags2 is clear, and only for view number 1, so
        // PortInfo is closed once even when several views are destroyed.
        if((flags2&8)==0) {
            if(viewNumber==1) {
                System.out.println("VIEW: closing PortInfo");
                PortInfo.close();
            }
        }

        guruLock=null;
        disconnect=null;
        nameString=null;
        if(mouse!=null) {
            // The mouse is stopped while holding its monitor, and notifyAll wakes any thread
            // waiting on it so that thread can see the stop instead of waiting forever.
            synchronized(mouse) {
                mouse.stop();
                mouse.notifyAll();
            }
            mouse=null;
        }
        // javaHome, defaults, mouse, keyboard and hyperFileName are static, so clearing them here
        // affects every view in the process, not just this one.
        javaHome=null;
        defaults=null;
        p6=null;
        p5=null;
        privateKey=null;
        p7=null;
        p8=null;
        userName=null;
        publicKey=null;
        mainLocalServerAddress=null;
        hyperExec=null;
        titleStr=null;
        messageString=null;
        messageFont=null;
        messageColor=null;
        curDate=null;
        menuOpts=null;
        runInfo=null;
        toolkit=null;
        curRun=null;
        CM=null;
        lastGetS=null;
        swapGad=null;
        tmpAnimGob=null;
        tmpCon=null;
        tmpGraphics=null;
        getStringList=null;
        fileDemon=null;
        mouse=null;
        keyboard=null;
        today=null;
        sec=null;
        min=null;
        hr=null;
        menuDispatch=null;
        whackStr=null;
        clock=null;
        debugStr=null;
        homeDir=null;
        UserSubDir=null;
        propValue=null;
        frame=null;
        window=null;
        clickedGad=null;
        Gadget grabbedGad=null;
        dispatchedGad=null;
        tmpGad=null;
        tmpGob=tmpGobA=null;
        mainCalled=false;

        if(mainComponentImage!=null) {
            mainComponentImage.flush();
            mainComponentImage=null;
        }
        if(mainComponentGraphics!=null) {
            mainComponentGraphics.dispose();
            mainComponentGraphics=null;
        }
        title=null;
        if(titleImage!=null) {
            titleImage.flush();
            titleImage=null;
        }
        if(echoImage!=null) {
            echoImage.flush();
            echoImage=null;
        }
        if(titleGraphics!=null) {
            titleGraphics.dispose();
            titleGraphics=null;
        }
        if(titleBltImage!=null) {
            titleBltImage.flush();
            titleBltImage=null;
        }
        if(titleBltGraphics!=null) {
            titleBltGraphics.dispose();
            titleBltGraphics=null;
        }

        gob=null;
        GobSwapBuffer1=GobSwapBuffer2=GobSwapBuffer3=null;
        gads=null;
        menuBase=null;
        curMenu=null;
        curConsole=null;

        if(connectGem!=null) {
            connectGem[0].flush(); connectGem[1].flush(); connectGem[2].flush();
            connectGem=null;
        }

        if(backImage!=null) {
            backImage.flush();
            backImage=null;
        }
        if(backImageGraphics!=null) {
            backImageGraphics.dispose();
            backImageGraphics=null;
        }
        // backImageName is set to an empty string rather than null.
        backImageName="";

        iconImage=null;
        screenImage=null;
        if(screenGraphics!=null) {
            screenGraphics.dispose();
            screenGraphics=null;
        }
        if(g!=null) {
            g.dispose();
            g=null;
        }
        stackName=null;
        sound=null;
        menuText=null;
        hvTask=null;
        mainGroup=null;
        commandString=null;
        textStr=null;
        textX=null;
        textY=null;
        textFont=null;
        textLinger=null;
        textTimer=null;
        textFGPen=null;
        textBGPen=null;
        textFadedColor=null;
        textWidth=null;
        textHeight=null;
        textOrigin=null;
        lineX=null;
        lineY=null;
        lineX2=null;
        lineY2=null;
        lineTargetX=null;
        lineTargetY=null;
        lineTargetX2=null;
        lineTargetY2=null;
        lineColor=null;
        lineFlags=null;
        lineTimer=lineTime=null;
        hyperFileName=null;
        makeConnection=null;
        connection=null;
    }


    //--------------------------------------------------------------------
    // conZENA()
    //--------------------------------------------------------------------

    public void conZENA() {

        int v;
        for(v=0;v<totalGobs;v++) {
            // Only gobs with both bit 0x800000 and bit 0x800 set get zENA called on themselves.
            if(((gob[v].gobFlags&0x800000)!=0)&&((gob[v].gobFlags&0x800)!=0)) {

                gob[v].zENA();
            }
        }
    }

    public void zENA() {
        for(int v=0;v<totalGobs;v++) {
            // zENA and zOff set and clear bit 0x100000, and only on gobs that have bit 0x800.
            if((gob[v].gobFlags&0x800)!=0) {
                gob[v].gobFlags|=0x100000;
            }
        }
    }

    public void zOff() {
        for(int v=0;v<totalGobs;v++) {
            if((gob[v].gobFlags&0x800)!=0) {
                gob[v].gobFlags&=~0x100000;
            }
        }
    }

    public void refreshGobList() {
        for(int tint=0;tint<totalGobs;tint++) {
            // Resets each gobNumber to its array index, so numbers match positions again after the
            // array is rearranged.
            gob[tint].gobNumber=tint;
        }
    }

    public void refreshGadList() {
        for(int tint=0;tint<totalGobs;tint++)
            gads[tint].gobNumber=tint;
    }

    //--------------------------------------------------------------------
    // defaultMenu()
    //--------------------------------------------------------------------

    public void defaultMenu() {

        // Slots 0 to 31 are filled with plain Dispatch objects. Slots 3 and 4 are replaced after
        // the loop, so those assignments must stay after it.
        int hvZ=0;

        // Returns early once a base menu exists, so a second call never rebuilds the menu or its
        // dispatch table.
        if(menuBase!=null)
            return;// won't get inserted twice...
        menuBase=new HyperMenu(this," HyperMenu() ",menuOpts,0);
        flags|=0x80;
        if(makeConnection==null)
            makeConnection=new MakeConnection(this,defaults.listenHost.value,Integer.parseInt(defaults.listenPort.value));
        menuBase.menuDispatch[0]=makeConnection;
        for(;hvZ<32;hvZ++) {
            menuBase.menuDispatch[hvZ]=new Dispatch(this, 4096);
            menuBase.menuDispatch[hvZ].setID(hvZ);
        }
        menuBase.menuDispatch[3]=new DispatchNewCLI(this);
        // One Disconnect is kept and reused, bound to the same MakeConnection as the menu.
        if(disconnect==null) {
            disconnect=new Disconnect(this,makeConnection);
        }
        menuBase.menuDispatch[4]=disconnect;
    } // defaultMenu()


    //--------------------------------------------------------------------
    // setTitle()
    //--------------------------------------------------------------------

    public void setTitle(String tMsg) {

        // The Titlebar is created only on the first call. Later calls just change its text.
        if(title==null)
            title = new Titlebar(this, tMsg);
        title.titleStr=tMsg;

        if(title.bltGraphics==null) {
            System.out.println("VIEW: setTile null bltGraphics");
        }

        // The titlebar's images and graphics are cached in view fields, so they must be refreshed
        // whenever title is replaced, as setTitlebar does.
        titleImage=title.gobPic;
        titleGraphics=title.graphics;

        titleBltImage=title.bltImage;
        titleBltGraphics=title.bltGraphics;

        if(title.bltImage==null) {
            System.out.println("VIEW: setTile null bltImage");
            StackTrace.show();

        }

        // This sets bit 0x40000, which disableTitlebar clears. The 0x200 gob flag below is paired
        // with that method in the same way.
        flags|=0x840000;
        flags2|=0x10;
        secondTimer=1000L;

        title.gobFlags|=0x200;
    } // setTitle()


    //--------------------------------------------------------------------
    // setTitlebar(Titlebar tTitle)
    //--------------------------------------------------------------------

    public void setTitlebar(Titlebar tTitle) {
        // The old titlebar is removed with remGad before the new one is installed. A null tTitle
        // throws at the first field read below.
        if(title!=null) {
            remGad(title);
        }
        title=null;
        titleImage=null;
        titleGraphics=null;
        titleBltImage=null;
        titleBltGraphics=null;

        title=tTitle;
        titleImage=tTitle.gobPic;
        titleGraphics=tTitle.graphics;
        titleBltImage=tTitle.bltImage;
        titleBltGraphics=tTitle.bltGraphics;

    }

    //--------------------------------------------------------------------
    // addTitlebarGadget(Gadget tGadget)
    //--------------------------------------------------------------------

    public void addTitlebarGadget(Gadget tGadget) {
        if(title==null) {
            new HyperPop(" VIEW: addTitlebarGadget("+tGadget.gobName+"); HyperView.title is null :( ");
            return;
        }
        title.addGob(tGadget);
    }

    //--------------------------------------------------------------------
    // disableTitlebar()
    //--------------------------------------------------------------------

    public void disableTitlebar() {
        flags&=~0x40000;
        if(title==null)
            return;
        title.gobFlags&=~0x200;
    } // disableTitlebar()


    //--------------------------------------------------------------------
    // curTime()
    //--------------------------------------------------------------------

    public void curTime() {

        curDate=new Date();
        // "s", "m" and "h" give seconds 0-59, minutes 0-59 and the 12-hour hour 1-12. The clock
        // string below uses 24-hour HH instead.
        dateSyntax=new SimpleDateFormat("s",Locale.getDefault());
        try {
            second=Integer.parseInt(dateSyntax.format(curDate));
        }
        catch (NumberFormatException n) {
            // On a parse failure second falls back to 0, while minute and hour fall back to 10.
            second=0;
        }
        dateSyntax.applyPattern("m");
        try {
            minute=Integer.parseInt(dateSyntax.format(curDate));
        }
        catch (NumberFormatException n) {
            minute=10;
        }
        dateSyntax.applyPattern("h");
        try {
            hour=Integer.parseInt(dateSyntax.format(curDate));
        }
        catch (NumberFormatException n) {
            hour=10;
        }
        // The clock string holds the weekday, month, day of month, 24-hour time and a two-digit
        // year.
        dateSyntax.applyPattern("EEE MMM dd HH:mm:ss yy");
        clock=dateSyntax.format(curDate);

    } // curTime()

    //--------------------------------------------------------------------
    // getHome()
    //--------------------------------------------------------------------

    public String getHome() {

        return sysProperty("user.home");
    } // getHome()

    //--------------------------------------------------------------------
    // sysProperty()
    //--------------------------------------------------------------------

    public String sysProperty(String property) {

        statusText("Trying to get system property ("+property+")...");
        // System.getProperty can throw SecurityException in a restricted applet; that path returns
        // an empty string. A missing property returns null.
        try {
            String propertyValue=System.getProperty(property);
            statusText("Success! "+property+" = "+propertyValue);
            return propertyValue;
        }
        catch(Exception e1) {
            errOut("Failed! Security Violation.");
            return "";
        }
    } // sysProperty()


//--------------------------------------------------------------------
// Static Accessor Methods
//--------------------------------------------------------------------

    public static void hyperViewOut(String tData) {

        // All file logging goes through logLock. The output file is opened lazily on first use and
        // then kept open.
        synchronized(logLock) {
            if (fp==null) {
                try {
                    fp = new FileOutputStream(hyperFileName);
                }
                catch (FileNotFoundException fnfe) {
                    fnfe.printStackTrace();
                }
            }
            try {
                fp.write(tData.getBytes());
                fp.flush();
            }
            catch (IOException i) {
                System.out.println(i.toString()+"HyperViewOut() Yipe Yipe Yipe Yipe!");
            }
            logLock.notifyAll();
        }
    } // hyperViewOut(TData)

    public void hyperViewOut(String Data,Object lock) {

        int len=0;

        synchronized(logLock) {
            if (fp==null) {
                try {
                    fp = new FileOutputStream(hyperFileName);
                }
                catch (FileNotFoundException e) {
                }
            }
            // Each line is tagged with the current iteration: iteration 42 and "hello" give "<42>
            // hello\n".
            String prefix="<"+iteration+"> ";
            prefix+=Data+"\n";
            len=prefix.length();
            try {
                fp.write(prefix.getBytes());
                fp.flush();
            }
            catch (IOException i) {
                statusText("Yipe Yipe Yipe Yipe!");
            }
            logLock.notifyAll();
        }
    }


//--------------------------------------------------------------------
// addConsole()
//--------------------------------------------------------------------

    public int addConsole(SuperBitmapConsole hc) {
        return 0;
    }

    //--------------------------------------------------------------------
    // addGob()
    // remGob()
    //--------------------------------------------------------------------

    public int addGob(Gob tGob) {

        // A gobNumber of -1 means the gob is not in any view. Adding a gob that is already in a
        // view ends the JVM.
        if(tGob.gobNumber!=-1) {
            System.out.println("VIEW: redundant addGob() Cullabunga! "+tGob.name+" already in view!");
            StackTrace.show();
            System.exit(0);
        }

        // Unnamed gobs are named after their slot, for example "Gob.(7)".
        if((tGob.gobName==null)||(tGob.gobName.length()<1)) {
            tGob.gobName="Gob.("+totalGobs+")";
        }

        // The list holds at most 255 gobs. Past that, the gob is not stored.
        if(totalGobs<255) {
            tGob.gobNumber=totalGobs;
            gob[totalGobs]=tGob; totalGobs++;
        }
        else {
            System.out.println("VIEW: Gob overflow. Set MAX_GOBS in HyperConstants.java");
        }
        flags|=0x20;
        return totalGobs-1;
    } // addGob(Gob tGob)

    public void remGob(Gob rGob) {
        // This only sets bit 2 of gobFlags2. The gob array and totalGobs are left unchanged here.
        rGob.gobFlags2|=2;
    }

    //--------------------------------------------------------------------
    // addGadget(Gadget tGad)
    // addGadget(Gadget tGad,int tFlags)
    //--------------------------------------------------------------------

    public int addGadget(Gadget tGad) {
        return addGadget(tGad,0);
    } // addGadget(Gadget tGad)

    public int addGadget(Gadget tGad,int tFlags) {

        // The gob capacity check happens before anything else, so a full list leaves the gadget
        // untouched.
        if(totalGobs>=255) {
            hyperViewOut("AddGadget() Goblist overflow");
            return -1;
        }

        // 0x8000000 marks a gadget that is already in the view
        if((tGad.gadFlags&0x8000000)==0) {
            if((tGad.gobNumber=addGob(tGad))==-1) {
                hyperViewOut("*** Exception adding Gob()");
                System.exit(0);
                return -1;
            }
            gads[totalGads]=tGad;tGad.gadNumber=totalGads;
            tGad.gadFlags|=0x8000000;
            tGad.gadFlags|=tFlags;
            totalGads++;
            return totalGads-1;
        }
        else
            return tGad.gadNumber;
    } // addGadget()

    //--------------------------------------------------------------------
    // threadSafeAddGadget()
    //--------------------------------------------------------------------

    public int threadSafeAddGadget(Gadget tGad,int tFlags) {

        // Holding blitterLock keeps the list append atomic with respect to other holders, and
        // notifyAll wakes threads waiting on that lock once the gadget is in place.
        synchronized(blitterLock) {
            if(totalGobs>=255) {
                hyperViewOut("AddGadget() Goblist overflow");
                return -1;
            }
            // Unlike addGadget, there is no 0x8000000 check here, so a gadget already in a view
            // reaches addGob's exit path.
            if((tGad.gobNumber=addGob(tGad))==-1) {
                hyperViewOut("*** Exception adding Gob()");
                return -1;
            }
            // The name is wrapped after addGob has named it, so an unnamed gadget ends up as
            // "Gadget(Gob.(3))".
            tGad.gobName="Gadget("+tGad.gobName+")";
            gads[totalGads]=tGad;tGad.gadNumber=totalGads;
            tGad.gadFlags|=0x8000000;
            tGad.gadFlags|=tFlags;
            totalGads++;
            blitterLock.notifyAll();
        }
        return totalGads-1;
    }

    /**
     * Builds the normal and selected images for a text gadget. The gadget is sized to the text
     * plus 5 pixels each way, so a label 40 pixels wide in a font 12 pixels high gives a 45 by 17
     * gadget.
     */
    public void makeBitMap(Gadget tGad) {
        int tint=0,tx=0,ty=0,txty=33,len=0,tFGPen,tBGPen,tFont;

        // The view's pens and font are saved here and restored at the end, because the gadget's
        // pens are put into fGPen and bGPen while drawing.
        tFGPen=fGPen;tBGPen=bGPen;tFont=curFont;
        tGad.font=curFont;
        fGPen=tGad.fGPen;
        bGPen=tGad.bGPen;
        tx=screenGraphics.getFontMetrics(FontBase.fonts[curFont]).stringWidth(tGad.gobName)+5;
        ty=screenGraphics.getFontMetrics(FontBase.fonts[curFont]).getHeight()+5;
        tint=tGad.gobName.length();
        tGad.height=ty;
        tGad.width=tx;
        tGad.x2=tGad.width+tGad.x;
        tGad.y2=tGad.height+tGad.y;
        tGad.gobPic=createImage(tGad.width,ty);
        tGad.graphics=tGad.gobPic.getGraphics();
        tGad.selectImage=createImage(tGad.width,ty);
        tGad.selectGraphics=tGad.selectImage.getGraphics();
        tGad.graphics.setFont(FontBase.fonts[curFont]);
        tGad.selectGraphics.setFont(FontBase.fonts[curFont]);

        Color  tc1=Palette.color[tGad.bGPen].darker();
        Color  tc2=tc1.darker();
        Color  tc3=Palette.color[tGad.bGPen].brighter();
        Color  tc4=Palette.color[tGad.fGPen].darker();

        tGad.graphics.setColor(Palette.color[tGad.bGPen]);
        tGad.graphics.fillRect(0,0,tGad.width,ty);

        // Light top and left edges with a dark bottom and right edge give a raised look. The
        // selected image below swaps the shading so it looks pressed.
        tGad.graphics.setColor(tc3);
        tGad.graphics.drawLine(0,0,tGad.width-1,0);
        tGad.graphics.drawLine(0,0,0,ty-2);
        tGad.graphics.setColor(tc1);
        tGad.graphics.drawLine(0,ty-1,tGad.width-1,ty-1);
        tGad.graphics.drawLine(tGad.width-1,ty-1,tGad.width-1,0);
        // The label is drawn twice: first in palette color 0 at x=4 as a shadow, then in the pen
        // color at x=2 on top of it.
        tGad.graphics.setColor(Palette.color[0]);
        tGad.graphics.drawString(tGad.gobName,4,FontBase.fontHeight[curFont]-2);
        tGad.graphics.setColor(Palette.color[fGPen]);
        tGad.graphics.drawString(tGad.gobName,2,FontBase.fontHeight[curFont]-2);

        tGad.selectGraphics.setColor(tc1);
        tGad.selectGraphics.fillRect(0,0,tGad.width,ty);
        tGad.selectGraphics.setColor(tc2);
        tGad.selectGraphics.drawLine(0,0,tGad.width-1,0);
        tGad.selectGraphics.drawLine(0,0,0,ty-2);
        tGad.selectGraphics.setColor(tc3);
        tGad.selectGraphics.drawLine(0,ty-1,tGad.width-1,ty-1);
        tGad.selectGraphics.drawLine(tGad.width-1,ty-1,tGad.width-1,0);
        tGad.selectGraphics.setColor(Palette.color[0]);
        tGad.selectGraphics.drawString(tGad.gobName,4,FontBase.fontHeight[curFont]-2);
        tGad.selectGraphics.setColor(tc4);
        tGad.selectGraphics.drawString(tGad.gobName,2,FontBase.fontHeight[curFont]-2);
        // Drag limits keep the whole gadget inside the view horizontally. With a view 640 wide and
        // a gadget 45 wide, rightMax is 596.
        tGad.bottomMax=height+FontBase.fontTop[curFont];tGad.topMin=1;tGad.leftMin=1;
        tGad.rightMax=width-(tGad.width-1);
        fGPen=tFGPen;bGPen=tBGPen;curFont=tFont;
        tc3=null;tc2=null;tc1=null;
    } // makeBitMap(Gadget tGad)

    /**
     * This overload writes only while flags bit 0x1000 is set. It writes to the caller's stream
     * without taking logLock and ignores write errors.
     */
    public void hyperViewOut(String Data,OutputStream File) {
        int len=0,LockTimer=0;
        if((flags&0x1000)==0)
            return;

        String prefix="<"+iteration+"> ";
        prefix+=Data+"\n";
        len=prefix.length();
        try {
            File.write(prefix.getBytes());
            File.flush();
        }
        catch (IOException e) {}
    }



    public void setMenu(HyperMenu tMenu) {
        // Both the view's and the mouse's menuBase are switched under the mouse monitor, and
        // notifyAll wakes a waiting mouse thread. The static mouse must be non-null, since
        // synchronizing on null throws.
        synchronized(HyperView.mouse) {
            HyperMouse mouse=HyperView.mouse;
            menuBase=tMenu;
            mouse.menuBase=tMenu;
            flags|=0x80;
            HyperView.mouse.notifyAll();
        }
    }

    public void playSound(String Name) {}



}
