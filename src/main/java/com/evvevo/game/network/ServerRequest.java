/*
 * Client-to-server request: a one-byte action code and an optional payload object. Codes 1-9 ask
 * to respawn as a class, and 15-24 cover other actions. respawnActions lists the respawn codes in
 * ascending order, so index i holds code i + 1.
 */
package com.evvevo.game.network;

public class ServerRequest {

	public static final byte ACTION_RESPAWN_SCOUT = 1;
	public static final byte ACTION_RESPAWN_SOLDIER = 2;
	public static final byte ACTION_RESPAWN_PYRO = 3;
	public static final byte ACTION_RESPAWN_DEMOMAN = 4;
	public static final byte ACTION_RESPAWN_HEAVY = 5;
	public static final byte ACTION_RESPAWN_ENGINEER = 6;
	public static final byte ACTION_RESPAWN_MEDIC = 7;
	public static final byte ACTION_RESPAWN_SNIPER = 8;
	public static final byte ACTION_RESPAWN_SPY = 9;
	public final static byte[] respawnActions = new byte[] { ACTION_RESPAWN_SCOUT, ACTION_RESPAWN_SOLDIER, ACTION_RESPAWN_PYRO, ACTION_RESPAWN_DEMOMAN, ACTION_RESPAWN_HEAVY, ACTION_RESPAWN_ENGINEER, ACTION_RESPAWN_MEDIC, ACTION_RESPAWN_SNIPER, ACTION_RESPAWN_SPY};
	public static final byte ACTION_CHANGE_USERNAME = 15;
	public static final byte ACTION_CHANGE_TEAM = 16;
	public static final byte ACTION_SECONDARY_CLICK = 17;
	public static final byte ACTION_SPY_BACKSTAB = 18;
	public static final byte ACTION_MEDIC_START_HEALING = 19;
	public static final byte ACTION_CHANGE_EQUIPMENT = 20;
	public static final byte ACTION_REQUEST_INITIAL_DATA = 21;
	public static final byte ACTION_SPY_DISGUISE_RANDOM = 22;
	public static final byte ACTION_SPY_UNDISGUISE = 23;
	public static final byte ACTION_UPDATE_ME = 24;

	/**
	 * Stored as a byte but returned as a short by getAction, so comparing it against these byte
	 * constants still works through widening.
	 */
	private byte action;
	private Object requestData;

	/**
	 * Kryo needs this no-argument constructor, and requestData stays null when only an action is
	 * given.
	 */
	public ServerRequest() {
	}

	public ServerRequest(byte action) {
		this.action = action;
	}

	public ServerRequest(byte action, Object requestData) {
		this.action = action;
		this.requestData = requestData;
	}

	public short getAction() {
		return (short) action;
	}

	public Object getData() {
		return requestData;
	}

	public void setAction(byte action) {
		this.action = action;
	}

	public void setData(Object requestData) {
		this.requestData = requestData;
	}
}
