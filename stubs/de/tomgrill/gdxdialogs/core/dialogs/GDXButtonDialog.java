// Stand-in for de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog (gdx-dialogs, not served): instead of a native
// dialog it shows a plain scene2d dialog on the Stage that takes input, and reports the pressed button's index.
package de.tomgrill.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

public class GDXButtonDialog {
    private CharSequence title = "";
    private CharSequence message = "";
    private final Array<CharSequence> buttons = new Array<>();
    private ButtonClickListener listener;

    public GDXButtonDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public GDXButtonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public GDXButtonDialog addButton(CharSequence label) {
        buttons.add(label);
        return this;
    }

    public GDXButtonDialog setClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public GDXButtonDialog build() {
        return this;
    }

    public GDXButtonDialog show() {
        Stage stage = findStage(Gdx.input.getInputProcessor());
        // If no Stage is found, either as the input processor itself or inside nested
        // InputMultiplexers, this stub only logs: nothing is shown and the listener is never
        // called. The library's native dialog needs no Stage.
        if (stage == null) {
            Gdx.app.log("GDXButtonDialog", "no stage takes input; not shown: " + title);
            return this;
        }
        BitmapFont font = new BitmapFont();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        TextureRegionDrawable white = new TextureRegionDrawable(new Texture(pixmap));
        pixmap.dispose();
        Window.WindowStyle windowStyle = new Window.WindowStyle(font, Color.WHITE, white.tint(new Color(0.1f, 0.1f, 0.1f, 0.95f)));
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(white.tint(Color.DARK_GRAY), white.tint(Color.GRAY), null, font);
        Dialog dialog = new Dialog(title.toString(), windowStyle) {
            @Override
            protected void result(Object index) {
                if (listener != null) {
                    listener.click((Integer) index);
                }
            }
        };
        dialog.pad(font.getLineHeight() * 2f, font.getLineHeight(), font.getLineHeight(), font.getLineHeight());
        dialog.text(new Label(message, new Label.LabelStyle(font, Color.WHITE)));
        // Each button's result value is its index in the order added. The first button added
        // reports 0 to click, as in the library.
        for (int i = 0; i < buttons.size; i++) {
            TextButton button = new TextButton(buttons.get(i).toString(), buttonStyle);
            button.pad(font.getLineHeight() / 3f, font.getLineHeight(), font.getLineHeight() / 3f, font.getLineHeight());
            dialog.button(button, i);
        }
        dialog.show(stage);
        return this;
    }

    private static Stage findStage(InputProcessor processor) {
        if (processor instanceof Stage) {
            return (Stage) processor;
        }
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
                Stage stage = findStage(p);
                if (stage != null) {
                    return stage;
                }
            }
        }
        return null;
    }
}
