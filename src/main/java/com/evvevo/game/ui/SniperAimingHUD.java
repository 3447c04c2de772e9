/*
 * Shows a "power" label and a five-step power meter image near the sniper's aim point, in a group
 * that starts hidden. Each update offsets maskPos opposite the aim direction and projects it
 * through the camera. It then places the label below and the image above that screen point. One of
 * five meter drawables is picked from the power value.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.GameCamera;
import com.evvevo.game.utils.ResourceManager;

public class SniperAimingHUD {
    private Group group = new Group();
    private Label powerLabel;
    private float pixel4hFontScale;
    private float labelWidth;
    private float labelHeight;
    private Image powerImage;
    private float imageWidth;
    private float imageHeight;

    private TextureRegionDrawable[] powerImageDrawables;

    public SniperAimingHUD(Stage stage) {
        Label.LabelStyle labelStyle = new Label.LabelStyle(ResourceManager.getInstance().getPixel4hFont(), Color.valueOf("d9d9b7"));
        powerLabel = new Label("power", labelStyle);
        // The measured text size times the font scale gives the label box used to centre it.
        GlyphLayout glyphLayout = new GlyphLayout(labelStyle.font, powerLabel.getText());
        // Four units of the 281-unit width divided by 60.
        pixel4hFontScale = Gdx.graphics.getWidth() * 4f / 281f;
        pixel4hFontScale = pixel4hFontScale * 1f / 60f;
        labelWidth = glyphLayout.width * pixel4hFontScale;
        labelHeight = glyphLayout.height * pixel4hFontScale;
        powerLabel.setFontScale(pixel4hFontScale);
        powerLabel.setSize(labelWidth, labelHeight);
        group.addActor(powerLabel);

        powerImage = new Image();
        imageWidth = Gdx.graphics.getWidth() * 9f / 281f;
        imageHeight = Gdx.graphics.getWidth() * 5f / 281f;
        powerImage.setSize(imageWidth, imageHeight);
        group.addActor(powerImage);

        stage.addActor(group);
        group.setVisible(false);

        TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
        // Index 0 to 4 maps to sniperaim_power1 to sniperaim_power5.
        powerImageDrawables = new TextureRegionDrawable[5];
        powerImageDrawables[0] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power1"));
        powerImageDrawables[1] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power2"));
        powerImageDrawables[2] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power3"));
        powerImageDrawables[3] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power4"));
        powerImageDrawables[4] = new TextureRegionDrawable(atlas.findRegion("sniperaim_power5"));
    }

    public void update(GameCamera camera, Vector2 maskPos, float aimAngleRad, float power) {
        // A new Vector2 is allocated on each call; nor() restores unit length after MathUtils'
        // table-based sin and cos.
        Vector2 dir = new Vector2(MathUtils.cos(aimAngleRad), MathUtils.sin(aimAngleRad));
        dir.nor();
        // 10f * 0.1f is one world unit, opposite the aim direction.
        float x = maskPos.x - dir.x*10f*0.1f;
        float y = maskPos.y - dir.y*10f*0.1f;
        Vector2 screenPos = camera.project(x, y);

        float padding = Gdx.graphics.getWidth() * 1f / 281f;

        // The label's top edge sits one padding below the projected point and the image's bottom
        // edge one padding above it.
        powerLabel.setPosition(screenPos.x - labelWidth / 2f, screenPos.y - labelHeight / 2f - padding - labelHeight / 2f);

        powerImage.setPosition(screenPos.x - imageWidth / 2f, screenPos.y - imageHeight / 2f + padding + imageHeight / 2f);

        // Each 20 points of clamped power moves one step: 55 gives index 2, 100 gives 4, and a
        // negative value gives 0.
        power = MathUtils.clamp(power, 0f, 100f);

        int index = 0;
        if (power >= 20f) {
            index = 1;
        }
        if (power >= 40f) {
            index = 2;
        }
        if (power >= 60f) {
            index = 3;
        }
        if (power >= 80f) {
            index = 4;
        }
        powerImage.setDrawable(powerImageDrawables[index]);
    }

    public void setVisible(boolean visible) {
        group.setVisible(visible);
    }

    public boolean isVisible() {
        return group.isVisible();
    }
}
