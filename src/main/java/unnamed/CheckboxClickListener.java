/*
 * Click handler for a Checkbox: each click plays the "menu_click1" sound, then inverts the box's
 * state through setChecked, which also notifies the box's listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CheckboxClickListener extends ClickListener {
    final Checkbox checkbox;

    CheckboxClickListener(Checkbox checkbox) {
        this.checkbox = checkbox;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        checkbox.setChecked(!checkbox.isChecked());
    }
}
