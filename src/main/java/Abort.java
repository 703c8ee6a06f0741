/**
 * Dispatch whose begin ORs 2 into destroyGob's gobFlags2, then accepts the abort only if the
 * view's listFlags has 2 set or runStack is zero or below.
 */
public class Abort extends Dispatch
{
    Gob  destroyGob;

    Abort()
    {
    }

    Abort(HyperView tView, Gob tGob)
    {
        this(tView);
        destroyGob = tGob;
    }

    Abort(HyperView tView)
    { 
        flags = 6144;
        curView = tView;
    }

    public boolean begin(HyperView tView)
    {
        if (destroyGob != null)
            destroyGob.gobFlags2 |= 2;
        else
            System.out.println("destroyGob == null");

        if (((tView.listFlags & 2) != 0) || tView.runStack <= 0)
            return true; // if master stack or root level, can accept abort

        return false;
    }
}
