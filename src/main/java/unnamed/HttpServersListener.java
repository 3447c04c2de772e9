/*
 * Receives the server-list HTTP response requested by ServerBrowserScreen.refreshServers and turns
 * it into table rows or an error status. Failure and cancellation show a STATE_ERROR2 message. A
 * 200 response is parsed with Gson into ServerConfig entries and added to the list, which is then
 * either used to follow a game-request invite or shown. Each path ends by clearing the screen's
 * httpRequest. handleHttpResponse pairs its handlingResponse flag with the screen's rendering flag
 * so that the list is not rebuilt while a frame is drawn.
 */
package unnamed;

import com.badlogic.gdx.Net;
import com.evvevo.game.network.ServerConfig;
import com.google.gson.Gson;

class HttpServersListener implements Net.HttpResponseListener {
	final ServerBrowserScreen screen;

	HttpServersListener(ServerBrowserScreen sbScreen) {
		this.screen = sbScreen;
	}

	public void cancelled() {
		screen.showStatus(LocalizedText.getText("error_getting_servers_list"), ServerBrowserScreen.STATE_ERROR2);
		// Clearing the request means dispose has nothing left to cancel.
		screen.httpRequest = null;
	}

	public void failed(Throwable throwable) {
		screen.showStatus(LocalizedText.getText("error_getting_servers_list"), ServerBrowserScreen.STATE_ERROR2);
		throwable.printStackTrace();
		screen.httpRequest = null;
	}

	public void handleHttpResponse(Net.HttpResponse response) {
		DebugOverlay.log("handleHttpResponse()");

		// Set before waiting so that render stalls in its own loop, and no new frame starts while
		// the list is rebuilt.
		screen.handlingResponse = true;
		// wait until the current frame has finished rendering
		while (screen.rendering) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		if (response.getStatus().getStatusCode() == 200) {
			screen.serverList.clear();
			Gson gson = new Gson();
			ServerConfig[] scfgs;
			try {
				scfgs = gson.fromJson(response.getResultAsString(), ServerConfig[].class);
			} catch (RuntimeException e) {
				e.printStackTrace();
				scfgs = null;
			}
			// A parse error or a null result, which Gson returns for an empty body, becomes an
			// empty array, so the no-servers message is shown.
			if (scfgs == null) {
				scfgs = new ServerConfig[0];
			}
			if (scfgs.length == 0) {
				screen.showStatus(LocalizedText.getText("serverbrowser_noservers") + "\n\n" + LocalizedText.getText("technical_difficulties"),
						ServerBrowserScreen.STATE_ERROR2);
			} else {
				for (ServerConfig sc : scfgs) {
					screen.serverList.addServer(sc);
				}
				// Keeps the index the table reports when it still exists among the new rows. With
				// 3 servers and a reported index of 5, row 0 is selected instead.
				if (scfgs.length - 1 >= screen.serverList.getSelectedIndex()) {
					screen.serverList.selectRow(screen.serverList.getSelectedIndex());
				} else if (scfgs.length > 0)
					screen.serverList.selectRow(0);

				// In this branch the code looks for a server whose ip equals getGameRequestInvitedIp() and
				// connects to it. If none matches, it returns to the list. The branch returns
				// early, so the flags are cleared here too.
				if (screen.game.isPremium()) {
					String invitedIp = screen.game.getGameRequestInvitedIp();
					boolean success = false;
					for (ServerConfig config : scfgs) {
						if (config.ip.equals(invitedIp)) {
							success = true;
							screen.game.consumeGameRequestInvite();
							screen.connectToServer(screen.nicknameField.getText(), config);
							break;
						}
					}
					if (!success) {
						DebugOverlay.log("Was invited by a game request, but didn't find this ip in a list: "
								+ invitedIp);
						screen.game.consumeGameRequestInvite();
						screen.resetState();
					}
					screen.httpRequest = null;
					screen.handlingResponse = false;
					return;
				} else if (screen.game.isInternetConnectionSlowButAvailable()) {
					screen.showStatus(LocalizedText.getText("unrecommended_connection_type"), ServerBrowserScreen.STATE_ERROR);
				} else {
					screen.resetState();
				}
			}
		} else {
			screen.showStatus(
					LocalizedText.getText("error_getting_servers_list") + "\n\n" + LocalizedText.getText("technical_difficulties"),
					ServerBrowserScreen.STATE_ERROR2);
		}

		screen.httpRequest = null;
		screen.handlingResponse = false;
	}
}
