/*
 * Walks a bot along a waypoint path by setting the player's movement action and calling tryJump
 * each frame. The goTo overloads run the PathFinder from the waypoint nearest the bot and store
 * the result in pathArray. Its head is the next waypoint to reach and its tail is the destination,
 * and a position target adds a final straight walk to an exact x. update steers toward the head,
 * pops it when reached, and uses the type of the link just entered to choose jumps, double jumps
 * or waits. A failed path search is remembered and retried from update after 3 s.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class BotNavigator {
	/**
	 * isFinalDestinationNonWaypointPosition means the target is
	 * finalDestinationNonWaypointPosition rather than the last path waypoint; isMovementPaused
	 * makes update skip even updateMovement.
	 */
	private boolean isFinalDestinationNonWaypointPosition, isMovementPaused;
	/**
	 * Start time of the current jump or midair link, the reference point for its wait time and
	 * double-jump delay.
	 */
	private long jumpLink_jumpTime;
	private BotController bot;
	private WaypointLinkType lastWaypointLinkType;
	/**
	 * Position sampled every 200 ms for stuck detection.
	 */
	private Vector2 pos200msAgo;
	private long pos200msAgo_lastTime;
	private Vector2 finalDestinationNonWaypointPosition;
	/**
	 * Destination of the last failed goTo, retried by update; it is null after a successful
	 * search.
	 */
	private Waypoint goTo_failedPathFindDestination;
	private long goTo_failedPathFindTime;
	/**
	 * Rejects links into the enemy team's health fridge waypoint. It also rejects DoubleJump1000,
	 * DoubleJump500 and DoubleJumpMidairOnly700 links unless the player's class id is 1.
	 */
	private PathFinder.PathFindingWaypointValidator defaultValidator = new PathFinder.PathFindingWaypointValidator() {
		
		@Override
		public boolean isValid(Waypoint from, WaypointLink link) {
			int toWaypointId = link.toWaypointId;
			boolean isEnemyHealthpackLink = toWaypointId == bot.getMapBotData().getHealthFridgeWaypointId(bot.getEnemyTeam());
			if (isEnemyHealthpackLink) return false;
			
			// Each flag is true when the link is not of that type or the class is 1, so any other
			// class gets no such links.
			boolean isJumpLinkFromNonDJumpingClass = !(link.linkType == WaypointLinkType.DoubleJump1000)
				|| bot.getPlayer().getClassId() == 1;
			
			boolean isDJump500LinkFromNonDJumpingClass = !(link.linkType == WaypointLinkType.DoubleJump500)
				|| bot.getPlayer().getClassId() == 1;
			
			boolean isDJump700LinkFromNonDJumpingClass = !(link.linkType == WaypointLinkType.DoubleJumpMidairOnly700)
				|| bot.getPlayer().getClassId() == 1;
			
			return isJumpLinkFromNonDJumpingClass && isDJump500LinkFromNonDJumpingClass && isDJump700LinkFromNonDJumpingClass;
		}
	};
	private PathFinder pathFinder;
	private Array<Waypoint> pathArray;
	private boolean doubleJumpPerformed;
	
	public BotNavigator(BotController bot) {
		this.bot = bot;
		pos200msAgo = new Vector2();
		pathArray = new Array<Waypoint>();
		pathFinder = new PathFinder(bot.getMapBotData());
		finalDestinationNonWaypointPosition = new Vector2();
	}
	
	/**
	 * Runs once per live frame from BotController.update. When paused it returns before
	 * updateMovement, so the player gets no movement step at all.
	 */
	public void update(float delta) {		
		if (isMovementPaused) {
			return;
		}
		if (!hasReachedFinalDestination()) {			
			float goingToTargetX = 0;
			// Steers toward the path head, or toward the exact target x once the path is empty,
			// with a 0.1 dead zone: 1000 when the target x is lower, 2000 when it is higher, 3000
			// otherwise.
			if (pathArray.size > 0) {
				goingToTargetX = pathArray.get(0).position.x;
			}
			else {
				goingToTargetX = finalDestinationNonWaypointPosition.x;
			}
			float diff = Math.abs(bot.getPosX() - goingToTargetX);
			// walk left/right if it needs to
			if (bot.getPosX() > goingToTargetX && diff > 0.1f) {
				bot.getPlayer().setMovementAction(1000);
			}
			else if (bot.getPosX() < goingToTargetX && diff > 0.1f) {
				bot.getPlayer().setMovementAction(2000);
			}
			else {
				bot.getPlayer().setMovementAction(3000);
			}
			
			if (pathArray.size > 0) {
				Waypoint currentGoingToWaypoint = pathArray.get(0);
				// Being aligned in x and grounded but more than 0.95 off in y means the head
				// cannot be reached by walking, so the path to the same final waypoint is searched
				// again from the current position.
				if (bot.getPlayer().getMovementAction() == 3000 && 
						bot.isTouchingGround() && Math.abs(currentGoingToWaypoint.position.y - bot.getPosY()) > 0.95f) {
					goTo(getFinalDestinationWaypointId());
				}
				else {
					// detect "bad jump links"
					if (System.currentTimeMillis() - pos200msAgo_lastTime >= 200) {
						if (bot.getPos().dst(pos200msAgo) < .1f) {
							if (bot.getPlayer().getMovementAction() == 1000) {
								if (bot.getPlayer().leftSensorData.isTouchingAnyMapGround() 
										|| bot.getPlayer().leftSensorData.isTouchingAnyPlayer() 
										|| bot.getPlayer().leftSensorData.isTouchingAnySentry()) {
									bot.getPlayer().tryJump();
								}
							}
							else if (bot.getPlayer().getMovementAction() == 2000) {
								if (bot.getPlayer().rightSensorData.isTouchingAnyMapGround() 
										|| bot.getPlayer().rightSensorData.isTouchingAnyPlayer() 
										|| bot.getPlayer().rightSensorData.isTouchingAnySentry()) {
									bot.getPlayer().tryJump();
								}
							}
						}
						pos200msAgo.set(bot.getPos());
						pos200msAgo_lastTime = System.currentTimeMillis();
					}
					
					// jump if it needs to
					if (hasReachedNextWaypoint()) 
						if (bot.getPlayer().isTouchingGround() || (pathArray.size >= 2 && 
								currentGoingToWaypoint.getWaypointLinkWith(pathArray.get(1).id).linkType == WaypointLinkType.Walk)) {
							// Once the head is reached and the bot is grounded or the next link is
							// Walk, the head is popped. The exception is a jump link while the
							// weapon slows walking: then the head stays and the check repeats next
							// frame.
							if (pathArray.size >= 2 && currentGoingToWaypoint.getWaypointLinkWith(pathArray.get(1).id).linkType.isJumpLink() 
									&& bot.getPlayer().getCurrentWeapon().shouldSlowDownWalking()) {
								// don't jump
							}
							else {
								pathArray.removeIndex(0);
								if (pathArray.size > 0) {										
									// The link from the waypoint just reached to the new head
									// decides the action, and its type is kept in
									// lastWaypointLinkType for the timed checks below.
									WaypointLink link = currentGoingToWaypoint.getWaypointLinkWith(pathArray.get(0).id);
									lastWaypointLinkType = link.linkType;
									if (link.linkType == WaypointLinkType.Walk) {
										// On Walk links a random jump happens with a 1 in 5
										// chance, and only when the reached waypoint's x minus the
										// new head's x is below 0.2.
										if (MathUtils.random(0, 4) == 2) {
											Waypoint waypoint;
											if (pathArray.size > 0) {
												waypoint = pathArray.get(0);
											}
											else {
												waypoint = null;
											}
											if (waypoint != null && (currentGoingToWaypoint.position.x - waypoint.position.x) < .2F) {
												bot.getPlayer().tryJump();
											}
										}
									}
									else if (link.linkType.isJumpLink()) {
										// Jump links jump at once and start the timer;
										// DoubleJumpMidairOnly700 below starts the timer without
										// jumping.
										bot.getPlayer().tryJump();
										jumpLink_jumpTime = System.currentTimeMillis();
										doubleJumpPerformed = false;
									}
									else if (link.linkType == WaypointLinkType.DoubleJumpMidairOnly700) {
										jumpLink_jumpTime = System.currentTimeMillis();
										doubleJumpPerformed = false;
									}
								}
							}
						}
					// lastWaypointLinkType stays until the next pop. Jump-wait links hold the bot
					// still until getJumpWaitTime has passed since the jump. Double-jump links
					// call tryJump a second time, once, after getDoubleJumpDelayTime.
					if (lastWaypointLinkType != null && lastWaypointLinkType.isJumpWaitLink()
							&& System.currentTimeMillis() - jumpLink_jumpTime < lastWaypointLinkType.getJumpWaitTime()) {
						bot.getPlayer().setMovementAction(3000);
					}								
					else if (lastWaypointLinkType != null && lastWaypointLinkType.isDoubleJumpLink()
							&& System.currentTimeMillis() - jumpLink_jumpTime > lastWaypointLinkType.getDoubleJumpDelayTime() && 
								!doubleJumpPerformed) {
						bot.getPlayer().tryJump();
						doubleJumpPerformed = true;
					}
				}
			}
		}
		else {
			// At the destination the bot stops. A failed search is retried once 3 s have passed
			// since it failed, and another failure restarts the 3 s.
			bot.getPlayer().setMovementAction(3000);
			if (goTo_failedPathFindDestination != null) {
				if (System.currentTimeMillis() - goTo_failedPathFindTime >= 3000) {
					goTo(goTo_failedPathFindDestination);
				}
			}
		}
		// Applies the chosen action on every unpaused frame, including the stopped case.
		bot.getPlayer().updateMovement(delta);
	}
	
	public void setPaused(boolean pausedState) {
		isMovementPaused = pausedState;
	}
	
	public ObjectMap<Integer, Waypoint> getWaypoints() {
		return bot.getMapBotData().getWaypoints();
	}
	
	public Waypoint getWaypoint(int id) {
		return bot.getMapBotData().getWaypoint(id);
	}
	
	public void goTo(int destinationWaypointId) {
		goTo(getWaypoint(destinationWaypointId));
	}
	
	/**
	 * On success the old path is replaced. On failure it is kept, and the destination is stored
	 * for the timed retry in update.
	 */
	public void goTo(Waypoint destination) {
		Waypoint currentGoingTo;
		if (pathArray.size > 0) 
			currentGoingTo = pathArray.get(0); 
		else 
			currentGoingTo = null;

		// The search starts from the waypoint nearest the bot, which may already lie behind it.
		Waypoint begin = bot.getMapBotData().getClosestWaypointFromPosition(bot.getPos());
		Array<Waypoint> result = findPath(begin, destination, false, true, true);
		if (result != null) {
			goTo_failedPathFindDestination = null;
			pathArray.clear();
			for (int i = 0; i < result.size; i++) {
				pathArray.add(result.get(i));
			}
			// If the waypoint being walked to is the new path's second entry, the first entry is
			// dropped so the bot does not turn back. Example: head B and new path A, B, C give B,
			// C.
			if (currentGoingTo != null && pathArray.size > 1 && currentGoingTo.id == pathArray.get(1).id) {
				pathArray.removeIndex(0);
			}
		}
		else {
			goTo_failedPathFindDestination = destination;
			goTo_failedPathFindTime = System.currentTimeMillis();
		}
		// Cleared on both outcomes; goTo(float, float) sets it again after this call.
		isFinalDestinationNonWaypointPosition = false;
	}
	
	/**
	 * Passes the navigator's defaultValidator and the brain's additional validator only when
	 * asked; closest is handed to PathFinder unchanged.
	 */
	public Array<Waypoint> findPath(Waypoint begin, Waypoint destination, boolean closest, boolean useDefaultValidator, boolean useAdditionalValidator) {
		return pathFinder.findPath(begin, destination, closest, useDefaultValidator ? defaultValidator : null, 
				useAdditionalValidator ? bot.getBrain().getAdditionalPathFindValidator() : null);
	}
	
	/**
	 * Searches with closest set and no validators, then sums getWaypointLinkDistance2With over
	 * consecutive waypoints; an unreachable end gives 2147483647.
	 */
	public float measurePathLength2(Waypoint begin, Waypoint end) {
		float length;
		Array<Waypoint> result = pathFinder.findPath(begin, end, true, null, null);
		if (result == null) {
			length = 2147483647;
		}
		else {
			length = 0f;
			for (int i = 0; i < result.size - 1; i++) {
				length += result.get(i).getWaypointLinkDistance2With(result.get(i + 1).id);
			}
		}
		return length;
	}
	
	public void goTo(Vector2 position) {
		goTo(position.x, position.y);
	}
	
	/**
	 * Paths to the waypoint nearest the target, then walks straight to the exact x. If the bot and
	 * the target share a nearest waypoint, the path is cleared and only the straight walk remains.
	 */
	public void goTo(float positionX, float positionY) {
		Waypoint closestPositionWaypoint = bot.getMapBotData().getClosestWaypointFromPosition(positionX, positionY);
		Waypoint closestPlayerWaypoint = bot.getMapBotData().getClosestWaypointFromPosition(bot.getPos());
		if (closestPlayerWaypoint.id != closestPositionWaypoint.id) {
			goTo(closestPositionWaypoint);
			// When the path begins with the bot's own nearest waypoint followed by the target's
			// waypoint, the first is dropped so the bot heads straight to the second.
			if (pathArray.size >= 2 && pathArray.get(0).id == closestPlayerWaypoint.id && pathArray.get(1).id == closestPositionWaypoint.id) {
				pathArray.removeIndex(0);
			}
		}
		else {
			pathArray.clear();
		}
		// Must follow goTo(Waypoint), which resets the flag.
		isFinalDestinationNonWaypointPosition = true;
		finalDestinationNonWaypointPosition.set(positionX, positionY);
	}
	
	/**
	 * Runs one movement step at once with the world's last delta instead of waiting for the next
	 * navigator update, and leaves the action set.
	 */
	public void forceToLookLeft() {
		bot.getPlayer().setMovementAction(1000);
		bot.getPlayer().updateMovement(bot.getGameWorld().getLastDelta());
	}
	
	public void forceToLookRight() {
		bot.getPlayer().setMovementAction(2000);
		bot.getPlayer().updateMovement(bot.getGameWorld().getLastDelta());
	}
	
	/**
	 * Reached means within 0.45 in x and 0.95 in y; an empty path counts as reached.
	 */
	public boolean hasReachedNextWaypoint() {
		return pathArray.size == 0 || ((Math.abs(bot.getPosX() - pathArray.get(0).position.x) <= 0.45000002f && Math.abs(bot.getPosY() - pathArray.get(0).position.y) <= 0.95f));
	}
	
	public boolean hasReachedFinalDestination() {
		if (isFinalDestinationNonWaypointPosition) {
			// For a position target only the x distance counts, below 0.2, whatever waypoints
			// remain and whatever the y gap.
			return Math.abs(bot.getPosX() - finalDestinationNonWaypointPosition.x) < 0.2f;
		}
		else {
			return pathArray.size == 0 || ((Math.abs(bot.getPosX() - pathArray.get(pathArray.size - 1).position.x) <= 0.45000002f && 
					Math.abs(bot.getPosY() - pathArray.get(pathArray.size - 1).position.y) <= 0.95f));
		}
	}
	
	/**
	 * Returns 0 when the path is empty.
	 */
	public int getFinalDestinationWaypointId() {
		if (pathArray.size == 0) {
			return 0;
		}
		return pathArray.get(pathArray.size - 1).id;
	}
	
	public Waypoint getCurrentGoingToWaypoint() {
		return pathArray.size > 0 ? pathArray.get(0) : null;
	}
	
	/**
	 * goTo_failedPathFindDestination is left as it is.
	 */
	public void stopAndClearPath() {
		pathArray.clear();
		isFinalDestinationNonWaypointPosition = false;
	}
}
