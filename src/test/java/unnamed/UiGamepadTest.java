package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controller;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

/** A gamepad that connects is taken as the match's input source, with the stored button mapping. */
public class UiGamepadTest {

    @After
    public void restoreGdx() throws Exception {
        Field f = GamepadHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        UiTestGdx.uninstall();
    }

    @Test
    public void connectedPadDrivesAbilityButtons() throws Exception {
        UiTestGdx.install(1);
        Controller pad = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class},
                (p, m, a) -> m.getName().equals("getName") ? "Pad" : m.getName().equals("getButton") ? (Object) ((Integer) a[0] == Input.Keys.BUTTON_X)
                        : m.getReturnType() == float.class ? (Object) 0f : null);
        assertFalse(GamepadHelper.getInstance().isConnected());
        GamepadHelper.getInstance().connected(pad);

        InputSources sources = new InputSources();
        sources.addSource(new GamepadInput());
        GamepadHelper.getInstance().updatePressedStates();
        assertTrue(sources.isSecondJustPressed());
        assertFalse(sources.isMenuJustPressed());
        assertTrue(PrefsStore.getInstance().getString("gamepad_data", null) != null);
    }
}
