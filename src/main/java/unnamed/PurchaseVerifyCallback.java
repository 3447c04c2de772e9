/*
 * Handles the server verdict on a new purchase. It forwards the result (1 accepted, 0 refused, -1
 * no verdict) to the purchase listener, then hands the transaction to analytics whatever the
 * result.
 */
package unnamed;

import com.badlogic.gdx.pay.Transaction;

class PurchaseVerifyCallback implements VerifyCallback {

    final PurchaseManager manager;
    final Transaction transaction;

    PurchaseVerifyCallback(PurchaseManager manager, Transaction transaction) {
        this.manager = manager;
        this.transaction = transaction;
    }

    @Override
    public void onResult(int result) {
        if (manager.purchaseListener != null) {
            manager.purchaseListener.onVerified(result);
        }

        AppGame.getContext().getAnalyticsWrapper().handlePurchaseTransaction(transaction);
    }
}
