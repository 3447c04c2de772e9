/*
 * Sets up a rocket launcher weapon: the constructor fills the inherited tuning fields and loads
 * textures only when the world will be rendered. shoot scales the normalized aim direction by
 * bulletSpeed, spawns a bullet through instantiateBullet and can return a ShotEventData for the
 * network. The overridden instantiateBullet attaches a looping smoke effect and stores it in
 * bullet.customData; onBulletCollided later reads that same field to fade the smoke out, spawns an
 * explosion, and may launch the owner upward. render adds a smoke puff behind the weapon for a
 * short time after each shot.
 */
package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.actors.Bullet;
import com.evvevo.game.actors.Player;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.ZSpriteBatch;

public class RocketLauncher extends Weapon {
    public static final short WEAPON_ID = 2;
    public static final String KILLICON_RELATED = "related_killicon_rocket_launcher";
    public static final String KILLICON_UNRELATED = "unrelated_killicon_rocket_launcher";

    /**
     * Milliseconds after lastShootTime during which render keeps drawing the shot smoke.
     */
    public static final int SMOKE_SPAWN_INTERVAL = 30;

    private TextureRegion shootSmokeTextureRegion;
    /**
     * Offset from the arm origin in the weapon's rotated frame: x runs along the aim direction,
     * and the negative value puts the smoke behind the pivot; y runs across it.
     */
    private Vector2 shootSmokeOffset;

    /**
     * Creates a new weapon
     * @param ownerPlayer The player owning this weapon
     * @param gameWorldData A reference to the gameworld
     */
    public RocketLauncher(Player ownerPlayer, GameWorld gameWorldData) {
        super(ownerPlayer, gameWorldData);

        bulletSpawnOffset = new Vector2(1.3000001f, 0.2f);
        weaponOffset = new Vector2(0.3f, 0.2f);
        muzzleFlashOffset = new Vector2(1.25f, 0.2f);

        shootSmokeOffset = new Vector2(-0.7f, 0.2f);

        bulletDrawOffset = Vector2.Zero;

        shootInterval = 800;
        shootSlowDownInterval = 400;
        bulletSpeed =  10.56f;
        destroyTime = 10000;
        // Almost no gravity, so the rocket keeps a nearly straight line over its long 10000 ms
        // lifetime.
        bulletGravityScale = 0.0001f;
        damagePerBullet = 60;
        maxAmmo = 20;
        walkingSpeedScaleWhileShooting = 0.75f;
        singleShotSound = "rocket_launcher_shoot";
        currentAmmo = maxAmmo;

        if (gameWorldData.willBeRendered()) {
            setWeaponTexture(ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("rocket_launcher"));
            bulletTextureRegion = ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("bullet_rocket_launcher");
            muzzleflashTextureRegion = ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("muzzleflash_rocket_launcher");
            shootSmokeTextureRegion = ResourceManager.getInstance().getSpriteTextureAtlas().findRegion("rocket_launcher_shoot_smoke");
        }
    }

    @Override
    public void render(ZSpriteBatch spriteBatch, Color overlayColor, PlayerRenderData renderData) {
        super.render(spriteBatch, overlayColor, renderData);

        // The smoke is drawn only while fewer than SMOKE_SPAWN_INTERVAL ms have passed since the
        // last shot.
        if (System.currentTimeMillis() - this.lastShootTime < SMOKE_SPAWN_INTERVAL) {

            Vector2 smokeDrawPos = new Vector2();
            float weaponOriginOffset = ownerPlayer.renderData.leftArmBodyOffset.x;

            // When facing left, the arm offset is mirrored across the body. For example, width 2,
            // offset 0.5 and arm width 0.4 give 2 - 0.5 - 0.4 = 1.1.
            if (!ownerPlayer.isLookingRight()) {
                weaponOriginOffset = ownerPlayer.getWidth() - weaponOriginOffset - ownerPlayer.renderData.armWorldWidth;
            }

            smokeDrawPos.x = ownerPlayer.getPosX() - ownerPlayer.getWidth() / 2 + weaponOriginOffset + ownerPlayer.renderData.leftArmOrigin.x;
            smokeDrawPos.y = ownerPlayer.getPosY() - ownerPlayer.getHeight() / 2 + ownerPlayer.renderData.leftArmBodyOffset.y + ownerPlayer.renderData.leftArmOrigin.y;

            float angleRads = getAimAngle() * MathUtils.degRad;

            float offsetX = shootSmokeOffset.y;

            // The sideways component flips with facing direction so the smoke stays on the same
            // side of the barrel.
            if (!ownerPlayer.isLookingRight()) {
                offsetX *= -1;
            }

            // Rotates the local offset (shootSmokeOffset.x, offsetX) by the aim angle. At angle 0
            // facing right, this adds -0.7 to x and 0.2 to y.
            smokeDrawPos.x += shootSmokeOffset.x * Math.cos(angleRads) - offsetX * Math.sin(angleRads);
            smokeDrawPos.y += shootSmokeOffset.x * Math.sin(angleRads) + offsetX * Math.cos(angleRads);

            // Region pixels are scaled by 0.1 to world size, and half of that size is subtracted
            // so smokeDrawPos becomes the sprite centre.
            float drawX = smokeDrawPos.x - (shootSmokeTextureRegion.getRegionWidth() * 0.1f) / 2;
            float drawY = smokeDrawPos.y - (shootSmokeTextureRegion.getRegionHeight() * 0.1f) / 2 + ownerPlayer.renderData.getThisKeyframeBodyYOffset();

            // The origin is the sprite centre, so rotation by the aim angle happens around
            // smokeDrawPos. The x scale is negated when looking right, which mirrors the sprite
            // with the player.
            spriteBatch.draw(shootSmokeTextureRegion, drawX, drawY + ownerPlayer.renderData.getThisKeyframeLegsYOffset(), RenderZIndex.playerBody,
                (shootSmokeTextureRegion.getRegionWidth() * 0.1f) / 2, (shootSmokeTextureRegion.getRegionHeight() * 0.1f) / 2,
                shootSmokeTextureRegion.getRegionWidth() * 0.1f, shootSmokeTextureRegion.getRegionHeight() * 0.1f,
                ownerPlayer.isLookingRight() ? -ownerPlayer.getDrawingScale().x : ownerPlayer.getDrawingScale().x, ownerPlayer.getDrawingScale().y, getAimAngle());
        }
    }

