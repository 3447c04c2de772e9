/*
 * Receives lifecycle events for a TJPlacement: content ready, shown and dismissed, and request
 * success or failure with a TJError. Reward and purchase requests arrive with a CompletionCallback
 * plus the item and quantity, or the product id.
 */
package unnamed;

import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

public interface TapjoyPlacementListener2 {
    public void onContentReady(TJPlacement placement);
    public void onContentShow(TJPlacement placement);
    public void onContentDismiss(TJPlacement placement);
    public void onRequestSuccess(TJPlacement placement);
    public void onRequestFailure(TJPlacement placement, TJError error);
    public void onRewardRequest(TJPlacement placement, CompletionCallback completionCallback, String itemId, int quantity);
    public void onPurchaseRequest(TJPlacement placement, CompletionCallback completionCallback, String productId);
}
