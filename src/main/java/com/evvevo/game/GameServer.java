/*
 * Runs the server-side game rules on top of a GameWorld. Each update respawns dead players after a
 * fixed delay. Once the map's gamemode reports the round over, it waits a further 15 seconds, then
 * resets the gamemode and respawns every team member. handleRequest turns numeric client request
 * codes into class changes, team changes, username changes and class skills; the skills only apply
 * while the player is online and spawned. The per-team class limit and the team imbalance limit
 * come from the ServerConfig.
 */
package com.evvevo.game;

import com.badlogic.gdx.utils.Array;
import com.evvevo.game.actors.Player;
import com.evvevo.game.network.ServerConfig;

// Server-side game logic: respawns, rounds and player requests.
public class GameServer {
    /**
     * Tag passed to Debug.log for this class's messages.
     */
    private String TAG = "GameServer";
    private GameWorld gameWorld;
    private ServerConfig serverConfig;
    /**
     * Zero means no countdown is pending; otherwise it holds the wall-clock millisecond at which
     * the next round begins.
     */
    private long nextRoundTime;
    /**
     * Scratch list shared by all disguise requests; it is cleared before each use.
     */
    private Array<Player> availableDisguisePlayers;

    public GameServer(GameWorld gameWorld, ServerConfig serverConfig) {
        this.gameWorld = gameWorld;
        this.serverConfig = serverConfig;
        this.availableDisguisePlayers = new Array<Player>();

        //reset first time (server startup)
        gameWorld.getMap().getMapGamemode().reset();
    }

    public void update(float delta) {
        for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
            Player player = gameWorld.getPlayers().get(i);
            int playerid = player.getPlayerid();

            // A dead player is respawned once 9999 ms have passed since deathTime. A class id of 0
            // means no class was chosen, so such players stay dead until they pick one.
            // checkDeathTime is passed as true, so spawnPlayer applies its own death-time check as
            // well.
            if (player.isDead()) {
                if (System.currentTimeMillis() - player.deathTime >= 9999) {
                    // Respawn after the delay if the player has a class
                    if (player.getClassId() != 0) {
                        gameWorld.spawnPlayer(playerid, player.getClassId(), true, true);
                    }
                }
            }
        }

