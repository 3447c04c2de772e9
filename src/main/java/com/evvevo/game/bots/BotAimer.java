/*
 * Steers a bot's aim and firing each frame from the targets it can currently see. A camera that
 * follows the bot decides what is visible. Every reactionTime milliseconds, update() refreshes
 * cached visibility, squared distance and shot reachability for each other player and each enemy
 * sentry. Between refreshes, target choice uses the cached values. The chosen target gets a
 * ballistic aim angle; with no target, the bot aims at a slowly changing random angle instead. The
 * player's aim then eases toward the desired angle, and the bot fires once the aim is close
 * enough.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.Constants;
import com.evvevo.game.GameCamera;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.actors.SpawnDoor;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.utils.Utils;
import com.evvevo.game.weapons.Weapon;

import java.util.Iterator;

public class BotAimer{

    /**
     * Owning controller; supplies the world, the player, the team and the brain whose hooks gate
     * aiming and shooting.
     */
    private BotController bot;
    private GameCamera fakeCam;//camera following the bot, used for visibility checks

    /**
     * Desired aim angle in radians for this frame; the player's real aim eases toward it.
     */
    private float aimAngleRad;

    /**
     * Time in milliseconds of the last visibility refresh; starting at 0 makes the first update
     * refresh at once.
     */
    private long lastSeenPlayersUpdateTime;
    private int reactionTime = 1000;
    /**
     * Cache for each player, kept across refreshes; a player who stops being visible keeps the
     * last dst2 and couldShotHit values computed for it.
     */
    private ObjectMap<Player, SeeableGameObjectTarget> seeablePlayers = new ObjectMap<>();
    /**
     * Filled only with sentries of players on another team; entries flagged for destroy are pruned
     * at the end of each refresh.
     */
    private ObjectMap<SentryGun, SeeableGameObjectTarget> seeableSentries = new ObjectMap<>();

    /**
     * Fraction of the remaining angle covered per frame in lerpAngle; random aiming uses a
     * twentieth of it.
     */
    private float aimAngleLerpSpeed = 0.1f;

    /**
     * Limits how often the random aim angle is redrawn, to at most once per second unless the side
     * flips.
     */
    private long noPurposeAimAngleUpdateTime;
    private float noPurposeAimAngleRad;


    /**
     * Target picked in the latest update, or null; BotBrain reads it to decide whether to check
     * for an enemy in its path.
     */
    SeeableGameObjectTarget aimingAtTarget;

    //map ground and spawn doors block the shot
    RayCastCallback couldShotHitRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            // In Box2D, returning 0 ends the ray cast at the first ground or spawn-door fixture,
            // and returning 1 ignores the fixture and carries on.
            if(fixture.getBody().getUserData() instanceof MapGround || fixture.getBody().getUserData() instanceof SpawnDoor    ){
                shotHitBlocked = true;
                return 0;
            } else
                return 1;
        }
    };
    /**
     * Written only by the callback above and reset by couldShotHit just before each ray cast, so
     * it reflects one cast at a time.
     */
    boolean shotHitBlocked = false;

    public BotAimer(BotController bot){
        this.bot = bot;
        // The camera is the bot's own, so the visibility checks below use the view around the bot
        // and not any shown camera.
        this.fakeCam = new GameCamera(bot.getGameWorld(), bot.getGameWorld().getMap());
    }

    public void update(float delta){
        // The camera must be moved and updated before any canSee call in this frame.
        fakeCam.setCameraPos(bot.getPosX(), bot.getPosY());
        fakeCam.update(null);

        if(System.currentTimeMillis() - lastSeenPlayersUpdateTime >= reactionTime) {
            for (int i = 0; i < bot.getGameWorld().getPlayersCount(); i++) {
                Player player = bot.getGameWorld().getPlayers().get(i);

                // The bot's own player is skipped; team-mates are still cached, but only enemies
                // get couldShotHit computed.
                if(player.getPlayerid() == bot.getPlayer().getPlayerid() ) continue;

                SeeableGameObjectTarget seeableGameObjectTarget = seeablePlayers.get(player);
                if (seeableGameObjectTarget == null) {
                    seeableGameObjectTarget = new SeeableGameObjectTarget(player);
                    seeablePlayers.put(player, seeableGameObjectTarget);
                }

                SentryGun sentry = player.engineer_getSentryGun();
                // Sentries are refreshed every cycle whether or not their owner is spawned; they
                // are keyed by the SentryGun object, so a new sentry gets a new entry.
                if(sentry != null && player.getTeam() != bot.getMyTeam()) {
                    SeeableGameObjectTarget sentrySeeableTarget = seeableSentries.get(sentry);
                    if (sentrySeeableTarget == null) {
                        sentrySeeableTarget = new SeeableGameObjectTarget(sentry);
                        seeableSentries.put(sentry, sentrySeeableTarget);
                    }
                    sentrySeeableTarget.isVisible = canSee(sentry);
                    sentrySeeableTarget.dst2 = sentrySeeableTarget.gameObject.getPosition().dst2(bot.getPos());
                    sentrySeeableTarget.couldShotHit = couldShotHit(sentrySeeableTarget.gameObject.getPosition());
                }

                if (!player.isSpawned()) {
                    seeableGameObjectTarget.isVisible = false;
                } else if(player.getClassId() == 9 && (player.spy_getDisguiseData() != null || player.spy_isCloaked())) {
                    seeableGameObjectTarget.isVisible = false;
                }
                else if (!canSee(player)) {
                    seeableGameObjectTarget.isVisible = false;
                } else {
                    seeableGameObjectTarget.isVisible = true;
                    seeableGameObjectTarget.dst2 = seeableGameObjectTarget.gameObject.getPosition().dst2(bot.getPos());
                    if (player.getTeam() != bot.getMyTeam()) {
                        seeableGameObjectTarget.couldShotHit = couldShotHit(seeableGameObjectTarget.gameObject.getPosition());
                    }
                }
            }


            // libGDX ObjectMap key iterators support remove, so destroyed sentries are dropped
            // while iterating.
            for(Iterator<SentryGun> iter = seeableSentries.keys().iterator(); iter.hasNext(); ) {
                SentryGun sentry = iter.next();
                if(sentry == null || sentry.isFlaggedForDestroy)
                    iter.remove();
            }

            lastSeenPlayersUpdateTime = System.currentTimeMillis();
        }


        aimingAtTarget = null;
        if(bot.getBrain().canAimAtEnemy()) {
            SeeableGameObjectTarget closestEnemy = null;
            //get the closest enemy that a shot could hit
            for (SeeableGameObjectTarget enemy : seeablePlayers.values()) {
                Player enemyPlayer = (Player) enemy.gameObject;
                if (enemyPlayer.getTeam() == bot.getMyTeam() || !enemyPlayer.isSpawned() || !enemy.isVisible || !bot.getBrain().canAimAtThisSpecificTarget(enemy)) continue;

                if(closestEnemy == null)
                    closestEnemy = enemy;
                else if (closestEnemy.dst2 > enemy.dst2) {
                    closestEnemy = enemy;
                }

                if (enemy.couldShotHit) {
                    if (aimingAtTarget == null) {
                        aimingAtTarget = enemy;
                    } else if (aimingAtTarget.dst2 > enemy.dst2) {
                        aimingAtTarget = enemy;
                    }
                }
            }


            //no enemy? Then get an enemy turret
            if(aimingAtTarget == null) {
                // Sentries are tried only when no player is hittable; closestEnemy keeps its
                // player value, so a nearer unhittable player still beats a farther sentry in the
                // fallback.
                for (SeeableGameObjectTarget sentry : seeableSentries.values()) {
                    if(sentry != null && !sentry.gameObject.isFlaggedForDestroy && sentry.isVisible && bot.getBrain().canAimAtThisSpecificTarget(sentry)) {
                        if(closestEnemy == null)
                            closestEnemy = sentry;
                        else if (closestEnemy.dst2 > sentry.dst2) {
                            closestEnemy = sentry;
                        }

                        if (sentry.couldShotHit) {
                            if (aimingAtTarget == null) {
                                aimingAtTarget = sentry;
                            } else if (aimingAtTarget.dst2 > sentry.dst2) {
                                aimingAtTarget = sentry;
                            }
                        }
                    }
                }
            }

            // With nothing hittable, the bot still aims at the nearest visible enemy, but the
            // firing check below will not shoot.
            if(aimingAtTarget == null)
                aimingAtTarget = closestEnemy;
        }

        float angleLerpSpeed = aimAngleLerpSpeed;
        // Running out of ammo falls through to random aiming even when a target exists.
        if(aimingAtTarget != null && !bot.isOutOfAmmo()) {
            aimAngleRad = calculateAngleToShoot(aimingAtTarget.gameObject.getPosition());

        } else if(bot.getBrain().canAimRandomly()) {

            boolean aimRandomlyRight = true;
            // Movement action 2000 forces the random aim to the right and 1000 forces it to the
            // left; any other action asks the brain.
            if(bot.getMovementAction() == 2000)
                aimRandomlyRight = true;
            else if(bot.getMovementAction() == 1000)
                aimRandomlyRight = false;
            else
                aimRandomlyRight = bot.getBrain().isAimRandomlyRight();

            boolean remakeNoPurposeAngle = false;

            //we dont wanna be too fast
            if(System.currentTimeMillis() - noPurposeAimAngleUpdateTime >= 1000)
                remakeNoPurposeAngle = true;

            // The current desired angle in degrees, mapped into 0 to 360; values strictly between
            // 90 and 270 count as aiming left.
            float TEST = Utils.normalizeRadianAngleMakePositive(aimAngleRad) * MathUtils.radiansToDegrees;

            boolean aimandingRight = true;
            if(TEST > 90 && TEST < 270)
                aimandingRight = false;

            // When the aim is on the wrong side, the player's aim is mirrored across the vertical
            // axis at once: 360 - (180 + TEST) equals 180 - TEST, so 200 degrees becomes -20. A
            // new random angle is also forced.
            if(aimRandomlyRight && !aimandingRight){
                bot.getPlayer().setAimAngle( 360 - (180 + TEST));
                remakeNoPurposeAngle = true;
            }else if(!aimRandomlyRight && aimandingRight){
                bot.getPlayer().setAimAngle(360 - (180 + TEST));
                remakeNoPurposeAngle = true;
            }


            if(remakeNoPurposeAngle) {
                // Right-side angles fall in -45 to 45 degrees and left-side ones in 135 to 225,
                // stored in radians.
                if (aimRandomlyRight)
                    noPurposeAimAngleRad = MathUtils.random(-45, 45) * MathUtils.degreesToRadians;
                else
                    noPurposeAimAngleRad = MathUtils.random(135, 225) * MathUtils.degreesToRadians;

                noPurposeAimAngleUpdateTime = System.currentTimeMillis();
            }

            aimAngleRad = noPurposeAimAngleRad;
            angleLerpSpeed = aimAngleLerpSpeed / 20f;

        } else {
            aimAngleRad = 0;
        }



        // Eases from the player's stored aim, kept in degrees, toward aimAngleRad. Any mirror set
        // above is read here, so the ease starts from the flipped angle.
        float currentAimAngleRad = lerpAngle(bot.getPlayer().getAimAngle() * MathUtils.degreesToRadians, aimAngleRad, angleLerpSpeed);

        currentAimAngleRad = Utils.normalizeRadianAngle(currentAimAngleRad);

        //to remove jitter from calculating by hand
        if(Math.abs(currentAimAngleRad - aimAngleRad) < 0.05f)
            currentAimAngleRad = aimAngleRad;
        // The player stores degrees, so the eased radian value is converted back.
        bot.getPlayer().setAimAngle(currentAimAngleRad * MathUtils.radiansToDegrees);

        if(aimingAtTarget != null && aimingAtTarget.couldShotHit) {
            // Fires only within 0.34906584 rad (about 20 degrees) of the desired angle, with ammo
            // left and both the brain and the weapon allowing a shot. Ammo is reduced here, and
            // only when shoot returns an event.
            if (Math.abs(currentAimAngleRad - aimAngleRad) < 0.34906584f && bot.getPlayer().getCurrentWeapon().currentAmmo > 0 && bot.getBrain().canShoot() && bot.getPlayer().getCurrentWeapon().canShoot()) {
                ShotEventData shotEvd = bot.getPlayer().shoot(currentAimAngleRad, false);
                if(shotEvd != null){
                    Weapon weapon = bot.getPlayer().getCurrentWeapon();
                    weapon.currentAmmo -= 1;
                }
            }
        }
    }


    /**
     * Takes the shortest signed way around the circle. From 350 degrees (6.109 rad) to 10 degrees
     * (0.175 rad), dif works out to +0.349 rad, so with alpha 0.1 the result is about 6.144 rad
     * (352 degrees), crossing zero rather than turning 340 degrees back.
     */
    public static float lerpAngle(float from, float to, float alpha) {
        float dif = (to - from + MathUtils.PI2 + MathUtils.PI) % MathUtils.PI2 - MathUtils.PI;

        return (from + dif * alpha + MathUtils.PI2) % MathUtils.PI2;
    }


    /**
     * Reads only the cached couldShotHit flags, not visibility; sentries in the map belong only to
     * enemies, so no team check is needed for them.
     */
    public boolean isSeeingShootableEnemy(){
        for (SeeableGameObjectTarget enemy : seeablePlayers.values()) {
            Player enemyPlayer = (Player) enemy.gameObject;
            if (enemyPlayer.getTeam() == bot.getMyTeam()) continue;
            if (enemy.couldShotHit) return true;
        }

        for (SeeableGameObjectTarget sentry : seeableSentries.values()) {
            if(sentry.couldShotHit) return true;
        }

        return false;
    }

    public boolean canSee(Player player) {
        // Checks a 0.90000004 by 1.9 box at the player's position against the bot's camera;
        // sentries use a shorter box of 1.4.
        return player != null && canSee(player.getPosX(), player.getPosY(), 0.90000004f, 1.9f);
    }

    public boolean canSee(SentryGun sg) {
        return sg != null && canSee(sg.getPosX(), sg.getPosY(), 0.90000004f, 1.4f);
    }

    private boolean canSee(float posX, float posY, float width, float height) {
        return fakeCam.canSee(posX, posY, width, height);
    }



    /**
     * A target counts as shootable when it is within bullet range plus 1.8000001, a ballistic arc
     * can reach it, and no ground or spawn door lies on the straight line. Range is bulletSpeed
     * times destroyTime / 1000; with speed 20 and destroyTime 1500, targets 31.8 or more away are
     * rejected.
     */
    private boolean couldShotHit(Vector2 posTo) {
        //calculate if we can shot the player, if so check if we shot see if any obstacles are in between, if not then we could shot this player
        // because bullet is launched with special angle to shot this player
        float bulletRange = bot.getPlayer().getCurrentWeapon().bulletSpeed * bot.getPlayer().getCurrentWeapon().destroyTime / 1000;
        if (bot.getPos().dst(posTo) >= bulletRange + 1.8000001f ) return false;


        Vector2 from = bot.getPlayer().getPosition();
        float x = posTo.x - from.x;
        float y = posTo.y - from.y;
        float g = -Constants.WORLD_GRAVITY.y * bot.getPlayer().getCurrentWeapon().bulletGravityScale;
        float v = bot.getPlayer().getCurrentWeapon().bulletSpeed;
        float temp = v*v - g * y;
        // The same reach test as in calculateAngleToShoot: a negative value means no launch angle
        // at speed v reaches the offset (x, y) under gravity g.
        if(temp * temp - g*g * (x*x + y*y) < 0) {
            return false;
        } else {
            shotHitBlocked = false;
            // The ray checks the straight line from the bot to the target, not the curved bullet
            // path.
            bot.getGameWorld().rayCast(couldShotHitRaycastCallback, bot.getPos(), posTo);
            if(shotHitBlocked)
                return false;
            else
                return true;
        }
    }

    private float calculateAngleToShoot(Vector2 posTo) {
        float bulletGravityScale = bot.getPlayer().getCurrentWeapon().bulletGravityScale;
        // With almost no bullet gravity, the direct angle to the target is used and no ballistic
        // solve is done.
        if(bulletGravityScale < 0.01f){
            float angle = MathUtils.atan2(posTo.y - bot.getPosY(),posTo.x - bot.getPosX());
            return angle;
        }


        Vector2 from = bot.getPos();
        float x = posTo.x - from.x;
        float y = posTo.y - from.y;
        float g = -Constants.WORLD_GRAVITY.y * bulletGravityScale;
        float v = bot.getPlayer().getCurrentWeapon().bulletSpeed;
        float temp = v*v - g * y;
        float temp2 = temp * temp - g*g * (x*x + y*y);
        if(temp2 < 0) {
            // Out of reach, so the straight-line angle toward the target is returned.
            return MathUtils.atan2(y, x);//cannot hit
        } else {

            float temp3 = (float) Math.sqrt(temp2);
            // Solves v²T² and the two flight times from the projectile equations, T² = 2(temp ∓
            // sqrt(temp2)) / g². The low time is the flatter arc.
            float timeOfFlightLow = (float) (Math.sqrt((temp - temp3)*2 ) / Math.abs(g));
            float timeOfFlightHigh = (float) (Math.sqrt((temp + temp3)*2 ) / Math.abs(g));
            //time of the low flight path
            float time = (timeOfFlightHigh - timeOfFlightLow)*0 + timeOfFlightLow;

            // From the flight time, vx = x/T, and vy adds gT/2 to offset the drop. With g=10,
            // v=10, x=5, y=0: T≈0.518, vx≈9.65, vy≈2.59, giving about 15 degrees.
            float vx = x / time;
            float vy = y / time + time * g / 2;

            float angle = (float) (Math.atan2(vy, vx));
            return angle;
        }

    }


    public void setAimAngleLerpSpeed(float aimAngleLerpSpeed) {
        this.aimAngleLerpSpeed = aimAngleLerpSpeed;
    }

    public void setReactionTime(int reactionTime) {
        this.reactionTime = reactionTime;
    }

    public ObjectMap<Player, SeeableGameObjectTarget> getSeeablePlayers() {
        return seeablePlayers;
    }

    public ObjectMap<SentryGun, SeeableGameObjectTarget> getSeeableSentries() {
        return seeableSentries;
    }

    public SeeableGameObjectTarget getAimingAtTarget() {
        return aimingAtTarget;
    }

    /**
     * Unlike isSeeingShootableEnemy, this requires visibility and ignores sentries.
     */
    public boolean seesAnyEnemy() {
        for (SeeableGameObjectTarget enemy : seeablePlayers.values()) {
            if (!enemy.isVisible) continue;

            Player enemyPlayer = (Player) enemy.gameObject;
            if (enemyPlayer.getTeam() == bot.getMyTeam()) continue;

            return true;
        }
        return false;
    }
}
