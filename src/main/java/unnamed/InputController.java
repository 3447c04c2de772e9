package unnamed;

/**
 * One input source (keyboard, gamepad or touch HUD) that InputSources polls each frame. A source
 * counts only while isActive() is true; InputSources documents what each query feeds.
 */
public interface InputController {
    boolean isActive();

    boolean isAimActive(int classId);

    boolean isLeftHeld();

    boolean isShootHeld(int classId);

    boolean isRightHeld();

    float getAimAngle();

    boolean isJumpOrStickUp();

    boolean isSecondaryActionPressed();

    boolean isAbilityPressed();

    boolean isDisguisePressed();

    boolean isMenuPressed();

    boolean firesOnAimRelease();
}
