/*
 * Models one networked combat character on a Box2D body. The full constructor builds the body from
 * circles, a box and three sensor fixtures, and fills the per-class loadout, contact lists, corpse
 * and weapon manager. Each frame advanceTime runs movement for the own player, updates the weapon,
 * the class meters (heal and uber for class 7, metal for class 6, cloak and backstab for class 9),
 * healing, goal-zone refills and impairment damage. interpolatePosition moves other players toward
 * their network tweens. onBeginContact and onEndContact fill the lists that movement, jumping and
 * cloak flicker read. Authoritative effects are gated by isSimulationRunningOnServer, and sound,
 * effects and drawing by isActive.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.PlayerClassesEquipmentData;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.evvevo.game.network.ShotEventData;

/**
 * Class ids 1 to 9 are the only ones with data. For any other id, getDefaultWeaponId returns -1,
 * getClassSpeed returns 0 and getMaxHealth returns 0, and setClassId logs the id but still stores
 * it.
 */
public class Player extends PhysicsEntity {
    /**
     * getFacingDirection returns these two shared instances to every caller, so callers must not
     * modify them. Only the sign of x tells the facing; y is 1 in both.
     */
    public static final Vector2 RIGHT_DIRECTION = new Vector2(1.0f, 1.0f);
    public static final Vector2 LEFT_DIRECTION = new Vector2(-1.0f, 1.0f);
    /**
     * Wall-clock milliseconds, set by setHealth whenever the new health is lower than the old one.
     */
    public long lastDamageTime;
    /**
     * Stays 0 until setClassId gives it a value; 0 skips equipClassWeapon and the renderer rebuild
     * in setTeamId.
     */
    private short classId;
    /**
     * 2000 drives the body toward +x and 1000 toward -x. 3000 halts it and is forced when a round
     * or game is over. On flat ground or in the air, any other value gives zero horizontal speed.
     */
    private int movementMode;
    private boolean alive;
    private boolean impaired;
    /**
     * Compared with System.currentTimeMillis() in advanceTime, so it holds an absolute time in
     * milliseconds.
     */
    private long impairedUntil;
    /**
     * The weapon credited with the 5-per-second damage over time while impaired.
     */
    private Weapon impairedBy;
    private int points;
    private long lastMoveTime;
    /**
     * Re-armed by every foot-sensor contact in landedOnGround and consumed by the class 1 air jump
     * in tryJump.
     */
    private boolean jumpPending;
    private boolean cloaked;
    /**
     * ScaleSettings time of the last cloak change or enemy touch. render fades alpha over the 0.3
     * s that follow it; while it is 0 the fade counts as finished.
     */
    private float cloakTime;
    /**
     * Kept in the range 0 to 100 by advanceTime, the goal zone, resetState and die.
     */
    private float cloakMeter;
    private boolean backstabbing;
    /**
     * ScaleSettings time when the backstab began: the hit resolves 0.628 s later and the stab ends
     * at 1.1 s. It is reset to 0 when the stab ends.
     */
    private float backstabTime;
    /**
     * Makes the damage pass run once per backstab, even when it hits nobody.
     */
    private boolean backstabHit;
    /**
     * Set by every setAlive call. The respawn sound plays only while it is set.
     */
    private boolean respawnPending;
    /**
     * Facing captured when the backstab starts; isFacingRight returns it for the whole stab.
     */
    private boolean backstabFacingRight;
    /**
     * Built only for class 9 in equipClassWeapon. It is the damage source and damage amount for
     * backstab hits.
     */
    private SimpleKnife knife;

    /**
     * 0 means no team yet. While it is 0, setTeamId leaves the collision filters alone and
     * setClassId builds no renderer, and disguiseAs refuses to copy a player with this value.
     */
    private short teamId = (short) 0;

    /**
     * Network targets for this player. Other players follow them in interpolatePosition. The own
     * player is pulled toward the position ends when networkControlled, and render reads
     * velocityYLerp.end for the jump sounds of other players.
     */
    public Tween positionXLerp = new Tween(100L);
    public Tween positionYLerp = new Tween(100L);
    public Tween velocityXLerp = new Tween(100L);
    public Tween velocityYLerp = new Tween(100L);
    /**
     * Set from the velocity tween ends in interpolatePosition. render animates other players with
     * it instead of the physics velocity whenever it is non-zero.
     */
    public Vector2 serverVelocity = new Vector2();
    /**
     * Extrapolated draw point, recomputed each frame in a rendering world. Weapons, the disguise
     * loadout and the name label are placed here rather than at the body position.
     */
    public Vector2 predictedPosition = new Vector2();
    private Vector2 interpolatedPosition = new Vector2();
    private String username = "";
    /**
     * Each callback is built with this player. landedOnGround relies on groundRaycastCallback to
     * store its hit in raycastHit.
     */
    private RayCastCallback groundRaycastCallback, wallRaycastCallback, ceilingRaycastCallback;
    public RayCastCallback healRaycastCallback;
    /**
     * Cleared to null before each ground cast in landedOnGround; still null afterwards means the
     * ray hit nothing.
     */
    Vector2 raycastHit;
    Wall projectileA, projectileB;
    private int playerId;

    /**
     * Records each accepted hit with time, amount, attacker id and weapon id. die builds the kill
     * event from it before resetState clears it.
     */
    private ActiveSoundPool damageHistory;
    /**
     * bodyContacts holds what touches the foot sensor, and last() is the newest ground contact
     * used for slope angles. The side lists hold enemy players, enemy sentries, walls and spawn
     * doors touching the left or right sensor.
     */
    public EntityList bodyContacts, leftSensor, rightSensor;

    /**
     * Built at the end of the full constructor. setClassId, advanceTime and setAlive dereference
     * it, so it is null only on a no-argument instance.
     */
    private Loadout weaponManager;
    /**
     * Exists only when the world is active; die launches it only then.
     */
    public StickyBomb corpse;
    /**
     * Never stored below 0, because setHealth clamps it. Upper limits are applied by the callers
     * that heal.
     */
    private float health;
    public PlayerRenderData renderer;

    public long deathTime;

    private boolean facingRight;
    /**
     * null when not disguised. Otherwise it holds the copied player's id, class, team, name,
     * render data and loadout.
     */
    private TimedEvent disguise;

    /**
     * Id of the player being healed, 0 for none. setHealTarget refuses this player's own id.
     */
    private int healTarget;
    /**
     * Grows by 1 per second while healing, up to 20, and drains 3 per second during uber. A full
     * 20 lasts about 6.7 s of uber.
     */
    private float uberCharge;
    private boolean uberActive;
    /**
     * Grows by 34 per second while healing, and each 400 earns one point: about one point every
     * 11.8 s.
     */
    private float healTimer;
    /**
     * Grows by 2.5 per second for class 6, up to 100, so refilling from 0 takes 40 s. spawnSentry
     * spends all of it.
     */
    private float metal;
    /**
     * Label size in world units, computed in setUsername in a rendering world. render centres the
     * name with nameWidth and lifts the health bar by nameHeight.
     */
    private float nameWidth, nameHeight;
    /**
     * Outside Korean and Japanese, glyphs are scaled by a further 0.75 and packed with -0.05
     * spacing. With Korean or Japanese, the extra scale is 1 and the spacing is +0.05.
     */
    private float glyphScale, glyphSpacing;
    /**
     * Set to -1 on respawn and to the killer's id in die when a killer is found.
     */
    public int lastKillerId;
    /**
     * Make each jump sound play once per airborne stretch. They are reset when the player is
     * grounded and not rising.
     */
    private boolean jumpSoundPlayed;
    private float lastVelocityY;
    private boolean secondJumpSoundPlayed;
    /**
     * Recorded in die before resetState drops the disguise, so it still tells whether a class 9
     * died disguised.
     */
    public boolean wasDisguised;
    /**
     * Only read for the own player: when true, interpolatePosition pulls that player toward the
     * server position.
     */
    public boolean networkControlled;
    /**
     * -1 while no healing loop is playing; it holds the loop handle that setHealTarget stops
     * later.
     */
    private long healingSoundId;
    /**
     * Spaces out respawn sounds in setAlive.
     */
    private long lastRespawnTime;
    /**
     * One entry per id in AtlasPaths.sequenceIndices. advanceTime feeds the current class's entry
     * to the weapon manager each frame, and applyLoadout edits entries in place.
     */
    private PlayerClassesEquipmentData classLoadout;

    /**
     * This builds only the text metrics and raycast callbacks. Body, contact lists, loadout and
     * weapon manager stay null, and deathTime stays 0.
     */
    public Player() {
        super(null);
        // The same metrics formula as the full constructor. The two must match, or widths measured
        // in setUsername and disguiseAs will not line up with the glyphs drawn in render.
        glyphScale = GameUtils.computeSizeScale(HudSize.smallest, 281) * 0.1f * (!AppGame.isKorean() && !AppGame.isJapanese() ? 0.75f : 1.0f);
        glyphSpacing = 0.05f * (!AppGame.isKorean() && !AppGame.isJapanese() ? -1f : 1f);
        groundRaycastCallback = new GroundRayCallback(this);
        wallRaycastCallback = new WallRayCallback(this);
        ceilingRaycastCallback = new TargetRayCallback(this);
        healRaycastCallback = new ProjectileHitCallback(this);
    }

