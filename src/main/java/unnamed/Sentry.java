/*
 * A deployable turret owned by a player: onContact with a Wall sets triggered, and advanceTime
 * then turns the body static and records buildTime. After deployment each advanceTime keeps or
 * drops the current target by range, life and a SentrySightCallback ray cast, then picks a new one
 * from the player list. It then swings currentAngle toward the target and fires through
 * SentryGunWeapon when aimed. takeDamage records hits in damageHistory and lowers health through
 * setHealth, which awards the kill and destroys the sentry when health first reaches zero. render
 * draws the build animation until deployed, then legs and a rotating turret.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.network.KillEventData;

/**
 * The sentry falls until it touches a wall while not moving downward. It then turns static, builds
 * for 0.8 on the ScaleSettings.getTime() clock, and tracks and fires at one enemy at a time.
 */
public class Sentry extends PhysicsEntity {


    /**
     * Origin, relative to the turret quad, that the turret sprite rotates about in render.
     */
    public Vector2 turretOrigin = new Vector2(0.5f, 0.6f);
    /**
     * Reused by getTurretPosition, so every call overwrites and returns this same vector.
     */
    Vector2 turretPosition = new Vector2();
    /**
     * Ray-cast callback that sets blocked when a Wall or SpawnDoor lies between the sentry and a
     * player.
     */
    RayCastCallback sightCallback = new SentrySightCallback(this);

    private Player owner;
    /**
     * Copied from the owner at construction and used for every team check after that.
     */
    private int team;

    /**
     * Set by onContact when a Wall is touched; the build only starts once this is true.
     */
    private boolean triggered;

    private float health;

    private boolean facingRight;
    /**
     * System time in ms of the last alert sound, used to space alerts more than 1000 ms apart.
     */
    private long lastAlertTime;

    private SentryGunWeapon aimController;

    /**
     * Turret angles in radians, 0 pointing right and π pointing left; currentAngle moves toward
     * targetAngle a limited step per tick.
     */
    private float currentAngle, targetAngle;
    /**
     * Player id of the current target; 0 means no target.
     */
    private int targetId;
    /**
     * Written by sightCallback during a ray cast; advanceTime clears it before each cast because
     * the callback only ever sets it true.
     */
    boolean blocked;

    private Animation<TextureRegion> buildAnimation;

    // time the build started, 0 while not yet built
    private float buildTime;

    /**
     * Hit records that awardKill turns into killer and assister ids.
     */
    private ActiveSoundPool damageHistory;

    private Vector2 legsOffset;
    private TextureRegion legsRegion;
    private TextureRegion turretRegion;

    public Sentry(GameWorld world,
                  Player owner,
                  Vector2 position,
                  boolean facingRight) {

        super(world);

        this.owner = owner;
        this.team = owner.getTeamId();

        renderOffsetX = 1.1f;
        renderOffsetY = 1.4f;

        this.facingRight = facingRight;

        // body

        BodyDef def = new BodyDef();

        def.type =BodyDef.BodyType.DynamicBody;
        def.position.set(position);
        def.angle = getRestAngle();
        def.fixedRotation = true;

        PolygonShape shape = new PolygonShape();

        // Half extents, so the box is 1.1 by 1.4, the same size stored in renderOffsetX and
        // renderOffsetY.
        shape.setAsBox(renderOffsetX / 2,
                renderOffsetY / 2);

        Body body = world.getPhysicsWorld().createBody(def);

        body.setFixedRotation(true);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.friction = 5f;



        // The collision category depends on the owner's team; an owner on any other team keeps the
        // FixtureDef default category.
        if(owner.getTeamId() == 2) {
            fixtureDef.filter.categoryBits = 32;
        }
        else if(owner.getTeamId() == 1) {
            fixtureDef.filter.categoryBits = 64;
        }


        fixtureDef.filter.maskBits = 1555;

        body.createFixture(fixtureDef);

        shape.dispose();

        body.resetMassData();

        setBody(body);
        this.body.setUserData(this);

        setAngle(0);

        aimController = new SentryGunWeapon(this, owner, world, world.isActive());

        // The turret starts at rest, pointing the way the sentry faces.
        currentAngle = getRestAngle();

        // Starting health matches getMaxHealth.
        health = 200;

        damageHistory = new ActiveSoundPool();


        // Turret art and the build animation are created only when world.isActive() is true.
        if(world.isActive()) {

            TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

            legsRegion = atlas.findRegion("sentry_legs");

            if (owner.getTeamId() == 2) {
                turretRegion = atlas.findRegion("red_sentry_turret");
            } else if (owner.getTeamId() == 1) {
                turretRegion = atlas.findRegion("blu_sentry_turret");
            }

            TextureRegion[] frames = null;

            if (getTeam() == 2) {

                frames = new TextureRegion[AtlasPaths.redSentryAssembleFrames.length];
                for (int i = 0; i < AtlasPaths.redSentryAssembleFrames.length; i++) {
                    frames[i] = atlas.findRegion(AtlasPaths.redSentryAssembleFrames[i]);
                }
            } else if (getTeam() == 1) {

                frames = new TextureRegion[AtlasPaths.bluSentryAssembleFrames.length];
                for (int i = 0; i < AtlasPaths.bluSentryAssembleFrames.length; i++) {
                    frames[i] = atlas.findRegion(AtlasPaths.bluSentryAssembleFrames[i]);
                }

            }

            // Each frame lasts 0.8 divided by the red frame count, so for the red team the whole
            // animation spans 0.8, the same build time isDeployed waits for; with 8 frames each
            // lasts 0.1.
            buildAnimation = new Animation<TextureRegion>(0.8f / AtlasPaths.redSentryAssembleFrames.length, frames);

            legsOffset = new Vector2(0.15f, 0.1f);

        }
    }

