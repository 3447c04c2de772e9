package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/**
 * Gathers regular and then discounted store items into one array and registers them as the
 * store's offers. This happens regardless of whether the load succeeded. Once they are
 * registered, a discounted item not owned yet is offered at random while this menu still shows.
 */
class ItemStoreLoadCallback implements ResultCallback, PurchaseCallback2 {
    final InventoryReloadCallback parent;

    ItemStoreLoadCallback(InventoryReloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onToggled(boolean success) {
        DebugOverlay.print("MainMenuScreen", "authAndUpdateAll load item store items " + success);
        Array items = new Array();

        for (StoreItem item : ItemManager.getInstance().storeItems) {
            items.add(item);
        }

        for (StoreItem item : ItemManager.getInstance().discountedItems) {
            items.add(item);
        }

        PurchaseManager.getInstance().registerAvailablePurchases(items, this);
    }

    @Override
    public void onPurchasesInitialized(boolean success) {
        DebugOverlay.print("MainMenuScreen", "authAndUpdateAll initialize purchases helper " + success);
        if (!success || !(Boolean) AtlasPaths.settings.get("random_discounts_enabled")) {
            return;
        }
        // The dialog compares the offer's price with the regular item's, so both must be listed.
        Array<StoreItem> offers = new Array<>();
        for (StoreItem item : ItemManager.getInstance().discountedItems) {
            if (!ItemManager.getInstance().ownsItem(item.quantity) && ItemManager.getInstance().getStoreItem(item.quantity) != null) {
                offers.add(item);
            }
        }
        final StoreItem offer = offers.random();
        if (offer == null) {
            return;
        }
        // the store answers on the HTTP thread: the dialog is built on the game's thread
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (parent.callback.game.getScreen() == parent.callback.screen) {
                    OfferBuyListener buyListener = new OfferBuyListener(offer, parent.callback.screen.stage);
                    buyListener.dialog = new OfferDialog(buyListener.storeItem, buyListener);
                    parent.callback.screen.stage.addActor(buyListener.dialog);
                }
            }
        });
    }
}
