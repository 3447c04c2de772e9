package com.evvevo.game.android;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.AppGame;
import unnamed.MainMenuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as its users do: Robolectric builds AndroidLauncher, whose onCreate runs the
 * game in a window (see ShadowAndroidApplication). -Dgame.window.seconds keeps the window open
 * after the main menu is reached (0: until it is closed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowAndroidApplication.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LaunchTest {

    private static boolean onMainMenu() {
        return Gdx.app != null && ((Game) Gdx.app.getApplicationListener()).getScreen() instanceof MainMenuScreen;
    }

    /** Touches, as the mouse does, the centre of the shown actor that has a listener of the given class. */
    private static void touch(final String listenerClass) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Stage stage = ((AppGame) Gdx.app.getApplicationListener()).getStage();
                Actor actor = find(stage.getRoot(), listenerClass);
                Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
                stage.touchDown((int) point.x, (int) point.y, 0, 0);
                stage.touchUp((int) point.x, (int) point.y, 0, 0);
            }
        });
    }

    private static Actor find(Actor actor, String listenerClass) {
        if (!actor.isVisible()) {
            return null;
        }
        for (EventListener listener : actor.getListeners()) {
            if (listener.getClass().getSimpleName().equals(listenerClass)) {
                return actor;
            }
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, listenerClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchPassesTheSplashToTheMainMenu() {
        // the device is on Wi-Fi (Robolectric's default network is a slow mobile one)
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();

        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(60000, LaunchTest::onMainMenu));
        // the platform started its services before the splash gave way
        assertTrue(AppGame.getContext().getInventory().isInterstitialReady());

        // the menu's leaderboard icon, once the day-streak dialog is closed, opens the leaderboards
        touch("DialogCloseListener");
        touch("OptionOneClickListener");
        final AndroidLauncher launcher = controller.get();
        assertTrue(ShadowAndroidApplication.idleWhileWindowRuns(10000, () -> shadowOf(launcher).peekNextStartedActivityForResult() != null));
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());

        long seconds = Long.getLong("game.window.seconds", -1);
        if (seconds >= 0) {
            ShadowAndroidApplication.idleWhileWindowRuns(seconds * 1000, () -> false);
        }
        controller.pause().stop().destroy();
    }
}
