/*
 * Defines a lobbed, bouncing projectile weapon that deals splash damage which falls off with
 * distance. The constructor sets the firing and ballistics parameters. On the client only, it also
 * loads sprite regions and two launcher animations. fire spawns a projectile at the rotated
 * muzzle, and launchProjectile reshapes its physics body and toggles animIndex; animIndex picks
 * both the launcher animation in draw and the projectile frame. A projectile explodes through
 * applySplashDamage when it touches a Player or Sentry, or from update once it has lived 90% of
 * lifetimeMs. Touching a wall only sets hitTarget, which stops the base per-frame projectile
 * update.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.evvevo.game.network.ShotEventData;

public class AppleLauncher extends Weapon {
    public static final String TITLE =  LocalizedText.getText("item_applelauncher_title");
    public static final String DESCRIPTION =  LocalizedText.getText("item_applelauncher_description") ;
    public static final int[] SLOTS = new int[] {4};

    private float animStartTime;
    /**
     * animIndex alternates between 0 and 1 on each launch and indexes frames, so frames needs at
     * least two entries on the client.
     */
    private int animIndex;
    /**
     * Splash falloff distance of 15 scaled units: beyond a target's diagonal, damage drops
     * linearly to zero across this span.
     */
    public final float range;
    private TextureRegion[] frames;
    private Animation<TextureRegion> primaryAnim, secondaryAnim;

    public AppleLauncher(Player owner, GameWorld world, boolean isClientSide) {
        super(owner, world);
        muzzleOffset = new Vector2(15 * getScale(), -5 * getScale());
        kickOffset = new Vector2(6 * getScale(), -3 * getScale());
        tipOffset = new Vector2(14 * getScale(), -4 * getScale());
        pivotOffset = new Vector2(0.0f, 0.5f * getScale());
        fireIntervalMs = 700;
        repeatIntervalMs = 300;
        lifetimeMs = 3000;
        speed = 16.0f;
        gravityScale = 1.1f;
        damagePerBullet = 50;
        maxAmmo = 25.0f;
        speedScale = 0.8f;
        shootSound = "applelauncher_shoot";

        // Starts full, so maxAmmo must already be assigned above.
        ammo = maxAmmo;
        range = 15 * getScale();

        // Only clients load atlas regions; on the server frames and both animations stay null, so
        // draw and getProjectileFrame are client-side paths.
        if (isClientSide)
        {
            TextureAtlas spritesAtlas = ResourceManager.getInstance().getSpritesAtlas();

            setRegion(spritesAtlas.findRegion(AtlasPaths.applelauncherFrames[0]));

            frames = new TextureRegion[AtlasPaths.bulletApplelauncherFrames.length];
            for (int i = 0; i < AtlasPaths.bulletApplelauncherFrames.length; i++)
                frames[i] = spritesAtlas.findRegion(AtlasPaths.bulletApplelauncherFrames[i]);

            primaryAnim = GameUtils.createAnimation(spritesAtlas, AtlasPaths.applelauncherFrames, 0.1f);
            secondaryAnim = GameUtils.createAnimation(spritesAtlas, AtlasPaths.applelauncherAltFrames, 0.1f);

            muzzleFlashRegion = spritesAtlas.findRegion("muzzleflash_applelauncher");
        }
    }

    /**
     * Damage is computed only when the simulation runs on the server, and the explosion effect is
     * spawned only when the world is active, but the projectile is removed in every case. For each
     * player not on the owner's team, the gap is the centre distance minus the target's diagonal r
     * (zero inside it), clamped to [0, range], and damage = 50 − (int)(gap × 50 / range). Example:
     * a gap of half the range gives 50 − 25 = 25; a gap at or beyond range gives 0, and that
     * player is skipped.
     */
    private void applySplashDamage(Projectile p)
    {
        if (getWorld().isSimulationRunningOnServer()) {
            for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                Player target = getWorld().getPlayers().get(i);
                if (target.getTeamId() == owner.getTeamId()) {
                    continue;
                }
                float w = target.getWidth();
                float h = target.getHeight();
                float r = (float) Math.sqrt(w * w + h * h);
                float distance = p.getPosition().dst(target.getPosition());
                if (distance < r) {
                    distance = 0.0f;
                } else {
                    distance -= r;
                }
                float value = MathUtils.clamp(distance, 0.0f, range);
                int damage = (int) (value * (float) getDamagePerBullet() / range);
                damage = getDamagePerBullet() - damage;
                if (damage > 0) {
                    target.takeDamage(this, damage);
                }
                // The same falloff is applied to an enemy player's sentry, using the sentry's own
                // size and position; this call is made even when the result is 0.
                Sentry sentry = target.findOwnedSentry();
                if (sentry != null) {
                    w = sentry.getWidth();
                    h = sentry.getHeight();
                    r = (float) Math.sqrt(w * w + h * h);
                    distance = p.getPosition().dst(sentry.getPosition());
                    if (distance < r) {
                        distance = 0.0f;
                    } else {
                        distance -= r;
                    }
                    value = MathUtils.clamp(distance, 0.0f, range);
                    damage = (int) (value * (float) getDamagePerBullet() / range);
                    damage = getDamagePerBullet() - damage;
                    sentry.takeDamage(this, damage);
                }
            }
        }
        if (getWorld().isActive()) {
            getWorld().getEffects().spawn(p.getPosition(), EffectType.explosion);
        }
        removeProjectile(p);
    }

    @Override
    public float getAngleOffset(boolean rightSide) {
        // Tilts 20 degrees further toward the facing side, on top of the base offset.
        float sign = rightSide ? +20 : -20;
        return sign + super.getAngleOffset(rightSide);
    }

    @Override
    public Projectile launchProjectile(float x, float y, float velocityX, float velocityY, long timestamp) {
        Projectile p = super.launchProjectile(x, y, velocityX, velocityY, timestamp);
        // Restarts the launcher animation that draw plays, timed from this moment.
        animStartTime = ScaleSettings.getTime();
        animIndex = animIndex == 0 ? 1 : 0;
        // Allows rotation so that contacts can spin the body.
        p.body.setFixedRotation(false);
        PolygonShape r;
        for (Fixture fixture :  p.body.getFixtureList()) {
            fixture.setFriction(1.2f);
            fixture.setRestitution(0.3f);
            r = (PolygonShape) fixture.getShape();
            // setAsBox takes half extents, so each fixture becomes a square 2 × scale on a side;
            // resetMassData then recomputes the mass from the new shape.
            r.setAsBox(2.0f * getScale() / 2, 2.0f * getScale() / 2);

            p.body.resetMassData();
        }

        // Mass is then forced to 1, whatever the shape-based value above was.
        MassData massData = p.body.getMassData();
        massData.mass = 1.0f;
        p.body.setMassData(massData);
        // Clears the wall flag so onProjectileUpdate runs the base update until a wall is touched.
        p.hitTarget = false;
        // Points the body along its launch velocity and starts it with no spin.
        p.setAngle((float) Math.atan2(p.getVelocity().y, p.getVelocity().x));
        p.body.setAngularVelocity(0);
        return p;
    }

    @Override
    public ShotEventData fire(float directionX, float directionY, boolean broadcastEvent) {
        super.fire(directionX, directionY, broadcastEvent);
        Vector2 muzzlePosition = rotateMuzzle(getAimAngle());
        // Velocity is the direction times speed 16, so a unit direction launches at 16.
        float vx = directionX * speed;
        float vy = directionY * speed;
        spawnProjectile(muzzlePosition, vx, vy, System.currentTimeMillis());
        // Event data is created only when broadcasting; otherwise the method returns null.
        return broadcastEvent ? new ShotEventData(getOwner().getPlayerId(), muzzlePosition, vx, vy) : null;
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);

        // Fuse: 3000 × 9 / 10 = 2700 ms after spawning, a visible projectile explodes even without
        // a hit.
        for (Projectile projectile : getProjectiles()) {
            if (projectile.isVisible()
                    && (System.currentTimeMillis() - projectile.getSpawnTime()) >= (float) lifetimeMs * 9.0f / 10) {
                applySplashDamage(projectile);
            }
        }
    }

    @Override
    public void onProjectileUpdate(Projectile p, float deltaTime) {
        // hitTarget is an Object, so null counts as not hit yet; once a wall has set it true, the
        // base projectile update is skipped.
        if (p.hitTarget == null || !(Boolean) p.hitTarget)
            super.onProjectileUpdate(p, deltaTime);
    }

    @Override
    public void onProjectileContact(Projectile p, Object hitObject, Vector2 point, Vector2 normal) {
        // Walls do not detonate the projectile; Player and Sentry contacts explode it at once.
        if (hitObject instanceof Wall) p.hitTarget = true;
        if (hitObject instanceof Player || hitObject instanceof Sentry)
            applySplashDamage(p);
    }

    @Override
    public void draw(Object renderer, Color tint, PlayerRenderData renderData) {
        // The key frame time is the seconds elapsed since the last launch.
        if (animIndex == 0)
            setRegion(primaryAnim.getKeyFrame(ScaleSettings.getTime() - animStartTime));
        else if (animIndex == 1)
            setRegion(secondaryAnim.getKeyFrame(ScaleSettings.getTime() - animStartTime));
        super.draw(renderer, tint, renderData);
    }

    @Override
    public TextureRegion getProjectileFrame() {
        return frames[animIndex];
    }

    @Override
    public float[][] getCollisionPolygons()
    {
        // Six polygons, each a flat x,y vertex list in unscaled sprite pixels, with three or four
        // vertices each.
        return new float[][] {
                { 0, 2, 0, 0, 3, 1 },
                { 11, 5, 11, 3, 12, 2, 12, 5 },
                { 4, 4, 3, 1, 8, 1, 11, 3 },
                { 12, 2, 11, 3, 8, 1 },
                { 4, 0, 8, 0, 8, 1, 4, 1 },
                { 0, 0, 4, 1, 3, 1 }
        };
    }

    @Override
    public int getWeaponId() {
        return 50;
    }
}
