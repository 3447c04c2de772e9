package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * Gathers regular and then discounted store items into one array. This happens regardless of
 * whether the load succeeded.
 */
class ItemStoreLoadCallback implements ResultCallback {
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

    }
}
