package unnamed;

/**
 * Told whether the store's offers were registered and the purchase system installed.
 */
public interface PurchaseCallback2
{
	void onPurchasesInitialized(boolean success);
}
