/*
 * After leftover unverified purchases have been checked at install, tells the install listener, if
 * one is set, that purchases are initialized.
 */
package unnamed;

class InstallCallback implements VerifyDoneCallback {
    final PurchaseManager manager;

    InstallCallback(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDone() {
        if (manager.installListener != null) {
            manager.installListener.onPurchasesInitialized(true);
        }
    }
}
