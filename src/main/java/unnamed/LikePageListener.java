/*
 * On click, opens a fixed web page in the system browser and schedules LikePageTask on libGDX's
 * Timer to grant the like reward half a second later.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

class LikePageListener extends ClickListener {
    final FreeItemsScreen screen;


    LikePageListener(FreeItemsScreen screen) {

        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent event, float x, float y) {
        Gdx.net.openURI("https://www.facebook.com/examplestudio");
        Timer.schedule(new LikePageTask(this), 0.5f);
    }
}
