/*
 * Configures a sawn-off gun. The constructor sets scaled offsets, a 625 ms fire interval, bullets
 * under 0.4 gravity scale, 35 damage and 40 rounds. The render path loads a sprite, looping
 * gunshot frames and a muzzle flash. After the base fire runs, fire spawns one jittered projectile
 * from the rotated muzzle point and reports the shot only on the server.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class SawnGun extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_sawngun_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_sawngun_description");
    public static final int[] itemIds = new int[]{1};

    public SawnGun(Player owner, GameWorld world, boolean isForRender) {
        super(owner, world);
        muzzleOffset = new Vector2(10 * getScale(), -3 * getScale());
        kickOffset = new Vector2(4 * getScale(), -4 * getScale());
        tipOffset = new Vector2(11 * getScale(), -3.5f * getScale());
        pivotOffset = new Vector2(-4 * getScale(), 0 * getScale());
        fireIntervalMs = 625;
        repeatIntervalMs = 300;
        speed = 14f; // velocity of bullet
        lifetimeMs = 1000;
        gravityScale = 0.4f;
        damagePerBullet = 35;
        maxAmmo = 40;
        speedScale = 0.75f;
        shootSound = "shotgun_shoot";
        // Must follow the maxAmmo assignment so the gun starts with all 40 rounds.
        this.ammo = maxAmmo;
        if (isForRender) {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            setRegion(spritesAtlas.findRegion("sawngun"));

            TextureRegion[] gunshotKeyFrames = new TextureRegion[AtlasPaths.bulletSawngunFrames.length];

            // A name missing from the atlas gives a null frame from findRegion.
            for (int i = 0; i < AtlasPaths.bulletSawngunFrames.length; i++) {
                gunshotKeyFrames[i] = spritesAtlas.findRegion(AtlasPaths.bulletSawngunFrames[i]);
            }
            // Each frame shows for 1/7 second, and the sequence repeats.
            fireAnimation = new Animation<TextureRegion>(1 / 7f, gunshotKeyFrames);
            fireAnimation.setPlayMode(Animation.PlayMode.LOOP);
            muzzleFlashRegion = ResourceManager.getInstance().getSpritesAtlas().findRegion("muzzleflash_sawngun");
        }
    }

    @Override
    public ShotEventData fire(float dirX, float dirY, boolean isServer) {
        super.fire(dirX, dirY, isServer);
        Vector2 startPos = rotateMuzzle(getAimAngle());
        // Each component is nudged by up to ±0.075 before scaling, so speed varies slightly. Direction (1, 0) nudged to (1.05, -0.075) gives velocity
        // (14.7, -1.05).
        float x = dirX + GameUtils.randomRange(-0.075f, 0.075f);
        float y = dirY + GameUtils.randomRange(-0.075f, 0.075f);
        float velocityX = x * speed;
        float velocityY = y * speed;
        spawnProjectile(startPos, velocityX, velocityY, System.currentTimeMillis());
        // The velocity sent here already includes the random jitter, so the server event carries
        // the same spread used to spawn the projectile.
        return isServer ? new ShotEventData(getOwner().getPlayerId(), startPos, velocityX, velocityY) : null;
    }

    @Override
    public int getWeaponId() {
        return 31;
    }

    /**
     * Adds 20 degrees facing right and -20 facing left to the base offset, much less than the 90
     * used by the revolver.
     */
    @Override
    public float getAngleOffset(boolean isFacingRight) {
        return (isFacingRight ? 20f : -20f) + super.getAngleOffset(isFacingRight);
    }

    /**
     * Three outlines as flat x, y pairs: one of four points and two of three.
     */
    @Override
    public float[][] getCollisionPolygons() {
        return new float[][]{
                {10, 3, 4, 4, 3, 1, 9, 1},
                {4, 4, 0, 0, 3, 1},
                {3, 0, 3, 1, 0, 0}
        };
    }
}
