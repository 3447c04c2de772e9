/*
 * Unpacks a periodical update into one shared object that is reused. getDecodedDataObject creates
 * a static instance on first use, overwrites its fields through decode and returns it. The array
 * fields are stored by reference, and the packed int is split into metal, cloak and last-killer
 * index. Every call returns the same object, so a caller must finish with one result before
 * decoding the next.
 */
package com.evvevo.game.network;

/**
 * An object over which server update packet data is decoded to avoid too many object creations.
 * Should be used for one update packet at a time!!!
 */
public class DecodedPeriodicalUpdateDataVars {
	public Object mapGamemodeUpdateData;
	public int lastKillerupdateIndexPlayerid;
	public int engineer_metalAmount;
	public int spy_cloakAmount;

	public PlayerUpdateData[] playersData;
	public short[] sentriesData;
	public int[] killDatas;
	public ShotSyncData[] shotDatas;
	public EquipmentChangedEventData[] equipmentChangedEventDatas;

	private static DecodedPeriodicalUpdateDataVars instance;

	private void decode(Object mapGamemodeUpdateData, int bitmaskedUpdateData, PlayerUpdateData[] playersData, short[] sentriesData, int[] killDatas, ShotSyncData[] shotDatas, EquipmentChangedEventData[] equipmentChangedEventDatas) {
		this.mapGamemodeUpdateData = mapGamemodeUpdateData;
		// Bits 0-6 give metal and 7-13 cloak (0-127 each), bits 14-18 the last killer's index
		// magnitude and bit 20 its sign flag, and bit 19 is ignored. Example: 1098378 =
		// (1<<20)|(3<<14)|(5<<7)|10 gives metal 10, cloak 5 and index 3.
		this.engineer_metalAmount = bitmaskedUpdateData & 127;
		this.spy_cloakAmount = bitmaskedUpdateData >> 7 & 127;
		this.lastKillerupdateIndexPlayerid = bitmaskedUpdateData >> 14 & 31;
		// A clear bit 20 negates the index, and an index of 0 stays 0 whichever way the flag is
		// set.
		boolean isLastKiller_similarClient = ((bitmaskedUpdateData >> 20) & 1) != 0;
		if (!isLastKiller_similarClient) {
			lastKillerupdateIndexPlayerid *= -1;
		}
		this.playersData = playersData;
		this.sentriesData = sentriesData;
		this.killDatas = killDatas;
		this.shotDatas = shotDatas;
		this.equipmentChangedEventDatas = equipmentChangedEventDatas;
	}

	public static DecodedPeriodicalUpdateDataVars getDecodedDataObject(Object mapGamemodeUpdateData, int bitmaskedUpdateData, PlayerUpdateData[] playersData, short[] sentriesData, int[] killDatas, ShotSyncData[] shotDatas, EquipmentChangedEventData[] equipmentChangedEventDatas) {
		if (instance == null) {
			instance = new DecodedPeriodicalUpdateDataVars();
		}
		instance.decode(mapGamemodeUpdateData, bitmaskedUpdateData, playersData, sentriesData, killDatas, shotDatas, equipmentChangedEventDatas);
		return instance;
	}

	@Override
	public String toString() {
		return "playersData "+(playersData!=null?""+playersData.length:"null")+"; sentriesData "+(sentriesData!=null?""+sentriesData.length:"null")+"; lastkiller "+lastKillerupdateIndexPlayerid+"; spycloak "+spy_cloakAmount+"; metal "+engineer_metalAmount;
	}
}
