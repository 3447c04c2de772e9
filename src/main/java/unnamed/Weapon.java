package com.evvevo.game.weapons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.Constants;
import com.evvevo.game.GameWorld;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.actors.Bullet;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.actors.SpawnDoor;
import com.evvevo.game.actors.WeaponPickup;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.ZSpriteBatch;

import java.util.Iterator;

public abstract class Weapon {

    /**
     * In milliseconds.
     */
    public static final int MUZZLEFLASH_DURATION = 20;

    /** reference to player owning this weapon */
    protected final Player ownerPlayer;
    private final GameWorld gameWorld;
    /** pre-cached object */
    protected Vector2 lastWeaponPosition;
    /** screenshake duration when shot is made */
    public int screenshakeDuration = 300;
    /** screenshake power when shot is made */
    public float screenshakePower = 0.1f;

    /** bullets pool */
    private Array<Bullet> bulletsPool;
    /** index of last bullet used from pool */
    private int lastBulletPoolIndex;

    /** max time for which any bullet of this weapon can live before being removed, in milliseconds */
    public int destroyTime;

    /** current aim angle, in degrees */
    private float aimAngle;
    /** last angle at which weapon was rendered */
    protected float lastWeaponAngle;

    /** speed of bullet shot */
    public float bulletSpeed;
    /** damage of one single bullet */
    protected int damagePerBullet;
    /** time at which last bullet was shot, in milliseconds */
    public long lastShootTime;
    /** minimum interval between shots in milliseconds */
    public long shootInterval;
    /** interval after a shot in which walking speed is scaled */
    public long shootSlowDownInterval;
    /** max ammo count */
    public float maxAmmo;
    /** current ammo count */
    public float currentAmmo;

    /** scale applied to linear velocity of shooter player when he shoots using this weapon */
    protected float walkingSpeedScaleWhileShooting;
    /** scale applied to linear velocity of shooter player when he aims using this weapon */
    protected float walkingSpeedScaleWhileAiming = 1f;

    /** sound to play when shooting */
    protected String singleShotSound;

    private TextureRegion weaponTexture;
    /** bullet texture */
    protected TextureRegion bulletTextureRegion;
    /** offset used when drawing bullet texture */
    public Vector2 bulletDrawOffset;
    /** render this animation instead of bullet texture if set */
    protected Animation bulletAnimation;

    /** offset of bullet spawn position from the arm pivot, rotated by the aim angle */
    public Vector2 bulletSpawnOffset;
    /** applied bullet gravity scale */
    public float bulletGravityScale;

    /** image to draw after shooting */
    public TextureRegion muzzleflashTextureRegion;
    /** offset of muzzle flash drawing, in world units */
    public Vector2 muzzleFlashOffset;

    /** should bullet hit wall particle be drawn */
    protected boolean drawBulletHitWallParticle = true;

