public class StackTrace
{
    /**
     * Created once when the class loads; show and exit each print a new trace so that it shows
     * their caller.
     */
    private static final Throwable throwable=new Throwable();

    public static void show()
    {
        new Throwable().printStackTrace();
    }

    public static void exit()
    {
        new Throwable().printStackTrace();
        System.exit(1);
    }
}
