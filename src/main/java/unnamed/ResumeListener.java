/*
 * Resume button handler: plays the click sound, reports MenuAction.resume to the shared listener,
 * then hides the pause menu, all on touch down.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ResumeListener extends ClickListener {
    final PauseMenu pauseMenu;
    final MenuActionListener listener;

    ResumeListener(final PauseMenu pauseMenu, final MenuActionListener listener) {
        this.pauseMenu = pauseMenu;
        this.listener = listener;
    }

    /**
     * Returning true makes this listener receive the rest of the touch.
     */
    @Override
    public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.listener.onMenuAction(MenuAction.resume);
        this.pauseMenu.hide();
        return true;
    }
}
