package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ShotEventData;

import java.util.Iterator;

public abstract class Weapon implements Equippable {

    /**
     * In milliseconds.
     */
    public static final int MUZZLEFLASH_DURATION = 20;

    /** reference to player owning this weapon */
    protected final Player owner;
    private final GameWorld gameWorld;
    /** pre-cached object */
    protected Vector2 position;
    /** screenshake duration when shot is made */
    public int maxChargeMs = 300;
    /** screenshake power when shot is made */
    public float chargeStartFactor = 0.1f;

    /** bullets pool */
    private Array<Projectile> projectiles;
    /** index of last bullet used from pool */
    private int lastBulletPoolIndex;

    /** max time for which any bullet of this weapon can live before being removed, in milliseconds */
    public int lifetimeMs;

    /** current aim angle, in degrees */
    private float aimAngle;
    /** last angle at which weapon was rendered */
    protected float rotation;

    /** speed of bullet shot */
    public float speed;
    /** damage of one single bullet */
    protected int damagePerBullet;
    /** time at which last bullet was shot, in milliseconds */
    private long lastShotTime;
    /** minimum interval between shots in milliseconds */
    public long fireIntervalMs;
    /** interval after a shot in which walking speed is scaled */
    public long repeatIntervalMs;
    /** max ammo count */
    public float maxAmmo;
    /** current ammo count */
    public float ammo;

    /** scale applied to linear velocity of shooter player when he shoots using this weapon */
    protected float speedScale;
    /** scale applied to linear velocity of shooter player when he aims using this weapon */
    protected float chargeEndFactor = 1f;

    /** sound to play when shooting */
    protected String shootSound;

    private TextureRegion region;
    /** bullet texture */
    protected TextureRegion bulletRegion;
    /** offset used when drawing bullet texture */
    public Vector2 pivotOffset;
    /** render this animation instead of bullet texture if set */
    protected Animation<TextureRegion> fireAnimation;

    /** offset of bullet spawn position from the arm pivot, rotated by the aim angle */
    public Vector2 muzzleOffset;
    /** applied bullet gravity scale */
    public float gravityScale;

    /** image to draw after shooting */
    public TextureRegion muzzleFlashRegion;
    /** offset of muzzle flash drawing, in world units */
    public Vector2 tipOffset;

    /** should bullet hit wall particle be drawn */
    protected boolean piercing = true;

