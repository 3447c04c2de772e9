/*
 * Default bot strategy used for classes without a dedicated subclass and as the base for the
 * others. Each update picks a movement goal, heads to the team's health fridge waypoint when ammo
 * runs out, now and then walks toward a known enemy sentry, and pauses the navigator when an enemy
 * blocks the path. The simple boolean hooks are read by AimController and BotAgent, and subclasses
 * override them to change aiming and firing. All timers are randomized per instance.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import java.util.Iterator;

public class BotBehavior {

    /**
     * Cleared before each cast in checkWaypointEnemyBlock, set by TargetRayCallback2 during the
     * cast and read straight after it.
     */
    boolean waypointBlockedByEnemy;
    RayCastCallback aimCallback = new TargetRayCallback2(this);
    protected BotAgent agent;
    private long lastRetargetTime;
    private long lastAimTime;
    private long retargetIntervalMs;
    private long aimIntervalMs;
    private long lastWanderTime;
    private long wanderIntervalMs;
    private long wanderChancePercent;

    /**
     * Per-instance randomness: a retarget interval of 4 to 8 s, a sentry-wander chance of 20% to
     * 35% and an aim check every 50 to 120 ms.
     */
    public BotBehavior(BotAgent agent) {
        this.agent = agent;
        retargetIntervalMs = MathUtils.random(4000, 8000);
        wanderChancePercent = MathUtils.random(20, 35);
        aimIntervalMs = MathUtils.random(50, 120);
    }

    protected void onInit() {
    }

    /**
     * Movement runs first, so the ammo and sentry checks can override the goal it just set.
     */
    public void update(float dt) {
        updateMovement();
        checkAmmoAndGoToHealthFridgeIfNeeded();
        checkVisibleSentriesAndGoNear();
        checkWaypointEnemyBlock();
    }

    public boolean canAimAtThisSpecificTarget(TargetCandidate targetCandidate) {
        return true;
    }

    protected void updateMovement() {
        // While still travelling, the current path is kept until the retarget interval passes;
        // once at the target, a new goal is chosen on the same call.
        if (!getNavigator().atTarget() && System.currentTimeMillis() - lastRetargetTime < retargetIntervalMs) {
            return;
        }

        if (getNavigator().atTarget()) {
            if (shouldGoToObjectiveArea()) {
                if (!getMapBotData().isPointInObjectiveArea(agent.getUnit(), agent.getX(), agent.getY())) {
                    goToObjectivePosition();
                }
            } else {
                // When the objective does not matter, the bot roams to a random waypoint for its
                // team.
                getNavigator().navigateTo(agent.getMapBotData().getRandomWaypoint(agent.getTeam()));
            }
        }

        // The timer resets even when the bot is still travelling, which delays the next retarget
        // check.
        lastRetargetTime = System.currentTimeMillis();
    }

    protected void checkWaypointEnemyBlock() {
        if (System.currentTimeMillis() - lastAimTime < aimIntervalMs) return;
        lastAimTime = System.currentTimeMillis();
        waypointBlockedByEnemy = false;

        // A cast runs only when a best target exists but is not visible. In every other case the
        // flag stays false and the navigator is unpaused.
        if (agent.getAimController().getBestTarget() == null || agent.getAimController().getBestTarget().visible)
            ;
        else {
            PathNode p = getNavigator().getFirstWaypoint();
            if (p == null) return;
            // Casts along the straight line to the first path node; the callback flags a close
            // visible enemy in the way.
            agent.getMatch().rayCast(aimCallback, agent.getPosition(), p.position);
        }

        getNavigator().setPaused(waypointBlockedByEnemy);
    }

    protected void goToObjectivePosition() {
        Vector2 ww = getMapBotData().getObjectivePosition(agent.getUnit());
        float ec = getMapBotData().getObjectiveAreaWidth();

        // Shifts the goal horizontally within ±half the objective area width.
        ww.x += MathUtils.random(-ec / 2f, ec / 2f);

        getNavigator().setTargetPosition(ww);

    }

    protected void checkAmmoAndGoToHealthFridgeIfNeeded() {
        int waypoint = agent.getMapBotData().getHealthFridgeWaypointId(agent.getTeam());
        // Navigates only if the last waypoint is not already the fridge, so the path is not
        // restarted every frame.
        if (agent.getAmmo() <= 0 && getNavigator().getLastWaypointId() != waypoint) {
            getNavigator().navigateToWaypoint(waypoint);
        }
    }

    public void checkVisibleSentriesAndGoNear() {
        // Runs at most once per random 2 to 4 s window.
        if (System.currentTimeMillis() - lastWanderTime <= wanderIntervalMs) return;

        // MathUtils.random(0, 100) yields 101 whole values, so a chance of 20 passes for 0 to 19,
        // about 19.8%.
        if (agent.getAimController().getStructureTargets().size > 0 && MathUtils.random(0, 100) < getChanceToGoNearVisibleSentry()) {
            Iterator<TargetCandidate> i = agent.getAimController().getStructureTargets().values().iterator();
            while (i.hasNext()) {
                Sentry s = (Sentry) i.next().target;
                if (s != null && s.body != null) {
                    getNavigator().setTargetPosition(s.getPosition());
                    break;
                } else {
                    // Candidates whose sentry is null or has no body are removed while searching
                    // for the first live one.
                    i.remove();
                }
            }
        }

        lastWanderTime = System.currentTimeMillis();
        wanderIntervalMs = MathUtils.random(2000, 4000);
    }

    /**
     * Chooses per layout id. On layout 1 the bot goes unless its team owns the point. On layout 2,
     * team 2 goes unless both cart values are at least 2, and team 1 goes only when cart state 2
     * exceeds cart state 1. On layout 3 the bot stays away only in one flag situation, and other
     * layouts return false.
     */
    protected boolean shouldGoToObjectiveArea() {
        switch (agent.getMatch().getMapRules().getLayoutId()) {
            case 1:
                CaptureState cp2 = (CaptureState) agent.getMatch().getMapRules().getGamemode();
                return cp2.getOwnerTeam() != agent.getTeam();
            case 2:
                CartPushGamemode cart = (CartPushGamemode) agent.getMatch().getMapRules().getGamemode();
                if (agent.getTeam() == 2) {
                    if (cart.getCartState(2) >= 2) {
                        if (cart.getCartOwnerSide(agent.getUnit()) >= 2) {
                            return false;
                        }
                    }

                    return true;
                } else if (agent.getTeam() == 1) {
                    if (cart.getCartState(2) > cart.getCartState(1)) {
                        return true;
                    }
                }
                break;
            case 3:
                CtfGamemode ctf = (CtfGamemode) agent.getMatch().getMapRules().getGamemode();
                // The bot skips the objective when its own flag is away but not carried and the
                // enemy flag is home with a carrier id other than this bot's.
                if (!ctf.getFlag(agent.getTeam()).isHome() && !ctf.getFlag(agent.getTeam()).isCarried()
                        && ctf.getFlag(agent.getEnemyTeam()).isHome()
                        && ctf.getFlag(agent.getEnemyTeam()).getCarrierId() != agent.getUnit().getPlayerId()) {
                    return false;
                }

                return true;
        }

        return false;
    }

    protected PathFollower getNavigator() {
        return agent.getNavigator();
    }

    protected WaypointGraph getMapBotData() {
        return agent.getMapBotData();
    }

    /**
     * Classes 1 to 5 map to themselves and any other class gives 0; BotAgent.getStrategy compares
     * this with the unit's class to decide when to rebuild.
     */
    public int getBrainClassId() {
        int via = 0;

        switch (agent.getUnitType()) {
            case 1:
                via = 1;
            break;
            case 2:
                via = 2;
            break;
            case 3:
                via = 3;
                break;
            case 4:
                via = 4;
            break;
            case 5:
                via = 5;
            break;
        }

        return via;
    }

    public float getChanceToGoNearVisibleSentry() {
        return wanderChancePercent;
    }

    public boolean canAimRandomly() {
        return true;
    }

    public boolean isAimRandomlyRight() {
        return agent.getUnit().isFacingRight();
    }

    public boolean canShoot() {
        return true;
    }

    public boolean canAimAtEnemy() {
        return true;
    }

    public EdgePredicate getAdditionalPathFindValidator() {
        return null;
    }

    /**
     * True as soon as any player from another team is inside the unit's left sensor; non-player
     * entities are ignored.
     */
    public boolean hasEnemyOnLeft() {
        for (PhysicsEntity p : agent.getUnit().leftSensor.getEntities()) {
            if (p instanceof Player) {
                if (((Player) p).getTeamId() != agent.getTeam()) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasEnemyOnRight() {
        for (PhysicsEntity p : agent.getUnit().rightSensor.getEntities()) {
            if (p instanceof Player) {
                if (((Player) p).getTeamId() != agent.getTeam()) {
                    return true;
                }
            }
        }

        return false;
    }

}
