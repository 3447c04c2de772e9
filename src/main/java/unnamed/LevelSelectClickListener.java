/*
 * Click handler for one entry in a list of levels: it plays the click sound and pushes an
 * ItemSelectionScreen for levels[index].
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LevelSelectClickListener extends ClickListener {
    final ItemBagScreen2 screen;
    final AppGame game;
    final int[] levels;
    final int index;

    LevelSelectClickListener(ItemBagScreen2 screen, AppGame game, int[] levels, int index) {
        this.screen = screen;
        this.game = game;
        this.levels = levels;
        this.index = index;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ResourceManager.getInstance().getSound("menu_click1").play();
        // The array and index are fixed at construction, so an index outside levels throws
        // ArrayIndexOutOfBoundsException only when clicked.
        this.game.pushScreen(new ItemSelectionScreen(this.game, this.levels[this.index]));
    }
}
