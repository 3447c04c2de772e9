// Stand-in for the Crashlytics kit (Fabric): log lines and non-fatal exceptions are kept in memory and logged.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    public static final List<String> logs = new ArrayList<>();
    public static final List<Throwable> exceptions = new ArrayList<>();

    public static void log(String message) {
        Log.i("Crashlytics", message);
        logs.add(message);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
        exceptions.add(throwable);
    }
}
