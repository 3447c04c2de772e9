/*
 * Displays a centered respawn countdown near the bottom of the stage. update sets the text and
 * position each time the remaining seconds change, while show and hide fade the whole group in or
 * out over 0.3 seconds.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.utils.ResourceManager;

public class DeathRespawnMessage {
    private Stage stage;
    private boolean isVisible;
    private Group group;
    private GlyphLayout glyphLayout;
    private float fontScale;
    private Label deathTimeLabel;


    public DeathRespawnMessage(Stage stage) {
        this.stage = stage;
        this.group = new Group();
        this.isVisible = false;
        this.group.setPosition(0, 0);
        this.glyphLayout = new GlyphLayout();

        // Font scale is 4/150 of the screen height over 60; at 1500 px high that is 40/60, about
        // 0.67.
        this.fontScale = Gdx.graphics.getHeight() * 4 / 150f;
        this.fontScale = this.fontScale * 1 / 60f;

        this.deathTimeLabel = new Label("", new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.WHITE));
        this.deathTimeLabel.setFontScale(this.fontScale);
        this.deathTimeLabel.setAlignment(Align.center);
        this.group.addActor(this.deathTimeLabel);

        stage.addActor(this.group);
    }

    public void update(int timeleft) {
        float viewportHeight = Gdx.graphics.getHeight();

        // Only values above 1 use "seconds", so both 1 and 0 read "second".
        String text = "you will respawn in " + timeleft + ((timeleft > 1) ? " seconds" : " second");
        this.glyphLayout.setText(ResourceManager.getInstance().getPixel4hFont(), text);

        this.deathTimeLabel.setText(text);
        // Horizontal screen center, and y at 25/300 of the screen height, which is 125 px on a
        // 1500 px screen.
        this.deathTimeLabel.setPosition(Gdx.graphics.getWidth() / 2, 25*viewportHeight/150f / 2);
    }

    public void show() {
        this.group.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(0), Actions.fadeIn(0.3f)));
        this.isVisible = true;
    }

    public void hide() {
        this.group.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
        // The flag changes at once, while the group turns invisible only after the 0.3-second fade
        // ends.
        this.isVisible = false;
    }

    public boolean isVisible() {
        return this.isVisible;
    }
}
