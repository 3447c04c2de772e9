/*
 * Capture-the-flag update for each team: flag return time, capturer id and one packed position and
 * velocity long, plus both team scores.
 */
package com.evvevo.game.network;

public class CtfGameModeUpdateData {

	public byte redFlag_returnTimeleft;
	public long bitmasked_redFlag_position_velocity;
	public int redFlag_capturerPlayerid;

	public byte bluFlag_returnTimeleft;
	public long bitmasked_bluFlag_position_velocity;
	public int bluFlag_capturerPlayerid;

	public byte redScore;
	public byte bluScore;
}