    /** cached object used for canShoot check */
    private Vector2 canShootDirection;
    boolean bulletInsideMap = false;
    /** cached object used for canShoot check */
    RayCastCallback canShootRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if ((fixture.getBody().getUserData() instanceof MapGround) || (fixture.getBody().getUserData() instanceof SpawnDoor)) {
                bulletInsideMap = true;
                // Returning 0 ends the raycast at the first ground or door fixture; returning 1
                // keeps the full ray length so other bodies are skipped.
                return 0; //stop!
            } else {
                //but ignore any other objects and continue
                return 1;
            }
        }
    };

    /** pre-cached object */
    private WeaponPickup weaponPickup;
    /**
     * A vector used for calculating bullet spawn position, to reduce garbage collection
     */
    private Vector2 bulletSpawnPosCalculationVector;

    public Weapon(Player ownerPlayer, GameWorld gameWorld) {
        this.ownerPlayer = ownerPlayer;
        this.gameWorld = gameWorld;
        this.lastWeaponPosition = new Vector2();
        this.bulletsPool = new Array<>();
        this.canShootDirection = new Vector2();
        this.bulletSpawnPosCalculationVector = new Vector2();
    }

    /**
     * Update weapon - can be overridden by subclasses.
     */
    public void update(float delta) {
        //empty here, template method
    }

    /**
     * Disables a bullet. Can be overridden.
     */
    protected void deactivateBullet(Bullet bullet) {
        // The bullet is only disabled and stays in the pool for reuse.
        bullet.setEnabled(false);
    }

    public void recalculateWeaponPositionAndAngle(PlayerRenderData playerRenderData) {
        // Texture pixels become world units at 0.1 per pixel; e.g. a 40-pixel-wide region is 4
        // units wide. weaponTexture must be set before this is called.
        float weaponWorldWidth = weaponTexture.getRegionWidth() * 0.1f;
        float weaponWorldHeight = weaponTexture.getRegionHeight() * 0.1f;

        float leftArmOffsetX = playerRenderData.leftArmBodyOffset.x + playerRenderData.armWorldWidth;
        if(!ownerPlayer.isLookingRight()) leftArmOffsetX = playerRenderData.bodyWorldWidth - leftArmOffsetX;

        float leftArmOffsetY = playerRenderData.leftArmBodyOffset.y;
        leftArmOffsetY += playerRenderData.getThisKeyframeBodyYOffset();
        leftArmOffsetY += playerRenderData.getThisKeyframeLegsYOffset();

        // Left edge of the body sprite: player centre minus half the collision width, minus half
        // of how much wider the body sprite is than the collision box.
        float drawPosX = ownerPlayer.interpolatedRenderPosition.x - ownerPlayer.getWidth() / 2f - ((playerRenderData.bodyWorldWidth - ownerPlayer.getWidth()) / 2f) + leftArmOffsetX - weaponWorldWidth / 2f;
        float drawPosY = ownerPlayer.interpolatedRenderPosition.y - ownerPlayer.getHeight() / 2f + playerRenderData.leftArmOrigin.y + leftArmOffsetY - weaponWorldHeight / 2f;

        float weaponOffsetY = weaponOffset.y;
        // Negating the Y offset when looking left mirrors the weapon across the aim line.
        if(!ownerPlayer.isLookingRight()) weaponOffsetY *= -1;
        float tetha = getAimAngle() * MathUtils.degreesToRadians;
        // Looking left with a zero angle uses π for the offset rotation, so the weapon offset
        // points left even though the aim angle stays 0.
        if(!ownerPlayer.isLookingRight() && getAimAngle() == 0) tetha = MathUtils.PI;
        drawPosX += weaponOffset.x * Math.cos(tetha) - weaponOffsetY * Math.sin(tetha);
        drawPosY += weaponOffset.x * Math.sin(tetha) + weaponOffsetY * Math.cos(tetha);
        drawPosY += playerRenderData.lastLegsAdditionalHeightOffset;

        // Stores the weapon centre, not its draw corner; render subtracts the half size again.
        lastWeaponPosition.x = weaponWorldWidth / 2f + drawPosX;
        lastWeaponPosition.y = weaponWorldHeight / 2f + drawPosY;

        float weaponRotation = getAimAngle();
        // Looking left adds 180° to the rendered angle except when the aim angle is exactly 0,
        // matching the special case above.
        weaponRotation += ownerPlayer.isLookingRight() ? 0 : getAimAngle() == 0 ? 0 : 180;

        lastWeaponAngle = weaponRotation;
    }

    /**
     * Per-weapon custom rendering of the weapon
     * @param color tint color passed to the batch
     */
    public void render(ZSpriteBatch batch, Color color, PlayerRenderData playerRenderData) {
        if(weaponTexture != null) {

            recalculateWeaponPositionAndAngle(playerRenderData);
            float weaponWorldWidth = weaponTexture.getRegionWidth() * 0.1f;
            float weaponWorldHeight = weaponTexture.getRegionHeight() * 0.1f;

                    batch.draw(weaponTexture, color, lastWeaponPosition.x - weaponWorldWidth / 2f, lastWeaponPosition.y - weaponWorldHeight / 2f,
                            RenderZIndex.playerBody,
                            weaponWorldWidth / 2f, weaponWorldHeight / 2f,
                            weaponWorldWidth, weaponWorldHeight,
                            ownerPlayer.getDrawingScale().x, 1,
                            lastWeaponAngle);

            if(muzzleflashTextureRegion != null) {
                // The muzzle flash shows only for MUZZLEFLASH_DURATION ms after the last shot.
                if(System.currentTimeMillis() - lastShootTime < MUZZLEFLASH_DURATION) {

                    float muzzleflashLeftArmOffsetX = playerRenderData.leftArmBodyOffset.x + playerRenderData.armWorldWidth;
                    if(!ownerPlayer.isLookingRight()) muzzleflashLeftArmOffsetX = playerRenderData.bodyWorldWidth - muzzleflashLeftArmOffsetX;

                    float muzzleflashLeftArmOffsetY = playerRenderData.leftArmBodyOffset.y;
                    muzzleflashLeftArmOffsetY += playerRenderData.getThisKeyframeBodyYOffset();
                    muzzleflashLeftArmOffsetY += playerRenderData.getThisKeyframeLegsYOffset();

                    float muzzleflashPosX = ownerPlayer.interpolatedRenderPosition.x - ownerPlayer.getWidth() / 2f - ((playerRenderData.bodyWorldWidth - ownerPlayer.getWidth()) / 2f) + muzzleflashLeftArmOffsetX;
                    float muzzleflashPosY = ownerPlayer.interpolatedRenderPosition.y - ownerPlayer.getHeight() / 2f + playerRenderData.leftArmOrigin.y + muzzleflashLeftArmOffsetY;

                    //add muzzle flash render offsets
                    float tetha = aimAngle * MathUtils.degreesToRadians;
                    float muzzleFlashOffsetY = muzzleFlashOffset.y;
                    if(!ownerPlayer.isLookingRight()) muzzleFlashOffsetY *= -1;
                    muzzleflashPosX += muzzleFlashOffset.x * Math.cos(tetha) - muzzleFlashOffsetY * Math.sin(tetha);
                    muzzleflashPosY += muzzleFlashOffset.x * Math.sin(tetha) + muzzleFlashOffsetY * Math.cos(tetha);

                    batch.draw(muzzleflashTextureRegion,
                            muzzleflashPosX - (muzzleflashTextureRegion.getRegionWidth() * 0.1f) / 2f, muzzleflashPosY - (muzzleflashTextureRegion.getRegionHeight() * 0.1f) / 2f,
                            RenderZIndex.playerBody,
                            (muzzleflashTextureRegion.getRegionWidth() * 0.1f) / 2f, (muzzleflashTextureRegion.getRegionHeight() * 0.1f) / 2f,
                            muzzleflashTextureRegion.getRegionWidth() * 0.1f, muzzleflashTextureRegion.getRegionHeight() * 0.1f,
                            ownerPlayer.isLookingRight()? ownerPlayer.getDrawingScale().x : -ownerPlayer.getDrawingScale().x,
                            ownerPlayer.isLookingRight()? ownerPlayer.getDrawingScale().y : -ownerPlayer.getDrawingScale().y,
                            getAimAngle());
                }
            }
        }
    }

    /**
     * Overridden by subclasses. Updates last shoot time and decreases ammo.
     * @return shot event data object, null here.
     */
    public ShotEventData shoot(float directionX, float directionY, boolean returnEventObject) {
        //update last shoot time
        lastShootTime = System.currentTimeMillis();
        //decrease ammo
        currentAmmo--;
        // Ammo never drops below zero, even when shoot is called with none left.
        if(currentAmmo < 0) currentAmmo = 0;

        return null;
    }

    /**
     * Checks if player is spawned, new bullet isn't blocked by a wall, ammo is available and shoot interval has passed.
     * @return can shoot now
     */
    public boolean canShoot() {
        boolean canShoot = false;
        if(ownerPlayer.isSpawned()) {

            canShoot = true;
            if(isNewBulletBlockedByWall()) canShoot = false;

            boolean ammoOk = currentAmmo > 0;
            // The server ignores the ammo count; only wall blocking and the shoot interval limit
            // shots there.
            if(getGameWorld().isSimulationRunningOnServer()) ammoOk = true;

            // lastShootTime is set both by shoot and by instantiateBullet, so either one restarts
            // this interval.
            if(System.currentTimeMillis() - lastShootTime < shootInterval || !ammoOk) canShoot = false;
        }
        return canShoot;
    }

    public boolean isNewBulletBlockedByWall() {
        // The returned vector is the shared calculation vector; it is changed in place below and
        // recomputed on the next call.
        Vector2 bulletSpawnPos = calculatePlayerWeaponBulletSpawnPos(getAimAngle());

        canShootDirection.x = bulletSpawnPos.x - getOwnerPlayer().getPosX();
        canShootDirection.y = bulletSpawnPos.y - getOwnerPlayer().getPosY();
        // Pushes the test point 0.3 world units past the spawn point, along the line from the
        // player centre, so a wall just beyond the muzzle also blocks the shot.
        canShootDirection.nor();
        bulletSpawnPos.x += canShootDirection.x * 3 * 0.1f;
        bulletSpawnPos.y += canShootDirection.y * 3 * 0.1f;

        // The callback only ever sets this flag to true, so it must be cleared before each
        // raycast.
        bulletInsideMap = false;
        getGameWorld().rayCast(canShootRaycastCallback, getOwnerPlayer().getPosition(), bulletSpawnPos);
        return bulletInsideMap;
    }


    public void onBulletCollided(Bullet bullet, Object collidedWith, Vector2 collisionPos, Vector2 collisionNormal) {
        if(collidedWith instanceof MapGround || collidedWith instanceof SpawnDoor) {
            deactivateBullet(bullet);
            if(gameWorld.willBeRendered() && drawBulletHitWallParticle) {
                 gameWorld.getSpriteEffectsHandler().spawnOneTimeEffect(collisionPos, SpriteEffectsHandler.EffectType.bullet_hit_wall);
            }
        } else if(collidedWith instanceof Player) {
            Player player = (Player) collidedWith;

            // Bullets hitting teammates are not deactivated and keep flying through them.
            if(player.getTeam() != ownerPlayer.getTeam()) { //only other team can be damaged
                onBulletCollidedWithEnemyPlayer(bullet, player);
            }
        } else if(collidedWith instanceof SentryGun) {
            SentryGun sentryGun = (SentryGun) collidedWith;

            if(sentryGun.getOwnerTeam() != ownerPlayer.getTeam()) { //only other team can be damaged
                // Damage is applied only where the server simulation runs, but the bullet is
                // stopped on every side.
                if(gameWorld.isSimulationRunningOnServer()) {
                    sentryGun.takeDamage(this, getDamagePerBullet());
                }

                //stop bullet movement
                deactivateBullet(bullet);
            }
        }
    }

    /**
     * When bullet collides with enemy player - this is a separate method, to reduce code duplication in different weapons.
     */
    protected void onBulletCollidedWithEnemyPlayer(Bullet bullet, Player enemy) {
        //apply damage on server
        if(gameWorld.isSimulationRunningOnServer()) {
            enemy.takeDamage(this, getDamagePerBullet());
        }

        if(gameWorld.willBeRendered()) {
            spawnBloodParticles(bullet, enemy);
        }

        //stop bullet movement
        deactivateBullet(bullet);
    }

    protected void spawnBloodParticles(Bullet bullet, Player enemy) {
        float scale = 1f;
        // Mirrors the blood effect when the bullet hits from the enemy's left side; the horizontal
        // offset flips with it.
        if(bullet.getPosX() < enemy.getPosX()) {
            scale = -1;
        }

        SpriteEffectsHandler.EffectType bloodEffect = SpriteEffectsHandler.EffectType.blood1;
        // Both bounds are inclusive, so each of the three blood effects is equally likely.
        int bloodEffectIndex = MathUtils.random(0, 2);
        if(bloodEffectIndex == 0) bloodEffect = SpriteEffectsHandler.EffectType.blood1;
        else if(bloodEffectIndex == 1) bloodEffect = SpriteEffectsHandler.EffectType.blood2;
        if(bloodEffectIndex == 2) bloodEffect = SpriteEffectsHandler.EffectType.blood3;
        // The last argument spans -0.3 to 0.3.
        getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffectAttachedToGameObject(enemy, bloodEffect, scale, -scale * 0.35000002f, 0.1f * MathUtils.random(-3f, 3f));
    }

    public void setAimDirection(float aimDirectionX, float aimDirectionY) {
        // -0.0 also equals 0 here, so a signed-zero direction gives 0 instead of the ±180 atan2
        // can return for negative zeros.
        if(aimDirectionY == 0 && aimDirectionX == 0) {
            aimAngle = 0;
        } else {
            aimAngle = (float) Math.atan2(aimDirectionY, aimDirectionX) * MathUtils.radiansToDegrees;
        }
    }

    public float getAimAngle() {
        return aimAngle;
    }

    /**
     * Sets aim angle, changing it to correct range (-180 to 180)
     */
    public void setAimAngle(float aimAngle) {
        // Wraps any angle into (-180, 180]; e.g. -190 gives 170, 540 gives 180, and -180 becomes
        // 180.
        aimAngle = (aimAngle % 360 + 360) % 360;
        if(aimAngle > 180) {
            aimAngle = aimAngle - 360;
        }
        this.aimAngle = aimAngle;
    }

    public int getDamagePerBullet() {
        return damagePerBullet;
    }

    /**
     * @return ID of weapon type.
     */
    public abstract short getWeaponId();

    public Player getOwnerPlayer() {
        return ownerPlayer;
    }

    public GameWorld getGameWorld() {
        return gameWorld;
    }

    public void setWeaponTexture(TextureRegion weaponTexture) {
        this.weaponTexture = weaponTexture;
    }

    public Bullet instantiateBullet(Vector2 bulletSpawnPos, float bulletVelX, float bulletVelY, long spawnTime) {
        return instantiateBullet(bulletSpawnPos.x, bulletSpawnPos.y, bulletVelX, bulletVelY, spawnTime);
    }

    /**
     * Takes next bullet from the pool (growing the pool if needed) and reinitializes it for this weapon.
     */
    public Bullet instantiateBullet(float bulletSpawnPosX, float bulletSpawnPosY, float bulletVelX, float bulletVelY, long spawnTime) {
        // Pool size is how many bullets can be alive at once when shots come every shootInterval
        // and each lives destroyTime; e.g. 1000 / 150 = 6.67, truncated to 6, plus one gives 7.
        // shootInterval must be above zero for this count to mean anything.
        int bulletsPoolSize = (int) ((float) destroyTime / shootInterval) + 1;

        // The pool grows by at most one bullet per call, so it reaches full size only after that
        // many shots.
        if(bulletsPool.size < bulletsPoolSize) {
            bulletsPool.add(new Bullet(getGameWorld()));
        }
        // The index advances before use, so bullets are handed out round-robin; once the pool is
        // full, the bullet reused is the one fired poolSize shots ago, which has outlived
        // destroyTime if shots kept to shootInterval.
        lastBulletPoolIndex ++;
        if(lastBulletPoolIndex >= bulletsPool.size) lastBulletPoolIndex = 0;

        Bullet bullet = bulletsPool.get(lastBulletPoolIndex);

        bullet.reinit(this, ownerPlayer.getTeam(), bulletSpawnPosX, bulletSpawnPosY, bulletVelX, bulletVelY, spawnTime, getDamagePerBullet());

        // Synced remote shots also pass through here, so they restart the muzzle flash and shoot
        // interval like a local shot.
        lastShootTime = System.currentTimeMillis();

        playBulletShotSound(bulletSpawnPosX, bulletSpawnPosY);
        return bullet;
    }

    protected void playBulletShotSound(float bulletSpawnPosX, float bulletSpawnPosY) {
        //play shot sound
        if(getGameWorld().willBeRendered()) {
            getGameWorld().getSpatialAudioManager().playOneTimeInPosition(singleShotSound, bulletSpawnPosX, bulletSpawnPosY);
        }
    }

    public void performShotSync(ShotEventData shotEventData, int latencyMs) {
        float bulletX = shotEventData.posX;
        float bulletY = shotEventData.posY;

        //move bullet forward by the distance it travelled during latency
        float time = latencyMs / 1000f;
        // Dead-reckons the bullet over the latency with constant velocity plus scaled gravity;
        // e.g. 100 ms at velX 20 adds 2 units before the gravity term. The 0.5 literal makes the
        // sum double, and the compound assignment casts it back to float.
        bulletX += shotEventData.velX * time + 0.5 * Constants.WORLD_GRAVITY.x * bulletGravityScale * time * time;
        bulletY += shotEventData.velY * time + 0.5 * Constants.WORLD_GRAVITY.y * bulletGravityScale * time * time;

        // Spawn time is moved back by the latency, so destroyTime counts from when the shot was
        // really fired.
        instantiateBullet(bulletX, bulletY, shotEventData.velX, shotEventData.velY, System.currentTimeMillis() - latencyMs);
    }

    /**
     * Called every frame for every bullet of this class.
     */
    public void onBulletUpdate(Bullet bullet, float delta) {
        //rotate bullet body along its velocity
        bullet.setBodyAngle((float) Math.atan2(bullet.getVelocity().y, bullet.getVelocity().x));

        //disable bullet after destroyTime
        if(System.currentTimeMillis() - bullet.getSpawnTime() >= destroyTime) {
            //stop bullet movement
            deactivateBullet(bullet);
        }
    }

    public Array<Bullet> getBulletsPool() {
        return bulletsPool;
    }

    /**
     * @return angle of the left arm, by default the aim angle.
     */
    public float getLeftArmAngle(boolean isLookingRight) {
        return getAimAngle();
    }

    public float getWalkingSpeedScaleWhileShooting() {
        return walkingSpeedScaleWhileShooting;
    }

    public float getWalkingSpeedScaleWhileAiming() {
        return walkingSpeedScaleWhileAiming;
    }

    public TextureRegion getBulletTextureRegion() {
        return bulletTextureRegion;
    }

    public boolean isBulletAnimated() {
        return bulletAnimation != null;
    }

    public Animation getBulletAnimation() {
        return bulletAnimation;
    }

    /**
     * Calculates position of spawning bullet from current player position and given aim angle.
     * @return position in world units, in vector object that will be reused on next method call (so copy if you want to keep the data!)
     */
    public Vector2 calculatePlayerWeaponBulletSpawnPos(float playerWeaponAimAngle) {
        // The same vector comes back from every call, so callers must copy it to keep the result.
        Vector2 bulletPos = this.bulletSpawnPosCalculationVector;

        float leftArmOffsetX = ownerPlayer.renderData.leftArmBodyOffset.x;
        // When looking left the arm offset is mirrored within the player width, measured from the
        // arm's far edge.
        if(!ownerPlayer.isLookingRight()) leftArmOffsetX = ownerPlayer.getWidth() - leftArmOffsetX - ownerPlayer.renderData.armWorldWidth;

        float bulletPosX = ownerPlayer.getPosX() - ownerPlayer.getWidth() / 2f + leftArmOffsetX + ownerPlayer.renderData.leftArmOrigin.x;
        float bulletPosY = ownerPlayer.getPosY() - ownerPlayer.getHeight() / 2f + ownerPlayer.renderData.leftArmBodyOffset.y + ownerPlayer.renderData.leftArmOrigin.y;

        //add bullet offset
        float tetha = playerWeaponAimAngle * MathUtils.degreesToRadians;
        float bulletSpawnOffsetY = bulletSpawnOffset.y;
        if(!ownerPlayer.isLookingRight()) bulletSpawnOffsetY *= -1;
        bulletPosX += bulletSpawnOffset.x * Math.cos(tetha) - bulletSpawnOffsetY * Math.sin(tetha);
        bulletPosY += bulletSpawnOffset.x * Math.sin(tetha) + bulletSpawnOffsetY * Math.cos(tetha);

        bulletPos.x = bulletPosX;
        bulletPos.y = bulletPosY;
        return bulletPos;
    }

    /**
     * Whether walking should be slowed down because a shot was made recently.
     */
    public boolean shouldSlowDownWalking() {
        // The slow-down window is twice shootSlowDownInterval; e.g. 200 ms gives 400 ms after each
        // shot.
        return System.currentTimeMillis() - lastShootTime < shootSlowDownInterval * 2f;
    }

    public boolean isAimingToRight() {
        // Both bounds are strict, so straight up or down (±90) counts as not aiming right.
        return getAimAngle() < 90 && getAimAngle() > -90;
    }

    public boolean isAimingToTop() {
        // Angles of exactly 0 and 180 do not count as aiming to the top.
        return getAimAngle() > 0 && getAimAngle() < 180;
    }

    public Vector2 getLastWeaponPosition() {
        return lastWeaponPosition;
    }

    /**
     * @return world-space angle at which weapon texture is rendered.
     */
    public float getLastWeaponAngle() {
        return lastWeaponAngle;
    }

    public TextureRegion getWeaponTexture() {
        return weaponTexture;
    }

    public void spawnWeaponPickup() {
        // The pickup is created once and reused on later drops.
        if(weaponPickup == null) {
            weaponPickup = new WeaponPickup(gameWorld, this);
        }
        // Recomputed first so the pickup starts where the weapon is drawn this frame, not at a
        // stale position.
        recalculateWeaponPositionAndAngle(getOwnerPlayer().renderData);
        weaponPickup.reinit(getLastWeaponPosition(), getLastWeaponAngle());
    }

    public void hideWeaponPickup() {
        if(weaponPickup != null) {
            weaponPickup.fadeAndDisable();
        }
    }

    /**
     * @return polygons used for pickup physics, null by default.
     */
    public float[][] getWeaponPickupPolygons() {
        return null;
    }

    public void destroy() {
        //destroy bullets
        Iterator<Bullet> iter = bulletsPool.iterator();
        // Empties the pool while destroying each bullet; a later instantiateBullet would start
        // growing the pool again.
        while(iter.hasNext()) {
            Bullet bullet = iter.next();
            iter.remove();
            deactivateBullet(bullet);
            bullet.destroyMe();
        }

        //destroy weapon pickup
        if(weaponPickup != null) {
            weaponPickup.fadeAndDisable();
        }
    }

    /**
     * Offset of the weapon sprite from the arm pivot, rotated by the aim angle.
     */
    public Vector2 weaponOffset;
}
