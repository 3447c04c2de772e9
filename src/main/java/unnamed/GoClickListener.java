/*
 * Confirms the choice on touch-down. It plays a click, passes the selected class to the listener
 * stored by show(), then hides the dialog.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// click against goButton
class GoClickListener extends ClickListener {

	final ClassSelectionDialog dialog;

	GoClickListener(ClassSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		ResourceManager.getInstance().getSound("menu_click1").play();
		dialog.listener.onClassChosen(dialog.selectedClass);
		dialog.hide();
		return true;
	}

}
