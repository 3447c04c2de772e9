/*
 * Reads mouse and keyboard through Gdx.input as an InputController that is always active: A and D
 * move, W, B, V and C give single-press actions, and the mouse drives aiming and shooting. Class
 * id 8 is handled apart: it aims only while mouse button 21 is held and never shoots through this
 * source.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;

public class KeyboardInput implements InputController {
    @Override
    public boolean isActive() { return true; }

    @Override
    public boolean isAimActive(int classId) {
        if (classId == 8) {
            return Gdx.input.isButtonPressed(21);
        }
        return true;
    }

    @Override
    public boolean isLeftHeld() {
        return Gdx.input.isKeyPressed(Input.Keys.A);
    }

    @Override
    public boolean isShootHeld(int classId) {
        if (classId != 8) {
            return Gdx.input.isButtonPressed(0);
        }
        return false;
    }

    @Override
    public boolean isRightHeld() {
        return Gdx.input.isKeyPressed(Input.Keys.D);
    }

    @Override
    public float getAimAngle() {
        double mouse_x = Gdx.input.getX();
        double mouse_y = Gdx.input.getY();
        // Screen Y grows downward, so height/2 - y flips it, and the result is the mouse's angle
        // around the screen center in degrees. Example: the mouse straight above center gives
        // atan2(positive, 0), which is 90.
        double therad = Math.atan2((float)(Gdx.graphics.getHeight()/2.0f - mouse_y), (float) (mouse_x-Gdx.graphics.getWidth()/2.0f));

        return (float) (therad * MathUtils.radiansToDegrees);
    }

    @Override
    public boolean isJumpOrStickUp() {
        return Gdx.input.isKeyJustPressed(Input.Keys.W);
    }

    @Override
    public boolean isSecondaryActionPressed() {
        return Gdx.input.isKeyJustPressed(Input.Keys.B);
    }

    @Override
    public boolean isAbilityPressed() {
        return Gdx.input.isKeyJustPressed(Input.Keys.V);
    }

    @Override
    public boolean isDisguisePressed() {
        return Gdx.input.isKeyJustPressed(Input.Keys.C);
    }

    @Override
    public boolean isMenuPressed() {
        return false;
    }

    @Override
    public boolean firesOnAimRelease() {
        // Always true, so InputSources.firesOnAimRelease holds whenever this source is added.
        return true;
    }
}
