/*
 * Connects the KryoNet client to the controller: received packets go straight to onPacketReceived
 * on KryoNet's thread, while a disconnect posts DisconnectRunnable to libGDX's application thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

class NetworkListener extends Listener {
    final MultiplayerGameController controller;
    final AppGame game;

    NetworkListener(MultiplayerGameController controller, AppGame game) {
        super();
        this.controller = controller;
        this.game = game;
    }

    @Override
    public void disconnected(Connection connection) {
        Gdx.app.postRunnable(new DisconnectRunnable(this));
    }

    @Override
    public void received(Connection connection, Object packet) {
        controller.onPacketReceived(connection, packet);
    }
}
