/*
 * Passes a team choice to the game controller first, then to the next listener when one was given;
 * a null next ends the chain there.
 */
package unnamed;

class ChainedShortListener implements TeamSelectionListener {
    final GameScreen board;
    final TeamSelectionListener next;


    ChainedShortListener(GameScreen board, TeamSelectionListener next) {
        this.board = board;
        this.next = next;
    }


    @Override
    public void onTeamSelected(short teamId) {
        board.gameController.onTeamSelected(teamId);
        if (next != null) {
            next.onTeamSelected(teamId);
        }
    }
}
