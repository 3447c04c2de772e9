// Stand-in for de.tomgrill.gdxdialogs.core.GDXDialogsSystem (gdx-dialogs, not served): install() and newDialog(Class) only.
package de.tomgrill.gdxdialogs.core;

import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;

public class GDXDialogsSystem {
    private static GDXDialogsSystem instance;

    public static GDXDialogsSystem install() {
        if (instance == null) {
            instance = new GDXDialogsSystem();
        }
        return instance;
    }

    public <T> T newDialog(Class<T> dialogType) {
        if (dialogType == GDXButtonDialog.class) {
            return dialogType.cast(new GDXButtonDialog());
        }
        // Only GDXButtonDialog is served here; any other type throws, whereas the library also
        // offers progress and text-prompt dialogs.
        throw new IllegalArgumentException("No dialog of type " + dialogType.getName());
    }
}
