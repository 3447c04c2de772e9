// Stand-in for the game server, which the project does not hold: a plain kryonet relay on this machine that
// speaks the program's packets (registered with NetworkHelper). It answers request 21 with the initial data,
// streams a snapshot of every joined player to each of them, takes each client's own state (24), username (15,
// then event 7), team (16: a spawned player dies and respawns as its class in the new team's spawn area after the
// respawn time, as RoundManager does), class (1-9, spawning in the team's spawn area of the map's TMX) and equipment
// (20), turns a reported trigger into shots, and echoes pings. No damage, kill events, sentries or round logic. At each
// join and leave it tells the HTTP stand-in on this machine (HttpApiStandIn, /players) how many players it holds.
// Usage: GameServerStandIn [map] [tcpPort] [udpPort] [assetsDir] [httpApiPort], by default gts_gantown 55693 55694
// src/main/assets 8080
package com.evvevo.game.network;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GameServerStandIn extends Listener {
	static final int SNAPSHOT_INTERVAL_MS = 40;
	/** Shots and equipment changes ride along in the snapshots of this many ms (the client dedupes within 500). */
	static final int EVENT_REPEAT_MS = 120;
	static final int SHOT_INTERVAL_MS = 300;
	static final float SHOT_SPEED = 14f;
	/** As the program's server side (RoundManager): a dead player with a class respawns this long after dying. */
	static final int RESPAWN_MS = 9999;
	static final int[] MAX_HEALTH = { 125, 200, 175, 175, 300, 125, 150, 125, 125 };

	static class Peer {
		Connection connection;
		int id;
		String username = "player";
		short teamId, classId;
		boolean spawned, ready, awaitingSpawn, inSnapshots;
		int health, score, healTargetId;
		float x, y, vx, vy, aim, spawnX, spawnY;
		boolean shooting;
		long lastUpdateTimestamp, lastShotTime, diedAt;
		PlayerClassesEquipmentData equipment = new PlayerClassesEquipmentData();
		List<ServerResponse> pendingEvents = new ArrayList<>();

		Peer() {
			// Clients iterate the array of each player's equipment; until request 20 it holds no class.
			equipment.array = new PlayerItemSelectionSettings[0];
		}
	}

	static class Shot {
		int shooterId;
		long positionVelocity;
		long time;
	}

	final String map;
	final Rectangle redSpawnArea, bluSpawnArea;
	final Server server = new Server();
	final PingUpdater pingUpdater = new PingUpdater();
	final LinkedHashMap<Integer, Peer> peers = new LinkedHashMap<>();
	final List<Shot> shots = new ArrayList<>();
	final List<EquipmentChangedEventData> equipmentChanges = new ArrayList<>();
	final List<Long> equipmentChangeTimes = new ArrayList<>();
	long timestamp;
	/** The HTTP stand-in's port, which the player count goes to. */
	public int apiPort = 8080;
	private int tcpPort;
	private Thread snapshots;

	public GameServerStandIn(String map, String assetsDir) throws Exception {
		this.map = map;
		Rectangle[] areas = readSpawnAreas(new File(assetsDir, mapFile(map)));
		redSpawnArea = areas[0];
		bluSpawnArea = areas[1];
		NetworkHelper.registerClassesForKryo(server.getKryo());
		server.addListener(this);
	}

	public static void main(String[] args) throws Exception {
		String map = args.length > 0 ? args[0] : "gts_gantown";
		int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 55693;
		int udpPort = args.length > 2 ? Integer.parseInt(args[2]) : 55694;
		String assetsDir = args.length > 3 ? args[3] : "src/main/assets";
		GameServerStandIn server = new GameServerStandIn(map, assetsDir);
		server.apiPort = args.length > 4 ? Integer.parseInt(args[4]) : 8080;
		server.start(tcpPort, udpPort);
		System.out.println("game server stand-in: " + map + " on 127.0.0.1 tcp " + tcpPort + " udp " + udpPort);
	}

	public void start(int tcpPort, int udpPort) throws IOException {
		this.tcpPort = tcpPort;
		server.start();
		server.bind(new java.net.InetSocketAddress("127.0.0.1", tcpPort), new java.net.InetSocketAddress("127.0.0.1", udpPort));
		snapshots = new Thread(() -> {
			try {
				while (!Thread.interrupted()) {
					sendSnapshots();
					Thread.sleep(SNAPSHOT_INTERVAL_MS);
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}, "snapshots");
		snapshots.setDaemon(true);
		snapshots.start();
	}

	public void stop() {
		snapshots.interrupt();
		server.stop();
	}

	/** The TMX file of each map, as the map classes name it under the assets folder. */
	static String mapFile(String map) {
		switch (map) {
		case "gts_gantown":
			return "res/maps/gts_gantown/gantown.tmx";
		case "bomb_canyon":
			return "res/maps/bomb_canyon/bomb_canyon.tmx";
		case "flag_egypt":
			return "res/maps/flag_egypt/flag_egypt.tmx";
		default:
			throw new IllegalArgumentException("unknown map " + map);
		}
	}

	/**
	 * The areas spawnarea_red and spawnarea_blu of the map, in world units, the way MapLoader reads them (scale
	 * 0.1, y from the bottom).
	 */
	static Rectangle[] readSpawnAreas(File tmx) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tmx).getDocumentElement();
		float scale = 0.1f;
		float pixelHeight = Integer.parseInt(root.getAttribute("height")) * Integer.parseInt(root.getAttribute("tileheight"));
		Rectangle[] areas = new Rectangle[2];
		NodeList objects = root.getElementsByTagName("object");
		for (int i = 0; i < objects.getLength(); i++) {
			Element o = (Element) objects.item(i);
			int team = o.getAttribute("name").equals("spawnarea_red") ? 0 : o.getAttribute("name").equals("spawnarea_blu") ? 1 : -1;
			if (team == -1)
				continue;
			float height = Float.parseFloat(o.getAttribute("height")) * scale;
			areas[team] = new Rectangle(Float.parseFloat(o.getAttribute("x")) * scale,
					pixelHeight * scale - Float.parseFloat(o.getAttribute("y")) * scale - height,
					Float.parseFloat(o.getAttribute("width")) * scale, height);
		}
		return areas;
	}

	/** A random point of the team's spawn area, kept 2.25 from its sides and 1.9 from its top and bottom (as BaseMap does). */
	Vector2 spawnPoint(short team) {
		Rectangle r = team == 2 ? redSpawnArea : bluSpawnArea;
		return new Vector2(MathUtils.random(r.x + 2.25f, r.x + r.width - 2.25f), MathUtils.random(r.y + 1.9f, r.y + r.height - 1.9f));
	}

	/** The map's gamemode state at round start, in the type its gamemode reads (flags home, cart at its start, hill neutral). */
	Object gamemodeData() {
		switch (map) {
		case "flag_egypt":
			CtfGameModeUpdateData ctf = new CtfGameModeUpdateData();
			ctf.bitmasked_redFlag_position_velocity = ShotSyncData.encodePositionVelocity(113.65f, 11.10f, 0, 0);
			ctf.bitmasked_bluFlag_position_velocity = ShotSyncData.encodePositionVelocity(6.75f, 11.10f, 0, 0);
			ctf.redFlag_capturerPlayerid = -1;
			ctf.bluFlag_capturerPlayerid = -1;
			return ctf;
		case "bomb_canyon":
			return ShotSyncData.encodePositionVelocity(15.3f, 19f, 0, 0) | (420L << 30);
		default:
			return 180L << 10 | 180L << 20;
		}
	}

	@Override
	public void connected(Connection connection) {
		System.out.println("connected " + connection.getID());
	}

	@Override
	public void disconnected(Connection connection) {
		synchronized (this) {
			peers.remove(connection.getID());
			reportPlayerCount();
		}
		System.out.println("disconnected " + connection.getID());
	}

	@Override
	public void received(Connection connection, Object object) {
		if (object instanceof Ping) {
			pingUpdater.onPingPacketReceived(connection, object);
		}
		if (!(object instanceof ServerRequest))
			return;
		ServerRequest request = (ServerRequest) object;
		synchronized (this) {
			Peer peer = peers.get(connection.getID());
			if (request.getAction() == ServerRequest.ACTION_REQUEST_INITIAL_DATA) {
				if (peer == null) {
					peer = new Peer();
					peer.connection = connection;
					peer.id = connection.getID();
					peers.put(peer.id, peer);
					reportPlayerCount();
				}
				connection.sendTCP(new ServerResponse(ServerResponse.RESPONSE_INITIAL_DATA, initialData()));
				return;
			}
			if (peer == null)
				return;
			short action = request.getAction();
			if (action >= ServerRequest.ACTION_RESPAWN_SCOUT && action <= ServerRequest.ACTION_RESPAWN_SPY) {
				peer.classId = action;
				if (peer.teamId == 1 || peer.teamId == 2)
					spawn(peer);
			} else if (action == ServerRequest.ACTION_CHANGE_USERNAME) {
				String name = ((String) request.getData()).toLowerCase().replaceAll("[^0-9a-z\\s|]", "");
				peer.username = name.length() > 10 ? name.substring(0, 10) : name;
				for (Peer other : peers.values()) {
					other.pendingEvents.add(new ServerResponse(ServerResponse.RESPONSE_ACTION_USERNAME_CHANGED, new UsernameChangedEventData(peer.id, peer.username)));
				}
			} else if (action == ServerRequest.ACTION_CHANGE_TEAM && peer.teamId != (Short) request.getData()) {
				// As RoundManager does: a spawned player dies, and respawns as its class in the new team's area.
				if (peer.spawned)
					peer.diedAt = System.currentTimeMillis();
				peer.teamId = (Short) request.getData();
				peer.health = 0;
				peer.spawned = false;
				peer.shooting = false;
			} else if (action == ServerRequest.ACTION_CHANGE_EQUIPMENT) {
				peer.equipment = (PlayerClassesEquipmentData) request.getData();
				equipmentChanges.add(new EquipmentChangedEventData(peer.id, peer.equipment));
				equipmentChangeTimes.add(System.currentTimeMillis());
			} else if (action == ServerRequest.ACTION_UPDATE_ME) {
				UpdateMePacket update = (UpdateMePacket) request.getData();
				if (update.timestamp <= peer.lastUpdateTimestamp)
					return;
				peer.lastUpdateTimestamp = update.timestamp;
				peer.ready = true;
				float x = ShotSyncData.decodePosX(update.bitmaskedData1);
				float y = ShotSyncData.decodePosY(update.bitmaskedData1);
				// Until the client has taken its spawn point, its reports of the old position are stale.
				if (peer.awaitingSpawn && Vector2.dst(x, y, peer.spawnX, peer.spawnY) > 2.5f)
					return;
				peer.awaitingSpawn = false;
				peer.x = x;
				peer.y = y;
				peer.vx = ShotSyncData.decodeVelX(update.bitmaskedData1);
				peer.vy = ShotSyncData.decodeVelY(update.bitmaskedData1);
				peer.aim = UpdateMePacket.decodeAimAngle(update.bitmaskedData2);
				peer.shooting = peer.spawned && UpdateMePacket.decodeIsShooting(update.bitmaskedData2);
				peer.healTargetId = update.medic_healingPlayerId;
			}
		}
	}

	/** Tells the HTTP stand-in's server list how many players are here now (only logged when it isn't running). */
	void reportPlayerCount() {
		try {
			new URL("http://127.0.0.1:" + apiPort + "/players?tcp_port=" + tcpPort + "&players=" + peers.size()).openStream().close();
		} catch (IOException e) {
			System.out.println("no HTTP stand-in on port " + apiPort + " for the player count");
		}
	}

	/** Spawns the peer as its class in its team's spawn area. */
	void spawn(Peer peer) {
		Vector2 spawn = spawnPoint(peer.teamId);
		peer.x = peer.spawnX = spawn.x;
		peer.y = peer.spawnY = spawn.y;
		peer.vx = peer.vy = 0;
		peer.health = MAX_HEALTH[peer.classId - 1];
		peer.spawned = true;
		peer.awaitingSpawn = true;
		peer.diedAt = 0;
	}

	InitialDataResponse initialData() {
		InitialPlayerData[] players = new InitialPlayerData[peers.size()];
		int i = 0;
		for (Peer p : peers.values()) {
			players[i++] = new InitialPlayerData(p.id, p.username, p.teamId, p.classId, p.equipment);
		}
		return new InitialDataResponse(players, new SentryBuiltEventData[0]);
	}

	synchronized void sendSnapshots() {
		long now = System.currentTimeMillis();
		timestamp = Math.max(timestamp + 1, now);

		ArrayList<Integer> ids = new ArrayList<>(peers.keySet());
		for (Peer p : peers.values()) {
			if (p.diedAt != 0 && now - p.diedAt >= RESPAWN_MS)
				spawn(p);
			if (p.shooting && now - p.lastShotTime >= SHOT_INTERVAL_MS) {
				p.lastShotTime = now;
				Shot shot = new Shot();
				shot.shooterId = p.id;
				float dx = MathUtils.cosDeg(p.aim), dy = MathUtils.sinDeg(p.aim);
				shot.positionVelocity = ShotSyncData.encodePositionVelocity(p.x + dx, p.y + dy, dx * SHOT_SPEED, dy * SHOT_SPEED);
				shot.time = now;
				shots.add(shot);
			}
		}
		for (Iterator<Shot> it = shots.iterator(); it.hasNext();) {
			Shot shot = it.next();
			if (now - shot.time > EVENT_REPEAT_MS || !ids.contains(shot.shooterId))
				it.remove();
		}
		while (!equipmentChangeTimes.isEmpty() && now - equipmentChangeTimes.get(0) > EVENT_REPEAT_MS) {
			equipmentChangeTimes.remove(0);
			equipmentChanges.remove(0);
		}

		PlayerUpdateData[] players = new PlayerUpdateData[peers.size()];
		int i = 0;
		for (Peer p : peers.values()) {
			PlayerUpdateData data = new PlayerUpdateData();
			data.playerid = p.id;
			// The encoders' parameters carry the fields that DecodedPlayerUpdateData names.
			data.bitmaskedPlayerData1 = PlayerUpdateData.encodeBitmaskedPlayerData1(p.health, (int) p.aim, p.spawned, p.spawned && p.shooting && p.classId == 3, false, false, 0, false);
			data.bitmaskedPlayerData2 = PlayerUpdateData.encodeBitmaskedPlayerData2(new Vector2(p.x, p.y), new Vector2(p.vx, p.vy));
			data.bitmaskedPlayerData3 = PlayerUpdateData.encodeBitmaskedPlayerData3(p.classId, p.teamId, -1, ids.indexOf(p.healTargetId), p.score, false);
			players[i++] = data;
		}
		ShotSyncData[] shotDatas = new ShotSyncData[shots.size()];
		for (i = 0; i < shotDatas.length; i++) {
			Shot shot = shots.get(i);
			shotDatas[i] = new ShotSyncData();
			shotDatas[i].bitmasked_data1 = ShotSyncData.encodeBitmaskedData1(ids.indexOf(shot.shooterId), (int) (now - shot.time));
			shotDatas[i].bitmasked_positionVelocity = shot.positionVelocity;
		}
		EquipmentChangedEventData[] equipment = equipmentChanges.toArray(new EquipmentChangedEventData[0]);

		for (Peer p : peers.values()) {
			PeriodicalUpdateData update = new PeriodicalUpdateData();
			update.timestamp = timestamp;
			update.playersData = players;
			update.mapGamemodeUpdateData = gamemodeData();
			update.killDatas = new int[0];
			update.shotDatas = shotDatas;
			update.equipmentChangedEventDatas = equipment;
			update.bitmaskedUpdateData2 = PeriodicalUpdateData.encodeBitmaskedUpdateData2(100, 100, -1);
			p.connection.sendUDP(new ServerResponse(ServerResponse.RESPONSE_ACTION_UPDATE, update));
			// Events reach a client only once it applies snapshots, which its first state report shows,
			// and a name only once an earlier snapshot has brought its player (else the client drops it).
			for (Iterator<ServerResponse> it = p.pendingEvents.iterator(); p.ready && it.hasNext();) {
				ServerResponse event = it.next();
				Peer subject = peers.get(((UsernameChangedEventData) event.getData()).playerid);
				if (subject == null) {
					it.remove();
				} else if (subject.inSnapshots) {
					p.connection.sendTCP(event);
					it.remove();
				}
			}
		}
		for (Peer p : peers.values()) {
			p.inSnapshots = true;
		}
	}
}
