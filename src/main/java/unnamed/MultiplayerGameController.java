/*
 * Runs the client side of a networked match. KryoNet's thread passes packets to onPacketReceived,
 * which only queues server responses under a lock. update drains that queue on the game thread
 * through handleServerResponses, applying initial player data, periodic world snapshots and
 * one-off events like renames, sentry changes and kicks. Once both initial and periodic data have
 * arrived, isFullyLoaded lets update send the local player's state by UDP up to 30 times a second
 * and lets input go out as TCP requests. init creates the queue and registers the listener, so it
 * must run before update, which also averages ping and quits when it gets too high.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.evvevo.game.network.DecodedPeriodicalUpdateDataVars;
import com.evvevo.game.network.DecodedPlayerUpdateData;
import com.evvevo.game.network.DecodedSentryUpdateData;
import com.evvevo.game.network.EquipmentChangedEventData;
import com.evvevo.game.network.InitialDataResponse;
import com.evvevo.game.network.InitialPlayerData;
import com.evvevo.game.network.KillEventData;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.Ping;
import com.evvevo.game.network.PingUpdater;
import com.evvevo.game.network.PlayerClassesEquipmentData;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.SentryBuiltEventData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.ShotSyncData;
import com.evvevo.game.network.UpdateMePacket;
import com.evvevo.game.network.UsernameChangedEventData;

import java.util.ArrayList;
import java.util.Iterator;

public class MultiplayerGameController extends WeaponBase {
    /**
     * Filled by KryoNet's thread and emptied by the game thread; both sides lock on this object.
     */
    private Array<ServerResponse> responseQueue;
    /**
     * Set once an action 1 response is handled; together with periodicDataReceived it makes
     * isFullyLoaded true.
     */
    private boolean initialDataReceived;
    private boolean periodicDataReceived;

    /**
     * Both objects are reused for every UDP update, so each send overwrites their fields.
     */
    private ServerRequest updateRequest;
    private UpdateMePacket updatePacket;

    /**
     * Sum and count of ping readings in the current 5 second window, reset whenever an average is
     * taken.
     */
    private int pingTotal, pingSamples;
    /**
     * Zero means no window has started yet; update sets it on its first call.
     */
    private long pingWindowStart;
    private PingUpdater pingUpdater;
    /**
     * Written by quitGame and read by DisconnectRunnable to pick the message shown after the
     * connection closes.
     */
    String disconnectReason;
    boolean disconnectRequested;

    private Client client;
    /**
     * Timestamp of the newest applied snapshot; snapshots with an equal or older timestamp are
     * skipped.
     */
    private long lastPeriodicTimestamp;
    /**
     * Set from client.getID() in init; it is 0 before init runs.
     */
    private int localPlayerId;
    private long lastUpdateSentTime;
    /**
     * Set by sniperShotHappened and cleared when a snapshot confirms a shot by the local player.
     */
    private boolean overrideActive;
    private float overrideValue;
    /**
     * Queued first in init and handled there at once, before any update call.
     */
    private ServerResponse initialResponse;

    /**
     * Only the collections used by snapshot handling are built here. responseQueue, updatePacket
     * and updateRequest are created in init, so nothing may touch them before init runs.
     */
    public MultiplayerGameController(Client client, ServerConfig config, ServerResponse initialResponse) {
        this.client = client;
        this.config = config;
        updatedPlayerIds = new Array<Integer>();
        playerIdList = new Array<Integer>();
        killEventTimes = new ObjectMap<Integer, Long>();
        shotSyncTimes = new ObjectMap<ShotSyncData, Long>();
        equipmentChangeTimes = new ObjectMap<EquipmentChangedEventData, Long>();
        pingUpdater = new PingUpdater();
        this.initialResponse = initialResponse;
    }

    /**
     * Runs on KryoNet's thread, so it does not touch the world: a ServerResponse is only queued
     * and is applied later in handleServerResponses. Packets that are neither Ping nor
     * ServerResponse are ignored.
     */
    void onPacketReceived(Connection connection, Object packet) {
        if(packet instanceof Ping) {
            pingUpdater.onPingPacketReceived(connection, packet);
        }
        if(packet instanceof ServerResponse) {
            ServerResponse response = (ServerResponse)packet;
            synchronized(responseQueue) {
                responseQueue.add(response);
            }
        }
    }

    /**
     * Ids named in the snapshot being applied; players missing from it are removed at the end of
     * updateGameWorldFromUpdatePacket2.
     */
    private Array<Integer> updatedPlayerIds;
    private ServerConfig config;
    /**
     * Maps a snapshot index to a player id, since disguise, heal, killer, sentry, kill and shot
     * fields refer to players by their index in playersData.
     */
    private Array<Integer> playerIdList;
    /**
     * Keys are received events and values the time they were handled; entries older than 500 ms
     * are purged, so an event repeated in nearby snapshots is applied once.
     */
    private ObjectMap<Integer, Long> killEventTimes;
    private ObjectMap<ShotSyncData, Long> shotSyncTimes;
    private ObjectMap<EquipmentChangedEventData, Long> equipmentChangeTimes;
    /**
     * Applies one decoded snapshot in order: gamemode state, each listed player's stats and
     * position, local meters, sentry targets, deduplicated kill, shot and equipment events, then
     * removal of players the snapshot omits. A null snapshot changes nothing.
     */
    private void updateGameWorldFromUpdatePacket2(DecodedPeriodicalUpdateDataVars vars) {
        if(vars != null) {
            DebugOverlay.debug("updateGameWorldFromUpdatePacket() " + vars.toString());

            game.getMapRules().getGamemode().applyNetworkUpdate(vars.mapGamemodeUpdateData);


            updatedPlayerIds.clear();

            // The whole index list is built before any player is updated, because a player's
            // disguise or heal index may point to an entry later in the array.
            playerIdList.clear();
            for (PlayerUpdateData playerData : vars.playersData) {
                playerIdList.add(playerData.playerid);
            }

            // Looked up before the loop, so on the snapshot that first adds the local player this
            // is null and the position check below is skipped.
            Player localPlayer = game.getPlayer(getMyPlayerID());

            for (int index = 0; index < vars.playersData.length; index++) {
                PlayerUpdateData playerData = vars.playersData[index];
                int playerId = playerData.playerid;
                updatedPlayerIds.add(playerId);

                // A player appears the first time a snapshot names its id, with no username until
                // initial or rename data sets one.
                if(game.getPlayer(playerId) == null) {
                    game.addPlayer(playerId);
                }
                Player player = game.getPlayer(playerId);


                DecodedPlayerUpdateData decoded = DecodedPlayerUpdateData.getDecodedObject(playerData.bitmaskedPlayerData1, playerData.bitmaskedPlayerData2, playerData.bitmaskedPlayerData3);

                if(playerId == getMyPlayerID()) {
                    DebugOverlay.debug("updateGameWorldFromUpdatePacket() updating playerid " + playerId + " decoded: " + decoded.toString());

                }

                player.setHealth(decoded.health);
                boolean wasAlive = player.isAlive();
                player.setAlive(decoded.isSpawned);
                player.setTeamId(decoded.teamId);
                player.setClassId(decoded.classId);
                player.setPoints(decoded.score);

                // Only remote class 3 players get the firing flag from the server; the local
                // flamethrower is set from local input after the snapshot is applied.
                if (player.getClassId() == 3 && player.getWeaponManager().hasWeapon() && player.getWeaponManager().getWeapon() instanceof Flamethrower && playerId != getMyPlayerID()) {
                    Flamethrower fthrower = (Flamethrower) player.getWeaponManager().getWeapon();
                    fthrower.setFiring(decoded.pyroIsShooting);
                }

                if(playerId == getMyPlayerID()) {
                    float myPositionX = decoded.positionX;
                    float myPositionY = decoded.positionY;
                    // Under 1.5 units of error the local simulation is kept; from 1.5 to 2.5 the
                    // player is eased toward the server position through the lerp ends; beyond 2.5
                    // it snaps. For example, an error of 2.0 eases and 3.0 snaps.
                    if(localPlayer != null && localPlayer.getPosition().dst(myPositionX, myPositionY) >= 1.5) {
                        if(player.getPosition().dst(myPositionX, myPositionY) > 2.5) {
                            player.setPositionXY(myPositionX, myPositionY);
                            // A player who was dead and is alive in this snapshot starts at rest
                            // instead of taking the server velocity.
                            if (wasAlive || !decoded.isSpawned) {
                                player.setVelocity(decoded.velocityX, decoded.velocityY);
                            } else {
                                player.setVelocity(0, 0);
                            }
                            player.networkControlled = false;
                        } else {
                            player.positionXLerp.end = myPositionX;
                            player.positionYLerp.end = myPositionY;
                            player.networkControlled = true;
                        }
                    } else {
                        player.networkControlled = false;
                    }
                } else {
                    // update server position if difference is higher than 3 meters
                    if (player.getPosition().dst(decoded.positionX, decoded.positionY) > 3.0F) {
                        player.setPositionXY(decoded.positionX, decoded.positionY);
                        player.setVelocity(decoded.velocityX, decoded.velocityY);
                    } else {
                        // extrapolate the received state by half the ping before interpolating towards it
                        float positionX = decoded.positionX;
                        float positionY = decoded.positionY;

                        // getHalfPing is in milliseconds, so dividing by 1000 gives seconds; with
                        // a 100 ms ping halfPing is 0.05, and a velocityX of 4 gives offsetX 0.2,
                        // while offsetY adds 0.00125 times gravity.y.
                        float halfPing = getHalfPing() / 1000;
                        float offsetX = halfPing * decoded.velocityX;
                        float offsetY = halfPing * decoded.velocityY + 0.5F * AtlasPaths.gravity.y * halfPing * halfPing;
                        // Each lerp restarts from the current physics state with now as its start
                        // time, so the blend always begins where the player is.
                        player.positionXLerp.start = player.getX();
                        player.positionXLerp.end = positionX + offsetX;
                        player.positionXLerp.startTime = System.currentTimeMillis();
                        player.positionYLerp.start = player.getY();
                        player.positionYLerp.end = positionY + offsetY;
                        player.positionYLerp.startTime = System.currentTimeMillis();
                        player.velocityXLerp.start = player.getVelocity().x;
                        player.velocityXLerp.end = decoded.velocityX;
                        player.velocityXLerp.startTime = System.currentTimeMillis();
                        player.velocityYLerp.start = player.getVelocity().y;
                        player.velocityYLerp.end = decoded.velocityY;
                        player.velocityYLerp.startTime = System.currentTimeMillis();
                    }
                }

                // These fields are applied only while spawned; a dead player keeps its previous
                // values.
                if(decoded.isSpawned) {

                    player.setBackstab(decoded.spy_isBackstabing, player.isFacingRight());
                    player.setImpaired(decoded.isBurning);

                    // An index of -1 means no disguise; any other value is resolved through
                    // playerIdList.
                    if(decoded.spy_disguisedUpdatePlayerIndexId == -1) {
                        player.disguiseAs((Player) null);
                    } else {
                        player.disguiseAs(game.getPlayer(playerIdList.get(decoded.spy_disguisedUpdatePlayerIndexId)));
                    }

                    player.setCloaked(decoded.spy_isCloaked);

                    // The local heal target is not overwritten, since update sends it to the
                    // server from the local player.
                    if(player.getPlayerId() != getMyPlayerID()) {
                        if (decoded.medic_HealingPlayerUpdateDataIndexId == -1) {
                            // A heal target of 0 stands for none, as in the sentry and kill
                            // handling below.
                            player.setHealTarget(0);
                        } else {
                            player.setHealTarget(playerIdList.get(decoded.medic_HealingPlayerUpdateDataIndexId));
                        }
                    }
                    player.setUberCharge(decoded.medic_uberchargeAmount);
                    player.setUberActive(decoded.medic_isUberchargeActivated);

                    // Remote aim comes from the snapshot; the local aim angle is sent by update
                    // instead.
                    if(playerId != getMyPlayerID()) {
                        if (player.getWeaponManager().hasWeapon()) {
                            player.setAimAngle(decoded.aimAngle);
                        }
                    }
                }
            }

            // Metal, cloak and last killer arrive as snapshot-wide values meant for the local
            // player only.
            if(localPlayer != null) {
                localPlayer.setMetal(vars.engineer_metalAmount);
                localPlayer.setCloakMeter(vars.spy_cloakAmount);

            if(vars.lastKillerupdateIndexPlayerid == -1) {
                localPlayer.lastKillerId = -1;
            } else {
                localPlayer.lastKillerId = playerIdList.get(vars.lastKillerupdateIndexPlayerid);
            }
        }

            if(vars.sentriesData != null) {
                for (short sentryDatum : vars.sentriesData) {
                    DecodedSentryUpdateData decodedSentryUpdateData = DecodedSentryUpdateData.getDecodedObject(sentryDatum);
                    // Owner and target are snapshot indices; a sentry entry whose owner has no
                    // sentry in the world is skipped, and a target of -1 clears it to 0.
                    int ownerId = (playerIdList.get(decodedSentryUpdateData.updateIndexOwnerPlayerid));
                    Sentry sentry = game.getSentryGunFromOwnerPlayerid(ownerId);
                    if (sentry != null) {
                        if (decodedSentryUpdateData.updateIndexTargetPlayerid == -1) {
                            sentry.setTarget(0);
                        } else {
                            sentry.setTarget(playerIdList.get(decodedSentryUpdateData.updateIndexTargetPlayerid));
                        }
                    }
                }
            }

            // Old entries are purged before the new kills are checked, so a kill value seen at 0
            // ms and again at 300 ms fires onKillHappened once, while one seen again after 500 ms
            // fires again.
            Iterator killIterator = killEventTimes.iterator();

            while(killIterator.hasNext()) {
                ObjectMap.Entry entry = (ObjectMap.Entry)killIterator.next();
                long receivedTime = (Long) entry.value;
                if(System.currentTimeMillis() - receivedTime > 500) {
                    killIterator.remove();
                }
            }

            for(int killData : vars.killDatas) {
                if(!killEventTimes.containsKey(killData)) {
                    killEventTimes.put(killData, System.currentTimeMillis());
                    int killerIndex = KillEventData.decodeKillerUpdateIndexId(killData);
                    int assisterIndex = KillEventData.decodeAssisterUpdateIndexId(killData);
                    int targetIndex = KillEventData.decodeTargetUpdateIndexId(killData);
                    // A negative index becomes player id 0 for the killer, assister or target.
                    control.onKillHappened(killerIndex >= 0 ? playerIdList.get(killerIndex) : 0, assisterIndex >= 0 ? playerIdList.get(assisterIndex) : 0, targetIndex >= 0 ? playerIdList.get(targetIndex) : 0, KillEventData.decodeWeaponId(killData), KillEventData.decodeIsSentryKill(killData));
                }
            }

            Iterator shotIterator = shotSyncTimes.iterator();

            while(shotIterator.hasNext()) {
                ObjectMap.Entry entry = (ObjectMap.Entry)shotIterator.next();
                long receivedTime = (Long) entry.value;
                if(System.currentTimeMillis() - receivedTime > 500) {
                    shotIterator.remove();
                }
            }

            // Shots are matched on their position and velocity bits plus shooter index, not on map
            // key equality, so the same shot repeated in later snapshots fires only once.
            for(ShotSyncData shotData : vars.shotDatas) {
                int shooterIndex = ShotSyncData.decodePlayerUpdateIndexId(shotData.bitmasked_data1);
                boolean alreadyHandled = false;
                Iterator knownShots = shotSyncTimes.keys().iterator();

                while(knownShots.hasNext()) {
                    ShotSyncData knownShot = (ShotSyncData)knownShots.next();
                    if(knownShot.bitmasked_positionVelocity == shotData.bitmasked_positionVelocity && ShotSyncData.decodePlayerUpdateIndexId(knownShot.bitmasked_data1) == shooterIndex) {
                        alreadyHandled = true;
                        break;
                    }
                }

                // An index of -1 means no shooter; a shot whose shooter has no weapon is not
                // recorded, so a later snapshot repeating it can still fire it.
                if(!alreadyHandled && shooterIndex != -1) {
                    Player shooter = game.getPlayer(playerIdList.get(shooterIndex));
                    if(shooter != null) {
                        if(shooter.getWeaponManager().hasWeapon()) {
                            shotSyncTimes.put(shotData, System.currentTimeMillis());

                            // A confirmed own shot consumes one pending local shot and ends the
                            // aim override set by sniperShotHappened.
                            if(shooter.getPlayerId() == getMyPlayerID()) {
                                shooter.getWeaponManager().getWeapon().ammo = shooter.getWeaponManager().getWeapon().ammo - 1.0F;
                                overrideActive = false;
                            }

                            int additionalMs = ShotSyncData.decodeAdditionalMs(shotData.bitmasked_data1);
                            // The timing offset is the shot's decoded extra milliseconds plus half
                            // the ping, e.g. 20 + 50 = 70 for a 100 ms ping.
                            shooter.getWeaponManager().getWeapon().fireSynced(ShotSyncData.decodePosX(shotData.bitmasked_positionVelocity), ShotSyncData.decodePosY(shotData.bitmasked_positionVelocity), ShotSyncData.decodeVelX(shotData.bitmasked_positionVelocity), ShotSyncData.decodeVelY(shotData.bitmasked_positionVelocity), additionalMs + (int) getHalfPing());
                        }
                    }
                }
            }

            for(EquipmentChangedEventData equipmentData : vars.equipmentChangedEventDatas) {

                // Equipment events are deduplicated by map key, so the same event repeated in
                // nearby snapshots applies the loadout once.
                if(!equipmentChangeTimes.containsKey(equipmentData)) {
                    equipmentChangeTimes.put(equipmentData, System.currentTimeMillis());

                    Player changedPlayer = game.getPlayer(equipmentData.playerid);
                    if(changedPlayer != null) {
                        changedPlayer.applyLoadout(equipmentData.classesEquipmentData);
                        DebugOverlay.log("accessories changed for playerid " + changedPlayer.getPlayerId() + changedPlayer.getUsername() + " classId " + (int) changedPlayer.getClassId() + ", data: " + equipmentData.classesEquipmentData.toString());
                    } else {
                        DebugOverlay.log("DESYNC? accessories changed, but player null");
                    }
                }
            }

            // Unlike kills and shots, equipment entries are purged after this snapshot's events
            // are handled.
            Iterator equipmentIterator = equipmentChangeTimes.iterator();

            while(equipmentIterator.hasNext()) {
                ObjectMap.Entry entry = (ObjectMap.Entry)equipmentIterator.next();
                long receivedTime = (Long) entry.value;
                if(System.currentTimeMillis() - receivedTime > 500) {
                    equipmentIterator.remove();
                }
            }

            // Any current player whose id was not in this snapshot is removed; the loop runs from
            // the last index down.
            for(int index = game.getPlayerCount() - 1; index >= 0; --index) {
                int playerId = game.getPlayers().get(index).getPlayerId();
                // Passing false makes Array.contains compare with equals, so boxed ids above the
                // Integer cache still match.
                if(!updatedPlayerIds.contains(playerId, false)) {
                    DebugOverlay.debug("disconnected " + playerId);
                    DebugOverlay.debug("updatedPlayerIds " + updatedPlayerIds.toString());
                    game.removePlayer2(playerId);
                }
            }
        }

    }

    /**
     * Handles queued responses in arrival order on the game thread; each next and remove pair is
     * locked so KryoNet's thread can add between them.
     */
    private void handleServerResponses() {
        Iterator iterator = responseQueue.iterator();

        while(iterator.hasNext()) {

            ServerResponse response;
            synchronized(responseQueue) {
                response = (ServerResponse)iterator.next();
                iterator.remove();
            }
            if(response != null) {

                DebugOverlay.debug("handleUnhandledServerResponsePacket " + response.getAction());

                // until the initial data arrives, any other response stops handling and the rest stays queued
                if (!initialDataReceived && response.getAction() != 1 && response.getAction() != 8) {
                    break;
                }
                // Once initial data is in but no snapshot yet, any action other than 2 is removed
                // without being handled. For a queue of actions 1, 5, 2, 7: 1 is applied, 5 is
                // dropped, 2 is applied and 7 is handled.
                if (!initialDataReceived || periodicDataReceived || response.getAction() == 2) {

                    if (response.getAction() == 1) {
                        InitialDataResponse data = (InitialDataResponse) response.getData();
                        DebugOverlay.log("received initial data, players count " + data.playerDatas.length + ", sentries count " + data.sentries.length);
                        for (InitialPlayerData pdata : data.playerDatas) {
                            Player player = game.getPlayer(pdata.playerid);
                            if(player == null) {
                                // addPlayer returns the new player, so it is filled in the same
                                // way as an existing one.
                                player = game.addPlayer(pdata.playerid);
                            }
                            player.setUsername(pdata.username);
                            player.applyLoadout(pdata.classesEquipmentData);

                            player.setTeamId(pdata.teamId);
                            player.setClassId(pdata.classId);

                            DebugOverlay.debugLog("MultiplayerGameController", "initial data player: " + pdata.playerid + " " + pdata.username + " teamId " + pdata.teamId + " classId " + pdata.classId + " classesEquipmentData: " + pdata.classesEquipmentData.toString());
                        }
                        // Sentries are placed after every player in the response exists; null
                        // entries are skipped.
                        for (SentryBuiltEventData sentry : data.sentries) {
                            if(sentry != null) {
                                game.getPlayer(sentry.playerid).deploySentry(sentry.getPosition(), sentry.isDefaultLookingRight);
                            }
                        }

                        initialDataReceived = true;
                    } else if (response.getAction() == 2) {
                        PeriodicalUpdateData updateData = (PeriodicalUpdateData) response.getData();
                        // An out-of-order or repeated snapshot has a timestamp no newer than the
                        // last and is ignored.
                        if (updateData.timestamp > lastPeriodicTimestamp) {
                            updateGameWorldFromUpdatePacket2(DecodedPeriodicalUpdateDataVars.getDecodedDataObject(updateData.mapGamemodeUpdateData, updateData.bitmaskedUpdateData2, updateData.playersData, updateData.sentriesData, updateData.killDatas, updateData.shotDatas, updateData.equipmentChangedEventDatas));
                            Player localPlayer = game.getPlayer(getMyPlayerID());
                            if (localPlayer != null && localPlayer.getClassId() == 3 && localPlayer.getWeaponManager().hasWeapon() && localPlayer.getWeaponManager().getWeapon() instanceof Flamethrower) {
                                ((Flamethrower) localPlayer.getWeaponManager().getWeapon()).setFiring(isMyPlayerShooting());
                            }

                            // Set only after the snapshot is applied, so isFullyLoaded turns true only
                            // once the world holds periodic data.
                            lastPeriodicTimestamp = updateData.timestamp;
                            periodicDataReceived = true;
                        }
                    } else if (response.getAction() == 7) {
                        UsernameChangedEventData eventData = (UsernameChangedEventData) response.getData();

                        Player player = game.getPlayer(eventData.playerid);
                        if(player != null) {
                            player.setUsername(eventData.username);
                            DebugOverlay.log("username changed for playerid " + player.getPlayerId() + ", username is " + eventData.username);
                        }
                    } else if (response.getAction() == 5) {
                        DebugOverlay.log("GOT SENTRY BUILD EVENT");
                        SentryBuiltEventData eventData = (SentryBuiltEventData) response.getData();
                        Player player = game.getPlayer(eventData.playerid);
                        if (player != null) {
                            player.deploySentry(eventData.getPosition(), eventData.isDefaultLookingRight);
                        }
                    } else if (response.getAction() == 6) {
                        DebugOverlay.log("GOT SENTRY DESTROYED EVENT");
                        // The data of a sentry destroyed event is the owner's player id.
                        Integer ownerId = (Integer) response.getData();
                        Player player = game.getPlayer(ownerId);
                        if (player != null) {
                            player.destroySentry();
                        }
                    } else if (response.getAction() == 8) {
                        DebugOverlay.log("GET KICKED");
                        String str = LocalizedText.getText("you_were_kicked");

                        // A String payload has its keys expanded and becomes the message; any
                        // other payload, including null, falls back to the localized kick text.
                        String message = response.getData() != null && response.getData() instanceof String ? GameUtils.expandStringKeys((String) response.getData()) : str;

                        quitGame(message);
                    }
                }
            }

        }
    }

    @Override
    public void update(float delta) {
        // Queued responses are applied before super.update advances the world for this frame.
        handleServerResponses();

        super.update(delta);

        Player localPlayer = game.getPlayer(localPlayerId);

        if(isFullyLoaded() && localPlayer != null) {
            // 33.333336 ms is 1000/30, so this sends at most 30 updates per second, and only once
            // isFullyLoaded holds.
            if(System.currentTimeMillis() - lastUpdateSentTime > 33.333336F) {
                updatePacket.timestamp = System.currentTimeMillis();
                updatePacket.bitmaskedData1 = UpdateMePacket.encodeBitmaskedData1(localPlayer.getPosition(), localPlayer.getVelocity());
                // Without a weapon the aim angle sent is 0.
                float aimAngle = 0.0f;
                if (localPlayer.getWeaponManager().hasWeapon()) {
                    aimAngle = localPlayer.getWeaponManager().getWeapon().getAimAngle();
                }

                // While sniperShotHappened's override is set, its value is sent with the active flag forced
                // on until the server confirms a local shot.
                if (overrideActive) {
                    updatePacket.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2(overrideValue, true);
                } else {
                    updatePacket.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2(aimAngle, isMyPlayerShooting());
                }

                updatePacket.medic_healingPlayerId = localPlayer.getHealTarget();
                // Action 24 carries the reused UpdateMePacket; only the fields written above
                // change between sends.
                updateRequest.setAction((byte) 24);
                updateRequest.setData(updatePacket);
                client.sendUDP(updateRequest);
                lastUpdateSentTime = System.currentTimeMillis();
                DebugOverlay.debug("sending periodical my player update packet");
            }
        }


        // Every 500 ms the last measured ping is added to the window and a new ping is sent.
        if(System.currentTimeMillis() - pingUpdater.getLastPingSendTime() >= 500) {
            pingTotal += pingUpdater.getLastPing();
            pingSamples ++ ;
            DebugOverlay.setPing(pingUpdater.getLastPing());
            pingUpdater.updatePing(client);
        }

        if(pingWindowStart == 0) {
            pingWindowStart = System.currentTimeMillis();
        }

        // Averages over 5 s windows; for example, 10 samples totaling 1500 give 150. Reaching
        // config.max_ping disconnects through quitGame unless debug mode is on, after storing the
        // current use count.
        if(System.currentTimeMillis() - pingWindowStart >= 5000 && pingSamples != 0) {
            int ping = pingTotal / pingSamples;
            pingTotal = 0;
            pingSamples = 0;
            pingWindowStart = System.currentTimeMillis();

            if(ping >= config.max_ping && !DebugOverlay.isDebugEnabled()) {
                PrefsStore.getInstance().putInt("last_ping_too_high_use_count", PrefsStore.getInstance().getInt("use_count", 0));
                quitGame(LocalizedText.formatText("ping_too_high", ping));
                DebugOverlay.log("kicking myself due to ping " + ping);
            }
        }

    }

    /**
     * Requests are sent only once isFullyLoaded holds, and unknown actions are ignored. For action 4,
     * class 6 sends its facing direction instead of the given data.
     */
    @Override
    public void onInputEventHappened(int action, Object o) {
        // Input actions 1, 2 and 3 become data-less requests 22, 23 and 18; action 4 becomes
        // request 17.
        if(isFullyLoaded()) {
            switch(action) {
            case 1:

                ServerRequest request;
                request = new ServerRequest((byte)22);
                client.sendTCP(request);
                break;
            case 2:

                request = new ServerRequest((byte)23);
                client.sendTCP(request);
                break;
            case 3:
                request = new ServerRequest((byte)18);
                client.sendTCP(request);
                break;
            case 4:
                Object requestData = o;
                if(this.getPlayer().getClassId() == 6) {
                    requestData = Boolean.valueOf(this.getPlayer().isFacingRight());
                }

                request = new ServerRequest((byte)17, requestData);
                client.sendTCP(request);
                break;
            default: break;
            }
        }


    }

    @Override
    public void init(AppGame game, GameWorld world, GameScreen gameView) {
        // super.init runs first so that game and world are set before they are used below.
        super.init(game, world, gameView);

        updatePacket = new UpdateMePacket();
        updateRequest = new ServerRequest();
        // The queue is created before the listener is added, so onPacketReceived always finds it.
        responseQueue = new Array<ServerResponse>();

        client.addListener(new NetworkListener(this, game));

        localPlayerId = client.getID();
        world.setMyPlayerId(localPlayerId);
        world.setGameWorldEventsListener(new GameEventCallbacks(this, gameView));


        // The initial response is handled here at once, so the world holds the initial players
        // before the first update.
        synchronized(responseQueue) {
            responseQueue.add(initialResponse);
        }
        handleServerResponses();

        // The stored item settings are copied into an array and sent as request 20.
        PlayerClassesEquipmentData itemSpawnerData = new PlayerClassesEquipmentData();

        ArrayList<PlayerItemSelectionSettings> equipmentSettings = PrefsStore.getInstance().getItemEquipmentSettings();
        itemSpawnerData.array = new PlayerItemSelectionSettings[equipmentSettings.size()];
        for (int i = 0; i < equipmentSettings.size(); i ++) {
            itemSpawnerData.array[i] = equipmentSettings.get(i);
        }

        ServerRequest equipmentRequest = new ServerRequest((byte)20, itemSpawnerData);
        client.sendTCP(equipmentRequest);

    }

    @Override
    public void quitGame(String message) {
        // The reason and flag are set before close, whose disconnect callback posts the runnable
        // that reads them.
        disconnectReason = message;
        disconnectRequested = true;
        client.close();
    }

    @Override
    public void onClassChosen(short classIndex) {
        // classIndex is 1-based and must be at least 1: class 1 uses respawnActions entry 0.
        ServerRequest respawnRequest = new ServerRequest(ServerRequest.respawnActions[classIndex - 1]);
        client.sendTCP(respawnRequest);

        if(getPlayer() != null && getPlayer().getWeaponManager() != null) {
            // The weapon manager gets classIndex as passed, without the minus one used above.
            getPlayer().getWeaponManager().setSelectedIndex(classIndex);
        }
    }

    @Override
    public boolean shouldRender() {
        // Rendering stops as soon as the client is no longer connected.
        return client.isConnected();
    }

    @Override
    public void sniperShotHappened(float pitchAngle) {
        // The pitch stays in the sent updates until a snapshot confirms a local shot.
        overrideActive = true;
        overrideValue = pitchAngle;
    }

    @Override
    public void onTeamSelected(short teamId) {
        // Request 16 carries the team id as a boxed Short.
        ServerRequest teamSelectRequest = new ServerRequest((byte) 16, Short.valueOf(teamId));
        client.sendTCP(teamSelectRequest);
    }

    @Override
    public boolean isFullyLoaded() {
        // True only after both the initial data and at least one newer snapshot have been applied.
        return initialDataReceived && periodicDataReceived;
    }

    @Override
    public int getMyPlayerID() {
        return localPlayerId;
    }

    @Override
    public boolean isMultiplayer() {
        return true;
    }

    @Override
    public void dispose() {
        // The client is closed only if still connected.
        if(client != null && client.isConnected()) {
            client.close();
        }
    }

    public float getHalfPing() {
        // Half of the last measured ping in milliseconds; a 120 ms ping gives 60.
        return pingUpdater.getLastPing() / 2f;
    }
}
