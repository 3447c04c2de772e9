/*
 * Capture-mode HUD that shows the red and blue team times as mm:ss in two side-by-side boxes at
 * the top centre of the screen. The constructor builds the images and labels once from the screen
 * size and adds them to the stage; each call to update reads both times from the world's game mode
 * and rewrites the label text. Visibility is carried by the root group, overriding the no-op base.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class TimerOverlay extends OverlayBase {
    private Group root;
    private Label redLabel;
    private Label blueLabel;
    private Image redTimer;
    private Image blueTimer;
    private float timerWidth;
    private float timerHeight;

    public TimerOverlay(Stage stage){
        root = new Group();
        Label.LabelStyle style = new Label.LabelStyle(ResourceManager.getInstance().getPixel4Font(), Color.WHITE);
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
        // One unit is screenWidth/281; at width 281 the boxes are 40×16 with a one-unit gap.
        float unit = (float)Gdx.graphics.getWidth() * 1/281f;

        timerWidth = (float) Gdx.graphics.getWidth() * 40/281f;
        timerHeight = (float) Gdx.graphics.getWidth() * 16/281f;

        // Red
        redTimer = new Image(atlas.findRegion("timer_red"));
        redTimer.setSize(timerWidth, timerHeight);
        // The pair is centred: red starts at W/2 - timerWidth - unit/2 and blue at W/2 + unit/2,
        // so at width 281 red spans 100 to 140 and blue 141 to 181.
        redTimer.setPosition(Gdx.graphics.getWidth()/2f - (timerWidth+unit+timerWidth)/2, Gdx.graphics.getHeight() - timerHeight - unit);
        root.addActor(redTimer);

        // Blue
        blueTimer = new Image(atlas.findRegion("timer_blu"));
        blueTimer.setSize(timerWidth, timerHeight);
        blueTimer.setPosition(Gdx.graphics.getWidth()/2f + unit/2, Gdx.graphics.getHeight() - timerHeight - unit);
        root.addActor(blueTimer);

        // Red Label
        redLabel = new Label("", style);
        redLabel.setAlignment(Align.center);
        redLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, Gdx.graphics.getWidth(), true));
        redLabel.setSize(timerWidth, timerHeight);
        // Labels cover the same box as their timers but sit half a unit higher.
        redLabel.setPosition(Gdx.graphics.getWidth()/2f - (timerWidth+unit+timerWidth)/2, Gdx.graphics.getHeight() - timerHeight - unit/2);
        root.addActor(redLabel);

        // Blue Label
        blueLabel = new Label("", style);
        blueLabel.setAlignment(Align.center);
        blueLabel.setFontScale(GameUtils.computeSizeScaleOrZoom(HudSize.smallest, Gdx.graphics.getWidth(), true));
        blueLabel.setSize(timerWidth, timerHeight);
        blueLabel.setPosition(Gdx.graphics.getWidth()/2f + unit/2, Gdx.graphics.getHeight() - timerHeight - unit/2);
        root.addActor(blueLabel);

        stage.addActor(root);
    }

    @Override
    public void update(GameWorld world) {
        // Assumes the game mode is a CaptureState; any other mode makes this cast throw.
        CaptureState captureState = (CaptureState) world.getMapRules().getGamemode();
        int redTime = (int) captureState.redTime;
        int blueTime = (int) captureState.blueTime;
        // Negative times clamp to zero, so the display never goes below 00:00.
        redTime = (redTime < 0) ? 0 : redTime;
        blueTime = (blueTime < 0) ? 0 : blueTime;

        // seconds shown as mm:ss
        int min = ((redTime % (3600 * 24)) % 3600) / 60;
        // Hours are dropped by the modulo steps: 3725 seconds gives 125 after %3600, shown as
        // 02:05; minutes and seconds under ten get a leading zero.
        int sec = ((redTime % (3600 * 24)) % 3600) % 60;
        String redtext = ((min >= 10) ? String.valueOf(min) : "0" + String.valueOf(min))
                + ':' + ((sec >= 10) ? String.valueOf(sec) : "0" + String.valueOf(sec));
        redLabel.setText(redtext);

        min = ((blueTime % (3600 * 24)) % 3600) / 60;
        sec = ((blueTime % (3600 * 24)) % 3600) % 60;
        String blutext = ((min >= 10) ? String.valueOf(min) : "0" + String.valueOf(min))
                + ':' + ((sec >= 10) ? String.valueOf(sec) : "0" + String.valueOf(sec));
        blueLabel.setText(blutext);
    }

    @Override
    public boolean isVisible() {
        return root.isVisible();
    }

    @Override
    public void setVisible(boolean show) {
        root.setVisible(show);
    }
}
