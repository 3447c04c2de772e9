/*
 * Quits the application through Gdx.app.exit when the menu's exit button is clicked.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ExitClickListener extends ClickListener {
	final MainMenuScreen menu;

	ExitClickListener(MainMenuScreen menuScreen) {
		this.menu = menuScreen;
	}

	public void clicked(InputEvent event, float x, float y) {
		Gdx.app.exit();
	}
}
