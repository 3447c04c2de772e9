/*
 * Click handler for a button on the item bag screen: it plays the menu click sound and passes a
 * new FreeItemsScreen to the game's pushScreen rather than to setScreen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AccountMenuClickListener extends ClickListener {
    final ItemBagScreen2 screen;
    final AppGame game;

    AccountMenuClickListener(ItemBagScreen2 screen, AppGame game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.game.pushScreen(new FreeItemsScreen(this.game));
    }
}
