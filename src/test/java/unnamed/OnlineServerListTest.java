package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.badlogic.gdx.net.HttpStatus;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.network.GameServerStandIn;
import com.evvevo.game.network.HttpApiStandIn;
import com.evvevo.game.network.NetworkHelper;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.objenesis.ObjenesisStd;

/**
 * The server browser loads the list from the HTTP stand-in (reached through the api.host setting),
 * parses it into rows, and, as invited by a friend, joins the server whose address the invite
 * holds; the rows count the players on the game server stand-in.
 */
public class OnlineServerListTest {
    private HttpApiStandIn api;
    private Net net;

    /** The screen's list and its connect step; the rest of the screen is not built here. */
    static class Rows extends ServerListTable {
        /**
         * Null until clear runs, since Objenesis skips the field initializer; the screen's load
         * has to call clear before addServer.
         */
        List<ServerConfig> rows;

        Rows() {
            super(null, 1);
        }

        @Override
        public void clear() {
            rows = new ArrayList<>();
        }

        @Override
        public void addServer(ServerConfig config) {
            rows.add(config);
        }

        /**
         * Does nothing, so choosing a row needs no UI.
         */
        @Override
        void selectRow(int index) {
        }
    }

    static class Browser extends ServerBrowserScreen {
        ServerConfig joined;
        CountDownLatch done;
        int shownState;

        Browser() {
            super((AppGame) null);
        }

        @Override
        void connectToServer(String nickname, ServerConfig config) {
            // Records the joined row and releases invitedBrowser, which is waiting on done.
            joined = config;
            done.countDown();
        }

        @Override
        void showStatus(String statusText, int state) {
            shownState = state;
        }
    }

    private String apiHost;
    private int tcpPort, udpPort;

    @Before
    public void startApi() throws Exception {
        // Free ports, listed by the HTTP server so the listed entry points where
        // rowsCountThePlayersOnTheGameServer later binds its game server.
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            tcpPort = tcp.getLocalPort();
            udpPort = udp.getLocalPort();
        }
        api = new HttpApiStandIn("flag_egypt", tcpPort, udpPort);
        // 0 makes the HTTP server pick its own port, read back through getPort.
        api.start(0);
        // Saved so stopApi can restore the property as it was.
        apiHost = System.getProperty("api.host");
        System.setProperty("api.host", "http://127.0.0.1:" + api.getPort());
        net = Gdx.net;
        Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration());
    }

    @After
    public void stopApi() {
        api.stop();
        // A property that was unset before is cleared rather than set, as System.setProperty does
        // not take a null value.
        if (apiHost == null) System.clearProperty("api.host"); else System.setProperty("api.host", apiHost);
        Gdx.net = net;
    }

    /** Loads the list as the browser does when invited to 127.0.0.1, and returns the screen, which joined its row. */
    private Browser invitedBrowser() throws Exception {
        GameSession invited = (GameSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GameSession.class }, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isOnline": case "isRunning": return true;
                case "isInternetConnectionTooSlow": case "isInternetConnectionSlowButAvailable": return false;
                case "getGameRequestInvitedIp": return "127.0.0.1";
                default: return null;
            }
        });
        // new AppGame(invited) replaces the static context, so the previous one is saved and
        // restored in the finally.
        GameSession previous = AppGame.getContext();
        ObjenesisStd objenesis = new ObjenesisStd();
        // Only the fields resume reads are filled in; the rest of the screen stays unbuilt.
        Browser screen = objenesis.newInstance(Browser.class);
        screen.done = new CountDownLatch(1);
        screen.game = new AppGame(invited);
        screen.serverList = objenesis.newInstance(Rows.class);
        screen.nicknameField = objenesis.newInstance(PlaceholderTextField.class);
        try {
            screen.resume();
            // The await's result is ignored; callers assert on joined, which stays null if no row
            // was joined in 5 seconds.
            screen.done.await(5, TimeUnit.SECONDS);
        } finally {
            new AppGame(previous);
        }
        return screen;
    }

    @Test
    public void invitedPlayerFindsAndJoinsTheListedServer() throws Exception {
        Browser screen = invitedBrowser();
        ServerConfig listed = ((Rows) screen.serverList).rows.get(0);
        assertNotNull(screen.joined);
        // The joined config must be the very row the list produced for the invited address.
        assertEquals(listed, screen.joined);
        assertEquals(tcpPort, listed.tcp_port);
        assertEquals(udpPort, listed.udp_port);
        assertEquals("flag_egypt", listed.map);
        assertEquals(500, listed.max_ping);
    }

    @Test
    public void unreadableListShowsTheNoServersStateAndReleasesTheRenderLoop() {
        ObjenesisStd objenesis = new ObjenesisStd();
        Browser screen = objenesis.newInstance(Browser.class);
        screen.serverList = objenesis.newInstance(Rows.class);
        // getStatus answers 200 and every other method, the body included, answers "not json".
        Net.HttpResponse notJson = (Net.HttpResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Net.HttpResponse.class },
                (proxy, method, args) -> method.getName().equals("getStatus") ? new HttpStatus(200) : "not json");

        // The handler runs directly on this thread, so its effects are visible right after the
        // call.
        new HttpServersListener(screen).handleHttpResponse(notJson);
        // The flag must be cleared even though parsing failed, or the render loop would keep
        // waiting on the response.
        assertFalse(screen.handlingResponse);
        assertEquals(ServerBrowserScreen.STATE_ERROR2, screen.shownState);
    }

    @Test
    public void rowsCountThePlayersOnTheGameServer() throws Exception {
        GameServerStandIn server = new GameServerStandIn("flag_egypt", "src/main/assets");
        // The game server is given the API's port; the listed player count is expected to follow
        // the players joined here.
        server.apiPort = api.getPort();
        server.start(tcpPort, udpPort);
        List<Client> clients = new ArrayList<>();
        try {
            // Two rounds: after the first join the list must read 1/16, after the second 2/16.
            for (int joined = 1; joined <= 2; joined++) {
                Client client = new Client();
                // The client must register the same classes as the server, or kryonet cannot read
                // the responses.
                NetworkHelper.registerClassesForKryo(client.getKryo());
                client.start();
                client.connect(5000, "127.0.0.1", tcpPort, udpPort);
                clients.add(client);
                // joined once the server answers the request for the initial data
                CountDownLatch answered = new CountDownLatch(1);
                client.addListener(new Listener() {
                    @Override
                    public void received(Connection connection, Object object) {
                        if (object instanceof ServerResponse) answered.countDown();
                    }
                });
                client.sendTCP(new ServerRequest(ServerRequest.ACTION_REQUEST_INITIAL_DATA));
                assertTrue(answered.await(5, TimeUnit.SECONDS));
                ServerConfig listed = invitedBrowser().joined;
                // Compared as one string, e.g. "2/16" in the second round; max_players comes from
                // the list.
                assertEquals(joined + "/16", listed.players + "/" + listed.max_players);
            }
        } finally {
            // Clients close before the server stops, even when an assert fails.
            for (Client client : clients) client.close();
            server.stop();
        }
    }
}