    private void setStatic() {

        // Called from advanceTime as the build starts. It ORs a team-dependent bit into each
        // fixture's mask (8 for team 2, 4 otherwise), keeping the existing bits, and then freezes
        // the body.
        for(Fixture fixture : body.getFixtureList()) {
            Filter filterData = fixture.getFilterData();

            if(getTeam() == 2) {
                filterData.maskBits |= 8;
            } else {
                filterData.maskBits |= 4;
            }

            // The changed Filter must be written back with setFilterData for Box2D to apply it.
            fixture.setFilterData(filterData);
        }

        body.setType(BodyDef.BodyType.StaticBody);

    }

    private float getRestAngle() {
        return facingRight ? 0 : MathUtils.PI;
    }

    private void awardKill() {

        KillEventData killData = KillEventData.generateKillEventDataFromDamageHistory(getWorld(), owner.getPlayerId(), true, damageHistory);

        // award points

        Player killer = getWorld().getPlayer(killData.killerId);
        Player assister = getWorld().getPlayer(killData.assisterId);

        // The killer earns 2 points and the assister 1; an id that maps to no player is skipped.
        if(killer != null) { killer.addPoints(2); }
        if(assister != null) { assister.addPoints(1); }

        getWorld().getGameWorldEventsListener().onKill(killData);

        destroy();

    }

    private void setHealth(float health) {
        float previous = this.health;
        this.health = health;
        // Only the step from above zero to zero or below awards the kill, so hits on an already
        // dead sentry award nothing. Example: health 30 and a hit of 50 gives -20 and awards; a
        // later hit sees previous -20 and does nothing.
        if(previous > 0 && health <= 0) {
            awardKill();
        }
    }

    public boolean isDeployed() {
        // buildTime 0 means the build has not started; otherwise the sentry is deployed once 0.8
        // has passed on the ScaleSettings.getTime() clock.
        return (buildTime != 0 && ScaleSettings.getTime() - buildTime >= 0.8f);
    }

