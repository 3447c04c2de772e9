/*
 * Holds the game's item catalog and the player's ownership as a lazily created singleton. The
 * constructor restores owned ids from preferences and registers the item definitions, and
 * createItemObject turns an id into its hat or weapon object. loadInventory, loadItemStore and
 * saveRewardedItem2 send HTTP requests whose listeners fill ownedItemIds and the store lists. The
 * price-based queries (pickRandomItemId, getCheapestPrice, updateAllRewardableFlag) depend on the
 * store having loaded. Changes to ownedItemIds made through addOwnedItem or the inventory listener
 * are written back to preferences as a JSON list.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A singleton holding the item definitions, the owned item ids and the store lists loaded from the
 * item server. In StoreItem, quantity holds the item id and ownedCount holds the USD price, as
 * ItemStoreResponseListener fills them in.
 */
public class ItemManager {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static ItemManager instance;

    /**
     * Set only when the constructor runs with AppGame.hasContext() true. InventoryResponseListener
     * appends to it directly and saves it itself.
     */
    ArrayList<Integer> ownedItemIds;

    /**
     * Filled once in the constructor; lookups by id scan it in registration order.
     */
    private Array<ItemDef> itemDefs;

    /**
     * ItemStoreResponseListener clears this list and discountedItems, then refills them, on each
     * reply with status 200.
     */
    public Array<StoreItem> storeItems;

    public Array<StoreItem> discountedItems;

