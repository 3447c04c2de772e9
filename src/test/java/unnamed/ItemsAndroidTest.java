package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.utils.Array;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objenesis.ObjenesisStd;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.*;

/**
 * The store and ads jobs on Android (platform 1) through the platform's billing bridge and ads
 * object, whose SDK stand-ins answer unpaid and complete every video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, manifest = Config.NONE)
public class ItemsAndroidTest {
    private AndroidPurchaseBridge shop;

    @AfterClass
    public static void tearDown() {
        ItemsTestSupport.stop();
    }

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shop = new AndroidPurchaseBridge(activity);
        ItemsTestSupport.start(1, shop, new AdsWrapper(activity));
        StoreItem santa = new StoreItem();
        santa.sku = "santa";
        santa.quantity = 3;
        ItemManager.getInstance().storeItems.add(santa);
    }

    // J21: the offers are registered with the store, which knows no price; buying ends at the
    // store's unpaid answer.
    @Test
    public void purchaseEndsCancelledAtTheStore() throws Exception {
        LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        PurchaseManager.getInstance().registerAvailablePurchases(ItemManager.getInstance().getStoreItems(), success -> events.add("installed " + success));
        assertEquals("installed true", ItemsTestSupport.await(events));
        assertEquals("", PurchaseManager.getInstance().getLocalPrice("santa"));
        PurchaseManager.getInstance().proceedPurchase3("santa", new PurchaseListener2() {
            public void onPurchaseSucceeded() { events.add("succeeded"); }
            public void onVerified(int result) { events.add("verified " + result); }
            public void onPurchaseFailed() { events.add("failed"); }
            public void onPurchaseCanceled() { events.add("canceled"); }
        });
        assertEquals("canceled", ItemsTestSupport.await(events));
        assertFalse(ItemManager.getInstance().ownsItem(3));
        assertNull(ItemsTestSupport.forms.get("/verify"));
    }

    // J23: restoring asks the store, which finds nothing; a restored sku would unlock its item.
    @Test
    public void restoreFindsNothing() throws Exception {
        shop.registerOffers(ItemManager.getInstance().getStoreItems());
        LinkedBlockingQueue<Array<String>> restored = new LinkedBlockingQueue<>();
        PurchaseManager.getInstance().restorePurchases(new RestoreListener() {
            public void onRestored(Array<String> skus) { restored.add(skus); }
            public void onRestoreFailed() { restored.add(null); }
        });
        assertEquals(0, ItemsTestSupport.await(restored).size);
        assertFalse(ItemManager.getInstance().unlockItemBySku("nothing"));
        assertTrue(ItemManager.getInstance().unlockItemBySku("santa"));
    }

    // J24: a game opened from a game request (request_ids in its link) signs in and tells the item
    // server that the request was accepted, which the inviter's invite check then counts.
    @Test
    public void openedGameRequestIsAccepted() throws Exception {
        ItemsTestSupport.answers.put("/authenticate", "{\"success\":true,\"email\":\"\",\"api_key\":\"k1\",\"purchased_anything\":false}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/?request_ids=1000,1001"));
        new FacebookWrapper(Robolectric.buildActivity(Activity.class, link).setup().get()).checkForInviteGameRequest((invited, serverIp) -> { });
        for (int i = 0; i < 100 && ItemsTestSupport.forms.get("/acceptfbinvite") == null; i++) {
            Thread.sleep(100);
        }
        String form = ItemsTestSupport.forms.get("/acceptfbinvite");
        assertNotNull("no accept call", form);
        assertTrue(form.contains("request_id=1000") && form.contains("api_key=k1"));
    }

    // J24: a watched video and the offer wall's currency become free-item points.
    @Test
    public void videoAndOfferWallGivePoints() {
        FreeItemsScreen screen = new ObjenesisStd().newInstance(FreeItemsScreen.class);
        AdsWrapper ads = (AdsWrapper) AppGame.getContext().getAdsWrapper();
        ads.init();
        assertTrue(ads.isVideoAvailable());
        ads.showVideo(screen);
        assertEquals(5, PrefsStore.getInstance().getAdImpressions());
        ads.showOfferwall(new TapjoyHandler(new TapjoyListener(screen)));
        assertEquals(5 + com.tapjoy.TJPlacement.OFFER_CURRENCY, PrefsStore.getInstance().getAdImpressions());
    }

    // J24: a failed or cancelled Facebook login gives no points and does not count as logged in.
    @Test
    public void failedFacebookLoginGivesNothing() {
        FreeItemsScreen screen = new ObjenesisStd().newInstance(FreeItemsScreen.class);
        new FbLoginHandler(new FbLoginListener(screen)).onDone(false);
        assertEquals(0, PrefsStore.getInstance().getAdImpressions());
        assertFalse(PrefsStore.getInstance().getBoolean("free_items_fb_loggedin", false));
    }
}
