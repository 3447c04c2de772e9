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

/**
 * Slow-firing, high-damage weapon with no spread and an animated bullet.
 */
public class Revolver extends Weapon {
    public static final short WEAPON_ID = 9;
    public static final String KILLICON_RELATED = "related_killicon_revolver";
    public static final String KILLICON_UNRELATED = "unrelated_killicon_revolver";

    /**
     * Creates a new weapon
     * @param ownerPlayer The player owning this weapon
     * @param gameWorldData A reference to the gameworld
     */
    public Revolver(Player ownerPlayer, GameWorld gameWorldData) {
        super(ownerPlayer, gameWorldData);

        bulletSpawnOffset = new Vector2(1f, 0.1f);
        weaponOffset = new Vector2(0.8f, 0.15f);
        muzzleFlashOffset = new Vector2(1.2f, 0.2f);
        bulletDrawOffset = new Vector2(-0.4f, 0f);
        shootInterval = 580;
        shootSlowDownInterval = 200;
        destroyTime = 1000;
        bulletSpeed = 14;
        bulletGravityScale = 0.15f;
        damagePerBullet = 30;
        maxAmmo = 18;
        walkingSpeedScaleWhileShooting = 0.9f;
        singleShotSound = "revolver_shoot";
        currentAmmo = maxAmmo;

        // Textures and the bullet animation exist only when this world is drawn. Otherwise they
        // stay unset.
        if (gameWorldData.willBeRendered()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            setWeaponTexture(atlas.findRegion("revolver"));

            TextureRegion bulletAnimationRegions[] = new TextureRegion[Constants.SPRITES_BULLET_REVOLVER.length];

            for (int i = 0; i < Constants.SPRITES_BULLET_REVOLVER.length; ++ i) {
                bulletAnimationRegions[i] = atlas.findRegion(Constants.SPRITES_BULLET_REVOLVER[i]);
            }
            // Each bullet frame shows for 1/7 s. The frame count follows
            // Constants.SPRITES_BULLET_REVOLVER, and the animation loops for as long as the bullet
            // lives.
            bulletAnimation = new Animation(1/7f, bulletAnimationRegions);
            bulletAnimation.setPlayMode(Animation.PlayMode.LOOP);

            muzzleflashTextureRegion = atlas.findRegion("muzzleflash_revolver");
        }
    }

    @Override
    /**
     * Gets the angle the player should have their left arm at (can be overridden for different inclinations)
     * @param isLookingRight True if the player who owns the weapon is looking to the right
     * @return The arm angle, in degrees. An angle for the right position is already offered by the hierarchy Player->Weapon->Revolver
     */
    public float getLeftArmAngle(boolean isLookingRight) {
        // Adds 90 degrees to the inherited angle when facing right, and -90 when facing left.
        return (isLookingRight ? 90 : -90) + super.getLeftArmAngle(isLookingRight);
    }

    @Override
    public short getWeaponId() {return WEAPON_ID;}

    @Override
    public float[][] getWeaponPickupPolygons() {
        // Flat x,y vertex pairs with four vertices per row. A new array is built on every call.
        return new float[][] {
            { 0, 0, 3, 1, 3, 2, 1, 3 },
            { 6, 2, 6, 3, 1, 3, 3, 2 }
        };
    }

    @Override
    public ShotEventData shoot(float normalizedDirX, float normalizedDirY, boolean createShotEventData) {
        super.shoot(normalizedDirX, normalizedDirY, createShotEventData);
        Vector2 bulletSpawnPosition = calculatePlayerWeaponBulletSpawnPos(getAimAngle());

        // No spread: the velocity is exactly the given direction times 14.
        normalizedDirX *= bulletSpeed;
        normalizedDirY *= bulletSpeed;
        instantiateBullet(bulletSpawnPosition, normalizedDirX, normalizedDirY, System.currentTimeMillis());

        return createShotEventData ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawnPosition, normalizedDirX, normalizedDirY) : null;
    }
}
