/*
 * Carries a player's id and the new username they changed to.
 */
package com.evvevo.game.network;

/**
 * Data of response 7.
 */
public class UsernameChangedEventData {
	public int playerid;
	public String username;

	public UsernameChangedEventData() {
	}

	public UsernameChangedEventData(int playerid, String username) {
		this.playerid = playerid;
		this.username = username;
	}
}
