/*
 * Last link of the chain. It forwards the purchase-helper initialization result to the original
 * callback, if one exists, reached through the fields of the store, inventory and auth listeners.
 */
package unnamed;

class PurchasesInitListener implements PurchaseCallback2 {
	final ItemStoreLoadListener storeLoadListener;

	PurchasesInitListener(ItemStoreLoadListener storeLoadListener){
		this.storeLoadListener = storeLoadListener;
	}

	@Override
	public void onPurchasesInitialized(boolean result) {
		DebugOverlay.print("ItemDataHelper", "authAndUpdateAll initialize purchases helper " + result);
		if (storeLoadListener.reloadListener.authListener.callback != null)
			storeLoadListener.reloadListener.authListener.callback.onToggled(result);
	}
}
