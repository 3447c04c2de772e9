/*
 * Continues the pass over stored unverified purchases. A verdict of 0 or 1 has already removed the
 * entry, so this asks PurchaseManager to verify the next one.
 */
package unnamed;

class UnverifiedVerifyCallback implements VerifyCallback {

    final PurchaseManager manager;
    final VerifyDoneCallback callback;

    UnverifiedVerifyCallback(PurchaseManager manager, VerifyDoneCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(int result) {
        // -1: the server could not verify, stop here
        if (result == -1) {
            callback.onDone();
        } else {
            manager.verifyUnverifiedPurchases2(callback);
        }
    }
}
