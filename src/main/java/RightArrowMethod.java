/**
 * Right-arrow action for a HyperScrollbar whose function only prints a notice.
 */
public class RightArrowMethod{
    RightArrowMethod(){
    }


    public void function(HyperScrollbar hsb){
        System.out.println("RightArrow not implemented");
    }

}
