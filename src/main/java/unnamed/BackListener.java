/*
 * Routes a click on the free-items back button to FreeItemsScreen.goBack, which plays the click
 * sound and pops the screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackListener extends ClickListener {
    final FreeItemsScreen screen;


    BackListener(FreeItemsScreen screen) {

        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.goBack();
    }
}
