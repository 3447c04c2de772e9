/*
 * Click handler for the item dialog's thanks button: dismisses the dialog first, then passes the
 * same event on to the caller's listener when one was given; a null listener is skipped.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ItemGainedListener extends ClickListener {
    final ItemGainedDialog panel;
    final ClickListener listener;

    ItemGainedListener(final ItemGainedDialog panel, final ClickListener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void clicked(final InputEvent inputEvent, final float x, final float y) {
        this.panel.dismiss();
        if (this.listener != null) {
            this.listener.clicked(inputEvent, x, y);
        }
    }
}
