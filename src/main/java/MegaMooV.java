// MegaMooV is a HyperView() demonstration sequence. It shows plain, fading and
// 3D text, Splines carrying Gobs, the abort Gadget, DBVectorDraw(), background
// swapping and the ZBuffer countdown. Every stage returns false when runView()
// reports that the demo was aborted.

public class MegaMooV extends Dispatch implements HyperConstants {

      boolean written=false;
   /**
    * Names of the three backdrop images that the background-swap stage picks from at random;
    * hdf.gif is also the backdrop set when run() starts.
    */
   String[] backgroundPic= {"hdf.gif","lgn.gif","ngc2440.gif"};
         /**
          * Assigns nothing, and run() uses curView from its first statement to its last, so an
          * instance built this way needs curView set before run() is called.
          */
         MegaMooV() {}


         /**
          * Stores the view in the inherited curView field. Every drawing, pause and Gob call in
          * run() goes through this field.
          */
         MegaMooV(HyperView tView) {
                        curView=tView;
                }


	/**
	 * Plays the stages in a fixed order. Each stage draws into curView and then hands control to
	 * runView(delay). The first false result ends the whole demo with false, and reaching the end
	 * returns true. Pen, font and drawMode are fields on the view, so each stage sets the ones it
	 * needs before calling text(). Values left by one stage carry into the next unless they are
	 * reset.
	 */
	@Override
	public boolean run() {

           int[] xLocs0 = {300,224,575,100,10,200};
           int[] yLocs0 = {200,170,425,400,20,300};

           // Each xLocsN array is passed with its matching yLocsN array to one Spline below. The
           // two arrays of every pair have the same length: six entries, or five for
           // xLocs11/yLocs11.
           int[] xLocs1 = {300,10,575,300,10,200};
           int[] yLocs1 = {200,17,19,200,20,300};

           int[] xLocs2 = {10,575,300,10,200,17};
           int[] yLocs2 = {17,19,200,20,300,10};

           int[] xLocs3 = {200,10,575,300,10,200};
           int[] yLocs3 = {300,17,19,200,20,300};

           int[] xLocs4 = {400,10,575,300,10,200};
           int[] yLocs4 = {100,17,19,200,20,300};

           int[] xLocs5 = {40,10,575,300,10,200};
           int[] yLocs5 = {400,17,19,200,20,300};

           int[] xLocs6 = {300,10,575,300,10,200};
           int[] yLocs6 = {100,17,19,200,20,300};

           int[] xLocs7 = {300,100,575,300,10,200};
           int[] yLocs7 = {200,17,19,200,20,300};

           int[] xLocs8 = {300,200,575,300,10,200};
           int[] yLocs8 = {200,117,19,200,20,300};

           int[] xLocs9 = {300,400,575,300,10,200};
           int[] yLocs9 = {200,107,19,200,20,300};


           int[] xLocs10 = {318,418,583,318,28,218};
           int[] yLocs10 = {290,197,109,290,110,390};

           // The five points run (10,390), (600,390), (600,50), (10,50) and back to (10,390). They
           // trace the corners of a closed box 590 wide and 340 high, with the last point
           // repeating the first.
           int[] xLocs11 = {10,600,600,10,10};
           int[] yLocs11 = {390,390,50,50,390};


  // The title and the starting backdrop are set before any Spline, Gob or Gadget is created on the
  // view.
  curView.setTitle(" MegaMooV ");
  curView.setBackImage("hdf.gif");
  curView.curFont=12;
  // These unqualified pens are this Dispatch object's own fields, separate from curView.fGPen,
  // which the stages below keep changing. fGPen is set back to 1 again just before run() returns.
  fGPen=1;bGPen=0;

 
new Spline (curView,5,xLocs1,yLocs1,256);
new Spline (curView,5,xLocs1,yLocs1,256);
// Every Spline takes curView, a small integer from 2 to 6, one point-list pair and 256. The
// exception is sp11, which takes the box path with 1024.
Spline sp2 = new Spline  (curView,2,xLocs2,yLocs2,256);
Spline sp3 = new Spline  (curView,2,xLocs3,yLocs3,256);
Spline sp4 = new Spline  (curView,3,xLocs4,yLocs4,256);
Spline sp5 = new Spline  (curView,4,xLocs5,yLocs5,256);
Spline sp6 = new Spline  (curView,5,xLocs6,yLocs6,256);
Spline sp7 = new Spline  (curView,6,xLocs7,yLocs7,256);
Spline sp8 = new Spline  (curView,5,xLocs8,yLocs8,256);
Spline sp9 = new Spline  (curView,4,xLocs9,yLocs9,256);
Spline sp10 = new Spline  (curView,4,xLocs10,yLocs10,256);
Spline sp11 = new Spline  (curView,4,xLocs11,yLocs11,1024);


// One Gob is built for each Spline from sp2 to sp11, all with the same image and the same numeric
// arguments. The ten Gobs therefore differ only in the Spline they are handed.
new Gob 	(curView, "ea2.gif",46,47, sp2,0);
new Gob 	(curView, "ea2.gif",46,47, sp3,0);
new Gob 	(curView, "ea2.gif",46,47, sp4,0);
new Gob 	(curView, "ea2.gif",46,47, sp5,0);
new Gob 	(curView, "ea2.gif",46,47, sp6,0);
new Gob 	(curView, "ea2.gif",46,47, sp7,0);
new Gob 	(curView, "ea2.gif",46,47, sp8,0);
new Gob 	(curView, "ea2.gif",46,47, sp9,0);
new Gob 	(curView, "ea2.gif",46,47, sp10,0);

new Gob 	(curView, "ea2.gif",46,47, sp11,0);

// The Gadget is labelled X at (320,25) with an Abort dispatch attached. The |= sets bit 0x200
// while keeping any gobFlags bits the constructor already set.
Gadget g=new Gadget(curView,"X",320,25);
     g.addDispatch(new Abort(curView));
     g.gobFlags|=0x200;

// Asks for confirmation first. When doIt is false, run() returns false before any text is drawn,
// so none of the stages below run.
HyperBoolPop hbp = new HyperBoolPop(curView,"Yikes!" ,"  OK  ", "This could waste your time!");
     if (!hbp.doIt) return false;

// ty and tz are loop counters shared by every stage. Several stages read tz after a loop has
// finished, so the value each loop exits with decides where the next text lands.
int ty=0,tz=0;

           // Five frames, each stacking five labels with a random pen, font and position. Each
           // frame is held for 50 before the next one is drawn on top.
           for(tz=0;tz<5;tz++) {
                     for(ty=0;ty<5;ty++) {
                                           curView.fGPen=1+curView.rand(8);
                                           curView.curFont=curView.rand(6)+1;      
                                           curView.text("HyperView.class V2.972",curView.rand(300)+ 10, curView.rand(250)+50);
                                        }
                                              if (!curView.runView(50)) return false;
                       }


             // Each of the five rounds draws fifteen MegaMooV labels, picking a fresh random pen
             // before every one. The round is then shown for 300, and anyKey is called before the
             // next round starts.
             for(ty=0;ty<5;ty++) {
                                           curView.fGPen=curView.rand(14)+1;          
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                            curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);

                                            curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                            curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                            curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);

                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                            curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                                           curView.fGPen=curView.rand(14)+1;
                                           curView.text("MegaMooV",curView.rand(350)+ 50, curView.rand(370)+40);
                   




