/*
 * Builds the startup screen of a HyperView. main() gives the view a title image gadget, a
 * background image, banner text through textFade, a small pane of text, animated objects tied to
 * splines, a grid of buttons and a text pane filled with notes. Each element is constructed with
 * this view as its owner. main() only creates and places them; the work a button triggers lives in
 * the Dispatch object attached to it. Setup runs straight through and returns true, and the only
 * other exit is System.exit(1) if filling the text pane throws.
 */
import java.awt.Color;

public class ViewMain extends HyperView
   {
   SuperBitmapConsole con1;

   public boolean main()
      {
      setTitle(" ViewMain ");
      Gadget gad = null;
      gad = new ImageGadget(this,"tv.gif", 12, 3, 12, 12, FontBase.hyperConFont10);
      // This gadget is attached to title through addGob, unlike the other gadgets here, which are
      // only constructed with this view.
      title.addGob(gad);
      gad.gobFlags|=0x200;
      gad.addDispatch(new TVDispatch(this));

      setBackImage("ngc2440.gif");
      // Pen 4 and font 9 are set just before textFade, and fGPen goes back to 1 right after it, so
      // the 4 is in effect only around the banner call while curFont stays 9.
      fGPen=4;
      curFont=9;

      textFade("HyperView() V2.972", 180, 250, 500, 1000000);
      fGPen=1;
      
      ViewPane tvp = null;  
      tvp=new ViewPane(this, 1, 17,200,100);
      // The trailing pairs run 8,20 then 8,32 then 8,44, so the three lines step by 12 in the last
      // argument; the first and third calls pass an extra leading 0.
      tvp.drawString(" This is a ViewPane()",0,8,20);
      tvp.drawString(" It extends Gadget.class",8,32);
      tvp.drawString(" Right Mouse to grab ",0,8,44);
      tvp.enable();
      tvp.layerENA();

      // Each triple xLocsN, yLocsN, zLocsN holds parallel arrays of six values, and index i across
      // the three forms one point for a Spline below. In group 2, which feeds duke, y stays
      // between 160 and 175 while x runs 10, 100, 500, 600, 200, 10 and z goes 1, 2, 3, 3, 2, 1.
      // The last point (10,175,1) therefore equals the first.
      int xLocs0[] = { 300, 224, 575, 100,  10, 200 };
      int yLocs0[] = { 200, 170, 425, 400,  20, 300};
      int zLocs0[] = {   1,  25,   1,  10,   1, 6 };
      int xLocs1[] = { 300,  10, 575, 300,  10, 200 };
      int yLocs1[] = { 200,  17,  19, 200,  20, 300 };
      int zLocs1[] = {   1,  50,   1,  40,   1, 5 };
      int xLocs2[] = {  10, 100, 500, 600, 200,  10 };
      int yLocs2[] = { 175, 160, 160, 160, 160, 175 };
      int zLocs2[] = {   1,   2,   3,   3,   2,   1 };
      int xLocs3[] = { 200,  10, 575, 300,  10, 200 };
      int yLocs3[] = { 300,  17,  19, 200,  20, 300 };
      int zLocs3[] = {   1,  45,   1,  20,   1, 20 };
      int xLocs4[] = { 400,  10, 575, 300,  10, 200 };
      int yLocs4[] = { 100,  17,  19, 200,  20, 300 };
      int zLocs4[] = {   1,  25,   1,  10,   1, 3 };
      int xLocs5[] = {  40,  10, 575, 300,  10, 200 };
      int yLocs5[] = { 400,  17,  19, 200,  20, 300 };
      int zLocs5[] = {   1,  50,   1,  20,   1, 2 };
      int xLocs6[] = { 100, 200, 400, 575, 300,  10 };
      int yLocs6[] = { 300, 100,  17, 200,  10, 150 };
      int zLocs6[] = {   1,   2,   1,   2,   1, 5 };
      int xLocs7[] = { 300, 100, 575, 300,  10, 200 };
      int yLocs7[] = { 200,  17,  19, 200,  20, 300 };
      int zLocs7[] = {   1,  25,   1,  10,   1, 17 };
      int xLocs8[] = {  80, 100, 275, 300, 500, 100 };
      int yLocs8[] = { 200, 117,  19, 200,  20, 300 };
      int zLocs8[] = {   1,  25,   1,  10,   1, 8 };
      int xLocs9[] = { 300, 400, 575, 300,  10, 200 };
      int yLocs9[] = { 200, 107,  19, 200,  20, 300 };
      int zLocs9[] = {   1,  21,   1,  24,   1, 24 };
      int xLocs10[] = { 318, 418, 583, 318,  28, 218 };
      int yLocs10[] = { 290, 197, 109, 290, 110, 390 };
      int zLocs10[] = {   1,  25,   1,  10,   1, 4 };
      int xLocs11[] = {  10, 400, 400,  10,  10, 200 };
      int yLocs11[] = { 290, 290,  50,  50, 390, 120 };
      int zLocs11[] = {   1,  25,   1,  10,   1, 3 };
      int xLocs12[] = { 100, 200, 300, 600, 100,  10 };
      int yLocs12[] = { 320, 200, 100,  50,  74, 400 };
      int zLocs12[] = {   1,  25,   1,  10,   1, 4 };

      int xLocs20[] = { 100,250,100,500,100 };
      int yLocs20[] = { 100,400,200,300,200 };
      int zLocs20[] = {   1, 25,  1, 10,  1, 20 };


      // Spline variable names are offset from the array numbers: world0 and world1 use groups 0
      // and 1, duke uses group 2, and each worldK from world2 to world11 uses group K+1. All of
      // them pass 256 as the last argument.
      Spline world0 = new Spline(this, 1, xLocs0, yLocs0, zLocs0, 256);

      Spline world1 = new Spline(this, 2, xLocs1, yLocs1, zLocs1, 256);
      Spline duke   = new Spline(this, 3, xLocs2, yLocs2, zLocs2, 256);
      Spline world2 = new Spline(this, 4, xLocs3, yLocs3, zLocs3, 256);
      Spline world3 = new Spline(this, 5, xLocs4, yLocs4, zLocs4, 256);
      Spline world4 = new Spline(this, 4, xLocs5, yLocs5, zLocs5, 256);
      Spline world5 = new Spline(this, 3, xLocs6, yLocs6, zLocs6, 256);
      Spline world6 = new Spline(this, 2, xLocs7, yLocs7, zLocs7, 256);
      Spline world7 = new Spline(this, 1, xLocs8, yLocs8, zLocs8, 256);
      Spline world8 = new Spline(this, 2, xLocs9, yLocs9, zLocs9, 256);
      Spline world9 = new Spline(this, 3, xLocs10, yLocs10, zLocs10, 256);

      Spline world10 = new Spline(this, 4, xLocs11, yLocs11, zLocs11, 256);
      Spline world11 = new Spline(this, 5, xLocs12, yLocs12, zLocs12, 256);

      // agW1 to agW9 and agDD share the world_anim frames and identical numbers. They differ only
      // in the spline each gets: world2 to world10 for agW1 to agW9, and world1 for agDD.
      AnimGob agW1 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world2, 0);
      AnimGob agW2 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world3, 0);
      AnimGob agW3 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world4, 0);
      AnimGob agW4 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world5, 0);
      AnimGob agW5 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world6, 0);
      AnimGob agW6 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world7, 0);
      AnimGob agW7 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world8, 0);
      AnimGob agW8 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world9, 0);
      AnimGob agW9 = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world10, 0);
      AnimGob agDD = new AnimGob(this,"world_anim", ".gif", 200, 150, 3300, 100, 33, world1, 0);

      // agDuke uses the jh_duke frames with its own numbers and runs on the duke spline built from
      // group 2.
      AnimGob agDuke = new AnimGob(this,"jh_duke", ".gif", 83, 90, 498, 81, 6, duke, 0);

      ExternalizerButton eb=new ExternalizerButton(this, 360, 76);
      eb.gobFlags |= 0x200;

      // Buttons are placed at absolute positions on rows at y 16, 36, 56, 76 and 96, and each row
      // begins at x 201. Every gadget here gets either enable() or the 0x200 bit in gobFlags,
      // never both.
      Gadget asteroids = new Gadget(this, " Asteroids ", 387, 56);
      asteroids.addDispatch(new AsteroidsDispatch(this));
      asteroids.enable();

      Gadget tg1 = new Gadget(this, " Mega Moo V ", 478, 16);
      tg1.addDispatch(new MegaMooV(this));
      tg1.enable();

      Gadget tg2 = new Gadget(this," Threads ", 568, 16);
      tg2.addDispatch(new HyperXec(this));
      tg2.enable();

      Gadget mm = new Gadget(this, " Main Menu ",395, 16);
      MainMenu mainMenu = new MainMenu(this);
      mm.addDispatch( mainMenu );
      mm.enable();

      // DirGadget is built without a position, so move() puts it in the first slot of the top row
      // at 201,16.
      Gadget dg=new DirGadget(this);
      dg.move(201,16);
      dg.enable();

      Gadget memGad = new Gadget(this," Mem ", 561, 36);
      memGad.addDispatch(new GetMemPop(this));
      memGad.gobFlags |= 0x200;

      Gadget colorpop = new Gadget(this," Colors ", 277, 56);
      colorpop.gobFlags |= 0x200;
      colorpop.addDispatch(new GetColorPop(this));

      Gadget guruGad = new Gadget(this," Guru ",339,56);
      // SummonGuru, like HyperEditDispatch and HyperSelectStringDispatch below, is built without
      // the view, while the other dispatches receive this.
      guruGad.addDispatch(new SummonGuru());
      guruGad.gobFlags |= 0x200;

      Gadget hyperCompTest = new Gadget(this," HCompTest ", 201, 36);
      hyperCompTest.addDispatch(new HyperCompTest(this));
      hyperCompTest.gobFlags |= 0x200;

      Gadget i2rgbGad = new Gadget(this, " Image2RGB ",284,36);
      i2rgbGad.addDispatch(new Image2RGB(this));
      i2rgbGad.gobFlags |= 0x200;

      Gadget editGadget = new Gadget(this," HyperEdit() ", 367, 36);
      editGadget.addDispatch(new HyperEditDispatch());
      editGadget.gobFlags |= 0x200;

      Gadget selectGad = new Gadget(this," HyperSelect() ",284,16);
      selectGad.addDispatch(new HyperSelectStringDispatch());
      selectGad.gobFlags |= 0x200;

      Gadget prefsGad = new Gadget(this," Preferences ",464,36);
      prefsGad.addDispatch(new GetPrefs(this));
      prefsGad.gobFlags |= 0x200;

      Gadget channelGad = new Gadget(this," Channels ", 201, 56);
      channelGad.addDispatch(new GetChannels(this));
      channelGad.gobFlags |= 0x200;

      // No dispatch is attached to this image gadget, unlike the title image gadget, which got
      // TVDispatch.
      ImageGadget imageGadget = new ImageGadget(this,"shrimp.gif", 602, 36, 32, 32, FontBase.hyperConFont10);
      imageGadget.gobFlags |= 0x200;

      Gadget outlineTestGadget = new Gadget(this," outLineTest ",470,56);
      outlineTestGadget.addDispatch(new OutlineTestDispatch(this));
      outlineTestGadget.gobFlags |= 0x200;

      Gadget economyGad = new Gadget(this," Economy ", 201, 76);
      economyGad.addDispatch(new EconomyDispatch(this));
      economyGad.gobFlags |= 0x200;

      Gadget splineEditGad = new Gadget(this," SplineEdit ", 270, 76);
      splineEditGad.addDispatch(new SplineEditDispatch(this));
      splineEditGad.gobFlags |= 0x200;

      Enfora2218WhackButton enfora2218WhackButton = new Enfora2218WhackButton(this, 464, 76);
      enfora2218WhackButton.gobFlags |= 0x200;
      
      Gadget dataBaseGad = new Gadget(this, " DB ", 470, 96);
      dataBaseGad.addDispatch(new DataBaseDispatch(this));
      dataBaseGad.gobFlags |= 0x200;
      
      // Textpane here

      java.awt.Color tColor2 = new java.awt.Color(238,238,238);
      // tColor2 is 238 in each component, and darker() scales each component by 0.7 and truncates.
      // That makes 238 into 166 for tColor1, and 166 into 116 for tColor3.
      java.awt.Color tColor1 = tColor2.darker();
      java.awt.Color tColor3 = tColor1.darker();

      final String loadTestString[]=
         {
         "<BEGIN_DATA>",
         " -><- This is the Data :) -><- ",
         "<END_DATA>"
         };


      // The pane receives the greys in the order 166, 238, 116, then white, along with 0, 264,
      // 640, 200 and 100, 24.
      TextPane tp=new TextPane(this, " NCLI ", 0, 264, 640, 200, tColor1, tColor2, tColor3, Color.white, 100, 24);
      BeliefButton belief=new BeliefButton(this);
      PortControlGadget portControl = new PortControlGadget(this, 201, 96);
      // Any exception while printing prints its stack trace and ends the whole program with status
      // 1, so main() does not continue past a failed print.
      try
         {
         String ts = "This is a test of the new TextPane class which is a window to receive text.";
         byte tArray[]=ts.getBytes();

         tp.print(ts);
         tp.print("It is unique in that the data is retained in byte form which allows great flexibility");
         tp.print("It can be for example sent down a socket verbatim or saved to a file or rendered into the");
         tp.print(" Textpane TextPane.print((String)) command");
         tp.print("    -------------       ");
         tp.print("   -><- Info -><- there are several issues at large ATM and I am working on them.");
         tp.print(" Have an issue with loading the sounds from the jar in asteroids ATM.  ");
         tp.print(" Don't go into mega moo it fails because it is based on old code.");
         tp.print(" I have more important things to work on atm.");
         tp.print(" ** Note: ");
         tp.print("    -------------       ");
         tp.print(" If you find yourself trapped in a display stack frame >> #1 Click on the view. #2 type \"abort\" ");
         tp.print("TODO: Fix the row width to be dynamic lengths...");
         tp.print(" Fix loose ends in View, test handler to NIO server in the event the scoket layer gets saturated.");
         tp.print(" The current exception logic should suffice.");
         tp.print(" Finish DataBase classes/GUI interface.");

         tp.print("/TODO: ");
         tp.print("   The rest of this data is incidental.... -><-");

         }
      catch(Exception any) { any.printStackTrace(); System.exit(1); }

      // ViewMemoryButton, defined in this program, sits on the bottom row at 380,96; when run, it
      // switches the current view to a ViewMemoryPane screen.
      ViewMemoryButton tViewMemoryButton = new ViewMemoryButton(this, 380, 96);
      tViewMemoryButton.gobFlags |= 0x200;

      
      return true;
      }



   }
