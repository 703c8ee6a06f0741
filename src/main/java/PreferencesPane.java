/*
 * Builds a fixed-size preferences pane that shows each setting held in curView.defaults in its own
 * text field, plus a radio button for server enable. Data flows both ways: synch copies defaults
 * into the fields, and synchExternal copies field text back into defaults. The Load and Restore
 * buttons call defaults.load or restore and then refill the fields, while Save first writes the
 * fields into defaults and then calls save. Browse opens a directory requester, and the chosen
 * directory lands in the java.home field and its default.
 */
import java.awt.Color;

public class PreferencesPane extends BasicPane implements HyperFileRequestPopListener {
 HyperDirectoryRequestPop hyperDirectoryRequestPop;
 /**
  * True while a directory requester is open, so Browse does not open a second one; onFileSelect
  * clears it.
  */
 boolean gettingDirectory;

 UserNameGetS userNameGetS;
 UserPassGetS userPassGetS;
 DefCharGetS defCharGetS;
 DefMenuGetS defMenuGetS;
 DefDirGetS defDirGetS;
 CurDirGetS curDirGetS;
 HostGetS hostGetS;
 PortGetS portGetS;
 JavaHomeGetS javaHomeGetS;
 VideoGetS videoGetS;
 FTPGetS ftpGetS;
 ViewMainClassGetS viewMainClassGetS;
 ExtendedClassPathGetS extendedClassPathGetS;
 ServerIOWriteClassGetS serverIOWriteClassGetS;
 ServerIOReadClassGetS serverIOReadClassGetS;
 HyperViewIOWriteClassGetS hyperViewIOWriteClassGetS;
 HyperViewIOReadClassGetS hyperViewIOReadClassGetS;
 ServerStateMachineGetS serverStateMachineGetS;
 RadioButton serverEnable;
 FontBaseButton fontBaseButton;
 
