/*
 * Starts a single-player bot match from the menu's current selections when clicked.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evvevo.game.network.ServerConfig;

class StartGameListener extends ClickListener
{
    final SinglePlayerScreen menu;
    final AppGame game;

    StartGameListener(SinglePlayerScreen screen, AppGame game)
    {
        super();
        this.menu = screen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent inputEvent, float x, float y)
    {
        ResourceManager.getInstance().getSound("menu_click1").play();
        ServerConfig config = new ServerConfig();
        config.max_players = this.menu.botCount;
        // The map comes from the menu's maps list at its current page index, so pageIndex must be
        // a valid index into maps.
        config.map = ((MapEntry)this.menu.maps.get(this.menu.pageIndex)).map;
        // Both limits are set to 420, well above any bot count the tabs can choose.
        config.team_difference_limit = 420;
        config.class_limit = 420;
        config.isSingleplayer = true;
        // The same config goes to both the game screen and the bot game mode.
        this.game.setScreen(new GameScreen(this.game, config, new BotMatchMode(config)));
    }
}
