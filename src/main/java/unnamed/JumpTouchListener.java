package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class JumpTouchListener extends ClickListener {

    final HudControls hud;
    JumpTouchListener(HudControls hud) {
        this.hud = hud;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Stores the frame so isJumpOrStickUp is true until the next onEntityUpdate.
        hud.jumpPressFrame = hud.frame;
        return true; // capture touch
    }
}
