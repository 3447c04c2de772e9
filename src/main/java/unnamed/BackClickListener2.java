/*
 * Forwards a click on the server browser's back button to onBackPressed, which plays the click
 * sound and chooses the action from the screen's state.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BackClickListener2 extends ClickListener {
	final ServerBrowserScreen screen;

	BackClickListener2(ServerBrowserScreen sbScreen) {
		this.screen = sbScreen;
	}

	public void clicked(InputEvent event, float x, float y) {
		screen.onBackPressed();
		super.clicked(event, x, y);
	}
}
