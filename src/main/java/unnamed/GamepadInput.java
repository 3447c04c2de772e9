/*
 * Maps a gamepad onto the InputController queries through GamepadHelper. The constructor loads a
 * button mapping once, either from the saved "gamepad_data" preference or from built-in defaults
 * that it then saves, and every query looks up its buttons and stick axes through that mapping.
 * Movement and shooting read isPressed or stick axes, while the jump button, secondary, ability,
 * disguise and menu queries read wasJustPressed, so they report a press once rather than while
 * held. The source counts as active only while GamepadHelper reports a controller connected.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.evvevo.game.models.GamepadData;
import com.google.gson.Gson;

public class GamepadInput implements InputController {
    private GamepadData data;

    public GamepadInput() {
        data = loadGamepadData();
    }

    /**
     * Converts the stick vector to degrees in (-180, 180] and accepts the band from 45 to 135
     * inclusive. Example: (1, 1) gives 45 and counts as up; (1, 0) gives 0 and does not.
     */
    private boolean isStickUp(float _x, float _y) {
        float theta = MathUtils.atan2(_y, _x) * MathUtils.radiansToDegrees;
        return !(theta < 45 || theta > 135);
    }

    private boolean isButtonPressed(GamepadButton button) {
        return GamepadHelper.getInstance().isPressed(button);
    }

    /**
     * Despite the name this reports wasJustPressed, so it is true on the press edge rather than
     * for as long as the button stays down.
     */
    private boolean isButtonHeld(GamepadButton button) {
        return GamepadHelper.getInstance().wasJustPressed(button);
    }

    private float getAxis(GamepadButton button) {
        return GamepadHelper.getInstance().getAxis(button);
    }

    @Override
    public boolean isActive() {
        return GamepadHelper.getInstance().isConnected();
    }

    @Override
    public boolean isAimActive(int classId) {
        float rx = getAxis(data.keycode_shootJoystickX);
        float ry = getAxis(data.keycode_shootJoystickY);
        // Any non-zero right-stick reading counts as aiming; classId is ignored.
        return (rx != 0f || ry != 0f);
    }

    @Override
    public boolean isLeftHeld() {
        // Either the mapped d-pad button or any negative reading on the walk stick's X axis counts
        // as left; isRightHeld mirrors this with a positive reading.
        return isButtonPressed(data.keycode_goLeft) || getAxis(this.data.keycode_walkJoystickX) < 0;
    }

    @Override
    public boolean isShootHeld(int classId) {
        return isButtonPressed(this.data.keycode_shoot);
    }

    @Override
    public boolean isRightHeld() {
        return isButtonPressed(data.keycode_goRight) || getAxis(this.data.keycode_walkJoystickX) > 0;
    }

    @Override
    public float getAimAngle() {
        // Returns the right-stick direction in degrees from -180 to 180, measured from the stick's
        // positive X axis.
        float rx = getAxis(data.keycode_shootJoystickX);
        float ry = getAxis(data.keycode_shootJoystickY);

        double therad = Math.atan2(ry, rx);

        return (float) (therad * MathUtils.radiansToDegrees);
    }

    @Override
    public boolean isJumpOrStickUp() {
        // The button branch fires once per press, but the stick branch is level state, so holding
        // the walk stick up reports true on every poll.
        if (isButtonHeld(this.data.keycode_jump)) {
            return true;
        } else {
            return isStickUp(getAxis(this.data.keycode_walkJoystickX), getAxis(this.data.keycode_walkJoystickY));
        }
    }

    @Override
    public boolean isSecondaryActionPressed() { return isButtonHeld(this.data.keycode_secondButton); }

    @Override
    public boolean isAbilityPressed() {
        return isButtonHeld(this.data.keycode_thirdButton);
    }

    @Override
    public boolean isDisguisePressed() {
        return isButtonHeld(this.data.keycode_fourthButton);
    }

    @Override
    public boolean isMenuPressed() {
        return isButtonHeld(this.data.keycode_menu);
    }

    @Override
    public boolean firesOnAimRelease() {
        return false;
    }

    public GamepadData loadGamepadData() {
        GamepadData data;

        // A missing key yields null, which selects the default branch; a stored value is parsed
        // into GamepadData as it stands.
        String json = PrefsStore.getInstance().getString("gamepad_data", null);

        if (json != null) {
            DebugOverlay.debugLog("GamepadGameInputController", "getting saved gamepad_data");
            data = new Gson().fromJson(json, GamepadData.class);
        } else {
            DebugOverlay.debugLog("GamepadGameInputController", "generating default gamepad_data");
            data = new GamepadData();

            data.keycode_goLeft = GamepadButton.dpadLeft;
            data.keycode_goRight = GamepadButton.dpadRight;
            data.keycode_jump = GamepadButton.dpadUp;

            data.keycode_walkJoystickX = GamepadButton.leftStickX;
            data.keycode_walkJoystickY = GamepadButton.leftStickY;

            data.keycode_shootJoystickX = GamepadButton.rightStickX;
            data.keycode_shootJoystickY = GamepadButton.rightStickY;
            data.keycode_shoot = GamepadButton.r1;

            data.keycode_secondButton = GamepadButton.x;
            data.keycode_thirdButton = GamepadButton.a;
            data.keycode_fourthButton = GamepadButton.b;
            data.keycode_menu = GamepadButton.y;

            // Saving the defaults means later loads take the saved branch and reuse this mapping.
            String _json = new Gson().toJson(data);
            PrefsStore.getInstance().putString("gamepad_data", _json);
        }

        return data;
    }
}
