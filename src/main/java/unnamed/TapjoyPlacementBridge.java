/*
 * Routes PlacementCallbacks events, keyed by placement name, to TJPlacement listeners. For ready,
 * show and dismiss events, it looks up the TJPlacement stored under that name in the map from
 * FiveRocksIntegration.a(). If that placement has a non-null c, the matching method is called on
 * it. Requests that come with a ResultCallback receive a FiveRocksIntegration$1$1 built from this
 * bridge and the name.
 */
package unnamed;

import com.tapjoy.FiveRocksIntegration;
import com.tapjoy.FiveRocksIntegration$1$1;
import com.tapjoy.TJPlacement;
import com.tapjoy.TapjoyConnectCore;

public final class TapjoyPlacementBridge implements PlacementCallbacks {
    @Override
    public final void onPlacementRequest(String s) {
    }

    @Override
    public final void onPlacementRequestWithCallback(String s, ResultCallback resultCallback) {
        if (resultCallback != null) {
            resultCallback.onResult(createPlacementCallback(s));
        }
    }

    private PlacementRequest createPlacementCallback(String str) {
        return new FiveRocksIntegration$1$1(this, str);
    }

    @Override
    public final void onContentReady(String str) {
        TJPlacement placement;
        // The lookup runs under that map's lock, but the listener call happens after the lock is
        // released.
        synchronized (FiveRocksIntegration.a()) {
            placement = (TJPlacement) FiveRocksIntegration.a().get(str);
        }
        if (!(placement == null || placement.c == null)) {
            placement.c.onContentReady(placement);
        }
    }

    @Override
    public final void onContentRemoved(String str) {
    }

    @Override
    public final void onContentDismiss(String str, ResultCallback resultCallback) {
        // On dismiss, the callback result comes first, then viewDidClose, then the placement's
        // listener.
        if (resultCallback != null) {
            resultCallback.onResult(createPlacementCallback(str));
        }
        TapjoyConnectCore.viewDidClose();
        TJPlacement placement;
        synchronized (FiveRocksIntegration.a()) {
            placement = (TJPlacement) FiveRocksIntegration.a().get(str);
        }
        if (!(placement == null || placement.c == null)) {
            placement.c.onContentDismiss(placement);
        }
    }

    @Override
    public final void onContentShow(String str) {
        TJPlacement placement;
        synchronized (FiveRocksIntegration.a()) {
            placement = (TJPlacement) FiveRocksIntegration.a().get(str);
        }
        if (!(placement == null || placement.c == null)) {
            placement.c.onContentShow(placement);
        }
    }
}
