/*
 * First link of a callback chain. A failed authentication reports false to the optional callback.
 * Success loads the inventory and passes control to ItemInventoryLoadListener, which reaches this
 * object's manager and callback through its field.
 */
package unnamed;

class ItemAuthUpdateListener implements ResultCallback {
	final ItemManager itemManager;
	final ResultCallback callback;

	ItemAuthUpdateListener(ItemManager manager, ResultCallback callback){
		this.itemManager = manager;
		this.callback = callback;
	}

	@Override
	public void onToggled(boolean authenticated) {
		DebugOverlay.print("ItemDataHelper", "authAndUpdateAll authenticate " + authenticated);
		if (!authenticated) {
			if (callback != null) callback.onToggled(false);
		} else {
			itemManager.loadInventory(new ItemInventoryLoadListener(this));
		}
	}
}
