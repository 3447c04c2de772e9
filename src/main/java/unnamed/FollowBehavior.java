package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Bot moves towards own sentry gun, maintaining safe distance.
 */
public class FollowBehavior extends BotBehavior {
	private long behaviorDelay;
	private long lastBehaviorTime;
	private boolean facingRight;
	/**
	 * With no sentry the X gap applies, with one the Y gap, as used in shouldReposition. Both are
	 * re-rolled in buildSentry.
	 */
	private float targetOffsetX = MathUtils.random(20f, 35f), targetOffsetY = MathUtils.random(15f, 24f);

	public FollowBehavior(BotAgent bot) {
		super(bot);

		Vector2 initialPos = getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getTeam())).position;
		// True when the enemy team's waypoint lies to the right of the team waypoint.
		facingRight = getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getEnemyTeam())).position.x > initialPos.x;
	}

	private void buildSentry() {
		boolean pathAhead = isPathAhead();
		if (pathAhead && !agent.isLookingRight()) {
			getNavigator().moveRight();
		} else if (!pathAhead && agent.isLookingRight()) getNavigator().moveLeft();
		agent.engineer_buildSentry();
		targetOffsetX = MathUtils.random(20f, 35f);
		targetOffsetY = MathUtils.random(15f, 24f);
		// Pauses the follower for a random 3000–6000 ms. update() unpauses it and checkWaypointEnemyBlock() resumes
		// once that delay is over.
		lastBehaviorTime = System.currentTimeMillis();
		behaviorDelay = MathUtils.random(3000, 6000);
		getNavigator().setPaused(true);
	}

	private void destroySentry() {
		agent.engineer_destroySentry();
	}

	@Override public int getBrainClassId() {
		return 6;
	}
	/** Checks whether the path from the team waypoint reaches the bot from its right side. */
	private boolean isPathAhead() {
		Array<PathNode> path = getNavigator().findPath(getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(agent.getEnemyTeam())), getMapBotData().getClosestWaypoint(agent.getPosition()), true, false, false);
		// Uses the second-to-last node when there are two or more, and the only node otherwise. An
		// empty path gives false.
		return path.size != 0 ? (path.size >= 2 ? path.get(path.size - 2) : path.get(path.size - 1)).position.x > agent.getX() : false;
	}
	private boolean shouldReposition() {
		// Only units with 100 metal or more, standing on level ground, are considered.
		if (getMetal() < 100 || !agent.getUnit().hasBodyContact() || !agent.getUnit().bodyContacts.isTouchingFlatGround())
			return false;
		Vector2 target = hasTarget() ? getTargetPosition() : getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(agent.getTeam())).position;
		float offset = hasTarget() ? targetOffsetY : targetOffsetX;
		// True when the bot is level with or past the target in its facing direction, at least
		// offset away in x, and without side contact.
		return (!facingRight || !(agent.getX() < target.x)) && (facingRight || !(agent.getX() > target.x))
			&& Math.abs(target.x - agent.getX()) >= offset && !agent.getUnit().bodyContacts.isPlayerTooCloseToStraightPlatformEdge();
	}
	private boolean hasTarget() {
		return agent.getUnit().findOwnedSentry() != null;
	}
	private Vector2 getTargetPosition() {
		return agent.getUnit().findOwnedSentry().getPosition();
	}
	private float getMetal() {
		return agent.getUnit().getMetal();
	}
	@Override protected void onInit() {
		super.onInit();
		if (hasTarget()) {
			getNavigator().setTargetPosition(getTargetPosition());
		} else {
			getNavigator().navigateTo(getMapBotData().getRandomWaypoint(agent.getTeam()));
		}
	}
	@Override public void update(float delta) {
		super.update(delta);
		// slight delay in resuming after hitting destination
		if (System.currentTimeMillis() - lastBehaviorTime >= behaviorDelay) getNavigator().setPaused(false); 
		if (shouldReposition()) {
			if (hasTarget()) destroySentry();
			else buildSentry();
		}
	}
	@Override protected void updateMovement() {
		if (getNavigator().atTarget()) {
			getNavigator().navigateTo(getMapBotData().getRandomWaypoint(agent.getTeam()));
		}
	}
	@Override protected void checkWaypointEnemyBlock() {
		if (System.currentTimeMillis() - lastBehaviorTime >= behaviorDelay) super.checkWaypointEnemyBlock();
	}
}
