/*
 * Owns the Box2D world, the map chosen from the server config, the player list and, on rendering
 * worlds, the camera and the Box2D debug renderer. update advances physics in fixed 1/60 s steps
 * and runs the deferred begin-contact handlers after each step. It then updates game objects, the
 * map and the gamemode, and on rendering worlds moves the camera and the spatial audio listener.
 * Begun contacts are recorded in a reusable pool and dispatched later by the type of each body's
 * user data, while ended contacts are dispatched at once. Player and sentry lookups scan their
 * lists linearly.
 */
package com.evvevo.game;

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
import com.evvevo.game.actors.Bullet;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.PlayerDeadBody;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.actors.WeaponPickup;
import com.evvevo.game.maps.BOMB_Canyon;
import com.evvevo.game.maps.BaseGameMap;
import com.evvevo.game.maps.GTS_Gantown;
import com.evvevo.game.maps.RollableBomb;
import com.evvevo.game.models.GameWorldEventsListener;
import com.evvevo.game.models.UnhandledCollisionContact;
import com.evvevo.game.network.ServerConfig;

// Main EvveVo game world class.
//
// It stores players and the map.
// It steps the Box2D physics world and handles its collisions.
// It updates the camera and SpatialAudioManager as well.
public class GameWorld extends BaseGameWorld implements ContactListener {
    /**
     * Simulation time not yet used by fixed steps; after update's loop it is always below one
     * step.
     */
    public float accum; //physics time accumulator
    private World world;
    private BaseGameMap map;
    private Box2DDebugRenderer box2dDebugRenderer;
    private GameCamera camera;
    private Array<Player> players;
    private int myPlayerId;
    private boolean shouldRenderUsernames = true;
    /**
     * Pool of begin-contact records. An entry marked handled is free for reuse, so the list only
     * grows to the largest number of contacts begun within one step.
     */
    private Array<UnhandledCollisionContact> unhandledCollisions;
    private GameWorldEventsListener gameWorldEventsListener;

    public GameWorld(ServerConfig serverConfig, boolean willBeRendered, boolean isSimulationRunningOnServer) {
        unhandledCollisions = new Array<UnhandledCollisionContact>();
        setWillBeRendered(willBeRendered);
        setIsSimulationRunningOnServer(isSimulationRunningOnServer);
        world = new World(Constants.WORLD_GRAVITY, true);

        // Initialize the map
        if (serverConfig.map.equals("gts_gantown")) {
            map = new GTS_Gantown(this);
        } else if (serverConfig.map.equals("bomb_canyon")) {
            map = new BOMB_Canyon(this);
        } else {
            // Map names other than these two only log an error.
            Debug.loge("Unknown map: " + serverConfig.map);
        }

        if (willBeRendered()) {
            box2dDebugRenderer = new Box2DDebugRenderer();
        }
        // Box2D calls beginContact and endContact on this object from inside world.step.
        world.setContactListener(this);

        if (willBeRendered()) {
            // The camera and the audio range exist only on rendering worlds. The range is half the
            // viewport diagonal; e.g. a 32 by 18 viewport gives sqrt(16² + 9²) ≈ 18.4.
            camera = new GameCamera(this, getMap());
            //the max distance for sound panning calculation
            float visibleX = camera.getViewportWidth() / 2;
            float visibleY = camera.getViewportHeight() / 2;
            getSpatialAudioManager().setMaxDistance((float) Math.sqrt(visibleX * visibleX + visibleY * visibleY));
        }

        players = new Array<Player>();
    }

