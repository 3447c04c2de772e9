package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The buy action of an OfferDialog: buys the discounted item's sku. Once the server accepts the
 * purchase the item is unlocked, ads end, the dialog closes and the gained item is shown.
 */
class OfferBuyListener extends ClickListener implements PurchaseListener2 {
    final StoreItem storeItem;
    final Stage stage;
    OfferDialog dialog;

    OfferBuyListener(StoreItem storeItem, Stage stage) {
        this.storeItem = storeItem;
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        PurchaseManager.getInstance().proceedPurchase3(storeItem.sku, this);
    }

    @Override
    public void onPurchaseSucceeded() {
    }

    @Override
    public void onVerified(int result) {
        if (result == 1) {
            ItemManager.getInstance().unlockItemBySku(storeItem.sku);
            PrefsStore.getInstance().putBoolean("whatupwhatupbitchezz", true);
            // Verification answers on the network's thread; the stage changes on the render thread.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    dialog.close();
                    stage.addActor(new ItemGainedDialog(storeItem.quantity));
                }
            });
        }
    }

    @Override
    public void onPurchaseFailed() {
    }

    @Override
    public void onPurchaseCanceled() {
    }
}