    private ItemManager() {
        // Load saved hats, accessories and weapons
        if (AppGame.hasContext()) {
            // Reads the key that addOwnedItem and InventoryResponseListener write. When nothing is
            // saved, the default "[]" gives an empty list.
            String serializedItems = PrefsStore.getInstance().getString("items_itemlist", "[]");
            ownedItemIds = new Gson().fromJson(serializedItems, new ItemListTypeToken(this).getType());
        }

        // These lists must exist before the addItemDef calls below, because addItemDef appends to
        // itemDefs.
        itemDefs = new Array<>();
        storeItems = new Array<>();
        discountedItems = new Array<>();

        // All available hats
        addItemDef(1, 1, GoldenHat.frameIndices, GoldenHat.title, GoldenHat.description, "big_golden_hat");
        addItemDef(2, 1, PimpHat.frameIndices, PimpHat.title, PimpHat.description, "big_pimp_hat");
        addItemDef(3, 1, SantaHat.spriteIds, SantaHat.titleKey, SantaHat.descriptionKey, "big_santa_hat");
        addItemDef(4, 1, GreyHat.frameIndices, GreyHat.title, GreyHat.description, "big_grey_hat");
        addItemDef(5, 1, GreenHat.frameIndices, GreenHat.title, GreenHat.description, "big_green_hat");
        addItemDef(6, 1, RedHat.spriteIds, RedHat.titleKey, RedHat.descriptionKey, "big_red_hat");
        addItemDef(7, 1, BrownHat.SPRITE_SLOTS, BrownHat.TITLE, BrownHat.DESCRIPTION, "big_brown_hat");
        addItemDef(8, 1, BlueHat.SPRITE_SLOTS, BlueHat.TITLE, BlueHat.DESCRIPTION, "big_blue_hat");
        addItemDef(9, 1, RastaHat.spriteIds, RastaHat.titleKey, RastaHat.descriptionKey, "big_rasta_hat");
        addItemDef(10, 1, HotdogHat.frameIndices, HotdogHat.title, HotdogHat.description, "big_hotdog_hat");
        addItemDef(11, 1, GraduationHat.frameIndices, GraduationHat.title, GraduationHat.description, "big_graduation_hat");
        addItemDef(12, 1, PoopHat.frameIndices, PoopHat.title, PoopHat.description, "big_poop_hat");
        addItemDef(13, 1, PartyHat.frameIndices, PartyHat.title, PartyHat.description, "big_party_hat");
        addItemDef(14, 1, ConfettiHat.SPRITE_SLOTS, ConfettiHat.TITLE, ConfettiHat.DESCRIPTION, "big_confetti_hat");
        addItemDef(15, 1, SombreroHat.spriteIds, SombreroHat.titleKey, SombreroHat.descriptionKey, "big_sombrero_hat");
        addItemDef(16, 1, PizzaHat.frameIndices, PizzaHat.title, PizzaHat.description, "big_pizza_hat");
        addItemDef(17, 1, DonutHat.SPRITE_SLOTS, DonutHat.TITLE, DonutHat.DESCRIPTION, "big_donut_hat");
        addItemDef(18, 1, HamburgerHat.frameIndices, HamburgerHat.title, HamburgerHat.description, "big_hamburger_hat");
        addItemDef(19, 1, CakeHat.SPRITE_SLOTS, CakeHat.TITLE, CakeHat.DESCRIPTION, "big_cake_hat");
        addItemDef(20, 1, TurkeyHat.spriteIds, TurkeyHat.titleKey, TurkeyHat.descriptionKey, "big_turkey_hat");
        addItemDef(21, 1, ChickenHat.SPRITE_SLOTS, ChickenHat.TITLE, ChickenHat.DESCRIPTION, "big_chicken_hat");
        addItemDef(22, 1, DiamondHat.SPRITE_SLOTS, DiamondHat.TITLE, DiamondHat.DESCRIPTION, "big_diamond_hat");
        addItemDef(23, 1, VibrantHat.spriteIds, VibrantHat.titleKey, VibrantHat.descriptionKey, "big_vibrant_hat");
        addItemDef(24, 1, AfroWithCombHat.SPRITE_SLOTS, AfroWithCombHat.TITLE, AfroWithCombHat.DESCRIPTION, "big_afrowithcomb_hat");
        addItemDef(25, 1, PharaohHat.frameIndices, PharaohHat.title, PharaohHat.description, "big_pharaoh_hat");
        addItemDef(26, 1, JokerHat.frameIndices, JokerHat.title, JokerHat.description, "big_joker_hat");
        addItemDef(27, 1, WhiteTurbanHat.spriteIds, WhiteTurbanHat.titleKey, WhiteTurbanHat.descriptionKey, "big_whiteturban_hat");
        addItemDef(28, 1, AmericanHat.SPRITE_SLOTS, AmericanHat.TITLE, AmericanHat.DESCRIPTION, "big_american_hat");
        addItemDef(29, 1, AsianHat.SPRITE_SLOTS, AsianHat.TITLE, AsianHat.DESCRIPTION, "big_asian_hat");
        addItemDef(30, 1, PaperbagHat.frameIndices, PaperbagHat.title, PaperbagHat.description, "big_paperbag_hat");
        // Hat ids are not contiguous: 1 to 30, then 42 to 45, with weapon ids in between.
        addItemDef(42, 1, BearMaskHat.SPRITE_SLOTS, BearMaskHat.TITLE, BearMaskHat.DESCRIPTION, "big_bear_hat");
        addItemDef(43, 1, CommanderHat.SPRITE_SLOTS, CommanderHat.TITLE, CommanderHat.DESCRIPTION, "big_commander_hat");
        addItemDef(44, 1, NavyHat.frameIndices, NavyHat.title, NavyHat.description, "big_navy_hat");
        addItemDef(45, 1, PirateHat.frameIndices, PirateHat.title, PirateHat.description, "big_pirate_hat");

        // All available weapons
        addItemDef(31, 2, SawnGun.itemIds, SawnGun.title, SawnGun.description, null);
        addItemDef(32, 2, RocketLauncher.itemIds, RocketLauncher.title, RocketLauncher.description, null);
        addItemDef(33, 2, Flamethrower.ITEM_IDS, Flamethrower.TITLE, Flamethrower.DESCRIPTION, null);
        addItemDef(34, 2, GrenadeLauncher.ITEM_IDS, GrenadeLauncher.TITLE, GrenadeLauncher.DESCRIPTION, null);
        addItemDef(35, 2, Minigun.ITEM_IDS, Minigun.TITLE, Minigun.DESCRIPTION, null);
        addItemDef(36, 2, Shotgun.itemIds, Shotgun.title, Shotgun.description, null);
        addItemDef(37, 2, NeedleSquirter.ITEM_IDS, NeedleSquirter.TITLE, NeedleSquirter.DESCRIPTION, null);
        addItemDef(38, 2, SniperRifle.itemIds, SniperRifle.title, SniperRifle.description, null);
        addItemDef(39, 2, RevolverWeapon.itemIds, RevolverWeapon.title, RevolverWeapon.description, null);
        // The knife is the only entry registered with type 3; every other weapon uses type 2.
        addItemDef(41, 3, SimpleKnife.itemIds, SimpleKnife.title, SimpleKnife.description, null);

        // From here on, weapons also carry a store image name; the weapon entries above pass null.
        addItemDef(46, 2, UdderGun.ITEM_IDS, UdderGun.TITLE, UdderGun.DESCRIPTION, "big_uddergun_weapon");
        addItemDef(47, 2, ColorfulFlamethrower.SLOTS, ColorfulFlamethrower.TITLE2, ColorfulFlamethrower.DESCRIPTION2, "big_colorfulflamethrower_weapon");
        // getItemDefs returns definitions in this registration order, so 50 comes before 48 in
        // that list.
        addItemDef(50, 2, AppleLauncher.SLOTS, AppleLauncher.TITLE, AppleLauncher.DESCRIPTION, "big_applelauncher_weapon");
        addItemDef(48, 2, JusticeRevolver.ITEM_IDS, JusticeRevolver.TITLE, JusticeRevolver.DESCRIPTION, "big_justicerevolver_weapon");
        addItemDef(51, 2, PaperAirplaneGun.ITEM_IDS, PaperAirplaneGun.TITLE, PaperAirplaneGun.DESCRIPTION, "big_paperairplanelauncher_weapon");
    }

