package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Net;
import com.evvevo.game.network.HttpApiStandIn;
import com.evvevo.game.network.ServerConfig;
import java.lang.reflect.Proxy;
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
 * holds.
 */
public class OnlineServerListTest {
    private HttpApiStandIn api;
    private Net net;

    /** The screen's list and its connect step; the rest of the screen is not built here. */
    static class Rows extends ServerListTable {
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

        @Override
        void selectRow(int index) {
        }
    }

    static class Browser extends ServerBrowserScreen {
        ServerConfig joined;
        CountDownLatch done;

        Browser() {
            super((AppGame) null);
        }

        @Override
        void connectToServer(String nickname, ServerConfig config) {
            joined = config;
            done.countDown();
        }
    }

    private String apiHost;

    @Before
    public void startApi() throws Exception {
        api = new HttpApiStandIn("flag_egypt", 4000, 4001);
        api.start(0);
        apiHost = System.getProperty("api.host");
        System.setProperty("api.host", "http://127.0.0.1:" + api.getPort());
        net = Gdx.net;
        Gdx.net = new Lwjgl3Net(new Lwjgl3ApplicationConfiguration());
    }

    @After
    public void stopApi() {
        api.stop();
        if (apiHost == null) System.clearProperty("api.host"); else System.setProperty("api.host", apiHost);
        Gdx.net = net;
    }

    @Test
    public void invitedPlayerFindsAndJoinsTheListedServer() throws Exception {
        GameSession invited = (GameSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GameSession.class }, (proxy, method, args) -> {
            switch (method.getName()) {
                case "isOnline": case "isRunning": return true;
                case "isMuted": case "isLoggedIn": return false;
                case "getPlayerName": return "127.0.0.1";
                default: return null;
            }
        });
        GameSession previous = AppGame.getContext();
        ObjenesisStd objenesis = new ObjenesisStd();
        Browser screen = objenesis.newInstance(Browser.class);
        screen.done = new CountDownLatch(1);
        screen.game = new AppGame(invited);
        screen.serverList = objenesis.newInstance(Rows.class);
        screen.nicknameField = objenesis.newInstance(PlaceholderTextField.class);
        try {
            screen.resume();
            screen.done.await(5, TimeUnit.SECONDS);
        } finally {
            new AppGame(previous);
        }

        ServerConfig listed = ((Rows) screen.serverList).rows.get(0);
        assertNotNull(screen.joined);
        assertEquals(listed, screen.joined);
        assertEquals(4000, listed.tcp_port);
        assertEquals(4001, listed.udp_port);
        assertEquals("flag_egypt", listed.map);
        assertEquals(500, listed.max_ping);
    }
}
