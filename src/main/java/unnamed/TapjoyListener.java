package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Opens the offer wall; TapjoyHandler adds the points it reports to the screen.
 */
class TapjoyListener extends ClickListener {
    final FreeItemsScreen screen;

    TapjoyListener(FreeItemsScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AppGame.getContext().getAdsWrapper().showOfferwall(new TapjoyHandler(this));
    }
}
