/*
 * Runs on the game thread after the connection closes and opens the server browser, showing
 * quitGame's reason if quitGame was called, otherwise the localized lost-connection text.
 */
package unnamed;

class DisconnectRunnable implements Runnable {
	final NetworkListener listener;

	DisconnectRunnable(NetworkListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		String message;
		if(!this.listener.controller.disconnectRequested) {
			message = LocalizedText.getText("connection_lost");
		} else {
			message = this.listener.controller.disconnectReason;
		}

		if(message == null) {
			this.listener.game.setScreen(new ServerBrowserScreen(this.listener.game));
		} else {
			this.listener.game.setScreen(new ServerBrowserScreen(this.listener.game, message));
		}

	}
}
