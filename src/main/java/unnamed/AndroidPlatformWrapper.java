/*
 * Implements GameSession on Android by handing its work to wrappers built in the constructor and
 * answering device questions from Android system services. setScreen must run first, since it
 * starts ads, analytics, game services and push on the activity's thread. It then waits for the
 * Facebook invite check, stores that result, and posts onPlatformInitialized to the game's thread.
 * The invite state is written on one thread and read on another, and consumeGameRequestInvite
 * clears it once the game has acted on it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.crashlytics.android.Crashlytics;
import com.evvevo.game.android.LocalNotificationReceiver;
import com.onesignal.OneSignal;

import java.util.Locale;

/**
 * The platform on Android, built by AndroidLauncher from its activity: Facebook, ads, analytics,
 * billing, game services, notifications and the connection checks.
 */
public class AndroidPlatformWrapper implements GameSession {
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    private final Activity activity;
    private final FacebookWrapper facebook;
    private final AdsWrapper ads;
    private final AnalyticsWrapper analytics;
    private final AndroidPurchaseBridge purchases;
    private final AndroidGameServices gameServices;
    /**
     * Both fields are volatile because the Facebook callback writes them and the game's thread
     * reads them.
     */
    private volatile boolean invitedByGameRequest;
    private volatile String invitedServerIp;

    public AndroidPlatformWrapper(Activity activity) {
        this.activity = activity;
        this.facebook = new FacebookWrapper(activity);
        this.ads = new AdsWrapper(activity);
        this.analytics = new AnalyticsWrapper(activity);
        this.purchases = new AndroidPurchaseBridge(activity);
        this.gameServices = new AndroidGameServices(activity);
    }

    /**
     * Starts the services on the activity's thread and checks for a Facebook game-request invite;
     * then app.onPlatformInitialized() runs on the game's thread.
     */
    @Override
    public void setScreen(final AppGame app) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onPlatformInitialized waits only for the invite check callback, not for any of
                // these services to finish connecting.
                ads.init();
                analytics.init();
                gameServices.connect();
                OneSignal.init(activity, ONESIGNAL_APP_ID);
                facebook.checkForInviteGameRequest(new FacebookWrapper.OnInviteGameRequestChecked() {
                    @Override
                    public void onCompleted(boolean invited, String invitedServerIp) {
                        // The IP is written before the flag, so a reader that sees the volatile
                        // flag set also sees the IP from the same callback.
                        AndroidPlatformWrapper.this.invitedServerIp = invitedServerIp;
                        AndroidPlatformWrapper.this.invitedByGameRequest = invited;
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                app.onPlatformInitialized();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public boolean isRunning() {
        // Reports whether a game-request invite is pending and not yet consumed.
        return invitedByGameRequest;
    }

    @Override
    public String getGameRequestInvitedIp() {
        return invitedServerIp;
    }

    @Override
    public void consumeGameRequestInvite() {
        // Clearing both makes a single invite act only once.
        invitedByGameRequest = false;
        invitedServerIp = null;
    }

    /**
     * Schedules a local notification: after delayMs, LocalNotificationReceiver shows title and
     * text; a later one with the same id replaces it.
     */
    @Override
    public void scheduleLocalNotification(int id, String title, String text, int delayMs) {
        Intent intent = new Intent(activity, LocalNotificationReceiver.class)
                .putExtra("title", title)
                .putExtra("text", text)
                .putExtra("alertId", id);
        // Using id as the request code keeps one PendingIntent per id, and FLAG_UPDATE_CURRENT
        // swaps in the new extras. With delayMs 60000 the alarm fires one minute after this call
        // by wall-clock time, and RTC_WAKEUP wakes the device for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, pendingIntent);
    }

    @Override
    public boolean isUnlocked(String id) {
        return false;
    }

    @Override
    public void reportError(Throwable err) {
        Crashlytics.logException(err);
    }

    @Override
    public void showMessage(String message) {
        Crashlytics.log(message);
    }

    /**
     * The value of a remote setting; the defaults are in AtlasPaths.settings.
     */
    @Override
    public int getRemoteSetting(String name) {
        // The value is unboxed from the map, so a value that is not an Integer throws
        // ClassCastException.
        return (Integer) AtlasPaths.settings.get(name);
    }

    /**
     * Subscribes to push notifications, or not.
     */
    @Override
    public void setPushNotificationsEnabled(boolean enabled) {
        OneSignal.setSubscription(enabled);
    }

    @Override
    public NetworkClient getFacebookWrapper() {
        return facebook;
    }

    @Override
    public GameListener getAdsWrapper() {
        return ads;
    }

    @Override
    public PurchaseListener getAnalyticsWrapper() {
        return analytics;
    }

    /**
     * The app's version code.
     */
    @Override
    public int getClientVersion() {
        try {
            // Returns the versionCode from the package manager, or 0 if this package cannot be
            // looked up.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The platform: 1 is Android.
     */
    @Override
    public int getGold() {
        return 1;
    }

    private NetworkInfo getActiveNetwork() {
        // getActiveNetworkInfo gives null when there is no active network, and every caller below
        // treats that as offline or not slow.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    @Override
    public boolean isOnline() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * A mobile connection too slow to play online (2G).
     */
    @Override
    public boolean isInternetConnectionTooSlow() {
        NetworkInfo info = getActiveNetwork();
        // Only mobile networks are rated, so Wi-Fi is never too slow. Subtypes listed in neither
        // check, such as LTE, count as neither: EDGE is too slow, UMTS is slow but available, and
        // LTE is neither.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /**
     * A mobile connection that is slow but usable (early 3G).
     */
    @Override
    public boolean isInternetConnectionSlowButAvailable() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            default:
                return false;
        }
    }

    /**
     * The Android version (API level).
     */
    @Override
    public float getOsApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Frame buffers can be used.
     */
    @Override
    public boolean canUseFrameBuffers() {
        return true;
    }

    /**
     * The device can be played by touch, so it is no TV.
     */
    @Override
    public boolean isTouchDevice() {
        // FEATURE_LEANBACK marks a TV, so this returns true on every device that lacks it.
        return !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public PurchaseBridge getShop() {
        return purchases;
    }

    @Override
    public GameServices getGameServices() {
        return gameServices;
    }

    /**
     * These two getters return the concrete classes, whose onActivityResult methods (and, for
     * purchases, dispose) the activity can reach through them.
     */
    public AndroidPurchaseBridge getPurchases() {
        return purchases;
    }

    public AndroidGameServices getGameServicesImpl() {
        return gameServices;
    }
}
