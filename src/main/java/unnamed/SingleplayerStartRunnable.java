/*
 * Runs on the render thread when the main menu is built with debugging enabled; it fills a new
 * ServerConfig for one player on map flag_egypt, with both limits set to 420.
 */
package unnamed;

import com.evvevo.game.network.ServerConfig;

class SingleplayerStartRunnable implements Runnable {
    final MainMenuScreen screen;

    SingleplayerStartRunnable(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ServerConfig config = new ServerConfig();
        config.max_players = 1;
        config.map = "flag_egypt";
        config.team_difference_limit = 420;
        config.class_limit = 420;
        config.isSingleplayer = true;
    }
}
