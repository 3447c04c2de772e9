/*
 * Owns the Box2D world and player list for one match and advances them with a fixed 1/60 s step
 * inside a variable frame update. Box2D contact callbacks feed this class. beginContact only
 * records a ContactPair, and processContacts later dispatches new pairs to players, projectiles'
 * weapons, pickups, sentries and bombs after each step. endContact dispatches at once. Map rules
 * are chosen by the configured map name, and their gamemode is updated every frame. The camera,
 * debug renderer and audio listener updates exist only when the world is active, so render and
 * updateCamera need an active world.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

public class GameWorld extends EntityLayer implements ContactListener {

	private int myPlayerId;

	private Array<Player> players;
	private KillEventListener gameWorldEventsListener;

	private boolean liveRender = true;

	/**
	 * Pairs recorded by beginContact; a pair already marked touching has been dispatched and may
	 * be overwritten by a later contact.
	 */
	private Array<ContactPair> contacts = new Array<ContactPair>();

	private World physicsWorld;

	private BaseMap mapRules;

	private Box2DDebugRenderer debugRenderer;

	private FollowCamera camera;

	/**
	 * Frame time not yet consumed by fixed steps; update leaves it below 1/60 s.
	 */
	public float accumulatedTime;

	public GameWorld(ServerConfig config, boolean active, boolean isSimulationRunningOnServer) {
		setActive(active);
		setIsSimulationRunningOnServer(isSimulationRunningOnServer);

		physicsWorld = new World(AtlasPaths.gravity, true);

		// Maps are picked by exact name; any other name only logs an error through DebugOverlay.
		if (config.map.equals("gts_gantown")) {
			mapRules = new GantownLevel(this);
		} else if (config.map.equals("bomb_canyon")) {
			mapRules = new BombCanyonMap(this);
		} else if (config.map.equals("flag_egypt")) {
			mapRules = new EgyptMap(this);
		} else {
			DebugOverlay.error("Unknown map: " + config.map);
		}

		if (isActive())
			debugRenderer = new Box2DDebugRenderer();

		// Box2D reports contacts to beginContact and endContact below while a step runs.
		physicsWorld.setContactListener(this);

		if (isActive()) {
			camera = new FollowCamera(this, getMapRules(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

			float distance = camera.getViewportWidth() / 2;
			float distance2 = camera.getViewportHeight() / 2;
			// Sound range is half the viewport diagonal: an 800 by 600 viewport gives sqrt(400² +
			// 300²) = 500.
			getSpatialAudioManager().setRadius((float) Math.sqrt(distance * distance + distance2 * distance2));

		}

		this.players = new Array<>();
	}

	/**
	 * Runs after each physics step, so handlers act outside Box2D's locked step; a recorded pair
	 * is dispatched once, on the pass that first finds it not touching. Both sides are checked on
	 * their own, so two touching players each get onBeginContact with their own fixture and the
	 * other's user data.
	 */
	private void processContacts() {
		for (ContactPair cp : contacts) {

			if (!cp.isTouching()) {
				cp.setTouching(true);
				// first contact
				Fixture a = cp.getFixtureA(), b = cp.getFixtureB();
				Object ud1 = cp.getUserDataA(), ud2 = cp.getUserDataB();
				if (ud1 instanceof Player)
					((Player) ud1).onBeginContact(a, ud2);
				if (ud2 instanceof Player)
					((Player) ud2).onBeginContact(b, ud1);
				// Projectile contacts pass points A and B in the same order whichever side the
				// projectile is on.
				if (ud1 instanceof Projectile) {
					Projectile projectile = (Projectile) ud1;
					projectile.getWeapon().onProjectileContact(projectile, ud2, cp.getPointA(),
							cp.getPointB());
				}
				if (ud2 instanceof Projectile) {
					Projectile projectile = (Projectile) ud2;
					projectile.getWeapon().onProjectileContact(projectile, ud1, cp.getPointA(),
							cp.getPointB());
				}
				// A pickup reacts only when the other body is a player.
				if (ud1 instanceof WeaponPickup && ud2 instanceof Player) {
					((WeaponPickup) ud1).onPickedUp((Player) ud2);
				}
				if (ud2 instanceof WeaponPickup && ud1 instanceof Player) {
					((WeaponPickup) ud2).onPickedUp((Player) ud1);
				}
				if (ud1 instanceof Sentry) {
					((Sentry) ud1).onContact(a, ud2);
				}
				if (ud2 instanceof Sentry) {
					((Sentry) ud2).onContact(b, ud1);
				}
				if (ud1 instanceof StickyBomb) {
					((StickyBomb) ud1).onContact(a, ud2);
				}
				if (ud2 instanceof StickyBomb) {
					((StickyBomb) ud2).onContact(b, ud1);
				}

				if (ud1 instanceof RollableBomb) {
					((RollableBomb) ud1).onContactBegin(a, ud2);
				}
				if (ud2 instanceof RollableBomb) {
					((RollableBomb) ud2).onContactBegin(b, ud1);
				}
			}
		}
	}

	public Player addPlayer(int pid) {
		Player newPlayer = null;

		DebugOverlay.debug("connectNewPlayer " + pid);

		newPlayer = new Player(pid, this);

		players.add(newPlayer);

		return newPlayer;
	}

	@Override
	public void update(float time) {
		DebugOverlay.debug("GameWorld update() begin");

		// Clamping caps a frame's catch-up: a 0.5 s stall counts as 0.1 s, about six fixed steps
		// instead of thirty.
		time = MathUtils.clamp(time, 0, .1f);

		accumulatedTime += time;

		for (int i = 0; i < getPlayerCount(); i++) {
			Player player = getPlayers().get(i);
			// Interpolation uses the clamped frame time once per frame, not once per fixed step.
			player.interpolatePosition(time);
		}

		// Example: a 0.05 s frame with 0.01 s carried over gives 0.06 s, so three steps run and
		// about 0.01 s stays for the next frame.
		while (accumulatedTime >= 0.016666668f) {
			// Perform fixed time step of 1/60 s

			for (int p = 0; p < getPlayerCount(); p++) {
				Player player = getPlayers().get(p);
				// Runs for each player before every step rather than once per frame.
				player.stopAgainstBlocker();

			}

			// 8 velocity and 8 position iterations per step.
			physicsWorld.step(0.016666668f, 8, 8);
			accumulatedTime -= 0.016666668f;
			// Contacts begun during this step are dispatched before the next step starts.
			processContacts();
		}

		// Entities, map rules and gamemode advance with the clamped variable time, not the fixed
		// step.
		super.update(time);

		mapRules.update(time);

		getMapRules().getGamemode().update(time);

		if (isActive()) {

			updateCamera();

			Player me = camera.getTargetUnit();

			getMapRules().render(getRenderContext());

			// While following a living player, the sound radius grows by the player's distance
			// from the camera centre so sounds at the screen edges still reach the listener: a 500
			// half-diagonal plus a 100 offset gives 600.
			if (me != null && me.isAlive()) {
				float distance = camera.getViewportWidth() / 2;
				float distance2 = camera.getViewportHeight() / 2;
				getSpatialAudioManager().setRadius(
						(float) Math.sqrt(distance * distance
								+ distance2 * distance2)
								+ me.getPosition().dst(camera.getCameraX(),
										camera.getCameraY()));
				getSpatialAudioManager().setListenerPosition(me.getPosition());
			} else {
				// Without a living target the listener sits at the camera centre and the radius
				// keeps its last value.
				getSpatialAudioManager().setListenerPosition(camera.getCameraX(), camera.getCameraY());
			}
		}

	}

	public void respawnPlayer(int pid, short newClazz, boolean checkDeathTime,
			boolean keepSentry) {
		Player otherPlayer = getPlayer(pid);

		// With checkDeathTime, respawn only if 10 ms have passed since deathTime; without it,
		// always. An unknown pid gives null here.
		if ((!checkDeathTime || System.currentTimeMillis() - otherPlayer.deathTime >= 10)) {

			// Zeroing deathTime means a later checked respawn passes the 10 ms test at once until
			// deathTime is set again.
			otherPlayer.deathTime = 0;

			// The spawn point is drawn from the map rules by the player's team.
			Vector2 spawnPoint = getMapRules().randomSpawnPoint(
					otherPlayer.getTeamId());

			otherPlayer.setPosition(spawnPoint);
			otherPlayer.setVelocity(0, -5);

			otherPlayer.setClassId(newClazz);

			otherPlayer.setHealth(otherPlayer.getMaxHealth());

			otherPlayer.setAlive(true);
			otherPlayer.resetState(keepSentry);
		}

	}

	public void setGameWorldEventsListener(KillEventListener listener) {
		this.gameWorldEventsListener = listener;
	}

	public void rayCast(RayCastCallback callback, Vector2 p1, Vector2 p2) {
		// A zero-length segment (p1 equal to p2) is not passed to Box2D, so the callback is never
		// called for it.
		if (p1.dst2(p2) > 0) {
			physicsWorld.rayCast(callback, p1, p2);
		}
	}

	public Player getPlayer(int pid) {
		// Linear scan returning the first player with the id, or null.
		for (int i = 0; i < getPlayerCount(); i++) {
			Player player = getPlayers().get(i);
			if (player.getPlayerId() == pid) {
				return player;
			}
		}

		return null;
	}

	@Override
	public void beginContact(Contact contact) {
		// The list grows only when every stored pair is still waiting to be dispatched.
		ContactPair playerContact = null;

		// reuse a pair that has already been processed
		for (ContactPair cp : contacts) {
			if (cp.isTouching()) {
				playerContact = cp;
				break;
			}
		}

		if (playerContact == null) {
			playerContact = new ContactPair();
			contacts.add(playerContact);
		}

		// Only the first manifold point and the normal are kept.
		playerContact.set(
				contact.getFixtureA(),
				contact.getFixtureB(),
				contact.getFixtureA().getBody().getUserData(),
				contact.getFixtureB().getBody().getUserData(),
				contact.getWorldManifold().getPoints()[0],
				contact.getWorldManifold().getNormal());

	}

	public void setMyPlayerId(int playerid) {
		this.myPlayerId = playerid;
	}

	public void setLiveRender(boolean b) {
		this.liveRender = b;
	}

	/**
	 * Weapons are unequipped and state reset before destroy and removal; an unknown pid is only
	 * logged.
	 */
	public void removePlayer2(int pid) {
		DebugOverlay.debug("removePlayer() " + pid);

		Player player = getPlayer(pid);

		if (player == null) {
			DebugOverlay.info("GameWorld", "removePlayer() null");
		} else {
			player.getWeaponManager().unequipAll();
			player.resetState(false);
			player.destroy();
			players.removeValue(player, true);
		}
	}

	public boolean isPlayerActive(int pid) {
		Player player = getPlayer(pid);

		return player != null && player.isAlive();
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	public boolean isLiveRender() {
		return liveRender;
	}

	@Override
	public void endContact(Contact contact) {
		// Unlike beginContact this dispatches at once, inside the physics step, and only to
		// players and rolling bombs.
		Fixture a = contact.getFixtureA(), b = contact.getFixtureB();
		Object ud1 = contact.getFixtureA().getBody().getUserData(), ud2 = contact
				.getFixtureB().getBody().getUserData();
		if (ud1 instanceof Player)
			((Player) ud1).onEndContact(a, ud2);
		if (ud2 instanceof Player)
			((Player) ud2).onEndContact(b, ud1);

		if (ud1 instanceof RollableBomb) {
			((RollableBomb) ud1).onContactEnd(a, ud2);
		}
		if (ud2 instanceof RollableBomb) {
			((RollableBomb) ud2).onContactEnd(b, ud1);
		}
	}

	public Array<Player> getPlayers() {
		return players;
	}

	public int getPlayerCount() {
		return players.size;
	}

	public int getMyPlayerId() {
		return myPlayerId;
	}

	public World getPhysicsWorld() {
		return physicsWorld;
	}

	public KillEventListener getGameWorldEventsListener() {
		return gameWorldEventsListener;
	}

	public FollowCamera getCamera() {
		return camera;
	}

	/**
	 * Returns the first Sentry entity owned by the id, scanning all entities; null if none.
	 */
	public Sentry getSentryGunFromOwnerPlayerid(int id) {
		for (int i = 0; i < getEntities().size; i++) {
			if (getEntities().get(i) instanceof Sentry
					&& ((Sentry) getEntities().get(i)).getOwnerId() == id) {
				return (Sentry) getEntities().get(i);
			}
		}
		return null;
	}

	public BaseMap getMapRules() {
		return mapRules;
	}

	@Override
	public void dispose() {

		// Each field is nulled after disposal so a repeated call skips it; the audio manager and
		// superclass are disposed on every call.
		DebugOverlay.info("GameWorld", "dispose() called");

		if (debugRenderer != null) {
			debugRenderer.dispose();
			debugRenderer = null;
		}

		if (mapRules != null) {
			// Map rules are reset while the physics world still exists.
			mapRules.onReset();
			mapRules = null;
		}

		if (physicsWorld != null) {
			physicsWorld.dispose();
			physicsWorld = null;
		}

		getSpatialAudioManager().dispose();

		super.dispose();

	}

	/**
	 * Needs an active world: camera and debugRenderer are created only then.
	 */
	public void render() {
		super.render(camera.getProjectionMatrix());

		if(DebugOverlay.isDebugEnabled()) {
			debugRenderer.render(physicsWorld, camera.getProjectionMatrix());
		}
	}

	public void updateCamera() {
		// A gamemode focus point takes over the camera and clears the target unit, so update then
		// centres the sound listener on the camera.
		if (getMapRules().getGamemode().isPartialRoundOver()) {
			Vector2 cameraTarget = getMapRules().getGamemode().getPartialRoundOverCameraTargetPosition();
			camera.setTarget(cameraTarget.x, cameraTarget.y);
			camera.setTargetUnit((Player)null);
		}

		// The camera update runs on every call, after any gamemode override of its target.
		camera.update(getRenderContext());
	}
}
