/*
 * Builds GameScreen and PauseMenu as Objenesis shells under UiTestGdx, sets only the fields the
 * listeners touch, and drives the menu through its listeners' touchDown with null events. An
 * anonymous WeaponBase serves as the game controller and records quitGame, so the test can tell
 * Resume from Quit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The pause menu opens from the HUD menu button, and its buttons reach the match. */
public class UiPauseMenuTest {

    @After
    public void restoreGdx() throws Exception {
        UiTestGdx.uninstall();
    }

    @Test
    public void menuButtonOpensAndQuitLeavesTheMatch() throws Exception {
        UiTestGdx.install(1);
        List<String> controllerCalls = new ArrayList<>();
        GameScreen board = UiTestGdx.shell(GameScreen.class);
        board.gameController = new WeaponBase() {
            @Override
            public void quitGame(String s) {
                controllerCalls.add("quit");
            }
        };
        PauseMenu menu = UiTestGdx.shell(PauseMenu.class);
        // The root group gives show and hide something to act on.
        UiTestGdx.set(menu, "root", new Group());
        // The board keeps its menu in respawnPanel, where the menu button listener finds it.
        UiTestGdx.set(board, "respawnPanel", menu);

        new MenuClickListener(board).touchDown(null, 0, 0, 0, 0);
        assertTrue(menu.isShowing());

        MenuActionHandler handler = new MenuActionHandler(board);
        // Resume hides the menu without reaching the controller.
        new ResumeListener(menu, handler).touchDown(null, 0, 0, 0, 0);
        assertFalse(menu.isShowing());
        assertTrue(controllerCalls.isEmpty());

        // Reopened so Quit acts on a showing menu.
        menu.show();
        new QuitListener(menu, handler).touchDown(null, 0, 0, 0, 0);
        assertFalse(menu.isShowing());
        // Quit hides the menu and calls quitGame once.
        assertEquals(1, controllerCalls.size());
    }
}
