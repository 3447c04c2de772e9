/*
 * Saves the notifications checkbox under "notifs_enabled" and passes the same state to the
 * platform context's push-notification setting.
 */
package unnamed;

class NotifsToggleListener implements ToggleListener2 {

	final SettingsScreen screen;
	final AppGame game;

	NotifsToggleListener(SettingsScreen screen, AppGame game) {
		this.screen = screen;
		this.game = game;
	}

	@Override
	public void onToggled(boolean state) {
		PrefsStore.getInstance().putBoolean("notifs_enabled", state);
		AppGame.getContext().setPushNotificationsEnabled(state);
	}
}
