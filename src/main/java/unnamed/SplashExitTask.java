/*
 * Final step of the splash sequence: starts the theme music if enabled and not playing, then
 * replaces the splash with the next screen.
 */
package unnamed;

class SplashExitTask implements Runnable
{
    final SplashScreen screen;

    SplashExitTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void run()
    {
        // In debug mode the music is neither started nor changed in volume.
        if(!DebugOverlay.isDebugEnabled())
        {
            if(!ResourceManager.getInstance().getMusic().isPlaying() && PrefsStore.getInstance().getBoolean("theme_music_enabled", true))
                ResourceManager.getInstance().getMusic().play();
            ResourceManager.getInstance().getMusic().setVolume(1.0F);
        }
        // Premium games go straight to the server browser; all others go to the main menu.
        if(this.screen.game.isPremium())
            this.screen.game.setScreen(new ServerBrowserScreen(this.screen.game));
        else
            this.screen.game.setScreen(new MainMenuScreen(this.screen.game));
    }
}
