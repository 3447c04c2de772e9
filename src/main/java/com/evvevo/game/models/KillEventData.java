/*
 * Builds a kill notice from a victim's damage history: recent damage is summed per attacker, and
 * attackers are ranked by total. The top one becomes killer and the next one the assister, unless
 * the killer is being healed, in which case the healer takes the assist. The two static maps are
 * scratch space cleared on every call, so calls must not overlap.
 */
package com.evvevo.game.models;

import com.evvevo.game.GameWorld;
import com.evvevo.game.actors.Player;
import com.evvevo.game.utils.Utils;

import java.util.HashMap;

public class KillEventData
{
	private static HashMap<Integer, Integer> playeridWeaponMap = new HashMap<Integer, Integer>();
	private static HashMap<Integer, Float> playeridDamageMap = new HashMap<Integer, Float>();
	
	public int targetId;
	public int assisterId;
	public int killerId;
	public short weaponId;
	public boolean isSentryKill;
	
	public static KillEventData generateKillEventDataFromDamageHistory(GameWorld world, int playerid, boolean isSentryKill, DamageHistoryHolder damageHistoryHolder)
	{
		playeridWeaponMap.clear();
		playeridDamageMap.clear();
		for(DamageHistoryItem item : damageHistoryHolder.getDamageHistoryArray())
		{
			if(item.containsData)
			{
				// Damage older than 120000 ms, two minutes, is ignored.
				if(System.currentTimeMillis() - item.timestamp < 120000L)
				{
					if(playeridDamageMap.containsKey(item.fromPlayerid))
					{
						playeridDamageMap.put(item.fromPlayerid, playeridDamageMap.get(item.fromPlayerid) + item.damageAmount);
					}
					else
					{
						playeridDamageMap.put(item.fromPlayerid, item.damageAmount);
						// The weapon is stored only on an attacker's first recent entry in array
						// order, so later entries from that attacker add damage without changing
						// it.
						playeridWeaponMap.put(item.fromPlayerid, (int)item.weaponId);
					}
				}
			}
		}
		
		//Highest damage dealer first
		playeridDamageMap = Utils.sortHashMapByValueDesc(playeridDamageMap);
		
		KillEventData killEventData = new KillEventData();
		if(playeridDamageMap.size() > 0)
		{
			Player killer = null;
			Player assister = null;
			for(Integer srcPlayerid : playeridDamageMap.keySet())
			{
				// If world.getPlayer cannot resolve an id, killer stays null and the next id is
				// tried as killer; a failed assister lookup is likewise replaced by the next id.
				if(killer == null)
				{
					killer = world.getPlayer(srcPlayerid);
				}
				else
				{
					assister = world.getPlayer(srcPlayerid);
				}
				
				if(killer != null && assister != null)
				{
					break;
				}
			}
			killEventData.targetId = playerid;
			killEventData.killerId = killer != null ? killer.getPlayerid() : 0;
			if(killer != null && killer.isBeingHealed())
			{
				killEventData.assisterId = killer.getMedicHealerPlayerId();
			}
			else
			{
				killEventData.assisterId = assister != null ? assister.getPlayerid() : 0;
			}
			killEventData.weaponId = (short)(killer != null ? playeridWeaponMap.get(killer.getPlayerid()) : 0);
			killEventData.isSentryKill = isSentryKill;
			return killEventData;
		}
		else
		{
			// With no recent damage the victim is recorded as its own killer, and the assister and
			// weapon stay 0.
			killEventData.targetId = playerid;
			killEventData.killerId = playerid;
			return killEventData;
		}
	}
}
