/*
 * Saves the theme music checkbox under "theme_music_enabled". It then starts or stops the shared
 * music only when its playing state differs, so toggling to the current state never restarts it.
 */
package unnamed;

class ThemeMusicToggleListener implements ToggleListener2 {

	final SettingsScreen screen;

	ThemeMusicToggleListener(SettingsScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onToggled(boolean state) {

		PrefsStore.getInstance().putBoolean("theme_music_enabled", state);

		boolean playing = ResourceManager.getInstance().getMusic().isPlaying();

		if (state && !playing)
			ResourceManager.getInstance().getMusic().play();
		else if(!state && playing)
			ResourceManager.getInstance().getMusic().stop();
	}
}
