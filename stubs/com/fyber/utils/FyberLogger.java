// Stand-in for the Fyber SDK's logger (not served), with the members that unnamed.ReportHandler and
// unnamed.LogListener use: the SDK's own logging is off, and an info line goes to android.util.Log.
package com.fyber.utils;

import android.util.Log;

public final class FyberLogger {
    public enum Level {
    }

    public static boolean isLogging() {
        return false;
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
