/*
 * Draws text twice with the same font, an offset shadow label first and the main label on top, and
 * sizes itself to the measured text. Both labels are fields rather than children, so draw,
 * position and size calls are forwarded to them by hand.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ShadowedLabel extends Actor {

    private float maxWidth;
    private Label shadow;
    private Label label;

    public ShadowedLabel(String text, float maxWidth) {
        this.maxWidth = maxWidth;

        BitmapFont font = ResourceManager.getInstance().getLocalizedPixel21Font();
        Label.LabelStyle style = new Label.LabelStyle(font, Color.valueOf("ece4cc"));
        Label.LabelStyle shadowStyle =
                new Label.LabelStyle(font, Color.valueOf("e1661e"));

        shadow = new Label(text, shadowStyle);
        // The font scale is derived from maxWidth, which also sets the shadow offset in
        // setPosition.
        shadow.setFontScale(GameUtils.computeSizeScale(HudSize.biggest, maxWidth));
        label = new Label(text, style);
        label.setFontScale(GameUtils.computeSizeScale(HudSize.biggest, maxWidth));

        updateSize();
    }

    /**
     * Size is the unscaled font measurement multiplied by the label's font scale, and it is
     * recomputed on every text change.
     */
    private void updateSize() {
        GlyphLayout metrics = new GlyphLayout(
            ResourceManager.getInstance().getLocalizedPixel21Font(), getText());
        this.setSize(
                metrics.width * label.getFontScaleX(),
                metrics.height * label.getFontScaleY());
    }

    public CharSequence getText() {
        return label.getText();
    }

    public void setColors(Color labelColor, Color shadowColor) {
        label.getStyle().fontColor = labelColor;
        shadow.getStyle().fontColor = shadowColor;
    }

    public void setText(String text) {
        shadow.setText(text);
        label.setText(text);
        updateSize();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        shadow.draw(batch, parentAlpha);
        label.draw(batch, parentAlpha);
    }

    @Override
    public void setHeight(float height) {
        shadow.setHeight(height);
        label.setHeight(height);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // With maxWidth 562 the offset is 2, so the shadow sits 2 right of and 2 below the label.
        float shadowOffset = (float) maxWidth * 1 / 281;
        label.setPosition(x, y);
        shadow.setPosition(x + shadowOffset, y - shadowOffset);
    }

    @Override
    public void setSize(float width, float height) {
        // super.setSize stores this actor's own size; the overridden setWidth and setHeight only
        // pass the values on to the two labels.
        super.setSize(width, height);
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void setWidth(float width) {
        shadow.setWidth(width);
        label.setWidth(width);
    }
}
