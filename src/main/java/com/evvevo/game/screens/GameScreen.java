/*
 * Runs a match on the client: it builds the world, links it to the game controller, and then draws
 * and steers that match one frame at a time. The constructor builds the world first, then the
 * controller, then the HUD, then the shaders and the death cam buffer. The listeners and dialogs
 * created in initHud read the world and the controller, so that order has to hold. Each render
 * call reads local input and pushes movement, aim and shooting to the player and controller, then
 * drives the death cam, sniper overlay, round-over dialog, respawn countdown, fridge sound,
 * spectator camera, HUD visibility and music fade, and finally calls gameController.update.
 * Timestamps in fields link these steps across frames: death time, death cam start, music fade
 * window, plus a snapshot of the player's stats for the fridge check.
 */
package com.evvevo.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evvevo.game.Application;
import com.evvevo.game.Debug;
import com.evvevo.game.GameController;
import com.evvevo.game.GameWorld;
import com.evvevo.game.SingleplayerGameController;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;
import com.evvevo.game.maps.BombMapGameMode;
import com.evvevo.game.maps.KothMapGameMode;
import com.evvevo.game.models.KillEventData;
import com.evvevo.game.network.ServerConfig;
import com.evvevo.game.ui.BombHUD;
import com.evvevo.game.ui.ClassSelectionDialog;
import com.evvevo.game.ui.ControlsHUD;
import com.evvevo.game.ui.DeathCamHUD;
import com.evvevo.game.ui.DeathList;
import com.evvevo.game.ui.DeathRespawnMessage;
import com.evvevo.game.ui.KothHUD;
import com.evvevo.game.ui.MapGameModeObjectiveHUD;
import com.evvevo.game.ui.MenuDialog;
import com.evvevo.game.ui.RoundOverDialog;
import com.evvevo.game.ui.SniperAimingHUD;
import com.evvevo.game.ui.TeamSelectionDialog;
import com.evvevo.game.ui.WeaponInfoHUD;
import com.evvevo.game.utils.ResourceManager;
import com.evvevo.game.weapons.SniperRifle;

/**
 * As a libGDX Screen, render gets the frame delta, resize gets new window sizes, and pause opens
 * the menu on platforms 1 and 2; show, hide and resume do nothing.
 */
public class GameScreen implements Screen {
	private final Application app;
	/**
	 * The stage is owned by the application and cleared in initHud; every HUD widget and dialog of
	 * this screen attaches to it.
	 */
	private Stage hudStage;
	
	private ShaderProgram vignetteShader;
	/**
	 * Masks the blurred map around the sniper's aim; its mask texture and size uniforms are set
	 * once in the constructor, and its resolution is set in resize.
	 */
	private ShaderProgram sniperAimShader;
	
	private Image menuButton;
	
	/**
	 * Swapped onto menuButton in updateHUDElements: team 1 gets the blu drawable and team 2 the
	 * red one; any other team leaves the current drawable.
	 */
	private TextureRegionDrawable bluMenuDrawable;
	private TextureRegionDrawable redMenuDrawable;
	
	private WeaponInfoHUD weaponInfoHUD;
	private SniperAimingHUD sniperAimingHUD;
	private DeathList deathList;
	private ControlsHUD controlsHUD;
	private DeathCamHUD deathCamHUD;
	private DeathRespawnMessage deathRespawnMessage;
	private TeamSelectionDialog teamSelectionDialog;
	private ClassSelectionDialog classSelectionDialog;
	private RoundOverDialog roundOverDialog;
	private MenuDialog menuDialog;
	private MapGameModeObjectiveHUD mapObjectiveHUD;
	
	private GameWorld gameWorld;
	private GameController gameController;
	private ServerConfig serverCfg;
	
	/**
	 * render blends the theme volume linearly from musicVolumeFadeFrom to musicVolumeFadeTo over
	 * musicVolumeFadeDuration ms after musicVolumeFadeBeginTime; only fadeThemeMusic writes these.
	 */
	private long musicVolumeFadeDuration, musicVolumeFadeBeginTime;
	private float musicVolumeFadeFrom, musicVolumeFadeTo;
	
	/**
	 * True while aim input is held; a class 8 shot is sent on the frame the input is released, so
	 * the shot fires on release rather than on press.
	 */
	private boolean wasJustAiming;
	
	/**
	 * Screen-space position of the killer (or body, or sentry) inside the captured death cam
	 * frame; renderDeathCam zooms toward it.
	 */
	private Vector2 deathCam_aimpos;
	
	// Death cam stuff
	private boolean isDeathCamActivated;
	/**
	 * The death cam frame is captured once per activation; setDeathCamActivated(true) clears this
	 * flag so the next render captures a new frame.
	 */
	private boolean deathCamTextureRendered;
	/**
	 * deathCamPlayerDeathTime is set when the local player's death is first seen and reset to 0
	 * when the cam ends; 0 means no death is waiting for a death cam.
	 */
	private long deathCamBeginTime, deathCamPlayerDeathTime;
	private OrthographicCamera deathCam;
	/**
	 * Sized to the window at construction; the world is drawn into it once per death cam and then
	 * shown as a still image.
	 */
	private FrameBuffer deathCamFrameBuffer;
	private TextureRegion deathCamTextureRegion;
	/**
	 * Set from the last kill event whose target was the local player; decides whether the death
	 * cam aims at the killer's sentry.
	 */
	private boolean deathCam_wasKilledBySentry;

	/**
	 * These six fields snapshot the local player's stats from the last frame off the fridge, or
	 * from the last refill; an increase against them while touching the fridge counts as a refill.
	 */
	private float preEnterHealthFridge_health;
	private float preEnterHealthFridge_ammo;
	private float preEnterHealthFridge_engineer_metal;
	private float preEnterHealthFridge_spy_cloakAmount;
	private boolean preEnterHealthFridge_isBurning;
	/**
	 * Stays false until the first snapshot exists; without it the zero defaults would make the
	 * first frame look like a refill.
	 */
	private boolean preEnterHealthFridge_wasSetFirstTime;

	/**
	 * Round-over state from the previous frame, so the fridge check can spot the frame on which a
	 * round restarts.
	 */
	private boolean wasRoundEnded;

	
	/**
	 * Death state from the previous frame; the death time is stored only when this flips to dead.
	 */
	private boolean wasDead;
	
