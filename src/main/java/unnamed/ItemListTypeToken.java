/*
 * Gives Gson the generic ArrayList<Integer> type so the ItemManager constructor can restore the
 * saved owned-id list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ItemListTypeToken extends TypeToken<ArrayList<Integer>> {
    final ItemManager manager;

    ItemListTypeToken(ItemManager itemManager) {
        manager = itemManager;
    }
}
