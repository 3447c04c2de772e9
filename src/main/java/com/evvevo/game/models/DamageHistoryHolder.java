/*
 * Keeps a pool of reusable damage records. addDamageHistory fills the first slot whose
 * containsData flag is off, and clear only switches those flags off, so records are recycled
 * instead of reallocated.
 */
package com.evvevo.game.models;

import com.badlogic.gdx.utils.Array;

public class DamageHistoryHolder
{
	private Array<DamageHistoryItem> damageHistory = new Array<DamageHistoryItem>();
	
	public void addDamageHistory(long timestamp, float damageAmount, int fromPlayerid, int weaponId)
	{
		DamageHistoryItem object = null;
		for(DamageHistoryItem item : damageHistory)
		{
			if(!item.containsData)
			{
				object = item;
				break;
			}
		}
		// The array grows only when every existing slot already holds data.
		if(object == null)
		{
			object = new DamageHistoryItem();
			damageHistory.add(object);
		}
		object.damageAmount = damageAmount;
		object.timestamp = timestamp;
		object.fromPlayerid = fromPlayerid;
		object.weaponId = weaponId;
		object.containsData = true;
	}
	
	public void clear()
	{
		for(DamageHistoryItem item : damageHistory)
		{
			item.containsData = false;
		}
	}
	
	public Array<DamageHistoryItem> getDamageHistoryArray()
	{
		return damageHistory;
	}
}
