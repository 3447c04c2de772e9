/*
 * Shows a countdown for the bomb map game mode. The constructor sizes and places a red timer
 * background with a centred label at the top centre, scaling both by screen width over 281. These
 * go in one group, so visibility is switched together. update() reads the remaining time from the
 * map's game mode and writes it as mm:ss.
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
import com.evvevo.game.maps.BombMapGameMode;
import com.evvevo.game.utils.ResourceManager;

public class BombHUD extends MapGameModeObjectiveHUD {
    private Group group = new Group();
    private Label timeleftLabel;

    public BombHUD(Stage stage) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.WHITE);
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        // Size of one UI pixel when the interface is 281 units wide.
        final float uiPixelSize = Gdx.graphics.getWidth() * 1.0f / 281.0f;
        float fontScale = Gdx.graphics.getWidth() * 4.0f / 281.0f;
        // The pixel font is scaled so its height comes to 4 UI pixels, assuming it renders 60 px
        // tall at scale 1.
        fontScale = fontScale * 1.0f / 60.0f;

        final float timerBgWidth = Gdx.graphics.getWidth() * 40.0f / 281.0f;
        final float timerBgHeight = Gdx.graphics.getWidth() * 16.0f / 281.0f;

        Image timerRedBg = new Image(atlas.findRegion("timer_red"));
        timerRedBg.setSize(timerBgWidth, timerBgHeight);
        timerRedBg.setPosition(
                Gdx.graphics.getWidth() / 2.0f - timerBgWidth / 2.0f,
                Gdx.graphics.getHeight() - timerBgHeight - uiPixelSize
        );
        group.addActor(timerRedBg);

        timeleftLabel = new Label("timer", labelStyle);
        timeleftLabel.setAlignment(Align.center);
        timeleftLabel.setFontScale(fontScale);
        timeleftLabel.setSize(timerBgWidth, timerBgHeight);
        timeleftLabel.setPosition(
                Gdx.graphics.getWidth() / 2.0f - timerBgWidth / 2.0f,
                Gdx.graphics.getHeight() - timerBgHeight - uiPixelSize / 2.0f
        );
        group.addActor(timeleftLabel);

        stage.addActor(group);
    }

    @Override
    public void update(GameWorld gameWorld) {
        // This HUD is designed only for Bomb Map game mode
        final BombMapGameMode gameMode = (BombMapGameMode) gameWorld.getMap().getMapGamemode();

        // Timer
        {
            // Rounds up, so 59.2 s left shows 01:00, and negative time shows 00:00.
            int timestamp = (int) Math.ceil(gameMode.getTimeleft());
            if (timestamp < 0) {
                timestamp = 0;
            }

            // Whole hours are dropped: 3725 s gives 3725 % 3600 = 125, so the label shows 02:05.
            final int mins = (timestamp % 86400) % 3600 / 60;
            final int secs = (timestamp % 86400) % 3600 % 60;
            final String redStr = (mins >= 10 ? String.valueOf(mins) : "0" + mins) + ":" +
                    (secs >= 10 ? String.valueOf(secs) : "0" + secs);

            timeleftLabel.setText(redStr);
        }
    }

    @Override public boolean isVisible() { return group.isVisible(); }

    @Override
    public void setVisible(boolean visible) {
        group.setVisible(visible);
    }
}
