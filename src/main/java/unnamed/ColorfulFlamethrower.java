/*
 * Builds on Flamethrower as a rapid, short-lived sprayer whose hits impair players. fire adds
 * jitter to each direction component before spawning a projectile. While the stored trigger flag
 * is set and the weapon is ready, update keeps shooting through the owner, and it stops the
 * looping sound about 140 ms after the last shot. setFiring and isFiring share triggerHeld, so the
 * firing state lives only here, and onFireStart starts the loop sound only when none is playing.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class ColorfulFlamethrower extends Flamethrower {
    public static final String TITLE2 = LocalizedText.getText("item_colorfulflamethrower_title");
    public static final String DESCRIPTION2 = LocalizedText.getText("item_colorfulflamethrower_description");
    public static final int[] SLOTS = new int[] {3};

    private boolean triggerHeld;
    private TextureRegion[] frames2;
    private long loopSoundId;

    public ColorfulFlamethrower(Player parent, GameWorld world, boolean isClientSide) {
        super(parent, world, isClientSide);

        // Overrides the offsets and tuning set by the Flamethrower constructor, which runs first.
        muzzleOffset = new Vector2(12 * getScale(), -4 * getScale());
        kickOffset = new Vector2(5 * getScale(), -3 * getScale());
        pivotOffset = Vector2.Zero;
        fireIntervalMs = 35;
        repeatIntervalMs = 35;
        lifetimeMs = 300;
        speed = 9.0f;
        gravityScale = 0.4f;
        damagePerBullet = 5;
        maxAmmo = 310.0f;
        speedScale = 0.8f;
        // Its shots leave no wall-hit effect.
        piercing = false;

        ammo = maxAmmo;

        if (isClientSide)
        {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            setRegion(spritesAtlas.findRegion("colorful_flamethrower"));

            frames2 = new TextureRegion[AtlasPaths.bulletColorfulFlamethrowerFrames.length];
            for (int i = 0; i < AtlasPaths.bulletColorfulFlamethrowerFrames.length; i++)
                frames2[i] = spritesAtlas.findRegion(AtlasPaths.bulletColorfulFlamethrowerFrames[i]);

            // On the client, -1 marks that no loop sound is playing; onFireStart and update both
            // test for this value.
            loopSoundId = -1;
        }
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcastEvent) {
        super.fire(directionX, directionY, broadcastEvent);
        Vector2 muzzlePosition = rotateMuzzle(getAimAngle());

        // add some  randomness to the shot direction
        float dx = directionX;
        float dy = directionY;
        // Jitter of ±0.1 per component is added before scaling, so speed varies too: direction (1,
        // 0) gives vx between 8.1 and 9.9 and vy between −0.9 and 0.9.
        dx += GameUtils.randomRange(-0.1f, 0.1f);
        dy += GameUtils.randomRange(-0.1f, 0.1f);

        float vx = dx * speed;
        float vy = dy * speed;


        spawnProjectile(muzzlePosition, vx, vy, System.currentTimeMillis());
        return broadcastEvent ? new ShotEventData(getOwner().getPlayerId(), muzzlePosition, vx, vy) : null;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        if (getWorld().isActive() && loopSoundId != -1) {
            // The loop stops once more than 4 × 35 = 140 ms pass without a shot.
            if (System.currentTimeMillis() - getLastFireTime() > fireIntervalMs * 4.0f) {
                getWorld().getSpatialAudioManager().stopLooping(loopSoundId);
                loopSoundId = -1;
            }
        }
        // Automatic fire: while the trigger is held, each ready frame shoots through the owner,
        // with the aim angle converted from degrees to radians and no broadcast.
        if (isFiring())
            if (isReady())
                getOwner().shoot(getAimAngle() * MathUtils.degreesToRadians, false);
    }

    @Override
    protected void onFireStart(float directionX, float directionY) {
        // The guard keeps repeated fire starts from layering several loop instances.
        if (loopSoundId == -1)
            loopSoundId = getWorld().getSpatialAudioManager().playLooping("colorfulflamethrower_shoot", getOwner());
    }

    @Override
    protected void onCollide(Projectile projectile, Player player) {
        super.onCollide(projectile, player);
        // The impairment lasts until 8000 ms after the hit.
        player.applyImpairment(this, System.currentTimeMillis() + 8000);
    }

    /**
     * Hits spawn no blood particles for this weapon.
     */
    @Override
    protected void spawnBloodParticles(Projectile projectile, Player player) {
    }

    @Override
    public TextureRegion getProjectileFrame() {
        // randomInt is inclusive at both ends, so any frame can be chosen; frames2 exists only on
        // the client.
        return frames2[GameUtils.randomInt(0, frames2.length - 1)];
    }

    @Override
    public void setFiring(boolean held) {
        // Only stores the flag; update reads it back through isFiring to drive repeat shots.
        triggerHeld = held;
    }

    @Override
    public float[][] getCollisionPolygons() {
        return new float[][] {
                { 0, 0, 4, 1, 5, 3, 2, 3 },
                { 13, 2, 12, 2, 9, 0, 12, 0 },
                { 12, 2, 12, 4, 9, 1, 9, 0 },
                { 4, 0, 8, 0, 9, 1, 5, 3, 4, 1 },
                { 5, 3, 9, 1, 12, 4, 5, 4 }
        };
    }

    @Override
    public int getWeaponId() {
        return 47;
    }

    @Override
    public boolean isFiring() {
        return triggerHeld;
    }
}
