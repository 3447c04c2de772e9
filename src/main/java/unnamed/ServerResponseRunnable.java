/*
 * Runs on the application thread once the server has answered. It sends a ServerRequest built from
 * byte 15 and the nickname over TCP, then switches to a GameScreen whose MultiplayerGameController
 * takes over the same client, config and response.
 */
package unnamed;

import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;

class ServerResponseRunnable implements Runnable {
	final ServerConnectionListener listener;
	final ServerResponse resp;

	ServerResponseRunnable(ServerConnectionListener ncListener, ServerResponse response) {
		this.listener = ncListener;
		this.resp = response;
	}

	public void run() {
		ServerRequest login = new ServerRequest((byte) 15, this.listener.runnable.nickname);
		this.listener.client.sendTCP(login);
		this.listener.runnable.screen.game.setScreen(new GameScreen(this.listener.runnable.screen.game,
				this.listener.runnable.config, new MultiplayerGameController(this.listener.client, this.listener.runnable.config,
				this.resp)));
	}
}
