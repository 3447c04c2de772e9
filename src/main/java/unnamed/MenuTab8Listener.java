/*
 * Click handler that sets the single-player bot count to 8. It plays the click sound and calls
 * setBotCount only when the count is not already 8, so repeated clicks on the active tab stay
 * silent.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class MenuTab8Listener extends ClickListener
{
    final SinglePlayerScreen menu;

    MenuTab8Listener(SinglePlayerScreen screen)
    {
        super();
        this.menu = screen;
    }

    @Override
    public void clicked(InputEvent inputEvent, float x, float y)
    {
        if(this.menu.botCount != 8) {
            ResourceManager.getInstance().getSound("menu_click1").play();
            this.menu.setBotCount(8);
        }
    }
}
