/*
 * Touching button 3 stamps the current frame into HudControls.abilityPressFrame. Returning true
 * claims the touch, so the stage keeps sending that pointer's later events to this listener.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class Button3TouchListener extends ClickListener {

    final HudControls hud;
    Button3TouchListener(HudControls hud) {
        this.hud = hud;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Matched against frame by isAbilityPressed until onEntityUpdate advances the frame.
        hud.abilityPressFrame = hud.frame;
        return true;
    }
}
