package unnamed;

import com.fyber.utils.FyberLogger;

/**
 * Provides a callback to log messages.
 */
public interface LogListener {
    /**
     * Logs a message.
     *
     * @param logLevel Log level.
     * @param title Log title.
     * @param message Message text.
     * @param t Exception that caused a failure.
     */
    void log(FyberLogger.Level logLevel, String title, String message, Exception t);
}
