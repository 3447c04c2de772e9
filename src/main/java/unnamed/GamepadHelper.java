/*
 * Tracks one game controller and answers input queries in terms of GamepadButton, translating each
 * through a ControllerMapping built from the controller's name. One shared instance, created on
 * the first getInstance call, registers as a global listener and adopts the first device whose
 * name mentions neither keyboard nor mouse. connected and disconnected keep that choice current,
 * and queries return false or 0 while no device is held. Digital inputs may come from buttons or
 * axes, and axis reads use a 0.25 dead zone. updatePressedStates must run once per frame before
 * wasJustPressed is read.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ObjectMap;

public class GamepadHelper implements ControllerListener
{
    private Controller controller;
    private ControllerMapping mapping;
    private static GamepadHelper instance;
    /**
     * Maps each held digital input to the frame count at which it was first seen pressed; entries
     * are removed on release, so a held button keeps its first frame.
     */
    private ObjectMap<GamepadButton, Long> pressedStates = new ObjectMap<GamepadButton, Long>();

    // filter out accessories like keyboard and mouse
    public GamepadHelper()
    {
        Controllers.addListener(this);

        // The break keeps only the first qualifying controller; others are not adopted unless a
        // later connected event arrives while none is held.
        for (Controller c : Controllers.getControllers())
        {
            if (c != null && c.getName() != null && !c.getName().toLowerCase().contains("keyboard") && !c.getName().toLowerCase().contains("mouse"))
            {
                connectGamepad(c);
                break;
            }
        }
    }

    // gets value of an axis with a dead zone applied
    private float getAxisValue(int index)
    {
        float value = 0;

        if (isConnected())
        {
            float rawValue = getController().getAxis(index);

            // invert the vertical axes for controllers that need it
            if (mapping.invertAxes)
            {
                // Only indices equal to a mapped vertical axis are flipped; horizontal axes and
                // triggers keep their sign.
                if (index == mapping.leftStickYAxis || index == mapping.rightStickYAxis || index == mapping.dpadVerticalAxis)
                    rawValue = -1 * rawValue;
            }

            // Dead zone: magnitudes under 0.25 become 0, larger ones pass unchanged. Example: with
            // invertAxes set and left stick Y at 0.6, the result is -0.6; a reading of -0.2
            // returns 0.
            value = Math.abs(rawValue) < 0.25f ? 0 : rawValue;
        }     

        return value;
    }

    public static GamepadHelper getInstance()
    {
        // The constructor's listener registration and controller search happen here, on the first
        // call.
        if (instance == null)
            instance = new GamepadHelper();
        
        return instance;
    }
    
    private void connectGamepad(Controller c)
    {
        DebugOverlay.print("GamepadHelper", "setConnectedGamepad() " + c.getName());

        // controller must be set before the mapping is built, because getControllerName returns
        // "unknown" while none is held.
        controller = c;
        mapping = new ControllerMapping(getControllerName());
        c.addListener(this);
    }

    private boolean isDpadPressed(GamepadButton abstractButton)
    {
        boolean pressed = false;

        if (isConnected())
        {
            int mappedButtonIndex = getButtonIndex(abstractButton);

            // A mapped dpad button wins. Only when it is up is the dpad axis read, with no dead
            // zone, so any nonzero reading of the right sign counts.
            if (getController().getButton(mappedButtonIndex))
            {
                pressed = true;
            }
            else
            {
                float rawValue = getController().getAxis(getAxisIndex(abstractButton));

                if (mapping.invertAxes)
                {
                    if (abstractButton == GamepadButton.dpadUp || abstractButton == GamepadButton.dpadDown)
                        rawValue = -1 * rawValue;
                }


                // Right and up are positive after any inversion, left and down negative. Example:
                // with invertAxes set, a vertical reading of -1 becomes 1, so dpadUp is pressed
                // and dpadDown is not.
                if (abstractButton == GamepadButton.dpadRight || abstractButton == GamepadButton.dpadUp)
                {
                    pressed = rawValue > 0 ? true : false;
                }
                else if (abstractButton == GamepadButton.dpadLeft || abstractButton == GamepadButton.dpadDown)
                {
                    pressed = rawValue < 0 ? true : false;
                }
            }
        }

        return pressed;
    }

    private int getAxisIndex(GamepadButton abstractButton)
    {
        // Returns -1 for inputs without an axis, such as r1 and the face buttons.
        int mappedButtonIndex = -1;

        if (abstractButton == GamepadButton.leftStickX)
            mappedButtonIndex = mapping.leftStickXAxis;
        else if (abstractButton == GamepadButton.leftStickY)
            mappedButtonIndex = mapping.leftStickYAxis;
        else if (abstractButton == GamepadButton.rightStickX)
            mappedButtonIndex = mapping.rightStickXAxis;
        else if (abstractButton == GamepadButton.rightStickY)
            mappedButtonIndex = mapping.rightStickYAxis;
        else if (abstractButton == GamepadButton.dpadLeft || abstractButton == GamepadButton.dpadRight)
            mappedButtonIndex = mapping.dpadHorizontalAxis;
        else if (abstractButton == GamepadButton.dpadUp || abstractButton == GamepadButton.dpadDown)
            mappedButtonIndex = mapping.dpadVerticalAxis;

        return mappedButtonIndex;
    }

    private int getButtonIndex(GamepadButton abstractButton)
    {
        int mappedButtonIndex = -1;

        if (abstractButton == GamepadButton.dpadLeft)
            mappedButtonIndex = mapping.dpadLeftButton;
        else if (abstractButton == GamepadButton.dpadRight)
            mappedButtonIndex = mapping.dpadRightButton;
        else if (abstractButton == GamepadButton.dpadUp)
            mappedButtonIndex = mapping.dpadUpButton;
        else if (abstractButton == GamepadButton.dpadDown)
            mappedButtonIndex = mapping.dpadDownButton;
        else if (abstractButton == GamepadButton.r1)
            mappedButtonIndex = mapping.r1Button;
        else if (abstractButton == GamepadButton.x)
            mappedButtonIndex = mapping.buttonX;
        else if (abstractButton == GamepadButton.a)
            mappedButtonIndex = mapping.buttonA;
        else if (abstractButton == GamepadButton.b)
            mappedButtonIndex = mapping.buttonB;
        else if (abstractButton == GamepadButton.y)
            mappedButtonIndex = mapping.buttonY;

        return mappedButtonIndex;
    }

    private Controller getController()
    {
        return controller;
    }

    /**
     * These per-event callbacks do nothing and return false; state is polled through isPressed and
     * getAxis instead.
     */
    @Override
    public boolean buttonDown(Controller controller, int buttonCode)
    {
        return false;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode)
    {
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value)
    {
        return false;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisCode, float value)
    {
        return false;
    }

    @Override
    public void connected(Controller newGamepad)
    {
        // A device is adopted only when none is held, so the first accepted controller stays in
        // use until it disconnects; the same name filter as the constructor applies.
        if (!isConnected() && newGamepad != null && newGamepad.getName() != null)
        {
            if (!newGamepad.getName().toLowerCase().contains("keyboard") && !newGamepad.getName().toLowerCase().contains("mouse"))
                connectGamepad(newGamepad);
        }
    }

    @Override
    public void disconnected(Controller disconnectedGamepad)
    {
        // Reference comparison; only the device in use is dropped, which makes isConnected false
        // until connected adopts another.
        if (controller == disconnectedGamepad)
        {
            controller = null;
            mapping = null;
        }
    }

    @Override
    public boolean povMoved(Controller controller, int povCode, PovDirection value)
    {
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller controller, int sliderCode, boolean value)
    {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderCode, boolean value)
    {
        return false;
    }

    public boolean isConnected()
    {
        return getController() != null;
    }

    public void updatePressedStates()
    {
        if (isConnected())
        {
            // A first-seen press stores the current frame, a continuing press keeps it, and a
            // release removes the entry. Example: a press held on frames 10 to 12 stores 10, so
            // wasJustPressed is true only on frame 10.
            for (GamepadButton button: GamepadButton.values())
            {
                if (button.isFaceOrShoulder())
                {
                    boolean isPressed = isPressed(button);

                    if (isPressed && !pressedStates.containsKey(button))
                        pressedStates.put(button, AppGame.getFrameCount());
                    else
                    if (!isPressed)
                        pressedStates.remove(button);
                }
            }
        }
    }

    public boolean wasJustPressed(GamepadButton button)
    {
        // True only when the stored frame equals the current one.
        return pressedStates.containsKey(button) ? pressedStates.get(button) == AppGame.getFrameCount() : false;
    }

    public boolean isPressed(GamepadButton abstractButton)
    {
        boolean pressed = false;

        if (!isConnected())
            pressed = false;
        else if (abstractButton.isDpad())
        {
            pressed = isDpadPressed(abstractButton);
        }
        else if (abstractButton == GamepadButton.r1)
        {
            // r1 counts as pressed from its button or, failing that, from the right trigger axis
            // beyond 0.25 in either direction.
            pressed = getController().getButton(getButtonIndex(abstractButton));

            if (!pressed)
                pressed = Math.abs(getAxisValue(mapping.rightTriggerAxis)) > 0.25f;
        }
        else
        {
            pressed = getController().getButton(getButtonIndex(abstractButton));
        }

        return pressed;
    }

    public boolean isDpadUp()
    {
        // These read the raw vertical axis with no inversion and no dead zone, treating negative
        // as up and positive as down.
        return isConnected() ? getController().getAxis(mapping.dpadVerticalAxis) < 0 : false;
    }

    public boolean isDpadDown()
    {
        return isConnected() ? getController().getAxis(mapping.dpadVerticalAxis) > 0 : false;
    }

    public float getAxis(GamepadButton abstractAxis)
    {
        // This goes through getAxisValue, so inversion and the dead zone apply.
        return !isConnected() ? 0 : getAxisValue(getAxisIndex(abstractAxis));
    }

    public String getControllerName()
    {
        return isConnected() ? getController().getName() : "unknown";
    }
}
