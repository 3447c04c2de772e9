/*
 * Ties a game object to a Box2D body: position, velocity and angle are read from and written to
 * that body. setBody must be called before any of these are used. Width and height are stored
 * separately and never applied to the body here.
 */
package com.evvevo.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

public abstract class PhysicsGameObject extends GameObject {
	protected float physicsBodyWidth;
	protected float physicsBodyHeight;
	public Body physicsBody;
	
	public PhysicsGameObject(GameWorld gameWorld) {
		super(gameWorld);
	}
	
	protected World getBox2dWorld() {
		return gameWorld.getBox2dWorld();
	}
	
	public void setBody(Body physicsBody) {
		this.physicsBody = physicsBody;
	}

	public float getPosX() {
		return physicsBody.getPosition().x;
	}

	public float getPosY() {
		return physicsBody.getPosition().y;
	}
	
	public Vector2 getPosition() {
		return physicsBody.getPosition();
	}
	
	public Vector2 getVelocity() {
		return physicsBody.getLinearVelocity();
	}
	
	public float getAngleDeg() {
		return physicsBody.getAngle()*MathUtils.radiansToDegrees;
	}
	
	/**
	 * Resets the body angle to zero, unlike the float overload, which keeps the current angle.
	 */
	public void setPosition(Vector2 pos) {
		physicsBody.setTransform(pos, 0f);
	}
	
	public void setPosition(float pos_x, float pos_y) {
		physicsBody.setTransform(pos_x, pos_y, physicsBody.getAngle());
	}
	
	public void setBodyVelocity(Vector2 vel) {
		physicsBody.setLinearVelocity(vel);
	}
	
	public void setBodyVelocity(float vel_x, float vel_y) {
		physicsBody.setLinearVelocity(vel_x, vel_y);
	}
	
	/**
	 * Keeps the current position and changes only the angle.
	 */
	public void setBodyAngle(float angleRad) {
		physicsBody.setTransform(getPosition(), angleRad);
	}
	
	public void setWidth(float physicsBodyWidth) {
		this.physicsBodyWidth = physicsBodyWidth;
	}
	
	public float getWidth() {
		return this.physicsBodyWidth;
	}
	
	public void setHeight(float physicsBodyHeight) {
		this.physicsBodyHeight = physicsBodyHeight;
	}
	
	public float getHeight() {
		return this.physicsBodyHeight;
	}

	/**
	 * Disabling also deactivates the body and parks it at (-5, -5); enabling reactivates it but
	 * leaves it wherever it is.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		physicsBody.setActive(enabled);
		
		if(!enabled)
			setPosition(-5f, -5f);
	}
}
