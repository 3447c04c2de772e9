package unnamed;

import com.evvevo.game.network.KillEventData;

/**
 * Listener for kill events, resets, streak changes and finishing.
 */
public interface KillEventListener {
    void onReset();

    void onStreakChanged(final int p0);

    void onKill(final KillEventData p0);

    void onFinish();
}
