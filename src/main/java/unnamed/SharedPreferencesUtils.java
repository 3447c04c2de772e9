/*
 * Helpers that each write one key to SharedPreferences through a fresh Editor and commit it at
 * once. commit writes synchronously on the calling thread and returns true only if the new value
 * was written to storage. Callers on the main thread therefore wait on disk, and they can check
 * the result.
 */
package unnamed;

import android.content.SharedPreferences;

public  final class SharedPreferencesUtils{
    public static boolean putInt( SharedPreferences preferences, String key, int paramInt )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( key, paramInt );
        return editor.commit();
    }
    public static boolean putString( SharedPreferences preferences, String key, String string )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString( key, string );
        return editor.commit();
    }
    public static boolean putBoolean( SharedPreferences preferences, String key, boolean b )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean( key, b );
        return editor.commit();
    }
}
