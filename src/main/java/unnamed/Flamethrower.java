/*
 * A short-range weapon that sprays jittered projectiles while a firing flag is set, impairs each
 * player it hits for a time and shows no blood. update drives the automatic fire: while
 * setFiring(true) is in effect and the base weapon reports ready, it asks the owner to shoot again
 * at the current aim. onFireStart starts one looping sound and stores its id in soundId, and
 * update stops that sound once shots pause, so soundId is the state the two share.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class Flamethrower extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_defaultweapon_flamethrower_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_defaultweapon_flamethrower_description");
    public static final int[] ITEM_IDS = new int[]{3};
    /**
     * Set only through setFiring; update reads it every tick to keep shooting without further
     * input.
     */
    private boolean firing;
    /**
     * Flame sprite frames, filled from the atlas only when graphics are loaded; getProjectileFrame
     * picks among them at random.
     */
    private TextureRegion[] frames;
    // -1 while no looping fire sound is playing
    private long soundId;

    @Override
    public int getWeaponId() {
        return 33;
    }

    public Flamethrower(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        this.muzzleOffset = new Vector2(12.0F * this.getScale(), -4.0F * this.getScale());
        this.kickOffset = new Vector2(5.0F * this.getScale(), -3.0F * this.getScale());
        this.pivotOffset = Vector2.Zero;
        // With a 35 ms interval, four missed intervals (140 ms) are enough for update to stop the
        // looping sound.
        this.fireIntervalMs = 35L;
        this.repeatIntervalMs = 35L;
        this.speed = 8.0F;
        this.lifetimeMs = 300;
        this.gravityScale = 0.4F;
        this.damagePerBullet = 5;
        this.maxAmmo = 250.0F;
        this.speedScale = 0.8F;
        this.piercing = false;
        this.ammo = this.maxAmmo;
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            // Team 2 gets the red sprite and team 1 the blu sprite; any other team id only logs
            // the team, player id and username and leaves the weapon region unset.
            if (player.getTeamId() == 2) {
                this.setRegion(atlas.findRegion("red_flamethrower"));
            } else if (player.getTeamId() == 1) {
                this.setRegion(atlas.findRegion("blu_flamethrower"));
            } else {
                DebugOverlay.info("Flamethrower", "new Flamethrower() unknown teamId " + player.getTeamId() + ", playerid " + this.getOwner().getPlayerId() + ", username " + this.getOwner().getUsername());
            }

            this.frames = new TextureRegion[AtlasPaths.bulletFlamethrowerFrames.length];

            for(int i = 0; i < AtlasPaths.bulletFlamethrowerFrames.length; ++i) {
                this.frames[i] = atlas.findRegion(AtlasPaths.bulletFlamethrowerFrames[i]);
            }

            this.soundId = -1L;
        }

    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // Each axis gets up to ±0.1 of random spread before scaling, so a direction of (1, 0) ends
        // up with x between 7.2 and 8.8.
        directionX += GameUtils.randomRange(-0.1F, 0.1F);
        directionY += GameUtils.randomRange(-0.1F, 0.1F);
        // The direction is scaled by speed: a direction of (1, 0) becomes a velocity of (8, 0).
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        // A ShotEventData is built only when broadcast is true; otherwise the caller gets null.
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Stop the looping fire sound once shooting has paused for a few intervals
        if (this.getWorld().isActive() && this.soundId != -1L && System.currentTimeMillis() - this.getLastFireTime() > this.fireIntervalMs * 4.0F) {
            this.getWorld().getSpatialAudioManager().stopLooping(this.soundId);
            this.soundId = -1L;
        }

        // Each tick while the flag is set and isReady returns true, the owner shoots again without
        // broadcasting. The degree aim angle is converted to radians with π/180, so 90 becomes
        // about 1.571.
        if (this.isFiring() && this.isReady()) {
            this.getOwner().shoot(this.getAimAngle() * 0.017453292F, false);
        }

    }

    @Override
    protected void spawnBloodParticles(Projectile projectile, Player target) {
    }

    @Override
    protected void onFireStart(float directionX, float directionY) {
        // A new loop starts only when none is stored, so repeated fire starts do not stack sounds;
        // the returned id is what update later stops.
        if (this.soundId == -1L) {
            this.soundId = this.getWorld().getSpatialAudioManager().playLooping("flamethrower_shoot", this.getOwner());
        }

    }

    @Override
    protected void onCollide(Projectile projectile, Player target) {
        super.onCollide(projectile, target);
        // After the base collision handling, the target is impaired until 5000 ms from now, so a
        // hit at time t passes t + 5000 as the end time.
        target.applyImpairment(this, System.currentTimeMillis() + 5000L);
    }

    @Override
    public TextureRegion getProjectileFrame() {
        // Picks a frame through GameUtils.randomInt(0, 3) on each call, so the image varies from
        // call to call.
        return this.frames[GameUtils.randomInt(0, 3)];
    }

    public void setFiring(boolean firing) {
        this.firing = firing;
    }

    public boolean isFiring() {
        return this.firing;
    }

    @Override
    public float[][] getCollisionPolygons() {
        // A new array is built on every call, so a caller can change the result without affecting
        // later calls.
        return new float[][]{{0.0F, 0.0F, 4.0F, 1.0F, 5.0F, 3.0F, 2.0F, 3.0F}, {13.0F, 2.0F, 12.0F, 2.0F, 9.0F, 0.0F, 12.0F, 0.0F}, {12.0F, 2.0F, 12.0F, 4.0F, 9.0F, 1.0F, 9.0F, 0.0F}, {4.0F, 0.0F, 8.0F, 0.0F, 9.0F, 1.0F, 5.0F, 3.0F, 4.0F, 1.0F}, {5.0F, 3.0F, 9.0F, 1.0F, 12.0F, 4.0F, 5.0F, 4.0F}};
    }
}
