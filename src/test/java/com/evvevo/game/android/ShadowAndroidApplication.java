package com.evvevo.game.android;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part of the start: libGDX's Android GL surface can't run under Robolectric, so
 * AndroidApplication.initialize runs the same ApplicationListener in an LWJGL3 window on a thread of
 * its own (the mouse gives the touches), and the activity's onResume/onPause/onDestroy reach it.
 * The main looper must be idled while the window runs (see idleWhileWindowRuns), so that what the
 * game posts to the activity's thread runs.
 */
@Implements(AndroidApplication.class)
public class ShadowAndroidApplication extends ShadowActivity {
    private static volatile Thread windowThread;
    private static volatile Throwable failure;

    @RealObject
    private AndroidApplication application;
    private ApplicationListener listener;
    private boolean firstResume = true;

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onResume();

        @Direct
        void onPause();

        @Direct
        void onDestroy();
    }

    @Implementation
    protected void initialize(final ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        final Lwjgl3ApplicationConfiguration windowConfig = new Lwjgl3ApplicationConfiguration();
        windowConfig.setTitle(application.getTitle() == null ? "Game" : application.getTitle().toString());
        windowConfig.setWindowedMode(Integer.getInteger("game.window.width", 960), Integer.getInteger("game.window.height", 540));
        windowConfig.setPreferencesConfig(preferencesDirectory(), Files.FileType.Absolute);
        failure = null;
        windowThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new Lwjgl3Application(listener, windowConfig);
                } catch (Throwable t) {
                    failure = t;
                    t.printStackTrace();
                }
            }
        }, "game-window");
        windowThread.start();
    }

    /** -Dgame.prefs.dir keeps the preferences there; else each start begins with none. */
    private static String preferencesDirectory() {
        String directory = System.getProperty("game.prefs.dir");
        try {
            return directory != null ? new File(directory).getAbsolutePath() : java.nio.file.Files.createTempDirectory("game-prefs").toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Like AndroidApplication: the first resume comes with the start, later ones resume the game. */
    @Implementation
    protected void onResume() {
        reflector(ActivityReflector.class, application).onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            postToGame(new Runnable() {
                @Override
                public void run() {
                    listener.resume();
                }
            });
        }
    }

    @Implementation
    protected void onPause() {
        reflector(ActivityReflector.class, application).onPause();
        postToGame(new Runnable() {
            @Override
            public void run() {
                listener.pause();
            }
        });
    }

    /** Closes the window and waits for its thread. */
    @Implementation
    protected void onDestroy() {
        reflector(ActivityReflector.class, application).onDestroy();
        Thread thread = windowThread;
        if (thread != null && thread.isAlive() && Gdx.app != null) {
            Gdx.app.exit();
            while (thread.isAlive()) {
                idleMainLooper();
            }
        }
    }

    private void postToGame(Runnable runnable) {
        if (listener != null && Gdx.app != null && windowThread != null && windowThread.isAlive()) {
            Gdx.app.postRunnable(runnable);
        }
    }

    private static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Idles the main looper while the window runs, until the condition holds or millis have passed
     * (0: no time limit). Returns whether the condition held; a failure of the window's thread is
     * thrown.
     */
    public static boolean idleWhileWindowRuns(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (windowThread != null && windowThread.isAlive() && (millis == 0 || System.currentTimeMillis() < end)) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idleMainLooper();
        }
        if (failure != null) {
            throw new AssertionError("the game's window failed", failure);
        }
        return condition.getAsBoolean();
    }
}
