/*
 * Tests the settings toggles, PrefsMigration, PrefsStore helpers and the rate dialog listener
 * under UiTestGdx, whose install takes the platform number and whose calls list records methods
 * invoked on the stubbed platform objects. Listeners get null for arguments these paths don't
 * touch, and PrefsStore is read back after each action to confirm the value the game reads
 * changed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evvevo.game.network.PlayerItemSelectionSettings;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Settings, the stored preferences they rest on, and the rate-the-app dialog. */
public class UiSettingsTest {

    @After
    public void restoreGdx() throws Exception {
        UiTestGdx.uninstall();
    }

    @Test
    public void settingsTogglesWriteWhatTheGameReads() throws Exception {
        UiTestGdx.install(1);
        PrefsStore store = PrefsStore.getInstance();
        // On platform 1, vignette and notifications start enabled.
        assertTrue(store.isVignetteEnabled());
        assertTrue(store.notificationsEnabled(1));

        new KillcamToggleListener(null).onToggled(false);
        new VignetteToggleListener(null).onToggled(false);
        // Besides storing the choice, this toggle must call setPushNotificationsEnabled on the
        // platform context.
        new NotifsToggleListener(null, null).onToggled(false);

        assertFalse(store.getBoolean("killcam_enabled", true));
        assertFalse(store.isVignetteEnabled());
        assertFalse(store.notificationsEnabled(1));
        assertTrue(UiTestGdx.calls.contains("setPushNotificationsEnabled"));
    }

    @Test
    public void iosNotificationsAreOffUntilChosen() throws Exception {
        UiTestGdx.install(2);
        // On platform 2 notifications start off until chosen.
        assertFalse(PrefsStore.getInstance().notificationsEnabled(2));
        // "Sure" in the main menu's prompt saves them on, as the settings toggle does
        new NotificationDialogListener(null, new AppGame(AppGame.getContext())).click(1);
        assertTrue(PrefsStore.getInstance().notificationsEnabled(2));
    }

    @Test
    public void migrationFillsTheKeysTheStoreReads() throws Exception {
        UiTestGdx.install(1);
        // Writes the old-format keys into the "prefs" store that the migration reads.
        Preferences old = Gdx.app.getPreferences("prefs");
        old.putString("username", "bro");
        old.putBoolean("vignette_enabled", false);
        // A JSON array with one entry; after migration its hatId of 12 must be readable.
        old.putString("items_equipment_settings_array", "[{\"classId\":3,\"hatId\":12,\"primaryWeaponId\":5}]");
        old.flush();

        PrefsMigration.migratePreferences();

        PrefsStore store = PrefsStore.getInstance();
        assertEquals("bro", store.getUsername());
        assertFalse(store.isVignetteEnabled());
        ArrayList<PlayerItemSelectionSettings> items = store.getItemEquipmentSettings();
        assertEquals(1, items.size());
        assertEquals(12, items.get(0).hatId);

        // A string list must come back in the same order it was stored.
        store.putStringList("unverified_purchases", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), store.getStringList("unverified_purchases"));
        // A key never written reads as an empty list.
        assertTrue(store.getFbSentRequests().isEmpty());
    }

    @Test
    public void rateDialogNeverStopsItButLaterDoesNot() throws Exception {
        UiTestGdx.install(1);
        AppGame game = new AppGame(AppGame.getContext());
        RateDialogButtonListener listener = new RateDialogButtonListener(null, game);

        // Button 1 leaves rate_dialog_canceled unset; button 2 sets it and logs an event without
        // opening a URI; button 0 opens a URI.
        listener.click(1);
        assertFalse(PrefsStore.getInstance().getBoolean("rate_dialog_canceled", false));
        listener.click(2);
        assertTrue(PrefsStore.getInstance().getBoolean("rate_dialog_canceled", false));
        assertTrue(UiTestGdx.calls.contains("logEvent"));
        assertFalse(UiTestGdx.calls.contains("openURI"));
        listener.click(0);
        assertTrue(UiTestGdx.calls.contains("openURI"));
    }
}
