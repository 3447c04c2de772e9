/*
 * Runs one match on screen: it builds the world, HUD stage, input sources and two shaders, then
 * each render call turns input into actions on the local player, draws the world, and layers the
 * killcam, sniper scope, end-of-round results and HUD on top. render runs in ordered blocks that
 * share per-frame locals such as myPlayer, while fields such as deadSince, killcamActive and the
 * last-seen stats carry state from one frame to the next. onKillHappened feeds the kill feed and
 * records whether a sentry gun made the kill, which setKillcam and the capture step use to choose
 * what the killcam shows. fadeMusicVolume only stores a volume ramp, and render applies that ramp
 * to the music on every frame.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.evvevo.game.network.ServerConfig;

/**
 * Implements the libGDX Screen callbacks: render runs every frame, resize and pause react to app
 * events, and dispose frees what the constructor allocated; show, hide and resume do nothing here.
 */
public class GameScreen implements Screen {

    /**
     * Volume ramp state: render moves the music from startVolume toward targetVolume over
     * fadeDuration ms, counted from fadeStart.
     */
    private float startVolume;
    private float targetVolume;
    private long fadeStart;
    private long fadeDuration;

    /**
     * Controller handed in by the caller; it supplies the local player id, receives shots and
     * input events, and its update runs after each frame's drawing.
     */
    WeaponBase gameController;
    /**
     * Input sources chosen in the constructor by platform context; render polls them each frame
     * for movement, aim, shooting and menu presses.
     */
    private InputSources inputController;
    GameWorld gameWorld;
    ServerConfig serverConfig;
    /**
     * Creation time of the screen; it gates the day-streak logic (10 s) and the one-time hints (30
     * s and 60 s).
     */
    private long screenStart;
    /**
     * Read once from prefs in the constructor. When it is true, initHud never creates adLabel, so
     * every use of adLabel sits behind a !hideAds check.
     */
    private boolean hideAds;

    private Stage hudStage;
    private HudControls touchControls;
    private NotificationPanel notificationPanel;
    private Image menuButton;
    private WeaponInfoHud playerHud;
    private OverlayBase abilityPanel;
    private RoundOverDialog gameOverPanel;
    private ClassSelectionDialog spectatePanel;
    private TeamSelectionPanel shopMenu;

    /**
     * Stat values seen on an earlier frame. Section 5 of render compares the player's current
     * values with them to notice refills while in the goal zone.
     */
    private boolean lastImpaired;
    /**
     * Stays false until the stats have been recorded once, so the refill sound cannot play on the
     * very first comparison.
     */
    private boolean statsRecorded;
    private float lastHealth;
    private float lastAmmo;
    private float lastMetal;
    private float lastCloak;
    /**
     * Game-over state from the previous frame, written at the end of section 5.
     */
    private boolean wasOver;
    private KilledMessageBanner killcamPanel;
    private SniperAimPowerMeter scopeOverlay;
    private KillFeed killFeed;
    /**
     * Counts killcams that ran their full 2000 ms since the last interstitial; it is reset to 0
     * after one is shown.
     */
    private int deathCount;
    private ShaderProgram sniperAimShader;
    /**
     * Records that aim was held on the previous frame, so a release can be told apart from no aim
     * at all.
     */
    private boolean charging;

    /**
     * Off-screen buffer holding the one-time capture of the killer's view; it is created in
     * setKillcam(true) and disposed in setKillcam(false) or dispose.
     */
    private FrameBuffer killcamBuffer;
    /**
     * Region over the buffer's color texture, flipped vertically so the capture is drawn upright.
     */
    private TextureRegion killcamRegion;
    private OrthographicCamera killcamCamera;
    /**
     * Set after the killer scene has been rendered into killcamBuffer, so the capture happens once
     * for each killcam.
     */
    private boolean killcamPositioned;
    boolean killcamActive;
    /**
     * Start time of the killcam; it drives the 130 ms zoom in drawKillcam and the 2000 ms limit in
     * render.
     */
    private long killcamStart;
    /**
     * Zero means no killcam is pending. It is set when the local player becomes dead and cleared
     * when the killcam ends.
     */
    private long deadSince;
    /**
     * Despite its name this holds the previous frame's isDead value; a change in it is how render
     * detects a death.
     */
    private boolean lastAlive;
    /**
     * Screen-space point the killcam zooms toward, projected from the world camera at capture
     * time.
     */
    private Vector2 killcamCenter;
    private boolean killedBySentryGun;
    private ShaderProgram vignetteShader;
    private RespawnOverlay respawnTimer;
    private TextureRegionDrawable bluMenuIcon;
    private TextureRegionDrawable redMenuIcon;
    private Label adLabel;
    TutorialMenu pickupPanel;
    private final AppGame game;
    PauseMenu respawnPanel;

    /**
     * The order here matters. The world must exist before the controller's init and initHud, and initHud creates
     * touchControls and shopMenu before they are used below.
     */
    public GameScreen(AppGame gameInstance, ServerConfig serverConfig, WeaponBase listener) {

        // The world is created before init and initHud, because both of them read it.
        this.game = gameInstance;
        gameController = listener;
        this.gameWorld = new GameWorld(serverConfig, true, listener.isSelfServer());
        this.serverConfig = serverConfig;
        this.screenStart = System.currentTimeMillis();
        this.hideAds = PrefsStore.getInstance().getBoolean("whatupwhatupbitchezz", false);

        // The second argument is true when the platform cannot use frame buffers.
        gameWorld.init(gameInstance.getBatch(), !AppGame.getContext().canUseFrameBuffers());
        listener.init(this.game, gameWorld, this);

        initHud();

        this.inputController = new InputSources();

        // Contexts 1 and 2 use a connected gamepad, or else the on-screen touch controls; context
        // 3 uses the keyboard. Any other context adds no source.
        if (AppGame.getContextValue() == 1 || AppGame.getContextValue() == 2) {
            if (GamepadHelper.getInstance().isConnected()) {
                inputController.addSource(new GamepadInput());
            } else {
                inputController.addSource(touchControls);
            }
        } else if (AppGame.getContextValue() == 3) {
            inputController.addSource(new KeyboardInput());
        }

        // The team selection menu opens as soon as the screen is built.
        this.showMenu(new ShortForwarder(this));

        // Starts a 500 ms ramp from the current music volume to 0.4.
        fadeMusicVolume(0.4f, 500l);

        // With pedantic off, libGDX does not throw when a uniform is set that the shader does not
        // use.
        ShaderProgram.pedantic = false;

        vignetteShader = new ShaderProgram(Gdx.files.internal("res/shaders/vignette.vert"), Gdx.files.internal("res/shaders/vignette.frag"));

        if (!vignetteShader.isCompiled()) {
            DebugOverlay.log("ERROR COMPILING VIGNETTE SHADER:" + vignetteShader.getLog());
        }

        sniperAimShader = new ShaderProgram(Gdx.files.internal("res/shaders/sniperaim.vert"), Gdx.files.internal("res/shaders/sniperaim.frag"));

        if (!sniperAimShader.isCompiled()) {
            DebugOverlay.log("ERROR COMPILING SNIPER AIM SHADER:" + sniperAimShader.getLog());
        }

        // The mask texture is bound to unit 1 and u_mask points at that unit. The mask's world
        // size is its pixel size times 0.1, so a 200 px mask covers 20 world units.
        sniperAimShader.begin();

        Texture sniperMask = ResourceManager.getInstance().getSniperAimMask();

        sniperMask.bind(1);

        sniperAimShader.setUniformi("u_mask", 1);
        sniperAimShader.setUniformf("worldMaskSize", new Vector2(sniperMask.getWidth() * 0.1f,
                sniperMask.getHeight() * 0.1f));

        sniperAimShader.end();

        // Unit 0 is made active again, so later texture binds by the batch do not replace the mask
        // on unit 1.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        // The killcam camera is sized to the screen at construction time; resize does not change
        // it.
        killcamCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        if(DebugOverlay.isDebugEnabled()) {

            DebugOverlay.getProfiler().enable();
        }
    }

