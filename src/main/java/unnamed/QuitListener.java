/*
 * Quit or disconnect button handler: plays the click sound, hides the pause menu, then reports
 * MenuAction.quitGame. Unlike the other pause-menu handlers, it hides the menu before notifying
 * the listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class QuitListener extends ClickListener {
    final PauseMenu pauseMenu;
    final MenuActionListener listener;

    QuitListener(final PauseMenu pauseMenu, final MenuActionListener listener) {
        this.pauseMenu = pauseMenu;
        this.listener = listener;
    }

    /**
     * Fires on press; returning true claims the touch.
     */
    @Override
    public boolean touchDown(final InputEvent inputEvent, final float x, final float y, final int pointer, final int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.pauseMenu.hide();
        this.listener.onMenuAction(MenuAction.quitGame);
        return true;
    }
}
