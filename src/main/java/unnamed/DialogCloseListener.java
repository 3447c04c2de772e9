/*
 * Click handler for the streak dialog's OK button: hides the dialog, plays the click sound, then
 * forwards the same event and coordinates to the caller's listener if one was given.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DialogCloseListener extends ClickListener {
    final DaystreakDialog dialog;
    final ClickListener closeListener;

    DialogCloseListener(DaystreakDialog dialog1, ClickListener closeListener) {
        dialog = dialog1;
        this.closeListener = closeListener;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.setVisible(false);
        ResourceManager.getInstance().getSound("menu_click1").play();

        if (closeListener != null) {
            closeListener.clicked(event, x, y);
        }
    }
}
