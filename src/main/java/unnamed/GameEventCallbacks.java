package unnamed;

import com.evvevo.game.network.KillEventData;

/**
 * Records session event 5 on reset and event 6 on finish. The streak and kill callbacks do
 * nothing.
 */
class GameEventCallbacks implements KillEventListener {
	final MultiplayerGameController controller;
	final GameScreen gameView;

	GameEventCallbacks(MultiplayerGameController controller, GameScreen gameView) {
		this.controller = controller;
		this.gameView = gameView;
	}

	@Override
	public void onReset() {
		this.gameView.getGame().getSessionData().recordStat(5);
	}

	@Override
	public void onStreakChanged(int streak) {
	}

	@Override
	public void onKill(KillEventData data) {
	}

	@Override
	public void onFinish() {
		this.gameView.getGame().getSessionData().recordStat(6);
	}
}
