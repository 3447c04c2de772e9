/*
 * Bot behaviour that heals same-team players and walks after one of them. Every 300–700 ms update
 * scans the aim controller's candidates, sets the heal target to the active, reachable teammate
 * with the lowest health, and turns on uber once charge reaches 20. updateMovement keeps a
 * separate follow target, rechecked every 300–600 ms (700–2300 ms with none), switching only to a
 * lower-health teammate that is also cheaper to reach. It then steers the navigator near that
 * player, to the objective, or to a random waypoint.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

/**
 * Unit seeks player with lowest health to heal.
 */
public class TargetSeekBehavior extends BotBehavior {
	private TargetCandidate target;
	private long lastSearch, lastCheck;
	private int retargetDelay;
	private long checkDelay;
	/** Lower is better (shorter distance to target). */
	private float targetCost;
	boolean lineOfSightClear;
	private RayCastCallback rayCallback = new ObstacleRayCallback(this);

	public TargetSeekBehavior(BotAgent bot) {
		super(bot);
	}
	/**
	 * A candidate counts only while its entity's physics body exists; the cast assumes every
	 * target is a PhysicsEntity.
	 */
	private boolean hasValidTarget() {
		return target != null && target.target != null && ((PhysicsEntity) target.target).body != null;
	}
	private boolean isHealing() {
		// Returns the unit's healing state; canAimRandomly and canShoot read it.
		return this.agent.getUnit().isHealing();
	}
	@Override public int getBrainClassId() {
		return 7;
	}
	@Override protected void onInit() {
		if (shouldGoToObjectiveArea()) goToObjectivePosition();
		else {
			getNavigator().navigateTo(getMapBotData().getRandomWaypoint(agent.getTeam()));
		}
	}
	/**
	 * Empty override, so the inherited check does nothing for this behaviour.
	 */
	@Override protected void checkAmmoAndGoToHealthFridgeIfNeeded() {
	}
	@Override public void update(float delta) {
		super.update(delta);
		// Dropping the target on death makes the next search start without one.
		if (!this.agent.getUnit().isAlive()) {
			target = null;
			return;
		}
		// lastCheck and checkDelay start at 0, so the first update scans at once.
		if (System.currentTimeMillis() - lastCheck >= checkDelay) {
			TargetCandidate mostDamaged = null;
			for (TargetCandidate enemy : this.agent.getAimController().getUnitTargets().values()) {
				Player player = (Player) enemy.target;
				if (enemy.active && canReach(player)) {
					// Strict comparison keeps the first-seen candidate when health is equal.
					if (mostDamaged == null || ((Player) mostDamaged.target).getHealth() > player.getHealth()) mostDamaged = enemy;
				}
			}
			if (mostDamaged != null) {
				Player player = (Player) mostDamaged.target;
				this.agent.getUnit().setHealTarget(player.getPlayerId());
				if (this.agent.getUnit().getUberCharge() >= 20.0f) this.agent.getUnit().setUberActive(true);
			}
			lastCheck = System.currentTimeMillis();
			checkDelay = MathUtils.random(300, 700);
		}

		// Mode 3000 means no movement, so the aim angle is reset to 0 whenever the unit is
		// walking.
		if (this.agent.getUnit().getMovementMode() != 3000) this.agent.getUnit().setAimAngle(0);
	}
	public boolean canReach(Player player) {
		if (player.getTeamId() != agent.getTeam()) return false;
		if (player.getClassId() == 9 && (player.getDisguise() != null || player.isCloaked())) return false;
		lineOfSightClear = true;
		// ObstacleRayCallback only ever sets lineOfSightClear to false, so without the reset above
		// one blocked check would fail every later one.
		this.agent.getMatch().rayCast(rayCallback, this.agent.getPosition(), player.getPosition());
		return lineOfSightClear;
	}
	@Override protected void updateMovement() {
		if (System.currentTimeMillis() - lastSearch >= retargetDelay) {
			// re-validate target
			if (hasValidTarget()) {
				Player player = (Player) target.target;
				// The follow target is dropped if dead, healed by another player id, or a
				// disguised or cloaked class 9.
				if (!player.isAlive() || player.getHealerId() != agent.getUnit().getPlayerId() || (player.getClassId() == 9 && (player.getDisguise() != null || player.isCloaked()))) target = null;
			}
			PathNode playerWp = getMapBotData().getClosestWaypoint(this.agent.getPosition());
			for (TargetCandidate enemy : this.agent.getAimController().getUnitTargets().values()) {
				Player player = (Player) enemy.target;
				// Candidates must be same-team, alive, unhealed (healer id 0) and not class 8.
				if (player.getTeamId() == agent.getTeam() && player.isAlive() && player.getHealerId() == 0 && player.getClassId() != 8) {
					if (!hasValidTarget()) {
						target = enemy;
						PathNode enemyWp = getMapBotData().getClosestWaypoint(player.getPosition());
						// estimateCost gives Integer.MAX_VALUE when no path exists, so an
						// unreachable first pick is replaced by any reachable teammate with lower
						// health.
						targetCost = getNavigator().estimateCost(playerWp, enemyWp);
					} else if (player.getHealth() < ((Player) target.target).getHealth()) {
						PathNode enemyWp = getMapBotData().getClosestWaypoint(player.getPosition());
						float distance = getNavigator().estimateCost(playerWp, enemyWp);
						// Costs are summed squared edge lengths; a candidate at 40 health costing
						// 60 does not replace a target at 80 costing 50.
						if (targetCost > distance) {
							target = enemy;
							targetCost = distance;
						}
					}
				}
			}
			lastSearch = System.currentTimeMillis();
			if (hasValidTarget()) {
				Vector2 target = getMapBotData().getObjectivePosition(agent.getUnit());
				// The local Vector2 named target shadows the field, hence this.target below; near
				// the objective (under 15 units) going there takes priority.
				if (agent.getPosition().dst(target) < 15f && shouldGoToObjectiveArea()) {
					goToObjectivePosition();
				} else if (agent.getPosition().dst(this.target.target.getPosition()) > 1.0f) {
					float targetX = this.target.target.getX();
					if (this.target.target.getX() > agent.getX())
					targetX -= MathUtils.random(0f, 10f) * 0.1f; else targetX += MathUtils.random(0f, 10f) * 0.1f;
					getNavigator().setTarget(targetX, this.target.target.getPosition().y);
				}
				retargetDelay = MathUtils.random(300, 600);
			} else {
				// no target available
				if (shouldGoToObjectiveArea()) {
					goToObjectivePosition();
				} else {
					getNavigator().navigateTo(getMapBotData().getRandomWaypoint(agent.getTeam()));
				}
				retargetDelay = MathUtils.random(700, 2300);
			}
		}
	}
	@Override public boolean canAimRandomly() {
		// Random aiming is allowed when not healing, or while standing still.
		return !isHealing() || this.agent.getUnit().getMovementMode() == 3000;
	}
	@Override public boolean isAimRandomlyRight() {
		// Faces a valid target's side, otherwise the base behaviour decides.
		return hasValidTarget() ? target.target.getX() > this.agent.getX() : super.isAimRandomlyRight();
	}
	@Override public boolean canShoot() {
		return !isHealing();
	}
}