                                         if (!curView.runView(300)) return false;
                                         HyperView.anyKey("stopped...");
              }


// curFont starts at 1 and is bumped once per pass, so the passes use fonts 1 to 5 and the line
// after the loop uses 6. The text slides right by 25 and down by 35 per pass, and cls is called
// between drawing and runView.
curView.curFont=1;  curView.fGPen=4;            
             for(tz=0;tz<5;tz++) {
                                         curView.text("The Dispatch() / Abort() now works!",25*tz+ 0, 50+35*tz);
                                         curView.curFont++;
                                         HyperView.cls(curView);
                                         if (!curView.runView(50)) return false;
                    }
               // tz has exited at 5, so this last copy lands at x = 25*5 = 125 and y = 200, in
               // font 6, and stays up for 1000.
               curView.text("The Dispatch() / Abort() now works!",25*tz+ 0, 200);
               if (!curView.runView(1000)) return false;


 for(tz=0;tz<5;tz++) {
                                         // Font 1+tz grows from 1 to 5 while the text stays fixed
                                         // at (135,50), with cls again called before each 300
                                         // pause.
                                         curView.curFont=1+tz;
                                         curView.fGPen=5;
                                         curView.text("OK so you are probably thinking BFD :/",135, 50);
                                         HyperView.cls(curView);
                                         if (!curView.runView(300)) return false;
                    }

 // The line steps down 25 per frame, from y = 75 to y = 300. tz exits at 10, so the lines after
 // the loop sit at 50+10*25 = 300, the same row the last pass used.
 for(tz=0;tz<10;tz++) {
                                         curView.fGPen=5;
                                         curView.text("OK so you are probably thinking BFD :/",135, 75+tz*25);
                                         if (!curView.runView(100)) return false;
                    }
               curView.fGPen=5;
               curView.text("OK so you are probably thinking BFD :/",135, 50+tz*25);
               if (!curView.runView(300)) return false;
               // The :) and :P endings are drawn in turn at that same spot with pen 7. The last
               // one is held for the long 2000 pause.
               curView.fGPen=7;
               curView.text("OK so you are probably thinking BFD :)",135, 50+tz*25);
               if (!curView.runView(300)) return false;
               curView.text("OK so you are probably thinking BFD :P",135, 50+tz*25);
               if (!curView.runView(2000)) return false;

               // Still based on tz = 10, these three lines land at y = 300, 325 and 350. They are
               // shown for 3000 before the Guru is created.
               curView.fGPen=3;
               curView.text("However there is much more happening than meets",55, 50+tz*25);
               curView.text("The eye as there are nmany Threads running.",55, 75+tz*25);
               curView.text("Summoning Guru lists them. Summoning Guru...",55, 100+tz*25);
               if (!curView.runView(3000)) return false;
               // A Guru is built with only a caption string, and run() keeps no reference to it.
               new Guru(" Threads dumped ");

              // The headline block is drawn once, in fixed pens and font 2, and shown for 50
              // before the animated copy below starts moving it.
              curView.curFont=2;     
              curView.fGPen=4;
              curView.text("HyperView()",275, 25);
              curView.fGPen=3;
              curView.text("A Double Buffered Multitasking Internet Windowing Interface.",25, 50);
              curView.fGPen=4;
              curView.text("Designed for EASE of use with old fashioned Procedural efficiency",25, 75);
              curView.fGPen=5;
              curView.text("But also making the best use of modern object oriented modularity",25, 100);
              if (!curView.runView(50)) return false;

