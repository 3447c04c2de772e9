/*
 * Runs GameWorlds loaded with the map gts_gantown, as the authority, through world.update and
 * direct calls, and checks the match rules end to end. Once per class, natives are loaded and
 * Gdx.files is replaced by a proxy. Every call to the proxy treats its first argument as a path
 * under src/main/assets, so map files load without a running application. world() builds each
 * world with a Kills listener and a reset gamemode, spawn() adds a player and respawns it as a
 * class, and run() advances in fixed 1/60 s steps. The backstab test drives ScaleSettings' clock
 * directly, and the ground test uses walls and an EntityList without any world.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.ServerConfig;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a match rests on, in a world that simulates without drawing (the authority side of a
 * bot match): spawning, falling onto the map, walking, jumping, damage, death, kill credit and
 * respawn, the game clock behind the backstab, and ground contact.
 */
public class WorldMatchTest {

    /**
     * The fixed step that run() and the single advances use.
     */
    static final float STEP = 1 / 60f;

    @BeforeClass
    public static void natives() {
        GdxNativesLoader.load();
        Box2D.init();
        // internal files resolve against the program's asset folder
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
                (proxy, method, args) -> new FileHandle(new File("src/main/assets", (String) args[0])));
    }

    /** Records the kills the world reports. */
    static class Kills implements KillEventListener {
        /**
         * The last kill event reported, null until a kill happens.
         */
        KillEventData last;
        public void onMyPlayerPickedWeaponPickup() { }
        public void onSentryDestroyed(int id) { }
        public void onKill(KillEventData data) { last = data; }
        public void onMyPlayerGrabbedKothSpot() { }
    }

    static GameWorld world(Kills kills) {
        ServerConfig config = new ServerConfig();
        config.map = "gts_gantown";
        // The third argument true makes this world the authority, which applies damage; the
        // backstab test shows that a non-authority world does not.
        GameWorld world = new GameWorld(config, false, true);
        world.setGameWorldEventsListener(kills);
        // a round starts from the mode's reset, as RoundManager does
        world.getMapRules().getGamemode().reset();
        return world;
    }

    static Player spawn(GameWorld world, int id, int team, int classId) {
        Player p = world.addPlayer(id);
        p.setTeamId((short) team);
        // With both flags false, the player is placed as the class at once; the lethal-damage test
        // shows that with the first flag true the respawn waits after death.
        world.respawnPlayer(id, (short) classId, false, false);
        return p;
    }

    static void run(GameWorld world, float seconds) {
        // The float counter can drift by rounding, so 3 seconds may run 180 or 181 updates.
        for (float t = 0; t < seconds; t += STEP)
            world.update(STEP);
    }

    @Test
    public void spawnedPlayerLandsWalksAndJumps() {
        GameWorld world = world(new Kills());
        Player p = spawn(world, 1, 2, 2);
        world.setMyPlayerId(1); // the local player, whose movement this world runs
        assertTrue(p.isAlive());
        assertEquals(p.getMaxHealth(), p.getHealth(), 0f);
        assertTrue(p.getWeaponManager().hasWeapon());

        // Three seconds of updates let the spawned player fall onto the map floor.
        run(world, 3f);
        assertTrue("lands on the map", p.hasBodyContact());
        assertTrue(p.bodyContacts.isTouchingAnyMapGround());

        // team 2 spawns on the right, so it walks left into the map
        float x = p.getX();
        // With movement mode 1000 the player must move more than 0.5 units left within half a
        // second; mode 0 then stops it so it settles before the jump.
        p.setMovementMode(1000);
        run(world, 0.5f);
        assertTrue("walks left", p.getX() < x - 0.5f);

        p.setMovementMode(0);
        run(world, 0.5f);
        assertTrue(p.tryJump());
        // A jump from the ground sets the vertical velocity to exactly 8.5.
        assertEquals(8.5f, p.getVelocity().y, 0.01f);
        run(world, 0.2f);
        assertFalse("no second jump in the air for class 2", p.tryJump());
    }

    @Test
    public void shotHitsAnEnemyThroughTheWorldsContacts() {
        GameWorld world = world(new Kills());
        Player shooter = spawn(world, 1, 2, 9);
        Player target = spawn(world, 2, 1, 2);
        // both stand on the open capture point, the target 3 units to the left
        Vector2 point = world.getMapRules().getMapData().capturePoint.getCenter(new Vector2());
        shooter.setPositionXY(point.x + 1.5f, point.y);
        target.setPositionXY(point.x - 1.5f, point.y);
        run(world, 1f);

        shooter.setAimAngle(180f);
        // Aim 180 degrees and shot angle pi both point left, at the target; the next second of
        // world.update moves the shot and routes its contacts.
        assertNotNull(shooter.shoot((float) Math.PI, true));
        run(world, 1f);
        assertTrue(target.getHealth() < target.getMaxHealth());
    }

    @Test
    public void lethalDamageKillsCreditsTheKillerAndRespawnRestoresHealth() throws Exception {
        Kills kills = new Kills();
        GameWorld world = world(kills);
        Player killer = spawn(world, 1, 1, 1);
        Player victim = spawn(world, 2, 2, 5);

        Weapon weapon = killer.getWeaponManager().getWeapon();
        victim.setUberActive(true);
        victim.takeDamage(weapon, 50f);
        assertEquals("an active uber ignores damage", victim.getMaxHealth(), victim.getHealth(), 0f);
        victim.setUberActive(false);

        victim.takeDamage(weapon, 50f);
        assertEquals(victim.getMaxHealth() - 50f, victim.getHealth(), 0f);
        assertTrue(victim.isAlive());
        // A hit far above the remaining health kills. Health ends at 0, not below it, the listener
        // gets killer id 1, and the killer gains 2 points.
        victim.takeDamage(weapon, 10000f);
        assertTrue(victim.isDead());
        assertFalse(victim.isAlive());
        assertEquals(0f, victim.getHealth(), 0f);
        assertNotNull(kills.last);
        assertEquals(1, kills.last.killerId);
        assertEquals(2, killer.getPoints());

        // a respawn that uses the death ticket waits 10 ms after death
        world.respawnPlayer(2, (short) 5, true, false);
        Thread.sleep(20);
        world.respawnPlayer(2, (short) 5, true, false);
        assertTrue(victim.isAlive());
        assertEquals(victim.getMaxHealth(), victim.getHealth(), 0f);
    }

    @Test
    public void backstabLandsOnTheGameClockInTheAuthorityOnly() {
        assertTrue(backstab(true));
        assertFalse("a world that is not the authority applies no damage", backstab(false));
    }

    /** Runs one backstab on the game clock and tells whether the victim died. */
    static boolean backstab(boolean authority) {
        GameWorld world = world(new Kills());
        // This overrides the authority flag the world was built with, so the same setup runs both
        // ways.
        world.setIsSimulationRunningOnServer(authority);
        Player spy = spawn(world, 1, 1, 9);
        Player victim = spawn(world, 2, 2, 2);
        spy.setPositionXY(40f, 8f);
        victim.setPositionXY(41f, 8f);

        // The backstab times itself by this game clock, not by advanceTime. Starting at 100, time
        // 100.5 is 0.5 s in, still before 0.628 s. Time 100.7 is 0.7 s in, so the hit lands. Time
        // 101.2 is 1.2 s in, past the 1.1 s end.
        ScaleSettings.setTime(100f);
        spy.setBackstab(true, true);
        assertTrue(spy.isBackstabbing());

        ScaleSettings.setTime(100.5f);
        spy.advanceTime(STEP);
        assertTrue("not before 0.628 s of game time", victim.isAlive());

        ScaleSettings.setTime(100.7f);
        spy.advanceTime(STEP);
        // Only an authority world is expected to have killed the victim at this point; the caller
        // checks both cases.
        boolean killed = victim.isDead();

        ScaleSettings.setTime(101.2f);
        spy.advanceTime(STEP);
        assertFalse("the backstab ends after 1.1 s", spy.isBackstabbing());
        return killed;
    }

    @Test
    public void theEntityAfterALeavingPlayerStillAdvancesThatFrame() {
        GameWorld world = world(new Kills());
        world.addPlayer(1);
        Player stays = world.addPlayer(2);
        // Removing the first player must not make the update skip the player after it; an elapsed
        // time of exactly one STEP shows that it advanced once.
        world.removePlayer2(1);

        world.update(STEP);
        assertEquals(STEP, stays.getElapsedTime(), 1e-6f);
    }

    @Test
    public void groundContactCountsWallsAndFlatness() {
        Wall flat = wall(0f);
        Wall slope = wall(0.5f);
        // Any wall in the list counts as map ground, but only a wall at angle 0 counts as flat, so
        // a slope of 0.5 alone gives ground that is not flat.
        EntityList contacts = new EntityList(null);

        contacts.add(slope);
        assertTrue(contacts.isTouchingAnyMapGround());
        assertFalse(contacts.isTouchingFlatGround());
        contacts.add(flat);
        assertTrue(contacts.isTouchingFlatGround());
        contacts.remove(flat);
        contacts.remove(slope);
        // With both walls removed, neither kind of ground is reported any more.
        assertFalse(contacts.isTouchingAnyMapGround());
        assertFalse(contacts.isTouchingFlatGround());
    }

    static Wall wall(float angle) {
        // A wall with a fresh BodyState and an angle is enough for the contact checks; no world is
        // involved.
        Wall wall = new Wall(null);
        wall.setPhysics(new BodyState());
        wall.setAngle(angle);
        return wall;
    }
}
