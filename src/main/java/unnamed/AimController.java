/*
 * Aims and fires a bot's weapon on every call to update. On a timer, update rescans the match and
 * records a TargetCandidate for each other player and each enemy-owned Sentry. Each candidate
 * stores whether it is active, a score (squared distance, smaller is better) and whether it is
 * visible (a clear shot). Every call then picks the nearest visible enemy player, else the nearest
 * visible sentry, else the nearest active candidate. It eases the unit's aim toward a ballistic
 * launch angle, or toward an idle angle when there is no target or no ammo, and fires when the aim
 * is close enough. BotAgent calls clearTargets just before update so candidates whose body is gone
 * are dropped first.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

public class AimController {

    /**
     * Reset to false by hasClearShot just before its ray cast; BlockerRayCallback only ever sets
     * it to true, and it is read straight after the cast.
     */
    boolean rayBlocked = false;
    RayCastCallback blockerCallback = new BlockerRayCallback(this);
    /**
     * Candidates persist across scans, so a player skipped in one scan keeps the flags and score
     * it had from the previous one.
     */
    private ObjectMap<Player, TargetCandidate> unitTargets = new ObjectMap<>();
    private ObjectMap<Sentry, TargetCandidate> structureTargets = new ObjectMap<>();
    private BotAgent agent;
    /**
     * Goal aim angle in radians for the current call; the unit's real aim only moves toward it by
     * turnRate each call.
     */
    private float currentAngle;
    private long lastScanTime;
    /**
     * BotAgent replaces this default with a random 300 to 700 ms per bot.
     */
    private int scanIntervalMs = 1000;
    private float idleAngle;
    private long lastTurnTime;
    /**
     * Fraction of the remaining angular gap covered per update call, so 0.1 closes 10% of the gap
     * each frame.
     */
    private float turnRate = 0.1f;
    private TargetCandidate bestTarget;
    private FollowCamera visibility;

    public AimController(BotAgent agent) {
        this.agent = agent;
        // This camera serves only as a visibility test; update snaps it to the bot before any
        // isInView check runs.
        visibility = new FollowCamera(agent.getMatch(), agent.getMatch().getMapRules(), 1136.0f, 640.0f);
    }

    /**
     * Wraps the difference into about [-π, π) so the blend takes the shorter way round. Example: a
     * = 350°, b = 10° gives delta = +20°, so t = 0.5 returns 0° rather than 180°; the final modulo
     * keeps the result in [0, 2π).
     */
    public static float lerpAngle(float a, float b, float t) {
        float delta = b - a;
        float twoPi = 2 * MathUtils.PI;
        delta = (delta + twoPi + MathUtils.PI) % twoPi - MathUtils.PI;
        return (a + delta * t + twoPi) % twoPi;
    }

    private boolean isClearLine(float x, float y, float x2, float y2) {
        return visibility.isInView(x, y, x2, y2);
    }

    /**
     * Gives true only if three tests pass. The target must lie within the weapon's flight distance
     * plus a 1.8 margin. A projectile at this speed must be able to reach it under gravity. A
     * straight ray from the bot to the target must not hit a Wall or SpawnDoor; the ray tests the
     * straight line, not the arc.
     */
    private boolean hasClearShot(Vector2 target) {
        // Flight distance is speed times lifetime in seconds; for example speed 20 and lifetime
        // 1500 ms give 30 units.
        float maxRange = agent.getUnit().getWeaponManager().getWeapon().speed * agent.getUnit().getWeaponManager().getWeapon().lifetimeMs / 1000F;

        if (agent.getPosition().dst(target) >= maxRange + 1.8000001f) return false;

        Vector2 from = agent.getUnit().getPosition();
        Vector2 to = target;

        float dx = to.x - from.x;
        float dy = to.y - from.y;
        // Negates the world gravity's y, so downward world gravity gives a positive magnitude.
        float gravity = -AtlasPaths.gravity.y * agent.getUnit().getWeaponManager().getWeapon().gravityScale;
        float velocity = agent.getUnit().getWeaponManager().getWeapon().speed;

        float heightTerm = velocity * velocity - dy * gravity;

        // Expands to v⁴ − 2·g·dy·v² − g²·dx², the usual reachability test for a launch at speed v.
        // Example: v = 10, g = 10, dx = 10, dy = 0 gives 100² − 100·100 = 0, reachable only at
        // exactly 45°.
        float discriminant = heightTerm * heightTerm - (dy * dy + dx * dx) * (gravity * gravity);
        if (discriminant < 0) return false;

        rayBlocked = false;
        // The callback sets rayBlocked when the ray hits a blocker, so the reset just above must
        // come before this cast.
        agent.getMatch().rayCast(blockerCallback, agent.getPosition(), target);

        return !rayBlocked;
    }

    /**
     * Returns the launch angle in radians. For a weapon with effectively no gravity this is the
     * straight line to the target. If the target cannot be reached it returns the straight-line
     * angle to it.
     */
    private float aimAngleAt(Vector2 target) {
        float aimAngle = 0;
        float gravityScale = agent.getUnit().getWeaponManager().getWeapon().gravityScale;

        // A gravity scale under 0.01 is treated as a straight-flying projectile.
        if (gravityScale < 0.01f) {
            float dx = (target.x) - agent.getX();
            float dy = (target.y) - agent.getY();
            aimAngle = MathUtils.atan2(dy, dx);
        } else {
            float gravity = -AtlasPaths.gravity.y * gravityScale;
            Vector2 from = agent.getPosition();
            Vector2 to = target;

            float dx = to.x - from.x;
            float dy = to.y - from.y;
            float velocity = agent.getUnit().getWeaponManager().getWeapon().speed;

            // Compute whether a solution exists
            float heightTerm = velocity * velocity - dy * gravity;
            float discriminant = heightTerm * heightTerm - gravity * gravity * (dx * dx + dy * dy);

            if (discriminant < 0) {
                aimAngle = MathUtils.atan2(dy, dx);
            } else {
                // Compute the two possible flight times
                float sqrtDiscriminant = (float) Math.sqrt(discriminant);
                // Flight times come from t = sqrt(2·(heightTerm ∓ sqrt(discriminant))) / |g|; the
                // minus root is the shorter, flatter trajectory.
                float tLower = (float) (Math.sqrt((heightTerm - sqrtDiscriminant) * 2) / Math.abs(gravity));
                float tUpper = (float) (Math.sqrt((heightTerm + sqrtDiscriminant) * 2) / Math.abs(gravity));
                // With a factor of 0 this always picks tLower, the flattest arc.
                float t = tLower + (tUpper - tLower) * 0.0f;

                // The launch velocity components are dx/t and dy/t + g·t/2. Example: v = 10, g =
                // 10, dx = 10, dy = 0 gives t ≈ 1.414 and both components ≈ 7.07, so the angle is
                // 45°.
                aimAngle = (float) Math.atan2((gravity * t / 2 + dy / t), dx / t);
            }
        }


        return aimAngle;
    }

    public ObjectMap<Player, TargetCandidate> getUnitTargets() {
        return unitTargets;
    }

    public void update(float dt) {
        // Recentres the view test on the bot before any isTargetable or isStructureTargetable call
        // in the scan.
        visibility.snapTo(agent.getX(), agent.getY());
        visibility.update(null);

        // Between scans only the selection below runs, using the flags stored by the last scan.
        if (System.currentTimeMillis() - lastScanTime < scanIntervalMs) {
        } else {
            for (int i = 0; i < agent.getMatch().getPlayerCount(); i++) {
                Player p = agent.getMatch().getPlayers().get(i);

                // Compares player ids so the bot never targets itself.
                if (p.getPlayerId() == agent.getUnit().getPlayerId()) continue;

                TargetCandidate t = unitTargets.get(p);

                if (t == null) {
                    t = new TargetCandidate(p);
                    unitTargets.put(p, t);
                }

                // Check for Sentry
                Sentry s = p.findOwnedSentry();

                if (s != null) {
                    // Only sentries owned by players on another team are registered; they get the
                    // same active, score and visible refresh as players.
                    if (p.getTeamId() != agent.getTeam()) {
                        TargetCandidate tt = structureTargets.get(s, null);
                        if (tt == null) {
                            tt = new TargetCandidate(s);
                            structureTargets.put(s, tt);
                        }

                        tt.active = isStructureTargetable(s);
                        // The score is squared distance, which orders candidates the same way as
                        // true distance without a square root.
                        tt.score = tt.target.getPosition().dst2(agent.getPosition());

                        tt.visible = hasClearShot(tt.target.getPosition());
                    }
                }

                // The checks run in this order: dead, out of view, cloaked class 9, then disguised
                // class 9. A disguised class 9 player counts only while inside one of the unit's
                // two side sensors.
                if (!p.isAlive()) {
                    t.active = false;
                } else if (!isTargetable(p)) {
                    t.active = false;
                } else if (p.getClassId() == 9 && p.isCloaked()) {
                    t.active = false;
                } else if (p.getClassId() == 9 && p.getDisguise() != null) {
                    if (agent.getUnit().leftSensor.contains(p)) {
                        t.active = true;
                    } else if (agent.getUnit().rightSensor.contains(p)) {
                        t.active = true;
                    } else {
                        // This skips the refresh entirely, so the candidate keeps its active,
                        // score and visible values from earlier scans.
                        continue;
                    }

                    t.active = true;

                    t.score = t.target.getPosition().dst2(agent.getPosition());
                    // Visibility is computed only for opposing teams, so a teammate's visible flag
                    // is never set here.
                    if (p.getTeamId() != agent.getTeam()) {
                        t.visible = hasClearShot(t.target.getPosition());
                    }
                } else {
                    t.active = true;

                    t.score = t.target.getPosition().dst2(agent.getPosition());
                    if (p.getTeamId() != agent.getTeam()) {
                        t.visible = hasClearShot(t.target.getPosition());
                    }
                }
            }

            // Removes destroyed sentries after the scan so they stop being selected.
            Iterator<Sentry> st = structureTargets.keys().iterator();
            while (st.hasNext()) {
                Sentry t = st.next();

                if (t == null || t.destroyed) {
                    st.remove();
                }
            }

            lastScanTime = System.currentTimeMillis();
        }


        // anyTarget tracks the nearest eligible candidate whether visible or not; bestTarget
        // tracks only visible ones.
        TargetCandidate anyTarget = null;
        bestTarget = null;

        if (agent.getStrategy().canAimAtEnemy()) {
            Iterator<TargetCandidate> si = unitTargets.values().iterator();
            while (si.hasNext()) {
                TargetCandidate tc = si.next();

                Player p = (Player) tc.target;

                // A player needs a live physics body, another team and to be alive, in addition to
                // its active flag.
                if (p != null && p.body != null && p.getTeamId() != agent.getTeam() && p.isAlive()) {
                    if (tc.active) {
                        if (!agent.getStrategy().canAimAtThisSpecificTarget(tc)) continue;

                        anyTarget = (anyTarget == null ? tc : (anyTarget.score > tc.score ? tc : anyTarget));

                        if (tc.visible) {
                            if (bestTarget == null) {
                                bestTarget = tc;
                            } else if (bestTarget.score > tc.score) {
                                bestTarget = tc;
                            }
                        }
                    }
                }
            }

            // Sentries are considered only when no visible enemy player was found.
            if (bestTarget == null) {
                Iterator<TargetCandidate> si2 = structureTargets.values().iterator();
                while (si2.hasNext()) {
                    TargetCandidate tc2 = si2.next();

                    if (tc2 == null || tc2.target.destroyed) continue;

                    if (tc2.active) {
                        if (!(tc2.target instanceof PhysicsEntity && ((PhysicsEntity) tc2.target).body == null)) {
                            if (!agent.getStrategy().canAimAtThisSpecificTarget(tc2)) continue;

                            anyTarget = (anyTarget == null ? tc2 : (anyTarget.score > tc2.score ? tc2 : anyTarget));

                            if (tc2.visible) {
                                if (bestTarget == null) {
                                    bestTarget = tc2;
                                } else if (bestTarget.score > tc2.score) {
                                    bestTarget = tc2;
                                }
                            }
                        }
                    }
                }
            }


            // With no visible candidate, the bot still aims at the nearest one; firing below still
            // requires visible.
            if (bestTarget == null) {
                bestTarget = anyTarget;
            }
        }

        // The unit stores its aim in degrees, while this method works in radians.
        float weaponPos = agent.getUnit().getAimAngle() * MathUtils.degreesToRadians;
        // A local copy, so the idle slow-down below does not change the field.
        float turnRate = this.turnRate;

        if (bestTarget == null || agent.isOutOfAmmo()) {
            if (agent.getStrategy().canAimRandomly()) {
                boolean facingRight = false;

                // A movement mode of 2000 forces the right side and 1000 the left; any other mode
                // uses the strategy's preference.
                if (agent.getMovementAction() == 2000) {
                    facingRight = true;
                } else if (agent.getMovementAction() == 1000) {
                    facingRight = false;
                } else {
                    facingRight = agent.getStrategy().isAimRandomlyRight();
                }

                boolean intervalElapsed = System.currentTimeMillis() - lastTurnTime >= 1000;
                // a side flip always picks a new idle angle
                boolean changeAngle = true;
                float degrees = GameUtils.normalizeRadians(currentAngle) * MathUtils.radiansToDegrees;
                // front means the current goal angle points right, that is at most 90° or at least
                // 270°.
                boolean front = !(degrees > 90 && degrees < 270);

                // When the chosen side and the current aim disagree, the aim is mirrored at once:
                // 360 − (d + 180) = 180 − d, so 200° becomes −20°. changeAngle stays true to force
                // a new idle angle.
                if (facingRight && !front) {
                    agent.getUnit().setAimAngle(360 - (degrees + 180));
                } else if (!facingRight && front) {
                    agent.getUnit().setAimAngle(360 - (degrees + 180));
                } else {
                    // On the same side, a new idle angle is chosen at most once per second.
                    changeAngle = intervalElapsed;
                }


                if (changeAngle) {
                    if (facingRight) {
                        // The idle angle is a whole number of degrees: −45 to 45 for right and 135
                        // to 225 for left.
                        this.idleAngle = MathUtils.random(-45, 45) * MathUtils.degreesToRadians;
                    } else {
                        this.idleAngle = MathUtils.random(135, 225) * MathUtils.degreesToRadians;
                    }

                    lastTurnTime = System.currentTimeMillis();
                }

                currentAngle = idleAngle;
                // The idle sweep turns at one twentieth of the normal rate.
                turnRate /= 20f;
            } else {
                // With random aiming disabled, the aim settles level toward the right (0 rad).
                currentAngle = 0;
            }
        } else {
            currentAngle = aimAngleAt(bestTarget.target.getPosition());
        }

        float result = lerpAngle(weaponPos, currentAngle, turnRate);

        result = GameUtils.wrapAngle(result);

        // Snaps when within 0.05 rad (about 2.9°) so the easing does not approach forever.
        if (Math.abs(result - currentAngle) < 0.05f) {
            result = currentAngle;
        }

        float atAngle = result;

        agent.getUnit().setAimAngle(atAngle * MathUtils.radiansToDegrees);

        if (bestTarget != null && bestTarget.visible) {
            // Fires only when the aim is within 0.349 rad, which is about 20°, of the goal angle.
            if (Math.abs(result - currentAngle) < 0.34906584f) {
                if (agent.getUnit().getWeaponManager().getWeapon().ammo > 0) {
                    if (agent.getStrategy().canShoot()) {
                        if (agent.getUnit().getWeaponManager().getWeapon().isReady()) {
                            agent.shoot(atAngle);
                            // The controller lowers the weapon's ammo count by one for each shot
                            // it triggers.
                            agent.getUnit().getWeaponManager().getWeapon().ammo -= 1;
                        }
                    }
                }
            }
        }
    }

    public void setScanInterval(int intervalMs) {
        this.scanIntervalMs = intervalMs;
    }

    /**
     * Needs a non-null player that the camera's isInView accepts, using the player's position and
     * the fixed pair 0.9, 1.9.
     */
    public boolean isTargetable(Player p) {
        if (p == null) return false;
        if (!isClearLine(p.getX(), p.getY(), 0.90000004f, 1.9f)) return false;

        return true;
    }

    /**
     * Uses the same camera test as isTargetable, with the fixed pair 1.1, 1.4 for a sentry.
     */
    public boolean isStructureTargetable(Sentry s) {
        if (s == null) return false;
        if (!isClearLine(s.getX(), s.getY(), 1.1f, 1.4f)) return false;

        return true;
    }

    public ObjectMap<Sentry, TargetCandidate> getStructureTargets() {
        return structureTargets;
    }

    public void setTurnRate(float turnRate) {
        this.turnRate = turnRate;
    }

    public TargetCandidate getBestTarget() {
        return bestTarget;
    }

    /**
     * Reads only the active flags from the last scan; visibility and liveness are not rechecked
     * here.
     */
    public boolean hasOpposingTarget() {
        for (TargetCandidate p : unitTargets.values()) {
            if (p.active) {
                if (((Player) p.target).getTeamId() != agent.getTeam()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Drops candidates whose target is null, or is a PhysicsEntity with no body, from both maps.
     * Removal goes through the iterators, so it is done while iterating.
     */
    public void clearTargets() {
        Iterator<TargetCandidate> i2 = getUnitTargets().values().iterator();
        while(i2.hasNext()){
            TargetCandidate i = i2.next();

            if(i.target == null ||  ((i.target instanceof PhysicsEntity && ((PhysicsEntity) i.target).body == null))){
                i2.remove();
            }
        }

        Iterator<TargetCandidate> i3 = getStructureTargets().values().iterator();
        while(i3.hasNext()){
            TargetCandidate i = i3.next();
            if(i.target == null || ((i.target instanceof PhysicsEntity && ((PhysicsEntity) i.target).body == null))){
                i3.remove();
            }
        }
    }
}