 PreferencesPane(HyperView tView) {
  super(tView,520,432);
  try {

  gadFlags |= 0x4100000;

// Baseline of the current label row; each label advances it by 22 pixels, from 16 down to 368 for
// the ftp host row.
int cy = 16;

  // Centers horizontally and puts a quarter of the spare height above: a 520x432 pane in an
  // 800x600 view lands at (140, 42).
  int tx1 = (curView.width - width) >> 1;
  int ty1 = (curView.height - height) >> 2;

  move(tx1, ty1);
  this.curView.fGPen = 1;

  graphics.setColor(Color.white);
  graphics.drawString("Account Name       -",6,cy);
  cy += 22;
  graphics.drawString("Password           -",6,cy);
  cy += 22;
  graphics.drawString("Default Character  -",6,cy);
  cy += 22;
  graphics.drawString("Default Menu       -",6,cy);
  cy += 22;
  graphics.drawString("Default Directory  -",6,cy);
  cy += 22;
  graphics.drawString("Current Directory  -",6,cy);
  cy += 22;
  graphics.drawString("Listen Host        -",6,cy);
          // The Port label shares the Listen Host row; its field, PortGetS, sits at x=450 on the
          // same line.
          graphics.drawString("Port:",425,cy);
  cy += 22;
  graphics.drawString("ViewMain Class     -",6,cy);
  cy += 22;
  graphics.drawString("Server Read Class  -",6,cy);
  cy += 22;
  graphics.drawString("Server Write Class -",6,cy);
  cy += 22;
  graphics.drawString("View Read Class    -",6,cy);
  cy += 22;
  graphics.drawString("View Write Class   -",6,cy);
  cy += 22;
  graphics.drawString("Extended ClassPath -",6,cy);
  cy += 22;
  graphics.drawString("StateMachine Class -",6,cy);
  cy += 22;
  graphics.drawString("java.home dir.     -",6,cy);
  cy += 22;
  graphics.drawString("vlc dir/exe        -",6,cy);
  cy += 22;
  graphics.drawString("ftp host           -",6,cy);
  cy += 22;


  Gadget loadGad = new Gadget(" Load ",5,384,40,40);
  Gadget saveGad = new Gadget(" Save ",472,384,40,40);
  Gadget restoreGad = new Gadget(" Restore ",351,6);

  int tFont = this.curView.curFont;

  this.curView.curFont = 1;

  Gadget getDirGadget = new Gadget(" browse ",423,311);

  addGob(loadGad);
  getDirGadget.addDispatch(new BrowseDispatch());
  loadGad.addDispatch(new LoadPrefsDispatch());
  addGob(saveGad);
  saveGad.addDispatch(new SavePrefsDispatch());
  addGob(restoreGad);
  restoreGad.addDispatch(new RestorePrefsDispatch());
  final Gadget abortGad = new Gadget(this.curView," X ",10,16);
  // Right-aligns the close gadget 6 pixels in from the pane's right edge.
  abortGad.move(width - abortGad.width - 6,6);
  abortGad.addDispatch(new Abort(this.curView));
  addGob(getDirGadget);

  abortGad.gobFlags2 &= ~1;
  
  userNameGetS = new UserNameGetS(curView);
  userPassGetS = new UserPassGetS(curView);
  defCharGetS = new DefCharGetS(curView);
  defMenuGetS = new DefMenuGetS(curView);
  defDirGetS = new DefDirGetS(curView);
  curDirGetS = new CurDirGetS(curView);
  hostGetS = new HostGetS(curView);
  portGetS = new PortGetS(curView);
  viewMainClassGetS = new ViewMainClassGetS(curView);
  serverIOWriteClassGetS = new ServerIOWriteClassGetS(curView);
  serverIOReadClassGetS = new ServerIOReadClassGetS(curView);
  hyperViewIOWriteClassGetS = new HyperViewIOWriteClassGetS(curView);
  hyperViewIOReadClassGetS = new HyperViewIOReadClassGetS(curView);
  serverStateMachineGetS = new ServerStateMachineGetS(curView);
  extendedClassPathGetS = new ExtendedClassPathGetS(curView);
  javaHomeGetS = new JavaHomeGetS(curView);
  videoGetS = new VideoGetS(curView);
  ftpGetS = new FTPGetS(curView);

  // Font index 2 is selected before the RadioButton is built, because its constructor measures the
  // label with curView.curFont.
  curView.curFont = 2;
  serverEnable = new RadioButton(" Enable P2P/View Server ");
  serverEnable.move(185,404);
  // Any value other than the exact string "true" counts as disabled.
  if(curView.defaults.serverEnable.value.equals("true")) {
   serverEnable.setSelected();
   }
  else {
   serverEnable.deSelect();
   }

fontBaseButton = new FontBaseButton(this.curView);
  fontBaseButton.move(445,6);

  addGob(serverEnable);
   
  addGob(userNameGetS);
  addGob(userPassGetS);
  addGob(defCharGetS);
  addGob(defMenuGetS);
  addGob(defDirGetS);
  addGob(curDirGetS);
  addGob(hostGetS);
  addGob(portGetS);
  
  addGob(abortGad);
  addGob(viewMainClassGetS);
  addGob(extendedClassPathGetS);
  addGob(serverIOWriteClassGetS);
  addGob(serverIOReadClassGetS);
  addGob(hyperViewIOWriteClassGetS);
  addGob(hyperViewIOReadClassGetS);
  addGob(serverStateMachineGetS);
  addGob(javaHomeGetS);
  addGob(videoGetS);
  addGob(ftpGetS);
 addGob(fontBaseButton);

 restoreGad.gobFlags |= 0x200;
 loadGad.gobFlags |= 0x200;
 saveGad.gobFlags |= 0x200;
 abortGad.gobFlags |= 0x200; 
 getDirGadget.gobFlags |= 0x200;
  fontBaseButton.gobFlags |= 0x200;

// synch fills every field from defaults; drawPrefs then sets nine of them again from the same
// values.
synch();
drawPrefs();

  gobFlags |= 0x280;
  } catch (Exception any) {
    any.printStackTrace();
    System.exit(0);
    }
  }

/**
 * Listener callback registered through addDirListener; a null directory leaves java.home unchanged
 * but still clears gettingDirectory, so Browse can open a new requester.
 */
public void onFileSelect(String tCurrentDirName, String tFileString)
  {
  gettingDirectory = false;
  
  if(tCurrentDirName != null) {
  // The value field is set directly, and the same directory is also passed to put under the key
  // "java_home", with the text field updated in between.
  curView.defaults.javaHome.value = tCurrentDirName;

   // The field shows the chosen directory.
   String s = tCurrentDirName;

    if(s == null) {
     System.out.println("PPANE: javaHome == null");
      System.exit(0);
      }
     
   javaHomeGetS.setString(s);

   curView.defaults.javaHome.put("java_home",tCurrentDirName);
   }
  }

    
  /**
   * Copies every default into its field.
   */
  public void synch()
  {
  // Each field is set from its default's value string; the radio button uses the same exact "true"
  // test as the constructor.
  HyperDefs defaults = curView.defaults;

  userNameGetS.setString(defaults.userName.value);
  userPassGetS.setString(defaults.userPassword.value);
  defCharGetS.setString(defaults.defaultCharacter.value);
  defMenuGetS.setString(defaults.defaultMenu.value);
  defDirGetS.setString(defaults.defaultDirectory.value);
  curDirGetS.setString(defaults.currentDirectory.value);
  hostGetS.setString(defaults.listenHost.value);
  portGetS.setString(defaults.listenPort.value);
  serverIOWriteClassGetS.setString(defaults.serverIOWriteClass.value);
  serverIOReadClassGetS.setString(defaults.serverIOReadClass.value);
  hyperViewIOWriteClassGetS.setString(defaults.hyperViewIOWriteClass.value);
  hyperViewIOReadClassGetS.setString(defaults.hyperViewIOReadClass.value);
  serverStateMachineGetS.setString(defaults.serverStateMachineClass.value);
  javaHomeGetS.setString(defaults.javaHome.value);
  videoGetS.setString(defaults.videoProgram.value);
  ftpGetS.setString(defaults.ftpHost.value);
  viewMainClassGetS.setString(defaults.viewMainClass.value);
  extendedClassPathGetS.setString(defaults.userClassPath.value);
  if(defaults.serverEnable.value.equals("true")) {
   serverEnable.setSelected();
   }
  else {
   serverEnable.deSelect();
   }
  }

