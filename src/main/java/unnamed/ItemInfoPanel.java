/*
 * A group that shows details of one item over a fixed background: a title, an optional subtitle, a
 * description, and a row of character head icons marking which characters the item fits. The
 * constructor sizes the parts from the width argument and atlas region sizes. For each of nine
 * characters it stacks a coloured head and a shadow head at the same spot, both keyed by a
 * character index from 1 to 9. setInfo sets the texts and measures them with the shared
 * GlyphLayout to centre them. It then shows exactly one of the two heads per index, depending on
 * whether that index appears in the given array.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.ObjectMap;

public class ItemInfoPanel extends Group {
    private Image background;
    private Label titleLabel;
    private Label subtitleLabel;
    private Label descriptionLabel;
    private ObjectMap<Integer, Image> activeIcons;
    private ObjectMap<Integer, Image> inactiveIcons;
    /**
     * One GlyphLayout is reused for every measurement, and each setText overwrites the previous
     * result, so the order of measuring and reading in setInfo matters.
     */
    private GlyphLayout metrics;

    public ItemInfoPanel(float width, float height) {
        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        TextureAtlas uiAtlas = ResourceManager.getInstance().getUiAtlas();
        metrics = new GlyphLayout();
        background = new Image(uiAtlas.findRegion("items_info_bg"));
        // The background is sized from Gdx.graphics.getWidth(), whereas the labels and icons below
        // scale with the width argument.
        background.setSize(Gdx.graphics.getWidth() * background.getDrawable().getMinWidth() / 281f, Gdx.graphics.getWidth() * background.getDrawable().getMinHeight() / 281f);
        addActor(background);
        // The panel takes the background's size, and setInfo centres the title and description on
        // the background's width.
        setSize(background.getWidth(), background.getHeight());
        Label.LabelStyle titleStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("ece4cc"));
        titleLabel = new Label("", titleStyle);
        titleLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
        titleLabel.setAlignment(1);
        addActor(titleLabel);
        Label.LabelStyle subtitleStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("fd9418"));
        subtitleLabel = new Label("", subtitleStyle);
        subtitleLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
        subtitleLabel.setAlignment(1);
        addActor(subtitleLabel);
        // The description reuses the title's style, so only the subtitle and the "fits for" label
        // differ in colour.
        descriptionLabel = new Label("", titleStyle);
        descriptionLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
        descriptionLabel.setAlignment(1);
        addActor(descriptionLabel);
        Label.LabelStyle fitsForLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.valueOf("987b5b"));
        Label fitsForLabel = new Label(LocalizedText.getText("fits_for"), fitsForLabelStyle);
        fitsForLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, width));
        fitsForLabel.setAlignment(1);
        metrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), fitsForLabel.getText());
        fitsForLabel.setSize(metrics.width * fitsForLabel.getFontScaleX(), metrics.height * fitsForLabel.getFontScaleY());
        // The label is centred on the point 14 by 13 scaled units from the background origin. With
        // width 281 and a label 20 wide, its x is 14 - 10 = 4.
        fitsForLabel.setPosition(
                background.getX() + 14.0f * width / 281.0f - fitsForLabel.getWidth() / 2.0f,
                background.getY() + 13.0f * width / 281.0f - fitsForLabel.getHeight() / 2.0f
        );
        addActor(fitsForLabel);
        activeIcons = new ObjectMap<>();
        inactiveIcons = new ObjectMap<>();
        // The nine heads share a strip 103 scaled units wide, less padding on both sides, with
        // equal steps. At width 281: padding 6, startX 33, availableWidth 91, step about 10.11, so
        // head i sits at 33 + 10.11·i.
        float iconPadding = 6.0f * width / 281.0f;
        float startX = background.getX() + 27.0f * width / 281.0f + iconPadding;
        float availableWidth = 103.0f * width / 281.0f - iconPadding * 2.0f;
        String[] activeIconNames = {"scout_head", "engineer_head", "pyro_head", "red_demoman_head", "soldier_head", "heavy_head", "medic_head", "red_spy_head", "sniper_head"};
        String[] inactiveIconNames = {"scout_shadowhead", "engineer_shadowhead", "pyro_shadowhead", "demoman_shadowhead", "soldier_shadowhead", "heavy_shadowhead", "medic_shadowhead", "spy_shadowhead", "sniper_shadowhead"};
        // This array maps each array position to the map key that setInfo uses. For example,
        // "engineer_head" at position 1 is stored under key 6. The three arrays must stay aligned
        // position by position.
        int[] characterIndices = {1, 6, 3, 4, 2, 5, 7, 9, 8};
        for (int i = 0; i < activeIconNames.length; i++) {
            String activeIconName = activeIconNames[i];
            Image activeIcon = new Image(spritesAtlas.findRegion(activeIconName));
            activeIcon.setSize(activeIcon.getDrawable().getMinWidth() * width / 281.0f, activeIcon.getDrawable().getMinHeight() * width / 281.0f);
            float iconX = startX + availableWidth / 9.0f * i;
            float iconY = background.getY() + 9.0f * width / 281.0f;
            // Per-head vertical alignment tweaks
            if (activeIconName.equals("red_demoman_head") || activeIconName.equals("sniper_head")) {
                iconY -= 1.0f * width / 281.0f;
            } else if (activeIconName.equals("heavy_head")) {
                iconY += 1.0f * width / 281.0f;
            } else if (activeIconName.equals("red_spy_head")) {
                iconY += 1.0f * width / 281.0f;
            }
            activeIcon.setPosition(iconX, iconY);
            addActor(activeIcon);
            activeIcons.put(characterIndices[i], activeIcon);
            Image inactiveIcon = new Image(uiAtlas.findRegion(inactiveIconNames[i]));
            inactiveIcon.setSize(inactiveIcon.getDrawable().getMinWidth() * width / 281.0f, inactiveIcon.getDrawable().getMinHeight() * width / 281.0f);
            // The shadow head takes the coloured head's final position, including the tweak, so
            // the two overlap exactly and only their visibility changes later.
            inactiveIcon.setPosition(activeIcon.getX(), activeIcon.getY());
            addActor(inactiveIcon);
            inactiveIcons.put(characterIndices[i], inactiveIcon);
        }
    }

    /**
     * Inside this method, activeIcons is the int[] parameter and this.activeIcons is the map of
     * coloured heads. A subtitle line is built only when subtitle is non-null and value is
     * non-null and non-empty. For example, subtitle "Damage" with value "20" gives "(Damage: 20)".
     */
    public void setInfo(String title, String description, int[] activeIcons, String subtitle, String value) {
        String subtitleText = "";
        if (subtitle != null && value != null && !value.equals("")) {
            subtitleText = "(" + subtitle + ": " + value + ")";
        }
        // The title is measured and sized before the subtitle, whose measurement is then left in
        // metrics for the title's y below.
        metrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), title);
        this.titleLabel.setText(title);
        this.titleLabel.setSize(metrics.width * this.titleLabel.getFontScaleX(), metrics.height * this.titleLabel.getFontScaleY());
        this.subtitleLabel.setText(subtitleText);
        metrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), subtitleLabel.getText());
        this.subtitleLabel.setSize(metrics.width * this.subtitleLabel.getFontScaleX(), metrics.height * this.subtitleLabel.getFontScaleY());
        float titleX = this.background.getX() + 0.0f;
        // metrics still holds the subtitle measurement here
        float titleY = this.background.getY() + 57.0f * Gdx.graphics.getWidth() / 281.0f - metrics.height * this.titleLabel.getFontScaleY() / 2.0f;
        // The title is centred horizontally on the background. When a subtitle exists, the title
        // is raised by half the subtitle's height plus one scaled unit to leave room beneath it.
        this.titleLabel.setPosition(titleX + (this.background.getWidth() - 0.0f) / 2.0f - this.titleLabel.getWidth() / 2.0f, titleY + (!subtitleText.equals("") ? this.subtitleLabel.getHeight() / 2.0f + 1.0f * Gdx.graphics.getWidth() / 281.0f : 0.0f));
        // The subtitle is centred under the title's midpoint, with its top one scaled unit below
        // the title.
        this.subtitleLabel.setPosition(this.titleLabel.getX() + this.titleLabel.getWidth() / 2.0f - this.subtitleLabel.getWidth() / 2.0f, this.titleLabel.getY() - this.titleLabel.getHeight() / 2.0f - this.subtitleLabel.getHeight() / 2.0f - 1.0f * Gdx.graphics.getWidth() / 281.0f);
        metrics.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), description);
        this.descriptionLabel.setText(description);
        this.descriptionLabel.setSize(metrics.width * this.descriptionLabel.getFontScaleX(), metrics.height * this.descriptionLabel.getFontScaleY());
        float descX = this.background.getX() + 0.0f;
        float descY = this.background.getY() + 36.0f * Gdx.graphics.getWidth() / 281.0f - metrics.height * this.descriptionLabel.getFontScaleY() / 2.0f;
        // The description's x uses the measured width rather than the label width, and both give
        // the same value because the label was just sized from the same metrics.
        this.descriptionLabel.setPosition(descX + (this.background.getWidth() - 0.0f) / 2.0f - metrics.width * this.descriptionLabel.getFontScaleX() / 2.0f, descY);
        // Keys 1 to 9 match characterIndices, so ids outside that range are ignored, duplicates
        // are harmless, and an empty array shows every shadow head.
        for (int i = 1; i < 10; i++) {
            boolean active = false;
            for (int j = 0; j < activeIcons.length; j++) {
                if (activeIcons[j] == i) {
                    active = true;
                }
            }
            this.inactiveIcons.get(i).setVisible(!active);
            this.activeIcons.get(i).setVisible(active);
        }
    }
}
