/*
 * Each test starts from fresh singletons, a fresh preferences folder and the local server from
 * ItemsTestSupport, with canned answers for sign-in, inventory and store. Most tests first run
 * syncAll, which chains authentication, inventory merge and store loading through ItemManager,
 * then drive one job (equipping, rewarded items, purchase verification, invite checks). They check
 * both the local state that results and the form the server received. Callbacks fire on the HTTP
 * worker thread, so each result is passed back through a blocking queue and read with await.
 */
package unnamed;

import com.badlogic.gdx.pay.Transaction;
import com.evvevo.game.network.PlayerItemSelectionSettings;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.*;

/**
 * The item jobs that need no window, on the desktop platform (3), against a local item server.
 */
public class ItemsTest {
    /**
     * Item 3 (450) is also in the inventory answer, so after a sync only 7 (700) and 9 (6000) are
     * unowned; the reward and cheapest-price assertions depend on these numbers.
     */
    private static final String STORE = "{\"success\":true,\"items\":[{\"itemid\":3,\"priceusd\":450,\"sku\":\"santa\"},"
            + "{\"itemid\":7,\"priceusd\":700,\"sku\":\"brown\"},{\"itemid\":9,\"priceusd\":6000,\"sku\":\"rasta\"}],"
            + "\"discounted_items\":[{\"itemid\":7,\"priceusd\":350,\"sku\":\"brown_disc\"}]}";

    /**
     * Runs once after every test of the class, so the server is reused across tests and the Gdx
     * globals and api.host are restored only at the end.
     */
    @AfterClass
    public static void tearDown() {
        ItemsTestSupport.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Platform 3 is what the session proxy's getGold returns; with no shop or ads object those
        // calls reach do-nothing proxies. start clears answers, so the answers below must be put
        // after it.
        ItemsTestSupport.start(3, null, null);
        // These defaults let syncAll succeed; single tests override one path before syncing.
        ItemsTestSupport.answers.put("/authenticate", "{\"success\":true,\"email\":\"\",\"api_key\":\"k1\",\"purchased_anything\":true}");
        ItemsTestSupport.answers.put("/inventory", "{\"success\":true,\"items\":[3,46]}");
        ItemsTestSupport.answers.put("/itemstore", STORE);
    }

    /**
     * Blocks for the single boolean the whole chain reports; await fails the test after 10 s if
     * the chain never calls back, instead of hanging.
     */
    private boolean syncAll() throws InterruptedException {
        LinkedBlockingQueue<Boolean> done = new LinkedBlockingQueue<>();
        ItemManager.getInstance().authAndUpdateAll(done::add);
        return ItemsTestSupport.await(done);
    }

    // J25: sign in, merge the server's inventory, load the store and register its offers.
    @Test
    public void syncsAccountInventoryAndStore() throws Exception {
        ItemManager items = ItemManager.getInstance();
        // Item 1 is owned only locally; the server's [3,46] is merged into it, giving 1, 3, 46 in
        // ascending order rather than replacing the list.
        items.addOwnedItem(1);
        assertTrue(syncAll());
        assertEquals("k1", ServerApi.getInstance().getApiKey());
        assertEquals(Arrays.asList(1, 3, 46), items.getOwnedItemIds());
        assertEquals("santa", items.getStoreItem(3).sku);
        assertEquals(700, items.getStoreItem(7).ownedCount);
        assertEquals("brown_disc", items.getDiscountedItems().get(0).sku);
        assertTrue(PrefsStore.getInstance().getBoolean("whatupwhatupbitchezz", false));
        assertTrue(ItemsTestSupport.forms.get("/itemstore").contains("api_key=k1"));
        // The uuid kept in preferences must be the one sent at sign-in.
        assertTrue(ItemsTestSupport.forms.get("/authenticate").contains("uuid=" + PrefsStore.getInstance().getString("ios_cfuuid", null)));
        // the owned list survives a restart
        assertEquals("[1,3,46]", PrefsStore.getInstance().getString("items_itemlist", null));
    }

