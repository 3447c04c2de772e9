/*
 * Drives a bot that roams between random non-objective waypoints, stabs visible opponents or their
 * sentry guns while disguised, cloaks when out of ammo, and disguises again when it sees no enemy.
 * update runs the base update first, then these checks each frame while the bot is spawned. The
 * check for a player blocking the route is throttled to a random interval. It shares the
 * isEnemyBlocking field with a Box2D raycast callback that writes the field during the cast.
 * Pathfinding stays out of the objective area through an extra waypoint validator.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;

public class SpyBotBrain extends BotBrain {
    private static final String TAG = "[SpyBrain]";
    /**
     * Time of the last blocking check and the random wait before the next one, both in
     * System.currentTimeMillis terms.
     */
    private long pauseMovement_lastCheckTime;
    private long pauseMovement_checkDuration;
    /**
     * Written only by the raycast callback, and reset to false before each cast.
     */
    private boolean isEnemyBlocking;
    /**
     * Zero means no pause is running; otherwise it holds the time the current pause began.
     */
    private long blockedWaypoint_pauseBeginTime;
    private long blockedWaypoint_pauseDuration;

    public SpyBotBrain(BotController controller) { super(controller); }

    @Override
    public float getChanceToGoNearVisibleSentry() {
        return 100f;
    }

    @Override
    public boolean canShoot() {
        // Shooting is allowed only while the bot is neither disguised nor cloaked.
        return !isDisguised() && !isCloaked();
    }

    @Override
    public int getBrainClassId() { return 9; }

    @Override
    public void update(float dt) {
        super.update(dt);
        if (bot.getPlayer().isSpawned()) {
            // if goingToWaypoint is blocked by a standing enemy, pause movement; after a random delay
            // go to another random non-objective waypoint
            if (System.currentTimeMillis() - pauseMovement_lastCheckTime > pauseMovement_checkDuration) {
                Waypoint goingToWaypoint = getNavigator().getCurrentGoingToWaypoint();

                if (goingToWaypoint != null && isAnyEnemyBlockingWaypointAndNotMoving(goingToWaypoint)) {
                    getNavigator().setPaused(true);

                    // The first blocked check starts the timer, and later blocked checks keep that
                    // start. Example: blocked at t=10000 with a duration of 2000, checks before
                    // 12000 stay paused, and the first check at 12000 or later sends the bot to a
                    // random non-objective waypoint.
                    if (blockedWaypoint_pauseBeginTime == 0) {
                        blockedWaypoint_pauseBeginTime = System.currentTimeMillis();
                        blockedWaypoint_pauseDuration = MathUtils.random(1500, 3000);
                    }

                    if (blockedWaypoint_pauseBeginTime != 0 && System.currentTimeMillis() - blockedWaypoint_pauseBeginTime >= blockedWaypoint_pauseDuration) {
                        Waypoint rnd = getMapBotData().getRandomNonObjectiveWaypoint(bot.getMyTeam());
                        getNavigator().goTo(rnd);
                    }
                } else {
                    // A clear route unpauses the bot and resets the timer, so the next block draws
                    // a fresh random delay.
                    getNavigator().setPaused(false);
                    blockedWaypoint_pauseBeginTime = 0;
                }

                pauseMovement_lastCheckTime = System.currentTimeMillis();
                pauseMovement_checkDuration = MathUtils.random(30, 150);
            }

            // Stabbing is tried only when the bot is not already stabbing, is on the ground, and
            // is disguised but not cloaked.
            if (!isBackstabing() && bot.isTouchingGround() && isDisguised() && !isCloaked()) {
                // if bot is currently disguised and sees an enemy in range, backstab it
                for ( SeeableGameObjectTarget seeablePlayer: bot.getAimer().getSeeablePlayers().values() ) {
                    if ( seeablePlayer.isVisible ) {
                        Player player = (Player) seeablePlayer.gameObject;

                        if ( player.getTeam() != bot.getMyTeam() ) {
                            // The player is tested first, then that player's sentry gun; the first
                            // match fires one backstab and stops the loop.
                            if ( couldStab(player) ) {
                                backstab();
                                break;
                            } else if ( couldStab(player.engineer_getSentryGun())) {
                                backstab();
                                break;
                            }
                        }
                    }
                }
            }

            // The bot cloaks only when the cloak meter is at 30 or more.
            if ( bot.isOutOfAmmo() && !isCloaked() && getCloakAmount() >= 30f ) {
                setCloaked(true);
            }

            // When the bot is undisguised and sees no enemy, it puts on a new random disguise.
            if ( !isDisguised() && !bot.getAimer().seesAnyEnemy()) {
                disguiseAsRandom();
            }
        }
    }

    @Override
    protected void checkAmmoAndGoToHealthFridgeIfNeeded() {
        // if bot is disguised or invisible, do not go to health/fridge
        if ( !isDisguised() && !isCloaked() ) {
            super.checkAmmoAndGoToHealthFridgeIfNeeded();
        }
    }

    @Override
    protected void onRespawned() {
        Waypoint randomWpt = getMapBotData().getRandomNonObjectiveWaypoint(bot.getMyTeam());
        getNavigator().goTo(randomWpt);
    }

    @Override
    protected void checkWaypointEnemyBlock() {
        // do nothing
    }

    @Override
    protected void updateGoingToWaypoint() {
        // if reached final destination, simply choose a random destination
        if ( getNavigator().hasReachedFinalDestination() ) {
            Waypoint randomWpt = getMapBotData().getRandomNonObjectiveWaypoint(bot.getMyTeam());
            getNavigator().goTo(randomWpt);
        }
    }

    private boolean isDisguised() {
        return (bot.getPlayer().spy_getDisguiseData() != null);
    }

    private boolean isCloaked() { return bot.getPlayer().spy_isCloaked(); }

    private void disguiseAsRandom() {
        bot.spy_disguiseAsRandom();
    }

    private boolean isBackstabing() {
        return bot.getPlayer().spy_isBackstabing();
    }

    private void backstab() {
        bot.spy_backstab();
    }

    /**
     * Rejects any link whose target lies in the objective area or is the waypoint closest to the
     * objective position. The closest waypoint is looked up again on each call.
     */
    PathFinder.PathFindingWaypointValidator additionalValidator = new PathFinder.PathFindingWaypointValidator() {
        @Override
        public boolean isValid(Waypoint fromWayPoint, WaypointLink waypointLink) {
            return !bot.getMapBotData().isPointInObjectiveArea(waypointLink.toWaypoint.position.x, waypointLink.toWaypoint.position.y) &&
                    (bot.getMapBotData().getClosestWaypointFromPosition(bot.getGameWorld().getMap().getBotData().getObjectivePosition()).id != waypointLink.toWaypointId);
        }
    };

    @Override
    public PathFinder.PathFindingWaypointValidator getAdditionalPathFindValidator() {
        return additionalValidator;
    }

    /**
     * The result comes back through isEnemyBlocking, because the callback can only set the field
     * to true.
     */
    public boolean isAnyEnemyBlockingWaypointAndNotMoving(Waypoint endWaypoint) {
        isEnemyBlocking = false;
        bot.getGameWorld().rayCast(isEnemyBlockingRaycastCallback, bot.getPos(), endWaypoint.position);

        return isEnemyBlocking;
    }

    /**
     * Returning 1 lets the ray continue past a fixture and returning 0 ends the cast. Fixtures
     * that do not belong to a player, such as walls, never stop the ray.
     */
    private RayCastCallback isEnemyBlockingRaycastCallback = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            if ( fixture.getBody().getUserData() instanceof Player ) {
                Player player = (Player) fixture.getBody().getUserData();

                // 9 is the same id this brain reports, so a teammate blocks the route when that
                // teammate is a disguised or cloaked spy.
                boolean isSpyAndDisguised = (player.getClassId() == 9 && player.spy_getDisguiseData() != null);
                boolean isSpyAndInvisible = (player.getClassId() == 9 && player.spy_isCloaked());

                if ( player.getTeam() == bot.getMyTeam() && !isSpyAndDisguised && !isSpyAndInvisible)
                    return 1f; // not blocking, continue raycast

                // A player moving away from the bot faster than 0.5 does not block. Example: with
                // the bot at x=10 and the player at x=8, a velocity of -1 passes, but a velocity
                // of 0 blocks.
                boolean isBotStandingInRight = bot.getPosX() > player.getPosX();

                if ( isBotStandingInRight && player.getVelocity().x < -0.5f ) {
                    return 1f; // player is moving, not blocking
                }
                else if ( !isBotStandingInRight && player.getVelocity().x > 0.5f ) {
                    return 1f;
                }

                isEnemyBlocking = true;
                return 0f; // terminate raycast
            }

            return 1f; // not blocking, continue raycast
        }
    };

    /**
     * Players must be within 2.5 units, while sentry guns need 1.5.
     */
    private boolean couldStab(Player player) {
        if ( player.getPosition().dst(bot.getPos()) > 2.5f )
            return false;

        return stabPosCheck(player.getPosition());
    }

    private boolean couldStab(SentryGun sentryGun) {
        if ( sentryGun == null || sentryGun.getPosition().dst(bot.getPos()) > 1.5f )
            return false;

        return stabPosCheck(sentryGun.getPosition());
    }

    /**
     * The target may be up to 1 unit below the bot or up to 1.5 above it. Example: with the bot at
     * y=3, a target at 4.2 passes (a gap of 1.2, under 1.5), but a target at 1.8 fails (a gap of
     * 1.2, not under 1).
     */
    private boolean stabPosCheck(Vector2 stabPos) {
        return  ( bot.getPosY() == stabPos.y ||
                (bot.getPosY() > stabPos.y && bot.getPosY() - stabPos.y < 1f) ||
                (bot.getPosY() < stabPos.y && stabPos.y - bot.getPosY() < 1.5f) );
    }

    private void setCloaked(boolean state) {
        bot.getPlayer().spy_setCloaked(state);
    }

    private float getCloakAmount() {
        return bot.getPlayer().spy_getCloakAmount();
    }

    @Override
    public boolean canAimAtEnemy() {
        // Aiming is off while disguised, even when the bot is cloaked.
        return !isDisguised();
    }
}
