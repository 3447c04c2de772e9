/*
 * Receives the outcome of the restore started by RestorePurchasesClickListener and reports it in
 * the item bag screen's loading label. On failure it shows a failure message. On success it
 * unlocks each returned sku and picks the message by how many unlocks succeeded. Both paths resize
 * the label to its measured text, centre it on the status image and show the back button again.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

class RestorePurchasesCallback implements RestoreListener {
    final RestorePurchasesClickListener clickListener;

    RestorePurchasesCallback(RestorePurchasesClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRestoreFailed() {
        this.clickListener.screen.loadingLabel.setText(LocalizedText.getText("restoring_purchases_failed"));
        this.clickListener.textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), this.clickListener.screen.loadingLabel.getText());
        this.clickListener.screen.loadingLabel.setSize(this.clickListener.textMetrics.width * this.clickListener.screen.loadingLabel.getFontScaleX(), this.clickListener.textMetrics.height * this.clickListener.screen.loadingLabel.getFontScaleY());
        this.clickListener.screen.loadingLabel.setPosition(this.clickListener.screen.screenWidth / 2.0F - this.clickListener.screen.loadingLabel.getWidth() / 2.0F, this.clickListener.statusImage.getY() + this.clickListener.statusImage.getHeight() / 2.0F - this.clickListener.screen.loadingLabel.getHeight() / 2.0F);
        this.clickListener.screen.setBackVisible(true);
    }

    @Override
    public void onRestored(Array<String> skus) {
        int restoredCount = 0;

        for (String sku : skus) {
            // Only skus for which unlockItemBySku returns true are counted; for three skus where
            // two calls return true, restoredCount is 2.
            restoredCount = ItemManager.getInstance().unlockItemBySku(sku) ? restoredCount + 1 : restoredCount;
        }

        // An empty skus array, or one where no call returns true, leaves the count at 0 and gives
        // the no purchases message.
        if (restoredCount == 0) {
            this.clickListener.screen.loadingLabel.setText(LocalizedText.getText("no_purchases_restored"));
        } else {
            // whatupwhatupbitchezz is stored only when at least one sku was unlocked.
            PrefsStore.getInstance().putBoolean("whatupwhatupbitchezz", true);
            this.clickListener.screen.loadingLabel.setText(LocalizedText.getText("purchases_restored"));
        }

        // The measuring runs after the text is set, so the label is sized for whichever message
        // was chosen.
        this.clickListener.textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), this.clickListener.screen.loadingLabel.getText());
        this.clickListener.screen.loadingLabel.setSize(this.clickListener.textMetrics.width * this.clickListener.screen.loadingLabel.getFontScaleX(), this.clickListener.textMetrics.height * this.clickListener.screen.loadingLabel.getFontScaleY());
        this.clickListener.screen.loadingLabel.setPosition(this.clickListener.screen.screenWidth / 2.0F - this.clickListener.screen.loadingLabel.getWidth() / 2.0F, this.clickListener.statusImage.getY() + this.clickListener.statusImage.getHeight() / 2.0F - this.clickListener.screen.loadingLabel.getHeight() / 2.0F);
        this.clickListener.screen.setBackVisible(true);
    }
}
