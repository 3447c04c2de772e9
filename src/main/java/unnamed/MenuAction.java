/*
 * Actions the pause menu's buttons report through MenuActionListener.onMenuAction.
 */
package unnamed;

public enum MenuAction {
    quitGame, switchTeam, changeClass, resume, fbinvite
}