    /**
     * The first call runs the constructor, so preferences and AppGame context must be ready by
     * then for owned ids to load.
     */
    public static ItemManager getInstance() {
        if (instance == null) {
            instance = new ItemManager();
        }
        return instance;
    }

    private void addItemDef(int id, int type, int[] spriteIds, String title, String description, String storeImage) {
        // Title and description are stored lower-cased, so neither may be null.
        itemDefs.add(new ItemDef(id, type, spriteIds, title.toLowerCase(), description.toLowerCase(), storeImage));
    }

    /**
     * Picks uniformly among store items the player does not own whose price is at most 5000 and
     * lies in [minRarity, maxRarity]. It returns -1 when none qualify, including before the store
     * has loaded. For example, prices 100, 300 and 6000 with bounds 0 to 500 leave the first two,
     * each with probability one half.
     */
    public int pickRandomItemId(int minRarity, int maxRarity) {
        Array<StoreItem> ownedDrops = new Array<>();
        for (StoreItem product : storeItems) {
            if (ownedItemIds.contains(product.quantity)) {
                continue;
            }
            // Prices above 5000 are never drawn, whatever the bounds; a price of exactly 5000 can
            // be.
            if (product.ownedCount > 5000) {
                continue;
            }
            if (product.ownedCount > maxRarity || product.ownedCount < minRarity) {
                continue;
            }
            ownedDrops.add(product);
        }
        if (ownedDrops.size > 0) {
            // MathUtils.random(int, int) includes both ends, hence size - 1 as the upper bound.
            return ownedDrops.get(MathUtils.random(0, ownedDrops.size - 1)).quantity;
        }
        return -1;
    }

    /**
     * Returns null for an id that was never registered.
     */
    public ItemDef getItemDef(int id) {
        for (ItemDef itemDef : itemDefs) {
            if (itemDef.id == id) {
                return itemDef;
            }
        }
        return null;
    }

