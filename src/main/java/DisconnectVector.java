/**
 * Linkable whose function() only prints its class name to standard output.
 */
public class DisconnectVector extends Linkable
{

	public void function()
	{
		System.out.println("DisconnectVector");
	}

}
