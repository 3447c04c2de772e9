/*
 * Per-player data in the initial data response: id, username, team, class and equipment. Kryo uses
 * the no-argument constructor to build instances before it fills the fields.
 */
package com.evvevo.game.network;

public class InitialPlayerData {
	public int playerid;
	public String username;
	public short teamId;
	public short classId;
	public PlayerClassesEquipmentData classesEquipmentData;

	public InitialPlayerData() {
	}

	public InitialPlayerData(int playerid, String username, short teamId, short classId, PlayerClassesEquipmentData classesEquipmentData) {
		this.playerid = playerid;
		this.username = username;
		this.teamId = teamId;
		this.classId = classId;
		this.classesEquipmentData = classesEquipmentData;
	}
}