    /**
     * Only records the ramp; the volume itself changes in render. Each new fade starts from
     * whatever volume is playing, so a fade that is cut off by another one does not jump.
     */
    private void fadeMusicVolume(float targetVolume, long fadeDuration) {

        this.startVolume = ResourceManager.getInstance().getMusic().getVolume();
        this.targetVolume = targetVolume;
        this.fadeStart = System.currentTimeMillis();
        this.fadeDuration = fadeDuration;
    }

    public AppGame getGame() {

        return game;
    }

    /**
     * Opens the class selection dialog for the given class and team, then refreshes the HUD at
     * once so controls hidden by the dialog disappear on this frame.
     */
    void requestAction(int currentWeapon, short team) {

        spectatePanel.show(currentWeapon, team, gameWorld, serverConfig, new GamepadInfoListener(this));

        updateHudVisibility();
    }

    /**
     * Opens the team selection menu with the current player list and the local player, who may be
     * null; the caller's listener is wrapped together with this screen.
     */
    void showMenu(TeamSelectionListener listener) {

        Player player = gameWorld.getPlayer(gameWorld.getMyPlayerId());

        shopMenu.show(gameWorld.getPlayers(), player, serverConfig,
                new ChainedShortListener(this, listener));

        updateHudVisibility();
    }

    /**
     * With true, this starts a killcam only after every guard passes: the killcam pref is on, the
     * local player exists, the player was not killed by themselves, the killer exists and is not a
     * cloaked class 9, the game and partial round are not over, and a dead killer still has a
     * visible corpse. With false, it tears the killcam down.
     */
    private void setKillcam(boolean value) {

        if (!PrefsStore.getInstance().getBoolean("killcam_enabled", true)) {

            return ;
        }

        Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());

        if (myPlayer == null) {

            return ;
        }

        if (value) {

            // A self-kill has no one to show.
            if (myPlayer.lastKillerId == gameController.getMyPlayerID()) {

                return ;
            }

            Player killer = gameWorld.getPlayer(myPlayer.lastKillerId);

            if (killer == null || killer.getClassId() == 9 && killer.isCloaked()) {

                return ;
            }

            if (gameWorld.getMapRules().getGamemode().isGameOver()) {

                return ;
            }

            if (gameWorld.getMapRules().getGamemode().isPartialRoundOver()) {

                return ;
            }

            // A killer who is dead can only be shown through a visible corpse, which the capture
            // step uses as the camera position.
            if (killer.isDead() && (killer.corpse == null || !killer.corpse.isVisible())) {

                return ;
            }

            killcamActive = true;
            killcamPositioned = false;
            killcamStart = System.currentTimeMillis();
            ResourceManager.getInstance().getSound("killzoom").play();

            // The buffer is screen-sized and RGB565 with no depth attachment, and it is created
            // fresh for each killcam.
            this.killcamBuffer = new FrameBuffer(Format.RGB565, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
            Texture bufferRegion = this.killcamBuffer.getColorBufferTexture();

            bufferRegion.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            killcamRegion = new TextureRegion(bufferRegion);
            // Frame buffer color textures come out upside down in libGDX, so the region is flipped
            // on y.
            killcamRegion.flip(false, true);

            killcamPanel.showMessage(killer.getUsername());

            if (!hideAds && AppGame.getContext().getAdsWrapper().isInterstitialReady()) {

                // The label appears one death before the interstitial is due. For example, with
                // the remote setting at 3 and deathCount at 2, the label shows, and after this
                // killcam deathCount reaches 3 and the ad is shown.
                if (deathCount >= AppGame.getContext().getRemoteSetting("death_interstitials_every_how_many") - 1) {

                    if (game.getAds().isInterstitialReady()) {

                        adLabel.setVisible(true);
                    }
                }
            }

            // World sounds and music fade out in 100 ms. The end branch restores them over 500 ms.
            fadeMusicVolume(0f, 100l);
            this.gameWorld.getSpatialAudioManager().fadeVolume(0f, 100l);
        } else {

            //end killcam

            killcamActive = false;
            // Clearing deadSince means a fresh death is needed before the next killcam can start.
            deadSince = 0l;
            killcamPanel.hide();

            if (!hideAds) {

                adLabel.setVisible(false);
            }

            // The buffer is freed on every exit from the killcam, so only one exists at a time.
            if (killcamBuffer != null) {

                killcamBuffer.dispose();
                killcamBuffer = null;
            }

            killcamRegion = null;

            this.gameWorld.getSpatialAudioManager().fadeVolume(1f, 500l);
            fadeMusicVolume(0.4f, 500l);
        }
    }

    @Override
    public void dispose() {

        // The controller, both shaders, any live killcam buffer and the world are released.
        // hudStage comes from the game and is only cleared in initHud, not disposed here.
        DebugOverlay.print("GameScreen", "dispose()");

        this.gameController.dispose();

        this.sniperAimShader.dispose();

        this.vignetteShader.dispose();

        if (this.killcamBuffer != null) {

            this.killcamBuffer.dispose();
        }

        this.gameWorld.dispose();
    }

    public void onKillHappened(int killerId, int assisterId, int targetId, short weaponId, boolean isSentryKill) {

        // A weapon id of 40 (the sentry gun) sets killedBySentryGun, which the killcam uses to choose the
        // killer's sentry as its target.
        boolean sentryGunKill = weaponId == 40;

        // Only kills that involve the local player touch the sentry flag or the achievements;
        // every kill goes to the kill feed.
        int playerId = this.gameController.getMyPlayerID();

        // When the local player is the victim, the flag is overwritten on each such kill, so it
        // always reflects the latest death.
        if (targetId == playerId) {

            this.killedBySentryGun = sentryGunKill;
        } else if (killerId == playerId || assisterId == playerId) {

            // A kill or an assist on a disguised victim counts toward achievement 3 instead of 1.
            Player victimPlayer = this.gameWorld.getPlayer(targetId);

            if (victimPlayer != null && victimPlayer.wasDisguised) {

                this.game.getGameServices().incrementAchievement(3);
            } else {

                this.game.getGameServices().incrementAchievement(1);
            }
        }

        this.killFeed.addKill(playerId, killerId, assisterId, targetId, weaponId, isSentryKill, this.gameWorld.getPlayers());
    }

    @Override
    public void pause() {

        // Only contexts 1 and 2 open the pause menu when the app is paused.
        if (AppGame.getContextValue() == 2 || AppGame.getContextValue() == 1) {

            respawnPanel.show();
        }
    }

