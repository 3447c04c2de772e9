/*
 * Handles the connect button by playing the click sound, then rejecting nicknames longer than 10
 * characters with an error status. Otherwise it stores the nickname in preferences and asks the
 * screen to connect to the server selected in the list.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ConnectClickListener extends ClickListener {
	final ServerBrowserScreen screen;

	ConnectClickListener(ServerBrowserScreen sbScreen) {
		this.screen = sbScreen;
	}

	public void clicked(InputEvent event, float x, float y) {
		ResourceManager.getInstance().getSound("menu_click1").play();
		if (screen.nicknameField.getText().length() > 10) {
			screen.showStatus(LocalizedText.getText("nickname_too_big"), ServerBrowserScreen.STATE_ERROR);
		} else {
			PrefsStore.getInstance().putString("username", screen.nicknameField.getText());
			screen.connectToServer(screen.nicknameField.getText(), screen.serverList.getSelectedServer());
		}
	}
}
