/*
 * Tests HudControls on stages built over a ScreenViewport with a stubbed Batch, under UiTestGdx.
 * One test edits the layout through ControlsScreen and its listeners, saves it to the stored
 * preferences, reads it back through a second HudControls as a match would, and resets it. The
 * other checks that InputSources sees the HUD's arrow state only while the HUD is shown, and that
 * KeyboardInput reads key presses from Gdx.input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.junit.After;
import org.junit.Test;

/** The touch HUD: the layout editor's save, load and reset, and the HUD as an input source. */
public class UiHudControlsTest {

    @After
    public void restoreGdx() throws Exception {
        UiTestGdx.uninstall();
    }

    private static Stage stage() {
        return new Stage(new ScreenViewport(), UiTestGdx.stub(Batch.class, null));
    }

    /**
     * Scans each root's direct children and returns the first whose first listener is a
     * LeftArrowHoverListener, or null; each root must be a Group, or the cast fails.
     */
    private static Actor leftArrow(Stage stage) {
        for (Actor root : stage.getActors()) {
            for (Actor a : ((Group) root).getChildren()) {
                if (a.getListeners().notEmpty() && a.getListeners().first() instanceof LeftArrowHoverListener) {
                    return a;
                }
            }
        }
        return null;
    }

    @Test
    public void editedLayoutIsSavedLoadedInMatchAndReset() throws Exception {
        UiTestGdx.install(1);
        // Built without its constructor, so the controller is set by hand.
        ControlsScreen screen = UiTestGdx.shell(ControlsScreen.class);
        Stage editorStage = stage();
        screen.controller = new HudControls(editorStage, null);
        screen.controller.setTeam((short) 1);
        // Edit mode shows the root and stores controls_positions_dataholder before anything is
        // saved.
        screen.controller.setEditMode(true);
        assertTrue(screen.controller.isRootVisible());
        assertNotNull(PrefsStore.getInstance().getString("controls_positions_dataholder", null));

        // Turning the double joystick off puts the layout in arrows mode, whose left-arrow
        // position is what is moved and saved.
        new DoubleJoystickListener(screen).onToggled(false);
        leftArrow(editorStage).setPosition(10f, 20f);
        screen.savePositions();

        HudControls inMatch = new HudControls(stage(), null);
        assertFalse(inMatch.loadPositions().useDoubleJoystick);
        // The saved x of 10 comes back through arrowsModeData.
        assertEquals(10f, inMatch.loadPositions().arrowsModeData.moveLeftArrowX, 0f);

        inMatch.resetPositions();
        // After reset, the layout reads as double-joystick again.
        assertTrue(inMatch.loadPositions().useDoubleJoystick);
    }

    @Test
    public void touchHudCountsAsInputOnlyWhileShown() throws Exception {
        UiTestGdx.install(1);
        HudControls hud = new HudControls(stage(), null);
        InputSources sources = new InputSources();
        sources.addSource(hud);
        // Hovered is set directly, but the source must ignore it while the HUD is hidden.
        hud.leftArrowHovered = true;
        assertFalse(sources.isMoveLeftHeld());
        hud.setHudVisible(true);
        assertTrue(sources.isMoveLeftHeld());
        assertFalse(sources.isMoveRightHeld());

        InputSources desktop = new InputSources();
        desktop.addSource(new KeyboardInput());
        // UiTestGdx answers isKeyPressed from this map, so D reads as held.
        UiTestGdx.keys.put(Input.Keys.D, true);
        assertTrue(desktop.isMoveRightHeld());
    }
}
