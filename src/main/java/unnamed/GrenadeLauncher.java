/*
 * A grenade launcher whose shells bounce off walls and explode when they touch a player or sentry,
 * or once 90% of their lifetime has passed. launchProjectile turns the base projectile into a
 * spinning, bouncing box and marks it as not yet touching a wall; onProjectileContact sets that
 * mark on wall contact, and onProjectileUpdate then skips the base per-update step. explode deals
 * distance-based damage only where the server runs the simulation, shows the explosion effect only
 * in an active world, and in every case removes the shell.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.network.ShotEventData;

import java.util.Iterator;

public class GrenadeLauncher extends Weapon {
    public static final String TITLE = LocalizedText.getText("item_defaultweapon_grenadelauncher_title");
    public static final String DESCRIPTION = LocalizedText.getText("item_defaultweapon_grenadelauncher_description");
    public static final int[] ITEM_IDS = new int[]{4};
    /**
     * Set once in the constructor to 15 × scale; explode uses it as the distance past a target's
     * edge at which damage reaches zero.
     */
    public final float blastRadius;

    @Override
    public int getWeaponId() {
        return 34;
    }

    public GrenadeLauncher(Player player, GameWorld world, boolean loadGraphics) {
        super(player, world);
        this.muzzleOffset = new Vector2(15.0F * this.getScale(), -4.0F * this.getScale());
        this.kickOffset = new Vector2(6.0F * this.getScale(), -4.0F * this.getScale());
        this.tipOffset = new Vector2(14.0F * this.getScale(), -4.0F * this.getScale());
        this.pivotOffset = new Vector2(-1.0F * this.getScale(), 0.0F);
        this.fireIntervalMs = 700L;
        this.repeatIntervalMs = 300L;
        this.lifetimeMs = 3000;
        this.speed = 15.0F;
        this.gravityScale = 1.0F;
        this.damagePerBullet = 50;
        this.maxAmmo = 20.0F;
        this.speedScale = 0.8F;
        this.shootSound = "grenade_launcher_shoot";
        this.ammo = this.maxAmmo;
        this.blastRadius = 15.0F * this.getScale();
        if (loadGraphics) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
            this.setRegion(atlas.findRegion("grenade_launcher"));
            this.bulletRegion = atlas.findRegion("bullet_grenade_launcher");
            this.muzzleFlashRegion = atlas.findRegion("muzzleflash_grenade_launcher");
        }

    }

    // Damages enemy players and their sentries with falloff over the blast radius
    private void explode(Projectile projectile) {
        // Damage is dealt only where the simulation runs on the server; elsewhere the shell still
        // shows its explosion and is removed.
        if (this.getWorld().isSimulationRunningOnServer()) {
            for(int i = 0; i < this.getWorld().getPlayerCount(); ++i) {
                Player player = this.getWorld().getPlayers().get(i);
                // Only players on a team other than the owner's are hurt, so the owner and
                // teammates take no blast damage, and a sentry is reached only through its enemy
                // owner.
                if (player.getTeamId() != this.owner.getTeamId()) {
                    // Half the target's diagonal (its bounding circle) counts as its radius. Any
                    // distance inside it counts as zero, so a blast touching the body does full damage.
                    float radius = (float)Math.sqrt((double)(player.getWidth() * player.getWidth() + player.getHeight() * player.getHeight())) / 2f;
                    float distance = projectile.getPosition().dst(player.getPosition());
                    // Falloff grows linearly from 0 to full damage across the blast radius and is
                    // truncated to int. With radius 15 and damage 15, 6 units past the body gives
                    // a falloff of 6, so 9 damage.
                    int falloff = (int)(MathUtils.clamp(distance < radius ? 0.0F : distance - radius, 0.0F, this.blastRadius) * (float)this.getDamagePerBullet() / this.blastRadius);
                    int playerDamage = this.getDamagePerBullet() - falloff;
                    // Because the distance is clamped to blastRadius, falloff never exceeds the
                    // full damage, so playerDamage runs from 0 to 50. A shell landing halfway
                    // across blastRadius past the body edge gives a falloff of 25 and 25 damage; a
                    // result of zero skips takeDamage.
                    if (playerDamage > 0) {
                        player.takeDamage((Weapon)this, (float)playerDamage);
                    }

                    // The owner's sentry gets the same falloff using its own bounding radius;
                    // unlike the player branch, the result is passed on even when it is zero.
                    Sentry sentry = player.findOwnedSentry();
                    if (sentry != null) {
                        radius = (float)Math.sqrt((double)(sentry.getWidth() * sentry.getWidth() + sentry.getHeight() * sentry.getHeight())) / 2f;
                        distance = projectile.getPosition().dst(sentry.getPosition());
                        falloff = (int)(MathUtils.clamp(distance < radius ? 0.0F : distance - radius, 0.0F, this.blastRadius) * (float)this.getDamagePerBullet() / this.blastRadius);
                        sentry.takeDamage(this, this.getDamagePerBullet() - falloff);
                    }
                }
            }
        }

        if (this.getWorld().isActive()) {
            this.getWorld().getEffects().spawn(projectile.getPosition(), EffectType.explosion);
        }

        // Reached on every call, so each explosion ends the shell whether or not any damage was
        // dealt.
        this.removeProjectile(projectile);
    }

    @Override
    public float getAngleOffset(boolean facingRight) {
        // Adds 20 to the base offset when facing right and subtracts 20 when facing left,
        // mirroring the tilt.
        return 20.0F * (facingRight ? 1.0F : -1.0F) + super.getAngleOffset(facingRight);
    }

    @Override
    public Projectile launchProjectile(float x, float y, float velocityX, float velocityY, long time) {
        Projectile projectile = super.launchProjectile(x, y, velocityX, velocityY, time);
        // Fixed rotation is turned off so the shell can spin. A restitution of 0.3 keeps 30% of
        // the speed along the contact normal on each bounce, and a friction of 1.2 slows sliding.
        projectile.body.setFixedRotation(false);
        Iterator<Fixture> fixtures = projectile.body.getFixtureList().iterator();

        while(fixtures.hasNext()) {
            Fixture fixture = fixtures.next();
            fixture.setFriction(1.2F);
            fixture.setRestitution(0.3F);
            ((PolygonShape)fixture.getShape()).setAsBox(4.0F * this.getScale() / 2.0F, 2.0F * this.getScale() / 2.0F);
            projectile.body.resetMassData();
        }

        // The mass computed from the shape is then overridden to exactly 1, so the shell's weight
        // does not change with scale.
        MassData massData = projectile.body.getMassData();
        massData.mass = 1.0F;
        projectile.body.setMassData(massData);
        // FALSE means no wall has been touched yet; onProjectileUpdate relies on this flag.
        projectile.hitTarget = Boolean.FALSE;
        // Points the shell along its launch velocity (atan2 gives radians) and clears any spin, so
        // it starts without rotating.
        projectile.setAngle((float)Math.atan2(projectile.getVelocity().y, projectile.getVelocity().x));
        projectile.body.setAngularVelocity(0.0F);
        return projectile;
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcast) {
        super.fire(directionX, directionY, broadcast);
        Vector2 position = this.rotateMuzzle(this.getAimAngle());
        // The direction is multiplied by speed (15), with no jitter.
        directionX *= this.speed;
        directionY *= this.speed;
        this.spawnProjectile(position, directionX, directionY, System.currentTimeMillis());
        return broadcast ? new ShotEventData(this.getOwner().getPlayerId(), position, directionX, directionY) : null;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        Iterator<Projectile> projectiles = this.getProjectiles().iterator();

        while(projectiles.hasNext()) {
            Projectile projectile = projectiles.next();
            // Only visible shells are checked; with the 3000 ms lifetime, a shell explodes once it
            // is 2700 ms old.
            if (projectile.isVisible() && System.currentTimeMillis() - projectile.getSpawnTime() >= this.lifetimeMs * 9.0F / 10.0F) {
                this.explode(projectile);
            }
        }

    }

    @Override
    public void onProjectileUpdate(Projectile projectile, float impulse) {
        // A null or FALSE flag runs the base update; once a wall contact has set TRUE, the base
        // update is skipped for every later tick of that shell.
        if (projectile.hitTarget == null || !(Boolean)projectile.hitTarget) {
            super.onProjectileUpdate(projectile, impulse);
        }

    }

    @Override
    public void onProjectileContact(Projectile projectile, Object other, Vector2 point, Vector2 normal) {
        // A wall contact never explodes the shell; it only records the contact.
        if (other instanceof Wall) {
            projectile.hitTarget = Boolean.TRUE;
        }

        // Touching any player or sentry explodes the shell; team filtering happens inside explode,
        // so hitting a teammate still detonates it without hurting them.
        if (other instanceof Player || other instanceof Sentry) {
            this.explode(projectile);
        }

    }

    @Override
    public float[][] getCollisionPolygons() {
        // A new array is built on every call, so callers can modify the result freely.
        return new float[][]{{0.0F, 2.0F, 0.0F, 0.0F, 3.0F, 1.0F}, {11.0F, 5.0F, 11.0F, 3.0F, 12.0F, 2.0F, 12.0F, 5.0F}, {4.0F, 4.0F, 3.0F, 1.0F, 8.0F, 1.0F, 11.0F, 3.0F}, {12.0F, 2.0F, 11.0F, 3.0F, 8.0F, 1.0F}, {4.0F, 0.0F, 8.0F, 0.0F, 8.0F, 1.0F, 4.0F, 1.0F}, {0.0F, 0.0F, 4.0F, 1.0F, 3.0F, 1.0F}};
    }
}
