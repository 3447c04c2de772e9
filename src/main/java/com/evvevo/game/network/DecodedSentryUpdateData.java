package com.evvevo.game.network;

/**
 * One sentry's entry of an update packet, decoded. The layout is that of
 * PeriodicalUpdateData.encodeSentryUpdateData: its first parameter carries the owner's index, its
 * second the target's. Indices are positions in the packet's playersData; the target is -1 when
 * there is none.
 */
public class DecodedSentryUpdateData {
	public int updateIndexOwnerPlayerid;
	public int updateIndexTargetPlayerid;

	/**
	 * One shared instance; every decode overwrites it.
	 */
	private static DecodedSentryUpdateData instance;

	public static DecodedSentryUpdateData getDecodedObject(short bitmaskedSentryData) {
		if (instance == null) {
			instance = new DecodedSentryUpdateData();
		}
		instance.updateIndexOwnerPlayerid = bitmaskedSentryData & 31;
		instance.updateIndexTargetPlayerid = (bitmaskedSentryData >> 5) & 63;
		if (((bitmaskedSentryData >> 11) & 1) == 0)
			instance.updateIndexTargetPlayerid *= -1;
		return instance;
	}
}
