package com.evvevo.game.network;

/**
 * One player's entry of an update packet, decoded. The layouts are those of the encoders in
 * PlayerUpdateData (each field names the encoder parameter that carries it). Index fields are
 * positions in the packet's playersData, -1 meaning none.
 */
public class DecodedPlayerUpdateData {
	public int health; // data1 animationState
	public float aimAngle; // data1 rotation
	public boolean isSpawned; // data1 groundedState
	public boolean pyroIsShooting; // data1 facingLeft
	public boolean spy_isBackstabing; // data1 isAiming
	public float medic_uberchargeAmount; // data1 currentWeaponZoomValue
	public boolean isBurning; // data1 isSprinting
	public boolean spy_isCloaked; // data1 isDead

	public float positionX;
	public float positionY;
	public float velocityX;
	public float velocityY;

	public int spy_disguisedUpdatePlayerIndexId; // data3 updateIndexId
	public short classId;
	public short teamId;
	public int medic_HealingPlayerUpdateDataIndexId; // data3 lastDamagerUpdateIndexId
	public int score; // data3 dmgPercentage
	public boolean medic_isUberchargeActivated; // data3 isSpyDisguised

	/**
	 * One shared instance; every decode overwrites it, so read it fully before decoding the next
	 * player.
	 */
	private static DecodedPlayerUpdateData instance;

	private void decode(int data1, long data2, int data3) {
		health = data1 & 511;
		aimAngle = (data1 >> 9) & 511;
		isSpawned = ((data1 >> 18) & 1) != 0;
		pyroIsShooting = ((data1 >> 19) & 1) != 0;
		spy_isBackstabing = ((data1 >> 20) & 1) != 0;
		medic_uberchargeAmount = ((data1 >> 21) & 511) / 10f;
		isBurning = ((data1 >> 30) & 1) != 0;
		spy_isCloaked = ((data1 >> 31) & 1) != 0;

		positionX = ShotSyncData.decodePosX(data2);
		positionY = ShotSyncData.decodePosY(data2);
		velocityX = ShotSyncData.decodeVelX(data2);
		velocityY = ShotSyncData.decodeVelY(data2);

		// A cleared sign bit gives a negative index; index 0 stays 0 either way.
		spy_disguisedUpdatePlayerIndexId = data3 & 31;
		if (((data3 >> 5) & 1) == 0)
			spy_disguisedUpdatePlayerIndexId *= -1;
		classId = (short) ((data3 >> 6) & 15);
		teamId = (short) ((data3 >> 10) & 3);
		medic_HealingPlayerUpdateDataIndexId = (data3 >> 12) & 31;
		if (((data3 >> 17) & 1) == 0)
			medic_HealingPlayerUpdateDataIndexId *= -1;
		score = (data3 >> 18) & 1023;
		medic_isUberchargeActivated = ((data3 >> 28) & 1) != 0;
	}

	public static DecodedPlayerUpdateData getDecodedObject(int bitmaskedPlayerData1, long bitmaskedPlayerData2, int bitmaskedPlayerData3) {
		if (instance == null) {
			instance = new DecodedPlayerUpdateData();
		}
		instance.decode(bitmaskedPlayerData1, bitmaskedPlayerData2, bitmaskedPlayerData3);
		return instance;
	}

	@Override
	public String toString() {
		return "health " + health + "; spawned " + isSpawned + "; team " + teamId + "; class " + classId + "; score " + score + "; pos " + positionX + "," + positionY + "; vel " + velocityX + "," + velocityY + "; aim " + aimAngle + "; disguise " + spy_disguisedUpdatePlayerIndexId + "; healing " + medic_HealingPlayerUpdateDataIndexId + "; uber " + medic_uberchargeAmount + (medic_isUberchargeActivated ? " active" : "") + "; burning " + isBurning + "; cloaked " + spy_isCloaked + "; backstab " + spy_isBackstabing + "; pyroShooting " + pyroIsShooting;
	}
}
