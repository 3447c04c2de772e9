package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evvevo.game.network.PlayerItemSelectionSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The game's settings store, one libGDX Preferences file. PrefsMigration copies the old "prefs"
 * file into it once. Every put is flushed at once. Lists are stored as JSON arrays.
 */
public class PrefsStore {
    private static PrefsStore instance;
    private final Preferences prefs;

    private PrefsStore() {
        prefs = Gdx.app.getPreferences("prefs2");
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInteger(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        prefs.flush();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
        prefs.flush();
    }

    public void remove(String key) {
        prefs.remove(key);
        prefs.flush();
    }

    /** An absent key gives an empty list. */
    public ArrayList<String> getStringList(String key) {
        return getList(key, String[].class);
    }

    private <T> ArrayList<T> getList(String key, Class<T[]> type) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, type)));
    }

    public void putStringList(String key, ArrayList<String> list) {
        putString(key, new Gson().toJson(list));
    }

    /** Per-class hat and weapon choices, under the key that PrefsMigration fills. */
    public ArrayList<PlayerItemSelectionSettings> getItemEquipmentSettings() {
        return getList("items_equipment_settings_array", PlayerItemSelectionSettings[].class);
    }

    public void putItemEquipmentSettings(ArrayList<PlayerItemSelectionSettings> settings) {
        putString("items_equipment_settings_array", new Gson().toJson(settings));
    }

    public String getUsername() {
        return prefs.getString("username", LocalizedText.getText("default_username"));
    }

    public boolean isVignetteEnabled() {
        return prefs.getBoolean("vignette_enabled", true);
    }

    /** The free-items points total. */
    public int getAdImpressions() {
        return prefs.getInteger("free_items_points", 0);
    }

    public void setAdImpressions(int points) {
        putInt("free_items_points", points);
    }

    /** Facebook invite request ids ("request_recipient"), stored by the platform's invite call. */
    public ArrayList<String> getFbSentRequests() {
        return getStringList("fb_sent_requests");
    }

    /** Set by the settings toggle; on iOS (platform 2) the user must opt in, elsewhere it is on. */
    public boolean notificationsEnabled(int platform) {
        return prefs.getBoolean("notifs_enabled", platform != 2);
    }
}