    /** cached object used for canShoot check */
    private Vector2 canShootDirection;
    boolean bulletInsideMap = false;
    /** cached object used for canShoot check */
    RayCastCallback canShootRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if ((fixture.getBody().getUserData() instanceof Wall) || (fixture.getBody().getUserData() instanceof SpawnDoor)) {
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

    public Weapon(Player owner, GameWorld gameWorld) {
        this.owner = owner;
        this.gameWorld = gameWorld;
        this.position = new Vector2();
        this.projectiles = new Array<>();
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
    protected void removeProjectile(Projectile bullet) {
        // The bullet is only disabled and stays in the pool for reuse.
        bullet.setVisible(false);
    }

    public void updatePosition(PlayerRenderData playerRenderData) {
        // Texture pixels become the owner's units at getScale, 0.1 per pixel in the world; e.g. a
        // 40-pixel-wide region is 4 units wide. region must be set before this is called.
        float weaponWorldWidth = region.getRegionWidth() * getScale();
        float weaponWorldHeight = region.getRegionHeight() * getScale();

        float leftArmOffsetX = playerRenderData.hitboxOffset.x + playerRenderData.hitboxWidth;
        if(!owner.isFacingRight()) leftArmOffsetX = playerRenderData.armWidth - leftArmOffsetX;

        float leftArmOffsetY = playerRenderData.hitboxOffset.y;
        leftArmOffsetY += playerRenderData.getBodyBobY();
        leftArmOffsetY += playerRenderData.getBobOffset();

        // Left edge of the body sprite: player centre minus half the collision width, minus half
        // of how much wider the body sprite is than the collision box.
        float drawPosX = owner.predictedPosition.x - owner.getWidth() / 2f - ((playerRenderData.armWidth - owner.getWidth()) / 2f) + leftArmOffsetX - weaponWorldWidth / 2f;
        float drawPosY = owner.predictedPosition.y - owner.getHeight() / 2f + playerRenderData.hitboxOrigin.y + leftArmOffsetY - weaponWorldHeight / 2f;

        float weaponOffsetY = kickOffset.y;
        // Negating the Y offset when looking left mirrors the weapon across the aim line.
        if(!owner.isFacingRight()) weaponOffsetY *= -1;
        float tetha = getAimAngle() * MathUtils.degreesToRadians;
        // Looking left with a zero angle uses π for the offset rotation, so the weapon offset
        // points left even though the aim angle stays 0.
        if(!owner.isFacingRight() && getAimAngle() == 0) tetha = MathUtils.PI;
        drawPosX += kickOffset.x * Math.cos(tetha) - weaponOffsetY * Math.sin(tetha);
        drawPosY += kickOffset.x * Math.sin(tetha) + weaponOffsetY * Math.cos(tetha);
        drawPosY += playerRenderData.torsoOffsetY;

        // Stores the weapon centre, not its draw corner; draw subtracts the half size again.
        position.x = weaponWorldWidth / 2f + drawPosX;
        position.y = weaponWorldHeight / 2f + drawPosY;

        float weaponRotation = getAimAngle();
        // Looking left adds 180° to the rendered angle except when the aim angle is exactly 0,
        // matching the special case above.
        weaponRotation += owner.isFacingRight() ? 0 : getAimAngle() == 0 ? 0 : 180;

        rotation = weaponRotation;
    }

    /**
     * Per-weapon custom rendering of the weapon
     * @param batch a SpriteRenderer or a SpriteBatch, drawn through GameUtils.drawSprite
     * @param color tint color passed to the batch
     */
    public void draw(Object batch, Color color, PlayerRenderData playerRenderData) {
        if(region != null) {

            updatePosition(playerRenderData);
            float weaponWorldWidth = region.getRegionWidth() * getScale();
            float weaponWorldHeight = region.getRegionHeight() * getScale();

                    GameUtils.drawSprite(batch, color, region, position.x - weaponWorldWidth / 2f, position.y - weaponWorldHeight / 2f,
                            RenderLayer.playerBody,
                            weaponWorldWidth / 2f, weaponWorldHeight / 2f,
                            weaponWorldWidth, weaponWorldHeight,
                            owner.getFacingDirection().x, 1,
                            rotation);

            if(muzzleFlashRegion != null) {
                // The muzzle flash shows only for MUZZLEFLASH_DURATION ms after the last shot.
                if(System.currentTimeMillis() - lastShotTime < MUZZLEFLASH_DURATION) {

                    float muzzleflashLeftArmOffsetX = playerRenderData.hitboxOffset.x + playerRenderData.hitboxWidth;
                    if(!owner.isFacingRight()) muzzleflashLeftArmOffsetX = playerRenderData.armWidth - muzzleflashLeftArmOffsetX;

                    float muzzleflashLeftArmOffsetY = playerRenderData.hitboxOffset.y;
                    muzzleflashLeftArmOffsetY += playerRenderData.getBodyBobY();
                    muzzleflashLeftArmOffsetY += playerRenderData.getBobOffset();

                    float muzzleflashPosX = owner.predictedPosition.x - owner.getWidth() / 2f - ((playerRenderData.armWidth - owner.getWidth()) / 2f) + muzzleflashLeftArmOffsetX;
                    float muzzleflashPosY = owner.predictedPosition.y - owner.getHeight() / 2f + playerRenderData.hitboxOrigin.y + muzzleflashLeftArmOffsetY;

                    //add muzzle flash render offsets
                    float tetha = aimAngle * MathUtils.degreesToRadians;
                    float muzzleFlashOffsetY = tipOffset.y;
                    if(!owner.isFacingRight()) muzzleFlashOffsetY *= -1;
                    muzzleflashPosX += tipOffset.x * Math.cos(tetha) - muzzleFlashOffsetY * Math.sin(tetha);
                    muzzleflashPosY += tipOffset.x * Math.sin(tetha) + muzzleFlashOffsetY * Math.cos(tetha);

                    GameUtils.drawSprite(batch, Color.WHITE, muzzleFlashRegion,
                            muzzleflashPosX - (muzzleFlashRegion.getRegionWidth() * getScale()) / 2f, muzzleflashPosY - (muzzleFlashRegion.getRegionHeight() * getScale()) / 2f,
                            RenderLayer.playerBody,
                            (muzzleFlashRegion.getRegionWidth() * getScale()) / 2f, (muzzleFlashRegion.getRegionHeight() * getScale()) / 2f,
                            muzzleFlashRegion.getRegionWidth() * getScale(), muzzleFlashRegion.getRegionHeight() * getScale(),
                            owner.isFacingRight()? owner.getFacingDirection().x : -owner.getFacingDirection().x,
                            owner.isFacingRight()? owner.getFacingDirection().y : -owner.getFacingDirection().y,
                            getAimAngle());
                }
            }
        }
    }

    /**
     * Overridden by subclasses. Updates last shoot time and decreases ammo.
     * @return shot event data object, null here.
     */
    public ShotEventData fire(float directionX, float directionY, boolean returnEventObject) {
        //update last shoot time
        lastShotTime = System.currentTimeMillis();
        //decrease ammo
        ammo--;
        // Ammo never drops below zero, even when fire is called with none left.
        if(ammo < 0) ammo = 0;

        return null;
    }

    /**
     * Checks if player is spawned, new bullet isn't blocked by a wall, ammo is available and shoot interval has passed.
     * @return can shoot now
     */
    public boolean isReady() {
        boolean canShoot = false;
        if(owner.isAlive()) {

            canShoot = true;
            if(isBlocked()) canShoot = false;

            boolean ammoOk = ammo > 0;
            // The server ignores the ammo count; only wall blocking and the shoot interval limit
            // shots there.
            if(getWorld().isSimulationRunningOnServer()) ammoOk = true;

            // lastShotTime is set both by fire and by launchProjectile, so either one restarts
            // this interval.
            if(System.currentTimeMillis() - lastShotTime < fireIntervalMs || !ammoOk) canShoot = false;
        }
        return canShoot;
    }

    public boolean isBlocked() {
        // The returned vector is the shared calculation vector; it is changed in place below and
        // recomputed on the next call.
        Vector2 bulletSpawnPos = rotateMuzzle(getAimAngle());

        canShootDirection.x = bulletSpawnPos.x - getOwner().getX();
        canShootDirection.y = bulletSpawnPos.y - getOwner().getY();
        // Pushes the test point 0.3 world units past the spawn point, along the line from the
        // player centre, so a wall just beyond the muzzle also blocks the shot.
        canShootDirection.nor();
        bulletSpawnPos.x += canShootDirection.x * 3 * 0.1f;
        bulletSpawnPos.y += canShootDirection.y * 3 * 0.1f;

        // The callback only ever sets this flag to true, so it must be cleared before each
        // raycast.
        bulletInsideMap = false;
        getWorld().rayCast(canShootRaycastCallback, getOwner().getPosition(), bulletSpawnPos);
        return bulletInsideMap;
    }


    public void onProjectileContact(Projectile bullet, Object collidedWith, Vector2 collisionPos, Vector2 collisionNormal) {
        if(collidedWith instanceof Wall || collidedWith instanceof SpawnDoor) {
            removeProjectile(bullet);
            if(gameWorld.isActive() && piercing) {
                 gameWorld.getEffects().spawn(collisionPos, EffectType.bullet_hit_wall);
            }
        } else if(collidedWith instanceof Player) {
            Player player = (Player) collidedWith;

            // Bullets hitting teammates are not deactivated and keep flying through them.
            if(player.getTeamId() != owner.getTeamId()) { //only other team can be damaged
                onCollide(bullet, player);
            }
        } else if(collidedWith instanceof Sentry) {
            Sentry sentryGun = (Sentry) collidedWith;

            if(sentryGun.getTeam() != owner.getTeamId()) { //only other team can be damaged
                // Damage is applied only where the server simulation runs, but the bullet is
                // stopped on every side.
                if(gameWorld.isSimulationRunningOnServer()) {
                    sentryGun.takeDamage(this, getDamagePerBullet());
                }

                //stop bullet movement
                removeProjectile(bullet);
            }
        }
    }

    /**
     * When bullet collides with enemy player - this is a separate method, to reduce code duplication in different weapons.
     */
    protected void onCollide(Projectile bullet, Player enemy) {
        //apply damage on server
        if(gameWorld.isSimulationRunningOnServer()) {
            enemy.takeDamage(this, getDamagePerBullet());
        }

        if(gameWorld.isActive()) {
            spawnBloodParticles(bullet, enemy);
        }

        //stop bullet movement
        removeProjectile(bullet);
    }

    protected void spawnBloodParticles(Projectile bullet, Player enemy) {
        float scale = 1f;
        // Mirrors the blood effect when the bullet hits from the enemy's left side; the horizontal
        // offset flips with it.
        if(bullet.getX() < enemy.getX()) {
            scale = -1;
        }

        EffectType bloodEffect = EffectType.blood1;
        // Both bounds are inclusive, so each of the three blood effects is equally likely.
        int bloodEffectIndex = MathUtils.random(0, 2);
        if(bloodEffectIndex == 0) bloodEffect = EffectType.blood1;
        else if(bloodEffectIndex == 1) bloodEffect = EffectType.blood2;
        if(bloodEffectIndex == 2) bloodEffect = EffectType.blood3;
        // The last argument spans -0.3 to 0.3.
        getWorld().getEffects().spawnOnAnchorScaled(enemy, bloodEffect, scale, -scale * 0.35000002f, 0.1f * MathUtils.random(-3f, 3f));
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
    public abstract int getWeaponId();

    /**
     * Weapon items carry the weapon's own id (31 to 51).
     */
    @Override
    public int getItemId() {
        return getWeaponId();
    }

    public Player getOwner() {
        return owner;
    }

    public GameWorld getWorld() {
        return gameWorld;
    }

    /**
     * The owner's units per texture pixel: 0.1 in the world.
     */
    public float getScale() {
        return owner.getRadius();
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public Projectile spawnProjectile(Vector2 bulletSpawnPos, float bulletVelX, float bulletVelY, long spawnTime) {
        return launchProjectile(bulletSpawnPos.x, bulletSpawnPos.y, bulletVelX, bulletVelY, spawnTime);
    }

    /**
     * Takes next bullet from the pool (growing the pool if needed) and reinitializes it for this weapon.
     */
    public Projectile launchProjectile(float bulletSpawnPosX, float bulletSpawnPosY, float bulletVelX, float bulletVelY, long spawnTime) {
        // Pool size is how many bullets can be alive at once when shots come every fireIntervalMs
        // and each lives lifetimeMs; e.g. 1000 / 150 = 6.67, truncated to 6, plus one gives 7.
        // fireIntervalMs must be above zero for this count to mean anything.
        int bulletsPoolSize = (int) ((float) lifetimeMs / fireIntervalMs) + 1;

        // The pool grows by at most one bullet per call, so it reaches full size only after that
        // many shots.
        if(projectiles.size < bulletsPoolSize) {
            projectiles.add(new Projectile(getWorld()));
        }
        // The index advances before use, so bullets are handed out round-robin; once the pool is
        // full, the bullet reused is the one fired poolSize shots ago, which has outlived
        // lifetimeMs if shots kept to fireIntervalMs.
        lastBulletPoolIndex ++;
        if(lastBulletPoolIndex >= projectiles.size) lastBulletPoolIndex = 0;

        Projectile bullet = projectiles.get(lastBulletPoolIndex);

        bullet.launch(this, owner.getTeamId(), bulletSpawnPosX, bulletSpawnPosY, bulletVelX, bulletVelY, spawnTime, getDamagePerBullet());

        // Synced remote shots also pass through here, so they restart the muzzle flash and shoot
        // interval like a local shot.
        lastShotTime = System.currentTimeMillis();

        onFireStart(bulletSpawnPosX, bulletSpawnPosY);
        return bullet;
    }

    protected void onFireStart(float bulletSpawnPosX, float bulletSpawnPosY) {
        //play shot sound
        if(getWorld().isActive()) {
            getWorld().getSpatialAudioManager().playAtXY(shootSound, bulletSpawnPosX, bulletSpawnPosY);
        }
    }

    /**
     * Replays a shot made elsewhere, from the decoded spawn position and velocity of the shot packet.
     */
    public void fireSynced(float posX, float posY, float velX, float velY, int latencyMs) {
        float bulletX = posX;
        float bulletY = posY;

        //move bullet forward by the distance it travelled during latency
        float time = latencyMs / 1000f;
        // Dead-reckons the bullet over the latency with constant velocity plus scaled gravity;
        // e.g. 100 ms at velX 20 adds 2 units before the gravity term. The 0.5 literal makes the
        // sum double, and the compound assignment casts it back to float.
        bulletX += velX * time + 0.5 * AtlasPaths.gravity.x * gravityScale * time * time;
        bulletY += velY * time + 0.5 * AtlasPaths.gravity.y * gravityScale * time * time;

        // Spawn time is moved back by the latency, so lifetimeMs counts from when the shot was
        // really fired.
        launchProjectile(bulletX, bulletY, velX, velY, System.currentTimeMillis() - latencyMs);
    }

    /**
     * Called every frame for every bullet of this class.
     */
    public void onProjectileUpdate(Projectile bullet, float delta) {
        //rotate bullet body along its velocity
        bullet.setAngle((float) Math.atan2(bullet.getVelocity().y, bullet.getVelocity().x));

        //disable bullet after lifetimeMs
        if(System.currentTimeMillis() - bullet.getSpawnTime() >= lifetimeMs) {
            //stop bullet movement
            removeProjectile(bullet);
        }
    }

    public Array<Projectile> getProjectiles() {
        return projectiles;
    }

    /**
     * @return angle of the left arm, by default the aim angle.
     */
    public float getAngleOffset(boolean isLookingRight) {
        return getAimAngle();
    }

    /**
     * Scale of the owner's walking speed while a recent shot slows him down.
     */
    public float getSpeedMultiplier() {
        return speedScale;
    }

    /**
     * Scale of the owner's walking speed while he aims.
     */
    public float getChargeFraction() {
        return chargeEndFactor;
    }

    public TextureRegion getProjectileFrame() {
        return bulletRegion;
    }

    public boolean isAnimated() {
        return fireAnimation != null;
    }

    public Animation<TextureRegion> getAnimation() {
        return fireAnimation;
    }

    /**
     * Calculates position of spawning bullet from current player position and given aim angle.
     * @return position in world units, in vector object that will be reused on next method call (so copy if you want to keep the data!)
     */
    public Vector2 rotateMuzzle(float playerWeaponAimAngle) {
        // The same vector comes back from every call, so callers must copy it to keep the result.
        Vector2 bulletPos = this.bulletSpawnPosCalculationVector;

        float leftArmOffsetX = owner.renderer.hitboxOffset.x;
        // When looking left the arm offset is mirrored within the player width, measured from the
        // arm's far edge.
        if(!owner.isFacingRight()) leftArmOffsetX = owner.getWidth() - leftArmOffsetX - owner.renderer.hitboxWidth;

        float bulletPosX = owner.getX() - owner.getWidth() / 2f + leftArmOffsetX + owner.renderer.hitboxOrigin.x;
        float bulletPosY = owner.getY() - owner.getHeight() / 2f + owner.renderer.hitboxOffset.y + owner.renderer.hitboxOrigin.y;

        //add bullet offset
        float tetha = playerWeaponAimAngle * MathUtils.degreesToRadians;
        float bulletSpawnOffsetY = muzzleOffset.y;
        if(!owner.isFacingRight()) bulletSpawnOffsetY *= -1;
        bulletPosX += muzzleOffset.x * Math.cos(tetha) - bulletSpawnOffsetY * Math.sin(tetha);
        bulletPosY += muzzleOffset.x * Math.sin(tetha) + bulletSpawnOffsetY * Math.cos(tetha);

        bulletPos.x = bulletPosX;
        bulletPos.y = bulletPosY;
        return bulletPos;
    }

    /**
     * Whether walking should be slowed down because a shot was made recently.
     */
    public boolean hasSpeedBoost() {
        // The slow-down window is twice repeatIntervalMs; e.g. 200 ms gives 400 ms after each
        // shot.
        return System.currentTimeMillis() - lastShotTime < repeatIntervalMs * 2f;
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
        return position;
    }

    /**
     * @return world-space angle at which weapon texture is rendered.
     */
    public float getLastWeaponAngle() {
        return rotation;
    }

    public TextureRegion getCurrentRegion() {
        return region;
    }

    /**
     * @return time at which the last bullet was shot, in milliseconds.
     */
    public long getLastFireTime() {
        return lastShotTime;
    }

    /**
     * Drops the weapon as a pickup where it is drawn; called when the owner dies.
     */
    public void onDeath() {
        // The pickup is created once and reused on later drops.
        if(weaponPickup == null) {
            weaponPickup = new WeaponPickup(gameWorld, this);
        }
        // Recomputed first so the pickup starts where the weapon is drawn this frame, not at a
        // stale position.
        updatePosition(getOwner().renderer);
        weaponPickup.launch(getLastWeaponPosition(), getLastWeaponAngle());
    }

    public void reset() {
        if(weaponPickup != null) {
            weaponPickup.markTaken();
        }
    }

    /**
     * @return polygons used for pickup physics, null by default.
     */
    public float[][] getCollisionPolygons() {
        return null;
    }

    public void dispose() {
        //destroy bullets
        Iterator<Projectile> iter = projectiles.iterator();
        // Empties the pool while destroying each bullet; a later launchProjectile would start
        // growing the pool again.
        while(iter.hasNext()) {
            Projectile bullet = iter.next();
            iter.remove();
            removeProjectile(bullet);
            bullet.destroy();
        }

        //destroy weapon pickup
        if(weaponPickup != null) {
            weaponPickup.markTaken();
        }
    }

    /**
     * Offset of the weapon sprite from the arm pivot, rotated by the aim angle.
     */
    public Vector2 kickOffset;
}
