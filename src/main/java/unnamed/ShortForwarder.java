/*
 * Turns a team choice into board.requestAction with action code 0 and the chosen team id.
 */
package unnamed;

class ShortForwarder implements TeamSelectionListener {
    final GameScreen board;


    ShortForwarder(GameScreen board) {
        this.board = board;
    }


    @Override
    public void onTeamSelected(short teamId) {
        board.requestAction(0, teamId);
    }
}
