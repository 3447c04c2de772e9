package unnamed;

import android.content.Context;

/**
 * Starts crash reporting with the given kits (Crashlytics).
 */
public final class CrashReporting {
    private static Object[] kits;

    public static void init(Context context, Object... kits) {
        CrashReporting.kits = kits;
        DebugOverlay.print("CrashReporting", "init with " + kits.length + " kit(s)");
    }
}
