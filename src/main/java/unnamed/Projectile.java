/*
 * Physics bullet fired by a Weapon, created hidden and off the map and made live by launch. launch
 * sets collision masks by target side, copies the weapon's gravity and visuals, and places and
 * moves the body. While visible, each advanceTime hands behaviour to weapon.onProjectileUpdate.
 * render fades the bullet near the end of the weapon's lifetime and draws it rotated with the
 * body.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class Projectile extends PhysicsEntity {
    public Object hitTarget;
    protected Weapon weapon;
    protected int damage;
    private long spawnTime;

    public Projectile(GameWorld game) {
        super(game);
        renderOffsetX = 0.1f;
        renderOffsetY = 0.1f;
        BodyDef bodyDef = new BodyDef();
        // Dynamic body with the bullet flag, so Box2D uses continuous collision for it; it stays
        // parked at (-5, -5) until launched.
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(-5f, -5f);
        bodyDef.bullet = true;
        PolygonShape physShape = new PolygonShape();
        // Half-extents of 0.05 make a 0.1 by 0.1 box.
        physShape.setAsBox(renderOffsetX / 2f, renderOffsetY / 2f);
        Body projectile = game.getPhysicsWorld().createBody(bodyDef);
        projectile.setFixedRotation(true);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = physShape;
        fixtureDef.density = 0.5f;
        // Category bit 1; the mask keeps the Box2D default until launch narrows it.
        fixtureDef.filter.categoryBits = 1;
        projectile.createFixture(fixtureDef);
        projectile.resetMassData();
        physShape.dispose();
        setBody(projectile);
        body.setUserData(this);
        setVisible(false);
    }

    @Override
    public void advanceTime(float dt) {
        // Hidden projectiles skip both the physics-entity tick and the weapon callback.
        if (isVisible()) {
            super.advanceTime(dt);
            getWeapon().onProjectileUpdate(this, dt);
        }
    }

    @Override
    public void render(SpriteRenderer renderer) {
        if (!isVisible()) return;
        if (!isInView()) return;
        // Fades over the last tenth of weapon.lifetimeMs, in milliseconds. With lifetime 1000 it
        // stays opaque until 900 ms, reaches alpha 0 at 1000 ms, and is clamped there.
        long destr = spawnTime + (long) (weapon.lifetimeMs * 9f / 10f);
        if (System.currentTimeMillis() > destr) {
            // factor is a tenth of the lifetime in ms, so a is the share of that final tenth
            // already gone.
            float factor = ((float) weapon.lifetimeMs / 10f) / 1f;
            float a = (System.currentTimeMillis() - destr) / factor;
            if (a > 1f) a = 1f;
            setAlpha(-1f * a + 1f);
        } else {
            setAlpha(1f);
        }
        tint.a = getAlpha();
        float width = getCurrentRegion().getRegionWidth() * 0.1f;
        float height = getCurrentRegion().getRegionHeight() * 0.1f;
        Vector2 position = new Vector2();
        position.x = getX() - width / 2f;
        position.y = getY() - height / 2f;
        float angle = body.getAngle();
        // Rotates pivotOffset by the body angle, so the sprite stays offset along the flight
        // direction.
        position.x += (weapon.pivotOffset.x * Math.cos(angle) - weapon.pivotOffset.y * Math.sin(angle));
        position.y += (weapon.pivotOffset.x * Math.sin(angle) + weapon.pivotOffset.y * Math.cos(angle));
        renderer.queueTinted(getCurrentRegion(), tint, position.x, position.y, RenderLayer.bullet, width / 2f, height / 2f, width, height, 1f, 1f, body.getAngle() * MathUtils.radiansToDegrees);
    }

    /**
     * Resets every per-shot field, so the same instance can be launched again. Masks always
     * include bit 2: targetMask 2 adds 8 and 0x40, targetMask 1 adds 4 and 0x20, and any other
     * value keeps only 2.
     */
    public void launch(Weapon originatedWeapon, int targetMask, float x, float y, float velocityX, float velocityY, long startedAt, int damage) {
        setVisible(true);
        for (final Fixture fixture : body.getFixtureList()) {
            Filter filter = fixture.getFilterData();
            filter.maskBits = 2;
            if (targetMask == 2) {
                filter.maskBits |= 8;
                filter.maskBits |= 0x40;
            } else if (targetMask == 1) {
                filter.maskBits |= 4;
                filter.maskBits |= 0x20;
            }
            fixture.setFilterData(filter);
        }
        weapon = originatedWeapon;
        body.setGravityScale(weapon.gravityScale);
        // The animation or single frame is taken only in an active world.
        if (world.isActive()) {
            if (originatedWeapon.isAnimated()) {
                setAnimation(originatedWeapon.getAnimation(), ScaleSettings.getTime());
            } else {
                setRegion(originatedWeapon.getProjectileFrame());
            }
        }
        setPositionXY(x, y);
        setVelocity(velocityX, velocityY);
        spawnTime = startedAt;
        this.damage = damage;
        body.setAngularDamping(0.0f);
        setAngle(0f);
        for (Fixture fixture : body.getFixtureList()) {
            PolygonShape realShape = (PolygonShape) fixture.getShape();
            realShape.setAsBox(0.05f, 0.05f); // forces bullet to be at fixed size
        }
        // Recomputes mass after the box is reset to its fixed size.
        body.resetMassData();
        hitTarget = null;
        // Runs the weapon hook once with dt 0 right after launch, before any advanceTime.
        getWeapon().onProjectileUpdate(this, 0f);
    }

    public long getSpawnTime() {
        return spawnTime;
    }

    public Weapon getWeapon() {
        return weapon;
    }
}
