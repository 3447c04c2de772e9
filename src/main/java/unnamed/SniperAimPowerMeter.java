/*
 * Shows sniper aim feedback on screen: a "power" label and a power-level image kept in one group,
 * plus a half-transparent aim line rotated to the aim angle. The constructor builds everything,
 * adds it to the stage and hides it. Each time the aim changes, aimAt reprojects the world
 * position, moves the actors and picks one of five power images. setVisible toggles the group and
 * the line together. The aim line sits directly on the stage rather than in the group, and draw
 * renders only that line. Sizes are multiples of screen width / 281, so the layout scales with
 * screen width.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SniperAimPowerMeter {

    private Group rootGroup = new Group();

    private Label powerLabel;
    /**
     * Scaled text size, cached so aimAt can center the label without measuring it again.
     */
    private float powerLabelWidth, powerLabelHeight;

    private Image powerImage;
    private float powerImageWidth, powerImageHeight;

    private Image aimLineImage;
    private float aimLineWidth, aimLineHeight;

    private TextureRegionDrawable[] powerDrawables;

    public SniperAimPowerMeter(Stage stage) {

        // power label
        Label.LabelStyle powerLabelStyle = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.valueOf("d9d9b7"));
        powerLabel = new Label(LocalizedText.getText("power"), powerLabelStyle);
        // The font scale depends only on the screen width at construction, so a later resize does
        // not rescale the label.
        powerLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, Gdx.graphics.getWidth()));

        // Measures the text at the font's own scale, then multiplies by the label's font scale to
        // get the on-screen size.
        GlyphLayout textMetrics = new GlyphLayout(powerLabelStyle.font, powerLabel.getText());
        this.powerLabelWidth = textMetrics.width * powerLabel.getFontScaleX();
        this.powerLabelHeight = textMetrics.height * powerLabel.getFontScaleY();
        powerLabel.setSize(powerLabelWidth, powerLabelHeight);

        rootGroup.addActor(powerLabel);

        // power image block
        powerImage = new Image();
        // The power block is 9 by 5 width units. Its drawable is set only in aimAt.
        this.powerImageWidth = 9f * Gdx.graphics.getWidth() / 281;
        this.powerImageHeight = 5f * Gdx.graphics.getWidth() / 281;
        powerImage.setSize(powerImageWidth, powerImageHeight);

        rootGroup.addActor(powerImage);

        // aim line
        TextureRegion region = ResourceManager.getInstance().getSpritesAtlas().findRegion("sniper_aim_line");
        aimLineImage = new Image(region);
        // The aim line keeps its region's pixel proportions, at one width unit per region pixel.
        aimLineWidth = Gdx.graphics.getWidth() * region.getRegionWidth() / 281f;
        aimLineHeight = Gdx.graphics.getWidth() * region.getRegionHeight() / 281f;
        aimLineImage.setSize(aimLineWidth, aimLineHeight);

        stage.addActor(aimLineImage);
        // The line's own alpha makes it half-transparent whatever the parent alpha is.
        aimLineImage.getColor().a = 0.5f;

        // root group
        stage.addActor(rootGroup);
        // Everything starts hidden until the caller calls setVisible(true).
        setVisible(false);

        // pre-create drawable variations
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
        // One drawable per power band, built once so aimAt only swaps references.
        powerDrawables = new TextureRegionDrawable[5];
        powerDrawables[0] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power1"));
        powerDrawables[1] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power2"));
        powerDrawables[2] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power3"));
        powerDrawables[3] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power4"));
        powerDrawables[4] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power5"));
    }

    public void aimAt(FollowCamera camera, Vector2 position, float angleRadians, float power) {
        Vector2 delta = new Vector2(MathUtils.cos(angleRadians), MathUtils.sin(angleRadians));
        delta.nor();

        // delta is a unit vector, so this point lies 1 world unit (10 * 0.1) behind the position
        // along the aim. At angle 0 it is (x - 1, y).
        Vector2 screenPos = camera.project(position.x - delta.x * 10f * 0.1f, position.y - delta.y * 10f * 0.1f);

        // One width unit, used to push the label below and the image above the projected point.
        float yMiddle = 1f * Gdx.graphics.getWidth() / 281;
        // y - h/2 - yMiddle - h/2 reduces to y - yMiddle - h, so the label's top edge sits one
        // unit below the point. The image line reduces to y + yMiddle, so the image's bottom sits
        // one unit above it.
        powerLabel.setPosition(screenPos.x - powerLabelWidth / 2, screenPos.y - powerLabelHeight / 2 - yMiddle - powerLabelHeight / 2);
        powerImage.setPosition(screenPos.x - powerImageWidth / 2, screenPos.y - powerImageHeight / 2 + yMiddle + powerImageHeight / 2);

        // Clamping keeps the band lookup within 0..4 for any input, including negatives or values
        // over 100.
        power = MathUtils.clamp(power, 0f, 100f);

        // Each band is 20 wide, closed at its lower bound: 19.9 gives 0, 20 gives 1, 55 gives 2
        // and 100 gives 4.
        int powerIndex = power >= 80 ? 4 :
                power >= 60 ? 3 :
                        power >= 40 ? 2 :
                                power >= 20 ? 1 : 0;

        powerImage.setDrawable(powerDrawables[powerIndex]);

        // place the line beside the projected position, rotated by the aim angle
        float horizontalOffset = 14f * Gdx.graphics.getWidth() / 281;
        // The local offset (14 units, -h/2) is rotated by the aim angle. The line therefore starts
        // 14 units out along the aim ray, with its bottom-left corner shifted by half its height
        // so the line straddles the ray. At angle 0 it lands at (x + 14u, y - h/2).
        float verticalOffset = -aimLineHeight / 2;
        aimLineImage.setPosition(
                (float) (screenPos.x + horizontalOffset * Math.cos(angleRadians) - verticalOffset * Math.sin(angleRadians)),
                (float) (screenPos.y + horizontalOffset * Math.sin(angleRadians) + verticalOffset * Math.cos(angleRadians))
        );
        // Actor rotation is in degrees, so the radians are converted.
        aimLineImage.setRotation(angleRadians * MathUtils.radDeg);
    }

    /**
     * Draws only the aim line, with the caller's batch and parent alpha.
     */
    public void draw(Batch batch, float parentAlpha) {
        aimLineImage.draw(batch, parentAlpha);
    }

    public void setVisible(boolean value) {
        rootGroup.setVisible(value);
        aimLineImage.setVisible(value);
    }
}
