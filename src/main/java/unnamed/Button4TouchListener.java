/*
 * Touching button 4 stamps the current frame into HudControls.disguisePressFrame. Returning true
 * claims the touch, so the stage keeps sending that pointer's later events to this listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class Button4TouchListener extends ClickListener {

    final HudControls hud;
    Button4TouchListener(HudControls hud) {
        this.hud = hud;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Matched against frame by isDisguisePressed until onEntityUpdate advances the frame.
        hud.disguisePressFrame = hud.frame;
        return true;
    }
}
