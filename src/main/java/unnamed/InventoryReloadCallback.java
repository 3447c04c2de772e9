/*
 * Second step of the post-authentication chain: after a successful inventory reload, it adds an
 * item gained dialog for each owned id missing from the list captured before authentication, then
 * loads the item store with an ItemStoreLoadCallback.
 */
package unnamed;

class InventoryReloadCallback implements ResultCallback {
    final AuthAndUpdateCallback callback;

    InventoryReloadCallback(AuthAndUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onToggled(boolean success) {
        DebugOverlay.print("MainMenuScreen", "authAndUpdateAll reload inventory " + success);
        if (success) {
            // announce items that were not owned before the reload
            for (Integer ownedId : ItemManager.getInstance().getOwnedItemIds()) {
                int itemId = ownedId;
                // The screen check skips the dialog once the game has left the main menu while the
                // requests ran.
                if (!this.callback.list.contains(itemId) && this.callback.game.getScreen() == this.callback.screen) {
                    this.callback.screen.stage.addActor(new ItemGainedDialog(itemId, null));
                }
            }

            ItemManager.getInstance().loadItemStore(new ItemStoreLoadCallback(this));
        }

    }
}
