/*
 * Passes a click on the settings back image to SettingsScreen.goBack, which plays the click sound
 * and opens the main menu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SettingsBackListener extends ClickListener {

	final SettingsScreen screen;

	SettingsBackListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.goBack();
	}
}
