package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * A TextField that draws a placeholder string in its own colour, on top of the normal field
 * drawing, whenever the field's text is empty.
 */
public class PlaceholderTextField extends TextField {
    private String placeholder;
    private Color placeholderColor = new Color(Color.WHITE);

    public PlaceholderTextField(String defaultValue, TextField.TextFieldStyle style) {
        super(defaultValue, style);
    }

    public void setPlaceholderColor(Color color) {
        // This stores the caller's Color object rather than a copy, so later changes to that
        // object change the placeholder colour.
        this.placeholderColor = color;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Forces the field to recompute its layout before every draw.
        invalidate();
        super.draw(batch, alpha);
        // setPlaceholder must have been given a non-null string before an empty field is drawn,
        // because its length is read here.
        if (this.getText().length() == 0) {
            BitmapFont font = this.getStyle().font;
            float drawStartX = this.getStyle().background.getLeftWidth();
            float textY = this.getTextY(font, this.getStyle().background);
            font.setColor(this.placeholderColor);
            // The placeholder starts after the background's left padding and the field's text
            // offset, left-aligned (Align.left is 8) without wrapping. The font's colour stays set
            // to placeholderColor afterwards.
            font.draw(batch, this.placeholder, this.getX() + this.textOffset + drawStartX, textY + this.getY(), 0, this.placeholder.length(), 0.0F, 8, false);
        }

    }
}
