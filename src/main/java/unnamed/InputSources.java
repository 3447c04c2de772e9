/*
 * Combines several InputController sources into one set of game queries, polling them in the order
 * addSource registered them. Every boolean query stops at the first active source that reports
 * true, so a later source is reached only when earlier ones stay false. getAimAngle is the
 * exception: it takes the angle from the first active source whether or not that source is aiming.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * A source counts only while its isActive() is true. Each query is true if any counting
 * source reports it.
 */
public class InputSources {
    /**
     * Registration order matters only for getAimAngle; an empty list makes every boolean query
     * false and the angle 0.
     */
    private Array<InputController> sources = new Array<>();

    public void addSource(InputController controller) {
        this.sources.add(controller);
    }

    public boolean isMoveLeftHeld() {
        for (InputController source : sources) {
            if (source.isActive() && source.isLeftHeld()) {
                return true;
            }
        }
        return false;
    }

    public boolean isShootHeld(int classId) {
        for (InputController source : sources) {
            if (source.isActive() && source.isShootHeld(classId)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMoveRightHeld() {
        for (InputController source : sources) {
            if (source.isActive() && source.isRightHeld()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAimActive(int classId) {
        for (InputController source : sources) {
            if (source.isActive() && source.isAimActive(classId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with an always-active keyboard source registered before a gamepad, the mouse angle
     * is returned even while the gamepad's stick is aiming.
     */
    public float getAimAngle() {
        for (InputController source : sources) {
            if (source.isActive()) {
                return source.getAimAngle();
            }
        }
        return 0f;
    }

    /**
     * Each just-pressed query forwards to a controller method whose edge or level behaviour is the
     * controller's own; a gamepad's stick-up branch, for instance, stays true while held.
     */
    public boolean isJumpJustPressed() {
        for (InputController source : sources) {
            if (source.isActive() && source.isJumpOrStickUp()) {
                return true;
            }
        }
        return false;
    }

    public boolean isSecondaryActionJustPressed() {
        for (InputController source : sources) {
            if (source.isActive() && source.isSecondaryActionPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAbilityJustPressed() {
        for (InputController source : sources) {
            if (source.isActive() && source.isAbilityPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isDisguiseJustPressed() {
        for (InputController source : sources) {
            if (source.isActive() && source.isDisguisePressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean isMenuJustPressed() {
        for (InputController source : sources) {
            if (source.isActive() && source.isMenuPressed()) {
                return true;
            }
        }
        return false;
    }

    public boolean firesOnAimRelease() {
        for (InputController source : sources) {
            if (source.isActive() && source.firesOnAimRelease()) {
                return true;
            }
        }
        return false;
    }
}