    /**
     * Hats take only the world; weapons also take the owner and isFirstLoad. The cases cover
     * exactly the ids registered in the constructor, so a new item needs both an addItemDef line
     * and a case here. Ids without a case, such as 40 or 49, log an error and return null.
     */
    public Equippable createItemObject(int itemId, Player owner, GameWorld world, boolean isFirstLoad) {
        Equippable res;
        switch (itemId) {
            case 1:
                res = new GoldenHat(world);
                break;
            case 2:
                res = new PimpHat(world);
                break;
            case 3:
                res = new SantaHat(world);
                break;
            case 4:
                res = new GreyHat(world);
                break;
            case 5:
                res = new GreenHat(world);
                break;
            case 6:
                res = new RedHat(world);
                break;
            case 7:
                res = new BrownHat(world);
                break;
            case 8:
                res = new BlueHat(world);
                break;
            case 9:
                res = new RastaHat(world);
                break;
            case 10:
                res = new HotdogHat(world);
                break;
            case 11:
                res = new GraduationHat(world);
                break;
            case 12:
                res = new PoopHat(world);
                break;
            case 13:
                res = new PartyHat(world);
                break;
            case 14:
                res = new ConfettiHat(world);
                break;
            case 15:
                res = new SombreroHat(world);
                break;
            case 16:
                res = new PizzaHat(world);
                break;
            case 17:
                res = new DonutHat(world);
                break;
            case 18:
                res = new HamburgerHat(world);
                break;
            case 19:
                res = new CakeHat(world);
                break;
            case 20:
                res = new TurkeyHat(world);
                break;
            case 21:
                res = new ChickenHat(world);
                break;
            case 22:
                res = new DiamondHat(world);
                break;
            case 23:
                res = new VibrantHat(world);
                break;
            case 24:
                res = new AfroWithCombHat(world);
                break;
            case 25:
                res = new PharaohHat(world);
                break;
            case 26:
                res = new JokerHat(world);
                break;
            case 27:
                res = new WhiteTurbanHat(world);
                break;
            case 28:
                res = new AmericanHat(world);
                break;
            case 29:
                res = new AsianHat(world);
                break;
            case 30:
                res = new PaperbagHat(world);
                break;
            case 31:
                res = new SawnGun(owner, world, isFirstLoad);
                break;
            case 32:
                res = new RocketLauncher(owner, world, isFirstLoad);
                break;
            case 33:
                res = new Flamethrower(owner, world, isFirstLoad);
                break;
            case 34:
                res = new GrenadeLauncher(owner, world, isFirstLoad);
                break;
            case 35:
                res = new Minigun(owner, world, isFirstLoad);
                break;
            case 36:
                res = new Shotgun(owner, world, isFirstLoad);
                break;
            case 37:
                res = new NeedleSquirter(owner, world, isFirstLoad);
                break;
            case 38:
                res = new SniperRifle(owner, world, isFirstLoad);
                break;
            case 39:
                res = new RevolverWeapon(owner, world, isFirstLoad);
                break;
            case 41:
                res = new SimpleKnife(owner, world, isFirstLoad);
                break;
            case 42:
                res = new BearMaskHat(world);
                break;
            case 43:
                res = new CommanderHat(world);
                break;
            case 44:
                res = new NavyHat(world);
                break;
            case 45:
                res = new PirateHat(world);
                break;
            case 46:
                res = new UdderGun(owner, world, isFirstLoad);
                break;
            case 47:
                res = new ColorfulFlamethrower(owner, world, isFirstLoad);
                break;
            case 48:
                res = new JusticeRevolver(owner, world, isFirstLoad);
                break;
            case 50:
                res = new AppleLauncher(owner, world, isFirstLoad);
                break;
            case 51:
                res = new PaperAirplaneGun(owner, world, isFirstLoad);
                break;
            default:
                DebugOverlay.error("instantiateItemObject() wrong itemId " + itemId);
                res = null;
        }
        return res;
    }

