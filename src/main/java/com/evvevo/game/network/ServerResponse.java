/*
 * Server-to-client response pairing a short action code with a payload. reset clears both fields
 * so that one instance can be filled again.
 */
package com.evvevo.game.network;

/**
 * holds the action type and data of 1 response.
 */
public class ServerResponse {
	public static final short RESPONSE_INITIAL_DATA = 1;
	public static final short RESPONSE_ACTION_UPDATE = 2;
	public static final short RESPONSE_ACTION_SENTRY_BUILT = 5;
	public static final short RESPONSE_ACTION_SENTRY_DESTROYED = 6;
	public static final short RESPONSE_ACTION_USERNAME_CHANGED = 7;
	public static final short RESPONSE_GET_KICKED = 8;

	private short action;
	private Object responseData;

	public ServerResponse() {
	}

	public ServerResponse(short action, Object responseData) {
		this.action = action;
		this.responseData = responseData;
	}

	public short getAction() {
		return action;
	}

	public Object getData() {
		return responseData;
	}

	/**
	 * After reset the action is 0, which matches none of the response codes.
	 */
	public void reset() {
		action = 0;
		responseData = null;
	}

	public void setAction(short action) {
		this.action = action;
	}

	public void setData(Object responseData) {
		this.responseData = responseData;
	}
}
