package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Constants;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.Utils;

/**
 * Weapon with heavy, slow shots, a random spread of up to 0.075 per axis, and an animated bullet.
 */
public class Sawngun extends Weapon {
    public static final short WEAPON_ID = 1;
    public static final String KILLICON_RELATED = "related_killicon_sawngun";
    public static final String KILLICON_UNRELATED = "unrelated_killicon_sawngun";

    /**
     * Creates a new weapon
     * @param ownerPlayer The player owning this weapon
     * @param gameWorldData A reference to the gameworld
     */
    public Sawngun(Player ownerPlayer, GameWorld gameWorldData) {

        super(ownerPlayer, gameWorldData);

        bulletSpawnOffset = new Vector2(1f, -0.3f);
        weaponOffset = new Vector2(0.4f, -0.4f);
        muzzleFlashOffset = new Vector2(1.1f, -0.35f);
        bulletDrawOffset = new Vector2(-0.4f, 0f);
        shootInterval = 625;
        shootSlowDownInterval = 300;
        bulletSpeed = 14;
        destroyTime = 1000;
        bulletGravityScale = 0.4f;
        damagePerBullet = 35;
        maxAmmo = 40;
        walkingSpeedScaleWhileShooting = 0.75f;
        singleShotSound = "shotgun_shoot";
        currentAmmo = maxAmmo;

        // Textures and the bullet animation load only when this world is drawn. Otherwise they
        // stay unset.
        if (gameWorldData.willBeRendered()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            setWeaponTexture(atlas.findRegion("sawngun"));

            TextureRegion[] bulletAnimationRegions = new TextureRegion[Constants.SPRITES_BULLET_SAWNGUN.length];

            for (int i = 0; i < Constants.SPRITES_BULLET_SAWNGUN.length; ++ i) {
                bulletAnimationRegions[i] = atlas.findRegion(Constants.SPRITES_BULLET_SAWNGUN[i]);
            }
            // Each bullet frame shows for 1/7 s. The frame count follows
            // Constants.SPRITES_BULLET_SAWNGUN, and the animation loops for the bullet's whole
            // life.
            bulletAnimation = new Animation(1/7f, bulletAnimationRegions);
            bulletAnimation.setPlayMode(Animation.PlayMode.LOOP);

            muzzleflashTextureRegion = ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("muzzleflash_sawngun");
        }
    }

    @Override
    public short getWeaponId() {return WEAPON_ID;}

    @Override
    /**
     * Gets the angle the player should have their left arm at (can be overridden for different inclinations)
     * @param isLookingRight True if the player who owns the weapon is looking to the right
     * @return The arm angle, in degrees. An angle for the right position is already offered by the hierarchy
     */
    public float getLeftArmAngle(boolean isLookingRight) {
        // Adds 20 degrees to the inherited angle when facing right, and -20 when facing left.
        return (isLookingRight ? 20 : -20) + super.getLeftArmAngle(isLookingRight);
    }

    @Override
    public float[][] getWeaponPickupPolygons() {
        // Flat x,y vertex pairs, three or four vertices per row. A new array is built on every
        // call.
        return new float[][] {
            { 10, 3, 4, 4, 3, 1, 9, 1 },
            { 4, 4, 0, 0, 3, 1 },
            { 3, 0, 3, 1, 0, 0 }
        };
    }

    /**
     * Shoots the weapon
     * @param normalizedDirX x component of the normalized direction
     * @param normalizedDirY y component of the normalized direction
     * @param createShotEventData True to create and return a ShotEventData object, false to just return null
     * @return A ShotEventData object with all the information about the shot, or null if createShotEventData is false
     */
    @Override
    public ShotEventData shoot(float normalizedDirX, float normalizedDirY, boolean createShotEventData) {
        super.shoot(normalizedDirX, normalizedDirY, createShotEventData);
        // The spawn point uses the aim angle before spread, so spread changes only the bullet's
        // direction and speed, not where it appears.
        Vector2 bulletSpawnPosition = calculatePlayerWeaponBulletSpawnPos(getAimAngle());

        // Spread goes onto the unit direction before scaling. Each velocity axis can then shift by
        // up to 0.075 × 14 = 1.05.
        normalizedDirX += Utils.rangeRandom(-0.075f, 0.075f);
        normalizedDirY += Utils.rangeRandom(-0.075f, 0.075f);

        normalizedDirX *= bulletSpeed;
        normalizedDirY *= bulletSpeed;
        instantiateBullet(bulletSpawnPosition, normalizedDirX, normalizedDirY, System.currentTimeMillis());

        // The event carries the velocity after spread, so the recorded shot matches the bullet
        // created here instead of rolling new random values.
        return createShotEventData ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawnPosition, normalizedDirX, normalizedDirY) : null;
    }
}