    /**
     * Builds a physical player in the given world. The fixtures are sized from renderOffsetX and
     * renderOffsetY, so changing those two values resizes the collision body as well as the
     * drawing.
     */
    public Player(int playerId, GameWorld gameWorld) {
        super(gameWorld);
        glyphScale = 0.1f * GameUtils.computeSizeScale(HudSize.smallest, 281) * (!AppGame.isKorean() && !AppGame.isJapanese() ? 0.75f : 1.0f);
        glyphSpacing = 0.05f * (!AppGame.isKorean() && !AppGame.isJapanese() ? -1f : 1f);
        groundRaycastCallback = new GroundRayCallback(this);
        wallRaycastCallback = new WallRayCallback(this);
        ceilingRaycastCallback = new TargetRayCallback(this);
        healRaycastCallback = new ProjectileHitCallback(this);
        this.playerId = playerId;

        // Width and height of the player in world units; render also passes them as the draw size.
        renderOffsetX = 0.90000004f;
        renderOffsetY = 1.9f;

        CircleShape circleShape;
        FixtureDef fixtureDef;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Body body = getPhysicsWorld().createBody(bodyDef);
        // Fixed rotation keeps the stacked circles and box upright when the body is hit
        // off-centre.
        body.setFixedRotation(true);
        setBody(body);

        // Lets code that only holds the Body get back to this player.
        this.body.setUserData(this);

        // With a width of 0.9 this is 0.45 + 0.025 = 0.475. All the circle sizes and offsets below
        // derive from it.
        float topWidthA = renderOffsetX / 2.0f + 0.025f;

        // Upper frictionless circle of radius 0.425 centred 0.4375 above the body origin. libGDX
        // fixtures copy their shape, so each shape is disposed right after createFixture.
        circleShape = new CircleShape();
        fixtureDef = new FixtureDef();
        circleShape.setRadius(topWidthA - 0.05f);
        circleShape.setPosition(new Vector2(0, topWidthA / 2.0f + 0.2f));
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.0f;
        body.createFixture(fixtureDef);
        circleShape.dispose();

        // Smaller upper circle, radius 0.375 at y 0.5125, with friction 0.7.
        circleShape = new CircleShape();
        fixtureDef = new FixtureDef();
        circleShape.setRadius(topWidthA - 0.1f);
        circleShape.setPosition(new Vector2(0, topWidthA / 2.0f + 0.275f));
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.7f;
        body.createFixture(fixtureDef);
        circleShape.dispose();

        // Lower frictionless circle, radius 0.425 centred at y -0.5.
        circleShape = new CircleShape();
        fixtureDef = new FixtureDef();
        circleShape.setRadius(topWidthA - 0.05f);
        circleShape.setPosition(new Vector2(0, -topWidthA - 0.025f));
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.0f;
        body.createFixture(fixtureDef);
        circleShape.dispose();

        // Smaller lower circle, radius 0.375 at y -0.575, with friction 0.7.
        circleShape = new CircleShape();
        fixtureDef = new FixtureDef();
        circleShape.setRadius(topWidthA - 0.1f);
        circleShape.setPosition(new Vector2(0, -topWidthA - 0.1f));
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.7f;
        body.createFixture(fixtureDef);
        circleShape.dispose();

        PolygonShape polygonShape = new PolygonShape();
        fixtureDef = new FixtureDef();
        // Central box with half-width 0.4 and half-height 0.95 - 0.2 - 0.2375 = 0.5125, centred on
        // the origin.
        polygonShape.setAsBox(renderOffsetX / 2.0f - 0.05f, renderOffsetY / 2.0f - 0.2f - topWidthA / 2.0f, new Vector2(0, 0), 0.0f);
        fixtureDef.shape = polygonShape;
        fixtureDef.density = 1.1f;
        fixtureDef.friction = 0.7f;
        body.createFixture(fixtureDef);
        polygonShape.dispose();

        // foot sensor
        polygonShape = new PolygonShape();
        // Half-width 0.375 and half-height 0.2, centred at the feet (y -0.95). Category 0x0010 is
        // how onBeginContact, onEndContact and setTeamId recognise it.
        polygonShape.setAsBox(renderOffsetX / 2.4f, 0.2f, new Vector2(0, -renderOffsetY / 2.0f), 0.0f);
        fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 0x0010;
        body.createFixture(fixtureDef);
        polygonShape.dispose();

        // left side sensor
        polygonShape = new PolygonShape();
        // Thin strip with half-width 0.06 and half-height 0.5975, centred at x -0.45, y -0.1225.
        // Category 0x0200 marks it as the left sensor in the contact handlers.
        polygonShape.setAsBox(0.060000002f, renderOffsetY / 2.0f - 0.115f - topWidthA / 2.0f, new Vector2(-renderOffsetX / 2.0f, 0.115f - topWidthA / 2.0f), 0.0f);
        fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 0x0200;
        body.createFixture(fixtureDef);
        polygonShape.dispose();

        // right side sensor
        polygonShape = new PolygonShape();
        // Mirror of the left strip at x +0.45, with category 0x0400 for the right sensor.
        polygonShape.setAsBox(0.060000002f, renderOffsetY / 2.0f - 0.115f - topWidthA / 2.0f, new Vector2(renderOffsetX / 2.0f, 0.115f - topWidthA / 2.0f), 0.0f);
        fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 0x0400;
        body.createFixture(fixtureDef);
        polygonShape.dispose();

        // resetMassData derives mass, centre and inertia from the fixture densities. Only the mass
        // is then overridden, so the centre and inertia from the fixtures remain.
        body.resetMassData();
        MassData massData = body.getMassData();
        massData.mass = 2.58646f;
        body.setMassData(massData);

        damageHistory = new ActiveSoundPool();
        bodyContacts = new EntityList(this);
        leftSensor = new EntityList(this);
        rightSensor = new EntityList(this);
        // Each class id gets its default weapon from getDefaultWeaponId and hat id 0, until
        // applyLoadout replaces them with known item ids.
        classLoadout = new PlayerClassesEquipmentData();
        classLoadout.array = new PlayerItemSelectionSettings[AtlasPaths.sequenceIndices.length];
        for (int i = 0; i < AtlasPaths.sequenceIndices.length; i++) {
            PlayerItemSelectionSettings classData = new PlayerItemSelectionSettings();
            classData.classId = AtlasPaths.sequenceIndices[i];
            classData.primaryWeaponId = getDefaultWeaponId(AtlasPaths.sequenceIndices[i]);
            classData.hatId = 0;
            classLoadout.array[i] = classData;
        }
        // Only a rendering world creates the corpse, and die() launches it only there.
        if (gameWorld.isActive()) {
            corpse = new StickyBomb(getWorld(), this);
        }

        // A new player starts with health 0, not alive, and deathTime set, so isDead() is true
        // until it spawns.
        health = 0.0f;
        deathTime = System.currentTimeMillis();
        healingSoundId = -1;
        // Created last. Methods that dereference weaponManager assume a fully built instance, not
        // one from the no-argument constructor.
        weaponManager = new Loadout(getWorld(), this);
    }

    /**
     * Called only from setClassId when the class changes to a non-zero id. It equips that class's
     * default weapon and, for class 9, builds a new knife, replacing any previous one.
     */
    private void equipClassWeapon() {
        DebugOverlay.log("equipped: " + getWeaponManager().equipItem(getDefaultWeaponId(classId)) + "; class" + (int) getClassId());
        if (classId == 9) {
            knife = new SimpleKnife(this, world, world.isActive());
        }
    }

    /**
     * Ids 1 to 9 map to 31 to 39, so class 4 gives 34. Any other id gives -1.
     */
    public static int getDefaultWeaponId(int classId) {
        switch (classId) {
            case 1:
                return 31;
            case 2:
                return 32;
            case 3:
                return 33;
            case 4:
                return 34;
            case 5:
                return 35;
            case 6:
                return 36;
            case 7:
                return 37;
            case 8:
                return 38;
            case 9:
                return 39;
            default:
                return -1;
        }
    }

    /**
     * Reached only through deploySentry when this player owns no live sentry. Building a sentry
     * costs all metal.
     */
    private void spawnSentry(Vector2 pos, boolean facingRight) {
        DebugOverlay.log("Playerid " + getPlayerId() + " " + getUsername() + " engineer_placeSentryGun");
        new Sentry(world, this, pos, facingRight);
        metal = 0.0f;
    }

    /**
     * Base speed 8 scaled per class: class 1 gives 9.44, class 5 gives 6.16, and an unknown id
     * gives 0. updateMovement uses it as horizontal speed, and render passes it to the walk
     * animation.
     */
    public static float getClassSpeed(int classId) {
        return classId == 1 ? 8.0f * 1.18f :
                classId == 2 ? 8.0f * 0.80f :
                        classId == 3 ? 8.0f * 1.00f :
                                classId == 4 ? 8.0f * 0.93f :
                                        classId == 5 ? 8.0f * 0.77f :
                                                classId == 6 ? 8.0f * 0.90f :
                                                        classId == 7 ? 8.0f * 1.07f :
                                                                classId == 8 ? 8.0f * 1.00f :
                                                                        classId == 9 ? 8.0f * 1.00f : 0;
    }

    public boolean isAlive() {
        return alive;
    }

    public short getTeamId() {
        return teamId;
    }

    /**
     * Goes through isFacingRight, which may also update the stored facing.
     */
    public Vector2 getFacingDirection() {
        return isFacingRight() ? RIGHT_DIRECTION : LEFT_DIRECTION;
    }

    public int getPlayerId() {
        return playerId;
    }

    /**
     * deathTime stays 0 on an instance from the no-argument constructor, so such an instance is
     * not dead unless deathTime gets set.
     */
    public boolean isDead() {
        return getHealth() <= 0 && deathTime != 0 && !isAlive();
    }

    public boolean isImpaired() {
        return impaired;
    }

    public boolean isCloaked() {
        return cloaked;
    }

    public boolean isBackstabbing() {
        return backstabbing;
    }

    public TimedEvent getDisguise() {
        return disguise;
    }

    public int getHealTarget() {
        return healTarget;
    }

    public float getUberCharge() {
        return uberCharge;
    }

    public boolean isUberActive() {
        return uberActive;
    }

    public boolean isHealing() {
        return healTarget != 0;
    }

    /**
     * Scans every player and returns true as soon as one heals this player with uber active.
     * takeDamage and applyImpairment ignore hits while this holds.
     */
    public boolean isUbered() {
        boolean ubered = false;

        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
            Player other = getWorld().getPlayers().get(i);
            if (other.getHealTarget() == playerId && other.isUberActive()) {
                ubered = true;
                break;
            }
        }

