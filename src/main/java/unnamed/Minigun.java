/*
 * A rapid-fire gun that, besides its real projectiles, shows visual Bullet objects at its barrel
 * and animates its recoil from the time of the last shot. launchProjectile takes a Bullet from a
 * ProjectilePool whenever the world is active and the shot is on camera, places it at
 * getBarrelPosition and tracks it in activeBullets. update hands each tracked bullet back to the
 * pool 3000 ms after it spawned. draw and getAngleOffset both derive their offsets from the last
 * fire time and the 100 ms interval.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ShotEventData;

import java.util.Iterator;

public class Minigun extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_defaultweapon_minigun_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_defaultweapon_minigun_description");
    public static final int[] ITEM_IDS = new int[]{5};
    /**
     * The barrel point relative to the hitbox origin; getBarrelPosition mirrors its y when facing
     * left and rotates it by the aim angle.
     */
    private Vector2 barrelOffset;
    /**
     * Created only when graphics are loaded, together with activeBullets.
     */
    private ProjectilePool pool;
    /**
     * Bullets taken from the pool and not yet released; update returns each one after 3000 ms.
     */
    private Array<Bullet> activeBullets;

    public Minigun(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        this.muzzleOffset = new Vector2(15.0F * this.getScale(), -8.0F * this.getScale());
        this.kickOffset = new Vector2(7.0F * this.getScale(), -9.0F * this.getScale());
        this.tipOffset = new Vector2(17.5F * this.getScale(), -8.0F * this.getScale());
        this.pivotOffset = new Vector2(-3.0F * this.getScale(), 0.0F);
        this.barrelOffset = new Vector2(0.0F * this.getScale(), -8.0F * this.getScale());
        this.fireIntervalMs = 100L;
        this.repeatIntervalMs = this.fireIntervalMs;
        this.lifetimeMs = 2000;
        this.speed = 11.0F;
        this.gravityScale = 0.15F;
        this.damagePerBullet = 10;
        this.maxAmmo = 110.0F;
        this.shootSound = "minigun_shoot";
        this.speedScale = 0.3F;
        this.ammo = this.maxAmmo;
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            this.setRegion(atlas.findRegion("minigun"));
            TextureRegion[] regions = new TextureRegion[AtlasPaths.bulletMinigunFrames.length];

            for(int i = 0; i < AtlasPaths.bulletMinigunFrames.length; ++i) {
                regions[i] = atlas.findRegion(AtlasPaths.bulletMinigunFrames[i]);
            }

            this.fireAnimation = new Animation<TextureRegion>(0.14285715F, regions);
            this.fireAnimation.setPlayMode(PlayMode.LOOP);
            this.muzzleFlashRegion = atlas.findRegion("muzzleflash_minigun");
            this.pool = new ProjectilePool(this);
            this.activeBullets = new Array();
        }

    }

    private Vector2 getBarrelPosition() {
        Vector2 position = new Vector2();
        float offsetX = this.owner.renderer.hitboxOffset.x;
        // Facing left mirrors the hitbox offset across the owner's width: with width 20, offset 4
        // and hitbox width 8, x becomes 20 − 4 − 8 = 8.
        float hitboxX = this.owner.isFacingRight() ? offsetX : this.owner.getWidth() - offsetX - this.owner.renderer.hitboxWidth;
        position.x = hitboxX + (this.owner.getX() - this.owner.getWidth() / 2.0F) + this.owner.renderer.hitboxOrigin.x;
        position.y = this.owner.getY() - this.owner.getHeight() / 2.0F + this.owner.renderer.hitboxOffset.y + this.owner.renderer.hitboxOrigin.y;
        // The aim angle is in degrees and is converted to radians with π/180.
        float angle = 0.017453292F * this.getAimAngle();
        float barrelY = this.barrelOffset.y;
        // The barrel's vertical offset flips sign when facing left, so −8 × scale facing right
        // becomes +8 × scale facing left.
        if (!this.owner.isFacingRight()) {
            barrelY *= -1.0F;
        }

        // Rotate the barrel offset by the aim angle
        position.x = (float)((double)position.x + ((double)this.barrelOffset.x * Math.cos((double)angle) - (double)barrelY * Math.sin((double)angle)));
        // With barrelOffset.x at 0, only barrelY moves the point: at 0° y shifts by barrelY and x
        // not at all, while at 90° x shifts by −barrelY and y not at all.
        position.y = (float)(Math.cos((double)angle) * (double)barrelY + (double)this.barrelOffset.x * Math.sin((double)angle) + (double)position.y);
        return position;
    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Takes a value between 10 and 16 from GameUtils.interpolateOverTime, using the last fire
        // time and the 100 ms interval, then negates it when facing left.
        float offset = GameUtils.interpolateOverTime(10.0F, 16.0F, this.getLastFireTime(), this.fireIntervalMs);
        offset = facingRight ? offset : -offset;
        return offset + super.getAngleOffset(facingRight);
    }

    @Override
    public Projectile launchProjectile(float x, float y, float velocityX, float velocityY, long time) {
        // A visual bullet is created only when the world is active and the shot point is in the
        // camera view for a 1 × 2 scaled area; off-screen shots never touch the pool.
        if (this.getWorld().isActive() && this.getWorld().getCamera().isInView(x, y, 1.0F * this.getScale(), 2.0F * this.getScale())) {
            Bullet bullet = this.pool.obtain();
            bullet.activate(this.getBarrelPosition(), this.owner.isFacingRight());
            this.activeBullets.add(bullet);
        }

        // The real projectile is always launched, whether or not a visual bullet was added.
        return super.launchProjectile(x, y, velocityX, velocityY, time);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // Jitter of up to ±0.05 per axis is then scaled by speed 11, so a direction of (1, 0)
        // gives x between 10.45 and 11.55.
        directionX += GameUtils.randomRange(-0.05F, 0.05F);
        directionY += GameUtils.randomRange(-0.05F, 0.05F);
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (this.getWorld().isActive()) {
            Iterator<Bullet> iterator = this.activeBullets.iterator();

            while(iterator.hasNext()) {
                Bullet bullet = iterator.next();
                // Age is measured from each bullet's own spawn time; after 3000 ms the pool hides
                // and stores the bullet, and removing it through the iterator keeps the loop
                // valid.
                if (System.currentTimeMillis() - bullet.getSpawnTime() >= 3000L) {
                    this.pool.release(bullet);
                    iterator.remove();
                }
            }
        }

    }

    @Override
    public void draw(Object context, Color color, PlayerRenderData renderData) {
        // Both offsets are rewritten before every base draw, so the base class always draws the
        // current recoil: kick x moves between 6 and 7 and tip x between 16.5 and 17.5, each times
        // scale.
        this.kickOffset.x = GameUtils.interpolateOverTime(6.0F * this.getScale(), 7.0F * this.getScale(), this.getLastFireTime(), this.fireIntervalMs);
        this.tipOffset.x = GameUtils.interpolateOverTime(16.5F * this.getScale(), 17.5F * this.getScale(), this.getLastFireTime(), this.fireIntervalMs);
        super.draw(context, color, renderData);
    }

    @Override
    public float[][] getCollisionPolygons() {
        // A new array is built on every call, so callers may modify the result.
        return new float[][]{{7.0F, 0.0F, 6.0F, 4.0F, 3.0F, 1.0F, 3.0F, 0.0F}, {14.0F, 3.0F, 14.0F, 4.0F, 11.0F, 8.0F, 11.0F, 7.0F, 13.0F, 4.0F}, {12.0F, 3.0F, 13.0F, 4.0F, 11.0F, 7.0F, 8.0F, 7.0F}, {16.0F, 4.0F, 16.0F, 7.0F, 11.0F, 8.0F, 14.0F, 4.0F}, {3.0F, 9.0F, 0.0F, 9.0F, 0.0F, 2.0F, 3.0F, 1.0F, 4.0F, 7.0F}, {8.0F, 9.0F, 7.0F, 9.0F, 3.0F, 1.0F, 6.0F, 4.0F, 8.0F, 7.0F}, {4.0F, 7.0F, 3.0F, 1.0F, 6.0F, 7.0F}, {11.0F, 4.0F, 8.0F, 7.0F, 6.0F, 4.0F}};
    }

    @Override
    public int getWeaponId() {
        return 35;
    }
}
