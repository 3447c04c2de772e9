/*
 * Main menu items button handler: after the click sound, it chooses from the context value whether
 * and how to open ItemBagScreen2 through setScreen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class PlayButtonClickListener extends ClickListener {
    final MainMenuScreen screen;
    final AppGame game;

    PlayButtonClickListener(MainMenuScreen screen, AppGame game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        // Contexts other than 1, 2 and 3 do nothing after the sound; context 2 while game services
        // are still loading passes a formatted wait message and true.
        if (AppGame.getContextValue() != 2 && AppGame.getContextValue() != 1) {
            if (AppGame.getContextValue() == 3) {
                this.game.setScreen(new ItemBagScreen2(this.game));
            }
        } else if (AppGame.getContextValue() == 2 && this.game.getGameServices().isLoading()) {
            this.game.setScreen(new ItemBagScreen2(this.game, LocalizedText.formatText("wait_until_finishes_loading", LocalizedText.getText("game_center")), true));
        } else {
            this.game.setScreen(new ItemBagScreen2(this.game));
        }

    }
}
