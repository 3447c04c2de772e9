/*
 * Switch-team button handler: plays the click sound, reports MenuAction.switchTeam to the shared
 * listener, then hides the pause menu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SwitchTeamListener extends ClickListener {
    final PauseMenu pauseMenu;
    final MenuActionListener listener;

    SwitchTeamListener(final PauseMenu pauseMenu, final MenuActionListener listener) {
        this.pauseMenu = pauseMenu;
        this.listener = listener;
    }

    /**
     * Runs on press, not release, and the listener is told while the menu is still visible.
     */
    @Override
    public boolean touchDown(final InputEvent inputEvent, final float x, final float y, final int pointer, final int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.listener.onMenuAction(MenuAction.switchTeam);
        this.pauseMenu.hide();
        return true;
    }
}
