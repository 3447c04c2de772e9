package unnamed;

import com.evvevo.game.android.AndroidLauncher;

/**
 * Stores the use count of the crash as "last_crash_use_count" (the main menu holds its dialogs back
 * after a recent crash), then hands the crash on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final AndroidLauncher launcher;

    public CrashHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        PrefsStore.getInstance().putInt("last_crash_use_count", PrefsStore.getInstance().getInt("use_count", 0));
        Thread.UncaughtExceptionHandler defaultHandler = AndroidLauncher.getDefaultExceptionHandler(launcher);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
