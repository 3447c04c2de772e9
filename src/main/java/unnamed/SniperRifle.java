/*
 * Implements a charged hitscan rifle. fire spawns a visible bullet that deals no damage, then
 * casts a 300-unit ray from the muzzle. SniperRayCastCallback leaves the nearest non-ally hit in
 * hitTarget, and only an enemy Player or Sentry takes getDamage(). chargeLevel climbs while the
 * aim angle is non-zero and resets to 0 when it is zero, scaling that damage from 70 to 150. While
 * aiming, updatePosition and getAngleOffset replace the base placement with their own geometry.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.network.ShotEventData;

public class SniperRifle extends Weapon {
    public static final String title = LocalizedText.getText("item_defaultweapon_sniperrifle_title");
    public static final String description = LocalizedText.getText("item_defaultweapon_sniperrifle_description");
    public static final int[] itemIds = new int[]{8};
    RayCastCallback rayCallback = new SniperRayCastCallback(this);
    /**
     * hitTarget and hitDistance are written by SniperRayCastCallback during the ray cast in fire.
     */
    PhysicsEntity hitTarget;
    float hitDistance;
    /**
     * Reused by getMuzzlePosition, so each call overwrites the vector it last returned.
     */
    Vector2 hitPoint = new Vector2();
    private Vector2 gunOffset;
    private Vector2 finalRaycastPoint;
    /**
     * Kept between 0 and 100 by update.
     */
    private float chargeLevel;

    public SniperRifle(Player player, GameWorld world, boolean isForRender) {
        super(player, world);
        muzzleOffset = new Vector2(14 * getScale(), 2 * getScale());
        kickOffset = new Vector2(5.5f * getScale(), -4 * getScale());
        tipOffset = new Vector2(14.5f * getScale(), 1.5f * getScale());
        pivotOffset = new Vector2(-4.5f * getScale(), 0 * getScale());
        gunOffset = new Vector2(6.5f * getScale(), -0.5f * getScale());
        fireIntervalMs = 2000;
        repeatIntervalMs = 0;
        speed = 100; // velocity of bullet
        lifetimeMs = 3000;
        gravityScale = 1 / 10_000f;
        damagePerBullet = 0;
        maxAmmo = 10;
        speedScale = 1f;
        shootSound = "sniper_rifle_shoot";
        // Screen shake of a shot (duration in ms, power) and the walking-speed scale while aiming;
        // the damage charge below is tracked separately in chargeLevel.
        maxChargeMs = 1000;
        chargeStartFactor = 0.3f;
        chargeEndFactor = 0.2f;
        this.ammo = maxAmmo;
        finalRaycastPoint = new Vector2();
        if (isForRender) {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();
            setRegion(spritesAtlas.findRegion("sniper_rifle"));
            bulletRegion = spritesAtlas.findRegion("bullet_sniper_rifle");
            muzzleFlashRegion = ResourceManager.getInstance().getSpritesAtlas().findRegion("muzzleflash_sniper_rifle");
        }
    }

    @Override
    public float getAngleOffset(boolean isFacingRight) {
        if (getAimAngle() == 0) {
            return super.getAngleOffset(isFacingRight);
        }
        // Takes the weapon's corner on the facing side at its lower edge, raised by 2 × scale. It
        // aims that point at the owner's hitbox origin with atan2, converts the result to degrees
        // and adds ±90 by facing.
        float width = getCurrentRegion().getRegionWidth() * getScale();
        float height = getCurrentRegion().getRegionHeight() * getScale();
        float x = position.x - (isFacingRight ? 1 : -1) * (width / 2);
        float y = position.y - height / 2 + getScale() * 2;
        float diffX = owner.getX() + (isFacingRight ? 1 : -1) * owner.renderer.hitboxOrigin.x - x;
        float diffY = owner.getY() + owner.renderer.hitboxOrigin.y - y;
        return (isFacingRight ? 90f : -90f) + MathUtils.radiansToDegrees * (float) Math.atan2(diffY, diffX);
    }

    @Override
    public ShotEventData fire(float dirX, float dirY, boolean isServer) {
        super.fire(dirX, dirY, isServer);
        Vector2 origin = rotateMuzzle(getAimAngle());
        float velocityX = dirX * speed;
        float velocityY = dirY * speed;
        spawnProjectile(origin, velocityX, velocityY, System.currentTimeMillis());

        //raytrace
        float angle = getAimAngle() * MathUtils.degreesToRadians;
        // Hitscan runs alongside the visible bullet; the ray ends 300 units from the muzzle along the aim.
        finalRaycastPoint.set(origin.x + MathUtils.cos(angle) * 300, origin.y + MathUtils.sin(angle) * 300);
        // Fraction 1 is the ray's end, so any hit before it can replace these values. Resetting
        // them keeps a previous shot's target from being reused.
        hitDistance = 1f;
        hitTarget = null;
        getWorld().rayCast(rayCallback, origin, finalRaycastPoint);
        // A nearer body that is neither Player nor Sentry stays in hitTarget, so the shot damages
        // nothing behind it.
        if(hitTarget instanceof Player) {
            Player player = (Player) hitTarget;
            if(player.getTeamId() != getOwner().getTeamId()) {
                player.takeDamage((Weapon) this, (float) getDamage());
            }
        } else if(hitTarget instanceof Sentry) {
            Sentry sentry = (Sentry) hitTarget;
            if(sentry.getTeam() != getOwner().getTeamId()) {
                sentry.takeDamage(this, getDamage());
            }
        }
        return isServer ? new ShotEventData(getOwner().getPlayerId(), origin, velocityX, velocityY) : null;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Charge grows by 20 × delta per update while aiming, so it reaches 100 after delta totals
        // 5. An aim angle of 0 drops it to 0 at once.
        if(getAimAngle() == 0) {
            chargeLevel = 0;
        } else {
            chargeLevel += 20 * delta;
        }
        chargeLevel = MathUtils.clamp(chargeLevel, 0,100);
    }

    @Override
    public void updatePosition(PlayerRenderData renderData) {
        if (getAimAngle() == 0) {
            super.updatePosition(renderData);
        } else {
            // While aiming, the weapon is placed from the owner's left edge, centred on armWidth.
            // A bob is added, and that bob is mirrored across armWidth when facing left.
            float width = getCurrentRegion().getRegionWidth() * getScale();
            float height = getCurrentRegion().getRegionHeight() * getScale();
            float x, y, bobX, bobY;
            bobX = renderData.hitboxOffset.x + renderData.hitboxWidth + (owner.isFacingRight() ? 0.6f : 0.3f);
            if (!owner.isFacingRight()) {
                bobX = renderData.armWidth - bobX;
            }
            bobY = renderData.hitboxOffset.y + (owner.isFacingRight() ? 0.3f : -0.1f) + renderData.getBodyBobY() + renderData.getBobOffset();
            x = owner.getX() - owner.getWidth() / 2 - (renderData.armWidth - owner.getWidth()) / 2;
            y = owner.getY() - owner.getHeight() / 2 + renderData.hitboxOrigin.y;
            x += bobX;
            y += bobY;
            float angle = MathUtils.degreesToRadians * getAimAngle();
            float x0 = width / 2 - 0.5f;
            float y0 = height / 2 - 0.5f;
            if (!owner.isFacingRight()) {
                //custom pivot
                y0 += 0.3f;
            }
            if (!owner.isFacingRight() && getAimAngle() == 0) {
                angle = (float) Math.PI;
            }
            // Rotates the pivot (x0, y0) by the aim angle and subtracts it, so the sprite turns
            // about that pivot. At angle 0 the shift is zero.
            x += x0 * Math.cos(angle) - y0 * Math.sin(angle) - x0;
            y += x0 * Math.sin(angle) + y0 * Math.cos(angle) - y0 + (owner.isFacingRight() ? 0 : 0.6f);
            y += renderData.torsoOffsetY;
            position.x = x;
            position.y = y;
            rotation = getAimAngle() + (owner.isFacingRight() || getAimAngle() == 0 ? 0 : 180);
        }
    }

    @Override
    public int getWeaponId() {
        return 38;
    }

    @Override
    public float[][] getCollisionPolygons() {
        // Three outlines as flat x, y pairs. The last has five points, and one point has a
        // negative x.
        return new float[][]{
                {-0.5f, 2, 0, 0.5f, 4, 0.5f, 2, 1.5f},
                {11, 6.5f, 5, 5.5f, 5, 3.5f, 10, 3.5f},
                {2, 1.5f, 4, 0.5f, 14, 2.5f, 11, 3.5f, 5, 3.5f}
        };
    }

    /**
     * Damage is linear in charge from 70 to 150 and truncated to int. chargeLevel 50 gives 110; 33
     * gives 96.4, then 96.
     */
    public int getDamage() {
        float baseDamage = 70;
        float bonusDamage = chargeLevel / 100f * (150 - 70);
        return (int) (baseDamage + bonusDamage);
    }

    @Override
    public int getDamagePerBullet() {
        // The visible bullet does no damage; the ray cast in fire deals getDamage().
        return 0;
    }

    /**
     * Rotates gunOffset by the aim angle about the weapon's position, negating its y when facing
     * left, and returns the shared hitPoint vector.
     */
    public Vector2 getMuzzlePosition() {
        hitPoint.x = position.x;
        hitPoint.y = position.y;
        float angle = getAimAngle() * MathUtils.degreesToRadians;
        float finalRecoilY = gunOffset.y;
        if (!owner.isFacingRight()) {
            finalRecoilY = -finalRecoilY;
        }
        hitPoint.x += gunOffset.x * Math.cos(angle) - finalRecoilY * Math.sin(angle);
        hitPoint.y += gunOffset.x * Math.sin(angle) + finalRecoilY * Math.cos(angle);
        return hitPoint;
    }

    public float getChargeLevel(){
        return chargeLevel;
    }
}
