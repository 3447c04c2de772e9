/*
 * Runs one player as a Box2D body that is shared by simulation and rendering; checks of
 * isSimulationRunningOnServer and willBeRendered decide which half of each step runs. The
 * constructor builds a rounded, fixed-rotation body with four sensor fixtures.
 * handleCollisionBegin and handleCollisionEnded feed those sensors into PlayerTouchingSensorData
 * sets, and movement, jumping, wall stops and landing effects all read those sets. Each tick,
 * update interpolates remote state, applies the local player's movement and runs the per-class
 * logic for medic, engineer and spy, then applies healing, refills and burning. Health changes go
 * through setHealth, which calls die; die scores the kill from the damage history and resets class
 * state.
 */
package com.evvevo.game.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.esotericsoftware.kryonet.Connection;
import com.evvevo.game.Constants;
import com.evvevo.game.Debug;
import com.evvevo.game.GameObject;
import com.evvevo.game.GameWorld;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.RenderZIndex;
import com.evvevo.game.models.DamageHistoryHolder;
import com.evvevo.game.models.InterpolationData;
import com.evvevo.game.models.KillEventData;
import com.evvevo.game.models.PlayerRenderData;
import com.evvevo.game.models.SpyDisguiseData;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.PlayerTouchingSensorData;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.utils.SpriteEffectsHandler;
import com.evvevo.game.utils.Utils;
import com.evvevo.game.utils.ZSpriteBatch;
import com.evvevo.game.weapons.Flamethrower;
import com.evvevo.game.weapons.GrenadeLauncher;
import com.evvevo.game.weapons.Minigun;
import com.evvevo.game.weapons.NeedleSquirter;
import com.evvevo.game.weapons.Revolver;
import com.evvevo.game.weapons.RocketLauncher;
import com.evvevo.game.weapons.Sawngun;
import com.evvevo.game.weapons.Shotgun;
import com.evvevo.game.weapons.SniperRifle;
import com.evvevo.game.weapons.SpyKnife;
import com.evvevo.game.weapons.Weapon;

/**
 * Class ids 1 to 9 select movement speed, maximum health and weapon. Any other id gets speed 0,
 * maximum health 0 and a Sawngun. Movement actions are plain ints: 2000 moves right, 1000 moves
 * left and 3000 stops.
 */
public class Player extends PhysicsGameObject {

    /**
     * Copied into physicsBodyWidth and used for every fixture size. The body is about 0.9 wide, so
     * its half-width is 0.45, and the collision box inside the rounded corners has a half-width of
     * 0.25.
     */
    public static final float BODY_WIDTH = 0.90000004f;
    public static final float BODY_HEIGHT = 1.9f;
    /**
     * tryJump refuses any jump within this many milliseconds of the last one. updateMovement uses
     * a literal 100 for the same gap after a jump, so the two values must be kept together.
     */
    private static final int JUMP_TIMEOUT = 100; // milliseconds

    /**
     * Shared static vectors returned by getDrawingScale. Mutating one would flip the drawing of
     * every player, so callers must treat them as read-only.
     */
    public static final Vector2 drawingScaleRight = new Vector2(1, 1);
    public static final Vector2 drawingScaleLeft = new Vector2(-1, 1);

    /**
     * Filled by takeDamage and read by die to work out the killer and assister.
     * resetClassRelatedVars clears it on every reset.
     */
    private DamageHistoryHolder damageHistoryHolder;

    public long server_lastUpdateMePacketTimestamp;
    /**
     * For other players, update feeds these into Utils.lerp until hasEnded reports true. For the
     * local player, only endValue is used, as a smoothing target.
     */
    public InterpolationData positionXInterpolationData;
    public InterpolationData positionYInterpolationData;
    public InterpolationData velocityXInterpolationData;
    public InterpolationData velocityYInterpolationData;
    /**
     * Recomputed at the end of each rendered update as a ballistic extrapolation. Body and
     * username drawing use it instead of the raw physics position.
     */
    public Vector2 interpolatedRenderPosition; // position extrapolated for rendering

    /**
     * Cached facing. isLookingRight() and updateMovement overwrite it, and it keeps its last value
     * when neither aim nor speed gives a direction.
     */
    private boolean isLookingRight;

    /**
     * When true, update eases the local player's position toward the server's endValue instead of
     * leaving it to local physics alone.
     */
    public boolean isMyPlayerInterpolationActivated;
    private boolean isSpawned;
    public boolean spy_wasDisguisedWhenDied;
    private int playerid;
    /**
     * Team 0 means no team. setTeam leaves collision filters untouched for team 0, and isMVP only
     * counts teams 1 and 2.
     */
    private short teamId = 0;
    private short classId;
    /**
     * Starting at 0 health, together with the deathTime set in the constructor, makes isDead()
     * true until the first spawn.
     */
    private float health;
    public PlayerRenderData renderData;

    /**
     * These flags stop the jump sound from repeating every frame. render clears them only when the
     * player is on the ground with vertical speed at or below zero.
     */
    private boolean didPlayJumpSound;
    private boolean didPlayScoutDoubleJumpSound;
    /**
     * The previous frame's vertical velocity. render compares it with the current one to spot a
     * scout's mid-air second jump.
     */
    private float jumpedLastVelocityY;

    // ground point found below the player when landing,
    // used to place the landing particle animation
    private Vector2 landedGroundPos;
    /**
     * Written by the left and right poof-angle ray callbacks, which keep the first MapGround each
     * ray reports.
     */
    private MapGround landedAnimPoofAngle_leftMapGroundObject;
    private MapGround landedAnimPoofAngle_rightMapGroundObject;
    /**
     * Follows Box2D ray-cast return rules. Returning the fraction clips the ray at that hit, so
     * any later report must be closer, and the final landedGroundPos is the nearest ground point.
     * Returning -1 ignores non-ground fixtures such as other players.
     */
    private RayCastCallback landedAnimRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if(fixture.getBody().getUserData() instanceof MapGround) {
                landedGroundPos = point.cpy();
                return fraction;
            }

