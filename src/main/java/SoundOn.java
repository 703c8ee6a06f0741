/**
 * CLI command "soundon": sets bit 0x20 of eventFlags, prints a notice, returns 1.
 */
public class SoundOn extends CLICommand
{

    SoundOn(HyperView tView)
    {
        super(tView, "soundon");
    }


    public int function()
    {
        curView.eventFlags |= 0x20;
        System.out.println("Sound enabled");
        return 1;
    }
}
