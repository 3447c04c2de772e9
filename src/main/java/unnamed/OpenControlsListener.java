/*
 * Handles the settings screen's controls button: plays the menu click sound, then replaces the
 * current screen with a new ControlsScreen for the same game.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OpenControlsListener extends ClickListener {

	final SettingsScreen screen;
	final AppGame game;

	OpenControlsListener(SettingsScreen screen, AppGame game) {
		this.screen = screen;
		this.game = game;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		ResourceManager.getInstance().getSound("menu_click1").play();
		game.setScreen(new ControlsScreen(game));
	}
}
