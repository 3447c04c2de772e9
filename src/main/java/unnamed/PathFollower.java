package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Steers the bot along a waypoint path by setting the unit's movement mode each frame. It jumps
 * where an edge type or a stall calls for it.
 */
public class PathFollower {
	BotAgent bot;
	/** Last jump type that was taken by the bot. */
	private JumpType currentJumpType;
	/** Jump start time in milliseconds. */
	private long jumpStartTime;
	/** Whether the delayed second jump has been performed. */
	private boolean jumpDone;
	/** Pathfinder instance used for finding paths between waypoints. */
	private AStarPathfinder pathfinder;
	/** List of nodes comprising the path. */
	private Array<PathNode> path;
	/** Timestamp of last frame when the bot was tested for being stuck. */
	private long lastCheckTime;
	/** Position at previous definite-length interval, used for detecting unit's stuckness. */
	private Vector2 lastPosition;

	/** Whether the free target position is used instead of the path's last waypoint. */
	private boolean targetSet;
	/** Final, current movement target. */
	private Vector2 targetPosition;
	/** If new path could not be found, it will be stored here for later attempt. */
	private PathNode pendingTarget;
	/**
	 * Time the pending target was stored. update() retries it only once 3000 ms have passed since
	 * then.
	 */
	private long pendingSince;
	/** While set, update() leaves the unit untouched. */
	public boolean paused;
	/**
	 * Used only when findPath is asked to check jumps. It drops edges this bot's class cannot
	 * take.
	 */
	private EdgePredicate jumpFilter = new NavigatorEdgeFilter(this);

