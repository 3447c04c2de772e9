package unnamed;

import com.evvevo.game.network.KillEventData;

/**
 * Records session event 5 on a weapon pickup and event 6 on grabbing the KOTH spot. The
 * sentry and kill callbacks do nothing.
 */
class GameEventCallbacks implements KillEventListener {
	final MultiplayerGameController controller;
	final GameScreen gameView;

	GameEventCallbacks(MultiplayerGameController controller, GameScreen gameView) {
		this.controller = controller;
		this.gameView = gameView;
	}

	@Override
	public void onMyPlayerPickedWeaponPickup() {
		this.gameView.getGame().getGameServices().incrementAchievement(5);
	}

	@Override
	public void onSentryDestroyed(int ownerPlayerId) {
	}

	@Override
	public void onKill(KillEventData data) {
	}

	@Override
	public void onMyPlayerGrabbedKothSpot() {
		this.gameView.getGame().getGameServices().incrementAchievement(6);
	}
}
