/*
 * Base for notification handling. Subclasses must handle intents, actions, messages and error
 * codes. Unless overridden, isAllowed accepts every value and isSuppressed suppresses nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

  public abstract class NotificationHandler {

    public abstract boolean handleIntent(Context context, Intent intent);

    public abstract void onAction(String action);

    public abstract void onMessage(Context context, String message);

    public boolean isAllowed(String value) {
        return true;
    }

    public abstract void onErrorCode(int code);

    public boolean isSuppressed(String message) {
        return false;
    }

}
