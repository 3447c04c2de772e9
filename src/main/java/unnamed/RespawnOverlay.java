/*
 * Shows a centered respawn countdown line near the bottom of the screen. The root group is added
 * to the given stage at construction, and show and hide fade it in and out over 0.3 seconds.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class RespawnOverlay {

    private Group root;
    private boolean shown;
    private GlyphLayout metrics;
    private Label label;

    public RespawnOverlay(Stage stage) {
        root = new Group();
        shown = false;
        root.setPosition(0, 0);

        metrics = new GlyphLayout();

        label = new Label("", new Label.LabelStyle(
                ResourceManager.getInstance().getLocalizedPixel4Font(),
                Color.WHITE));
        // Scale follows screen width, like the other small HUD text.
        label.setFontScale(
                GameUtils.computeSizeScale(
                        HudSize.smallest, Gdx.graphics.getWidth()));

        label.setAlignment(Align.center);

        root.addActor(label);

        stage.addActor(root);
    }

    public void show() {
        root.addAction(
                Actions.sequence(Actions.alpha(0), Actions.visible(true),
                        Actions.fadeIn(0.3f)));
        shown = true;
    }

    public void setRespawnSeconds(int seconds) {

        float height = Gdx.graphics.getHeight();

        label.setText(LocalizedText.formatText("respawn_text", Integer.valueOf(seconds)));

        metrics.setText(
                ResourceManager.getInstance().getLocalizedPixel4Font(),
                label.getText());

        // X is half the screen width, and Y is half of 25/150 of the screen height: a
        // 600-pixel-high screen puts the label at 50.
        label.setPosition(
                Gdx.graphics.getWidth() / 2,
                ((float) height * 25 / 150) / 2);
    }

    /**
     * The fade-out runs before the group turns invisible, but shown becomes false at once.
     */
    public void hide() {
        root.addAction(
                Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }
}
