/**
 * A Dispatch that carries a message and, when run, hands it to the view's guru and returns true;
 * the default view comes from HyperView.getCurView().
 */
public class Guru extends Dispatch {

    String guruString = null;

    Guru() { this("Major Cullabunga :("); }
    Guru(String tString) { this(HyperView.getCurView(),tString); }
    Guru(HyperView tView,String tString) {
	guruString = tString;
	super.begin(tView);
    }

	public boolean run() {

	  System.out.println("Guru.function() calling curView.guru() waiting");
	  curView.guru( null,guruString);
	  return(true);
	}
}
