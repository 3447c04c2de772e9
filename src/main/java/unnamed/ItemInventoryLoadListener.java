/*
 * Second link of the chain. A failed inventory load reports false to the original callback through
 * authListener. Success loads the item store and passes control to ItemStoreLoadListener.
 */
package unnamed;

class ItemInventoryLoadListener implements ResultCallback {
	final ItemAuthUpdateListener authListener;

	ItemInventoryLoadListener(ItemAuthUpdateListener authListener){
		this.authListener = authListener;
	}

	@Override
	public void onToggled(boolean result) {
		DebugOverlay.print("ItemDataHelper", "authAndUpdateAll reload inventory " + result);
		if (!result) {
			if (authListener.callback != null) authListener.callback.onToggled(false);
		} else {
			authListener.itemManager.loadItemStore(new ItemStoreLoadListener(this));
		}
	}
}
