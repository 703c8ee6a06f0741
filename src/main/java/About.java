/**
 * CLI command registered under the name "about"; its function prints fixed credit lines to
 * standard output and always returns 1, whatever the view's state.
 */
public class About extends CLICommand
{
    About(HyperView tView)
    {
		super(tView, "about");
    }

	public int function()
	{
		System.out.println("Java Programming                     Sam Ortega");
		System.out.println("Java & security technical assistance Lee Navarro");
		System.out.println("Art Director & Quality control       Chris (Hawk) Delaney");
		System.out.println(" Program testers (Victims)");
		System.out.println(" Peter Lindqvist");
		System.out.println(" Mira");
		System.out.println(" Anna Brenner");
		System.out.println(" Ravi");
		return 1;
	}
}
