/*
 * A Gob sized to one clip of a horizontal strip of equal-width clips that is loaded as a single
 * image. Each constructor sizes the gob to one clip, loads the strip from the jar or from the
 * applet code base, and registers itself with the view through addGob. The spline variant then
 * places it on the spline's first point and aims it at the second. setCollisionAnim links another
 * AnimGob to serve as the collision sequence.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class AnimGob extends Gob implements AnimationConstants, HyperConstants
{
    /**
     * Holds AnimationConstants bits such as ANIM_LOADED and COLLISION_ENA; the constructors only
     * OR in caller flags.
     */
    int                 animationFlags = 0;
    int                 tint = 0;
    Image               bltImage = null;
    Graphics            bltGraphics = null;
    int                 curClip = -1;
    int                 totalClips = 0;
    /**
     * Full strip size in pixels, set from sourceWidth and sourceHeight by the constructors.
     */
    int                 totalWidth = 1;
    int                 clipWidth = 0;
    int                 totalHeight = 1;
    AnimGob             collisionSequence = null;
    /**
     * Appended to tName both for gobName and for the load path; only the constructors taking
     * tFileExtension set it.
     */
    String              fileExtension = "";

    AnimGob()
    {
    }

    /**
     * Builds the gob without a separate extension argument; tName is used as the complete image
     * path.
     */
    AnimGob(HyperView tView, 
             String tName,
             int pX, int pY,
             int sourceWidth, int sourceHeight, 
             int numberOfClips)
    {
        this.curView = tView;
        gobNumber = -1;
        moveNum = -1;

        // Fresh 32-entry motion coordinate tables for this gob.
        mX = new int[32];
        mX2 = new int[32];
        mY = new int[32];
        mY2 = new int[32];

        x = pX;
        y = pY;
        gobName = "AnimGob(" + tName + fileExtension + ");";

        totalWidth = sourceWidth;
        totalHeight = sourceHeight;

        // One clip wide: sourceWidth 320 with 8 clips gives width 40. numberOfClips 0 throws
        // ArithmeticException here; a width under one pixel is reported, then 0/0 throws to abort
        // construction.
        width = totalWidth / numberOfClips;
        clipWidth = width;

        if (width < 1)
        {
            curView.statusText("AnimGob() width < 1");
            int die = 0;
            die /= die;
        }

        height = sourceHeight;
        // An off-screen image of the full strip is created first and bltGraphics draws into it;
        // bltImage is then replaced by the loaded strip, while bltGraphics keeps the created
        // image.
        bltImage = curView.createImage(sourceWidth, sourceHeight);
        bltGraphics = bltImage.getGraphics();

        // IMAGE_FROM_JAR_ENA in the view's ioFlags selects loading from the jar; otherwise the
        // name is resolved against the code base. A malformed URL is ignored, leaving bltImage as
        // the blank created image.
        try
        {
            if ((curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
                bltImage = curView.getImageFromJar(tName);
            else
                bltImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(), tName));
        }
        catch(MalformedURLException e)
        {
        }

        totalClips = numberOfClips;
        // addGob returns the number stored in gobNumber; gobFlags is set only after registration.
        this.gobNumber = curView.addGob(this);
        gobFlags = 0xC0200;
    }

    AnimGob(HyperView tView, 
             String tName, String tFileExtension,
             int pX, int pY,
             int sourceWidth, int sourceHeight, 
             int numberOfClips,
             int tFlags)
    {
        this.curView = tView;
        gobNumber = -1;
        moveNum = -1;

        mX = new int[32];
        mX2 = new int[32];
        mY = new int[32];
        mY2 = new int[32];

        x = pX;
        y = pY;
        fileExtension = tFileExtension;
        gobName = "AnimGob(" + tName + fileExtension + ");";

        totalWidth = sourceWidth;
        totalHeight = sourceHeight;

        width = totalWidth / numberOfClips;
        clipWidth = width;

        if (width < 1)
        {
            curView.statusText("AnimGob() width < 1");
            int die = 0;
            die /= die;
        }

        height = sourceHeight;
        bltImage = curView.createImage(sourceWidth, sourceHeight);
        bltGraphics = bltImage.getGraphics();

        try
        {
            if ((curView.ioFlags & IMAGE_FROM_JAR_ENA) != 0)
                bltImage = curView.getImageFromJar(tName + tFileExtension);
            else
                bltImage = curView.getAppletContext().getImage(new URL(curView.getCodeBase(), tName + tFileExtension));
        }
        catch(MalformedURLException e)
        {
        }

        totalClips = numberOfClips;
        this.gobNumber = curView.addGob(this);
        gobFlags = 0xC0200;
        // Caller flags are added to animationFlags, for example COLLISION_ENA.
        animationFlags |= tFlags;
    }

    AnimGob(HyperView tView, 
             String tName, String tFileExtension,
             int pX, int pY,
             int sourceWidth, int sourceHeight, 
             int numberOfClips)
    {
        // Same as the flagged constructor with no extra animation flags.
        this(tView, tName, tFileExtension, pX, pY, sourceWidth, sourceHeight, numberOfClips, 0);
    }

    AnimGob(HyperView tView, 
             String tName, String tFileExtension,
             int pX, int pY,
             int sourceWidth, int sourceHeight, 
             int numberOfClips, Spline tSpline, int tFlags)
    {
        // Starts at spline point 0 with point 1 as the first target, and uses the whole strip size
        // as the base size before passing the spline to addSpline; the spline therefore needs at
        // least two points.
        this(tView, tName, tFileExtension, pX, pY, sourceWidth, sourceHeight, numberOfClips, tFlags);
        x = tSpline.x[0];
        y = tSpline.y[0];
        z = tSpline.z[0];
        tSpline.targetX = tSpline.x[1];
        tSpline.targetY = tSpline.y[1];
        tSpline.targetZ = tSpline.z[1];
        widthBase = totalWidth;
        heightBase = totalHeight;
        addSpline(tSpline);
    }

    /**
     * Returns true only when a non-null sequence was set; passing null clears the link and returns
     * false.
     */
    public boolean setCollisionAnim(AnimGob anm)
    {
        collisionSequence = anm;

        if (collisionSequence != null)
            return true;

        return false;
    }
}
