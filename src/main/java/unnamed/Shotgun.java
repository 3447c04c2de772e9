/*
 * Configures a shotgun with 15 shells of 28 damage, a 625 ms fire interval, and bullets under 0.4
 * gravity scale. When built for rendering, it loads the shotgun sprite, looping gunshot frames and
 * a muzzle flash. fire runs the base logic, jitters the aim direction, spawns one projectile from
 * the rotated muzzle, and returns shot data only on the server.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class Shotgun extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_shotgun_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_shotgun_description");
    public static final int[] itemIds = new int[]{6};

    public Shotgun(Player owner, GameWorld world, boolean isForRender) {
        super(owner, world);
        // Muzzle and tip sit 4.5 × scale below the centre line, lower than the sawn-off's -3.
        muzzleOffset = new Vector2(11 * getScale(), getScale() * -4.5f);
        kickOffset = new Vector2(4 * getScale(), -5.5f * getScale());
        tipOffset = new Vector2(12 * getScale(), getScale() * -4.5f);
        pivotOffset = new Vector2(-4 * getScale(), 0 * getScale());
        fireIntervalMs = 625;
        repeatIntervalMs = 300;
        speed = 14f; // velocity of bullet
        lifetimeMs = 1000;
        gravityScale = 0.4f;
        damagePerBullet = 28;
        maxAmmo = 15;
        speedScale = 0.75f;
        shootSound = "shotgun_shoot";
        // Set after maxAmmo so the shotgun starts loaded with 15.
        this.ammo = maxAmmo;
        if (isForRender) {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            setRegion(spritesAtlas.findRegion("shotgun"));

            TextureRegion[] gunshotKeyFrames = new TextureRegion[AtlasPaths.bulletShotgunFrames.length];

            for (int i = 0; i < AtlasPaths.bulletShotgunFrames.length; i++) {
                gunshotKeyFrames[i] = spritesAtlas.findRegion(AtlasPaths.bulletShotgunFrames[i]);
            }
            // Frames come from the path list in order, each shown for 1/7 second, looping.
            fireAnimation = new Animation<TextureRegion>(1 / 7f, gunshotKeyFrames);
            fireAnimation.setPlayMode(Animation.PlayMode.LOOP);
            muzzleFlashRegion = ResourceManager.getInstance().getSpritesAtlas().findRegion("muzzleflash_shotgun");
        }
    }

    @Override
    public ShotEventData fire(float dirX, float dirY, boolean isServer) {
        super.fire(dirX, dirY, isServer);
        Vector2 startPos = rotateMuzzle(getAimAngle());
        // Random nudge of up to ±0.075 per component. Direction (0, 1) nudged to (0.05, 1.075) gives velocity (0.7, 15.05).
        float x = dirX + GameUtils.randomRange(-0.075f, 0.075f);
        float y = dirY + GameUtils.randomRange(-0.075f, 0.075f);
        float velocityX = x * speed;
        float velocityY = y * speed;
        spawnProjectile(startPos, velocityX, velocityY, System.currentTimeMillis());
        // Returns null when not on the server, so callers must allow for it.
        return isServer ? new ShotEventData(getOwner().getPlayerId(), startPos, velocityX, velocityY) : null;
    }

    @Override
    public int getWeaponId() {
        return 36;
    }

    /**
     * Two four-point outlines as flat x, y pairs, rebuilt on each call.
     */
    @Override
    public float[][] getCollisionPolygons() {
        return new float[][]{
                {0, 0, 7, 1, 12, 3, 2, 3},
                {10, 0, 12, 3, 7, 1, 7, 0}
        };
    }
}
