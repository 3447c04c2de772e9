/*
 * Calls startGame on the game's game-services object when the menu option is clicked; what that
 * starts is decided by the services implementation.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OptionOneClickListener extends ClickListener {
	final MainMenuScreen menu;
	final AppGame game;

	OptionOneClickListener(MainMenuScreen menuScreen, AppGame game) {
		this.menu = menuScreen;
		this.game = game;
	}

	public void clicked(InputEvent event, float x, float y) {
		game.getGameServices().startGame();
	}
}
