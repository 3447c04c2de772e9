/*
 * Wire packet for a periodic server update: player, sentry, kill, shot and equipment arrays, one
 * packed int and a timestamp. Static encoders build that int and each sentry entry.
 */
package com.evvevo.game.network;

public class PeriodicalUpdateData {

	public Object mapGamemodeUpdateData;
	public int bitmaskedUpdateData2;
	public long timestamp;

	public PlayerUpdateData[] playersData;
	public short[] sentriesData;
	public int[] killDatas;
	public ShotSyncData[] shotDatas;
	public EquipmentChangedEventData[] equipmentChangedEventDatas;

	public PeriodicalUpdateData() {
	}

	public PeriodicalUpdateData(int playersLength) {
		this.playersData = new PlayerUpdateData[playersLength];
	}

	// <editor-fold defaultstate="collapsed" desc="General Encoders">
	public static int encodeBitmaskedUpdateData2(float lastKillMarkerPositionX, float lastKillMarkerPositionY, int lastKillerUpdateIndexPlayerid) {
		// Bits 0-6 and 7-13 take the ceilings of the marker coordinates, bits 14-18 the killer
		// index magnitude, and bit 20 is set only for a positive index. Nothing is masked, so
		// oversized or negative values spill into other fields.
		int result = (int) Math.ceil(lastKillMarkerPositionX);

		result |= (int) Math.ceil(lastKillMarkerPositionY) << 7;

		result |= (lastKillerUpdateIndexPlayerid > 0 ? lastKillerUpdateIndexPlayerid : -lastKillerUpdateIndexPlayerid) << 14;

		result |= (lastKillerUpdateIndexPlayerid > 0 ? 1 : 0) << 20;

		return result;
	}

	/**
	 * Bits 0-4 hold the animation state, 5-10 the index magnitude and bit 11 a flag set only for a
	 * positive index; state 2 and index -3 give 2|96 = 98.
	 */
	public static short encodeSentryUpdateData(short animationState, short sentryUpdateIndexId) {
		int result = animationState;

		result |= (sentryUpdateIndexId > 0 ? sentryUpdateIndexId : -sentryUpdateIndexId) << 5;

		result |= (sentryUpdateIndexId > 0 ? 1 : 0) << 11;

		return (short) result;
	}
	// </editor-fold>
}
