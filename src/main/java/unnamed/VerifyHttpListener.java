/*
 * Turns the verification server's answer into a result for a VerifyCallback: 1 for accepted, 0 for
 * refused, and -1 when no verdict was obtained. On a verdict the purchase data is removed from the
 * stored "unverified_purchases" list. Otherwise it stays there for the next verification pass at
 * install.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

class VerifyHttpListener implements Net.HttpResponseListener {
    final PurchaseManager manager;
    final String purchaseData;
    final VerifyCallback callback;

    VerifyHttpListener(PurchaseManager manager, String purchaseData, VerifyCallback callback) {
        this.manager = manager;
        this.purchaseData = purchaseData;
        this.callback = callback;
    }

    /**
     * Cancellation and failure both count as no verdict, and the stored entry is kept.
     */
    @Override
    public void cancelled() {
        DebugOverlay.print("TAG", "verifyPurchase cancelled");
        callback.onResult(-1);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("TAG", "verifyPurchase failed");
        callback.onResult(-1);
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse response) {
        DebugOverlay.print("PurchasesHelper", "verify handleHttpResponse()");

        // Only status 200 is read; any other status is logged with its body and reported as -1.
        if (response.getStatus().getStatusCode() == 200) {
            JsonValue resultJson = new JsonReader().parse(response.getResultAsString());
            boolean success = resultJson.getBoolean("success");
            boolean accepted = resultJson.getBoolean("accepted");

            if (success) {
                // Removal happens before the callback, so a caller that re-reads the list, as
                // UnverifiedVerifyCallback does, sees the next entry. remove drops only the first
                // equal string.
                ArrayList<String> unverifiedPurchases = PrefsStore.getInstance().getStringList("unverified_purchases");
                unverifiedPurchases.remove(purchaseData);
                PrefsStore.getInstance().putStringList("unverified_purchases", unverifiedPurchases);

                // 1: accepted, 0: verified but not accepted
                int result = accepted ? 1 : 0;
                callback.onResult(result);
                // The refusal reason is only logged, and only after the callback has run.
                if (!accepted) {
                    DebugOverlay.log("NOT ACCEPTED, reason " + resultJson.getInt("reason"));
                }
            } else {
                // A 200 answer without success keeps the entry and reports -1.
                DebugOverlay.print("PurchasesHelper", "verify success false ");
                callback.onResult(-1);
            }
        } else {
            DebugOverlay.print("PurchasesHelper", "verify wrong status code " + response.getStatus().getStatusCode() + " ; " + response.getResultAsString());
            callback.onResult(-1);
        }
    }
}
