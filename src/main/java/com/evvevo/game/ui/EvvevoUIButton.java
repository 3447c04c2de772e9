/*
 * A button actor built from a TextButton background with no text and a centered Label on top.
 * Neither part is added as a child, so draw renders both directly and setPosition copies the
 * position onto them.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class EvvevoUIButton extends Actor {
    private TextButton background;
    private Label textLabel;
    private float padding;
    private float textWidth;
    private float textHeight;

    public EvvevoUIButton(String text, float fontScale, Skin skin, BitmapFont font, float buttonWidth, float buttonHeight, float padding) {
        super();

        this.padding = padding;

        // The label text is dark and is measured once, at the given fontScale, into textWidth and
        // textHeight.
        Label.LabelStyle labelStyle = new Label.LabelStyle(new Label.LabelStyle(font, new Color(0x282828FF)));
        GlyphLayout glyphLayout = new GlyphLayout();
        glyphLayout.setText(labelStyle.font, text);
        this.textWidth = glyphLayout.width * fontScale;
        this.textHeight = glyphLayout.height * fontScale;

        this.background = new TextButton("", skin);
        this.background.setPosition(0, 0);
        this.background.setSize(buttonWidth, buttonHeight);
        setSize(buttonWidth, buttonHeight);

        this.textLabel = new Label(text, labelStyle);
        this.textLabel.setSize(buttonWidth, buttonHeight);
        // The label's scale comes from the button height, not from fontScale: (height -
        // 2*padding)/60, so an 80 px button with 10 px padding gives 1.0.
        this.textLabel.setFontScale(1 * (buttonHeight-2*padding) / 60f);
        this.textLabel.setAlignment(Align.center);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Both parts take this actor's coordinates, so they line up in the batch this actor draws
        // into.
        this.background.setPosition(x, y);
        this.textLabel.setPosition(x, y);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        this.background.draw(batch, parentAlpha);
        this.textLabel.draw(batch, parentAlpha);
    }
}
