/*
 * A touch handler that drives a Joystick. touchDown records the pointer and moves the knob,
 * touchDragged follows only that pointer, and touchUp clears the active flag and recentres the
 * knob. None of them change the joystick while it is disabled.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class JoystickListener extends ClickListener {
    final Joystick joystick;

    JoystickListener(Joystick joystick) {
        this.joystick = joystick;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (joystick.isEnabled()) {
            joystick.active = true;
            joystick.pointer = pointer;
            // Stage coordinates minus half the knob size turn the touch point into a knob
            // lower-left corner, the same reference that center uses.
            joystick.moveKnob(event.getStageX() - joystick.knobSize / 2f, event.getStageY() - joystick.knobSize / 2f);
        }
        // Returning true even when disabled keeps this listener receiving the later drag and up
        // events for the touch.
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (joystick.isEnabled() && joystick.active && pointer == joystick.pointer) {
            joystick.moveKnob(event.getStageX() - joystick.knobSize / 2f, event.getStageY() - joystick.knobSize / 2f);
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (joystick.isEnabled()) {
            joystick.active = false;
            joystick.resetKnob();
        }
    }
}
