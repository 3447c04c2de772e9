/*
 * Hosts the libGDX game as an Android activity and passes each lifecycle callback on to the ad,
 * analytics, Facebook, game-services and purchase integrations. onCreate sets up crash reporting
 * and Firebase, installs a CrashHandler while keeping the previous default handler, builds an
 * AppGame around an AndroidPlatformWrapper and starts it in immersive mode. The services field,
 * read back from AppGame.getContext(), is the shared hub the later callbacks query, and most of
 * them check it and each integration for null before use. onNewIntent stores a Facebook game
 * request id and then relaunches the process.
 */
package com.evvevo.game.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.firebase.client.Firebase;
import com.jirbo.adcolony.AdColony;

import ru.lenovo.banner_2;

import unnamed.AndroidPlatformWrapper;
import unnamed.AnalyticsWrapper;
import unnamed.AppGame;
import unnamed.CrashHandler;
import unnamed.CrashReporting;
import unnamed.DebugOverlay;
import unnamed.FacebookWrapper;
import unnamed.ResourceManager;
import unnamed.TapjoyFacade;

public class AndroidLauncher extends AndroidApplication {
    private AppGame engine;
    private AndroidPlatformWrapper services;
    /**
     * The process-wide handler that was in place before onCreate replaced it with CrashHandler,
     * kept so it stays reachable through getDefaultExceptionHandler.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Static accessor that takes the activity as a parameter; it returns null if that activity's
     * onCreate has not yet run.
     */
    public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler(AndroidLauncher androidLauncher) {

        return androidLauncher.defaultExceptionHandler;
    }


    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Results can arrive while services is still unset, so nothing is forwarded then;
        // otherwise every integration that exists receives the same request code, result code and
        // intent.
        if (services != null) {
            if (services.getFacebookWrapper() != null) {
                ((FacebookWrapper) services.getFacebookWrapper()).onActivityResult(i, i1, intent);
            }
            if (services.getGameServicesImpl() != null) {
                services.getGameServicesImpl().onActivityResult(i, i1, intent);
            }
            if (services.getPurchases() != null) {
                services.getPurchases().onActivityResult(i, i1, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        if (Chartboost.onBackPressed()) {
            // Returning without calling super keeps the press from also reaching the default back
            // handling once Chartboost has used it.
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        banner_2.lenovo(this);
        super.onCreate(savedInstanceState);
        // Crashlytics
        CrashReporting.init(this, new Crashlytics());
        Firebase.setAndroidContext(this);

        // keep the previous handler before installing our own
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // From here on, uncaught exceptions on any thread go to CrashHandler, which receives this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        DebugOverlay.print("AndroidLauncher", "onCreate() " + " ; " + (engine == null) + " ; " + (services == null) + " ; " + ResourceManager.isInstanceCreated());
        // Gdx.app is static, so it can still refer to an earlier application instance; that
        // instance's listener is disposed before a new one is initialized below.
        if (Gdx.app != null) {
            DebugOverlay.print("AndroidLauncher", "onCreate() " + "Gdx.app != null ; " + (Gdx.app.getApplicationListener() == null));
            Gdx.app.getApplicationListener().dispose();
        }
        // engine is an instance field, so on a new activity instance it is null here and a fresh
        // AppGame is built on every create.
        if (engine == null)
        {
            engine = new AppGame(new AndroidPlatformWrapper(this));
            // The cast assumes AppGame.getContext() returns the AndroidPlatformWrapper passed to
            // the constructor on the line above.
            services = (AndroidPlatformWrapper) AppGame.getContext();
        }

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Immersive mode hides the system bars while the game runs.
        config.useImmersiveMode = true;

        // Starts libGDX with engine as the application listener; this must come after engine and
        // config are ready.
        initialize(engine, config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Chartboost.onDestroy(this);

        // Purchases are disposed only after Chartboost's own cleanup and only when the integration
        // exists.
        if (services != null && services.getPurchases() != null) {
            services.getPurchases().dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DebugOverlay.print("AndroidLauncher", "onNewIntent()");

        // Intents that arrive before the engine is initialized are ignored, so no request id is
        // saved for them.
        if (services != null && engine != null && engine.isInitialized()) {
            // handle facebook challenge invites
            String requestId = ((FacebookWrapper) services.getFacebookWrapper()).getGameRequestId(intent);
            if (requestId != null) {
                // commit() writes synchronously, which matters because the process exits a few
                // lines later; an asynchronous apply() could lose the value.
                getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("gamerequestid", requestId).commit();
                // restart the app shortly so it picks up the stored request id
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, 123456, new Intent(this, AndroidLauncher.class), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                // RTC fires at wall-clock time 100 ms from now without waking a sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                // Ending the process lets the alarm start a fresh one, which then reads the stored
                // id.
                System.exit(0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Chartboost.onPause(this);

        // AdColony is paused only once it has been configured.
        if (AdColony.isConfigured()) {
            AdColony.pause();
        }

        if (services != null) {
            if (services.getAnalyticsWrapper() != null) {
                ((AnalyticsWrapper) services.getAnalyticsWrapper()).pauseAnalytics(this);
            }
            if (services.getFacebookWrapper() != null) {
                ((FacebookWrapper) services.getFacebookWrapper()).deactivateFacebookApp();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Chartboost.onResume(this);

        if (AdColony.isConfigured())
            AdColony.resume(this);
        // Mirrors onPause: analytics resume and the Facebook app is activated again.
        if (services != null) {
            if (services.getAnalyticsWrapper() != null) {
                ((AnalyticsWrapper) services.getAnalyticsWrapper()).resumeAnalytics(this);
            }
            if (services.getFacebookWrapper() != null) {
                ((FacebookWrapper) services.getFacebookWrapper()).activateFacebookApp();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tapjoy is tied to onStart and onStop rather than to onResume and onPause.
        TapjoyFacade.onActivityResume(this);
        Chartboost.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Chartboost.onStop(this);

        TapjoyFacade.onActivityPause(this);

        // Analytics was already paused in onPause; here it is stopped as the activity leaves the
        // screen.
        if (services != null && services.getAnalyticsWrapper() != null) {
            ((AnalyticsWrapper) services.getAnalyticsWrapper()).stopAnalytics(this);
        }
    }
}
