/*
 * Handles the reply to the inventory GET that ItemManager.loadInventory sends. It merges the
 * server's item ids into the manager's owned list, saves that list as JSON in preferences and
 * reports true to the callback. It reports false on cancel, network failure, a non-200 status or a
 * body without success and an items array.
 */
package unnamed;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.google.gson.Gson;

class InventoryResponseListener implements HttpResponseListener {
    final ItemManager manager;
    final ResultCallback callback;

    InventoryResponseListener(ItemManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void cancelled() {
        DebugOverlay.print("ItemDataHelper", "update inventory cancelled()");
        callback.onToggled(false);
    }

    @Override
    public void failed(Throwable t) {
        t.printStackTrace();
        DebugOverlay.print("ItemDataHelper", "update inventory failed()");
        callback.onToggled(false);
    }

    @Override
    public void handleHttpResponse(HttpResponse httpResponse) {
        // parse json response to check success
        DebugOverlay.print("ItemDataHelper", "handleHttpResponse()");
        // Any status other than 200 ends here with false, before the body is read or parsed.
        if (httpResponse.getStatus().getStatusCode() != 200) {
            DebugOverlay.print("ItemDataHelper", "update inventory wrong status code " + httpResponse.getStatus().getStatusCode());
            callback.onToggled(false);
            return;
        }
        JsonValue jsonEl = new JsonReader().parse(httpResponse.getResultAsString());

        // JSON ROOT
        boolean success = jsonEl.getBoolean("success");
        JsonValue itemsEl = jsonEl.get("items");
        if (success && itemsEl.isArray()) {
            // Ids are only appended, never removed, and an id already in the list is skipped. For
            // example, a reply of [5, 5] against an empty list adds 5 once.
            for (int itemId : itemsEl.asIntArray()) {
                if (!manager.ownedItemIds.contains(itemId)) {
                    manager.ownedItemIds.add(itemId);
                }
            }
            // The merged list is saved under the same preferences key that the ItemManager
            // constructor restores owned ids from.
            PrefsStore.getInstance().putString("items_itemlist", new Gson().toJson(manager.ownedItemIds));
            callback.onToggled(true);
        } else {
            DebugOverlay.print("ItemDataHelper", "update inventory sumting wong " + success + ", items:" + itemsEl.toString());
            callback.onToggled(false);
        }
    }
}
