/*
 * A text field that, while its text is empty, draws a hint string over itself in hintColor. The
 * hint uses the style's font and sits where the field places its text.
 */
package com.evvevo.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class HintTextField extends TextField {
    private String hint;
    /**
     * A copy of white, so later colour changes never alter Color.WHITE.
     */
    private Color hintColor = new Color(Color.WHITE);

    public HintTextField(String text, Skin skin) {
        super(text, skin);
    }

    public HintTextField(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
    }

    public HintTextField(String text, TextFieldStyle style) {
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The hint is drawn after the field so it appears over the background.
        super.draw(batch, parentAlpha);

        // setHint must have been called, and the style must have a background, before the field is
        // drawn empty.
        if (getText().length() == 0) {
            BitmapFont messageFont = getStyle().font;
            float bgLeftWidth = getStyle().background.getLeftWidth();
            float textY = getTextY(messageFont, getStyle().background);
            // The shared style font keeps hintColor after this call.
            messageFont.setColor(hintColor);
            // x adds the field's text offset and the background's left inset; a target width of 0
            // with wrap off draws the string on one line.
            messageFont.draw(batch, hint, getX() + textOffset + bgLeftWidth, getY() + textY, 0, hint.length(), 0, Align.left, false);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintColor(Color hintColor) {
        this.hintColor = hintColor;
    }
}
