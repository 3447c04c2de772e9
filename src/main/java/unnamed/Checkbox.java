/*
 * A scene2d group that pairs a toggle icon with a text label and switches the icon between two
 * atlas drawables. The constructor measures the text with a GlyphLayout to size the label, puts
 * the icon at the origin and the label to its right after a gap, then sizes the group to enclose
 * both. setChecked swaps the drawable and notifies the ToggleListener2 if one has been set.
 * CheckboxClickListener calls setChecked with the inverse of isChecked on each click.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Checkbox extends Group {
    private float iconWidth;
    private float iconHeight;
    private Label label;
    private float labelY;
    private Image icon;
    private float gap;
    private TextureRegionDrawable checkedDrawable;
    private TextureRegionDrawable uncheckedDrawable;
    private ToggleListener2 listener;
    private boolean checked;

    public Checkbox(String text, float screenWidth) {
        // The gap and icon sizes scale with screenWidth / 281. For example, screenWidth 281 gives
        // a gap of 3 and a 16x14 icon, and 562 gives 6 and 32x28.
        gap = 3f * screenWidth / 281f;
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        icon = new Image();
        iconWidth = 16f * screenWidth / 281f;
        iconHeight = 14f * screenWidth / 281f;
        icon.setSize(iconWidth, iconHeight);
        addActor(icon);
        GlyphLayout metrics = new GlyphLayout(ResourceManager.getInstance().getLocalizedPixel6Font(), text);
        Label.LabelStyle style = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("e7dec2"));
        label = new Label(text, style);
        label.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
        // The layout measures the font itself, so its width and height are multiplied by the
        // label's font scale to match what the label draws.
        label.setSize(metrics.width * label.getFontScaleX(), metrics.height * label.getFontScaleY());
        label.setAlignment(1);
        addActor(label);
        labelY = (metrics.height * label.getFontScaleY() - iconHeight * 11f / 14f) / 2f;
        checkedDrawable = new TextureRegionDrawable(uiAtlas.findRegion("checkbox_checked"));
        uncheckedDrawable = new TextureRegionDrawable(uiAtlas.findRegion("checkbox_unchecked"));
        // This runs while listener is still null, so every box starts checked without firing a
        // callback.
        setChecked(true);
        icon.setPosition(0f, 0f);
        // The label is vertically centred on the icon and then lowered by one scaled unit.
        label.setPosition(iconWidth + gap, icon.getHeight() / 2f - label.getHeight() / 2f - 1f * screenWidth / 281f);
        // The height is the taller of icon and label, so clicks anywhere over either part reach
        // the group's listener.
        setSize(iconWidth + gap + label.getWidth(), Math.max(iconHeight, label.getHeight()));
        addListener(new CheckboxClickListener(this));
    }

    public void setListener(ToggleListener2 listener) {
        this.listener = listener;
    }

    /**
     * The listener fires on every call, even when the value is unchanged, so setting the same
     * state twice notifies twice.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        this.icon.setDrawable(checked ? this.checkedDrawable : this.uncheckedDrawable);
        if (this.listener != null) {
            this.listener.onToggled(checked);
        }
    }

    public boolean isChecked() {
        return this.checked;
    }
}
