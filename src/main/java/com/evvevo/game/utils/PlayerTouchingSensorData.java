/*
 * Tracks what a player is touching, through paired beginCollision and endedCollision calls. An
 * object can touch through several fixtures, so a count per object keeps it listed until its last
 * fixture separates. touchingMapGroundCount counts every ground fixture contact. The list keeps
 * first-contact order, and the queries check it for ground, slopes, platform edges, players and
 * sentries.
 */
package com.evvevo.game.utils;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IdentityMap;
import com.evvevo.game.PhysicsGameObject;
import com.evvevo.game.actors.MapGround;
import com.evvevo.game.actors.Player;
import com.evvevo.game.actors.SentryGun;

public class PlayerTouchingSensorData
{
	/**
	 * Counts fixture contacts, not objects: two touching fixtures of one ground count as 2.
	 */
	private int touchingMapGroundCount=0;
	private Array<PhysicsGameObject> touchingObjects;
	private IdentityMap<PhysicsGameObject, Integer> fixtureCounts = new IdentityMap<PhysicsGameObject, Integer>();
	private Player ownerPlayer;
	public PlayerTouchingSensorData(Player ownerPlayer)
	{
		touchingObjects = new Array<PhysicsGameObject>();
		
		this.ownerPlayer = ownerPlayer;
	}
	
	public void beginCollision(PhysicsGameObject obj)
	{
		// The identity check keeps each object listed once; later fixtures only raise its count.
		if(!touchingObjects.contains(obj, true)) touchingObjects.add(obj);
		Integer count = fixtureCounts.get(obj);
		fixtureCounts.put(obj, count == null ? 1 : count + 1);
		
		if(obj instanceof MapGround)
		{
			touchingMapGroundCount++;			
		}
	}
	
	public void endedCollision(PhysicsGameObject obj)
	{
		// Removes the object only once no fixture of it still touches.
		Integer count = fixtureCounts.get(obj);
		// An end with no recorded begin yields 0, which just removes the object if it is listed.
		int remaining = count == null ? 0 : count - 1;
		if(remaining > 0)
		{
			fixtureCounts.put(obj, remaining);
		}
		else
		{
			fixtureCounts.remove(obj);
			touchingObjects.removeValue(obj, true);
		}
		
		if(obj instanceof MapGround)
		{
			touchingMapGroundCount--;
		}
	}
	
	public int getTouchingPhysicsGameObjectsCount()
	{
		return touchingObjects.size;
	}
	
	/**
	 * Returns the object whose contact began most recently among those still touching; it throws
	 * when the list is empty.
	 */
	public PhysicsGameObject getLast()
	{
		return touchingObjects.get(touchingObjects.size-1);
	}
	
	public boolean isTouching(PhysicsGameObject obj)
	{
		return touchingObjects.contains(obj, true);
	}
	
	public boolean isTouchingAnyMapGround()
	{
		return touchingMapGroundCount>0;
	}
	
	public boolean isTouchingAnySlope()
	{
		// Only ground contact gates this check, but the angle test runs over every touched object,
		// so any rotated object counts. An angle that normalizes to exactly 0 counts as flat.
		if(touchingMapGroundCount>0)
		{
			for(PhysicsGameObject obj : touchingObjects)
			{
				if(Utils.normalizeRadianAngle(obj.getAngleRad()) != 0)
				{
					return true;
				}				
			}
		}
		return false;
	}
	
	public boolean isPlayerTooCloseToStraightPlatformEdge()
	{
		//true if the player reaches past the left or right edge of any touched object
		if(touchingMapGroundCount>0) 
			for(PhysicsGameObject obj : touchingObjects)
			{
				// Treats getPosX as the object's left edge. With the player at x 5 and an object
				// from 4.6 to 8, 5 - 0.45 = 4.55 lies left of 4.6, so this returns true.
				if(ownerPlayer.getPosX()-0.45000002f<obj.getPosX() || ownerPlayer.getPosX()+0.45000002f> obj.getPosX()+obj.getWidth())
					return true;
			}
		
		return false;
	}

	/**
	 * Returns the live list, so changing it changes this tracker's state.
	 */
	public Array<PhysicsGameObject> getTouchingPhysicsGameObjects()
	{
		return touchingObjects;
	}
	
	public boolean isTouchingAnyPlayer()
	{
		for(PhysicsGameObject obj : touchingObjects)
		{
			if(obj instanceof Player)
			{
				return true;
			}				
		}
		
		return false;
	}
	
	public boolean isTouchingAnySentry()
	{
		for(PhysicsGameObject obj : touchingObjects)
		{
			if(obj instanceof SentryGun)
			{
				return true;
			}				
		}

		return false;
	}
}
