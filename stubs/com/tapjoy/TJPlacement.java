// Stand-in for a Tapjoy placement (the offer wall): content is ready at once once Tapjoy is connected; showing it
// completes one offer, whose currency goes to the listener set through TapjoyFacade.setOfferListener, then closes.
package com.tapjoy;

import android.content.Context;

import com.tapjoy.internal.ha;

public class TJPlacement {
    public static final int OFFER_CURRENCY = 10;

    private final TJPlacementListener listener;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        if (!ha.a().g()) {
            listener.onRequestFailure(this, "not connected");
            return;
        }
        contentReady = true;
        listener.onContentReady(this);
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        if (ha.a().offerListener != null) {
            ha.a().offerListener.onEarnedCurrency("points", OFFER_CURRENCY);
        }
        listener.onContentDismiss(this);
    }
}
