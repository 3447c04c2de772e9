/*
 * Passes a click on the single-player back image to SinglePlayerScreen.goBack, which plays the
 * click sound and opens the main menu.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class SinglePlayerBackListener extends ClickListener {

	final SinglePlayerScreen screen;

	SinglePlayerBackListener(SinglePlayerScreen screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		screen.goBack();
	}
}
