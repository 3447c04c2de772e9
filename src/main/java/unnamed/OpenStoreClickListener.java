/*
 * Opens a store page for updating the app; connectToServer attaches this listener to the message
 * button when the client is outdated. AppGame.getContextValue() picks the URI: values 1 and 2 each
 * open a different store URI, and other values do nothing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OpenStoreClickListener extends ClickListener {
	final ServerBrowserScreen screen;

	OpenStoreClickListener(ServerBrowserScreen sbScreen) {
		this.screen = sbScreen;
	}

	public void clicked(InputEvent event, float x, float y) {
		if (AppGame.getContextValue() == 1) {
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID");
		} else if (AppGame.getContextValue() == 2) {
			Gdx.net.openURI("itms-apps://itunes.apple.com/us/app/apple-store/idAPP_STORE_ID?mt=8");
		}
	}
}
