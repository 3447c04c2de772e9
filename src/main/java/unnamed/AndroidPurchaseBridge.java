package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.android.googleplay.AndroidGooglePlayPurchaseManager;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.android.util.IabBroadcastReceiver;

/**
 * Google Play in-app billing for PurchaseManager on Android: the store reports back to
 * PurchaseManager's observer methods.
 */
public class AndroidPurchaseBridge implements PurchaseBridge, IabBroadcastListener {
    private static final int REQUEST_CODE = 10001;

    private final Activity activity;
    private final AndroidGooglePlayPurchaseManager store;
    private IabBroadcastReceiver broadcastReceiver;

    public AndroidPurchaseBridge(Activity activity) {
        this.activity = activity;
        this.store = new AndroidGooglePlayPurchaseManager(activity, REQUEST_CODE);
    }

    /**
     * Installs the store with the items as entitlements; purchases changed outside the game are
     * then restored when the store broadcasts them.
     */
    @Override
    public void registerOffers(Array<StoreItem> entitlementIds) {
        PurchaseManagerConfig config = new PurchaseManagerConfig();
        for (StoreItem item : entitlementIds) {
            Offer offer = new Offer();
            offer.setIdentifier(item.sku);
            offer.setType(OfferType.ENTITLEMENT);
            config.addOffer(offer);
        }
        store.install(PurchaseManager.getInstance(), config, true);
        if (broadcastReceiver == null) {
            broadcastReceiver = new IabBroadcastReceiver(this);
            activity.registerReceiver(broadcastReceiver, new IntentFilter(IabBroadcastReceiver.ACTION));
        }
    }

    @Override
    public void purchaseItem(String identifier) {
        store.purchase(identifier);
    }

    /**
     * Empty while the store knows no price for the item.
     */
    @Override
    public String getLocalPrice(String identifier) {
        String price = store.getInformation(identifier).getLocalPricing();
        return price != null ? price : "";
    }

    /**
     * Restores the purchases made earlier.
     */
    @Override
    public void install() {
        store.purchaseRestore();
    }

    @Override
    public void onBroadcastReceived() {
        store.purchaseRestore();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        store.onActivityResult(requestCode, resultCode, data);
    }

    public void dispose() {
        if (broadcastReceiver != null) {
            activity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        store.dispose();
    }
}