    @Override
    public void advanceTime(float delta) {

        super.advanceTime(delta);

        if(aimController != null) {
            // The weapon updates every tick, also while the sentry is still building.
            aimController.update(delta);
        }

        if(!isDeployed()) {

            if(triggered) {
                // A non-negative vertical velocity means the sentry has stopped falling after
                // touching a wall; the buildTime == 0 check makes this block run only once.
                if(getVelocity().y >= 0) {
                    if(buildTime == 0) {
                        buildTime = ScaleSettings.getTime();
                        if(getWorld().isActive()) {
                            getWorld().getSpatialAudioManager().playAt("sentry_built", getPosition());
                        }
                        setStatic();
                    }
                }
            }
        } else {


            // Kept so the alert sound plays only when this tick changes the target.
            int prevTargetId = targetId;

            if(targetId != 0) {

                Player targetPlayer = getWorld().getPlayer(targetId);

                boolean outOfRange = false;


                // The target is dropped when it is gone, has no position, is 10.5 or more away, or
                // is dead.
                outOfRange = (targetPlayer == null || targetPlayer.getPosition() == null ||
                                targetPlayer.getPosition().dst(getPosition()) >= 10.5f
                                || !targetPlayer.isAlive());

                if(!outOfRange) {
                    blocked = false;
                    // Line-of-sight check from the sentry to the target; a Wall or SpawnDoor in
                    // between drops the target too.
                    getWorld().rayCast(sightCallback, getPosition(), targetPlayer.getPosition());
                    if (blocked) {
                        outOfRange = true;
                    }
                }

                if(outOfRange) {
                    targetId = 0;
                }
            }


            // The scan runs in player-list order, skipping the sentry's own team and dead or
            // position-less players.
            if(targetId == 0) {
                for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                    Player player = getWorld().getPlayers().get(i);

                    // target enemies only
                    if(player.getTeamId() == getTeam()) {
                        continue;
                    }

                    if(player.getPosition() == null || !player.isAlive()) {
                        continue;
                    }

                    // don't target disguised or cloaked spies
                    if(player.getClassId() == 9) {
                        if(player.getDisguise() != null || player.isCloaked()) {
                            continue;
                        }
                    }

                    // only the first enemy in range is checked
                    if(player.getPosition().dst(getPosition()) < 10.5f) {
                        blocked = false;

                        getWorld().rayCast(sightCallback, getPosition(), player.getPosition());
                        if(!blocked) {
                            targetId =  player.getPlayerId();
                        }
                        // The break runs even when the ray was blocked, so targetId stays 0 and
                        // the scan is repeated next tick.
                        break;
                    }
                }
            }

            if(targetId != 0) {
                Player targetPlayer = getWorld().getPlayer(targetId);
                // atan2 of (-dx, dy) plus π/2 equals the usual angle from sentry to target, but in
                // the range -π/2 to 3π/2. A target straight right gives 0, straight above π/2 and
                // straight left π, matching getRestAngle.
                targetAngle = (float)Math.atan2(-(targetPlayer.getX() - getX()), targetPlayer.getY() - getY());
                targetAngle += (MathUtils.PI / 2f);
            } else {
                targetAngle = getRestAngle();
            }

            // The turret turns at 3.5 radians per second; at delta 0.016 that is 0.056 per tick,
            // so a half turn from 0 to π takes about 56 ticks.
            float rotation = delta * 3.5f;

            float angle = currentAngle;
            // Moves toward targetAngle along the number line, not the shortest way round, and
            // clamps so it never overshoots.
            if(angle > targetAngle) {
                angle -= rotation;
                if(angle < targetAngle) {
                    angle = targetAngle;
                }
            } else {

                angle += rotation;
                if(angle > targetAngle) {
                    angle = targetAngle;
                }
            }

            currentAngle = angle;

            if(targetId != 0 && aimController.isReady()) {
                Player player = getWorld().getPlayer(targetId);

                // Fires only when the weapon is ready and the turret is within 0.15 radians of the
                // target angle after this tick's turn.
                if(Math.abs(targetAngle - angle) < 0.15f) {
                    aimController.fireAt(currentAngle, false);
                }
            }

            if(getWorld().isActive() && prevTargetId != targetId) {
                // Rendering world only, for a new non-zero target, and at most one alert per 1000 ms.
                if(targetId != 0) {
                    if(System.currentTimeMillis() - lastAlertTime > 1000) {
                        getWorld().getSpatialAudioManager().playAt("sentry_alerted", getPosition());
                        lastAlertTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Sets the target directly; the next deployed tick still drops it if it is out of range, dead
     * or hidden by a wall.
     */
    public void setTarget(int targetId) {
        this.targetId = targetId;
    }


    @Override
    public void render(SpriteRenderer renderer) {

        if(destroyed || !isInView()) {
            return;
        }

        if(!isDeployed()) {


            TextureRegion region;

            // Frame 0 is shown until the build starts; after that the frame follows the time since
            // buildTime.
            if(buildTime == 0) {
                region = buildAnimation.getKeyFrames()[0];
            } else {
                region = buildAnimation.getKeyFrame(ScaleSettings.getTime() - buildTime);
            }

            // Region sizes are in pixels; 0.1 converts them to world units, so a 20-pixel-wide
            // frame is 2 wide.
            float width = region.getRegionWidth() * 0.1f;
            float height = region.getRegionHeight() * 0.1f;

            // The legs offset is mirrored when facing left, matching the -1 horizontal scale
            // passed below.
            float legsFacing = legsOffset.x;
            if(!isFacingRight()) {
                legsFacing *= -1;
            }


            float facing = isFacingRight() ? 1f : -1f;

            float x = getX() - width / 2f + legsFacing;
            float y = getY() - height / 2f;

            renderer.queue(region, x, y + legsOffset.y, RenderLayer.sentry,
                    width / 2f,
                    height / 2f,
                    width, height,
                    facing, 1, getRotationDegrees());


        } else {

            // legs


            renderer.queue(legsRegion, getX() - 0.1f * legsRegion.getRegionWidth() / 2f,
                    getY() - 0.1f * legsRegion.getRegionHeight() / 2f - 0.2f,
                    RenderLayer.sentry, 0.1f * legsRegion.getRegionWidth() / 2f, 0.1f * legsRegion.getRegionHeight() / 2f,
                    legsRegion.getRegionWidth() * 0.1f, 0.1f * legsRegion.getRegionHeight(),
                    isFacingRight() ? 1f : -1f, 1f,
                    getRotationDegrees());


            // turret

            float angle = GameUtils.normalizeDegrees(currentAngle * MathUtils.radiansToDegrees);

            // The turret is flipped vertically while it points into the left half (between 90 and
            // 270 degrees) so the sprite stays upright; currentAngle π gives 180 degrees and flip
            // -1.
            float flip = 1;

            if (angle > 90 && angle < 270) {
                flip = -1;
            }

            float flipH = 1;

            Vector2 pos = getTurretPosition();

            renderer.queue(turretRegion, pos.x, pos.y,
                    RenderLayer.sentry, turretOrigin.x, turretOrigin.y, getWidth2(),
                    getHeight2(), flipH, flip, angle);

        }


    }

    public void takeDamage(Weapon weapon, int amount) {

        // The hit is recorded before health drops, so a killing hit is already in damageHistory
        // when awardKill reads it.
        damageHistory.addDamageHistory(System.currentTimeMillis(), amount, weapon.getOwner().getPlayerId(), weapon.getWeaponId());

        setHealth(getHealth() - amount);

    }

    /**
     * Moves and re-aims the sentry; health, buildTime, the target and the body type stay as they
     * are.
     */
    public void reset(Vector2 position, boolean facingRight) {
        DebugOverlay.log("Playerid " + owner.getPlayerId() + " " + owner.getUsername() + " sentry's reset");
        setPosition(position);
        this.facingRight = facingRight;
        currentAngle = getRestAngle();
    }

    public void onContact(Fixture fixture, Object obj) {

        // Only a Wall sets triggered; contacts with other objects never start the build.
        if(obj instanceof Wall) {
            triggered = true;
        }

    }

    @Override
    public void destroy() {

        if(getWorld().isActive()) {

            EffectType effectType = null;

            if(getTeam() == 2) {
                effectType = EffectType.redSentryDestroy;
            } else if(getTeam() == 1) {
                effectType = EffectType.bluSentryDestroy;
            }

            Vector2 effectPosition = getPosition();
            // The destroy effect is shifted 0.2 toward the facing side and 0.5 up, and mirrored
            // with the facing.
            effectPosition.x += isFacingRight() ? 0.2f : -0.2f;
            effectPosition.y += 0.5f;




            getWorld().getEffects().spawnScaled(effectPosition,
                    isFacingRight() ? 1f : -1f, effectType);

            getWorld().getSpatialAudioManager().playDelayedAt("explosion", getPosition(),
                    (long)(6.4f / (float)AtlasPaths.redSentryAssembleFrames.length));

        }

        // The server-side simulation reports the owner's lost sentry to the events listener.
        if(getWorld().isSimulationRunningOnServer()) { getWorld().getGameWorldEventsListener().onSentryDestroyed(owner.getPlayerId());

        }

        // Dispose of the turret weapon before the base teardown.
        aimController.dispose();
        super.destroy();
    }

    public float getWidth2() { return 1.7f; }
    public float getHeight2() { return 1.2f; }

    public Vector2 getTurretPosition() {
        // Example: a sentry at (10, 5) gives the turret position (10 - 0.85 + 0.4, 5 - 0.6 + 0.4)
        // = (9.55, 4.8).
        turretPosition.x = getX() - getWidth2() / 2f + 0.4f;
        turretPosition.y = getY() - getHeight2() / 2f + 0.6f - 0.2f;
        return turretPosition;
    }

    public float getAim() {
        return currentAngle;
    }

    public int getOwnerId() { return owner.getPlayerId(); }
    public int getTeam() { return team; }

    public boolean isFacingRight() {
        return facingRight;
    }

    public float getMaxHealth() {
        return 200;
    }

    public float getHealth() {
        return health;
    }
}