    @Override
    /**
     * Gets the angle the player should have their left arm at (can be overridden for different inclinations)
     * @param isLookingRight True if the player who owns the weapon is looking to the right
     * @return The arm angle, in degrees. An angle for the right position is already offered by the hierarchy Player->Weapon->RocketLauncher
     */
    public float getLeftArmAngle(boolean isLookingRight) {
        return (isLookingRight ? 90 : -90) + super.getLeftArmAngle(isLookingRight);
    }

    @Override
    public short getWeaponId() {return WEAPON_ID;}

    @Override
    public float[][] getWeaponPickupPolygons() {
        return new float[][] {
            { 14, 2, 14, 5, 13, 4, 12, 2 },
            { 0, 6, 0, 1, 1, 2, 2, 4 },
            { 9, 0, 9, 2, 8, 2, 8, 0 },
            { 12, 1, 12, 2, 9, 2 },
            { 12, 2, 13, 4, 2, 4, 1, 2 }
        };
    }

    @Override
    public ShotEventData shoot(float normalizedDirX, float normalizedDirY, boolean createShotEventData) {
        super.shoot(normalizedDirX, normalizedDirY, createShotEventData);
        Vector2 bulletSpawnPosition = calculatePlayerWeaponBulletSpawnPos(getAimAngle());

        normalizedDirX *= bulletSpeed;
        normalizedDirY *= bulletSpeed;
        instantiateBullet(bulletSpawnPosition, normalizedDirX, normalizedDirY, System.currentTimeMillis());

        return createShotEventData ? new ShotEventData(getOwnerPlayer().getPlayerid(), bulletSpawnPosition, normalizedDirX, normalizedDirY) : null;
    }

    @Override
    public void onBulletCollided(Bullet bullet, Object objectCollidedWith, Vector2 collisionPos, Vector2 collisionNormal) {

        // customData holds a smoke effect only when the world is rendered, so the same check
        // guards the cast and the fade.
        if (getGameWorld().willBeRendered()) {
            /**
             * animate explosion, slowly destroy the smoke animation
             */
            getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(collisionPos, SpriteEffectsHandler.EffectType.explosion);
            SpriteEffectsHandler.SpriteEffect bulletSmokeEffect = (SpriteEffectsHandler.SpriteEffect) bullet.customData;
            getGameWorld().getSpriteEffectsHandler().stopMovementStartFadeAndDestroy(bulletSmokeEffect, 200);
        }

        super.onBulletCollided(bullet, objectCollidedWith, collisionPos, collisionNormal);

        // Knockback falls off as 30 / distance and is capped at 12. A distance of 5 gives 6, and a
        // distance of 2 gives 15, which is capped to 12. At distance 0 the float division yields
        // Infinity, which is also capped to 12.
        float distance = ownerPlayer.getPosition().dst(collisionPos);

        float knockbackForce = 30 / distance;

        if (knockbackForce > 12) {
            knockbackForce = 12;
        }

        // The owner is launched only if airborne, above the impact point, within 4 units
        // vertically and within 2 units horizontally of it.
        if (Math.abs(ownerPlayer.getPosY() - collisionPos.y) < 4
         && Math.abs(ownerPlayer.getPosX() - collisionPos.x) < 2
         && !ownerPlayer.isTouchingGround()
         && ownerPlayer.getPosY() > collisionPos.y)
        {
            ownerPlayer.performJump(knockbackForce);

            // Self-damage equal to the knockback force is applied only in the server-side
            // simulation, while the jump happens on every simulation.
            if (getGameWorld().isSimulationRunningOnServer()) {
                ownerPlayer.takeDamage(this, knockbackForce);
            }
        }
    }

    @Override
    public Bullet instantiateBullet(float spawnPositionX, float spawnPositionY, float velocityX, float velocityY, long spawnTime) {
        // The smoke is attached 1.3 units behind the bullet on its local x axis. The effect
        // reference is kept in customData so onBulletCollided can stop and fade it.
        Bullet bullet = super.instantiateBullet(spawnPositionX, spawnPositionY, velocityX, velocityY, spawnTime);
        if (getGameWorld().willBeRendered()) {
            SpriteEffectsHandler.SpriteEffect bulletSmokeEffect = getGameWorld().getSpriteEffectsHandler().spawnLoopingEffectAttachedToGameObject(bullet, SpriteEffectsHandler.EffectType.rocketSmoke, -1.3000001f, 0f);
            bullet.customData = bulletSmokeEffect;
        }
        return bullet;
    }
}
