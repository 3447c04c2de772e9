package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.kryo.Kryo;

import java.util.ArrayList;

public class NetworkHelper {

	/*
	 * Kryo assigns ids in registration order, so the order must be the same on client and server.
	 */
	public static void registerClassesForKryo(Kryo kryo) {
		// Inserting or removing a class shifts the id of every class registered after it.
		kryo.register(PeriodicalUpdateData.class);
		kryo.register(ServerRequest.class); // carries the action type (byte) as well as the request data.
		kryo.register(ServerResponse.class); // carries the action type (short) as well as the response data.
		kryo.register(PlayerUpdateData.class);
		// Array types need their own registration alongside their element class.
		kryo.register(PlayerUpdateData[].class);
		kryo.register(Vector2.class);
		kryo.register(ArrayList.class);
		kryo.register(ShotEventData.class);
		kryo.register(SentryBuiltEventData.class);
		kryo.register(SentryBuiltEventData[].class);
		kryo.register(UsernameChangedEventData.class);
		kryo.register(KillEventData.class);
		kryo.register(String[].class);
		kryo.register(short[].class); // sentry data in update
		kryo.register(int[].class); // kill data in update
		kryo.register(InitialDataResponse.class);
		kryo.register(InitialPlayerData.class);
		kryo.register(InitialPlayerData[].class);
		kryo.register(UpdateMePacket.class);
		kryo.register(ShotSyncData.class);
		kryo.register(ShotSyncData[].class);
		kryo.register(PlayerItemSelectionSettings.class); // hat and weapon selection of one class
		kryo.register(PlayerItemSelectionSettings[].class);
		kryo.register(PlayerClassesEquipmentData.class); // holds the equipment data of all classes
		kryo.register(EquipmentChangedEventData.class); // a packet that contains infos about a change in equipment
		kryo.register(EquipmentChangedEventData[].class);
		kryo.register(Ping.class); // used to measure the ping
		kryo.register(CtfGameModeUpdateData.class);
	}
}
