/*
 * Handler on the main menu's settings icon: it plays the click sound and replaces the current
 * screen with a new SettingsScreen through setScreen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SettingsClickListener extends ClickListener {
    final MainMenuScreen screen;
    final AppGame game;

    SettingsClickListener(MainMenuScreen screen, AppGame game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.game.setScreen(new SettingsScreen(this.game));
    }
}
