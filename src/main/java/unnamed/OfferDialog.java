/*
 * Builds a full-screen offer for a discounted store item, with all layout done once in the
 * constructor. It shows a background, a title, an item info card, the item's image in a circle, a
 * discount badge when both prices are known, the local price and two buttons. Every size and
 * offset is a multiple of the screen width divided by 281, using the screen size read when the
 * object is created. The buy button forwards to a listener supplied by the caller through
 * BuyClickListener2, while the decline button and the back key call close, which hides the group.
 * If a gamepad was connected at construction, a navigator links the icon and the decline button,
 * and it is switched on and off with the dialog's visibility.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class OfferDialog
                extends Group {

  /**
   * State time of the icon animation at which draw restarts it next. It starts at zero, so the
   * first draw restarts the animation at once.
   */
  private float nextSpinTime;
  /**
   * Read once during field initialization; the layout built from it does not follow later changes
   * to the screen size.
   */
  private float screenHeight = Gdx.graphics.getHeight();
  private ItemInfoPanel offerCard;
  private AnimationWidget animatedIcon;
  /**
   * Stays null unless a gamepad was connected during construction, which is why setVisible checks
   * it.
   */
  private GamepadMenuNavigator bonusPanel;
  private float screenWidth = Gdx.graphics.getWidth();

  public OfferDialog(StoreItem storeItem, ClickListener buyListener) {
        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        Image background = new Image(spritesAtlas.findRegion("menu_bgcolor"));
        background.setSize(this.screenWidth, this.screenHeight);
        this.addActor(background);
        ShadowedLabel title = new ShadowedLabel(LocalizedText.getText("random_discount"),
                        this.screenWidth);
        // Centred horizontally, with its top 3/281 of the screen width below the top edge.
        title.setPosition(
                        this.screenWidth / 2f - title.getWidth() / 2f, this.screenHeight -
                                        title.getHeight() - this.screenWidth * 3f / 281f);
        this.addActor(title);
        // Ten screen widths wide and centred, so both ends lie far off-screen. On a 1000 px screen
        // it spans x from -4500 to 5500.
        float stretchWidth = this.screenWidth * 10f;
        Image stretch = new Image(uiAtlas.findRegion("menu_bgstretch"));
        stretch.setSize(stretchWidth, this.screenWidth * 66f / 281f);
        stretch.setPosition(this.screenWidth / 2f - stretchWidth / 2f, this.screenHeight * 35f / 150f);
        stretch.setAlign(8);
        this.addActor(stretch);
        this.offerCard = new ItemInfoPanel(this.screenWidth, this.screenHeight);
        // Right-aligned with a margin of 7/281 of the width, and centred vertically on the stretch
        // band.
        this.offerCard.setPosition(Gdx.graphics.getWidth() - this.offerCard.getWidth() -
                        this.screenWidth * 7f / 281f, stretch.getY() + stretch.getHeight() / 2f -
                        this.offerCard.getHeight() / 2f);
        this.addActor(this.offerCard);
        // storeItem.quantity is the key for the item definition that supplies the card text and,
        // further down, the store image.
        ItemDef itemDef = ItemManager.getInstance().getItemDef(storeItem.quantity);
        this.offerCard.setInfo(itemDef.title, itemDef.description, itemDef.spriteIds, null, null);
        GlyphLayout textMeasure = new GlyphLayout();
        LabelStyle offerStyle = new LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(),
                        Color.valueOf("e7dec1"));
        Label offerLabel = new Label(LocalizedText.getText("random_one_time_offer"),
                        offerStyle);
        offerLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, this.screenWidth));
        // GlyphLayout measures at the font's own scale, so the width and height are multiplied by
        // the label's font scale afterwards.
        textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), offerLabel.getText());
        float offerWidth = textMeasure.width * offerLabel.getFontScaleX();
        float offerHeight = textMeasure.height * offerLabel.getFontScaleY();
        float offerMargin = Gdx.graphics.getWidth() * 7f / 281f;
        offerLabel.setSize(offerWidth, offerHeight);
        offerLabel.setPosition(Gdx.graphics.getWidth() / 2f - offerWidth / 2f, title.getY() - offerHeight - offerMargin);
        this.addActor(offerLabel);
        Image discountCircle = new Image(uiAtlas.findRegion("discount_circle"));
        // Scaled from the drawable's minimum size. It is centred in the space left of the card (x
        // = card x / 2 - width / 2) and vertically on the stretch.
        discountCircle.setSize(discountCircle.getDrawable().getMinWidth() * this.screenWidth / 281f,
                        discountCircle.getDrawable().getMinHeight() * this.screenWidth / 281f);
        discountCircle.setPosition(this.offerCard.getX() / 2f - discountCircle.getWidth() / 2f, stretch.getY() +
                        stretch.getHeight() / 2f - discountCircle.getHeight() / 2f);
        this.addActor(discountCircle);
        // Price of the regular store entry for the same item definition, which is compared with
        // the offer's own SKU price.
        int basePrice = PurchaseManager.getInstance().getPriceInCents2(ItemManager.getInstance()
                        .getStoreItem(itemDef.id).sku);
        int offerPrice = PurchaseManager.getInstance().getPriceInCents2(storeItem.sku);
        // If either price is zero, the whole badge is skipped, which also keeps the division below
        // from dividing by zero.
        if(basePrice != 0 && offerPrice != 0) {
            // For example, an offer of 133 cents against a base of 200 gives 66.5, which truncates
            // to 66, and minus 100 gives -34.
            int discount = ((int)(((float)offerPrice) / (((float)basePrice)) * 100f)) - 100;
            if(Math.abs(discount) > 5) {
                // Discounts from -5 to 5 are kept as they are. For -34 the remainder is -4, so -1
                // * -4 adds 4 and gives -30: a negative discount moves toward zero to a multiple
                // of 5.
                int remainder = discount % 5;
                discount = (remainder >= 3 ? 1 : -1) * remainder + discount;
            }

            Image redStripe = new Image(uiAtlas.findRegion("discount_red_stripe"));
            redStripe.setSize(
                            redStripe.getDrawable().getMinWidth() * this.screenWidth / 281f,
                            redStripe.getDrawable().getMinHeight() * this.screenWidth / 281f);
            // The stripe is offset from the circle's lower-left corner by 59 and 62 width units.
            redStripe.setPosition(
                            discountCircle.getX() + this.screenWidth * 59f / 281f,
                            discountCircle.getY() + this.screenWidth * 62f / 281f);
            this.addActor(redStripe);
            Label discountLabel = new Label(discount + "%", new LabelStyle(
                            ResourceManager.getInstance().getPixel4Font(),
                            Color.valueOf("ece4cc")));
            discountLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest,
                            this.screenWidth, true));
            textMeasure.setText(ResourceManager.getInstance().getPixel4Font(), discountLabel.getText());
            discountLabel.setSize(textMeasure.width * discountLabel.getFontScaleX(), textMeasure.height * discountLabel
                            .getFontScaleY());
            // The text is centred on a point 25 units right and 10 units up from the stripe's
            // corner.
            discountLabel.setPosition(
                            redStripe.getX() + this.screenWidth * 25f / 281f - discountLabel.getWidth() /
                                            2f,
                            redStripe.getY() + this.screenWidth * 10f / 281f - discountLabel.getHeight() /
                                            2f);
            this.addActor(discountLabel);
        }

        // The image comes from the storeImage region of the same item definition and is centred on
        // the discount circle.
        TextureRegion itemRegion = uiAtlas.findRegion(ItemManager.getInstance().getItemDef(storeItem.quantity).storeImage);
        Image itemImage = new Image(itemRegion);
        itemImage.setSize(itemRegion.getRegionWidth() * this.screenWidth / 281f, itemRegion.getRegionHeight() *
                        this.screenWidth / 281f);
        itemImage.setPosition(
                        discountCircle.getX() + discountCircle.getWidth() / 2f - itemImage.getWidth() / 2f,
                        discountCircle.getY() + discountCircle.getHeight() / 2f - itemImage.getHeight() / 2f);
        this.addActor(itemImage);
        // Frames are filled in the order listed in AtlasPaths. frames[0] sets the widget size, so
        // the list must not be empty.
        TextureRegion[] frames = new TextureRegion[AtlasPaths.buttonPurchaseFrames.length];
        int i;
        for(i = 0; i < AtlasPaths.buttonPurchaseFrames.length; ++i) {
            frames[i] = uiAtlas.findRegion(AtlasPaths.buttonPurchaseFrames[i]);
        }

        // The 0.1 s frame duration holds only until draw replaces it on the first restart.
        Animation<TextureRegion> animation = new Animation<>(0.1f, frames);
        this.animatedIcon = new AnimationWidget(animation);
        this.animatedIcon.setSize(this.screenWidth * frames[0].getRegionWidth() / 281f,
                        frames[0].getRegionHeight() * this.screenWidth / 281f);
        // Bottom-right corner, 9 units from the right edge and 3 units up.
        this.animatedIcon.setPosition(
                        this.screenWidth - this.screenWidth * 9f / 281f - this.animatedIcon
                                        .getWidth(),
                        this.screenWidth * 3f / 281f);
        this.addActor(this.animatedIcon);
        MenuButton getItButton = new MenuButton(LocalizedText.getText("get_it"),
                        this.screenWidth, this.screenHeight, this.screenWidth * 63f / 281f);
        getItButton.setIconsVisible(false);
        getItButton.setLabelColors(Color.valueOf("221f1c"), Color.valueOf("e1661e"));
        // Placed over the animated icon; because it is added later, the button draws on top of the
        // icon.
        getItButton.setPosition(this.animatedIcon.getX(), this.animatedIcon.getY());
        this.addActor(getItButton);
        getItButton.addListener(new BuyClickListener2(this, buyListener));
        MenuButton nopeButton = new MenuButton(LocalizedText.getText("nope"), this
                        .screenWidth, this.screenHeight, this.screenWidth * 55f / 281f);
        // Shares the card's left edge and the same bottom row as the buy button.
        nopeButton.setPosition(this.offerCard.getX(), this.animatedIcon.getY());
        this.addActor(nopeButton);
        nopeButton.addListener(new NoClickListener(this));
        Label priceLabel = new Label(
			PurchaseManager.getInstance().getLocalPrice(storeItem.sku),
			new LabelStyle(
                        ResourceManager.getInstance().getLocalizedPixel12Font(),
                        Color.valueOf("ece4cc")));
        // The text is measured before the font scale is set; this works because the measured size
        // is multiplied by the scale afterwards.
        textMeasure.setText(ResourceManager.getInstance().getLocalizedPixel12Font(), priceLabel.getText());
        priceLabel.setFontScale(GameUtils.computeSizeScale(HudSize.big, this.screenWidth));
        priceLabel.setSize(textMeasure.width * priceLabel.getFontScaleX(), textMeasure.height * priceLabel.getFontScaleY());
        // Centred under the discount circle, at the height of the decline button's label.
        priceLabel.setPosition(
                        discountCircle.getX() + discountCircle.getWidth() / 2f - priceLabel.getWidth() / 2f,
                        nopeButton.getY() + nopeButton.getLabelY());
        // Shadow copy of the price drawn slightly below it
        Label priceShadow = new Label(
			priceLabel.getText(),
			new LabelStyle(
				ResourceManager.getInstance().getLocalizedPixel12Font(),
				Color.valueOf("e1661e")));
        priceShadow.setFontScale(GameUtils.computeSizeScale(HudSize.big, this.screenWidth));
        priceShadow.setSize(priceLabel.getWidth(), priceLabel.getHeight());
        // Added before priceLabel, so the real price draws over its copy one unit higher.
        priceShadow.setPosition(priceLabel.getX(), priceLabel.getY() - this.screenWidth * 1f / 281f);
        this.addActor(priceShadow);
        this.addActor(priceLabel);
        // The navigator receives the animated icon rather than the button placed over it, together
        // with the decline button.
        if(GamepadHelper.getInstance().isConnected()) {
            this.bonusPanel = new GamepadMenuNavigator(this.screenWidth, this.screenHeight);
            this.bonusPanel.addItem(this.animatedIcon, ItemSide.top);
            this.bonusPanel.addItem(nopeButton, ItemSide.top);
            this.addActor(this.bonusPanel);
        }

        // Playback starts only when the sound is not already playing, so two dialogs opened in
        // quick succession do not layer it.
        if(!ResourceManager.getInstance().getSound("item_gained").isPlaying()) {
            ResourceManager.getInstance().getSound("item_gained").play();
        }
    }

    /**
     * The dialog is only hidden, not removed from its parent. Hiding goes through setVisible,
     * which also deactivates the gamepad navigator.
     */
    final void close() {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.setVisible(false);
    }

    @Override
    public void act(float delta) {
        // Children act first; after that, the back key is checked on each frame.
        super.act(delta);
        // 4 is the Android back key
        if(Gdx.input.isKeyJustPressed(4)) {
            this.close();
        }
    }

	@Override
	public void draw (Batch batch, float parentAlpha) {
            // Restart the icon animation after a random pause with a random speed
            if (animatedIcon.getStateTime() >= this.nextSpinTime) {
                nextSpinTime = MathUtils.random(2f, 3.5f);
                animatedIcon.setStateTime(0f);
		animatedIcon.getAnimation().setFrameDuration(MathUtils.random(0.06666667f, 0.09090909f));
	    }
            // Drawn after the reset, so the restarted animation shows in the same frame.
            super.draw(batch, parentAlpha);
        }

        @Override
        public void setVisible(boolean v) {
            // The navigator's active flag follows the dialog's visibility, both from close and
            // from any other caller.
            super.setVisible(v);
            if (bonusPanel != null) {
                bonusPanel.setActive(v);
            }
        }

}
