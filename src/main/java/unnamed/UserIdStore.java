/*
 * Returns a per-install user id kept in the "FyberPreferences" shared preferences, and creates and
 * stores one on the first call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UserIdStore {
    /**
     * Synchronized on the class so that two first-time callers cannot each generate and store a
     * different id.
     */
    public static synchronized String getOrCreateUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("FyberPreferences", 0);
        String userId = preferences.getString("STATE_GENERATED_USERID_KEY", (String)null);
        if(userId == null) {
            userId = UUID.randomUUID().toString();
            // The SHA-1 of the random UUID becomes the id. If the hash is null or the "nosha1"
            // marker, the raw UUID string is stored instead.
            String hashed = HashUtils.sha1(userId);
            if(hashed != null && !hashed.equals("nosha1")) {
                userId = hashed;
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("STATE_GENERATED_USERID_KEY", userId);
            // commit() writes synchronously, so the id is saved before it is returned and later
            // calls read it back.
            editor.commit();
        }

        return userId;
    }
}
