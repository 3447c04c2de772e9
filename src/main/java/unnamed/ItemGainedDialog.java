/*
 * Full-screen dialog announcing a newly gained item: a tinted background, a title, a horizontal
 * band with a circle and the item's store icon centred on it, and a thanks button. The button, or
 * the back key polled in act, calls dismiss, which plays a click and removes the group from its
 * parent. An ItemGainedListener links the button to dismiss and to an optional caller listener.
 * The item-gained sound plays on the first act frame, and a gamepad navigator is added only if a
 * gamepad is connected when the dialog is built.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ItemGainedDialog extends Group {
    /**
     * Screen dimensions are read once, when the dialog is created, so later resizes do not move
     * the children.
     */
    private float screenWidth = (float)Gdx.graphics.getWidth();
    private float screenHeight = (float)Gdx.graphics.getHeight();
    /**
     * Null unless a gamepad was connected at construction, which is why setVisible checks it.
     */
    private GamepadMenuNavigator anchorGroup;

    public ItemGainedDialog(final int id){
        // With no follow-up listener, the thanks button only dismisses the dialog.
        this(id, null);
    }

    public ItemGainedDialog(final int itemId, final ClickListener clickListener){
        final TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        final TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        final Image background = new Image(spritesAtlas.findRegion("menu_bgcolor"));
        background.setSize(this.screenWidth, this.screenHeight);
        this.addActor(background);
        final ShadowedLabel titleLabel = new ShadowedLabel(LocalizedText.getText("new_item_gained"), this.screenWidth);
        titleLabel.setPosition(this.screenWidth / 2.0f - titleLabel.getWidth() / 2.0f, this.screenHeight - titleLabel.getHeight() - this.screenWidth * 3.0f / 281.0f);
        this.addActor(titleLabel);
        // The band is ten screens wide and centred, so it overruns both edges whatever the aspect
        // ratio.
        final float stretchWidth = this.screenWidth * 10.0f;
        final Image stretch = new Image(uiAtlas.findRegion("menu_bgstretch"));
        stretch.setSize(stretchWidth, this.screenWidth * 66.0f / 281.0f);
        stretch.setPosition(this.screenWidth / 2.0f - stretchWidth / 2.0f, this.screenHeight * 35.0f / 150.0f);
        stretch.setAlign(8);
        this.addActor(stretch);
        final TextureRegion circleRegion = uiAtlas.findRegion("new_item_gained_circle");
        final Image circle = new Image(circleRegion);
        // Region pixels scale by screenWidth/281; at a 562-pixel width, a 40×30 region becomes
        // 80×60.
        circle.setSize(circleRegion.getRegionWidth() * this.screenWidth / 281.0f, circleRegion.getRegionHeight() * this.screenWidth / 281.0f);
        circle.setPosition(this.screenWidth / 2.0f - circle.getWidth() / 2.0f, stretch.getY() + stretch.getHeight() / 2.0f - circle.getHeight() / 2.0f);
        this.addActor(circle);
        // The icon region name comes from the item definition's storeImage, so itemId must resolve
        // to a definition.
        final TextureRegion iconRegion = uiAtlas.findRegion(ItemManager.getInstance().getItemDef(itemId).storeImage);
        final Image icon = new Image(iconRegion);
        icon.setSize(iconRegion.getRegionWidth() * this.screenWidth / 281.0f, iconRegion.getRegionHeight() * this.screenWidth / 281.0f);
        icon.setPosition(this.screenWidth / 2.0f - icon.getWidth() / 2.0f, circle.getY() + circle.getHeight() / 2.0f - icon.getHeight() / 2.0f);
        this.addActor(icon);
        final MenuButton menuButton = new MenuButton(LocalizedText.getText("thanks"), this.screenWidth, this.screenHeight, this.screenWidth * 55.0f / 281.0f, true);
        menuButton.setPosition(this.screenWidth / 2.0f - menuButton.getWidth() / 2.0f, this.screenWidth * 9.0f / 281.0f);
        this.addActor(menuButton);
        menuButton.addListener(new ItemGainedListener(this, clickListener));
        if (GamepadHelper.getInstance().isConnected()) {
            this.anchorGroup = new GamepadMenuNavigator(this.screenWidth, this.screenHeight);
            this.anchorGroup.addItem(menuButton, ItemSide.left);
            this.addActor(this.anchorGroup);
        }
    }

    final void dismiss() {
        ResourceManager.getInstance().getSound("menu_click1").play();
        this.remove();
    }

    /**
     * Set on the first act so the gained sound starts once per dialog; the isPlaying check also
     * keeps it from overlapping a copy already playing.
     */
    private boolean notified;

    @Override
    public void act(final float delta) {
        super.act(delta);
        if (!notified) {
            notified = true;
            if (!ResourceManager.getInstance().getSound("item_gained").isPlaying()) {
                ResourceManager.getInstance().getSound("item_gained").play();
            }
        }
        // 4 is the Android back key
        if (Gdx.input.isKeyJustPressed(4)) {
            dismiss();
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        if (this.anchorGroup != null) {
            this.anchorGroup.setActive(visible);
        }
    }
}
