/*
 * Handler for the pause menu's invite button, which is added only during a match: plays the click
 * sound, reports MenuAction.fbinvite, then hides the menu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InviteFriendListener extends ClickListener {
    final PauseMenu pauseMenu;
    final MenuActionListener listener;

    InviteFriendListener(final PauseMenu pauseMenu, final MenuActionListener listener) {
        this.pauseMenu = pauseMenu;
        this.listener = listener;
    }

    /**
     * Fires on press rather than release, and the listener is told before the menu hides.
     */
    @Override
    public boolean touchDown(final InputEvent inputEvent, final float x, final float y, final int pointer, final int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.listener.onMenuAction(MenuAction.fbinvite);
        this.pauseMenu.hide();
        return true;
    }
}
