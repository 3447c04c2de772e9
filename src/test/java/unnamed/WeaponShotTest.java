/*
 * Exercises firing and weapon rules in mapless GameWorld instances, some built as the authority
 * and some not. Each test builds a fresh world with world(), places players with player(), takes
 * the equipped weapon from the player's WeaponManager, fires it, and then checks ammo, projectile
 * state, health or points. Box2D's natives must be loaded before any world is built, which
 * loadBox2d does once for the class. The revolver test calls the private contact routing by
 * reflection after each physics step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.evvevo.game.network.ServerConfig;
import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Shots through the program's own GameWorld (headless: not drawn, no map), and the weapon rules
 * they rest on.
 */
public class WeaponShotTest {

    @BeforeClass
    public static void loadBox2d() {
        // Every GameWorld below builds a Box2D physics world, which needs the native library
        // loaded first.
        Box2D.init();
    }

    private static GameWorld world(boolean authority) {
        ServerConfig config = new ServerConfig();
        // With the map "none" there is no floor or wall, so only the players' own bodies can
        // collide.
        config.map = "none";
        return new GameWorld(config, false, authority);
    }

    /** A spawned player of the class, floating (no map floor) at x, y; the class weapon is equipped. */
    private static Player player(GameWorld world, int id, int team, int classId, float x, float y) {
        Player p = world.addPlayer(id);
        p.setTeamId((short) team);
        p.setClassId((short) classId);
        p.setHealth(p.getMaxHealth());
        p.setAlive(true);
        p.setPositionXY(x, y);
        // With gravity scale 0 the body stays where it was put; with no floor it would otherwise
        // drop during the physics steps.
        p.body.setGravityScale(0);
        return p;
    }

    @Test
    public void revolverShotFliesAndHitsTheEnemy() throws Exception {
        GameWorld world = world(true);
        Player spy = player(world, 1, 1, 9, 10, 5);
        Player enemy = player(world, 2, 2, 6, 14, 5);
        float health = enemy.getHealth();
        Weapon revolver = spy.getWeaponManager().getWeapon();
        // The class-9 player's equipped weapon is expected to carry item id 39, so the checks
        // below run against that weapon.
        assertEquals(39, revolver.getItemId());

        spy.setAimAngle(0);
        // The first argument is the shot angle in radians; 0 points along +x, toward the enemy 4
        // units to the right, and the shot costs one round.
        assertNotNull(spy.shoot(0, true));
        assertEquals(revolver.maxAmmo - 1, revolver.ammo, 0f);
        Projectile bullet = revolver.getProjectiles().first();
        assertTrue(bullet.isVisible());
        // At angle 0 the weapon's whole speed goes into the x velocity.
        assertEquals(revolver.speed, bullet.getVelocity().x, 0.01f);

        // GameWorld.update steps like this and then routes the begun contacts; it also runs the
        // map rules, which need a loaded map, so the step and the routing are run here alone.
        Method processContacts = GameWorld.class.getDeclaredMethod("processContacts");
        processContacts.setAccessible(true);
        // At most 60 steps of 1/60 s, one simulated second; stepping stops as soon as the bullet
        // is hidden by its hit.
        for (int i = 0; i < 60 && bullet.isVisible(); i++) {
            world.getPhysicsWorld().step(1 / 60f, 8, 8);
            processContacts.invoke(world);
        }
        assertFalse(bullet.isVisible());
        // One hit removes exactly getDamagePerBullet from the enemy's health.
        assertEquals(health - revolver.getDamagePerBullet(), enemy.getHealth(), 0.001f);
    }

    @Test
    public void sniperRayHitsTheEnemyAlongTheAim() {
        GameWorld world = world(true);
        Player sniper = player(world, 1, 1, 8, 200, 5);
        Player enemy = player(world, 2, 2, 5, 200, 9);
        float health = enemy.getHealth();
        assertEquals(38, sniper.getWeaponManager().getWeapon().getWeaponId());

        sniper.setAimAngle(90);
        // The aim is set in degrees (90) and the shot angle in radians (HALF_PI), both pointing up
        // at the enemy 4 units above; health drops with no physics stepping, so the hit is
        // resolved when the shot is fired.
        assertNotNull(sniper.shoot(MathUtils.HALF_PI, true));
        assertTrue("enemy above the sniper is hit", enemy.getHealth() < health);
    }

    @Test
    public void sentryKilledByTwoLethalHitsScoresOnce() {
        GameWorld world = world(true);
        world.setGameWorldEventsListener(new WorldMatchTest.Kills());
        Player engineer = player(world, 1, 1, 6, 10, 5);
        Player sniper = player(world, 2, 2, 8, 20, 5);
        Sentry sentry = new Sentry(world, engineer, new Vector2(12, 5), true);
        Weapon rifle = sniper.getWeaponManager().getWeapon();

        // Both 200-damage hits are lethal; ending with 2 points, the amount a single kill gives in
        // WorldMatchTest, shows that the second hit on the destroyed sentry credits nothing more.
        sentry.takeDamage(rifle, 200);
        sentry.takeDamage(rifle, 200);
        assertEquals(2, sniper.getPoints());
    }