    // J25 error paths: a failed sign-in stops the chain; a changed email is sent back and the sync goes on.
    @Test
    public void failedSignInStopsAndChangedEmailIsUpdated() throws Exception {
        ItemsTestSupport.answers.put("/authenticate", "{\"success\":false,\"email\":\"\",\"api_key\":null}");
        assertFalse(syncAll());
        // No inventory form reached the server, which shows the chain stopped right after the
        // failed sign-in.
        assertNull(ItemsTestSupport.forms.get("/inventory"));

        // The stored email differs from the one the server returns, so the sync sends the stored
        // one to /updateemail, form-encoded with @ as %40.
        PrefsStore.getInstance().putString("user_email", "me@example.org");
        ItemsTestSupport.answers.put("/authenticate", "{\"success\":true,\"email\":\"old@example.org\",\"api_key\":\"k1\",\"purchased_anything\":false}");
        ItemsTestSupport.answers.put("/updateemail", "{\"success\":true}");
        assertTrue(syncAll());
        assertTrue(ItemsTestSupport.forms.get("/updateemail").contains("email=me%40example.org"));
        // Owning 46 shows the inventory step still ran after the email update.
        assertTrue(ItemManager.getInstance().ownsItem(46));
    }

    // J25: the server's email is kept when none is stored, and the sync goes on.
    @Test
    public void serverEmailIsKeptWhenNoneIsStored() throws Exception {
        ItemsTestSupport.answers.put("/authenticate", "{\"success\":true,\"email\":\"me@example.org\",\"api_key\":\"k1\",\"purchased_anything\":false}");
        assertTrue(syncAll());
        assertEquals("me@example.org", PrefsStore.getInstance().getString("user_email", null));
    }

    // J19: every hat fits every class, a weapon only its class; the loadout is kept per class.
    @Test
    public void equipsPerClass() {
        ItemManager items = ItemManager.getInstance();
        // Hat 3 fits each class id from 1 to 9.
        for (int classId = 1; classId <= 9; classId++) {
            assertTrue(items.hasItemSlot(3, classId));
        }
        assertTrue(items.hasItemSlot(31, SawnGun.itemIds[0]));
        assertFalse(items.hasItemSlot(31, SawnGun.itemIds[0] + 1));

        // A loadout is saved only for class 2; reading class 4 gives null because no entry exists
        // for it.
        PlayerItemSelectionSettings soldier = new PlayerItemSelectionSettings();
        soldier.classId = 2;
        soldier.hatId = 3;
        PrefsStore.getInstance().putItemEquipmentSettings(new ArrayList<>(Arrays.asList(soldier)));
        assertEquals(3, items.getItemSelectionSettings(2).hatId);
        assertNull(items.getItemSelectionSettings(4));
    }

    // J15/J24: a free item is picked from the unowned store items in the price band (never over
    // 5000), and the item server records it.
    @Test
    public void rewardedItemIsPickedAndSavedOnTheServer() throws Exception {
        assertTrue(syncAll());
        ItemManager items = ItemManager.getInstance();
        // In the band 500 to 1000, item 3 (450) is below and owned and item 9 (6000) is above, so
        // 7 is the only candidate.
        assertEquals(7, items.pickRandomItemId(500, 1000));
        // Only item 3 lies in 400 to 500, and it is owned after the sync, so nothing is picked.
        assertEquals(-1, items.pickRandomItemId(400, 500)); // 3 is owned
        // Item 9 at 6000 lies in this band but is above the 5000 limit, so it is never picked.
        assertEquals(-1, items.pickRandomItemId(5001, 7000));
        // Of the unowned items 7 (700) and 9 (6000), the cheapest is 700.
        assertEquals(700, items.getCheapestPrice());

        ItemsTestSupport.answers.put("/rewarditem", "{\"success\":true}");
        LinkedBlockingQueue<Boolean> saved = new LinkedBlockingQueue<>();
        // The reward is posted as itemId to /rewarditem; on success the item is owned locally too.
        items.saveRewardedItem2(7, saved::add);
        assertTrue(ItemsTestSupport.await(saved));
        assertTrue(ItemsTestSupport.forms.get("/rewarditem").contains("itemId=7"));
        assertTrue(items.ownsItem(7));
        assertEquals(0, items.getCheapestPrice());
        assertTrue(items.updateAllRewardableFlag());
    }

