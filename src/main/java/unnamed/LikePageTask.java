/*
 * Timer task that grants 25 points and sets the fb_liked_page preference, which refreshButtons
 * reads to hide the like button.
 */
package unnamed;

import com.badlogic.gdx.utils.Timer;

class LikePageTask extends Timer.Task {
    final LikePageListener parent;


    LikePageTask(LikePageListener parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.screen.givePoints(25);

        // only give points once
        PrefsStore.getInstance().putBoolean("fb_liked_page", true);
    }
}
