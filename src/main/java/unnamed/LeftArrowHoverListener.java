/*
 * Keeps HudControls.leftArrowHovered true from the moment a pointer enters the left arrow until it
 * leaves. isLeftHeld reports left for that whole time, with no tap needed.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LeftArrowHoverListener extends ClickListener {

    final HudControls hud;
    LeftArrowHoverListener(HudControls hud) {
        this.hud = hud;
    }

    @Override
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        hud.leftArrowHovered = true;
    }

    @Override
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        hud.leftArrowHovered = false;
    }
}
