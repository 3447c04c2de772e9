/*
 * Adds engineer behavior on top of BotBrain. The bot roams random waypoints of its own team, and
 * with at least 100 metal it builds a sentry once it stands far enough toward the enemy side of
 * its own health fridge, or of its current sentry. Standing far enough past an existing sentry
 * calls destroySentry instead, so builds happen only while no sentry exists. Each build faces the
 * sentry along the path toward the enemy fridge, rerolls the distance thresholds and pauses the
 * navigator for 3 to 6 s, during which enemy-block checks are skipped.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class EngineerBotBrain extends BotBrain {
	@SuppressWarnings("unused")
	private static final String TAG = "[EngineerBrain]";
	/**
	 * Required x distance from the own fridge when no sentry exists, and from the sentry when one
	 * does; both are rerolled after each build.
	 */
	private float sentryBuildMinXDistanceFromSpawn = MathUtils.random(20f, 35f);
	private float sentryBuildMinXDistanceFromSentry = MathUtils.random(15f, 24f);
	/**
	 * Both start at 0, so the first update finds the pause window already over.
	 */
	private long afterSentryBuildMovementPauseBeginTime, afterSentryBuildMovementPauseDuration;
	private boolean isEnemySpawnBaseInRight;
	
	/**
	 * The enemy side is right when the enemy fridge waypoint has the larger x. This stays fixed
	 * for the brain's lifetime, which BotController ends on a class change.
	 */
	public EngineerBotBrain(BotController bot) {
		super(bot);
		Vector2 mySpawnBasePos = getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getMyTeam())).position;
		Vector2 enemySpawnBasePos = getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getEnemyTeam())).position;
		isEnemySpawnBaseInRight = enemySpawnBasePos.x > mySpawnBasePos.x;
	}
	
	@Override
	public void update(float delta) {		
		super.update(delta);
		
		if (System.currentTimeMillis() - afterSentryBuildMovementPauseBeginTime >= afterSentryBuildMovementPauseDuration) {
			getNavigator().setPaused(false);
		}
		
		// Evaluated every frame, even during the pause.
		if (canBuildSentryHere()) {
			if (isSentryBuilt()) {
				destroySentry();
			}
			else {
				buildSentryHere();
			}
		}
	}
	
	/**
	 * Heads to the existing sentry if there is one, else to a random waypoint of the bot's team.
	 */
	@Override
	protected void onRespawned() {
		super.onRespawned();
		if (isSentryBuilt()) {
			getNavigator().goTo(getSentryPosition());
		}
		else {
			getNavigator().goTo(getMapBotData().getRandomWaypoint(bot.getMyTeam()));
		}
	}
	
	/**
	 * Whenever the destination is reached, a new random own-team waypoint is chosen.
	 */
	@Override
	protected void updateGoingToWaypoint() {
		if (getNavigator().hasReachedFinalDestination()) {
			getNavigator().goTo(getMapBotData().getRandomWaypoint(bot.getMyTeam()));
		}
	}
	
	/**
	 * The base brain's enemy-block check is skipped while the post-build pause runs.
	 */
	@Override
	protected void checkWaypointEnemyBlock() {
		if (System.currentTimeMillis() - afterSentryBuildMovementPauseBeginTime >= afterSentryBuildMovementPauseDuration) {
			super.checkWaypointEnemyBlock();
		}
	}
	
	/**
	 * Turns to the side shouldNewSentryLookRight picks before sending the build request, then
	 * starts a 3000 to 6000 ms movement pause.
	 */
	private void buildSentryHere() {
		boolean shouldNewSentryLookRight = shouldNewSentryLookRight();
		if (shouldNewSentryLookRight && !bot.isLookingRight()) {
			getNavigator().forceToLookRight();
		}
		else if (!shouldNewSentryLookRight && bot.isLookingRight()) {
			getNavigator().forceToLookLeft();
		}
		bot.engineer_buildSentry();
		sentryBuildMinXDistanceFromSpawn = MathUtils.random(20f, 35f);
		sentryBuildMinXDistanceFromSentry = MathUtils.random(15f, 24f);
		afterSentryBuildMovementPauseBeginTime = System.currentTimeMillis();
		afterSentryBuildMovementPauseDuration = MathUtils.random(3000, 6000);
		getNavigator().setPaused(true);
	}
	
	private void destroySentry() {
		bot.engineer_destroySentry();
	}
	
	/**
	 * Finds a path from the enemy fridge waypoint to the waypoint nearest the bot, with closest
	 * set and no validators, and takes the entry just before the last one, the bot's first step
	 * toward the enemy. It faces right when that waypoint's x is greater than the bot's. An empty
	 * path gives false, and a one-entry path uses that entry.
	 */
	private boolean shouldNewSentryLookRight() {
		boolean lookRight = true;
		boolean result = false;
		Array<Waypoint> pathToEnemySpawn = getNavigator().findPath(
			getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getEnemyTeam())),
			getMapBotData().getClosestWaypointFromPosition(bot.getPos()),
			true, false, false);
		if (pathToEnemySpawn.size != 0) {
			Waypoint next;
			if (pathToEnemySpawn.size >= 2) {
				next = pathToEnemySpawn.get(pathToEnemySpawn.size - 2);
			}
			else {
				next = pathToEnemySpawn.get(pathToEnemySpawn.size - 1);
			}
			// lookRight == false is false, so the result is simply whether next lies right of the
			// bot.
			result = next.position.x > bot.getPosX() ? lookRight : lookRight == false;
		}		
		return result;
	}
	
	/**
	 * Needs 100 metal, ground contact, no slope below, no nearby platform edge, and the bot on the
	 * enemy side of the start point by at least minXDistance. Example: with the enemy to the
	 * right, the own fridge at x 10 and a threshold of 25, x must be at least 35. With a sentry at
	 * x 40 and a threshold of 18, x must be at least 58, and update then destroys rather than
	 * builds.
	 */
	private boolean canBuildSentryHere() {
		Vector2 startPoint;
		float minXDistance;
		
		return getSteelAmount() < 100 ? false : (bot.getPlayer().isTouchingGround() && !bot.getPlayer().bottomSensorData.isTouchingAnySlope() && 
			(isSentryBuilt() ? (isEnemySpawnBaseInRight ? bot.getPosX() >= (startPoint = getSentryPosition()).x : bot.getPosX() <= (startPoint = getSentryPosition()).x) : 
				(isEnemySpawnBaseInRight ? bot.getPosX() >= (startPoint = getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getMyTeam())).position).x :
					bot.getPosX() <= (startPoint = getMapBotData().getWaypoint(getMapBotData().getHealthFridgeWaypointId(bot.getMyTeam())).position).x)) && 
						Math.abs(startPoint.x - bot.getPosX()) >= (minXDistance = isSentryBuilt() ? sentryBuildMinXDistanceFromSentry : sentryBuildMinXDistanceFromSpawn) &&
							!bot.getPlayer().bottomSensorData.isPlayerTooCloseToStraightPlatformEdge());
	}
	
	private boolean isSentryBuilt() {
		return bot.getPlayer().engineer_getSentryGun() != null;
	}
	
	private Vector2 getSentryPosition() {
		return bot.getPlayer().engineer_getSentryGun().getPosition();
	}
	
	private float getSteelAmount() {
		return bot.getPlayer().engineer_getMetalAmount();
	}
	
	/**
	 * Must match the class id 6 that createNewBrain maps to this brain, or BotController.getBrain
	 * would rebuild it on every call.
	 */
	@Override
	public int getBrainClassId() {
		return 6;
	}
}
