/*
 * On click, shows a rewarded video if one is ready, with the screen receiving the result.
 * Otherwise it starts a load and sets awaitingFbLogin, so FreeItemsScreen.render shows the video
 * once loading ends.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class VideoListener extends ClickListener {
    final FreeItemsScreen screen;


    VideoListener(FreeItemsScreen screen) {
        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (AppGame.getContext().getAdsWrapper().isVideoAvailable()) {
            AppGame.getContext().getAdsWrapper().showVideo(screen);
        } else {
            AppGame.getContext().getAdsWrapper().loadVideo();
            screen.awaitingFbLogin = true;
        }
    }
}