// HyperView.class jitters across x = 275..284 via tz%10, while all four lines move down one unit
// per frame. From tz = 31, the extra += 6 plus the loop's ++ moves seven per frame: 31, 38, 45,
// 52, 59, 66, 73, 80, 87, then 87+6+1 = 94. After that, single steps run to 99, for 46 frames in
// all.
for(tz=0;tz<100;tz++) {                                                      // Place HyperView()
                              curView.curFont=4;
                              curView.fGPen=4;
                              curView.text("HyperView.class",275+ tz%10, 25+tz);
           	                  curView.curFont=2;
              	            curView.text("A Double Buffered Multitasking Internet Windowing Interface.",75, 50+tz);

                            curView.fGPen =2+curView.rand(10);
                            curView.text("Designed for EASE of use with old fashioned Procedural efficiency",75, 75+tz);
                            curView.fGPen =3+curView.rand(10);                          
                            curView.text("But also making the best use of modern object oriented modularity.",75, 100+tz);
                            if(tz>30 && tz<90)tz+=6;
                            if (!curView.runView(21)) return false;
              }


                             // tz has left the loop at 100, so this final copy is drawn 100 lower
                             // than the start (title at y = 125). It has no jitter, every line
                             // uses pen 1, and it is held for 3000.
                             curView.curFont=4;
                             curView.fGPen=1 ;
                             curView.text("HyperView.class",275, 25+tz);
           	                 curView.curFont=2;
              	            curView.text("A Double Buffered Multitasking Internet Windowing Interface.",75, 50+tz);

                             curView.text("Designed for EASE of use with old fashioned Procedural efficiency",75, 75+tz);
                             curView.text("But also making the best use of modern object oriented modularity.",75, 100+tz);         
                             if (!curView.runView(3000)) return false;              


                    // This is an example of DBVectorDraw()

                   curView.fGPen=4;

                   // Two passes, each showing a CJAM1 frame and then a CJAM2 frame. drawMode is
                   // set to 256 at the top of every pass because the mask later in the pass clears
                   // it.
                   for(tz=0;tz<2;tz++) {

                                               curView.curFont=1;
                                               curView.drawMode=256;
                                               curView.bGPen=0;

                                               curView.text("There are 2 DrawModes for Text TextConstants.CJAM1 and TextConstants.CJAM2",100+ 0, 100);
                                               curView.fGPen=5;
                                               curView.text(" This is also an example of DBVectorDraw();",120+ 0, 125 );
                                               curView.fGPen=6;
                                               curView.text("This is TextConstants.CJAM1 mode",120+ 0, 150);

                                               // fGPen 1 and bGPen 4 are in effect when
                                               // DBVectorDraw runs. The trailing 5 is passed
                                               // unchanged in both calls of the pass.
                                               curView.fGPen=1;
                                               curView.bGPen=4;

                                               curView.DBVectorDraw(160,40, 180,250, 220,50,  210,240, 5);   

                                               if (!curView.runView(600)) return false;

                                               // 256 is 0x100, so 256 & 0x80 leaves 0. This step
                                               // drops drawMode to 0 for the CJAM2 frame, which is
                                               // why the next pass must set 256 again.
                                               curView.drawMode=curView.drawMode &0x80;
                                               curView.curFont=4;     
                                               curView.fGPen=6;
                                               curView.text("There are 2 DrawModes for Text TextConstants.CJAM1 and TextConstants.CJAM2",100+ 0, 100);
                                               curView.fGPen=7;
                                               curView.text(" This is also an example of DBVectorDraw();",120+ 0, 125 );
                                               curView.fGPen=8;
                                               curView.text("This is TextConstants.CJAM2 Mode",120+ 0, 150);


                                               curView.fGPen=1;
                                               // The second call takes the same four corners as the
                                               // first, each shifted by at most one unit. The list
                                               // starts from what was the third point, so the two
                                               // pairs swap places.
                                               curView.DBVectorDraw(219,49, 209,239, 161,40,  179,250, 5);
                                               if (!curView.runView(600)) return false;
                     }
 
                                 // HyperView has GOBS

                              for(tz=0;tz<5;tz++) {                     
		                              // The x offsets step by 30 and 25 per pass, so the two lines
		                              // drift right at different rates: 10 to 130 and 50 to 150.
		                              // Font 6, drawMode 256 and pen 5 are re-set on every pass.
		                              curView.curFont=6;      
	                                  curView.drawMode=256;
	          	                    curView.fGPen=5;
			                          curView.text("HyperView() has \"GOBS\"", 10+tz*30, 80);
			                          curView.text("What's a GOB? It's a \"Graphics Object\"", 50+tz*25, 115 );
	                                if (!curView.runView(300)) return false;
                              }

                              curView.curFont=6;      
                              curView.drawMode=256;
	          	           curView.fGPen=5;
			                // With tz = 5 after the loop, both lines start at x = 50+5*25 = 175,
			                // so the final wording shares one left edge. It is held for 3000.
			                curView.text("HyperView() has \"Gobs()\"", 50+tz*25, 80);
			                curView.text("What's a Gob()?? It's a \"Graphics Object\"", 50+tz*25, 115 );
	                        if (!curView.runView(3000)) return false;
                        

                        

                          // Six frames of the same caption at (80,100) cycle the font through 7,
                          // 7, 8, 9, 8, 7 and the pen between 1 and 2. The last frame spells GOBS
                          // in capitals, and each frame is held for 100.
                          curView.curFont=7;          
                          curView.fGPen=1;
                          curView.text("Here's some Gobs() Now.",80, 100 );
                          if (!curView.runView(100)) return false;                  
                          curView.curFont=7;          
                          curView.fGPen=1;
                          curView.text("Here's some Gobs() Now.",80, 100 );
                          if (!curView.runView(100)) return false;                  
                          curView.curFont=8;          
                          curView.fGPen=2;
                          curView.text("Here's some Gobs() Now.",80, 100 );
                          if (!curView.runView(100)) return false;                  
                          curView.curFont=9;          
                          curView.fGPen=1;
                          curView.text("Here's some Gobs() Now.",80, 100 );
                          if (!curView.runView(100)) return false;                  
                          curView.curFont=8;          
                          curView.fGPen=2;
                          curView.text("Here's some Gobs() Now.",80, 100 );
                          if (!curView.runView(100)) return false;                  
	                     curView.curFont=7;          
                          curView.fGPen=1;
                          curView.text("Here's some GOBS Now.",80, 100 );
                          if (!curView.runView(100)) return false;                  

                          // viewGobsOn and viewGobsOff bracket a 3000 pause, the Bye Bye caption
                          // and a 1000 pause. An abort during either pause returns false before
                          // viewGobsOff is reached.
                          curView.viewGobsOn();
                          if (!curView.runView(3000)) return false;                  

                          curView.fGPen=6;
                          curView.text("               Bye Bye GOBS...",100, 50 );  
                          if (!curView.runView(1000)) return false;  

                          curView.viewGobsOff();  

                     // tz takes 0, 20, 40 and 60, so the five-line block is drawn four times, 20
                     // lower each time. tz exits at 80, which the blocks below reuse as their
                     // offset, putting their first line at y = 180.
                     for (tz=0; tz<75; tz+=20) {
                                           curView.curFont=5;     
                                           curView.fGPen=7;
                                           curView.bGPen=0;
	                                       curView.text("HyperView() also has Double Buffered Gadget Components",10+ 0, 100+tz );                                   
	                                       curView.text("similar to java.awt.component and having their capabilities and more",10+ 0, 125+tz );
                                           curView.text("but are much more lightweight.  YOu can designate a complete Image for",10+ 0, 150+tz);
                                           curView.text("the \"HyperComponent\" or use direct graphics primitives for rendering.",10+ 0, 175+tz);         
                                           curView.text("In addition there are 2 separate MouseEvent Processing systems.",10+ 0, 200+tz);     
                                           if (!curView.runView(300)) return false;
                                   }

                     // ty+=10 means only ty = 0 passes the ty<5 test, so the body runs once. 0 &
                     // 0x03 is 0, so that pass takes pen 10 rather than 9.
                     for (ty=0; ty<5; ty+=10) {
                                           curView.curFont=5;     
                                           if((ty&0x03) !=0)curView.fGPen=9;
                                           else curView.fGPen=10;
	                                       curView.text("HyperView() also has Double Buffered Gadget Components",10+ 0, 100+tz );                                   
	                                       curView.text("similar to java.awt.component and having their capabilities and more",10+ 0, 125+tz );
                                           curView.text("but are much more lightweight.  YOu can designate a complete Image for",10+ 0, 150+tz);
                                           curView.text("the \"HyperComponent\" or use direct graphics primitives for rendering.",10+ 0, 175+tz);         
                                           curView.text("In addition there are 2 separate MouseEvent Processing systems.",10+ 0, 200+tz);     
                                           if (!curView.runView(100)) return false;
                                   }
                      


                          // A final pen-1 copy at the same tz = 80 offset is held for 5000 before
                          // the Gadget instructions are drawn higher up.
                          curView.curFont=5;         
                          curView.fGPen=1;
                          curView.text("HyperView() also has Double Buffered Gadget Components",10+ 0, 100+tz  );                                   
	                      curView.text("similar to java.awt.component and having their capabilities and more",10+ 0, 125+tz );
                          curView.text("but are much more lightweight.  YOu can designate a complete Image for",10+ 0, 150+tz);
                          curView.text("the \"HyperComponent\" or use direct graphics primitives for rendering.",10+ 0, 175+tz);         
                          curView.text("In addition there are 2 separate MouseEvent Processing systems.",10+ 0, 200+tz);


                          if (!curView.runView(5000)) return false;
                          // drawMode is set back to 256 here, and no later step in run() changes
                          // it again.
                          curView.drawMode=256;
                          curView.curFont=5;         
                          curView.fGPen=1;
                          curView.text("The only active Gadget now is the abort Gadget().",10, 100  );  
                          curView.text("The Gadget can be \"Grabbed\" By clicking on it with the right mouse button",10+ 0, 130  );    
	                      curView.text("Go ahead and try it! Be sure to hold the Right Mouse Button down",10+ 0, 150  );
                          curView.text("This allows you to Move the Gadget where you like",10+ 0, 180);            
                          if (!curView.runView(3000)) return false;
                 

             // The first fade goes out with font 5 and pen 1, as left by the Gadget text, and is
             // followed by a 3000 pause.
             curView.textFade("HyperView() Has Fading text...",200, 300,5,5 ); 
             if (!curView.runView(3000)) return false;

                 // Font 7 and pen 6 are set but no text is drawn before the pause, so these values
                 // only carry forward. Font 7 is set again and pen 7 replaces pen 6 before the
                 // next fade.
                 curView.curFont=7;           
                 curView.fGPen=6;  
                 if (!curView.runView(3000)) return false;           

                 curView.curFont=7;           
                 curView.fGPen=7;      
                 curView.textFade("Fading Text has fined tuned controls",50, 100,3,1000 ); 
                 if (!curView.runView(3000)) return false;   
                 curView.fGPen=9;      
                 curView.textFade("HyperView() Also has fading or in/out text",50, 100,3,100 ); 
                 if (!curView.runView(3000)) return false;               


             // Six staggered copies sit 25 apart, from y = 100 to y = 225, with pens 1 to 6. Both
             // trailing numbers rise with each copy, from 3 to 8 and from 100 to 150.
             curView.curFont=8;           
             curView.fGPen=1;  
             curView.textFade("hyperView V2.972",180, 100,3,100 ); 
             curView.fGPen=2;      
             curView.textFade("hyperView V2.972",180, 125,4,110 ); 
             curView.fGPen=3;      
             curView.textFade("hyperView V2.972",180, 150,5,120 ); 
             curView.fGPen=4;      
             curView.textFade("hyperView V2.972",180, 175,6,130 ); 
             curView.fGPen=5;      
             curView.textFade("hyperView V2.972",180, 200,7,140 ); 
             curView.fGPen=6;      
             curView.textFade("hyperView V2.972",180, 225,8,150 ); 

             // No runView() follows these six fades. The two println calls mark on standard output
             // when waitForText is entered and when it returns.
             System.out.println("Waiting for Text");
             curView.waitForText();
             System.out.println("Done Waiting for Text");


             curView.curFont=8;      
             curView.fGPen=1;
             // Two 3D lines in font 8 with pens 1 and 3, shown together for 1000.
             curView.text3D("HyperView() Also has Three D Style Text", 100+ 0, 150);             
             curView.fGPen=3;
             curView.text3D("  Like this being printed here",100+ 0, 175);
             if (!curView.runView(1000)) return false;


             // Each of six frames picks one of the three backgroundPic names at random, so the
             // index must stay within 0..2 to fit that array. Pen 3 and font 8 are reset at the
             // top of each pass because the pass ends on pen 4 and font 9.
             for(tz=0;tz<6;tz++) {
                        curView.bGPen=0;
                        curView.fGPen=3;
                        curView.curFont=8;          
                        curView.setBackImage(backgroundPic[(curView.rand(3))]);
                        curView.text3D("And Backgrounds can be easily swapped from",100+ 0, 150);      // This is the label
                        curView.fGPen=4;

                        curView.curFont=9;
                        curView.text3D("        anywhere on the NET",100+ 0, 200);                 
                        if (!curView.runView(2000)) return false;
                        }

          // allGobsOn is bracketed by println calls on standard output, with no pause in between.
          System.out.println("AllGobsOn");
          curView.allGobsOn();
