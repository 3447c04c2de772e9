package unnamed;

import com.evvevo.game.network.KillEventData;

/**
 * Forwards world events to the GameScreen. A weapon pickup and grabbing the KOTH spot are recorded
 * as session events 5 and 6, and destroyed sentries are ignored.
 */
class MatchEventListener implements KillEventListener {
    final BotMatchMode owner;

    final GameScreen match;

    MatchEventListener(BotMatchMode owner, GameScreen m) {
        this.owner = owner;
        match = m;
    }

    @Override
    public void onMyPlayerPickedWeaponPickup() {
        match.getGame().getGameServices().incrementAchievement(5);
    }

    @Override
    public void onSentryDestroyed(int ownerPlayerId) {

    }

    @Override
    public void onKill(KillEventData data) {
        match.onKillHappened(data.killerId, data.assisterId, data.targetId,
                data.weaponId, data.isSentryKill);

    }

    @Override
    public void onMyPlayerGrabbedKothSpot() {
        match.getGame().getGameServices().incrementAchievement(6);
    }
}
