/*
 * Holds one collision's fixtures, body user data, point and normal so the contact can be processed
 * later. reset overwrites all of them and clears the handled flag, so a single instance can be
 * reused.
 */
package com.evvevo.game.models;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

public class UnhandledCollisionContact
{
	private Fixture fixtureA;
	private Fixture fixtureB;
	private Object bodyUserDataA;
	private Object bodyUserDataB;
	private Vector2 collisionPoint;
	private Vector2 normal;
	private boolean isHandled;
	
	public void reset(Fixture fixtureA, Fixture fixtureB, Object bodyUserDataA, Object bodyUserDataB, Vector2 collisionPoint, Vector2 normal)
	{
		this.fixtureA = fixtureA;
		this.fixtureB = fixtureB;
		this.bodyUserDataA = bodyUserDataA;
		this.bodyUserDataB = bodyUserDataB;
		// The vectors are kept by reference, so a caller that reuses its Vector2 objects changes
		// what this contact reports.
		this.collisionPoint = collisionPoint;
		this.normal = normal;
		setHandled(false);
	}

	public void setHandled(boolean handled)
	{
		this.isHandled = handled;
	}
	
	public Fixture getFixtureA()
	{
		return fixtureA;
	}

	public Fixture getFixtureB()
	{
		return fixtureB;
	}

	public Object getBodyUserDataA()
	{
		return bodyUserDataA;
	}

	public Object getBodyUserDataB()
	{
		return bodyUserDataB;
	}

	public Vector2 getCollisionPoint()
	{
		return collisionPoint;
	}

	public Vector2 getNormal()
	{
		return normal;
	}
	
	public boolean isHandled()
	{
		return isHandled;
	}
}