    @Test
    public void grenadeBlastPastTheBodyDoesLessThanFullDamage() {
        GameWorld world = world(true);
        Weapon launcher = player(world, 1, 1, 4, 10, 5).getWeaponManager().getWeapon();
        assertEquals(34, launcher.getWeaponId());
        Player enemy = player(world, 2, 2, 5, 20, 5);
        float health = enemy.getHealth();

        // fuse expired; 1.5 from the enemy's centre, between half and all of its diagonal
        launcher.fireSynced(20, 6.5f, 0, 0, 2800);
        // The 2800 ms latency has already moved the projectile on under gravity, so it is put back
        // at (20, 6.5), 1.5 above the enemy's centre.
        launcher.getProjectiles().first().setPositionXY(20, 6.5f);
        // update(0) runs the projectile logic without moving time on, and the expired fuse
        // explodes where the projectile was put.
        launcher.update(0);
        float damage = health - enemy.getHealth();
        assertTrue("damage " + damage, damage > 0 && damage < launcher.getDamagePerBullet());
    }

    @Test
    public void cooldownAndAmmoGateShots() throws Exception {
        // In this non-authority world the ammo count gates shots.
        GameWorld client = world(false);
        Weapon minigun = player(client, 1, 1, 5, 10, 5).getWeaponManager().getWeapon();
        assertTrue(minigun.isReady());
        minigun.fire(1, 0, false);
        assertFalse(minigun.isReady());
        // Waiting the fire interval plus 20 ms makes the weapon ready again.
        Thread.sleep(minigun.fireIntervalMs + 20);
        assertTrue(minigun.isReady());

        minigun.ammo = 1;
        // With 1 round left, the first fire spends it and the second leaves ammo at 0, not -1.
        minigun.fire(1, 0, false);
        minigun.fire(1, 0, false);
        assertEquals(0, minigun.ammo, 0f);
        Thread.sleep(minigun.fireIntervalMs + 20);
        assertFalse(minigun.isReady());

        // The authority world ignores the ammo count.
        Weapon serverMinigun = player(world(true), 1, 1, 5, 10, 5).getWeaponManager().getWeapon();
        serverMinigun.ammo = 0;
        assertTrue(serverMinigun.isReady());

        // Aim angles wrap by 360: -190 becomes 170 (-190 + 360) and 540 becomes 180 (540 - 360).
        minigun.setAimAngle(-190);
        assertEquals(170, minigun.getAimAngle(), 0.001f);
        minigun.setAimAngle(540);
        assertEquals(180, minigun.getAimAngle(), 0.001f);
    }

    @Test
    public void syncedShotIsMovedOnByTheLatency() {
        GameWorld world = world(false);
        Weapon rocket = player(world, 1, 1, 2, 10, 5).getWeaponManager().getWeapon();
        long before = System.currentTimeMillis();
        rocket.fireSynced(3, 4, 10, 2, 100);
        Projectile p = rocket.getProjectiles().first();
        // A latency of 100 ms moves the shot on by 0.1 s of flight: x = 3 + 10 * 0.1 = 4.
        assertEquals(3 + 10 * 0.1f, p.getX(), 0.001f);
        // y adds 2 * 0.1 = 0.2 plus half of gravity, scaled by the weapon's gravity scale, times
        // 0.1 squared = 0.01.
        assertEquals(4 + 2 * 0.1f + 0.5f * AtlasPaths.gravity.y * rocket.gravityScale * 0.01f, p.getY(), 0.001f);
        // The spawn time is backdated by the latency, with 5 ms allowed for the call itself.
        assertTrue(p.getSpawnTime() <= before - 100 + 5);
    }

    @Test
    public void pickupRefillsThirtyPercentUpToMax() {
        GameWorld world = world(false);
        Player heavy = player(world, 1, 1, 5, 10, 5);
        Weapon minigun = heavy.getWeaponManager().getWeapon();
        minigun.setRegion(new TextureRegion());
        WeaponPickup pickup = new WeaponPickup(world, minigun);

        minigun.ammo = 10;
        pickup.onPickedUp(heavy);
        // A pickup adds 30% of maxAmmo, so from 10 rounds the weapon holds 10 + 0.3 * maxAmmo.
        assertEquals(10 + minigun.maxAmmo * 0.3f, minigun.ammo, 0.001f);
        minigun.ammo = minigun.maxAmmo - 1;
        pickup.onPickedUp(heavy);
        // From maxAmmo - 1 the refill is capped at maxAmmo.
        assertEquals(minigun.maxAmmo, minigun.ammo, 0f);
    }
}
