/*
 * Writes the vignette checkbox state to PrefsStore under "vignette_enabled" each time it toggles.
 */
package unnamed;

class VignetteToggleListener implements ToggleListener2 {

	final SettingsScreen screen;

	VignetteToggleListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onToggled(boolean state) {
		PrefsStore.getInstance().putBoolean("vignette_enabled", state);
	}
}