    @Override
    public void update(float delta) {
        // The frame delta is clamped to 0..0.1 s, added up, and used in fixed 1/60 s steps. A 0.04
        // s frame runs two steps and carries about 0.0067 s forward, and the clamp caps one frame
        // at six steps.
        float dt = 1.0f / 60.0f;
        delta = MathUtils.clamp(delta, 0, 0.1f);
        accum += delta;

        while (accum >= dt) {
            //fix player push on walls
            for (int i = 0; i < getPlayersCount(); i++) {
                Player player = getPlayers().get(i);
                // Called before each physics step, so every player gets it once per step rather
                // than once per frame.
                player.fixPlayerPushWhileStanding();
            }

            // 8 velocity and 8 position iterations per step.
            world.step(dt, 8, 8);
            accum -= dt;
            // Begin-contact handlers run here, after world.step returns, when the Box2D world is
            // no longer locked, so handlers may create or destroy bodies.
            handleUnhandledCollisions();
        }

        // Game objects, the map and the gamemode advance once per frame with the clamped delta,
        // not once per physics step.
        super.update(delta);
        map.update(delta);
        getMap().getMapGamemode().update(delta);

        if (willBeRendered()) {
            updateCamera();
            Player cameraFollowPlayer = camera.getFollowingPlayer();
            getMap().render(getBatch());

            // With a followed player, the audio range grows by that player's distance from the
            // camera centre, and the listener sits at the player; otherwise the listener sits at
            // the camera centre.
            if (cameraFollowPlayer != null) {
                float visibleWidth = camera.getViewportWidth() / 2;
                float visibleHeight = camera.getViewportHeight() / 2;
                getSpatialAudioManager().setMaxDistance((float) Math.sqrt(
                        visibleWidth * visibleWidth + visibleHeight * visibleHeight) + cameraFollowPlayer.getPosition()
                                                                                                         .dst(camera
                                                                                                                 .getPosX(),
                                                                                                              camera
                                                                                                                 .getPosY()));
                getSpatialAudioManager().update(cameraFollowPlayer.getPosition());
            } else {
                getSpatialAudioManager().update(camera.getPosX(), camera.getPosY());
            }
        }
    }

    // Handle enqueued physics collisions.
    private void handleUnhandledCollisions() {
        // Each pending record is marked handled before dispatch, which returns it to the pool.
        // Each side of a matching type gets its own fixture and the other body's user data, so one
        // pair can reach several handlers; e.g. a Player touching a WeaponPickup gets
        // handleCollisionBegin, and the pickup gets onPlayerPicked.
        for (UnhandledCollisionContact unhandledCollisionContact : unhandledCollisions) {
            if (unhandledCollisionContact.isHandled()) {
                continue;
            }

            unhandledCollisionContact.setHandled(true);
            Fixture fixtureA = unhandledCollisionContact.getFixtureA();
            Fixture fixtureB = unhandledCollisionContact.getFixtureB();
            Object bodyUserDataA = unhandledCollisionContact.getBodyUserDataA();
            Object bodyUserDataB = unhandledCollisionContact.getBodyUserDataB();

            // Handle collision begin
            if (bodyUserDataA instanceof Player) {
                Player player1 = (Player) bodyUserDataA;
                player1.handleCollisionBegin(fixtureA, bodyUserDataB);
            }
            if (bodyUserDataB instanceof Player) {
                Player player2 = (Player) bodyUserDataB;
                player2.handleCollisionBegin(fixtureB, bodyUserDataA);
            }
            // Bullets are passed to their weapon together with the contact point and normal
            // recorded in beginContact.
            if (bodyUserDataA instanceof Bullet) {
                Bullet bullet1 = (Bullet) bodyUserDataA;
                bullet1.getWeapon().onBulletCollided(bullet1, bodyUserDataB,
                                                     unhandledCollisionContact.getCollisionPoint(),
                                                     unhandledCollisionContact.getNormal());
            }
            if (bodyUserDataB instanceof Bullet) {
                Bullet bullet2 = (Bullet) bodyUserDataB;
                bullet2.getWeapon().onBulletCollided(bullet2, bodyUserDataA,
                                                     unhandledCollisionContact.getCollisionPoint(),
                                                     unhandledCollisionContact.getNormal());
            }
            if (bodyUserDataA instanceof WeaponPickup && bodyUserDataB instanceof Player) {
                ((WeaponPickup) bodyUserDataA).onPlayerPicked((Player) bodyUserDataB);
            }
            if (bodyUserDataB instanceof WeaponPickup && bodyUserDataA instanceof Player) {
                ((WeaponPickup) bodyUserDataB).onPlayerPicked((Player) bodyUserDataA);
            }
            if (bodyUserDataA instanceof SentryGun) {
                SentryGun sentryGun = (SentryGun) bodyUserDataA;
                sentryGun.handleCollisionBegin(fixtureA, bodyUserDataB);
            }
            if (bodyUserDataB instanceof SentryGun) {
                SentryGun sentryGun = (SentryGun) bodyUserDataB;
                sentryGun.handleCollisionBegin(fixtureB, bodyUserDataA);
            }
            if (bodyUserDataA instanceof PlayerDeadBody) {
                PlayerDeadBody playerDeadBody = (PlayerDeadBody) bodyUserDataA;
                playerDeadBody.handleCollisionBegin(fixtureA, bodyUserDataB);
            }
            if (bodyUserDataB instanceof PlayerDeadBody) {
                PlayerDeadBody playerDeadBody = (PlayerDeadBody) bodyUserDataB;
                playerDeadBody.handleCollisionBegin(fixtureB, bodyUserDataA);
            }
            if (bodyUserDataA instanceof RollableBomb) {
                RollableBomb rollableBomb = (RollableBomb) bodyUserDataA;
                rollableBomb.handleCollisionBegin(fixtureA, bodyUserDataB);
            }
            if (bodyUserDataB instanceof RollableBomb) {
                RollableBomb rollableBomb = (RollableBomb) bodyUserDataB;
                rollableBomb.handleCollisionBegin(fixtureB, bodyUserDataA);
            }
        }
    }

