public class StackTrace
{
    /**
     * Created once when the class loads, so the printed trace always shows that point, not the
     * caller of show or exit.
     */
    private static final Throwable throwable=new Throwable();

    public static void show()
    {
        throwable.printStackTrace();
    }

    public static void exit()
    {
        throwable.printStackTrace();
        System.exit(1);
    }
}