    /**
     * Marks the item owned locally first, so the reward is kept even when there is no API key and
     * no request is sent. In that case the callback is never called. Otherwise it posts the item
     * id with the key, and RewardItemHttpListener gets the reply.
     */
    public void saveRewardedItem2(int rewardedItem, ResultCallback callback) {
        addOwnedItem(rewardedItem);
        updateAllRewardableFlag();
        DebugOverlay.log("saveRewardedItem() " + rewardedItem);
        if (ServerApi.getInstance().getApiKey() == null) {
            DebugOverlay.print("ItemDataHelper", "api key null");
            return;
        }
        HttpRequest req = new HttpRequest("POST");
        req.setUrl(ApiHost.url("https://items.shop.example/rewarditem"));
        Map<String, String> params = new HashMap<>();
        params.put("api_key", ServerApi.getInstance().getApiKey());
        params.put("itemId", String.valueOf(rewardedItem));
        // The parameters are form-encoded into the request body, and the timeout is 5000 ms.
        req.setContent(HttpParametersUtils.convertHttpParameters(params));
        req.setTimeOut(5000);
        Gdx.net.sendHttpRequest(req, new RewardItemHttpListener(this, callback));
    }

    // Load the user's hats, weapons and accessories from the item server
    public void loadInventory(ResultCallback callback) {
        DebugOverlay.print("ItemDataHelper", "loading inventory");
        HttpRequest httpRequest = new HttpRequest("GET");
        httpRequest.setUrl(ApiHost.url("https://items.shop.example/inventory"));
        Map<String, String> parameters = new HashMap<>();
        parameters.put("api_key", ServerApi.getInstance().getApiKey());
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        httpRequest.setTimeOut(5000);
        // Returns before the reply arrives; InventoryResponseListener merges the returned ids into
        // ownedItemIds and reports through callback.
        Gdx.net.sendHttpRequest(httpRequest, new InventoryResponseListener(this, callback));
    }

    /**
     * Searches storeItems first, then discountedItems, and grants the item id of the first SKU
     * match. It returns false if no SKU matches or the item is already owned. Before the store
     * loads, both lists are empty, so every SKU gives false.
     */
    public boolean unlockItemBySku(String sku) {
        for (StoreItem product : getStoreItems()) {
            if (product.sku.equals(sku)) {
                return addOwnedItem(product.quantity);
            }
        }
        for (StoreItem product_disc : getDiscountedItems()) {
            if (product_disc.sku.equals(sku)) {
                return addOwnedItem(product_disc.quantity);
            }
        }
        return false;
    }

    /**
     * Returns -1 for an unknown id. Registered types are 1 for hats, 2 for most weapons and 3 for
     * the knife.
     */
    public int getItemType(int itemId) {
        ItemDef itemDef = getItemDef(itemId);
        if (itemDef != null) {
            return itemDef.type;
        }
        return -1;
    }

    /**
     * Returns the live list, not a copy. Changes made through it skip the save to preferences that
     * addOwnedItem does.
     */
    public ArrayList<Integer> getOwnedItemIds() {
        return ownedItemIds;
    }

    // Load the items available through the store
    public void loadItemStore(ResultCallback callback) {
        DebugOverlay.print("ItemDataHelper", "loading item store");
        HttpRequest httpRequest = new HttpRequest("GET");
        httpRequest.setUrl(ApiHost.url("https://items.shop.example/itemstore"));
        Map<String, String> parameters = new HashMap<>();
        parameters.put("api_key", ServerApi.getInstance().getApiKey());
        parameters.put("store", PurchaseManager.getInstance().getStoreName());
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        httpRequest.setTimeOut(5000);
        // ItemStoreResponseListener replaces storeItems and discountedItems when the reply has
        // status 200.
        Gdx.net.sendHttpRequest(httpRequest, new ItemStoreResponseListener(this, callback));
    }

