/*
 * Saves the show-killcam checkbox state under "killcam_enabled" each time SettingsScreen's toggle
 * changes.
 */
package unnamed;

class KillcamToggleListener implements ToggleListener2 {

	final SettingsScreen screen;

	KillcamToggleListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onToggled(boolean state) {
		PrefsStore.getInstance().putBoolean("killcam_enabled", state);
	}
}
