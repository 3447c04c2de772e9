/*
 * Shows red and blu timers side by side at the top centre of the screen, each a background image
 * with a centred label, all in one group added to the stage. update reads both timer fields from
 * the map's game mode, which must be a KothMapGameMode, and writes each as mm:ss. Visibility is
 * handled through the group.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.GameWorld;
import com.evvevo.game.maps.KothMapGameMode;
import com.evvevo.game.utils.ResourceManager;

public class KothHUD extends MapGameModeObjectiveHUD {
    private Group group = new Group();
    private float fontScale;
    private float timerBgWidth;
    private float timerBgHeight;
    private Image timerRedBg;
    private Image timerBluBg;
    private Label timerRed;
    private Label timerBlu;

    public KothHUD(Stage stage) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.WHITE);

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        float uiPixelSize = Gdx.graphics.getWidth() * 1f / 281f;

        // Four units of the 281-unit width divided by 60; a 1124 px screen gives 16/60, about
        // 0.27.
        fontScale = Gdx.graphics.getWidth() * 4f / 281f;
        fontScale = fontScale * 1f / 60f;

        timerBgWidth = Gdx.graphics.getWidth() * 40f / 281f;
        timerBgHeight = Gdx.graphics.getWidth() * 16f / 281f;
        timerRedBg = new Image(atlas.findRegion("timer_red"));
        timerRedBg.setSize(timerBgWidth, timerBgHeight);
        // The two backgrounds plus a one-unit gap are centred horizontally, red in the left slot,
        // one unit below the top edge.
        timerRedBg.setPosition(Gdx.graphics.getWidth() / 2f - (timerBgWidth + uiPixelSize + timerBgWidth) / 2f, Gdx.graphics.getHeight() - timerBgHeight - uiPixelSize);
        group.addActor(timerRedBg);

        timerBluBg = new Image(atlas.findRegion("timer_blu"));
        timerBluBg.setSize(timerBgWidth, timerBgHeight);
        timerBluBg.setPosition(Gdx.graphics.getWidth() / 2f + uiPixelSize / 2f, Gdx.graphics.getHeight() - timerBgHeight - uiPixelSize);
        group.addActor(timerBluBg);

        // Placeholder text, replaced on the first update.
        timerRed = new Label("timer", labelStyle);
        timerRed.setAlignment(Align.center);
        timerRed.setFontScale(fontScale);
        timerRed.setSize(timerBgWidth, timerBgHeight);
        // Same box as the red background, raised half a unit.
        timerRed.setPosition(Gdx.graphics.getWidth() / 2f - (timerBgWidth + uiPixelSize + timerBgWidth) / 2f, Gdx.graphics.getHeight() - timerBgHeight - uiPixelSize / 2f);

        group.addActor(timerRed);

        timerBlu = new Label("blutimer", labelStyle);
        timerBlu.setAlignment(Align.center);
        timerBlu.setFontScale(fontScale);
        timerBlu.setSize(timerBgWidth, timerBgHeight);
        timerBlu.setPosition(Gdx.graphics.getWidth() / 2f + uiPixelSize / 2f, Gdx.graphics.getHeight() - timerBgHeight - uiPixelSize / 2f);
        group.addActor(timerBlu);

        stage.addActor(group);
    }

    @Override
    public void update(GameWorld gameWorld) {
        // Throws ClassCastException if the current map's game mode is not a KothMapGameMode.
        KothMapGameMode gameMode = (KothMapGameMode) gameWorld.getMap().getMapGamemode();
        // The timer values are truncated toward zero to whole seconds.
        int redTimestamp = (int) gameMode.koth_timerRed;
        int bluTimestamp = (int) gameMode.koth_timerBlu;

        // Negative times are clamped so the timers show 00:00.
        if (redTimestamp < 0) {
            redTimestamp = 0;
        }
        if (bluTimestamp < 0) {
            bluTimestamp = 0;
        }

        // The modulo steps drop whole days and hours, so 3725 seconds gives 3725 % 3600 = 125,
        // shown as 02:05.
        int mins = redTimestamp % 86400 % 3600 / 60;
        int secs = redTimestamp % 86400 % 3600 % 60;
        String minsStr;
        // Minutes and seconds are zero-padded to two digits.
        if (mins >= 10) {
            minsStr = String.valueOf(mins);
        } else {
            minsStr = "0" + String.valueOf(mins);
        }
        String secsStr;
        if (secs >= 10) {
            secsStr = String.valueOf(secs);
        } else {
            secsStr = "0" + String.valueOf(secs);
        }
        String redStr = minsStr + ":" + secsStr;
        timerRed.setText(redStr);

        // Same formatting as red, reusing minsStr and secsStr.
        mins = bluTimestamp % 86400 % 3600 / 60;
        secs = bluTimestamp % 86400 % 3600 % 60;
        if (mins >= 10) {
            minsStr = String.valueOf(mins);
        } else {
            minsStr = "0" + String.valueOf(mins);
        }
        if (secs >= 10) {
            secsStr = String.valueOf(secs);
        } else {
            secsStr = "0" + String.valueOf(secs);
        }
        String bluStr = minsStr + ":" + secsStr;
        timerBlu.setText(bluStr);
    }

    /**
     * Replaces the base class's no-op visibility methods with the group's visibility.
     */
    @Override
    public void setVisible(boolean visible) {
        group.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return group.isVisible();
    }
}
