/**
 * A gadget labelled " ViewMemory " with an inner Dispatch that does all the work when run. The
 * Dispatch retitles the current view and sets the matrix1.jpg background. It then centers a new
 * ViewMemoryPane, registers it with addAbort at 607,5, sets its 0x200 flag, calls runView() and
 * returns true.
 */
public class ViewMemoryButton extends Gadget
   {
   ViewMemoryButton(HyperView tView, int tX, int tY)
      {
      super(tView, " ViewMemory ", tX, tY);
      addDispatch(new ViewMemoryButtonDispatch(this));
      }

   class ViewMemoryButtonDispatch extends Dispatch
      {
      ViewMemoryButton parentMemoryButton;
      ViewMemoryButtonDispatch(ViewMemoryButton tParentMemoryButton)
         {
         parentMemoryButton = tParentMemoryButton;
         }

      @Override
      public boolean run()
         {
         curView.setTitle(" View memory ");
         curView.setBackImage("matrix1.jpg");
         ViewMemoryPane tViewMemoryPane = new ViewMemoryPane(curView, 0,0);
         tViewMemoryPane.center();
         curView.addAbort(tViewMemoryPane, 607, 5);
         tViewMemoryPane.gobFlags|=0x200;
         curView.runView();
         return true;
         }

      }

   }