	/**
	 * Construction order matters: the world and the controller must exist before initHud, and
	 * initHud must run before the team dialog is shown.
	 */
	public GameScreen(Application app, ServerConfig serverCfg, GameController gameController) {
		this.app = app;
		this.gameController = gameController;
		
		this.gameWorld = new GameWorld(serverCfg, true, gameController.isSelfServer());
		this.serverCfg = serverCfg;
		// The world's batch wraps the application's sprite batch; the shaders below attach to that
		// same batch.
		gameWorld.initZSpriteBatch(app.getSpriteBatch());
		
		this.gameController.init(app, gameWorld, this);
		
		// initialize the hud stuff
		initHud();
		
		// show team selection dialog
		showTeamSelectionDialog(new TeamSelectionDialog.OnTeamSelectedListener() {
			
			@Override
			public void onTeamSelected(short teamId) {
				showClassSelectionDialog(0, teamId);
			}
		});		
		
		// Starts a 500 ms fade of the theme music to 0.4; render applies the fade on later frames.
		fadeThemeMusic(0.4f, 500);
		
		// don't fail on uniforms that the shaders don't use
		ShaderProgram.pedantic = false;
		
		vignetteShader =
			new ShaderProgram(Gdx.files.internal("res/shaders/vignette.vert"), Gdx.files.internal("res/shaders/vignette.frag"));
		if (vignetteShader.isCompiled() == false) {
			Debug.log("ERROR COMPILING VIGNETTE SHADER:" + vignetteShader.getLog());
		}
		gameWorld.getBatch().getSpriteBatch().setShader(vignetteShader);
		gameWorld.getBatch().getSpriteBatch().setShader(null);
		
		sniperAimShader = new ShaderProgram(
				Gdx.files.internal("res/shaders/sniperaim.vert"),
				Gdx.files.internal("res/shaders/sniperaim.frag"));
		if(sniperAimShader.isCompiled() == false) {
			Debug.log("ERROR COMPILING SNIPER AIM SHADER:" + sniperAimShader.getLog());
		}
		// The mask texture is bound to unit 1 and u_mask points the shader at unit 1.
		// worldMaskSize is a tenth of the mask's pixel size, so a 400x300 mask covers 40x30 world
		// units.
		sniperAimShader.begin();
		Texture sniperMask = ResourceManager.getInstance().getSniperMaskTexture();
		sniperMask.bind(1);
		sniperAimShader.setUniformi("u_mask", 1);
		sniperAimShader.setUniformf("worldMaskSize", new Vector2(sniperMask.getWidth() * 0.1f, sniperMask.getHeight() * 0.1f));
		sniperAimShader.end();
		// Unit 0 is made active again so later texture binds by the sprite batch do not land on
		// unit 1.
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

		deathCamFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		deathCam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		Texture texture = deathCamFrameBuffer.getColorBufferTexture();
		// Nearest filtering keeps pixels sharp when renderDeathCam magnifies the frame up to 2.5x
		// (zoom 0.4).
		texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		deathCamTextureRegion = new TextureRegion(texture);
		// Framebuffer color textures come out vertically flipped compared with sprite batch
		// drawing, so the region is flipped back.
		deathCamTextureRegion.flip(false, true);
		
		if(Debug.isDebugModeOn()) {
			GLProfiler.enable();
		}		
	}
	

