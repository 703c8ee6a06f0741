// provides static methods and data to work with octants in
// a 3x3 square centered on 1,1.

public class Octant {

    /**
     * Index 8 is the zero step, so the "same point" octant moves nowhere.
     */
    static int[] xOffset = {0,1,1,1,0,-1,-1,-1,0};
    static int[] yOffset = {-1,-1,0,1,1,1,0,-1,0}; 
    static int[] windClockwiseX = { -1,-1,0,1,1,1,0,-1 };
    static int[] windClockwiseY = { 0,-1,-1,-1,0,1,1,1 };

    /**
     * Returns 0 to 7 clockwise from straight up (y grows downward), or 8 for equal points; only
     * signs count, so (0,0) to (5,-1) gives 1.
     */
    public static int getOctant(int cx, int cy, int cx2, int cy2) {
        if (cx == cx2) {
            // parallel or same
            if (cy == cy2)
                return 8;
            // cases 0 or 4
            if (cy2 > cy)
                return 4;
            else 
                return 0;
        } else if (cx2 > cx) {
            // case 2, or 1, or 3
            if (cy2 == cy)
                return 2;
            else if (cy2 > cy)
                return 3;
            else
                return 1;
        } else { // must be cx2 < cx 
            // case 6, 5, or 7
            if (cy2 == cy) 
                return 6;
            else if (cy2 > cy)
                return 5;
            else
                return 7;
        }
    }
}
