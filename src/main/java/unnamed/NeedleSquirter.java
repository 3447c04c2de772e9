/*
 * A medium-rate gun with team-colored sprites that fires needles with slight random spread under
 * full gravity scale. The constructor sets the firing and ballistic values that the base Weapon
 * reads, and picks the red or blu sprite from the owner's team. fire turns a direction into a
 * jittered launch velocity and, when asked, a network shot event. getAngleOffset adds a fixed
 * mirrored tilt.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.evvevo.game.network.ShotEventData;

public class NeedleSquirter extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_defaultweapon_needlesquirter_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_defaultweapon_needlesquirter_description");
    public static final int[] ITEM_IDS = new int[]{7};

    @Override
    public int getWeaponId() {
        return 37;
    }

    public NeedleSquirter(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        this.muzzleOffset = new Vector2(11.0F * this.getScale(), -2.5F * this.getScale());
        this.kickOffset = new Vector2(5.0F * this.getScale(), -3.0F * this.getScale());
        this.tipOffset = new Vector2(10.5F * this.getScale(), -2.5F * this.getScale());
        this.pivotOffset = new Vector2(-3.0F * this.getScale(), 0.0F);
        this.fireIntervalMs = 150L;
        // Walking stays slowed for twice this window after a shot, here the 150 ms fire interval.
        this.repeatIntervalMs = this.fireIntervalMs;
        this.lifetimeMs = 2000;
        this.speed = 9.0F;
        this.gravityScale = 1.0F;
        this.damagePerBullet = 12;
        this.maxAmmo = 50.0F;
        this.speedScale = 0.75F;
        this.shootSound = "needle_squirter_shoot";
        this.ammo = this.maxAmmo;
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            // Team 2 gets the red sprite and team 1 the blu one; any other team only logs the
            // team, player id and username and leaves the weapon region unset, while the bullet
            // and muzzle-flash regions still load.
            if (player.getTeamId() == 2) {
                this.setRegion(atlas.findRegion("red_needle_squirter"));
            } else if (player.getTeamId() == 1) {
                this.setRegion(atlas.findRegion("blu_needle_squirter"));
            } else {
                DebugOverlay.info("NeedleSquirter", "new NeedleSquirter() unknown teamId " + player.getTeamId() + ", playerid " + this.getOwner().getPlayerId() + ", username " + this.getOwner().getUsername());
            }

            this.bulletRegion = atlas.findRegion("bullet_needle_squirter");
            this.muzzleFlashRegion = atlas.findRegion("muzzleflash_needle_squirter");
        }

    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Adds 10 to the base offset when facing right and subtracts 10 when facing left.
        float offset = facingRight ? 10.0F : -10.0F;
        return offset + super.getAngleOffset(facingRight);
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // Adds up to ±0.05 of jitter on each axis, then scales by speed (9), so a direction of
        // (1, 0) gives roughly (9, 0).
        directionX += GameUtils.randomRange(-0.05F, 0.05F);
        directionY += GameUtils.randomRange(-0.05F, 0.05F);
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        // A ShotEventData is built only when broadcast is true; otherwise null is returned.
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    public float[][] getCollisionPolygons() {
        // A new array is built on every call, so callers can change it without affecting later
        // calls.
        return new float[][]{{8.0F, 1.0F, 8.0F, 3.0F, 7.0F, 2.0F}, {1.0F, 5.0F, 2.0F, 2.0F, 6.0F, 1.0F, 7.0F, 2.0F}, {2.0F, 0.0F, 2.0F, 2.0F, 0.0F, 0.0F}, {3.0F, 6.0F, 3.0F, 4.0F, 8.0F, 3.0F, 9.0F, 3.0F, 7.0F, 6.0F}, {2.0F, 1.0F, 6.0F, 1.0F, 2.0F, 2.0F}, {7.0F, 2.0F, 8.0F, 3.0F, 3.0F, 4.0F}};
    }
}
