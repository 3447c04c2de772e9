package unnamed;

/**
 * One input source (keyboard, gamepad or touch HUD) that InputSources polls each frame. A source
 * counts only while isJumpPressed() is true; InputSources documents what each query feeds.
 */
public interface InputController {
    boolean isJumpPressed();

    boolean isAimActive(int secondaryAimId);

    boolean isLeftHeld();

    boolean isShootHeld(int secondaryAimId);

    boolean isRightHeld();

    float getAimAngle();

    boolean isJumpOrStickUp();

    boolean isSecondPressed();

    boolean isThirdPressed();

    boolean isFourthPressed();

    boolean isMenuPressed();

    boolean isSwitchPressed();
}
