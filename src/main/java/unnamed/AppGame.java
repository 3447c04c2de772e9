/*
 * Runs the libGDX application: it builds the shared sprite batch and stage, picks the first
 * screen, and keeps a stack of screens. pushScreen layers one screen over another, popScreen
 * returns to the one below, and setScreen throws the whole stack away. A static platform context,
 * set by the constructor, backs most queries such as network, ads, analytics and game services,
 * and create() reads it, so it must be set before create() runs. Each render() counts the frame,
 * advances ScaleSettings time and polls the gamepad before the current screen draws. A static
 * pending message counts as pending for five seconds after it is set.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import java.util.Iterator;
import java.util.Locale;

public class AppGame extends Game {
    public Stage stage;
    /**
     * Static, so the static getters work without an AppGame reference. It is null until an AppGame
     * is constructed, and then hasContext is false and getContextValue returns -1.
     */
    private static GameSession context;
    public SpriteBatch batch;
    /**
     * Screens in push order, with the last one being shown. pushScreen adds to it, popScreen
     * removes the last one, and setScreen empties it and leaves only the new screen.
     */
    private Array<Screen> screenStack = new Array<>();
    private boolean initialized;
    private static long frameCount;
    private static String pendingMessage;
    private static long pendingMessageTime;

    public AppGame(GameSession platformContext) {
        AppGame.context = platformContext;
    }

    public static GameSession getContext() {
        return context;
    }

    public static void setPendingMessage(String message) {
        pendingMessageTime = System.currentTimeMillis();
        pendingMessage = message;
    }

    public static boolean hasContext() {
        return getContext() != null;
    }

    public static boolean isJapanese() {
        return Locale.getDefault().getLanguage().equals("ja");
    }

    public static int getContextValue() {
        return context != null?context.getGold():-1;
    }

    public static long getFrameCount() {
        return frameCount;
    }

    public static boolean isKorean() {
        return Locale.getDefault().getLanguage().equals("ko");
    }

    /**
     * The current screen stays on the stack and is not disposed; super.setScreen only hides it, so
     * popScreen can show it again.
     */
    public void pushScreen(Screen screen) {
        this.screenStack.add(screen);
        super.setScreen(screen);
    }

    @Override
    public void create() {
        // The custom sprite shader is compiled first. A failed compile throws with the GL log, so
        // nothing else in create() runs.
        ShaderProgram program = new ShaderProgram("attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n", "#ifdef GL_ES\n#define MEDIUMP mediump\nprecision highp float;\n#else\n#define MEDIUMP \n#endif\nvarying MEDIUMP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n}");
        if(!program.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + program.getLog());
        } else {
            this.batch = new SpriteBatch(1000, program);
            // The stage shares this batch and stretches a viewport sized to the window at startup.
            // A stage given a batch does not dispose it, so dispose() frees the batch separately.
            this.stage = new Stage(new ScalingViewport(Scaling.stretch, (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight(), new OrthographicCamera()), this.batch);
            this.stage.setDebugAll(DebugOverlay.isDebugEnabled());
            // Input goes to the stage, and the back key is caught instead of leaving the app.
            Gdx.input.setInputProcessor(this.stage);
            Gdx.input.setCatchBackKey(true);
            ResourceManager.getInstance().loadMinimum();
            PrefsMigration.migratePreferences();
            // On a TV (no touch) without a connected gamepad, a waiting screen replaces the splash
            // screen.
            if(getContext().isTouchDevice() || GamepadHelper.getInstance().isConnected()) {
                this.setScreen(new SplashScreen(this));
            } else {
                this.setScreen(new WaitingForGamepadScreen(this));
            }

            // This only logs; the first screen has already been set either way.
            if(this.isInitialized()) {
                DebugOverlay.log("skipping Application.create(), isInitialized true");
            } else {
                DebugOverlay.print("Application", "create() called");
            }
        }
    }

    public void bindContext() {
        context.setScreen(this);
    }

    @Override
    public void dispose() {
        DebugOverlay.print("Application", "dispose() called");
        if(this.getScreen() != null) {
            this.getScreen().dispose();
        }

        if(ResourceManager.isInstanceCreated()) {
            ResourceManager.getInstance().dispose3();
        }

        // The fields are nulled after disposal, so a repeated dispose() skips them.
        if(this.batch != null) {
            this.batch.dispose();
            this.batch = null;
        }

        if(this.stage != null) {
            this.stage.dispose();
            this.stage = null;
        }

        if(DebugOverlay.isDebugEnabled()) {
            DebugOverlay.dispose();
        }

    }

    /**
     * Precondition: the current screen is the SplashScreen set in create(). Any other screen, such
     * as the gamepad waiting screen, makes this cast throw ClassCastException.
     */
    public void onPlatformInitialized() {
        DebugOverlay.debug("onPlatformSpecificInitialized()");
        ((SplashScreen)this.getScreen()).scheduleNextScreen();
        this.initialized = true;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public PurchaseListener getAnalytics() {
        return context.getAnalyticsWrapper();
    }

    public GameListener getAds() {
        return context.getAdsWrapper();
    }

    public int getClientVersion() {
        return context.getClientVersion();
    }

    public boolean isNetworkAvailable() {
        return context.isOnline();
    }

    public boolean isInternetConnectionTooSlow() {
        return context.isInternetConnectionTooSlow();
    }

    public boolean isInternetConnectionSlowButAvailable() {
        return context.isInternetConnectionSlowButAvailable();
    }

    public boolean isPremium() {
        return context.isRunning();
    }

    public String getGameRequestInvitedIp() {
        return context.getGameRequestInvitedIp();
    }

    public void consumeGameRequestInvite() {
        context.consumeGameRequestInvite();
    }

    public SpriteBatch getBatch() {
        return this.batch;
    }

    public Stage getStage() {
        return this.stage;
    }

    @Override
    public void render() {
        ++frameCount;
        ScaleSettings.setTime(ScaleSettings.getTime() + Gdx.graphics.getDeltaTime());
        // Gamepad states are refreshed before super.render(), so the current screen reads this
        // frame's presses.
        GamepadHelper.getInstance().updatePressedStates();
        super.render();
    }

    @Override
    public void resume() {
        // Blocks until every asset queued in the resource manager's AssetManager has finished
        // loading.
        ResourceManager.getInstance().assetManager.finishLoading();
    }

    /**
     * Needs at least two screens on the stack. The top one is disposed and dropped, and the one
     * below is shown again without being recreated.
     */
    public void popScreen() {
        ((Screen)this.screenStack.get(this.screenStack.size - 1)).dispose();
        this.screenStack.removeIndex(this.screenStack.size - 1);
        super.setScreen((Screen)this.screenStack.get(this.screenStack.size - 1));
    }

    @Override
    public void setScreen(Screen screen) {
        // Every stacked screen is disposed, then the current one, so screens added with pushScreen
        // are released too. Afterwards the stack holds only the new screen.
        Iterator<Screen> iterator = this.screenStack.iterator();

        while(iterator.hasNext()) {
            Screen stacked = iterator.next();
            stacked.dispose();
        }

        this.screenStack.clear();
        if(this.getScreen() != null) {
            this.getScreen().dispose();
        }

        super.setScreen(screen);
        this.screenStack.add(screen);
    }

    public GameServices getGameServices() {
        return context.getGameServices();
    }

    public boolean isMessagePending() {
        // A message is pending for 5000 ms after setPendingMessage. If it is set at 1000 ms, it
        // still counts at 5999 ms but not at 6000 ms. getPendingMessage ignores this age.
        return pendingMessage != null && System.currentTimeMillis() - pendingMessageTime < 5000L;
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public void clearPendingMessage() {
        pendingMessage = null;
    }
}
