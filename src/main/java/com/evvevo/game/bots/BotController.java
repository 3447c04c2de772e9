/*
 * Drives one server-side bot player. On construction it requests the less crowded team and the
 * least used class. Each frame, update holds a class-specific BotBrain behind a random post-spawn
 * delay, while the BotAimer and BotNavigator run on every live frame. Brains, navigator and aimer
 * reach the world through this controller's accessors. Team, class, sentry, backstab and disguise
 * actions go out as numbered requests to GameServer.handleRequest. The spawn and round-over flags
 * carry state between frames, so onRespawned runs once per spawn or round restart.
 */
package com.evvevo.game.bots;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;
import com.evvevo.game.GameServer;
import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ServerRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class BotController {
	private Player player;
	private GameWorld gameWorld;
	private GameServer gameServer;
	private GameMapBotData mapBotData;
	private BotNavigator navigator;
	private BotAimer aimer;
	private BotBrain brain;	
	/**
	 * lastRespawnTime is 0 while dead or between rounds and is set on the first live frame;
	 * nextClassChangeTime is the earliest time another class reroll may happen.
	 */
	private long lastRespawnTime, nextClassChangeTime;
	/**
	 * wasSpawned turns true only once onRespawned has been called; wasRoundOver latches a round
	 * end until a live frame consumes it.
	 */
	private boolean wasSpawned, wasRoundOver;
	private long afterSpawnWaitDelay;
	
	/**
	 * mapBotData must be set before the navigator is built, because the BotNavigator constructor
	 * reads it for its PathFinder. Aim lerp speed and reaction time are drawn at random per bot,
	 * from 0.04 to 0.5 and from 300 to 700.
	 */
	public BotController(Player player, GameWorld gameWorld, GameServer gameServer) {
		this.player = player;
		this.gameWorld = gameWorld;
		this.gameServer = gameServer;
		mapBotData = gameWorld.getMap().getBotData();
		navigator = new BotNavigator(this);
		aimer = new BotAimer(this);
		selectRarestTeam();
		selectRarestClassId();
		aimer.setAimAngleLerpSpeed(MathUtils.random(0.04f, .5f));
		aimer.setReactionTime(MathUtils.random(300, 700));
	}
	
	public void update(float delta) {							
		// While dead or during a round end, the timers are reset and any path is dropped, so
		// nothing moves until the next live frame.
		if (!player.isSpawned() || isRoundOver()) {
			lastRespawnTime = 0;
			wasSpawned = false;
			// Once set, the latch stays true through dead frames until a live frame sees it.
			wasRoundOver = wasRoundOver || isRoundOver();
			navigator.stopAndClearPath();
			return;
		}
		
		// on respawn/map round over
		if ((player.isSpawned() && !wasSpawned) || (!isRoundOver() && wasRoundOver)) {
			// Runs only on the first frame of the sequence; later frames keep the stored start
			// time. After a round end the wait is 2000 to 2700 ms instead of 1000 to 1700 ms, and
			// a class reroll is scheduled 1 to 2 s ahead.
			if (lastRespawnTime == 0) {
				lastRespawnTime = System.currentTimeMillis();
				afterSpawnWaitDelay = MathUtils.random(1000, 1700);
				if (wasRoundOver) {
					afterSpawnWaitDelay = MathUtils.random(2000, 2700);
					nextClassChangeTime = System.currentTimeMillis() + MathUtils.random(1000, 2000);
				}
			}
			// While waiting, a reroll fires once its time comes, and selectRarestClassId then
			// pushes the next one 2 to 5 minutes out.
			if (System.currentTimeMillis() >= nextClassChangeTime) {
				selectRarestClassId();
			}
			// onRespawned is reached through getBrain, which first replaces the brain if the class
			// changed during the wait.
			if (System.currentTimeMillis() - lastRespawnTime >= afterSpawnWaitDelay) {
				getBrain().onRespawned();
				wasSpawned = true;
				wasRoundOver = isRoundOver();
			}
		}
		
		// Past the early return the round is not over, so this clears the latch after the first
		// live frame.
		wasRoundOver = isRoundOver();
		
		// The brain stays idle during the wait, but the aimer and navigator below still update on
		// each live frame.
		if (System.currentTimeMillis() - lastRespawnTime >= afterSpawnWaitDelay) {
			getBrain().update(delta);
		}	
		
		aimer.update(delta);	
		navigator.update(delta);
	}
	
	/**
	 * Counts teammates per class id 1 to 9 and requests a random class among those with the
	 * fewest. Example: teammates on classes 1, 1 and 2 give counts 2, 1 and zeros, so the pick is
	 * uniform among 3 to 9. The chosen id minus one indexes ServerRequest.respawnActions.
	 */
	private void selectRarestClassId() {
		ObjectMap<Short, Integer> map = new ObjectMap<Short, Integer>();
		for (short i = 1; i < 10; i++) {
			map.put(i, 0);
		}
		for (int i = 0; i < getGameWorld().getPlayersCount(); i++) {
			Player player = getGameWorld().getPlayers().get(i);
			// Class id 0 is skipped; this bot itself is counted once it has a class on this team.
			if (player.getClassId() == 0) continue;
			if (player.getTeam() != this.getMyTeam()) continue;
			map.put(player.getClassId(), map.get(player.getClassId()) + 1);
		}		
		// The minimum search starts from max_players as an upper bound.
		int lowest = gameServer.getServerConfig().max_players;
		for (int count : map.values()) {
			if (lowest > count) {
				lowest = count;
			}
		}
		Iterator<ObjectMap.Entry<Short, Integer>> it = map.entries().iterator();
		while (it.hasNext()) {
			ObjectMap.Entry<Short, Integer> pair = it.next();
			int count = pair.value;
			if (count != lowest) {
				it.remove();
			}
		}
		ArrayList<Short> classesArray = new ArrayList<Short>();
		for (Short key : map.keys()) {
			classesArray.add(key);
		}
		int selectedClassId = classesArray.get(MathUtils.random(0, classesArray.size() - 1)) - 1;		
		gameServer.handleRequest(player, (short) ServerRequest.respawnActions[selectedClassId], null);
		// Every call, including the one from the constructor, pushes the next reroll 2 to 5
		// minutes ahead.
		nextClassChangeTime = System.currentTimeMillis() + MathUtils.random(2 * 60 * 1000, 5 * 60 * 1000);
	}
	
	/**
	 * Counts team 2 and team 1 players and requests team 1 only when team 2 has more; a tie, such
	 * as 0 and 0, gives team 2. The request code is 16, with the team id as payload.
	 */
	private void selectRarestTeam() {
		int redPlayersCount = 0;
		int bluPlayersCount = 0;
		for (int i = 0; i < getGameWorld().getPlayersCount(); i++) {
			Player player = getGameWorld().getPlayers().get(i);
			if (player.getTeam() == 2) {
				redPlayersCount++;
			}
			else if (player.getTeam() == 1) {
				bluPlayersCount++;
			}
		}
		short teamId = 0;
		if (redPlayersCount > bluPlayersCount) {
			teamId = 1;
		}
		else {
			teamId = 2;
		}
		gameServer.handleRequest(player, (short) 16, teamId);
	}
	
	/**
	 * Classes 8, 7, 9 and 6 map to their own brain types, and any other class maps to the base
	 * BotBrain.
	 */
	public BotBrain createNewBrain() {
		return getMyClassId() == 8 ? new SniperBotBrain(this) : 
				(getMyClassId() == 7 ? new MedicBotBrain(this) : 
					(getMyClassId() == 9 ? new SpyBotBrain(this) : 
						(getMyClassId() == 6 ? new EngineerBotBrain(this) : new BotBrain(this))));
	}
	
	public int getMyTeam() {
		return player.getTeam();
	}
	
	public int getMyClassId() {
		return player.getClassId();
	}
	
	/**
	 * Maps team 2 to 1, team 1 to 2, and anything else to 0.
	 */
	public int getEnemyTeam() {
		return getMyTeam() == 2 ? 1 : (getMyTeam() == 1 ? 2 : 0);
	}
	
	public Vector2 getPos() {
		return player.getPosition();
	}
	
	public float getPosX() {
		return player.getPosX();
	}
	
	public float getPosY() {
		return player.getPosY();
	}
	
	/**
	 * Returns 0 when no weapon is held; isOutOfAmmo treats that case as empty too.
	 */
	public float getCurrentAmmo() {
		return getPlayer().getCurrentWeapon() == null ? 0 : getPlayer().getCurrentWeapon().currentAmmo;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public GameWorld getGameWorld() {
		return gameWorld;
	}
	
	public GameMapBotData getMapBotData() {
		return mapBotData;
	}
	
	public boolean isLookingRight() {
		return getPlayer().isLookingRight();
	}
	
	public int getMovementAction() {
		return getPlayer().getMovementAction();
	}
	
	public BotNavigator getNavigator() {
		return navigator;
	}
	
	public BotAimer getAimer() {
		return aimer;
	}
	
	/**
	 * Rebuilds the brain when none exists or its getBrainClassId no longer equals the player's
	 * class. A class change therefore swaps behavior on the next call and drops the old brain's
	 * state.
	 */
	public BotBrain getBrain() {
		if (brain == null || brain.getBrainClassId() != getMyClassId()) {
			brain = createNewBrain();
		}
		return brain;
	}
	
	public boolean isTouchingGround() {
		return getPlayer().isTouchingGround();
	}
	
	public void engineer_buildSentry() {
		gameServer.handleRequest(getPlayer(), (short) 17, null);
	}
	
	/**
	 * Sends request 17, the same code as engineer_buildSentry.
	 */
	public void engineer_destroySentry() {
		gameServer.handleRequest(getPlayer(), (short) 17, null);
	}
	
	public void spy_disguiseAsRandom() {
		gameServer.handleRequest(getPlayer(), (short) 22, null);
	}
	
	public void spy_backstab() {
		gameServer.handleRequest(getPlayer(), (short) 18, null);
	}
	
	public boolean isOutOfAmmo() {
		return player.getCurrentWeapon() == null || player.getCurrentWeapon().currentAmmo <= 0;
	}
	
	public boolean isRoundOver() {
		return ((GameWorld) getGameWorld()).getMap().getMapGamemode().isRoundOver();
	}
}