System.out.println("done AllGobsOn");

          // Ten rounds of four frames each: the ZBuffer_ENA() caption grows from font 5 to 8
          // within a round and returns to 5 when the next round starts. Every frame is held for
          // 20.
          for(ty=0;ty<10;ty++) {
                             for(tz=0;tz<4;tz++) {

                             curView.fGPen=4; 
                             curView.curFont=5;
                             curView.text("Here is An Example of the Routine",50,100);      // This is the label                          
                             curView.fGPen=5;                  
                             curView.curFont=5+tz;                   
                             curView.text3D("ZBuffer_ENA()",200,150);                 
                             if (!curView.runView(20)) return false;
                             }

                             for(tz=4;tz>4;tz--) {

                             curView.fGPen=5;
                             curView.curFont=5;     
                             curView.text("Here is An Example of the Routine",50,100);
                             curView.fGPen=6;
                             curView.curFont=5+tz;                   
                             curView.text3D("ZBuffer_ENA()",200,150);
                             if (!curView.runView(20)) return false;
                             }
           }


                // ty counts the label down 5, 4, 3, 2, 1 while tz counts the five frames. Font and
                // pen are whatever the previous loop left, font 8 and pen 5.
                for(ty=5,tz=0;tz<5;tz++,ty--) {
                         curView.text3D("   ZBufferENA() in "+ty,150+ 0, 150 );
                         if (!curView.runView(1000)) return false;
                }


           // Four fades start with rising trailing numbers (3 to 5, and 1000 to 1300), and a
           // single 5000 pause covers them all.
           curView.curFont=6;
           curView.fGPen=4;      
           curView.textFade("Of Course there is more to come! I almost forgot. Try this...",50, 100,3,1000 ); 
           curView.textFade("Double Click the display with the Right Mouse Button",50, 130,3,1100 ); 
           curView.textFade("This scales the HyperView() smaller! up to 4 degrees of zoom",50, 160,4,1200 ); 
           curView.textFade("The Left Mouse Button Double click Enlarges the HyperView()",50, 190,5,1300 );  
           if (!curView.runView(5000)) return false;

           // Even tz uses pen 3 and odd tz uses pen 1, so the same six lines alternate colour over
           // five 1000 frames, ending on pen 3.
           for (tz=0;tz<5;tz++) {

           if((tz&0x01) ==0)curView.fGPen=3;
           else curView.fGPen=1;

           curView.curFont=6;           
           curView.text("Oh yes you likely noticed the asynchronous real time clock",50, 100);
           curView.text("It's hooked to a real time millisecond counter",50, 125);
           curView.text("for real time process accounting.",30, 150);
           curView.text("Resetting the DEMO. Oh BTW, search for a file called \"HyperView.Dat\"",30, 175);
           curView.text("It should have written to the Communicator Program directory",30, 200);
           curView.text("Thus the HyperView() can do real Data Networking outside the sandbox.",30, 225);
           if (!curView.runView(1000)) return false;
           }


           // ty starts at 10 and drops by one per frame alongside tz, so the label counts 10 down
           // to 1 in font 10, one per 1000.
           ty=10;
           curView.curFont=10;
           for(tz=0;tz<10;tz++, ty--) {
                                   curView.text("Resetting ZBuffer in "+ty,100,100);
                                   if (!curView.runView(1000)) return false;           
                     }


            // zOff runs after the countdown. One more 1000 pause follows, and an abort there still
            // ends the demo with false.
            curView.zOff();    
            if (!curView.runView(1000)) return false;

            // Resets this object's own fGPen to the value it was given at the start, just before
            // the normal true return.
            fGPen=1;     
                
          return true;
       }

}
