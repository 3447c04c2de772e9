/*
 * Loads resources after the splash delay and sets readyToExit, which the splash screen's render
 * polls before moving on.
 */
package unnamed;

class SplashFinishTask implements Runnable
{
    final SplashScreen screen;

    SplashFinishTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        ResourceManager.getInstance().initResources();
        this.screen.readyToExit = true;
    }
}
