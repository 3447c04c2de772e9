package unnamed;

/**
 * Told which pause menu button was pressed.
 */
public interface MenuActionListener {
    void onMenuAction(MenuAction action);
}
