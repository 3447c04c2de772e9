/*
 * Handles the main menu rate dialog by button index. 0 logs the accept event, stores
 * rate_dialog_canceled and opens a store review page for context 1 or 2. 2 logs the refusal and
 * stores the same flag. Any other index, such as 1 for later, changes nothing, so the dialog can
 * come back on a later visit.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

class RateDialogButtonListener implements ButtonClickListener {
    final MainMenuScreen screen;
    final AppGame game;

    RateDialogButtonListener(MainMenuScreen screen, AppGame game) {
        this.screen = screen;
        this.game = game;
    }

    @Override
    public void click(int button) {
        switch(button) {
            case 0:
                this.game.getAnalytics().logEvent(GameMode.design, "rate_dialog_sure");
                // Accepting also stores the cancel flag, so the main menu stops offering the
                // dialog.
                PrefsStore.getInstance().putBoolean("rate_dialog_canceled", true);
                if (AppGame.getContextValue() == 1) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.game.android");
                } else if (AppGame.getContextValue() == 2) {
                    // The OS level is compared as a float in bands: 7.1 takes the second link, 8.0
                    // and above the third, and anything below 7 keeps the first.
                    float osVersion = AppGame.getContext().getOsApiLevel();
                    String reviewUrl = "itms-apps://ax.itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?type=Purple+Software&id=0000000000";
                    if (osVersion >= 7.0F && osVersion < 8.0F) {
                        reviewUrl = "itms-apps://itunes.apple.com/app/id0000000000";
                    } else if (osVersion >= 8.0F) {
                        reviewUrl = "itms-apps://itunes.apple.com/WebObjects/MZStore.woa/wa/viewContentsUserReviews?id=0000000000&onlyLatestVersion=true&pageNumber=0&sortOrdering=1&type=Purple+Software";
                    }

                    Gdx.net.openURI(reviewUrl);
                }
                break;
            case 2:
                this.game.getAnalytics().logEvent(GameMode.design, "rate_dialog_never");
                PrefsStore.getInstance().putBoolean("rate_dialog_canceled", true);
                break;
            default:
                break;
        }
    }
}
