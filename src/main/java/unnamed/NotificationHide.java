/*
 * Runs after the text fade-out and calls startHide on the panel reached through the fade task.
 */
package unnamed;

class NotificationHide implements Runnable {
    final NotificationFadeOut fadeTask;

    NotificationHide(NotificationFadeOut fadeTask) {
        this.fadeTask = fadeTask;
    }

    @Override
    public void run() {
        fadeTask.panel.startHide();
    }
}
