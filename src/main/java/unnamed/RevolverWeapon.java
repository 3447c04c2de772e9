/*
 * Configures a revolver weapon. The constructor sets scaled offsets, fire timing, bullet physics,
 * damage and a full magazine. Only when the instance is for rendering does it also load the
 * sprite, a looping gunshot animation and a muzzle flash from the shared atlas. fire spawns one
 * projectile along the given direction, and only the server gets a ShotEventData back.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class RevolverWeapon extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_revolver_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_revolver_description");
    public static final int[] itemIds = new int[]{9};

    public RevolverWeapon(Player owner, GameWorld world, boolean isForRender) {
        super(owner, world);
        muzzleOffset = new Vector2(1f, 0.1f);
        kickOffset = new Vector2(8f * getScale(), 1.5f * getScale());
        tipOffset = new Vector2(12f * getScale(), 3f * getScale());
        pivotOffset = new Vector2(-4 * getScale(), 0);
        fireIntervalMs = 580;
        repeatIntervalMs = 200;
        lifetimeMs = 1000;
        speed = 14f; // velocity of bullet
        gravityScale = 0.15f;
        damagePerBullet = 30;
        maxAmmo = 18;
        speedScale = 0.9f;
        shootSound = "revolver_shoot";
        // Filled after maxAmmo is set. If moved earlier, the magazine would take whatever maxAmmo
        // held before.
        ammo = maxAmmo;
        if (isForRender) {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            setRegion(spritesAtlas.findRegion("revolver"));

            // There is one frame per atlas path, in the same order. findRegion returns null for a
            // name the atlas lacks, and that null would go into the animation.
            TextureRegion[] gunshotKeyFrames = new TextureRegion[AtlasPaths.bulletRevolverFrames.length];

            for (int i = 0; i < AtlasPaths.bulletRevolverFrames.length; i++) {
                gunshotKeyFrames[i] = spritesAtlas.findRegion(AtlasPaths.bulletRevolverFrames[i]);
            }

            // Each frame lasts 1/7 second, and LOOP wraps back to the first frame after the last.
            fireAnimation = new Animation<TextureRegion>(1 / 7f, gunshotKeyFrames);
            fireAnimation.setPlayMode(Animation.PlayMode.LOOP);
            muzzleFlashRegion = spritesAtlas.findRegion("muzzleflash_revolver");
        }
    }

    @Override
    public ShotEventData fire(float dirX, float dirY, boolean isServer) {
        // Base fire runs first. The bullet then starts at the muzzle point rotated to the aim
        // angle and moves at dirX, dirY times speed, so a unit direction gives speed 14.
        super.fire(dirX, dirY, isServer);

        Vector2 startPos = rotateMuzzle(getAimAngle());
        float velocityX = dirX * speed;
        float velocityY = dirY * speed;
        spawnProjectile(startPos, velocityX, velocityY, System.currentTimeMillis());
        // On the client this returns null, so callers must allow for it.
        return isServer ? new ShotEventData(getOwner().getPlayerId(), startPos, velocityX, velocityY) : null;
    }

    @Override
    public int getWeaponId() {
        return 39;
    }

    /**
     * The numbers are flat x, y pairs, so each row of eight numbers is one four-point outline. A
     * new array is built on every call.
     */
    @Override
    public float[][] getCollisionPolygons() {
        return new float[][]{
                {0, 0, 3, 1, 3, 2, 1, 3},
                {6, 2, 6, 3, 1, 3, 3, 2}
        };
    }

    /**
     * Adds 90 degrees when facing right and subtracts 90 when facing left, on top of the base
     * offset. A base offset of 5 gives 95 or -85.
     */
    @Override
    public float getAngleOffset(boolean isFacingRight) {
        return (isFacingRight ? 90f : -90f) + super.getAngleOffset(isFacingRight);
    }
}
