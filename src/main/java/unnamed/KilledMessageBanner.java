/*
 * Shows a death message between two full-width bars, each a sixth of the screen height, as one
 * hidden group on the HUD stage. showMessage formats the localized text, measures it at the
 * label's font scale and centres it within the bar at the top of the screen before showing the
 * group; hide hides it again.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class KilledMessageBanner {
    private Group root = new Group();

    private Image topBackground;
    private Image bottomBackground;
    private Label messageLabel;

    private float screenWidth;
    private float screenHeight;

    private GlyphLayout textMeasurer;

    public KilledMessageBanner(Stage hudStage) {
        screenWidth = Gdx.graphics.getWidth();
        // Read once here and reused by showMessage.
        screenHeight = Gdx.graphics.getHeight();

        float size = screenHeight * 25.0f/150.0f;

        TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
        topBackground = new Image(spritesAtlas.findRegion("menu_bgcolor"));
        topBackground.setWidth(screenWidth);
        // topBackground stays at y 0, the bottom of the stage in scene2d's y-up coordinates.
        topBackground.setHeight(size);
        root.addActor(topBackground);

        bottomBackground = new Image(spritesAtlas.findRegion("menu_bgcolor"));
        bottomBackground.setWidth(screenWidth);
        bottomBackground.setHeight(size);
        // bottomBackground goes to the top edge.
        bottomBackground.setPosition(0, screenHeight-size);
        root.addActor(bottomBackground);

        textMeasurer = new GlyphLayout();
        Label.LabelStyle style = new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel6Font(), Color.WHITE);

        messageLabel = new Label("", style);
        messageLabel.setFontScale(GameUtils.computeSizeScale(HudSize.small, screenWidth));
        messageLabel.setAlignment(Align.center);
        root.addActor(messageLabel);

        root.setVisible(false);

        hudStage.addActor(root);
    }

    /**
     * Both bars share this height.
     */
    public float getBannerHeight() {
        return topBackground.getHeight();
    }

    public void showMessage(String killedBy) {
        String message = LocalizedText.formatText("killed_message", killedBy);

        messageLabel.setText(message);
        textMeasurer.setText(ResourceManager.getInstance().getLocalizedPixel6Font(), message);
        messageLabel.setSize(textMeasurer.width * messageLabel.getFontScaleX(), textMeasurer.height * messageLabel.getFontScaleY());
        // Centred horizontally and vertically within the upper bar: on a 600-pixel-high screen the
        // bar is 100 high, so the label's centre sits at 600 - 50 = 550.
        messageLabel.setPosition(screenWidth/ 2f - (textMeasurer.width * messageLabel.getFontScaleX()) / 2f, screenHeight - (screenHeight * 25.0f/150.0f) / 2f - (textMeasurer.height * messageLabel.getFontScaleY()) / 2f);

        root.setVisible(true);
    }

    public void hide() {
        root.setVisible(false);
    }
}
