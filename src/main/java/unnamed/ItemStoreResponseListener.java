/*
 * Handles the reply to the store GET that ItemManager.loadItemStore sends. It rebuilds the
 * manager's storeItems and discountedItems from the JSON arrays items and discounted_items. The
 * callback gets true after both arrays are read. It gets false on cancel, network failure, a
 * non-200 status or a false success flag.
 */
package unnamed;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

class ItemStoreResponseListener implements HttpResponseListener {
    final ItemManager manager;
    final ResultCallback callback;

    ItemStoreResponseListener(ItemManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        DebugOverlay.print("ItemDataHelper", "load item store cancelled()");
        callback.onToggled(false);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("ItemDataHelper", "load item store failed()");
        callback.onToggled(false);
    }

    @Override
    public void handleHttpResponse(HttpResponse httpResponse) {
        DebugOverlay.print("ItemDataHelper", "handleHttpResponse()");
        if (httpResponse.getStatus().getStatusCode() != 200) {
            DebugOverlay.print("ItemDataHelper", "load item store wrong status code " + httpResponse.getStatus().getStatusCode());
            callback.onToggled(false);
            return;
        }
        // Both lists are emptied once the status is 200 and before success is checked. A reply
        // with success false therefore leaves the store empty rather than keeping the previous
        // load.
        manager.storeItems.clear();
        manager.discountedItems.clear();
        JsonValue jsonEl = new JsonReader().parse(httpResponse.getResultAsString());

        // JSON root
        boolean success = jsonEl.getBoolean("success");
        if (success) {
            JsonValue itemsEl = jsonEl.get("items");
            // Entries are appended in the order the server sends them, one StoreItem per JSON
            // object.
            for (int i = 0; i < itemsEl.size; i++) {
                JsonValue item = itemsEl.get(i);
                StoreItem product = new StoreItem();
                product.quantity = item.getInt("itemid");
                product.ownedCount = item.getInt("priceusd");
                product.sku = item.getString("sku");
                manager.storeItems.add(product);
            }

            // Discounted entries go into a separate list. Within ItemManager, only unlockItemBySku
            // reads it, after storeItems; the price and reward queries read storeItems alone.
            JsonValue discountedItemsEl = jsonEl.get("discounted_items");
            for (int i = 0; i < discountedItemsEl.size; i++) {
                JsonValue item = discountedItemsEl.get(i);
                StoreItem product = new StoreItem();
                product.quantity = item.getInt("itemid");
                product.ownedCount = item.getInt("priceusd");
                product.sku = item.getString("sku");
                manager.discountedItems.add(product);
            }
            callback.onToggled(true);
        } else {
            DebugOverlay.print("ItemDataHelper", "load item store sumting wong " + success + ", root:" + jsonEl.toString());
            callback.onToggled(false);
        }
    }
}
