/*
 * Holds the item selection of each class and finds one by class id.
 */
package com.evvevo.game.network;

public class PlayerClassesEquipmentData {
	public PlayerItemSelectionSettings array[];

	/**
	 * Linear scan that returns the first entry with a matching classId, or null when none matches
	 * or the array is null.
	 */
	public PlayerItemSelectionSettings getClassItemData(int classId) {
		PlayerItemSelectionSettings toreturn = null;
		if (array != null) {
			for (PlayerItemSelectionSettings itemSelectionSettings : array) {
				if (itemSelectionSettings.classId == classId) {
					toreturn = itemSelectionSettings;
					break;
				}
			}
		}
		return toreturn;
	}

	@Override
	public String toString() {
		return "todo sometime";
	}
}
