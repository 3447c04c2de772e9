/*
 * Configures a rocket launcher whose rockets fly almost without gravity for up to ten seconds.
 * When the world is active, each launched projectile gets a smoke effect, kept in the projectile's
 * hitTarget field. When the projectile is removed, an explosion is spawned at its position and
 * that smoke fades out. A contact close below the owner, while the owner has no body contact,
 * makes the owner jump; on the server it also damages the owner by the same amount. draw adds a
 * short backblast puff behind the launcher right after a shot.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class RocketLauncher extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_rocketlauncher_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_rocketlauncher_description");
    public static final int[] itemIds = new int[]{2};
    private Vector2 recoilOffset;
    private TextureRegion smokeRegion;

    public RocketLauncher(Player owner, GameWorld world, boolean isForRender) {
        super(owner, world);
        muzzleOffset = new Vector2(13 * getScale(), getScale() * 2);
        // Point behind the launcher. draw rotates it with the aim to place the backblast
        // smoke.
        recoilOffset = new Vector2(-7 * getScale(), getScale() * 2);
        kickOffset = new Vector2(3 * getScale(), getScale() * 2);
        tipOffset = new Vector2(12.5f * getScale(), getScale() * 2);
        // Vector2.Zero is the shared libGDX constant, so pivotOffset must never be changed in
        // place.
        pivotOffset = Vector2.Zero;
        fireIntervalMs = 800;
        repeatIntervalMs = 400;
        speed = 10.56f; // velocity of bullet
        // 10 000 ms, ten times the revolver's lifetime.
        lifetimeMs = 1000 * 10;
        // Near-zero gravityScale, so rockets fly almost straight.
        gravityScale = 1 / 10_000f;
        damagePerBullet = 60;
        maxAmmo = 20;
        speedScale = 0.75f;
        shootSound = "rocket_launcher_shoot";
        this.ammo = maxAmmo;
        if (isForRender) {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            setRegion(spritesAtlas.findRegion("rocket_launcher"));
            bulletRegion = spritesAtlas.findRegion("bullet_rocket_launcher");
            muzzleFlashRegion = ResourceManager.getInstance().getSpritesAtlas().findRegion("muzzleflash_rocket_launcher");
            smokeRegion = ResourceManager.getInstance().getSpritesAtlas().findRegion("rocket_launcher_shoot_smoke");
        }
    }

    @Override
    public float getAngleOffset(boolean isFacingRight) {
        return (isFacingRight ? 90f : -90f) + super.getAngleOffset(isFacingRight);
    }

    @Override
    public Projectile launchProjectile(float x, float y, float velocityX, float velocityY, long createTime) {
        Projectile projectile = super.launchProjectile(x, y, velocityX, velocityY, createTime);
        // The smoke effect is stored in hitTarget so removeProjectile can find it later. Both
        // methods check the same effects flag before touching it.
        if (getWorld().isActive()) {
            // The smoke is placed at an offset of -13 × scale on x and 0 on y from the projectile
            // it follows.
            projectile.hitTarget = getWorld().getEffects().spawnOnAnchor(projectile, EffectType.rocketSmoke, -13 * getScale(), 0);
        }
        return projectile;
    }

    @Override
    public ShotEventData fire(float dirX, float dirY, boolean isServer) {
        super.fire(dirX, dirY, isServer);
        Vector2 startPos = rotateMuzzle(getAimAngle());
        float velocityX = dirX * speed;
        float velocityY = dirY * speed;
        spawnProjectile(startPos, velocityX, velocityY, System.currentTimeMillis());
        return isServer ? new ShotEventData(getOwner().getPlayerId(), startPos, velocityX, velocityY) : null;
    }

    @Override
    protected void removeProjectile(Projectile projectile) {
        if (getWorld().isActive()) {
            getWorld().getEffects().spawnEffect(projectile.getPosition(), EffectType.explosion);
            // The cast relies on launchProjectile having stored an EffectInstance in hitTarget.
            EffectInstance smoke = ((EffectInstance) projectile.hitTarget);
            getWorld().getEffects().fadeOut(smoke, 0.2f);
        }
        // The base removal runs last, after the projectile's position has been read for the
        // explosion.
        super.removeProjectile(projectile);
    }

    @Override
    public void onProjectileContact(Projectile bullet, Object hitEntity, Vector2 position, Vector2 normal) {
        float power = 12f;
        super.onProjectileContact(bullet, hitEntity, position, normal);
        // Knockback falls off with distance from the owner: 30 / distance, capped at 12. At
        // distance 5 that is 6; at distance 2 it is 15, capped to 12. A zero distance gives float
        // infinity, which also caps to 12, so the starting value of power is always replaced.
        float hitDamage = 30 / owner.getPosition().dst(position);
        power = hitDamage > 12f ? 12f : hitDamage;
        // The jump happens only when the contact is within 40 × scale vertically and 20 × scale
        // horizontally, hasBodyContact() is false, and the owner is above the contact point.
        if (Math.abs(owner.getY() - position.y) < 40 * getScale() && Math.abs(owner.getX() - position.x) < 20f * getScale() && !owner.hasBodyContact() && owner.getY() > position.y) {
            owner.performJump(power);
            // Only the server simulation applies damage, and the damage equals the jump power.
            if (getWorld().isSimulationRunningOnServer()) {
                owner.takeDamage(this, power);
            }
        }
    }

    @Override
    public void draw(Object sprites, Color color, PlayerRenderData renderData) {
        super.draw(sprites, color, renderData);
        long now = System.currentTimeMillis();
        // The smoke is drawn only while under 30 ms have passed since the last fire time.
        if (now - getLastFireTime() < 30f) {
            Vector2 position = new Vector2();
            // Builds the anchor point from the hitbox. x is the hitbox offset, mirrored when
            // facing left, measured from the owner's left edge plus the hitbox origin. y starts
            // from the owner's bottom edge.
            float muzzleOffsetX = owner.renderer.hitboxOffset.x;
            position.x = muzzleOffsetX;
            if (!owner.isFacingRight()) {
                // mirror the offset across the player's width
                position.x = owner.getWidth() - muzzleOffsetX - owner.renderer.hitboxWidth;
            }
            position.x = position.x + (owner.getX() - owner.getWidth() / 2) + owner.renderer.hitboxOrigin.x;
            position.y = owner.getY() - owner.getHeight() / 2 + owner.renderer.hitboxOffset.y + owner.renderer.hitboxOrigin.y;
            float angle = MathUtils.degreesToRadians * getAimAngle();
            float finalRecoilX = recoilOffset.x;
            float finalRecoilY = recoilOffset.y;
            // Recoil y is negated when facing left, matching the mirrored x above.
            if (!owner.isFacingRight()) {
                finalRecoilY = -finalRecoilY;
            }
            // Rotates recoilOffset by the aim angle. At 90 degrees, (-7s, 2s) becomes (-2s, -7s).
            position.x += finalRecoilX * Math.cos(angle) - finalRecoilY * Math.sin(angle);
            position.y += finalRecoilX * Math.sin(angle) + finalRecoilY * Math.cos(angle);
            Color tintColor = Color.WHITE;
            TextureRegion frame = smokeRegion;
            // position is the smoke's centre, so half the scaled region size is taken off to get
            // the corner. The body bob and the bob offset are then added to y.
            float x = position.x - smokeRegion.getRegionWidth() * getScale() / 2;
            float y = position.y - smokeRegion.getRegionHeight() * getScale() / 2 + owner.renderer.getBodyBobY();
            y = owner.renderer.getBobOffset() + y;
            GameUtils.drawSprite(
                    sprites,
                    tintColor,
                    frame,
                    x,
                    y,
                    RenderLayer.playerBody,
                    smokeRegion.getRegionWidth() * getScale() / 2,
                    smokeRegion.getRegionHeight() * getScale() / 2,
                    smokeRegion.getRegionWidth() * getScale(),
                    smokeRegion.getRegionHeight() * getScale(),
                    owner.isFacingRight() ? -owner.getFacingDirection().x : owner.getFacingDirection().x,
                    owner.getFacingDirection().y,
                    getAimAngle()
            );
        }
    }

    @Override
    public int getWeaponId() {
        return 32;
    }

    /**
     * Five outlines as flat x, y pairs. The fourth has three points and the others have four.
     */
    @Override
    public float[][] getCollisionPolygons() {
        return new float[][]{
                {14, 2, 14, 5, 13, 4, 12, 2},
                {0, 6, 0, 1, 1, 2, 2, 4},
                {9, 0, 9, 2, 8, 2, 8, 0},
                {12, 1, 12, 2, 9, 2},
                {12, 2, 13, 4, 2, 4, 1, 2}
        };
    }
}
