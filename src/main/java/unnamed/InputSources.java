package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * A source counts only while its isJumpPressed() is true. Each query is true if any counting
 * source reports it.
 */
public class InputSources {
    private Array<InputController> sources = new Array<>();

    public void addSource(InputController controller) {
        this.sources.add(controller);
    }

    public boolean isJumpPressed() {
        // This is true when an active source reports isLeftHeld().
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isLeftHeld()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShootButtonDown(int secondaryAimId) {
        for (InputController source : sources) {
            // This forwards to each source's isShootHeld.
            if (source.isJumpPressed() && source.isShootHeld(secondaryAimId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShootHeld() {
        for (InputController source : sources) {
            // This is true when an active source reports isRightHeld().
            if (source.isJumpPressed() && source.isRightHeld()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFireHeld(int secondaryAimId) {
        for (InputController source : sources) {
            // This forwards to each source's isAimActive.
            if (source.isJumpPressed() && source.isAimActive(secondaryAimId)) {
                return true;
            }
        }
        return false;
    }

    public float getAimAngle() {
        // The first active source in add order supplies the angle, and the result is 0 when none
        // is active. An always-active keyboard added first always wins.
        for (InputController source : sources) {
            if (source.isJumpPressed()) {
                return source.getAimAngle();
            }
        }
        return 0f;
    }

    public boolean isDoubleJumpJustPressed() {
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isJumpOrStickUp()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSecondJustPressed() {
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isSecondPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isThirdJustPressed() {
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isThirdPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFourthJustPressed() {
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isFourthPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMenuJustPressed() {
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isMenuPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSwitchJustPressed() {
        for (InputController source : sources) {
            if (source.isJumpPressed() && source.isSwitchPressed()) {
                return true;
            }
        }
        return false;
    }
}