	@Override
	public void render(float deltaTime) {
		// Returns before the clear, so nothing at all is drawn or updated on frames the controller
		// rejects.
		if(!gameController.shouldRender()) {
			return;
		}
		
		// Clear the screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		Debug.beginProfilingThisMethod();
		
		int myPlayerid = gameController.getMyPlayerID();
		// The player can be null before joining; every use below checks for null or depends on a
		// check made earlier.
		Player myPlayer = gameWorld.getPlayer(myPlayerid);
		
		// Handle keyboard/mouse controller
		if(myPlayer != null && myPlayer.isSpawned()) {

			// Once the local player is spawned, the camera snaps back to them (position included,
			// so there is no pan) unless a partial round is over.
			if ((gameWorld.getCamera().getFollowingPlayerId() != myPlayerid) && !gameWorld.getMap().getMapGamemode().isPartialRoundOver()) {
				gameWorld.getCamera().setFollowThisPlayer(myPlayer);
				gameWorld.getCamera().setCameraPos(myPlayer.getPosX(), myPlayer.getPosY());
			}

			// isKeyJustPressed triggers once per press, so holding W does not repeat the jump.
			if (Gdx.input.isKeyJustPressed(Input.Keys.W)) {
				myPlayer.tryJump();
			}

			// D is tested first, so holding D and A together gives action 2000; with neither held,
			// action 3000 is set every frame.
			if (Gdx.input.isKeyPressed(Input.Keys.D)
					|| controlsHUD.isMoveRightTouching()) {
				myPlayer.setMovementAction(2000);
			} else if (Gdx.input.isKeyPressed(Input.Keys.A)
					|| controlsHUD.isMoveLeftTouching()) {
				myPlayer.setMovementAction(1000);
			} else {
				myPlayer.setMovementAction(3000);
			}

			boolean isShooting = false;
			// Platforms 1 and 2 aim with the joystick knob. Shooting starts only past half drag,
			// and only for a class other than 8 with ammo above 0; class 8 only aims while
			// dragging.
			if(Application.getClientPlatform() == 1 || Application.getClientPlatform() == 2) {
				// check if we are dragging the stick, in this case we are aiming and shooting
				if(controlsHUD.isDraggingJoystickKnob()) {
					wasJustAiming = true;
					Vector2 direction = controlsHUD.getJoystickKnobDirection();
					myPlayer.setAimDirection(direction.x, direction.y);
					if(controlsHUD.isJoystickKnobDraggedMoreThanHalf() && myPlayer.getClassId() != 8 && myPlayer.getCurrentWeapon() != null && myPlayer.getCurrentWeapon().currentAmmo > 0) {
						isShooting = true;
					}
				} else {
					// not dragging stick, no aiming or shooting
					if(wasJustAiming && myPlayer.getClassId() == 8) {
						gameController.sniperShotHappened(myPlayer.getAimAngle());
					}
					wasJustAiming = false;
					myPlayer.setAimDirection(0, 0);
				}
			} else if(Application.getClientPlatform() == 3) {
				float mouseX = Gdx.input.getX();
				float mouseY = Gdx.input.getY();
				
				// The aim vector runs from the player's projected screen position to the cursor,
				// with y subtracted the other way round. For example, a player at (400, 300) and a
				// mouse at (500, 200) give aim (100, 100).
				Vector2 worldCoords = gameWorld.getCamera().project(myPlayer.getPosX(), myPlayer.getPosY());
				
				if(myPlayer.getClassId() != 8) { // don't do the actual aiming for snipers!
					myPlayer.setAimDirection(mouseX - worldCoords.x, worldCoords.y - mouseY);
				}
				
				// Mouse button 0 acts as the trigger: class 8 updates its aim only while it is
				// held, and other classes shoot while it is held if they have ammo.
				if(Gdx.input.isButtonPressed(0)) {
					wasJustAiming = true;
					if(myPlayer.getClassId() == 8) {
						myPlayer.setAimDirection(mouseX - worldCoords.x, worldCoords.y - mouseY);
					} else if(myPlayer.getCurrentWeapon() != null && myPlayer.getCurrentWeapon().currentAmmo > 0) {
						isShooting = true;
					}
				} else {
					// On release, class 8 fires only if it was aiming and the weapon canShoot, and
					// its aim angle resets to 0 either way.
					if(myPlayer.getClassId() == 8) {
						if(wasJustAiming && myPlayer.getCurrentWeapon() != null && myPlayer.getCurrentWeapon().canShoot()) {
							gameController.sniperShotHappened(myPlayer.getAimAngle());
						}
						myPlayer.setAimAngle(0);
					}
					wasJustAiming = false;
				}
				
				// B, V and C send events 4, 1 and 3, the same codes sent by the ability, disguise
				// and invis buttons of the touch controls.
				if(Gdx.input.isKeyJustPressed(Input.Keys.B)) {
					gameController.onInputEventHappened(4);
				}
				
				if(Gdx.input.isKeyJustPressed(Input.Keys.V)) {
					gameController.onInputEventHappened(1);
				}
				 
				if(Gdx.input.isKeyJustPressed(Input.Keys.C)) {
					gameController.onInputEventHappened(3);
				}
			}
			// Called only while the local player is spawned; the shooting state is not touched on
			// other frames.
			gameController.setIsShooting(isShooting);
		}
		

		if(myPlayer != null && wasDead != myPlayer.isDead()) {
			wasDead = myPlayer.isDead();
			if(myPlayer.isDead()) {
				deathCamPlayerDeathTime = System.currentTimeMillis();
			}
		}

		// Once 4000 ms have passed since death, activation is tried every frame until
		// setDeathCamActivated accepts it or resets the death time.
		if(deathCamPlayerDeathTime != 0 && (System.currentTimeMillis() - deathCamPlayerDeathTime) >= 4000 ) {
			if(!isDeathCamActivated) {
				setDeathCamActivated(true);
			}
		}
		
		if(isDeathCamActivated) {
			// On the first frame of a death cam, the world is drawn once into the framebuffer,
			// centred on the killer, the killer's body, or the sentry. Usernames are hidden and
			// the default shader is used for that draw, and both are restored afterwards.
			if(!deathCamTextureRendered) {
				Player killer = gameWorld.getPlayer(myPlayer.lastKillerPlayerid);
				Vector2 aimWorldPos = killer.getPosition();
				
				if(killer.isDead()) {
					aimWorldPos = killer.playerDeadBody.getPosition();
				}
				
				// Follows the killer while alive; a dead killer is not followed, so the camera
				// stays on the body position set below.
				gameWorld.getCamera().setFollowThisPlayer(killer.isDead() ? null : killer);
				
				// For a sentry kill the shot aims at the sentry gun and stops following the
				// killer.
				if(deathCam_wasKilledBySentry) {
					SentryGun sentryGun = killer.engineer_getSentryGun();
					if(sentryGun != null) { // just in case, shouldn't be null though
						aimWorldPos = sentryGun.getPosition();
						gameWorld.getCamera().setFollowThisPlayer(null);
					}
				}
				
				Debug.log("pos killer " + killer.getPosition() + ";" + killer.playerDeadBody.getPosition());
				gameWorld.getBatch().getFboManager().begin(deathCamFrameBuffer);
				gameWorld.getCamera().setCameraPos(aimWorldPos.x, aimWorldPos.y);
				gameWorld.updateCamera();
				gameWorld.setRenderUsernames(false);
				ShaderProgram shader = gameWorld.getBatch().getSpriteBatch().getShader();
				gameWorld.getBatch().getSpriteBatch().setShader(null);
				gameWorld.render();
				gameWorld.getBatch().getSpriteBatch().setShader(shader);
				gameWorld.setRenderUsernames(true);
				gameWorld.getBatch().getFboManager().end();
				deathCamTextureRendered = true;
				// Projected while the camera still sits on the aim point, giving the point's pixel
				// position inside the captured frame.
				deathCam_aimpos = gameWorld.getCamera().project(aimWorldPos.x, aimWorldPos.y);
			}
			renderDeathCam();
			
			
			// Ends after 4000 ms of display or as soon as the round or partial round is over; the
			// ad check runs only when the full 4000 ms elapsed.
			if((System.currentTimeMillis() - deathCamBeginTime) >= 4000 || gameWorld.getMap().getMapGamemode().isPartialRoundOver() || gameWorld.getMap().getMapGamemode().isRoundOver()) {
				setDeathCamActivated(false);
				if((System.currentTimeMillis() - deathCamBeginTime) >= 4000) {
					// death cam ended on its own (not due to round ending), we should show ad if user is pirate
					showAdIfPirate();
				}
			}
		}
		
		// While the death cam shows, the live world is not drawn; only the captured still is on
		// screen.
		if(!isDeathCamActivated) {
			// Render only if death cam is not activated
			gameWorld.render();
		}

		// The joystick drag decides sniper aiming by default; platform 3 uses mouse button 0
		// instead.
		boolean isSniperAiming = controlsHUD.isDraggingJoystickKnob();
		if(Application.getClientPlatform() == 3) {
			isSniperAiming = Gdx.input.isButtonPressed(0);
		}
		
		if (myPlayer != null && myPlayer.getClassId() == 8
				&& myPlayer.getCurrentWeapon() != null && isSniperAiming && myPlayer.isSpawned()) {
			Texture sniperMask = ResourceManager.getInstance().getSniperMaskTexture();
			
			gameWorld.getBatch().getSpriteBatch().setProjectionMatrix(gameWorld.getCamera().combinedMatrix());
			gameWorld.getBatch().getSpriteBatch().begin();
			sniperAimShader.begin();
			SniperRifle sniperRifle = (SniperRifle) myPlayer.getCurrentWeapon();
			
			float angleRad = myPlayer.getCurrentWeapon().getAimAngle()
					* MathUtils.degreesToRadians;
			Vector2 maskPos = sniperRifle.getAimMaskCenterPosition();
			// Subtracting half the mask's world size turns the aim centre into the mask's
			// lower-left corner.
			maskPos.x -= ((sniperMask.getWidth() * 0.1f) / 2f);
			maskPos.y -= ((sniperMask.getHeight() * 0.1f) / 2f);

			// move the mask center position bit...
			float x= ((sniperMask.getWidth() * 0.1f) / 2f);
			float y=0;
			// Rotates the offset (half mask width, 0) by the aim angle. For a 400 px mask the half
			// width is 20, so at 0 degrees the mask moves 20 units right, and at 90 degrees it
			// moves 20 units up.
			maskPos.x += (x * Math.cos(angleRad) - y * Math.sin(angleRad));
			maskPos.y += (x * Math.sin(angleRad) + y * Math.cos(angleRad));

			sniperAimShader.setUniformf("worldMaskPos", maskPos);

			sniperAimShader.setUniformf("aimAngle", angleRad);
			sniperAimShader.end();

			// The shader is attached only after its uniforms are set; it is detached again after
			// end so later world draws use the default shader.
			gameWorld.getBatch().getSpriteBatch().setShader(sniperAimShader);
			gameWorld.getMap().drawBlurredMap();
			gameWorld.getBatch().getSpriteBatch().end();
			gameWorld.getBatch().getSpriteBatch().setShader(null);

			sniperAimingHUD.setVisible(true);
			sniperAimingHUD.update(gameWorld.getCamera(),
					sniperRifle.getAimMaskCenterPosition(), angleRad,
					sniperRifle.getCurrentPower());
		} else {
			sniperAimingHUD.setVisible(false);
		}
		
		// check if round is finished
		if(gameController.isFullyLoaded() && gameWorld.getMap().getMapGamemode().isRoundOver()) {
			// The dialog stays visible for the whole round-over phase, so dialog creation, score
			// reports, achievements and the win or loss sound happen once per round end.
			if(!roundOverDialog.isVisible()) {
				int winnerTeam = gameWorld.getMap().getMapGamemode().getRoundOverWinnerTeam();
				roundOverDialog = new RoundOverDialog(hudStage, serverCfg);
				roundOverDialog.show(gameWorld, winnerTeam, myPlayer);
				fadeThemeMusic(0.0f, 100);
				if(myPlayer != null) {
					// The flag tells the wrapper whether this match runs under the single-player
					// controller.
					this.app.getLeaderboardAchievementsWrapper().reportScore(gameController instanceof SingleplayerGameController, myPlayer.getScore());
					if(myPlayer.isMVP()) {
						this.app.getLeaderboardAchievementsWrapper().reportAchievementEvent(7);
					}
					if(myPlayer.getTeam() == winnerTeam) {
						this.app.getLeaderboardAchievementsWrapper().reportAchievementEvent(4);
					}
					if(gameWorld.getMap().getMapGamemode() instanceof BombMapGameMode) {
						BombMapGameMode gamemode = (BombMapGameMode) gameWorld.getMap().getMapGamemode();
						if(gamemode.contributedInFinalMoment(myPlayer.getPlayerid())) {
							this.app.getLeaderboardAchievementsWrapper().reportAchievementEvent(2);
						}
					}
					
					if(myPlayer.getTeam() == winnerTeam) {
						ResourceManager.getInstance().getSound("game_over_victory").play();
					} else {
						ResourceManager.getInstance().getSound("game_over_lost").play();
					}
				}
			}
		} else if(roundOverDialog.isVisible()) {
			roundOverDialog.hide();
			fadeThemeMusic(0.4f, 1000);
		}
		
		boolean isRoundEnded = gameWorld.getMap().getMapGamemode().isRoundOver();
		
		// check if we need to show respawn popup
		if(myPlayer != null) {
			if(myPlayer.isDead()) {
				// Seconds left until respawn, rounded up. For example, 3200 ms after deathTime
				// gives 6800 / 1000 = 6.8, shown as 7; from 10000 ms on the message is hidden.
				int timeleft = (int) Math.ceil((10000 - (System.currentTimeMillis() - myPlayer.deathTime)) / 1000f);
				if(timeleft < 0) {
					timeleft = 0;
				}
				if(timeleft > 0) {
					deathRespawnMessage.update(timeleft);
					if(!deathRespawnMessage.isVisible()) {
						deathRespawnMessage.show();
					}
				} else {
					if(deathRespawnMessage.isVisible()) {
						deathRespawnMessage.hide();
					}
				}
			} else {
				if(deathRespawnMessage.isVisible()) {
					deathRespawnMessage.hide();
				}
			}
			
			// the fridge counts as activated when any of the stats went up (or burning changed)
			// since the values were last stored
			boolean didFridgeActivated = false;
			if(myPlayer.getHealth() > preEnterHealthFridge_health) {
				didFridgeActivated = true;
			} else if(myPlayer.getCurrentWeapon() != null && myPlayer.getCurrentWeapon().currentAmmo > preEnterHealthFridge_ammo) {
				didFridgeActivated = true;
			} else if(myPlayer.engineer_getMetalAmount() > preEnterHealthFridge_engineer_metal) {
				didFridgeActivated = true;
			} else if(myPlayer.spy_getCloakAmount() > preEnterHealthFridge_spy_cloakAmount) {
				didFridgeActivated = true;
			} else if(myPlayer.isBurning() != preEnterHealthFridge_isBurning) {
				didFridgeActivated = true;
			}
			
			if(gameWorld.getMap().isPlayerTouchingHealthFridge(myPlayer) && didFridgeActivated) {
				// The sound is skipped on the frame the round restarts (was ended, now not), so
				// stats restored at that moment do not sound like a refill.
				if(((!wasRoundEnded) || isRoundEnded) && preEnterHealthFridge_wasSetFirstTime) {
					// play the health fridge sound
					gameWorld.getSpatialAudioManager().playOneTimeInPosition("health_fridge", myPlayer.getPosition());
				}
				// update values that will be checked when p enters/leaves health fridge
				preEnterHealthFridge_health = myPlayer.getHealth();
				if(myPlayer.getCurrentWeapon() != null) {
					preEnterHealthFridge_ammo = myPlayer.getCurrentWeapon().currentAmmo;
				}
				preEnterHealthFridge_engineer_metal = myPlayer.engineer_getMetalAmount();
				preEnterHealthFridge_spy_cloakAmount = myPlayer.spy_getCloakAmount();
				preEnterHealthFridge_isBurning = myPlayer.isBurning();
				preEnterHealthFridge_wasSetFirstTime = true;
			} else if(!gameWorld.getMap().isPlayerTouchingHealthFridge(myPlayer)) {
				// update (regularly) values that will be checked when p enters/leaves health fridge
				preEnterHealthFridge_health = myPlayer.getHealth();
				if(myPlayer.getCurrentWeapon() != null) {
					preEnterHealthFridge_ammo = myPlayer.getCurrentWeapon().currentAmmo;
				}
				preEnterHealthFridge_engineer_metal = myPlayer.engineer_getMetalAmount();
				preEnterHealthFridge_spy_cloakAmount = myPlayer.spy_getCloakAmount();
				preEnterHealthFridge_isBurning = myPlayer.isBurning();
				preEnterHealthFridge_wasSetFirstTime = true;
			}
		}
		// Stored after the fridge check so the next frame sees this frame's round state.
		wasRoundEnded = isRoundEnded;
		
		// With deathCamPlayerDeathTime at 0 this always passes; in the first 4000 ms after a death
		// the spectator camera is left untouched.
		if((System.currentTimeMillis() - deathCamPlayerDeathTime) >= 4000) {
			// update camera so it follows players
			if((gameWorld.getCamera().getFollowingPlayer() == null || !gameWorld.getCamera().getFollowingPlayer().isSpawned())) {
				// do not change the camera while the partial round is over
				if(!gameWorld.getMap().getMapGamemode().isPartialRoundOver()) {
					// find another "alive" player
					setCameraToFollowNextPlayer();
				}
			}
		}
		
		// update HUD (maybe hide it?)
		updateHUDElements();
		
		// act/draw hud
		hudStage.act();
		hudStage.draw();
		
		// render bottom characters, red and blu
		if(roundOverDialog.isVisible()) {
			// Drawn after the stage so the bottom characters appear on top of the HUD.
			roundOverDialog.renderBottomChars(gameWorld.getBatch(), hudStage.getCamera(), deltaTime);
		}
		
		// Fade progress from 0 to 1. For example, a fade from 0.4 to 0 over 100 ms gives progress
		// 0.5 at 50 ms and volume 0.2; after the window it stays at the target.
		float time = (float) (System.currentTimeMillis() - musicVolumeFadeBeginTime) / musicVolumeFadeDuration;
		if(time > 1.f) {
			time = 1.f;
		}
		float volume = musicVolumeFadeFrom + (musicVolumeFadeTo - musicVolumeFadeFrom) * time;
		// The volume is written only when it changes, so a finished fade costs no further
		// setVolume calls.
		if(ResourceManager.getInstance().getThemeMusic().getVolume() != volume) {
			ResourceManager.getInstance().getThemeMusic().setVolume(volume);
		}
		
		// handle back button
		if(Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
			onBackKeyPressed();
		}
		
		// game controller is updated after we check the player inputs and camera
		gameController.update(deltaTime);
		
		if(Debug.isDebugModeOn()) {
			Debug.draw(gameWorld);
		}
		Debug.endProfilingThisMethod();
	}

