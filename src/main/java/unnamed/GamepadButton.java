/*
 * Lists controller-independent inputs, each with a fixed numeric id that Gson also uses as its
 * serialized form, so dpadLeft is written as "0" and y as "12".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public enum GamepadButton
{
    // values are controller independent button ids
    @SerializedName("0")
    dpadLeft(0),
    @SerializedName("1")
    dpadRight(1),
    @SerializedName("2")
    dpadUp(2),
    @SerializedName("3")
    dpadDown(3),
    @SerializedName("4")
    leftStickX(4),
    @SerializedName("5")
    leftStickY(5),
    @SerializedName("6")
    rightStickX(6),
    @SerializedName("7")
    rightStickY(7),
    @SerializedName("8")
    r1(8),
    @SerializedName("9")
    x(9),
    @SerializedName("10")
    a(10),
    @SerializedName("11")
    b(11),
    @SerializedName("12")
    y(12);

    private final int value;

    GamepadButton(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public boolean isDpad()
    {
        return this.value == dpadLeft.getValue() || this.value == dpadRight.getValue() || this.value == dpadUp.getValue() || this.value == dpadDown.getValue();
    }

    /**
     * Covers every digital input: the four dpad directions plus r1, x, a, b and y. Only the four
     * stick axes return false, so updatePressedStates skips them.
     */
    public boolean isFaceOrShoulder()
    {
        return isDpad() || this.value == r1.getValue() || this.value == x.getValue() || this.value == a.getValue() || this.value == b.getValue() || this.value == y.getValue();
    }
}
