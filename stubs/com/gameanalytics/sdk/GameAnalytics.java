// Stand-in for the GameAnalytics SDK: configuration is kept and events are recorded and logged, not sent.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Events go into the public events list and are logged only when info logging is on, never sent as
 * by the SDK; initializing ignores the game and secret keys.
 */
public class GameAnalytics {
    public static final List<String> events = new ArrayList<>();
    private static String[] customDimensions01;
    private static String[] customDimensions02;
    private static String dimension01;
    private static String dimension02;
    private static String build;
    private static boolean infoLog;
    private static boolean verboseLog;
    private static boolean initialized;

    public static void configureAvailableCustomDimensions01(String[] values) {
        customDimensions01 = values;
    }

    public static void configureAvailableCustomDimensions02(String[] values) {
        customDimensions02 = values;
    }

    public static void configureBuild(String value) {
        build = value;
    }

    public static void setEnabledInfoLog(boolean enabled) {
        infoLog = enabled;
    }

    public static void setEnabledVerboseLog(boolean enabled) {
        verboseLog = enabled;
    }

    public static void initializeWithGameKey(Activity activity, String gameKey, String secretKey) {
        initialized = true;
    }

    public static void setCustomDimension01(String value) {
        dimension01 = value;
    }

    public static void setCustomDimension02(String value) {
        dimension02 = value;
    }

    public static void addDesignEventWithEventId(String eventId) {
        record("design:" + eventId);
    }

    public static void addBusinessEventWithCurrency(String currency, int amount, String itemType, String itemId, String cartType) {
        record("business:" + itemType + ":" + itemId + ":" + amount + " " + currency + ":" + cartType);
    }

    private static void record(String event) {
        if (infoLog) {
            Log.i("GameAnalytics", event + " [" + build + ", " + dimension01 + ", " + dimension02 + "]");
        }
        events.add(event);
    }
}
