/*
 * Copies a fixed set of settings once, from the libGDX Preferences named prefs into PrefsStore,
 * guarded by a prefs_updated flag.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public  class PrefsMigration {
    public static void migratePreferences() {
        try{
            Preferences prefs = Gdx.app.getPreferences("prefs");
            boolean isUpdated = prefs.getBoolean("prefs_updated");
            if (!isUpdated) {
                DebugOverlay.log("UPDATE MIGRATION HELPER IS IN THIS BITCH :)");
                // The flag is written and flushed before any value is copied, so a run that throws
                // partway through is not repeated on later launches.
                prefs.putBoolean("prefs_updated", true);
                prefs.flush();
                // Missing keys take defaults: the localized default username, and true for each of
                // the three toggles.
                String username = prefs.getString("username", LocalizedText.getText("default_username"));
                boolean isThemeMusicEnabled = prefs.getBoolean("theme_music_enabled", true);
                boolean isVignetteEnabled = prefs.getBoolean("vignette_enabled", true);
                boolean killcamEnabled = prefs.getBoolean("killcam_enabled", true);
                String itemAmounts = prefs.getString("items_equipment_settings_array", null);
                String cfuuid = prefs.getString("ios_cfuuid", null);
                String controlsPositions = prefs.getString("controls_positions_dataholder", null);
                PrefsStore.getInstance().putString("username", username);
                PrefsStore.getInstance().putBoolean("theme_music_enabled", isThemeMusicEnabled);
                PrefsStore.getInstance().putBoolean("vignette_enabled", isVignetteEnabled);
                PrefsStore.getInstance().putBoolean("killcam_enabled", killcamEnabled);
                // The three optional strings are copied only when present, so absent keys are
                // never written to PrefsStore as null.
                if (itemAmounts != null) {
                    PrefsStore.getInstance().putString("items_equipment_settings_array", itemAmounts);
                }
                if (cfuuid != null) {
                    PrefsStore.getInstance().putString("ios_cfuuid", cfuuid);
                }
                if (controlsPositions != null) {
                    PrefsStore.getInstance().putString("controls_positions_dataholder", controlsPositions);
                }
            }
        }catch (Exception e){
            // Any failure is logged with its stack trace and not rethrown, so the caller
            // continues.
            DebugOverlay.log("UPDATE MIGRATION HELPER FUCKED UP");
            e.printStackTrace();

        }

    }
}
