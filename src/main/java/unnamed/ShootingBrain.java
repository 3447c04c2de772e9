/*
 * Drives a bot that roams random waypoints, backstabs nearby enemies, and hides with disguise and
 * cloak. Each update, at random intervals of 30 to 150 ms, it casts a ray to the navigator's first
 * waypoint; when LineOfSightCallback2 reports an enemy on that ray, movement pauses and, after a
 * random lock-on of 1.5 to 3 s, a new random waypoint is chosen. It then backstabs when the
 * conditions match, cloaks when out of ammo, and disguises when no opposing target is tracked.
 * Path searches also skip edges that ShootPathFilter rejects.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

public class ShootingBrain extends BotBehavior {

    /**
     * Both start at 0, so the first update always runs the line-of-sight check.
     */
    private long lastAimCheckTime;
    private long aimCheckInterval;
    /**
     * 0 means no lock is running; the else branch resets it whenever the ray finds no enemy.
     */
    private long lockOnStartTime; // When we first got a clear shot
    private long lockOnDelay;     // Random delay before a new destination is picked

    public ShootingBrain(BotAgent playerController) {
        super(playerController);
    }

    @Override
    protected void onInit() {
        getNavigator().navigateTo(getMapBotData().pickRandomWaypoint(agent.getUnit()));
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        if (!agent.getUnit().isAlive()) return;

        // --- Line of sight to the destination, checked at random intervals ---
        if (System.currentTimeMillis() - lastAimCheckTime > aimCheckInterval) {
            PathNode target = getNavigator().getFirstWaypoint();
            // hasClearShot returns lineOfSightBlocked, which the callback sets only on spotting an
            // enemy, so true here means an enemy stands on the ray.
            if (target != null && hasClearShot(target)) {
                //pause, and after a random delay pick a new destination
                getNavigator().setPaused(true);
                if (lockOnStartTime == 0) {
                    lockOnStartTime = System.currentTimeMillis();
                    // The delay is drawn once, when a lock starts, so repeated checks during the
                    // same lock keep the same deadline.
                    lockOnDelay = MathUtils.random(1500, 3000);
                }
                if (lockOnStartTime != 0 && System.currentTimeMillis() - lockOnStartTime >= lockOnDelay) {
                    PathNode next = getMapBotData().pickRandomWaypoint(agent.getUnit());
                    getNavigator().navigateTo(next);
                }
            } else {
                getNavigator().setPaused(false);
                lockOnStartTime = 0;
            }

            lastAimCheckTime = System.currentTimeMillis();
            aimCheckInterval = MathUtils.random(30, 150);
        }
        // --- End line of sight check ---

        if (!isBackstabbing() && agent.isTouchingGround()) {
            boolean shootNow = false;

            if (getNavigator().isMovingRight() && hasEnemyOnRight()) {
                shootNow = true;
            } else if (getNavigator().isMovingLeft() && hasEnemyOnLeft()) {
                shootNow = true;
            }

            // While disguised and uncloaked, an active tracked enemy within 2 units and vertically
            // aligned, or one whose sentry is within 1.5 units and aligned, also triggers a
            // backstab; the loop stops at the first match.
            if (isDisguised() && !isCloaked()) {
                //Check if enemy
                for (TargetCandidate entry : agent.getAimController().getUnitTargets().values()) {
                    if (entry.active) {
                        Player enemy = (Player) entry.target;
                        if (enemy.getTeamId() != agent.getTeam()) {
                            if (canShootEntity(enemy)) {
                                shootNow = true;
                            } else if (canBackstabSentry(enemy.findOwnedSentry())) {
                                shootNow = true;
                            }
                        }

                        if (shootNow) {
                            break;
                        }
                    }
                }
            }

            if (shootNow) {
                backstab();
            }

        }

        if (agent.isOutOfAmmo() && !isCloaked() && getCloakMeter() >= 30) {
            setCloaked(true);
        }

        if (!isDisguised() && !agent.getAimController().hasOpposingTarget()) {
            disguise();
        }
    }

    private void setCloaked(boolean cloaked) {
        // The helpers below map onto unit state: this writes the cloak flag, and isCloaked reads
        // the same flag.
        agent.getUnit().setCloaked(cloaked);
    }

    private boolean canShootEntity(Player player) {
        if (player.getPosition().dst(agent.getPosition()) > 2.0f) return false;

        return isAimAligned(player.getPosition());
    }

    private boolean canBackstabSentry(Sentry sentry) {
        if (sentry == null) return false;
        if (sentry.getPosition().dst(agent.getPosition()) > 1.5f) return false;

        return isAimAligned(sentry.getPosition());
    }

    /**
     * Allows the target to sit up to just under 1.5 below or just under 1.8000001 above the bot.
     * Example: bot y 3 and target y 4.5 pass; bot y 4.5 and target y 3 fail, since 1.5 is not
     * below 1.5.
     */
    private boolean isAimAligned(Vector2 position) {
        return agent.getY() == position.y ||
                (agent.getY() > position.y && agent.getY() - position.y < 1.5f) ||
                (agent.getY() < position.y && position.y - agent.getY() < 1.8000001f);
    }

    private boolean isDisguised() {
        return agent.getUnit().getDisguise() != null;
    }

    private void disguise() {
        agent.spy_disguiseAsRandom();
    }

    private boolean isBackstabbing() {
        return agent.getUnit().isBackstabbing();
    }

    private void backstab() {
        agent.spy_backstab();
    }

    private boolean isCloaked() {
        return agent.getUnit().isCloaked();
    }

    private float getCloakMeter() {
        return agent.getUnit().getCloakMeter();
    }

    public boolean hasClearShot(PathNode target) {
        // Reset before each cast because the callback only ever sets the flag to true.
        lineOfSightBlocked = false;

        agent.getMatch().rayCast(rayCallback, agent.getPosition(), target.position);

        return lineOfSightBlocked;
    }

    boolean lineOfSightBlocked;

    /**
     * Returned from getAdditionalPathFindValidator, so path searches for this bot reject edges
     * into the objective area or into the waypoint closest to the objective.
     */
    EdgePredicate pathFilter = new ShootPathFilter(this);

    private RayCastCallback rayCallback = new LineOfSightCallback2(this);



    @Override
    protected void updateMovement() {
        if (getNavigator().atTarget()) {
            getNavigator().navigateTo(getMapBotData().pickRandomWaypoint(agent.getUnit()));
        }
    }

    @Override
    protected void checkWaypointEnemyBlock() {
    }

    @Override
    protected void checkAmmoAndGoToHealthFridgeIfNeeded() {
        // A disguised or cloaked bot skips the base class's ammo and health-fridge trip.
        if (isDisguised() || isCloaked()) return;
        super.checkAmmoAndGoToHealthFridgeIfNeeded();
    }

    @Override
    public int getBrainClassId() {
        return 9;
    }

    @Override
    public float getChanceToGoNearVisibleSentry() {
        return 100f;
    }

    @Override
    public boolean canShoot() {
        return !isDisguised() && !isCloaked();
    }

    @Override
    public boolean canAimAtEnemy() {
        return !isDisguised();
    }

    @Override
    public EdgePredicate getAdditionalPathFindValidator() {
        return pathFilter;
    }
}
