/*
 * Acts on press rather than release: plays the menu click sound and shows the respawn panel, and
 * returning true marks the touch as handled.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MenuClickListener extends ClickListener {
    final GameScreen board;


    MenuClickListener(GameScreen board) {

        this.board = board;
    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        board.respawnPanel.show();
        return true;
    }
}
