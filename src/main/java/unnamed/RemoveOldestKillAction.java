/*
 * Drops KillFeed's oldest entry and refreshes its rows; returning true marks the action finished.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Action;

class RemoveOldestKillAction extends Action {
    final KillFeed feed;

    RemoveOldestKillAction(KillFeed feed1) {
        feed = feed1;
    }

    @Override
    public boolean act(float delta) {
        feed.entries.removeIndex(0);
        feed.refresh();
        return true;
    }
}
