/*
 * Continues the handshake after ConnectRunnable's client connects by sending a ServerRequest built
 * from byte 21 over TCP. When a ServerResponse with action 1 arrives, the listener removes itself
 * from the client. It then posts ServerResponseRunnable with that response to the application
 * thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;

class ServerConnectionListener extends Listener {
	final ConnectRunnable runnable;
	final Client client;

	ServerConnectionListener(ConnectRunnable cRunnable, Client cl) {
		this.runnable = cRunnable;
		this.client = cl;
	}

	public void connected(Connection connection) {
		DebugOverlay.debugLog("ServerBrowserScreen", "connected()");
		ServerRequest request = new ServerRequest((byte) 21);
		client.sendTCP(request);
	}

	public void received(Connection connection, Object object) {
		if (object instanceof ServerResponse) {
			final ServerResponse response = (ServerResponse) object;
			if (response.getAction() == 1) {
				client.removeListener(ServerConnectionListener.this);
				Gdx.app.postRunnable(new ServerResponseRunnable(ServerConnectionListener.this, response));
			}
		}
	}
}
