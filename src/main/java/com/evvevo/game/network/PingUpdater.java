package com.evvevo.game.network;

import com.esotericsoftware.kryonet.Connection;

public class PingUpdater {

	public static final int PING_UPDATE_TIME = 500;
	private int lastPing;
	private long lastPingSendTime;
	private Ping pingPacket = new Ping();
	/**
	 * Static, so ids are shared by all PingUpdater instances.
	 */
	private static int lastPingID = 0;

	/**
	 * the last measured ping in milliseconds.
	 */
	public int getLastPing() {
		return lastPing;
	}

	/**
	 * last time when you send a ping request.
	 */
	public long getLastPingSendTime() {
		return lastPingSendTime;
	}

	/**
	 * call this in the connection listener for received
	 */
	public void onPingPacketReceived(Connection connection, Object object) {
		if (object instanceof Ping) {
			Ping ping = (Ping) object;
			if (ping.isReply) {
				// Only the reply to the most recently sent ping counts, so late replies to older
				// pings are ignored.
				if (ping.id == lastPingID - 1) {
					lastPing = (int) (System.currentTimeMillis() - lastPingSendTime);
				}
			} else {
				// Requests are answered by sending the received object back with isReply set.
				ping.isReply = true;
				connection.sendUDP(ping);
			}
		}
	}

	public void updatePing(Connection connection) {
		// The send time is stored before sending so the reply measures the full round trip.
		lastPingSendTime = System.currentTimeMillis();
		pingPacket.id = lastPingID++;
		pingPacket.isReply = false;
		connection.sendUDP(pingPacket);
	}
}