  /**
   * Reverse of synch: copies each field's current textStr into defaults without any checks, so for
   * example a non-numeric port text is stored as typed.
   */
  public void synchExternal()
  {
  HyperDefs defaults = curView.defaults;

  defaults.userName.value = userNameGetS.textStr;
  defaults.userPassword.value = userPassGetS.textStr;
  
  defaults.defaultCharacter.value = defCharGetS.textStr;
  defaults.defaultMenu.value = defMenuGetS.textStr;
  defaults.defaultDirectory.value = defDirGetS.textStr;
  defaults.currentDirectory.value = curDirGetS.textStr;
  defaults.listenHost.value = hostGetS.textStr;
  defaults.listenPort.value = portGetS.textStr;
  
  defaults.viewMainClass.value = viewMainClassGetS.textStr;
  defaults.viewMainClass.value = viewMainClassGetS.textStr;
  defaults.viewMainClass.value = viewMainClassGetS.textStr;
  defaults.viewMainClass.value = viewMainClassGetS.textStr;
  defaults.viewMainClass.value = viewMainClassGetS.textStr;
  
  defaults.serverIOWriteClass.value = serverIOWriteClassGetS.textStr;
  defaults.serverIOReadClass.value = serverIOReadClassGetS.textStr;
  defaults.hyperViewIOWriteClass.value = hyperViewIOWriteClassGetS.textStr;
  defaults.hyperViewIOReadClass.value = hyperViewIOReadClassGetS.textStr;
  defaults.serverStateMachineClass.value = serverStateMachineGetS.textStr;
  defaults.javaHome.value = javaHomeGetS.textStr;
  defaults.videoProgram.value = videoGetS.textStr;
  defaults.ftpHost.value = ftpGetS.textStr;
  defaults.userClassPath.value = extendedClassPathGetS.textStr;

  // The radio button's state becomes the string "true" or "false", the form that synch and the
  // constructor read back.
  if(serverEnable.isSelected()) {
   curView.defaults.serverEnable.value = "true";
   }
  else {
   curView.defaults.serverEnable.value = "false";
   }
  }

  
  /**
   * Reloads nine fields from defaults; the Load and Restore buttons call it right after synch.
   */
  public void drawPrefs()
  {
  userNameGetS.setString(curView.defaults.userName.value);
  userPassGetS.setString(curView.defaults.userPassword.value);
  defCharGetS.setString(curView.defaults.defaultCharacter.value);
  defMenuGetS.setString(curView.defaults.defaultMenu.value);
  defDirGetS.setString(curView.defaults.defaultDirectory.value);
  hostGetS.setString(curView.defaults.listenHost.value);
  serverStateMachineGetS.setString(curView.defaults.serverStateMachineClass.value);
  videoGetS.setString(curView.defaults.videoProgram.value);
  ftpGetS.setString(curView.defaults.ftpHost.value);
  }
  

 /**
  * Registers this pane for the requester's selection callback; an exception here is only printed,
  * and gettingDirectory stays set.
  */
 public void addDirListener()
 {
 try {
  hyperDirectoryRequestPop.addHyperFileRequestPopListener(this);
  } catch (Exception any)
   {
   any.printStackTrace();
   }
 }
  
