/*
 * Click listener for the controls screen's back image; a click calls the screen's returnToMenu,
 * which saves control positions before leaving.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ControlsBackListener extends ClickListener {
	
	final ControlsScreen screen;
	
	ControlsBackListener(ControlsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		
		screen.returnToMenu();
	}
	
}
