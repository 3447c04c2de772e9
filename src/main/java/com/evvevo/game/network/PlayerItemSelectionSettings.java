/*
 * Hat and primary weapon chosen for one class, keyed by classId, with a readable toString.
 */
package com.evvevo.game.network;

public class PlayerItemSelectionSettings {

	public int classId;

	public int hatId;

	public int primaryWeaponId;

	@Override
	public String toString() {
		return "classId: "+classId+", hatId: "+hatId+", primaryWeaponId: "+primaryWeaponId;
	}
}
