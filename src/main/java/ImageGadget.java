/*
 * Builds a Gadget from a named image; both constructors pass fixed values 64 and 128 with the
 * font, and the second also passes a Titlebar.
 */
import java.awt.Font;

public class ImageGadget extends Gadget
{
    ImageGadget(HyperView tView, String tImageName, int pX, int pY, int tWidth, int tHeight, Font tmpFont)
    {
        super(tView, tImageName, pX, pY, tWidth, tHeight, 64, 128, tmpFont);
    }

    ImageGadget(HyperView tView, String tImageName, Titlebar tTitlebar, int pX, int pY, int tWidth, int tHeight, Font tmpFont)
    {
        super(tView, tImageName, tTitlebar, pX, pY, tWidth, tHeight, 64, 128, tmpFont);
    }
}
