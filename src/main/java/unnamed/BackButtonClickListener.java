/*
 * Click handler that forwards a click to the item bag screen's onBackPressed. Unlike the other
 * item bag listeners, it plays no click sound.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackButtonClickListener extends ClickListener {
    final ItemBagScreen2 screen;

    BackButtonClickListener(ItemBagScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.screen.onBackPressed();
    }
}
