/*
 * Looks up the text for a Fyber UI string identifier through getUIString on the configs' b()
 * object.
 */
package unnamed;

import com.fyber.Fyber;

public final class FyberUiStrings {
    public static String getUiString(Fyber.Settings.UIStringIdentifier identifier) {
        return Fyber.getConfigs().b().getUIString(identifier);
    }
}
