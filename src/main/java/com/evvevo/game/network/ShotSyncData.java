/*
 * Compact shot sync record: one int packing a player update index, its sign and a millisecond
 * offset, and one long packing position and velocity. Static encoders build both values, and the
 * decoders read them back field by field. Each component ranges over ±163.83, and the milliseconds
 * over 0-1023.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.MathUtils;

public class ShotSyncData {
	public int bitmasked_data1; // 5 bit playerUpdateIndex | 1 bit sign | additional ms
	public long bitmasked_positionVelocity; // posX | posY | velX | velY, each 14 bit magnitude in hundredths + 1 sign bit

	public static int encodeBitmaskedData1(int extraDataPlayerUpdateIndexId, int currentMsOver1Second) {
		// The milliseconds go from bit 6 up, the index magnitude into bits 0-4, and bit 5 is set
		// only for a positive index; index -2 and 250 ms give 16000|2 = 16002.
		int result = currentMsOver1Second << 6;
		result |= (extraDataPlayerUpdateIndexId > 0 ? extraDataPlayerUpdateIndexId : -extraDataPlayerUpdateIndexId);
		result |= (extraDataPlayerUpdateIndexId > 0 ? 1 : 0) << 5;
		return result;
	}

	public static long encodePositionVelocity(float posX, float posY, float velX, float velY) {
		// posX: 14 bit positive + sign  ->  15 bits
		// posY: 14 bit positive + sign  ->  15 bits
		// velX: 14 bit positive + sign  ->  15 bits
		// velY: 14 bit positive + sign  ->  15 bits

		long posXLong = (int) (posX * 100);
		// The clamp keeps the magnitude within 14 bits. The cast truncates toward zero, so 0.009
		// becomes 0 and decodes as -0.0, since 0 leaves the sign bit clear.
		posXLong = MathUtils.clamp(posXLong, -16383, 16383);
		posXLong = ((long) (posXLong > 0 ? 1 : 0)) << 14 | (posXLong > 0 ? posXLong : -posXLong);
		long posYLong = (int) (posY * 100);
		posYLong = MathUtils.clamp(posYLong, -16383, 16383);
		posYLong = ((long) (posYLong > 0 ? 1 : 0)) << 14 | (posYLong > 0 ? posYLong : -posYLong);
		long velXLong = (int) (velX * 100);
		velXLong = MathUtils.clamp(velXLong, -16383, 16383);
		velXLong = ((long) (velXLong > 0 ? 1 : 0)) << 14 | (velXLong > 0 ? velXLong : -velXLong);
		long velYLong = (int) (velY * 100);
		velYLong = MathUtils.clamp(velYLong, -16383, 16383);
		velYLong = ((long) (velYLong > 0 ? 1 : 0)) << 14 | (velYLong > 0 ? velYLong : -velYLong);

		return posXLong | (posYLong << 15) | (velXLong << 30) | (velYLong << 45);
	}

	public static int decodePlayerUpdateIndexId(int bitmasked_data1) {
		int playerUpdateIndexId = bitmasked_data1 & 31;
		boolean is_similarClient = ((bitmasked_data1 >> 5) & 1) != 0;
		if (!is_similarClient)
			playerUpdateIndexId *= -1;
		return playerUpdateIndexId;
	}

	public static int decodeAdditionalMs(int bitmasked_data1) {
		// Only ten bits are kept, so offsets of 1024 or more wrap; 16002 decodes to 250.
		int addiMs = bitmasked_data1 >> 6;
		return addiMs & 1023;
	}

	public static float decodePosX(long bitmasked_positionVelocity) {
		// The low 14 bits hold hundredths and are negated when bit 14 is clear; a positive 1.5 is
		// stored as 16384|150 and decodes back to 1.5.
		float posX = bitmasked_positionVelocity & 16383;
		posX /= 100f;
		boolean is_similarClient = ((bitmasked_positionVelocity >> 14) & 1L) != 0L;
		if (!is_similarClient)
			posX *= -1;
		return posX;
	}

	public static float decodePosY(long bitmasked_positionVelocity) {
		float posY = (bitmasked_positionVelocity >> 15) & 16383L;
		posY /= 100f;
		boolean is_similarClient = ((bitmasked_positionVelocity >> 29) & 1L) != 0L;
		if (!is_similarClient)
			posY *= -1;
		return posY;
	}

	public static float decodeVelX(long bitmasked_positionVelocity) {
		float velX = (bitmasked_positionVelocity >> 30) & 16383;
		velX /= 100f;
		boolean is_similarClient = ((bitmasked_positionVelocity >> 44) & 1L) != 0L;
		if (!is_similarClient)
			velX *= -1;
		return velX;
	}

	public static float decodeVelY(long bitmasked_positionVelocity) {
		float velY = (bitmasked_positionVelocity >> 45) & 16383;
		velY /= 100f;
		boolean is_similarClient = ((bitmasked_positionVelocity >> 59) & 1L) != 0L;
		if (!is_similarClient)
			velY *= -1;
		return velY;
	}
}
