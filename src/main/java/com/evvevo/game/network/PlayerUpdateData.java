/*
 * Per-player state for periodic updates, held as three packed values that the static encoders
 * build: motion in a long, pose and flags in one int, identity and damage data in another.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import unnamed.GameUtils;

public class PlayerUpdateData {
	public int playerid;

	public int bitmaskedPlayerData1;
	public int bitmaskedPlayerData3;
	public long bitmaskedPlayerData2;

	// <editor-fold defaultstate="collapsed" desc="Encoders">
	public static long encodeBitmaskedPlayerData2(Vector2 position, Vector2 velocity) {
		// Each component is scaled to hundredths, truncated, clamped to ±16383 and stored as a
		// 14-bit magnitude with bit 14 set only when positive; x = -1.234 becomes magnitude 123
		// with the bit clear.
		long posX = (int) (position.x * 100);
		posX = MathUtils.clamp(posX, -16383, 16383);
		posX = ((long) (posX > 0 ? 1 : 0)) << 14 | (posX > 0 ? posX : -posX);
		long posY = (int) (position.y * 100);
		posY = MathUtils.clamp(posY, -16383, 16383);
		posY = ((long) (posY > 0 ? 1 : 0)) << 14 | (posY > 0 ? posY : -posY);
		long velX = (int) (velocity.x * 100);
		velX = MathUtils.clamp(velX, -16383, 16383);
		velX = ((long) (velX > 0 ? 1 : 0)) << 14 | (velX > 0 ? velX : -velX);
		long velY = (int) (velocity.y * 100);
		velY = MathUtils.clamp(velY, -16383, 16383);
		velY = ((long) (velY > 0 ? 1 : 0)) << 14 | (velY > 0 ? velY : -velY);

		// The fields sit at bits 0, 15, 30 and 45, the layout that ShotSyncData's decoders read.
		return posX | (posY << 15) | (velX << 30) | (velY << 45);
	}

	public static int encodeBitmaskedPlayerData1(int animationState, int rotation, boolean groundedState, boolean facingLeft, boolean isSprinting, boolean isAiming, float currentWeaponZoomValue, boolean isDead) {
		rotation = (int) GameUtils.normalizeDegrees(rotation);

		int groundedValue = groundedState ? 1 : 0;
		int facingLeftValue = facingLeft ? 1 : 0;
		currentWeaponZoomValue *= 10;

		// Bits 0-8 hold animation, 9-17 rotation, 18 grounded, 19 facing left, 20 aiming, 21 up
		// the truncated zoom times ten, 30 sprinting and 31 dead. Zoom is not masked, so a zoom of
		// 52 reaches bit 30.
		int result = animationState;

		result |= rotation << 9;

		result |= groundedValue << 18;
		result |= facingLeftValue << 19;
		int sprintValue = isSprinting ? 1 : 0;
		result |= sprintValue << 30;
		int aimValue = isAiming ? 1 : 0;
		result |= aimValue << 20;

		result |= ((int) currentWeaponZoomValue) << 21;

		result |= (isDead ? 1 : 0) << 31;
		return result;
	}

	public static int encodeBitmaskedPlayerData3(short clsId, short teamId, int updateIndexId, int lastDamagerUpdateIndexId, int dmgPercentage, boolean isSpyDisguised) {
		int clsIndexIsSimilarClient = updateIndexId > 0 ? 1 : 0;
		updateIndexId = (updateIndexId > 0 ? updateIndexId : -updateIndexId);

		int lastDamagerIsSimilarClient = lastDamagerUpdateIndexId > 0 ? 1 : 0;
		lastDamagerUpdateIndexId = (lastDamagerUpdateIndexId > 0 ? lastDamagerUpdateIndexId : -lastDamagerUpdateIndexId);

		// Bits 0-4 hold the index magnitude and bit 5 its positive flag, 6-9 class, 10-11 team,
		// 12-16 the last damager's magnitude with bit 17 its flag, 18-27 damage percentage and 28
		// disguise. Class 2, team 1, index 4 and damager -1 give 4|32|128|1024|4096 = 5284.
		int result = updateIndexId;
		result |= clsIndexIsSimilarClient << 5;

		result |= clsId << 6;
		result |= teamId << 10;

		result |= lastDamagerUpdateIndexId << 12;
		result |= lastDamagerIsSimilarClient << 17;

		result |= dmgPercentage << 18;

		result |= (isSpyDisguised ? 1 : 0) << 28;
		return result;
	}
	// </editor-fold>
}
