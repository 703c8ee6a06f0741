/*
 * Holds the program's settings as HyperPreferences, each built from a key and a default value.
 * load() creates every entry and parses the listen port into listenPort.value0, and save() writes
 * each value back under its key. restore() builds a HyperBoolPop on the view and calls
 * setDefaults() only when its doIt is true. The no-argument constructor leaves every preference
 * null, so load() has to run before save(), setDefaults() or restore(), which all dereference
 * them, while the static getDefaultPort() needs no instance.
 */
import java.net.InetAddress;

public class HyperDefs {

  IOReply defaultServerIOReadClass;

  HyperPreferencesFactory preferencesFactor = HyperPreferencesFactory.getFactory();
  HyperLinkedList preferencesList;
  HyperView curView;
  /**
   * These are read once when the object is built, so later changes to the system properties are
   * not seen.
   */
  String userDir = System.getProperty("user.dir");
  String fs = System.getProperty("file.separator");
  InetAddress inetAddrExternal;

  HyperPreferences userPassword;
  HyperPreferences defaultCharacter;
  HyperPreferences defaultMenu;
  HyperPreferences defaultDirectory;
  HyperPreferences currentDirectory;
  HyperPreferences keyStoreName;
  HyperPreferences keyStorePath;
  HyperPreferences userName;
  HyperPreferences user_Dir;
  HyperPreferences serverEnable;
  HyperPreferences serialNumber;
  HyperPreferences listenHost;
  HyperPreferences listenPort;
  HyperPreferences viewMainClass;
  HyperPreferences serverIOWriteClass;
  HyperPreferences serverIOReadClass;
  HyperPreferences hyperViewIOWriteClass;
  HyperPreferences hyperViewIOReadClass;
  HyperPreferences serverStateMachineClass;
  HyperPreferences selectBitmapWaitTime;
  HyperPreferences userClassPath;
  HyperPreferences javaHome;
  HyperPreferences videoProgram;
  HyperPreferences ftpHost;
  String str = "";

  HyperDefs(){
  }

  /**
   * Loads at once, so an object made this way has every preference set.
   */
  HyperDefs(HyperView tView){
    curView = tView;
    load();
  }

  public void restore(){
    // The pop-up is built on curView, so a missing view stops the JVM with exit status 1 instead
    // of continuing.
    if( curView == null){
      System.out.println("HyperDefs.restore() curView = null");
      System.exit(1);
    }

    // Only a true doIt after construction resets the values; otherwise they stay as loaded.
    HyperBoolPop hbp = new HyperBoolPop(curView);
    if(hbp.doIt){
      setDefaults();
    }
  }

  /**
   * The method is synchronized because the closing notifyAll() must hold this object's monitor.
   * notifyAll() wakes threads waiting on this HyperDefs after every field has been assigned.
   */
  public synchronized void load(){
    userPassword =    new HyperPreferences("user_p","guest");
    currentDirectory = new HyperPreferences("current_directory","user_dir");
    defaultDirectory= new HyperPreferences("default_directory","user_dir");
    defaultMenu=      new HyperPreferences("default_menu","main");
    defaultCharacter= new HyperPreferences("default_character","none");
    keyStorePath=     new HyperPreferences("keystore_path","user_home");

    listenHost =      new HyperPreferences("listen_host","127.0.0.1");
    listenPort =      new HyperPreferences("listen_port","23232");
    // The parsed int is kept beside the string. A value that is not a decimal number throws
    // NumberFormatException here and leaves the preferences after this line unset.
    listenPort.value0=Integer.parseInt(listenPort.value);
    userName =        new HyperPreferences("user_name","guest");
    user_Dir =        new HyperPreferences("user_dir","user_dir");
    serialNumber =    new HyperPreferences("serial_number","d987879");
    serverEnable =    new HyperPreferences("server_enable","false");
    viewMainClass =   new HyperPreferences("view_class","ViewMain");
    serverIOWriteClass=new HyperPreferences("server_iow_class","HyperNodeWriteVector");
    serverIOReadClass= new HyperPreferences("server_ior_class","IOReply");
    // The write field is stored under hv_ior_class and the read field under hv_iow_class. save()
    // uses the same pairing, so each value returns to the field it came from.
    hyperViewIOWriteClass= new HyperPreferences("hv_ior_class","HyperNodeReadVector");
    hyperViewIOReadClass= new HyperPreferences("hv_iow_class","HyperNodeWriteVector");
    userClassPath=    new HyperPreferences("user_classpath","$classpath");
    serverStateMachineClass=new HyperPreferences("server_statemachine","StateMachine");
    selectBitmapWaitTime=new HyperPreferences("selectbitmap_waittime","35");

    // The default comes from the running JVM's java.home property.
    javaHome =        new HyperPreferences("java_home",System.getProperty("java.home"));
    videoProgram =    new HyperPreferences("video_program",HyperConstants.DEFAULT_VIDEO_PROGRAM);
    ftpHost =         new HyperPreferences("ftp_host","127.0.0.1");
    notifyAll();
  }

