package unnamed;

public interface NavigationHandler
{
    // return true if action has been intercepted
    boolean onNavigate(int x, int y);
    /**
     * When true, face buttons and space do not click the item.
     */
    boolean isActivationBlocked();
}
