/*
 * Click listener for the credits back image; a click calls the screen's returnToMenu, which goes
 * back to the main menu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CreditsBackListener extends ClickListener {
	
	final CreditsScreen screen;
	
	CreditsBackListener(CreditsScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		
		screen.returnToMenu();
	}
	
}
