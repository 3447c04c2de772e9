package unnamed;

/**
 * Told by a Checkbox of its checked state each time it is set.
 */
public interface ToggleListener2 {
    void onToggled(boolean checked);
}
