/*
 * Handles a click on the offer dialog's buy button. It logs an analytics event and plays the click
 * sound, then passes the same event and coordinates to the wrapped buy listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BuyClickListener2 extends ClickListener {
    final OfferDialog dialog; 
    final ClickListener buyListener;

    BuyClickListener2(OfferDialog dialog, ClickListener buyListener) {
       super();
       this.dialog = dialog;
       this.buyListener=buyListener;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        AppGame.getContext().getAnalyticsWrapper().logEvent(GameMode.design, "discount_dialog_clicked_buy");
        ResourceManager.getInstance().getSound("menu_click1").play();
        // A null buy listener is accepted; the click is still logged and sounded, but nothing else
        // happens.
        if(this.buyListener != null) {
            this.buyListener.clicked(event, x, y);
        }
    }
}
