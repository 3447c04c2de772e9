/*
 * Keeps HudControls.rightArrowHovered true from the moment a pointer enters the right arrow until
 * it leaves. isRightHeld reports right for that whole span, without waiting for a tap.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RightArrowHoverListener extends ClickListener {

    final HudControls hud;
    RightArrowHoverListener(HudControls hud) {
        this.hud = hud;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        hud.rightArrowHovered = true;
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        hud.rightArrowHovered = false;
    }
}
