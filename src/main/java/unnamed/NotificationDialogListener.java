package unnamed;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

class NotificationDialogListener implements ButtonClickListener {
	final MainMenuScreen menu;
	final AppGame game;

	NotificationDialogListener(MainMenuScreen menuScreen, AppGame game) {
		this.menu = menuScreen;
		this.game = game;
	}

	@Override
	public void click(int button) {
		// Button 0 only logs the refusal. Button 1 logs acceptance and turns notifications on, saved
		// as the settings toggle saves them. Other indices do nothing.
		switch (button) {
			case 0 : {
				game.getAnalytics().logEvent(GameMode.design, "ios_notifdialog_nope");
				break;
			}
			case 1 : {
				game.getAnalytics().logEvent(GameMode.design, "ios_notifdialog_sure");
				PrefsStore.getInstance().putBoolean("notifs_enabled", true);
				AppGame.getContext().setPushNotificationsEnabled(true);
				break;
			}
		}
	}
}
