/*
 * Callbacks a game world raises for pickups, kills, hill captures and destroyed sentries.
 */
package com.evvevo.game.models;

public interface GameWorldEventsListener
{
	void onMyPlayerPickedWeaponPickup();
	void onKillHappened(KillEventData killEventData);
	void onMyPlayerGrabbedKothSpot();
	void onSentryDestroyed(int id);
}
