/*
 * Main menu click handler that plays the click sound and replaces the current screen with a new
 * CreditsScreen through setScreen, not pushScreen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CreditsClickListener extends ClickListener {
    final MainMenuScreen screen;
    final AppGame game;

    CreditsClickListener(MainMenuScreen screen, AppGame game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.game.setScreen(new CreditsScreen(this.game));
    }
}
