/*
 * Callback for the chosen team id: 1 for blue, 2 for red.
 */
package unnamed;

public interface TeamSelectionListener {
    void onTeamSelected(short teamId);
}
