package unnamed;

import com.evvevo.game.network.KillEventData;

/**
 * Forwards world events to the GameScreen. Reset and finish are recorded as session events 5 and
 * 6, and streak changes are ignored.
 */
class MatchEventListener implements KillEventListener {
    final BotMatchMode owner;

    final GameScreen match;

    MatchEventListener(BotMatchMode owner, GameScreen m) {
        this.owner = owner;
        match = m;
    }

    @Override
    public void onReset() {
        match.getGame().getSessionData().recordStat(5);
    }

    @Override
    public void onStreakChanged(int streak) {

    }

    @Override
    public void onKill(KillEventData data) {
        match.onPlayerEvent(data.killerId, data.assisterId, data.targetId,
                data.weaponId, data.isSentryKill);

    }

    @Override
    public void onFinish() {
        match.getGame().getSessionData().recordStat(6);
    }
}
