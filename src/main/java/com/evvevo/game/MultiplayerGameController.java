/*
 * Runs the client side of a networked match on top of GameController. The kryonet listener thread
 * only queues incoming ServerResponse packets. update drains that queue on the game thread before
 * the base update. It applies the initial roster, then periodic snapshots and events. Once fully
 * loaded, it sends the local player's state over UDP about 30 times per second. It also samples
 * round-trip time and quits when the 5-second average reaches 100 ms. init must run before update,
 * since it creates the queue and the reusable outgoing packet objects. Disconnection always ends
 * on a ServerBrowserScreen.
 */
package com.evvevo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.models.GameWorldEventsListener;
import com.evvevo.game.models.KillEventData;
import com.evvevo.game.network.DecodedPeriodicalUpdateDataVars;
import com.evvevo.game.network.DecodedPlayerUpdateData;
import com.evvevo.game.network.DecodedSentryUpdateData;
import com.evvevo.game.network.InitialDataResponse;
import com.evvevo.game.network.InitialPlayerData;
import com.evvevo.game.network.PeriodicalUpdateData;
import com.evvevo.game.network.PlayerUpdateData;
import com.evvevo.game.network.SentryBuiltEventData;
import com.evvevo.game.network.ServerRequest;
import com.evvevo.game.network.ServerResponse;
import com.evvevo.game.network.ShotEventData;
import com.evvevo.game.network.UpdateMePacket;
import com.evvevo.game.network.UsernameChangedEventData;
import com.evvevo.game.screens.GameScreen;
import com.evvevo.game.screens.ServerBrowserScreen;
import com.evvevo.game.weapons.Flamethrower;

import java.util.Iterator;

public class MultiplayerGameController extends GameController {

	/**
	 * Single kryonet connection used for every send; closed by quitGame and dispose.
	 */
	private Client client;
	/**
	 * Taken from client.getID() in init and compared against playerids in snapshots and shot
	 * events.
	 */
	private int myPlayerid;
	/**
	 * Loading gates: the first is set by the initial-data packet, the second by the first applied
	 * periodic update; isFullyLoaded needs both.
	 */
	private boolean wasInitialDataReceived, wasFirstUpdateReceived;
	private UpdateMePacket updateMePacket;
	private ServerRequest updateMeServerRequest;
	/**
	 * All three hold System.currentTimeMillis() values.
	 */
	private long lastPlayerUpdatePacketSendTime, lastPingCheckTime, lastPingUpdateTime;
	/**
	 * Round-trip samples summed over the current 5-second window; both reset at each check.
	 */
	private int pingSum, pingCount;
	/**
	 * Shared between the network thread that adds and the game thread that removes; every access
	 * is synchronized on the array itself.
	 */
	private Array<ServerResponse> unhandledServerResponsePackets;
	/**
	 * Set by quitGame before closing, so the disconnected callback shows disconnectionMessage
	 * instead of the connection-lost text.
	 */
	private boolean disconnectionExpected;
	private String disconnectionMessage;
	/**
	 * A pending sniper shot keeps being reported in every outgoing update until the server echoes
	 * a shot event for this player.
	 */
	private boolean sniperShotUnsynced;
	private float unsyncedSniperShotAngleDeg;
	/**
	 * Timestamp of the newest applied periodic update; a packet must be strictly newer to be
	 * applied.
	 */
	private long periodicalUpdatePacket_lastTimestamp;
	/**
	 * Scratch arrays rebuilt for each snapshot; playeridsArray maps a packet's player index to a
	 * playerid, because other fields refer to players by that index.
	 */
	private Array<Integer> updatedPlayerIds;
	private Array<Integer> playeridsArray;
	/**
	 * Shot events wait here until the next applied snapshot replays them.
	 */
	private Array<ShotEventData> shotEventDatas;
	
	/**
	 * Only the scratch arrays are made here; the packet queue and outgoing objects are created in
	 * init.
	 */
	public MultiplayerGameController(Client client) {
		this.client = client;
		updatedPlayerIds = new Array<Integer>();
		playeridsArray = new Array<Integer>();
		shotEventDatas = new Array<ShotEventData>();
	}
	
