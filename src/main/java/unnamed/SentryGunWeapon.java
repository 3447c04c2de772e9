/*
 * Drives the gun of a Sentry rather than following a player's aim. fireAt turns a radian angle
 * into a unit direction and lets the base fire run. It then spawns a bullet from a muzzle point
 * placed on the sentry's turret. update sets damage to 7 and refills ammo on every tick, so ammo
 * is back at maxAmmo after each update. isReady checks only the 170 ms interval and isBlocked().
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class SentryGunWeapon extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_sentrygunweapon_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_sentrygunweapon_description");
    public static final int[] itemIds = new int[]{};
    private final Sentry sentry;
    /**
     * Reused by computeMuzzlePosition, so each call overwrites the vector returned by the previous
     * one.
     */
    Vector2 cachedPosition = new Vector2();

    public SentryGunWeapon(Sentry sentry, Player player, GameWorld world, boolean isForRender) {
        super(player, world);
        this.sentry = sentry;
        muzzleOffset = new Vector2(10 * getScale(), getScale() * 0);
        tipOffset = new Vector2(12 * getScale(), 2 * getScale());
        pivotOffset = new Vector2(-4 * getScale(), 0);
        fireIntervalMs = 170;
        speed = 14f; // velocity of bullet
        lifetimeMs = 1000;
        gravityScale = 1 / 10_000f;
        damagePerBullet = 8;
        maxAmmo = 100;
        shootSound = "minigun_shoot";
        this.ammo = maxAmmo;
        if (isForRender) {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            TextureRegion[] gunshotKeyFrames = new TextureRegion[AtlasPaths.bulletMinigunFrames.length];
            for (int i = 0; i < AtlasPaths.bulletMinigunFrames.length; i++) {
                gunshotKeyFrames[i] = spritesAtlas.findRegion(AtlasPaths.bulletMinigunFrames[i]);
            }
            fireAnimation = new Animation<TextureRegion>(1 / 7f, gunshotKeyFrames);
            fireAnimation.setPlayMode(Animation.PlayMode.LOOP);
        }
    }

    /**
     * angle is in radians. The bullet starts at the muzzle for sentry.getAim(), not for this
     * angle. The direction is unit length before it is scaled by speed.
     */
    public ShotEventData fireAt(float angle, boolean isServer) {
        Vector2 direction = new Vector2();
        direction.x = (float) Math.cos(angle);
        direction.y = (float) Math.sin(angle);
        direction.nor();
        super.fire(direction.x, direction.y, isServer);
        Vector2 startPos = computeMuzzlePosition(sentry.getAim());
        direction.scl(speed);
        spawnProjectile(startPos, direction.x, direction.y, System.currentTimeMillis());
        // This ShotEventData constructor takes the scaled direction vector, which now holds the
        // velocity.
        return isServer ? new ShotEventData(getOwner().getPlayerId(), startPos, direction) : null;
    }

    @Override
    public void update(float delta) {
        // Replaces the constructor's 8 with 7 from the first update on.
        damagePerBullet = 7;
        ammo = maxAmmo;
        super.update(delta);
    }

    protected Vector2 computeMuzzlePosition(float angle) {
        // Starts at the turret position plus its origin, then adds muzzleOffset rotated by angle.
        // Math.cos and Math.sin read angle as radians. With angle 0 the offset is just (10 ×
        // scale, 0).
        cachedPosition.x = sentry.getTurretPosition().x + sentry.turretOrigin.x;
        cachedPosition.y = sentry.getTurretPosition().y + sentry.turretOrigin.y;
        cachedPosition.x += muzzleOffset.x * Math.cos(angle) - muzzleOffset.y * Math.sin(angle);
        cachedPosition.y += muzzleOffset.x * Math.sin(angle) + muzzleOffset.y * Math.cos(angle);
        return cachedPosition;
    }

    @Override
    public boolean isReady() {
        // There is no ammo check. The gun is ready once at least 170 ms have passed since the last
        // fire and nothing blocks it; at 169 ms it is still not ready.
        long now = System.currentTimeMillis();
        return (now - getLastFireTime()) >= fireIntervalMs && !isBlocked();
    }

    @Override
    public int getWeaponId() {
        return 40;
    }

}