        //check if current round is over and then prepare the next one
        if (gameWorld.getMap().getMapGamemode().isRoundOver()) {
            // The first update that sees the round over starts a 15-second countdown; e.g.
            // detected at 100000 ms, the new round starts on the first update at or after 115000
            // ms.
            if (nextRoundTime == 0) {
                Debug.log("Round is over");
                nextRoundTime = System.currentTimeMillis() + 15 * 1000;
            } else {
                if (System.currentTimeMillis() >= nextRoundTime) {
                    // The gamemode is reset first. Then every player's score is zeroed, but only
                    // players on team 1 or 2 who have a class are healed, fully reset and
                    // respawned, without the death-time check.
                    gameWorld.getMap().getMapGamemode().reset();

                    for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
                        Player player = gameWorld.getPlayers().get(i);
                        int playerid = player.getPlayerid();

                        player.setScore(0);

                        if (player.getTeam() == 1 || player.getTeam() == 2) {
                            if (player.getClassId() != 0) {
                                player.setHealth(player.getMaxHealth());
                                player.resetClassRelatedVars(false);
                                gameWorld.spawnPlayer(playerid, player.getClassId(), false, false);
                            }
                        }
                    }
                    // Clearing the countdown lets the next round-over detection start a new one.
                    nextRoundTime = 0;

                    Debug.log("New round has started");
                }
            }
        }
    }

    /**
     * Codes 1–9 switch class, 15 sets the username and 16 switches team. Codes 17, 18, 19, 22 and
     * 23 are class skills, checked afterwards in a separate block that only acts when the player
     * is online and spawned. Data of the wrong type makes the request do nothing.
     */
    public void handleRequest(Player player, short requestCode, Object data) {
        /***** SWITCH CLASS MODEL ****/
        if (requestCode >= 1 && requestCode <= 9) //swapping class
        {
            // The request code itself is the requested class id.
            short newClass = requestCode;

            if (player.getClassId() == newClass) {
                //request rejected, you own the same class already
            } else {
                //count class limit
                int classCount = 0;
                // Counts players on the requester's team who already use the requested class; with
                // class_limit 2 and two such teammates, the request is refused.
                for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
                    Player player1 = gameWorld.getPlayers().get(i);
                    if (player1.getTeam() == player.getTeam() && player1.getClassId() == newClass) {
                        classCount++;
                    }
                }

                if (classCount < serverConfig.class_limit) {
                    //only spawn the player instantly if he is already spawned
                    if (player.isSpawned()) {
                        // A spawned player inside the spawn zone is respawned on the spot with the
                        // new class; outside it they are killed and get the new class at their
                        // next respawn. A player who is neither spawned nor dead is spawned now,
                        // subject to the death-time check.
                        boolean isInSpawnZone = gameWorld.getMap().isPlayerInSpawnZone(player);
                        if (isInSpawnZone) {
                            gameWorld.spawnPlayer(player.getPlayerid(), newClass, false, false);
                        } else {
                            player.die();
                        }
                    } else if (!player.isDead()) {
                        gameWorld.spawnPlayer(player.getPlayerid(), newClass, true, false);
                    }
                    // The class is stored in every accepted case, including the kill case, so the
                    // respawn in update uses it.
                    player.setClassId(newClass);
                }
            }
        }

        /***** USERNAME MODEL ****/
        else if (requestCode == 15) {
            // Data that is not a String is ignored.
            if (data instanceof String) {
                String username = (String) data;
                player.setUsername(username);
            }
        }

        /***** SWITCH TEAM MODEL ****/
        else if (requestCode == 16) {
            // The target team must arrive as a Short; anything else ends the request.
            if (!(data instanceof Short)) {
                return;
            }
            short newTeam = (Short) data;

            if (player.getTeam() == newTeam) {
                //request rejected, you already on that team
            } else {
                int redPlayersCount = 0, bluPlayersCount = 0;

                // Team 1 is counted as blu and team 2 as red; the requester is counted as well if
                // already on one of them.
                for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
                    Player player1 = gameWorld.getPlayers().get(i);
                    if (player1.getTeam() == 2) {
                        redPlayersCount++;
                    } else if (player1.getTeam() == 1) {
                        bluPlayersCount++;
                    }
                }

                // A move is allowed only while the target team's lead over the other stays below
                // team_difference_limit. With limit 2, blu 4 and red 3 allows a move to blu (1 <
                // 2), but blu 5 and red 3 refuses it. An accepted move resets class state and
                // kills the player so they respawn on the new side.
                if (newTeam == 1 && (bluPlayersCount - redPlayersCount < serverConfig.team_difference_limit)) {
                    player.setTeam(newTeam);
                    player.resetClassRelatedVars(false);
                    if (player.getTeam() != 0) {
                        player.die();
                    }
                } else if (newTeam == 2 && (redPlayersCount - bluPlayersCount < serverConfig.team_difference_limit)) {
                    player.setTeam(newTeam);
                    player.resetClassRelatedVars(false);
                    if (player.getTeam() != 0) {
                        player.die();
                    }
                } else if (player.getTeam() != 1 && player.getTeam() != 2) {
                    //team difference limit violated, join the team with fewer players
                    if (redPlayersCount > bluPlayersCount) {
                        // A refused player who is not yet on team 1 or 2 is placed on the smaller
                        // team instead, team 2 on a tie; a refused player who already has a team
                        // stays where they are.
                        player.setTeam((short) 1);
                    } else {
                        player.setTeam((short) 2);
                    }
                }
            }
        }

        /***** CLASS ACTIVE SKILL MODEL ****/
        if (gameWorld.isPlayerOnlineAndSpawned(player.getPlayerid())) {
            // This block is a separate if, not part of the chain above, so it runs for every
            // request code; only codes 17, 18, 19, 22 and 23 act in it.
            if (requestCode == 17) {
                // For class 9, an active cloak is turned off; turning the cloak on is refused
                // while the player is being ubered.
                if (player.getClassId() == 9) {
                    if (player.spy_isCloaked()) {
                        player.spy_setCloaked(false);
                    } else {
                        if (!player.isBeingUbered()) {
                            player.spy_setCloaked(true);
                        }
                    }
                } else if (player.getClassId() == 7) {
                    // Class 7 can activate uber only with a charge of at least 20.
                    if (player.medic_getUberChargeAmount() >= 20) {
                        player.medic_setUberChargeActivated(true);
                    }
                } else if (player.getClassId() == 6) {
                    // Class 6 builds a sentry at its position, facing where it looks, when it has
                    // none and at least 100 metal. With an existing sentry, the same code destroys
                    // it. With no sentry and too little metal, nothing happens.
                    if (player.engineer_getSentryGun() == null && player.engineer_getMetalAmount() >= 100) {
                        Debug.log(TAG,
                                  "Playerid " + player.getPlayerid() + " " + player.getUsername() + " is building " +
                                  "a" + " sentry...");
                        player.engineer_updateSentryGun(player.getPosition(), player.isLookingRight());
                    } else if (player.engineer_getSentryGun() != null) {
                        Debug.log(TAG, "Playerid " + player.getPlayerid() + " " + player.getUsername() + " sentry " +
                                       "destroy");
                        player.engineer_destroySentry();
                    }
                }
            }

            /***** ACTIVE SKILL BACKSTAB MODEL ****/
            else if (requestCode == 18) {
                if (player.getClassId() == 9) {
                    player.spy_setBackstabing(true);
                }
            }

            /***** SPY DISGUISE * MODEL ****/
            else if (requestCode == 22) {
                if (player.getClassId() == 9) {
                    // Candidates are enemies on a team other than 0 who have a class, excluding
                    // avoidPlayerId, which comes from Integer data and is 0 otherwise. One is
                    // picked at random; with no candidates, the current disguise is left as it is.
                    availableDisguisePlayers.clear();

                    int avoidPlayerId;

                    if (data instanceof Integer) {
                        avoidPlayerId = (Integer) data;
                    } else {
                        avoidPlayerId = 0;
                    }

                    //select random player from the enemy team and disguise into him
                    for (int i = 0; i < gameWorld.getPlayersCount(); i++) {
                        Player player2 = gameWorld.getPlayers().get(i);
                        if (player2.getTeam() != player.getTeam() && player2.getTeam() != 0 &&
                            player2.getClassId() != 0 && player2.getPlayerid() != avoidPlayerId) {
                            availableDisguisePlayers.add(player2);
                        }
                    }

                    if (availableDisguisePlayers.size != 0) {
                        player.spy_setDisguisedPlayer(availableDisguisePlayers.random());
                    }
                }
            }

            /***** SPY DISABLE DISGUISE MODEL ****/
            else if (requestCode == 23) {
                if (player.getClassId() == 9) {
                    // Clearing the disguised player removes the disguise.
                    player.spy_setDisguisedPlayer(null);
                }
            }

            /***** MEDIC HEALING TARGET SELECT MODEL ****/
            else if (requestCode == 19) {
                // The target id is stored as given; nothing here checks that a player with that id
                // exists.
                if (player.getClassId() == 7 && data instanceof Integer) {
                    int healingPlayerid = (Integer) data;
                    player.medic_setHealingPlayerid(healingPlayerid);
                }
            }
        }
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }
}