    @Override
    public void render(float delta) {

        // When the controller declines, the frame is skipped entirely, with no clear and no
        // update.
        if (!gameController.shouldRender()) {

            DebugOverlay.debug("gameController.shouldRender() FALSE");
            return ;
        }

        DebugOverlay.debug("render begin " + delta);

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        DebugOverlay.startTimer();

        {

            // The vignette is switched only on a change of state: it is set when the pref is on
            // and no menu is open, and removed while a menu is open.
            boolean isMenuOpen = respawnPanel.isShowing() ||
                    spectatePanel.isVisible() || shopMenu.isVisible();

            if (PrefsStore.getInstance().isVignetteEnabled() &&
                    gameWorld.getRenderContext().getBatch().getShader() != vignetteShader && !isMenuOpen) {

                gameWorld.getRenderContext().getBatch().setShader(vignetteShader);
            } else if (gameWorld.getRenderContext().getBatch().getShader() == vignetteShader && isMenuOpen) {

                gameWorld.getRenderContext().getBatch().setShader(null);
            }

            DebugOverlay.debug("render() SECTION 1 BEGIN");

            int myId = this.gameController.getMyPlayerID();
            Player myPlayer = this.gameWorld.getPlayer(myId);

            {

                // While alive, the camera snaps back to the local player unless a partial round is
                // over.
                if (myPlayer != null && myPlayer.isAlive()) {

                    if (!(this.gameWorld.getCamera().getTargetId() == myId) && !this.gameWorld.getMapRules().getGamemode().isPartialRoundOver()) {

                        this.gameWorld.getCamera().setTargetUnit(myPlayer);
                        this.gameWorld.getCamera().setTarget(myPlayer.getX(), myPlayer.getY());
                    }

                    if (inputController.isJumpJustPressed()) {

                        myPlayer.tryJump();
                    }

                    // Right wins when both directions are held: right gives mode 2000, left 1000,
                    // and neither 3000.
                    if (inputController.isMoveRightHeld()) {

                        myPlayer.setMovementMode(2000);
                    } else if (inputController.isMoveLeftHeld()) {

                        myPlayer.setMovementMode(1000);
                    } else {

                        myPlayer.setMovementMode(3000);
                    }

                    // The touch controls are polled directly as well, so their jump or stick-up
                    // triggers a jump whichever input source is active.
                    if (this.touchControls.isJumpOrStickUp()) {

                        myPlayer.tryJump();
                    }

                    // While aim is active the aim angle follows the input each frame. Otherwise it
                    // is reset to 0, which section 3 reads as not scoping.
                    if (inputController.isAimActive(myPlayer.getClassId())) {

                        float mouseAngle = inputController.getAimAngle();

                        this.charging = true;
                        myPlayer.setAimAngle(mouseAngle);
                    } else {

                        // charging records that aim was held on the previous frame. A class 8
                        // releases the charged shot on the first frame after aim is let go, when
                        // the source releases that way (keyboard, touch) and the weapon is ready.
                        if (inputController.firesOnAimRelease() && this.charging &&
                                myPlayer.getClassId() == 8 && myPlayer.getWeaponManager().hasWeapon() &&
                                myPlayer.getWeaponManager().getWeapon().isReady()) {

                            this.gameController.sniperShotHappened(myPlayer.getAimAngle());
                            this.gameWorld.getCamera().setCooldown(420l);
                        }

                        this.charging = false;

                        myPlayer.setAimAngle(0);
                    }

                    // isShooting is recomputed every frame and handed to the controller at the end
                    // of this block, so releasing the button stops firing on the next frame.
                    boolean isShooting = false;

                    if (inputController.isShootHeld(myPlayer.getClassId())) {

                        if (!inputController.isAimActive(myPlayer.getClassId())) {

                            // Shooting without aim uses a fixed angle of 180 degrees when facing
                            // left; facing right keeps the angle at 0 set above.
                            if (!myPlayer.isFacingRight()) {

                                myPlayer.setAimAngle(180f);
                            }
                        }

                        // A class 8 fires a single shot through the controller only when its
                        // weapon is ready, and sets a 420 ms camera cooldown; it never sets
                        // isShooting.
                        if (myPlayer.getClassId() == 8) {

                            if (myPlayer.getWeaponManager().hasWeapon() &&
                                    myPlayer.getWeaponManager().getWeapon().isReady()) {

                                this.gameController.sniperShotHappened(myPlayer.getAimAngle());
                                gameWorld.getCamera().setCooldown(420l);
                            }
                        } else {

                            if (myPlayer.getWeaponManager().hasWeapon() && myPlayer.getWeaponManager().getWeapon().ammo > 0f) {

                                // Only a non-class-8 weapon with ammo sets the firing flag
                                // passed to setActive.
                                isShooting = true;
                            }
                        }
                    }

                    // Input events are passed to the controller as numeric codes: 4 for the
                    // secondary action, 3 for a class 9 ability, and 1 or 2 for a disguise press
                    // depending on whether a disguise is worn.
                    if (inputController.isSecondaryActionJustPressed()) {

                        this.gameController.onInputEventHappened(4);
                    }

                    if (inputController.isAbilityJustPressed()) {

                        if (myPlayer.getClassId() == 9) {

                            this.gameController.onInputEventHappened(3);
                        } else if (myPlayer.getClassId() == 7) {

                            // A class 7 ability picks the nearest other player within 8 units who
                            // is a teammate, or a disguised class 9 on either team, and not
                            // cloaked. With a strict < the first of equal distances wins, and with
                            // no candidate the heal target is left as it was.
                            int closestPlayerId = -1;
                            float closestDist = Float.MAX_VALUE;

                            for (int i = 0; i < gameWorld.getPlayerCount(); ++i) {

                                Player otherPlayer = gameWorld.getPlayers().get(i);

                                int playerId = otherPlayer.getPlayerId();

                                if (playerId != this.gameController.getMyPlayerID()) {

                                    if (otherPlayer.getTeamId() == myPlayer.getTeamId() ||
                                            otherPlayer.getClassId() == 9 && otherPlayer.getDisguise() != null) {

                                        if (myPlayer.getPosition().dst(otherPlayer.getPosition()) <= 8f &&
                                                !otherPlayer.isCloaked()) {

                                            float dist = myPlayer.getPosition().dst(otherPlayer.getPosition());

                                            if (dist < closestDist) {

                                                closestDist = dist;
                                                closestPlayerId = playerId;
                                            }
                                        }
                                    }
                                }
                            }

                            if (closestPlayerId != -1) {

                                myPlayer.setHealTarget(closestPlayerId);
                            }
                        }
                    }

                    if (inputController.isDisguiseJustPressed()) {

                        if (myPlayer.getClassId() == 9) {

                            if (myPlayer.getDisguise() == null) {

                                this.gameController.onInputEventHappened(1);
                            } else {

                                this.gameController.onInputEventHappened(2);
                            }
                        }
                    }

                    this.gameController.setIsShooting(isShooting);
                } else {

                    // A dead or missing local player never reports shooting.
                    this.gameController.setIsShooting(false);
                }
            }

            {

                DebugOverlay.debug("render() SECTION 2 BEGIN");

                // A change in isDead is the death edge; deadSince is stamped only on the
                // transition to dead.
                if (myPlayer != null && this.lastAlive != myPlayer.isDead()) {

                    this.lastAlive = myPlayer.isDead();

                    if (myPlayer.isDead()) {

                        this.deadSince = System.currentTimeMillis();
                    }
                }

                // Two seconds after death the killcam is attempted. If setKillcam refuses,
                // deadSince stays set and the attempt repeats on later frames.
                if (deadSince != 0l) {

                    if (System.currentTimeMillis() - this.deadSince >= 2000l) {

                        if (!killcamActive) {

                            setKillcam(true);
                        }
                    }
                }

                if (killcamActive) {

                    //draw local render to buffer

                    if (!this.killcamPositioned) {

                        // The killcam scene is rendered into the buffer only once. Live render is
                        // off, so usernames are hidden and hat effects hold still; the batch shader
                        // is cleared so the capture has no vignette. The previous shader is
                        // restored afterwards.
                        Player killer = this.gameWorld.getPlayer(myPlayer.lastKillerId);
                        // setKillcam(true) already checked that the killer exists and that a dead
                        // killer has a visible corpse, which makes these lookups usable.
                        Vector2 camPos = killer.getPosition();

                        if (killer.isDead()) {

                            camPos = killer.corpse.getPosition();
                        }


                        // A dead killer is not followed; the camera is just placed at the corpse.
                        gameWorld.getCamera().setTargetUnit(killer.isDead() ? null : killer);

                        // When killedBySentryGun is set and the killer owns a sentry, the camera
                        // centres on the sentry instead and stops following anyone.
                        if(this.killedBySentryGun) {

                            Sentry turret = killer.findOwnedSentry();

                            if (turret != null) {

                                camPos = turret.getPosition();
                                gameWorld.getCamera().setTargetUnit((Player) null);
                            }
                        }

                        DebugOverlay.log("pos killer" + " " + killer.getPosition() + ";" + killer.corpse.getPosition());

                        // Rendering goes into killcamBuffer until the pop below, so the capture is
                        // not drawn to the screen.
                        this.gameWorld.getRenderContext().getBufferManager().push(killcamBuffer);

                        gameWorld.getCamera().setTarget(camPos.x, camPos.y);
                        gameWorld.updateCamera();
                        gameWorld.setLiveRender(false);
                        ShaderProgram old = gameWorld.getRenderContext().getBatch().getShader();
                        gameWorld.getRenderContext().getBatch().setShader(null);
                        gameWorld.render();
                        gameWorld.getRenderContext().getBatch().setShader(old);
                        gameWorld.setLiveRender(true);

                        gameWorld.getRenderContext().getBufferManager().pop();
                        killcamPositioned = true;

                        // The capture point is projected to screen space, and drawKillcam zooms
                        // toward it.
                        this.killcamCenter = gameWorld.getCamera().project(camPos.x, camPos.y);
                    }

                    // After the capture, the live world is still drawn each frame and the frozen
                    // capture is drawn over it.
                    gameWorld.render();
                    drawKillcam();

                    // The killcam ends after 2000 ms, or early when the round or game ends.
                    if (System.currentTimeMillis() - this.killcamStart >= 2000l || this.gameWorld.getMapRules().getGamemode().isPartialRoundOver()
                            || this.gameWorld.getMapRules().getGamemode().isGameOver()) {

                        this.setKillcam(false);

                        // Only a killcam that ran its full 2000 ms counts toward deathCount, so a
                        // killcam cut short by the round ending does not bring an ad closer.
                        if (!hideAds && System.currentTimeMillis() - this.killcamStart >= 2000l) {

                            this.deathCount++;

                            if (this.deathCount >= AppGame.getContext().getRemoteSetting("death_interstitials_every_how_many")
                                    && this.game.getAds().isInterstitialReady()) {

                                this.game.getAds().showInterstitial();
                                deathCount = 0;
                            } else if (!this.game.getAds().isInterstitialReady()) {

                                // When the threshold is not met and no ad is ready, loading is
                                // requested so one may be ready next time.
                                this.game.getAds().loadInterstitial();
                            }
                        }
                    }
                }
            }

            // During a killcam the world was already drawn in the block above, so it is not drawn
            // twice.
            if (!killcamActive) {

                gameWorld.render();
            }

            {

                DebugOverlay.debug("render() SECTION 3 BEGIN");
                // Scope state comes from the unit the camera follows, which is the local player
                // while alive or the spectated player.
                Player localPlayer = this.gameWorld.getCamera().getTargetUnit();
                boolean scoping = false;

                if (localPlayer != null) {

                    // A non-zero aim angle counts as scoping, which matches render resetting the
                    // angle to 0 when aim is released.
                    if (localPlayer.getAimAngle() != 0f) {

                        scoping = true;
                    }
                }

                //draw sniper overlay

                if (localPlayer != null && localPlayer.getClassId() == 8 && localPlayer.getWeaponManager().hasWeapon() && scoping &&
                        localPlayer.isAlive() && !killcamActive) {

                    // The power meter is drawn in its own batch pass before the batch is switched
                    // to the world camera for the masked overlay.
                    gameWorld.getRenderContext().getBatch().begin();
                    scopeOverlay.draw(gameWorld.getRenderContext().getBatch(), 1f);
                    gameWorld.getRenderContext().getBatch().end();

                    Texture mask = ResourceManager.getInstance().getSniperAimMask();

                    // The batch projection is set to the world camera so the overlay uses world
                    // coordinates, matching worldMaskPos.
                    gameWorld.getRenderContext().getBatch().setProjectionMatrix(this.gameWorld.getCamera().getProjectionMatrix());

                    gameWorld.getRenderContext().getBatch().begin();

                    ShaderProgram shader = sniperAimShader;

                    // The program must be bound before its uniforms are set. The batch then uses
                    // it for the draws issued inside renderOverlays.
                    shader.begin();

                    // The cast relies on class 8 carrying a SniperRifle whenever hasWeapon is
                    // true.
                    SniperRifle weapon = (SniperRifle) localPlayer.getWeaponManager().getWeapon();
                    float deg = localPlayer.getWeaponManager().getWeapon().getAimAngle() * MathUtils.degreesToRadians;
                    Vector2 vec = weapon.getMuzzlePosition();

                    // The muzzle point is moved by half the mask size to the mask's corner, then
                    // pushed half a mask width along the aim. At angle 0 with a 20-unit mask, x
                    // goes back 10 and forward 10, so the mask sits centred ahead of the muzzle.
                    vec.x -= (mask.getWidth() * 0.1f) / 2f;
                    vec.y -= (mask.getHeight() * 0.1f) / 2f;

                    // move the mask centre half a mask width along the aim direction
                    float halfMaskWidth = (mask.getWidth() * 0.1f) / 2f;

                    // This is the vector (halfMaskWidth, 0) rotated by deg; the zero terms are the
                    // y component of that vector.
                    vec.x = (float) (vec.x + (halfMaskWidth * Math.cos(deg) - 0f * Math.sin(deg)));
                    vec.y = (float) (0f * Math.cos(deg) + halfMaskWidth * Math.sin(deg) + vec.y);

                    shader.setUniformf("worldMaskPos", vec);
                    shader.setUniformf("aimAngle", deg);

                    shader.end();

                    // The overlays are drawn with the mask shader; afterwards the batch goes back
                    // to the vignette or to the default shader according to the pref.
                    gameWorld.getRenderContext().getBatch().setShader(shader);
                    gameWorld.getMapRules().renderOverlays();
                    gameWorld.getRenderContext().getBatch().end();

                    if (PrefsStore.getInstance().isVignetteEnabled()) {

                        gameWorld.getRenderContext().getBatch().setShader(vignetteShader);
                    } else {

                        gameWorld.getRenderContext().getBatch().setShader(null);
                    }

                    // The meter is placed on screen from the camera, the muzzle, the aim angle in
                    // radians and the charge level.
                    this.scopeOverlay.setVisible(true);
                    this.scopeOverlay.aimAt(this.gameWorld.getCamera(), weapon.getMuzzlePosition(), deg, weapon.getChargeLevel());
                } else {

                    scopeOverlay.setVisible(false);
                }
            }

            {

                DebugOverlay.debug("render() SECTION 4 BEGIN");

                // Results are shown only once the controller is fully loaded, and only once for
                // each game over, as guarded by isShown.
                if (gameController.isFullyLoaded() && this.gameWorld.getMapRules().getGamemode().isGameOver()) {

                    //show scoreboard

                    if (!gameOverPanel.isShown()) {

                        int winner = this.gameWorld.getMapRules().getGamemode().getWinner();

                        gameOverPanel.show(this.gameWorld, winner, myPlayer);

                        // Music fades to silence in 100 ms while the results panel is up.
                        fadeMusicVolume(0f, 100l);

                        if (myPlayer != null) {

                            // The score is submitted with a flag telling whether the match is a
                            // bot match.
                            this.game.getGameServices().submitScore(gameController instanceof BotMatchMode, myPlayer.getPoints());

                            if (myPlayer.isHighestScoringSpy()) {

                                this.game.getGameServices().incrementAchievement(7);
                            }

                            if (myPlayer.getTeamId() == winner) {

                                this.game.getGameServices().incrementAchievement(4);
                            }

                            if (this.gameWorld.getMapRules().getGamemode() instanceof CartPushGamemode) {

                                if (((CartPushGamemode) this.gameWorld.getMapRules().getGamemode()).isCarrying(myPlayer.getPlayerId())) {

                                    this.game.getGameServices().incrementAchievement(2);
                                }
                            }

                            if (myPlayer.getTeamId() == winner) {

                                ResourceManager.getInstance().getSound("game_over_victory").play();
                            } else {

                                ResourceManager.getInstance().getSound("game_over_lost").play();
                            }

                            // The day streak is only updated after the screen has been open for at
                            // least 10 s.
                            long timeSinceOpened = System.currentTimeMillis() - this.screenStart;

                            if (timeSinceOpened >= 10000) {

                                boolean needsNotif = false;

                                int lastDaystreak = PrefsStore.getInstance().getInt("whatyadoin", 0);
                                // The day index is whole days since the Unix epoch. Stored day 100
                                // and today 101 extends the chain; a gap of 2 or more restarts it
                                // at 1; the same day changes nothing and sends no notification.
                                int currentDaystreak = (int) Math.floor(((float) System.currentTimeMillis() / 1000 / 60 / 60 / 24));
                                int dayChain = PrefsStore.getInstance().getInt("getout", 0);

                                if (currentDaystreak - lastDaystreak == 1) {

                                    dayChain++;
                                    needsNotif = true;

                                    DebugOverlay.log("streak" + " " + dayChain);

                                    // From five consecutive days on, an item is rewarded unless
                                    // updateAllRewardableFlag returns true.
                                    if (dayChain >= 5) {

                                        boolean updateAll = ItemManager.getInstance().updateAllRewardableFlag();

                                        if (!updateAll) {

                                            int giveRespektTimes = PrefsStore.getInstance().getInt("is_cool_bro_respekt_times", 0);

                                            int idToGive = -1;

                                            // The reward range depends on how many rewards were
                                            // given before: the first pick is from 400 to 500, and
                                            // later even counts try 500 to 1000 and then 400 to
                                            // 500. Any miss, shown as -1, falls back to 0 to 500
                                            // and then to 0 to 5000.
                                            if (giveRespektTimes == 0) {

                                                idToGive = ItemManager.getInstance().pickRandomItemId(400, 500);
                                            } else if (giveRespektTimes % 2 == 0) {

                                                idToGive = ItemManager.getInstance().pickRandomItemId(500, 1000);

                                                if (idToGive == -1) {

                                                    idToGive = ItemManager.getInstance().pickRandomItemId(400, 500);
                                                }
                                            }

                                            if (idToGive == -1) {

                                                idToGive = ItemManager.getInstance().pickRandomItemId(0, 500);
                                            }

                                            if (idToGive == -1) {

                                                idToGive = ItemManager.getInstance().pickRandomItemId(0, 5000);
                                            }

                                            if (idToGive != -1) {

                                                // A successful reward shows the item dialog, saves
                                                // the item, resets the chain to 0 and increments the
                                                // reward counter.
                                                hudStage.addActor(new ItemGainedDialog(idToGive));

                                                ItemManager.getInstance().saveRewardedItem2(idToGive, null);

                                                needsNotif = true;
                                                dayChain = 0;

                                                PrefsStore.getInstance().putInt("is_cool_bro_respekt_times", giveRespektTimes + 1);
                                            }
                                        }
                                    }
                                } else {

                                    if (currentDaystreak - lastDaystreak > 1) {

                                        needsNotif = true;
                                        dayChain = 1;
                                    }
                                }

                                // Today's day index and the chain are saved whether or not
                                // anything changed.
                                PrefsStore.getInstance().putInt("whatyadoin", currentDaystreak);
                                PrefsStore.getInstance().putInt("getout", dayChain);

                                if (needsNotif) {

                                    if (PrefsStore.getInstance().notificationsEnabled(AppGame.getContextValue())) {

                                        // A chain of 0 means a reward was just given, so the
                                        // notification uses the text alone; otherwise the title
                                        // includes the chain length. The delay passed is
                                        // 1000*60*60*24 = 86,400,000.
                                        if (dayChain == 0) {

                                            AppGame.getContext().scheduleLocalNotification(1, LocalizedText.getText("daystreak_notif_text"), "", 1000 * 60 * 60 * 24);
                                        } else {

                                            AppGame.getContext().scheduleLocalNotification(1, LocalizedText.formatText("daystreak_notif_title", dayChain), LocalizedText.getText("daystreak_notif_text"), 1000 * 60 * 60 * 24);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (this.gameOverPanel.isShown()) {

                    // When the game-over state clears, the results panel closes and the music
                    // ramps back to 0.4 over 1000 ms.
                    gameOverPanel.hide();
                    fadeMusicVolume(0.4f, 1000l);
                }
            }

            {

                DebugOverlay.debug("render() SECTION 5 BEGIN");
                // Read once here so this block and wasOver at its end use the same value.
                boolean gameOver = this.gameWorld.getMapRules().getGamemode().isGameOver();

                if (myPlayer != null) {

                    if (myPlayer.isDead()) {

                        int delay = 10000;
                        // The countdown is 10 s from deathTime, rounded up and clamped at 0. For
                        // example, 3200 ms elapsed gives ceil(6.8) = 7.
                        int timeout = (int) Math.ceil((float) (delay - (System.currentTimeMillis() - myPlayer.deathTime)) / 1000f);

                        // The countdown can go negative after the 10 s window, so it is clamped; 0
                        // hides the respawn timer.
                        if (timeout < 0) {

                            timeout = 0;
                        }

                        if (timeout > 0) {

                            respawnTimer.setRespawnSeconds(timeout);

                            if (!respawnTimer.isShown()) {

                                respawnTimer.show();
                            }
                        } else {

                            if (respawnTimer.isShown()) {

                                respawnTimer.hide();
                            }
                        }
                    } else {

                        if (respawnTimer.isShown()) {

                            respawnTimer.hide();
                        }
                    }

                    // A health increase skips the other comparisons.
                    boolean statsChanged = false;

                    // Only rises count. A drop such as health going from 100 to 80 does not set
                    // the flag.
                    if (myPlayer.getHealth() > this.lastHealth) {

                        statsChanged = true;
                    } else {

                        if (myPlayer.getWeaponManager().hasWeapon()) {

                            if (myPlayer.getWeaponManager().getWeapon().ammo > this.lastAmmo) {

                                statsChanged = true;
                            }
                        }

                        if (myPlayer.getMetal() > this.lastMetal) {

                            statsChanged = true;
                        }

                        if (myPlayer.getCloakMeter() > this.lastCloak) {

                            statsChanged = true;
                        }

                        if (myPlayer.isImpaired() != lastImpaired) {

                            statsChanged = true;
                        }
                    }

                    // While isInGoalZone holds, values are written back only when something rose. A
                    // drop therefore counts as a rise only once it passes the last stored value.
                    if (this.gameWorld.getMapRules().isInGoalZone(myPlayer) && statsChanged) {

                        // The refill sound plays unless the game just became over while the
                        // previous frame was not over, and only after stats have been recorded
                        // once.
                        if (!this.wasOver || gameOver) {

                            if (this.statsRecorded) {

                                this.gameWorld.getSpatialAudioManager().playAt("health_fridge", myPlayer.getPosition());
                            }
                        }

                        // Inside the zone the baselines move only on a rise, so a drop then a
                        // refill back up to the old value plays no sound.
                        this.lastHealth = myPlayer.getHealth();

                        if (myPlayer.getWeaponManager().hasWeapon()) {

                            this.lastAmmo = myPlayer.getWeaponManager().getWeapon().ammo;
                        }

                        this.lastMetal = myPlayer.getMetal();
                        this.lastCloak = myPlayer.getCloakMeter();
                        lastImpaired = myPlayer.isImpaired();

                        this.statsRecorded = true;
                    } else if (!this.gameWorld.getMapRules().isInGoalZone(myPlayer)) {

                        // Outside the zone the baselines follow the current values every frame, so
                        // entering the zone compares against the values the player had on entry.
                        this.lastHealth = myPlayer.getHealth();

                        if (myPlayer.getWeaponManager().hasWeapon()) {

                            this.lastAmmo = myPlayer.getWeaponManager().getWeapon().ammo;
                        }

                        this.lastMetal = myPlayer.getMetal();
                        this.lastCloak = myPlayer.getCloakMeter();
                        lastImpaired = myPlayer.isImpaired();

                        this.statsRecorded = true;
                    }
                }

                this.wasOver = gameOver;
            }

            // When deadSince is 0, the difference is the full epoch time, so this check passes
            // whenever no recent death is pending.
            if (System.currentTimeMillis() - this.deadSince >= 2000l) {

                // && binds tighter than ||. The camera moves on when it follows no one, or when it
                // follows a dead player whose getTimeSinceDeath exceeds 2000 ms.
                if (gameWorld.getCamera().getTargetUnit() == null || !gameWorld.getCamera().getTargetUnit().isAlive() &&
                        gameWorld.getCamera().getTargetUnit().getTimeSinceDeath() > 2000l) {

                    // The camera does not move on during a partial round end or while the killcam
                    // runs.
                    if (!this.gameWorld.getMapRules().getGamemode().isPartialRoundOver()) {

                        if (!killcamActive) {

                            followNextPlayer();
                        }
                    }
                }
            }

            {

                DebugOverlay.debug("render() SECTION 6 BEGIN");

                // HUD visibility and contents are refreshed before the stage acts and draws, so
                // this frame's changes show at once.
                updateHudVisibility();

                hudStage.act();
                hudStage.draw();

                if (gameOverPanel.isShown()) {

                    gameOverPanel.render(this.gameWorld.getRenderContext(), hudStage.getCamera(), delta);
                }

                // Fraction of the ramp elapsed, clamped at 1. For a ramp from 0.4 to 0 over 100
                // ms, 50 ms gives 0.5 and a volume of 0.2.
                float currDiff = (float) (System.currentTimeMillis() - fadeStart) / (float) fadeDuration;

                if (currDiff > 1f) {

                    currDiff = 1f;
                }

                float newVolume = startVolume + currDiff * (targetVolume - startVolume);

                // The volume is written only when it differs, so once a ramp has finished the
                // music is no longer touched.
                if (ResourceManager.getInstance().getMusic().getVolume() != newVolume) {

                    ResourceManager.getInstance().getMusic().setVolume(newVolume);
                }

                // A menu press goes to dismissOverlays, which toggles the pause menu.
                if (inputController.isMenuJustPressed()) {

                    this.dismissOverlays();
                }
            }

            // The controller updates after all drawing, so input and HUD changes made above are
            // seen by it on this same frame.
            gameController.update(delta);

            if (DebugOverlay.isDebugEnabled()) {

                DebugOverlay.draw(gameWorld);
            }

            DebugOverlay.stopTimer();

            DebugOverlay.debug("render end " + delta);
        }
    }

    private void initHud() {

        DebugOverlay.debugLog("GameScreen", "initHud()");
        // The game's shared stage is cleared and reused for this match's HUD.
        hudStage = getGame().getStage();
        hudStage.clear();

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();

        // The HUD camera is a screen-sized orthographic camera centred on the screen, so actor
        // coordinates are screen pixels with the origin at the bottom left.
        hudStage.getViewport().setCamera(new OrthographicCamera(screenWidth, screenHeight));
        hudStage.getViewport().getCamera().position.set(screenWidth / 2f, screenHeight / 2f, 0);
        TextureAtlas atlas = ResourceManager.getInstance().getSpritesAtlas();

        {

            // This full-screen group is added first, so every later HUD actor draws above it and
            // receives touches before it does.
            Group sentryGroup = new Group();

            sentryGroup.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            sentryGroup.setPosition(0, 0);
            sentryGroup.addListener(new BoardTouchListener(this));

            hudStage.addActor(sentryGroup);
        }

        {

            this.playerHud = new WeaponInfoHud(hudStage);
        }

        {

            this.scopeOverlay = new SniperAimPowerMeter(hudStage);
        }

        {

            this.menuButton = new Image();

            // Sizes scale with screen width: at 1124 px wide the button is 64 px square with 4 px
            // padding, placed in the top-left corner.
            float padding = Gdx.graphics.getWidth() * 1f / 281f;
            float scale = Gdx.graphics.getWidth() * 16f / 281f;

            this.menuButton.setWidth(scale);
            this.menuButton.setHeight(scale);
            this.menuButton.setPosition(padding, Gdx.graphics.getHeight() - scale - padding);
            this.menuButton.addListener(new MenuClickListener(this));

            hudStage.addActor(this.menuButton);

            // The button icon is swapped between these two by team in updateHudVisibility.
            bluMenuIcon = new TextureRegionDrawable(atlas.findRegion("blu_menu"));
            redMenuIcon = new TextureRegionDrawable(atlas.findRegion("red_menu"));
        }

        {

            // The panel depends on the gamemode type; each one shown creates a different panel.
            if (this.gameWorld.getMapRules().getGamemode() instanceof CaptureState) {

                this.abilityPanel = new TimerOverlay(hudStage);
            } else if (this.gameWorld.getMapRules().getGamemode() instanceof CartPushGamemode) {

                this.abilityPanel = new TimerHud(hudStage);
            } else if (this.gameWorld.getMapRules().getGamemode() instanceof CtfGamemode) {

                this.abilityPanel = new CtfHudPanel(this.gameWorld, hudStage);
            }
        }

        {

            this.touchControls = new HudControls(hudStage, gameWorld);
        }

        {

            this.killFeed = new KillFeed(this.hudStage, atlas);
        }

        {

            this.notificationPanel = new NotificationPanel(this.hudStage);
        }

        {

            this.killcamPanel = new KilledMessageBanner(this.hudStage);
        }

        {

            this.respawnTimer = new RespawnOverlay(this.hudStage);
        }

        {

            // The label is sized from its text layout at the current font scale, then placed at
            // the right edge with its vertical centre at half the killcam banner's height.
            if (!hideAds) {

                this.adLabel = new Label(LocalizedText.getText("any_purchase_removes_ads"),
                        new Label.LabelStyle(ResourceManager.getInstance().getLocalizedPixel4Font(), Color.WHITE));
                adLabel.setFontScale(GameUtils.computeSizeScale(HudSize.smallest, screenWidth));

                GlyphLayout mes = new GlyphLayout(ResourceManager.getInstance().getLocalizedPixel4Font(),
                        adLabel.getText());

                this.adLabel.setSize(mes.width * adLabel.getFontScaleX(), mes.height * adLabel.getFontScaleY());

                float offset = this.killcamPanel.getBannerHeight() / 2f - this.adLabel.getHeight() / 2f;
                this.adLabel.setPosition(screenWidth - this.adLabel.getWidth() - offset / 2f, offset);
                this.adLabel.setAlignment(Align.center);
                this.adLabel.setVisible(false);

                hudStage.addActor(adLabel);
            }
        }

        {

            // The panels are created last, so they are drawn above the controls and feeds added
            // earlier.
            this.gameOverPanel = new RoundOverDialog(hudStage, serverConfig);
        }

        {

            this.shopMenu = new TeamSelectionPanel(hudStage);
        }

        {

            this.spectatePanel = new ClassSelectionDialog(hudStage);
        }

        {

            respawnPanel = new PauseMenu(hudStage, new MenuActionHandler(this), gameController.isMultiplayer());
        }

        {

            pickupPanel = new TutorialMenu(hudStage);
        }

        DebugOverlay.debugLog("GameScreen", "ended initHud()");
    }

    /**
     * Reopens class selection for the local player's class and team, using 0 for both when there
     * is no local player.
     */
    final void refreshWeaponState() {

        Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());

        requestAction(myPlayer != null ? myPlayer.getClassId() : 0, myPlayer != null ?
                myPlayer.getTeamId() : 0);
    }

    /**
     * Three separate conditions are built. The touch controls also need a context other than 3 and
     * no gamepad; the player HUD ignores the input type; the gamemode panel hides only for menus,
     * results and the tutorial menu. Each actor is toggled only when its state differs.
     */
    private void updateHudVisibility() {

        {

            // A missing local player does not hide the HUD; only an existing player who is not
            // alive does.
            boolean showHud = !respawnPanel.isShowing() && !shopMenu.isVisible() && !spectatePanel.isVisible() &&
                    !(this.gameWorld.getPlayer(gameController.getMyPlayerID()) != null && !this.gameWorld.getPlayer(gameController.getMyPlayerID()).isAlive()) &&
                    !this.gameWorld.getMapRules().getGamemode().isGameOver() && !gameOverPanel.isShown() && !killcamActive &&
                    !this.gameWorld.getMapRules().getGamemode().isPartialRoundOver() && AppGame.getContextValue() != 3 &&
                    !GamepadHelper.getInstance().isConnected();

            if (showHud && !touchControls.isRootVisible()) {

                touchControls.setHudVisible(true);
            }

            if (!showHud && touchControls.isRootVisible()) {

                touchControls.setHudVisible(false);
            }

            showHud = !respawnPanel.isShowing() && !shopMenu.isVisible() && !spectatePanel.isVisible() &&
                    !(this.gameWorld.getPlayer(gameController.getMyPlayerID()) != null && !this.gameWorld.getPlayer(gameController.getMyPlayerID()).isAlive()) &&
                    !this.gameWorld.getMapRules().getGamemode().isGameOver() && !gameOverPanel.isShown() && !killcamActive &&
                    !this.gameWorld.getMapRules().getGamemode().isPartialRoundOver();

            if (showHud && !playerHud.isVisible()) {

                playerHud.setVisible(true);
            }

            if (!showHud && playerHud.isVisible()) {

                playerHud.setVisible(false);
            }

            showHud = !respawnPanel.isShowing() && !shopMenu.isVisible() && !spectatePanel.isVisible()
                    && !gameOverPanel.isShown() && !pickupPanel.isShown();

            if (showHud && !abilityPanel.isVisible()) {

                abilityPanel.setVisible(true);
            }

            if (!showHud && abilityPanel.isVisible()) {

                abilityPanel.setVisible(false);
            }

            // The menu button stays visible during death, the killcam and the round end, and hides
            // only for menus, results or a connected gamepad.
            boolean showMenuButton = !respawnPanel.isShowing()
                    && !shopMenu.isVisible() && !spectatePanel.isVisible()
                    && !gameOverPanel.isShown() && !GamepadHelper.getInstance().isConnected();

            if (showMenuButton && !menuButton.isVisible()) {

                menuButton.setVisible(true);
            }

            if (!showMenuButton && menuButton.isVisible()) {

                menuButton.setVisible(false);
            }

            boolean showKillFeed = !killcamActive;

            if (showKillFeed && !killFeed.isVisible()) {

                killFeed.setVisible(true);
            } else if (!showKillFeed && killFeed.isVisible()) {

                killFeed.setVisible(false);
            }

            Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());

            if (myPlayer != null) {

                playerHud.update(myPlayer);

                // The touch controls get player updates only while they are shown.
                if (touchControls.isRootVisible()) {

                    touchControls.onEntityUpdate(myPlayer);
                }

                // Team 1 uses the blue icon and team 2 the red one; any other team keeps the
                // current icon.
                if (myPlayer.getTeamId() == 1 && menuButton.getDrawable() != bluMenuIcon) {

                    menuButton.setDrawable(bluMenuIcon);
                } else if (myPlayer.getTeamId() == 2 && menuButton.getDrawable() != redMenuIcon) {

                    menuButton.setDrawable(redMenuIcon);
                }
            }

            // Open selection menus have their counts and limits refreshed every frame while
            // visible.
            if (shopMenu.isVisible()) {

                this.shopMenu.updateCounts(gameWorld.getPlayers(), myPlayer, serverConfig);
            }

            if (spectatePanel.isVisible()) {

                spectatePanel.updateLimit(myPlayer);
            }

            // The gamemode panel updates even while hidden.
            abilityPanel.update(gameWorld);

            updateNotifications();
        }
    }

    /**
     * At most one notification starts per frame. A pending message from the game comes first; the
     * two hints are each shown once ever, because a pref flag is saved when they appear.
     */
    private void updateNotifications() {

        //show some useful notifications

        short teamId = 0;

        Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());

        if (myPlayer != null) {

            teamId = myPlayer.getTeamId();
        }

        // A pending message is shown only when the panel is free, and is cleared once shown.
        if (game.isMessagePending() && !notificationPanel.isVisible()) {

            notificationPanel.show(teamId, game.getPendingMessage());

            game.clearPendingMessage();
        } else if (myPlayer != null && myPlayer.isAlive()) {

            // The weapon pickup hint needs 30 s on screen and a living player. The nickname hint
            // needs 60 s, a multiplayer controller and a name still equal to the localized
            // default.
            if (System.currentTimeMillis() - screenStart > 30000l
                    && !PrefsStore.getInstance().getBoolean("notif_weapon_pickups", false)
                    && !notificationPanel.isVisible()) {

                notificationPanel.show(teamId, LocalizedText.getText("pick_up_dropped_weapons"));

                PrefsStore.getInstance().putBoolean("notif_weapon_pickups", true);
            } else if (System.currentTimeMillis() - screenStart > 60000l
                    && gameController instanceof MultiplayerGameController
                    && !PrefsStore.getInstance().getBoolean("notif_change_username", false)
                    && !notificationPanel.isVisible()
                    && myPlayer.getUsername().equals(LocalizedText.getText("default_username"))) {

                notificationPanel.show(teamId, LocalizedText.getText("change_nickname"));

                PrefsStore.getInstance().putBoolean("notif_change_username", true);
            }
        }
    }

    /**
     * Draws the frozen capture through killcamCamera, zooming from 1 to 0.4 over the first 130 ms.
     * Nothing is drawn until the capture step has set killcamPositioned.
     */
    private void drawKillcam() {

        if (killcamActive && killcamPositioned) {

            gameWorld.getRenderContext().getBatch().begin();

            // At 65 ms div is 0.5, giving a zoom of 0.7; from 130 ms onward the zoom stays at 0.4.
            float div = (float)(System.currentTimeMillis() - this.killcamStart) / 130f;

            if (div > 1f) {

                div = 1f;
            }

            killcamCamera.zoom = 1f + -0.6f * div;

            float zoomedW = (killcamCamera.viewportWidth  * killcamCamera.zoom);
            float zoomedH = (killcamCamera.viewportHeight  * killcamCamera.zoom);

            // The centre is clamped so the zoomed view stays inside the screen-sized capture. On a
            // 1280 px wide screen at zoom 0.4 the view is 512 px wide, so x is held between 256
            // and 1024.
            killcamCamera.position.x = MathUtils.clamp(this.killcamCenter.x, zoomedW / 2f, Gdx.graphics.getWidth() - (zoomedW / 2f));
            killcamCamera.position.y = MathUtils.clamp(this.killcamCenter.y, zoomedH / 2f, Gdx.graphics.getHeight() - (zoomedH / 2f));

            killcamCamera.update();
            gameWorld.getRenderContext().getBatch().setProjectionMatrix(killcamCamera.combined);
            // The region is drawn full-size at the origin, covering the screen in the killcam
            // camera's coordinates; the zoom alone produces the magnification.
            gameWorld.getRenderContext().getBatch().draw(killcamRegion, 0, 0, killcamRegion.getRegionWidth() / 2f, killcamRegion.getRegionHeight() / 2f, killcamRegion.getRegionWidth(), killcamRegion.getRegionHeight(), 1f, 1f, 0f);

            gameWorld.getRenderContext().getBatch().end();

            Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());
            gameWorld.getPlayer(myPlayer.lastKillerId);

            // The world camera is updated again after the capture step changed its target.
            gameWorld.updateCamera();
        }
    }

    /**
     * Moves the camera to the next valid player after the current target in list order, wrapping
     * once. Valid means alive, and not a class 9 unless it is on the local player's team.
     */
    final void followNextPlayer() {

        DebugOverlay.debug("setCameraToFollowNextPlayer()");
        Player myPlayer = gameWorld.getPlayer(gameWorld.getMyPlayerId());

        boolean match = false;
        boolean hasWrapped = false;
        // Worked case: with players A, B and C and target C, the first pass finds C last, then
        // wraps and checks A, B and C in turn.
        int followId = this.gameWorld.getCamera().getTargetId();

        for (int i = 0; i < this.gameWorld.getPlayerCount(); ++i) {

            Player candidate = this.gameWorld.getPlayers().get(i);

            if (followId == candidate.getPlayerId()) {

                match = true;
            } else if (match) {

                boolean valid = true;

                if (!candidate.isAlive()) {

                    valid = false;
                }

                // With no local player, every class 9 is skipped.
                if (candidate.getClassId() == 9 && (myPlayer == null || candidate.getTeamId() != myPlayer.getTeamId())) {

                    valid = false;
                }

                if (valid) {

                    this.gameWorld.getCamera().setTargetUnit(candidate);
                    return;
                }
            }

            // At the last index the scan restarts once from 0 with match already true, so the
            // second pass checks every player, including the current target. A target that is not
            // in the list is covered by this pass too.
            if (i == gameWorld.getPlayerCount() - 1) {

                if (!hasWrapped) {

                    hasWrapped = true;

                    //loop again from beginning

                    followId = -1;

                    // The loop's ++i turns -1 into 0.
                    i = -1;

                    match = true;
                }
            }
        }

        //reached end without finding anyone to follow

        this.gameWorld.getCamera().setTargetUnit((Player) null);
    }

    /**
     * Acts only when the local player has both a team and a class; otherwise a menu press does
     * nothing.
     */
    private void dismissOverlays() {

        Player myPlayer = gameWorld.getPlayer(gameController.getMyPlayerID());

        boolean canFadeToBlack = true;

        if (myPlayer != null) {

            if (myPlayer.getTeamId() != 0 && myPlayer.getClassId() != 0) {

                canFadeToBlack = false;
            }
        }

        if (!canFadeToBlack) {

            if (shopMenu.isVisible()) {

                this.shopMenu.hide();
            }

            if (spectatePanel.isVisible()) {

                this.spectatePanel.hide();
            }

            // hidMenu stops the same press from closing the pause menu and then reopening it at
            // once.
            boolean hidMenu = false;

            if (this.respawnPanel.isShowing()) {

                this.respawnPanel.hide();
                hidMenu = true;
            }

            // The pause menu opens only when results are not shown and it was not just closed.
            if (!this.gameOverPanel.isShown() && !this.respawnPanel.isShowing() && !hidMenu) {

                this.respawnPanel.show();
            }
        }
    }

    @Override
    public void resize(int width, int height) {

        // Both shaders get the new resolution; each program is bound while its uniform is set.
        vignetteShader.begin();
        vignetteShader.setUniformf("u_resolution", width, height);
        vignetteShader.end();

        sniperAimShader.begin();
        sniperAimShader.setUniformf("u_resolution", width, height);
        sniperAimShader.end();
    }

    /**
     * Nothing is needed when the screen is hidden, resumed or shown; setup happens in the
     * constructor and teardown in dispose.
     */
    @Override
    public void hide() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }
}
