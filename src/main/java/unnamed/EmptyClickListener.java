/*
 * Click handler that does nothing; the main menu gives it to the day streak dialog as that
 * dialog's listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class EmptyClickListener extends ClickListener {
    final MainMenuScreen screen;

    EmptyClickListener(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
    }
}
