/*
 * First step of the chain that the main menu starts after authentication. On success it starts an
 * inventory reload whose InventoryReloadCallback reads this object's list, game and screen. On
 * failure it only logs.
 */
package unnamed;

import java.util.ArrayList;

class AuthAndUpdateCallback implements ResultCallback {
    final MainMenuScreen screen;
    /**
     * Owned item ids copied by the main menu before authenticating; after the reload they are
     * compared with the new inventory.
     */
    final ArrayList list;
    final AppGame game;

    AuthAndUpdateCallback(MainMenuScreen screen, ArrayList list, AppGame game) {
        this.screen = screen;
        this.list = list;
        this.game = game;
    }

    @Override
    public void onToggled(boolean success) {
        DebugOverlay.print("MainMenuScreen", "authAndUpdateAll authenticate " + success);
        if (success) {
            ItemManager.getInstance().loadInventory(new InventoryReloadCallback(this));
        }

    }
}
