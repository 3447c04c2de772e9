package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;

import unnamed.GameUtils;

/**
 * The client's own state, sent with request 24 over UDP. The server keeps only the newest timestamp.
 */
public class UpdateMePacket {
	public long timestamp;
	public long bitmaskedData1; // posX | posY | velX | velY, same layout as ShotSyncData.bitmasked_positionVelocity
	public int bitmaskedData2; // aim angle | shooting
	public int medic_healingPlayerId;

	/**
	 * Decoded with ShotSyncData.decodePosX/PosY/VelX/VelY.
	 */
	public static long encodeBitmaskedData1(Vector2 position, Vector2 velocity) {
		return PlayerUpdateData.encodeBitmaskedPlayerData2(position, velocity);
	}

	/**
	 * Layout: aim angle in whole degrees (0..359) bits 0-8, shooting bit 9.
	 */
	public static int encodeBitmaskedData2(float aimAngleDeg, boolean isShooting) {
		int result = (int) GameUtils.normalizeDegrees(aimAngleDeg);
		result |= (isShooting ? 1 : 0) << 9;
		return result;
	}

	public static float decodeAimAngle(int bitmaskedData2) {
		return bitmaskedData2 & 511;
	}

	public static boolean decodeIsShooting(int bitmaskedData2) {
		return ((bitmaskedData2 >> 9) & 1) != 0;
	}
}
