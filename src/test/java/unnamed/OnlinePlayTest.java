package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.network.DecodedPlayerUpdateData;
import com.evvevo.game.network.GameServerStandIn;
import com.evvevo.game.network.InitialDataResponse;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.PlayerClassesEquipmentData;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.ShotSyncData;
import com.evvevo.game.network.UpdateMePacket;
import com.evvevo.game.network.UsernameChangedEventData;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two clients join the game server stand-in through the program's connect path (ConnectRunnable,
 * ServerConnectionListener, NetworkHelper): the first picks team and class, moves and shoots, and
 * the second sees it in the snapshots; each learns the other's name.
 */
public class OnlinePlayTest {
    private final BlockingQueue<Runnable> posted = new LinkedBlockingQueue<>();
    private GameServerStandIn server;
    private ServerConfig config = new ServerConfig();
    private Application app;

    @Before
    public void startServer() throws Exception {
        File assets = Files.createTempDirectory("assets").toFile();
        File tmx = new File(assets, "res/maps/gts_gantown/gantown.tmx");
        tmx.getParentFile().mkdirs();
        // 100x50 tiles of 10 px: the red spawn area spans x 90-96, y 35-40 in world units.
        Files.writeString(tmx.toPath(), "<map width=\"100\" height=\"50\" tilewidth=\"10\" tileheight=\"10\"><objectgroup name=\"areas\">"
                + "<object name=\"spawnarea_red\" x=\"900\" y=\"100\" width=\"60\" height=\"50\"/>"
                + "<object name=\"spawnarea_blu\" x=\"40\" y=\"100\" width=\"60\" height=\"50\"/></objectgroup></map>");
        try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(0)) {
            config.tcp_port = tcp.getLocalPort();
            config.udp_port = udp.getLocalPort();
        }
        config.ip = "127.0.0.1";
        config.map = "gts_gantown";
        server = new GameServerStandIn(config.map, assets.getPath());
        server.start(config.tcp_port, config.udp_port);
        app = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Application.class }, (proxy, method, args) -> {
            if (method.getName().equals("postRunnable")) posted.add((Runnable) args[0]);
            return null;
        });
    }

    @After
    public void stopServer() {
        server.stop();
        Gdx.app = app;
    }

    /** Connects as the program does and returns the hand-off that would open the game screen. */
    private ServerResponseRunnable join(String nickname) throws InterruptedException {
        new ConnectRunnable(null, nickname, config).run();
        ServerResponseRunnable handOff = (ServerResponseRunnable) posted.poll(5, TimeUnit.SECONDS);
        assertNotNull("no initial data", handOff);
        assertEquals(1, handOff.resp.getAction());
        Client client = handOff.listener.client;
        client.sendTCP(new ServerRequest((byte) 15, nickname));
        return handOff;
    }

    private static BlockingQueue<ServerResponse> responses(Client client) {
        BlockingQueue<ServerResponse> queue = new LinkedBlockingQueue<>();
        client.addListener(new Listener() {
            @Override
            public void received(Connection connection, Object object) {
                if (object instanceof ServerResponse) queue.add((ServerResponse) object);
            }
        });
        return queue;
    }

    private static ServerResponse await(BlockingQueue<ServerResponse> queue, Predicate<ServerResponse> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ServerResponse r = queue.poll(100, TimeUnit.MILLISECONDS);
            if (r != null && what.test(r)) return r;
        }
        throw new AssertionError("not received");
    }

    private static DecodedPlayerUpdateData player(ServerResponse r, int id) {
        if (r.getAction() != 2) return null;
        for (PlayerUpdateData p : ((PeriodicalUpdateData) r.getData()).playersData) {
            if (p.playerid == id) return DecodedPlayerUpdateData.getDecodedObject(p.bitmaskedPlayerData1, p.bitmaskedPlayerData2, p.bitmaskedPlayerData3);
        }
        return null;
    }

    @Test
    public void aSecondClientSeesThePlayerJoinSpawnMoveAndShoot() throws Exception {
        Client alice = join("Alice!").listener.client;
        BlockingQueue<ServerResponse> aliceSees = responses(alice);
        int aliceId = alice.getID();
        PlayerClassesEquipmentData equipment = new PlayerClassesEquipmentData();
        equipment.array = new PlayerItemSelectionSettings[0];
        alice.sendTCP(new ServerRequest((byte) 20, equipment));
        alice.sendTCP(new ServerRequest((byte) 16, Short.valueOf((short) 2)));
        alice.sendTCP(new ServerRequest(ServerRequest.respawnActions[2]));

        ServerResponse spawned = await(aliceSees, r -> player(r, aliceId) != null && player(r, aliceId).isSpawned);
        DecodedPlayerUpdateData self = player(spawned, aliceId);
        assertEquals(3, self.classId);
        assertEquals(2, self.teamId);
        assertEquals(175, self.health);
        assertTrue(self.positionX >= 92.2f && self.positionX <= 93.8f && self.positionY >= 36.8f && self.positionY <= 38.2f);

        ServerResponseRunnable bobJoined = join("bob");
        InitialDataResponse bobFinds = (InitialDataResponse) bobJoined.resp.getData();
        assertEquals(2, bobFinds.playerDatas.length);
        assertEquals("alice", bobFinds.playerDatas[0].username);
        Client bob = bobJoined.listener.client;
        BlockingQueue<ServerResponse> bobSees = responses(bob);

        UpdateMePacket state = new UpdateMePacket();
        state.timestamp = System.currentTimeMillis();
        state.bitmaskedData1 = UpdateMePacket.encodeBitmaskedData1(new Vector2(self.positionX + 0.5f, self.positionY), new Vector2(1f, 0f));
        state.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2(45f, true);
        alice.sendUDP(new ServerRequest((byte) 24, state));
        UpdateMePacket bobState = new UpdateMePacket();
        bobState.timestamp = System.currentTimeMillis();
        bob.sendUDP(new ServerRequest((byte) 24, bobState));

        float movedX = self.positionX + 0.5f;
        ServerResponse seen = await(bobSees, r -> player(r, aliceId) != null && Math.abs(player(r, aliceId).positionX - movedX) < 0.02f
                && ((PeriodicalUpdateData) r.getData()).shotDatas.length > 0);
        DecodedPlayerUpdateData aliceForBob = player(seen, aliceId);
        assertEquals(45f, aliceForBob.aimAngle, 0f);
        assertTrue(aliceForBob.pyroIsShooting);
        ShotSyncData shot = ((PeriodicalUpdateData) seen.getData()).shotDatas[0];
        assertEquals(aliceId, ((PeriodicalUpdateData) seen.getData()).playersData[ShotSyncData.decodePlayerUpdateIndexId(shot.bitmasked_data1)].playerid);

        UsernameChangedEventData name = (UsernameChangedEventData) await(aliceSees, r -> r.getAction() == 7 && ((UsernameChangedEventData) r.getData()).playerid == bob.getID()).getData();
        assertEquals("bob", name.username);
        alice.close();
        bob.close();
    }
}
