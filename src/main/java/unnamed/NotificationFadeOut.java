/*
 * A Runnable that NotificationPanel.show queues to run after the display time. It fades icon and
 * text over 0.5 seconds, then runs NotificationHide.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class NotificationFadeOut implements Runnable {
    final NotificationPanel panel;

    NotificationFadeOut(NotificationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.icon.addAction(Actions.fadeOut(0.5F));
        panel.text.addAction(Actions.sequence(Actions.fadeOut(0.5F), Actions.run(new NotificationHide(this))));
    }
}
