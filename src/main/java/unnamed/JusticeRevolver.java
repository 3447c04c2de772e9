/*
 * A slow, hard-hitting revolver that fires straight shots with no random spread and deals 45
 * damage per bullet. The constructor sets the timing, ballistic and sprite values that the base
 * Weapon reads. fire turns the aim direction into a launch velocity and, when asked, a network
 * shot event. getAngleOffset adds a large mirrored tilt to the base offset.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class JusticeRevolver extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_justicerevolver_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_justicerevolver_description");
    public static final int[] ITEM_IDS = new int[]{9};

    @Override
    public int getWeaponId() {
        return 48;
    }

    public JusticeRevolver(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        this.muzzleOffset = new Vector2(12.0F * this.getScale(), 1.0F * this.getScale());
        this.kickOffset = new Vector2(9.0F * this.getScale(), 1.5F * this.getScale());
        this.tipOffset = new Vector2(14.5F * this.getScale(), 2.5F * this.getScale());
        this.pivotOffset = new Vector2(-4.0F * this.getScale(), 0.0F);
        this.fireIntervalMs = 580L;
        this.repeatIntervalMs = 200L;
        this.lifetimeMs = 1000;
        this.speed = 17.0F;
        this.gravityScale = 0.15F;
        this.damagePerBullet = 45;
        this.maxAmmo = 25.0F;
        this.speedScale = 0.9F;
        this.shootSound = "justicerevolver_shoot";
        this.ammo = this.maxAmmo;
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            this.setRegion(atlas.findRegion("justice_revolver"));
            TextureRegion[] regions = new TextureRegion[AtlasPaths.bulletRevolverAltFrames.length];

            for(int i = 0; i < AtlasPaths.bulletRevolverAltFrames.length; ++i) {
                regions[i] = atlas.findRegion(AtlasPaths.bulletRevolverAltFrames[i]);
            }

            // A looping animation over the alternate revolver frames, each shown for 0.14285715
            // seconds, about seven frames per second.
            this.fireAnimation = new Animation<TextureRegion>(0.14285715F, regions);
            this.fireAnimation.setPlayMode(PlayMode.LOOP);
            this.muzzleFlashRegion = atlas.findRegion("muzzleflash_revolver");
        }

    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Adds 90 when facing right and subtracts 90 when facing left, on top of the base offset.
        return 90.0F * (facingRight ? 1.0F : -1.0F) + super.getAngleOffset(facingRight);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // No jitter is added, so every shot follows the given direction exactly; a direction of
        // (0, 1) becomes a velocity of (0, 17).
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        // A ShotEventData is built only when broadcast is true; otherwise null is returned.
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    public float[][] getCollisionPolygons() {
        // A new array is built on every call, so callers can change it without side effects.
        return new float[][]{{0.0F, 0.0F, 3.0F, 1.0F, 3.0F, 2.0F, 1.0F, 3.0F}, {6.0F, 2.0F, 6.0F, 3.0F, 1.0F, 3.0F, 3.0F, 2.0F}};
    }
}