    /**
     * Draws objects with the camera matrix, and in debug mode the Box2D debug shapes too; both
     * rely on the camera and debug renderer, which exist only on rendering worlds.
     */
    public void render() {
        super.render(camera.combinedMatrix());
        if (Debug.isDebugModeOn()) {
            box2dDebugRenderer.render(world, camera.combinedMatrix());
        }
    }

    public void updateCamera() {
        // Special camera overdrive position for partial round over
        if (getMap().getMapGamemode().isPartialRoundOver()) {
            // During a partial round over, the camera is aimed at the gamemode's target and stops
            // following a player; camera.update runs afterwards in either case.
            Vector2 pos = getMap().getMapGamemode().getPartialRoundOverCameraTargetPosition();
            camera.setInterpolationTarget(pos.x, pos.y);

            // No player follow while in round over state
            camera.setFollowThisPlayer(null);
        }

        camera.update(getBatch());
    }

    public Player connectNewPlayer(int playerid) {
        // Creates the Player and appends it to the list; it is not spawned here.
        Player player = new Player(playerid, this);
        players.add(player);
        return player;
    }

    public void spawnPlayer(int playerid, short classId, boolean checkDeathTime, boolean resetClassRelatedVarsPartial) {
        Player player = getPlayer(playerid);

        // With checkDeathTime set, the spawn is skipped unless at least 10 ms have passed since
        // deathTime. The player is moved to a random spawn point for its team and given a velocity
        // of (0, -5), the class, full health and the spawned flag. Class-related state is then
        // reset, only partially when requested.
        if (!checkDeathTime || (System.currentTimeMillis() - player.deathTime >= 10)) {
            player.deathTime = 0;
            player.setPosition(map.generateRandomSpawnPosition(player.getTeam()));
            player.setBodyVelocity(0, -5);
            player.setClassId(classId);
            player.setHealth(player.getMaxHealth());
            player.setSpawned(true); //update spawned var

            // Reset class-related vars...
            player.resetClassRelatedVars(resetClassRelatedVarsPartial);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        // Reuses the first record that is already handled; only when none is free is a new one
        // allocated and added.
        UnhandledCollisionContact unhandledCollisionContact = null;

        for (UnhandledCollisionContact data : unhandledCollisions) {
            if (data.isHandled()) {
                unhandledCollisionContact = data;
                break;
            }
        }

        if (unhandledCollisionContact == null) {
            unhandledCollisionContact = new UnhandledCollisionContact();
            unhandledCollisions.add(unhandledCollisionContact);
        }

        // Copies both fixtures, both bodies' user data, the first world-manifold point and the
        // normal, so the handlers can run after the step.
        unhandledCollisionContact.reset(contact.getFixtureA(), contact.getFixtureB(),
                                        contact.getFixtureA().getBody().getUserData(),
                                        contact.getFixtureB().getBody().getUserData(),
                                        contact.getWorldManifold().getPoints()[0], contact.getWorldManifold().getNormal
                                                                                                                 ());
    }

    /**
     * Linear search by id; returns null when no player has it.
     */
    public Player getPlayer(int playerid) {
        for (int i = 0; i < getPlayersCount(); i++) {
            Player player = getPlayers().get(i);
            if (player.getPlayerid() == playerid) {
                return player;
            }
        }
        return null;
    }

    public Array<Player> getPlayers() {
        return players;
    }

    public int getPlayersCount() {
        return players.size;
    }

    public void setMyPlayerId(int playerid) {
        this.myPlayerId = playerid;
    }

    public int getMyPlayerId() {
        return myPlayerId;
    }

    public World getBox2dWorld() {
        return world;
    }

    public void rayCast(RayCastCallback rayCastCallback, Vector2 point1, Vector2 point2) {
        // Zero-length rays are skipped, since Box2D's ray cast needs two distinct points.
        if (point1.dst2(point2) > 0) {
            getBox2dWorld().rayCast(rayCastCallback, point1, point2);
        }
    }

    public void removePlayer(int playerid) {
        Player player = getPlayer(playerid);

        // An unknown id only logs.
        if (player == null) {
            Debug.logd("GameWorld", "removePlayer() null");
        } else {
            // A held weapon has its pickup hidden and is destroyed first. Then class state is
            // fully reset, the object is flagged for destroy, and the entry is removed from the
            // list by identity.
            if (player.getCurrentWeapon() != null) {
                player.getCurrentWeapon().hideWeaponPickup();
                player.getCurrentWeapon().destroy();
            }
            player.resetClassRelatedVars(false);
            player.destroyMe();
            players.removeValue(player, true);
        }
    }

    /**
     * True only when the id belongs to a known player who is spawned; GameServer uses this to gate
     * class skills.
     */
    public boolean isPlayerOnlineAndSpawned(int playerid) {
        Player player = getPlayer(playerid);
        return player != null && player.isSpawned();
    }

    @Override
    public void endContact(Contact contact) {
        // Ending contacts are dispatched straight away, inside the step, unlike begun contacts,
        // and only Player and RollableBomb receive them.
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        Object aBodyUserData = fixtureA.getBody().getUserData();
        Object bBodyUserData = fixtureB.getBody().getUserData();

        // Handle collision end
        if (aBodyUserData instanceof Player) {
            Player player1 = (Player) aBodyUserData;
            player1.handleCollisionEnded(fixtureA, bBodyUserData);
        }

        if (bBodyUserData instanceof Player) {
            Player player2 = (Player) bBodyUserData;
            player2.handleCollisionEnded(fixtureB, aBodyUserData);
        }

        if (aBodyUserData instanceof RollableBomb) {
            RollableBomb rollableBomb = (RollableBomb) aBodyUserData;
            rollableBomb.handleCollisionEnded(fixtureA, bBodyUserData);
        }

        if (bBodyUserData instanceof RollableBomb) {
            RollableBomb rollableBomb = (RollableBomb) bBodyUserData;
            rollableBomb.handleCollisionEnded(fixtureB, aBodyUserData);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }


    /**
     * Scans all game objects and returns the first SentryGun with that owner id, or null.
     */
    public SentryGun getSentryGunFromOwnerPlayerid(int ownerPlayerid) {
        for (int i = 0; i < getGameObjects().size; i++) {
            if (getGameObjects().get(i) instanceof SentryGun) {
                if (((SentryGun) getGameObjects().get(i)).getOwnerPlayerid() == ownerPlayerid) {
                    return (SentryGun) getGameObjects().get(i);
                }
            }
        }
        return null;
    }

    /**
     * Recounts the SentryGun instances among all game objects on every call.
     */
    public int getSentriesCount() {
        int total = 0;

        for (int i = 0; i < getGameObjects().size; i++) {
            if (getGameObjects().get(i) instanceof SentryGun) {
                total++;
            }
        }

        return total;
    }

    public void setGameWorldEventsListener(GameWorldEventsListener gameWorldEventsListener) {
        this.gameWorldEventsListener = gameWorldEventsListener;
    }

    public GameWorldEventsListener getGameWorldEventsListener() {
        return gameWorldEventsListener;
    }

    public BaseGameMap getMap() {
        return map;
    }

    public void setRenderUsernames(boolean shouldRenderUsernames) {
        this.shouldRenderUsernames = shouldRenderUsernames;
    }

    public boolean shouldRenderUsernames() {
        return shouldRenderUsernames;
    }

    public GameCamera getCamera() {
        return camera;
    }

    @Override
    public void dispose() {
        // Disposal order: the debug renderer if it was created, then the map, the physics world,
        // the audio manager and finally the base world.
        Debug.logd("GameWorld", "dispose() called");

        if (box2dDebugRenderer != null) {
            box2dDebugRenderer.dispose();
        }
        map.dispose();
        world.dispose();
        getSpatialAudioManager().dispose();
        super.dispose();
    }
}
