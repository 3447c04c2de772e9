/*
 * Shot event with the shooter id and the bullet's position and velocity as plain floats. The
 * constructors copy them out of the Vector2 arguments, so later changes to those vectors don't
 * affect the event.
 */
package com.evvevo.game.network;

import com.badlogic.gdx.math.Vector2;

public class ShotEventData {
	public int playerid;
	public float posX;
	public float posY;
	public float velX;
	public float velY;

	public ShotEventData() {
	}

	public ShotEventData(int playerid, Vector2 bulletPosition, float velX, float velY) {
		this.playerid = playerid;
		this.posX =  bulletPosition.x;
		this.posY = bulletPosition.y;
		this.velX =  velX;
		this.velY = velY;
	}

	public ShotEventData(int playerid, Vector2 bulletPosition, Vector2 bulletVelocity) {
		this(playerid, bulletPosition, bulletVelocity.x, bulletVelocity.y);
	}
}
