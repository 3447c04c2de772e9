/*
 * Handles touches on the red door of a TeamSelectionPanel: unless that door is locked, it plays a
 * click sound, reports team 2 to the panel's listener and hides the panel.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RedDoorClickListener extends ClickListener {

    final TeamSelectionPanel panel;

    RedDoorClickListener(TeamSelectionPanel teamSelectionPanel) {
        this.panel = teamSelectionPanel;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

        // A locked door still returns true, so the touch is consumed with no selection.
        if (panel.redDoorLocked)
            return true;

        ResourceManager.getInstance().getSound("menu_click1").play();

        // select this team
        panel.listener.onTeamSelected((short) 2);

        // hide the dialog window
        panel.hide();

        return true;
    }
}