        return ubered;
    }

    /**
     * True if at least one player targets this one. Several healers still give a single
     * 34-per-second rate in advanceTime.
     */
    public boolean isBeingHealed() {
        boolean healed = false;
        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
            if (getWorld().getPlayers().get(i).getHealTarget() == playerId) {
                healed = true;
                break;
            }
        }

        return healed;
    }

    /**
     * Returns the first healer in player-list order, or 0 when nobody heals this player.
     */
    public int getHealerId() {
        int id = 0;
        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
            if (getWorld().getPlayers().get(i).getHealTarget() == playerId) {
                id = getWorld().getPlayers().get(i).getPlayerId();
                break;
            }
        }

        return id;
    }

    /**
     * Scans all world entities and returns the first sentry that has this player's id as owner and
     * is not destroyed, or null.
     */
    public Sentry findOwnedSentry() {
        for (int i = 0; i < world.getEntities().size; i++) {
            SpriteEntity e = world.getEntities().get(i);
            if (e instanceof Sentry) {
                Sentry sentry = (Sentry) e;
                if (sentry.getOwnerId() == getPlayerId() && !sentry.destroyed) {
                    return sentry;
                }
            }
        }

        return null;
    }

    public float getMetal() {
        return metal;
    }

    public void destroySentry() {
        Sentry otherSentry = findOwnedSentry();
        if (otherSentry != null) {
            DebugOverlay.log("Playerid " + getPlayerId() + " " + getUsername() + " engineer_destroySentry");
            otherSentry.destroy();
        }
    }

    public float getCloakMeter() {
        return cloakMeter;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Looks at every teammate, whatever its class. The result is true for team 1 or 2 when no
     * teammate has strictly more points, so ties count as highest; team 0 gives false.
     */
    public boolean isHighestScoringSpy() {
        boolean highestSpy = false;
        if (getTeamId() == 2 || getTeamId() == 1) {
            highestSpy = true;
            for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                Player player = getWorld().getPlayers().get(i);
                if (player.getTeamId() == getTeamId()) {
                    if (player.getPoints() > getPoints()) {
                        highestSpy = false;
                        break;
                    }
                }
            }
        }

        return highestSpy;
    }

    /**
     * Stops horizontal motion toward an enemy player or sentry touching the side sensor on the
     * side of travel. A blocker that is also under the foot sensor is ignored, so a player
     * standing on it can still walk.
     */
    public void stopAgainstBlocker() {
        if (getVelocity().x < 0) {
            for (PhysicsEntity physicsEntity : leftSensor.getEntities()) {
                if (physicsEntity instanceof Player) {
                    if (!bodyContacts.contains(physicsEntity)) {
                        setVelocity(0, getVelocity().y);
                        break;
                    }
                } else if (physicsEntity instanceof Sentry) {
                    if (!bodyContacts.contains(physicsEntity)) {
                        setVelocity(0, getVelocity().y);
                        break;
                    }
                }
            }
        } else if (getVelocity().x > 0) {
            for (PhysicsEntity physicsEntity : rightSensor.getEntities()) {
                if (physicsEntity instanceof Player) {
                    if (!bodyContacts.contains(physicsEntity)) {
                        setVelocity(0, getVelocity().y);
                        break;
                    }
                } else if (physicsEntity instanceof Sentry) {
                    if (!bodyContacts.contains(physicsEntity)) {
                        setVelocity(0, getVelocity().y);
                        break;
                    }
                }
            }
        }
    }

    public boolean hasBodyContact() {
        return bodyContacts.size() > 0;
    }

    /**
     * Milliseconds since deathTime. On a new player this counts from construction.
     */
    public long getTimeSinceDeath() {
        return System.currentTimeMillis() - deathTime;
    }

    public Loadout getWeaponManager() {
        return weaponManager;
    }

    /**
     * aimAngleRad is an angle in radians turned into a unit direction. Returns null when nothing
     * fired: no weapon, weapon not ready, backstabbing, or class 7 during uber.
     */
    public ShotEventData shoot(float aimAngleRad, boolean returnEventObject) {
        ShotEventData data = null;
        if (getWeaponManager().hasWeapon() &&
                getWeaponManager().getWeapon().isReady() &&
                !isBackstabbing() &&
                !(getClassId() == 7 && isUberActive())
                ) {
            // Firing ends healing, drops a disguise whose isFuseExpired is true, and uncloaks,
            // before the shot is fired.
            if (getClassId() == 7 && getHealTarget() != 0) {
                setHealTarget(0);
            }
            if (getClassId() == 9 && getDisguise() != null && getDisguise().isFuseExpired()) {
                disguiseAs(null);
            }
            if (isCloaked()) {
                setCloaked(false);
            }
            // The angle becomes a unit vector (cos, sin): 0 gives (1, 0) and π/2 gives (0, 1).
            data = getWeaponManager().getWeapon().fire((float) Math.cos(aimAngleRad), (float) Math.sin(aimAngleRad), returnEventObject);
        }

        return data;
    }

    /**
     * Per-frame update. Dead contacts are purged, movement runs for the own player, then the
     * loadout and weapon are updated, class meters advance, healing, goal zone and impairment are
     * applied, and finally the predicted draw position is set and vertical speed is clamped.
     */
    @Override
    public void advanceTime(float delta) {
        super.advanceTime(delta);

        // Purged first so that movement and the backstab and sensor checks below never see removed
        // entities.
        bodyContacts.removeDead();
        leftSensor.removeDead();
        rightSensor.removeDead();

        // Only the player whose id equals getMyPlayerId() runs movement here. Others are placed by
        // interpolatePosition.
        if (playerId == world.getMyPlayerId()) {
            updateMovement(delta);
        }
        // Re-applied every frame, so loadout changes from applyLoadout and class switches reach
        // the weapon manager on the next tick.
        getWeaponManager().syncFromSettings(classLoadout.getClassItemData(getClassId()));
        if (getWeaponManager().hasWeapon()) {
            getWeaponManager().getWeapon().update(delta);
        }

        if (getDisguise() != null && getDisguise().loadout.hasWeapon()) {
            getDisguise().loadout.getInventory().predictedPosition.set(predictedPosition);
        }

        if (getClassId() == 7) {
            // Despite the variable's name, this is the player being healed, looked up by
            // healTarget.
            Player healer = world.getPlayer(healTarget);

            if (isUberActive()) {
                // Drains 3 per second; a full 20 runs out after about 6.7 s, and then uber
                // switches off.
                uberCharge -= 3 * delta;
                if (uberCharge <= 0) {
                    uberCharge = 0;
                    setUberActive(false);
                }
                if (getHealTarget() != 0 && healer != null) {
                    // While uber is on, the healed player is held at full health every frame.
                    healer.setHealth(healer.getMaxHealth());
                }
            }

            // The heal link breaks when the target is gone, dead, a cloaked class 9, or more than
            // 8 units away. Otherwise a ray is cast to the target and charge grows by 1 per
            // second, up to 20.
            if (getHealTarget() != 0) {
                if (healer == null) {
                    setHealTarget(0);
                } else {
                    if (!healer.isAlive()) {
                        setHealTarget(0);
                    } else if (healer.getClassId() == 9 && healer.isCloaked()) {
                        setHealTarget(0);
                    } else if (getPosition().dst(healer.getPosition()) > 8.0f) {
                        setHealTarget(0);
                    } else {
                        world.rayCast(healRaycastCallback, getPosition(), healer.getPosition());
                        uberCharge += delta;
                        if (uberCharge > 20.0f) {
                            uberCharge = 20.0f;
                        }
                    }
                }
            }
        } else if (getClassId() == 6) {
            // Grows by 2.5 per second up to 100.
            metal += 2.5f * delta;
            if (metal > 100.0f) {
                metal = 100.0f;
            }
        } else if (getClassId() == 9) {
            // The cloak meter runs only in the authoritative world. It drains 10 per second (10 s from full)
            // and refills 15 per second (about 6.7 s).
            if (getWorld().isSimulationRunningOnServer()) {
                if (isCloaked()) {
                    cloakMeter -= delta * 10.0f;
                    if (cloakMeter <= 0) {
                        cloakMeter = 0;
                        setCloaked(false);
                    }
                } else {
                    cloakMeter += delta * 15.0f;
                    if (cloakMeter > 100.0f) {
                        cloakMeter = 100.0f;
                    }
                }
            }

            // The hit resolves once, 0.628 s into the stab. Targets must be within 1.8
            // horizontally, on the facing side (or at the same x), and between 1.5 below and 1.8
            // above. For example, a stab from (10, 5) facing right hits (11.5, 4) but not (11.5,
            // 3.4).
            if (isBackstabbing()) {
                if (!backstabHit) {
                    if (ScaleSettings.getTime() - backstabTime >= 0.628f) {
                        boolean broadcast = false;
                        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                            Player other = getWorld().getPlayers().get(i);
                            if (other.getPlayerId() != getPlayerId() &&
                                    other.getTeamId() != getTeamId() &&
                                    !other.isUbered() &&
                                    !other.isUberActive() &&
                                    Math.abs(getX() - other.getX()) < 1.8000001f &&
                                    !(other.getX() > getX() && !isFacingRight()) &&
                                    !(other.getX() < getX() && isFacingRight()) &&
                                    (
                                            getY() == other.getY() ? true :
                                                    getY() > other.getY() && getY() - other.getY() < 1.5f ? true :
                                                            getY() < other.getY() && other.getY() - getY() < 1.8000001f ? true : false
                                    )
                                    ) {
                                // Damage is applied only in the authoritative world. A rendering
                                // world plays one backstab sound however many players are hit.
                                if (getWorld().isSimulationRunningOnServer()) {
                                    // Uses the knife's per-bullet damage. Targets that are ubered
                                    // or have uber active were already excluded above.
                                    other.takeDamage(knife, knife.getDamagePerBullet());
                                }
                                if (getWorld().isActive() && !broadcast) {
                                    getWorld().getSpatialAudioManager().playAt("backstab", other.getPosition());
                                    broadcast = true;
                                }
                            }
                        }

                        // Every sentry inside the same box takes damage equal to its max health,
                        // in the authoritative world only.
                        for (SpriteEntity entity : getWorld().getEntities()) {
                            if (entity instanceof Sentry) {
                                Sentry sentry = (Sentry) entity;
                                if (Math.abs(getX() - sentry.getX()) < 1.8000001f &&
                                        !(sentry.getX() > getX() && !isFacingRight()) &&
                                        !(sentry.getX() < getX() && isFacingRight()) &&
                                        (
                                                getY() == sentry.getY() ? true :
                                                        getY() > sentry.getY() && getY() - sentry.getY() < 1.5f ? true :
                                                                getY() < sentry.getY() && sentry.getY() - getY() < 1.8000001f ? true : false
                                        ) &&
                                        getWorld().isSimulationRunningOnServer()
                                        ) {
                                    sentry.takeDamage(knife, (int) sentry.getMaxHealth());
                                }
                            }
                        }
                        // Set even when nothing was hit, so the damage pass cannot repeat during
                        // this stab.
                        backstabHit = true;
                    }
                }

                // At 1.1 s the stab ends, and setBackstab resets backstabTime to 0.
                if (ScaleSettings.getTime() - backstabTime >= 1.1f) {
                    setBackstab(false, isFacingRight());
                }
            }
        }

        // Healing received adds 34 per second, capped at max health. For example, class 5 goes
        // from 100 to 300 in about 5.9 s.
        if (isBeingHealed() && !isDead()) {
            setHealth(MathUtils.clamp(getHealth() + 34 * delta, 0, getMaxHealth()));
        }

        // A heal target that has vanished or died is dropped. Otherwise the healer earns its
        // points through healTimer.
        if (isHealing()) {
            Player healTargetPlayer = getWorld().getPlayer(getHealTarget());
            if (healTargetPlayer == null || !healTargetPlayer.isAlive()) {
                setHealTarget(0);
            } else {
                healTimer += 34 * delta;
                if (healTimer >= 400) {
                    healTimer = 0;
                    addPoints(1);
                }
            }
        }

        // Standing in the goal zone refills health, ammo, metal and cloak and clears impairment,
        // every frame while inside.
        if (world.getMapRules().isInGoalZone(this)) {
            setHealth(getMaxHealth());
            if (getWeaponManager().hasWeapon()) {
                getWeaponManager().getWeapon().ammo = getWeaponManager().getWeapon().maxAmmo;
            }
            setMetal(100);
            setCloakMeter(100);
            setImpaired(false);
        }

        // Impairment ends once wall-clock time passes impairedUntil.
        if (System.currentTimeMillis() > impairedUntil) {
            setImpaired(false);
        }

        // Impairment deals 5 damage per second, in the authoritative world only, credited to the impairing
        // weapon.
        if (getWorld().isSimulationRunningOnServer() && isImpaired() && impairedBy != null && !isDead()) {
            takeDamage(impairedBy, 5 * delta);
        }

        if (getWorld().isActive()) {
            float timeStep = getWorld().accumulatedTime;
            // A rendering world extrapolates by accumulatedTime: x + vx·t, and y + vy·t + ½·g·t². With vx
            // 8 and t 0.01, x advances 0.08. Weapons and the disguise loadout are placed at this
            // point.
            predictedPosition.set(
                    getX() + getVelocity().x * timeStep,
                    getY() + getVelocity().y * timeStep + (0.5f * AtlasPaths.gravity.y * timeStep * timeStep)
            );

            // Weapons are moved to the extrapolated point each frame, so they do not lag the
            // sprite.
            weaponManager.updateEquippedAt(predictedPosition, renderer, isAlive(), isFacingRight());
            if (getDisguise() != null) {
                getDisguise().loadout.updateEquippedAt(predictedPosition, getDisguise().renderData, isAlive(), isFacingRight());
            }
        }
        // Vertical speed is held to the range -20 to 20 every frame; horizontal speed is not
        // limited here.
        setVelocity(getVelocity().x, MathUtils.clamp(getVelocity().y, -20.0f, 20.0f));
    }

    public void setMovementMode(int val) {
        this.movementMode = val;
    }

    /**
     * Nothing happens while backstabbing or when the game mode forbids disguise, including
     * clearing with null. Copying the same player id again does nothing. A target with a class
     * outside 1 to 9 or team 0 is logged and rejected without touching the current disguise.
     */
    public void disguiseAs(Player otherPlayer) {
        if (!isBackstabbing() && getWorld().getMapRules().getGamemode().canDisguise(this)) {
            if (otherPlayer == null) {
                // Clearing gives a rendering world back the spy's own class look and weapon slot,
                // undoing the switch render makes after 1 s.
                if (getWorld().isActive() && renderer != null) {
                    renderer.setClassId3(getClassId(), getTeamId());
                    getWeaponManager().setSelectedIndex(getClassId());
                }
                if (disguise != null) {
                    disguise.loadout.unequipAll();
                }
                disguise = null;
            } else if (disguise == null || otherPlayer.getPlayerId() != disguise.playerid) {
                if (otherPlayer.getClassId() < 1 ||
                        otherPlayer.getClassId() > 9 ||
                        otherPlayer.getTeamId() == 0) {
                    DebugOverlay.debug("Tried to spy_setDisguisedPlayer() on player " + getPlayerId() + " " + getUsername() + " with invalid data, class id " + otherPlayer.getClassId() + ", team id " + otherPlayer.getTeamId());
                    return;
                } else {
                    // The TimedEvent object is reused, but its render data and loadout are rebuilt
                    // for each new target.
                    if (disguise == null) {
                        disguise = new TimedEvent();
                    }
                    if (isCloaked()) {
                        setCloaked(false);
                    }
                    DebugOverlay.log("playerid " + getPlayerId() + " disguising as playerid " + otherPlayer.getPlayerId() + ", classid " + otherPlayer.getClassId() + ", teamid " + otherPlayer.getTeamId());
                    disguise.renderData = new PlayerRenderData(otherPlayer.getClassId(), otherPlayer.getTeamId(), getWorld().isActive(), 0.1f);
                    disguise.loadout = new Loadout(getWorld(), new FilteredCharacter(this, disguise.renderData, otherPlayer.getClassId(), otherPlayer.getTeamId()));
                    disguise.loadout.setSelectedIndex(otherPlayer.getClassId());
                    // Equips the copied player's own selection for their class, so the disguise
                    // carries that player's weapon.
                    disguise.loadout.syncFromSettings(otherPlayer.getClassLoadout().getClassItemData(otherPlayer.getClassId()));
                    // playerid holds the copied player id, classId its class and teamId its team. render
                    // reads classId and teamId to reskin the spy after 1 s.
                    disguise.playerid = otherPlayer.getPlayerId();
                    disguise.classId = otherPlayer.getClassId();
                    disguise.teamId = otherPlayer.getTeamId();
                    disguise.username = otherPlayer.getUsername();
                    // If the copied name is the localized "you" or empty, the name of the first
                    // player on a different team from the copied one is used instead, unless that
                    // name is also "you". If no player fits, the original name stays.
                    if (disguise.username.equals(LocalizedText.getText("you")) || disguise.username.equals("")) {
                        for (int i = 0; i < getWorld().getPlayerCount(); i++) {
                            Player player = getWorld().getPlayers().get(i);
                            if (player.getTeamId() != otherPlayer.getTeamId() && !player.getUsername().equals(LocalizedText.getText("you"))) {
                                disguise.username = player.getUsername();
                                break;
                            }
                        }
                    }
                    // Records, in ScaleSettings time, when this disguise began.
                    disguise.timestamp = ScaleSettings.getTime();

                    // The label width is computed only in a rendering world, the same way as nameWidth.
                    // For example, three glyphs of width 4 at scale 0.1 with spacing -0.05 give
                    // 1.2 - 0.1 = 1.1.
                    if (getWorld().isActive()) {
                        BitmapFont bitmapFont = ResourceManager.getInstance().getLocalizedPixel4Font();
                        disguise.usernameWidth = 0.0f;
                        disguise.usernameHeight = 0.0f;
                        for (int i = 0; i < disguise.username.length(); i++) {
                            BitmapFont.Glyph glyph = bitmapFont.getData().getGlyph(disguise.username.charAt(i));
                            if (glyph == null) {
                                continue;
                            }
                            disguise.usernameWidth += (glyph.width * glyphScale);
                            if (i != disguise.username.length() - 1) {
                                disguise.usernameWidth += glyphSpacing;
                            }

                            if (glyph.height * glyphScale > disguise.usernameHeight) {
                                disguise.usernameHeight = glyph.height * glyphScale;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws only a live player in view. It sets alpha from the cloak state and the viewer's team,
     * then draws the heal beam, tint and body, the disguise overlay, the teammate health bar and
     * the name label. Last, it plays jump sounds from the vertical speed.
     */
    @Override
    public void render(SpriteRenderer spriteRenderer) {
        if (renderer != null && !destroyed) {
            if (isAlive() && isInView()) {
                // The viewer is the player whose id equals getMyPlayerId(). Teammates see a cloaked
                // spy at alpha 0.3, enemies at 0.
                Player viewer = getWorld().getPlayer(getWorld().getMyPlayerId());
                boolean sameTeam = viewer != null && getTeamId() == viewer.teamId;

                float alpha = sameTeam ? 0.3f : 0.0f;
                // While an enemy player touches either side sensor, cloakTime is reset to now each
                // frame, so a cloaked spy stays at alpha near 1 until contact ends.
                if (getClassId() == 9 && cloaked) {
                    // an enemy touching a cloaked spy makes him flicker visible again
                    for (PhysicsEntity entity : leftSensor.getEntities()) {
                        if (entity instanceof Player) {
                            Player player = (Player) entity;
                            if (player.getTeamId() != getTeamId()) {
                                cloakTime = -(0.0f) + ScaleSettings.getTime();
                                break;
                            }
                        }
                    }
                    for (PhysicsEntity entity : rightSensor.getEntities()) {
                        if (entity instanceof Player) {
                            Player player = (Player) entity;
                            if (player.getTeamId() != getTeamId()) {
                                cloakTime = -(0.0f) + ScaleSettings.getTime();
                                break;
                            }
                        }
                    }
                    // t = elapsed / 0.3, capped at 1, and alpha goes from 1 toward the target. For
                    // an enemy viewer (target 0), 0.15 s after cloaking gives t 0.5 and alpha 0.5.
                    float timeSinceTransition = (ScaleSettings.getTime() - cloakTime) / 0.3f;
                    setAlpha((timeSinceTransition > 1.0f ? 1.0f : timeSinceTransition) * (alpha - 1.0f) + 1.0f);
                } else {
                    // Fading back in: alpha = t·(1 - target) + target. For a teammate (target
                    // 0.3), 0.15 s after uncloaking gives 0.65. A player who never cloaked has
                    // cloakTime 0, so t caps at 1 and alpha is 1.
                    float timeSinceTransition = (ScaleSettings.getTime() - cloakTime) / 0.3f;
                    setAlpha((timeSinceTransition > 1.0f ? 1.0f : timeSinceTransition) * (1.0f - alpha) + alpha);
                }

                // The beam is a quad centred between the two players, as long as their distance
                // and rotated by the atan2 angle. Healer (0, 0) and target (3, 4) give centre
                // (1.5, 2), length 5 and about 53.1°. Team 2 uses the red texture and any other
                // team the blue one.
                if (getClassId() == 7 && getHealTarget() != 0) {
                    Player healTargetPlayer = getWorld().getPlayer(healTarget);
                    if (healTargetPlayer != null && !healTargetPlayer.isDead()) {
                        float x2 = (getX() + healTargetPlayer.getX()) / 2.0f;
                        float y2 = (getY() + healTargetPlayer.getY()) / 2.0f;
                        float width = healTargetPlayer.getPosition().dst(getPosition());
                        float height = 0.25f;
                        float angle = (float) Math.toDegrees(Math.atan2(healTargetPlayer.getY() - getY(), healTargetPlayer.getX() - getX()));
                        TextureAtlas atlas2 = ResourceManager.getInstance().getSpritesAtlas();
                        spriteRenderer.queueTinted(getTeamId() == 2 ? atlas2.findRegion("medic_healingTextureRed") : atlas2.findRegion("medic_healingTextureBlu"), tint, x2 - (width / 2.0f), y2 - (height / 2.0f), RenderLayer.playerMedicHealingBar, width / 2.0f, height / 2.0f, width, height, 1.0f, 1.0f, angle);
                    }
                }

                // Uber makes the body tint red for team 2 and blue otherwise. The tint alpha then
                // takes the computed fade.
                if (isUbered() || isUberActive()) {
                    tint.set(getTeamId() == 2 ? Color.RED : Color.BLUE);
                } else {
                    tint.set(Color.WHITE);
                }

                tint.a = getAlpha();
                // During the 1.1 s stab window, drawCloak draws the backstab animation instead of
                // the normal body.
                if (getClassId() == 9 && isBackstabbing() && ScaleSettings.getTime() - backstabTime < 1.1f) {
                    renderer.drawCloak(spriteRenderer, tint, getX(), getY(), renderOffsetX, renderOffsetY, getFacingDirection().x, getFacingDirection().y, isImpaired(), getElapsedTime(), isFacingRight(), backstabTime, getRotationDegrees(), weaponManager);
                } else if (getClassId() == 9 && getDisguise() != null && getDisguise().isOlderThanOneSecond()) {
                    Player player = getWorld().getPlayer(getWorld().getMyPlayerId());
                    // teammates still see the spy as himself
                    if (player != null && (player.getTeamId() == getTeamId())
                            & (player.getPlayerId() != getPlayerId())) {
                        renderer.drawPlayer(spriteRenderer, tint, isFacingRight(), hasBodyContact(), getClassSpeed(getClassId()), getVelocity(), getElapsedTime(), predictedPosition, renderOffsetX, renderOffsetY, getFacingDirection(), getWeaponManager().getWeapon(), true, -1.0f, isImpaired(), weaponManager);
                    } else {
                        getDisguise().renderData.drawPlayer(spriteRenderer, tint, isFacingRight(), hasBodyContact(), getClassSpeed(getClassId()), getVelocity(), getElapsedTime(), predictedPosition, renderOffsetX, renderOffsetY, getFacingDirection(), getDisguise().loadout.getWeapon(), true, -1.0f, isImpaired(), getDisguise().loadout);
                    }
                } else {
                    // During the first half second of a disguise, its age is passed so the body
                    // draw can play the change. Otherwise -1 is passed.
                    float timeSinceDisguise = -1.0f;
                    if (getDisguise() != null && !getDisguise().hasHalfSecondPassed()) {
                        timeSinceDisguise = getDisguise().getAge();
                    }

                    Vector2 velocity = getVelocity();
                    // Other players animate from the server velocity when there is one, since
                    // their physics velocity is only interpolated.
                    if (getWorld().getMyPlayerId() != getPlayerId() && !serverVelocity.isZero()) {
                        velocity = serverVelocity;
                    }

                    renderer.drawPlayer(spriteRenderer, tint, isFacingRight(), hasBodyContact(), getClassSpeed(getClassId()), velocity, getElapsedTime(), predictedPosition, renderOffsetX, renderOffsetY, getFacingDirection(), getWeaponManager().getWeapon(), false, timeSinceDisguise, isImpaired(), weaponManager);
                }

                // The disguise overlay is drawn from 0.5 s of age until the fuse expires.
                if (getDisguise() != null && getDisguise().isOlderThanHalfSecond() && !getDisguise().isFuseExpired()) {
                    renderer.drawExtra(spriteRenderer, tint, getX(), getY(), renderOffsetX, renderOffsetY, getDisguise().getTimeSinceDelay());
                }

                // After 1 s the spy's own renderer and weapon selection switch to the disguise
                // class and team. disguiseAs(null) switches them back in a rendering world.
                if (getDisguise() != null && getDisguise().isOlderThanOneSecond()) {
                    renderer.setClassId3(getDisguise().classId, getDisguise().teamId);
                    getWeaponManager().setSelectedIndex(getDisguise().classId);
                }

                // A class 7 viewer sees a bar over each teammate other than himself. The full bar
                // is 1.5 wide and the filled part 1.5 × health/max, so 100 of 200 health gives
                // 0.75.
                Player player = (Player) getWorld().getPlayer(getWorld().getMyPlayerId());
                if (player != null && player.getClassId() == 7 && playerId != getWorld().getMyPlayerId() && player.getTeamId() == getTeamId()) {
                    TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();
                    spriteRenderer.queue(
                            atlas.findRegion("redbar_empty"),
                            getX() - 0.75f, getY() + renderOffsetY / 2.0f + nameHeight - 0.3f,
                            RenderLayer.playerHealthbarEmpty, 0.75f, 0.1f,
                            1.5f, 0.2f, 1.0f, 1.0f, 0.0f
                    );
                    spriteRenderer.queue(
                            atlas.findRegion("redbar_full"),
                            getX() - 0.75f, getY() + renderOffsetY / 2.0f + nameHeight - 0.3f,
                            RenderLayer.playerHealthbarFull, 0.75f, 0.1f,
                            0.1f * (((getHealth() / (float) getMaxHealth())) * 15.0f), 0.2f, 1.0f, 1.0f, 0.0f
                    );
                }

                // The name shows only in live rendering when visible, and only to teammates or
                // while the disguise fuse has expired. After 1 s of disguise, the copied name and
                // its width are shown instead.
                if (getWorld().isLiveRender() && getAlpha() > 0) {
                    if (sameTeam || (getDisguise() != null && getDisguise().isFuseExpired())) {
                        tint.set(Color.WHITE);
                        tint.a = getAlpha();

                        String s = getUsername();
                        float w = nameWidth;
                        if (getClassId() == 9 && getDisguise() != null && getDisguise().isOlderThanOneSecond()) {
                            s = getDisguise().username;
                            w = getDisguise().usernameWidth;
                        }

                        BitmapFont bitmapFont = ResourceManager.getInstance().getLocalizedPixel4Font();
                        float currentX = 0;
                        // Starting at -w/2 centres the label on the predicted x. The label sits
                        // 0.5 above the body top plus the glyph y-offset and half the hat height,
                        // if a hat is worn. Characters without a glyph are skipped and do not
                        // advance the pen.
                        for (int i = 0; i < s.length(); i++) {
                            BitmapFont.Glyph glyph = bitmapFont.getData().getGlyph(s.charAt(i));
                            if (glyph != null) {
                                float hatYoffset = 0;
                                if (getWeaponManager().hasHat()) {
                                    hatYoffset = getWeaponManager().getHat().getHalfHeight();
                                }
                                spriteRenderer.queueTinted(
                                        ResourceManager.getInstance().getGlyph2(s.charAt(i)),
                                        tint, predictedPosition.x + currentX - w / 2.0f,
                                        predictedPosition.y + renderOffsetY / 2.0f + 0.2f + glyph.yoffset * glyphScale + 0.3f + hatYoffset,
                                        RenderLayer.playerUsernameAndBombHint,
                                        glyph.width * glyphScale / 2.0f, glyph.height * glyphScale / 2.0f,
                                        glyph.width * glyphScale, glyph.height * glyphScale,
                                        1.0f, 1.0f, 0.0f
                                );
                                currentX += (glyph.width * glyphScale) + glyphSpacing;
                            }
                        }
                    }
                }

                // Other players use the network target speed; the own player uses its physics
                // speed.
                float vy = velocityYLerp.end;

                if (getPlayerId() == getWorld().getMyPlayerId()) {
                    vy = getVelocity().y;
                }

                // In the air, the first rise above 1 plays the jump sound once. Class 1 plays it a
                // second time when the speed climbs by more than 1 since the last frame, which
                // marks the air jump. Both flags reset once grounded and not rising.
                if (!hasBodyContact()) {
                    if (vy > 1.0f && !jumpSoundPlayed) {
                        getWorld().getSpatialAudioManager().playOnAnchor("jump", this);
                        jumpSoundPlayed = true;
                    } else if (getClassId() == 1 && vy > 0.0f && vy > lastVelocityY && !secondJumpSoundPlayed) {
                        if (vy - lastVelocityY > 1.0f) {
                            getWorld().getSpatialAudioManager().playOnAnchor("jump", this);
                            secondJumpSoundPlayed = true;
                        }
                    }
                } else if (hasBodyContact() && vy <= 0) {
                    jumpSoundPlayed = false;
                    secondJumpSoundPlayed = false;
                }

                lastVelocityY = vy;
            }
        }
    }

    /**
     * The weapon must not be null, since its owner id and weapon id go into the damage history.
     * While ubered the hit is neither recorded nor applied.
     */
    public void takeDamage(Weapon weapon, float damage) {
        if (!isUbered() && !isUberActive()) {
            damageHistory.addDamageHistory(System.currentTimeMillis(), damage, weapon.getOwner().getPlayerId(), weapon.getWeaponId());
            setHealth(getHealth() - damage);
        }
    }

    /**
     * duration is stored as impairedUntil and compared with System.currentTimeMillis(), so callers
     * pass an absolute end time in milliseconds. Ubered players ignore the call.
     */
    public void applyImpairment(Weapon weapon, long duration) {
        if (!isUbered() && !isUberActive()) {
            impaired = true;
            impairedUntil = duration;
            impairedBy = weapon;
        }
    }

    /**
     * An existing live sentry is moved with reset and costs no metal; only a new one is built
     * through spawnSentry.
     */
    public void deploySentry(Vector2 dropPosition, boolean facingRight) {
        Sentry sentry = findOwnedSentry();
        if (sentry == null) {
            spawnSentry(dropPosition, facingRight);
        } else {
            sentry.reset(dropPosition, facingRight);
        }
    }

    /**
     * A foot contact adds other to bodyContacts, so other must be a PhysicsEntity. landedOnGround
     * learns whether this was the first ground contact and whether the surface's wrapped rotation
     * is under 1 radian. The side sensors record only enemy players, enemy sentries, walls and
     * spawn doors.
     */
    public void onBeginContact(Fixture fixture, Object other) {
        if (fixture.getFilterData().categoryBits == 0x0010) {
            boolean wasFirst = bodyContacts.size() == 0;
            bodyContacts.add((PhysicsEntity) other);
            landedOnGround(wasFirst, Math.abs(GameUtils.wrapAngle(((PhysicsEntity) other).getRotation())) < 1.0f);
        } else if (fixture.getFilterData().categoryBits == 0x0200) {
            if (other instanceof Player) {
                if (((Player) other).getTeamId() != getTeamId()) {
                    leftSensor.add((PhysicsEntity) other);
                }
            } else if (other instanceof Sentry) {
                if (((Sentry) other).getTeam() != getTeamId()) {
                    leftSensor.add((PhysicsEntity) other);
                }
            } else if (other instanceof Wall || other instanceof SpawnDoor) {
                leftSensor.add((PhysicsEntity) other);
            }
        } else if (fixture.getFilterData().categoryBits == 0x0400) {
            if (other instanceof Player) {
                if (((Player) other).getTeamId() != getTeamId()) {
                    rightSensor.add((PhysicsEntity) other);
                }
            } else if (other instanceof Sentry) {
                if (((Sentry) other).getTeam() != getTeamId()) {
                    rightSensor.add((PhysicsEntity) other);
                }
            } else if (other instanceof Wall || other instanceof SpawnDoor) {
                rightSensor.add((PhysicsEntity) other);
            }
        }
    }

    /**
     * Each incoming entry updates the stored entry with the same class id. Weapon or hat ids
     * unknown to ItemManager leave the old value in place.
     */
    public void applyLoadout(PlayerClassesEquipmentData newData) {
        for (PlayerItemSelectionSettings classData : newData.array) {
            PlayerItemSelectionSettings oldClassData = classLoadout.getClassItemData(classData.classId);
            if (ItemManager.getInstance().hasItemDef(classData.primaryWeaponId)) {
                oldClassData.primaryWeaponId = classData.primaryWeaponId;
            }
            if (ItemManager.getInstance().hasItemDef(classData.hatId)) {
                oldClassData.hatId = classData.hatId;
            }
        }
    }

    /**
     * A null name is logged and ignored. Text metrics are recomputed only on change, and only in
     * a rendering world.
     */
    public void setUsername(String newUsername) {
        if (newUsername == null) {
            DebugOverlay.print("WTF", "what the fuck? username was null");
            return;
        }

        if (!newUsername.equals(username)) {
            username = newUsername;
            if (world.isActive()) {
                BitmapFont bitmapFont = ResourceManager.getInstance().getLocalizedPixel4Font();
                nameWidth = 0;
                nameHeight = 0;
                // Width is the sum of the glyph widths, with spacing between glyphs; height is the
                // tallest glyph. For example, three glyphs 4 wide at scale 0.1 with spacing -0.05
                // give 1.1.
                for (int i = 0; i < getUsername().length(); i++) {
                    BitmapFont.Glyph glyph = bitmapFont.getData().getGlyph(getUsername().charAt(i));
                    if (glyph != null) {
                        nameWidth += glyph.width * glyphScale;
                        if (i != getUsername().length() - 1) {
                            nameWidth += glyphSpacing;
                        }
                        if (glyph.height * glyphScale > nameHeight) {
                            nameHeight = glyph.height * glyphScale;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only when the id changes. An id outside 1 to 9 is reported but still stored. The
     * renderer is rebuilt only once a team is known, and the weapon slot follows the class id.
     */
    public void setClassId(short classId) {
        if (this.classId != classId) {
            if (classId < 1 || classId > 9) {
                DebugOverlay.log("CRITICAL!!! setClassId() unknown classId " + classId + ", current classId" + this.classId + ", teamId " + getTeamId());
                DebugOverlay.log(DebugOverlay.formatStackTrace());
                AppGame.getContext().showMessage("CRITICAL!!! setClassId() unknown classId " + classId + ", current classId" + this.classId + ", teamId " + getTeamId());
                AppGame.getContext().showMessage(DebugOverlay.formatStackTrace());
            }
            this.classId = classId;
            if (teamId != 0) {
                renderer = new PlayerRenderData(classId, getTeamId(), world.isActive(), 0.1f);
            }
            weaponManager.setSelectedIndex(classId);
            if (classId != 0) {
                equipClassWeapon();
            }
        }
    }

    public void landedOnGround(boolean wasInAir, boolean isPlatformStraight) {
        // Each foot contact re-arms the class 1 air jump and stamps the renderer's lastFireTime
        // with the landing time.
        jumpPending = true;
        if (world.isActive() && renderer != null) {
            renderer.lastFireTime = ScaleSettings.getTime();
        }

        // Rendering world only. It casts 2 units straight down from the player. The landing effect spawns
        // only if the two points 1.2 units either side of the hit, 0.05 below it, lie inside every
        // fixture of the latest ground contact.
        if (getWorld().isActive() && wasInAir && isPlatformStraight && !isDead()) {
            raycastHit = null;
            getWorld().rayCast(groundRaycastCallback, getPosition(), new Vector2(getX(), getY() - 2.0f));
            if (raycastHit != null) {
                boolean clear = true;
                if (isPlatformStraight) {
                    // Every fixture of the newest ground contact must contain both test points,
                    // 1.2 either side of the hit and 0.05 below it; one miss suppresses the
                    // effect.
                    for (Fixture fixture : bodyContacts.last().body.getFixtureList()) {
                        if (!fixture.testPoint(raycastHit.x - 1.2f, raycastHit.y - 0.05f)) {
                            clear = false;
                        }
                        if (!fixture.testPoint(raycastHit.x + 1.2f, raycastHit.y - 0.05f)) {
                            clear = false;
                        }
                    }
                }
                if (clear) {
                    if (isPlatformStraight) {
                        getWorld().getEffects().spawnEffect(raycastHit, EffectType.poof_straight);
                    } else if (GameUtils.wrapAngle(bodyContacts.last().getRotation()) > 0) {
                        getWorld().getEffects().spawnEffect(raycastHit, EffectType.poof_angle);
                    } else {
                        getWorld().getEffects().spawnEffect(raycastHit, EffectType.poof_reversed_angle);
                    }
                }
            }
        }
    }

    public PlayerClassesEquipmentData getClassLoadout() {
        return classLoadout;
    }

    /**
     * Removes other from the list of the sensor that lost contact. Unlike onBeginContact, this
     * checks that other is a PhysicsEntity first.
     */
    public void onEndContact(Fixture fixture, Object other) {
        if (fixture.getFilterData().categoryBits == 0x0010 && other instanceof PhysicsEntity) {
            bodyContacts.remove((PhysicsEntity) other);
        } else if (fixture.getFilterData().categoryBits == 0x0200 && other instanceof PhysicsEntity) {
            leftSensor.remove((PhysicsEntity) other);
        } else if (fixture.getFilterData().categoryBits == 0x0400 && other instanceof PhysicsEntity) {
            rightSensor.remove((PhysicsEntity) other);
        }
    }

    /**
     * For team 1, the body fixtures take category 0x0008 with mask 0x08B7; for team 2, category
     * 0x0004 with mask 0x08DB. Neither mask contains its own team's category, so under Box2D
     * filtering teammates pass through each other. The foot sensor's mask is 0x0002 plus the same
     * team bits. Side sensors are left unchanged.
     */
    public void setTeamId(short teamId) {
        if (this.teamId != teamId) {
            this.teamId = teamId;
            if (teamId != 0) {
                for (Fixture fixture : body.getFixtureList()) {
                    Filter filterData = fixture.getFilterData();
                    if (filterData.categoryBits != 0x0200 && filterData.categoryBits != 0x0400) {
                        if (filterData.categoryBits == 0x0010) {
                            filterData.maskBits = 0x0002;
                            if (getTeamId() == 2) {
                                filterData.maskBits |= 0x0008;
                                filterData.maskBits |= 0x0040;
                            } else if (getTeamId() == 1) {
                                filterData.maskBits |= 0x0004;
                                filterData.maskBits |= 0x0020;
                            }
                        } else {
                            filterData.maskBits = 0x0001 | 0x0002 | 0x0010 | 0x0080 | 0x0800;
                            if (getTeamId() == 2) {
                                filterData.categoryBits = 0x0004;
                                filterData.maskBits |= 0x0008;
                                filterData.maskBits |= 0x0040;
                            } else if (getTeamId() == 1) {
                                filterData.categoryBits = 0x0008;
                                filterData.maskBits |= 0x0004;
                                filterData.maskBits |= 0x0020;
                            }
                        }
                        fixture.setFilterData(filterData);
                    }
                }
            }

            // Once a class is known, a rendering world rebuilds the renderer for the new team. setClassId
            // covers the case where the team comes first.
            if (getWorld().isActive() && getClassId() != 0) {
                renderer = new PlayerRenderData(getClassId(), getTeamId(), true, 0.1f);
            }
        }
    }

    /**
     * Repeating the current value only sets respawnPending. On a change to alive in a rendering
     * world, the respawn sound plays only if respawnPending is set and more than half the sound's
     * length has passed since the last one. A player's first ever transition therefore plays no
     * sound unless setAlive was called before.
     */
    public void setAlive(boolean alive) {
        if (this.alive == alive) {
            respawnPending = true;
        } else {
            this.alive = alive;

            if (getWorld().isActive() && alive && respawnPending) {
                if ((System.currentTimeMillis() - lastRespawnTime) / 1000.0f > ResourceManager.getInstance().getSound("respawn").getDuration() * 0.5f) {
                    getWorld().getSpatialAudioManager().playOnAnchor("respawn", this);
                    lastRespawnTime = System.currentTimeMillis();
                }
            }

            // Coming alive clears the killer and resets the weapon and velocity. Dying empties all
            // three contact lists, so no stale ground or blocker survives a respawn.
            if (alive) {
                lastKillerId = -1;
                if (getWeaponManager().hasWeapon()) {
                    getWeaponManager().getWeapon().reset();
                }
                setVelocity(0, 0);
            } else {
                leftSensor.clear();
                rightSensor.clear();
                bodyContacts.clear();
            }

            respawnPending = true;
        }
    }

    /**
     * Starting a stab first drops a disguise whose fuse has expired. The stab is refused if a
     * class 9 is still disguised, for example when the disguise's fuse has not expired. A started
     * stab uncloaks the player and locks the facing.
     */
    public void setBackstab(boolean backstabbing, boolean facingRight) {
        if (this.backstabbing != backstabbing) {
            if (backstabbing) {
                if (getClassId() == 9 && getDisguise() != null && getDisguise().isFuseExpired()) {
                    disguiseAs(null);
                }

                if (!(getClassId() == 9 && getDisguise() != null && !getDisguise().isFuseExpired())) {
                    this.backstabbing = true;
                    backstabTime = ScaleSettings.getTime();
                    backstabHit = false;
                    setCloaked(false);
                    backstabFacingRight = facingRight;
                }
            } else {
                this.backstabbing = false;
                backstabTime = 0.0f;
            }
        }
    }

    /**
     * The player's own id is ignored. In a rendering world the looping heal sound starts with the
     * first target and stops when the target becomes 0.
     */
    public void setHealTarget(int playerId) {
        if (playerId == this.playerId) {
            return;
        }
        if (healTarget != playerId) {
            healTarget = playerId;
            if (getWorld().isActive()) {
                if (healTarget == 0) {
                    getWorld().getSpatialAudioManager().stopLooping(healingSoundId);
                    healingSoundId = -1;
                } else {
                    if (healingSoundId == -1) {
                        healingSoundId = getWorld().getSpatialAudioManager().playLooping("medic_healing", this);
                    }
                }
            }
        }
    }

    /**
     * Clears the cloak, uber, heal target, impairment, disguise and damage history, and refills
     * metal and the cloak meter to 100.
     */
    public void resetState(boolean keepSentry) {
        cloaked = false;
        setUberActive(false);
        uberCharge = 0;
        if (healTarget != 0) {
            setHealTarget(0);
        }
        setImpaired(false);
        // The sentry is destroyed only when keepSentry is false. die() passes true, so dying
        // keeps the sentry.
        if (!keepSentry) {
            destroySentry();
        }
        metal = 100;
        cloakMeter = 100;
        disguiseAs(null);
        damageHistory.clear();
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setImpaired(boolean impaired) {
        if (isImpaired() != impaired) {
            this.impaired = impaired;
        }
    }

    public void addPoints(int val) {
        this.points += val;
    }

    /**
     * Cloaking is refused while backstabbing or when the game mode forbids it; uncloaking is
     * always allowed. Each change stamps cloakTime for render's fade.
     */
    public void setCloaked(boolean cloak) {
        if (cloaked != cloak) {
            if (cloak == true && isBackstabbing()) {
                return;
            }
            if (cloak == true && !getWorld().getMapRules().getGamemode().canCloak(this)) {
                return;
            }
            cloaked = cloak;
            cloakTime = ScaleSettings.getTime();
        }
    }

    /**
     * Acts only on a change.
     */
    public void setUberActive(boolean uberActive) {
        if (this.uberActive != uberActive) {
            this.uberActive = uberActive;
            // Activating uber earns 2 points in the authoritative world. A rendering world plays
            // the begin and end sounds.
            if (getWorld().isSimulationRunningOnServer() && uberActive) {
                addPoints(2);
            }
            if (getWorld().isActive()) {
                if (uberActive) {
                    getWorld().getSpatialAudioManager().playOnAnchor("medic_uber_begin", this);
                } else {
                    getWorld().getSpatialAudioManager().playOnAnchor("medic_uber_end", this);
                }
            }
        }
    }

    /**
     * For the own player the lerp factor is 8 × timeSinceUpdate, so 0.05 s closes 40% of the gap
     * to the server position. Other players take the interpolated tween values until each tween
     * finishes.
     */
    public void interpolatePosition(float timeSinceUpdate) {
        if (getWorld().isActive()) {
            // Only the player whose id equals getMyPlayerId() takes this branch, and only when
            // networkControlled. Every other player follows its tweens.
            if (playerId == getWorld().getMyPlayerId()) {
                if (!networkControlled) {
                    return;
                }
                setPositionXY(MathUtils.lerp(getX(), positionXLerp.end, 8 * timeSinceUpdate), MathUtils.lerp(getY(), positionYLerp.end, 8 * timeSinceUpdate));
            } else {

                if (!positionXLerp.isFinished()) {
                    setPositionXY(GameUtils.interpolateTween(positionXLerp), GameUtils.interpolateTween(positionYLerp));
                }
                if (!velocityXLerp.isFinished()) {
                    setVelocity(GameUtils.interpolateTween(velocityXLerp), GameUtils.interpolateTween(velocityYLerp));
                    serverVelocity.set(velocityXLerp.end, velocityYLerp.end);
                }
            }
        }
    }

    /**
     * Runs for the own player from advanceTime, and needs a body. The ground angle chooses among
     * three paths: flat ground or air, slope, or the 100 ms just after a jump. Afterwards, walls,
     * doors and sentries in the side sensors stop motion toward them, and facing follows movement
     * when not aiming.
     */
    public void updateMovement(float delta) {
        if (body == null) {
            return;
        }

        bodyContacts.removeDead();
        leftSensor.removeDead();
        rightSensor.removeDead();

        // Once set here, movementMode stays 3000 until something sets it again.
        if (getWorld().getMapRules().getGamemode().isPartialRoundOver() || getWorld().getMapRules().getGamemode().isGameOver()) {
            setMovementMode(3000);
        }

        // A charging weapon (non-zero aim angle, charge below 1) scales speed by its charge
        // fraction. For example, class 2 at 6.4 with charge 0.5 moves at 3.2. Otherwise a weapon
        // speed boost applies its multiplier.
        float speedMultiplier = getClassSpeed(getClassId());
        Weapon weapon = getWeaponManager().getWeapon();
        if (weapon != null && weapon.getAimAngle() != 0.0f && weapon.getChargeFraction() != 1.0f) {
            speedMultiplier *= getWeaponManager().getWeapon().getChargeFraction();
        } else if (weapon != null && weapon.hasSpeedBoost()) {
            speedMultiplier *= weapon.getSpeedMultiplier();
        }

        // Stays 0 in the air and on flat ground, so both take the first branch below.
        float contactAngle = 0.0f;
        if (bodyContacts.size() > 0) {
            contactAngle = GameUtils.wrapAngle(bodyContacts.last().getRotation());
        }

        // Sets only x, to ±speed or 0, and keeps the current vertical speed.
        if (contactAngle == 0.0f) {
            Vector2 vel = getVelocity();
            if (movementMode == 2000) {
                vel.x = speedMultiplier * 1.0f;
            } else if (movementMode == 1000) {
                vel.x = speedMultiplier * -1.0f;
            } else {
                vel.x = 0.0f;
            }
            setVelocity(vel);
        } else if (hasBodyContact() && (System.currentTimeMillis() - lastMoveTime > 100)) {
            // Halting on a slope zeroes x and removes any upward speed.
            if (movementMode == 3000) {
                float vy = getVelocity().y;
                if (vy > 0) {
                    vy = 0;
                }
                body.setLinearVelocity(0, vy);
            } else {
                // walking on a slope: project the move direction onto the ground
                boolean floorSlanting = contactAngle > MathUtils.degreesToRadians;
                float nx = (float) (1.0f * Math.cos(contactAngle) - 0.0f * Math.sin(contactAngle));
                double rotatedY = 0.0f + nx * Math.sin(contactAngle);
                float ny = (float) (0.0f * Math.cos(contactAngle) + rotatedY);
                float vx = nx * speedMultiplier;
                float vy = ny * speedMultiplier;
                if (movementMode == 2000) {
                    if (floorSlanting) {
                        body.setLinearVelocity(vx * 1.8f, -1.0f * vy);
                    } else {
                        body.setLinearVelocity(speedMultiplier + Vector2.dst(vx, vy, speedMultiplier, 0), 0);
                    }
                } else if (movementMode == 1000) {
                    if (floorSlanting) {
                        body.setLinearVelocity(-(speedMultiplier + Vector2.dst(vx, vy, speedMultiplier, 0)), 0);
                    } else {
                        body.setLinearVelocity(-1.0f * (vx * 1.8f), vy);
                    }
                }
            }
        } else {
            // Within 100 ms of a jump on a slope, only x is set and the vertical speed from the
            // jump is kept.
            float vx = 0.0f;
            if (movementMode == 3000) {
                vx = 0;
            } else if (movementMode == 1000) {
                vx = -speedMultiplier;
            } else if (movementMode == 2000) {
                vx = speedMultiplier;
            }
            body.setLinearVelocity(vx, body.getLinearVelocity().y);
        }

        // Non-destroyed walls, doors and sentries in the side sensor on the side of travel stop
        // horizontal motion, unless they are also under the foot sensor.
        if (getVelocity().x < 0) {
            for (PhysicsEntity entity : leftSensor.getEntities()) {
                if (entity instanceof Wall ||
                        entity instanceof SpawnDoor ||
                        entity instanceof Sentry) {
                    if (entity.destroyed) {
                        continue;
                    }
                    if (!bodyContacts.contains(entity)) {
                        GameUtils.normalizeDegrees(entity.getRotationDegrees());
                        body.setLinearVelocity(0, getVelocity().y);
                    }
                }
            }
        }

        if (getVelocity().x > 0) {
            for (PhysicsEntity entity : rightSensor.getEntities()) {
                if (entity instanceof Wall ||
                        entity instanceof SpawnDoor ||
                        entity instanceof Sentry) {
                    if (entity.destroyed) {
                        continue;
                    }
                    if (!bodyContacts.contains(entity)) {
                        GameUtils.normalizeDegrees(entity.getRotationDegrees());
                        body.setLinearVelocity(0, getVelocity().y);
                    }
                }
            }
        }

        // Facing follows the move direction only when the weapon is not aiming.
        if (weapon != null && weapon.getAimAngle() == 0.0f) {
            if (movementMode == 2000) {
                facingRight = true;
            } else if (movementMode == 1000) {
                facingRight = false;
            }
        }

        // A backstabbing class 9 cannot move sideways.
        if (getClassId() == 9 && isBackstabbing()) {
            body.setLinearVelocity(0, getVelocity().y);
        }
    }

    /**
     * On flat ground x is kept. On a slope, x is dropped when moving right on a non-slanting angle
     * or moving left on a slanting one, and kept otherwise. lastMoveTime blocks tryJump and slope
     * steering for the next 100 ms.
     */
    public void performJump(float jumpVelocityY) {
        float x = 0.0f;
        float angle = 0.0f;
        if (bodyContacts.size() > 0) {
            angle = GameUtils.wrapAngle(bodyContacts.last().getRotation());
        }

        float currentX = getVelocity().x;
        if (angle != 0.0f) {
            boolean floorSlanting = angle > MathUtils.degreesToRadians;
            if ((movementMode != 2000 || floorSlanting) && (movementMode != 1000 || !floorSlanting)) {
                x = currentX;
            }
        } else {
            x = currentX;
        }

        body.setLinearVelocity(x, jumpVelocityY);
        lastMoveTime = System.currentTimeMillis();
    }

    /**
     * Aims both the disguise's weapon and the real one, so both stay aligned.
     */
    public void setAimAngle(float aimAngle) {
        if (getClassId() == 9 && getDisguise() != null && getDisguise().loadout.hasWeapon()) {
            getDisguise().loadout.getWeapon().setAimAngle(aimAngle);
        }

        if (getWeaponManager().hasWeapon()) {
            getWeaponManager().getWeapon().setAimAngle(aimAngle);
        }
    }

    /**
     * Dropping health stamps lastDamageTime. Negative values are clamped to 0, and no upper limit
     * is applied here. die sets alive to false before calling setHealth(0), so reaching zero
     * cannot call die twice.
     */
    public void setHealth(float health) {
        if (health < this.health) {
            lastDamageTime = System.currentTimeMillis();
        }

        if (health < 0) {
            health = 0;
        }

        this.health = health;

        if (health <= 0) {
            if (isAlive()) {
                die();
            }
        }
    }

    public void setUberCharge(float uberCharge) {
        this.uberCharge = uberCharge;
    }

    public void setMetal(float metal) {
        this.metal = metal;
    }

    public void setCloakMeter(float cloakMeter) {
        this.cloakMeter = cloakMeter;
    }

    /**
     * During a stab this returns the locked facing. Without aim, speed beyond ±1 updates the
     * stored facing, and slower speeds keep the last one. With aim, facing right means an aim
     * angle between -90 and 90 inclusive. The result is written back to facingRight.
     */
    public boolean isFacingRight() {
        if (isBackstabbing()) {
            return backstabFacingRight;
        } else {
            Weapon w = getWeaponManager().getWeapon();
            if (w == null || w.getAimAngle() == 0.0f) {
                if (getVelocity().x > 1.0f) {
                    facingRight = true;
                } else if (getVelocity().x < -1.0f) {
                    facingRight = false;
                }
            } else {
                facingRight = w.getAimAngle() <= 90.0f && w.getAimAngle() >= -90.0f;
            }
        }

        return facingRight;
    }

    public int getMovementMode() {
        return movementMode;
    }

    public boolean tryJump() {
        boolean jumped = false;

        // Within 100 ms of the last performJump call, jumping is refused.
        if (!(System.currentTimeMillis() - lastMoveTime < 100)) {
            boolean doubleJump = false;
            if (!hasBodyContact()) {
                // Airborne jumps are allowed only for class 1, and only once per foot contact,
                // since landedOnGround sets jumpPending each time.
                if (getClassId() == 1 && jumpPending) {
                    jumpPending = false;
                    doubleJump = true;
                } else {
                    return jumped;
                }
            }
            // A ground jump uses 8.5. The class 1 air jump uses 0.8 × 8.5 = 6.8.
            float jumpVelocity = 8.5f;
            if (doubleJump) {
                jumpVelocity *= 0.8f;
            }
            performJump(jumpVelocity);
            jumped = true;
        }

        return jumped;
    }

    public float getAimAngle() {
        return getWeaponManager().hasWeapon() ? getWeaponManager().getWeapon().getAimAngle() : 0.0f;
    }

    /**
     * Order matters. The kill event and bonuses read the damage history, cloak and disguise before
     * resetState(true) clears them. The corpse is launched from the death position before the body
     * is parked at (-5, -5). Dying keeps the sentry.
     */
    public void die() {
        if (isAlive()) {
            wasDisguised = getClassId() == 9 && getDisguise() != null;
            deathTime = System.currentTimeMillis();
            setAlive(false);
            setHealth(0);

            if (getWorld().isSimulationRunningOnServer()) {
                KillEventData dmgData = KillEventData.generateKillEventDataFromDamageHistory(getWorld(), playerId, false, damageHistory);
                getWorld().getGameWorldEventsListener().onKill(dmgData);
                Player killer = getWorld().getPlayer(dmgData.killerId);
                Player assister = getWorld().getPlayer(dmgData.assisterId);

                // In the authoritative world the killer gets 2 points, plus 1 for a cloaked or disguised class
                // 9 and 1 more when map rules award a bonus. The assister gets 1.
                if (killer != null) {
                    killer.addPoints(2);
                    // A class 9 killed while cloaked or disguised gives the killer 1 extra point.
                    if (getClassId() == 9 && (isCloaked() || getDisguise() != null)) {
                        killer.addPoints(1);
                    }
                    if (getWorld().getMapRules().getGamemode().isPlayerAttackingObjective(this)) {
                        killer.addPoints(1);
                    }
                    lastKillerId = killer.getPlayerId();
                }
                if (assister != null) {
                    assister.addPoints(1);
                }
            }

            if (getWorld().isActive()) {
                getWorld().getSpatialAudioManager().playAt("death1", getPosition());
                corpse.launch(getPosition(), getVelocity(), isFacingRight(), renderer);
            }

            if (getWorld().isActive() && getWeaponManager().hasWeapon()) {
                getWeaponManager().getWeapon().onDeath();
            }

            // Moves the dead body to (-5, -5) until it respawns.
            setPositionXY(-5, -5);
            resetState(true);

            if (getWeaponManager().hasWeapon()) {
                getWeaponManager().getWeapon().ammo = getWeaponManager().getWeapon().maxAmmo;
            }
            uberCharge = 0;
            cloakMeter = 100;
            metal = 100;
            setHealTarget(0);
        }
    }

    public short getClassId() {
        return classId;
    }

    /**
     * Per-class maximum, from 125 up to 300 for class 5; unknown ids give 0.
     */
    public int getMaxHealth() {
        switch (getClassId()) {
            case 1:
                return 125;
            case 2:
                return 200;
            case 3:
                return 175;
            case 4:
                return 175;
            case 5:
                return 300;
            case 6:
                return 125;
            case 7:
                return 150;
            case 8:
                return 125;
            case 9:
                return 125;
            default:
                return 0;
        }
    }

    public float getHealth() {
        return health;
    }

    public String getUsername() {
        return username;
    }
}
