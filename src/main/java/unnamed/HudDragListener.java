/*
 * Moves the actor it is attached to along with the pointer that touched it. It keeps the grab
 * offset, so the control slides without jumping its corner under the finger. A stored pointer of
 * -1 means no drag is in progress.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Moves the touched HUD control along with the pointer that grabbed it
 */
class HudDragListener extends ClickListener {

    final HudControls hud;
    HudDragListener(HudControls hud) {
        this.hud = hud;
    }

    private int touchPointer;
    private float startX, startY;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        touchPointer = pointer;
        startX = x;
        startY = y;
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (touchPointer == pointer && touchPointer != -1) {
            // Subtracting the local grab point keeps that point under the finger. For example,
            // grabbed at local (10,5) with the finger at stage (300,200), the actor moves to
            // (290,195).
            event.getListenerActor().setPosition(event.getStageX() - startX, event.getStageY() - startY);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        touchPointer = -1;
    }
}
