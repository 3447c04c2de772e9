/*
 * Receives the outcome of one purchase: success, the verification result, failure or cancellation.
 */
package unnamed;

public interface PurchaseListener2
{
	void onPurchaseSucceeded();

	void onVerified(int result);

	void onPurchaseFailed();

	void onPurchaseCanceled();
}
