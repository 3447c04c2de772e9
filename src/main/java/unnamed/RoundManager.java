/*
 * Runs the server-side round loop and player commands over a GameWorld. update respawns dead
 * players after a delay. Once the gamemode reports game over, it waits 15 s, resets the gamemode,
 * clears points and respawns every RED or BLU player with a class, swapping teams if the gamemode
 * asks. handleAction applies one numbered action from a player: class, name, team and loadout
 * changes for anyone, then class abilities only for a living player. The constructor resets the
 * gamemode, so the world's map rules must exist first.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.PlayerClassesEquipmentData;
import com.evvevo.game.network.ServerConfig;

public class RoundManager {

	/**
	 * Zero while no round end is pending; otherwise the wall-clock millisecond at which the next
	 * round starts.
	 */
	private long roundEndTime;
	private String logTag = "GameServer";

	private GameWorld game;
	private ServerConfig config;

	/**
	 * Reused disguise target list, cleared on each disguise action.
	 */
	private Array<Player> candidates;

	public RoundManager(GameWorld game, ServerConfig config) {
		this.game = game;
		this.config = config;
		candidates = new Array<>();
		game.getMapRules().getGamemode().reset();
	}

	public ServerConfig getConfig() {
		return config;
	}

	public void update(float time) {
		// Dead players with a class respawn once 9999 ms have passed since deathTime; class 0
		// never respawns here.
		for (int i = 0; i < game.getPlayerCount(); i++) {
			Player player = game.getPlayers().get(i);
			int playerId = player.getPlayerId();

			if (player.isDead()) {
				if (System.currentTimeMillis() - player.deathTime >= 9999)
					if (player.getClassId() != 0) {
						// The respawn's own 10 ms check passes here, and sentries are kept.
						game.respawnPlayer(playerId, player.getClassId(), true, true);
					}
			}
		}

		if (game.getMapRules().getGamemode().isGameOver()) {
			if (roundEndTime == 0) {
				// start end round
				DebugOverlay.log("Round is over");

				// The first update that sees game over schedules the restart 15 s ahead; later
				// updates wait for that time.
				roundEndTime = System.currentTimeMillis() + 15000;

			} else {
				// restart
				long currentTime = System.currentTimeMillis();

				if (currentTime >= roundEndTime) {

					// Reset runs first; swapsTeamsOnNewRound is then read once per player and must give
					// the same answer for each.
					game.getMapRules().getGamemode().reset();

					for (int i = 0; i < game.getPlayerCount(); i++) {
						Player player = game.getPlayers().get(i);
						int playerId = player.getPlayerId();

						// Points reset for every player, including those skipped below.
						player.setPoints(0);

						if (player.getTeamId() != 1 && player.getTeamId() != 2) {
							// only RED and BLU players respawn
							continue;
						}

						if (player.getClassId() != 0) {
							// Example: with swapping on, a BLU (2) player respawns as RED (1).
							if (game.getMapRules().getGamemode().swapsTeamsOnNewRound()) {

								if (player.getTeamId() == 2) {
									player.setTeamId((short) 1);
								} else if (player.getTeamId() == 1) {
									player.setTeamId((short) 2);
								}
							}

							player.setHealth(player.getMaxHealth());
							player.resetState(false);

							// No death-time check and no kept sentry, so every eligible player
							// restarts at once with a fresh state.
							game.respawnPlayer(playerId, player.getClassId(), false, false);
						}
					}

					// Clearing lets the next game over schedule a new end time.
					roundEndTime = 0;
					DebugOverlay.log("New round has started");
				}
			}
		}
	}

	public void handleAction(Player player, short action, Object data) {
		// actions 1 to 9 select a class
		if (action >= 1 && action <= 9) {
			int oldClass = player.getClassId();

			if (oldClass != action) {
				// The acting player is never counted, since their class differs from the requested
				// one. Example: class_limit 2 with two teammates already in that class gives count
				// 2, so the change is refused.
				int count = 0;
				// check class limit
				for (int i = 0; i < game.getPlayerCount(); i++) {
					Player otherPlayer = game.getPlayers().get(i);

					if (otherPlayer.getTeamId() == player.getTeamId() && otherPlayer.getClassId() == action) {
						count++;
					}
				}

				if (count < config.class_limit) {
					if (player.isAlive()) {
						// inside a spawn zone the class changes at once, elsewhere the player dies first
						if (game.getMapRules().isInSpawnZone(player)) {
							// respawnPlayer sets the new class itself.
							game.respawnPlayer(player.getPlayerId(), action, false, false);
						} else {
							// Outside a spawn zone the player dies and setClassId below stores the
							// new class, which the timed respawn in update then uses.
							player.die();
						}
					} else if (!player.isDead()) {
						// player is not spawned and new class
						game.respawnPlayer(player.getPlayerId(), action, true, false);
					}

					// Runs for every accepted change, whichever branch ran above.
					player.setClassId(action);

				}
			}
		} else if (action == 15 && data instanceof String) {
			// change username

			String name = (String) data;

			// the localized "you" name is kept unfiltered while simulating on the server and active
			if (!(getGame().isSimulationRunningOnServer() && getGame().isActive() && name.equals(LocalizedText.getText("you")))) {
				// Removes everything except digits, lowercase letters, whitespace and the '|'
				// character, which the class lists literally: "Bob_7!" becomes "ob7".
				name = name.replaceAll("([^0-9|a-z|\\s])", "");
			}

			player.setUsername(name);

		} else if (action == 16 && data instanceof Short) {
			// switch team

			short newTeam = (short) data;

			// Counts include the acting player in their current team. Example:
			// team_difference_limit 2 with RED 3 and BLU 2 allows joining RED (difference 1); RED
			// 4 and BLU 2 refuses it.
			if (player.getTeamId() != newTeam) {
				// A refused request from a player without a team, or any newTeam other than 1 or
				// 2, reaches the last branch, where a tie in counts puts the player in BLU.
				int bluTeamCount = 0;
				int redTeamCount = 0;
				for (int i = 0; i < game.getPlayerCount(); i++) {
					Player otherPlayer = game.getPlayers().get(i);

					if (otherPlayer.getTeamId() == 2)
						bluTeamCount++;
					else if (otherPlayer.getTeamId() == 1)
						redTeamCount++;
				}

				// limit team difference
				if (newTeam == 1 && (redTeamCount - bluTeamCount) < config.team_difference_limit) {
					// change RED
					player.setTeamId(newTeam);
					player.resetState(false);
					if (player.getTeamId() != 0)
						player.die();
				} else if (newTeam == 2 && (bluTeamCount - redTeamCount) < config.team_difference_limit) {
					// change BLU
					player.setTeamId(newTeam);
					player.resetState(false);
					if (player.getTeamId() != 0)
						player.die();
				} else if (player.getTeamId() != 1 && player.getTeamId() != 2) {
					// players without a team join the smaller one
					if (bluTeamCount > redTeamCount)
						player.setTeamId((short) 1);
					else
						player.setTeamId((short) 2);
				}
			}
		} else if (action == 20 && data instanceof PlayerClassesEquipmentData) {
			// Loadout data is applied whether or not the player is alive.
			DebugOverlay.print(logTag, "ACTION_CHANGE_EQUIPMENT");
			PlayerClassesEquipmentData equipment = (PlayerClassesEquipmentData) data;
			player.applyLoadout(equipment);
		}

		// Abilities below need a known, living player; every action reaches this check, but only
		// the listed numbers act.
		if (game.isPlayerActive(player.getPlayerId())) {
			if (action == 17) {
				// class ability
				if (player.getClassId() == 9) {
					// Class 9 toggles cloak; turning it on is refused while ubered.
					if (player.isCloaked()) {
						player.setCloaked(false);
					} else {
						if (!player.isUbered()) {
							player.setCloaked(true);
						}
					}
				} else if (player.getClassId() == 7) {
					// Class 7 needs an uber charge of at least 20.
					if (player.getUberCharge() >= 20) {
						player.setUberActive(true);
					}
				} else if (player.getClassId() == 6) {

					// A Boolean in data overrides the player's facing for placement.
					boolean facingRight = player.isFacingRight();
					if (data instanceof Boolean)
						facingRight = (boolean) data;

					// Building needs no existing sentry, at least 100 metal and isInsideBounds
					// returning false; with a sentry the action destroys it instead, and with
					// neither nothing happens.
					if (player.findOwnedSentry() == null && player.getMetal() >= 100
							&& !game.getMapRules().isInsideBounds(player)) {
						// #############
						// Deploy sentry
						// #############

						DebugOverlay.print(logTag, "Playerid " + player.getPlayerId() + " " + player.getUsername()
								+ " is building a sentry...");

						player.deploySentry(player.getPosition(), facingRight);

					} else if (player.findOwnedSentry() != null) {
						DebugOverlay.print(logTag, "Playerid " + player.getPlayerId() + " " + player.getUsername()
								+ " sentry destroy");

						player.destroySentry();
					}
				}

			} else if (action == 18) {
				// backstab
				if (player.getClassId() == 9) {

					boolean facingRight = player.isFacingRight();
					if (data instanceof Boolean)
						facingRight = (boolean) data;

					player.setBackstab(true, facingRight);
				}
			} else if (action == 22) {
				if (player.getClassId() == 9 && !player.isBackstabbing()
						&& !player.isCloaked()) {
					// #######################
					// disguise
					// #######################

					candidates.clear();
					// An Integer in data names a player excluded from the pick; 0 otherwise.
					int exceptPlayerId = 0;
					if (data instanceof Integer)
						exceptPlayerId = (int) data;
					// Candidates are on another nonzero team, have a class and are not the
					// excluded player.
					for (int i = 0; i < game.getPlayerCount(); i++) {
						Player otherPlayer = game.getPlayers().get(i);

						if (otherPlayer.getTeamId() != player.getTeamId() && otherPlayer.getTeamId() != 0
								&& otherPlayer.getClassId() != 0 && otherPlayer.getPlayerId() != exceptPlayerId)
							candidates.add(otherPlayer);
					}

					// With no candidate the disguise is left unchanged.
					if (candidates.size != 0) {
						Player newClass = candidates.random();
						player.disguiseAs(newClass);
					}
				}
			} else if (action == 23) {
				if (player.getClassId() == 9) {
					// #######################
					// undisguise
					// #######################
					player.disguiseAs(null);
				}
			} else if (action == 19) {
				// Class 7 only; the Integer is passed on as the heal target id.
				if (player.getClassId() == 7 && data instanceof Integer) {
					// #######################
					// selected heal target
					// #######################
					player.setHealTarget((int) data);
				}
			}
		}
	}

	public GameWorld getGame() {
		return game;
	}

}
