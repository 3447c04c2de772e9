package com.evvevo.game.network;

/**
 * used to notify other players about a change in equipment.
 */
public class EquipmentChangedEventData {
	public int playerid;
	public PlayerClassesEquipmentData classesEquipmentData;

	/**
	 * Kryo uses the empty constructor to create instances when deserializing.
	 */
	public EquipmentChangedEventData() {
	}

	public EquipmentChangedEventData(int playerid, PlayerClassesEquipmentData classesEquipmentData) {
		this.playerid = playerid;
		this.classesEquipmentData = classesEquipmentData;
	}
}
