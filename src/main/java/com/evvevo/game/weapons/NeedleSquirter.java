package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.Debug;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.Utils;

/**
 * Rapid-fire weapon with a small random spread on every shot; its texture depends on the owner's
 * team.
 */
public class NeedleSquirter extends Weapon {
    public static final short WEAPON_ID = 7;
    public static final String KILLICON_RELATED = "related_killicon_needle_squirter";
    public static final String KILLICON_UNRELATED = "unrelated_killicon_needle_squirter";

    /**
     * Creates a new weapon
     * @param ownerPlayer The player owning this weapon
     * @param gameWorldData A reference to the gameworld
     * @param ownerPlayerTeam The team of the owning player, used to pick the weapon texture
     */
    public NeedleSquirter(Player ownerPlayer, GameWorld gameWorldData, short ownerPlayerTeam) {
        super(ownerPlayer, gameWorldData);

        bulletSpawnOffset = new Vector2(1.1f, -0.25f);
        weaponOffset = new Vector2(0.5f, -0.3f);
        muzzleFlashOffset = new Vector2(1.0500001f, -0.25f);
        bulletDrawOffset = new Vector2(-0.3f, 0f);
        shootInterval = 150;
        shootSlowDownInterval = shootInterval;
        destroyTime = 2000;
        bulletSpeed = 9;
        bulletGravityScale = 1f;
        damagePerBullet = 12;
        maxAmmo = 50;
        walkingSpeedScaleWhileShooting = 0.75f;
        singleShotSound = "needle_squirter_shoot";
        currentAmmo = maxAmmo;

        // Textures load only when this world is drawn. Otherwise the weapon, bullet and muzzle
        // flash regions stay unset.
        if (gameWorldData.willBeRendered()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();

            // team 2 is red, team 1 is blue
            if (ownerPlayerTeam == 2) {
                setWeaponTexture(atlas.findRegion("red_needle_squirter"));
            } else if (ownerPlayerTeam == 1) {
                setWeaponTexture(atlas.findRegion("blu_needle_squirter"));
            } else {
                // Any team other than 1 or 2 leaves the weapon texture unset and only logs the
                // case. The bullet and muzzle flash still load.
                Debug.logd("NeedleSquirter", "new NeedleSquirter() unknown teamId " + ownerPlayerTeam
                    + ", playerid " + getOwnerPlayer().getPlayerid() + ", username " + getOwnerPlayer().getUsername());
            }

            bulletTextureRegion = atlas.findRegion("bullet_needle_squirter");
            muzzleflashTextureRegion = atlas.findRegion("muzzleflash_needle_squirter");
        }
    }

    @Override
    public short getWeaponId() {return WEAPON_ID;}

    @Override
    public float[][] getWeaponPickupPolygons() {
        // Each row is a flat list of x,y vertex pairs with three to five vertices. A new array is
        // built on every call.
        return new float[][] {
            { 8, 1, 8, 3, 7, 2 },
            { 1, 5, 2, 2, 6, 1, 7, 2 },
            { 2, 0, 2, 2, 0, 0 },
            { 3, 6, 3, 4, 8, 3, 9, 3, 7, 6, },
            { 2, 1, 6, 1, 2, 2 },
            { 7, 2, 8, 3, 3, 4 }
        };
    }

    @Override
    /**
     * Gets the angle the player should have their left arm at (can be overridden for different inclinations)
     * @param isLookingRight True if the player who owns the weapon is looking to the right
     * @return The arm angle, in degrees. An angle for the right position is already offered by the hierarchy
     */
    public float getLeftArmAngle(boolean isLookingRight) {
        // The offset flips sign with facing so the tilt mirrors. Here it is 10 degrees on top of
        // the inherited angle.
        return (isLookingRight ? 10 : -10) + super.getLeftArmAngle(isLookingRight);
    }

    @Override
    public ShotEventData shoot(float normalizedDirX, float normalizedDirY, boolean createShotEventData) {
        super.shoot(normalizedDirX, normalizedDirY, createShotEventData);
        // The spawn point comes from the aim angle before any spread is added, so spread never
        // moves where the bullet appears.
        Vector2 bulletSpawnPosition = calculatePlayerWeaponBulletSpawnPos(getAimAngle());

        // Spread goes onto the unit direction before scaling. Each velocity axis can then shift by
        // up to 0.05 × 9 = 0.45, and the speed is no longer exactly bulletSpeed.
        normalizedDirX += Utils.rangeRandom(-0.05f, 0.05f);
        normalizedDirY += Utils.rangeRandom(-0.05f, 0.05f);

        normalizedDirX *= bulletSpeed;
        normalizedDirY *= bulletSpeed;
        instantiateBullet(bulletSpawnPosition, normalizedDirX, normalizedDirY, System.currentTimeMillis());

        // The event carries the velocity after spread, so the recorded shot matches the bullet
        // created here instead of rolling new random values.
        return createShotEventData ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawnPosition, normalizedDirX, normalizedDirY) : null;
    }
}
