package com.evvevo.game.android;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.SnapshotArray;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evvevo.game.network.GameServerStandIn;
import com.evvevo.game.network.HttpApiStandIn;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.games.Games;
import com.heyzap.sdk.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import unnamed.AppGame;
import unnamed.CaptureState;
import unnamed.CreditsScreen;
import unnamed.DaystreakDialog;
import unnamed.FreeItemsScreen;
import unnamed.GameScreen;
import unnamed.GameWorld;
import unnamed.GamepadHelper;
import unnamed.ItemGainedDialog;
import unnamed.MainMenuScreen;
import unnamed.Player;
import unnamed.PrefsStore;
import unnamed.ServerBrowserScreen;
import unnamed.SplashScreen;
import unnamed.WaitingForGamepadScreen;
import unnamed.WeaponBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as its users do: Robolectric builds AndroidLauncher, whose onCreate runs the
 * game in a window (see ShadowAndroidApplication), and the tests touch their way through it.
 * -Dgame.window.seconds instead keeps the window open for play once the main menu is reached
 * (0: until it is closed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LaunchTest {

    private static boolean onScreen(Class<?> screen) {
        try {
            return Gdx.app != null && screen.isInstance(((Game) Gdx.app.getApplicationListener()).getScreen());
        } catch (NullPointerException e) {
            // the window is not up yet, or is an earlier test's closed one
            return false;
        }
    }

    private static boolean onMainMenu() {
        return onScreen(MainMenuScreen.class);
    }

    private static Actor shown(Predicate<Actor> test) {
        try {
            return find(((AppGame) Gdx.app.getApplicationListener()).getStage().getRoot(), test);
        } catch (RuntimeException e) {
            // the game's thread changed the stage while this thread read it: the next poll reads again
            return null;
        }
    }

    private static Predicate<Actor> listening(final String listenerClass) {
        return actor -> {
            for (EventListener listener : actor.getListeners()) {
                if (listener.getClass().getSimpleName().equals(listenerClass)) {
                    return true;
                }
            }
            return false;
        };
    }

    /** Touches, as the mouse does, the centre of the shown actor that has a listener of the given class. */
    private static void touch(final String listenerClass) {
        assertTrue(listenerClass + " shown", ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shown(listening(listenerClass)) != null));
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Stage stage = ((AppGame) Gdx.app.getApplicationListener()).getStage();
                Actor actor = find(stage.getRoot(), listening(listenerClass));
                Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                stage.touchDown((int) point.x, (int) point.y, 0, 0);
                stage.touchUp((int) point.x, (int) point.y, 0, 0);
            }
        });
    }

    private static Actor find(Actor actor, Predicate<Actor> test) {
        if (!actor.isVisible()) {
            return null;
        }
        if (test.test(actor)) {
            return actor;
        }
        if (actor instanceof Group) {
            // by index: the children's shared iterators belong to the game's thread
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) {
                Actor found = find(children.get(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the code on the game's thread, and waits for it. */
    private static void onGame(final Runnable code) {
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        Gdx.app.postRunnable(() -> {
            code.run();
            done.set(true);
        });
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, done::get));
    }

    /** A field of the program's object that the test reads (the match's world, controller, killcam). */
    private static Object field(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** From the main menu, a single-player match on gts_gantown, as a red player of the first class. */
    private static GameScreen startSinglePlayer() {
        touch("ScreenClickListener");
        touch("NextMapClickListener");
        touch("NextMapClickListener");
        touch("StartGameListener");
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(GameScreen.class)));
        GameScreen match = (GameScreen) ((Game) Gdx.app.getApplicationListener()).getScreen();
        final GameWorld world = (GameWorld) field(match, "gameWorld");
        assertTrue(world.getMapRules().getGamemode() instanceof CaptureState);
        touch("RedDoorClickListener");
        touch("ClassSlotListener");
        touch("GoClickListener");
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> me(match) != null && me(match).isAlive() && enemy(world) != null));
        return match;
    }

    private static Player me(GameScreen match) {
        return ((GameWorld) field(match, "gameWorld")).getPlayer(((WeaponBase) field(match, "gameController")).getMyPlayerID());
    }

    private static Player enemy(GameWorld world) {
        for (Player player : world.getPlayers()) {
            // a cloaked spy gives no killcam
            if (player.getTeamId() == 1 && player.isAlive() && player.getClassId() != 9) {
                return player;
            }
        }
        return null;
    }

    /** A blue bot kills the player, who respawns while the killcam runs its full time. */
    private static void dieAndWatchTheKillcam(final GameScreen match) {
        final GameWorld world = (GameWorld) field(match, "gameWorld");
        final Player me = me(match);
        onGame(() -> me.takeDamage(enemy(world).getWeaponManager().getWeapon(), 10000f));
        assertTrue(me.isDead());
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> (Boolean) field(match, "killcamActive")));
        onGame(() -> world.respawnPlayer(me.getPlayerId(), me.getClassId(), false, false));
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> !(Boolean) field(match, "killcamActive")));
    }

    /** Marks the device as on Wi-Fi (Robolectric's default network is a slow mobile one). */
    @Before
    public void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static int freePort() throws Exception {
        try (ServerSocket tcp = new ServerSocket(0)) {
            return tcp.getLocalPort();
        }
    }

    // J1, J3, J15, J29, J33, J28, J24, J5, J7, J11, J4, J14: one start of the program, driven as its user does.
    @Test
    public void launchMenuOnlineAndSinglePlayerMatches() throws Exception {
        long seconds = Long.getLong("game.window.seconds", -1);
        if (seconds >= 0) {
            // someone plays: the window is theirs from the main menu on
            ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(60000, LaunchTest::onMainMenu));
            ShadowAndroidApplication.idleWhileWindowRuns(seconds * 1000, () -> false);
            controller.pause().stop().destroy();
            return;
        }
        // the server list and the game server, on this machine
        int tcpPort = freePort();
        int udpPort;
        try (DatagramSocket udp = new DatagramSocket(0)) {
            udpPort = udp.getLocalPort();
        }
        GameServerStandIn gameServer = new GameServerStandIn("gts_gantown", "src/main/assets");
        gameServer.start(tcpPort, udpPort);
        HttpApiStandIn api = new HttpApiStandIn("gts_gantown", tcpPort, udpPort);
        api.start(0);
        String apiHost = System.getProperty("api.host");
        System.setProperty("api.host", "http://127.0.0.1:" + api.getPort());
        // the handler the launcher must hand crashes on to
        final AtomicReference<Throwable> handedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.set(throwable));
        try {
            ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();

            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(60000, LaunchTest::onMainMenu));
            // the platform started its services before the splash gave way
            assertTrue(AppGame.getContext().getAdsWrapper().isInterstitialReady());

            // the account's sync ends with a discount offer over the menu; it is declined
            touch("NoClickListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shown(listening("NoClickListener")) == null));

            // J15: the first menu shows the day streak, and not again before two days have passed
            assertTrue(shown(actor -> actor instanceof DaystreakDialog) != null);
            assertEquals((int) Math.floor(System.currentTimeMillis() / 1000.0F / 60.0F / 60.0F / 24.0F), PrefsStore.getInstance().getInt("gtfo", 0));
            touch("DialogCloseListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shown(actor -> actor instanceof DaystreakDialog) == null));

            // the menu's leaderboard icon opens the leaderboards
            touch("OptionOneClickListener");
            final AndroidLauncher launcher = controller.get();
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shadowOf(launcher).peekNextStartedActivityForResult() != null));
            assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());

            // J33: a crash on the game's thread in the third use is stored and handed on
            final RuntimeException crash = new RuntimeException("crash");
            Gdx.app.postRunnable(() -> {
                PrefsStore.getInstance().putInt("use_count", 3);
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            });
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> handedOn.get() != null));
            assertSame(crash, handedOn.get());
            assertEquals(3, PrefsStore.getInstance().getInt("last_crash_use_count", 0));

            // J28: credits open from the menu and lead back to it; after the recent crash the menu
            // holds the rate dialog of the third use back
            touch("CreditsClickListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(CreditsScreen.class)));
            touch("CreditsBackListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, LaunchTest::onMainMenu));
            assertTrue(shown(listening("CreditsClickListener")) != null);
            assertTrue(shown(actor -> actor instanceof Dialog) == null);
            assertTrue(shown(actor -> actor instanceof DaystreakDialog) == null);

            // J24: the points reach the price twice in one visit to free items, and each time earn an item
            touch("PlayButtonClickListener");
            touch("AccountMenuClickListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(FreeItemsScreen.class)));
            for (int item = 0; item < 2; item++) {
                onGame(() -> ((FreeItemsScreen) ((Game) Gdx.app.getApplicationListener()).getScreen()).onResult(true, 100));
                touch("ItemGainedListener");
                assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shown(actor -> actor instanceof ItemGainedDialog) == null));
            }
            touch("BackListener");
            touch("BackButtonClickListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, LaunchTest::onMainMenu));

            // J5, J7, J11: join the listed server, and from the pause menu invite a friend to it
            touch("ShopClickListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(ServerBrowserScreen.class)));
            touch("RowClickListener");
            touch("ConnectClickListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(GameScreen.class)));
            touch("RedDoorClickListener");
            touch("ClassSlotListener");
            touch("GoClickListener");
            GameRequestDialog.sentRequests.clear();
            touch("MenuClickListener");
            touch("InviteFriendListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> !GameRequestDialog.sentRequests.isEmpty()));
            assertEquals("{\"server_ip\": \"127.0.0.1\"}", GameRequestDialog.sentRequests.values().iterator().next());
            touch("MenuClickListener");
            touch("QuitListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(ServerBrowserScreen.class)));
            touch("BackClickListener2");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, LaunchTest::onMainMenu));

            // J14: after any purchase (the flag a purchase, its restore or the account sets, see
            // ItemsTest) a match shows no ads
            onGame(() -> PrefsStore.getInstance().putBoolean("whatupwhatupbitchezz", true));
            int shown = InterstitialAd.displayCount;
            GameScreen match = startSinglePlayer();
            for (int death = 0; death < 3; death++) {
                dieAndWatchTheKillcam(match);
            }
            assertEquals(shown, InterstitialAd.displayCount);
            touch("MenuClickListener");
            touch("QuitListener");
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, LaunchTest::onMainMenu));

            // J14: without, the third full killcam in a match is followed by an interstitial
            onGame(() -> PrefsStore.getInstance().putBoolean("whatupwhatupbitchezz", false));
            match = startSinglePlayer();
            dieAndWatchTheKillcam(match);
            dieAndWatchTheKillcam(match);
            assertEquals(shown, InterstitialAd.displayCount);
            dieAndWatchTheKillcam(match);
            assertEquals(shown + 1, InterstitialAd.displayCount);

            // J15: the round ends, after 10 s of play, on the day after the fourth day in a row:
            // the fifth day earns an item, and a reminder is set for the next day
            final int today = (int) Math.floor(System.currentTimeMillis() / 1000.0F / 60.0F / 60.0F / 24.0F);
            final GameWorld world = (GameWorld) field(match, "gameWorld");
            final Player me = me(match);
            onGame(() -> {
                PrefsStore.getInstance().putInt("whatyadoin", today - 1);
                PrefsStore.getInstance().putInt("getout", 4);
                me.setPoints(1000);
                ((CaptureState) world.getMapRules().getGamemode()).redTime = 0f;
            });
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shown(actor -> actor instanceof ItemGainedDialog) != null));
            onGame(() -> { }); // the frame that showed it is over
            assertEquals(0, PrefsStore.getInstance().getInt("getout", -1));
            assertEquals(today, PrefsStore.getInstance().getInt("whatyadoin", 0));
            assertEquals(1, PrefsStore.getInstance().getInt("is_cool_bro_respekt_times", 0));
            // the round's MVP counts toward its own achievement, not the spot grab's
            assertEquals(Integer.valueOf(1), Games.Achievements.steps.get("YOUR_ACHIEVEMENT_7_ID"));
            ShadowAlarmManager.ScheduledAlarm reminder = shadowOf((AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
            assertEquals(System.currentTimeMillis() + 24 * 60 * 60 * 1000L, reminder.getTriggerAtMs(), 60000);
            assertEquals(1, shadowOf(reminder.operation).getSavedIntent().getIntExtra("alertId", 0));

            controller.pause().stop().destroy();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            if (apiHost == null) System.clearProperty("api.host"); else System.setProperty("api.host", apiHost);
            api.stop();
            gameServer.stop();
        }
    }

    // J2: a TV device without touch waits for a gamepad, and goes on when one connects
    @Test
    public void tvWaitsForAGamepad() {
        assumeTrue(System.getProperty("game.window.seconds") == null);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(30000, () -> onScreen(WaitingForGamepadScreen.class)));
        ShadowAndroidApplication.idleWhileWindowRuns(500, () -> false);
        assertTrue(onScreen(WaitingForGamepadScreen.class));

        final Controller pad = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class},
                (p, m, a) -> m.getName().equals("getName") ? "Pad" : m.getReturnType() == boolean.class ? (Object) false
                        : m.getReturnType() == float.class ? (Object) 0f : m.getReturnType() == int.class ? (Object) 0 : null);
        Gdx.app.postRunnable(() -> GamepadHelper.getInstance().connected(pad));
        try {
            assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> onScreen(SplashScreen.class)));
        } finally {
            Gdx.app.postRunnable(() -> GamepadHelper.getInstance().disconnected(pad));
            ShadowAndroidApplication.idleWhileWindowRuns(1000, () -> !GamepadHelper.getInstance().isConnected());
            controller.pause().stop().destroy();
        }
    }
}
