/*
 * On click, starts a Facebook login; FbLoginHandler handles the outcome and reaches the screen
 * through this listener's screen field.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class FbLoginListener extends ClickListener {
    final FreeItemsScreen screen;


    FbLoginListener(FreeItemsScreen screen) {

        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResponseCallback callback = new FbLoginHandler(this);
        AppGame.getContext().getFacebookWrapper().login(callback);
    }
}
