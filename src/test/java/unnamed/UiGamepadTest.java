/*
 * Checks how GamepadHelper handles a connected controller, with UiTestGdx as a headless libGDX and
 * a Controller proxy whose getButton reports only one button held. GamepadHelper keeps its
 * singleton in a static instance field, so restoreGdx nulls it through reflection before
 * UiTestGdx.uninstall puts back the Gdx fields. One test reads actions through InputSources and
 * GamepadInput; the other checks that GamepadMenuNavigator turns an A press into a touch that
 * arrives only when the runnables posted during the frame are run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/** A gamepad that connects is taken as the match's input source, with the stored button mapping. */
public class UiGamepadTest {

    @After
    public void restoreGdx() throws Exception {
        // Without this reset the next test would get a helper that still holds this test's pad.
        Field f = GamepadHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        UiTestGdx.uninstall();
    }

    /** A pad that holds the given button down. */
    private static Controller pad(int button) {
        // getName answers "Pad", getButton is true only for the given code, float methods answer 0
        // so every axis rests at center, and the rest answer null.
        return (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class},
                (p, m, a) -> m.getName().equals("getName") ? "Pad" : m.getName().equals("getButton") ? (Object) ((Integer) a[0] == button)
                        : m.getReturnType() == float.class ? (Object) 0f : null);
    }

    @Test
    public void connectedPadDrivesAbilityButtons() throws Exception {
        UiTestGdx.install(1);
        assertFalse(GamepadHelper.getInstance().isConnected());
        GamepadHelper.getInstance().connected(pad(Input.Keys.BUTTON_X));

        InputSources sources = new InputSources();
        sources.addSource(new GamepadInput());
        // Samples the pad once; X then reads as a fresh secondary action but not as a menu press.
        GamepadHelper.getInstance().updatePressedStates();
        assertTrue(sources.isSecondaryActionJustPressed());
        assertFalse(sources.isMenuJustPressed());
        // Connecting a pad writes a gamepad_data entry to the stored preferences.
        assertTrue(PrefsStore.getInstance().getString("gamepad_data", null) != null);
    }

    // Quit by gamepad: A touches the selected button after the frame, as a touch arrives, not
    // inside the stage's act (where Quit would end the match during its own render).
    @Test
    public void aPressTouchesTheSelectionAfterTheFrame() throws Exception {
        UiTestGdx.install(1);
        Texture texture = new Texture(1, 1, Pixmap.Format.RGBA8888);
        // 1x1 regions for every arrow frame, so the navigator finds its indicator images in the UI
        // atlas.
        for (String[] frames : new String[][]{AtlasPaths.menuIndicatorArrowFrames, AtlasPaths.menuIndicatorBigArrowFrames})
            for (String frame : frames)
                ResourceManager.getInstance().getUiAtlas().addRegion(frame, texture, 0, 0, 1, 1);
        List<String> touches = new ArrayList<>();
        // The input processor records touches with their coordinates instead of handling them.
        Gdx.input = UiTestGdx.stub(Input.class, Map.<String, Object>of("getInputProcessor", new InputAdapter() {
            public boolean touchDown(int x, int y, int pointer, int button) { return touches.add("down " + x + "," + y); }
            public boolean touchUp(int x, int y, int pointer, int button) { return touches.add("up " + x + "," + y); }
        }));
        GamepadHelper.getInstance().connected(pad(Input.Keys.BUTTON_A));
        // Sized like the 1124x632 screen that UiTestGdx reports.
        GamepadMenuNavigator navigator = new GamepadMenuNavigator(1124, 632);
        // Rectangle x 100..150, y 100..120, centered at (125, 110); in screen coordinates y
        // becomes 632 - 110 = 522, which the last assert expects.
        navigator.addItem(new Rectangle(100, 100, 50, 20), ItemSide.left, ItemSize.small, false);

        new AppGame(AppGame.getContext()).render(); // the frame in which A goes down
        navigator.act(0.016f);
        // act alone must not touch; the press is only delivered by the posted runnables.
        assertTrue(touches.isEmpty());
        UiTestGdx.posted.forEach(Runnable::run);
        assertEquals(List.of("down 125,522", "up 125,522"), touches);
    }
}
