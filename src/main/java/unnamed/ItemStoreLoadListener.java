/*
 * Third link of the chain. Whatever the store load result, it merges the manager's storeItems and
 * then its discountedItems into one array and registers them with PurchaseManager, whose
 * completion goes to PurchasesInitListener.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

class ItemStoreLoadListener implements ResultCallback {
	final ItemInventoryLoadListener reloadListener;

	ItemStoreLoadListener(ItemInventoryLoadListener reloadListener){
		this.reloadListener = reloadListener;
	}

	@Override
	public void onToggled(boolean value) {
		DebugOverlay.print("ItemDataHelper", "authAndUpdateAll load item store items " + value);
		// The value is only logged. A failed load still registers whatever the two lists hold, and
		// an item found in both lists appears twice.
		Array<StoreItem> allItems = new Array<>();
		for (StoreItem item : reloadListener.authListener.itemManager.storeItems) {
			allItems.add(item);
		}
		for (StoreItem item : reloadListener.authListener.itemManager.discountedItems) {
			allItems.add(item);
		}
		PurchaseManager.getInstance().registerAvailablePurchases(allItems, new PurchasesInitListener(this));
	}
}
