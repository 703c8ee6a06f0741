public class AsteroidsDispatch extends Dispatch
{
    Asteroids asteroids = null;

    AsteroidsDispatch(HyperView tView)
    {
        super(tView);
    }

    /**
     * Stops any earlier game before starting a new one, then blocks until the game has produced
     * its first update.
     */
    public boolean run()
    {
        if (asteroids != null)
        {
            asteroids.stop();
            asteroids = null;
        }

        curView.setTitle("HyperMain()");
        curView.setBackImage("hdf.gif");
        asteroids = new Asteroids(curView, 1, 16, 640, 460);
        asteroids.start();
        curView.addAbortRight(asteroids);

        // Polls every 75 ms. wait releases this monitor, so another thread must set updated.
        while (!asteroids.updated)
        {
            synchronized(this)
            {
                try
                {
                    this.wait(75);
                }
                catch(InterruptedException e)
                {
                }
                notifyAll();
            }
        }

        asteroids.gobFlags |= 0x200;
        HyperView.keyboard.focus = asteroids;

        // Once runView returns, the game is stopped and released.
        curView.runView();
        asteroids.stop();
        asteroids = null;
        return true;
    }

}
