/*
 * Models a team-owned automatic turret as a Box2D body that falls until it first touches
 * MapGround. That contact starts an 800 ms assembly clock and lets enemy players collide with it.
 * Once assembled, each update keeps or picks an enemy target within 10.5 units whose line of sight
 * is not cut by MapGround or a SpawnDoor, turns the turret toward it at a capped speed and fires
 * the SentryGunWeapon when nearly aligned. Each hit is logged in a DamageHistoryHolder, so when
 * health reaches zero die() can build kill data, award score and call destroyMe(). render() uses
 * the same assembly clock to choose between the assemble animation and the legs-plus-turret
 * sprites.
 */
package com.evvevo.game.actors;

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
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.models.DamageHistoryHolder;
import com.evvevo.game.models.KillEventData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.Utils;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.SentryGunWeapon;
import com.evvevo.game.weapons.Weapon;

public class SentryGun extends PhysicsGameObject {

    public static final float BODY_WIDTH = 0.90000004f;
    public static final float BODY_HEIGHT = 1.4f;
    /**
     * Passed as the draw origin for the turret sprite, relative to the corner returned by
     * getTurretPos(), so the turret spins about this point rather than its corner.
     */
    public Vector2 turretRotationOrigin = new Vector2(0.5f, 0.6f);
    /**
     * A half turn from 0 to PI takes about PI / 3.5 ≈ 0.9 s.
     */
    private static final float ANGLE_ROTATION_SPEED = 3.5f;  // radians per second
    private static final float MAX_HEALTH = 160f;
    /**
     * Reused buffer that getTurretPos() overwrites on every call.
     */
    Vector2 turretPos = new Vector2();
    private Player ownerPlayer;
    private int ownerTeam;
    private boolean isDefaultLookingRight;
    private SentryGunWeapon sentryGunWeapon;
    /**
     * 0 means no target; other values are looked up with getGameWorld().getPlayer().
     */
    private int targetingAtPlayerid;
    /**
     * The angle the turret actually points at, in radians; update() moves it toward aimAngle a
     * step at a time.
     */
    private float currentTurretAngle;
    private float aimAngle;
    /**
     * Stays 0 until the first MapGround contact, then holds that System.currentTimeMillis() value;
     * both isFullyAssembled() and the animation frame are timed from it.
     */
    private long assembleAnimBeginTime;
    private float health;
    private DamageHistoryHolder damageHistoryHolder;
    /**
     * Limits the "sentry_alerted" sound to one play per 1000 ms.
     */
    private long lastAlertSoundPlayTimestamp;
    /**
     * Returning 0 ends the ray at the first reported MapGround or SpawnDoor fixture and sets
     * blocked; returning 1 lets the ray go on past anything else. Callers must clear blocked
     * before each rayCast, because the callback only ever sets it.
     */
    RayCastCallback interruptsRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if (fixture.getBody().getUserData() instanceof MapGround ||
                    fixture.getBody().getUserData() instanceof SpawnDoor) {
                blocked = true;
                return 0;
            } else {
                return 1;
            }
        }
    };
    /**
     * Written only by interruptsRaycastCallback; it is meaningful only straight after a rayCast
     * that was preceded by blocked = false.
     */
    private boolean blocked;
    private TextureRegion legsTextureRegion;
    private TextureRegion turretTextureRegion;
    private Animation assembleAnim;
    private Vector2 assembleAnimOffset;

    public SentryGun(GameWorld gameWorld, Player ownerPlayer, Vector2 position, boolean isDefaultLookingRight) {
        super(gameWorld);
        this.ownerPlayer = ownerPlayer;
        this.ownerTeam = ownerPlayer.getTeam();
        this.isDefaultLookingRight = isDefaultLookingRight;
        physicsBodyWidth = BODY_WIDTH;
        physicsBodyHeight = BODY_HEIGHT;

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        bdef.position.set(position);
        bdef.angle = getDefaultAngle();
        bdef.fixedRotation = true;

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(physicsBodyWidth / 2f, physicsBodyHeight / 2f);

        Body body = gameWorld.getBox2dWorld().createBody(bdef);
        body.setFixedRotation(true);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = shape;
        fdef.friction = 5f;
        //RED:
        if (ownerPlayer.getTeam() == 2) {
            fdef.filter.categoryBits = 32;
        } else if (ownerPlayer.getTeam() == 1) {
            fdef.filter.categoryBits = 64;
        }

        // Until assembled, collide only with the map layers
        fdef.filter.maskBits = 3;

        // The body starts dynamic so it can fall onto the ground; enableCollisionForEnemyPlayers()
        // later makes it static.
        body.createFixture(fdef);
        body.resetMassData();
        // The fixture keeps its own copy of the shape, so the native PolygonShape can be released
        // here.
        shape.dispose();

        setBody(body);
        physicsBody.setUserData(this);

        setBodyAngle(0f);

        // The weapon needs both this sentry and the owner, so it is built after the body exists.
        this.sentryGunWeapon = new SentryGunWeapon(this, ownerPlayer, gameWorld);
        this.currentTurretAngle = getDefaultAngle();
        this.health = MAX_HEALTH;

        this.damageHistoryHolder = new DamageHistoryHolder();

        // Textures and the animation are only loaded when the world is drawn; otherwise these
        // fields stay null.
        if (gameWorld.willBeRendered()) {
            TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
            legsTextureRegion = atlas.findRegion("sentry_legs");
            if (ownerPlayer.getTeam() == 2)
                turretTextureRegion = atlas.findRegion("red_sentry_turret");
            else if (ownerPlayer.getTeam() == 1)
                turretTextureRegion = atlas.findRegion("blu_sentry_turret");
            TextureRegion[] assembleRegions = null;
            if (getOwnerTeam() == 2) {
                assembleRegions = new TextureRegion[Constants.SPRITES_SENTRY_RED_ASSEMBLE.length];
                for (int i = 0; i < Constants.SPRITES_SENTRY_RED_ASSEMBLE.length; i++) {
                    assembleRegions[i] = atlas.findRegion(Constants.SPRITES_SENTRY_RED_ASSEMBLE[i]);
                }
            } else if (getOwnerTeam() == 1) {
                assembleRegions = new TextureRegion[Constants.SPRITES_SENTRY_BLU_ASSEMBLE.length];
                for (int i = 0; i < Constants.SPRITES_SENTRY_BLU_ASSEMBLE.length; i++) {
                    assembleRegions[i] = atlas.findRegion(Constants.SPRITES_SENTRY_BLU_ASSEMBLE[i]);
                }
            }
            // Each frame lasts 800 ms / frame count, converted to seconds, so the whole animation
            // spans the same 800 ms that isFullyAssembled() waits for; with 16 frames each lasts
            // 0.05 s. The frame count comes from the red list for both teams.
            assembleAnim = new Animation(800f / ((float)Constants.SPRITES_SENTRY_RED_ASSEMBLE.length) / 1000f, assembleRegions);
            // The animation is shifted by this amount from the body centre; the x part is mirrored
            // when the sentry faces left.
            assembleAnimOffset = new Vector2(0.15f, 0.1f);
        }
    }

    @Override
    public void render(ZSpriteBatch batch) {
        if (!isFlaggedForDestroy && isVisibleInCameraViewport()) {
            if (isFullyAssembled()) {
                // Sprites are drawn at 0.1 world units per texture pixel, centred on the body and
                // 0.2 lower. The x scale is -1 when facing left, which mirrors the legs.
                batch.draw(legsTextureRegion, getPosX() - legsTextureRegion.getRegionWidth() * 0.1f/2f, getPosY() - legsTextureRegion.getRegionHeight() * 0.1f/2f - 0.2f, RenderZIndex.sentry, legsTextureRegion.getRegionWidth() * 0.1f / 2f, legsTextureRegion.getRegionHeight() * 0.1f / 2f, legsTextureRegion.getRegionWidth() * 0.1f, legsTextureRegion.getRegionHeight() * 0.1f, isDefaultLookingRight() ? 1f: -1f, 1f, getAngleDeg());

                float angle = Utils.normalizeDegreeAngle(currentTurretAngle * MathUtils.radiansToDegrees);
                float turretFlipped = 1f;
                // Between 90° and 270° the turret points left, so its y scale is flipped to keep
                // the sprite upright. For example, currentTurretAngle = PI gives 180°, which is
                // flipped.
                if (angle > 90f && angle < 270f) {
                    turretFlipped = -1f;
                }
                Vector2 turretPos = getTurretPos();
                batch.draw(turretTextureRegion, turretPos.x, turretPos.y, RenderZIndex.sentry, turretRotationOrigin.x, turretRotationOrigin.y, getTurretWidth(), getTurretHeight(), 1f, turretFlipped, angle);
            } else {
                TextureRegion region;
                // Before the first ground contact there is no clock yet, so the first frame is
                // shown.
                if (assembleAnimBeginTime == 0l) {
                    region = assembleAnim.getKeyFrames()[0];
                } else {
                    // Elapsed milliseconds are turned into seconds because the frame durations are
                    // in seconds.
                    region = assembleAnim.getKeyFrame((System.currentTimeMillis() - assembleAnimBeginTime)/1000f);
                }

                float regionWidth = region.getRegionWidth() * 0.1f;
                float regionHeight = region.getRegionHeight() * 0.1f;
                float offsetX = assembleAnimOffset.x;
                if (!isDefaultLookingRight()) {
                    offsetX = -offsetX;
                }
                batch.draw(region, getPosX() - regionWidth / 2f + offsetX, getPosY() - regionHeight / 2f + assembleAnimOffset.y, RenderZIndex.sentry, regionWidth / 2f, regionHeight / 2f, regionWidth, regionHeight, isDefaultLookingRight() ? 1f : -1f, 1f, getAngleDeg());
            }
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (sentryGunWeapon != null) {
            sentryGunWeapon.update(delta);
        }

        if (isFullyAssembled()) {
            // Kept so that a change of target at the end of the update can trigger the alert
            // sound.
            int beforeTargetingAtPlayerid = targetingAtPlayerid;
            //Try to lock on to the player:
            if (targetingAtPlayerid != 0) {
                Player shootingAtPlayer = getGameWorld().getPlayer(targetingAtPlayerid);
                if (shootingAtPlayer != null && shootingAtPlayer.getPosition() != null &&
                        shootingAtPlayer.getPosition().dst(getPosition()) < 10.5f && shootingAtPlayer.isSpawned()) {
                    blocked = false;
                    getGameWorld().rayCast(interruptsRaycastCallback, getPosition(), shootingAtPlayer.getPosition());
                    if (blocked) {
                        targetingAtPlayerid = 0;
                    }
                } else {
                    targetingAtPlayerid = 0;
                }
            }

            if (targetingAtPlayerid == 0) {
                // Players are checked in list order. The first enemy in range ends the search even
                // when its ray is blocked, so in that case no target is set this update.
                for (int i = 0; i < getGameWorld().getPlayersCount(); i++) {
                    Player player = getGameWorld().getPlayers().get(i);
                    if (player.getTeam() != getOwnerTeam()) {
                        if (!player.isSpawned() || player.getPosition() == null) {
                            continue;
                        }
                        // Players with class id 9 are skipped while spy_getDisguiseData() is
                        // non-null or spy_isCloaked() is true.
                        if (player.getClassId() == 9 && (player.spy_getDisguiseData() != null || player.spy_isCloaked())) {
                            continue;
                        }
                        //Check if the player is near, and if so - lock the turret on to him:
                        if (player.getPosition().dst(getPosition()) < 10.5f) {
                            blocked = false;
                            getGameWorld().rayCast(interruptsRaycastCallback, getPosition(), player.getPosition());
                            if (!blocked) {
                                targetingAtPlayerid = player.getPlayerid();
                            }
                            break;
                        }
                    }
                }
            }
            if (targetingAtPlayerid != 0) {
                Player shootingAtPlayer = getGameWorld().getPlayer(targetingAtPlayerid);
                // atan2(-dx, dy) + PI/2 gives the usual direction angle, but in the range (-PI/2,
                // 3PI/2]. A target to the right gives 0, one to the left PI, one above PI/2 and
                // one below 3PI/2. Left-facing aims stay near PI with no jump between -PI and PI.
                float angle = (float) Math.atan2(-(shootingAtPlayer.getPosX() - getPosX()), shootingAtPlayer.getPosY() - getPosY()) + 1.5707964f;
                aimAngle = angle;
            } else {
                //There's no enemies nearby - lock it back to the default position:
                aimAngle = getDefaultAngle();
            }
            //Move swiftly towards the enemy:
            float updatedAngle = currentTurretAngle;
            // The turret moves straight along the number line toward aimAngle by delta × 3.5, and
            // the clamp stops it overshooting. At delta = 0.016 a step is 0.056 rad.
            if (updatedAngle > aimAngle) {
                updatedAngle -= delta * ANGLE_ROTATION_SPEED;
                if (updatedAngle < aimAngle) {
                    updatedAngle = aimAngle;
                }
            } else {
                updatedAngle += delta * ANGLE_ROTATION_SPEED;
                if (updatedAngle > aimAngle) {
                    updatedAngle = aimAngle;
                }
            }
            currentTurretAngle = updatedAngle;

            // Shots are only fired once the turret is within 0.15 rad (about 8.6°) of the aim
            // angle, so a turret that is still turning holds fire.
            if (targetingAtPlayerid != 0 && sentryGunWeapon.canShoot()) {
                Player shootingAtPlayer = getGameWorld().getPlayer(targetingAtPlayerid);
                if (Math.abs(aimAngle - updatedAngle) < 0.15f) {
                    sentryGunWeapon.shoot(currentTurretAngle, false);
                }
            }
            if (getGameWorld().willBeRendered()) {
                // The alert plays only when the target changes to a real player, not when it is
                // cleared.
                if (beforeTargetingAtPlayerid != targetingAtPlayerid) {
                    if (targetingAtPlayerid != 0) {
                        if ((System.currentTimeMillis() - lastAlertSoundPlayTimestamp) > 1000) {
                            getGameWorld().getSpatialAudioManager().playOneTimeInPosition("sentry_alerted", getPosition());
                            lastAlertSoundPlayTimestamp = System.currentTimeMillis();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the first MapGround contact counts: once assembleAnimBeginTime is nonzero, later
     * contacts do nothing, so the sound and the filter change happen once.
     */
    public void handleCollisionBegin(Fixture thisFixture, Object otherBodyUserData) {
        if (otherBodyUserData instanceof MapGround) {
            if (assembleAnimBeginTime == 0l) {
                assembleAnimBeginTime = System.currentTimeMillis();

                if (getGameWorld().willBeRendered()) {
                    getGameWorld().getSpatialAudioManager().playOneTimeInPosition("sentry_built", getPosition());
                }

                enableCollisionForEnemyPlayers();
            }
        }
    }

    /**
     * One mask bit, chosen by the owner team, is ORed in on top of the existing ones. Making the
     * body static then stops it falling or being pushed.
     */
    private void enableCollisionForEnemyPlayers() {
        for (Fixture fix : physicsBody.getFixtureList()) {
            Filter filter = fix.getFilterData();
            if (getOwnerTeam() == 2) {
                filter.maskBits |= 8;
            } else {
                filter.maskBits |= 4;
            }
            fix.setFilterData(filter);
        }
        physicsBody.setType(BodyDef.BodyType.StaticBody);
    }

    /**
     * 17 × 0.1 gives a turret width of 1.7 world units.
     */
    public float getTurretWidth() {
        //0.1f - the scaling of sentry  gun
        return 17f * 0.1f;
    }

    public float getTurretHeight() {
        // 12 × 0.1 gives 1.2 world units.
        return 12f * 0.1f;
    }

    public Vector2 getTurretPos() {
        // Centres the turret on the body, then shifts it 0.4 right and 0.4 up (+0.6 − 0.2). The
        // shared turretPos vector is returned, so callers must copy it to keep it.
        turretPos.x = getPosX() - getTurretWidth() / 2f + 0.4f;
        turretPos.y = getPosY() - getTurretHeight() / 2f + 0.6f - 0.2f;
        return turretPos;
    }

    /**
     * Returns the angle the turret actually points at, not the target angle aimAngle.
     */
    public float getAimAngle() {
        return currentTurretAngle;
    }

    public int getOwnerPlayerid() {
        return ownerPlayer.getPlayerid();
    }

    public int getOwnerTeam() {
        return ownerTeam;
    }

    public int getTargetPlayerid() {
        return targetingAtPlayerid;
    }

    public boolean isDefaultLookingRight() {
        return isDefaultLookingRight;
    }

    private float getDefaultAngle() {
        // 0 rad faces right and PI faces left.
        return isDefaultLookingRight ? 0f : MathUtils.PI;
    }

    /**
     * Moves the sentry and sets its facing. Health, the assembly clock and the target are not
     * changed.
     */
    public void reset(Vector2 position, boolean isDefaultLookingRight) {
        Debug.log("Playerid " + ownerPlayer.getPlayerid() + " " + ownerPlayer.getUsername() + " sentry's reset");
        setPosition(position);
        this.isDefaultLookingRight = isDefaultLookingRight;
        currentTurretAngle = getDefaultAngle();
    }

    public void setTargetPlayerid(int targetPlayerid) {
        this.targetingAtPlayerid = targetPlayerid;
    }

    public void takeDamage(Weapon weapon, int damage) {
        // Hits after death are ignored, so die() runs only on the hit that first takes health to
        // zero or below.
        if (getHealth() <= 0) {
            return;
        }
        // The hit is recorded before health drops, so the killing blow is already in the history
        // when die() reads it.
        damageHistoryHolder.addDamageHistory(System.currentTimeMillis(), damage, weapon.getOwnerPlayer().getPlayerid(), weapon.getWeaponId());
        setHealth(getHealth() - damage);
    }

    private void setHealth(float health) {
        this.health = health;
        if (health <= 0) {
            //Deal with death !
            die();
        }
    }

    public float getMaxHealth() {
        return MAX_HEALTH;
    }

    @Override
    public void destroyMe() {
        if (getGameWorld().willBeRendered()) {
            SpriteEffectsHandler.EffectType type = null;
            if (getOwnerTeam() == 2) {
                type = SpriteEffectsHandler.EffectType.redSentryDestroy;
            } else if (getOwnerTeam() == 1) {
                type = SpriteEffectsHandler.EffectType.bluSentryDestroy;
            }
            // The effect is moved 0.2 to the side the sentry faces and 0.5 up.
            Vector2 destroyEffectPos = getPosition();
            float xOffset = 0.2f;
            if (!isDefaultLookingRight()) {
                xOffset = -xOffset;
            }
            destroyEffectPos.x += xOffset;
            destroyEffectPos.y += 0.5f;
            getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(destroyEffectPos, isDefaultLookingRight() ? 1f : -1f, type);
            // The explosion sound is delayed by 6400 / frame count ms, which is eight frame
            // lengths; with 16 frames that is 400 ms.
            getGameWorld().getSpatialAudioManager().playOneTimeInPositionDelayed("explosion", getPosition(), (long)(6400f / ((float)Constants.SPRITES_SENTRY_RED_ASSEMBLE.length)));
        }
        // The destroy event is only reported when the simulation runs on the server.
        if (getGameWorld().isSimulationRunningOnServer()) {
            getGameWorld().getGameWorldEventsListener().onSentryDestroyed(ownerPlayer.getPlayerid());
        }
        Debug.printStackTrace();
        super.destroyMe();
    }

    public float getHealth() {
        return health;
    }

    private void die() {
        // Builds the kill from the damage history, with this sentry's owner id as the victim id.
        KillEventData killEventData = KillEventData.generateKillEventDataFromDamageHistory(
                getGameWorld(),
                ownerPlayer.getPlayerid(),
                true,
                damageHistoryHolder
        );

        Player killer = getGameWorld().getPlayer(killEventData.killerId);
        Player assister = getGameWorld().getPlayer(killEventData.assisterId);

        // The killer gains 2 points and the assister 1. Either may be absent, since getPlayer() is
        // null-checked.
        if (killer != null) {
            killer.addScore(2);
        }

        if (assister != null) {
            assister.addScore(1);
        }

        getGameWorld().getGameWorldEventsListener().onKillHappened(killEventData);

        destroyMe();
    }

    public boolean isFullyAssembled() {
        // True once 800 ms have passed since the first ground contact; it is always false before
        // that contact.
        return assembleAnimBeginTime != 0l && (System.currentTimeMillis() - assembleAnimBeginTime >= (800f) );
    }
}