            return -1;
        }
    };
    /**
     * Returning 0 ends the ray at the first MapGround fixture reported, which Box2D does not
     * guarantee to be the closest one. Returning 1 lets the ray continue past non-ground fixtures
     * without shortening it.
     */
    private RayCastCallback landedAnimPoofAngleLeftRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if(fixture.getBody().getUserData() instanceof MapGround) {
                landedAnimPoofAngle_leftMapGroundObject = (MapGround) fixture.getBody().getUserData();
                return 0;
            }

            return 1;
        }
    };
    private RayCastCallback landedAnimPoofAngleRightRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if(fixture.getBody().getUserData() instanceof MapGround) {
                landedAnimPoofAngle_rightMapGroundObject = (MapGround) fixture.getBody().getUserData();
                return 0;
            }

            return 1;
        }
    };

    /**
     * World-unit size of the username, computed in setUsername: the sum of the scaled glyph widths
     * plus 0.05 between neighbouring glyphs, and the tallest scaled glyph.
     */
    private float usernameWidth;
    private float usernameHeight;
    private String username = "";
    /**
     * Converts font pixels to world units. A glyph 10 pixels wide becomes 10 × 0.005 = 0.05 units.
     */
    private float usernameFontScale = 0.0050f;

    private Weapon currentWeapon;
    private SpyKnife spy_knifeWeapon;

    /**
     * 2000 moves right, 1000 moves left and 3000 stops. On flat ground, any value other than 2000
     * or 1000 also sets horizontal speed to zero.
     */
    private int movementAction;

    private Connection connection;
    public PlayerDeadBody playerDeadBody;
    /**
     * Used each tick while a medic heals, ray-cast from the medic to the target. The first
     * MapGround fixture on the line makes a class-7 player drop the target, and returning 0 ends
     * the cast. Other fixtures return 1, so the ray continues. Exceptions are printed and
     * swallowed so the ray cast itself never throws from here.
     */
    public RayCastCallback medicHealRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            try {
                if (fixture.getBody().getUserData() instanceof MapGround) {
                    if(getClassId() == 7) {
                        medic_setHealingPlayerid(0);
                    }
                    return 0;
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
            return 1;
        }
    };

    /**
     * A count above zero on the bottom sensor is what isTouchingGround means. Its getLast() object
     * supplies the slope angle for walking, jumping and landing effects.
     */
    public PlayerTouchingSensorData bottomSensorData; // the bottom sensor of the player
    public PlayerTouchingSensorData topSensorData; // the top edge sensor of the player
    public PlayerTouchingSensorData leftSensorData; // the left edge sensor of player
    public PlayerTouchingSensorData rightSensorData; // the right edge sensor of player

    private int score;

    /**
     * Grows by 34 per second while healing. Each 400 gives the medic 1 point, which is about 11.8
     * seconds of healing per point.
     */
    private float medic_healAmountForScore;
    /**
     * Fills at 1 per second while the medic heals with a clear line of sight, so 0 to 20 takes 20
     * seconds. While activated it drains at 3 per second, so a full charge lasts about 6.7
     * seconds.
     */
    private float medic_uberChargeAmount; // ranging from 0 to 20
    /**
     * Setting it through medic_setHealingPlayerid also starts and stops the looping healing sound.
     * The sound's play id is kept in medic_healingSoundPlayId, where -1 means nothing is playing.
     */
    private int medic_healingPlayerid = 0; // if this is 0, this means medic is idle and not healing anyone
    private boolean medic_uberChargeActivated = false;
    private long medic_healingSoundPlayId = -1;

    private SpyDisguiseData spy_disguiseData;
    /**
     * Changed only on the server. It drains at 10 per second while cloaked, so a full 100 lasts 10
     * seconds. Uncloaked, it refills at 15 per second, so 0 to 100 takes about 6.7 seconds.
     */
    private float spy_cloakAmount; // ranging from 0 to 100.
    private boolean spy_isCloaked;
    /**
     * isDead() requires this to be non-zero. It is set at construction and on each death.
     */
    public long deathTime;
    /**
     * Restarted by spy_setCloaked. render fades alpha over the 300 ms after it, and an enemy
     * touching a side sensor pushes it back to 210 ms ago.
     */
    private long spy_cloakBeginTime;
    /**
     * A backstab deals its damage once, 628 ms after this moment, and ends 1100 ms after it. The
     * same elapsed time also picks the animation frame.
     */
    private long spy_backstabBeginTime;
    private boolean spy_isBackstabing;
    private boolean spy_madeDamageThisBackstab;

    /**
     * Grows by 2.5 per second, so 0 to 100 takes 40 seconds. Placing a sentry gun sets it to 0.
     */
    private float engineer_metalAmount; // ranging from 0 to 100.
    public long lastHealthReductionTime;
    private long lastJumpTime;
    /**
     * The weapon credited for burn damage. burningEndTime is compared with the wall clock on every
     * update.
     */
    private Weapon burningFromWeapon;
    private long burningEndTime;
    private boolean isBurning;

    /**
     * Set by landedOnGround and spent by an airborne tryJump for class 1, which allows one extra
     * jump per landing.
     */
    private boolean scout_canDoubleJump;
    private long respawnLastSoundPlayTime;
    /**
     * Stays false until the first setSpawned call, so the initial spawned state never plays the
     * respawn sound.
     */
    private boolean sounds_wasSpawnedSet;

    public int lastKillerPlayerid; // reset to -1 on every spawn

    /**
     * The body's user data is set to this player before any fixture is created. Contact handlers
     * and ray callbacks rely on that user data to get back to the game object.
     */
    public Player(int playerid, GameWorld gameWorld) {
        super(gameWorld);
        this.playerid = playerid;

        positionXInterpolationData = new InterpolationData(100);
        positionYInterpolationData = new InterpolationData(100);
        velocityXInterpolationData = new InterpolationData(100);
        velocityYInterpolationData = new InterpolationData(100);

        interpolatedRenderPosition = new Vector2();

        physicsBodyWidth = BODY_WIDTH;
        physicsBodyHeight = BODY_HEIGHT;

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;

        Body player = getBox2dWorld().createBody(bdef);
        // Fixed rotation keeps the body upright. render can still pass physicsBody.getAngle()
        // because it stays at its initial value.
        player.setFixedRotation(true);
        setBody(player);

        physicsBody.setUserData(this);

        // The first box has half-extents 0.25 by 0.9 and the second 0.4 by 0.75. Circles of radius
        // 0.2 centred at (±0.25, −0.75) fill the bottom corners, so the lowest points sit at
        // −0.95, flush with the body's bottom edge.
        float bodyCornerCircleRadius = 0.2f;

        {
            PolygonShape shape = new PolygonShape();
            FixtureDef fdef = new FixtureDef();
            shape.setAsBox(physicsBodyWidth / 2 - bodyCornerCircleRadius, physicsBodyHeight / 2 - 0.05f, new Vector2(0, 0), 0);
            fdef.shape = shape;
            fdef.density = 1.1f;
            fdef.friction = 0.7f;
            player.createFixture(fdef);
            shape.dispose();
        }
        {
            PolygonShape shape = new PolygonShape();
            FixtureDef fdef = new FixtureDef();
            shape.setAsBox(physicsBodyWidth / 2 - 0.05f, physicsBodyHeight / 2 - bodyCornerCircleRadius, new Vector2(0, 0), 0);
            fdef.shape = shape;
            fdef.density = 1.1f;
            fdef.friction = 0.7f;
            player.createFixture(fdef);
            shape.dispose();
        }

        {
            CircleShape shape = new CircleShape();
            FixtureDef fdef = new FixtureDef();
            shape.setRadius(bodyCornerCircleRadius);
            shape.setPosition(new Vector2(-physicsBodyWidth / 2 + bodyCornerCircleRadius, -physicsBodyHeight / 2 + bodyCornerCircleRadius));
            fdef.shape = shape;
            fdef.density = 1.1f;
            fdef.friction = 0.7f;
            player.createFixture(fdef);
            shape.dispose();
        }

        {
            CircleShape shape = new CircleShape();
            FixtureDef fdef = new FixtureDef();
            shape.setRadius(bodyCornerCircleRadius);
            shape.setPosition(new Vector2(physicsBodyWidth / 2 - bodyCornerCircleRadius, -physicsBodyHeight / 2 + bodyCornerCircleRadius));
            fdef.shape = shape;
            fdef.density = 1.1f;
            fdef.friction = 0.7f;
            player.createFixture(fdef);
            shape.dispose();
        }

        // bottom sensor
        {
            PolygonShape shape = new PolygonShape();
            // Half-width 0.9 / 2.4 = 0.375 and half-height 0.2, centred on the bottom edge, so the
            // sensor reaches 0.2 below the feet. Category 16 is how setTeam and the collision
            // handlers recognise it.
            shape.setAsBox(physicsBodyWidth / 2.4f, 0.2f, new Vector2(0, -physicsBodyHeight / 2), 0);
            FixtureDef fdef = new FixtureDef();
            fdef.shape = shape;
            fdef.isSensor = true;
            fdef.filter.categoryBits = 16;
            player.createFixture(fdef);
            shape.dispose();
        }
        // top sensor
        {
            PolygonShape shape = new PolygonShape();
            // Half-width about 0.265, centred 0.05 above the top edge. Category 16384 identifies
            // it in the collision handlers, and setTeam leaves its filter alone.
            shape.setAsBox(physicsBodyWidth / 3.4f, 0.2f, new Vector2(0, physicsBodyHeight / 2 + 0.05f), 0);
            FixtureDef fdef = new FixtureDef();
            fdef.shape = shape;
            fdef.isSensor = true;
            fdef.filter.categoryBits = 16384;
            player.createFixture(fdef);
            shape.dispose();
        }
        // left sensor
        {
            final float thickness = 0.1f;
            final float diffy = 0.05f;
            PolygonShape shape = new PolygonShape();
            // Half-thickness 0.1 and half-height 0.85, centred on the left edge and raised by
            // 0.05. It spans y −0.8 to 0.9, so it starts 0.15 above the feet. Category 512 marks
            // it as the left sensor.
            shape.setAsBox(thickness, physicsBodyHeight / 2 - thickness, new Vector2(-physicsBodyWidth / 2, diffy), 0);
            FixtureDef fdef = new FixtureDef();
            fdef.shape = shape;
            fdef.isSensor = true;
            fdef.filter.categoryBits = 512;
            player.createFixture(fdef);
            shape.dispose();
        }
        // right sensor
        {
            final float thickness = 0.1f;
            final float diffy = 0.05f;
            PolygonShape shape = new PolygonShape();
            // Mirror of the left sensor at the right edge, with category 1024.
            shape.setAsBox(thickness, physicsBodyHeight / 2 - thickness, new Vector2(physicsBodyWidth / 2, diffy), 0);
            FixtureDef fdef = new FixtureDef();
            fdef.shape = shape;
            fdef.isSensor = true;
            fdef.filter.categoryBits = 1024;
            player.createFixture(fdef);
            shape.dispose();
        }

        // Recomputes mass and centre from all fixtures. Sensors have no density set, so only the
        // four solid shapes add mass.
        player.resetMassData();

        damageHistoryHolder = new DamageHistoryHolder();
        bottomSensorData = new PlayerTouchingSensorData(this);
        topSensorData = new PlayerTouchingSensorData(this);
        leftSensorData = new PlayerTouchingSensorData(this);
        rightSensorData = new PlayerTouchingSensorData(this);
        // The dead-body actor exists only in rendered worlds. die touches playerDeadBody only
        // inside a willBeRendered check.
        if (gameWorld.willBeRendered()) {
            playerDeadBody = new PlayerDeadBody(getGameWorld());
        }

        health = 0;
        deathTime = System.currentTimeMillis();

        // no healing sound playing
        medic_healingSoundPlayId = -1;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if(getGameWorld().willBeRendered()) {
            if (playerid == getGameWorld().getMyPlayerId()) {
                // this is my player
                if (isMyPlayerInterpolationActivated) {
                    // Lerp factor delta × 8 closes about 13% of the gap each frame at 60 fps,
                    // which smooths corrections from the server instead of snapping.
                    setPosition(MathUtils.lerp(getPosX(), positionXInterpolationData.endValue, delta * 8), MathUtils.lerp(getPosY(), positionYInterpolationData.endValue, delta * 8));
                }
            } else {
                // this is another player
                if (!positionXInterpolationData.hasEnded()) {
                    setPosition(Utils.lerp(positionXInterpolationData), Utils.lerp(positionYInterpolationData));
                }
                if (!velocityXInterpolationData.hasEnded()) {
                    setBodyVelocity(Utils.lerp(velocityXInterpolationData), Utils.lerp(velocityYInterpolationData));
                }
            }
        }

        // Only the player whose id equals getMyPlayerId turns movementAction into velocity here.
        // Other players are moved by interpolation.
        if(playerid == gameWorld.getMyPlayerId()) {
            updateMovement(delta);
        }

        if(getCurrentWeapon() != null) {
            getCurrentWeapon().update(delta);
        }

        if (getClassId() == 7) {
            // medic
            Player healingPlayer = gameWorld.getPlayer(medic_healingPlayerid);

            // first update uber
            if (medic_isUberChargeActivated()) {
                medic_uberChargeAmount -= delta * 3;
                if (medic_uberChargeAmount <= 0) {
                    medic_uberChargeAmount = 0;
                    medic_setUberChargeActivated(false);
                }

                // While uber is active, the target is set straight to maximum health every tick,
                // so no damage in that tick lasts.
                if (medic_getHealingPlayerid() != 0 && healingPlayer != null) {
                    healingPlayer.setHealth(healingPlayer.getMaxHealth());
                }
            }

            // now update healing
            if(medic_getHealingPlayerid() != 0) {
                // The checks run in order. A missing or unspawned target, a cloaked spy target, or
                // a target more than 8 units away stops the healing. Otherwise the wall ray cast
                // may still clear the target, and the charge grows.
                if (healingPlayer == null) {
                    medic_setHealingPlayerid(0);
                } else if(!healingPlayer.isSpawned()) {
                    medic_setHealingPlayerid(0);
                } else if(healingPlayer.getClassId() == 9 && healingPlayer.spy_isCloaked()) {
                    medic_setHealingPlayerid(0);
                } else if ((getPosition()).dst(healingPlayer.getPosition()) > 8) {
                    medic_setHealingPlayerid(0);
                } else {
                    // make sure there is no wall in the line of sight trying to block healing
                    gameWorld.rayCast(medicHealRaycastCallback, getPosition(), healingPlayer.getPosition());
                    medic_uberChargeAmount += delta;
                    if (medic_uberChargeAmount > 20f) {
                        medic_uberChargeAmount = 20f;
                    }
                }
            }
        } else if(getClassId() == 6) {
            // engineer
            engineer_metalAmount += delta * 2.5f;
            // Adding 2.5 per second and then capping keeps the amount in 0 to 100 even for a large
            // delta.
            if (engineer_metalAmount > 100) {
                engineer_metalAmount = 100;
            }
        } else if(getClassId() == 9) {
            // spy
            if(getGameWorld().isSimulationRunningOnServer()) {
                // only on server, update the cloak amount
                if(spy_isCloaked()) {
                    spy_cloakAmount -= delta*10;
                    if(spy_cloakAmount <= 0) {
                        spy_cloakAmount = 0;
                        spy_setCloaked(false);
                    }
                } else {
                    spy_cloakAmount += delta*15;
                    if(spy_cloakAmount > 100) {
                        spy_cloakAmount = 100;
                    }
                }
            }

            if(spy_isBackstabing()) {
                // The spy_madeDamageThisBackstab flag makes the damage pass run once, on the first
                // tick at least 628 ms in.
                if(spy_madeDamageThisBackstab == false && System.currentTimeMillis() - spy_backstabBeginTime >= 628f) {
                    // do damage
                    boolean playedStabSound = false;
                    // A target must be within 1.8 horizontally, on the side the spy faces, and
                    // within a vertical window: up to 1.0 below the spy or up to 1.5 above. For a
                    // spy at y=5, a target at 4.2 (0.8 below) is stabbed, but one at 6.6 (1.6
                    // above) is not.
                    for(int i=0; i<getGameWorld().getPlayersCount(); i++) {
                        Player player = getGameWorld().getPlayers().get(i);
                        if(player.getPlayerid() == getPlayerid()){continue;} // don't stab self
                        if(player.getTeam() == getTeam()){continue;} // don't try to stab teammate
                        if(player.isBeingUbered()){continue;} // players being ubered are invincible
                        if(Math.abs(getPosX() - player.getPosX()) < 1.8000001f) {
                            // player must be in the direction the spy is looking
                            if(player.getPosX() > getPosX() && isLookingRight() == false){continue;}
                            if(player.getPosX() < getPosX() && isLookingRight()){continue;}
                            boolean stabbed = false;
                            if (getPosY() == player.getPosY()) {
                                // same height
                                stabbed = true;
                            } else if (getPosY() > player.getPosY() && getPosY() - player.getPosY() < 1.0) {
                                // spy is higher than player
                                stabbed = true;
                            } else if (getPosY() < player.getPosY() && player.getPosY()-getPosY() < 1.5) {
                                // spy is lower than player
                                stabbed = true;
                            }

                            if(stabbed) {
                                // Damage is applied only by the server. Every instance plays the
                                // sound, and at most once per stab even when several targets are
                                // hit.
                                if(getGameWorld().isSimulationRunningOnServer()) {
                                    player.takeDamage(spy_knifeWeapon, spy_knifeWeapon.getDamagePerBullet());
                                }

                                if(playedStabSound == false) {
                                    getGameWorld().getSpatialAudioManager().playOneTimeInPosition("backstab", player.getPosition());
                                    playedStabSound = true;
                                }
                            }
                        }
                    }

                    // stab sentry gun
                    for(GameObject gameObject : getGameWorld().getGameObjects()) {
                        if(gameObject instanceof SentryGun) {
                            SentryGun sentryGun = (SentryGun)gameObject;
                            if(Math.abs(getPosX() - sentryGun.getPosX()) < 1.8000001f) {
                                // sentry gun must be in the direction the spy is looking
                                if(sentryGun.getPosX() > getPosX() && isLookingRight() == false){continue;}
                                if(sentryGun.getPosX() < getPosX() && isLookingRight()){continue;}
                                boolean stabbed = false;
                                if (getPosY() == sentryGun.getPosY()) {
                                    // same height
                                    stabbed = true;
                                } else if (getPosY() > sentryGun.getPosY() && getPosY() - sentryGun.getPosY() < 1.0) {
                                    // spy is higher than sentry gun
                                    stabbed = true;
                                } else if (getPosY() < sentryGun.getPosY() && sentryGun.getPosY()-getPosY() < 1.5) {
                                    // spy is lower than sentry gun
                                    stabbed = true;
                                }
                                if(stabbed) {
                                    // hit sentry gun
                                    if (getGameWorld().isSimulationRunningOnServer()) {
                                        sentryGun.takeDamage(spy_knifeWeapon, (int)sentryGun.getMaxHealth());
                                    }
                                }
                            }
                        }
                    }

                    // Set whether or not anything was hit, so each backstab makes exactly one
                    // damage attempt.
                    spy_madeDamageThisBackstab = true;
                }
                // After 1100 ms the backstab ends. This also releases the horizontal freeze in
                // updateMovement and lets shoot() work again.
                if(System.currentTimeMillis() - spy_backstabBeginTime >= 1100) {
                    spy_setBackstabing(false);
                }
            }
        }

        if(isBeingHealed() && isDead() == false) {
            // Any medic targeting this player heals 34 per second, clamped to maximum health. For
            // example, 100 of 150 reaches full in about 1.5 seconds.
            setHealth(MathUtils.clamp(getHealth() + 34f * delta, 0, getMaxHealth()));
        }

        if(medic_isHealing()) {
            Player healingPlayer = getGameWorld().getPlayer(medic_getHealingPlayerid());
            // A medic whose target has left or is not spawned drops it here. This also stops the
            // looping heal sound.
            if(healingPlayer == null || healingPlayer.isSpawned() == false) {
                // seems like healing player is not available anymore, stop healing
                medic_setHealingPlayerid(0);
            } else {
                // medic gets score for healing
                medic_healAmountForScore += 34f * delta;
                if(medic_healAmountForScore >= 400f) {
                    medic_healAmountForScore = 0f;
                    addScore(1);
                }
            }
        }

        // Checked every tick while touching. It restores health, current weapon ammo, metal and
        // cloak to full, and puts out fire, whatever the class.
        if(gameWorld.getMap().isPlayerTouchingHealthFridge(this)) {
            setHealth(getMaxHealth());
            if(getCurrentWeapon() != null) {
                getCurrentWeapon().currentAmmo = getCurrentWeapon().maxAmmo;
            }
            engineer_setMetalAmount(100f);
            spy_setCloakAmount(100f);
            setIsBurning(false);
        }

        if(System.currentTimeMillis() > burningEndTime) {
            setIsBurning(false);
        }

        // The server burns 5 health per second, credited to the igniting weapon through
        // takeDamage. For example, 3 seconds of burning deals 15.
        if(getGameWorld().isSimulationRunningOnServer() && isBurning() && burningFromWeapon != null && isDead() == false) {
            takeDamage(burningFromWeapon, 5*delta);
        }

        // update the extrapolated position for rendering
        if (getGameWorld().willBeRendered()) {
            float time = getGameWorld().accum;
            // p + v·t + ½·g·t², with t as the world's leftover step time in accum. With vx = 8 and
            // t = 0.01, x moves ahead by 0.08.
            interpolatedRenderPosition.set(getPosX() + getVelocity().x * time, getPosY() + getVelocity().y * time + 0.5f * Constants.WORLD_GRAVITY.y * time * time);
        }

        // Vertical speed is clamped to −20..20 every tick, which caps both fall speed and launch
        // speed.
        setBodyVelocity(getVelocity().x, MathUtils.clamp(getVelocity().y, -20, 20));
    }

    @Override
    public void render(ZSpriteBatch batch) {
        // renderData stays null until setClassId or setTeam creates it, so a player without a
        // class draws nothing.
        if(renderData != null) {
            if (isFlaggedForDestroy) {
                return;
            }

            if(isSpawned() == false) {return;}

            if(isVisibleInCameraViewport() == false) {return;}

            // maxFade is the alpha a fully cloaked spy reaches: 0 for enemies and 0.3 for
            // teammates, so teammates still see the spy faintly.
            float maxFade = 0;
            boolean isTeammate;
            Player localPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());
            if(localPlayer != null && getTeam() == localPlayer.teamId) {
                isTeammate = true;
            } else {
                isTeammate = false;
            }

            if (isTeammate) {
                maxFade = 0.3f;
            }

            if (getClassId() == 9 && spy_isCloaked) {
                // fade from full opacity to maxFade
                // if an enemy is touching the spy, restart the fade partially
                for (PhysicsGameObject obj : leftSensorData.getTouchingPhysicsGameObjects()) {
                    if (obj instanceof Player) {
                        if (((Player)obj).getTeam() != getTeam()) {
                            spy_cloakBeginTime = System.currentTimeMillis() - 210;
                            break;
                        }
                    }
                }
                for (PhysicsGameObject obj : rightSensorData.getTouchingPhysicsGameObjects()) {
                    if (obj instanceof Player) {
                        if (((Player)obj).getTeam() != getTeam()) {
                            spy_cloakBeginTime = System.currentTimeMillis() - 210;
                            break;
                        }
                    }
                }
                // Cloaking fades alpha from 1 down to maxFade over 300 ms after
                // spy_cloakBeginTime.
                float time = (System.currentTimeMillis() - spy_cloakBeginTime) / 300f;
                if (time > 1) {
                    time = 1;
                }
                setAlpha(1 + (maxFade - 1) * time);
            } else {
                // Uncloaked, alpha rises from maxFade back to 1 over 300 ms. For non-spies,
                // spy_cloakBeginTime stays 0, so time clamps to 1 and alpha is 1.
                float time = (System.currentTimeMillis() - spy_cloakBeginTime) / 300f;
                if (time > 1) {
                    time = 1;
                }
                setAlpha((1 - maxFade) * time + maxFade);
            }

            // medic healing beam
            if(getClassId() == 7 && medic_getHealingPlayerid() != 0) {
                Player healingPlayer = gameWorld.getPlayer(medic_healingPlayerid);
                if(healingPlayer != null && healingPlayer.isDead() == false) {
                    float x = (getPosX()+healingPlayer.getPosX())/2f;
                    float y = (getPosY()+healingPlayer.getPosY())/2f;
                    float width = healingPlayer.getPosition().dst(getPosition());
                    float height = 0.25f;
                    float rotation = (float)Math.toDegrees(Math.atan2(healingPlayer.getPosY()-getPosY(), healingPlayer.getPosX()-getPosX()));
                    TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
                    TextureRegion textureRegion = null;
                    if(getTeam() == 2) {
                        textureRegion = atlas.findRegion("medic_healingTextureRed");
                    } else {
                        textureRegion = atlas.findRegion("medic_healingTextureBlu");
                    }
                    batch.draw(textureRegion, color, x - width / 2f, y - height / 2f, RenderZIndex.playerMedicHealingBar, width / 2f, height / 2f, width, height, 1, 1, rotation);
                }
            }

            // Red tint marks uber on both the medic and the target. Alpha comes from the cloak
            // fade just computed.
            if(isBeingUbered() || medic_isUberChargeActivated()) {
                color.set(Color.RED);
            } else {
                // set the color to white
                color.set(Color.WHITE);
            }

            color.a = getAlpha();

            if(getClassId() == 9 && spy_isBackstabing() && System.currentTimeMillis() - spy_backstabBeginTime < 1100) {
                // The frame is picked by elapsed seconds. The region's pixel size times 0.1 gives
                // world size, so a 20-pixel-wide frame is 2 units wide. The margin shifts the
                // sprite differently for each facing.
                TextureRegion region = renderData.getSpyBackstabAnimTextureRegion((System.currentTimeMillis()-spy_backstabBeginTime)/1000f);
                float margin;

                if(isLookingRight()) {
                    margin = -0.5f;
                } else {
                    margin = -0.8f;
                }

                batch.draw(region, color, getPosX() - physicsBodyWidth / 2f + margin, getPosY() - physicsBodyHeight / 2f, RenderZIndex.playerBody, region.getRegionWidth() * 0.1f / 2f, region.getRegionHeight() * 0.1f / 2f, region.getRegionWidth() * 0.1f, region.getRegionHeight() * 0.1f, getDrawingScale().x, getDrawingScale().y, physicsBody.getAngle() * MathUtils.radiansToDegrees);

            } else
                if(getClassId() == 9 && spy_getDisguiseData() != null && spy_getDisguiseData().hasSkinChanged()) {
                // Once the disguise skin has changed, teammates other than the spy see the real
                // body. Enemies and the spy himself see the disguise's render data and weapon.
                Player myplayer = getGameWorld().getPlayer(getGameWorld().getMyPlayerId());
                if(myplayer != null && myplayer.getTeam() == getTeam() & myplayer.getPlayerid() != getPlayerid()) {
                    // teammates see the spy's own body
                    renderData.executePlayerBodyDraw(batch, color, isLookingRight(), isTouchingGround(), getMovementSpeed(getClassId()), getVelocity(), getElapsedTime(), interpolatedRenderPosition, physicsBodyWidth, physicsBodyHeight, getDrawingScale(), currentWeapon, true, -1, isBurning());
                } else {
                    // render him looking like the exact copy of the disguise
                    spy_getDisguiseData().renderData.executePlayerBodyDraw(batch, color, isLookingRight(), isTouchingGround(), getMovementSpeed(getClassId()), getVelocity(), getElapsedTime(), interpolatedRenderPosition, physicsBodyWidth, physicsBodyHeight, getDrawingScale(), spy_getDisguiseData().weapon, true, -1, isBurning());
                }
            } else {
                // While a disguise's body animation is still running, its elapsed time is passed
                // on; otherwise −1 is passed.
                float spyBodyAnimElapsedTime = -1;
                if (spy_getDisguiseData() != null && spy_getDisguiseData().hasBodyAnimFinished() == false) {
                    spyBodyAnimElapsedTime = spy_getDisguiseData().getBodyAnimElapsedTime();
                }
                renderData.executePlayerBodyDraw(batch, color, isLookingRight(), isTouchingGround(), getMovementSpeed(getClassId()), getVelocity(), getElapsedTime(), interpolatedRenderPosition, physicsBodyWidth, physicsBodyHeight, getDrawingScale(), currentWeapon, false, spyBodyAnimElapsedTime, isBurning());
            }

            // During the disguise smoke, only the smoke effect is drawn. After the skin changes,
            // the head is set to the disguise's class and team again every frame.
            if(spy_getDisguiseData() != null && spy_getDisguiseData().hasSmokeStarted() && spy_getDisguiseData().hasSmokeFinished() == false) {
                renderData.drawSpyDisguiseSmoke(batch, getPosX(), getPosY(), physicsBodyWidth, physicsBodyHeight, spy_getDisguiseData().getSmokeElapsedTime());
            }
            else if(spy_getDisguiseData() != null && spy_getDisguiseData().hasSkinChanged() && getGameWorld().willBeRendered()) {
                renderData.setHeadForClassId(spy_getDisguiseData().classId, spy_getDisguiseData().teamId);
            }

            Player myplayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());
            // Only a viewer playing medic sees bars over teammates, not over himself. The full
            // bar's width is health / maximum × 1.5, so 75 of 150 draws 0.75 wide.
            if(myplayer != null && myplayer.getClassId() == 7) {
                // if I am medic, draw the health bars of my teammates
                if(playerid != gameWorld.getMyPlayerId() && myplayer.getTeam() == getTeam()) {
                    // this is not me, this player is my teammate
                    // draw his health bar above his head
                    TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
                    batch.draw(atlas.findRegion("healthbar_empty"), getPosX()-0.75f, getPosY()+physicsBodyHeight/2f+usernameHeight-0.3f, RenderZIndex.playerHealthbarEmpty, 0.75f, 0.1f, 1.5f, 0.2f, 1, 1, 0);
                    batch.draw(atlas.findRegion("healthbar_full"), getPosX()-0.75f, getPosY()+physicsBodyHeight/2f+usernameHeight-0.3f, RenderZIndex.playerHealthbarFull, 0.75f, 0.1f, getHealth()/getMaxHealth()*15f*0.1f, 0.2f, 1, 1, 0);
                }
            }

            if(getGameWorld().shouldRenderUsernames() && getAlpha() > 0) {
                // Names show for teammates, or for a spy whose disguise smoke has finished. For a
                // spy whose skin has changed, the disguise's name and width are used.
                if (isTeammate || (spy_getDisguiseData() != null && spy_getDisguiseData().hasSmokeFinished())) {
                    // render the top username
                    color.set(Color.WHITE);
                    color.a = getAlpha();

                    float nextx = 0;
                    String username = getUsername();
                    float totalWidth = usernameWidth;
                    if (getClassId() == 9 && spy_getDisguiseData() != null && spy_getDisguiseData().hasSkinChanged()) {
                        username = spy_getDisguiseData().username;
                        totalWidth = spy_getDisguiseData().usernameWidth;
                    }
                    BitmapFont usernameFont = ResourceManager.getInstance().getPixel4hFont();
                    // Glyphs are drawn one by one, each advancing by its scaled width plus 0.05.
                    // Subtracting half of the precomputed total width centres the name over the
                    // body.
                    for (int i = 0; i < username.length(); i++) {
                        BitmapFont.Glyph glyph = usernameFont.getData().getGlyph(username.charAt(i));
                        batch.draw(ResourceManager.getInstance().getPixel4hGlyphTextureRegion(username.charAt(i)), color, interpolatedRenderPosition.x + nextx - totalWidth / 2f, interpolatedRenderPosition.y + physicsBodyHeight / 2f + 0.2f + glyph.yoffset * usernameFontScale + 0.3f, RenderZIndex.playerUsernameAndBombHint, glyph.width * usernameFontScale / 2f, glyph.height * usernameFontScale / 2f, glyph.width * usernameFontScale, glyph.height * usernameFontScale, 1, 1, 0);
                        nextx += glyph.width * usernameFontScale + 0.05f;
                    }
                }
            }

            // Remote players use the last interpolated vertical velocity and the local player uses
            // its physics velocity, so the jump sound works for both.
            float velocityY = velocityYInterpolationData.endValue;
            if(getPlayerid() == getGameWorld().getMyPlayerId()) {
                velocityY = getVelocity().y;
            }
            if(isTouchingGround() == false) {
                if (velocityY > 1 && didPlayJumpSound == false) {
                    getGameWorld().getSpatialAudioManager().playOneTimeAttachedToObject("jump", this);
                    didPlayJumpSound = true;
                } else if (getClassId() == 1) {
                    // A scout's second jump shows as vertical speed rising by more than 1 in one
                    // frame while in the air. It plays the sound once per airborne period.
                    if (velocityY > 0 && velocityY > jumpedLastVelocityY && didPlayScoutDoubleJumpSound == false && velocityY-jumpedLastVelocityY > 1) {
                        // play double jump sound
                        getGameWorld().getSpatialAudioManager().playOneTimeAttachedToObject("jump", this);
                        didPlayScoutDoubleJumpSound = true;
                    }
                }
            } else if(isTouchingGround() && velocityY <= 0) {
                // on ground
                didPlayJumpSound = false;
                didPlayScoutDoubleJumpSound = false;
            }
            jumpedLastVelocityY = velocityY;
        }
    }

    private float getCurrentPlatformAngleRad() {
        // Any contact on the bottom sensor counts, and the last object touched supplies the
        // normalised angle. With no contact the angle is 0.
        return bottomSensorData.getTouchingPhysicsGameObjectsCount() > 0 ? Utils.normalizeRadianAngle(bottomSensorData.getLast().getAngleRad()) : 0;
    }

    public void updateMovement(float delta) {
        if(physicsBody != null) {
            // At the end of a round or partial round, movement is forced to the stop action on
            // every tick, overriding input.
            if (getGameWorld().getMap().getMapGamemode().isPartialRoundOver() || getGameWorld().getMap().getMapGamemode().isRoundOver()) {
                // if round over, stop player motion
                setMovementAction(3000);
            }

            // Base speed comes from the class, then one weapon scale applies. The aiming scale
            // wins when aiming with a scale other than 1; otherwise the shooting slowdown applies.
            // For example, class 5 walks at 6.16, and an aim scale of 0.5 gives 3.08.
            float scaliar = getMovementSpeed(getClassId());

            if(getCurrentWeapon() != null && getCurrentWeapon().getAimAngle() != 0 && getCurrentWeapon().getWalkingSpeedScaleWhileAiming() != 1) {
                scaliar *= getCurrentWeapon().getWalkingSpeedScaleWhileAiming();
            } else if(getCurrentWeapon() != null && getCurrentWeapon().shouldSlowDownWalking()) {
                scaliar *= getCurrentWeapon().getWalkingSpeedScaleWhileShooting();
            }

            Vector2 velocityVector = new Vector2();
            float tetha = 0;

            float platformAngle = 0;
            if(bottomSensorData.getTouchingPhysicsGameObjectsCount() > 0) {
                platformAngle = Utils.normalizeRadianAngle(bottomSensorData.getLast().getAngleRad());
            }
            float declineWalkinSpeedIncreaseScaliar;
            // On flat ground or in the air over flat ground, horizontal speed comes straight from
            // input and vertical speed is kept.
            if (platformAngle == 0) {
                velocityVector = getVelocity();
                if (movementAction == 2000) {
                    velocityVector.x = 1 * scaliar;
                } else if (movementAction == 1000) {
                    velocityVector.x = -1 * scaliar;
                } else {
                    velocityVector.x = 0;
                }

                setBodyVelocity(velocityVector);
            }
            // walking on a slope; just after a jump the air movement below is used instead
            else if(isTouchingGround() && System.currentTimeMillis() - lastJumpTime > 100) {
                // The stop action on a slope zeroes horizontal speed and any upward speed, so the
                // contact cannot push the player up the slope.
                if(movementAction == 3000) {
                    // don't let the player slide up the slope
                    float velocityY = getVelocity().y;
                    if(velocityY > 0) {
                        velocityY = 0;
                    }
                    physicsBody.setLinearVelocity(0, velocityY);
                } else {
                    declineWalkinSpeedIncreaseScaliar = 1.8f;
                    final boolean isInclineToLeft;
                    // 0.017453292 radians is one degree. Only angles above one degree count as
                    // incline to the left.
                    if (platformAngle > 0.017453292f) {
                        isInclineToLeft = true;
                    } else {
                        isInclineToLeft = false;
                    }
                    tetha = platformAngle;
                    velocityVector.x = 1;
                    velocityVector.y = 0;
                    // Rotates a unit vector by the slope angle and scales it by speed. For 30° at
                    // speed 8, x becomes 6.93 and y becomes 3.46, because y is computed from the
                    // already rotated x.
                    velocityVector.x = (float) (velocityVector.x * Math.cos(tetha) - velocityVector.y * Math.sin(tetha));
                    velocityVector.y = (float) (velocityVector.y + velocityVector.x * Math.sin(tetha) + velocityVector.y * Math.cos(tetha));
                    velocityVector.x *= scaliar;
                    velocityVector.y *= scaliar;

                    if (movementAction == 2000) {
                        if (isInclineToLeft) {
                            // downhill
                            velocityVector.y *= -1;
                            velocityVector.x *= declineWalkinSpeedIncreaseScaliar;
                            physicsBody.setLinearVelocity(velocityVector.x, velocityVector.y);
                        } else {
                            // uphill
                            physicsBody.setLinearVelocity(Vector2.dst(velocityVector.x, velocityVector.y, scaliar, 0) + scaliar, 0);
                        }
                    } else if (movementAction == 1000) {
                        if (isInclineToLeft) {
                            // uphill
                            physicsBody.setLinearVelocity(-(Vector2.dst(velocityVector.x, velocityVector.y, scaliar, 0) + scaliar), 0);
                        } else {
                            // downhill
                            velocityVector.x = velocityVector.x * -1 * declineWalkinSpeedIncreaseScaliar;
                            physicsBody.setLinearVelocity(velocityVector.x, velocityVector.y);
                        }
                    }
                }
            } else {
                // In the air, or just after a jump on a slope, input sets horizontal speed and
                // gravity keeps control of vertical speed.
                float velocityX = 0;
                if (movementAction == 2000) {
                    velocityX = scaliar;
                } else if (movementAction == 1000) {
                    velocityX = -scaliar;
                }
                physicsBody.setLinearVelocity(velocityX, physicsBody.getLinearVelocity().y);
            }

            if (getVelocity().x < 0) {
                // Moving left into ground or a spawn door that the side sensor touches stops
                // horizontal motion. An object that is also under the feet or at the head is
                // skipped, so the floor or ceiling does not block walking.
                for(PhysicsGameObject obj : leftSensorData.getTouchingPhysicsGameObjects()) {
                    if((obj instanceof MapGround) || (obj instanceof SpawnDoor)) {
                        // skip the object the player is standing on or touching with the head
                        if(bottomSensorData.isTouching(obj) || topSensorData.isTouching(obj)) {
                            continue;
                        }
                        float objAngle = Utils.normalizeDegreeAngle(obj.getAngleDeg());
                        physicsBody.setLinearVelocity(0, getVelocity().y);
                    }
                }
            }
            // Mirror of the left check for the right sensor when moving right.
            if (getVelocity().x > 0) {
                for(PhysicsGameObject obj : rightSensorData.getTouchingPhysicsGameObjects()) {
                    if((obj instanceof MapGround) || (obj instanceof SpawnDoor)) {
                        // skip the object the player is standing on or touching with the head
                        if(bottomSensorData.isTouching(obj) || topSensorData.isTouching(obj)) {
                            continue;
                        }
                        float objAngle = Utils.normalizeDegreeAngle(obj.getAngleDeg());
                        physicsBody.setLinearVelocity(0, getVelocity().y);
                    }
                }
            }

            if(getCurrentWeapon() != null) {
                // ignore if aiming, because aiming angle will update the looking angle
                if (getCurrentWeapon().getAimAngle() == 0) {
                    if (movementAction == 2000) {
                        isLookingRight = true;
                    } else if (movementAction == 1000) {
                        isLookingRight = false;
                    }
                }
            }

            // A backstabbing spy cannot move sideways, though it can still fall.
            if(getClassId() == 9 && spy_isBackstabing()) {
                physicsBody.setLinearVelocity(0, getVelocity().y);
            }
        }
    }

    /**
     * Called from handleCollisionBegin for the bottom sensor. It restores the scout double jump
     * and stamps the landing time for render data. The dust effect plays only when landing from
     * the air on a platform flatter than 1 radian.
     */
    public void landedOnGround(boolean wasInAir, boolean isPlatformStraight) {
        scout_canDoubleJump = true;
        if(gameWorld.willBeRendered() && renderData != null) {
            renderData.landedOnGroundTime = System.currentTimeMillis();
        }
        if(getGameWorld().willBeRendered() && wasInAir && isPlatformStraight && isDead() == false) {
            // show the poof particles at the ground below player!
            landedGroundPos = null;
            // Casts 2 units straight down to find the ground point under the player. If the cast
            // hits no MapGround, landedGroundPos stays null and no effect is spawned.
            getGameWorld().rayCast(landedAnimRaycastCallback, getPosition(), new Vector2(getPosX(), getPosY() - 2));
            if (landedGroundPos != null) {
                boolean willParticleFit = true;
                if (isPlatformStraight == true) {
                    // The effect needs ±1.2 around the landing point, 0.05 below the surface. Any
                    // fixture of the platform's body that contains neither test point cancels the
                    // effect.
                    for (Fixture fixture : bottomSensorData.getLast().physicsBody.getFixtureList()) {
                        if (fixture.testPoint(landedGroundPos.x - 1.2f, landedGroundPos.y - 0.05f) == false) {
                            // sticks out to the left of the platform
                            willParticleFit = false;
                        }
                        if (fixture.testPoint(landedGroundPos.x + 1.2f, landedGroundPos.y - 0.05f) == false) {
                            // sticks out to the right of the platform
                            willParticleFit = false;
                        }
                    }
                }
                if (willParticleFit) {
                    // the particle will fit on the platform, show it
                    if (isPlatformStraight) {
                        getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(landedGroundPos, SpriteEffectsHandler.EffectType.poof_straight);
                    } else {
                        boolean isInclineToLeft;
                        if (Utils.normalizeRadianAngle(bottomSensorData.getLast().getAngleRad()) > 0) {
                            isInclineToLeft = true;
                        } else {
                            isInclineToLeft = false;
                        }
                        if (isInclineToLeft) {
                            getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(landedGroundPos, SpriteEffectsHandler.EffectType.poof_angle);
                        } else {
                            getGameWorld().getSpriteEffectsHandler().spawnOneTimeEffect(landedGroundPos, SpriteEffectsHandler.EffectType.poof_reversed_angle);
                        }
                    }
                }
            }
        }
    }

    public boolean isLookingRight() {
        // The aim angle is treated as degrees: −90 to 90 faces right and anything else faces left.
        if(getCurrentWeapon() != null && getCurrentWeapon().getAimAngle() != 0) {
            if (getCurrentWeapon().getAimAngle() <= 90 && getCurrentWeapon().getAimAngle() >= -90) {
                // Right alignment
                isLookingRight = true;
            } else {
                // Left alignment
                isLookingRight = false;
            }
        } else {
            // not aiming, look in the direction of movement
            if (getVelocity().x > 1) {
                isLookingRight = true;
            } else if (getVelocity().x < -1) {
                isLookingRight = false;
            }
        }
        return isLookingRight;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setMovementAction(int action) {
        movementAction = action;
    }

    public int getMovementAction() {
        return movementAction;
    }

    /**
     * Returns true only when a jump was performed. It fails inside the 100 ms timeout, and in the
     * air for anyone but a class-1 player with an unused double jump.
     */
    public boolean tryJump() {
        boolean result = false;

        if(System.currentTimeMillis() - lastJumpTime < JUMP_TIMEOUT) {return result;}

        boolean scoutUsedDoubleJump = false;
        if(isTouchingGround() == false) {
            // only a scout that hasn't double jumped yet can jump in air
            if(getClassId() == 1 && scout_canDoubleJump) {
                scoutUsedDoubleJump = true;
                scout_canDoubleJump = false;
            } else {
                return result;
            }
        }

        // A ground jump sets vertical speed to 8.5. The scout's air jump uses 80% of that, which
        // is 6.8.
        float jumpVelocityY = 8.5f;
        if(scoutUsedDoubleJump) {
            jumpVelocityY *= 0.8f;
        }

        performJump(jumpVelocityY);

        result = true;
        return result;
    }

    /**
     * Replaces the current vertical speed instead of adding to it. The recorded lastJumpTime feeds
     * both the timeout and the slope suspension in updateMovement.
     */
    public void performJump(float jumpVelocityY) {
        float platformAngle = 0;
        if(bottomSensorData.getTouchingPhysicsGameObjectsCount() > 0) {
            platformAngle = Utils.normalizeRadianAngle(bottomSensorData.getLast().getAngleRad());
        }

        float velocityX = getVelocity().x;
        // Uphill means moving right on a slope that does not incline left, or moving left on one
        // that does. Jumping uphill drops horizontal speed so the player goes straight up.
        if(platformAngle != 0) {
            // when jumping while walking uphill, drop the horizontal velocity
            boolean isInclineToLeft;
            if (platformAngle > 0.017453292f) {
                isInclineToLeft = true;
            } else {
                isInclineToLeft = false;
            }

            if(movementAction == 2000 && isInclineToLeft == false) {
                velocityX = 0;
            } else if(movementAction == 1000 && isInclineToLeft == true) {
                velocityX = 0;
            }
        }

        physicsBody.setLinearVelocity(velocityX, jumpVelocityY);

        lastJumpTime = System.currentTimeMillis();
    }

    /**
     * Returns null when there is no weapon, it cannot fire, a backstab is running, or a medic has
     * uber active. Firing first stops healing and, for a spy, drops a disguise whose smoke has
     * finished.
     */
    public ShotEventData shoot(float aimAngleRad, boolean returnEventObject) {
        ShotEventData data = null;
        if(getCurrentWeapon() != null && getCurrentWeapon().canShoot()) {
            // prevent shooting
            if(spy_isBackstabing()) {return data;}
            if(getClassId() == 7 && medic_isUberChargeActivated()) {return data;}

            // stop healing
            if(getClassId() == 7 && medic_getHealingPlayerid() != 0) {
                medic_setHealingPlayerid(0);
            }
            if (getClassId() == 9 && spy_getDisguiseData() != null && spy_getDisguiseData().hasSmokeFinished()) {
                // remove the spies disguise
                spy_setDisguisedPlayer(null);
            }

            // shoot
            data = currentWeapon.shoot((float) Math.cos(aimAngleRad), (float) Math.sin(aimAngleRad), returnEventObject);
        }
        return data;
    }

    public void setAimDirection(float directionX, float directionY) {
        // The disguise weapon gets the same aim as the real one, so the disguise points where the
        // spy aims.
        if(getClassId() == 9 && spy_getDisguiseData() != null) {
            spy_getDisguiseData().weapon.setAimDirection(directionX, directionY);
        }
        if(getCurrentWeapon() != null) {
            getCurrentWeapon().setAimDirection(directionX, directionY);
        }
    }

    public void setAimAngle(float aimAngle) {
        if(getClassId() == 9 && spy_getDisguiseData() != null) {
            spy_getDisguiseData().weapon.setAimAngle(aimAngle);
        }
        if(getCurrentWeapon() != null) {
            getCurrentWeapon().setAimAngle(aimAngle);
        }
    }

    public float getAimAngle() {
        return getCurrentWeapon() != null ? getCurrentWeapon().getAimAngle() : 0;
    }

    /**
     * Does nothing unless spawned, so repeated calls are ignored. isSpawned is cleared before
     * setHealth(0), which stops setHealth from calling die again.
     */
    public void die() {
        if(isSpawned()) {
            spy_wasDisguisedWhenDied = getClassId() == 9 && spy_getDisguiseData() != null;
            deathTime = System.currentTimeMillis();
            setSpawned(false);
            setHealth(0);

            // Only the server scores kills. The killer gets 2, plus 1 for a cloaked or disguised
            // spy and 1 for a victim attacking the objective, and the assister gets 1. Killing a
            // cloaked spy who is attacking the objective is worth 4.
            if(getGameWorld().isSimulationRunningOnServer()) {
                KillEventData killEventData = KillEventData.generateKillEventDataFromDamageHistory(getGameWorld(), playerid, false, damageHistoryHolder);
                getGameWorld().getGameWorldEventsListener().onKillHappened(killEventData);
                Player killer = getGameWorld().getPlayer(killEventData.killerId);
                Player assister = getGameWorld().getPlayer(killEventData.assisterId);

                if(killer != null) {
                    killer.addScore(2);

                    if(getClassId() == 9 && (spy_isCloaked() || spy_getDisguiseData() != null)) {
                        killer.addScore(1);
                    }

                    if (getGameWorld().getMap().getMapGamemode().isPlayerAttackingObjective(this)) {
                        killer.addScore(1);
                    }
                    lastKillerPlayerid = killer.getPlayerid();
                }

                if (assister != null) {
                    assister.addScore(1);
                }
            }

            if(getGameWorld().willBeRendered()) {
                getGameWorld().getSpatialAudioManager().playOneTimeInPosition("death1", getPosition());
                // The dead body starts from the current position, velocity and facing, so it must
                // be placed before the teleport below.
                playerDeadBody.reset(getPosition(), getVelocity(), isLookingRight(), renderData); // place the dead body animation
            }

            if(getGameWorld().willBeRendered() && getCurrentWeapon() != null) {
                getCurrentWeapon().spawnWeaponPickup();
            }

            // The partial reset keeps any sentry gun alive. Ammo, metal and cloak are refilled,
            // while the uber charge is emptied.
            setPosition(-5, -5);
            resetClassRelatedVars(true);
            if(getCurrentWeapon() != null) {
                getCurrentWeapon().currentAmmo = getCurrentWeapon().maxAmmo;
            }
            medic_uberChargeAmount = 0;
            spy_cloakAmount = 100; // give him full 100 cloak energy!
            engineer_metalAmount = 100; // give full 100 metal amount after death
            medic_setHealingPlayerid(0);
        }
    }

    /**
     * Only a real change rebuilds render data and the weapon, so repeated calls with the same id
     * keep the current weapon state.
     */
    public void setClassId(short classId) {
        if(this.classId != classId) {
            this.classId = classId;
            renderData = new PlayerRenderData(classId, getTeam(), gameWorld.willBeRendered());
            createWeaponForPlayer();
        }
    }

    public short getClassId() {
        return classId;
    }

    /**
     * Destroys the old weapon before making the new one. A spy also gets a SpyKnife, which is used
     * only for backstab damage.
     */
    private void createWeaponForPlayer() {
        if(getCurrentWeapon() != null) {
            getCurrentWeapon().destroy();
        }

        currentWeapon = createWeaponFromClassId(classId, getTeam(), this, getGameWorld());

        if(classId == 9) {
            spy_knifeWeapon = new SpyKnife(this, gameWorld);
        }
    }

    /**
     * Only Flamethrower and NeedleSquirter receive the team. Class ids outside 1 to 9 fall back to
     * a Sawngun.
     */
    public static Weapon createWeaponFromClassId(short classId, short ownerPlayerTeam, Player player, GameWorld gameWorld) {
        return classId == 1 ? new Sawngun(player, gameWorld) :
                classId == 2 ? new RocketLauncher(player, gameWorld) :
                        classId == 3 ? new Flamethrower(player, gameWorld, ownerPlayerTeam) :
                                classId == 4 ? new GrenadeLauncher(player, gameWorld) :
                                        classId == 5 ? new Minigun(player, gameWorld) :
                                                classId == 6 ? new Shotgun(player, gameWorld) :
                                                        classId == 7 ? new NeedleSquirter(player, gameWorld, ownerPlayerTeam) :
                                                                classId == 8 ? new SniperRifle(player, gameWorld) :
                                                                        classId == 9 ? new Revolver(player, gameWorld) :
                                                                                new Sawngun(player, gameWorld);
    }

    /**
     * Health ceiling per class. For class ids outside 1 to 9 it is 0, which also caps healing and
     * fridge refills at 0.
     */
    public int getMaxHealth() {
        return  classId == 1 ? 125 :
                classId == 2 ? 200 :
                classId == 3 ? 175 :
                classId == 4 ? 175 :
                classId == 5 ? 300 :
                classId == 6 ? 125 :
                classId == 7 ? 150 :
                classId == 8 ? 125 :
                classId == 9 ? 125 :
                        0;
    }

    /**
     * Any drop stamps lastHealthReductionTime. Reaching 0 or below while spawned calls die; the
     * value is stored as given, even when negative.
     */
    public void setHealth(float health) {
        if (health < this.health) {
            lastHealthReductionTime = System.currentTimeMillis();
        }
        this.health = health;
        if (health <= 0 && isSpawned()) {
            die();
        }
    }

    public float getHealth() {
        return health;
    }

    public void setUsername(String username) {
        // A null name is logged and ignored, and an unchanged name skips the work. Sizes are
        // measured only in rendered worlds, the same way the disguise name is measured.
        if(username == null) {
            Debug.log("WTF", "what the fuck? username was null");
        } else if(!username.equals(this.username)) {
            // recalculate the sizes
            this.username = username;
            if(gameWorld.willBeRendered()) {
                BitmapFont usernameFont = ResourceManager.getInstance().getPixel4hFont();
                GlyphLayout layout = new GlyphLayout();
                layout.setText(usernameFont, username);
                usernameHeight = layout.height * usernameFontScale;
                usernameWidth = 0;
                usernameHeight = 0;
                for (int i = 0; i < getUsername().length(); i++) {
                    BitmapFont.Glyph glyph = usernameFont.getData().getGlyph(getUsername().charAt(i));
                    usernameWidth += glyph.width * usernameFontScale;
                    if (i != getUsername().length() - 1) {
                        usernameWidth += 0.05f;
                    }

                    // adjust height
                    if (glyph.height * usernameFontScale > usernameHeight) {
                        usernameHeight = glyph.height * usernameFontScale;
                    }
                }
            }
        }
    }

    public String getUsername() {
        return username;
    }

    public boolean isSpawned() {
        return isSpawned;
    }

    /**
     * A call with the current value only arms the sound flag. The very first real change, from
     * construction, therefore plays no respawn sound.
     */
    public void setSpawned(boolean isSpawned) {
        if(this.isSpawned == isSpawned) {
            // sync the sound flags
            sounds_wasSpawnedSet = true;
            return;
        }

        this.isSpawned = isSpawned;
        if(getGameWorld().willBeRendered() && isSpawned && sounds_wasSpawnedSet) {
            // play the respawn sound, unless it was played recently
            if((System.currentTimeMillis()-respawnLastSoundPlayTime)/1000f > ResourceManager.getInstance().getSound("respawn").duration()*0.5f) {
                getGameWorld().getSpatialAudioManager().playOneTimeAttachedToObject("respawn", this);
                respawnLastSoundPlayTime = System.currentTimeMillis();
            }
        }

        // On each spawn, lastKillerPlayerid goes back to −1 and any dropped pickup of the current
        // weapon is hidden.
        if(isSpawned) {
            // actually spawned, do resets
            lastKillerPlayerid = -1;
            if(getCurrentWeapon() != null) {
                getCurrentWeapon().hideWeaponPickup();
            }
        }

        // sync the sound flags
        sounds_wasSpawnedSet = true;
    }

    public short getTeam() {
        return teamId;
    }

    public Weapon getCurrentWeapon() {
        return currentWeapon;
    }

    public void setTeam(short teamId) {
        if(this.teamId != teamId) {
            this.teamId = teamId;

            {
                // Team 0 leaves all filters as they are. Side and top sensors are always skipped,
                // so their default filters stay in place.
                if(teamId != 0) {
                    for (Fixture fixture : physicsBody.getFixtureList()) {
                        Filter fdef = fixture.getFilterData();

                        // skip the left, right and top sensors
                        if (fdef.categoryBits == 512 || fdef.categoryBits == 1024 || fdef.categoryBits == 16384) {
                            continue;
                        }

                        // The bottom sensor's mask includes the other team's body category: 8 for
                        // team 2 and 4 for team 1. Enemies can therefore be stood on.
                        if (fdef.categoryBits == 16) {
                            // bottom sensor
                            fdef.maskBits = 2;
                            if (getTeam() == 2) {
                                fdef.maskBits |= 8;
                            } else if (getTeam() == 1) {
                                fdef.maskBits |= 4;
                            }
                        } else {
                            // Team 2 bodies get category 4 and a mask that includes 8 but not 4;
                            // team 1 bodies get the reverse. Bodies of opposite teams collide,
                            // while teammates pass through each other.
                            fdef.maskBits = 2195;
                            if (getTeam() == 2) {
                                fdef.categoryBits = 4;
                                fdef.maskBits |= 0x48;
                            } else if (getTeam() == 1) {
                                fdef.categoryBits = 8;
                                fdef.maskBits |= 0x24;
                            }
                        }
                        fixture.setFilterData(fdef);
                    }
                }
            }

            // Skins depend on team, so render data is rebuilt for any player that has a class.
            if(getGameWorld().willBeRendered() && getClassId() != 0) {
                renderData = new PlayerRenderData(getClassId(), getTeam(), true); // update the skins
            }

            createWeaponForPlayer(); // important for updating the weapon team
        }
    }

    public Vector2 getDrawingScale() {
        // Calls isLookingRight(), which may update the cached facing as a side effect.
        return isLookingRight() ? drawingScaleRight : drawingScaleLeft;
    }

    public int getPlayerid() {
        return playerid;
    }

    public boolean isDead() {
        // All three conditions must hold. A spawned player at 0 health, or one still at deathTime
        // 0, does not count as dead.
        return getHealth() <= 0 && deathTime != 0 && isSpawned() == false;
    }

    /**
     * A partial reset, as used on death, keeps the sentry gun; a full reset destroys it. Clearing
     * the disguise is ignored while a backstab is running, because spy_setDisguisedPlayer refuses
     * then.
     */
    public void resetClassRelatedVars(boolean partial) {
        spy_isCloaked = false;
        medic_setUberChargeActivated(false);
        medic_uberChargeAmount = 0f;
        if(medic_healingPlayerid != 0) {
            medic_setHealingPlayerid(0);
        }
        setIsBurning(false);

        // the sentry gun is destroyed only on a full reset
        if(partial == false) {
            engineer_destroySentry();
        }
        engineer_metalAmount = 100f;
        spy_cloakAmount = 100; // give him full 100 cloak energy!
        spy_setDisguisedPlayer(null);
        damageHistoryHolder.clear();
    }

    /**
     * Each call overwrites the end time and the credited weapon, so the latest igniter gets the
     * burn damage.
     */
    public void enableBurning(Weapon fromWeapon, long burningEndTime) {
        isBurning = true;
        this.burningEndTime = burningEndTime;
        this.burningFromWeapon = fromWeapon;
    }

    /**
     * Leaves burningEndTime and burningFromWeapon untouched, so a later enableBurning fully
     * replaces them.
     */
    public void setIsBurning(boolean isBurning) {
        if(isBurning() != isBurning) {
            this.isBurning = isBurning;
        }
    }

    public boolean isBurning() {
        return isBurning;
    }

    public boolean spy_isCloaked() {
        return spy_isCloaked;
    }

    /**
     * Only a real change restarts the 300 ms fade timer used by render.
     */
    public void spy_setCloaked(boolean cloaked) {
        if(spy_isCloaked != cloaked) {
            spy_isCloaked = cloaked;
            spy_cloakBeginTime = System.currentTimeMillis();
        }
    }

    public boolean spy_isBackstabing() {
        return spy_isBackstabing;
    }

    public void spy_setBackstabing(boolean isBackstabing) {
        if(spy_isBackstabing != isBackstabing) {
            if(isBackstabing == true) {
                // A disguise with finished smoke is dropped before spy_isBackstabing turns true,
                // because spy_setDisguisedPlayer refuses during a backstab. A disguise still in
                // its smoke blocks the backstab entirely.
                if(getClassId() == 9 && spy_getDisguiseData() != null && spy_getDisguiseData().hasSmokeFinished()) {
                    spy_setDisguisedPlayer(null);
                }
                if(getClassId() == 9 && spy_getDisguiseData() != null && spy_getDisguiseData().hasSmokeFinished() == false) {
                    // don't allow mid disguise backstab
                } else {
                    spy_isBackstabing = true;
                    spy_backstabBeginTime = System.currentTimeMillis();
                    spy_madeDamageThisBackstab = false;
                    spy_setCloaked(false);
                }
            } else {
                // Clearing the start time to 0 also stops the backstab animation branch in render.
                spy_isBackstabing = false;
                spy_backstabBeginTime = 0;
            }
        }
    }

    public void spy_setDisguisedPlayer(Player player) {
        // Disguise changes are ignored during a backstab. The disguise data is rebuilt only when
        // the target id differs from the current one, so re-disguising as the same player keeps
        // the start time and animation.
        if(spy_isBackstabing() == false) {
            if (player == null) {
                if (getGameWorld().willBeRendered() && renderData != null) {
                    renderData.setHeadForClassId(getClassId(), getTeam());
                }
                spy_disguiseData = null;
            } else {
                if (spy_disguiseData == null) {
                    spy_disguiseData = new SpyDisguiseData();
                }

                if (player.getPlayerid() != spy_disguiseData.playerid) {
                    spy_disguiseData.renderData = new PlayerRenderData(player.getClassId(), player.getTeam(), getGameWorld().willBeRendered());
                    spy_disguiseData.playerid = player.getPlayerid();
                    spy_disguiseData.classId = player.getClassId();
                    spy_disguiseData.teamId = player.getTeam();
                    spy_disguiseData.username = player.getUsername();
                    spy_disguiseData.weapon = createWeaponFromClassId(player.getClassId(), player.getTeam(), this, getGameWorld());
                    // A target named "you" or with an empty name is replaced by the name of the
                    // first player outside the target's team not named "you". If no such player
                    // exists, the original name stays.
                    if(spy_disguiseData.username.equals("you") || spy_disguiseData.username.equals("")) {
                        // without a usable username, take the username of a player from another team
                        for(int i=0; i<getGameWorld().getPlayersCount(); i++) {
                            Player p = getGameWorld().getPlayers().get(i);
                            if(p.getTeam() != player.getTeam() && (p.getUsername().equals("you") == false)) {
                                spy_disguiseData.username = p.getUsername();
                                break;
                            }
                        }
                    }
                    spy_disguiseData.beginDisguiseTime = System.currentTimeMillis();

                    // disguise username length stuff
                    if(getGameWorld().willBeRendered()) {
                        BitmapFont usernameFont = ResourceManager.getInstance().getPixel4hFont();
                        spy_disguiseData.usernameWidth = 0;
                        spy_disguiseData.usernameHeight = 0;
                        for (int i = 0; i < spy_disguiseData.username.length(); i++) {
                            BitmapFont.Glyph glyph = usernameFont.getData().getGlyph(spy_disguiseData.username.charAt(i));
                            spy_disguiseData.usernameWidth += glyph.width * usernameFontScale;
                            if (i != spy_disguiseData.username.length() - 1) {
                                spy_disguiseData.usernameWidth += 0.05f;
                            }

                            // adjust height
                            if (glyph.height * usernameFontScale > spy_disguiseData.usernameHeight) {
                                spy_disguiseData.usernameHeight = glyph.height * usernameFontScale;
                            }
                        }
                    }
                }
            }
        }
    }

    public SpyDisguiseData spy_getDisguiseData() {
        return spy_disguiseData;
    }

    public void medic_setHealingPlayerid(int healingPlayerid) {
        // Healing oneself and re-setting the same target are ignored. 0 stops the loop sound, and
        // a non-zero target starts it only when no loop is playing (id −1).
        if(healingPlayerid != playerid && medic_healingPlayerid != healingPlayerid) {
            medic_healingPlayerid = healingPlayerid;
            if(getGameWorld().willBeRendered()) {
                if (healingPlayerid == 0) {
                    // turn off healing loop sound
                    getGameWorld().getSpatialAudioManager().stopLoopingAudio(medic_healingSoundPlayId);
                    medic_healingSoundPlayId = -1;
                } else if (medic_healingSoundPlayId == -1) {
                    // turn on healing loop sound if not already playing
                    medic_healingSoundPlayId = getGameWorld().getSpatialAudioManager().playLoopAttachedToObject("medic_healing", this);
                }
            }
        }
    }

    public int medic_getHealingPlayerid() {
        return medic_healingPlayerid;
    }

    public float medic_getUberChargeAmount() {
        return medic_uberChargeAmount;
    }

    public void medic_setUberChargeActivated(boolean medic_uberChargeActivated) {
        // Only a change acts. The server gives 1 point per activation, and rendered worlds play
        // the begin or end sound.
        if(this.medic_uberChargeActivated != medic_uberChargeActivated) {
            this.medic_uberChargeActivated = medic_uberChargeActivated;
            if(getGameWorld().isSimulationRunningOnServer() && medic_uberChargeActivated) {
                addScore(1);
            }
            if(getGameWorld().willBeRendered()) {
                if (medic_uberChargeActivated) {
                    getGameWorld().getSpatialAudioManager().playOneTimeAttachedToObject("medic_uber_begin", this);
                } else {
                    getGameWorld().getSpatialAudioManager().playOneTimeAttachedToObject("medic_uber_end", this);
                }
            }
        }
    }

    public void medic_setUberChargeAmount(float medic_uberChargeDuration) {
        this.medic_uberChargeAmount = medic_uberChargeDuration;
    }

    public boolean medic_isUberChargeActivated() {
        return medic_uberChargeActivated;
    }

    public boolean medic_isHealing() {
        return medic_healingPlayerid != 0;
    }

    /**
     * Scans every player for one whose heal target is this player and whose uber is active. The
     * cost grows with the number of players.
     */
    public boolean isBeingUbered() {
        for(int i=0; i<getGameWorld().getPlayersCount(); i++) {
            Player player = getGameWorld().getPlayers().get(i);
            if(player.medic_getHealingPlayerid() == playerid) {
                if(player.medic_isUberChargeActivated()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any player's heal target is this player id.
     */
    public boolean isBeingHealed() {
        for(int i=0; i<getGameWorld().getPlayersCount(); i++) {
            Player player = getGameWorld().getPlayers().get(i);
            if(player.medic_getHealingPlayerid() == playerid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first healer found, or 0 when nobody is healing this player.
     */
    public int getMedicHealerPlayerId() {
        for(int i=0; i<getGameWorld().getPlayersCount(); i++) {
            Player player = getGameWorld().getPlayers().get(i);
            if(player.medic_getHealingPlayerid() == playerid) {
                return player.getPlayerid();
            }
        }
        return 0;
    }

    /**
     * Linear scan of all game objects. Guns flagged for destroy are skipped, so a gun being
     * removed no longer counts as the engineer's.
     */
    public SentryGun engineer_getSentryGun() {
        for (int i = 0; i < gameWorld.getGameObjects().size; i++) {
            GameObject worldObject = gameWorld.getGameObjects().get(i);
            if (worldObject instanceof SentryGun) {
                SentryGun gun = (SentryGun) worldObject;
                if (gun.getOwnerPlayerid() == getPlayerid()) {
                    if (gun.isFlaggedForDestroy == false) {
                        return gun;
                    }
                }
            }
        }
        return null;
    }

    private void engineer_placeSentryGun(Vector2 position, boolean isDefaultLookingRight) {
        Debug.log("Playerid "+getPlayerid()+" "+getUsername()+" engineer_placeSentryGun");
        // Placing costs all the metal. engineer_updateSentryGun only reaches this when no live gun
        // exists.
        new SentryGun(gameWorld, this, position, isDefaultLookingRight);
        engineer_metalAmount = 0;
    }

    public float engineer_getMetalAmount() {
        return engineer_metalAmount;
    }

    public void engineer_destroySentry() {
        SentryGun sentryGun = engineer_getSentryGun();
        if(sentryGun != null) {
            Debug.log("Playerid "+getPlayerid()+" "+getUsername()+" engineer_destroySentry");
            sentryGun.destroyMe();
        }
    }

    public void engineer_setMetalAmount(float engineer_metalAmount) {
        this.engineer_metalAmount = engineer_metalAmount;
    }

    /**
     * Moves the existing gun when there is one, which leaves metal unchanged; otherwise it places
     * a new gun.
     */
    public void engineer_updateSentryGun(Vector2 position, boolean isDefaultLookingRight) {
        SentryGun sentryGun = engineer_getSentryGun();
        if(sentryGun == null) {
            engineer_placeSentryGun(position, isDefaultLookingRight);
        } else {
            sentryGun.reset(position, isDefaultLookingRight);
        }
    }

    public void spy_setCloakAmount(float spy_cloakAmount) {
        this.spy_cloakAmount = spy_cloakAmount;
    }

    public float spy_getCloakAmount() {
        return spy_cloakAmount;
    }

    public void takeDamage(Weapon weapon, float damage) {
        // The entry is recorded before health changes, because setHealth may call die, which reads
        // the history to find the killer.
        damageHistoryHolder.addDamageHistory(System.currentTimeMillis(), damage, weapon.getOwnerPlayer().getPlayerid(), weapon.getWeaponId());
        setHealth(getHealth() - damage);
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void addScore(int score) {
        this.score += score;
    }

    public int getScore() {
        return score;
    }

    /**
     * Ties count as MVP, and the scan includes this player. Only teams 1 and 2 are eligible.
     */
    public boolean isMVP() {
        if (getTeam() != 2 && getTeam() != 1) {
            // this player isn't part of any team, so he can't be mvp
            return false;
        }

        for(int i=0; i<getGameWorld().getPlayersCount(); i++) {
            Player player = getGameWorld().getPlayers().get(i);
            if(player.getTeam() == getTeam() && player.getScore() > getScore()) {
                // this player is part of same team, but has more points than you.
                return false;
            }
        }

        return true;
    }

    public void handleCollisionBegin(Fixture fixture, Object bodyUserData) {
        // The sensor is identified by category bits. wasInAir is read before the contact is added,
        // and a platform counts as straight when its normalised angle is under 1 radian, about
        // 57°.
        if (fixture.getFilterData().categoryBits == 16) {
            boolean wasInAir = bottomSensorData.getTouchingPhysicsGameObjectsCount() == 0;
            bottomSensorData.beginCollision((PhysicsGameObject) bodyUserData);
            landedOnGround(wasInAir, Math.abs(Utils.normalizeRadianAngle(((PhysicsGameObject) bodyUserData).getAngleRad())) < 1);
        } else if (fixture.getFilterData().categoryBits == 512) {
            // Side sensors track only enemy players, map ground and spawn doors. Teammates never
            // enter these sets, so they never block walking or affect the spy fade.
            if (bodyUserData instanceof Player) {
                // only enemy players are tracked
                Player player = (Player) bodyUserData;
                if (player.getTeam() != getTeam()) {
                    leftSensorData.beginCollision((PhysicsGameObject) bodyUserData);
                }
            } else if (bodyUserData instanceof MapGround || bodyUserData instanceof SpawnDoor) {
                leftSensorData.beginCollision((PhysicsGameObject) bodyUserData);
            }
        } else if (fixture.getFilterData().categoryBits == 1024) {
            if (bodyUserData instanceof Player) {
                // only enemy players are tracked
                Player player = (Player) bodyUserData;
                if (player.getTeam() != getTeam()) {
                    rightSensorData.beginCollision((PhysicsGameObject) bodyUserData);
                }
            } else if (bodyUserData instanceof MapGround || bodyUserData instanceof SpawnDoor) {
                rightSensorData.beginCollision((PhysicsGameObject) bodyUserData);
            }
        } else if (fixture.getFilterData().categoryBits == 16384) {
            topSensorData.beginCollision((PhysicsGameObject) bodyUserData);
        }
    }

    /**
     * Contacts are removed by sensor category with no team check, mirroring the begin handler.
     */
    public void handleCollisionEnded(Fixture fixture, Object bodyUserData) {
        if (fixture.getFilterData().categoryBits == 16 && bodyUserData instanceof PhysicsGameObject) {
            bottomSensorData.endedCollision((PhysicsGameObject) bodyUserData);
        } else if (fixture.getFilterData().categoryBits == 16384 && bodyUserData instanceof PhysicsGameObject) {
            topSensorData.endedCollision((PhysicsGameObject) bodyUserData);
        } else if (fixture.getFilterData().categoryBits == 512 && bodyUserData instanceof PhysicsGameObject) {
            leftSensorData.endedCollision((PhysicsGameObject) bodyUserData);
        } else if (fixture.getFilterData().categoryBits == 1024 && bodyUserData instanceof PhysicsGameObject) {
            rightSensorData.endedCollision((PhysicsGameObject) bodyUserData);
        }
    }

    /**
     * Stops horizontal motion into an adjacent player or sentry gun that this player is not
     * standing on. Breaking after the first match avoids setting the velocity more than once.
     */
    public void fixPlayerPushWhileStanding() {
        if (getVelocity().x < 0) {
            for (PhysicsGameObject obj : leftSensorData.getTouchingPhysicsGameObjects()) {
                if (obj instanceof Player) {
                    if (bottomSensorData.isTouching(obj) == false) {
                        setBodyVelocity(0, getVelocity().y);
                        break;
                    }
                }
                else if (obj instanceof SentryGun) {
                    if (bottomSensorData.isTouching(obj) == false) {
                        setBodyVelocity(0, getVelocity().y);
                        break;
                    }
                }
            }
        } else if (getVelocity().x > 0) {
            for (PhysicsGameObject obj : rightSensorData.getTouchingPhysicsGameObjects()) {
                if (obj instanceof Player) {
                    if (bottomSensorData.isTouching(obj) == false) {
                        setBodyVelocity(0, getVelocity().y);
                        break;
                    }
                }
                else if (obj instanceof SentryGun) {
                    if (bottomSensorData.isTouching(obj) == false) {
                        setBodyVelocity(0, getVelocity().y);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Any object on the bottom sensor counts as ground, including an enemy player.
     */
    public boolean isTouchingGround() {
        return bottomSensorData.getTouchingPhysicsGameObjectsCount() > 0;
    }

    /**
     * Base speed 8 is scaled per class: class 1 moves at 9.44 and class 5 at 6.16. Unknown ids
     * give 0, which stops all walking.
     */
    public static float getMovementSpeed(int classId) {
        final float move = 8f;
        return  classId == 1 ? move * 1.18f :
                classId == 2 ? move * 0.80f :
                classId == 3 ? move * 1.00f :
                classId == 4 ? move * 0.93f :
                classId == 5 ? move * 0.77f :
                classId == 6 ? move * 0.90f :
                classId == 7 ? move * 1.07f :
                classId == 8 ? move * 1.00f :
                classId == 9 ? move * 1.00f :
                0;
    }
}
