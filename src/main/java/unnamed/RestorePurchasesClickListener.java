/*
 * Restore purchases button on the item bag screen. It shows a restoring message in the loading
 * label, sized and centred like the other status texts, and hides the back button and the items.
 * It then starts the restore with a RestorePurchasesCallback, which reads this listener's screen,
 * GlyphLayout and status image.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RestorePurchasesClickListener extends ClickListener {
    final ItemBagScreen2 screen;
    final GlyphLayout textMetrics;
    final Image statusImage;

    RestorePurchasesClickListener(ItemBagScreen2 screen, GlyphLayout textMetrics, Image statusImage) {
        this.screen = screen;
        this.textMetrics = textMetrics;
        this.statusImage = statusImage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.screen.loadingLabel.setText(LocalizedText.getText("restoring_purchases"));
        // The text is set first because the GlyphLayout measures the label's current text.
        this.textMetrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), this.screen.loadingLabel.getText());
        this.screen.loadingLabel.setSize(this.textMetrics.width * this.screen.loadingLabel.getFontScaleX(), this.textMetrics.height * this.screen.loadingLabel.getFontScaleY());
        this.screen.loadingLabel.setPosition(this.screen.screenWidth / 2.0F - this.screen.loadingLabel.getWidth() / 2.0F, this.statusImage.getY() + this.statusImage.getHeight() / 2.0F - this.screen.loadingLabel.getHeight() / 2.0F);
        this.screen.loadingLabel.setVisible(true);
        // The back button stays hidden until the callback reports either outcome.
        this.screen.setBackVisible(false);
        this.screen.setItemsVisible(false);
        PurchaseManager.getInstance().restorePurchases(new RestorePurchasesCallback(this));
    }
}
