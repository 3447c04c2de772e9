/*
 * One pooled damage record; containsData marks whether the slot is in use.
 */
package com.evvevo.game.models;

public class DamageHistoryItem
{
	public int fromPlayerid;
	public int weaponId;
	public float damageAmount;
	public long timestamp;
	public boolean containsData;
}
