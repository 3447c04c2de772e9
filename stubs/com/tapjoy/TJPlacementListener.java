// Stand-in for the Tapjoy SDK's placement listener (the members the offer wall uses).
package com.tapjoy;

public interface TJPlacementListener {
    void onRequestFailure(TJPlacement placement, String error);

    void onContentReady(TJPlacement placement);

    void onContentDismiss(TJPlacement placement);
}
