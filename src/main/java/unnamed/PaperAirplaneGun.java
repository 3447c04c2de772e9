/*
 * A slow-firing gun whose paper-airplane projectiles show an explosion effect whenever they are
 * removed through this class. fire adds slight random spread and scales the direction by speed 10
 * to get the launch velocity. removeProjectile wraps the base removal so the effect appears first,
 * in an active world only. getAngleOffset adds a mirrored tilt of 25.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class PaperAirplaneGun extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_paperairplanegun_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_paperairplanegun_description");
    public static final int[] ITEM_IDS = new int[]{7};

    @Override
    public int getWeaponId() {
        return 51;
    }

    public PaperAirplaneGun(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        this.muzzleOffset = new Vector2(10.0F * this.getScale(), -3.0F * this.getScale());
        this.kickOffset = new Vector2(7.0F * this.getScale(), -3.0F * this.getScale());
        this.pivotOffset = new Vector2(-3.0F * this.getScale(), 0.0F);
        // Each shot waits 400 ms, and the repeat interval is set to the same value.
        this.fireIntervalMs = 400L;
        this.repeatIntervalMs = this.fireIntervalMs;
        this.lifetimeMs = 2000;
        this.speed = 10.0F;
        this.gravityScale = 1.0F;
        this.damagePerBullet = 35;
        this.maxAmmo = 45.0F;
        this.speedScale = 0.75F;
        this.shootSound = "paperairplanelauncher_shoot";
        this.ammo = this.maxAmmo;
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            this.setRegion(atlas.findRegion("paper_airplane_launcher"));
            this.bulletRegion = atlas.findRegion("bullet_paper_airplane_launcher");
        }

    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Adds 25 to the base offset when facing right and subtracts 25 when facing left.
        float offset = facingRight ? 25.0F : -25.0F;
        return offset + super.getAngleOffset(facingRight);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // Adds up to ±0.05 of jitter on each axis, then scales by speed (10) to get the launch
        // velocity.
        directionX += GameUtils.randomRange(-0.05F, 0.05F);
        directionY += GameUtils.randomRange(-0.05F, 0.05F);
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        // A ShotEventData is built only when broadcast is true; otherwise the caller gets null.
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    protected void removeProjectile(Projectile projectile) {
        // The effect is spawned at the projectile's current position before the base removal runs,
        // and only in an active world; the projectile is removed either way.
        if (this.getWorld().isActive()) {
            this.getWorld().getEffects().spawn(projectile.getPosition(), EffectType.explosion);
        }

        super.removeProjectile(projectile);
    }

    @Override
    public float[][] getCollisionPolygons() {
        // A new array is built on every call, so callers may modify the result.
        return new float[][]{{8.0F, 1.0F, 8.0F, 3.0F, 7.0F, 2.0F}, {1.0F, 5.0F, 2.0F, 2.0F, 6.0F, 1.0F, 7.0F, 2.0F}, {2.0F, 0.0F, 2.0F, 2.0F, 0.0F, 0.0F}, {3.0F, 6.0F, 3.0F, 4.0F, 8.0F, 3.0F, 9.0F, 3.0F, 7.0F, 6.0F}, {2.0F, 1.0F, 6.0F, 1.0F, 2.0F, 2.0F}, {7.0F, 2.0F, 8.0F, 3.0F, 3.0F, 4.0F}};
    }
}