 class BrowseDispatch extends Dispatch { 
   public boolean begin(HyperView tView) {
     // While a requester is open, further Browse clicks do nothing but still return true.
     if(!gettingDirectory) {
      hyperDirectoryRequestPop = new HyperDirectoryRequestPop(curView);
      addDirListener();
      gettingDirectory = true;
      }
      return true;
    }
  }

 class LoadPrefsDispatch extends Dispatch { 

   public boolean begin(HyperView tView) {
    // load replaces the defaults first; synch and drawPrefs then push the new values into the
    // fields.
    curView.defaults.load();
    synch();
    drawPrefs();
    return true;
   }
  }

 class SavePrefsDispatch extends Dispatch { 

   public boolean begin(HyperView tView) {
    // Field text must reach defaults before save, otherwise save would write the previous values.
    synchExternal();
    curView.defaults.save();
    new HyperPop(" Defaults updated ");
    return true;
   }
  }

 class RestorePrefsDispatch extends Dispatch { 

   public boolean begin(HyperView tView) {
    // Same flow as Load, but the defaults come from restore instead of load.
    curView.defaults.restore();
    synch();
    drawPrefs();
    return true;
   }
  }

/**
 * Each field subclass below only passes fixed numbers to GetString: the first two follow the label
 * grid (column 130, or 450 for the port, and y a few pixels above each label baseline), and the
 * third differs per field, such as 15 for the password and 5 for the port.
 */
class UserNameGetS extends GetString
 {
 UserNameGetS(HyperView tView) {
   super(tView, 130,6, 25);
   }  
 }

class UserPassGetS extends GetString
 {
 UserPassGetS(HyperView tView) {
   super(tView, 130,28, 15);
   }  

 }

 class DefCharGetS extends GetString
 {
 DefCharGetS(HyperView tView) {
   super(tView, 130,50, 25);
   }  
  }

 class DefMenuGetS extends GetString
 {
 DefMenuGetS(HyperView tView) {
   super(tView, 130,72, 25);
   }  
  }

 class DefDirGetS extends GetString
 {
 DefDirGetS(HyperView tView) {
   super(tView, 130,94, 40);
   }  
  }

 class CurDirGetS extends GetString
 {
 CurDirGetS(HyperView tView) {
   super(tView, 130,114, 40);
   }  
  }

 class HostGetS extends GetString
 {
 HostGetS(HyperView tView) {
   super(tView, 130,134, 40);
   }  
  }

 class PortGetS extends GetString
 {
 PortGetS(HyperView tView) {
   super(tView, 450,134, 5);
   }  
  }

 class ViewMainClassGetS extends GetString
 {
 ViewMainClassGetS(HyperView tView) {
   super(tView, 130,156, 40);
   }  
  }

 /**
  * y=200 sits 14 pixels above the Server Write Class baseline (16 + 9*22 = 214), so this field
  * lines up with that row even though it is declared before the read field at y=178.
  */
 class ServerIOWriteClassGetS extends GetString
 {
 ServerIOWriteClassGetS(HyperView tView) {
   super(tView, 130,200, 40);
   }  
  }

 class ServerIOReadClassGetS extends GetString
 {
 ServerIOReadClassGetS(HyperView tView) {
   super(tView, 130,178, 40);
   }  
  }

 class HyperViewIOWriteClassGetS extends GetString
 {
 HyperViewIOWriteClassGetS(HyperView tView) {
   super(tView, 130,244, 40);
   }  
  }

 class HyperViewIOReadClassGetS extends GetString
 {
 HyperViewIOReadClassGetS(HyperView tView) {
   super(tView, 130,222, 40);
   }  
  }

 class ExtendedClassPathGetS extends GetString
 {
 ExtendedClassPathGetS(HyperView tView) {
   super(tView, 130,266, 40);
   }  
  }

 class ServerStateMachineGetS extends GetString
 {
 ServerStateMachineGetS(HyperView tView) {
   super(tView, 130,288, 40);
   }  
  }


 /**
  * y=311 is shared with the browse gadget at x=423, whose selection fills this field.
  */
 class JavaHomeGetS extends GetString
 {
 JavaHomeGetS(HyperView tView) {
   super(tView, 130,311, 40);
   }  
  }

 class VideoGetS extends GetString
 {
 VideoGetS(HyperView tView) {
   super(tView, 130,334, 40);
   }  
  }

 class FTPGetS extends GetString
 {
 /**
  * Last row: y=356 is 14 pixels above the ftp host baseline of 368; Load and Save sit below it at
  * y=384.
  */
 FTPGetS(HyperView tView) {
   super(tView, 130,356, 40);
   }  
  }



}