	@Override
	public void resize(int width, int height) {
		vignetteShader.begin();
		vignetteShader.setUniformf("u_resolution", width, height);
		vignetteShader.end();
		
		sniperAimShader.begin();
		sniperAimShader.setUniformf("u_resolution", width, height);
		sniperAimShader.end();
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		if(Application.getClientPlatform() == 2 || Application.getClientPlatform() == 1) {
			menuDialog.show();
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		Debug.log("GameScreen", "dispose()");
		gameController.dispose();
		sniperAimShader.dispose();
		vignetteShader.dispose();
		deathCamFrameBuffer.dispose();
		gameWorld.dispose();
	}

	/**
	 * The first pass finds the followed player's index and scans forward with wraparound. With 4
	 * players and the current one at index 2, it checks 3, 0, 1, then 2 itself. Eligible players
	 * are spawned and alive, and are either not class 9 or class 9 on the local player's team. If
	 * the current player is not in the list, the second pass takes the first eligible player from
	 * index 0; if none is eligible, nobody is followed.
	 */
	private void setCameraToFollowNextPlayer() {
		Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());
		
		int current = gameWorld.getCamera().getFollowingPlayerId();
		for(int i=0; i < gameWorld.getPlayersCount(); i++) {
			int playerid = gameWorld.getPlayers().get(i).getPlayerid();
			if(playerid == current) {
				// look for a player after the current one, wrapping around
				for(int k=1; k <= gameWorld.getPlayersCount(); k++) {
					int j = (i + k) % gameWorld.getPlayersCount();
					int next = gameWorld.getPlayers().get(j).getPlayerid();
					Player nextPlayer = gameWorld.getPlayer(next);
					if(nextPlayer.isSpawned()
							&& !nextPlayer.isDead()
							&& ((nextPlayer.getClassId() == 9 && myPlayer != null && nextPlayer.getTeam() == myPlayer.getTeam()) || nextPlayer.getClassId() != 9)) {
						gameWorld.getCamera().setFollowThisPlayer(nextPlayer);
						return;
					}
				}
			}
		}
		
		for(int i=0; i < gameWorld.getPlayersCount(); i++) {
			int next = gameWorld.getPlayers().get(i).getPlayerid();
			Player nextPlayer = gameWorld.getPlayers().get(i);
			if(nextPlayer.isSpawned()
					&& !nextPlayer.isDead()
					&& ((nextPlayer.getClassId() == 9 && myPlayer != null && nextPlayer.getTeam() == myPlayer.getTeam()) || nextPlayer.getClassId() != 9)) {
				gameWorld.getCamera().setFollowThisPlayer(nextPlayer);
				return;
			}
		}
		
		// No player to follow found, follow nobody
		gameWorld.getCamera().setFollowThisPlayer(null);
	}
	

