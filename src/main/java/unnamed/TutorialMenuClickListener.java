/*
 * Hides the TutorialMenu it was created with whenever the actor it listens on, the play button, is
 * clicked.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TutorialMenuClickListener extends ClickListener {

    final TutorialMenu menu;

    TutorialMenuClickListener(final TutorialMenu argMenu) {
        menu = argMenu;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        menu.setShown(false);
    }
}