    // J21: a paid purchase is kept as unverified until the server answers; accepted clears it,
    // a server failure keeps it for the next start.
    @Test
    public void paidPurchaseIsVerifiedByTheServer() throws Exception {
        assertTrue(syncAll());
        LinkedBlockingQueue<Integer> verified = new LinkedBlockingQueue<>();
        PurchaseManager purchases = PurchaseManager.getInstance();
        // Set directly so the verify result of handlePurchase reaches the queue; failure and
        // cancel push -2 and -3 to keep them apart from verify results.
        purchases.purchaseListener = new PurchaseListener2() {
            public void onPurchaseSucceeded() { }
            public void onVerified(int result) { verified.add(result); }
            public void onPurchaseFailed() { verified.add(-2); }
            public void onPurchaseCanceled() { verified.add(-3); }
        };
        Transaction transaction = new Transaction();
        // The identifier matches the sku of store item 7.
        transaction.setIdentifier("brown");

        // A rejected verify gives -1 and leaves exactly one entry in unverified_purchases.
        ItemsTestSupport.answers.put("/verify", "{\"success\":false,\"accepted\":false}");
        purchases.handlePurchase(transaction);
        assertEquals(-1, (int) ItemsTestSupport.await(verified));
        assertEquals(1, PrefsStore.getInstance().getStringList("unverified_purchases").size());
        assertTrue(ItemsTestSupport.forms.get("/verify").contains("api_key=k1"));

        // With the server now accepting, registering purchases again sends the kept unverified
        // purchase, and the accepted answer empties the list.
        ItemsTestSupport.answers.put("/verify", "{\"success\":true,\"accepted\":true}");
        LinkedBlockingQueue<Boolean> installed = new LinkedBlockingQueue<>();
        purchases.registerAvailablePurchases(ItemManager.getInstance().getStoreItems(), installed::add);
        assertTrue(ItemsTestSupport.await(installed));
        assertTrue(PrefsStore.getInstance().getStringList("unverified_purchases").isEmpty());
    }

    // J24: the invites sent are checked on the server; without an api key nothing is asked.
    @Test
    public void facebookInvitesAreCheckedOnTheServer() throws Exception {
        LinkedBlockingQueue<int[]> checked = new LinkedBlockingQueue<>();
        // Packs the success flag, gained and total into one array so one assertion checks all
        // three.
        InviteCheckCallback callback = (success, gained, total) -> checked.add(new int[]{success ? 1 : 0, gained, total});
        // Before any sync there is no api key, so the callback gets failure with zero counts.
        ServerApi.getInstance().checkFbInvites(callback);
        assertArrayEquals(new int[]{0, 0, 0}, ItemsTestSupport.await(checked));

        assertTrue(syncAll());
        // The sent request ids go out comma-joined, URL-encoded as %2C.
        PrefsStore.getInstance().putStringList("fb_sent_requests", new ArrayList<>(Arrays.asList("r1_u1", "r2_u2")));
        ItemsTestSupport.answers.put("/checkfbinvites", "{\"success\":true,\"new_acceptors_count\":1,\"total_accepted_count\":2}");
        ServerApi.getInstance().checkFbInvites(callback);
        assertArrayEquals(new int[]{1, 1, 2}, ItemsTestSupport.await(checked));
        assertTrue(ItemsTestSupport.forms.get("/checkfbinvites").contains("requests=r1_u1%2Cr2_u2"));
    }
}
