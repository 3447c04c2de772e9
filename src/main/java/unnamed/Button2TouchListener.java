/*
 * Touching button 2 stamps the current frame into HudControls.secondaryActionPressFrame. Returning
 * true claims the touch, so the stage sends the rest of that pointer's events to this listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class Button2TouchListener extends ClickListener {

    final HudControls hud;
    Button2TouchListener(HudControls hud) {
        this.hud = hud;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Matched against frame by isSecondaryActionPressed until onEntityUpdate advances the frame.
        hud.secondaryActionPressFrame = hud.frame;
        return true;
    }
}