	/**
	 * The application's stage is reused and cleared. Its new camera is centred at half the window
	 * size, so stage coordinates run from (0, 0) at the bottom left to the window size.
	 */
	private void initHud() {
		Debug.logv("GameScreen", "initHud()");
		
		hudStage = getApplication().getStage();
		hudStage.clear();
		
		float viewportWidth = Gdx.graphics.getWidth();
		float viewportHeight = Gdx.graphics.getHeight();
		// Set hudStage's camera to fit the screen's resolution
		hudStage.getViewport().setCamera(new OrthographicCamera(viewportWidth, viewportHeight));
		hudStage.getViewport().getCamera().position.set(viewportWidth / 2, viewportHeight / 2, 0);
		
		final TextureAtlas atlas = ResourceManager.getInstance().getSpriteTextureAtlas();
		
		// Added first, so it sits under every later widget and only gets touches that no widget on
		// top takes; touchDown returns true, so it claims those touches.
		Group anywhereClickHandler = new Group();
		anywhereClickHandler.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		anywhereClickHandler.setPosition(0, 0);
		anywhereClickHandler.addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				
				Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
				// While not spawned and not watching themselves, a tap moves the spectator camera
				// to the next eligible player.
				if(myPlayer != null && !myPlayer.isSpawned() && (gameWorld.getCamera().getFollowingPlayerId() != gameController.getMyPlayerID())) {
					setCameraToFollowNextPlayer();
				} else if(myPlayer != null && myPlayer.getClassId() == 7 && myPlayer.isSpawned()) {
					// we are a medic, we are targetting a player
					Vector2 worldCoords = gameWorld.getCamera().unproject(x, Gdx.graphics.getHeight() - y);
					for(int i=0; i < gameWorld.getPlayersCount(); i++) {
						Player player = gameWorld.getPlayers().get(i);
						int playerid = player.getPlayerid();
						if(playerid != gameController.getMyPlayerID()) {
							// A candidate must be another player on the same team, or class 9 with
							// disguise data. They must be within 8 units of the medic, not
							// cloaked, and within 1.8 units of the tap; the first match in list
							// order becomes the heal target.
							if((player.getTeam() == myPlayer.getTeam() || (player.getClassId() == 9 && player.spy_getDisguiseData() != null))
									&& !(myPlayer.getPosition().dst(player.getPosition()) > 8f)) {
								// players from the same team can be selected for healing,
								// or a spy if he is disguised
								if(!player.spy_isCloaked()) {
									if(player.getPosition().dst(worldCoords) < 1.8f) {
										myPlayer.medic_setHealingPlayerid(playerid);
										return true;
									}
								}
							}
						}
					}
				}
				return true;
			}
		});
		hudStage.addActor(anywhereClickHandler);
		
		weaponInfoHUD = new WeaponInfoHUD(hudStage);
		sniperAimingHUD = new SniperAimingHUD(hudStage);
		
		// menu button
		menuButton = new Image();
		// One UI pixel is a 281st of the window width and the button is 16 of them. At 1124 px
		// wide that is 4 px, a 64 px button, placed 4 px from the left and top edges.
		float uiPixelSize = ((float) Gdx.graphics.getWidth() * 1f / 281f);
		float menuButtonSize = (float) Gdx.graphics.getWidth() * 16f / 281f;
		menuButton.setWidth(menuButtonSize);
		menuButton.setHeight(menuButtonSize);
		menuButton.setPosition(uiPixelSize, Gdx.graphics.getHeight() - menuButtonSize - (uiPixelSize));
		menuButton.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				ResourceManager.getInstance().getSound("menu_click1").play();
				menuDialog.show();
				return true;
			}
		});
		hudStage.addActor(menuButton);
		
		bluMenuDrawable = new TextureRegionDrawable(atlas.findRegion("blu_menu"));
		redMenuDrawable = new TextureRegionDrawable(atlas.findRegion("red_menu"));
		
		
		// Picks the objective HUD by game mode type; updateHUDElements uses it every frame.
		if(gameWorld.getMap().getMapGamemode() instanceof KothMapGameMode) {
			mapObjectiveHUD = new KothHUD(hudStage);
		} else if(gameWorld.getMap().getMapGamemode() instanceof BombMapGameMode) {
			mapObjectiveHUD = new BombHUD(hudStage);
		}
		
		controlsHUD = new ControlsHUD(hudStage, gameWorld, new ControlsHUD.OnControlsButtonClickListener() {
			
			@Override
			public void onButtonClicked(int which) {
				Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
				// which identifies the touch button: 0 jump, 1 ability, 2 invis, 3 disguise
				// toggle; the ability button also sends event 4 for every class.
				if(which == 0) { // jump
					myPlayer.tryJump();
				} else if(which == 1) { // ability (uber if medic)
					gameController.onInputEventHappened(4);
					if(myPlayer != null) {
						if(myPlayer.getClassId() == 7) {
							// Uber activates only at a charge of 20 or more.
							if(myPlayer.medic_getUberChargeAmount() >= 20f) {
								myPlayer.medic_setUberChargeActivated(true);
							}
						} else if(myPlayer.getClassId() == 6) {
							
						}
					}
				} else if(which == 2) { // spy invis button
					if(myPlayer.getClassId() == 9) {
						gameController.onInputEventHappened(3);
					}
				} else if(which == 3) { // spy toggle disguise button
					if(myPlayer.getClassId() == 9) {
						// One button toggles the disguise: it sends event 1 when no disguise is
						// set and event 2 when one is.
						if(myPlayer.spy_getDisguiseData() == null) {
							gameController.onInputEventHappened(1);
						} else {
							gameController.onInputEventHappened(2);
						}
					}
				}
			}
		});
		
		deathList = new DeathList(hudStage, atlas);
		deathCamHUD = new DeathCamHUD(hudStage);
		deathRespawnMessage = new DeathRespawnMessage(hudStage);
		teamSelectionDialog = new TeamSelectionDialog(hudStage);
		classSelectionDialog = new ClassSelectionDialog(hudStage);
		// This instance is only a placeholder for visibility checks; render builds a fresh
		// RoundOverDialog at each round end.
		roundOverDialog = new RoundOverDialog(hudStage, serverCfg);
		
		menuDialog = new MenuDialog(hudStage, new MenuDialog.OnMenuButtonClickListener() {
			@Override
			public void onMenuButtonClicked(MenuDialog.MenuDialogButtonId button) {
				switch (button) {
				case changeClass:
					showClassSelectionDialog();
					break;
				case switchTeam:
					showTeamSelectionDialog(null);
					break;
				case quitGame:
					gameController.quitGame(null);
					break;
		        case fbinvite:
		            // Invite initiation is passed to the application with this server's config.
		            app.initiateFbInvite(serverCfg);
		            break;
				default:
					break;
				}
			}
		}, gameController.isMultiplayer());
		
		Debug.logv("GameScreen", "ended initHud()");
	}
	
	private void showTeamSelectionDialog(final TeamSelectionDialog.OnTeamSelectedListener onTeamSelectedListener) {
		// The controller hears the chosen team first, then the caller's listener if given; the
		// menu's switch-team entry passes null, so only the controller is told.
		teamSelectionDialog.show(gameWorld.getPlayers(), serverCfg, new TeamSelectionDialog.OnTeamSelectedListener() {
			@Override
			public void onTeamSelected(short teamId) {
				gameController.onTeamSelected(teamId);
				if(onTeamSelectedListener != null) {
					onTeamSelectedListener.onTeamSelected(teamId);
				}
			}
		});	
		// Run at once so the controls hide as soon as the dialog opens, without waiting for the
		// next frame.
		updateHUDElements();
	}
	
	private void showClassSelectionDialog() {
		Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());
		// Without a local player, class and team default to 0.
		showClassSelectionDialog(myPlayer != null ? myPlayer.getClassId() : 0, myPlayer != null ? myPlayer.getTeam() : 0);
	}
	
	private void showClassSelectionDialog(int playerClassId, int playerTeamId) {
		Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());
		
		classSelectionDialog.show(playerClassId, playerTeamId, gameWorld, serverCfg, new ClassSelectionDialog.OnClassSelectedListener() {
			@Override
			public void onClassSelected(short classId) {
				gameController.onClassSelected(classId);
				
				// The chosen class is also sent to the application's analytics wrapper.
				app.getAnalyticsWrapper().setActiveClass(classId);
			}
		});
		updateHUDElements();
	}
	
	/**
	 * Visibility rules, each an ordered chain where the first hit hides the widget. Controls hide
	 * for any open dialog, an unspawned player, round over, a partial round over, the death cam,
	 * or platform 3. Weapon info follows the same rules except the platform. The objective HUD and
	 * menu button hide only for dialogs, and the death list only during the death cam. setVisible
	 * is called only on a change.
	 */
	private void updateHUDElements() {
		boolean canSee = true;
		if(menuDialog.isVisible()) {
			canSee = false;
		} else if(teamSelectionDialog.isVisible()) {
			canSee = false;
		} else if(classSelectionDialog.isVisible()) {
			canSee = false;
		} else if(gameWorld.getPlayer(gameController.getMyPlayerID()) != null && !gameWorld.getPlayer(gameController.getMyPlayerID()).isSpawned()) {
			canSee = false;
		} else if(gameWorld.getMap().getMapGamemode().isRoundOver()) {
			canSee = false;
		} else if(roundOverDialog.isVisible()) {
			canSee = false;
		} else if(isDeathCamActivated) {
			canSee = false;
		} else if(gameWorld.getMap().getMapGamemode().isPartialRoundOver()) {
			canSee = false;
		} else if(Application.getClientPlatform() == 3) {
			canSee = false;
		}
		if(canSee && !controlsHUD.isVisible()) {
			controlsHUD.setVisible(true);
		}
		if(!canSee && controlsHUD.isVisible()) {
			controlsHUD.setVisible(false);
		}
		
		
		
		canSee = true;
		if(menuDialog.isVisible()) {
			canSee = false;
		} else if(teamSelectionDialog.isVisible()) {
			canSee = false;
		} else if(classSelectionDialog.isVisible()) {
			canSee = false;
		} else if(gameWorld.getPlayer(gameController.getMyPlayerID()) != null && !gameWorld.getPlayer(gameController.getMyPlayerID()).isSpawned()) {
			canSee = false;
		} else if(gameWorld.getMap().getMapGamemode().isRoundOver()) {
			canSee = false;
		} else if(roundOverDialog.isVisible()) {
			canSee = false;
		} else if(isDeathCamActivated) {
			canSee = false;
		} else if(gameWorld.getMap().getMapGamemode().isPartialRoundOver()) {
			canSee = false;
		}
		if(canSee && !weaponInfoHUD.isVisible()) {
			weaponInfoHUD.setVisible(true);
		}
		if(!canSee && weaponInfoHUD.isVisible()) {
			weaponInfoHUD.setVisible(false);
		}
		
		canSee = true;
		if(menuDialog.isVisible()) {
			canSee = false;
		} else if(teamSelectionDialog.isVisible()) {
			canSee = false;
		} else if(classSelectionDialog.isVisible()) {
			canSee = false;
		} else if(roundOverDialog.isVisible()) {
			canSee = false;
		}
		if(canSee && !mapObjectiveHUD.isVisible()) {
			mapObjectiveHUD.setVisible(true);
		}
		if(!canSee && mapObjectiveHUD.isVisible()) {
			mapObjectiveHUD.setVisible(false);
		}
		
		canSee = true;
		if(menuDialog.isVisible()) {
			canSee = false;
		} else if(teamSelectionDialog.isVisible()) {
			canSee = false;
		} else if(classSelectionDialog.isVisible()) {
			canSee = false;
		} else if(roundOverDialog.isVisible()) {
			canSee = false;
		}
		if(canSee && !menuButton.isVisible()) {
			menuButton.setVisible(true);
		}
		if(!canSee && menuButton.isVisible()) {
			menuButton.setVisible(false);
		}
		
		canSee = true;
		if(isDeathCamActivated) {
			canSee = false;
		}
		if(canSee && !deathList.isVisible()) {
			deathList.setVisible(true);
		} else if(!canSee && deathList.isVisible()) {
			deathList.setVisible(false);
		}
		
		
		// Content refresh runs after the visibility rules; the controls refresh only while they
		// are visible.
		Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
		if(myPlayer != null) {
			weaponInfoHUD.update(myPlayer);
			if(controlsHUD.isVisible()) {
				controlsHUD.update(myPlayer);
			}
			
			if(myPlayer.getTeam() == 1 && menuButton.getDrawable() != bluMenuDrawable) {
				menuButton.setDrawable(bluMenuDrawable);
			} else if(myPlayer.getTeam() == 2 && menuButton.getDrawable() != redMenuDrawable) {
				menuButton.setDrawable(redMenuDrawable);
			}
		}		
		if(teamSelectionDialog.isVisible()) {
			teamSelectionDialog.update(gameWorld.getPlayers(), serverCfg);
		}
		if(classSelectionDialog.isVisible()) {
			classSelectionDialog.update();
		}
		
		
		// The objective HUD is refreshed every frame even while it is hidden.
		mapObjectiveHUD.update(gameWorld);
	}

	/**
	 * Activation is refused when the killer is the player, missing, a cloaked class 9, or dead
	 * with no enabled body, or when the round or partial round is over. A refusal leaves
	 * deathCamPlayerDeathTime set, so render tries again next frame.
	 */
	private void setDeathCamActivated(boolean activated) {
		Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
		if(activated) {
			if(myPlayer.lastKillerPlayerid != gameController.getMyPlayerID()) {
				// cannot activate death cam if our killer is us
				Player killer = gameWorld.getPlayer(myPlayer.lastKillerPlayerid);
				if(killer != null) {
					if((killer.getClassId() == 9 && killer.spy_isCloaked())
							|| gameWorld.getMap().getMapGamemode().isRoundOver()
							|| gameWorld.getMap().getMapGamemode().isPartialRoundOver()
							|| (killer.isDead() && (killer.playerDeadBody == null || !killer.playerDeadBody.isEnabled()))) {
						// killer is dead without a visible body, or is a cloaked spy,
						// or the round (or partial round) is over: do not activate death cam
					} else {
						isDeathCamActivated = true;
						deathCamTextureRendered = false;
						// The start time drives both the 130 ms zoom in renderDeathCam and the
						// 4000 ms limit in render.
						deathCamBeginTime = System.currentTimeMillis();
						ResourceManager.getInstance().getSound("killzoom").play();						
						deathCamHUD.show(killer.getUsername());
						fadeThemeMusic(0.f, 100);
						// Music fades to 0 and world sounds are multiplied toward 0, both over 100
						// ms.
						gameWorld.getSpatialAudioManager().fadeMultiplyAllVolume(0.f, 100);
					}
				}
			}
		} else {
			isDeathCamActivated = false;
			// Resetting the death time stops render from trying again and lets the spectator
			// camera move at once.
			deathCamPlayerDeathTime = 0;

			deathCamHUD.hide();
			gameWorld.getSpatialAudioManager().fadeMultiplyAllVolume(1.f, 500);
			fadeThemeMusic(0.4f, 500);
		}
	}
	
	private void renderDeathCam() {
		// render the death cam texture, zooming in on the killer's (or his sentry's) position
		if(isDeathCamActivated && deathCamTextureRendered) {
			gameWorld.getBatch().getSpriteBatch().begin();

			// The zoom eases linearly from 1 to 0.4 over 130 ms. At 65 ms the progress is 0.5,
			// giving zoom 0.7.
			float time = (System.currentTimeMillis() - deathCamBeginTime) / 130f;
			if(time > 1.f) {
				time = 1.f;
			}

			deathCam.zoom = 1.f + (-0.6f) * time; // from 1.f to 0.4f
			float zoomedViewportWidth = deathCam.viewportWidth * deathCam.zoom;
			float zoomedViewportHeight = deathCam.viewportHeight * deathCam.zoom;
			// keep the zoomed view inside the rendered texture
			deathCam.position.x = MathUtils.clamp(deathCam_aimpos.x, zoomedViewportWidth / 2f, Gdx.graphics.getWidth() - zoomedViewportWidth / 2f);
			deathCam.position.y = MathUtils.clamp(deathCam_aimpos.y, zoomedViewportHeight / 2f, Gdx.graphics.getHeight() - zoomedViewportHeight / 2f);
			deathCam.update();

			gameWorld.getBatch().getSpriteBatch().setProjectionMatrix(deathCam.combined);
			gameWorld.getBatch().getSpriteBatch().draw(deathCamTextureRegion,
					0,
					0,
					deathCamTextureRegion.getRegionWidth() / 2f,
					deathCamTextureRegion.getRegionHeight() / 2f,
					deathCamTextureRegion.getRegionWidth(),
					deathCamTextureRegion.getRegionHeight(),
					1, 1, 0);
			gameWorld.getBatch().getSpriteBatch().end();

			Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
			Player killer = gameWorld.getPlayer(myPlayer.lastKillerPlayerid);
			gameWorld.updateCamera();
		}

	}
	
	/** Shows and/or fetches an ad if the player is a pirate. */
	private void showAdIfPirate() {
		if(this.app.isPlayerPirate()) {
			boolean canShowVideo;
			boolean canShowInterstitial;

			if((System.currentTimeMillis() - this.app.getAdsWrapper().getLastShownVideoTimestamp() >= 1000 * 60 * 6f)) {
				canShowVideo = true;
			} else {
				canShowVideo = false;
			}
			if((System.currentTimeMillis() - this.app.getAdsWrapper().getLastShownInterstitialTimestamp() >= 1000 * 60 * 3f)) {
				canShowInterstitial = true;
			} else {
				canShowInterstitial = false;
			}
			
			boolean isVideoAvailable = this.app.getAdsWrapper().isVideoAdAvailable();
			
			if(!isVideoAvailable) {
				this.app.getAdsWrapper().fetchVideoAdIfNeeded();
			}
			
			if(canShowVideo && isVideoAvailable) {
				this.app.getAdsWrapper().showVideoAdIfAvailable();
				this.app.getAdsWrapper().fetchVideoAdIfNeeded();
			} else if(canShowInterstitial) {
				this.app.getAdsWrapper().showInterstitial();
			}
		}
	}
	
	/**
	 * Each kill goes into the death list. If the local player died, the sentry flag for the death
	 * cam is recorded. If the local player killed or assisted, achievement event 3 is reported
	 * when the target died disguised, and event 1 otherwise.
	 */
	public void reportKillEvent(KillEventData killEventData) {
		int myPlayerid = gameController.getMyPlayerID();
		if(killEventData.targetId == myPlayerid) {
			// handle killed by sentry gun type
			deathCam_wasKilledBySentry = killEventData.weaponId == 10;
		} else if(killEventData.killerId == myPlayerid || killEventData.assisterId == myPlayerid) {
			final Player target = gameWorld.getPlayer(killEventData.targetId);
			if(target != null && target.spy_wasDisguisedWhenDied) {
				this.app.getLeaderboardAchievementsWrapper().reportAchievementEvent(3);
			} else {
				this.app.getLeaderboardAchievementsWrapper().reportAchievementEvent(1);
			}
		}
		deathList.insertKill(myPlayerid, killEventData, gameWorld.getPlayers());
	}
	

	/**
	 * Each fade starts from the current volume, so a new fade mid-way continues smoothly. For
	 * example, a fade to 0 interrupted at 0.2 by a fade to 0.4 rises from 0.2.
	 */
	private void fadeThemeMusic(float to, long duration) {
		musicVolumeFadeFrom = ResourceManager.getInstance().getThemeMusic().getVolume();
		musicVolumeFadeTo = to;
		musicVolumeFadeBeginTime = System.currentTimeMillis();
		musicVolumeFadeDuration = duration;
	}
	
	private void onBackKeyPressed() {
		Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
		// Back does nothing while the player is missing or still has team 0 or class 0, so the
		// first team and class choice cannot be skipped.
		boolean isChoosingAfterConnect = myPlayer == null || (myPlayer != null && (myPlayer.getTeam() == 0 || myPlayer.getClassId() == 0)); 
		
		if(!isChoosingAfterConnect) {
			// close team selection/class selection dialog
			if(teamSelectionDialog.isVisible()) {
				teamSelectionDialog.hide();
			}
			if(classSelectionDialog.isVisible()) {
				classSelectionDialog.hide();
			}
			
			
			boolean menuDialogHidden = false;
			// close menu dialog
			if(menuDialog.isVisible()) {
				menuDialog.hide();
				menuDialogHidden = true;
			}
			
			// if menu dialog is not visible, and we say Back, bring it up
			if(!roundOverDialog.isVisible() && !menuDialog.isVisible() && !menuDialogHidden) {
				menuDialog.show();
			}
		}
	}

	/**
	 * initHud reads the shared stage through this getter.
	 */
	public Application getApplication() {
		return app;
	}
}
