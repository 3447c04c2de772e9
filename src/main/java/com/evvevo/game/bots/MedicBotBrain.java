/*
 * Drives a medic bot. On each update, at a random 300 to 700 ms interval, it picks the visible
 * teammate with the lowest health that it could heal, makes them the healing target and requests
 * the charge activation once the charge reaches 20. Movement runs on its own random timer in
 * updateGoingToWaypoint: it chooses a teammate to follow and steers close to them, or heads for
 * the objective or a random waypoint when nobody is followed. The followed player also sets which
 * way random aim faces. Shooting is blocked while healing, and the inherited ammo and
 * health-fridge check is overridden to do nothing.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SpawnDoor;

public class MedicBotBrain extends BotBrain {
    private static final String TAG = "[MedicBrain]";

    /**
     * Both timers start at zero, so the first update after spawning runs the healing check at
     * once.
     */
    private long healing_lastCheckTime;
    private long heealing_checkWaitDuration;

    private int movement_checkWaitDuration;
    private long movement_lastCheckTime;

    private float followingPlayerDistance;
    /**
     * Set only in updateGoingToWaypoint, and cleared when the bot is not spawned or when the
     * followed player no longer qualifies.
     */
    private SeeableGameObjectTarget followingPlayer;

    /**
     * Scratch result for couldHealRaycast, reset to true by couldHeal before each cast.
     */
    private boolean couldHeal;

    private RayCastCallback couldHealRaycast = new RayCastCallback() {
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            // Ground or a spawn door anywhere on the line blocks healing, and returning 0 ends the
            // ray cast there. Returning 1 lets the cast go on past other fixtures, so it checks
            // every fixture along the line.
            if (fixture.getBody().getUserData() instanceof MapGround || fixture.getBody().getUserData() instanceof SpawnDoor) {
                couldHeal = false;
                return 0;
            }
            return 1;
        }
    };

    public MedicBotBrain(BotController bot) {
        super(bot);
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (!bot.getPlayer().isSpawned()) {
            followingPlayer = null;
        } else {
            if (System.currentTimeMillis() - healing_lastCheckTime >= heealing_checkWaitDuration) {
                SeeableGameObjectTarget currentHealingPlayer = null;

                // Keeps the candidate with the lowest health. Only a strictly lower value replaces
                // the current pick, so with healths 80, 40 and 40 the first 40 stays.
                for (SeeableGameObjectTarget seeablePlayer : bot.getAimer().getSeeablePlayers().values()) {
                    Player player = (Player) seeablePlayer.gameObject;

                    if (seeablePlayer.isVisible && couldHeal(player)) {
                        if (currentHealingPlayer == null) currentHealingPlayer = seeablePlayer;
                        else {
                            Player current = (Player) currentHealingPlayer.gameObject;
                            if (current.getHealth() > player.getHealth()) {
                                currentHealingPlayer = seeablePlayer;
                            }
                        }
                    }
                }

                if (currentHealingPlayer != null) {
                    Player player = (Player) currentHealingPlayer.gameObject;

                    bot.getPlayer().medic_setHealingPlayerid(player.getPlayerid());

                    // Activation is requested on every check while the charge is at or above 20
                    // and a target exists.
                    if (bot.getPlayer().medic_getUberChargeAmount() >= 20f) {
                        bot.getPlayer().medic_setUberChargeActivated(true);
                    }
                }

                healing_lastCheckTime = System.currentTimeMillis();
                // A new wait is drawn after each check, so checks happen every 300 to 700 ms at
                // random.
                heealing_checkWaitDuration = MathUtils.random(300, 700);
            }

            // check if doing mediwalk/dash
            if (bot.getPlayer().getMovementAction() != 3000) {
                // Any other movement action resets the aim angle to 0 on every update.
                bot.getPlayer().setAimAngle(0);
            }
        }
    }

    @Override
    protected void checkAmmoAndGoToHealthFridgeIfNeeded() {
        return;
    }

    @Override
    protected void onRespawned() {
        if (shouldGoToObjectiveArea()) {
            goToObjectivePosition();
        } else {
            getNavigator().goTo(getMapBotData().getRandomWaypoint(bot.getMyTeam()));
        }
    }

    @Override
    protected void updateGoingToWaypoint() {
        if (System.currentTimeMillis() - movement_lastCheckTime >= movement_checkWaitDuration) {
            if (followingPlayer != null) {
                Player player = (Player) followingPlayer.gameObject;

                // if player is no longer spawned or isn't healed by this medic
                // or the spy is disguised/cloaked -> stop following him
                if (!player.isSpawned() || player.getMedicHealerPlayerId() != bot.getPlayer().getPlayerid()
                        || (player.getClassId() == 9 && (player.spy_getDisguiseData() != null
                            || player.spy_isCloaked()))) {
                    followingPlayer = null;
                }
            }

            // Path lengths are measured between the waypoints nearest to the bot and to each
            // candidate, not between raw positions.
            Waypoint myCurrentWaypoint = getMapBotData().getClosestWaypointFromPosition(bot.getPos());

            for (SeeableGameObjectTarget seeablePlayer : bot.getAimer().getSeeablePlayers().values()) {
                Player player = (Player) seeablePlayer.gameObject;

                // player must be on same team, spawned, without any medic healer
                // and not of class 8
                if (player.getTeam() == bot.getMyTeam() && player.isSpawned()
                        && player.getMedicHealerPlayerId() == 0 && player.getClassId() != 8) {
                    // With no one followed, the first qualifying player is taken without any
                    // comparison. A later candidate replaces them only if it has lower health and
                    // a shorter path than the stored distance.
                    if (!isFollowingAnyone()) {
                        followingPlayer = seeablePlayer;
                        Waypoint playerWaypoint = getMapBotData().getClosestWaypointFromPosition(player.getPosition());
                        // followingPlayerDistance is measured only here and when switching, so it
                        // keeps the value from when that player was chosen.
                        followingPlayerDistance = getNavigator().measurePathLength2(myCurrentWaypoint, playerWaypoint);
                    } else {
                        // prefer a weaker player that is also closer
                        if (player.getHealth() < ((Player) followingPlayer.gameObject).getHealth()) {
                            Waypoint playerWaypoint = getMapBotData().getClosestWaypointFromPosition(player.getPosition());
                            float playerDistance = getNavigator().measurePathLength2(myCurrentWaypoint, playerWaypoint);

                            if (followingPlayerDistance > playerDistance) {
                                followingPlayer = seeablePlayer;
                                followingPlayerDistance = playerDistance;
                            }
                        }
                    }
                }
            }

            // The time is stamped before a new wait is drawn below, so the next check comes that
            // long after now.
            movement_lastCheckTime = System.currentTimeMillis();

            if (followingPlayer != null) {
                Vector2 objectivePos = getMapBotData().getObjectivePosition();

                // Within 15 units of the objective position, going to the objective comes before
                // following whenever shouldGoToObjectiveArea allows it.
                if (bot.getPos().dst(objectivePos) < 15f && shouldGoToObjectiveArea()) {
                    goToObjectivePosition();
                } else if (bot.getPos().dst(followingPlayer.gameObject.getPosition()) > 1f) {
                    // Targets a point up to 1 unit short of the player on the bot's side, since
                    // random(0, 10) * 0.1 gives 0 to 1. With the player at x=20 and the bot at
                    // x=10, the target lies between 19 and 20.
                    float followingPlayerX = followingPlayer.gameObject.getPosX();

                    if (followingPlayer.gameObject.getPosX() > bot.getPosX()) {
                        followingPlayerX -= MathUtils.random(0f, 10f) * .1f;
                    } else {
                        followingPlayerX += MathUtils.random(0f, 10f) * .1f;
                    }

                    getNavigator().goTo(followingPlayerX, followingPlayer.gameObject.getPosition().y);
                }

                // While following, the bot checks again sooner (300 to 600 ms) than while roaming
                // (700 to 2300 ms).
                movement_checkWaitDuration = MathUtils.random(300, 600);
            } else {
                if (shouldGoToObjectiveArea()) {
                    goToObjectivePosition();
                } else {
                    getNavigator().goTo(getMapBotData().getRandomWaypoint(bot.getMyTeam()));
                }

                movement_checkWaitDuration = MathUtils.random(700, 2300);
            }
        }
    }

    @Override
    public boolean canShoot() {
        return !isHealingRightNow();
    }

    @Override
    public boolean canAimRandomly() {
        // Random aiming is still allowed during healing while the movement action is 3000.
        return !isHealingRightNow() || bot.getPlayer().getMovementAction() == 3000;
    }

    @Override
    public boolean isAimRandomlyRight() {
        // While following, random aim faces the side where the followed player stands.
        return isFollowingAnyone() ? followingPlayer.gameObject.getPosX() > bot.getPosX() : super.isAimRandomlyRight();
    }

    private boolean isFollowingAnyone() {
        return followingPlayer != null;
    }

    private boolean isHealingRightNow() {
        return bot.getPlayer().medic_isHealing();
    }

    @Override
    public int getBrainClassId() {
        return 7;
    }

    /**
     * Checks the team first, then a spy's disguise or cloak, then line of sight. The ray runs from
     * the bot's position to the player's and clears couldHeal only when it hits ground or a spawn
     * door.
     */
    public boolean couldHeal(Player player) {
        if (player.getTeam() != bot.getMyTeam()) return false;

        // disguised or cloaked spies are not healed
        if (player.getClassId() == 9 && (player.spy_getDisguiseData() != null || player.spy_isCloaked()))
            return false;

        couldHeal = true;
        bot.getGameWorld().rayCast(couldHealRaycast, bot.getPos(), player.getPosition());

        return couldHeal;
    }
}
