/*
 * Records the current time as the splash animation start, which lets SplashScreen.render begin
 * swapping frames.
 */
package unnamed;

class SplashStartStampTask implements Runnable
{
    final SplashScreen screen;

    SplashStartStampTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        this.screen.animationStartTime = ScaleSettings.getTime();
    }
}
