/*
 * Maps each in-game menu action onto the game screen. It rebuilds weapon state, reopens the menu,
 * quits, or sends a Facebook invite whose data is a JSON object holding the current server's ip.
 */
package unnamed;

class MenuActionHandler implements MenuActionListener {
    final GameScreen board;


    MenuActionHandler(GameScreen board) {
        this.board = board;
    }


    @Override
    public void onMenuAction(MenuAction action) {
        switch (action) {
            case changeClass:
                board.refreshWeaponState();
                break;
            case switchTeam:
                board.showMenu(null);
                break;
            case quitGame:
                board.gameController.quitGame(null);
                break;
            case fbinvite:
                AppGame.getContext().getFacebookWrapper().sendInvite(LocalizedText.getText("come_play_with_me"), "{\"server_ip\": \"" + board.serverConfig.ip + "\"}", null);
                break;
        }
    }
}
