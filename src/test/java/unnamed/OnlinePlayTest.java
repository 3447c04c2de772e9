/*
 * Drives a full online match against a GameServerStandIn on free local ports, with Gdx.app and
 * Gdx.files replaced by reflective proxies so no window or GL is needed. The Gdx.app proxy queues
 * every Runnable given to postRunnable in posted, and join takes the ServerResponseRunnable that
 * ConnectRunnable hands off from there. The test then steps MultiplayerGameController by hand,
 * about one 1/60 s update per 16 ms, while a second kryonet client watches the server's snapshots.
 * startServer must run before any join, and stopServer puts back the saved Gdx fields and AppGame
 * context.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.network.DecodedPlayerUpdateData;
import com.evvevo.game.network.GameServerStandIn;
import com.evvevo.game.network.InitialDataResponse;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.ShotSyncData;
import com.evvevo.game.network.UpdateMePacket;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A player joins the game server stand-in through the program's connect path and plays through
 * MultiplayerGameController on a world without graphics: it picks team and class, spawns in its
 * team's area, moves and shoots, while a second client sees it in the snapshots; each learns the
 * other's name. Switching team, it dies and respawns in the other team's area as the same class.
 */
public class OnlinePlayTest {
    /**
     * Filled by the Gdx.app proxy and drained by join, so runnables come out in the order they
     * were posted; nothing here runs them.
     */
    private final BlockingQueue<Runnable> posted = new LinkedBlockingQueue<>();
    /**
     * Shared by the server start, join and the controller, so all of them agree on the ports and
     * map.
     */
    private final ServerConfig config = new ServerConfig();
    private GameServerStandIn server;
    private Application app;
    private Files files;
    /**
     * The AppGame context in place before the test; stopServer hands it to a new AppGame to put it
     * back.
     */
    private GameSession context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose free TCP and UDP ports; the sockets close at the end of the
        // try so the server can bind the same numbers.
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            config.tcp_port = tcp.getLocalPort();
            config.udp_port = udp.getLocalPort();
        }
        config.ip = "127.0.0.1";
        config.map = "gts_gantown";
        config.max_ping = 500;
        server = new GameServerStandIn(config.map, "src/main/assets");
        server.start(config.tcp_port, config.udp_port);

        // Box2D's natives must be loaded before GameWorld creates any physics objects.
        Box2D.init();
        app = Gdx.app;
        files = Gdx.files;
        context = AppGame.getContext();
        // Real preferences in a fresh temp folder, so settings written during the test do not land
        // in the user's own store.
        Preferences prefs = new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(java.nio.file.Files.createTempDirectory("prefs").toFile(), "prefs"), Files.FileType.Absolute));
        // postRunnable only queues the runnable, getPreferences returns the temp store, getType
        // reports Desktop, and all other calls return null.
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class }, (proxy, method, args) -> {
            if (method.getName().equals("postRunnable")) posted.add((Runnable) args[0]);
            if (method.getName().equals("getPreferences")) return prefs;
            if (method.getName().equals("getType")) return Application.ApplicationType.Desktop;
            return null;
        });
        // internal paths resolve under src/main/assets; every other Files call returns null.
        Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Files.class }, (proxy, method, args) ->
                method.getName().equals("internal") ? new FileHandle(new File("src/main/assets", (String) args[0])) : null);
    }

    @After
    public void stopServer() {
        server.stop();
        Gdx.app = app;
        Gdx.files = files;
        new AppGame(context);
    }

    /** Connects as the program does and returns the hand-off that opens the game screen. */
    private ServerResponseRunnable join(String nickname) throws InterruptedException {
        // Runs the connect step on this thread; its result arrives as a ServerResponseRunnable
        // posted through Gdx.app.
        new ConnectRunnable(null, nickname, config).run();
        // Waits up to 5 seconds; a null from a timeout fails the next assert.
        ServerResponseRunnable handOff = (ServerResponseRunnable) posted.poll(5, TimeUnit.SECONDS);
        assertNotNull("no initial data", handOff);
        assertEquals(1, handOff.resp.getAction());
        // Request 15 carries the nickname; the other client later reads these names in its initial
        // data and in the world.
        handOff.listener.client.sendTCP(new ServerRequest((byte) 15, nickname));
        return handOff;
    }

    /**
     * Returns the decoded state of the entry whose playerid matches, or null when no entry has
     * that id.
     */
    private static DecodedPlayerUpdateData player(PeriodicalUpdateData snapshot, int id) {
        for (PlayerUpdateData p : snapshot.playersData) {
            if (p.playerid == id) return DecodedPlayerUpdateData.getDecodedObject(p.bitmaskedPlayerData1, p.bitmaskedPlayerData2, p.bitmaskedPlayerData3);
        }
        return null;
    }

    @Test
    public void aSecondClientSeesThePlayerJoinSpawnMoveAndShoot() throws Exception {
        // What the game screen does with the hand-off: a world, and the controller bound to it.
        ServerResponseRunnable aliceJoined = join("alice");
        GameWorld world = new GameWorld(config, false, false);
        MultiplayerGameController alice = new MultiplayerGameController(aliceJoined.listener.client, config, aliceJoined.resp);
        // The AppGame built here with a null context replaces the current one; stopServer restores
        // the saved context.
        alice.init(new AppGame(null), world, null);
        // The kryonet connection id, which the snapshots use as playerid.
        int aliceId = aliceJoined.listener.client.getID();

        ServerResponseRunnable bobJoined = join("bob");
        Client bob = bobJoined.listener.client;
        // Alice joined first, so she is the first entry in Bob's initial data.
        assertEquals("alice", ((InitialDataResponse) bobJoined.resp.getData()).playerDatas[0].username);
        AtomicReference<PeriodicalUpdateData> bobSees = new AtomicReference<>();
        // Keeps only action-2 snapshots that carry at least one shot, so bobSees always holds the
        // latest snapshot with a shot in it.
        bob.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (object instanceof ServerResponse && ((ServerResponse) object).getAction() == 2) {
                    PeriodicalUpdateData snapshot = (PeriodicalUpdateData) ((ServerResponse) object).getData();
                    if (snapshot.shotDatas.length > 0) bobSees.set(snapshot);
                }
            }
        });
        UpdateMePacket bobState = new UpdateMePacket();
        bobState.timestamp = System.currentTimeMillis();
        bob.sendUDP(new ServerRequest((byte) 24, bobState));

        // One 10-second budget covers both the spawn loop and the movement loop.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (alice.getPlayer() == null || !alice.getPlayer().isAlive())) {
            alice.update(1 / 60f);
            // The choice repeats every frame until the class id leaves 0, then team 2, class 3 and
            // shooting are in place.
            if (alice.isFullyLoaded() && alice.getPlayer().getClassId() == 0) {
                alice.onTeamSelected((short) 2);
                alice.onClassChosen((short) 3);
                alice.setIsShooting(true);
            }
            Thread.sleep(16);
        }
        Player me = alice.getPlayer();
        assertTrue(me.isAlive());
        assertEquals(3, me.getClassId());
        assertTrue(world.getMapRules().isInSpawnZone(me));

        // One unit left of where the player spawned; e.g. from x 10 the server must report 9 to
        // Bob.
        float movedX = me.getX() - 1;
        me.setPositionXY(movedX, me.getY());
        // Runs until Bob's shot snapshot places Alice within 0.05 of movedX (8.95 to 9.05 in the
        // example) and the world knows Bob by name.
        while (System.currentTimeMillis() < end && (bobSees.get() == null || Math.abs(player(bobSees.get(), aliceId).positionX - movedX) > 0.05f
                || world.getPlayer(bob.getID()) == null || !"bob".equals(world.getPlayer(bob.getID()).getUsername()))) {
            alice.update(1 / 60f);
            Thread.sleep(16);
        }

        PeriodicalUpdateData snapshot = bobSees.get();
        assertNotNull("bob saw no shot", snapshot);
        DecodedPlayerUpdateData seen = player(snapshot, aliceId);
        assertEquals(movedX, seen.positionX, 0.05f);
        assertTrue(seen.isSpawned);
        assertEquals(3, seen.classId);
        assertEquals(2, seen.teamId);
        assertTrue(seen.pyroIsShooting);
        // The shot encodes an index into playersData, not a player id, so the id is read from that
        // entry.
        int shooter = ShotSyncData.decodePlayerUpdateIndexId(snapshot.shotDatas[0].bitmasked_data1);
        assertEquals(aliceId, snapshot.playersData[shooter].playerid);
        assertTrue(me.getWeaponManager().getWeapon().getProjectiles().size > 0);
        assertEquals("bob", world.getPlayer(bob.getID()).getUsername());

        // Switching to team 1 is expected to kill the player and respawn it on the other side
        // within 15 seconds.
        alice.onTeamSelected((short) 1);
        boolean died = false;
        end = System.currentTimeMillis() + 15000;
        // died latches through |=, so the loop ends only once a dead frame has been seen and the
        // player is alive again.
        while (System.currentTimeMillis() < end && !(died && me.isAlive())) {
            alice.update(1 / 60f);
            died |= me.isDead();
            Thread.sleep(16);
        }
        assertTrue(died);
        assertTrue(me.isAlive());
        assertEquals(1, me.getTeamId());
        assertEquals(3, me.getClassId());
        assertTrue(world.getMapRules().isInSpawnZone(me));
        aliceJoined.listener.client.close();
        bob.close();
    }
}
