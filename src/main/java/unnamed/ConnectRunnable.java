/*
 * Opens a KryoNet client connection to one server under a given nickname; the screen posts it with
 * Gdx.app.postRunnable, so it runs on the application thread. The client registers the shared Kryo
 * classes and gets a ServerConnectionListener, which continues the handshake once connected. The
 * client is started before connect is called with a 5000 ms timeout.
 */
package unnamed;

import com.esotericsoftware.kryonet.Client;
import com.evvevo.game.network.NetworkHelper;
import com.evvevo.game.network.ServerConfig;

import java.io.IOException;

class ConnectRunnable implements Runnable {
	final ServerBrowserScreen screen;
    final String nickname;
	final ServerConfig config;

	ConnectRunnable(ServerBrowserScreen sbScreen, String nickname, ServerConfig ncfg) {
		this.screen = sbScreen;
        this.nickname = nickname;
        this.config = ncfg;
	}

	public void run() {
		try {
			DebugOverlay.debugLog("ServerBrowserScreen", "connecting to server");
			Client client = new Client();
			NetworkHelper.registerClassesForKryo(client.getKryo());
			client.addListener(new ServerConnectionListener(ConnectRunnable.this, client));
			client.start();
			try {
				client.connect(5000, config.ip, config.tcp_port, config.udp_port);
			} catch (IOException connectError) {
				client.stop();
				client.dispose();
				// Stopping and disposing here releases the started client before the outer catch
				// reports the failure as an error status.
				throw connectError;
			}
		} catch (IOException e) {
			e.printStackTrace();
			screen.showStatus(LocalizedText.getText("couldnt_connect_to_server"),
					ServerBrowserScreen.STATE_ERROR);
			DebugOverlay.debugLog("ServerBrowserScreen", "exception thrown while connecting");
		}
	}
}
