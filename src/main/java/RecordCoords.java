/**
 * CLI command "recordcoords" that sets mouse flag 0x100, resets the recorded count and allocates a
 * buffer of x,y pairs: 2 pairs with no arguments, or the number given as the second argument,
 * which also sets maxCoordinates; other argument counts show an error popup.
 */
public class RecordCoords extends CLICommand{

    RecordCoords(HyperView tView){
        super(tView, "recordcoords");
    }

    public int function(){
        curView.mouse.mouseFlags |= 0x100;
        curView.mouse.totalCoordinates = 0;
        curView.mouse.coordinates = new int[2][2];
        System.out.println("Trapping 2 Coordinates");
        return 1;
    }

    public int function(int argc, String args[]){
        int num = 0;
        if(argc == 2){
            num = Integer.parseInt(args[1]);
            curView.mouse.totalCoordinates = 0;
            curView.mouse.maxCoordinates = num;
            curView.mouse.coordinates = new int[num][2];
            curView.mouse.mouseFlags |= 0x100;
            System.out.println("Trapping "+num+" coordinates");
        }else{
            new HyperPop(" Argument error ");
        }
        return 1;
    }

}
