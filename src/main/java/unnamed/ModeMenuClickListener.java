/*
 * Item bag screen click handler that plays the click sound and pushes a new ItemBagScreen built
 * with a second argument of 0 on every click.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ModeMenuClickListener extends ClickListener {
    final ItemBagScreen2 screen;
    final AppGame game;

    ModeMenuClickListener(ItemBagScreen2 screen, AppGame game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.game.pushScreen(new ItemBagScreen(this.game, 0));
    }
}
