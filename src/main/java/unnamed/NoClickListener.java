/*
 * Handles a click on the offer dialog's decline button by logging an analytics event and then
 * closing the dialog it was built with.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class NoClickListener extends ClickListener {
    final OfferDialog dialog;

    NoClickListener(OfferDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AppGame.getContext().getAnalyticsWrapper().logEvent(GameMode.design, "discount_dialog_clicked_no");
        this.dialog.close();
    }
}