  /**
   * Each put() uses the same key load() used. value0 is not written, only the string it was parsed
   * from.
   */
  public void save(){
    System.out.println("Saving ");
    userPassword.put( "user_p",        userPassword.value);
    currentDirectory.put("current_directory",currentDirectory.value);
    defaultDirectory.put("default_directory",defaultDirectory.value);
    defaultMenu.put(  "default_menu",  defaultMenu.value);
    keyStorePath.put( "keystore_path", keyStorePath.value);
    listenHost.put(   "listen_host",   listenHost.value);
    listenPort.put(   "listen_port",   listenPort.value);
    defaultCharacter.put("default_character",defaultCharacter.value);
    userName.put(     "user_name",     userName.value);
    user_Dir.put(     "user_dir",      user_Dir.value);
    serialNumber.put( "serial_number", serialNumber.value);
    serverEnable.put( "server_enable", serverEnable.value);
    viewMainClass.put("view_class", "ViewMain");
    serverIOWriteClass.put("server_iow_class", serverIOWriteClass.value);
    serverIOReadClass.put("server_ior_class", serverIOReadClass.value);
    hyperViewIOWriteClass.put("hv_ior_class",hyperViewIOWriteClass.value);
    hyperViewIOReadClass.put("hv_iow_class",hyperViewIOReadClass.value);
    userClassPath.put("user_classpath",userClassPath.value);
    serverStateMachineClass.put("server_statemachine",serverStateMachineClass.value);
    selectBitmapWaitTime.put("selectbitmap_waittime",selectBitmapWaitTime.value);
    javaHome.put("java_home",javaHome.value);
    videoProgram.put("video_program",videoProgram.value);
    ftpHost.put("ftp_host",ftpHost.value);
  }

  /**
   * Builds a throwaway preference with the same key and default as load(), so it works without an
   * instance. It throws NumberFormatException if the value is not a decimal number.
   */
  public static int getDefaultPort(){
    HyperPreferences tListenPort =    new HyperPreferences("listen_port","23232");
    return Integer.parseInt(tListenPort.value);
  }

  /**
   * Gives every preference the default that load() falls back on; nothing is stored until save().
   */
  public void setDefaults(){
    userPassword.value = "guest";
    currentDirectory.value = "user_dir";
    defaultDirectory.value = "user_dir";
    defaultMenu.value = "main";
    defaultCharacter.value = "none";
    keyStorePath.value = "user_home";
    listenHost.value = "127.0.0.1";
    listenPort.value = "23232";
    // Set together with the string so the parsed port matches it, as load() does after reading
    // listen_port.
    listenPort.value0 = 23232;
    userName.value = "guest";
    user_Dir.value = "user_dir";
    serialNumber.value = "d987879";
    serverEnable.value = "false";
    viewMainClass.value = "ViewMain";
    serverIOWriteClass.value = "HyperNodeWriteVector";
    serverIOReadClass.value = "IOReply";
    hyperViewIOWriteClass.value = "HyperNodeReadVector";
    hyperViewIOReadClass.value = "HyperNodeWriteVector";
    userClassPath.value = "$classpath";
    serverStateMachineClass.value = "StateMachine";
    selectBitmapWaitTime.value = "35";
    javaHome.value = System.getProperty("java.home");
    videoProgram.value = HyperConstants.DEFAULT_VIDEO_PROGRAM;
    ftpHost.value = "127.0.0.1";
  }
}
