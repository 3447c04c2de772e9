/*
 * Replaces the nickname field's onscreen keyboard with the platform text-input dialog, prefilled
 * with the current nickname; the dialog's result goes through NicknameInputListener.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

class NicknameKeyboard implements TextField.OnscreenKeyboard {
	final ServerBrowserScreen screen;

	NicknameKeyboard(ServerBrowserScreen screen) {
		this.screen = screen;
	}

	@Override
	public void show(boolean visible) {
		Gdx.input.getTextInput(
				new NicknameInputListener(this),
				LocalizedText.getText("input_nickname_title"),
				screen.nicknameField.getText(),
				LocalizedText.getText("input_nickname_hint"));
	}
}
