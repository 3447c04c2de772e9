package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;

/**
 * Data of response 5, and an element of InitialDataResponse.sentries.
 */
public class SentryBuiltEventData {
	public int playerid;
	public float posX;
	public float posY;
	public boolean isDefaultLookingRight;

	/**
	 * Kryo uses the empty constructor to create instances when deserializing.
	 */
	public SentryBuiltEventData() {
	}

	/**
	 * Copies the coordinates, so later changes to position do not affect this event.
	 */
	public SentryBuiltEventData(int playerid, Vector2 position, boolean isDefaultLookingRight) {
		this.playerid = playerid;
		this.posX = position.x;
		this.posY = position.y;
		this.isDefaultLookingRight = isDefaultLookingRight;
	}

	public Vector2 getPosition() {
		return new Vector2(posX, posY);
	}
}
