/*
 * Handles a press on the game board. A dead local player taps to move the camera to the next
 * player, but only when the camera is on someone else and no killcam is running. A living class 7
 * player taps near an ally to pick a heal target. Every press returns true, so the touch is always
 * consumed.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class BoardTouchListener extends ClickListener {
    final GameScreen board;


    BoardTouchListener(GameScreen board) {
        this.board = board;
    }


    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // p is null when the local id has no player in the world; then neither branch runs.
        final Player p = board.gameWorld.getPlayer(board.gameController.getMyPlayerID());
        boolean isPlayerAlive = p != null && p.isAlive();
        if (p != null && !isPlayerAlive && board.gameWorld.getCamera().getTargetId() != board.gameController.getMyPlayerID() && !board.killcamActive) {
            board.followNextPlayer();
        } else if (isPlayerAlive && p.getClassId() == 7) {
            // Stage y counts up from the bottom, so it is flipped before unproject.
            Vector2 projection = board.gameWorld.getCamera().unproject(x, Gdx.graphics.getHeight() - y);
            for (int i = 0; i < board.gameWorld.getPlayerCount(); ++i) {
                final Player bot = board.gameWorld.getPlayers().get(i);
                final int botId = bot.getPlayerId();
                // The first match wins. A match is another player on my team, or a class 9 player
                // with a disguise, no farther than 8 units from me, not cloaked, and within 1.8
                // units of the tap. Example: me at (0,0), bot at (5,0), tap at (5.5,0.5); the tap
                // is about 0.71 away, so the bot becomes the heal target.
                if (botId != board.gameController.getMyPlayerID() && (bot.getTeamId() == p.getTeamId() ||
                        bot.getClassId() == 9 && bot.getDisguise() != null) &&
                        !(p.getPosition().dst(bot.getPosition()) > 8.0f) && !bot.isCloaked() &&
                        bot.getPosition().dst(projection) < 1.8f) {
                    p.setHealTarget(botId);
                    return true;
                }
            }
        }
        return true;
    }


    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
