/**
 * CLI command "soundoff": clears bit 0x20 of eventFlags, prints a notice, returns 1.
 */
public class SoundOff extends CLICommand
{

    SoundOff(HyperView tView)
    {
        super(tView, "soundoff");
    }


    public int function()
    {
        curView.eventFlags &= ~0x20;
        System.out.println("Sound off");
        return 1;
    }
}
