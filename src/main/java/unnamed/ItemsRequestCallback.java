/*
 * Handles the end of the item bag screen's items request. On success it hides the loading label
 * and shows the back button and the items. On failure it shows the back button and an error
 * message, resized to the measured text. Either way it then sets the bag and free buttons from the
 * item manager's current state and sets noInternet to true.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

class ItemsRequestCallback implements ResultCallback {
    final ItemBagScreen2 screen;
    final GlyphLayout textMetrics;
    final Image statusImage;

    ItemsRequestCallback(ItemBagScreen2 screen, GlyphLayout textMetrics, Image statusImage) {
        this.screen = screen;
        this.textMetrics = textMetrics;
        this.statusImage = statusImage;
    }

    @Override
    public void onToggled(boolean success) {
        DebugOverlay.debugLog("ItemsScreen", "authAndUpdateAll onRequestFinished() " + success);
        if (success) {
            this.screen.loadingLabel.setVisible(false);
            this.screen.setBackVisible(true);
            this.screen.setItemsVisible(true);
        } else {
            this.screen.setBackVisible(true);
            this.screen.loadingLabel.setText(LocalizedText.getText("error_connecting_item_server") + "\n\n" + LocalizedText.getText("will_see_last_updated_item_list"));
            this.textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), this.screen.loadingLabel.getText());
            // The label's size is the GlyphLayout's text size times the label's font scale, so the
            // centring on the next line uses the scaled size.
            this.screen.loadingLabel.setSize(this.textMetrics.width * this.screen.loadingLabel.getFontScaleX(), this.textMetrics.height * this.screen.loadingLabel.getFontScaleY());
            // The label is centred horizontally on the screen and vertically on the status image;
            // for example, with screenWidth 800 and a label 200 wide, x = 400 - 100 = 300.
            this.screen.loadingLabel.setPosition(this.screen.screenWidth / 2.0F - this.screen.loadingLabel.getWidth() / 2.0F, this.statusImage.getY() + this.statusImage.getHeight() / 2.0F - this.screen.loadingLabel.getHeight() / 2.0F);
        }

        // The bag button appears only when at least one item is owned.
        this.screen.setBagVisible(ItemManager.getInstance().getOwnedItemIds().size() > 0);
        Array storeItems = ItemManager.getInstance().getStoreItems();
        boolean rewardable = ItemManager.getInstance().updateAllRewardableFlag();
        // The free button appears only when the store has items and updateAllRewardableFlag,
        // called just before, reports nothing rewardable.
        this.screen.setFreeVisible(storeItems.size > 0 && storeItems.size > 0 && !rewardable);
        this.screen.noInternet = true;
    }
}