	public PathFollower(BotAgent bot) {
		this.bot = bot;
		lastPosition = new Vector2();
		this.path = new Array<PathNode>();
		this.pathfinder = new AStarPathfinder(bot.getMapBotData());
		targetPosition = new Vector2();
	}
	/**
	 * Sums squared edge distances along an exact path, so the result ranks targets but is not a
	 * length in world units. With no path it returns Integer.MAX_VALUE as a float.
	 */
	public float estimateCost(PathNode start, PathNode end) {
		Array<PathNode> path = pathfinder.findPath(start, end, true, null, null);
		float totalCost = 0;
		if (path == null) totalCost = Integer.MAX_VALUE;
		else {
			// Stops one short of the end because each step reads the edge to the following node,
			// so a one-node path costs 0.
			for (int i = 0; i < path.size - 1; i++) {
				totalCost += path.get(i).getEdgeDistanceSq(path.get(i + 1).id);
			}
		}
		return totalCost;
	}
	public PathNode getWaypoint(int wpId) {
		return bot.getMapBotData().getWaypoint(wpId);
	}
	/**
	 * Finds the shortest path between waypoints.
	 * @param start Starting waypoint.
	 * @param end Target destination waypoint.
	 */
	public Array<PathNode> findPath(PathNode start, PathNode end, boolean exact, boolean checkJumps, boolean finalCheck) {
		return pathfinder.findPath(start, end, exact, checkJumps ? jumpFilter : null, finalCheck ? bot.getStrategy().getAdditionalPathFindValidator() : null);
	}
	// movement modes: 1000 left, 2000 right, 3000 none
	public void moveLeft() {
		// Mode 1000 is left, as in update(). Movement is advanced with the match delta, not a
		// caller's.
		bot.getUnit().setMovementMode(1000);
		bot.getUnit().updateMovement(bot.getMatch().getDelta());
	}
	public void update(float delta) {
		if (paused) return;
		
		if (atTarget()) {
			bot.getUnit().setMovementMode(3000);
			// retry a path that could not be found earlier
			if (pendingTarget != null && System.currentTimeMillis() - pendingSince >= 3000) navigateTo(pendingTarget);
		}
		else {
			// get next destination point
			float targetX = path.size > 0 ? path.get(0).position.x : targetPosition.x;
			// determine required movement
			float horizontalOffset = Math.abs(bot.getX() - targetX);
			// The 0.1 dead zone stops the unit flipping between left and right once it is on the
			// target column.
			if (bot.getX() > targetX && horizontalOffset > 0.1f) bot.getUnit().setMovementMode(1000);
			else if (bot.getX() < targetX && horizontalOffset > 0.1f) bot.getUnit().setMovementMode(2000);
			else bot.getUnit().setMovementMode(3000);
			// check current path
			if (path.size > 0) {
				PathNode node = path.get(0);
				// update waypoints
				if ((bot.getUnit().getMovementMode() == 3000 && bot.isTouchingGround() && Math.abs(node.position.y - bot.getY()) > 0.95f)) {
					// the bot stands still off the next waypoint's level, rebuild the path
					navigateToWaypoint(getLastWaypointId());
				} else {
					// check if the bot is stuck
					if (System.currentTimeMillis() - lastCheckTime >= 200) {
						// If the bot moved less than 0.1 since the last sample while pressing into
						// contact on its moving side, it jumps to get over the obstacle.
						if (bot.getPosition().dst(lastPosition) < 0.1f) {
							if (bot.getUnit().getMovementMode() == 1000 && (bot.getUnit().leftSensor.isTouchingAnyMapGround() || bot.getUnit().leftSensor.isTouchingAnyPlayer() || bot.getUnit().leftSensor.isTouchingAnySentry()) && !bot.getUnit().isBackstabbing()) {
								bot.getUnit().tryJump();
							} else if (bot.getUnit().getMovementMode() == 2000 && (bot.getUnit().rightSensor.isTouchingAnyMapGround() || bot.getUnit().rightSensor.isTouchingAnyPlayer() || bot.getUnit().rightSensor.isTouchingAnySentry()) && !bot.getUnit().isBackstabbing()) {
								bot.getUnit().tryJump();
							}
						}
						// The sample is refreshed every 200 ms whether or not a jump was tried.
						lastPosition.set(bot.getPosition());
						lastCheckTime = System.currentTimeMillis();
					}
					// check for waypoint position, jumping
					if (atWaypoint() && (bot.getUnit().hasBodyContact() || (path.size >= 2 && node.findEdge(path.get(1).id).moveType == JumpType.Walk))
							&& (path.size < 2 || !node.findEdge(path.get(1).id).moveType.isJump() || !bot.getUnit().getWeaponManager().getWeapon().hasSpeedBoost())) {
						// Leaving a waypoint needs body contact or a walk edge onward, so jumps
						// start from the ground; a weapon that slows walking holds back a jump.
						path.removeIndex(0);
						if (path.size > 0) {
							// node is the waypoint just removed, so this is the edge from it to
							// the new head.
							PathEdge edge = node.findEdge(path.get(0).id);
							currentJumpType = edge.moveType;
							// About one walk edge in five (random 0..4 equal to 2) adds a hop,
							// unless the next node lies 0.2 or more to the left.
							if (edge.moveType == JumpType.Walk && MathUtils.random(0, 4) == 2) {
								PathNode next = path.size > 0 ? path.get(0) : null;
								if (next != null && node.position.x - next.position.x < 0.2f) {
									bot.getUnit().tryJump();
								}
							} else if (edge.moveType.isJump()) {
								bot.getUnit().tryJump();
								jumpStartTime = System.currentTimeMillis();
								jumpDone = false;
							}
							else if (edge.moveType == JumpType.DoubleJumpMidairOnly700) {
								jumpStartTime = System.currentTimeMillis();
								jumpDone = false;
							}
						}
					}
					// second half of double jump
					if (currentJumpType != null && currentJumpType.isJumpWait() && System.currentTimeMillis() - jumpStartTime < currentJumpType.getWaitMillis()) {
						// Jump-wait edges hold the unit still until getWaitMillis() has passed
						// since the jump start.
						bot.getUnit().setMovementMode(3000);
					} else if (currentJumpType != null && (currentJumpType.isDoubleJump()) && System.currentTimeMillis() - jumpStartTime > currentJumpType.getDoubleJumpDelay() && !jumpDone) {
						// The second jump fires once after getDoubleJumpDelay(). jumpDone blocks
						// repeats until the next jump edge resets it.
						bot.getUnit().tryJump();
						jumpDone = true;
					}
				}
			}
		}
		// Runs on every frame that is not paused, including frames at the target.
		bot.getUnit().updateMovement(delta);
	}
	/** Navigates to a position, re-evaluating the path if necessary. */
	public void setTarget(float x, float y) {
		PathNode target = bot.getMapBotData().getClosestWaypoint(x, y);
		PathNode current = bot.getMapBotData().getClosestWaypoint(bot.getPosition());
		// The path is rebuilt only when the target's nearest waypoint differs from the bot's own.
		if (current.id != target.id) {
			navigateTo(target);
			// HACK: remove first node if it's current position
			if (path.size >= 2 && path.get(0).id == current.id && path.get(1).id == target.id) path.removeIndex(0);
		} else {
			path.clear();
		}
		// Set after navigateTo, which clears it, so atTarget() checks only the x distance to (x,
		// y).
		targetSet = true;
		targetPosition.set(x, y);
	}
	public void navigateTo(PathNode end) {
		// Kept so the new path can skip its first node when the old path was already heading to
		// its second.
		PathNode firstNode = path.size > 0 ? path.get(0) : null;
		Array<PathNode> newPath = findPath(bot.getMapBotData().getClosestWaypoint(bot.getPosition()), end, false, true, true);
		if (newPath != null) {
			// If path has changed, update it but try to keep the next waypoint be the same to smoothen the transition
			pendingTarget = null;
			this.path.clear();
			for (int i = 0; i < newPath.size; i++) {
				this.path.add(newPath.get(i));
			}
			// Example: old head 5 and new path 3,5,9 gives 5,9, so the bot does not turn back to
			// 3.
			if (firstNode != null && path.size > 1 && firstNode.id == path.get(1).id) this.path.removeIndex(0);
		} else {
			// update() retries this target after 3000 ms, but only while the bot is at its target.
			pendingTarget = end;
			pendingSince = System.currentTimeMillis();
		}
		// Also drops the free target; setTarget sets it again afterwards.
		targetSet = false;
	}
	public void setTargetPosition(Vector2 pos) {
		setTarget(pos.x, pos.y);
	}
	public void setPaused(boolean value) {
		this.paused = value;
	}
	public void moveRight() {
		bot.getUnit().setMovementMode(2000);
		bot.getUnit().updateMovement(bot.getMatch().getDelta());
	}
	public void navigateToWaypoint(int wpId) {
		navigateTo(getWaypoint(wpId));
	}
	public boolean atWaypoint() {
		// An empty path counts as reached. Tolerance is 0.45 in x and 0.95 in y.
		return this.path.size == 0 || ((Math.abs(bot.getX() - path.get(0).position.x) <= 0.45000002f) && Math.abs(bot.getY() - path.get(0).position.y) <= 0.95f);
	}
	public boolean atTarget() {
		// With a free target only x within 0.2 counts. Otherwise the last waypoint is checked with
		// the atWaypoint tolerances, and an empty path counts as arrived.
		return targetSet ? Math.abs(bot.getX() - targetPosition.x) < 0.2f :
			this.path.size == 0 || ((Math.abs(bot.getX() - this.path.get(this.path.size - 1).position.x) <= 0.45000002f) && Math.abs(bot.getY() - this.path.get(this.path.size - 1).position.y) <= 0.95f);
	}
	public int getLastWaypointId() {
		// Returns 0 for an empty path.
		return this.path.size == 0 ? 0 : this.path.get(this.path.size - 1).id;
	}
	public PathNode getFirstWaypoint() {
		return this.path.size > 0 ? this.path.get(0) : null;
	}
	public void clearPath() {
		this.path.clear();
		targetSet = false;
	}
	public boolean isMovingRight() {
		return bot.getUnit().getMovementMode() == 2000;
	}
	public boolean isMovingLeft() {
		// True whenever the mode is not 2000, including standing still (3000).
		return !isMovingRight();
	}
}