	/**
	 * Per-frame step: drain queued server packets first so the base update works on fresh state,
	 * then send own state, then track ping.
	 */
	@Override
	public void update(float dt) {
		handleUnhandledServerResponsePackets();
		super.update(dt);
		// Null until the server has told us about our own player.
		Player myPlayer = gameWorld.getPlayer(myPlayerid);
		if(isFullyLoaded()&&myPlayer!=null) {
			// 33.33 ms gives about 30 sends per second; with a 60 fps frame of 16.7 ms, roughly
			// every second frame sends.
			if(System.currentTimeMillis()-lastPlayerUpdatePacketSendTime>33.333336f) {
				updateMePacket.timestamp = System.currentTimeMillis();

				updateMePacket.bitmaskedData1 = 
						UpdateMePacket.encodeBitmaskedData1(myPlayer.getPosition(), myPlayer.getVelocity());

				float aimAngle = 0f;
				if(myPlayer.getCurrentWeapon()!=null)
					aimAngle = myPlayer.getCurrentWeapon().getAimAngle();
				// A pending sniper shot replaces the live aim angle and forces the shooting flag
				// to true, so the server learns of the shot even if the trigger is already
				// released.
				if(sniperShotUnsynced) {
					updateMePacket.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2
							(unsyncedSniperShotAngleDeg, true);
				} else {
					updateMePacket.bitmaskedData2 = UpdateMePacket.encodeBitmaskedData2
							(aimAngle, isMyPlayerShooting());
				}
				
				updateMePacket.medic_healingPlayerId = myPlayer.medic_getHealingPlayerid();

				//set the packet to the request
				updateMeServerRequest.setAction((byte) 24);
				// The same request and packet objects are reused for every send instead of
				// allocating new ones.
				updateMeServerRequest.setData(updateMePacket);
				//send it
				client.sendUDP(updateMeServerRequest);

				lastPlayerUpdatePacketSendTime = System.currentTimeMillis();
			}
		}

		// Every 500 ms the current round-trip time is added to the window, then a fresh
		// measurement is requested; the sample taken is the result of the previous request.
		if(System.currentTimeMillis()-lastPingUpdateTime>=500L) {
			pingSum+=client.getReturnTripTime();
			pingCount++;
			client.updateReturnTripTime();
			lastPingUpdateTime = System.currentTimeMillis();
			Debug.setPing(client.getReturnTripTime());
		}
		// The first call only starts the check window.
		if(lastPingCheckTime==0)
			lastPingCheckTime = System.currentTimeMillis();
		// Integer average over the window: ten samples summing to 1050 give 105, which is at least
		// 100, so the game quits.
		if(System.currentTimeMillis()-lastPingCheckTime>=5000&&pingCount!=0) {
			int avgPing = pingSum/pingCount;
			if(avgPing>=100) {
				quitGame("sorry, your ping "+avgPing+" is too high!");
				Debug.log("kicking myself due to ping "+avgPing);
			}
			// The window is reset even after quitting.
			pingSum = 0;
			pingCount = 0;
			lastPingCheckTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Drains the queue in arrival order, gated by loading state. Before initial data, only the
	 * initial-data (1) and kick (8) packets are handled. Any other packet is removed and dropped,
	 * and the drain stops, leaving later packets for the next frame. After initial data but before
	 * the first snapshot, everything except snapshots (2) is skipped and lost.
	 */
	private void handleUnhandledServerResponsePackets() {
		for(Iterator<ServerResponse> iter=unhandledServerResponsePackets.iterator();
				iter.hasNext();) {
			ServerResponse serverResponse;
			// Each packet is removed under the lock, so the listener thread can keep appending
			// while handling proceeds.
			synchronized(unhandledServerResponsePackets) {
				serverResponse = iter.next();
				iter.remove();
			}
			
			if(serverResponse==null)
				continue;
			else if(!wasInitialDataReceived&&serverResponse.getAction()!=1&&
					serverResponse.getAction()!=8) {
				//don't handle any packets until initial data has been received
				break;
			} else if(wasInitialDataReceived&&!wasFirstUpdateReceived&&
					serverResponse.getAction()!=2) {
				continue;
			}
			
			// Initial data: create or update every listed player first. Only then place sentries,
			// so their owners from the same packet already exist.
			if(serverResponse.getAction()==1) {
				Debug.log("received initial data");
				InitialDataResponse initialDataResponse = ((InitialDataResponse) serverResponse.getData());
				for(InitialPlayerData data: initialDataResponse.playerDatas) {
					Player player = gameWorld.getPlayer(data.playerid);
					if(player==null)
						player = gameWorld.connectNewPlayer(data.playerid);
					player.setUsername(data.username);
					player.setTeam(data.teamId);
				}
				
				for(SentryBuiltEventData sentryData: initialDataResponse.sentries) {
					Player owner = gameWorld.getPlayer(sentryData.playerid);
					owner.engineer_updateSentryGun(sentryData.getPosition(), sentryData.isDefaultLookingRight);
				}
				
				// Set only after the whole roster is applied.
				wasInitialDataReceived = true;
			} else if(serverResponse.getAction()==2) {
				//received update packet
				PeriodicalUpdateData packet = (PeriodicalUpdateData)serverResponse.getData();
			
				// Snapshots may arrive reordered over UDP; one whose timestamp is not newer than
				// the last applied one is ignored entirely.
				if(packet.timestamp>periodicalUpdatePacket_lastTimestamp) {
					DecodedPeriodicalUpdateDataVars decodedVars = 
							DecodedPeriodicalUpdateDataVars.getDecodedDataObject(
								packet.bitmaskedUpdateData1, packet.bitmaskedUpdateData2, packet.playersData,
									packet.sentriesData);

					//apply received data to gameWorld objects
					updateGameWorldFromUpdatePacket(decodedVars);
					
					//flamethrower hack
					Player myPlayer = gameWorld.getPlayer(getMyPlayerID());
					// The local pyro's flamethrower follows local input rather than the snapshot,
					// which skips our own player for this flag.
					if(myPlayer!=null)
						if(myPlayer.getClassId()==3&&myPlayer.getCurrentWeapon()!=null&&
							myPlayer.getCurrentWeapon() instanceof Flamethrower)
							((Flamethrower) myPlayer.getCurrentWeapon()).setIsShooting(isMyPlayerShooting());
					
					periodicalUpdatePacket_lastTimestamp = packet.timestamp;
					wasFirstUpdateReceived = true;
				}
			} else if(serverResponse.getAction()==7) {
				UsernameChangedEventData usernameChangedEventData = 
						(UsernameChangedEventData)serverResponse.getData();
				// Renames for unknown playerids are ignored.
				Player player = gameWorld.getPlayer(usernameChangedEventData.playerid);
				if(player!=null) {
					player.setUsername(usernameChangedEventData.username);		
					Debug.log("username changed for playerid "+player.getPlayerid()+", username is "+
							usernameChangedEventData.username);
				}
			} else if(serverResponse.getAction()==3) {
				KillEventData killEventData = (KillEventData)serverResponse.getData();
				gameScreen.reportKillEvent(killEventData);
			} else if(serverResponse.getAction()==4) {
				ShotEventData shotEventData = (ShotEventData)serverResponse.getData();
				
				// Server confirmation of our own shot: one ammo is taken here and the pending
				// sniper shot stops being resent.
				if(shotEventData.playerid==myPlayerid) {
					Player myPlayer = gameWorld.getPlayer(myPlayerid);
					if(myPlayer!=null)
						if(myPlayer.getCurrentWeapon()!=null)
							myPlayer.getCurrentWeapon().currentAmmo-=1;
					sniperShotUnsynced = false;
				}
				
				// Every shot, ours included, is buffered and replayed with latency after the next
				// applied snapshot.
				this.shotEventDatas.add(shotEventData);
			} else if(serverResponse.getAction()==5) {
				Debug.log("GOT SENTRY BUILD EVENT");
				SentryBuiltEventData sentryBuiltEventData = (SentryBuiltEventData)serverResponse.getData();
				Player player = gameWorld.getPlayer(sentryBuiltEventData.playerid);
				if(player!=null) {
					player.engineer_updateSentryGun(sentryBuiltEventData.getPosition(), 
							sentryBuiltEventData.isDefaultLookingRight);
				}
			} else if(serverResponse.getAction()==6) {
				Debug.log("GOT SENTRY DESTROYED EVENT");
				// The payload is the owner's playerid as an Integer.
				int ownerPlayerid = ((Integer)serverResponse.getData()).intValue();
				Player player = gameWorld.getPlayer(ownerPlayerid);
				if(player!=null) {
					player.engineer_destroySentry();
				}
			} else if(serverResponse.getAction()==8) {
				Debug.log("GET KICKED");
				String kickingError = "you were kicked!";
				// The server's text is shown when the payload is a String; otherwise a default
				// message is used.
				if(serverResponse.getData()!=null&&serverResponse.getData() instanceof String)
					kickingError = (String)serverResponse.getData();
				quitGame(kickingError);
			}
		}
	}
	
	/**
	 * Stores the reason and marks the disconnect as expected before closing, because close
	 * triggers the listener's disconnected callback, which reads both fields.
	 */
	@Override
	public void quitGame(String reason) {
		disconnectionMessage = reason;
		disconnectionExpected = true;
		client.close();
	}

	/**
	 * classid is used directly as an index into ServerRequest.respawnActions to pick the request
	 * action.
	 */
	@Override
	public void onClassSelected(short classid) {
		ServerRequest respawnRequest =
				new ServerRequest(ServerRequest.respawnActions[classid]);
		client.sendTCP(respawnRequest);
	}
	
	/**
	 * Sends the chosen team id with request action 16 over TCP.
	 */
	@Override
	public void onTeamSelected(short teamid) {
		ServerRequest changeTeamRequest = 
				new ServerRequest((byte) 16, Short.valueOf(teamid));
		client.sendTCP(changeTeamRequest);
	}
	
	/**
	 * Runs on the kryonet thread: it only queues, so no game state is touched off the game thread;
	 * other packet types are ignored.
	 */
	private void onPacketReceived(Connection connection, Object packet) {		
		if(packet instanceof ServerResponse) {
			ServerResponse serverResponse = (ServerResponse) packet;
			synchronized(unhandledServerResponsePackets) {
				unhandledServerResponsePackets.add(serverResponse);
			}
		}
	}

	/**
	 * Calls super.init first so gameWorld and gameScreen are set before the listeners capture
	 * them. It then creates the objects update depends on, registers network and world listeners,
	 * and schedules a one-off request.
	 */
	@Override
	public void init(final Application app, final GameWorld gameWorld, 
			final GameScreen gameScreen) {
		super.init(app, gameWorld, gameScreen);
		
		this.updateMePacket = new UpdateMePacket();
		this.updateMeServerRequest = new ServerRequest();
		this.unhandledServerResponsePackets = new Array<ServerResponse>();
		
		this.client.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object packet) {
				MultiplayerGameController.this.onPacketReceived(connection, packet);
			}
			
			@Override
			public void disconnected(Connection connection) {
				app.getAnalyticsWrapper().setActiveClass(0); //make sure that
				//we set no class when leaving the game
				
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						String reason;
						if(!disconnectionExpected)
							reason = "connection to the server was lost!";
						else
							reason = disconnectionMessage;
						// A null reason is possible only through quitGame(null) and opens the
						// browser without a message.
						if(reason==null)
							app.setScreen(new ServerBrowserScreen(app));
						else
							app.setScreen(
									new ServerBrowserScreen(app, reason));
					}
				});
			}
		});
		
		// Our playerid is the connection id the server assigned.
		myPlayerid = client.getID();
		this.gameWorld.setMyPlayerId(myPlayerid);
		
		// Kill and sentry-destroyed callbacks do nothing here; those arrive as server events. The
		// other two report achievement events 5 and 6.
		gameWorld.setGameWorldEventsListener(new GameWorldEventsListener() {
			public void onKillHappened(KillEventData killEventData) {};
			
			@Override
			public void onSentryDestroyed(int ownerPlayerid) {
			}
			
			@Override
			public void onMyPlayerPickedWeaponPickup() {
				gameScreen.getApplication().getLeaderboardAchievementsWrapper().reportAchievementEvent
					(5);
			}
			
			@Override
			public void onMyPlayerGrabbedKothSpot() {
				gameScreen.getApplication().getLeaderboardAchievementsWrapper().reportAchievementEvent
					(6);
			}
		});
		
		// Fires once, one second after init, sending request action 21 over TCP.
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				ServerRequest scoreboardRequest = 
						new ServerRequest((byte) 21);
				client.sendTCP(scoreboardRequest);
			}
		}, 1f); //sent once, 1 second after init
	}

	@Override
	public boolean shouldRender() {
		return client.isConnected();
	}

	/**
	 * Input and outgoing state updates stay off until both the roster and a first snapshot were
	 * applied.
	 */
	@Override
	public boolean isFullyLoaded() {
		return wasInitialDataReceived&&wasFirstUpdateReceived;
	}

	@Override
	public int getMyPlayerID() {
		return myPlayerid;
	}

	@Override
	public boolean isMultiplayer() {
		return true;
	}
	
	/**
	 * The value is stored as given and sent with every following state update until the server's
	 * shot event for our player clears the flag.
	 */
	@Override
	public void sniperShotHappened(float angleRad) {
		sniperShotUnsynced = true;
		unsyncedSniperShotAngleDeg = angleRad;
	}
	
	/**
	 * Each of events 1 to 4 maps to one fixed request action sent over TCP; any other event is
	 * ignored.
	 */
	@Override
	public void onInputEventHappened(int event, Object data) {
		if(!isFullyLoaded())
			return; //ignore input if game is not fully loaded
		
		ServerRequest request;
		switch(event) {
		case 1:
			request = new ServerRequest((byte) 22);
			client.sendTCP(request);
			break;
		case 2:
			request = new ServerRequest((byte) 23);
			client.sendTCP(request);
			break;
		case 3:
			request = new ServerRequest((byte) 18);
			client.sendTCP(request);
			break;
		case 4:
			request = new ServerRequest((byte) 17);
			client.sendTCP(request);
			break;
		}
	}
	
	/**
	 * Applies one snapshot in order: game mode, then each listed player, then values for our
	 * player only, then sentries. Players absent from the snapshot are then removed. Buffered shot
	 * events are replayed last. A null decodedVars skips everything but the shot replay.
	 */
	private void updateGameWorldFromUpdatePacket(DecodedPeriodicalUpdateDataVars decodedVars) {
		if(decodedVars!=null) {
			//map gamemode
			gameWorld.getMap().getMapGamemode().syncFromUpdatePacket(
					decodedVars.mapGamemodeBitmaskedUpdateData1);
			
			updatedPlayerIds.clear();
			
			// Built completely before the player loop, because disguise, heal and killer indexes
			// may point to players later in the list.
			playeridsArray.clear();
			for(PlayerUpdateData data: decodedVars.playersData) {
				playeridsArray.add(data.playerid);
			}
			
			// Fetched before the loop; if still null, our player is created in the loop and that
			// snapshot skips position correction.
			Player myPlayer = gameWorld.getPlayer(getMyPlayerID());
			
			//decode received data
			for(int i=0; i<decodedVars.playersData.length; i++) {
				PlayerUpdateData data = decodedVars.playersData[i];
				int playerid = data.playerid;
		
				updatedPlayerIds.add(playerid);
				
				// Any playerid seen for the first time is connected here.
				if(gameWorld.getPlayer(playerid)==null)
					gameWorld.connectNewPlayer(playerid);
				
				//load decoded data object
				Player player = gameWorld.getPlayer(playerid);
				DecodedPlayerUpdateData decodedPlayerUpdateData = 
						DecodedPlayerUpdateData.getDecodedObject
						(data.bitmaskedPlayerData1, data.bitmaskedPlayerData2, 
								data.bitmaskedPlayerData3);
				
				//set received data to gameWorld objects
				player.setHealth(decodedPlayerUpdateData.health);
				// Captured before overwriting, so a not-spawned-to-spawned change can be detected
				// below.
				boolean wasSpawned = player.isSpawned();
				player.setSpawned(decodedPlayerUpdateData.isSpawned);
				player.setTeam(decodedPlayerUpdateData.teamId);
				player.setClassId(decodedPlayerUpdateData.classId);
				player.setScore(decodedPlayerUpdateData.score);
				
				//flamethrower hack
				if(player.getClassId()==3&&player.getCurrentWeapon()!=null&&
					player.getCurrentWeapon() instanceof Flamethrower&&playerid!=getMyPlayerID())
					((Flamethrower) player.getCurrentWeapon()).setIsShooting
						(decodedPlayerUpdateData.pyroIsShooting);
				
				// Reconciles our own position. Say local is (10,5): server (10.5,5) is 0.5 away,
				// under 0.8, so local is kept and interpolation is off. Server (11,5) is 1.0 away
				// and becomes the interpolation target. Server (12,5) is 2.0 away, over 1.5, so we
				// snap there.
				if(playerid==getMyPlayerID()) {
					float hisPos_x = decodedPlayerUpdateData.positionX;
					float hisPos_y = decodedPlayerUpdateData.positionY;
					
					//server correction
					//don't accept server position if my position difference
					//with server provided position is lesser than 0.8 units
					if(myPlayer!=null&&myPlayer.getPosition().dst(hisPos_x, hisPos_y)>=0.8f) {
						if(player.getPosition().dst(hisPos_x, hisPos_y)>1.5f) {
							//disable my player interpolation from now on
							//set my position to him
							player.setPosition(hisPos_x, hisPos_y);
							// On respawn, velocity is zeroed instead of taking the server's.
							if(!wasSpawned&&decodedPlayerUpdateData.isSpawned)
								player.setBodyVelocity(0f, 0f); //to prevent immediate slide
							else
								player.setBodyVelocity(decodedPlayerUpdateData.velocityX, 
									decodedPlayerUpdateData.velocityY);
							player.isMyPlayerInterpolationActivated = false;
						} else {
							//enable my player interpolation from now on
							//set correction point to where he says we should be
							player.positionXInterpolationData.endValue = hisPos_x;
							player.positionYInterpolationData.endValue = hisPos_y;
							player.isMyPlayerInterpolationActivated = true;
						}
					} else player.isMyPlayerInterpolationActivated = false;
				} else {
					// Remote players more than 3 units off snap to the server state. Closer ones
					// glide toward a predicted position.
					if(player.getPosition().dst(decodedPlayerUpdateData.positionX, 
							decodedPlayerUpdateData.positionY)>3.0f) {
						//set player position to received position
						//set player velocity to be equal to received velocity
						player.setPosition(decodedPlayerUpdateData.positionX, 
							decodedPlayerUpdateData.positionY);
						player.setBodyVelocity(decodedPlayerUpdateData.velocityX, 
							decodedPlayerUpdateData.velocityY);
					} else {
						//setup interpolation, predicting the position after the latency
						float newPosX = decodedPlayerUpdateData.positionX;
						float newPosY = decodedPlayerUpdateData.positionY;
						// One-way latency in seconds; with a 100 ms round trip it is 0.05. A
						// velocity x of 4 then adds 0.2, and y gets velocity*0.05 plus
						// 0.5*gravity*0.0025.
						float latencySec = getLatency()/1000f;
	
						newPosX+=decodedPlayerUpdateData.velocityX*latencySec;
						
						newPosY+=(decodedPlayerUpdateData.velocityY*latencySec+
								((0.5)*(Constants.WORLD_GRAVITY.y)*latencySec*latencySec));
						
						// Each interpolation starts from the current value at the current time;
						// the interpolation data is read outside this method.
						player.positionXInterpolationData.beginValue = player.getPosX();
						player.positionXInterpolationData.endValue = newPosX;
						player.positionXInterpolationData.beginTime = 
								System.currentTimeMillis();

						player.positionYInterpolationData.beginValue = player.getPosY();
						player.positionYInterpolationData.endValue = newPosY;
						player.positionYInterpolationData.beginTime = 
								System.currentTimeMillis();

						player.velocityXInterpolationData.beginValue = 
								player.getVelocity().x;
						player.velocityXInterpolationData.endValue = 
								decodedPlayerUpdateData.velocityX;
						player.velocityXInterpolationData.beginTime = 
								System.currentTimeMillis();

						player.velocityYInterpolationData.beginValue = 
								player.getVelocity().y;
						player.velocityYInterpolationData.endValue = 
								decodedPlayerUpdateData.velocityY;
						player.velocityYInterpolationData.beginTime = 
								System.currentTimeMillis();
					}
				}
				
				// Class-specific state is applied only to spawned players.
				if(decodedPlayerUpdateData.isSpawned) {
					//spy
					player.spy_setBackstabing(decodedPlayerUpdateData.spy_isBackstabing);
					//pyro
					player.setIsBurning(decodedPlayerUpdateData.isBurning);
					
					//spy
					if(decodedPlayerUpdateData.spy_disguisedUpdatePlayerIndexId==-1)
						player.spy_setDisguisedPlayer(null);
					else
						player.spy_setDisguisedPlayer(gameWorld.getPlayer
								(playeridsArray.get(decodedPlayerUpdateData.spy_disguisedUpdatePlayerIndexId)));
					// Disguise, heal and killer references are packet indexes mapped through
					// playeridsArray; -1 means none.
					player.spy_setCloaked(decodedPlayerUpdateData.spy_isCloaked);
					
					//medic
					if(player.getPlayerid()!=getMyPlayerID()) {
						// Our own heal target is not overwritten here, because it is decided
						// locally and sent in each outgoing update.
						if(decodedPlayerUpdateData.medic_HealingPlayerUpdateDataIndexId==-1)
							player.medic_setHealingPlayerid(0);
						else
							player.medic_setHealingPlayerid(playeridsArray.get
								(decodedPlayerUpdateData.medic_HealingPlayerUpdateDataIndexId));
					}
					player.medic_setUberChargeAmount(decodedPlayerUpdateData.medic_uberchargeAmount);
					player.medic_setUberChargeActivated(decodedPlayerUpdateData.medic_isUberchargeActivated);
					
					//update all aim angles except that for "my player"
					if(playerid!=getMyPlayerID()&&player.getCurrentWeapon()!=null)
						player.setAimAngle(decodedPlayerUpdateData.aimAngle);
				}
			}
			
			//values sent only for my player
			if(myPlayer!=null) {
				// These fields are sent only for the receiving player.
				myPlayer.engineer_setMetalAmount(decodedVars.engineer_metalAmount);
				
				myPlayer.spy_setCloakAmount(decodedVars.spy_cloakAmount);
				
				if(decodedVars.lastKillerupdateIndexPlayerid==-1)
					myPlayer.lastKillerPlayerid = -1;
				else
					myPlayer.lastKillerPlayerid = 
							playeridsArray.get(decodedVars.lastKillerupdateIndexPlayerid);
			}
			
			//sentry guns
			if(decodedVars.sentriesData!=null) {
				// Each sentry is one short; owner and target are packet indexes, and a -1 target
				// becomes playerid 0.
				for(short sentryData: decodedVars.sentriesData) {
					DecodedSentryUpdateData decodedData = 
							DecodedSentryUpdateData.getDecodedObject(sentryData);
					SentryGun sentry = gameWorld
							.getSentryGunFromOwnerPlayerid(
									playeridsArray.get(decodedData.updateIndexOwnerPlayerid));
					if(sentry!=null)
						if(decodedData.updateIndexTargetPlayerid==-1)
							sentry.setTargetPlayerid(0);
						else
							sentry.setTargetPlayerid(playeridsArray.get(
									decodedData.updateIndexTargetPlayerid));
				}
			}
			
			//remove players which were not mentioned in the update packet
			for(int i=gameWorld.getPlayersCount()-1; i>=0; i--) {
				// Iterates backwards so removing a player does not shift the indexes still to
				// visit.
				int playerid = gameWorld.getPlayers().get(i).getPlayerid();
				if(!updatedPlayerIds.contains(playerid, true))
					gameWorld.removePlayer(playerid);
			}
		}
		
		// Shots are replayed after positions are updated, with the one-way latency in whole
		// milliseconds; each is removed, so the buffer ends empty.
		if(shotEventDatas.size>0) {
			for(Iterator<ShotEventData> iter=shotEventDatas.iterator(); iter.hasNext();) {
				ShotEventData shotEvent = iter.next();
				iter.remove();
				
				Player player = gameWorld.getPlayer(shotEvent.playerid);				
				if(player!=null)
					if(player.getCurrentWeapon()!=null)
						player.getCurrentWeapon().performShotSync(shotEvent, (int)getLatency());
			}
		}
	}
	
	/**
	 * Half the round trip, in milliseconds: a 90 ms round trip gives 45.
	 */
	public float getLatency() {
		return client.getReturnTripTime()/2f;
	}
	
	/**
	 * Closes only a still-connected client.
	 */
	@Override
	public void dispose() {
		if(client!=null&&client.isConnected())
			client.close();
	}
}
