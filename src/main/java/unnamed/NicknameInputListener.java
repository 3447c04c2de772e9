/*
 * Receives the text from the platform input dialog and lowercases it. It strips every character
 * other than digits, letters a-z, whitespace and '|', and cuts the result to 10 characters. The
 * result is written to the nickname field and saved to preferences.
 */
package unnamed;

import com.badlogic.gdx.Input;

class NicknameInputListener implements Input.TextInputListener {
	final NicknameKeyboard keyboard;

	NicknameInputListener(NicknameKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void canceled() {
	}

	@Override
	public void input(String text) {
		String text1 = text.toLowerCase().replaceAll("([^0-9|a-z|\\s])", "");
		if (text1.length() > 10) {
			text1 = text1.substring(0, 10);
		}
		keyboard.screen.nicknameField.setText(text1);
		keyboard.screen.nicknameField.invalidate();
		PrefsStore.getInstance().putString("username", keyboard.screen.nicknameField.getText());
	}
}
