/*
 * Shows a letterboxed death screen: two bars across the top and bottom and a centred white label
 * naming the killer. The constructor builds everything once and adds it hidden to the stage;
 * show() sets the text, measures it to centre it in the top bar, and makes the group visible, and
 * hide() hides it again.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.utils.ResourceManager;

public class DeathCamHUD {
    private Stage stage;
    private Group group;

    private float viewportWidth;
    private float viewportHeight;

    private GlyphLayout glyphLayout;
    private float pixel6hFontScale;

    private Label killerNameLabel;

    public DeathCamHUD(Stage stage) {
        this.stage = stage;
        group = new Group();

        // Screen size is read once here; show() positions the label with these stored values.
        viewportWidth = Gdx.graphics.getWidth();
        viewportHeight = Gdx.graphics.getHeight();

        // Each bar is 25/150 of the height; e.g. 600 px gives bars of 100 px.
        float blackRectHeight = viewportHeight * 25 / 150.0F;

        TextureAtlas textureAtlas = ResourceManager.getInstance().getSpriteTextureAtlas();

        Image blackRectBottom = new Image(textureAtlas.findRegion("menu_bgcolor"));
        blackRectBottom.setWidth(viewportWidth);
        blackRectBottom.setHeight(blackRectHeight);
        group.addActor(blackRectBottom);

        Image blackRectUp = new Image(textureAtlas.findRegion("menu_bgcolor"));
        blackRectUp.setWidth(viewportWidth);
        blackRectUp.setHeight(blackRectHeight);
        blackRectUp.setPosition(0, viewportHeight - blackRectHeight);
        group.addActor(blackRectUp);

        glyphLayout = new GlyphLayout();
        // Works out to height/1500; e.g. 600 px gives 0.4.
        pixel6hFontScale = Gdx.graphics.getHeight() * 6.0F / 60.0F / 150.0F;
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel6hFont(), Color.WHITE);

        killerNameLabel = new Label("", labelStyle);
        killerNameLabel.setFontScale(pixel6hFontScale);
        killerNameLabel.setAlignment(Align.center);

        group.addActor(killerNameLabel);

        group.setVisible(false);

        stage.addActor(group);
    }

    public void show(String killerName) {
        String text = "you were killed by\n" + killerName;

        killerNameLabel.setText(text);

        glyphLayout.setText(ResourceManager.getInstance().getPixel6hFont(), text);
        // GlyphLayout measures at the font's unscaled size, so width and height are multiplied by
        // the label's font scale to match what is drawn.
        killerNameLabel.setSize(glyphLayout.width * pixel6hFontScale, glyphLayout.height * pixel6hFontScale);
        // Centres the text horizontally and on the top bar's middle line; e.g. height 600 puts its
        // centre at 600 - 100/2 = 550.
        killerNameLabel.setPosition(viewportWidth / 2 - glyphLayout.width * pixel6hFontScale / 2, viewportHeight - ((viewportHeight * 25 / 150.0F) / 2) - (glyphLayout.height * pixel6hFontScale / 2));

        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
    }
}
