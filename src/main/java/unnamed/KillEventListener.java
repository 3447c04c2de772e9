package unnamed;

import com.evvevo.game.network.KillEventData;

/**
 * Listener for kill events, my player's weapon pickups, destroyed sentries and my player
 * grabbing the KOTH spot.
 */
public interface KillEventListener {
    void onMyPlayerPickedWeaponPickup();

    void onSentryDestroyed(final int ownerPlayerId);

    void onKill(final KillEventData p0);

    void onMyPlayerGrabbedKothSpot();
}
