/*
 * Packs a kill event into one int and reads each field back, and builds a KillEventData from a
 * target's recent damage history. The encoder and the decoders share one bit layout, so they must
 * change together. The history builder reuses two static maps, so its calls must not overlap.
 */
package com.evvevo.game.network;

import java.util.HashMap;

import unnamed.GameWorld;
import unnamed.Player;
import unnamed.ActiveSoundPool;
import unnamed.ActiveSound;
import unnamed.GameUtils;

public class KillEventData {
	/**
	 * Scratch maps cleared at the start of each build: damager id to the first weapon seen, and
	 * damager id to summed damage.
	 */
	private static HashMap<Integer, Integer> playeridWeaponMap = new HashMap<>();
	private static HashMap<Integer, Float> playeridDamageMap = new HashMap<>();

	public int killerId;
	public int assisterId;
	public int targetId;
	public short weaponId;
	public boolean isSentryKill;

	public static int encodeKillEventData(int killerIndex, int assisterIndex, int targetIndex, boolean sentryKill, int weaponId) {
		int killPlayerIsSimilarClient = killerIndex > 0 ? 1 : 0;
		killerIndex = killerIndex > 0 ? killerIndex : -killerIndex;

		int assisterIndexIsSimilarClient = assisterIndex > 0 ? 1 : 0;
		assisterIndex = assisterIndex > 0 ? assisterIndex : -assisterIndex;

		int targetIndexIsSimilarClient = targetIndex > 0 ? 1 : 0;
		targetIndex = targetIndex > 0 ? targetIndex : -targetIndex;

		int sentryKillValue = sentryKill ? 1 : 0;

		// Bits 0-4 hold the killer, 6-10 the assister and 12-16 the target, each as a magnitude
		// with the next bit set only when the index was positive. Bit 18 marks a sentry kill and
		// bits 19 up hold the weapon. Magnitudes above 31 are not masked. Example: killer 3,
		// assister -2, target 7, no sentry, weapon 4 gives 3|32|128|28672|131072|2097152 =
		// 2257059.
		int result = killerIndex;
		result |= killPlayerIsSimilarClient << 5;

		result |= assisterIndex << 6;
		result |= assisterIndexIsSimilarClient << 11;

		result |= targetIndex << 12;
		result |= targetIndexIsSimilarClient << 17;

		result |= sentryKillValue << 18;

		result |= weaponId << 19;

		return result;
	}

	/**
	 * Reads bits 0-4 and negates them when bit 5 is clear, so 2257059 gives 3, and the assister
	 * decoder gives -2 for the same value.
	 */
	public static int decodeKillerUpdateIndexId(int bitmasked_playerIds) {
		int updateIndex = bitmasked_playerIds & 31;
		boolean is_similarClient = ((bitmasked_playerIds >> 5) & 1) != 0;
		if (!is_similarClient)
			updateIndex *= -1;

		return updateIndex;
	}

	public static int decodeAssisterUpdateIndexId(int bitmasked_playerIds) {
		int updateIndex = (bitmasked_playerIds >> 6) & 31;
		boolean is_similarClient = ((bitmasked_playerIds >> 11) & 1) != 0;
		if (!is_similarClient)
			updateIndex *= -1;

		return updateIndex;
	}

	public static int decodeTargetUpdateIndexId(int bitmasked_playerIds) {
		int updateIndex = (bitmasked_playerIds >> 12) & 31;
		boolean is_similarClient = ((bitmasked_playerIds >> 17) & 1) == 1;
		if (!is_similarClient)
			updateIndex *= -1;

		return updateIndex;
	}

	public static boolean decodeIsSentryKill(int bitmasked_playerIds) {
		return ((bitmasked_playerIds >> 18) & 1) == 1;
	}

	public static short decodeWeaponId(int bitmasked_playerIds) {
		// Only 8 bits are read, so weapon ids 0-255 round-trip; 2257059 gives 4.
		return (short) ((bitmasked_playerIds >> 19) & 255);
	}

	/**
	 * Returns an instance of this class, filled with data generated from damage history, the main damager's healer and the target's playerId
	 */
	public static KillEventData generateKillEventDataFromDamageHistory(GameWorld world, int targetPlayerId, boolean isSentryKill, ActiveSoundPool damageHistory) {
		playeridWeaponMap.clear();
		playeridDamageMap.clear();
		// key = damager-id; value = summed damage

		for (ActiveSound value : damageHistory.getDamageHistoryArray()) {
			long now = System.currentTimeMillis();
			if (!value.containsData || now - value.timestamp >= 120000L)
				continue; // only entries from the last two minutes count as damage history

			if (playeridDamageMap.containsKey(value.fromPlayerid)) {
				// The weapon comes from a damager's first counted entry, and later entries only
				// add damage.
				playeridDamageMap.put(value.fromPlayerid, playeridDamageMap.get(value.fromPlayerid) + value.damageAmount);
			} else {
				playeridDamageMap.put(value.fromPlayerid, value.damageAmount);
				playeridWeaponMap.put(value.fromPlayerid, value.weaponId);
			}
		}

		// sorts the entries by damage, first entry with the biggest damage
		playeridDamageMap = GameUtils.sortByValueDescending(playeridDamageMap);

		KillEventData killEventData = new KillEventData();
		if (playeridDamageMap.size() > 0) {
			Player mainDamager = null;
			Player assister = null;
			// In the map's order, the first id that resolves to a player becomes mainDamager,
			// because a null lookup leaves it free for the next id. Later ids overwrite assister
			// until both are set.
			for (Integer id : playeridDamageMap.keySet()) {
				if (mainDamager == null) {
					mainDamager = world.getPlayer(id);
				} else {
					assister = world.getPlayer(id);
				}

				if (mainDamager != null && assister != null)
					break;
			}

			killEventData.targetId = targetPlayerId;
			killEventData.killerId = mainDamager != null ? mainDamager.getPlayerId() : 0;
			// When the main damager is being healed, the assist goes to the healer instead of the
			// next damager.
			if (mainDamager != null && mainDamager.isBeingHealed()) {
				killEventData.assisterId = mainDamager.getHealerId();
			} else {
				killEventData.assisterId = assister != null ? assister.getPlayerId() : 0;
			}
			killEventData.weaponId = (short) (mainDamager != null ? (int) playeridWeaponMap.get(mainDamager.getPlayerId()) : 0);
			killEventData.isSentryKill = isSentryKill;
		} else {
			// No recent damage counts as a self-kill: killer equals target, assister and weapon
			// stay 0, and isSentryKill stays false whatever was passed.
			killEventData.targetId = targetPlayerId;
			killEventData.killerId = targetPlayerId;
		}

		return killEventData;
	}
}
