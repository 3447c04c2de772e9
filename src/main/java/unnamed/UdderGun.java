/*
 * Sets up the Weapon fields in the constructor, with offsets scaled by getScale() and a full
 * magazine, and loads sprites and the bullet animation only when loadGraphics is true. Each fire
 * call lets the base class run first, then jitters and scales the aim, spawns one projectile at
 * the rotated muzzle, steps the gun frame, and returns the shot data only for broadcast shots.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

/**
 * Item weapon 46 for the heavy (class 5, the one class without another unlockable). No data of
 * its own survives apart from its sprites and sound, so its numbers are the minigun's: a rapid
 * stream of animated shots with a little jitter. The gun shows its two frames in turn, one per
 * shot.
 */
public class UdderGun extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_uddergun_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_uddergun_description");
    public static final int[] ITEM_IDS = new int[]{5};
    private TextureRegion[] frames;
    private int frameIndex;

    @Override
    public int getWeaponId() {
        return 46;
    }

    public UdderGun(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        // Offsets are in sprite units times getScale(); the pivot's y stays 0 unscaled.
        this.muzzleOffset = new Vector2(15.0F * this.getScale(), -8.0F * this.getScale());
        this.kickOffset = new Vector2(7.0F * this.getScale(), -9.0F * this.getScale());
        this.tipOffset = new Vector2(17.5F * this.getScale(), -8.0F * this.getScale());
        this.pivotOffset = new Vector2(-3.0F * this.getScale(), 0.0F);
        this.fireIntervalMs = 100L;
        // Repeat fire matches single fire: one shot per 100 ms, up to 10 a second.
        this.repeatIntervalMs = this.fireIntervalMs;
        this.lifetimeMs = 2000;
        this.speed = 11.0F;
        this.gravityScale = 0.15F;
        this.damagePerBullet = 10;
        this.maxAmmo = 110.0F;
        this.shootSound = "uddergun_shoot";
        this.speedScale = 0.3F;
        this.ammo = this.maxAmmo;
        // Without graphics, frames stays null; fire checks it before stepping the frame.
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            this.frames = new TextureRegion[AtlasPaths.udderGunFrames.length];

            for(int i = 0; i < AtlasPaths.udderGunFrames.length; ++i) {
                this.frames[i] = atlas.findRegion(AtlasPaths.udderGunFrames[i]);
            }

            this.setRegion(this.frames[0]);
            TextureRegion[] regions = new TextureRegion[AtlasPaths.bulletUddergunFrames.length];

            for(int i = 0; i < AtlasPaths.bulletUddergunFrames.length; ++i) {
                regions[i] = atlas.findRegion(AtlasPaths.bulletUddergunFrames[i]);
            }

            // 0.14285715 s is one seventh of a second per bullet frame, looping.
            this.fireAnimation = new Animation<TextureRegion>(0.14285715F, regions);
            this.fireAnimation.setPlayMode(PlayMode.LOOP);
        }

    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // Jitter of up to 0.05 per component, added before the speed scaling: aim (1, 0) can
        // become (1.05, -0.05), then (11.55, -0.55) at speed 11.
        directionX += GameUtils.randomRange(-0.05F, 0.05F);
        directionY += GameUtils.randomRange(-0.05F, 0.05F);
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        if (this.frames != null) {
            // Wraps around the frame count, so with two frames the gun alternates 0, 1, 0.
            this.frameIndex = (this.frameIndex + 1) % this.frames.length;
            this.setRegion(this.frames[this.frameIndex]);
        }
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    public float[][] getCollisionPolygons() {
        // One 16 by 9 rectangle, unscaled.
        return new float[][]{{0.0F, 0.0F, 16.0F, 0.0F, 16.0F, 9.0F, 0.0F, 9.0F}};
    }
}
