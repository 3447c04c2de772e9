package com.evvevo.game.network;

/**
 * Data of response 1: every connected player and every standing sentry. Both arrays are non-null.
 */
public class InitialDataResponse {
	public InitialPlayerData[] playerDatas;
	public SentryBuiltEventData[] sentries;

	/**
	 * Kryo uses the empty constructor to create instances when deserializing.
	 */
	public InitialDataResponse() {
	}

	public InitialDataResponse(InitialPlayerData[] playerDatas, SentryBuiltEventData[] sentries) {
		this.playerDatas = playerDatas;
		this.sentries = sentries;
	}
}
