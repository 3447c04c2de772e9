/*
 * Builds a scalable button from a left cap, a stretched middle piece and a right cap, with a dark
 * label drawn over a lighter shadow copy of the same text. Sizes are multiples of unit divided by
 * 281, so the same layout scales with whatever is passed as unit. layout stretches the middle
 * between the caps for a given width, and fitWidth widens the button to fit its text when the text
 * needs more than the minimum.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class MenuButton extends Group {

    private float unit;
    private float height;
    private float sideHeight;
    private Image leftSide;
    private Image rightSide;
    private Image middle;
    private Label label;
    private Label shadowLabel;

    public MenuButton(String text, float unit, float height, float width) {
        // The default side height is 18 units of unit/281; with unit 281 it is 18.
        this(text, unit, height, width, (float) 18 * unit / 281);
    }

    public MenuButton(String text, float unit, float height, float width, float sideHeight) {
        this(text, unit, height, width, sideHeight, false);
    }

    public MenuButton(
            String text, float unit, float height, float width,
            float sideHeight, boolean fitText) {

        TextureAtlas ui = ResourceManager.getInstance().getUiAtlas();

        this.unit = unit;
        this.height = height;

        this.sideHeight = sideHeight;

        leftSide = new Image(
                ui.findRegion("button_side_left"));
        // Each piece starts at its region width scaled by unit/281; layout later repositions the
        // pieces and resizes the middle.
        leftSide.setSize(
                leftSide.getDrawable().getMinWidth() * unit / 281,
                sideHeight);

        addActor(leftSide);

        rightSide = new Image(
                ui.findRegion("button_side_right"));
        rightSide.setSize(
                rightSide.getDrawable().getMinWidth() * unit / 281,
                sideHeight);

        addActor(rightSide);

        middle = new Image(
                ui.findRegion("button_middle"));
        middle.setSize(
                middle.getDrawable().getMinWidth() * unit / 281,
                sideHeight);

        addActor(middle);

        Label.LabelStyle style = new Label.LabelStyle(
                new Label.LabelStyle(
                        ResourceManager.getInstance().getLocalizedPixel12Font(),
                        Color.valueOf("1a1815")));

        label = new Label(text, style);
        label.setFontScale(
                GameUtils.computeSizeScale(HudSize.big, unit));
        label.setHeight((float) 12 * unit / 281);
        // Centers the label vertically on the caps, then raises it by one unit/281.
        label.setY(
                sideHeight / 2 - label.getHeight() / 2 +
                        (float) 1 * unit / 281);
        label.setAlignment(Align.center);

        Label.LabelStyle shadowStyle = new Label.LabelStyle(
                new Label.LabelStyle(
                        ResourceManager.getInstance().getLocalizedPixel12Font(),
                        Color.valueOf("62584d")));

        shadowLabel = new Label(text, shadowStyle);
        // The shadow sits 0.9 unit/281 below the label and is added first, so the label draws on
        // top of it.
        shadowLabel.setPosition(
                0,
                label.getY() - 0.9f * unit / 281);
        shadowLabel.setFontScale(
                GameUtils.computeSizeScale(HudSize.big, unit));
        shadowLabel.setHeight((float) 12 * unit / 281);
        shadowLabel.setAlignment(Align.center);

        addActor(shadowLabel);
        addActor(label);

        setSize(width, sideHeight);

        if (fitText) {
            fitWidth(width);
        } else {
            layout(width);
        }
    }

    public MenuButton(String text, float unit, float height, float width,
                      boolean fitText) {
        this(text, unit, height, width, (float) 18 * unit / 281, fitText);
    }

    public float getLabelY() {
        return label.getY();
    }

    public void layout(float width) {
        // The middle overlaps each cap by one unit/281: with unit 281, caps 4 wide and width 59,
        // the middle spans 3 to 56 and the right cap starts at 55, ending exactly at 59.
        middle.setPosition(
                leftSide.getX() + leftSide.getWidth() -
                        (float) 1 * unit / 281,
                0);
        middle.setSize(
                width - leftSide.getWidth() - rightSide.getWidth() +
                        (float) 2 * unit / 281,
                sideHeight);
        rightSide.setPosition(
                middle.getX() + middle.getWidth() -
                        (float) 1 * unit / 281,
                0);

        // Both labels span the full width, so their center alignment centers the text on the
        // button.
        label.setWidth(width);

        shadowLabel.setWidth(width);

        setWidth(width);
    }

    public void setLabelColors(Color labelColor, Color shadowColor) {
        // Colors are set on the label styles rather than with setColor, replacing the font colors
        // chosen in the constructor.
        label.getStyle().fontColor = labelColor;
        shadowLabel.getStyle().fontColor = shadowColor;
    }

    public void setText(String text) {
        label.setText(text);
        shadowLabel.setText(text);
    }

    /**
     * Only the three background pieces change; both labels stay visible.
     */
    public void setIconsVisible(boolean visible) {
        leftSide.setVisible(visible);
        middle.setVisible(visible);
        rightSide.setVisible(visible);
    }

    public String getText() {
        return label.getText().toString();
    }

    public void fitWidth(float minWidth) {
        // Width is the larger of minWidth and the text width plus 6 units of unit/281 padding; the
        // text is measured with the unscaled font and then multiplied by the label's font scale.
        layout(Math.max(
                minWidth,
                new GlyphLayout(
                        ResourceManager.getInstance().getLocalizedPixel12Font(),
                        getText())
                        .width *
                        GameUtils.computeSizeScale(HudSize.big, unit) +
                        (float) 6 * unit / 281));
    }
}