    // Return true if it has the specified sprite slot
    public boolean hasItemSlot(int itemId, int spriteSlot) {
        // Reports whether the definition's spriteIds array contains spriteSlot; an unknown id
        // gives false. The lookup goes through getInstance, which is this same object once the
        // singleton exists.
        boolean res = false;
        ItemDef itemDef = getInstance().getItemDef(itemId);
        if (itemDef != null) {
            for (int i = 0; i < itemDef.spriteIds.length; i++) {
                if (itemDef.spriteIds[i] == spriteSlot) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    public Array<ItemDef> getItemDefs() {
        return itemDefs;
    }

    /**
     * Returns the first saved equipment setting with this classId, or null when none is saved.
     */
    public PlayerItemSelectionSettings getItemSelectionSettings(int classId) {
        for (PlayerItemSelectionSettings settings : PrefsStore.getInstance().getItemEquipmentSettings()) {
            if (settings.classId == classId) {
                return settings;
            }
        }
        return null;
    }

    public void authAndUpdateAll(ResultCallback callback) {
        DebugOverlay.print("ItemDataHelper", "authAndUpdateAll begin");
        // Only starts authentication. The result reaches callback through the
        // ItemAuthUpdateListener built with this manager.
        ServerApi.getInstance().authenticate(new ItemAuthUpdateListener(this, callback));
    }

    public boolean isApiKeySet() {
        String apiKey = ServerApi.getInstance().getApiKey();
        return apiKey != null;
    }

    /**
     * Returns false without saving for an id already owned, so duplicates never enter the list
     * through here. Otherwise it appends, saves the whole list as JSON and refreshes the
     * rewardable flag.
     */
    public boolean addOwnedItem(int id) {
        if (ownedItemIds.contains(id)) {
            return false;
        }
        ownedItemIds.add(id);
        PrefsStore.getInstance().putString("items_itemlist", new Gson().toJson(ownedItemIds));
        updateAllRewardableFlag();
        return true;
    }

    /**
     * Matches on quantity, which holds the item id. Returns null when the store is not loaded or
     * lacks the id.
     */
    public StoreItem getStoreItem(int itemId) {
        for (StoreItem product : storeItems) {
            if (product.quantity == itemId) {
                return product;
            }
        }
        return null;
    }

    // Check if the user has all the rewardable items and save the result in preferences;
    // without a loaded store the saved result is returned
    public boolean updateAllRewardableFlag() {
        boolean hasAll;
        if (storeItems.size > 0) {
            hasAll = true;
            for (StoreItem product : storeItems) {
                // Only items priced below 5000 count as rewardable. For example, with store prices
                // 100 (owned) and 200 (not owned) the flag is false; it becomes true once the 200
                // item is owned.
                if (product.ownedCount < 5000 && !ownedItemIds.contains(product.quantity)) {
                    hasAll = false;
                    break;
                }
            }
            PrefsStore.getInstance().putBoolean("ITEMDATA_HAS_ALL_REWARDABLE_ITEMS", hasAll);
            DebugOverlay.print("ITEMDATA_HAS_ALL_REWARDABLE_ITEMS", "saved " + hasAll);
        } else {
            DebugOverlay.print("ITEMDATA_HAS_ALL_REWARDABLE_ITEMS", "loaded " + PrefsStore.getInstance().getBoolean("ITEMDATA_HAS_ALL_REWARDABLE_ITEMS", false));
            hasAll = PrefsStore.getInstance().getBoolean("ITEMDATA_HAS_ALL_REWARDABLE_ITEMS", false);
        }
        return hasAll;
    }

    public Array<StoreItem> getStoreItems() {
        return storeItems;
    }

    /**
     * Same scan as getItemDef, but it reports only whether the id is present.
     */
    public boolean hasItemDef(int id) {
        for (ItemDef itemDef : itemDefs) {
            if (itemDef.id == id) {
                return true;
            }
        }
        return false;
    }

    public Array<StoreItem> getDiscountedItems() {
        return discountedItems;
    }

    public boolean ownsItem(int itemId) {
        return ownedItemIds.contains(itemId);
    }

    /**
     * Returns the lowest price among unowned store items priced below 5000, or 0 when none remain
     * or the store is empty. For example, prices 300, 150 (owned) and 6000 give 300.
     */
    public int getCheapestPrice() {
        StoreItem selectedProduct = null;
        for (StoreItem product : storeItems) {
            if (ownedItemIds.contains(product.quantity)
                    || product.ownedCount >= 5000) {
                continue;
            }
            // The strict comparison keeps the first of several equally priced items, though only
            // the price is returned.
            if (selectedProduct == null || selectedProduct.ownedCount > product.ownedCount) {
                selectedProduct = product;
            }
        }
        return selectedProduct != null ? selectedProduct.ownedCount : 0;
    }
}
